/*
 * Root libGDX game that owns the shared renderer, camera, sprite batch, tween manager,
 * preferences, fonts and colours, and turns screen requests into platform actions. Platform
 * features such as ads, dialogs, progress, toasts and network messages go through an optional
 * PlatformCallback. With no callback, most of those calls do nothing, and a few fall back to
 * libGDX. create() must run before anything that touches prefs, because it loads them, sets up the
 * camera and starts the LoadingScreen. For online play, the send methods turn command maps into
 * JSON through sendMessage, and receiveMessage decodes the replies to update playScreen and the
 * static Board.
 */
package com.renreto.dotsnbox;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.board.Edge;
import com.renreto.dotsnbox.board.PositionedSprite;
import com.renreto.dotsnbox.dialog.Dialog;
import com.renreto.dotsnbox.dialog2.ModalDialog;
import com.renreto.dotsnbox.menu.GameScreen;
import com.renreto.dotsnbox.menu.LoadingScreen;
import com.renreto.dotsnbox.menu.MainMenuScreen;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.o.AssetFiles;
import com.renreto.dotsnbox.o.FontHelper;
import com.renreto.dotsnbox.o.RectangleSerializer;
import com.renreto.dotsnbox.o.SpriteSerializer;

import java.util.HashMap;

public class DotsGame extends Game {
    /**
     * Released in dispose() together with everything it loaded.
     */
    public AssetManager assets = new AssetManager();

    public String version = "0.0.0.0";
    public ShapeRenderer shapeRenderer;

    /**
     * Null until create(); of the preference methods, only isAdsRemoved and setAdsRemoved check
     * for null.
     */
    public Preferences prefs;

    public MainMenuScreen menuScreen;

    public OrthographicCamera camera;
    public GameScreen playScreen;
    /**
     * Advanced by the frame delta in render(); timelines from animateSprite run on it.
     */
    public TweenManager actionManager = new TweenManager();

    public Skin uiSkin;
    public BitmapFont messageFont;
    /**
     * May be null; each forwarding method checks it before use.
     */
    private PlatformCallback callback;
    public BitmapFont labelFont, buttonFont;
    public BitmapFont scoreFont, headerFont;
    public BitmapFont titleFont, textFont;
    public BitmapFont countFont, footerFont;

    public BitmapFont hintFont, defaultFont, statusFont;
    public Color lightGray = Color.valueOf("d9d9d9"), yellow = Color.valueOf("fcef5b");
    public Color paleGray = Color.valueOf("e6e6e6"), white = Color.valueOf("ffffff");
    public Color blue = Color.valueOf("2276be"), offWhite=Color.valueOf("f2f2f2");
    public BitmapFont dialogFont;
    public BitmapFont playerLabelFont;
    /**
     * Created in create() and begun and ended once per frame in render(), so screens and
     * FontHelper draw into an already begun batch.
     */
    public SpriteBatch spriteBatch;

    public DotsGame(PlatformCallback platformCallback) {
        this.callback = platformCallback;
    }

    public void closeGame() {
        // Prefers the platform's own exit path; without a callback, it asks libGDX to exit.
        if (callback != null)
            callback.exitApp();
        else
            Gdx.app.exit();
    }

    public void saveLastName(String name) {
        // flush() writes the change to storage at once.
        prefs.putString("LAST_SAVED_NAME", name).flush();

    }

    public String getLastSavedName() {
        return prefs.getString("LAST_SAVED_NAME", "");
    }

    public void saveIntPreference(int pref, int value) {
        // The int is turned into its decimal string key, so pref 3 is stored under "3"; reads
        // default to 0.
        prefs.putInteger("" + pref, value).flush();
    }

    public int getIntPreference(int pref) {
        return prefs.getInteger("" + pref, 0);
    }

    public Sprite getLogoSprite() {
        if (callback != null)
            return callback.getLogoSprite();
        return null;
    }

    public void showAlert(String title, String message) {

        if (callback != null)
            callback.showDialog(title, message);
    }

