/*
 * One chat bubble made of three pictures laid left to right, plus a dark text actor at (30,14).
 * setText measures the text with the shared font, stretches the middle picture to that width and
 * places the third picture at its scaled end. act counts timer down with scene time, and ChatGroup
 * reads it to fade and remove the line.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorvator.momo2.engine.FontActor;
import com.dorvator.momo2.engine.Picture;
import com.dorvator.momo2.engine.TripleFont;

public class ChatLine extends Group {
    /**
     * Seconds left before fading starts; it keeps falling below zero.
     */
    private float timer = 4;
    private Picture text0;
    private Picture text1;
    private Picture text2;
    private FontActor fontActor;
    private TripleFont font;

    public ChatLine(TripleFont font, TextureRegion text0, TextureRegion text1, TextureRegion text2) {
        this.font = font;
        // Placeholder text until setText replaces it.
        fontActor = new FontActor(font, "test text");
        fontActor.setColor(0.2f, 0.2f, 0.2f, 1f);
        fontActor.setPosition(30, 14);
        this.text0 = new Picture(text0);
        this.text1 = new Picture(text1);
        this.text2 = new Picture(text2);
        addActor(this.text0);
        addActor(this.text1);
        addActor(this.text2);
        addActor(fontActor);
    }

    public float getTimer() {
        return timer;
    }

    public void act(float delta) {
        super.act(delta);
        timer -= delta;
    }


    public void setText(String text) {
        fontActor.setText(text);
        float size = font.measureText(text);
        text1.setX(text0.getWidth());
        // For example, text measuring 200 units with a 10-unit middle region gives scaleX 20, so
        // the middle covers 200 units starting at the first picture's right edge.
        text1.setScaleX(size / (text1.getWidth()));

        // Uses the scaled width, because getWidth returns the unscaled size.
        text2.setX(text1.getX() + text1.getWidth() * text1.getScaleX());
    }
}
