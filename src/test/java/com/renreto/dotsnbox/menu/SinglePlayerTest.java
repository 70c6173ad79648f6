/*
 * Drives the desktop game through GameHarness from the main menu into a single-player game and
 * checks the shared static state of Board, Box and GameScreen after each tap, drag or key. Each
 * test changes that state only inside onRender, then polls it with waitFor or awaitText. The first
 * test plays one real move each, then forces a nearly finished board and follows the win through
 * the score, the saved counter and the auto restart. The second forces five games in a row to
 * check the champion level's drop to expert. The static helpers start, middle and leaveLastBox are
 * also used by TwoPlayerTest.
 */
package com.renreto.dotsnbox.menu;

import static com.renreto.dotsnbox.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.board.Box;
import com.renreto.dotsnbox.board.PositionedSprite;
import com.renreto.dotsnbox.dialog2.GameSetupScreen;
import com.renreto.dotsnbox.dialog2.GuideDialog;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.function.Function;

/** Single player against the Android, from the main menu to game over, on the real desktop game. */
public class SinglePlayerTest {
    private final DotsGame game = game();

    @Before
    public void menu() {
        // Runs before each test, which must begin at the main menu because start taps the menu's
        // single-player sprite.
        reset();
    }

    @Test
    public void playsFromTheMenuToGameOverAndRestartsItself() throws Exception {
        // as the champion leaves it when the player goes home right after its double-deal
        onRender(() -> GameScreen.fastAndroid = true);
        // "kim" is why firstChar is 'K', and "easy" is why only isBeginner is set and gameIndex is
        // 0; the expert test gets gameIndex 2.
        start(game, "kim", "4*3", "easy");
        assertTrue(Board.isBeginner && !Board.isExpert && !Board.isChampion);
        assertEquals(0, game.playScreen.gameIndex);
        assertEquals('K', GameScreen.firstChar);
        // A "4*3" grid gives 4 rows of 3 boxes.
        assertEquals(4, Box.grid.length);
        assertEquals(3, Box.grid[0].length);

        Stage stage = game.playScreen.stage;
        GuideDialog guide = await(stage, GuideDialog.class, g -> true);
        CheckBox dontShow = await(stage, CheckBox.class, c -> true);
        // Each tap writes the box's checked state: after two taps DONT_GUIDE is stored false,
        // against a default of true that would otherwise pass, and after the third it is true.
        tap(dontShow);
        tap(dontShow);
        assertFalse(game.prefs.getBoolean("DONT_GUIDE", true));
        tap(dontShow);
        assertTrue(game.prefs.getBoolean("DONT_GUIDE"));
        tap(await(stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("letsgo")));
        waitFor(() -> guide.getStage() == null, 10);

        // A drag between the first two dots previews the line; lifting draws it.
        float[] top = middle(0, 0, 0, 1);
        press(top[0], top[1]);
        // The private dragging flag is read by reflection to prove the press alone started a drag
        // before anything is drawn.
        Field dragging = GameScreen.class.getDeclaredField("dragging");
        dragging.setAccessible(true);
        assertTrue(dragging.getBoolean(game.playScreen));
        lift(top[0], top[1]);
        assertEquals(1, Board.lines.size);
        assertTrue(Box.grid[0][0].leftDrawn);
        // A line that closes no box passes the turn to the Android.
        assertTrue(GameScreen.androidTurn && !GameScreen.player1Turn);
        awaitText("ANDROID'S TURN", 10);
        // The Android draws one line within the wait and hands the turn back.
        waitFor(() -> Board.lines.size == 2 && GameScreen.player1Turn, 30);

        // The last open line closes the player's seventh box against the Android's five, with the
        // Android fast as its chain moves leave it.
        onRender(() -> {
            // On the 4*3 grid rows 0 and 1 give the player 6 boxes, rows 2 and 3 give the Android
            // 6 less the open last box, so 5; closing it makes 7 to 5.
            leaveLastBox(b -> b.row < 2 ? GameScreen.player1Color : GameScreen.player2Color);
            GameScreen.fastAndroid = true;
        });
        // Dots (4,2) and (4,3) bound the one side leaveLastBox leaves open, the top of box [3][2].
        float[] last = middle(4, 2, 4, 3);
        tap(last[0], last[1]);
        assertSame(GameScreen.player1Color, Box.grid[3][2].color);
        assertEquals(1, Box.grid[3][2].owner);
        // Closing a box keeps the turn with the player.
        assertTrue(GameScreen.player1Turn);
        awaitText("K", 10);
        waitFor(() -> game.playScreen.state == GameScreen.GameState.GAME_OVER, 30);
        assertEquals(7, Board.player1Boxes);
        assertEquals(5, Board.player2Boxes);
        awaitText("YOU WON!", 10);
        // One win is counted under index 0, the gameIndex of easy.
        assertEquals(1, game.getIntPreference(0));
        waitFor(() -> drawn().stream().anyMatch(t -> t.startsWith("Auto restart in ")), 10);
        waitFor(() -> game.playScreen.state == GameScreen.GameState.START, 30);
        assertFalse(Board.isAllSidesDrawn());
        assertEquals(0, Board.lines.size);
    }

