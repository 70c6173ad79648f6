/*
 * Holds a segment between two points, plus a color and a sprite, and draws it with a ShapeRenderer
 * as a bar 20 units thick with rounded arc ends. setEndpoints stores new coordinates, stretched
 * outward when the points run left to right or top to bottom.
 */
package com.renreto.dotsnbox.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Edges between two vertices.
 *
 */
public class Edge  {
	/**
	 * Coordinates for edge
	 */
	public float x1,y1, x2, y2;
	Color color = Color.BLACK;
	Sprite sprite;
	public Edge(float x1, float y1, float x2, float y2, Color color, Sprite sprite) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color = color;
		this.sprite = sprite;
	}

	public void draw(ShapeRenderer shapeRenderer) {
		shapeRenderer.setColor(color);
		float size = 20;
		float radius = size/2;
		// Arc start and span depend on point order: x1 < x2 takes the first pair, and any other
		// order (such as a vertical edge) takes the second.
		if(x1 < x2) {
			shapeRenderer.arc(x1,y1,radius, 90, 270);
			shapeRenderer.arc(x2,y2, radius, 270, 180);
		}else {
			shapeRenderer.arc(x1,y1,radius, 0, 180);
			shapeRenderer.arc(x2,y2, radius, 180, 360);
		}
		
		// Bar thickness equals size, which is the arc diameter, so the caps match the bar width.
		shapeRenderer.rectLine(x1,  y1, x2, y2, size,color,color);
	}

	public void setEndpoints(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		// Example: x1=100, x2=200 becomes 80..220. With y2 < y1, y grows upward at y1 and shrinks
		// at y2. Other orderings are stored unchanged.
		float shift = 20;
		if(x1 < x2) {
			this.x1 = x1 - shift;
			this.x2 = x2 + shift;
		}
		if(y2< y1) {
			this.y1 = y1 + shift;
			this.y2 = y2 - shift;
		}
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
