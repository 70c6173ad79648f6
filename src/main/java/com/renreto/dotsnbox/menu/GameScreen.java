/*
 * Runs one dots-and-boxes match as a libGDX Screen and InputProcessor. Each frame, render draws
 * the header, the player names, the scores, the turn arrows and the static Board, then branches on
 * the GameState field to run play, the pause overlay or the game-over overlay. Input reaches this
 * class through an InputMultiplexer built in show. The multiplexer asks the stage first, then a
 * gesture detector, then this screen, and touchUp turns a touch into a board move or a button
 * action depending on the same state. Mode and turn flags are static and outlive a match, so show
 * resets the turn flags before each one. Button actions run inside the TweenCallback handed to
 * game.animateSprite, not directly in the touch handler.
 */
package com.renreto.dotsnbox.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.dialog2.GuideDialog;
import com.renreto.dotsnbox.o.FontConfig;
import com.renreto.dotsnbox.o.ShadowSprite;

/**
 * Game screen: draws the board, player names, scores and buttons,
 * and shows the pause and game-over overlays.
 */

public class GameScreen implements Screen, InputProcessor {


    /**
     * Music toggle icons. Both sit at the same spot set in show, and render picks one of them from
     * game.isMusicOn.
     */
    private final Sprite musicOffSprite;
    private final Sprite musicOnSprite;
    public DotsGame game;
    public Sprite volumeOnSprite;
    /**
     * Set to true in touchUp before the touch goes to board.handleTouch, and set back to false if
     * that call returns false. While it is true, touchDown and touchDragged start no preview and
     * drawTurnMarker skips the YOUR TURN text.
     */
    public boolean onlineMoveSent;
    /**
     * Reused by every touch handler: screen coordinates are written into it and unprojected
     * through game.camera into the 720 by 1280 world used for all drawing and hit tests, so its
     * value is overwritten on each event.
     */
    Vector3 touchPoint = new Vector3();
    /**
     * A fling clears dragging, so render stops drawing the preview line. It then returns the
     * adapter's default result.
     */
    GestureDetector.GestureAdapter flingListener = new GestureDetector.GestureAdapter() {
        @Override
        public boolean fling(float velocityX, float velocityY, int button) {

            dragging=false;
            return super.fling(velocityX, velocityY, button);

        }
    };
    public Sprite volumeOffSprite;
    public Sprite pauseSprite;
    public Sprite restartSprite;
    public Sprite rateUsSprite;
    public Sprite moreAppsSprite;
    /**
     * Hosts dialogs such as GuideDialog. It is drawn after everything else in render and is the
     * first processor in the input multiplexer, so an open dialog sees touches before the board
     * does.
     */
    public Stage stage;
    public Sprite resumeSprite;
    public Sprite restartPauseSprite;
    public Sprite homeSprite;
    public Sprite pauseTitleSprite;
    public Sprite pinkBarSprite;
    public Sprite orangeBarSprite;
    public Sprite blueBarSprite;
    public Sprite redBarSprite;
    public Sprite versusSprite;
    public Sprite circleSprite;
    /**
     * Key for the win counter that is read, incremented and saved through game.getIntPreference
     * and game.saveIntPreference when a game ends, then passed to game.sendTimedEvent.
     */
    public int gameIndex;
    public boolean online;
    public String localPlayerName;
    public boolean onlineHost;
    public String localPlayerId;
    public String remotePlayerId;
    public String remotePlayerName;
    public boolean inviteSent;
    public String statusText;
    public Sprite arrowSprite;
    public Sprite arrow2Sprite;
    /**
     * Compared with localPlayerId to decide whose turn it is online. While it is null, no turn
     * marker is drawn and no local move is accepted.
     */
    public String currentTurnId;
    /**
     * START is active play, PAUSE shows the pause overlay, and GAME_OVER shows the result overlay.
     * render and touchUp both switch on this value.
     */
    public GameState state;
    /**
     * Created in show only when the app is not running on WebGL, so render and touchUp check it
     * for null before use.
     */
    private ShadowSprite nativeAd;
    /**
     * Time in milliseconds at which state became GAME_OVER. drawGameOver counts the offline auto
     * restart down from it.
     */
    private long gameOverTime;
    private int androidStreak;

    /**
     * Set when two losses at champion level drop the android to expert. The next loss at expert
     * uses it to restore champion.
     */
    boolean streakReset;
    private boolean dragging;
    /**
     * When true, the next touchUp only clears it and reports the event as handled, with no move
     * and no button action.
     */
    boolean touchConsumed;
    /**
     * These mode and turn flags are static and keep their values between matches. show resets only
     * the turn flags, based on whichever mode flag is set.
     */
    public static boolean twoPlayerMode;
    public static boolean vsAndroid;
    public static boolean player2Turn;
    public static boolean player1Turn;
    public static boolean androidTurn;
    public static boolean enabled = true;
    public static boolean fastAndroid;
    /**
     * The board shared by every GameScreen instance. It is drawn, counted and cleared from here,
     * and the game-over logic reads its static box counts.
     */
    public static   Board board;

    public static Color player2Color;
    public static Color player1Color;
    public static Sprite player1Stick;
    public static Sprite player2Stick;
    /**
     * Frame counter used for two things: pacing the android's moves and delaying game over until
     * the counter reaches a multiple of 20.
     */
    public static int moveCounter;
    /**
     * Display names longer than this are cut to their first 8 characters, for example ABCDEFGHIJ
     * becomes ABCDEFGH.
     */
    public static int nameLimit = 8;
    public static int shortLimit = 7;
    public static int pauseLimit = 100;
    /**
     * Value 1 selects the bl160 and red160 sticks, the red and blue bars and drawLineSpritesAlt.
     * Any other value selects the pink and yellow sticks, the pink and orange bars and
     * drawLineSprites.
     */
    public static int colorScheme = 1;
    public static int gridWidth;
    public static int gridHeight;
    public static int cellSize;
    public static String player2Name;
    public static char firstChar;
    public static char secondChar;
    public static String onlinePlayerName="";
    public static String onlineOpponentName="";

