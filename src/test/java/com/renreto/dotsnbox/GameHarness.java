/*
 * One game runs on its own thread for the whole JVM, and tests reach it only through onRender,
 * which posts code to the render loop and blocks for the result. Input helpers turn 720x1280 world
 * points into window pixels, flipping y, and feed them to whichever input processor is current.
 * drawn swaps the game's fonts for recording copies so tests can wait for text to appear on
 * screen.
 */
package com.renreto.dotsnbox;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.renreto.dotsnbox.desktop.DesktopLauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Assert;

import standin.OnlineRelay;

/**
 * Runs the real desktop game once per test JVM (under Xvfb in CI) and drives it from the tests:
 * code runs on the render thread, and taps and keys go through the game's own input processors.
 */
public final class GameHarness {
    /**
     * Set once by game() and never replaced; image reads it, so game() must have run first.
     */
    private static DotsGame game;

    /** The running game, started on first use and loaded into the main menu. */
    public static synchronized DotsGame game() {
        // synchronized together with this check makes sure only one game starts, even when tests
        // ask at once.
        if (game == null) {
            game = new DotsGame(null);
            Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
            config.setPreferencesConfig("prefs/", Files.FileType.Local);
            // The application constructor runs the loop and does not return while the game runs,
            // so it gets its own thread; as a daemon it lets the JVM exit when the tests end.
            Thread loop = new Thread(() -> new Lwjgl3Application(game, config), "game");
            loop.setDaemon(true);
            loop.start();
            // Loading is done once the menu screen exists and is the current screen; up to 60 s
            // are allowed.
            waitFor(() -> game.menuScreen != null && game.getScreen() == game.menuScreen, 60);
        }
        return game;
    }

    public static <T> T onRender(Callable<T> code) {
        FutureTask<T> task = new FutureTask<T>(code);
        Gdx.app.postRunnable(task);
        try {
            // Blocks up to 20 s; calling this from the render thread itself would wait on a task
            // that cannot run until it returns, and so time out.
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout and an exception thrown by the code are both turned into a failed
            // assertion.
            throw new AssertionError(e);
        }
    }

    public static void onRender(Runnable code) {
        onRender(() -> {
            code.run();
            return null;
        });
    }

    public static void waitFor(BooleanSupplier condition, int seconds) {
        // seconds * 1000L is computed as long, so large timeouts don't overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked at least once and then every 20 ms; the deadline is tested only
        // after a failed check, so a condition that turns true at the deadline still passes.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap at a point of the 720x1280 world, as the window's input sends it. */
    public static void tap(float x, float y) {
        onRender(() -> {
            // Example: in a 360x640 window, world point (360, 320) becomes pixel (180, 480), since
            // window y counts down from the top.
            int sx = Math.round(x * Gdx.graphics.getWidth() / 720f);
            int sy = Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 1280f);
            InputProcessor input = Gdx.input.getInputProcessor();
            // Down and up go in one render task, so no frame runs between them.
            input.touchDown(sx, sy, 0, 0);
            input.touchUp(sx, sy, 0, 0);
        });
    }

