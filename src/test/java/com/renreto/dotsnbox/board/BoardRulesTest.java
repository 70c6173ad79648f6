/*
 * Checks Board's line, box and turn rules by tapping midpoints between dots through
 * drawLineAtTouch, always on the render thread via GameHarness.onRender, then reading shared
 * static state: Box.grid, Board.lines, Board.cells and GameScreen's turn and colour flags. Because
 * that state is static, board() rebuilds it before each test and sets the turn flags by hand. The
 * line helper picks its colour from player1Turn, so the Android's lines use player2Color. The last
 * test builds a chain endgame with chains() and lets nextMove play it under each Board difficulty
 * flag.
 */
package com.renreto.dotsnbox.board;

import static com.renreto.dotsnbox.GameHarness.onRender;
import static com.renreto.dotsnbox.menu.GameScreen.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.renreto.dotsnbox.GameHarness;

import org.junit.Before;
import org.junit.Test;

/**
 * The Board rules the offline games rest on, on a board of 4 by 4 dots (3 by 3 boxes) made in the
 * running game while its menu shows. Box flags name the lines as drawLine does: leftDrawn is the top
 * line, topDrawn the bottom one, rightDrawn the left one and bottomDrawn the right one.
 */
public class BoardRulesTest {
    /**
     * The board from the latest board() call; its layout fills the static cells and grid that the
     * helpers read.
     */
    private Board board;

    @Before
    public void board() {
        GameHarness.reset();
        board = onRender(() -> {
            Board b = new Board(4, 4, 100, 900);
            b.setLayout(100, 900, 150);
            return b;
        });
        // Every test starts as a one-player game against the Android with player 1 to move;
        // chains() and the long test change these flags later.
        vsAndroid = true;
        twoPlayerMode = player2Turn = androidTurn = false;
        player1Turn = true;
    }

