/*
 * Shows and edits the profile of the signed-in user: avatar, nickname, sex, phone, address, real
 * name and QR code. The intent extra "type" selects the mode. "persion" binds every row, shows
 * values cached in preferences, then replaces them with a server fetch. "merchant" only sets the
 * title here. Tapping a row opens an editor for a result, and onActivityResult writes the returned
 * value into that row and hands image results to ImageUploadUtil before uploadHeadPic posts the
 * first file. onResume fetches again until a gallery pick has returned OK.
 */
package com.dalrerio.app.user.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.PersonInformation;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.BitmapFromHttp;
import com.dalrerio.app.user.utils.BitmapFromHttpListener;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.HttpPhotoContent;
import com.dalrerio.app.user.utils.ImageUploadUtil;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.LogUtils;
import com.dalrerio.app.user.utils.QR_Dialogitem;
import com.dalrerio.app.user.utils.Rom;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyinformationActivity extends BaseActivity {

    /**
     * Kept so that anonymous listeners and helper calls can pass this activity as their context.
     */
    MyinformationActivity activity;

    /**
     * REQUEST_PICK is compared in onActivityResult; its value 2 does not clash with the editor
     * codes 2010 to 2012 or the code 200 used for real name.
     */
    private static final int REQUEST_CROP = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    private CircularImageView personalAvatar;
    private ImageUploadUtil imageUploader;
    private String headPicUrl;

    private CustomTopView topView;
    // 点击切换性别
    private RelativeLayout sexLayout, nameLayout, phoneLayout, realNameLayout,
            imageLayout, addressLayout;
    // 点击查看用户个人二维码
    private RelativeLayout qrCodeLayout;
    private ImageView qrCodeImage;
    // 当前登录用户的性别
    private TextView sexText, nicknameText, phoneText;
    // 性别修改完成返回的标识
    private int sexRequestCode = 2010, nicknameRequestCode = 2011,
            phoneRequestCode = 2012;
    private File tempPhotoFile;
    private ProgressDialog progressDialog;
    private String type;
    /**
     * Passed to the merchant QR dialog in onClick.
     */
    private String qrCodeUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        activity = this;
        getIntentType();
        setTopBackGround(R.color.colorBlue);
        setTopTitle();

        // Only "persion" binds rows, registers clicks and loads data. setHttpValue's response
        // arrives later on the main thread, so setDefaultValue's cached values appear first and
        // the server values then replace them.
        if (type.equals("persion")) {
            findView();
            initView();
            setHttpValue();
            setDefaultValue();
        }

    }

    private void getIntentType() {
        type = getIntent().getStringExtra("type");
    }


    /**
     * Reads telephone, nickname and sex from SharedUtils and sets each text only when its cached
     * value is non-empty. An empty cache leaves whatever findView or the layout set.
     */
    private void setDefaultValue() {
        if (isLogined()) {
            String phone = String
                    .valueOf(SharedUtils.get(this, "telephone", ""));
            String nickname = String
                    .valueOf(SharedUtils.get(this, "nickname", ""));
            String sex = String
                    .valueOf(SharedUtils.get(this, "sex", ""));

            if (!phone.equals("")) {
                phoneText.setText(phone);
            }
            if (!nickname.equals("")) {
                nicknameText.setText(nickname);
            }
            if (!sex.equals("")) {
                sexText.setText(sex);
            }
        }

    }

    /** 绑定布局中的控件 */

    private void findView() {
        // Picks the avatar path key by mode; the path is then appended to the server base address
        // to download the avatar.
        if (type.equals("persion")) {
            headPicUrl = infoUtil.getUserInfo(activity,
                    infoUtil.UserKey.HEAD_PIC);
        } else if (type.equals("merchant")) {
            headPicUrl = infoUtil.getUserInfo(activity,
                    infoUtil.UserKey.SUPPLIER_HEAD_PIC);
        }

        qrCodeImage = (ImageView) findViewById(R.id.img_binary_code);

        personalAvatar = (CircularImageView) findViewById(R.id.ciw_personal);

        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        imageLayout = (RelativeLayout) findViewById(R.id.llimg);
        sexText = (TextView) findViewById(R.id.tv_sex);

        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nicknameText = (TextView) findViewById(R.id.tv_discount);

        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);

        realNameLayout = (RelativeLayout) findViewById(R.id.rl_realName);

        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_my_binary_code);

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);

        phoneText = (TextView) findViewById(R.id.tv_phone);

        // 绑定头像
        new BitmapFromHttp("http://www.app-server.example/" + headPicUrl, new BitmapFromHttpListener() {

            @Override
            public void onOk(Bitmap bitmap) {
                // Only a non-null bitmap is applied, and onError does nothing, so a failed
                // download leaves the avatar as laid out.
                if (bitmap != null) {
                    personalAvatar.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String error) {

            }
        }).goStart();
        // 手机号
        phoneText.setText(String.valueOf(SharedUtils.get(this, "telephone", "")));
    }

    /** 监听控件是否被单击 */
    private void initView() {
        // Each of these rows reports to this activity's onClick. The image row llimg is not
        // registered here; it is passed to ImageUploadUtil together with the avatar view and its
        // id.
        phoneLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        imageUploader = new ImageUploadUtil(this, true, R.id.llimg,
                personalAvatar, R.id.ciw_personal);
    }

    /** 设置头部状态栏 */
    private void setTopTitle() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);

        // The title depends on the mode; any other type leaves the title text unset.
        if (type.equals("merchant")) {
            topView.setTitleContent("商家信息", getResources().getColor(R.color.colorWhite), null, null);
        } else if (type.equals("persion")) {
            topView.setTitleContent("个人信息", getResources().getColor(R.color.colorWhite), null, null);
        }

        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {

            @Override
            public void onLeftBtnClick(View v) {
                OpenLeft();
                finish();

            }
        });

    }

    /** clickListener */
    @Override
    public void onClick(View view) {
        // intent stays null in any branch whose type check fails, so in that case nothing is
        // started.
        Intent intent = null;
        switch (view.getId()) {

            case R.id.rl_name:
                if (type.equals("persion")) {
                    intent = new Intent(activity, NicknameActivity.class);
                    // The nickname editor receives the current sex and nickname texts and its own
                    // title.
                    intent.putExtra("sex", sexText.getText().toString());
                    intent.putExtra("name", nicknameText.getText().toString());
                    intent.putExtra("title_name", "修改昵称");
                    startActivityForResult(intent, nicknameRequestCode);
                    OpenLeft();
                }

                break;

            case R.id.rl_realName:
                if (type.equals("persion")) {
                    intent = new Intent(activity, RealNameRecordActivity.class);
                    // The real-name screen uses request code 200, which matches no branch below.
                    // Its result only reaches ImageUploadUtil and the upload check.
                    startActivityForResult(intent, 200);
                    OpenLeft();
                }

                break;

            case R.id.rl_sex:

                if (type.equals("persion")) {
                    intent = new Intent(activity, SexActivity.class);

                    intent.putExtra("type", type);
                    intent.putExtra("sex", sexText.getText().toString());
                    intent.putExtra("name", nicknameText.getText().toString());

                    startActivityForResult(intent, sexRequestCode);
                    OpenLeft();
                }

                break;
            case R.id.rl_my_binary_code:// 我的二维码

                // "persion" opens the QR screen, while "merchant" shows a dialog with qrCodeUrl.
                if (type.equals("persion")) {
                    intent = new Intent(activity, QRCodeActivity.class);
                    startActivity(intent);
                } else if (type.equals("merchant")){

                    QR_Dialogitem item = new QR_Dialogitem(this);
                    item.setImageUrl(qrCodeUrl);
                    item.show();
                }
                break;
            case R.id.rl_address:
                if (type.equals("persion")) {
                    intent = new Intent(activity, AddressActivity.class);
                    startActivity(intent);
                    OpenLeft();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        OpenRight();
        finish();
    }

    /**
     * onActivityResult runs before onResume. Setting this to false after a successful pick stops
     * onResume from loading the server avatar over the newly picked image, and no code in this
     * class sets it back to true.
     */
    private boolean needRefresh = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    needRefresh = false;//之后 onResume 时不再刷新数据
                    break;
            }
        }

        // Every result, whatever its code, goes to ImageUploadUtil first. uploadHeadPic then runs
        // for both modes and uploads only when the uploader holds a first file.
        imageUploader.resultActivity(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (type.equals("persion")) {
            uploadHeadPic("https://www.app-server.example/index.php/Api1/user/save_user_info");
        }else if (type.equals("merchant")){
            uploadHeadPic("https://www.app-server.example/index.php/Api1/Suppliers/save_suppliers_info");
        }

        // Sex and nickname take the returned extras, while the phone branch only logs its extra
        // and shows "telephone" read again from preferences.
        if (requestCode == sexRequestCode && resultCode == RESULT_OK) {
            sexText.setText(data.getStringExtra("sex"));

        } else if (requestCode == nicknameRequestCode && resultCode == RESULT_OK) {
            nicknameText.setText(data.getStringExtra("name"));

        } else if (requestCode == phoneRequestCode && resultCode == RESULT_OK) {
            Log.e("okc", "----" + data.getStringExtra("phone"));
            phoneText.setText(String
                    .valueOf(SharedUtils.get(this, "telephone", "")));

        }
    }

    private void uploadHeadPic(String url) {
        // Nothing is uploaded or shown unless the uploader's first file is non-null.
        if (imageUploader.getFiles().get(0) != null) {

            progressDialog = ProgressDialog.show(this, "", "正在上传...", true);
            progressDialog.show();


            HashMap<String, String> param = new HashMap<>();
            //在这里上传头像
            String fileName = "";
            // The request always carries the current time in milliseconds. "persion" adds uid with
            // file name "head_pic", "merchant" adds suppliers_id with "pic", and any other type
            // sends only the time with an empty file name.
            param.put("time", System.currentTimeMillis()+"");
            if (type.equals("persion")){
                param.put("uid", SPUtils_Guide.getKey(MyinformationActivity.this, "welcomeGuide", "user_id"));
                fileName = "head_pic";
            }
            if (type.equals("merchant")){
                param.put("suppliers_id", infoUtil.getUserInfo(MyinformationActivity.this, infoUtil.UserKey.SUPPLIER_ID));
                fileName = "pic";
            }

            //非小米系统时才提交
            if (!Rom.isMiui()){
                // sumbit is skipped on MIUI, as the comment above says, but the upload below runs
                // on every system.
                imageUploader.sumbit();
            }
            new HttpPhotoContent(imageUploader.getFiles().get(0), param, url, fileName) {

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The dialog is dismissed before any check, so it closes on every outcome; a
                    // null response then returns without a toast.
                    progressDialog.dismiss();
                    if (s == null) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("status");

                        // Only status "1" shows the success toast and any other status shows
                        // nothing. A body that is not JSON or has no status key shows the failure
                        // toast.
                        if (status == "1" || status.equals("1")) {
                            ToastUtils.show(
                                    MyinformationActivity.this,
                                    "头像上传成功！" ,
                                    2000);

                        }
                    } catch (JSONException e) {
                        ToastUtils.show(
                                MyinformationActivity.this,
                                "头像上传失败！",
                                2000);
                    }
                }
            }.execute();
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 70 and encodes the bytes with Base64.DEFAULT, which
     * breaks the output into lines. The same encoding is computed a second time for the debug log.
     */
    public String bitmapToBase64(Bitmap bitmap) {// 将Bitmap转换成字符串

        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bStream);

        byte[] bytes = bStream.toByteArray();

        string = Base64.encodeToString(bytes, Base64.DEFAULT);

        LogUtils.d(Base64.encodeToString(bytes, Base64.DEFAULT).toString());

        return string;

    }

    /**
     * 获取用户个人信息
     */
    public void setHttpValue() {

        // The user id and token come from the "welcomeGuide" preferences, and RequestParamUtil
        // builds the signed parameter set from them.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));

        // The request runs on the io scheduler and delivers to the main thread, so onNext can
        // update views directly.
        ServiceBuilder.getUserInfoServices()
                .getUserInfo(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    private JSonHelper.ResponseBean responseBean;

                    @Override
                    public void onNext(String response) {
                        // Once the activity is no longer a valid Glide context, the response is
                        // dropped, so no image load or text update reaches a finished screen.
                        if (!isValidContextForGlide(MyinformationActivity.this)) {
                            return;
                        }
                        responseBean = new JSonHelper.ResponseBean(activity, response);
                        if (responseBean.isResponseOk()) {
                            // 解析报文
                            PersonInformation information = JSonHelper.buildGson().fromJson(
                                    response, PersonInformation.class);

                            // A null or empty avatar path skips the load and keeps the current
                            // image.
                            if (null != information.getResult().getHead_pic() && !information.getResult().getHead_pic().equals("")) {
                                Glide
                                        .with(MyinformationActivity.this).load("http://www.app-server.example/"
                                        + information.getResult().getHead_pic())
                                        .into(personalAvatar);
                            }

                            if (null != information.getResult().getQrcode() && !information.getResult().getQrcode().equals("")) {
                                Glide
                                        .with(MyinformationActivity.this)
                                        .load("http://www.app-server.example/" + information.getResult().getQrcode())
                                        .into(qrCodeImage);

                                // The full QR code address is also stored under USER_QRC so that
                                // later reads through infoUtil find it.
                                infoUtil.getInstance().setUserInfo(
                                        MyinformationActivity.this,
                                        infoUtil.UserKey.USER_QRC,
                                        "http://www.app-server.example/" + information.getResult().getQrcode().toString());
                            }

                            Log.e("====二维码==>>",
                                    "" + information.getResult().getHead_pic());
                            // An empty nickname keeps the text set from the cache.
                            if (!information.getResult().getNickname()
                                    .equals("")) {
                                nicknameText.setText(information.getResult()
                                        .getNickname());
                            }

                            // Sex codes map to text: "0" shows 保密, "1" shows 男, "2" shows 女, and
                            // any other code leaves the current text.
                            String sex = information.getResult().getSex();
                            if (sex.equals("0")) {
                                sexText.setText("保密");

                            } else if (sex.equals("1")) {
                                sexText.setText("男");

                            } else if (sex.equals("2")) {
                                sexText.setText("女");

                            }


                            // Unlike nickname, the phone text is replaced with the server mobile
                            // even when that value is empty.
                            phoneText.setText(information.getResult().getMobile());
                            Log.e("okc", "response----" + response.toString());

                        } else if (responseBean.isTokenProblem()) {
                            // A token problem is handed to CheckToken, and the rows keep their
                            // current values.
                            CheckToken.getInstance().CheckToken(activity);
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume only in "persion" mode and only while no gallery pick has
        // returned OK.
        if (type.equals("persion") && needRefresh){
            setHttpValue();
        }
    }
}
