/*
 * Drives the rating dialog through the running desktop game: taps and drags go in as window input
 * to the menu stage, and results are read from the stage's actors and from the dialog's preference
 * files. Everything that touches actors or preferences runs on the render thread through onRender.
 * The dialog stores its answer in "<key>_dialog.prefs": the menu's dialog uses the package name as
 * its key, and the builder in show() uses "test". tearDown wipes both, on disk as well, so no
 * stored answer carries into the next test.
 */
package com.renreto.dotsnbox.dialog;

import static com.renreto.dotsnbox.GameHarness.find;
import static com.renreto.dotsnbox.GameHarness.image;
import static com.renreto.dotsnbox.GameHarness.onRender;
import static com.renreto.dotsnbox.GameHarness.tap;
import static com.renreto.dotsnbox.GameHarness.tapActor;
import static com.renreto.dotsnbox.GameHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.GameHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rating dialog in the desktop game (no platform callback, so no listener) and the rules under it. */
public class RatingDialogTest {
    /** Middles of the five stars in StarRating's own coordinates. */
    private static final float[] STAR_X = {49, 151, 278, 398, 501};
    /**
     * STAR_Y is inside the 0 to 126 band that starRatingEdges shows StarRating accepts; star()
     * maps these local points to stage coordinates before tapping.
     */
    private static final float STAR_Y = 63;

    private DotsGame game;
    private Stage stage;

    @Before
    public void setUp() {
        game = GameHarness.game();
        GameHarness.reset();
        stage = game.menuScreen.getStage();
    }

    @After
    public void tearDown() {
        GameHarness.reset();
        onRender(() -> {
            // Both keys are cleared, first in the in-memory Preferences and then as local files.
            for (String key : new String[]{"com.renreto.dotsnbox", "test"}) {
                Gdx.app.getPreferences(key + "_dialog.prefs").clear();
                Gdx.files.local("prefs/" + key + "_dialog.prefs").delete();
            }
        });
    }

    @Test
    public void fromMenuLaterClosesBelowFourAsksForFeedbackFourByDragConfirms() {
        openFromMenu();
        // Later closes the dialog without storing any show key.
        tapActor(() -> find(stage.getRoot(), image("rate/later")));
        assertNull(onRender(this::stars));
        assertFalse(onRender(() -> prefs("com.renreto.dotsnbox").contains("com.renreto.dotsnbox_dialog.show")));

        openFromMenu();
        // Three stars is below the rating that confirms without feedback, so confirming closes the
        // stars, opens the feedback dialog and stores show=false with a positive days value.
        tapStar(3);
        tapActor(() -> find(stage.getRoot(), image("rate/confirm")));
        assertNull(onRender(this::stars));
        assertNotNull(onRender(() -> find(stage.getRoot(), image("rate/feedback"))));
        Preferences prefs = onRender(() -> prefs("com.renreto.dotsnbox"));
        assertFalse(onRender(() -> prefs.getBoolean("com.renreto.dotsnbox_dialog.show", true)));
        assertTrue(onRender(() -> prefs.getLong("com.renreto.dotsnbox_dialog.days", -1)) > 0);
        tapActor(() -> find(stage.getRoot(), image("rate/no")));
        assertNull(onRender(() -> find(stage.getRoot(), image("rate/feedback"))));

        openFromMenu();
        // The rating follows the touch, so a drag from star 1 to star 4 ends on 4, and four stars
        // confirm with no feedback dialog.
        drag(star(1), star(4));
        assertEquals(4, (int) onRender(() -> stars().getRating()));
        tapActor(() -> find(stage.getRoot(), image("rate/confirm")));
        assertNull(onRender(this::stars));
        assertNull(onRender(() -> find(stage.getRoot(), image("rate/feedback"))));
    }

