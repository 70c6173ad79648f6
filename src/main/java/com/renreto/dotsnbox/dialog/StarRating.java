/*
 * Shows a five-star base image and paints single-star sprites over it, up to the current rating.
 * Touch down, drag and release each pass the local touch position to updateRating, which maps x to
 * a rating from 1 to 5. draw paints the base image first, then one star per level at fixed
 * offsets. The base texture is loaded once in a static block, so Gdx.files must be usable before
 * the class is first initialized.
 */
package com.renreto.dotsnbox.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Star Rating
 *
 */

public class StarRating
		extends Image {

	/** Region for single star */
	private TextureRegion starRegion;

	/** Actual rating cast within 0 and 5 */
	private int rating;

	/** Region for Five Star */
	private static Texture fiveStarTexture;
	static {
		// One texture is shared by every instance; only the single-star texture is loaded per
		// instance.
		fiveStarTexture = new Texture(Gdx.files.internal("fivestar.png"));
		Texture.TextureFilter linearFilter = Texture.TextureFilter.Linear;
		fiveStarTexture.setFilter(linearFilter, linearFilter);
	}

	public StarRating() {
		super(fiveStarTexture);
		this.starRegion = new TextureRegion(new Texture(Gdx.files.internal("star.png")));
		Texture.TextureFilter linearFilter = Texture.TextureFilter.Linear;
		this.starRegion.getTexture().setFilter(linearFilter, linearFilter);
		this.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Each touch callback marks the event handled before updating the rating.
				event.handle();
				StarRating.this.updateRating(x, y);
				// Returning true is what makes this listener receive the later touchDragged and
				// touchUp calls.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				event.handle();
				StarRating.this.updateRating(x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.handle();
				StarRating.this.updateRating(x, y);
			}
		});
	}

	/**
	 * Returns rating
	 * @return the current rating
	 */
	public int getRating() {
		return this.rating;
	}

	/**
	 * Sets rating from the touch position
	 */
	protected void updateRating(float x, float y) {
		// Touches above or below the widget leave the rating as it was; it stays 0 until the first
		// touch inside the height.
		if (y < 0 || y > this.getHeight()) {
		} else {// Map x to the star under the touch
			// Example: x=150 gives 2, x=400 gives 4, any x from 452 up gives 5, and a negative x
			// still gives 1.
			this.rating = x < 100 ? 1 : x < 205 ? 2 : x < 346 ? 3 : x < 452 ? 4 : 5;
		}
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.ui.Image#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Copying the actor's alpha into the batch color makes the overlay stars fade along with
		// the widget.
		batch.getColor().a = this.getColor().a;
		// Origin is the region's center, so scale and rotation pivot there. The third star is
		// drawn at 126 instead of 98 and sits lower.
		if (this.rating >= 1) {
			batch.draw(
					this.starRegion,
					this.getX(),
					this.getY() + 15,
					this.starRegion.getRegionWidth() / 2, this.starRegion.getRegionHeight() / 2,
					98, 98, this.getScaleX(), this.getScaleY(),
					this.getRotation()
			);
		}
		if (this.rating >= 2) {
			batch.draw(
					this.starRegion,
					this.getX() + 102,
					this.getY() + 13,
					this.starRegion.getRegionWidth() / 2, this.starRegion.getRegionHeight() / 2,
					98, 98, this.getScaleX(), this.getScaleY(),
					this.getRotation()
			);
		}
		if (this.rating >= 3) {
			batch.draw(
					this.starRegion,
					this.getX() + 215,
					this.getY(),
					this.starRegion.getRegionWidth() / 2, this.starRegion.getRegionHeight() / 2,
					126, 126, this.getScaleX(), this.getScaleY(),
					this.getRotation()
			);
		}
		if (this.rating >= 4) {
			batch.draw(
					this.starRegion,
					this.getX() + 349,
					this.getY() + 13,
					this.starRegion.getRegionWidth() / 2, this.starRegion.getRegionHeight() / 2,
					98, 98, this.getScaleX(), this.getScaleY(),
					this.getRotation()
			);
		}
		if (this.rating >= 5) {
			batch.draw(
					this.starRegion,
					this.getX() + 452,
					this.getY() + 15,
					this.starRegion.getRegionWidth() / 2, this.starRegion.getRegionHeight() / 2,
					98, 98, this.getScaleX(), this.getScaleY(),
					this.getRotation()
			);
		}
	}
}
