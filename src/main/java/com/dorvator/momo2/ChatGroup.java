/*
 * Keeps a vertical stack of chat lines that appear, fade and disappear on their own. addLine
 * builds a ChatLine from the shared font and three regions, appends it, restacks every line and
 * plays the message sound. act then watches each line's countdown: the line fades over its last
 * second past zero and is removed at -1, and the remaining lines are restacked.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.dorvator.momo2.engine.TripleFont;

public class ChatGroup extends Group {
    private Array<ChatLine> lines = new Array<ChatLine>();
    private TripleFont font;
    private TextureRegion text0;
    private TextureRegion text1;
    Sound message;
    private TextureRegion text2;

    public ChatGroup(TripleFont font, TextureRegion text0, TextureRegion text1, TextureRegion text2, Sound message) {
        this.message = message;
        this.font = font;
        this.text0 = text0;
        this.text1 = text1;
        this.text2 = text2;
    }


    public void addLine(String text) {
        ChatLine line = new ChatLine(font, text0, text1, text2);
        line.setText(text);
        lines.add(line);
        addActor(line);
        for (int i = 0; i < lines.size; i++) {
            // The newest line (last index) sits lowest. With 3 lines, index 0 gets y=240, index 1
            // gets y=160 and index 2 gets y=80, so every existing line moves up 80 units when one
            // is added.
            lines.get(i).setY((lines.size - i) * 80);
        }
        message.play();
    }


    public void act(float delta) {
        super.act(delta);
        // Walks backwards so that removeIndex does not shift lines that are still to be visited.
        for (int i = lines.size - 1; i >= 0; i--) {
            if (lines.get(i).getTimer() <= 0) {
                float off = lines.get(i).getTimer();
                // Timers start at 4 and fall each frame, so a line fades after 4 seconds and is
                // detached from both the stage and the list once it reaches -1.
                if (off <= -1) {
                    lines.get(i).remove();
                    lines.removeIndex(i);
                    for (int i2 = 0; i2 < lines.size; i2++) {
                        lines.get(i2).setY((lines.size - i2) * 80);
                    }
                } else if (off < 0) {
                    // Maps timer 0..-1 to alpha 1..0; for example, at -0.25 the alpha is 0.75. A
                    // timer of exactly 0 matches neither branch and stays opaque.
                    lines.get(i).setColor(1, 1, 1, 1 + off);
                }
            }
        }
    }
}
