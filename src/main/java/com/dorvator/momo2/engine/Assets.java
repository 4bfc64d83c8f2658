/*
 * Wraps the stage's AssetManager so callers can queue files by path and type, fetch them by path
 * and release them all at once. The manager is taken from the TripleStage given to the
 * constructor, so the stage and this wrapper share one set of loaded assets.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class Assets {
    private AssetManager manager;
    public TripleStage stage;

    public AssetManager getManager() {
        return manager;
    }

    public Assets(TripleStage stage) {
        this.stage = stage;
        manager = stage.getManager();
    }

    public TripleStage getStage(){
        return stage;
    }

    public void init(AssetManager manager) {

    }

    public void dispose() {
        manager.dispose();
    }

    public void load(String name, Class c) {
        manager.load(name, c);
    }

    public <T> T get(String name) {
        return manager.get(name);
    }

    /**
     * Returns null instead of throwing when the manager's lookup fails, for example for a path
     * that has not finished loading, and logs the path under an error tag.
     */
    public  <T> T getSafe(String name) {
        T out = null;
        try {
            out = manager.get(name);
        } catch (Exception e) {
            Gdx.app.error("CANNOT GET FILE", name);
        }
        return out;
    }

}
