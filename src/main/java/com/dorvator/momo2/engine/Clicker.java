/*
 * A Picture that receives touch events, for use as a clickable image.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Clicker extends Picture {

    public Clicker(TextureRegion region) {
        super(region);
        setTouchable(Touchable.enabled);
    }
}
