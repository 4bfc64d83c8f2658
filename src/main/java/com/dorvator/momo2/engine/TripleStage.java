/*
 * A scene2d Stage that polls its AssetManager until queued assets finish loading, then runs init
 * once, which makes this stage the input processor. Callers poll isLoaded each frame. The stage
 * disposes the manager along with itself.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Iterator;

public class TripleStage extends Stage {
    private boolean isinitialized=false;
    private AssetManager manager ;
    public TripleStage(AssetManager manager)
    {
        this.manager = manager;
        setViewport(new ScreenViewport());
        Gdx.app.error("stage","create");
    }

    public AssetManager getManager() {
        return manager;
    }

    // Returns true only once initialization finished on an earlier call (or there is no manager).
    public boolean isLoaded()
    {
        boolean isloaded=true;
        if(!isinitialized)
        {
            if(manager!=null) {
                 boolean isloaddone =false;
                try {
                    // update loads a slice of the queue and returns true once it is empty; an
                    // exception is logged and counts as not done, so the next call tries again.
                    isloaddone=manager.update();
                }
                catch(Exception e)
                {
                    Gdx.app.error("MANGER ERROR","CANNOT LOAD FILE", e);
                }
                if (isloaddone) {
                    isinitialized = true;
                    init(manager);
                    // The call that finishes loading still returns false, so init has run before
                    // any caller sees true on a later call.
                    isloaded=false;
                } else {
                    isloaded=false;
                }

            }
            else {
                isinitialized=true;
            }
        }

        return isloaded;
    }
    @Override
    public void dispose() {
        super.dispose();
        // The manager may be null, as isLoaded allows.
        if(manager!=null)manager.dispose();
    }

    public void resize(int width, int height) {

        Gdx.app.error("stage","resize");
        // Each resize builds a fresh viewport and camera whose minimum world size equals the new
        // screen size; centring the camera keeps the origin at the bottom-left.
        setViewport(new ExtendViewport(width, height, new OrthographicCamera()));
        getViewport().update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
    }

    public void init(AssetManager manager)
    {
        Gdx.app.error("stage","init");
        Gdx.input.setInputProcessor(this);
    }

    public void onResult(Object message)
    {

    }

    public Actor find(String name)
    {

        // Only root-level actors are searched, in stage order, so with two actors named "a" the
        // first one added is returned; nested group children are never reached.
        Iterator<Actor> it = this.getActors().iterator();
        Actor actor=null; String actorname;
        while(it.hasNext())
        {
            actor= it.next();
            actorname = actor.getName();
            if(actorname!=null)
            {
                if(actorname.equals(name))
                {
                    return actor;
                }
            }
        }

        return null;
    }

}
