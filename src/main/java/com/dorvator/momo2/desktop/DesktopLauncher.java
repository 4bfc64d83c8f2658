/*
 * Desktop entry point: it opens a 360 by 640 window and hands a Game this launcher as its IAds,
 * which forwards ad requests to AdService and answers the language question from the default
 * locale.
 */
package com.dorvator.momo2.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorvator.momo2.Game;
import com.dorvator.momo2.IAds;

import java.util.Locale;

/**
 * Starts the game in a portrait window of half the virtual size. Ads go to the ad service, and the
 * texts are Russian when the default locale is.
 */
public class DesktopLauncher implements IAds {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Video call");
        config.setWindowedMode(360, 640);
        // The Lwjgl3Application constructor runs the game loop, so main returns only after the
        // window closes.
        new Lwjgl3Application(new Game(new DesktopLauncher()), config);
    }

    public void show() {
        AdService.show();
    }

    public boolean isEnglish() {
        // Any default language other than "ru" counts as English.
        return !Locale.getDefault().getLanguage().equals("ru");
    }
}
