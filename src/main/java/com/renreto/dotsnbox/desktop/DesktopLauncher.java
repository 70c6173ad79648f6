/*
 * Runs the game in a fixed-size desktop window. main builds the configuration through config and
 * hands it, with a DotsGame, to the LWJGL3 backend, which then owns the game loop.
 */
package com.renreto.dotsnbox.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renreto.dotsnbox.DotsGame;

/**
 * Starts the game on the desktop, with no platform callback. Run it with src/main/assets as the
 * working directory.
 */
public class DesktopLauncher {

    /** A portrait window with the 720x1280 world's ratio. */
    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dots & Boxes");
        // 405/720 = 0.5625 = 720/1280.
        config.setWindowedMode(405, 720);
        config.setResizable(false);
        return config;
    }

    public static void main(String[] args) {
        new Lwjgl3Application(new DotsGame(null), config());
    }
}
