/*
 * Drives the whole game in a real desktop window. play builds a Game with a counting IAds and
 * recording audio, then runs each test body inside create once the scene exists, so the GL context
 * is current. MathUtils.random is replaced by Dice, whose fixed roll the tests set before each
 * random choice. Time advances only through scene.act in 1/60 steps, and touches go straight to
 * the scene's input processor, so results never depend on real frame timing. Sounds are checked by
 * counting the recorded "file call" strings.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.dorvator.momo2.engine.Backend;
import com.dorvator.momo2.engine.FontActor;
import com.dorvator.momo2.engine.Picture;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The game as the desktop launcher joins it, in a real window. Time is stepped through the stage.
 */
public class GameTest {
    /**
     * Every call on sounds and music, stored as "file method" and filled by the recording audio.
     */
    private final Array<String> played = new Array<String>();
    /**
     * Number of ad requests the game made; english is what isEnglish answers.
     */
    private int ads;
    private boolean english = true;
    private GameScene scene;
    private Game game;
    /**
     * Installed as MathUtils.random by play.
     */
    private final Dice dice = new Dice();

    /**
     * MathUtils.random with floats set by the test: above 0.4 a counted click survives.
     */
    static class Dice extends RandomXS128 {
        /**
         * Roll returned by every nextFloat; the tests change it between steps.
         */
        float next = 0.5f;

        Dice() {
            // The seed does not matter for nextFloat, which is overridden; other draws keep the
            // seeded sequence.
            super(7);
        }

        public float nextFloat() {
            return next;
        }
    }

    private void play(Runnable body) {
        // Set before the game is built, so every random call the game makes reads the test's roll.
        MathUtils.random = dice;
        game = new Game(new IAds() {
            public void show() {
                ads++;
            }

            public boolean isEnglish() {
                return english;
            }
        }) {
            public void create() {
                // Wrapped before super.create so that the sounds and music the game creates are
                // already recording proxies.
                Gdx.audio = Backend.recordingAudio(Gdx.audio, played);
                super.create();
                // stage is filled by super.create; the cast requires it to be a GameScene.
                scene = (GameScene) stage;
                // The body runs inside create and the window closes after it; Backend.run rethrows
                // any failure once the window is gone.
                Backend.runThenExit(body);
            }
        };
        Backend.run(game);
    }

    private void load() {
        // Each render advances asset loading, and the scene adds its actors only once loading is
        // done.
        while (scene.getActors().size == 0)
            game.render();
    }

    private void step(float seconds) {
        // For example, 3.1 seconds gives 186 frames; act without draw updates actions and timers
        // but puts nothing on screen.
        for (int i = 0; i < Math.round(seconds * 60); i++)
            scene.act(1 / 60f);
    }

    private void click() {
        // Converts a fixed stage point to screen pixels, since the input processor expects screen
        // coordinates with y pointing down.
        Vector2 at = scene.stageToScreenCoordinates(new Vector2(360, 100));
        InputProcessor input = Gdx.input.getInputProcessor();
        // Calling touchDown and touchUp directly skips the input queue, so the click is handled
        // before the next line runs.
        input.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
        input.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
    }

    private void lose() {
        // After a surviving click, a roll of 0.1 makes this click lose. The 2.5 seconds then cover
        // the scream up to the game over screen, which the losing test sees appear between 2.3 and
        // 2.5 seconds. The roll goes back to 0.5 afterwards so later clicks survive.
        dice.next = 0.1f;
        click();
        step(2.5f);
        dice.next = 0.5f;
    }

    private int count(String call) {
        return Backend.count(played, call);
    }

    private Group loadingGroup() {
        // Returns the first actor whose class is exactly Group, leaving out gameOverGroup by
        // identity.
        for (Actor actor : scene.getActors())
            if (actor.getClass() == Group.class && actor != scene.gameOverGroup)
                return (Group) actor;
        return null;
    }

    private ChatGroup chat() {
        for (Actor actor : scene.getActors())
            if (actor instanceof ChatGroup)
                return (ChatGroup) actor;
        return null;
    }

