package com.renreto.dotsnbox;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renreto.dotsnbox.desktop.DesktopLauncher;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the real desktop game once per test JVM (under Xvfb in CI) and drives it from the tests:
 * code runs on the render thread, and taps and keys go through the game's own input processors.
 */
public final class GameHarness {
    private static DotsGame game;

    /** The running game, started on first use and loaded into the main menu. */
    public static synchronized DotsGame game() {
        if (game == null) {
            game = new DotsGame(null);
            Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
            config.setPreferencesConfig("prefs/", Files.FileType.Local);
            Thread loop = new Thread(() -> new Lwjgl3Application(game, config), "game");
            loop.setDaemon(true);
            loop.start();
            waitFor(() -> game.menuScreen != null && game.getScreen() == game.menuScreen, 60);
        }
        return game;
    }

    public static <T> T onRender(Callable<T> code) {
        FutureTask<T> task = new FutureTask<T>(code);
        Gdx.app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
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
        long end = System.currentTimeMillis() + seconds * 1000L;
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
            int sx = Math.round(x * Gdx.graphics.getWidth() / 720f);
            int sy = Math.round(Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / 1280f);
            InputProcessor input = Gdx.input.getInputProcessor();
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
            game.prefs.clear();
            game.prefs.flush();
            game.playScreen.stage.clear();
            game.setScreen(game.menuScreen);
        });
    }

    /** The first actor under root that matches, depth first, or null; call on the render thread. */
    public static Actor find(Group root, Predicate<Actor> match) {
        for (Actor actor : root.getChildren()) {
            Actor found = match.test(actor) ? actor : actor instanceof Group ? find((Group) actor, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Matches an image that shows the skin's drawable of that name. */
    public static Predicate<Actor> image(String drawable) {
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

    /** A tap on the middle of a sprite that the current screen draws in the world. */
    public static void tapSprite(Sprite sprite) {
        Rectangle bounds = onRender(() -> new Rectangle(sprite.getBoundingRectangle()));
        tap(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    /** A tap on the image of that skin drawable on the stage, once it shows. */
    public static void tapImage(Stage stage, String drawable) {
        waitFor(() -> onRender(() -> find(stage.getRoot(), image(drawable))) != null, 10);
        tapActor(() -> find(stage.getRoot(), image(drawable)));
    }
}
