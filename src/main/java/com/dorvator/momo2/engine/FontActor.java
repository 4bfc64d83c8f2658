/*
 * An actor that draws one string with a TripleFont at its own position, color and transform, and
 * sizes itself to the measured text and the font height.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FontActor  extends Actor {
    protected String text = "";
    protected TripleFont font;
    public FontActor(TripleFont font, String text) {
        this.font = font;
        setText(text);
    }

    public TripleFont getFont(){
        return font;
    }

    public void setText(String text) {
        this.text=text;
        // Null is stored as "Null" for drawing, but the size is left as it was, because measuring
        // would need a non-null string.
        if (text==null) {
            this.text = "Null";
        } else {
            setWidth(font.measureText(text));
            setHeight(font.getH());
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        font.draw(batch, parentAlpha, text, this, 0, 0);
    }

}
