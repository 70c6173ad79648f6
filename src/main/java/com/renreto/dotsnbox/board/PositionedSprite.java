package com.renreto.dotsnbox.board;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Holds a sprite together with
 * its x and y position
 *
 */
public class PositionedSprite {
	public Sprite sprite;
	public float x,y;
	/**
	 * Keeps x and y apart from the sprite; the sprite's own position is left as it was.
	 */
	public PositionedSprite(float x, float y, Sprite sprite) {
		this.x = x;
		this.y = y;
		this.sprite = sprite;
	}

}
