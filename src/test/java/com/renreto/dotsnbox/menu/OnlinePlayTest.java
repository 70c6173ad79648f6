/*
 * Plays online games through the desktop game's menu and a local OnlineRelay. Without a platform
 * callback, the online dialog only offers a game against the Android. With one, joinPlatform sets
 * the game's private callback to a relay client whose incoming messages are posted to the render
 * thread and handed to receiveMessage. The opponent is a second DotsGame on the same relay that
 * never renders: its own methods build what it sends, and what it receives goes into a queue that
 * next() reads and parses. The @After step removes the platform and closes the relay, so later
 * tests start offline.
 */
package com.renreto.dotsnbox.menu;

import static com.renreto.dotsnbox.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.PlatformCallback;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.board.Box;
import com.renreto.dotsnbox.dialog2.DifficultyDialog;
import com.renreto.dotsnbox.dialog2.GameSetupScreen;
import com.renreto.dotsnbox.dialog2.OnlineGameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnlineRelay;

/**
 * Online play on the desktop game: the fallback without a platform, and two players through the
 * relay, the desktop game joined to it as the Android launcher joins it, the other player a second
 * DotsGame whose messages are built by the game's own code.
 */
public class OnlinePlayTest {
    private DotsGame game;
    /**
     * The relay is made by connect() and stays null in tests that never connect, which offline()
     * checks.
     */
    private OnlineRelay relay;

    @Before
    public void toMenu() {
        reset();
        game = game();
    }

    @After
    public void offline() throws Exception {
        joinPlatform(null);
        if (relay != null)
            relay.close();
    }

    private boolean showing(Class<?> type) {
        return onRender(() -> {
            // Only actors placed directly on the menu stage count, not ones nested inside groups.
            for (Actor actor : game.menuScreen.getStage().getActors())
                if (type.isInstance(actor))
                    return true;
            return false;
        });
    }

    /** From the menu: "online", a name and a grid, then the setup dialog's start, which opens the online dialog. */
    private void openOnlineDialog(String name, String grid) {
        tap(game.menuScreen.onlineSprite);
        Stage stage = game.menuScreen.getStage();
        TextField field = await(stage, TextField.class, f -> true);
        // The field may still hold an earlier name, so it is cleared before typing, and an empty
        // name types nothing.
        onRender(() -> field.setText(""));
        tap(field);
        type(name);
        // Grid buttons are found by their actor name, such as "4*3".
        tap(await(stage, TextButton.class, b -> grid.equals(b.getName())));
        tapImage(stage, "start-game");
        waitFor(() -> showing(OnlineGameDialog.class), 10);
    }

    /** Gives the desktop game a platform, as the Android launcher hands itself in; null takes it away. */
    private void joinPlatform(PlatformCallback platform) {
        onRender(() -> {
            // callback is private, so it is set by reflection.
            Field callback = DotsGame.class.getDeclaredField("callback");
            callback.setAccessible(true);
            callback.set(game, platform);
            return null;
        });
    }

    /** This game's connection to the relay: what arrives goes to receiveMessage on the render thread. */
    private OnlineRelay.Client connect() throws Exception {
        // Port 0 lets the relay take any free port, which getPort then gives to the clients.
        relay = new OnlineRelay(0);
        OnlineRelay.Client online = new OnlineRelay.Client("127.0.0.1", relay.getPort(),
                message -> Gdx.app.postRunnable(() -> game.receiveMessage(message)));
        joinPlatform(platform(online));
        return online;
    }

    /** Another player on this relay; what it receives is queued. */
    private DotsGame otherPlayer(LinkedBlockingQueue<String> received) {
        return new DotsGame(platform(new OnlineRelay.Client("127.0.0.1", relay.getPort(), received::add)));
    }

    @Test
    public void withoutANetworkTheDialogOffersTheAndroidAndBackClosesIt() {
        // With no name and no platform the dialog still opens, and playScreen is marked online
        // until another choice is made.
        openOnlineDialog("", "4*3");
        assertTrue(game.playScreen.online);
        key(Input.Keys.ESCAPE);
        waitFor(() -> !showing(OnlineGameDialog.class), 10);

        openOnlineDialog("", "4*3");
        // Choosing the Android makes the game offline with vsAndroid on and returns to the setup
        // screen, where start now asks for a difficulty.
        tapImage(game.menuScreen.getStage(), "play-android");
        waitFor(() -> !showing(OnlineGameDialog.class), 10);
        assertTrue(showing(GameSetupScreen.class));
        assertFalse(game.playScreen.online);
        assertTrue(GameScreen.vsAndroid);
        tapImage(game.menuScreen.getStage(), "start-game");
        waitFor(() -> showing(DifficultyDialog.class), 10);
    }