    private String lineText(int index) {
        // Child 3 of a chat line is its FontActor; children 0 to 2 are the pieces laid out around
        // it.
        return Backend.textOf((FontActor) ((Group) chat().getChildren().get(index)).getChildren().get(3));
    }

    @Test
    public void startsLoadsAndShowsLoadingForThreeSeconds() {
        play(() -> {
            // The first render only starts loading, so there are no actors yet.
            game.render();
            assertEquals(0, scene.getActors().size);
            load();
            assertSame(scene, Gdx.input.getInputProcessor());
            Group loading = loadingGroup();
            assertTrue(loading.isVisible());
            assertFalse(scene.videoGroup.isVisible());
            assertFalse(scene.endcall.isVisible());
            Actor icon = loading.getChildren().get(1);
            // 2.9 seconds is 174 frames, still short of three seconds; 0.2 more makes 186 frames
            // and ends loading.
            step(2.9f);
            assertNotEquals(0, icon.getRotation(), 0);
            assertTrue(loading.isVisible());
            step(0.2f);
            assertFalse(loading.isVisible());
            assertTrue(scene.videoGroup.isVisible());
        });
    }

    @Test
    public void videoCallShowsTheFilmedSceneAndMomoBlinks() {
        play(() -> {
            load();
            step(3.1f);
            scene.draw();
            // Reads an 8 by 8 block of the drawn frame. The first pixel must lean red over blue,
            // and at least one of the other 63 must differ from it, which the test takes as the
            // grain.
            Pixmap shot = Pixmap.createFromFrameBuffer(170, 240, 8, 8);
            Color momo = new Color(shot.getPixel(0, 0));
            assertTrue(momo.r > momo.b + 0.1f);
            boolean grain = false;
            for (int i = 1; i < 64; i++)
                grain |= shot.getPixel(i % 8, i / 8) != shot.getPixel(0, 0);
            assertTrue(grain);

            VideoGroup video = scene.videoGroup;
            // regionOf reveals which region momo holds: momo0 at first, momo1 after one second,
            // and momo0 again after 0.4 more.
            assertSame(video.momo0, regionOf(video.momo));
            step(1);
            assertSame(video.momo1, regionOf(video.momo));
            step(0.4f);
            assertSame(video.momo0, regionOf(video.momo));

            // With a roll of 0.9, a tenth of a second sets the shadow scale to 2.09, moves the
            // ghost 140 to the left and sets its alpha to 0.6.
            dice.next = 0.9f;
            float ghostX = video.ghost.getX();
            step(0.1f);
            assertEquals(2.09f, video.shadow.getScaleX(), 0.001f);
            assertEquals(ghostX - 140, video.ghost.getX(), 1);
            assertEquals(0.6f, video.ghost.getColor().a, 0.001f);
            assertTrue(scene.getManager().get("music.ogg", Music.class).isLooping());
        });
    }

    private static Object regionOf(Picture picture) {
        // Picture keeps its region private, so the picture is drawn into a recording batch and the
        // region handed to that batch is returned; disposing the batch leaves the recorded list as
        // it was.
        Backend.RecordingBatch batch = new Backend.RecordingBatch();
        batch.begin();
        picture.draw(batch, 1);
        batch.end();
        batch.dispose();
        return batch.regions.get(0);
    }

