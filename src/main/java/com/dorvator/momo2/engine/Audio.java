/*
 * Keeps one looping background track and two on/off switches in static state shared by the whole
 * game. play(String) replaces the current track unless that path is already the current one. Sound
 * effects play only while the sound switch is on. Flipping the music switch does not start or stop
 * a track that is already playing; it takes effect when the next track is created.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Audio {

    private final static float music_volume=0.4f;

    static private String musicName = "";
    static private Music music = null;

    static private boolean MUSIC_ON = true;
    static private boolean SOUND_ON = true;

    static public void play(String name) {
        // Asking for the current track again returns early, so the music does not restart; stop()
        // clears the name so the same path can start again.
        if (name.equals(musicName))
            return;

        if (music != null) {
            music.dispose();
            music = null;
        }
        musicName = name;

        // If the file fails to load, music stays null and nothing plays, but musicName keeps the
        // path, so later calls with that path return at the check above.
        try {
            music = Gdx.audio.newMusic(Gdx.files.internal(name));
            music.setLooping(true);
        } catch (Exception e) {

        }
        if (music != null && MUSIC_ON) {
            music.play();
            music.setVolume(music_volume);
        }
    }

    static public void stop() {
        musicName = "";
        if (music != null) {
            music.dispose();
            music = null;
        }
    }

    static public boolean isMusicOn() {
        return MUSIC_ON;
    }

    static public boolean isSoundOn() {
        return SOUND_ON;
    }

    static public boolean switchMusic() {
        MUSIC_ON = !MUSIC_ON;
        return MUSIC_ON;
    }

    static public boolean switchSound() {
        SOUND_ON = !SOUND_ON;
        return SOUND_ON;
    }


    static public void dispose() {
        if (music != null) {
            music.dispose();
            music = null;
        }
    }

    static public void play(Sound sound) {
        if (SOUND_ON && sound!=null) sound.play();
    }

    static public void play(Sound sound, float volume, float pitch) {
        if (SOUND_ON && sound!=null) sound.play(volume, pitch, 0.0f);
    }


}
