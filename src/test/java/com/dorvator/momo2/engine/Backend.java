/*
 * Opens a real Lwjgl3 window around test code. run starts an application and blocks until it
 * exits, while runThenExit, called from inside create, runs the body, keeps any throwable in the
 * static failure and always exits; run then rethrows it. Dynamic proxies built by proxy call the
 * real object first and then let an Answer record the call or replace its result. recordingAudio,
 * touching and RecordingBatch use this to capture sound calls, fake touches and batch draws.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Runs test code in a real window of the desktop backend, and records what the code asks of the
 * batch, the audio and the input.
 */
public class Backend {

    /**
     * Shared by both run methods; it is static, so only one run can be in progress at a time.
     */
    private static Throwable failure;

    /**
     * Runs the listener until it exits, then throws what failed in runThenExit.
     */
    public static void run(ApplicationListener listener) {
        // Cleared so that a failure from an earlier run does not leak into this one.
        failure = null;
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(360, 640);
        // Returns only after the window closes.
        new Lwjgl3Application(listener, config);
        // Errors, including JUnit assertion failures, are rethrown unchanged; anything else is
        // cast to RuntimeException.
        if (failure instanceof Error)
            throw (Error) failure;
        if (failure != null)
            throw (RuntimeException) failure;
    }

    /**
     * Runs body, then closes the window, so that a failure leaves the backend clean.
     */
    public static void runThenExit(Runnable body) {
        try {
            body.run();
        } catch (Throwable t) {
            failure = t;
        } finally {
            // In finally, so the window closes even when body throws, which lets the constructor
            // in run return.
            Gdx.app.exit();
        }
    }

    /**
     * Runs body once with the GL context current, then closes the window.
     */
    public static void run(Runnable body) {
        run(new ApplicationAdapter() {
            public void create() {
                runThenExit(body);
            }
        });
    }

    /**
     * Audio whose sounds and music record "file call" for every call made on them.
     */
    public static com.badlogic.gdx.Audio recordingAudio(com.badlogic.gdx.Audio audio, Array<String> calls) {
        return proxy(com.badlogic.gdx.Audio.class, audio, (method, args, result) -> {
            // Only calls whose first argument is a FileHandle, such as newSound and newMusic, are
            // recorded; args is null for calls that take no arguments.
            if (args != null && args[0] instanceof FileHandle) {
                String file = ((FileHandle) args[0]).name();
                calls.add(file + " " + method);
                // The returned sound or music is wrapped as well, so later calls such as play or
                // dispose are recorded under the same file name; any method other than newSound is
                // treated as giving Music.
                Class<?> type = method.equals("newSound") ? com.badlogic.gdx.audio.Sound.class : com.badlogic.gdx.audio.Music.class;
                return proxy(type, result, (m, a, r) -> {
                    calls.add(file + " " + m);
                    return r;
                });
            }
            return result;
        });
    }

    public static int count(Array<String> calls, String call) {
        int n = 0;
        // Counts exact matches only.
        for (String c : calls)
            if (c.equals(call)) n++;
        return n;
    }

    /**
     * Input with a pointer down that has just touched.
     */
    public static Input touching(Input input) {
        // The real method still runs; only its answer is replaced with true.
        return proxy(Input.class, input, (method, args, result) ->
                method.equals("isTouched") || method.equals("justTouched") ? Boolean.TRUE : result);
    }

    public static String textOf(FontActor actor) {
        // Gives tests outside the engine package the text of a FontActor.
        return actor.text;
    }

    public static Color pixel(int x, int y) {
        // Framebuffer coordinates count from the bottom left, so y 10 is near the bottom of the
        // window; the one-pixel pixmap is disposed after reading.
        Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, 1, 1);
        Color color = new Color(pixmap.getPixel(0, 0));
        pixmap.dispose();
        return color;
    }

    interface Answer {
        /**
         * Receives the method name, its arguments and what the real target returned, and gives
         * back the value the caller sees.
         */
        Object answer(String method, Object[] args, Object result);
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Object target, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, method, args) -> {
            try {
                // The real target always runs first; InvocationTargetException is unwrapped so
                // that the caller sees the target's own exception.
                return answer.answer(method.getName(), args, method.invoke(target, args));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * Records position, color and shader of each region drawn.
     */
    public static class RecordingBatch extends SpriteBatch {
        /**
         * One entry per region drawn through the ten-argument draw: x, y, originX, originY, width,
         * height, scaleX and scaleY, with rotation left out.
         */
        public final Array<float[]> places = new Array<float[]>();
        public final Array<Color> colors = new Array<Color>();
        public final Array<ShaderProgram> shaders = new Array<ShaderProgram>();
        public final Array<TextureRegion> regions = new Array<TextureRegion>();

        public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                         float scaleX, float scaleY, float rotation) {
            places.add(new float[]{x, y, originX, originY, width, height, scaleX, scaleY});
            // A copy, because the batch color object changes with later setColor calls.
            colors.add(getColor().cpy());
            shaders.add(getShader());
            regions.add(region);
            // It still draws, so the recording batch renders like a normal one.
            super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }
}
