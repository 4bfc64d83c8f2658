/*
 * An actor that wraps text like TripleLabel, but it breaks at every whitespace character and keeps
 * each one on the word before it, so runs of spaces stay in the drawn lines. Each word is measured
 * with its trailing whitespace. Empty text yields no lines at all.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class TripleLabel3 extends Actor {


    private String line;
    private Array<String> lines = new Array<String>();
    private Array<String> words = new Array<String>();
    private Array<Float> sizes = new Array<Float>();

    private TripleFont font;
    private float hspacing;
    private LabelAlign align;
    private String word;

    public TripleLabel3(TripleFont font, String text, float width, LabelAlign align) {
        this.font = font;
        hspacing = font.getH();
        setWidth(width);
        setHeight(hspacing);
        this.align = align;
        setText(text);
    }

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

        words.clear();
        sizes.clear();
        lines.clear();
        word = "";

        // split into words, each keeping its trailing whitespace
        for (int i = 0; i < text.length(); i++) {
            String tt = text.substring(i, i + 1);
            if (Character.isWhitespace(tt.charAt(0))) {
                words.add(word + tt);
                word = "";
            } else {
                word += tt;
            }
            if (i == text.length() - 1) {
                words.add(word);
            }
        }

        float ww = 0;
        line = "";
        for (int i = 0; i < words.size; i++) {
            float w0 = font.measureText(words.get(i));
            // The width of the trailing whitespace counts toward the fit, and the test is strict:
            // with a width of 100 and a 60-wide line, a 40-wide "cd " starts a new line.
            if (ww + w0 < getWidth()) {
                line += words.get(i);
                ww += w0;
            } else {
                // A word that does not fit starts the next line. If the very first word is too
                // wide, an empty line is committed first.
                lines.add(line);
                sizes.add(font.measureText(line));
                line = words.get(i);
                ww = w0;
            }
            // After the last word the current line is always committed, whether it was just
            // started or extended.
            if (i >= words.size - 1) {
                lines.add(line);
                sizes.add(font.measureText(line));
            }
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        for ( int i = 0; i<lines.size; i++) {
            float xoffset = 0;
            if (align == LabelAlign.Center)
                xoffset = (getWidth() - sizes.get(i)) / 2;
            if (align == LabelAlign.Right)
                xoffset = getWidth() - sizes.get(i);
            // The offset rules match TripleLabel, and each line sits hspacing below the one
            // before.
            font.draw(batch, parentAlpha, lines.get(i), this, xoffset, -i * hspacing);
        }
    }
}
