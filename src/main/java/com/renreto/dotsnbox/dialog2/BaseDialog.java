/*
 * A scene2d Window that adds a closing flag for subclasses. Its Style type passes title font, font
 * colour and background straight to WindowStyle.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Base of ModalDialog: a scene2d Window with its own style type and a closing flag.
 */
public class BaseDialog extends Window {

	/** Closing flag; ModalDialog.attachTo clears it. */
	protected boolean closing;

	public BaseDialog( String title, Style style ) {
		super( title, style );
	}

	/**
	 * Lets callers name this dialog's own style type; it adds no fields.
	 */
	public static class Style extends WindowStyle {
		public Style( BitmapFont titleFont, Color titleFontColor, Drawable background ) {
			super( titleFont, titleFontColor, background );
		}
	}
}
