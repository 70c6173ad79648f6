/*
 * A scene2d widget that shows a scrollable strip of app icons over a dimmed rectangle, with a
 * title above it. With a null package name the constructor builds a fixed grid from bundled icons
 * and stops there. Otherwise each draw call polls checkState, which starts fetchData; the list
 * comes from the network at most once a day or from preferences, loadSavedData parses it into
 * AppEntry objects, buildTable downloads icons one at a time into a local cache, and once
 * loadingIcons clears, buildIconTable fills the table from the cached files. The flags fetching,
 * dataReady, loadingIcons and built carry this progress between frames.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MoreAppsWidget extends WidgetGroup
{
    private Table table;

    private ScrollPane scrollPane;

    private DotsGame game;

    private ArrayList<AppEntry> apps;

    /**
     * Counts failed fetches and failed parses; from the third one on, fetching stays true and
     * checkState never starts another fetch.
     */
    private int failCount;

    private String packageName;

    /**
     * Set when a fetch starts; only onFetchFailed clears it, and only below the third failure.
     */
    private boolean fetching;

    /**
     * Once true, draw stops calling checkState.
     */
    private boolean gridShown;

    /**
     * True while the chained icon downloads run; buildIconTable waits until it is false again.
     */
    private boolean loadingIcons;

    private boolean vertical;

    /**
     * Enables the dim overlay in draw and, together with the other flags, the one-time icon table
     * build.
     */
    private boolean dataReady;

    private boolean desktop;

    /**
     * Ensures buildIconTable runs at most once.
     */
    private boolean built;

    private final Preferences prefs;

    private Texture adTexture;

    /**
     * Indexed in step with gameUrls; each name picks the bundled file icons/<name>.png and becomes
     * the prefix of the click setting.
     */
    String gameNames[] = {
            "checkers",
            "chess",
            "rummy",
            "roulette",
            "teenpatti",
            "blackjack",
            "solitaire",
            "ludo",
            "more-apps"};

    /**
     * The last value "more" is a marker, not an address: clicking that icon hides the loader
     * instead of opening a link.
     */
    String gameUrls[] =
            {
                    "http://apps.example/checkers",
                    "http://apps.example/chess",
                    "http://apps.example/rummy",
                    "http://apps.example/roulette",
                    "http://apps.example/teenpatti",
                    "http://apps.example/blackjack",
                    "http://apps.example/solitaire",
                    "http://apps.example/ludo",
                    "more"

            };

    public MoreAppsWidget(DotsGame game, String packageName)
    {
        this(game, packageName, false, false);
    }

    public MoreAppsWidget(DotsGame game, String packageName, boolean vertical, boolean desktop)
    {
        this.game = game;
        this.packageName = packageName;
        this.desktop = desktop;
        this.prefs = Gdx.app.getPreferences("tt");
        this.vertical = vertical;
        // Horizontal strip is 720 by 150, vertical strip 150 by 720.
        setSize(vertical ? 150 : 720, vertical ? 720 : 150);

        // If ad.png cannot be loaded, adTexture stays null and addTitle draws no logo.
        try
        {
            adTexture = new Texture(Gdx.files.internal("ad.png"));
            adTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        catch (Exception ee)
        {
        }

        // Without a package name no fetch is made; buildFallbackGrid sets gridShown, so draw never
        // calls checkState.
        if (packageName == null)
            buildFallbackGrid();

    }

    private void addTitle()
    {
        Label.LabelStyle style = new Label.LabelStyle(game.statusFont, Color.WHITE);
        Actor label = new Label("More Fun", style);
        // The label sits on the scroll pane's top edge, inside the 30 units that the pane leaves
        // free at the top of the widget.
        label.setPosition(scrollPane.getX() + 5, scrollPane.getY() + scrollPane.getHeight());
        addActor(label);
        if (adTexture != null)
        {
            Image logo = new Image(adTexture);
            logo.setScale(1.5f);
            // The logo is right-aligned using its scaled width, 2 units in from the pane's right
            // edge.
            logo.setPosition(scrollPane.getRight() - logo.getWidth() * logo.getScaleX() - 2, scrollPane.getHeight());
            addActor(logo);
        }
    }

    // Downloads an icon unless it is already cached, following redirects manually
    private void loadIcon(final String url, final IconCallback callback)
    {

        // A null URL or an already cached icon calls the callback at once on the calling thread;
        // every other outcome calls it later through postRunnable.
        if (url == null)
        {
            if (callback != null)
                callback.onDone(null);
            return;
        }

        // The cache is keyed only by the derived file name, so two URLs ending in the same last
        // segment share one file.
        if (isIconCached(url))
        {
            if (callback != null)
                callback.onDone(null);
            return;
        }

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setHeader("Access-Control-Allow-Origin", "*");
        request.setUrl(url);
        request.setFollowRedirects(true);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                int status = httpResponse.getStatus().getStatusCode();

                if (status == 200)
                {
                    byte[] bytes = httpResponse.getResult();
                    saveIcon(url, bytes, callback);
                }
                else if (status >= 300 && status < 400)
                {
                    // A redirect that reaches the listener is requested again from its Location
                    // header with the same callback; a missing header ends in the null-URL branch
                    // above.
                    loadIcon(httpResponse.getHeader("location"), callback);
                    System.out.println(httpResponse.getHeader("location"));
                }
                else if (callback != null)
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onDone(null);
                        }
                    });
            }

            @Override
            public void failed(Throwable t)
            {
                System.out.println(t.getMessage());
                if (callback != null)
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onDone(null);
                        }
                    });
            }

            @Override
            public void cancelled()
            {
                if (callback != null)
                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onDone(null);
                        }
                    });
            }
        });
    }

    /**
     * Ends the batch before the shape renderer draws and begins it again afterwards, so the
     * caller's batch is drawing on return. The black fill's alpha is capped at 0.7: parentAlpha 1
     * gives 0.7, 0.4 gives 0.4.
     */
    public static void drawDimOverlay(Batch batch, float parentAlpha, ShapeRenderer shapeRenderer, OrthographicCamera camera, float x, float y, float width, float height)
    {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.getColor().a = Math.min(parentAlpha, 0.7f);

        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();

        batch.begin();
    }

    private String iconFileName(String url)
    {
        // The text after the last '/' is used; a URL ending in "icons/chess" gives "chess.png",
        // while one ending in "a.png" keeps "a.png".
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

        if (!fileName.endsWith(".png"))
            return fileName + ".png";

        return fileName;
    }

    private String todayDate()
    {
        Date date = new Date();

        // Uses the deprecated Date getters: month is zero-based and year counts from 1900, hence
        // the +1 and +1900; the result is day/month/year with no leading zeros.
        return date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);

    }

    /**
     * Called on every frame until gridShown is set; synchronized so the flag checks and updates
     * happen as one step.
     */
    private synchronized void checkState()
    {

        if (!dataReady && !fetching)
            try
            {
                fetchData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        if (dataReady && !loadingIcons && !built)
        {
            // built is set before the build so the table is filled only once, whatever later
            // frames see.
            built = true;
            buildIconTable();
            setVisible(true);
        }

    }

    /**
     * Sets dataReady so the overlay is drawn, and gridShown so checkState is no longer polled.
     */
    private void buildFallbackGrid()
    {
        gridShown = true;
        table = new Table();
        scrollPane = new ScrollPane(table);
        // 30 units of the widget's height are kept free above the pane for the title.
        scrollPane.setSize(getWidth(), getHeight() - 30);
        table.setSize(getWidth(), getHeight() - 30);

        for (int i = 0; i < gameNames.length; i++)
        {
            Texture texture = new Texture(Gdx.files.internal("icons/" + gameNames[i] + ".png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Actor image = new Image(texture);

            image.setName(gameNames[i]);
            image.setUserObject(gameUrls[i]);
            table.add(image);

            // In vertical mode each icon gets its own row; otherwise all icons stay in one row.
            if (vertical)
                table.row();
        }

        addActor(scrollPane);

        table.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Handling the event keeps the click from reaching the widget's ancestors.
                event.handle();

                AudioManager.playSelect();
                Actor actor = event.getTarget();
                // The target is the clicked image: "more" sends MORE_APPS_CLICKED, any other icon
                // sends its upper-cased name plus "_CLICKED" (for example "chess" gives
                // "CHESS_CLICKED") and opens its stored link.
                if ("more".equals(actor.getUserObject()))
                {
                    game.hideLoader();
                    game.sendSetting("MORE_APPS_CLICKED", true);
                }
                else
                {
                    game.sendSetting(actor.getName().toUpperCase() + "_CLICKED", true);
                    Gdx.net.openURI(actor.getUserObject().toString());
                }
            }
        });

        addTitle();
        dataReady = true;
    }

    // Downloads the icons one after another; clears loadingIcons after the last one
    private void loadIconsFrom(final Table table, final ArrayList<AppEntry> apps, final int index)
    {
        // Each download's callback starts the next one, so only one request is open at a time;
        // index must be below apps.size(). loadingIcons is cleared after the last icon whether or
        // not its download worked.
        loadIcon(apps.get(index).iconUrl, new IconCallback()
        {
            @Override
            public void onDone(Sprite sprite)
            {

                if (index + 1 < apps.size())
                    loadIconsFrom(table, apps, index + 1);
                else
                    loadingIcons = false;

            }
        });
    }

    private void buildIconTable()
    {
        // Removes any cells already in the table before it is refilled.
        table.clearChildren();
        for (int i = 0; i < apps.size(); i++)
        {
            final AppEntry entry = apps.get(i);

            // An entry is kept when forDesktop matches the platform or forMobile matches it. On
            // desktop an entry with both flags false passes (false == !true), while forDesktop
            // false with forMobile true is skipped.
            if (!(entry.forDesktop == desktop || entry.forMobile == !desktop))
                continue;

            // Icons whose download failed have no cached file and are left out without notice.
            if (!isIconCached(entry.iconUrl))
                continue;

            try
            {
                FileHandle fileHandle = Gdx.files.local("downloadedIcons/" + iconFileName(entry.iconUrl));
                Texture texture = new Texture(fileHandle);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                Actor image = new Image(texture);
                image.setName(entry.name);
                image.setUserObject(entry.link);

                table.add(image).width(102).height(102);

                if (vertical)
                    table.row();

            }
            catch (Exception e)
            {
            }

        }


        // The "more" tile is added last on every build, after all cached icons.
        try
        {
            Texture texture = new Texture(Gdx.files.internal("icons/more-apps.png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Actor image = new Image(texture);

            image.setName("more-apps");
            image.setUserObject("more");


            table.add(image).width(102).height(102);

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        addTitle();
    }

    private boolean isIconCached(String url)
    {
        // Uses the same file-name rule as saveIcon, so a saved icon is found again here.
        FileHandle fileHandle = Gdx.files.local("downloadedIcons/" + iconFileName(url));

        return fileHandle.exists();
    }

    // The app list is requested at most once per day; otherwise the saved copy is used
    private void fetchData()
    {
        // Set before either branch, so checkState cannot start a second fetch while this one is
        // pending.
        fetching = true;

        // When the saved date string equals today's, the stored list is parsed instead of asking
        // the network again.
        if (prefs.contains("UPDATE_DATE") && prefs.getString("UPDATE_DATE", "").equals(todayDate()))
        {
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    loadSavedData();
                }
            });
            return;
        }


        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setHeader("Access-Control-Allow-Origin", "*");
        // The package name is sent as the query value that selects the list.
        request.setUrl("http://moreapps.example/more_app_bar.php?pkg=" + packageName);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse)
            {
                String result = httpResponse.getResultAsString();
                // Whatever body arrives is stored with today's date. If loadSavedData cannot parse
                // it, loadSavedData clears the preferences and counts a failed fetch.
                prefs.putString("DATA", result).flush();
                prefs.putString("UPDATE_DATE", todayDate()).flush();
                // Parsing and building are posted to the render thread because they create actors
                // and textures.
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadSavedData();
                    }
                });
            }

            @Override
            public void failed(Throwable t)
            {
                // Network failures and cancellations both count toward the three-failure limit.
                onFetchFailed();

            }

            @Override
            public void cancelled()
            {
                onFetchFailed();

            }
        });
    }

    // Allows a retry until three attempts have failed
    private void onFetchFailed()
    {
        // Trace: failures one and two clear fetching, so the next frame retries; at the third,
        // failCount is 3, the method returns early and fetching stays true for good.
        failCount++;

        if (failCount >= 3)
            return;

        fetching = false;
    }

    /**
     * Writes the downloaded bytes on the render thread, overwriting any existing file, and calls
     * the callback on success and on failure alike so the chain always advances.
     */
    private void saveIcon(final String url, final byte[] bytes, final IconCallback callback)
    {
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String fileName = iconFileName(url);
                    FileHandle iconFolder = Gdx.files.local("downloadedIcons/");

                    if (!iconFolder.exists())
                        iconFolder.mkdirs();


                    FileHandle fileHandle = Gdx.files.local("downloadedIcons/" + fileName);
                    if (!fileHandle.exists())
                        new File(fileHandle.path()).createNewFile();
                    fileHandle.writeBytes(bytes, false);
                    if (callback != null)
                        callback.onDone(null);
                }
                catch (Exception e)
                {
                    if (callback != null)
                        callback.onDone(null);
                }
            }
        });
    }

    /**
     * Turns the stored JSON into AppEntry objects; the table is filled later by checkState, once
     * the downloads started by buildTable clear loadingIcons.
     */
    private void loadSavedData()
    {
        try
        {
            Json json = new Json();
            // If parsing fails, the catch clears every preference, including UPDATE_DATE, and
            // counts a failed fetch, so the list is asked for again until the third failure.
            ArrayList<AppEntry> entries = json.fromJson(ArrayList.class, AppEntry.class, prefs.getString("DATA", ""));

            // A stored body that parses to an empty array shows the bundled grid instead, which
            // also stops the polling in draw.
            if (entries.size() == 0)
            {
                buildFallbackGrid();
                return;
            }

            apps = entries;
            buildTable(entries);
            dataReady = true;
            setVisible(true);

        }
        catch (Exception e)
        {
            prefs.clear();
            onFetchFailed();
        }
    }

    /**
     * Creates a new table and scroll pane on each call; the click listener behaves like the
     * fallback grid's.
     */
    private void buildTable(ArrayList<AppEntry> entries)
    {

        table = new Table();
        scrollPane = new ScrollPane(table);
        scrollPane.setSize(getWidth(), getHeight() - 30);
        table.setSize(getWidth(), getHeight() - 30);

        addActor(scrollPane);

        table.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.handle();
                AudioManager.playSelect();
                Actor actor = event.getTarget();

                if ("more".equals(actor.getUserObject()))
                {
                    game.hideLoader();
                    game.sendSetting("MORE_APPS_CLICKED", true);
                }
                else
                {
                    game.sendSetting(actor.getName().toUpperCase() + "_CLICKED", true);
                    Gdx.net.openURI(actor.getUserObject().toString());

                }
            }
        });

        if (entries.size() > 0)
        {
            loadingIcons = true;
            loadIconsFrom(table, entries, 0);
        }
        else
        {
            Texture texture = new Texture(Gdx.files.internal("icons/more-apps.png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Actor image = new Image(texture);

            image.setName("more-apps");
            image.setUserObject("more");


            table.add(image);
            setVisible(true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {

        // The overlay is drawn before the children, so the icons appear on top of it.
        if (dataReady)
            drawDimOverlay(batch, parentAlpha, game.shapeRenderer, game.camera, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);

        // checkState keeps being polled until the bundled grid is shown; after the icon table is
        // built, built keeps it from rebuilding.
        if (!gridShown)
            checkState();

    }

    /**
     * Every call in this widget passes null as the sprite; the call only signals that one icon
     * download is finished.
     */
    interface IconCallback
    {
        void onDone(Sprite sprite);
    }
}
