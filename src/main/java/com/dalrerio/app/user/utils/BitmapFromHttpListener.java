/*
 * Abstract download callback with success and error methods, optionally carrying an ImageView that
 * subclasses reach through getView.
 */
package com.dalrerio.app.user.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 从http下载图片下载成功的回调 相当于button的onClick
 *
 */

public abstract class BitmapFromHttpListener {

  ImageView _v = null;

  public abstract void onOk(Bitmap bitmap);

  public abstract void onError(String _err);

  public BitmapFromHttpListener() {
    _v = null;
  }
  public BitmapFromHttpListener(ImageView _v) {
    this._v = _v;
  }
  protected ImageView getView() {
    return _v;
  }
}