    private static final String KEY_IS_ADS_REMOVED = "IS_ADS_REMOVED";

    /**
     * When the key is missing, it first stores false, so later calls find the key; the result is
     * false in that case.
     */
    public boolean isAdsRemoved() {
        if (prefs != null && prefs.contains(KEY_IS_ADS_REMOVED)) {
            return prefs.getBoolean(KEY_IS_ADS_REMOVED);
        } else {
            setAdsRemoved(false);
        }
        return false;
    }

    public void showMainMenu() {
        if (callback != null)
            callback.showMenu();

    }

    public void saveMusic(boolean on) {
        prefs.putBoolean("music", on).flush();
    }

    public void setAdsRemoved(boolean isAdsRemoved) {
        if (prefs != null) {
            prefs.putBoolean(KEY_IS_ADS_REMOVED, isAdsRemoved);

            prefs.flush();
        }
    }

    public boolean areAdsRemoved() {
        // Unlike isAdsRemoved, this only reads, with a default of false, and needs prefs to be
        // non-null.
        return prefs.getBoolean(KEY_IS_ADS_REMOVED, false);
    }

    /**
     * Turning sound on hides the banner, and turning it off shows it.
     */
    public void setSoundOn(boolean on) {
        // The sound flag is stored under the "status" key, which isSoundOn reads with a default of
        // true.
        prefs.putBoolean("status", on).flush();
        if (callback != null)
            callback.setBannerVisible(!on);
    }

    public boolean isMusicOn() {
        // Music is on by default until saveMusic stores a value.
        return prefs.getBoolean("music", true);
    }

    public boolean isSoundOn() {
        return prefs.getBoolean("status", true);
    }

    public void sendMove(final int row, final int col, final String align, final String next_player) {

        try {


            HashMap<String, Object> gameMap = new HashMap<String, Object>();
            gameMap.put("command", "domove");

            gameMap.put("R", row);
            gameMap.put("C", col);
            gameMap.put("align", align);
            gameMap.put("next_player", next_player);
            sendMessage(new Json().toJson(gameMap));

        } catch (Exception e) {

        }
    }

    public void sendMessage(String json) {
        // Without a callback, the message is dropped.
        if (callback != null) {
            callback.sendJson(json);
        }
    }

    /** Asks the online service for an opponent who chose the same grid. */
    public void findOpponent(String playerName) {
        HashMap<String, Object> gameMap = new HashMap<String, Object>();
        gameMap.put("command", "find_opponent");
        // A null name is sent as an empty string; the grid size comes from GameScreen's static
        // fields at the moment of the call.
        gameMap.put("player_name", playerName == null ? "" : playerName);
        gameMap.put("grid_width", GameScreen.gridWidth);
        gameMap.put("grid_height", GameScreen.gridHeight);
        sendMessage(new Json().toJson(gameMap));
    }

    public void sendOpponentName(final String playerName) {
        try {


            HashMap<String, Object> gameMap = new HashMap<String, Object>();
            gameMap.put("command", "opponent-name");

            gameMap.put("player_name", playerName);
            sendMessage(new Json().toJson(gameMap));

        } catch (Exception e) {

        }

    }

    public void sendRematchRequest(final String player_id, final String opponentId) {
        // The message text is built from the id, for example "p7 wants a rematch". The receiver
        // shows it in askRestart.
        try {


            HashMap<String, Object> gameMap = new HashMap<String, Object>();
            gameMap.put("command", "rematch_request");

            gameMap.put("requester_player_id", player_id);
            gameMap.put("player_id_asked", opponentId);
            gameMap.put("message", player_id + " wants a rematch");
            sendMessage(new Json().toJson(gameMap));

        } catch (Exception e) {

        }

    }

    public void sendRestartRequest(final String player_id, final String opponentId) {
        try {


            HashMap<String, Object> gameMap = new HashMap<String, Object>();
            // This command string has to match the one receiveMessage checks, which is spelled the
            // same way.
            gameMap.put("command", "resart_game");

            gameMap.put("requester_player_id", player_id);
            gameMap.put("player_id_asked", opponentId);

            gameMap.put("message", player_id + " wants to restart");

            sendMessage(new Json().toJson(gameMap));

        } catch (Exception e) {

        }

    }

