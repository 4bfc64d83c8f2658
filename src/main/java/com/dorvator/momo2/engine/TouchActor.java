/*
 * An invisible touchable actor that records where the last hit test landed inside its bounds and
 * whether a pointer was down at that moment.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TouchActor extends Actor {

    private float xTouch;
    private float yTouch;
    private boolean isTouched;

    public float getxTouch() {
        return xTouch;
    }

    public float getyTouch() {
        return yTouch;
    }

    public boolean isTouched() {
        return isTouched;
    }

    public TouchActor() {
        setTouchable(Touchable.enabled);
    }


    /**
     * isTouched is cleared on every hit test and set only when the point is inside the bounds
     * while the screen is touched; the hit result itself comes unchanged from Actor.hit.
     */
    public Actor hit(float x, float y, boolean touchable) {
        isTouched = false;
        if (x >= getX() && y >= getY() && x < getX() + getWidth() && y < getY() + getHeight()) {
            xTouch = x;
            yTouch = y;
            if (Gdx.input.isTouched())
                isTouched = true;
        }
        return super.hit(x, y, touchable);

    }

}
