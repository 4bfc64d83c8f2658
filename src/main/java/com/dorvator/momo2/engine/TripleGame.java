/*
 * An application shell that clears the screen each frame. Once a TripleStage is set in the static
 * stage field and reports loaded, the shell acts and draws it each frame, and it also passes
 * resize and dispose on to the stage.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class TripleGame extends ApplicationAdapter {

    protected static TripleStage stage;
    protected static int w, h;

    public TripleGame(int w, int h) {
        TripleGame.w = w;
        TripleGame.h = h;
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (stage != null) {
            // The stage gets the fixed w and h given to the constructor; only the superclass
            // receives the new window size.
            stage.resize(w, h);
        }
    }

    @Override
    public void render() {
        super.render();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Until a stage is set and loaded, each frame only clears the color buffer.
        if (stage != null && stage.isLoaded()) {
            stage.act();
            stage.draw();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (stage != null) {
            stage.dispose();
        }
    }
}
