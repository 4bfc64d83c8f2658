/*
 * Horizontal placement of each wrapped line within the width of TripleLabel and TripleLabel3.
 */
package com.dorvator.momo2.engine;

public enum LabelAlign {
    Left,
    Center,
    Right
}
