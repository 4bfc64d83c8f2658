/*
 * Platform hooks reached through Game's static methods: showing an ad and reporting English.
 */
package com.dorvator.momo2;

public interface IAds {
    public void show();
    public boolean isEnglish();
}
