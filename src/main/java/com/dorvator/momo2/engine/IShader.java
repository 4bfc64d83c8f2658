/*
 * A shader program with a per-frame start step and a release step, as used by ShaderPicture.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public interface IShader {

    public ShaderProgram getShader();
    public void start(float delta);
    public void dispose();
}
