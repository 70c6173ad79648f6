/*
 * A sprite that draws itself and then two layers matched to its scale, rotation, alpha and
 * position: a shadow taken from the game's logo sprite, shifted and shrunk, and a highlight at the
 * same size. animateBounce runs a repeating tween timeline on this sprite through the given tween
 * manager.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.dotsnbox.DotsGame;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

public class ShadowSprite extends Sprite
{
    private Sprite shadow;
    private Sprite highlight;
    private final DotsGame game;


    public ShadowSprite(Sprite sprite, Sprite highlight)
    {
        super(sprite);
        this.highlight = highlight;
        // The game is taken from the running application listener and supplies the logo sprite on
        // each draw.
        game = (DotsGame) Gdx.app.getApplicationListener();
    }

    // Draws the given sprite with this sprite's transform, offset and resized by the given amounts
    private void drawLayer(Batch batch, Sprite layer, int x, int y, int width, int height)
    {
        if (layer == null)
            return;
        // The origin is re-centred after resizing so the copied scale and rotation pivot around
        // the layer's centre.
        layer.setSize(getWidth() + width, getHeight() + height);
        layer.setOriginCenter();
        layer.setScale(getScaleX(), getScaleY());
        layer.setRotation(getRotation());
        layer.setAlpha(getColor().a);
        layer.setPosition(getX() + x, getY() + y);

        layer.draw(batch);
    }


    /**
     * Step durations are duration/4, duration/2, duration/2 and duration/4, so one pass takes 1.5 ×
     * duration. The values go -10, 10, -10, then back to 0.
     */
    public void animateBounce(float duration, TweenManager tweenManager)
    {
        Timeline timeline = Timeline.createSequence();


        Tween tween1 = Tween.to(this, 4, duration / 4);
        tween1.target(-10);
        timeline.push(tween1);

        Tween tween2 = Tween.to(this, 4, 2 * duration / 4);
        tween2.target(10);
        timeline.push(tween2);

        Tween tween3 = Tween.to(this, 4, 2 * duration / 4);
        tween3.target(-10);
        timeline.push(tween3);


        Tween tween4 = Tween.to(this, 4, duration / 4);
        tween4.target(0);
        timeline.push(tween4);

        // A repeat count of -1 repeats without end, with a 3-second delay between passes; yoyo
        // plays every other pass in reverse.
        timeline.repeatYoyo(-1, 3);
        timeline.start(tweenManager);

    }


    @Override
    public void draw(Batch batch)
    {
        // The shadow is fetched from the game on every draw, so it follows any change to the logo
        // sprite.
        shadow = game.getLogoSprite();

        // Off desktop, nothing at all is drawn until the logo sprite exists; on desktop the sprite
        // still draws and drawLayer skips the null shadow.
        if (shadow == null && Gdx.app.getType() != Application.ApplicationType.Desktop)
            return;

        super.draw(batch);


        // The shadow sits 5 units right and 7 up and is 10 units smaller in each dimension; it is
        // drawn after the base sprite, so it lies over it.
        drawLayer(batch, shadow, 5, 7, -10, -10);
        drawLayer(batch, highlight, 0, 0, 0, 0);

    }
}
