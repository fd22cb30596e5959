package com.dalrerio.app.user.JMessage.utils.imagepicker.view;

/**
 * The crop box of the chat's image picker; the app only names its shape.
 */
public class CropImageView {

    /**
     * Shape of the crop box.
     */
    public enum Style {
        RECTANGLE
    }
}
