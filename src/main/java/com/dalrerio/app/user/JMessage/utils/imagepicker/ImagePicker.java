/*
 * Process-wide holder of image-picker options. getInstance creates the single object on its first
 * call and returns that object afterwards. Each setter stores one value on it for later reads.
 */
package com.dalrerio.app.user.JMessage.utils.imagepicker;

import com.dalrerio.app.user.JMessage.utils.imagepicker.view.CropImageView;

/**
 * Process-wide settings of the chat's image picker, set once by InitializeService.
 */
public class ImagePicker {
    /**
     * Created lazily by getInstance; the private constructor stops other code from making a second
     * one.
     */
    private static ImagePicker instance;

    private GlideImageLoader imageLoader;
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    /**
     * How many images may be picked at once, as set by the caller; no bound is applied here.
     */
    private int selectLimit;
    private CropImageView.Style style;
    private int focusWidth;   // 裁剪框的宽度，像素
    private int focusHeight;  // 裁剪框的高度，像素
    private int outPutX;      // 保存文件的宽度，像素
    private int outPutY;      // 保存文件的高度，像素

    private ImagePicker() {
    }

    /**
     * Synchronized, so two threads calling it first at the same moment still get one shared
     * instance.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
