package com.dorvator.momo2.desktop;

/**
 * Stand-in for the ad service, which the desktop build does not have: it only reports each ad it
 * is asked to show.
 */
public class AdService {

    public static void show() {
        System.out.println("Ad shown");
    }
}
