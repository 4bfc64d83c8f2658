package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class FontActorCentered extends FontActor {

    private float offx;
    private final Color own = new Color();

    public FontActorCentered(TripleFont font, String text) {
        super(font, text);
        setTouchable(Touchable.disabled);
    }

    /**
     * offx is half the text width, so drawing at -offx centres the text on the actor's x. Null
     * text keeps the old offset.
     */
    public void setText(String text) {
        super.setText(text);
        if (text!=null) {
            offx=font.measureText(text)/2;
        }
    }

    public String getText() {
        return text;
    }

    public void draw(Batch batch, float parentAlpha) {
        // TripleFont.draw starts from the actor's color and folds in the parent alpha; the actor's
        // color is also tinted by the parent's color, for this draw only.
        own.set(getColor());
        if (hasParent())
            getColor().mul(getParent().getColor());
        font.draw(batch, parentAlpha,  text, this,  -offx, 0);
        getColor().set(own);
    }
}
