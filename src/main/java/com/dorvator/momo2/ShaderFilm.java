/*
 * Compiles a GLSL program for a sprite batch that multiplies each texel by the vertex color, adds
 * a per-pixel grain driven by an accumulated time, and darkens toward the edges. Callers advance
 * the time with start, and the overridden bind uploads it. The value in effect for a frame is
 * whatever had accumulated when the batch last bound the program.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dorvator.momo2.engine.IShader;

/**
 * Film look of the video call: the picture, tinted by the vertex color, with a grain that moves
 * with time and a darkened border.
 */
public class ShaderFilm extends ShaderProgram implements IShader {
    /**
     * Pass-through vertex stage using the attribute and uniform names a sprite batch supplies;
     * only the color and the texture coordinates are handed on.
     */
    private static final String VERTEX = ""
            + "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = a_color;\n"
            + "    v_texCoords = a_texCoord0;\n"
            + "    gl_Position = u_projTrans * a_position;\n"
            + "}\n";
    /**
     * The grain is fract of a sine of a dot product, minus 0.5, so it lies in [-0.5, 0.5) and adds
     * at most ±0.075 after the 0.15 factor; adding u_time changes it from frame to frame. The
     * vignette is 1 at the middle of the texture and 1 - 0.5 * 1.5 = 0.25 at a corner, where the
     * offset is (0.5, 0.5). Alpha is left untouched.
     */
    private static final String FRAGMENT = ""
            + "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_time;\n"
            + "void main() {\n"
            + "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
            + "    float grain = fract(sin(dot(v_texCoords * 1000.0 + u_time, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n"
            + "    vec2 border = v_texCoords - 0.5;\n"
            + "    float vignette = 1.0 - dot(border, border) * 1.5;\n"
            + "    gl_FragColor = vec4((color.rgb + grain * 0.15) * vignette, color.a);\n"
            + "}\n";

    /**
     * Seconds summed by start, beginning at 0 for each instance.
     */
    private float time;

    public ShaderFilm() {
        super(VERTEX, FRAGMENT);
        // A failed compile throws here with the driver log, so a program that did not compile is
        // never handed to a batch.
        if (!isCompiled())
            throw new GdxRuntimeException("ShaderFilm does not compile: " + getLog());
    }

    /**
     * The program serves as its own shader for IShader.
     */
    public ShaderProgram getShader() {
        return this;
    }

    /**
     * Advances the film time. It reaches the program whenever the batch binds it.
     */
    public void start(float delta) {
        time += delta;
    }

    @Override
    public void bind() {
        super.bind();
        // Set after super.bind, since a uniform only reaches the program that is bound; each time
        // a batch binds the program again, it picks up the newest time.
        setUniformf("u_time", time);
    }
}
