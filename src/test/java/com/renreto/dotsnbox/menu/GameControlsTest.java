/*
 * Plays through the game screen's buttons on the real desktop game: first the music toggle on the
 * menu, then a medium game against the Android where pause, resume, escape, restart, sound, music
 * and home are used in order. Taps take effect on later frames, so each step waits for the state
 * it causes before the next one. Settings are checked in the preference file on disk, and two
 * private members, the restart toast and the in-game music sprite, are reached by reflection.
 * SinglePlayerTest's start and middle set up the game and find line midpoints.
 */
package com.renreto.dotsnbox.menu;

import static com.renreto.dotsnbox.GameHarness.*;
import static com.renreto.dotsnbox.menu.SinglePlayerTest.middle;
import static com.renreto.dotsnbox.menu.SinglePlayerTest.start;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.menu.GameScreen.GameState;
import com.renreto.dotsnbox.o.FontHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The game screen's controls and the main menu's music toggle, on the real desktop game. */
public class GameControlsTest {
    /**
     * Each test instance asks the harness for the game, and reset inside the test clears what
     * earlier tests left.
     */
    private final DotsGame game = game();

    @Test
    public void pauseResumeRestartSoundMusicAndHome() throws Exception {
        reset();
        // The same musicOnSprite turns music off and then back on, so the rest of the test starts
        // with music on.
        tap(game.menuScreen.musicOnSprite);
        waitFor(() -> !game.isMusicOn(), 10);
        assertTrue(saved("music", false));
        tap(game.menuScreen.musicOnSprite);
        waitFor(game::isMusicOn, 10);

        start(game, "zoe", "4*3", "medium");
        GameScreen screen = game.playScreen;
        // Play begins only after the letsgo image is tapped.
        tap(await(screen.stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("letsgo")));
        tap(screen.pauseSprite);
        waitFor(() -> screen.state == GameState.PAUSE, 10);
        tap(screen.resumeSprite);
        waitFor(() -> screen.state == GameState.START, 10);
        // Escape toggles pause just as the pause and resume sprites do.
        key(Input.Keys.ESCAPE);
        assertSame(GameState.PAUSE, screen.state);
        key(Input.Keys.ESCAPE);
        assertSame(GameState.START, screen.state);

        // Restart clears the board and says so.
        float[] top = middle(0, 0, 0, 1);
        tap(top[0], top[1]);
        // The two lines are the tapped one and the Android's reply, after which player 1 has the
        // move again.
        waitFor(() -> Board.lines.size == 2 && GameScreen.player1Turn, 30);
        tap(screen.pauseSprite);
        waitFor(() -> screen.state == GameState.PAUSE, 10);
        tap(screen.restartPauseSprite);
        // getShownText is private and static, so it is invoked with a null target, on the render
        // thread.
        Method toast = FontHelper.class.getDeclaredMethod("getShownText");
        toast.setAccessible(true);
        waitFor(() -> "Game has been restarted".equals(onRender(() -> toast.invoke(null))), 10);
        assertSame(GameState.START, screen.state);
        assertEquals(0, Board.lines.size);

        tap(screen.volumeOnSprite);
        waitFor(() -> !game.isSoundOn(), 10);
        assertTrue(saved("status", false));
        Field music = GameScreen.class.getDeclaredField("musicOffSprite");
        music.setAccessible(true);
        // The in-game music sprite is private; tapping it turns music off and writes that to the
        // file.
        tap((Sprite) music.get(screen));
        waitFor(() -> !game.isMusicOn(), 10);
        assertTrue(saved("music", false));

        tap(screen.pauseSprite);
        waitFor(() -> screen.state == GameState.PAUSE, 10);
        tap(screen.homeSprite);
        waitFor(() -> game.getScreen() == game.menuScreen, 10);
        tap(game.menuScreen.singlePlayerSprite);
        // The name typed when the game started is still in the single-player field after going
        // home.
        assertEquals("zoe", await(game.menuScreen.getStage(), TextField.class, f -> true).getText());
    }

    /** Whether the preference file on disk holds this value (read after the frame that wrote it). */
    private static boolean saved(String key, boolean value) {
        // The file is read on the render thread, and the check looks for the XML entry that
        // libGDX's desktop preferences write for that key.
        return onRender(() -> Gdx.files.local("prefs/dot").readString()).contains("<entry key=\"" + key + "\">" + value + "</entry>");
    }
}
