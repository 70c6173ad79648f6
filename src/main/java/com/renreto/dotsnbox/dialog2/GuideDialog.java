/*
 * Builds a one-time help panel on the parameterless modal dialog: a box image, a header label, a
 * wrapped hint text, a "don't show again" checkbox and a button. The checkbox stores its state
 * under the preference key DONT_GUIDE whenever it changes. The button stops the click from
 * reaching actors behind the panel, plays the select sound and hides the panel.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;

/** Guide Panel */
public class GuideDialog extends ModalDialog {

	public GuideDialog( final DotsGame game ) {
		super();

		/*
		 * Mode box
		 */
		Image modeBox = new Image( game.uiSkin.getDrawable("mode-box" ) );
		// Align.center makes (360, 640) the box's center; the button below is placed from the
		// box's bottom edge.
		modeBox.setPosition( 360, 640, Align.center );
		this.addActor( modeBox );

		/*
		 * Header title
		 */
		LabelStyle style = new LabelStyle( game.hintFont, Color.CLEAR );
		Label headerLabel = new Label( "Dots & Boxes", style );
		headerLabel.setPosition( 360, 720, Align.center );
		this.addActor( headerLabel );

		/* Hint text */
		LabelStyle labelStyle = new LabelStyle( game.statusFont, Color.BLACK );
		Label hintTextLabel = new Label( "To draw line, tap between two dots only. Dragging between two dots may misbehave.", labelStyle );
		// Wrapping needs a fixed width, so it is set to 600 before positioning, which lets
		// Align.center use that width.
		hintTextLabel.setWrap( true );
		hintTextLabel.setWidth( 600 );
		hintTextLabel.setPosition( 360, 640, Align.center );
		this.addActor( hintTextLabel );

		/* Checkbox to stop showing this guide in future runs. */
		Drawable uncheckBox = new TextureRegionDrawable( new TextureRegion( new Texture( Gdx.files.internal("uncheck.png")) ) ) ;
		Drawable checkedBox = new TextureRegionDrawable( new TextureRegion( new Texture( Gdx.files.internal("check.png")) ) ) ;
		CheckBoxStyle checkBoxStyle = new CheckBoxStyle( uncheckBox, checkedBox, game.statusFont, Color.BLACK );

		CheckBox doNotRemind = new CheckBox( "  Don't show again.", checkBoxStyle );
		// Without an alignment argument, (70, 520) is the checkbox's lower-left corner.
		doNotRemind.setPosition( 70, 520 );
		this.addActor( doNotRemind );

		doNotRemind.addListener( new ChangeListener() {

			@Override
			public void changed( ChangeEvent event, Actor actor ) {
				// Runs on every toggle, so unchecking writes false again; flush saves the value at
				// once, not at some later point.
				game.prefs.putBoolean( "DONT_GUIDE", doNotRemind.isChecked() ).flush();

			}
		});

		Image letsGoButton = new Image( game.uiSkin.getDrawable("letsgo" ) );
		// The button's center sits 450 units above the box's bottom edge.
		letsGoButton.setPosition( 360, modeBox.getY() + 450, Align.center );
		this.addActor( letsGoButton );

		letsGoButton.addListener( new ClickListener() {
			@Override
			public void clicked( InputEvent event, float x, float y) {

				/* To prevent clicking on background objects */
				event.handle();
				AudioManager.playSelect();
				// Hiding fades the panel out when animated or removes it at once, and restores any
				// saved focus.
				GuideDialog.this.hide();

			}
		});

	}

}
