/*
 * Shows the user's QR code in one image view under a titled top bar. showQrCode first checks the
 * QR image address kept in user info and loads it through Glide when it is non-empty. It then
 * decodes the file at the path saved under "filePath" and, if that succeeds, sets the bitmap on
 * the same view.
 */
package com.dalrerio.app.user.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.infoUtil;

public class QRCodeActivity extends BaseActivity {

    private CustomTopView topView;
    private String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc_code);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        showQrCode();

    }

    private void showQrCode() {
        // The stored value is turned into a string path, and an unset key gives the empty-string
        // default.
        filePath = String.valueOf(SharedUtils.get(QRCodeActivity.this,"filePath",""));
        Log.e("filepath","-----"+filePath);
        ImageView imageView = findViewById(R.id.create_qr_iv);
        // The stored QR address is used only when it is present and non-empty.
        if (infoUtil.getUserInfo(QRCodeActivity.this, infoUtil.UserKey.USER_QRC) != null && !infoUtil.getUserInfo(QRCodeActivity.this, infoUtil.UserKey.USER_QRC).equals("")) {
            Glide.with(QRCodeActivity.this).load(infoUtil.getUserInfo(QRCodeActivity.this, infoUtil.UserKey.USER_QRC))
                    .into(imageView);
        }

        // BitmapFactory.decodeFile returns null when the path is empty or cannot be decoded, so the
        // view is only set when a bitmap was decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private void initTopBar() {
        topView = findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        // The right side of the bar gets empty text and no icon.
        topView.setRightContent("", null, null);
        topView.setTitleContent("我的二维码", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                // The back button only closes the activity.
                finish();
            }
        });
    }

}