    /**
     * singlePlayerName labels the user in vsAndroid games. firstPlayerName and player2Name label
     * two-player games, and the constructor blanks those two.
     */
    public static String singlePlayerName;
    public static String firstPlayerName;

    /**
     * game.uiSkin must already be loaded, because every sprite is fetched from it here. Sticks are
     * built from the colorScheme value current at construction, so a later change of scheme needs
     * another setupSticks call. Sprite positions are set in show, not here. The stage uses a
     * stretch viewport of 720 by 1280 on game.camera, matching the coordinates used for drawing
     * and hit testing.
     */
    public GameScreen(final DotsGame game) {


        if (twoPlayerMode) {
            player1Turn = true;
            player2Turn = false;
        }

        // Player 1 always opens the match. show sets the turn flags again for the selected mode.
        player1Turn = true;
        androidTurn = false;

        this.game = game;
        musicOffSprite = game.uiSkin.getSprite("music_off");
        musicOnSprite = game.uiSkin.getSprite("music_on");
        volumeOnSprite = game.uiSkin.getSprite("volon2");
        volumeOffSprite = game.uiSkin.getSprite("VolumeGamePlay2");
        pauseSprite = game.uiSkin.getSprite("PauseGamePLay");
        restartSprite = new Sprite(game.uiSkin.getSprite("restart2"));

        rateUsSprite = game.uiSkin.getSprite("rate-us");
        // Anonymous Sprite subclass that overlays an ad.png badge on the more-apps button. The
        // instance initializer loads the badge texture once, when the button is built.
        moreAppsSprite = new Sprite(game.uiSkin.getSprite("more-apps")) {
            Texture adTexture;


            {
                Texture adTexture = new Texture(Gdx.files.internal("ad.png"));
                FontConfig.prepareTexture(adTexture);
                this.adTexture = adTexture;
            }

            @Override
            public void draw(Batch batch) {

                // The button is drawn first and the badge second, so the badge lies on top. The
                // badge is inset 13 units from the button's right and top edges.
                super.draw(batch);
                // "ad" badge in the top right corner of the button
                batch.draw(adTexture, getX() + getWidth() - adTexture.getWidth() - 13, getY() + getHeight() - adTexture.getHeight() - 13);


            }
        };
        resumeSprite = game.uiSkin.getSprite("resume");
        restartPauseSprite = new Sprite(game.uiSkin.getSprite("restart-2"));
        homeSprite = game.uiSkin.getSprite("home (2)");
        pauseTitleSprite = game.uiSkin.getSprite("pause");
        pinkBarSprite=game.uiSkin.getSprite("pink-bar");
        orangeBarSprite=game.uiSkin.getSprite("orange-bar");
        blueBarSprite=game.uiSkin.getSprite("blue-bar");
        redBarSprite=game.uiSkin.getSprite("red-bar");
        versusSprite=game.uiSkin.getSprite("vs");
        circleSprite=game.uiSkin.getSprite("circle-game-play");
        player2Name = "";
        firstPlayerName = "";

        setupSticks(colorScheme, 90, 26);

        arrowSprite = game.uiSkin.getSprite("arrow");
        arrow2Sprite = game.uiSkin.getSprite("arrow 2");
        state = GameState.START;

        stage = new Stage(new ScalingViewport(Scaling.stretch, 720, 1280, game.camera));
    }

