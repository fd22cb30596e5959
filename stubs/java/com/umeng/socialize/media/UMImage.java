// Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK (not served): an image
// to share, here from a resource. Only the members the app calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /** How the image is made small enough to send. */
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
