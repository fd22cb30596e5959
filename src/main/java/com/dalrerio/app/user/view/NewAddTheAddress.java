/*
 * Lets the user enter or edit a delivery contact (name, phone and detailed address) and saves it
 * through the user-info service as either a new address or an update. onCreate binds the views,
 * wires the save button, the tips dropdown and the text watcher, and then reads the intent. The
 * "opra" extra picks add or edit, and "from" picks which result code the save sends back. In edit
 * mode the form is filled either from a server lookup (webview entry) or from a passed bundle.
 * Typing in the detail field posts message 1 to the handler, which runs a map input-tips query
 * limited to region; onGetInputtips refills the shared tips list and opens the dropdown, and
 * picking an entry writes its name back into the field. Saving validates the three fields, sends a
 * signed request, and the matching response handler sets the result and finishes.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.beans.EditBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.ContactUtil;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.ListMenuUtil;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.map.LocationUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the tips listener so that searchTips can register the activity itself as the receiver
 * of asynchronous tip results.
 */
public class NewAddTheAddress extends BaseActivity implements Inputtips.InputtipsListener {

    @BindView(R.id.top_title)
    CustomTopView top_title;

    //电话
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    //姓名
    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_detail)
    EditText et_detail;

    @BindView(R.id.tv_selected_address)
    TextView tv_selected_address;

    /**
     * True when the "opra" extra equals "add". The save button uses it to choose addAddress or
     * updateAddress, and through them which response handler runs.
     */
    private boolean isAddMode = false;
    private CustomDialog dialog = null;

    /**
     * Set once in loadIntentData. The save response handlers read it to choose the result code and
     * what they store before finishing.
     */
    private FROM_ACTIVITY from;

    private enum FROM_ACTIVITY {
        WEB_VIEW,
        ADDRESS_ACTIVITY,
        SENDER_ON_GO_ACTIVITY
    }

    NewAddTheAddress activity;

    /**
     * Fixed city name set at the end of loadIntentData. It is both the city limit for tip queries
     * and the value sent as the "address" parameter on add and update.
     */
    private String region;
    /**
     * userId, addressId and isDefault are filled only in edit mode, from the bundle or the server
     * response; updateAddress sends addressId and isDefault, and in add mode they stay null.
     */
    private String userId;
    private String addressId;
    private String isDefault;
    private LinearLayout linearLayout;
    private final int defaultMode = 1;
    static final String TAG = "NewAddTheAddress";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_address);
        // activity must be assigned before ButterKnife.bind and initTipsMenu, both of which use
        // it.
        activity = this;
        ButterKnife.bind(activity);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        initTipsMenu();
        // The watcher is attached before loadIntentData fills the form, so those setText calls do
        // reach it; its focus check is what keeps them from starting a tips query.
        initDetailWatcher();
        //由地址簿或者webview页面进入
        loadIntentData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    Callback callback = null;

    /**
     * The same list instance is handed to tipsAdapter. onGetInputtips clears and refills it in
     * place and then notifies the adapter, so the field must not be reassigned.
     */
    List<AddressTip> tips = new ArrayList<>();
    ListMenuUtil tipsMenu;
    AddressTipAdapter tipsAdapter;

    private void initTipsMenu() {
        tipsMenu = new ListMenuUtil(MyApplication.getAppContext());
        tipsAdapter = new AddressTipAdapter(activity, tips);
        tipsMenu.setAdapter(tipsAdapter);
        tipsMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_detail.setText(tips.get(position).name);
                // Drops any search message still queued, so a pending query cannot reopen the menu
                // after the user has chosen a tip.
                handler.removeMessages(1);
                tipsMenu.dismiss();
            }
        });
    }

    private void loadIntentData() {
        String fromActivity = getIntent().getStringExtra("from");
        // Both "opra" and "from" extras are expected. Any "from" value other than "webview" or
        // "logistic" falls through to ADDRESS_ACTIVITY.
        isAddMode = getIntent().getStringExtra("opra").equals("add");
        if (fromActivity.equals("webview")) {
            from = FROM_ACTIVITY.WEB_VIEW;
        } else if (fromActivity.equals("logistic")) {
            from = FROM_ACTIVITY.SENDER_ON_GO_ACTIVITY;
        } else {
            from = FROM_ACTIVITY.ADDRESS_ACTIVITY;
        }
        boolean isWebView = from == FROM_ACTIVITY.WEB_VIEW;
        // Three cases: a webview edit fetches the address by the "aid" extra; any other edit reads
        // the "addressBundle" extra and fills the form at once; add mode leaves the form empty.
        if (isWebView && !isAddMode) {
            //修改，获取地址详情
            requestAddressDetail(getIntent().getStringExtra("aid"));
        } else if (!isWebView && !isAddMode) {
            Bundle bundle = getIntent().getBundleExtra("addressBundle");
            userId = bundle.getString("user_id");
            addressId = bundle.getString("address_id");
            isDefault = bundle.getString("address_default");
            //外部传入修改信息
            fillForm(bundle.getString("name"),
                    bundle.getString("phone"),
                    bundle.getString("address"),
                    bundle.getString("address_details"));
        }
        // Runs in every mode, after the form fill, so region is set before any tips query or save
        // can use it.
        region = "南宁市";
    }

    private void fillForm(String name, String phone, String baseAddress, String detailedAddress) {
        et_name.setText(name);
        ed_phone.setText(phone);
        tv_selected_address.setText(baseAddress);
        et_detail.setText(detailedAddress);
    }

    /**
     * On success, parses the whole response into EditBean and copies the ids and default flag into
     * fields that updateAddress later sends. A token problem is passed to CheckToken; any other
     * failure shows the server message.
     */
    private void handleAddressResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        if (responseBean.isResponseOk()) {
            EditBean bean = JSonHelper.buildGson().fromJson(response.toString(), EditBean.class);

            userId = bean.getResult().getUser_id();
            addressId = bean.getResult().getAddress_id();
            isDefault = bean.getResult().getIs_default();
            //填充表单
            fillForm(bean.getResult().getConsignee(),
                    bean.getResult().getMobile(),
                    bean.getResult().getAddress(),
                    bean.getResult().getAddress_detail());
        } else {
            if (responseBean.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                ToastUtils.show(activity, responseBean.getMsg(), 2000);
            }
        }
    }

    private void requestAddressDetail(String aid) {
        Map<String, String> map = new HashMap<>();
        // Parameters are the stored uid and token, a millisecond timestamp and the address id;
        // buildParamsHasSign adds the signature over this map.
        map.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("time", "" + System.currentTimeMillis());
        map.put("address_id", aid);

        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callback can write to the form views.
        ServiceBuilder.getUserInfoServices()
                .getAddressDetail(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String address) {
                        handleAddressResponse(address);
                    }
                });
    }

    private final int addressRequestCode = 300;

    /**
     * Created on the main thread with the activity, so handleMessage runs there. It reads the
     * field's text when the message is handled, not when it was posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                searchTips(et_detail.getText().toString(), region);
            }
        }
    };

    private void initDetailWatcher() {
        this.et_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text the user types asks for tips; text the form sets itself (an address filled
                // in for editing, a tip picked from the open list) does not.
                if (et_detail.hasFocus()) {
                    // Posts without delay, so each typed change queues its own query unless it is
                    // removed first.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void searchTips(String s, String region) {
        // Empty text sends no query, so clearing the field leaves the previous tips list as it
        // was.
        if (s.length() == 0) {
            return;
        }
        InputtipsQuery query = new InputtipsQuery(s, region);
        // Restricts results to the city given in region.
        query.setCityLimit(true);
        Inputtips tip = new Inputtips(activity, query);
        tip.setInputtipsListener(activity);
        // Returns at once; results arrive later in onGetInputtips.
        tip.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // The int argument (the result code) is not checked. The list is rebuilt from scratch on
        // each result, so older tips never mix with newer ones.
        tips.clear();
        for (Tip tip : list) {
            AddressTip addressTip = new AddressTip(tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
            tips.add(addressTip);
        }
        tipsAdapter.notifyDataSetChanged();
        // Anchors the menu below the detail field and gives the field focus back, so further
        // typing still passes the watcher's hasFocus check.
        tipsMenu.showAsDropDown(et_detail);
        et_detail.requestFocus();
    }

    /**
     * Holds the parts of a map tip used here. Only name and district are shown by the adapter; the
     * coordinates are stored alongside.
     */
    class AddressTip {
        public AddressTip(String name, String district, double latitude, double longitude) {
            this.name = name;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String name;
        public String district;
        public double latitude;
        public double longitude;
    }

    /**
     * Shows tips in the dropdown. It reads the list it was given, which is the activity's tips
     * instance, so changes made in onGetInputtips show after notifyDataSetChanged.
     */
    class AddressTipAdapter extends BaseAdapter {
        Context context;
        List<AddressTip> tips;

        public AddressTipAdapter(Context context, List<AddressTip> tips) {
            this.context = context;
            this.tips = tips;
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public Object getItem(int i) {
            return tips.get(i);
        }

        @Override
        public long getItemId(int i) {
            // There are no stable ids, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.address_tip_item, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.positionView = (TextView) view.findViewById(R.id.tv_position);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameView.setText(tips.get(i).name);
            viewHolder.positionView.setText(tips.get(i).district);

            return view;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView positionView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The contact picker returns a contact URI. ContactUtil resolves it to a [name, phone]
            // pair, and spaces are stripped from the phone, e.g. "138 0000 0000" becomes
            // "13800000000".
            case CONTACT_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    Uri contactUri = data.getData();
                    String[] nameAndPhone = ContactUtil.getPhoneContacts(this, contactUri);
                    et_name.setText(nameAndPhone[0]);
                    String phone = nameAndPhone[1].replace(" ", "");
                    ed_phone.setText(phone);
                }
                break;
        }
    }

    /**
     * Checks name, then phone, then detail address. The first empty one shows its toast and the
     * method returns false. Only emptiness is checked, not format.
     */
    private boolean validateInput() {
        boolean canBeSubmit = false;
        if (et_name.getText().toString().equals("") || et_name.getText().toString() == null) {
            this.showToast("请填姓名");
        } else if (ed_phone.getText().toString().equals("") || ed_phone.getText().toString() == null) {
            this.showToast("请填电话");
        } else if (et_detail.getText() == null || et_detail.getText().toString().equals("")) {
            this.showToast("请填写详细地址");
        } else {
            //准备做发送
            canBeSubmit = true;
        }
        return canBeSubmit;
    }

    private void initTopBar() {
        setTopView(top_title, "收货地址");
        top_title.setRightContent("保存", null, null);
        top_title.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                // The fields are validated before branching on isAddMode.
                if (validateInput()) {
                    if (isAddMode) {
                        addAddress();
                    } else {
                        updateAddress();
                    }
                }
            }
        });
    }


    /**
     * Handles the update response. A webview edit stores addressId in user info and returns
     * RESULT_OK; any other route returns code 203. Both finish. A token problem only shows a toast
     * here, unlike handleAddressResponse, which calls CheckToken.
     */
    private void handleSaveResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        if (responseBean.isResponseOk()) {
            ToastUtils.show(activity, "保存地址成功", 3000);
            // Only updateAddress calls this handler, and it runs only in edit mode, so in practice
            // the test comes down to whether the entry was from the webview.
            if (!isAddMode && from == FROM_ACTIVITY.WEB_VIEW) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.ADDRESS_ID, addressId);
                setResult(RESULT_OK, intent);
            } else {
                Intent intent = new Intent(activity, AddressActivity.class);
                setResult(203, intent);
            }
            activity.finish();
        } else if (responseBean.isTokenProblem()) {
            ToastUtils.show(activity, "登录信息错误，请重新登录", 2000);
        } else {
            ToastUtils.show(activity, responseBean.getMsg(), 2000);
        }
    }


    /**
     * Sends the ids loaded in edit mode together with the current form text and region.
     */
    private void updateAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("is_default", isDefault);
        params.put("address_id", addressId);
        params.put("address", region);
        params.put("mobile", ed_phone.getText().toString());
        params.put("consignee", et_name.getText().toString());
        params.put("address_detail", et_detail.getText().toString());

        ServiceBuilder.getUserInfoServices()
                .updateAddress(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String response) {
                        handleSaveResponse(response);
                    }
                });
    }

    /**
     * Handles the add response. A webview entry stores the new id returned in the response under
     * ADDRESS_ID and sets result 2013; other routes set 201. Both finish.
     */
    private void handleAddResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, response);
        if (responseBean.isResponseOk()) {
            ToastUtils.show(activity, "保存地址成功", 3000);
            if (from == FROM_ACTIVITY.WEB_VIEW) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                intent.putExtra("addID", responseBean.getResult());
                infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.ADDRESS_ID, responseBean.getResult());
                setResult(2013);
            } else {
                Intent intent = new Intent(activity, AddressActivity.class);
                setResult(201, intent);
            }

            activity.finish();
        } else if (responseBean.isTokenProblem()) {
            ToastUtils.show(activity, "登录信息错误，请重新登录", 2000);
        } else {
            ToastUtils.show(activity, responseBean.getMsg(), 2000);
        }
    }

    public void addAddress() {
        // Validation runs here as well, so a direct call to addAddress still cannot send empty
        // fields.
        if (validateInput()) {
            Map<String, String> params = new HashMap<>();
            // Unlike the update and detail requests, no uid is sent here, only the token.
            params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
            params.put("address", region);
            params.put("mobile", ed_phone.getText().toString());
            params.put("consignee", et_name.getText().toString());
            params.put("address_detail", et_detail.getText().toString());

            ServiceBuilder.getUserInfoServices()
                    .addAddress(RequestParamUtil.buildParamsHasSign(params))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String response) {
                            handleAddResponse(response);
                        }
                    });
        }
    }

    /**
     * Request code checked in onActivityResult for the contact picker result.
     */
    final static int CONTACT_REQUEST_CODE = 300;

    @OnClick(R.id.ll_contact)
    void onContactClick(View view) {
        startActivityForResult(ContactUtil.getContactIntent(), CONTACT_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which already finishes the activity.
        this.OpenRight();
        this.finish();
    }

    /**
     * Asks LocationUtils for the current address. On success it writes the address into the detail
     * field, moves the cursor to the end, focuses the field and toggles the soft keyboard. On
     * failure it shows the message.
     */
    private void locateCurrent() {
        ToastUtils.show(activity, "正在获取定位，请稍后...", 2000);

        LocationUtils.getCurLocation(activity, new RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> param) {
                String address = param.get("address");
                // The text is set before focus is requested, so this starts a tips query only if
                // the field already had focus.
                et_detail.setText(address);
                et_detail.setSelection(address.length());
                et_detail.setFocusable(true);
                et_detail.setFocusableInTouchMode(true);
                et_detail.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(activity, msg, 2000);
            }
        });
    }

    @OnClick(R.id.ll_locating)
    void onClickViewArea() {
        locateCurrent();
    }

    public interface Callback {
        void onDone();
    }
}
