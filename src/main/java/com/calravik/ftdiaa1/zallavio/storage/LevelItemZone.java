/*
 * Plain holder of a circle's centre x, y and radius r, with getters; nothing here tests whether a
 * point lies inside.
 */
package com.calravik.ftdiaa1.zallavio.storage;

/**
 * A circle where a tap finds its difference, in the 720 x 480 target space of the level image.
 */
public class LevelItemZone {

    public float x;
    public float y;
    public float r;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getR() {
        return r;
    }
}
