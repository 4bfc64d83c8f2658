/*
 * Checks the engine pieces one at a time inside a window from Backend.run, mostly by drawing into
 * a RecordingBatch and reading back positions, colors, shaders and regions. Fonts use the cardtext
 * sheet, whose glyphs advance 18, so expected x values step in 18s. The last test needs no GL and
 * runs without a window.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.dorvator.momo2.ShaderFilm;
import org.junit.Test;

import static org.junit.Assert.*;

public class EngineTest {

    private static Texture texture(int w, int h, Color color) {
        // Builds a single-color texture; the pixmap is only needed for the upload and is disposed
        // right away.
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    @Test
    public void fontLoadsFromFileOrAtlasRegionAndMeasures() {
        Backend.run(() -> {
            TripleFont font = new TripleFont("cardtext", -12);
            // Glyphs are 30 wide and advance 18; a space advances its own width, 18.
            assertEquals(36, font.measureText("ab"), 0);
            assertEquals(54, font.measureText("a b"), 0);
            // A Cyrillic glyph advances like a Latin one, a character without a glyph adds
            // nothing, and a {1} marker adds no width.
            assertEquals(36, font.measureText("aЯ"), 0);
            assertEquals(0, font.measureText("\u263A"), 0);
            font.addListener(index -> Color.RED);
            assertEquals(36, font.measureText("{1}ab"), 0);

            TextureAtlas atlas = new TextureAtlas();
            // The same sheet placed at (5, 7) inside a 600 by 600 atlas page: glyph regions shift
            // by that offset and keep their sizes.
            atlas.addRegion("cardtext", texture(600, 600, Color.WHITE), 5, 7, 480, 440);
            TripleFont fromAtlas = new TripleFont("cardtext", atlas);
            assertEquals(font.getChar('a').getRegionX() + 5, fromAtlas.getChar('a').getRegionX());
            assertEquals(font.getChar('a').getRegionY() + 7, fromAtlas.getChar('a').getRegionY());
            assertEquals(font.getChar('Ё').getRegionWidth(), fromAtlas.getChar('Ё').getRegionWidth());
            fromAtlas.dispose();
            // Disposing the font built from the atlas leaves the page texture alive, with a
            // nonzero handle.
            assertNotEquals(0, fromAtlas.getChar('a').getTexture().getTextureObjectHandle());
        });
    }

    @Test
    public void fontDrawsColorMarkersFromTheListener() {
        Backend.run(() -> {
            TripleFont font = new TripleFont("cardtext", -12);
            // Markers produce no draw, so the three glyphs land at 100, 118 and 136; {1} asks the
            // listener for red, while {0} goes back to white instead of the listener's blue.
            font.addListener(index -> index == 1 ? Color.RED : Color.BLUE);
            FontActor actor = new FontActor(font, "a{1}b{0}c");
            actor.setPosition(100, 50);
            Backend.RecordingBatch batch = new Backend.RecordingBatch();
            batch.begin();
            actor.draw(batch, 1);
            batch.end();
            assertEquals(3, batch.places.size);
            assertEquals(100, batch.places.get(0)[0], 0);
            assertEquals(118, batch.places.get(1)[0], 0);
            assertEquals(136, batch.places.get(2)[0], 0);
            assertEquals(Color.WHITE, batch.colors.get(0));
            assertEquals(Color.RED, batch.colors.get(1));
            assertEquals(Color.WHITE, batch.colors.get(2));
        });
    }

    @Test
    public void fontActorsDrawFromOrCenteredOnX() {
        Backend.run(() -> {
            TripleFont font = new TripleFont("cardtext", -12);
            FontActor left = new FontActor(font, "ab");
            FontActorCentered centered = new FontActorCentered(font, "ab");
            left.setX(100);
            centered.setX(100);
            Backend.RecordingBatch batch = new Backend.RecordingBatch();
            batch.begin();
            left.draw(batch, 1);
            centered.draw(batch, 1);
            batch.end();
            assertEquals(36, left.getWidth(), 0);
            assertEquals(100, batch.places.get(0)[0], 0);
            // The left actor's two glyphs take places 0 and 1; the centered actor starts at 100 -
            // 36 / 2 = 82.
            assertEquals(82, batch.places.get(2)[0], 0);
        });
    }

    @Test
    public void labelsWrapToTheirWidthAndAlign() {
        Backend.run(() -> {
            TripleFont font = new TripleFont("cardtext", -12);
            // Words "aa" are 36 wide and a space 18, in a label 120 wide.
            TripleLabel label = new TripleLabel(font, "aa aa aa", 120, LabelAlign.Right);
            TripleLabel3 label3 = new TripleLabel3(font, "aa aa aa", 120, LabelAlign.Center);
            // "aa aa" is 90 wide, and adding " aa" would make 144, over 120, so both labels take 2
            // lines; TripleLabel3 keeps the trailing space in its first line, which makes it 108
            // wide.
            assertEquals(2, label.getLinesCount());
            assertEquals("aa aa", label.getText());
            assertEquals(2, label3.getLinesCount());
            assertEquals("aa aa ", label3.getText());
            // A lone word of seven glyphs, 126 wide, leaves this label with 3 lines.
            assertEquals(3, new TripleLabel(font, "aaaaaaa aa", 120, LabelAlign.Left).getLinesCount());

            Backend.RecordingBatch batch = new Backend.RecordingBatch();
            batch.begin();
            label.draw(batch, 1);
            int first = batch.places.size;
            label3.draw(batch, 1);
            batch.end();
            // Right: 120 - 90 and 120 - 36; Center: (120 - 108) / 2 and (120 - 36) / 2.
            assertEquals(30, batch.places.get(0)[0], 0);
            // Spaces are drawn too: "aa aa" takes places 0 to 4, so place 5 opens the second line,
            // 40 lower; in label3, "aa aa " takes six places.
            assertEquals(84, batch.places.get(5)[0], 0);
            assertEquals(-40, batch.places.get(5)[1], 0);
            assertEquals(6, batch.places.get(first)[0], 0);
            assertEquals(42, batch.places.get(first + 6)[0], 0);
            assertEquals(-40, batch.places.get(first + 6)[1], 0);
        });
    }

    @Test
    public void picturesDrawTheirRegionAsActors() {
        Backend.run(() -> {
            TextureRegion region = new TextureRegion(texture(40, 20, Color.WHITE));
            Picture picture = new Picture(region);
            picture.getColor().a = 0.5f;
            picture.center();
            picture.moveBy(100, 200);
            picture.setScale(2);
            Group group = new Group();
            group.getColor().a = 0.5f;
            group.addActor(picture);

            PictureTexture whole = new PictureTexture(texture(64, 32, Color.WHITE));
            whole.center();
            assertEquals(32, whole.getOriginX(), 0);
            assertEquals(0, whole.getX(), 0);

            ShaderFilm film = new ShaderFilm();
            ShaderPicture shaded = new ShaderPicture(film, region);
            Backend.RecordingBatch batch = new Backend.RecordingBatch();
            batch.begin();
            group.draw(batch, 1);
            shaded.draw(batch, 1);
            whole.draw(batch, 1);
            batch.end();
            // After center, moveBy and setScale(2) the picture stands at (80, 190) with origin
            // (20, 10), and the alpha of 0.5 times the group's 0.5 gives 0.25.
            assertArrayEquals(new float[]{80, 190, 20, 10, 40, 20, 2, 2}, batch.places.get(0), 0);
            assertEquals(0.25f, batch.colors.get(0).a, 0.01f);
            // Only the ShaderPicture draw uses the film program; the draw after it is back on
            // another shader.
            assertNotSame(film, batch.shaders.get(0));
            assertSame(film, batch.shaders.get(1));
            assertNotSame(film, batch.shaders.get(2));
        });
    }

    @Test
    public void renderTargetKeepsWhatIsDrawnIntoItAsAnUprightRegion() {
        Backend.run(() -> {
            // Red fills the lower half of the target; read back, the pixel at y 10 is red and the
            // one at y 600 black, so the region is upright.
            RenderTarget target = new RenderTarget(360, 640, false);
            SpriteBatch batch = new SpriteBatch();
            Texture red = texture(1, 1, Color.RED);
            batch.begin();
            // target.begin is called inside batch.begin, and target.end before batch.end.
            target.begin(batch);
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.draw(red, 0, 0, 360, 320);
            target.end(batch);
            batch.end();

            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            batch.draw(target.getRegion(), 0, 0);
            batch.end();
            assertEquals(Color.RED, Backend.pixel(10, 10));
            assertEquals(Color.BLACK, Backend.pixel(10, 600));
            target.dispose();
        });
    }

    @Test
    public void audioPlaysMusicByNameAndSoundsBySwitch() {
        Backend.run(() -> {
            Array<String> calls = new Array<String>();
            Gdx.audio = Backend.recordingAudio(Gdx.audio, calls);
            Audio.play("music.ogg");
            Audio.play("music.ogg");
            // Playing the same name twice opens and plays it only once.
            assertEquals(1, Backend.count(calls, "music.ogg newMusic"));
            assertEquals(1, Backend.count(calls, "music.ogg play"));

            // switchMusic returns the new state: false turns music off, so scream.ogg is created
            // but never played. By the time music is back on, music.ogg has been disposed once.
            assertFalse(Audio.switchMusic());
            Audio.play("scream.ogg");
            assertTrue(Audio.switchMusic());
            assertEquals(1, Backend.count(calls, "music.ogg dispose"));
            assertEquals(1, Backend.count(calls, "scream.ogg newMusic"));
            assertEquals(0, Backend.count(calls, "scream.ogg play"));
            // stop disposes the current music; a second stop with nothing playing must not throw.
            Audio.stop();
            assertEquals(1, Backend.count(calls, "scream.ogg dispose"));
            Audio.stop();

            Sound click = Gdx.audio.newSound(Gdx.files.internal("click.ogg"));
            Audio.play(click);
            // While sound is switched off, neither play form plays; after it is switched back on,
            // the three-argument form plays and a null sound is ignored, giving 2 plays in all.
            assertFalse(Audio.switchSound());
            Audio.play(click);
            Audio.play(click, 0.5f, 1);
            assertTrue(Audio.switchSound());
            Audio.play(click, 0.5f, 1);
            Audio.play((Sound) null);
            assertEquals(2, Backend.count(calls, "click.ogg play"));
        });
    }

    @Test
    public void stageLoadsThenInitsOnceAndKeepsItsVirtualSize() {
        Backend.run(() -> {
            int[] inits = {0};
            TripleStage stage = new TripleStage(new AssetManager()) {
                public void init(AssetManager manager) {
                    super.init(manager);
                    inits[0]++;
                }
            };
            stage.getManager().load("loading.png", Texture.class);
            // isLoaded drives the loading: the call during which init runs still answers false,
            // and init runs only once.
            assertFalse(stage.isLoaded());
            while (inits[0] == 0)
                assertFalse(stage.isLoaded());
            assertTrue(stage.isLoaded());
            assertEquals(1, inits[0]);
            // Once loaded, the stage takes the input.
            assertSame(stage, Gdx.input.getInputProcessor());

            Actor top = new Actor();
            top.setName("top");
            Group group = new Group();
            Actor inner = new Actor();
            inner.setName("inner");
            group.addActor(inner);
            stage.addActor(group);
            stage.addActor(top);
            // find looks only at direct children of the stage, not inside groups.
            assertSame(top, stage.find("top"));
            assertNull(stage.find("inner"));

            TripleGame game = new TripleGame(720, 1280);
            // resize works on the static TripleGame.stage, which is cleared afterwards so that
            // later tests do not see it.
            TripleGame.stage = stage;
            game.resize(100, 100);
            // A 100 by 100 window keeps the 720 by 1280 world.
            assertEquals(720, stage.getViewport().getWorldWidth(), 0);
            assertEquals(1280, stage.getViewport().getWorldHeight(), 0);
            TripleGame.stage = null;

            Assets assets = new Assets(stage);
            assets.load("died.png", Texture.class);
            assets.getManager().finishLoading();
            assertNotNull(assets.<Texture>get("died.png"));
            // getSafe gives null for an asset that was never loaded.
            assertNull(assets.getSafe("missing.png"));
            stage.dispose();
        });
    }

    @Test
    public void touchActorTellsWhereAndWhetherItIsTouched() {
        Backend.run(() -> {
            Input input = Gdx.input;
            TouchActor actor = new TouchActor();
            actor.setBounds(10, 10, 50, 50);
            Gdx.input = Backend.touching(input);
            // While the input reports a touch, a hit inside the bounds marks the actor touched and
            // keeps the point. A hit outside clears touched but keeps the last point. With the
            // real, untouched input, nothing is touched.
            actor.hit(20, 30, true);
            assertTrue(actor.isTouched());
            assertEquals(20, actor.getxTouch(), 0);
            assertEquals(30, actor.getyTouch(), 0);
            actor.hit(100, 100, true);
            assertFalse(actor.isTouched());
            assertEquals(20, actor.getxTouch(), 0);
            Gdx.input = input;
            actor.hit(20, 30, true);
            assertFalse(actor.isTouched());
        });
    }

    @Test
    public void groupColorsAndMath() {
        // Needs no GL, so it runs outside Backend.run.
        Group outer = new Group();
        Group inner = new Group();
        Actor leaf = new Actor();
        inner.addActor(leaf);
        outer.addActor(inner);
        // updateColors colors every descendant but not the group passed in.
        GroupHelper.updateColors(outer, Color.RED);
        assertEquals(Color.RED, inner.getColor());
        assertEquals(Color.RED, leaf.getColor());
        assertEquals(Color.WHITE, outer.getColor());

        // smoothTimeOffset with 0.2 gives 0.9 at 0, 0.5 at 0.5 and 0.1 at 1.
        assertEquals(0.9f, TripleMath.smoothTimeOffset(0, 0.2f), 0.001f);
        assertEquals(0.5f, TripleMath.smoothTimeOffset(0.5f, 0.2f), 0.001f);
        assertEquals(0.1f, TripleMath.smoothTimeOffset(1, 0.2f), 0.001f);
        TextureRegion region = new TextureRegion() {
            public int getRegionWidth() {
                return 100;
            }

            public int getRegionHeight() {
                return 50;
            }
        };
        // A 100 by 50 region fitted to 200 by 200 gives 4.
        assertEquals(4, TripleMath.getScaleToFit(region, 200, 200), 0);
    }
}
