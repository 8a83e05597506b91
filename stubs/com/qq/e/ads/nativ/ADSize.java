package com.qq.e.ads.nativ;

/**
 * Stand-in: an express ad's size in dp (-1 for the full width, -2 for its own height).
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped here; GDT's ADSize keeps them.
     */
    public ADSize(int width, int height) {
    }
}
