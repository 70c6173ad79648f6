/*
 * Plays a two-player game on one device through GameHarness, reusing SinglePlayerTest's middle and
 * leaveLastBox. A real opening checks that turns alternate and that closing a box gives it the
 * closer's colour, owner and initial and keeps the turn. A board forced through leaveLastBox then
 * ends with the winner's name. A second game with both names empty checks the default player
 * labels. The line helper asserts that each tap adds exactly one line, so a tap that misses the
 * line fails at once.
 */
package com.renreto.dotsnbox.menu;

import static com.renreto.dotsnbox.GameHarness.*;
import static com.renreto.dotsnbox.menu.SinglePlayerTest.leaveLastBox;
import static com.renreto.dotsnbox.menu.SinglePlayerTest.middle;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.board.Box;
import com.renreto.dotsnbox.dialog2.GameSetupScreen;

import org.junit.Test;

/** Two players on one device, from the main menu to the winner's name, on the real desktop game. */
public class TwoPlayerTest {
    private final DotsGame game = game();

    @Test
    public void turnsAlternateAndTheWinnerIsNamed() {
        // Reset here rather than in a @Before method, then androidTurn is left true before start;
        // Bob's first line must still pass the turn to Eve.
        reset();
        // as a game against the Android left on the Android's turn leaves it
        onRender(() -> GameScreen.androidTurn = true);
        start("bob", "eve", "5*4");
        assertEquals(5, Box.grid.length);
        assertEquals(4, Box.grid[0].length);
        awaitText("BOB Turn", 10);

        // The four sides of box [0][0] join dots (0,0), (0,1), (1,0) and (1,1): Bob, Eve, Bob,
        // then Eve with the fourth.
        line(0, 0, 0, 1);
        assertTrue(GameScreen.player2Turn && !GameScreen.player1Turn);
        awaitText("EVE TURN", 10);
        line(0, 0, 1, 0);
        line(0, 1, 1, 1);
        assertTrue(GameScreen.player2Turn);
        // Eve's line closes the box: her colour and initial, and she goes again.
        line(1, 0, 1, 1);
        Box box = Box.grid[0][0];
        assertSame(GameScreen.player2Color, box.color);
        assertEquals(2, box.owner);
        assertTrue(GameScreen.player2Turn && !GameScreen.player1Turn);
        awaitText("E", 10);
        // Eve's extra line closes nothing, so the turn passes to Bob.
        line(1, 1, 1, 2);
        assertTrue(GameScreen.player1Turn && !GameScreen.player2Turn);

        // Bob closes the last box of a board where he holds twelve of the twenty.
        onRender(() -> leaveLastBox(b -> b.row < 3 ? GameScreen.player1Color : GameScreen.player2Color));
        // Dots (5,3) and (5,4) bound the open top of box [4][3].
        line(5, 3, 5, 4);
        waitFor(() -> game.playScreen.state == GameScreen.GameState.GAME_OVER, 30);
        assertEquals(13, Board.player1Boxes);
        awaitText("BOB WON", 10);
        key(Input.Keys.ESCAPE);
        waitFor(() -> game.getScreen() == game.menuScreen, 10);

        // With both names left empty the next game says PLAYER 1 and PLAYER 2; the largest grid has 9*8 boxes.
        start("\b\b\b", "", "9*8");
        assertEquals(9, Box.grid.length);
        assertEquals(8, Box.grid[0].length);
        // A char of 0 means no initial is shown.
        assertEquals(0, GameScreen.firstChar);
        assertEquals(0, GameScreen.secondChar);
        // The player number is awaited as its own padded string, 1 before the first line and 2
        // after it.
        awaitText("PLAYER   TURN", 10);
        awaitText("           1", 10);
        line(0, 0, 0, 1);
        awaitText("           2", 10);
    }

    /** Multiplayer from the main menu, both names typed, a grid size, start, and the guide closed. */
    private void start(String name1, String name2, String grid) {
        tap(game.menuScreen.multiplayerSprite);
        Stage stage = game.menuScreen.getStage();
        await(stage, GameSetupScreen.class, d -> true);
        // The two fields are told apart by the hint "Player 2 name" on the second.
        tap(await(stage, TextField.class, f -> !"Player 2 name".equals(f.getMessageText())));
        type(name1);
        tap(await(stage, TextField.class, f -> "Player 2 name".equals(f.getMessageText())));
        type(name2);
        // The grid button is tapped on its top padding, above its label.
        TextButton size = await(stage, TextButton.class, b -> grid.equals(b.getName()));
        // The point is computed on render: halfway across and 5 units below the button's top edge,
        // inside the button but above its label, so the padding must also select the size.
        Vector2 padding = onRender(() -> size.localToStageCoordinates(new Vector2(size.getWidth() / 2, size.getHeight() - 5)));
        tap(padding.x, padding.y);
        tap(await(stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("start-game")));
        waitFor(() -> game.getScreen() == game.playScreen, 20);
        assertTrue(GameScreen.twoPlayerMode && !GameScreen.vsAndroid);
        tap(await(game.playScreen.stage, Image.class, i -> i.getDrawable() == game.uiSkin.getDrawable("letsgo")));
    }

    /** A tap halfway between two dots. */
    private static void line(int row1, int col1, int row2, int col2) {
        float[] p = middle(row1, col1, row2, col2);
        int lines = Board.lines.size;
        tap(p[0], p[1]);
        // Exactly one new line per tap; a miss or a double draw fails here.
        assertEquals(lines + 1, Board.lines.size);
    }
}
