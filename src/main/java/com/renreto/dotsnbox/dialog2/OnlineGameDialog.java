/*
 * A modal panel shown while an online match is sought, laid out around the 360x640 centre. The
 * constructor asks for an opponent only when the network is ready at that moment. After that the
 * label is refreshed every frame from the play screen's shared statusText, or from the fixed
 * no-opponent text whenever the network is not ready. Either way out, the bot button or back,
 * hides the dialog.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.menu.GameScreen;
import com.renreto.dotsnbox.n.AudioManager;

/**
 * Waits for an online opponent. With the network ready it asks the online service for one on the
 * chosen grid and shows the play screen's status text; without it, it says none can be found. Its
 * button plays against the Android instead.
 */
public class OnlineGameDialog extends ModalDialog {

    static final String NO_OPPONENT = "No opponent can be found. Play with the Android instead.";

    private final GameScreen playScreen;
    private final DotsGame game;
    private final Label statusLabel;

    public OnlineGameDialog(final GameScreen playScreen) {
        super(playScreen.game.statusFont, Color.WHITE);
        this.playScreen = playScreen;
        this.game = playScreen.game;

        Image box = new Image(game.uiSkin.getDrawable("mode-box"));
        box.setPosition(360, 640, Align.center);
        addActor(box);

        statusLabel = new Label("", new Label.LabelStyle(game.statusFont, game.blue));
        statusLabel.setWrap(true);
        statusLabel.setAlignment(Align.center);
        // The label is 80 units narrower than the box, leaving 40 on each side, and is centred at
        // 65% of the box height above its bottom edge.
        statusLabel.setWidth(box.getWidth() - 80);
        statusLabel.setPosition(360, box.getY() + box.getHeight() * 0.65f, Align.center);
        addActor(statusLabel);

        Image botButton = new Image(game.uiSkin.getDrawable("play-android"));
        botButton.setPosition(360, box.getY() + 90, Align.center);
        addActor(botButton);
        botButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                hide();
                // The dialog hides before the menu screen starts the new game.
                game.menuScreen.startGame(3);
            }
        });

        // The status is set before the request, and updateStatus runs right after, so the label
        // already has text on the first frame.
        if (game.isNetworkReady()) {
            playScreen.setStatus("Finding an opponent...");
            game.findOpponent(playScreen.localPlayerName);
        }
        updateStatus();
    }

    private void updateStatus() {
        statusLabel.setText(game.isNetworkReady() ? playScreen.statusText : NO_OPPONENT);
    }

    @Override
    public void act(float delta) {
        // Refreshing every frame lets the label follow status changes and network loss without any
        // callback.
        super.act(delta);
        updateStatus();
    }

    @Override
    protected void onBack() {
        // Back plays the select sound and closes without starting a game.
        AudioManager.playSelect();
        hide();
    }
}
