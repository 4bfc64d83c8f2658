/*
 * Picture over a whole texture whose center moves only the origin, so the position stays where it
 * was set while scaling and rotation pivot on the middle.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Picture of a whole texture.
 */
public class PictureTexture extends Picture {

    public PictureTexture(Texture texture) {
        super(new TextureRegion(texture));
    }

    /**
     * Sets the origin to the middle only; callers place the picture themselves.
     */
    public void center() {
        // For a 64 by 32 texture the origin becomes (32, 16) and x stays 0.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