    @Test
    public void championDropsToExpertAfterTwoLossesInARowAndComesBackAfterTheNext() {
        start(game, "", "4*3", "expert");
        assertEquals(2, game.playScreen.gameIndex);
        tap(await(game.playScreen.stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("letsgo")));
        // Game g is lost (L) or won (W), and levels holds the level expected after it: champion
        // stays after L, W, L, drops to expert after the second loss in a row, and is back after
        // the fifth game.
        String results = "LWLLL", levels = "CCCEC";
        for (int g = 0; g < results.length(); g++) {
            // Every box is the winner's but the last one, and it is the winner's turn to close it.
            boolean won = results.charAt(g) == 'W';
            onRender(() -> {
                leaveLastBox(b -> won ? GameScreen.player1Color : GameScreen.player2Color);
                // The turn goes to the board's owner: on a win the player taps the last line, on a
                // loss the Android closes the box itself.
                GameScreen.player1Turn = won;
                GameScreen.androidTurn = !won;
            });
            if (won) {
                float[] last = middle(4, 2, 4, 3);
                tap(last[0], last[1]);
            }
            waitFor(() -> game.playScreen.state == GameScreen.GameState.GAME_OVER, 30);
            // All 12 boxes of the 4*3 grid go to the winner.
            assertEquals(12, won ? Board.player1Boxes : Board.player2Boxes);
            awaitText(won ? "YOU WON!" : "ANDROID WON!", 10);
            boolean expert = levels.charAt(g) == 'E';
            assertTrue(Board.isExpert == expert && Board.isChampion != expert);
            awaitText(expert ? "EXPERT" : "CHAMPION", 10);
            // No restart after the last game, so Escape is pressed from the game-over screen.
            if (g < results.length() - 1) {
                tap(game.playScreen.restartSprite);
                waitFor(() -> game.playScreen.state == GameScreen.GameState.START, 10);
            }
        }
        // One win in five games, counted under index 2, the gameIndex of expert.
        assertEquals(1, game.getIntPreference(2));
        key(Input.Keys.ESCAPE);
        waitFor(() -> game.getScreen() == game.menuScreen, 10);
    }

    /** From the main menu: single player, a name typed, a grid size, start, then a level. */
    static void start(DotsGame game, String name, String grid, String level) {
        tap(game.menuScreen.singlePlayerSprite);
        Stage stage = game.menuScreen.getStage();
        await(stage, GameSetupScreen.class, d -> true);
        // The first text field found is the name field; the name typed is checked as the last
        // saved name at the end, even when empty.
        tap(await(stage, TextField.class, f -> true));
        type(name);
        // Grid-size buttons are found by their name, such as "4*3"; levels by their drawable, such
        // as "easy" or "expert".
        tap(await(stage, TextButton.class, b -> grid.equals(b.getName())));
        tap(await(stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("start-game")));
        tap(await(stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable(level)));
        waitFor(() -> game.getScreen() == game.playScreen, 20);
        assertEquals(name, game.getLastSavedName());
    }

    /** The world point halfway between two dots. */
    static float[] middle(int row1, int col1, int row2, int col2) {
        PositionedSprite a = Board.cells[row1][col1], b = Board.cells[row2][col2];
        // The midpoint of the two dot sprites' x and y.
        return new float[]{(a.x + b.x) / 2, (a.y + b.y) / 2};
    }

    /** Every box closed in the given colour but the bottom right one, whose bottom line stays open. */
    static void leaveLastBox(Function<Box, Color> colour) {
        // The line list is emptied while every side is marked drawn below, so from here only the
        // Box flags describe the board.
        Board.lines.clear();
        for (Box[] boxes : Box.grid)
            for (Box b : boxes) {
                b.leftDrawn = b.topDrawn = b.rightDrawn = b.bottomDrawn = true;
                b.color = colour.apply(b);
                // Boxes in any colour but player 1's get owner 0.
                b.owner = b.color == GameScreen.player1Color ? 1 : 0;
            }
        Box[] last = Box.grid[Box.grid.length - 1];
        // Only the top side of the bottom-right box stays undrawn; the tests draw it with a tap
        // between dots (4,2) and (4,3) on a 4*3 grid, or (5,3) and (5,4) on a 5*4 grid.
        last[last.length - 1].topDrawn = false;
    }
}
