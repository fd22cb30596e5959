/*
 * Shows a dialog with one image, either a drawable resource or a remote URL loaded through Glide,
 * that closes when its commit text is tapped. Callers choose the source with setImageUrl or
 * setImageId before the dialog starts, and onStart reads the isLocal flag left by whichever setter
 * ran last to fill the image view that onCreate bound.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;

public class QR_Dialogitem extends Dialog {

    private ImageView _imageView;

    private Activity _activity;

    private TextView tv_commit;

    private String filePath;

    private String imgUrl;

    /**
     * Starts as true, so if neither setter is called, onStart passes imgId, still 0, to
     * setImageResource.
     */
    private boolean isLocal = true;

    private int imgId;

    public QR_Dialogitem(Activity activity) {
        super(activity, R.style.pay_dlg_style);
        this._activity=activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_dialog_item);
        _imageView = (ImageView) findViewById(R.id.qr_img);
        filePath = infoUtil.getUserInfo(_activity, infoUtil.UserKey.SUPPLIER_QR);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new MyOnclickListener());
    }


    public void setImageUrl(String url) {
        this.imgUrl = url;
        this.isLocal = false;
    }

    public void setImageId(int id) {
        this.imgId = id;
        this.isLocal = true;
    }

    /**
     * Runs after onCreate, so _imageView is already bound here. A setter called while the dialog
     * is showing takes effect only the next time onStart runs.
     */
    protected void onStart() {
        if (isLocal)
            _imageView.setImageResource(this.imgId);
        else
            Glide.with(getContext()).load(imgUrl).into(_imageView);
    }

    public class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_commit:
                    dismiss();
                    break;
            }
        }
    }

}