    public void setVersion(String version) {
        this.version = version;

    }

    public void showWaiting() {
        // This does the same as showLoader. hideWaiting calls hideProgress, while hideLoader calls
        // the callback's hideLoader.
        if (callback != null)
            callback.showProgress();
    }

    public void hideWaiting() {
        if (callback != null)
            callback.hideProgress();
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("dot");

        shapeRenderer = new ShapeRenderer();

        camera = new OrthographicCamera();

        camera.setToOrtho(false, 720f, 1280f);
        camera.update();

        Gdx.input.setCatchBackKey(true);

        Tween.registerAccessor(Sprite.class, new SpriteSerializer());
        Tween.registerAccessor(Rectangle.class, new RectangleSerializer());
        setScreen(new LoadingScreen(this));
        spriteBatch = new SpriteBatch();

    }

    public void fadeInOut(final Actor actor, final Runnable onComplete) {
        // Alpha goes to 0.5 over 0.2 s and back to 1 over 0.2 s, then onComplete runs if given, so
        // the whole pulse takes 0.4 s.
        SequenceAction alphaAction = Actions.sequence(Actions.alpha(.5f, .2f), Actions.alpha(1f, .2f)
        );
        if (onComplete != null)
            alphaAction.addAction(Actions.run(onComplete));
        actor.addAction(alphaAction);
    }

    public void animateSprite(Sprite sprite, TweenCallback listener) {
        // Both 0.2 s tweens run in parallel. repeatYoyo(1, 0) plays them once more in reverse with
        // no delay, so the sprite ends at its start values after 0.4 s, and listener is then
        // called on completion.
        Timeline timeline = Timeline.createParallel();


        Tween scale = Tween.to(sprite, 3, .2f);
        scale.target(.9f, .9f);

        timeline.push(scale);

        Tween alpha = Tween.to(sprite, 5, .2f);
        alpha.target(.5f);

        timeline.push(alpha);


        timeline.repeatYoyo(1, 0);
        timeline.setCallback(listener);
        timeline.start(actionManager);


    }

    public void showLoader() {
        if (callback != null)
            callback.showProgress();
    }

    public void showLoginPrompt() {
        if (callback != null)
            callback.showLogin();
    }

    public void showAchievements() {
        if (callback != null)
            callback.showAchievements();
    }

    public void showInterstitialAd() {
        if (callback != null)
            callback.showInterstitial();
    }

    public void showBannerAd() {
        if (callback != null)
            callback.showBannerAd();
    }

    public void hideLoader() {
        if (callback != null)
            callback.hideLoader();
    }

    public void hideBannerAd() {
        if (callback != null)
            callback.hideBannerAd();
    }


    /**
     * Builds the rating dialog from skin drawables, with the callback as its listener and 4 as the
     * minimum rating passed to the builder. It is shown only when a MainMenuScreen or GameScreen
     * is current, using the menuScreen or playScreen field, so that field must refer to the
     * displayed screen; on any other screen it returns without showing.
     */
    public void showRateUsDialog() {


        Dialog.RatingDialogBuilder mDialog = new Dialog.RatingDialogBuilder("Dots & Boxes", "com.renreto.dotsnbox");
        mDialog.setTitleColored("Rate us", textFont, blue);
        mDialog.setBackground(uiSkin.getDrawable("mode-box"));
        mDialog.setLeftImage(uiSkin.getDrawable("rate/confirm"));
        mDialog.setCenterDrawable(uiSkin.getDrawable("rate/later"));
        mDialog.setListener(callback);

        mDialog.setMinimumRating(4);
        mDialog.setPanelImage(uiSkin.getDrawable("rate/feedback"));
        mDialog.setMessageText(null);
        mDialog.setTitleText(null);
        mDialog.setLeftContent(uiSkin.getDrawable("rate/yes"));
        mDialog.setRightContent(uiSkin.getDrawable("rate/no"));

        Stage stage=null;

        if (getScreen() instanceof MainMenuScreen)
            stage = menuScreen.getStage();
        else if (getScreen() instanceof GameScreen)
            stage = playScreen.stage;
        else return;
        
        mDialog.show(stage);

    }

