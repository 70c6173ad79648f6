/*
 * Shows a splash screen while it builds the game's AssetManager and loads the shared fonts, atlas
 * and sounds into it, then hands control to the main menu. The constructor loads its own splash
 * textures, progress bar and version font straight from internal files, so they can be drawn
 * before anything is queued. render does all the work. The first frame creates the manager over a
 * zip archive and queues the assets. Each later frame advances loading and redraws the bar, and on
 * completion it builds the skin, publishes the fonts to the game, creates the menu and play
 * screens and switches to the menu. Two flags make the setup step and the completion step each run
 * once.
 */
package com.renreto.dotsnbox.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.o.AssetFiles;
import com.renreto.dotsnbox.o.ProgressBar;
import com.renreto.dotsnbox.o.FontHelper;
import com.renreto.dotsnbox.o.FontConfig;
import com.renreto.dotsnbox.o.ZipFileResolver;

import java.util.Iterator;
import java.util.zip.ZipFile;

public class LoadingScreen implements Screen {

    Batch batch;
    private Texture circleTexture;

    private DotsGame game;

    /**
     * Set on the first render call so the manager is created and the assets are queued once; it is
     * set before the try block, so it stays true even if that setup throws.
     */
    private boolean loadingStarted;
    /**
     * Guards the completion block, because AssetManager.update keeps returning true on every frame
     * after loading ends.
     */
    private boolean assetsLoaded;
    private ProgressBar progressBar;
    private BitmapFont versionFont;
    private Texture loadingAdTexture;
    private final Texture nameTexture;

    public LoadingScreen(DotsGame game) {
        batch =  new SpriteBatch();
        this.game = game;
        FileHandle circleFile = Gdx.files.internal("circle.png");
        circleTexture = new Texture(circleFile);
        circleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

         nameTexture = new Texture(Gdx.files.internal("name.png"));
         nameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // These textures belong to this screen and are released in dispose. loadSkin creates
        // separate copies of circle and name for the skin.
        loadingAdTexture = new Texture(Gdx.files.internal("laoding add.png"));
        loadingAdTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        progressBar = new ProgressBar(new Texture(Gdx.files.internal("laoding-bar.png")));
        progressBar.setStripes(new Texture(Gdx.files.internal("laoding-bar-2.png")),new Texture(Gdx.files.internal("laoding-bar-2.png")));

        // show uses this length to center the bar horizontally.
        progressBar.setLength(455);
        progressBar.setHeight(63);

        versionFont = new BitmapFont();
        FontConfig.configure(versionFont);
        versionFont.setColor(Color.valueOf("3ea2f8"));

    }

