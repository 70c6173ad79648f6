/*
 * Starts the shared desktop game and checks what loading left behind: the main menu as current
 * screen, a skin sprite, every font field and the play screen.
 */
package com.renreto.dotsnbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.renreto.dotsnbox.menu.MainMenuScreen;

import org.junit.Test;

/** The real desktop game loads through its loading screen into the main menu. */
public class DesktopStartTest {

    @Test
    public void loadsIntoMainMenuWithSkinAndFonts() {
        DotsGame game = GameHarness.game();
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertNotNull(game.uiSkin.getSprite("single-player"));
        // Any font the loader failed to set stays null and fails here.
        for (BitmapFont font : new BitmapFont[]{game.countFont, game.labelFont, game.hintFont, game.titleFont,
                game.headerFont, game.footerFont, game.statusFont, game.dialogFont, game.textFont, game.messageFont,
                game.buttonFont, game.scoreFont, game.defaultFont, game.playerLabelFont})
            assertNotNull(font);
        // Line height is read on the render thread, where the fonts are used, and must be 63
        // within 12.
        assertEquals(63, GameHarness.onRender(() -> game.countFont.getLineHeight()), 12);
        assertNotNull(game.playScreen);
    }
}
