/*
 * Draws a progress bar with a shape renderer, over an optional background texture, or as
 * alternating stripe textures when stripes are set. draw expects the batch to be drawing and
 * leaves it drawing, ending it only while shapes are drawn. Progress is a percentage; filled mode
 * grows the bar across its height instead of along its length.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar
{
    /**
     * Defaults: 100 units long and 5 high.
     */
    private float length = 100;
    private float height = 5;
    private float progress;

    private float x;
    private float y;

    /**
     * Size of the filled part, recomputed on each draw from progress.
     */
    private float drawnWidth;
    private Color background = Color.GRAY;
    private Color fillColor = Color.RED;
    private ShapeRenderer shapes;
    private Texture backgroundTexture;
    /**
     * When true the fill covers the full length and grows across the height.
     */
    private boolean filled;
    private Texture stripeA;
    private Texture stripeB;

    public ProgressBar(Texture backgroundTexture)
    {
        shapes = new ShapeRenderer();
        shapes.setColor(fillColor);
        this.backgroundTexture = backgroundTexture;

        if (backgroundTexture != null)
            backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public void dispose()
    {
        if (shapes != null)
            shapes.dispose();

    }

    public void draw(Batch batch, Camera camera)
    {
        if (backgroundTexture != null)
            batch.draw(backgroundTexture, x, y, length, height);
        // The batch must end before the shape renderer begins; blending is enabled so colours with
        // alpha mix with what is behind.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapes.setProjectionMatrix(camera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);

        // Not filled: length 100 and progress 40 give 40. Filled: height 5 and progress 40 give 2.
        drawnWidth = (filled ? height : length) * (progress / 100);

        if (backgroundTexture == null && background != null)
        {
            shapes.setColor(background);
            shapes.rect(x, y, length, height);
        }

        // With stripes set, the stripe textures replace the colour fill, so the renderer is closed
        // and the batch reopened for them.
        if (stripeA != null)
        {
            shapes.end();
            batch.begin();

            // Alternating stripe textures, 21 units apart
            int count = (int) (filled ? length : drawnWidth) / 21 - 1;
            // The cast applies before the division: a width of 100 gives 100 / 21 - 1 = 3 stripes
            // at x + 25, x + 46 and x + 67; widths under 21 give -1 and draw none.
            for (int i = 0; i < count; i++)
            {
                // Even indexes use stripeA and odd ones stripeB, all 11 units above y.
                batch.draw(i % 2 == 0 ? stripeA : stripeB, x + 25 + i * 21, y + 11);
            }
            batch.end();
            shapes.begin(ShapeRenderer.ShapeType.Filled);
        }
        else
        {
            shapes.setColor(fillColor);
            if (filled)
                shapes.rect(x, y, length, drawnWidth);
            else
                shapes.rect(x, y, drawnWidth, height);

        }


        // Ends the shapes and reopens the batch so the caller can keep drawing with it.
        shapes.end();
        batch.begin();
    }

    public float getLength()
    {
        return length;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }


    public void setProgress(float progress)
    {
        this.progress = progress;
        // Values above 100 become 100; lower values, including negatives, are kept as given.
        if (this.progress > 100)
            this.progress = 100;
    }

    public void setStripes(Texture stripeA, Texture stripeB)
    {
        this.stripeA = stripeA;
        this.stripeB = stripeB;

        if (stripeA != null)
            stripeA.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        if (this.stripeB != null)
            this.stripeB.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public void setLength(float length)
    {
        this.length = length;
    }
}
