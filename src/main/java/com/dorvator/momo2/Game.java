/*
 * Application entry built on TripleGame with a 720x1280 size. It stores the platform IAds
 * statically so scene code can call showAds and isEnglish without holding a reference. It also
 * creates GameScene after the base setup and runs an optional exit countdown in render.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.Gdx;
import com.dorvator.momo2.engine.TripleGame;

public class Game extends TripleGame {

    /**
     * Seconds until the app exits; only a positive value arms the countdown in render.
     */
    private float shutdowntimer = 0;


    /**
     * Static and set by the constructor, so showAds and isEnglish need a Game to have been
     * constructed first.
     */
    private static IAds iads;


    public Game(IAds iads) {
        super(720, 1280);
        Game.iads = iads;
    }

    public static void showAds() {
        iads.show();
    }

    public static boolean isEnglish() {
        return iads.isEnglish();
    }


    @Override
    public void render() {
        super.render();
        if (shutdowntimer > 0) {
            shutdowntimer -= Gdx.graphics.getDeltaTime();
            // Exit is requested only once, because the timer is no longer positive on the
            // following frames.
            if (shutdowntimer <= 0)
                Gdx.app.exit();
        }
    }


    @Override
    public void create() {
        super.create();
        stage = new GameScene();
        // Sizes the new stage with the base class's w and h.
        stage.resize(w, h);
    }


}
