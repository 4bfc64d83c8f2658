/*
 * A Picture drawn through its own shader. Each draw advances the shader by the frame delta and
 * puts it on the batch for this draw only, then restores the batch's default shader.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ShaderPicture extends Picture {
    private IShader shader;

    public ShaderPicture(IShader shader, TextureRegion region) {
        super(region);
        this.shader = shader;
    }

    public IShader getShader() {
        return shader;
    }

    public void draw(Batch batch, float parentAlpha) {
        // A null shader makes this draw like a plain Picture.
        if (shader != null) {
            shader.start(Gdx.graphics.getDeltaTime());
            batch.setShader(shader.getShader());
        }
        super.draw(batch, parentAlpha);
        if (shader != null) {
            batch.setShader(null);
        }
    }
}