    /**
     * Online only. On the local player's turn it draws arrowSprite and a centered YOUR TURN across
     * the full 720 width. Otherwise it draws arrow2Sprite and the opponent's trimmed name followed
     * by TURN. Everything is drawn through game.spriteBatch. remotePlayerName must be non-null
     * whenever currentTurnId is set to someone other than the local player.
     */
    private void drawTurnMarker(SpriteBatch batch) {

        if (currentTurnId != null) {
            if (currentTurnId.equals(localPlayerId)) {

                if (!onlineMoveSent) {
                    arrowSprite.draw(game.spriteBatch);

                    game.dialogFont.draw(game.spriteBatch,"YOUR TURN",0,1050,720,Align.center,false);
                } else {
                    System.out.println("turnMarker_online " + onlineMoveSent);
                }
            } else {
                arrow2Sprite.draw(game.spriteBatch);
                String name = (remotePlayerName.length() > nameLimit) ? remotePlayerName.substring(0, nameLimit) : remotePlayerName;


                game.dialogFont.draw(game.spriteBatch,name.toUpperCase()+" TURN",0,1050,720,Align.center,false);

            }
        }


    }
    /**
     * Dims the area from y 0 to 1010 and leaves the header bar and name area above it visible. The
     * result line comes from comparing Board.player1Boxes with Board.player2Boxes in three
     * separate tests, and exactly one of them matches. The restart button, rate button and
     * more-apps button follow, and offline games also get the auto-restart countdown.
     */
    private void drawGameOver() {

        game.drawDimmedRect(game.spriteBatch, 0, 0, 720, 1010);

        game.textFont.setColor(Color.WHITE);
        if (vsAndroid) {

            if (Board.player1Boxes > Board.player2Boxes) {


                // Inside this branch vsAndroid is true, so the text is YOU WON! whichever arm
                // runs. Likewise ANDROID WON! is shown below.
                if (singlePlayerName==null||firstPlayerName == null || firstPlayerName.length() == 0) {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "YOU WON!" : "PLAYER 1 WON!"), 0, 880, 720, Align.center, true);
                } else {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "YOU WON!" : firstPlayerName + " WON"), 0, 880, 720, Align.center, true);

                }

            }

            if (Board.player1Boxes < Board.player2Boxes) {
                if (player2Name == null || player2Name.length() == 0) {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "ANDROID WON!" : "PLAYER 2 WON!"), 0, 880, 720, Align.center, true);
                } else {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "ANDROID WON!" : player2Name + " WON"), 0, 880, 720, Align.center, true);
                }

            }

            if (Board.player1Boxes == Board.player2Boxes) {

                game.textFont.draw(game.spriteBatch, "DRAW", 0, 880, 720, Align.center, true);
            }
        } else {
            // Here vsAndroid is false, so the ternaries pick the player names. A non-empty
            // firstPlayerName such as Sam gives Sam WON, and an empty one gives PLAYER 1 WON!.
            if (twoPlayerMode) {

                if (Board.player1Boxes > Board.player2Boxes) {


                    if (firstPlayerName == null || firstPlayerName.length() == 0) {
                        game.textFont.draw(game.spriteBatch, (vsAndroid ? "YOU WON!" : "PLAYER 1 WON!"), 0, 880, 720, Align.center, true);
                    } else {
                        game.textFont.draw(game.spriteBatch, (vsAndroid ? "YOU WON!" : firstPlayerName + " WON"), 0, 880, 720, Align.center, true);

                    }

                }

                if (Board.player1Boxes < Board.player2Boxes) {
                if (player2Name == null || player2Name.length() == 0) {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "ANDROID WON!" : "PLAYER 2 WON!"), 0, 880, 720, Align.center, true);
                } else {
                    game.textFont.draw(game.spriteBatch, (vsAndroid ? "ANDROID WON!" : player2Name + " WON"), 0, 880, 720, Align.center, true);
                }

            }

            if (Board.player1Boxes == Board.player2Boxes) {

                game.textFont.draw(game.spriteBatch, "DRAW", 0, 880, 720, Align.center, true);
            }
            }else if(online){
                if (Board.player1Boxes > Board.player2Boxes) {

                    game.textFont.draw(game.spriteBatch, "YOU WON!", 0, 880, 720, Align.center, true);

                }

                if (Board.player1Boxes < Board.player2Boxes) {
                    String name = (remotePlayerName.length() > nameLimit) ? remotePlayerName.substring(0, nameLimit) : remotePlayerName;


                    game.textFont.draw(game.spriteBatch, name+ " WON", 0, 880, 720, Align.center, true);


                }

                if (Board.player1Boxes == Board.player2Boxes) {

                    game.textFont.draw(game.spriteBatch, "DRAW", 0, 880, 720, Align.center, true);
                }

            }

        }
        // The restart button is always shown. The countdown below runs only offline, because an
        // online replay goes through sendRematchRequest.
        restartSprite.draw(game.spriteBatch);
        if (!online) {
            game.statusFont.setColor(Color.WHITE);

            // The long difference is cast to int and then divided. For example, 3200 ms elapsed
            // gives seconds 3 and finish 2, so the text reads Auto restart in 2 second. Finish 0
            // is still shown, from 5000 to 5999 ms. From 6000 ms on, finish is -1 and the restart
            // branch runs.
            int seconds = (int) (System.currentTimeMillis() - gameOverTime) / 1000;
            final int finish = 5 - seconds;
            if (finish >= 0) {
                game.statusFont.draw(game.spriteBatch, "Auto restart in " + (finish) + " second."

                        , 0, restartSprite.getY() - 7, 720, Align.center, false);


            } else {
                // Has the same effect as tapping restart offline: the board is cleared and play
                // resumes in START on the next frame.
                board.clearLines();
                state = GameState.START;


            }
        }
        rateUsSprite.draw(game.spriteBatch);
        moreAppsSprite.draw(game.spriteBatch);

    }
    /**
     * Dims up to y 1070, which also covers the header bar and its icons. Ending and beginning the
     * batch flushes the buttons drawn so far before the title is added.
     */
    private void drawPauseMenu() {

        game.drawDimmedRect(game.spriteBatch, 0, 0, 720, 1070);
        game.titleFont.setColor(game.yellow);

        restartPauseSprite.draw(game.spriteBatch);
        resumeSprite.draw(game.spriteBatch);
        homeSprite.draw(game.spriteBatch);
        game.spriteBatch.end();
        game.spriteBatch.begin();
        if (state == GameState.PAUSE) {
            pauseTitleSprite.draw(game.spriteBatch);
            homeSprite.draw(game.spriteBatch);
            resumeSprite.draw(game.spriteBatch);
            restartPauseSprite.draw(game.spriteBatch);


        }

    }
    /**
     * Draws names in two slots, each 200 wide: the left slot starts at x 45 and the right at x
     * 460, both at y 1225. A turn line is drawn at y 1050. vsAndroid and two-player modes
     * upper-case the names and draw their own turn text. Online mode draws the names as given and
     * leaves turn text to drawTurnMarker.
     */
    private void drawPlayerNames() {




        if (vsAndroid) {


            // A null or empty name becomes YOU, and a longer name is cut to nameLimit characters.
            String name = (singlePlayerName==null||singlePlayerName.length() == 0) ? "YOU" : ((singlePlayerName.length() > nameLimit) ? singlePlayerName.substring(0, nameLimit) : singlePlayerName);

            game.dialogFont.setColor(Color.WHITE);
            if(name!=null)
            game.dialogFont.draw(game.spriteBatch,name.toUpperCase(),45,1225,200,Align.center,false);
            game.dialogFont.draw(game.spriteBatch,"ANDROID",460,1225,200,Align.center,false);


            if (player1Turn) {
                if (state != GameState.GAME_OVER)
                    game.dialogFont.draw(game.spriteBatch,"YOUR TURN",250,1050);
            } else if (androidTurn) {
                if (state != GameState.GAME_OVER)
                    game.dialogFont.draw(game.spriteBatch,"ANDROID'S TURN",190,1050);

            }



    }

        if (twoPlayerMode) {

            // Missing names fall back to player 1 and player 2, which toUpperCase then turns into
            // PLAYER 1 and PLAYER 2.
            String p1 = (firstPlayerName == null || firstPlayerName.length() == 0) ? "player 1" : ((firstPlayerName.length() > nameLimit) ? firstPlayerName.substring(0, nameLimit) : firstPlayerName);
            game.dialogFont.setColor(Color.WHITE);
            if(p1!=null)
            game.dialogFont.draw(game.spriteBatch,p1.toUpperCase(),45,1225,200,Align.center,false);
            String p2 = (player2Name == null || player2Name.length() == 0 || player2Name.equals("")) ? "player 2" : ((player2Name.length() > nameLimit) ? player2Name.substring(0, nameLimit) : player2Name);
            game.dialogFont.setColor(Color.WHITE);
              if(p2!=null)
            game.dialogFont.draw(game.spriteBatch,p2.toUpperCase(),460,1225,200,Align.center,false);


            if (player1Turn) {
                if (firstPlayerName == null || firstPlayerName.length() == 0) {
                    // Without a name, the turn label is drawn in two calls. The spaces leave a
                    // gap, and the digit drawn 26 units further right fills it, so the number
                    // lands between PLAYER and TURN.
                    game.dialogFont.draw(game.spriteBatch,"PLAYER   TURN",220,1050);
                    game.dialogFont.draw(game.spriteBatch,"           1",246,1050);

                } else
                game.dialogFont.draw(game.spriteBatch,firstPlayerName + " Turn",220,1050);
            } else if (player2Turn) {
                if (player2Name == null || player2Name.length() == 0) {
                    game.dialogFont.draw(game.spriteBatch,"PLAYER     TURN",220,1050);
                    game.dialogFont.draw(game.spriteBatch,"           2",246,1050);
                } else
                game.dialogFont.draw(game.spriteBatch,player2Name + " TURN",220,1050);
            }


        }
        // Each online name is drawn only if it is non-null, trimmed to nameLimit and not
        // upper-cased.
        if (online) {
            if (localPlayerName != null) {

                String displayName =(localPlayerName.length() > nameLimit) ? localPlayerName.substring(0, nameLimit) : localPlayerName;

                game.dialogFont.draw(game.spriteBatch,displayName,45,1225,200,Align.center,false);
            }
            if (remotePlayerName != null) {
                String displayName = (remotePlayerName.length() > nameLimit) ? remotePlayerName.substring(0, nameLimit) : remotePlayerName;
                game.dialogFont.draw(game.spriteBatch,displayName,460,1225,200,Align.center,false);

            }

        }


    }
    /**
     * Prints the box counts from Board in each player's color under the names, at y 1175. render
     * calls countPlayer1Boxes and countPlayer2Boxes earlier in the same frame, so the numbers are
     * current.
     */
    private void drawScores() {

        game.countFont.setColor(player1Color);
        game.countFont.draw(game.spriteBatch,""+Board.player1Boxes,45,1175,200,Align.center,false);
        game.countFont.setColor(player2Color);
        game.countFont.draw(game.spriteBatch,""+Board.player2Boxes,460,1175,200,Align.center,false);



    }

    @Override

    public void dispose() {
        // Releases the stage created in the constructor.
        stage.dispose();
    }

    /**
     * Builds both players' stick sprites and colors for the given scheme and sets each stick to
     * width by height. The constructor calls it with 90 by 26. Color.valueOf parses the hex
     * strings. The sticks are fresh Sprite copies, so resizing them does not touch the skin's
     * entries.
     */
    public void setupSticks(int type, float width, float height) {
        if (type == 1) {
            player1Stick = new Sprite(game.uiSkin.getSprite("bl160"));
            player2Stick = new Sprite(game.uiSkin.getSprite("red160"));
            player2Color = Color.valueOf("4FC1F5");
            player1Color = Color.valueOf("FA5B79");
        }else {
            player1Stick = new Sprite(game.uiSkin.getSprite("pink-stick"));
            player2Stick = new Sprite(game.uiSkin.getSprite("yellow-stick"));
            player2Color = Color.valueOf("F298C0");
            player1Color = Color.valueOf("F5BA87");

        }

        player2Stick.setSize(width, height);
        player1Stick.setSize(width, height);
    }

    public void setStatus(String text){
        statusText = text;
    }
    /**
     * Undoes show's changes when the screen leaves. It restores the arrows' scale and alpha, and
     * game.actionManager.killAll stops the endless bob tweens started in show. It then raises
     * music back to 0.5 from the 0.05 set in show and clears the android loss streak.
     */
    @Override
    public void hide() {
        arrowSprite.setScale(1f);
        arrowSprite.setAlpha(1f);

        arrow2Sprite.setScale(1f);
        arrow2Sprite.setAlpha(1f);
        game.actionManager.killAll();
        game.showScores();
        AudioManager.setMusicVolume(0.5f);
        androidStreak = 0;
        streakReset = false;


    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }



    /**
     * Back or Escape toggles pause while a game is in progress. Entering pause shows an
     * interstitial ad offline only, and leaving pause sets state to START. After game over, the
     * same key returns to the menu screen and clears the board. The online check here reads
     * game.playScreen.online.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            // Pressing back key manually pauses the game


            if (state != GameState.GAME_OVER) {
                if (state != GameState.PAUSE){
                    if(!game.playScreen.online) {
                        game.showInterstitialAd();
                    }
                    state = GameState.PAUSE;
                }else if(state==GameState.PAUSE){
                    AudioManager.playSelect();
                    game.sendSetting("RESUME_GAMEPAUSE", true);

                    state = GameState.START;
                }

            } else {
                // On game over, back returns to the menu.
                if(game.playScreen.online){
                    game.showLoginPrompt();
                }
                game.setScreen(game.menuScreen);
                board.clearLines();
                game.showInterstitialAd();
            }
        }
        return false;
    }
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * In an online game, going to the background notifies the opponent.
     */
    @Override
    public void pause() {
        if(online){
            game.notifyOpponentLeft();
            game.showLoginPrompt();
        }
    }


    /**
     * Expects game.spriteBatch to be begun on entry and leaves it begun on exit. The batch is
     * ended around the ShapeRenderer work and around stage drawing, because those use their own
     * rendering passes. Drawing order gives layering: background circle, board shapes, header bar,
     * labels and icons, lines and cells, then the state overlay, the ad and finally the stage.
     */
    @Override
    public void render(float delta) {


        Gdx.gl.glClearColor(game.offWhite.r, game.offWhite.g, game.offWhite.b, game.offWhite.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        circleSprite.draw(game.spriteBatch);

        game.spriteBatch.end();

        board.drawBoard(game.shapeRenderer, game.spriteBatch);

        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(game.blue);
        // Header bar strip from y 1010 to 1070. It sits above the game-over dim, which stops at
        // 1010.
        game.shapeRenderer.rect(0,1010,720,60);
        game.shapeRenderer.end();
        game.spriteBatch.begin();
        // The status font's color is saved and restored around this label, because drawGameOver
        // sets it to white.
        Color preColor=new Color(game.statusFont.getColor());
        game.statusFont.setColor(Color.BLACK);
        // BitmapFont draws with y at the top of the text, so adding the cap height puts the
        // baseline at 1075, just above the bar. The label is right-aligned in the box from x 600
        // to 710.
        game.statusFont.draw(game.spriteBatch, Board.getDifficultyLabel(),600,game.statusFont.getCapHeight()+1075,110,Align.right,false);
        game.statusFont.setColor(preColor);
        if(colorScheme==1){
            redBarSprite.draw(game.spriteBatch);
            blueBarSprite.draw(game.spriteBatch);
        }else {

            pinkBarSprite.draw(game.spriteBatch);
            orangeBarSprite.draw(game.spriteBatch);
        }


        versusSprite.draw(game.spriteBatch);
        game.dialogFont.setColor(Color.WHITE);
        drawPlayerNames();

        // Counts are refreshed every frame before drawScores and before the game-over comparisons
        // below read them.
        board.countPlayer1Boxes();

        board.countPlayer2Boxes();


        if (online) {
            if (state != GameState.GAME_OVER)
                drawTurnMarker(game.spriteBatch);
        }


        drawScores();
        // Offline, arrowSprite marks player 1's turn and arrow2Sprite marks every other turn,
        // which is player 2 or the android.
        if (!online) {
        if (player1Turn) {
            if(state!=GameState.GAME_OVER)
            arrowSprite.draw(game.spriteBatch);
        } else {
            if(state!=GameState.GAME_OVER)
            arrow2Sprite.draw(game.spriteBatch);

        }

        }
        // The header icons are hidden once the game is over. touchUp also tests them only in
        // START.
        if (state != GameState.GAME_OVER) {
            (game.isSoundOn() ? volumeOnSprite : volumeOffSprite).draw(game.spriteBatch);
            (game.isMusicOn() ? musicOffSprite : musicOnSprite).draw(game.spriteBatch);
            pauseSprite.draw(game.spriteBatch);

        }

        if(colorScheme==1){
            board.drawLineSpritesAlt(game.spriteBatch);
        }else {

            board.drawLineSprites(game.spriteBatch);
        }


        board.drawCells(game.spriteBatch,game.shapeRenderer,game.camera);

        switch (state) {

            case START:



                if (vsAndroid) {
                    // the android moves only every 20th (fast) or 50th frame
                    if(fastAndroid) {
                        // Example with fastAndroid set: the counter is 0, a move is tried, and the
                        // counter is reset to 0. Increments then take it to 20, so a move is tried
                        // every 20 frames, or every 50 without fastAndroid. The reset happens on
                        // every multiple, whether or not it is the android's turn.
                        if (moveCounter % 20 == 0) {
                            // The android moves only when it is not player 1's turn and
                            // androidTurn is set. A false return from board.nextMove is only
                            // logged.
                            if (!player1Turn && androidTurn) {
                                if (!board.nextMove())
                                    System.out.println("Android move made false");

                            }

                            moveCounter = 0;

                        }
                    }else {
                        if (moveCounter % 50 == 0) {
                            if (!player1Turn && androidTurn) {
                                if (!board.nextMove())
                                    System.out.println("Android move made false");

                            }

                            moveCounter = 0;

                        }

                    }

                }
                // In two-player and online games this counter is never reset here, so it keeps
                // growing, and the modulo-20 test below still fires every 20 frames.
                moveCounter++;

                // Game over waits until moveCounter is a multiple of 20 after the last side is
                // drawn, so the final line is visible briefly. Against the android the counter
                // runs 1..20 (fast) or 1..50, so 20 comes up in every cycle.
                if (Board.isAllSidesDrawn()) {

                    if (moveCounter % 20 == 0) {
                        // Switching to GAME_OVER means the next frame takes the GAME_OVER case
                        // instead of this block, so sounds, stats and preference updates run once
                        // per game.
                        state = GameState.GAME_OVER;
                        gameOverTime = System.currentTimeMillis();
                        if(!online){
                            if (twoPlayerMode) {
                                AudioManager.playWin();


                                // In two-player games the counter under gameIndex goes up after
                                // every finished game, whatever the result. Against the android it
                                // goes up only on a user win, and online only on a local win.
                                game.saveIntPreference(gameIndex,game.getIntPreference(gameIndex)+1);
                                game.sendTimedEvent(gameIndex,game.getIntPreference(gameIndex));
                                if (Board.player1Boxes > Board.player2Boxes) {

                                    // One key reports a player 1 win or loss as true or false. A
                                    // draw is reported under its own key.
                                    game.sendSetting("PLAYER_1_WINS_VS_PLAYER_2", true);
                                } else if (Board.player1Boxes < Board.player2Boxes) {
                                    game.sendSetting("PLAYER_1_WINS_VS_PLAYER_2", false);
                                } else if (Board.player1Boxes == Board.player2Boxes) {
                                    game.sendSetting("PLAYER_1_VS_PLAYER_2_DRAW", true);
                                }


                            }else if(vsAndroid){

                                if (Board.player1Boxes > Board.player2Boxes) {

                                    game.saveIntPreference(gameIndex,game.getIntPreference(gameIndex)+1);
                                    game.sendTimedEvent(gameIndex,game.getIntPreference(gameIndex));

                                    AudioManager.playWin();
                                    // The difficulty name is appended to the setting key, so wins
                                    // and losses are reported separately per level.
                                    game.sendSetting("USER_WINS_VS_ANDROID_"+Board.getDifficultyName(), true);
                                    androidStreak = 0;
                                } else if (Board.player1Boxes < Board.player2Boxes) {

                                    AudioManager.playLoose();

                                    game.sendSetting("USER_WINS_VS_ANDROID_"+Board.getDifficultyName(), false);

                                    // androidStreak counts user losses in a row since the last
                                    // reset here or in hide(); a win or a draw sets it back to 0.
                                    androidStreak++;

                                    // two losses in a row at champion level drop the android to expert,
                                    // the next loss at expert switches it back
                                    if(Board.isChampion&&androidStreak>=2){
                                        // Example: at champion, two losses give a streak of 1 and
                                        // then 2. Champion switches to expert, streakReset becomes
                                        // true and the streak returns to 0. The next loss at
                                        // expert takes the second branch and restores champion.
                                        // Expert chosen without a prior demotion leaves
                                        // streakReset false, so losses there change nothing.
                                        streakReset=true;
                                        androidStreak=0;
                                        Board.isChampion=false;
                                        Board.isExpert=true;
                                        Board.isBeginner=false;
                                    }else if(Board.isExpert&&streakReset){
                                        streakReset=false;
                                        androidStreak=0;
                                        Board.isChampion=true;
                                        Board.isExpert=false;
                                        Board.isBeginner=false;
                                    }

                                } else if (Board.player1Boxes == Board.player2Boxes) {
                                    game.sendSetting("USER_VS_ANDROID_DRAW_" + Board.getDifficultyName(), true);
                                    androidStreak = 0;
                                }

                            }

                        } else {
                            if ((Board.player1Boxes > Board.player2Boxes)) {
                                // Both outcomes use the same alert key. The second argument is
                                // localPlayerId on a local win and onlineOpponentName on a loss.
                                game.showAlert("ONLINE_GAME_WON_BY",localPlayerId);
                                AudioManager.playWin();
                                game.saveIntPreference(gameIndex,game.getIntPreference(gameIndex)+1);
                                game.sendTimedEvent(gameIndex,game.getIntPreference(gameIndex));
                            }else if ((Board.player1Boxes < Board.player2Boxes)) {
                                game.showAlert("ONLINE_GAME_WON_BY",onlineOpponentName);
                                AudioManager.playLoose();
                            }else if ((Board.player1Boxes == Board.player2Boxes)) {
                                game.sendSetting("GAME_DRAW", true);
                                AudioManager.playLoose();
                            }


                        }
                    }
                }

                // dragging is set by touchDown and touchDragged only when a preview line was
                // found, so the preview is drawn only for a valid touch.
                if(dragging){
                    board.drawPreviewLine(game.spriteBatch);
                }

                break;
            case PAUSE:
                drawPauseMenu();
                break;
            case GAME_OVER:
                drawGameOver();
                break;
        }



        // The ad is drawn after the state overlay, so it stays visible above the pause and
        // game-over dimming.
        if (nativeAd != null) nativeAd.draw(game.spriteBatch);

        // The sprite batch is ended before the stage draws with its own batch. stage.act without
        // an argument uses the frame's delta time.
        game.spriteBatch.end();
        stage.act();

        stage.draw();

        // Beginning the batch again restores the state render expects on its next call.
        game.spriteBatch.begin();

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        if(online){
            game.notifyOpponentLeft();
            game.setScreen(game.menuScreen);
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * The multiplexer order gives dialogs on the stage the first look at input, then fling
     * detection, then this screen's own touch handling. Turn flags are reset from the mode flags,
     * every sprite is placed, state is set to START, and the arrow intro tweens start on
     * game.actionManager. Last, the native ad is created off WebGL, music is lowered, and the
     * guide dialog opens unless the DONT_GUIDE preference is true.
     */
    @Override
    public void show() {

        InputMultiplexer multiplexer = new InputMultiplexer();

        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new GameGestureDetector(flingListener));

        multiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(multiplexer);
        if(online&&inviteSent){
            // Sent only when this device sent the invite, so the opponent receives the local name.
            game.sendOpponentName(localPlayerName);
        }


        if (vsAndroid) {
            player1Turn = true;
            androidTurn=false;
            fastAndroid = false;
        }
        if (twoPlayerMode || online) {
            player1Turn = true;
            player2Turn = false;
            androidTurn = false;
        }


        circleSprite.setPosition(0,0);
        volumeOnSprite.setPosition(85,1015);
        volumeOffSprite.setPosition(85,1015);
        musicOffSprite.setPosition(20,1015);
        musicOnSprite.setPosition(20,1015);
        pauseSprite.setPosition(645,1015);
        restartSprite.setPosition(230,460);
        restartSprite.setPosition(170,460);
        rateUsSprite.setPosition(50,230);
        moreAppsSprite.setPosition(470,230);
        versusSprite.setPosition(290,1170);
        resumeSprite.setPosition(220,460);
        restartPauseSprite.setPosition(50,230);
        homeSprite.setPosition(470,230);
        pauseTitleSprite.setPosition(130,810);
        arrowSprite.setPosition(125,1075);
        // The right arrow's x works out to 720 - 50 - 135 = 535.
        arrow2Sprite.setPosition(720-50-135,1075);
        orangeBarSprite.setPosition(40,1187);
        pinkBarSprite.setPosition(450,1187);
        redBarSprite.setPosition(40,1187);
        blueBarSprite.setPosition(450,1187);

        state = GameState.START;

        // The arrow starts invisible and at zero scale, so the parallel fade and scale tweens
        // bring it in.
        arrowSprite.setAlpha(0);
        arrowSprite.setScale(0f);

        // fade and scale the arrow in, then let it bob up and down
        Timeline arrowSpriteAction = Timeline.createParallel();
        Tween fade = Tween.to(arrowSprite, 5, 0.5f);
        fade.target(1f);
        arrowSpriteAction.push(fade);

        Tween scale = Tween.to(arrowSprite, 3, 0.7f);
        scale.target(1f, 1f);
        arrowSpriteAction.push(scale);

        arrowSpriteAction.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Tween bob = Tween.to(arrowSprite, 7, 0.5f);
                bob.target(1090);
                // A repeat count of -1 makes the tween repeat forever. Only actionManager.killAll
                // in hide stops it.
                bob.repeatYoyo(-1, 0f);
                bob.start(game.actionManager);
            }
        });

        arrowSpriteAction.start(game.actionManager);

        Timeline arrow2SpriteAction = Timeline.createParallel();
        fade = Tween.to(arrow2Sprite, 5, 0.5f);
        fade.target(1f);
        arrow2SpriteAction.push(fade);
        scale = Tween.to(arrow2Sprite, 3, 0.7f);
        scale.target(1f, 1f);
        arrow2SpriteAction.push(scale);


        arrow2SpriteAction.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Tween bob = Tween.to(arrow2Sprite, 7, 0.5f);
                bob.target(1090);
                bob.repeatYoyo(-1, 0f);
                bob.start(game.actionManager);

            }

        });

        arrow2SpriteAction.start(game.actionManager);


        if(Gdx.app.getType()!= Application.ApplicationType.WebGL){
            nativeAd=new ShadowSprite(game.uiSkin.getSprite("adBg"),game.uiSkin.getSprite("adFrame"));


            // 360 is half of the 720-wide world, so the ad is centered horizontally. For example,
            // a width of 100 gives x 310.
            nativeAd.setPosition(360-nativeAd.getWidth()/2,1075);

            nativeAd.animateBounce(0.2f,game.actionManager);
        }
        AudioManager.setMusicVolume(0.05f);

        game.showPromo();
        if(!game.prefs.getBoolean("DONT_GUIDE",false)){
            new GuideDialog(game).showCentered(stage);

        }
    }
    /**
     * Unprojects the touch and starts a line preview only in START, and only when the local side
     * may move. That means player 1 against the android, either player in two-player mode, or
     * online when the turn is local and no move has been sent. Returning true marks the event
     * handled; this screen is the last processor in the multiplexer.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {


        touchPoint.set(screenX, screenY, 0);
        game.camera.unproject(touchPoint);


        // && binds tighter than ||, so the online checks form one group inside the parentheses.
        // Short-circuiting means previewLineAtTouch runs only when a move is allowed. player2Color
        // is used only on player 2's turn in two-player mode.
        dragging=state==GameState.START&&((vsAndroid&&player1Turn)||(twoPlayerMode&&(player1Turn||player2Turn))||(online)&&currentTurnId!=null&&currentTurnId.equals(localPlayerId) && !onlineMoveSent)&&board.previewLineAtTouch(touchPoint.x,touchPoint.y,twoPlayerMode&&player2Turn?player2Color:player1Color);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        touchPoint.set(screenX, screenY, 0);
        game.camera.unproject(touchPoint);


        // Rechecked on every drag, so sliding off a valid line or losing the turn clears dragging
        // at once.
        dragging=state==GameState.START&&((vsAndroid&&player1Turn)||(twoPlayerMode&&(player1Turn||player2Turn))||(online)&&currentTurnId!=null&&currentTurnId.equals(localPlayerId) && !onlineMoveSent)&&board.previewLineAtTouch(touchPoint.x,touchPoint.y,twoPlayerMode&&player2Turn?player2Color:player1Color);
        return true;
    }

    /**
     * An ad tap takes priority over everything else. Otherwise the action depends on state. In
     * START the touch is offered to the board as a move and then tested against the header icons.
     * In PAUSE and GAME_OVER it is tested against the overlay buttons, and each matching button
     * runs its action in an animation callback.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean wasConsumed = touchConsumed;


       touchConsumed = false;
       // A consumed touch also leaves dragging unchanged, because the return comes before it is
       // cleared.
       if (wasConsumed) return true;
        dragging=false;
        touchPoint.set(screenX,screenY,0);
        game.camera.unproject(touchPoint);
        System.out.println(touchPoint);
        // Counts as an ad tap only while game.getLogoSprite is non-null and the point lies inside
        // the ad's bounds.
        if (nativeAd != null && game.getLogoSprite() != null && nativeAd.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
            AudioManager.playSelect();

            game.sendSetting("NATIVE_AD_ICON_CLICKED_GAME_SCREEN", true);
            game.hideBannerAd();

        } else {

            switch (state) {

                case START:

                    if (vsAndroid) {


                        // Player 1's move passes player1Color together with player2Stick. The
                        // two-player branch below pairs the colors and sticks the same way.
                        if(player1Turn)board.addLineAt(touchPoint.x,touchPoint.y,player1Color,player2Stick);
                    }

                    if (twoPlayerMode) {
                        // Each move call requires exactly one of the two turn flags to be set.
                        if(player1Turn&&!player2Turn)
                            board.addLineAt(touchPoint.x,touchPoint.y,player1Color,player2Stick);
                        if(player2Turn&&!player1Turn)
                            board.addLineAt(touchPoint.x,touchPoint.y,player2Color,player1Stick);

                    }
                    if (online) {

                        if (currentTurnId != null && currentTurnId.equals(localPlayerId) && !onlineMoveSent) {
                            // The flag is set before the call, so a second touch during
                            // handleTouch cannot send another move. A false return means no move
                            // was made, and the flag is cleared again.
                            onlineMoveSent = true;
                            if(!board.handleTouch(touchPoint.x,touchPoint.y, player2Stick,player1Color))
                                onlineMoveSent=false;

                        }
                    }

                    // Tested after the board calls, on the same unprojected point. The state only
                    // changes to PAUSE once the button animation's callback runs.
                    if (pauseSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {


                        game.animateSprite(pauseSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                state = GameState.PAUSE;
                                AudioManager.playSelect();
                                game.sendSetting("PAUSE_GAMESCREEN", true);
                            }
                        });

                    }

                    // The on and off volume icons share one position, so testing one rectangle
                    // covers both. Both are animated so whichever is visible moves. The toggle
                    // flips game.setSoundOn, and render picks the icon from isSoundOn.
                    if (volumeOnSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        AudioManager.playSelect();

                        game.animateSprite(volumeOnSprite, null);
                        game.animateSprite(volumeOffSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {


                                game.setSoundOn(!game.isSoundOn());
                                game.sendSetting("VOL_GAMESCREEN", true);
                            }
                        });

                    } else if (musicOffSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                        AudioManager.playSelect();

                        game.animateSprite(musicOnSprite, null);
                        game.animateSprite(musicOffSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {


                                // Saves the inverted music setting. Playback follows the new
                                // value: it resumes at the low in-game volume of 0.05 or pauses.
                                game.saveMusic(!game.isMusicOn());
                                game.sendSetting("MUSIC_GAME_SCREEN", game.isMusicOn());


                                if (game.isMusicOn()) {
                                    AudioManager.playBgMusic();
                                    AudioManager.setMusicVolume(0.05f);
                                } else {
                                    AudioManager.pauseBgMusic();
                                }


                            }
                        });
                    }

                    break;

                case PAUSE:

                    if (restartPauseSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {

                        game.animateSprite(restartPauseSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {

                                AudioManager.playSelect();
                                // Offline, the restart takes effect at once. Online, it only sends
                                // a request, and the screen stays paused.
                                if (!online) {
                                    board.clearLines();
                                    game.sendSetting("RESTART_GAMEPAUSE", true);
                                    game.showToast("Game has been restarted");
                                    state = GameState.START;

                                } else {
                                    game.showToast("Request sent! please wait");
                                    game.sendRestartRequest(localPlayerName, remotePlayerName);
                                }

                            }
                        });


                    }

                    if (resumeSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {


                        game.animateSprite(resumeSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {

                                state = GameState.START;

                                AudioManager.playSelect();

                                game.sendSetting("RESUME_GAMEPAUSE", true);

                            }
                        });

                    }

                    if (homeSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {

                        game.animateSprite(homeSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                // Offline, the board is cleared before leaving. Online, the
                                // opponent is told that this player left. The move to the menu
                                // screen comes last, after the setting and sound calls.
                                state = GameState.START;
                                game.sendSetting("HOME_GAMEPAUSE", true);
                                if (!online) {
                                    board.clearLines();
                                }
                                AudioManager.playSelect();
                                if (online) {

                                    game.showLoginPrompt();
                                    game.notifyOpponentLeft();
                                }


                                game.setScreen(game.menuScreen);


                            }
                        });


                    }

                    break;

                case GAME_OVER:


                    if (restartSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {

                        game.animateSprite(restartSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {


                                game.sendSetting("PLAYAGAIN_GAMEOVER", true);


                                // Offline, this does the same as the auto restart. Online, it
                                // sends a rematch request and leaves the result overlay in place.
                                if (!online) {

                                    board.clearLines();

                                    state = GameState.START;

                                } else {

                                    game.showToast("Request sent! please wait");
                                    game.sendRematchRequest(localPlayerName, remotePlayerName);

                                }

                                AudioManager.playSelect();
                            }
                        });


                    }

                    if (rateUsSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {

                        game.animateSprite(rateUsSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {


                                game.promptRate();

                                game.sendSetting("RATE_GAMEOVER", true);
                                AudioManager.playSelect();


                            }
                        });


                    }

                    if (moreAppsSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {


                        game.animateSprite(moreAppsSprite, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {

                                game.sendSetting("MOREGAMES_GAMEOVER", true);
                                AudioManager.playSelect();

                                // The more-apps button's action ends in game.showErrorDialog.
                                game.showErrorDialog();

                            }
                        });


                    }

                    break;

            }
        }
        return true;

    }

    /**
     * Passes the listener straight to GestureDetector and adds nothing else. show installs it with
     * flingListener so that flings clear dragging.
     */
    class GameGestureDetector extends GestureDetector {

        public GameGestureDetector(GestureListener listener) {
            super(listener);
        }

    }

    /**
     * START covers both active play and the moment just after a restart. render moves to GAME_OVER
     * once every side is drawn, and PAUSE is entered from the pause button or the back key.
     */
    public enum GameState {
        START, PAUSE, GAME_OVER
    }
}
