/*
 * Mutable static ints naming request codes for location, image, video and audio.
 */
package com.dalrerio.app.user.message.callback;

public class RequestCodes {

    public static int REQUEST_LOCATION = 100;
    public static int REQUEST_IMAGE = 101;
    public static int REQUEST_VIDEO= 102;
    public static int REQUEST_AUDIO = 102;
}
