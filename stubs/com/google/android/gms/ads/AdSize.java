package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size, in dp; i is the 320x50 banner.
 */
public class AdSize {

    public static final AdSize i = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
