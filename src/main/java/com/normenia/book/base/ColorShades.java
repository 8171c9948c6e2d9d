/*
 * Builder-style colour blender: set both colours and a shade, then generate interpolates each of
 * the four 8-bit channels on its own.
 */
package com.normenia.book.base;

/**
 * Blends two ARGB colours channel by channel: shade 0 gives the from colour, 1 the to colour.
 */
public class ColorShades {
    private int fromColor, toColor;
    private float shade;

    public ColorShades setFromColor(int color) {
        fromColor = color;
        return this;
    }

    public ColorShades setToColor(int color) {
        toColor = color;
        return this;
    }

    public ColorShades setShade(float shade) {
        this.shade = shade;
        return this;
    }

    public int generate() {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (fromColor >>> shift) & 0xff;
            int to = (toColor >>> shift) & 0xff;
            // Example: a channel going from 0x00 to 0xff at shade 0.5 gives round(127.5) = 128.
            // With a shade outside 0 to 1, a channel can leave 0..255 and spill into its
            // neighbour.
            color |= Math.round(from + (to - from) * shade) << shift;
        }
        return color;
    }
}
