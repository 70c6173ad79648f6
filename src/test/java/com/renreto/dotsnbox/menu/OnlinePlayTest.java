package com.renreto.dotsnbox.menu;

import static com.renreto.dotsnbox.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.board.Box;
import com.renreto.dotsnbox.dialog2.DifficultyDialog;
import com.renreto.dotsnbox.dialog2.GameSetupScreen;
import com.renreto.dotsnbox.dialog2.OnlineGameDialog;

import org.junit.Before;
import org.junit.Test;

/** Online play on the desktop game: the fallback without a platform, and the opponent's messages. */
public class OnlinePlayTest {
    private DotsGame game;

    @Before
    public void toMenu() {
        reset();
        game = game();
    }

    private boolean showing(Class<?> type) {
        return onRender(() -> {
            for (Actor actor : game.menuScreen.getStage().getActors())
                if (type.isInstance(actor))
                    return true;
            return false;
        });
    }

    /** From the menu: "online", then the setup dialog's start, which opens the online dialog. */
    private void openOnlineDialog() {
        Rectangle online = onRender(() -> game.menuScreen.onlineSprite.getBoundingRectangle());
        tap(online.x + online.width / 2, online.y + online.height / 2);
        waitFor(() -> showing(GameSetupScreen.class), 10);
        tapImage(game.menuScreen.getStage(), "start-game");
        waitFor(() -> showing(OnlineGameDialog.class), 10);
    }

    @Test
    public void withoutANetworkTheDialogOffersTheAndroidAndBackClosesIt() {
        openOnlineDialog();
        assertTrue(game.playScreen.online);
        key(Input.Keys.ESCAPE);
        waitFor(() -> !showing(OnlineGameDialog.class), 10);

        openOnlineDialog();
        tapImage(game.menuScreen.getStage(), "play-android");
        waitFor(() -> !showing(OnlineGameDialog.class), 10);
        assertTrue(showing(GameSetupScreen.class));
        assertFalse(game.playScreen.online);
        assertTrue(GameScreen.vsAndroid);
        tapImage(game.menuScreen.getStage(), "start-game");
        waitFor(() -> showing(DifficultyDialog.class), 10);
    }

    @Test
    public void theOpponentsMovesTakeTurnsAndBoxes() {
        openOnlineDialog();
        onRender(() -> game.receiveMessage("{command:paired,player_id:p1,opponent_id:p2,opponent_name:BOB,first_turn:p2}"));
        assertSame(game.playScreen, onRender(() -> game.getScreen()));
        GameScreen play = game.playScreen;
        assertEquals("p1", play.localPlayerId);
        assertEquals("p2", play.player2Label);
        assertEquals("BOB", play.remotePlayerName);
        assertEquals("BOB", GameScreen.onlineOpponentName);
        assertEquals("p2", play.currentTurnId);

        // Three sides of the top-left box: none closes it, so each passes the turn on.
        for (String move : new String[]{"R:0,C:0,align:vertical", "R:0,C:1,align:horizontal", "R:1,C:1,align:horizontal"})
            onRender(() -> game.receiveMessage("{command:domove," + move + ",next_player:p1}"));
        assertEquals(3, Board.lines.size);
        assertFalse(Box.grid[0][0].marked);
        assertEquals("p1", play.currentTurnId);
        assertFalse(play.onlineMoveSent);

        // The fourth side closes it for the opponent, who moves again.
        onRender(() -> game.receiveMessage("{command:domove,R:0,C:1,align:vertical,next_player:p2}"));
        assertTrue(Box.grid[0][0].marked);
        assertSame(GameScreen.player2Color, Box.grid[0][0].color);
        assertEquals("p2", play.currentTurnId);
        waitFor(() -> Board.player2Boxes == 1, 10);

        onRender(() -> game.receiveMessage("{command:opponent-name,player_name:ROB}"));
        assertEquals("ROB", play.remotePlayerName);
        onRender(() -> game.receiveMessage("{command:leave_onlineGame,opponent:'Your Opponent has left the Game'}"));
        assertSame(game.menuScreen, onRender(() -> game.getScreen()));
        assertEquals(0, Board.lines.size);
    }

    @Test
    public void aRematchRequestRestartsOnYes() {
        openOnlineDialog();
        onRender(() -> game.receiveMessage("{command:paired,player_id:p1,opponent_id:p2,opponent_name:BOB,first_turn:p1}"));
        onRender(() -> game.receiveMessage("{command:domove,R:0,C:0,align:vertical,next_player:p1}"));
        onRender(() -> game.playScreen.state = GameScreen.GameState.GAME_OVER);
        onRender(() -> game.receiveMessage("{command:rematch_request,message:'BOB wants a rematch'}"));
        tapImage(game.playScreen.stage, "yes_exit");
        waitFor(() -> game.playScreen.state == GameScreen.GameState.START, 10);
        assertEquals(0, Board.lines.size);
    }
}
