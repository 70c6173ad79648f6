package com.renreto.dotsnbox;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
        System.setProperty(AndroidLauncher.ONLINE_PORT, "" + relay.getPort());
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
        OnlineRelay.Client other = new OnlineRelay.Client("127.0.0.1", relay.getPort(), received::add);

        launcher.sendJson("{command:find_opponent,player_name:ANNA}");
        Thread.sleep(300);
        other.send("{command:find_opponent,player_name:BOB}");
        JsonValue paired = new JsonReader().parse(received.poll(10, TimeUnit.SECONDS));
        assertEquals("paired", paired.getString("command"));
        assertEquals("ANNA", paired.getString("opponent_name"));
        assertEquals("the first to queue moves first", paired.getString("opponent_id"), paired.getString("first_turn"));
        awaitRunnables(launcher, 1);

        other.send("{command:domove,R:0,C:1,align:vertical,next_player:" + paired.getString("opponent_id") + "}");
        awaitRunnables(launcher, 2);
        launcher.sendJson("{command:opponent-name,player_name:ANNA}");
        assertEquals("{command:opponent-name,player_name:ANNA}", received.poll(10, TimeUnit.SECONDS));
    }

    /** Each message for the game is handed to its render thread as a runnable. */
    private static void awaitRunnables(AndroidLauncher launcher, int count) throws InterruptedException {
        for (int i = 0; i < 200 && launcher.getRunnables().size < count; i++)
            Thread.sleep(50);
        assertEquals(count, launcher.getRunnables().size);
    }
}