    @Test
    public void listenerHearsConfirmAtTheMinimumFeedbackYesBelowAndNoStoresTheShowFlag() {
        List<String> heard = new ArrayList<>();
        Dialog.DialogListener listener = new Dialog.DialogListener() {
            public void onFeedback(String email, String title, String message) {
                heard.add("feedback " + email + " " + title + " [" + message + "]");
            }

            public void onConfirmed(String key) {
                heard.add("confirmed " + key);
            }
        };
        show(listener, 3); // the builder's own minimum
        tapActor(() -> find(stage.getRoot(), image("rate/confirm")));
        // Confirming at three tells the listener the builder's key and asks nothing more.
        assertEquals(Arrays.asList("confirmed test"), heard);

        show(listener, 2);
        tapActor(() -> find(stage.getRoot(), image("rate/confirm")));
        // At two stars, confirm leads to a feedback question whose Yes button calls onFeedback
        // with the builder's title and an empty message, and then the stage is left empty.
        tapActor(() -> find(stage.getRoot(), a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals("Yes")));
        assertEquals(Arrays.asList("confirmed test", "feedback support@studio.example Feedback Game []"), heard);
        assertEquals(0, (int) onRender(() -> stage.getRoot().getChildren().size));

        // With no star set, no closes the dialog without calling the listener, yet it still stores
        // show=false under the test key.
        show(listener, 0);
        tapActor(() -> find(stage.getRoot(), image("rate/no")));
        assertNull(onRender(this::stars));
        assertEquals(2, heard.size());
        assertFalse(onRender(() -> prefs("test").getBoolean("test_dialog.show", true)));
    }

    @Test
    public void starRatingEdges() {
        // The bands work out as follows: x below 100 gives 1, 100 to 204.9 gives 2, 205 to 345.9
        // gives 3, 346 to 451.9 gives 4, and 452 or more gives 5, with x beyond the stars clamped
        // to the end ones. A y below 0 or above 126 is ignored, so the rating stays at the 2 set
        // by (150, 0) until (400, 126) moves it to 4.
        float[][] touches = {{-5, 60}, {99.9f, 60}, {100, 60}, {204.9f, 60}, {205, 60}, {345.9f, 60}, {346, 60},
                {451.9f, 60}, {452, 60}, {600, 60}, {150, 0}, {400, -0.1f}, {400, 126.1f}, {400, 126}};
        int[] ratings = onRender(() -> {
            // The stars are built outside any stage, so touches are read in their own coordinates.
            StarRating stars = new StarRating();
            int[] seen = new int[touches.length];
            for (int i = 0; i < touches.length; i++) {
                stars.updateRating(touches[i][0], touches[i][1]);
                seen[i] = stars.getRating();
            }
            return seen;
        });
        assertArrayEquals(new int[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 2, 2, 2, 4}, ratings);
    }

    private void openFromMenu() {
        tap(game.uiSkin.getSprite("rate"));
        // The dialog opens on a later frame, so the test waits until its stars are on the stage.
        waitFor(() -> onRender(this::stars) != null, 30);
    }

    /** A rating dialog with confirm and no, shown on the menu with that many stars set. */
    private void show(Dialog.DialogListener listener, int rating) {
        // The dialog is built, shown and given its rating inside one render call, so no frame
        // draws it before the stars are set.
        onRender(() -> {
            new Dialog.RatingDialogBuilder("Game", "test").setLeftImage(game.uiSkin.getDrawable("rate/confirm"))
                    .setRightImage(game.uiSkin.getDrawable("rate/no")).setListener(listener).show(stage);
            // A rating of 0 leaves every star unset.
            if (rating > 0)
                stars().updateRating(STAR_X[rating - 1], STAR_Y);
        });
    }

    private StarRating stars() {
        // This returns null once no StarRating is on the stage, which is how the tests see that
        // the dialog has closed.
        return (StarRating) find(stage.getRoot(), a -> a instanceof StarRating);
    }

    private Preferences prefs(String key) {
        return Gdx.app.getPreferences(key + "_dialog.prefs");
    }

    private Vector2 star(int n) {
        return onRender(() -> stars().localToStageCoordinates(new Vector2(STAR_X[n - 1], STAR_Y)));
    }

    private void tapStar(int n) {
        Vector2 at = star(n);
        tap(at.x, at.y);
    }

    /** Presses on one world point, drags across in steps and lifts on the other, as the window sends it. */
    private void drag(Vector2 from, Vector2 to) {
        onRender(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Stage points are in a 720 by 1280 world; sx and sy scale them to window pixels, and
            // y is flipped because window y grows downward. For a 360 by 640 window, the stage
            // point (400, 100) becomes (200, 590).
            float sx = Gdx.graphics.getWidth() / 720f, sy = Gdx.graphics.getHeight() / 1280f;
            int y = Math.round(Gdx.graphics.getHeight() - from.y * sy);
            input.touchDown(Math.round(from.x * sx), y, 0, 0);
            // Every drag event keeps the press's y, so only x moves, in five equal steps that end
            // at to.x.
            for (int step = 1; step <= 5; step++)
                input.touchDragged(Math.round((from.x + (to.x - from.x) * step / 5) * sx), y, 0);
            input.touchUp(Math.round(to.x * sx), y, 0, 0);
        });
    }
}