    public static void key(int keycode) {
        onRender(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.keyDown(keycode);
            input.keyUp(keycode);
        });
    }

    /** Back to the main menu with no dialog open and a fresh preference state. */
    public static void reset() {
        DotsGame game = game();
        onRender(() -> {
            // Prefs are cleared and then flushed so the cleared state is also written out.
            game.prefs.clear();
            game.prefs.flush();
            // Clearing the play screen's stage removes every actor left on it, open dialogs
            // included.
            game.playScreen.stage.clear();
            game.setScreen(game.menuScreen);
        });
    }

    /** The first actor under root that matches, depth first, or null; call on the render thread. */
    public static Actor find(Group root, Predicate<Actor> match) {
        for (Actor actor : root.getChildren()) {
            // A matching group is returned itself, so its children are searched only when it does
            // not match.
            Actor found = match.test(actor) ? actor : actor instanceof Group ? find((Group) actor, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Matches an image that shows the skin's drawable of that name. */
    public static Predicate<Actor> image(String drawable) {
        // Compared by identity, so the image must hold the very drawable instance the skin
        // returns.
        return actor -> actor instanceof Image && ((Image) actor).getDrawable() == game.uiSkin.getDrawable(drawable);
    }

    /** A tap on the middle of the actor that which gives on the render thread; its stage spans the world. */
    public static void tapActor(Callable<Actor> which) {
        Vector2 middle = onRender(() -> {
            Actor actor = which.call();
            return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        });
        tap(middle.x, middle.y);
    }


    /** A tap on the image of that skin drawable on the stage, once it shows. */
    public static void tapImage(Stage stage, String drawable) {
        // The image is first awaited for up to 10 s, then looked up again inside tapActor's render
        // task.
        waitFor(() -> onRender(() -> find(stage.getRoot(), image(drawable))) != null, 10);
        tapActor(() -> find(stage.getRoot(), image(drawable)));
    }

    /** Characters typed on the keyboard, as the window's input sends them. */
    public static void type(String text) {
        onRender(() -> {
            for (char c : text.toCharArray())
                Gdx.input.getInputProcessor().keyTyped(c);
        });
    }

    /** A finger put down at a world point and moved a little, not yet lifted. */
    public static void press(float x, float y) {
        onRender(() -> {
            int sx = Math.round(x * Gdx.graphics.getWidth() / 720f);
            int sy = Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 1280f);
            Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
            // The one-pixel drag follows the down in the same task; the touch stays down until
            // lift is called.
            Gdx.input.getInputProcessor().touchDragged(sx + 1, sy, 0);
        });
    }

    public static void lift(float x, float y) {
        onRender(() -> {
            Gdx.input.getInputProcessor().touchUp(Math.round(x * Gdx.graphics.getWidth() / 720f),
                    Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 1280f), 0, 0);
        });
    }

    public static void tap(Sprite sprite) {
        // The bounds are copied on the render thread, so the tap uses the values read there.
        Rectangle r = onRender(() -> new Rectangle(sprite.getBoundingRectangle()));
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** A tap on the middle of an actor, in stage (world) coordinates. */
    public static void tap(Actor actor) {
        Vector2 p = onRender(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(p.x, p.y);
    }

    /** Waits for an actor on the stage that passes the test, at any depth. */
    @SuppressWarnings("unchecked")
    public static <T extends Actor> T await(Stage stage, Class<T> type, Predicate<T> test) {
        // A one-slot array carries the found actor out of the lambda, which cannot assign a local
        // variable.
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = onRender(() -> find(stage.getRoot(), type, test))) != null, 20);
        return (T) found[0];
    }

    private static <T extends Actor> T find(Group root, Class<T> type, Predicate<T> test) {
        return type.cast(find(root, actor -> type.isInstance(actor) && test.test(type.cast(actor))));
    }

    /** A platform with the network up whose online service is this relay connection; it does nothing else. */
    public static PlatformCallback platform(OnlineRelay.Client online) {
        // Every call returns null except isNetworkReady, which returns TRUE, and sendJson also
        // forwards its first argument to the relay client; any other method with a primitive
        // result fails on that null when called.
        return (PlatformCallback) Proxy.newProxyInstance(PlatformCallback.class.getClassLoader(), new Class<?>[]{PlatformCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendJson"))
                        online.send((String) args[0]);
                    return method.getName().equals("isNetworkReady") ? Boolean.TRUE : null;
                });
    }

    /** The next message a relay connection received, read as the game reads it. */
    public static HashMap<?, ?> next(BlockingQueue<String> received) throws InterruptedException {
        // Waits up to 10 s; no message in that time fails the test.
        String message = received.poll(10, TimeUnit.SECONDS);
        Assert.assertNotNull(message);
        return new Json().fromJson(HashMap.class, message);
    }

    /**
     * Concurrent because the render thread adds to it while the test thread reads and removes.
     */
    private static final Set<String> drawn = ConcurrentHashMap.newKeySet();

    /**
     * The text the game's fonts drew since the last call. On first use each font field of the game
     * is swapped for a copy that notes what it draws.
     */
    public static Set<String> drawn() {
        onRender(() -> {
            try {
                // getFields covers public fields only; each field is swapped once, since a font
                // that is already a Noting is skipped.
                for (Field f : DotsGame.class.getFields())
                    if (f.getType() == BitmapFont.class && !(f.get(game) instanceof Noting))
                        f.set(game, new Noting((BitmapFont) f.get(game)));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Copy first, then remove only what was copied, so text added in between stays for the
        // next call.
        Set<String> text = new HashSet<String>(drawn);
        drawn.removeAll(text);
        return text;
    }

    /** Waits until the game's fonts draw this text. */
    public static void awaitText(String text, int seconds) {
        // Each poll drains the set, so contains sees only text drawn since the previous poll; text
        // drawn every frame is still caught.
        waitFor(() -> drawn().contains(text), seconds);
    }

    private static final class Noting extends BitmapFont {
        Noting(BitmapFont font) {
            super(font.getData(), font.getRegions(), font.usesIntegerPositions());
            setColor(font.getColor());
        }

        @Override
        public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
            // Only these two draw overloads note their text; a draw given a ready GlyphLayout is
            // not noted.
            drawn.add(str.toString());
            return super.draw(batch, str, x, y);
        }

        @Override
        public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float width, int align, boolean wrap) {
            drawn.add(str.toString());
            return super.draw(batch, str, x, y, width, align, wrap);
        }
    }
}
