/*
 * Sets linear filtering on every page texture of a font, or on one texture, and turns off
 * whole-unit glyph placement for the font.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Smooth filtering for fonts and textures that are drawn scaled on the 720x1280 world.
 */
public class FontConfig {

    public static void configure(BitmapFont font) {
        for (TextureRegion region : font.getRegions())
            prepareTexture(region.getTexture());
        // Glyph positions would otherwise be rounded to whole units, which shows once the world is
        // scaled to the screen.
        font.setUseIntegerPositions(false);
    }

    public static void prepareTexture(Texture texture) {
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