    @Test
    public void linesClaimOneOrTwoBoxesAndTheTurnStaysOrPasses() {
        // This is the top line of box (0,0); it closes nothing, so the turn passes to the Android.
        assertTrue(line(0, 0, 0, 1));
        assertTrue(box(0, 0).leftDrawn && !box(0, 0).topDrawn);
        assertTrue(androidTurn && !player1Turn);
        // A line that is already there returns false and leaves the turn where it was.
        assertFalse(line(0, 0, 0, 1));
        assertTrue(androidTurn);
        assertTrue(line(0, 0, 1, 0));
        assertTrue(box(0, 0).rightDrawn && player1Turn);
        // The line between dots (1,0) and (1,1) is the bottom of box (0,0) and the top of box
        // (1,0), so both boxes get a flag.
        assertTrue(line(1, 0, 1, 1));
        assertTrue(box(0, 0).topDrawn && box(1, 0).leftDrawn && androidTurn);
        // The Android's line closes a box: its colour, and it goes again.
        assertTrue(line(0, 1, 1, 1));
        assertTrue(box(0, 0).bottomDrawn && box(0, 1).rightDrawn);
        assertSame(player2Color, box(0, 0).color);
        assertEquals(0, box(0, 0).owner);
        assertTrue(androidTurn && !player1Turn);

        // Boxes (1,0) and (1,1) get all their lines but the one they share; it closes both.
        line(1, 0, 2, 0);
        line(2, 0, 2, 1);
        line(1, 1, 1, 2);
        line(1, 2, 2, 2);
        line(2, 1, 2, 2);
        // The five lines above passed the turn back and forth, so the turn is set by hand to make
        // player 1 draw the closing line in player1Color.
        player1Turn = true;
        androidTurn = false;
        assertTrue(line(1, 1, 2, 1));
        assertSame(player1Color, box(1, 0).color);
        assertSame(player1Color, box(1, 1).color);
        assertEquals(1, box(1, 1).owner);
        // Closing two boxes at once still gives only one more move, and owner 1 marks player 1
        // just as owner 0 marked the Android.
        assertTrue(player1Turn && !androidTurn);

        // The right and bottom edges, then every other line.
        assertTrue(line(0, 3, 1, 3));
        assertTrue(box(0, 2).bottomDrawn);
        assertTrue(line(3, 0, 3, 1));
        assertTrue(box(2, 0).topDrawn);
        assertFalse(Board.isAllSidesDrawn());
        // Lines already drawn return false and are ignored, so the loop only fills the gaps: 4
        // rows of 3 horizontal lines plus 3 rows of 4 vertical ones make 24.
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) {
                if (c < 3) line(r, c, r, c + 1);
                if (r < 3) line(r, c, r + 1, c);
            }
        assertTrue(Board.isAllSidesDrawn());
        assertEquals(24, Board.lines.size);
        // Counting runs on the render thread and fills Board.player1Boxes and player2Boxes, which
        // together must cover all 3 by 3 boxes.
        onRender(() -> {
            board.countPlayer1Boxes();
            board.countPlayer2Boxes();
        });
        assertEquals(9, Board.player1Boxes + Board.player2Boxes);
    }

    @Test
    public void tapsAwayFromAnyPairOfDotsDrawNothing() {
        PositionedSprite first = Board.cells[0][0], last = Board.cells[3][3];
        // The taps are the middle of box (0,0), which is as far from its four dots as from any
        // pair, points 40 beyond the first and last dot, and points offset from the first dot;
        // none of them lies halfway between two neighbouring dots.
        float[][] taps = {{(first.x + Board.cells[1][1].x) / 2, (first.y + Board.cells[1][1].y) / 2},
                {first.x - 40, first.y}, {last.x + 40, last.y}, {first.x + 74, first.y + 40},
                {first.x + 74, last.y - 40}, {first.x - 40, first.y - 74}};
        for (float[] t : taps)
            assertFalse(onRender(() -> board.drawLineAtTouch(t[0], t[1], player1Color, player2Stick)));
        // Since nothing was drawn, the turn flags set in board() stay as they were.
        assertEquals(0, Board.lines.size);
        assertTrue(player1Turn && !androidTurn);
    }

    /**
     * An endgame: box (0,0) has three lines and starts a chain of three along the top row, open to
     * the right edge; the two rows below are two more chains. The Android is to move.
     */
    private void chains() {
        // Setting leftDrawn and topDrawn on every box draws every horizontal line, so each row is
        // a chain joined only by vertical lines; the left line of (0,0) makes it the only box with
        // three sides.
        for (Box[] boxes : Box.grid)
            for (Box b : boxes)
                b.leftDrawn = b.topDrawn = true;
        box(0, 0).rightDrawn = true;
        // These flags must be set after board(), which gives the move to player 1.
        player1Turn = false;
        androidTurn = true;
    }

    @Test
    public void easyAndMediumTakeWhatTheyCanButExpertLeavesTheLastTwoOfTheChain() {
        Board.isBeginner = true;
        Board.isExpert = Board.isChampion = false;
        chains();
        // isBeginner closes box (0,0) in one call and stops there; closing a box keeps the
        // Android's turn.
        assertTrue(onRender(() -> board.nextMove()));
        assertTrue(complete(0, 0) && !complete(0, 1));
        assertSame(player2Color, box(0, 0).color);
        assertTrue(androidTurn);

        // board() rebuilds the board and resets the turn flags, so each difficulty starts from the
        // same endgame.
        board();
        Board.isBeginner = false;
        Board.isExpert = true;
        chains();
        for (int move = 0; move < 3; move++)
            assertTrue(onRender(() -> board.nextMove()));
        // isExpert takes the whole top chain, one box per call, and still has the move.
        assertTrue(complete(0, 1) && complete(0, 2) && androidTurn);

        // "expert" in the menu: the Android takes one box and hands the last two over with the
        // right edge line, so the player must open the next chain after taking them.
        board();
        Board.isExpert = false;
        Board.isChampion = true;
        chains();
        for (int move = 0; move < 3; move++)
            assertTrue(onRender(() -> board.nextMove()));
        assertTrue(complete(0, 0));
        assertFalse(complete(0, 1) || complete(0, 2));
        // The Android drew the right edge line of box (0,2) rather than the line between (0,1) and
        // (0,2), which leaves those two boxes to player 1 and passes the turn.
        assertTrue(box(0, 1).rightDrawn && box(0, 2).bottomDrawn && !box(0, 1).bottomDrawn);
        assertTrue(player1Turn && !androidTurn);
    }

    private static Box box(int row, int col) {
        return Box.grid[row][col];
    }

    /**
     * Complete means all four flags are set, whichever lines they stand for.
     */
    private static boolean complete(int row, int col) {
        Box b = box(row, col);
        return b.leftDrawn && b.topDrawn && b.rightDrawn && b.bottomDrawn;
    }

    /** A tap halfway between two dots in the colour of the player whose turn it is. */
    private boolean line(int row1, int col1, int row2, int col2) {
        PositionedSprite a = Board.cells[row1][col1], b = Board.cells[row2][col2];
        Color colour = player1Turn ? player1Color : player2Color;
        // This returns drawLineAtTouch's answer: true for a new line, false for a repeat or a tap
        // that matches no pair of dots.
        return onRender(() -> board.drawLineAtTouch((a.x + b.x) / 2, (a.y + b.y) / 2, colour, player2Stick));
    }
}
