/*
 * Supplies the colors TripleFont switches to when it meets a "{n}" marker in text.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.Color;

public interface ColorListener {

    public Color getColor(int index);

}
