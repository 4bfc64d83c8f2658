/*
 * A bitmap font built from a glyph image and a text file of glyph rectangles, used to measure and
 * draw strings on a Batch. Each glyph is a TextureRegion keyed by its character. measureText and
 * the actor-based draw advance by the glyph width plus spacing, and by the whitespace width for
 * whitespace. When a ColorListener is set, three-character "{n}" markers switch the batch color,
 * and they are neither measured nor drawn: 0 goes back to the actor color, and other digits take
 * the listener's color.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class TripleFont {
    private int texth;
    private Texture atlas;
    private float spacing;
    /**
     * Stored without spacing; getWhiteCharSize adds the current spacing back.
     */
    private float whiteCharSize;
    private HashMap<Character, TextureRegion> characters;
    private ColorListener listener;
    private Vector2 vec = new Vector2();
    private Color initcolor = new Color();
    private String name = "Font";
    /**
     * textLength, i and width are static, so every TripleFont instance shares them as scratch
     * space while measuring and drawing.
     */
    private static int textLength;
    private static int i;
    private static float width = 0;

    /**
     * Reads name.png and name.font from internal files and takes glyph coordinates as pixels in
     * that image.
     */
    public TripleFont(String name, float spacing) {
        this.spacing = spacing;
        atlas = new Texture(Gdx.files.internal(name + ".png"));
        atlas.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        characters = new HashMap<Character, TextureRegion>();

        int startx = 0;
        int starty = 0;

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(Gdx.files.internal(name + ".font").read(), "utf-8"));
            // The .font file is one count line followed by five lines per glyph: the character, x,
            // y, width and height. A read or parse failure is printed, and the glyphs read before
            // it are kept.
            int totalread = Integer.parseInt(br.readLine());
            for (int i = 0; i < totalread; i++) {
                String read = br.readLine();
                int charx = Integer.parseInt(br.readLine());
                int chary = Integer.parseInt(br.readLine());
                int charw = Integer.parseInt(br.readLine());
                int charh = Integer.parseInt(br.readLine());
                // getH reports the height of the last glyph read, while each region uses the
                // height of its own glyph.
                texth = charh;
                Character c = read.charAt(0);
                // For a repeated character the first entry wins.
                if (!characters.containsKey(c))
                    characters.put(c, new TextureRegion(atlas, startx + charx, starty + chary, charw, texth));
                // setWhiteCharSize subtracts spacing, so getWhiteCharSize gives back the width
                // from the file: with spacing 2 and width 10 it stores 8 and reports 10.
                if (Character.isWhitespace(c))
                    setWhiteCharSize(charw);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public TripleFont(String name, TextureAtlas atlas) {
        TextureRegion region = atlas.findRegion(name);

        characters = new HashMap<Character, TextureRegion>();

        // Glyph x and y in the .font file are offsets inside the named atlas region. Spacing is
        // still 0 here, so the whitespace width is stored as read.
        int startx = region.getRegionX();
        int starty = region.getRegionY();

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(Gdx.files.internal(name + ".font").read(), "utf-8"));
            int totalread = Integer.parseInt(br.readLine());
            for (int i = 0; i < totalread; i++) {
                String read = br.readLine();
                int charx = Integer.parseInt(br.readLine());
                int chary = Integer.parseInt(br.readLine());
                int charw = Integer.parseInt(br.readLine());
                int charh = Integer.parseInt(br.readLine());
                texth = charh;
                Character c = read.charAt(0);
                if (!characters.containsKey(c))
                    characters.put(c, new TextureRegion(region.getTexture(), startx + charx, starty + chary, charw, texth));
                if (Character.isWhitespace(c))
                    whiteCharSize = charw;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWhiteCharSize(float size) {
        whiteCharSize = size - spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getH() {
        return texth;
    }

    public String getName() {
        return name;
    }

    public void addColor(Color color) {

    }

    public TextureRegion getChar(Character character) {
        return characters.get(character);
    }

    public void addListener(ColorListener listener) {
        this.listener = listener;
    }


    /**
     * A non-whitespace glyph adds spacing plus its width, whitespace adds getWhiteCharSize, and a
     * character without a glyph adds nothing. Widths 5 and 6 with spacing 1 give 13, the same
     * total the actor-based draw advances.
     */
    public float measureText(String text) {
        textLength = text.length();
        width = 0;
        for (int i = 0; i < textLength; i++) {
            // skip color markers like "{1}" when colors are in use
            if (listener != null) {
                // Jumps past a three-character marker such as "{1}" so that the same pass handles
                // the character after it; the bound check below covers a marker at the very end.
                if (text.charAt(i) == '{')
                    i += 3;
            }
            if (i < textLength) {
                Character c = text.charAt(i);
                TextureRegion region = getChar(c);
                if (region != null) {
                    if (!Character.isWhitespace(c)) {
                        width += spacing;
                        width += region.getRegionWidth();
                    } else {
                        width += getWhiteCharSize();
                    }
                }
            }
        }
        return width;
    }

    public boolean isUseColors() {
        return listener != null;
    }

    public float getWhiteCharSize() {
        return (whiteCharSize + spacing);
    }

    /**
     * Draws at absolute batch coordinates in the batch's current color, without markers or the
     * special whitespace width; each glyph advances by its width plus spacing.
     */
    public void draw(Batch batch, String text, float x, float y) {
        int length = text.length();
        for (i = 0; i < length; i++) {
            TextureRegion region = getChar(text.charAt(i));
            if (region != null) {
                batch.draw(region, x, y);
                x += region.getRegionWidth() + spacing;
            }
        }
    }

    /**
     * Lays glyphs along the actor's local x axis starting at xoffset and turns each position into
     * parent coordinates. The batch color is left as it was last set.
     */
    public void draw(Batch batch, float parentalpha, String text, Actor actor, float xoffset, float yoffset) {
        // A copy of the actor's color with the parent alpha folded in.
        initcolor.set(actor.getColor());
        initcolor.a *= parentalpha;
        float x = 0;
        int length = text.length();
        for (i = 0; i < length; i++) {
            // The batch color is reset to that color at the start of each string.
            if (i == 0)
                batch.setColor(initcolor);

            if (listener != null) {
                if (text.charAt(i) == '{') {
                    // The single character after '{' must be a digit, or parseInt throws.
                    int col = Integer.parseInt(text.substring(i + 1, i + 2));
                    if (col == 0)
                        batch.setColor(initcolor);
                    else
                        batch.setColor(listener.getColor(col));
                    i += 3;
                }
            }
            if (i < length) {
                Character c = text.charAt(i);
                TextureRegion region = getChar(c);
                if (region != null) {
                    vec.x = x + xoffset;
                    vec.y = yoffset;
                    // Positions are cut to whole pixels after the transform, and so is x after
                    // each advance: with spacing 0.5, a 5-wide glyph moves x by 5, not 5.5.
                    vec = actor.localToParentCoordinates(vec);
                    vec.y = (int) vec.y;
                    vec.x = (int) vec.x;
                    batch.draw(region, vec.x, vec.y, actor.getOriginX(), actor.getOriginY(), region.getRegionWidth(), region.getRegionHeight(), actor.getScaleX(), actor.getScaleY(), actor.getRotation());
                    float advance;
                    if (Character.isWhitespace(c)) {
                        advance = getWhiteCharSize();
                    } else {
                        advance = region.getRegionWidth() + spacing;
                    }
                    x += advance;
                    x = (int) x;
                }
            }
        }
    }

    public void dispose() {
        // A font made from a shared atlas has no texture of its own to release.
        if (atlas != null)
            atlas.dispose();
    }


}
