/*
 * Starts a relay on a free port, points the launcher at it through a system property, and pairs
 * the launcher's game with a second game that reaches the relay through GameHarness's proxy
 * platform. Messages for the second game arrive in a queue; messages for the launcher's game
 * arrive as runnables the launcher collects, which awaitRunnables counts.
 */
package com.renreto.dotsnbox;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import standin.OnlineRelay;

/** The launcher's online service: pairing through the relay and a message each way. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class OnlineRelayTest {
    static {
        GdxNativesLoader.disableNativesLoading = true;
    }

    private OnlineRelay relay;

    @After
    public void stop() throws Exception {
        System.clearProperty(AndroidLauncher.ONLINE_PORT);
        relay.close();
    }

    @Test
    public void pairsTwoPlayersAndPassesTheirMessages() throws Exception {
        relay = new OnlineRelay(0);
        // Set before the launcher is built.
        System.setProperty(AndroidLauncher.ONLINE_PORT, "" + relay.getPort());
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
        DotsGame other = new DotsGame(GameHarness.platform(new OnlineRelay.Client("127.0.0.1", relay.getPort(), received::add)));

        launcher.game.findOpponent("ANNA");
        // The pause lets the launcher's player queue first, so the relay makes it the first to
        // move.
        Thread.sleep(300);
        other.findOpponent("BOB");
        HashMap<?, ?> paired = GameHarness.next(received);
        assertEquals("paired", paired.get("command"));
        assertEquals("ANNA", paired.get("opponent_name"));
        assertEquals("the first to queue moves first", paired.get("opponent_id"), paired.get("first_turn"));
        // One runnable so far: the pairing message for the launcher's game.
        awaitRunnables(launcher, 1);

        other.sendMove(0, 1, "vertical", (String) paired.get("opponent_id"));
        // The move brings a second runnable.
        awaitRunnables(launcher, 2);
        launcher.game.sendOpponentName("ANNA");
        HashMap<?, ?> name = GameHarness.next(received);
        assertEquals("ANNA", name.get("player_name"));
    }

    /** Each message for the game is handed to its render thread as a runnable. */
    private static void awaitRunnables(AndroidLauncher launcher, int count) throws InterruptedException {
        // Polls up to 200 times at 50 ms, 10 s in all, before the count is checked.
        for (int i = 0; i < 200 && launcher.getRunnables().size < count; i++)
            Thread.sleep(50);
        assertEquals(count, launcher.getRunnables().size);
    }
}