    /**
     * getRegion returns the first page's region, so linear filtering is applied to that page
     * texture only; the same font is returned.
     */
    private BitmapFont setLinearFilter(BitmapFont font){
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Copies each loaded font from the manager into a named field on the game. assets.get throws
     * for a path that has not finished loading, so this must run only after update reports
     * completion, and every path read here must also be queued in queueAssets.
     */
    private void loadFonts() {

        AssetManager assets = game.assets;

        BitmapFont currentFont =  assets.get("font/cb63.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.countFont = currentFont;

         currentFont =  assets.get("font/cb47.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.labelFont = currentFont;

         currentFont =  assets.get("font/cb70.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.hintFont = currentFont;

         currentFont =  assets.get("font/fc121.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.titleFont = currentFont;

         currentFont =  assets.get("font/cbl43.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.headerFont = currentFont;

         currentFont =  assets.get("font/cb120.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.footerFont = currentFont;

         currentFont =  assets.get("font/cb35.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.statusFont = currentFont;

         currentFont =  assets.get("font/cb45.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.dialogFont = currentFont;

         currentFont =  assets.get("font/cb100.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.textFont = currentFont;

         currentFont =  assets.get("font/cb50.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.messageFont = currentFont;

         currentFont =  assets.get("font/cr42.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.buttonFont = currentFont;

        currentFont = assets.get("font/cb55.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.scoreFont = currentFont;

         currentFont =  assets.get("font/bb50.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.defaultFont = currentFont;

        currentFont = assets.get("font/cb49.fnt", BitmapFont.class);
        setLinearFilter(currentFont);
        game.playerLabelFont = currentFont;

         // Fetching cb35 again returns the instance already stored in game.statusFont, so
         // FontHelper.prepare works on that shared font.
         currentFont =  assets.get("font/cb35.fnt", BitmapFont.class);

        FontHelper.prepare(currentFont);

        // Runs after the manager has finished loading the queued sounds and music.
        AudioManager.load();

    }

    /**
     * Only queues the assets; nothing is read until AssetManager.update runs on later frames.
     * Fonts use the manager's default loader, which reads through the zip resolver given to its
     * constructor, while Sound and Music use the internal-file loaders set in render.
     */
    private void queueAssets() {
        AssetManager assets = game.assets;
        assets.load("font/fb48.fnt", BitmapFont.class);
        assets.load("font/fc121.fnt", BitmapFont.class);
        assets.load("font/cb35.fnt", BitmapFont.class);
        assets.load("font/cb45.fnt", BitmapFont.class);
        assets.load("font/cb47.fnt", BitmapFont.class);
        assets.load("font/cb49.fnt", BitmapFont.class);
        assets.load("font/cb50.fnt", BitmapFont.class);
        assets.load("font/cb55.fnt", BitmapFont.class);
        assets.load("font/cb63.fnt", BitmapFont.class);
        assets.load("font/cb70.fnt", BitmapFont.class);
        assets.load("font/cb100.fnt", BitmapFont.class);
        assets.load("font/cbl42.fnt", BitmapFont.class);
        assets.load("font/cb120.fnt", BitmapFont.class);
        assets.load("font/cbl43.fnt", BitmapFont.class);
        assets.load("font/cr42.fnt", BitmapFont.class);
        assets.load("font/bb50.fnt", BitmapFont.class);

        game.assets.load("sound/select.mp3" , Sound.class);
        game.assets.load("sound/chalk.mp3" , Sound.class);
        game.assets.load("sound/soundend.mp3" , Sound.class);
        game.assets.load("sound/soundcontrol.mp3" , Sound.class);
        game.assets.load("sound/win.mp3" , Sound.class);
        game.assets.load("sound/pause.mp3" , Sound.class);
        game.assets.load("sound/select.mp3" , Sound.class);
        game.assets.load("sound/right.mp3" , Sound.class);
        game.assets.load("sound/loose.mp3" , Sound.class);

        // The background track is queued as Music rather than Sound.
        game.assets.load("sound/gameBG.mp3" , Music.class);

    }

    /**
     * Builds game.uiSkin from the loaded atlas and adds standalone textures under the names
     * circle, name, adBg and adFrame, which MainMenuScreen later fetches as sprites. It must run
     * before MainMenuScreen is constructed, because that constructor reads these entries.
     */
    private void loadSkin() {

        TextureAtlas atlas = game.assets.get("graphics/graphics.atlas",TextureAtlas.class);
        game.uiSkin = new Skin(atlas);

        // Linear filtering on every atlas page smooths sprites that are drawn at scaled sizes.
        Iterator<Texture> iterator = game.uiSkin.getAtlas().getTextures().iterator();
        while (iterator.hasNext()) {
            GLTexture currentTexture = iterator.next();
            currentTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // These textures are read from internal files, not from the archive. Once added to the
        // skin, they are released by Skin.dispose together with the atlas.
        GLTexture texture = new Texture(Gdx.files.internal("circle.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        game.uiSkin.add("circle",texture);

         texture = new Texture(Gdx.files.internal("name.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        game.uiSkin.add("name",texture);

        texture = new Texture(Gdx.files.internal("adBg.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        game.uiSkin.add("adBg",texture);

        texture = new Texture(Gdx.files.internal("adFrame.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        game.uiSkin.add("adFrame",texture);

    }

    /**
     * The atlas goes through the TextureAtlasLoader built over the zip resolver in render, so its
     * file is read from the archive.
     */
    private void queueAtlas() {
        game.assets.load("graphics/graphics.atlas",TextureAtlas.class);
    }


    @Override
    public void dispose() {
        // Releases only what the constructor created; the skin and the loaded assets belong to the
        // game.
        if (progressBar != null)
            progressBar.dispose();
        batch.dispose();
        circleTexture.dispose();
        nameTexture.dispose();
        loadingAdTexture.dispose();
        versionFont.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(game.white.r, game.white.g, game.white.b, game.white.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Coordinates below, such as 135 and 725 for the name image, are world units of the game's
        // camera.
        batch.setProjectionMatrix(game.camera.combined);

        batch.begin();

        batch.draw(circleTexture, 0, 0);
        batch.draw(nameTexture, 135, 755-30);

        // The first frame only sets up and queues; the bar is not drawn until the next frame.
        if (!loadingStarted) {
            loadingStarted = true;
            try {

                // Atlas and fonts are read from the bundled zip, sounds from internal files
                FileHandle dataFile = AssetFiles.resolveAsset("data.bin");
                // ZipFile opens the archive and keeps it open so the resolver can read entries
                // whenever the manager asks for them.
                ZipFile zipFile = new ZipFile(dataFile.file());
                ZipFileResolver resolver = new ZipFileResolver(zipFile);
                // Replaces game.assets with a manager whose default loaders resolve paths as
                // entries in the archive.
                game.assets = new AssetManager(resolver);
                game.assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
                InternalFileHandleResolver internalResolver = new InternalFileHandleResolver();
                game.assets.setLoader(Sound.class, new SoundLoader(internalResolver));
                game.assets.setLoader(Music.class, new MusicLoader(internalResolver));
                queueAtlas();
                queueAssets();
            }catch (Exception e){e.printStackTrace();}
        } else {
            // getProgress returns a value from 0 to 1, which is scaled to a percentage; for
            // example, 0.42 becomes 42.
            progressBar.setProgress(game.assets.getProgress()*100);
            // update loads part of the queue on each call and returns true once nothing is left.
            // The assetsLoaded check keeps the block below to a single run.
            if(game.assets.update()&& !assetsLoaded) {
                assetsLoaded = true;
                // The order matters: the skin and fonts must exist before the screens are created,
                // and the MainMenuScreen constructor reads game.uiSkin.
                loadSkin();
                loadFonts();
                game.menuScreen = new MainMenuScreen(game);
                game.playScreen = new GameScreen(game);
                game.setScreen(game.menuScreen);

       game.showLoader();
            }
                // The bar is drawn on every loading frame after the first, including the frame on
                // which loading completes.
                progressBar.draw(batch, game.camera);
        }

        // The ad image is drawn after the bar so it sits on top.
        batch.draw(loadingAdTexture,0,0);
        if (versionFont != null)
            versionFont.draw(batch, "App Version " + game.version, 0, 40, 720, Align.center, false);

        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // With the length of 455, (720 − 455) / 2 places the bar at about x 132, centered across
        // the width, at y 540.
        progressBar.setPosition((720 - progressBar.getLength()) / 2, 540);
    }
}
