/*
 * Maps each tween type to one or two sprite properties: getValues fills returnValues and returns
 * how many it filled, and setValues writes the same properties back from newValues in the same
 * order. Type 7 uses the same number as the rectangle accessor, so one tween type moves the y of
 * either kind of target.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween accessor for sprites: 3 scale (x, y), 4 rotation, 5 alpha, 7 y position.
 */
public class SpriteSerializer implements TweenAccessor<Sprite> {

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 3:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                // Scale is the only two-value type, so returnValues must hold at least two slots
                // for it.
                return 2;
            case 4:
                returnValues[0] = target.getRotation();
                return 1;
            case 5:
                returnValues[0] = target.getColor().a;
                return 1;
            case 7:
                returnValues[0] = target.getY();
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 3:
                target.setScale(newValues[0], newValues[1]);
                break;
            case 4:
                target.setRotation(newValues[0]);
                break;
            case 5:
                target.setAlpha(newValues[0]);
                break;
            case 7:
                target.setY(newValues[0]);
                break;
        }
    }
}
