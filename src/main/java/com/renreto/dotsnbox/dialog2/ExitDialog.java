/*
 * Builds the in-game exit confirmation as a scene2d ModalDialog with a nine-patch box, a message,
 * a yes button that closes the game and a no button that shows an interstitial before hiding. The
 * box is shorter when ads are removed or the network isn't ready. The label and buttons are placed
 * from the box's edges, so they follow either size. Attaching the dialog first switches the game
 * to its main menu, and every hide also clears the game's waiting indicator.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.o.MoreAppsWidget;

public class ExitDialog extends ModalDialog {
    private final DotsGame game;

    public ExitDialog(final DotsGame game) {
        super(game.dialogFont, Color.WHITE);

        this.game = game;
        // The 25-pixel borders keep the box's corners unscaled when it is resized below.
        NinePatch boxPatch = new NinePatch(game.uiSkin.getRegion("box"), 25, 25, 25, 25);
        Image box = new Image(boxPatch);
        // the small box is used when no ad space is needed
        boolean adHidden = !game.isNetworkReady() || game.prefs.getBoolean("IS_ADS_REMOVED", false);
        if (adHidden)
            box.setSize(650, 400);
        else
            box.setHeight(900);
        // With Align.center the given point is the box's center, so the small box is centered at y
        // 640 and the tall one at 750.
        box.setPosition(360, adHidden ? 640 : 750, Align.center);
        addActor(box);

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.hintFont, game.blue);
        Label msgLabel = new Label("Do you want to exit?", labelStyle);
        msgLabel.setAlignment(Align.center);
        msgLabel.setWrap(true);
        msgLabel.setWidth(box.getWidth() * 0.8f);
        // The label's center is set half its preferred height below a 40-pixel margin, so its top
        // edge lands 40 under the box top whatever the wrapped height.
        msgLabel.setPosition(360, box.getTop() - 40 - msgLabel.getPrefHeight() / 2, Align.center);
        addActor(msgLabel);
        final Actor ok = new Image(game.uiSkin.getDrawable("yes_exit"));
        ok.setPosition(box.getX() + 30, box.getY() + 50);
        addActor(ok);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playSelect();
                // Hiding and closing are handed to fadeInOut as a callback on the tapped button
                // instead of running at once.
                game.fadeInOut(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        game.closeGame();
                    }
                });
            }
        });
        Actor cancel = new Image(game.uiSkin.getDrawable("no_exit"));
        cancel.setPosition(box.getRight() - 30 - cancel.getWidth(), box.getY() + 50);
        addActor(cancel);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playSelect();
                game.fadeInOut(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Declining to exit shows an interstitial before the dialog hides.
                        game.showInterstitialAd();
                        hide();
                    }
                });
            }
        });
        MoreAppsWidget moreAppsWidget = new MoreAppsWidget(game, "com.renreto.dotsnbox");
        moreAppsWidget.setPosition(360, moreAppsWidget.getHeight() / 2, Align.center);
        addActor(moreAppsWidget);
    }

    @Override
    protected void onBack() {
        // The back key hides the dialog without the interstitial that the no button shows.
        AudioManager.playSelect();
        hide();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public ModalDialog attachTo(Stage stage, Action action) {
        // The game is switched to the main menu first, then the superclass attaches the dialog to
        // the stage.
        game.showMainMenu();
        super.attachTo(stage, action);
        return this;
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        game.hideWaiting();
    }
}
