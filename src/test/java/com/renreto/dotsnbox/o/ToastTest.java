/*
 * Taps the menu's rate sprite, waits for the StarRating dialog, taps its confirm image with no
 * stars given, then checks that FontHelper reports the toast's text, later none, at least a second
 * after the tap, while the dialog stays open.
 */
package com.renreto.dotsnbox.o;

import static com.renreto.dotsnbox.GameHarness.find;
import static com.renreto.dotsnbox.GameHarness.image;
import static com.renreto.dotsnbox.GameHarness.onRender;
import static com.renreto.dotsnbox.GameHarness.tapActor;
import static com.renreto.dotsnbox.GameHarness.tap;
import static com.renreto.dotsnbox.GameHarness.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.GameHarness;
import com.renreto.dotsnbox.dialog.StarRating;

import org.junit.After;
import org.junit.Test;

/** The in-game toast of the desktop game, which has no platform callback to show one. */
public class ToastTest {

    @After
    public void tearDown() {
        GameHarness.reset();
    }

    @Test
    public void unratedConfirmShowsAToastThatGoesAfterItsTime() {
        DotsGame game = GameHarness.game();
        GameHarness.reset();
        Stage menu = game.menuScreen.getStage();
        tap(game.uiSkin.getSprite("rate"));
        waitFor(() -> onRender(() -> find(menu.getRoot(), a -> a instanceof StarRating)) != null, 30);
        // Taken before the tap, so the measured time is never shorter than the real one.
        long tapped = System.currentTimeMillis();
        tapActor(() -> find(menu.getRoot(), image("rate/confirm")));
        shownThenGone("Please rate to confirm.", tapped);
        assertNotNull(onRender(() -> find(menu.getRoot(), a -> a instanceof StarRating)));
    }

    /** The toast shows the text, then none once its second has passed since the tap that asked for it. */
    private static void shownThenGone(String text, long tapped) {
        // getShownText gives null when no toast is shown.
        waitFor(() -> text.equals(onRender(FontHelper::getShownText)), 30);
        waitFor(() -> onRender(FontHelper::getShownText) == null, 30);
        assertTrue(System.currentTimeMillis() - tapped >= 1000);
    }
}
