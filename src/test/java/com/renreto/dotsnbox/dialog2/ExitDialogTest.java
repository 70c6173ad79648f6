/*
 * Drives the exit dialog on the real desktop menu with key presses and taps, finding its parts
 * among the stage's actors. Closing is checked two ways: no takes the dialog off its stage, and
 * back empties the stage root. Because yes ends the whole game, that path runs in a separate JVM
 * started from this test's own classpath, whose main reports success only through its exit code.
 */
package com.renreto.dotsnbox.dialog2;

import static com.renreto.dotsnbox.GameHarness.find;
import static com.renreto.dotsnbox.GameHarness.image;
import static com.renreto.dotsnbox.GameHarness.key;
import static com.renreto.dotsnbox.GameHarness.onRender;
import static com.renreto.dotsnbox.GameHarness.tapActor;
import static com.renreto.dotsnbox.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.GameHarness;
import com.renreto.dotsnbox.o.MoreAppsWidget;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The exit dialog that back or escape opens on the desktop main menu (isNetworkReady is false there). */
public class ExitDialogTest {

    @Test
    public void escapeOpensItWithTheStripAtItsFootAndNoOrBackCloseIt() {
        DotsGame game = GameHarness.game();
        GameHarness.reset();
        Stage stage = game.menuScreen.getStage();
        key(Input.Keys.ESCAPE);
        ExitDialog dialog = onRender(() -> (ExitDialog) find(stage.getRoot(), a -> a instanceof ExitDialog));
        assertNotNull(onRender(() -> find(dialog, a -> a instanceof Label
                && ((Label) a).getText().toString().equals("Do you want to exit?"))));
        Actor strip = onRender(() -> find(dialog, a -> a instanceof MoreAppsWidget));
        // The more-apps strip sits at the dialog's foot, y 0, and spans the full 720-wide world.
        assertEquals(0, strip.getY(), 0);
        assertEquals(720, strip.getWidth(), 0);
        tapActor(() -> find(dialog, image("no_exit")));
        // Closing can take frames, so the test waits for the dialog to leave its stage.
        waitFor(() -> dialog.getStage() == null, 30);

        key(Input.Keys.ESCAPE);
        assertNotNull(onRender(() -> find(stage.getRoot(), a -> a instanceof ExitDialog)));
        // Back also closes it and leaves the stage root with no children.
        key(Input.Keys.BACK);
        assertEquals(0, (int) onRender(() -> stage.getRoot().getChildren().size));
    }

    /**
     * "yes" really ends the game, so it runs in a game of its own: a second JVM (main below) opens the
     * dialog, taps yes and exits with 0 once the game's loop has ended and disposed the game.
     */
    @Test
    public void yesEndsTheGame() throws Exception {
        // The child is the java binary of the running JVM with the same classpath, so it runs main
        // below, and inheritIO puts its output in the test log.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), ExitDialogTest.class.getName()).inheritIO().start();
        // A child that hangs is killed after 240 seconds, and the assert then fails before
        // exitValue is read.
        boolean ended = child.waitFor(240, TimeUnit.SECONDS);
        if (!ended)
            child.destroyForcibly();
        assertTrue("the game did not end", ended);
        assertEquals(0, child.exitValue());
    }

    public static void main(String[] args) {
        try {
            DotsGame game = GameHarness.game();
            key(Input.Keys.ESCAPE);
            tapActor(() -> find(game.menuScreen.getStage().getRoot(), image("yes_exit")));
            // menuScreen turns null once yes has ended the loop and disposed the game.
            waitFor(() -> game.menuScreen == null, 60);
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }
}
