/*
 * Keeps one toast in static state: makeText builds it, show stamps the time and makes it current,
 * replacing any earlier one, and draw renders it each frame until its duration in milliseconds has
 * passed.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;

/**
 * In-game toast, used when there is no platform callback to show a native one. One toast shows at
 * a time, near the bottom of the 720x1280 world, until its time has passed.
 */
public class FontHelper {

    private static BitmapFont font;
    private static FontHelper current;

    private final String text;
    private final long duration;
    private long shownAt;

    private FontHelper(String text, long duration) {
        this.text = text;
        this.duration = duration;
    }

    public static FontHelper makeText(String text, long duration) {
        return new FontHelper(text, duration);
    }

    public void show() {
        shownAt = System.currentTimeMillis();
        current = this;
    }

    public static void prepare(BitmapFont toastFont) {
        font = toastFont;
    }

    /** The text of the toast on screen, or null when none is. */
    static String getShownText() {
        // Shown while no more than duration ms have passed: with duration 2000 the toast still
        // shows at exactly 2000 ms and is gone at 2001.
        return current != null && System.currentTimeMillis() - current.shownAt <= current.duration ? current.text : null;
    }

    /** batch must be begun; it is left begun. */
    public static void draw(SpriteBatch batch) {
        String text = getShownText();
        if (text == null) {
            current = null;
            return;
        }
        // Until prepare has handed over a font, the toast stays current and will show once a font
        // is set, if its time has not run out.
        if (font == null)
            return;
        // Text wraps at 640 wide and is centred, so the box spans x 40 to 680 with 40 left on each
        // side; the 40 added to the height gives 20 of padding above and below. Example: a layout
        // 30 high makes a box from 160 to 230 with the text's top at 210.
        GlyphLayout layout = new GlyphLayout(font, text, Color.WHITE, 640, Align.center, true);
        float height = layout.height + 40;
        DotsGame game = (DotsGame) Gdx.app.getApplicationListener();
        game.drawAlphaRect(batch, 40, 160, 640, height, .8f);
        font.draw(batch, layout, 40, 160 + height - 20);
    }
}
