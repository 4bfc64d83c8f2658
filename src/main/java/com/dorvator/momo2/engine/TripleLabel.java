/*
 * An actor that wraps text into lines that fit its width and draws them with a TripleFont, aligned
 * left, centered or right. setText splits the text at single spaces and builds the lines and their
 * measured widths in two parallel arrays. draw stacks the lines downward by hspacing from the
 * actor's position. The height is set to one line and does not grow with extra lines.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class TripleLabel extends Actor {


    private String line;
    private String[] words;
    private String word;
    private Array<String> lines = new Array<String>();
    private Array<Float> sizes = new Array<Float>();
    private TripleFont font;
    private float hspacing;
    private LabelAlign align;

    public TripleLabel(TripleFont font, String text, float width, LabelAlign align) {
        this.font = font;
        hspacing = font.getH();
        setWidth(width);
        setHeight(hspacing);
        this.align = align;
        setText(text);
    }

    /**
     * Returns only the first wrapped line, not the whole text.
     */
    public String getText() {
        return lines.size == 0 ? null : lines.get(0);
    }

    public void setHSpacing(float hspacing) {
        this.hspacing = hspacing;
    }

    public int getLinesCount() {
        return lines.size;
    }

    public void setText(String text) {
        sizes.clear();
        lines.clear();
        word = "";

        // A run of spaces yields empty words, and each empty word still adds one space, so "a  b"
        // keeps both spaces when rebuilt; trailing spaces are dropped by split.
        words = text.split(" ");

        float ww = 0;
        line = "";

        // wrap words into lines that fit the label width
        for (int i = 0; i < words.length; i++) {

            // w0 counts the word plus the space before it, and for the first word that space is
            // taken off, so a 30-wide first word with a 10-wide space fits whenever the width is
            // above 30.
            float w0 = font.measureText(words[i]) + font.getWhiteCharSize();
            float neww = ww + w0;
            if (i == 0)
                neww -= font.getWhiteCharSize();

            // The test is strict, so a line exactly as wide as the label wraps. If the first word
            // alone is too wide, an empty line is committed before it.
            if (neww < getWidth()) {

                if (i == 0)
                    line += words[i];
                else
                    line += ' ' + words[i];
                ww += w0;
                // Lines are committed only on overflow or at the last word, so the final line is
                // added here.
                if (i < words.length - 1)
                    continue;
                else {
                    lines.add(line);
                    float size = font.measureText(line);
                    sizes.add(size);
                }
            } else {
                lines.add(line);
                sizes.add(font.measureText(line));
                line = words[i];

                // The new line holds just this word, so its running width drops the space counted
                // in w0.
                ww = w0 - font.getWhiteCharSize();
                if (i < words.length - 1)
                    continue;
                else {
                    lines.add(line);
                    sizes.add(font.measureText(line));
                }


            }

        }

    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        for (int i = 0; i < lines.size; i++) {
            float xoffset = 0;
            // Center splits the spare width evenly: a width of 200 and a 150-wide line give an
            // offset of 25, Right gives 50, and Left stays at 0.
            if (align == LabelAlign.Center)
                xoffset = (getWidth() - sizes.get(i)) / 2;
            if (align == LabelAlign.Right)
                xoffset = getWidth() - sizes.get(i);
            // Line i is drawn i times hspacing below the first in the actor's local y, so the
            // lines grow downward from the actor's position.
            font.draw(batch, parentAlpha, lines.get(i), this, xoffset, -i * hspacing);
        }
    }
}
