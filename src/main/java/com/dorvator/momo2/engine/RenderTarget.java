/*
 * An off-screen RGBA frame buffer of fixed size that a Batch can draw into between begin and end.
 * Its color texture is available both as the raw texture and as an upright region covering the
 * whole buffer.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class RenderTarget {
    private FrameBuffer buffer;
    private TextureAtlas.TextureAtlasData.Region region;
    private TextureRegion textureregion;

    /**
     * w and h are the buffer size in pixels, and the region spans the whole buffer.
     */
    public RenderTarget(int w, int h,boolean pixelated) {
        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
        // flipped vertically, since frame buffer textures are upside down
        textureregion = new TextureRegion(buffer.getColorBufferTexture(), 0, h, w, -h);
    }

    public void dispose() {
        buffer.dispose();
    }

    /**
     * Flushing before binding sends sprites already queued to the screen and not into the buffer.
     * end flushes again so that sprites queued inside land in the buffer before it is unbound.
     */
    public void begin(Batch batch) {
        batch.flush();
        buffer.begin();
    }

    public void end(Batch batch) {
        batch.flush();
        buffer.end();
    }
    public TextureRegion getRegion() {
        return textureregion;
    }

    public Texture getTexture() {
        return buffer.getColorBufferTexture();
    }
}
