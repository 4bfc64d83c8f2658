/*
 * Scene2d actor that holds one texture region and draws it with the full actor transform.
 * setRegion also resizes the actor, and center places the origin and the position around (0, 0),
 * so later moves and scales act on the middle.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws a texture region with its color, position, origin, scale and rotation.
 */
public class Picture extends Actor {
    private TextureRegion region;

    /**
     * A null region leaves the actor unsized until setRegion is called.
     */
    public Picture(TextureRegion region) {
        if (region != null)
            setRegion(region);
    }

    /**
     * Also sizes the actor to the region.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
        // The size follows the region in pixels and replaces any size set before.
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * Sets the origin to the middle and places the middle on (0, 0), so a following moveBy places
     * the middle and scaling pivots on it.
     */
    public void center() {
        // For a 40 by 20 region the origin becomes (20, 10) and the position (-20, -10); a
        // following moveBy(100, 200) then gives (80, 190).
        setOrigin(getWidth() / 2, getHeight() / 2);
        setPosition(-getWidth() / 2, -getHeight() / 2);
    }

    public void draw(Batch batch, float parentAlpha) {
        // The batch color carries over to later draws, so it is set on every call; multiplying by
        // parentAlpha makes a picture at 0.5 inside a group at 0.5 draw at 0.25.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        // Scale and rotation pivot on the origin, which is measured from (x, y).
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