    @Test
    public void idleLinesStackFitTheirTextAndFadeAway() {
        play(() -> {
            load();
            step(3.1f);
            // With a roll of 0, the first idle line arrives within 2 seconds, with the message
            // sound; there is none yet at 1.8.
            dice.next = 0;
            step(1.8f);
            assertEquals(0, chat().getChildren().size);
            step(0.2f);
            assertEquals(1, chat().getChildren().size);
            assertEquals(1, count("message.ogg play"));
            Group line = (Group) chat().getChildren().get(0);
            Actor text0 = line.getChildren().get(0), text1 = line.getChildren().get(1);
            float width = line.getChildren().get(3).getWidth();
            assertTrue(width > 0);
            // Child 1 starts where child 0 ends and is stretched horizontally to the text width,
            // and child 2 follows it, so the line fits its text.
            assertEquals(text0.getWidth(), text1.getX(), 0);
            assertEquals(width, text1.getWidth() * text1.getScaleX(), 0.01f);
            assertEquals(text1.getX() + width, line.getChildren().get(2).getX(), 0.01f);

            step(3.1f);
            // After 3.1 more seconds a second line arrives; the older one moves up to 160 and the
            // new one sits at 80.
            assertEquals(2, chat().getChildren().size);
            Actor newest = chat().getChildren().get(1);
            assertEquals(160, line.getY(), 0);
            assertEquals(80, newest.getY(), 0);
            step(1.3f);
            // 1.3 seconds later the older line is half faded while the newest is still opaque.
            assertEquals(0.5f, line.getColor().a, 0.05f);
            assertEquals(1, newest.getColor().a, 0);
            Backend.RecordingBatch batch = new Backend.RecordingBatch();
            batch.begin();
            line.draw(batch, 1);
            // Drawing twice checks that the last color sent carries the line's own alpha, not a
            // product of both draws.
            line.draw(batch, 1);
            batch.end();
            assertEquals(line.getColor().a, batch.colors.peek().a, 0.01f);
            step(0.7f);
            // After 0.7 more seconds the faded line is removed and the newest keeps y 80.
            assertEquals(1, chat().getChildren().size);
            assertSame(newest, chat().getChildren().get(0));
            assertEquals(80, newest.getY(), 0);
        });
    }

    @Test
    public void survivingClicksTauntAndEverySeventhShowsAnAd() {
        play(() -> {
            load();
            step(3.1f);
            // The first click survives even at a roll of 0.1: it plays the click sound, does not
            // scream and disables endcall.
            dice.next = 0.1f;
            click();
            assertEquals(1, count("click.ogg play"));
            assertFalse(scene.videoGroup.isscream);
            assertEquals(Touchable.disabled, scene.endcall.getTouchable());
            step(0.5f);
            // Half a second later endcall has shrunk to 0 and errorpic stands at scale 1; one
            // second after that a taunt line arrives with its sound.
            assertEquals(0, scene.endcall.getScaleX(), 0.01f);
            assertEquals(1, scene.errorpic.getScaleX(), 0.01f);
            step(1);
            assertEquals(1, chat().getChildren().size);
            assertEquals(1, count("message.ogg play"));
            // Waits at most 300 frames, five seconds, for endcall to become touchable again.
            for (int i = 0; i < 300 && scene.endcall.getTouchable() == Touchable.disabled; i++)
                step(1 / 60f);
            assertEquals(1.6f, scene.endcall.getScaleX(), 0.01f);
            // A click at this moment plays no click sound.
            click();
            assertEquals(1, count("click.ogg play"));

            dice.next = 0.9f;
            // Clicks 2 to 7, each 3.1 seconds apart with a surviving roll, each play the click
            // sound; there is no ad before the seventh click and one after it.
            for (int clicks = 2; clicks <= 7; clicks++) {
                step(3.1f);
                assertEquals(0, ads);
                click();
                assertEquals(clicks, count("click.ogg play"));
            }
            assertEquals(1, ads);
        });
    }

    @Test
    public void losingClickScreamsThenGameOverCountsSurvivedClicks() {
        play(() -> {
            load();
            step(3.1f);
            click();
            step(3.1f);
            dice.next = 0.1f;
            scene.draw();
            // After a draw under a roll of 0.1, videoGroup.x is -8; after the losing click and the
            // next draw it is -32.
            assertEquals(-8, scene.videoGroup.x, 0.001f);
            click();
            // The losing click plays scream, switches momo to momo2 at scale 2.5 and hides the
            // chat.
            assertEquals(1, count("scream.ogg play"));
            assertTrue(scene.videoGroup.isscream);
            assertSame(scene.videoGroup.momo2, regionOf(scene.videoGroup.momo));
            assertEquals(2.5f, scene.videoGroup.momo.getScaleX(), 0);
            assertFalse(chat().isVisible());
            scene.draw();
            assertEquals(-32, scene.videoGroup.x, 0.001f);
            // Game over appears between 2.3 and 2.5 seconds after the scream, with the count of
            // survived clicks, here 1.
            step(2.3f);
            assertFalse(scene.gameOverGroup.isVisible());
            step(0.2f);
            assertTrue(scene.gameOverGroup.isVisible());
            assertFalse(scene.videoGroup.isVisible());
            assertEquals("Survived 1 times", scene.diedText.getText());
        });
    }

