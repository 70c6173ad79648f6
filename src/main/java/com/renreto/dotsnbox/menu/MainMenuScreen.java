/*
 * Draws the home menu as sprites taken from the game's skin and turns taps on them into actions.
 * show lays the sprites out and installs an input multiplexer that gives the stage each event
 * first and this screen second. render draws the sprites on the game's shared batch and then draws
 * the stage, which holds dialogs, on top. touchUp converts a tap to world coordinates, tests it
 * against sprite rectangles, and runs the chosen action inside the callback passed to
 * game.animateSprite. startGame sets the play screen's mode flags and opens the setup dialog.
 */
package com.renreto.dotsnbox.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.dialog2.ExitDialog;
import com.renreto.dotsnbox.dialog2.GameSetupScreen;
import com.renreto.dotsnbox.o.ShadowSprite;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public class MainMenuScreen implements Screen, InputProcessor {

    /**
     * Created in show only on platforms other than WebGL, so it stays null on WebGL and each use
     * checks it for null.
     */
    private ShadowSprite adView;
    public int frameCount=0;

    public DotsGame game;
    private Stage stage;
    Sprite title;
    Sprite noAdsSprite;
    Sprite singlePlayerSprite;
    Sprite multiplayerSprite;
    Sprite musicOffSprite;
    Sprite noAdsDisabledSprite;
    Sprite rateSprite;
    private final Sprite stripSprite;
    Sprite shareSprite;
    Sprite musicOnSprite;
    Sprite leaderboardSprite;
    Sprite onlineSprite;
    Sprite circleSprite;

    public MainMenuScreen(DotsGame game){
        this.game =game;
        // Stretches a 720 by 1280 world to the window with the shared game camera, so stage input
        // and sprite hit tests use the same coordinates.
        stage = new Stage(new ScalingViewport(Scaling.stretch,720,1280,game.camera));

        // Sprites are looked up by name in game.uiSkin, so the skin, including the textures that
        // LoadingScreen.loadSkin adds to it, must exist before this constructor runs.
        title =      game.uiSkin.getSprite("name");
        noAdsSprite =      game.uiSkin.getSprite("no-ads");
        noAdsDisabledSprite =      game.uiSkin.getSprite("no-ads-dicable");
        singlePlayerSprite =      game.uiSkin.getSprite("single-player");
        multiplayerSprite =      game.uiSkin.getSprite("multiplaye");
        musicOffSprite =      game.uiSkin.getSprite("musicoff");
        stripSprite =      game.uiSkin.getSprite("strip");
        musicOnSprite =      game.uiSkin.getSprite("musicon");
        rateSprite =      game.uiSkin.getSprite("rate");
        shareSprite =      game.uiSkin.getSprite("share");
        leaderboardSprite =      game.uiSkin.getSprite("leadS");
        onlineSprite =      game.uiSkin.getSprite("online");
        circleSprite =      game.uiSkin.getSprite("circle");

    }

    private void openRatePage() {
        game.showRateUsDialog();
    }

    public Stage getStage(){
        return stage;
    }

    /**
     * mode selects the setup: 0 plays the bot offline, 1 plays online as a non-host, 2 is two
     * players on one device, and 3 sets the same flags as 0 but reports a different setting key.
     * vsAndroid and twoPlayerMode are static fields on GameScreen, while online and onlineHost
     * belong to the play screen instance. Any other mode leaves all four flags unchanged and still
     * opens the dialog.
     */
    public void startGame(int mode){
        AudioManager.playSelect();

        switch (mode){
            case 0:
                game.playScreen.online = false;
                game.playScreen.onlineHost = true;
                GameScreen.vsAndroid = true;
                GameScreen.twoPlayerMode  = false;
                game.sendSetting("CLICKED_TO_PLAY_WITH_ANDROID", true);
                break;
            case 1:
                // The chained assignment clears both static flags at once.
                GameScreen.vsAndroid = GameScreen.twoPlayerMode = false;
                game.playScreen.online = true;
                game.playScreen.onlineHost = false;
                game.sendSetting("CLICKED_TO_PLAY_ONLINE", true);
                break;
            case 2:
                game.playScreen.online =  false;
                game.playScreen.onlineHost = true;
                GameScreen.twoPlayerMode  = true;
                GameScreen.vsAndroid = false;
                game.sendSetting("CLICKED_TO_PLAY_WITH_2_PLAYER", true);
                break;
            case 3:

                game.playScreen.online = false;
                game.playScreen.onlineHost = true;
                GameScreen.vsAndroid = true;
                GameScreen.twoPlayerMode   = false;
                game.sendSetting("PLAY_WITH_BOT_WHILE_ONLINE_PLAYER_NOT_FOUND", true);

                break;

        }

        // The dialog is shown on this screen's stage, so it is drawn over the sprites and offered
        // input before this screen.
        GameSetupScreen dialog = new GameSetupScreen(game);
        dialog.showCentered(stage);

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Escape or back opens ExitDialog when game.isNetworkReady() is false and calls
        // game.showAchievements() otherwise. The method returns false in every case.
        if(keycode== Input.Keys.ESCAPE || keycode==Input.Keys.BACK){
            if(!game.isNetworkReady()){
                ExitDialog dialog  = new ExitDialog(game);
                dialog.showCentered(stage);
            } else{
                game.showAchievements();
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        frameCount++;
        Gdx.gl.glClearColor(game.white.r, game.white.g, game.white.b, game.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // render draws into game.spriteBatch without calling begin, so the caller must already
        // have begun it. Ending the batch before the stage draws and beginning it again afterwards
        // leaves it open, as it was received.
        game.spriteBatch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);

        // The draw order sets the layering: the background circle first, then the title and the
        // buttons over it.
        circleSprite.draw(game.spriteBatch);
        title.draw(game.spriteBatch);
        singlePlayerSprite.draw(game.spriteBatch);
        multiplayerSprite.draw(game.spriteBatch);

        stripSprite.draw(game.spriteBatch);
        shareSprite.draw(game.spriteBatch);
        leaderboardSprite.draw(game.spriteBatch);
        // Each frame draws one sprite from each overlapping pair, ads removed or not and music on
        // or off, chosen from the game's current state.
        rateSprite.draw(game.spriteBatch);

        (game.areAdsRemoved()?noAdsDisabledSprite:noAdsSprite).draw(game.spriteBatch);
        onlineSprite.draw(game.spriteBatch);

        (game.isMusicOn()?musicOnSprite:musicOffSprite).draw(game.spriteBatch);

        if(adView!=null) adView.draw(game.spriteBatch);

        // The stage uses its own batch, so the shared batch is closed around stage drawing
        game.spriteBatch.end();

        // act advances stage actions, such as dialog animations, before draw renders them with the
        // same camera.
        stage.act();
        stage.draw();

        game.spriteBatch.begin();

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {

        // Clearing the stage removes any dialog left on it from the last time this screen was
        // shown.
        stage.clear();
        // The stage is offered each event first, and this screen receives the event when the stage
        // does not handle it.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // With the title at x 135, single player is placed at x 85 and multiplayer at x 405, both
        // at y 600; online goes to x 255, y 340.
        title.setPosition(135, 955+20);
        singlePlayerSprite.setPosition(title.getX()-50 ,600);
        multiplayerSprite.setPosition(singlePlayerSprite.getX()+320, 600);

        circleSprite.setPosition(0, 0);

        onlineSprite.setPosition(title.getX()+120,340);

        if(Gdx.app.getType() != Application.ApplicationType.WebGL) {

            adView = new ShadowSprite(game.uiSkin.getSprite("adBg"), game.uiSkin.getSprite("adFrame"));
            // Centers the ad panel in the 720-unit width at y 860, then starts its bounce through
            // game.actionManager.
            adView.setPosition(720 / 2f - adView.getWidth()/2, 860);
            adView.animateBounce(0.2f,game.actionManager);

        }

        stripSprite.setPosition(0, 140);

        // The bottom row sits 25 units above the strip at y 140, so rowY is 165. Each icon starts
        // 50 units after the previous icon's right edge, beginning at x 20.
        float rowY = stripSprite.getY()+25;
        rateSprite.setPosition(20, rowY);
        // Music on and off share one slot, as do the two no-ads sprites, so whichever one render
        // picks appears in the same place.
        musicOnSprite.setPosition(rateSprite.getX()+rateSprite.getWidth()+50, rowY);
        musicOffSprite.setPosition(rateSprite.getX()+rateSprite.getWidth()+50, rowY);
        leaderboardSprite.setPosition(musicOnSprite.getX()+musicOnSprite.getWidth()+50, rowY);
        shareSprite.setPosition(leaderboardSprite.getX()+leaderboardSprite.getWidth()+50, rowY);
        noAdsSprite.setPosition(shareSprite.getX()+shareSprite.getWidth()+50, rowY);
        noAdsDisabledSprite.setPosition(shareSprite.getX()+shareSprite.getWidth()+50, rowY);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // unproject maps window pixels, with y pointing down, into the camera's world coordinates
        // that the sprite positions use.
        Vector3 touch = new Vector3();
        touch.set(screenX,screenY,0);
        game.camera.unproject(touch);

        // The ad branch needs both adView and game.getLogoSprite() to be non-null. Ad and single
        // player form one if/else, online is tested on its own, and the remaining buttons form a
        // second chain, so a point inside overlapping rectangles can trigger more than one action.
        if(adView!=null && game.getLogoSprite()!=null && adView.getBoundingRectangle().contains(touch.x,touch.y)) {
            AudioManager.playSelect();
            game.sendSetting("NATIVE_AD_ICON_CLICKED_HOME_SCREEN", true);
            game.hideBannerAd();
        } else if(singlePlayerSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            // Starting the game is deferred into the callback given to animateSprite instead of
            // running when the tap happens.
            game.animateSprite(singlePlayerSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    startGame(0);
                }
            });
        }

        if(onlineSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            game.animateSprite(onlineSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    startGame(1);
                }
            });
        }

        if(multiplayerSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            game.animateSprite(this.multiplayerSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    startGame(2);
                }
            });
        } else if(musicOnSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            AudioManager.playSelect();
            // Both music sprites are animated because they share a slot; only the off sprite's
            // callback carries the toggle.
            game.animateSprite(this.musicOnSprite,null);
            game.animateSprite(this.musicOffSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    // Saves the inverted setting and reads it back to choose between play and
                    // pause; going from on to off, for example, pauses the background music.
                    game.saveMusic(!game.isMusicOn());

                    game.sendSetting("CLICKED_ON_MUSIC_SPLASHSCREEN", true);

                    if(game.isMusicOn())
                        AudioManager.playBgMusic();
                    else
                        AudioManager.pauseBgMusic();
                }
            });

        }else if(noAdsSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            game.animateSprite(noAdsSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // Reads IS_ADS_REMOVED straight from prefs, defaulting to false, and calls
                    // hideDialog only when ads have not been removed.
                    if(!game.prefs.getBoolean("IS_ADS_REMOVED", false)){
                        game.hideDialog();
                    }
                    game.sendSetting("CLICKED_ON_NOADS_SPLASHSCREEN", true);
                }
            });

        } else if(rateSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            game.animateSprite(this.rateSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    AudioManager.playSelect();
                    game.sendSetting("CLICKED_ON_RATE_SPLASHSCREEN", true);
                    openRatePage();
                }
            });
        }else if(shareSprite.getBoundingRectangle().contains(touch.x,touch.y)){
            game.animateSprite(shareSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    game.showWaiting();
                    AudioManager.playSelect();

                    game.sendSetting("CLICKED_ON_SHARE_SPLASHSCREEN", true);
                }
            });

        } else if(leaderboardSprite.getBoundingRectangle().contains(touch.x,touch.y)){

            game.animateSprite(leaderboardSprite, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    game.showBannerAd();
                    AudioManager.playSelect();
                    game.sendSetting("CLICKED_ON_LEADERBOARD_SPLASHSCREEN", true);
                }
            });

        } else {
            // A tap that misses every button in the second chain returns here. The other paths
            // reach the final return, which also gives false, so touchUp never reports a tap as
            // handled.
            return false;
        }

        return false;

    }
}
