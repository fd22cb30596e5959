package com.dalrerio.app.user.JMessage.utils.imagepicker;

/**
 * The image loader handed to ImagePicker (InitializeService). The app has no picker screen that
 * displays through it, so it has no members.
 */
public class GlideImageLoader {
}