    @Test
    public void gameOverTouchShowsAnAdAndStartsAgain() {
        play(() -> {
            load();
            step(3.1f);
            click();
            step(3.1f);
            lose();
            assertEquals(0, ads);
            Input input = Gdx.input;
            // Swaps in an input that reports a fresh touch for exactly one act, then restores the
            // real input; that single frame shows an ad and restarts with the loading group.
            Gdx.input = Backend.touching(input);
            scene.act(1 / 60f);
            Gdx.input = input;
            assertEquals(1, ads);
            assertFalse(scene.gameOverGroup.isVisible());
            assertTrue(loadingGroup().isVisible());
            step(3.1f);
            assertTrue(scene.videoGroup.isVisible());
            assertTrue(chat().isVisible());
            assertEquals(Touchable.enabled, scene.endcall.getTouchable());

            // The count starts over after the restart: two surviving clicks before losing give 2,
            // not 3.
            dice.next = 0.9f;
            click();
            step(3.1f);
            click();
            step(3.1f);
            lose();
            assertEquals("Survived 2 times", scene.diedText.getText());
        });
    }

    @Test
    public void russianTextsWhenNotEnglish() {
        english = false;
        play(() -> {
            load();
            step(3.1f);
            click();
            step(3.1f);
            // The chat line must contain at least one Cyrillic letter.
            assertTrue(lineText(0).matches(".*[А-яЁё].*"));
            lose();
            String died = scene.diedText.getText();
            assertEquals("Вы выжили 1 раз", died);
            // Every character of the Russian result needs a glyph in fontbig.
            for (char c : died.toCharArray())
                assertNotNull(scene.fontbig.getChar(c));
        });
    }

    @Test
    public void closingTheWindowDisposesTheStage() {
        // play returns only once the window has closed, so the checks below see the state that
        // disposal left.
        play(() -> {
            load();
            step(3.1f);
        });
        assertEquals(0, scene.getManager().getLoadedAssets());
        // A texture handle of 0 here means its GL texture was released.
        assertEquals(0, scene.videoGroup.target.getTexture().getTextureObjectHandle());
        assertEquals(0, scene.font.getChar('a').getTexture().getTextureObjectHandle());
        assertEquals(0, scene.fontbig.getChar('a').getTexture().getTextureObjectHandle());
    }

    @Test
    public void filmGrainMovesWithTime() {
        // Runs without the game: the film shader alone on a SpriteBatch.
        Backend.run(() -> {
            ShaderFilm film = new ShaderFilm();
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.GRAY);
            pixmap.fill();
            // A flat grey texture is stretched over 360 by 640, so any change in the middle pixel
            // between frames comes from the shader.
            Texture grey = new Texture(pixmap);
            SpriteBatch batch = new SpriteBatch();
            batch.setShader(film);
            int[] shots = new int[2];
            for (int i = 0; i < 2; i++) {
                // Time rises by 0.5 before each frame; begin binds the program, which uploads the
                // new time, so the two frames see 0.5 and 1.0.
                film.start(0.5f);
                batch.begin();
                batch.draw(grey, 0, 0, 360, 640);
                batch.end();
                shots[i] = Pixmap.createFromFrameBuffer(180, 320, 1, 1).getPixel(0, 0);
            }
            assertNotEquals(shots[0], shots[1]);
        });
    }
}
