/*
 * Tests the exit dialog's MoreAppsWidget, which fetches an app list and icons over HTTP. A local
 * MoreAppsServer serves them and is set as the JVM's HTTP proxy, and it rereads a fixture JSON
 * file copied fresh for every test. Before and after each test the "tt" preferences, their file
 * and the downloadedIcons folder are removed, so each test starts with no stored list. The tests
 * cover the list being fetched at most once a day through UPDATE_DATE, up to three tries on a
 * refused connection or an unparsable reply, and the built-in grid for an empty list. setUp and
 * tearDown put back Gdx.net and the default ProxySelector that single tests replace.
 */
package com.renreto.dotsnbox.o;

import static com.renreto.dotsnbox.GameHarness.find;
import static com.renreto.dotsnbox.GameHarness.key;
import static com.renreto.dotsnbox.GameHarness.onRender;
import static com.renreto.dotsnbox.GameHarness.tapActor;
import static com.renreto.dotsnbox.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.renreto.dotsnbox.GameHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.MoreAppsServer;

/**
 * The exit dialog's More apps strip against the more-apps stand-in, which the game reaches as the JVM's HTTP
 * proxy, so the strip's URLs stay as they are.
 */
public class MoreAppsWidgetTest {
    private final ProxySelector proxySelector = ProxySelector.getDefault();
    private Net net;
    /** The app list the stand-in serves, read on every request. */
    private final File list = new File("moreapps-test.json");
    private Stage stage;
    private MoreAppsServer server;

    @Before
    public void setUp() throws IOException {
        // The menu stage is taken before reset and used by open to find the widget.
        stage = GameHarness.game().menuScreen.getStage();
        GameHarness.reset();
        onRender(this::forgetListAndIcons);
        net = Gdx.net;
        // A fresh copy each time, because tests overwrite the file with "[]" or an HTML reply.
        Files.copy(new File("../../stubs/standin/moreapps.json").toPath(), list.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the server take a free port, which getPort then reports for the proxy
        // setting.
        server = new MoreAppsServer(0, list, new File("icons"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void tearDown() {
        GameHarness.reset();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ProxySelector.setDefault(proxySelector);
        Gdx.net = net;
        onRender(this::forgetListAndIcons);
        list.delete();
    }

    @Test
    public void stripComesFromTheServerWithCachedIconsAndAClickOpensTheLink() {
        List<String> opened = new ArrayList<>();
        Net real = Gdx.net;
        // The proxy records each openURI URL, returning add's boolean, and forwards every other
        // Net call to the real object, so the list and icon requests still go out.
        Gdx.net = (Net) java.lang.reflect.Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0]) : method.invoke(real, args));
        MoreAppsWidget strip = openStrip();
        // The fixture's four apps, then the more-apps tile.
        assertEquals(Arrays.asList("chess", "checkers", "ludo", "solitaire", "more-apps"), names(strip));
        assertTrue(onRender(() -> Gdx.files.local("downloadedIcons/ludo.png").exists()));
        tapActor(() -> tile(strip, "chess"));
        assertEquals(Arrays.asList("http://apps.example/chess"), opened);
    }

    @Test
    public void listIsAskedForAtMostOnceADay() {
        openStrip();
        key(Input.Keys.BACK);
        MoreAppsWidget again = openStrip();
        // The second opening uses the stored list, so the server still counts one request.
        assertEquals(1, server.listRequests.get());
        assertEquals(5, names(again).size());
        key(Input.Keys.BACK);
        // An old UPDATE_DATE makes the stored list stale, so the next opening asks again: 2
        // requests.
        onRender(() -> Gdx.app.getPreferences("tt").putString("UPDATE_DATE", "1/1/2000").flush());
        openStrip();
        assertEquals(2, server.listRequests.get());
    }

    @Test
    public void failedFetchIsTriedAgainUntilTheThirdFailure() throws IOException {
        int closedPort;
        // The port is bound and released at once so nothing listens on it and connections there
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // refusals sets how many list requests go to the closed port; asked counts every list
        // request.
        AtomicInteger refusals = new AtomicInteger(2), asked = new AtomicInteger();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the list path is redirected; icons fall back to the saved default selector
                // and so to the local server.
                return uri.getPath().endsWith("/more_app_bar.php") && asked.incrementAndGet() <= refusals.get()
                        ? Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)))
                        : proxySelector.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        openStrip();
        // Two refused tries, then a third that succeeds: 3 asks, 1 reaching the server.
        assertEquals(3, asked.get());
        assertEquals(1, server.listRequests.get());

        key(Input.Keys.BACK);
        onRender(this::forgetList);
        asked.set(0);
        // Now all three tries are refused; the 90 idle frames show there is no fourth and the
        // strip stays empty.
        refusals.set(3);
        MoreAppsWidget strip = open();
        waitFor(() -> asked.get() == 3, 60);
        for (int frame = 0; frame < 90; frame++)
            onRender(() -> { });
        assertEquals(3, asked.get());
        assertEquals(1, server.listRequests.get());
        assertEquals(0, (int) onRender(() -> strip.getChildren().size));
    }

    @Test
    public void emptyListShowsTheBuiltInGridAndAnUnparsableReplyIsAskedForAgainUntilTheThirdFailure() throws IOException {
        Files.write(list.toPath(), "[]".getBytes());
        MoreAppsWidget grid = openStrip();
        // "[]" makes the widget show its built-in gameNames.
        assertEquals(Arrays.asList(grid.gameNames), names(grid));

        key(Input.Keys.BACK);
        onRender(this::forgetList);
        Files.write(list.toPath(), "<html>Bad Gateway</html>".getBytes());
        MoreAppsWidget strip = open();
        // The first fetch made 1 request; the HTML reply is asked for three more times, to 4, and
        // never a fifth.
        waitFor(() -> server.listRequests.get() == 4, 60);
        for (int frame = 0; frame < 90; frame++)
            onRender(() -> { });
        assertEquals(4, server.listRequests.get());
        assertEquals(0, (int) onRender(() -> strip.getChildren().size));
    }

    /** Escape on the menu opens the exit dialog; its strip. */
    private MoreAppsWidget open() {
        key(Input.Keys.ESCAPE);
        return onRender(() -> (MoreAppsWidget) find(stage.getRoot(), a -> a instanceof MoreAppsWidget));
    }

    /** The strip once it is built, which its more-apps tile, always added last, shows. */
    private MoreAppsWidget openStrip() {
        MoreAppsWidget strip = open();
        // The tile is looked up on render on every poll.
        waitFor(() -> onRender(() -> tile(strip, "more-apps")) != null, 60);
        return strip;
    }

    private static Actor tile(MoreAppsWidget strip, String name) {
        return find(strip, a -> name.equals(a.getName()));
    }

    private static List<String> names(MoreAppsWidget strip) {
        return onRender(() -> {
            List<String> names = new ArrayList<>();
            // Tile names come from the first Table under the strip, in child order.
            for (Actor tile : ((Table) find(strip, a -> a instanceof Table)).getChildren())
                names.add(tile.getName());
            return names;
        });
    }

    private void forgetList() {
        Preferences tt = Gdx.app.getPreferences("tt");
        // Clearing "tt" drops the stored list and its UPDATE_DATE.
        tt.clear();
        tt.flush();
    }

    private void forgetListAndIcons() {
        forgetList();
        // Also deletes the preferences file on disk and the cached icons.
        Gdx.files.local("prefs/tt").delete();
        Gdx.files.local("downloadedIcons").deleteDirectory();
    }
}
