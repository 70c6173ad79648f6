/*
 * Lets the tween engine read and write a rectangle's y for tween type 7; any other type reads no
 * values and writes nothing.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.math.Rectangle;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween accessor for rectangles. Of the sprite tween types only 7, the y position, applies.
 */
public class RectangleSerializer implements TweenAccessor<Rectangle> {

    @Override
    public int getValues(Rectangle target, int tweenType, float[] returnValues) {
        // Returning 0 tells the engine that no values were read.
        if (tweenType != 7)
            return 0;
        returnValues[0] = target.y;
        return 1;
    }

    @Override
    public void setValues(Rectangle target, int tweenType, float[] newValues) {
        if (tweenType == 7)
            target.y = newValues[0];
    }
}
