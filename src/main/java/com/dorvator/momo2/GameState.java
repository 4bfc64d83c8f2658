/*
 * The three screens GameScene switches between through setState.
 */
package com.dorvator.momo2;

public enum GameState {
    Loading, Game, GameOver
}