    @Test
    public void twoPlayersOnOneGridPairAndPlayThroughTheRelay() throws Exception {
        onRender(() -> {
            game.prefs.putBoolean("DONT_GUIDE", true);
            // as a two-player game left it when player 2 went home
            GameScreen.player1Turn = false;
            GameScreen.player2Turn = true;
        });
        connect();
        LinkedBlockingQueue<String> toBob = new LinkedBlockingQueue<String>();
        DotsGame bob = otherPlayer(toBob);

        // Anna asks first, so she moves first; Bob asks on the grid she chose.
        openOnlineDialog("anna", "4*3");
        // The pause lets Anna's request reach the relay before Bob's, so she is paired as the
        // first to move.
        sleep(300);
        bob.findOpponent("BOB");
        HashMap<?, ?> paired = next(toBob);
        assertEquals("paired", paired.get("command"));
        assertEquals("ANNA", paired.get("opponent_name"));
        String bobId = (String) paired.get("player_id"), annaId = (String) paired.get("opponent_id");
        assertEquals(annaId, paired.get("first_turn"));
        waitFor(() -> onRender(game::getScreen) == game.playScreen, 10);
        GameScreen play = game.playScreen;
        assertEquals(annaId, play.localPlayerId);
        assertEquals(bobId, play.remotePlayerId);
        assertEquals("BOB", play.remotePlayerName);
        // Both names reach the game upper-cased.
        assertEquals("ANNA", GameScreen.onlinePlayerName);
        HashMap<?, ?> name = next(toBob);
        assertEquals("opponent-name", name.get("command"));
        assertEquals("ANNA", name.get("player_name"));

        // While no turn id is known, a drag on the board draws nothing.
        onRender(() -> play.currentTurnId = null);
        float[] line = SinglePlayerTest.middle(4, 2, 4, 3);
        press(line[0], line[1]);
        lift(line[0], line[1]);
        assertEquals(0, (int) onRender(() -> Board.lines.size));
        // Giving back Anna's id lets her next tap draw.
        onRender(() -> play.currentTurnId = annaId);

        // Anna's line reaches Bob as a move, and the turn is his.
        tap(line[0], line[1]);
        HashMap<?, ?> move = next(toBob);
        assertEquals("domove", move.get("command"));
        assertEquals(bobId, move.get("next_player"));
        assertEquals(bobId, play.currentTurnId);

        // Bob's three sides of the top-left box each pass the turn; the fourth closes it and he goes on.
        bob.sendMove(0, 0, "vertical", annaId);
        bob.sendMove(0, 1, "horizontal", annaId);
        bob.sendMove(1, 1, "horizontal", annaId);
        // Anna's one line plus Bob's three make 4.
        waitFor(() -> onRender(() -> Board.lines.size) == 4, 10);
        assertFalse(Box.grid[0][0].marked);
        assertEquals(annaId, play.currentTurnId);
        // The fourth side names Bob as next, so the box is marked in player2Color and the turn
        // stays with him.
        bob.sendMove(0, 1, "vertical", bobId);
        waitFor(() -> onRender(() -> Board.lines.size) == 5, 10);
        assertTrue(Box.grid[0][0].marked);
        assertSame(GameScreen.player2Color, Box.grid[0][0].color);
        assertEquals(bobId, play.currentTurnId);

        // Without a name, Bob's box says P2.
        bob.sendOpponentName("");
        awaitText("P2", 10);

        bob.sendRematchRequest("BOB", "ANNA");
        // Anna accepts by tapping yes, which clears the board and restarts play, and Bob gets a
        // rematch_request reply with accepted true.
        tapImage(play.stage, "yes_exit");
        waitFor(() -> play.state == GameScreen.GameState.START && Board.lines.size == 0, 10);
        HashMap<?, ?> accepted = next(toBob);
        assertEquals("rematch_request", accepted.get("command"));
        assertEquals(Boolean.TRUE, accepted.get("accepted"));

        // When the opponent leaves, the game goes back to the menu.
        bob.notifyOpponentLeft();
        waitFor(() -> onRender(game::getScreen) == game.menuScreen, 10);
    }

    @Test
    public void playersOnDifferentGridsAreNotPaired() throws Exception {
        connect();
        LinkedBlockingQueue<String> toBob = new LinkedBlockingQueue<String>(), toCarl = new LinkedBlockingQueue<String>();
        openOnlineDialog("anna", "4*3");
        onRender(() -> {
            // Grid settings are static and shared by every DotsGame in this JVM, so Bob's request
            // goes out on 5*4 while Anna waits on 4*3.
            GameSetupScreen.setGridSize("5*4");
            GameSetupScreen.applyGridSettings();
        });
        otherPlayer(toBob).findOpponent("BOB");
        // No pairing comes within a second, and Anna's dialog stays open.
        assertNull(toBob.poll(1, TimeUnit.SECONDS));
        assertTrue(showing(OnlineGameDialog.class));

        onRender(() -> {
            GameSetupScreen.setGridSize("4*3");
            GameSetupScreen.applyGridSettings();
        });
        // Back on 4*3, Carl pairs with Anna at once.
        otherPlayer(toCarl).findOpponent("CARL");
        assertEquals("ANNA", next(toCarl).get("opponent_name"));
        waitFor(() -> "CARL".equals(game.playScreen.remotePlayerName), 10);
        // Bob, still waiting on 5*4, hears nothing.
        assertNull(toBob.poll(300, TimeUnit.MILLISECONDS));
    }
}
