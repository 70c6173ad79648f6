/*
 * Builds the difficulty choice panel: a box image with easy, medium and expert images on top, each
 * given its own click listener that fades the image and then starts play at that level. Drawing
 * first dims everything under the dialog's bounds with a translucent black rectangle, then draws
 * the images over it. Back or escape hides the panel.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;

/** Mode panel */
public class DifficultyDialog extends ModalDialog {

	/**
	 * Holds the fonts, skin, shape renderer and camera that the constructor and draw use, and is
	 * also passed to each listener.
	 */
	private DotsGame game;

	public DifficultyDialog( DotsGame game ) {
		super( game.statusFont, Color.WHITE );
		this.game = game;

		/*
		 * Mode box
		 */
		Image modeBox = new Image( game.uiSkin.getDrawable("mode-box" ) );
		// With Align.center the point (360, 690) is the box's center, so the options below are
		// placed from its lower-left corner.
		modeBox.setPosition( 360, 640+ 50, Align.center );
		this.addActor( modeBox );

		Image easyOption = new Image ( game.uiSkin.getDrawable("easy" ) );
		// Easy is anchored by its left edge while medium and expert are anchored by their centers.
		easyOption.setPosition( modeBox.getX()+50,  modeBox.getY()+570, Align.left );
		this.addActor( easyOption );

		easyOption.addListener( new EasyListener( this, game ) );

		Image mediumOption = new Image ( game.uiSkin.getDrawable("medium" ) );
		mediumOption.setPosition( modeBox.getX()+365,  modeBox.getY()+570, Align.center );
		this.addActor( mediumOption );

		mediumOption.addListener( new MediumListener( this, game ) );

		Image expertOption = new Image ( game.uiSkin.getDrawable("expert" ) );
		expertOption.setPosition( modeBox.getX()+590,  modeBox.getY()+570, Align.center );
		this.addActor( expertOption );

		expertOption.addListener( new ExpertListener( this, game ) );
	}

	/*
	 * Back or escape closes the dialog
	 */
	@Override
	protected void onBack() {
		this.hide();
	}

	@Override
	public void draw( Batch batch, float parentAlpha) {
		/*
		 * Draw transparent surface background
		 */
		batch.end();
		// The batch is ended above and restarted below so the batch and the shape renderer never
		// draw at the same time; blending lets the 0.6 alpha show the screen beneath.
		Gdx.gl.glEnable( GL20.GL_BLEND );
		Gdx.gl.glBlendFunc( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA );
		game.shapeRenderer.setProjectionMatrix( game.camera.combined );
		game.shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );
		game.shapeRenderer.setColor( 0.0f, 0.0f, 0.0f, 0.6f );
		game.shapeRenderer.rect( getX(), getY(), getWidth(), getHeight() );
		game.shapeRenderer.end();
		batch.begin();

		// Children are drawn after the rectangle, so they appear above the dimmed layer.
		super.draw( batch, parentAlpha);
	}

	@Override
	public ModalDialog attachTo( Stage stage, Action action) {
		return super.attachTo( stage, action );
	}

}