    public void hideDialog() {
        if (callback != null)
            callback.hideRateDialog();

    }

    @Override
    public void dispose() {

        if (uiSkin != null)
            uiSkin.dispose();
        if (titleFont != null)
            titleFont.dispose();
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
        }
        if (spriteBatch != null)
            spriteBatch.dispose();
        assets.dispose();
        playScreen = null;
        menuScreen = null;

        AssetFiles.clearLocalAssets();

    }

    public void showToast(String text) {
        // Without a platform, the text goes to FontHelper with 1000L, and render() draws it on top
        // of each frame.
        if (callback != null)
            callback.showToast(text);
        else
            FontHelper.makeText(text, 1000L).show();
    }

    public boolean isNetworkReady() {
        if (callback != null)
            return callback.isNetworkReady();

        return false;
    }

    @Override
    public void render() {

        actionManager.update(Gdx.graphics.getDeltaTime());
        spriteBatch.begin();
        super.render();
        FontHelper.draw(spriteBatch);
        spriteBatch.end();
    }

    public void drawDimmedRect(SpriteBatch batch, float x, float y, float width, float height) {
        // Fixed 0.7 alpha over black.
        drawAlphaRect(batch, x, y, width, height, .7f);
    }

    public void drawAlphaRect(SpriteBatch batch, float x, float y, float width, float height, float alpha) {

        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.getColor().a = alpha;
        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();
        batch.begin();
    }

    public void showLeaderboard() {
        if (callback != null)
            callback.showLeaderboard();


    }

    public void showRestartDialog() {
        if (callback != null) {
            callback.showRestartDialog();
        }

    }

    public interface SuccessCallback {
        void onSuccess(String message);

    }

    public void promptRate() {
        // Only delegates to showRateUsDialog.
        showRateUsDialog();


    }

    public void showScores() {
        if (callback != null)
            callback.showScores();

    }

    public void sendTimedEvent(int gameIndex, long count) {
        if (callback != null)
            callback.sendTimedEventUi(gameIndex, count);

    }

    public void notifyOpponentLeft() {
        // The "opponent" field carries the text the other device shows as a toast in its
        // leave_onlineGame branch.
        try {


            HashMap<String, Object> gameMap = new HashMap<String, Object>();

            gameMap.put("command", "leave_onlineGame");
            gameMap.put("opponent", "Your Opponent has left the Game");
            sendMessage(new Json().toJson(gameMap));

        } catch (Exception e) {
        }
    }

    /**
     * Applies one message from the online service; the platform hands it to the render thread. The
     * messages are read as Json writes them. A pairing sets the play screen's online fields and
     * shows it; the opponent's move goes through Board's own methods with the opponent's colour,
     * and the turn passes to next_player.
     */
    public void receiveMessage(String message) {
        // Keys are looked up by the names the send methods use. String.valueOf turns a missing
        // command into "null", which matches no branch.
        HashMap<?, ?> json = new Json().fromJson(HashMap.class, message);
        String command = String.valueOf(json.get("command"));
        if (command.equals("paired")) {
            // playScreen must already exist; the opponent name is also kept in GameScreen's static
            // field.
            playScreen.localPlayerId = (String) json.get("player_id");
            playScreen.remotePlayerId = (String) json.get("opponent_id");
            playScreen.remotePlayerName = GameScreen.onlineOpponentName = (String) json.get("opponent_name");
            playScreen.currentTurnId = (String) json.get("first_turn");
            playScreen.onlineMoveSent = false;
            playScreen.setStatus("Opponent found");
            setScreen(playScreen);
        } else if (command.equals("domove")) {
            int row = (Integer) json.get("R"), col = (Integer) json.get("C");
            PositionedSprite[][] cells = Board.cells;
            // A vertical side joins cells[row][col] and cells[row+1][col], for example R=2, C=3
            // joins (2,3) and (3,3). A horizontal side joins cells[row][col-1] and
            // cells[row][col], so col must be at least 1.
            if ("vertical".equals(json.get("align"))) {
                Board.lines.add(new Edge(cells[row][col].x, cells[row][col].y, cells[row + 1][col].x, cells[row + 1][col].y, GameScreen.player2Color, GameScreen.player1Stick));
                Board.placeVerticalSide(row, col, GameScreen.player2Color);
            } else {
                Board.lines.add(new Edge(cells[row][col - 1].x, cells[row][col - 1].y, cells[row][col].x, cells[row][col].y, GameScreen.player2Color, GameScreen.player1Stick));
                Board.placeHorizontalSide(row, col, GameScreen.player2Color);
            }
            AudioManager.playControl();
            // After the opponent's move, control passes to next_player, and onlineMoveSent is
            // reset so a local move can be sent again.
            playScreen.currentTurnId = (String) json.get("next_player");
            playScreen.onlineMoveSent = false;
        } else if (command.equals("opponent-name")) {
            playScreen.remotePlayerName = GameScreen.onlineOpponentName = (String) json.get("player_name");
        } else if (command.equals("rematch_request") || command.equals("resart_game")) {
            // An accepted reply answers this player's own request and restarts at once; any other
            // message is the opponent's request and goes to askRestart with the same command.
            if (Boolean.TRUE.equals(json.get("accepted")))
                restartOnlineGame();
            else
                askRestart((String) json.get("message"), command);
        } else if (command.equals("leave_onlineGame")) {
            showToast((String) json.get("opponent"));
            // The board lines are cleared before returning to the menu, so the next game starts
            // empty.
            GameScreen.board.clearLines();
            setScreen(menuScreen);
        }
    }

    private void restartOnlineGame() {
        // This only resets local state: the board lines, the START state and the move-sent flag.
        GameScreen.board.clearLines();
        playScreen.state = GameScreen.GameState.START;
        playScreen.onlineMoveSent = false;
    }

    /** Asks the player about the opponent's request; yes restarts here and tells the opponent. */
    private void askRestart(String text, final String command) {
        // The box is centred at (360, 640), the middle of the 720 by 1280 camera. The label is 80
        // narrower than the box, and the yes and no buttons sit 30 in from each side and 50 above
        // the bottom.
        final ModalDialog dialog = new ModalDialog(dialogFont, Color.WHITE);
        Image box = new Image(uiSkin.getDrawable("mode-box"));
        box.setPosition(360, 640, Align.center);
        dialog.addActor(box);
        Label label = new Label(text, new Label.LabelStyle(hintFont, blue));
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(box.getWidth() - 80);
        label.setPosition(360, box.getTop() - 150, Align.center);
        dialog.addActor(label);
        Image yes = new Image(uiSkin.getDrawable("yes_exit"));
        yes.setPosition(box.getX() + 30, box.getY() + 50);
        dialog.addActor(yes);
        yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                restartOnlineGame();
                HashMap<String, Object> reply = new HashMap<String, Object>();
                // Sends the same command back with accepted=true, which sends the other device
                // into the restart branch of receiveMessage.
                reply.put("command", command);
                reply.put("accepted", true);
                sendMessage(new Json().toJson(reply));
            }
        });
        Image no = new Image(uiSkin.getDrawable("no_exit"));
        no.setPosition(box.getRight() - 30 - no.getWidth(), box.getY() + 50);
        dialog.addActor(no);
        no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
            }
        });
        dialog.showCentered(playScreen.stage);
    }

    public void sendSetting(String key, boolean value) {
        // Like the other show and send forwarders below, this does nothing without a callback.
        if (callback != null)
            callback.sendSettingUi(key, value);

    }

    public void showErrorDialog() {
        if (callback != null)
            callback.showErrorDialog();

    }

    public void showPromo() {
        if (callback != null)
            callback.showPromo();
    }
}
