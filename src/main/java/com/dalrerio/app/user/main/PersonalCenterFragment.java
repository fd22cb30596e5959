/*
 * Shows the user's personal center: avatar, name, phone, balance, points, coupons, beans, a level
 * bar, order badges, the sign-in label and three grids of tiles that each open another screen. On
 * every resume it reads the login state from the host MainActivity, fills the header from values
 * cached in infoUtil and, when logged in, asks a PersonalCenterPresenter to load the personal
 * center and the consecutive reward. bindPersonalData writes a PersonalCenterBean into the views
 * and caches and then rebuilds the grids, while addBonusItem and markSignedIn update the marketing
 * grid and the sign-in label. Tile clicks are dispatched by grid id and position, so the order in
 * which setupGrids adds tiles must match the switch cases in onItemClick. Some screens are started
 * for a result, which can update the balance or replay the last remembered click.
 */
package com.dalrerio.app.user.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.MyGridViewItemAdapter;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.bean.PersonalCenterBean;
import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.main.presenter.PersonalCenterPresenter;
import com.dalrerio.app.user.main.beans.MyGridViewItemBean;
import com.dalrerio.app.user.utils.ConfigInfo;
import com.dalrerio.app.user.utils.MyMessageCache;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.view.AddressActivity;
import com.dalrerio.app.user.view.GenerationOfChargeActivity;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.MyBeanActivity;
import com.dalrerio.app.user.view.MyCollectActivity;
import com.dalrerio.app.user.view.MyCouponActivity;
import com.dalrerio.app.user.view.MyDePositActivity;
import com.dalrerio.app.user.view.MyIntegralActivity;
import com.dalrerio.app.user.view.MyMessageActivity;
import com.dalrerio.app.user.view.MyPayActivity;
import com.dalrerio.app.user.view.MySettingActivity;
import com.dalrerio.app.user.view.MyShareCodeActivity;
import com.dalrerio.app.user.view.MyinformationActivity;
import com.dalrerio.app.user.view.OnLineOrderActivity;
import com.dalrerio.app.user.view.PersonalBonusActivity;
import com.dalrerio.app.user.view.PreorderActivity;
import com.dalrerio.app.user.view.RecommendActivity;
import com.dalrerio.app.user.view.TranslaferActivity;
import com.dalrerio.app.user.view.VoucherDetailActivity;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    static final String TAG = "PersonalCenterFragment";
    @BindView(R.id.ciw_personal)
    CircularImageView circularImageView;
    @BindView(R.id.tv_my_name)
    TextView tv_name;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_bean)
    TextView tv_bean;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_waint_pay_num)
    TextView tv_waint_pay_num;
    @BindView(R.id.tv_waint_send_num)
    TextView tv_waint_send_num;
    @BindView(R.id.tv_waint_receive_num)
    TextView tv_waint_receive_num;
    @BindView(R.id.tv_sending_num)
    TextView tv_sending_num;
    /**
     * Level indicator; bindPersonalData sets its progress to level / 5 * 100.
     */
    @BindView(R.id.list_progress_leve)
    ProgressBar rating_bar;
    @BindView(R.id.gvItems)
    MyGridView gvItems;
    @BindView(R.id.gvMarketing)
    MyGridView gvMarketing;
    /**
     * Looked up in the host activity's view tree, not this fragment's, by updateLoginState;
     * visible only while logged in.
     */
    private LinearLayout loginLayout; //入口
    private Unbinder unbinder;
    @BindView(R.id.tv_sign_in)
    TextView tv_sign_in; //签到
    @BindView(R.id.gvMoney)
    MyGridView gvMoney;
    @BindView(R.id.img_message_notify)
    ImageView img_message_notify;
    /**
     * Last view tapped through a handler that records it; onActivityResult replays it with
     * performClick when refreshRequestCode comes back with RESULT_OK.
     */
    View pendingClickView = null;
    String spareText = "";
    String spareText2 = "";
    String spareText3 = "";
    /**
     * Distribution flag from the bean, "" until the first bindPersonalData; "1" or "0" adds the
     * promotion tile and changes what marketing position 1 opens.
     */
    String isDistribut = "";
    /**
     * onActivityResult matches the results by the literals 20, 21 and 22 rather than by these
     * fields, so changing a value here also means changing the matching case; results for
     * infoRequestCode fall through with no action.
     */
    private static int transferRequestCode = 21, depositRequestCode = 20, payRequestCode = 22, infoRequestCode = 23;
    static final int refreshRequestCode = 400;
    /**
     * Copy of mainActivity.isLogined() as of the last updateLoginState; it gates the sign-in,
     * message and info handlers, the avatar load and the unread dot.
     */
    private boolean isLogined = false;
    /**
     * Appended to the prize web page address opened from the marketing grid; it stays "" within
     * this class.
     */
    String urlParam = "";
    private boolean spareFlag = true;
    /**
     * Kept as a field, unlike the other grids' lists, so that addBonusItem can append to it and
     * setupGrids can clear and rebuild it.
     */
    ArrayList<Pair<String, Integer>> marketingItems = new ArrayList<>();
    /**
     * True until addBonusItem receives its first non-empty id; once false, every later setupGrids
     * includes the bonus tile.
     */
    boolean isFirstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", "");
        View contentView = inflater.inflate(R.layout.fragment_person_center, null);
        // The Unbinder is kept so onDestroyView can release the view bindings.
        unbinder = ButterKnife.bind(this, contentView);
        // A new presenter is made for each created view and given this fragment.
        signInPresenter = new PersonalCenterPresenter(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("onActivityCreated", "===>>");
        // Runs before onResume's updateLoginState, so it sees isLogined from the previous check
        // (false on a new instance) and then does nothing.
        updateMessageNotify();
    }

    /**
     * Rebuilds all three grids from scratch, with a fresh adapter for each; each grid's click
     * listener is this fragment.
     */
    private void setupGrids(String flag) {
        ArrayList<Pair<String, Integer>> monrys = new ArrayList<>();
        monrys.add(new Pair<>("购买代金券", R.mipmap.persion_recharge));
        monrys.add(new Pair<>("转赠", R.mipmap.persion_transfer));
        monrys.add(new Pair<>("兑现", R.mipmap.persion_depost));
        monrys.add(new Pair<>("兑现绑定", R.mipmap.depost_bind));
        MyGridViewItemAdapter moneyGridAdapter = buildAdapter(monrys);
        gvMoney.setAdapter(moneyGridAdapter);
        gvMoney.setOnItemClickListener(this);

        marketingItems.clear();
        marketingItems.add(new Pair<>("推荐有礼", R.mipmap.order_finish_gift));
        // Example: isDistribut "1" with the bonus already reported gives tiles [推荐有礼, 我的推广, 连单大奖];
        // isDistribut "" gives [推荐有礼, 连单大奖].
        if (isDistribut.equals("1") || isDistribut.equals("0")) {
            marketingItems.add(new Pair<>("我的推广", R.mipmap.recommend));
        }
        if (!isFirstLoad) { // 连单大奖 was reported (addBonusItem): keep its tile when the grids are rebuilt
            marketingItems.add(new Pair<>("连单大奖", R.mipmap.recomend_gift));
        }
        gvMarketing.setAdapter(buildAdapter(marketingItems));
        gvMarketing.setOnItemClickListener(this);

        ArrayList<Pair<String, Integer>> others = new ArrayList<>();
        others.add(new Pair<>("预约订单", R.mipmap.yuyue));
        others.add(new Pair<>("收货地址", R.mipmap.persion_address));
        others.add(new Pair<>("我的收藏", R.mipmap.persion_collect));
        MyGridViewItemAdapter othersGridAdapter = buildAdapter(others);
        gvItems.setAdapter(othersGridAdapter);
        gvItems.setOnItemClickListener(this);
    }

    /**
     * Turns (title, icon) pairs into item beans in list order, so a tile's position equals its
     * index in data.
     */
    private MyGridViewItemAdapter buildAdapter(ArrayList<Pair<String, Integer>> data) {
        List<MyGridViewItemBean> items = new ArrayList<>();
        for (int key = 0; key < data.size(); key++) {
            MyGridViewItemBean item = new MyGridViewItemBean();
            item.title = data.get(key).first;
            item.icon = data.get(key).second;
            items.add(item);
        }
        // Also stored in gridAdapter, which ends up holding the last adapter built; addBonusItem
        // reads a non-null value as a sign that the grids have been built once.
        gridAdapter = new MyGridViewItemAdapter(getContext(), items);
        return gridAdapter;
    }

    /**
     * Works out the action from the grid's view id and the tapped position alone, so these cases
     * must follow the tile order in setupGrids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int key, long id) {
        if (R.id.gvMoney == parent.getId()) {
            // Positions 0 to 3 follow the four money tiles; buy, transfer and deposit are started
            // for a result so onActivityResult can update the balance.
            switch (key) {
                case 0:
                    startActivityForResult(new Intent(mainActivity, MyPayActivity.class), payRequestCode);
                    break;
                case 1:
                    Intent intent = new Intent(mainActivity, TranslaferActivity.class);
                    intent.putExtra("type", "persion");
                    startActivityForResult(intent, transferRequestCode);
                    break;
                case 2:
                    Intent intent1 = new Intent(mainActivity, MyDePositActivity.class);
                    intent1.putExtra("type", "persion");
                    startActivityForResult(intent1, depositRequestCode);
                    break;
                case 3:
                    Intent intent2 = new Intent(mainActivity, GenerationOfChargeActivity.class);
                    intent2.putExtra("type", "");
                    startActivity(intent2);
                    break;
                case 6:
                    if (isDistribut.equals("1") || isDistribut.equals("0")) {
                        Intent intent3 = new Intent(mainActivity, PersonalBonusActivity.class);
                        intent3.putExtra("mode", "personal");
                        startActivity(intent3);
                    } else {
                        startActivity(new Intent(mainActivity, MyShareCodeActivity.class));//我的二维码
                    }
                    break;
                default:
                    break;
            }
        } else if (R.id.gvItems == parent.getId()) {
            switch (key) {
                case 0:
                    startActivity(new Intent(mainActivity, PreorderActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(mainActivity, AddressActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(mainActivity, MyCollectActivity.class));
                    break;
                default:
                    break;
            }
        } else if (R.id.gvMarketing == parent.getId()) {
            switch (key) {
                case 0:
                    startActivity(new Intent(mainActivity, RecommendActivity.class));
                    break;
                // With the promotion tile present, position 1 is 我的推广; without it the bonus tile
                // moves up to position 1 and opens the prize web page instead.
                case 1:
                    if (isDistribut.equals("1") || isDistribut.equals("0")) {
                        Intent intent3 = new Intent(mainActivity, PersonalBonusActivity.class);
                        intent3.putExtra("mode", "personal");
                        startActivity(intent3);
                    } else {
                        Intent intent8 = new Intent(mainActivity, MyWebViewActivity.class);
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("url", "https://www.app-host.example/index.php/Appview1" + urlParam);
                        bundle8.putString("title", "我的奖品");
                        intent8.putExtras(bundle8);
                        mainActivity.startActivity(intent8);
                    }
                    break;
                // Position 2 exists only when both the promotion and the bonus tiles are present,
                // so it is always the bonus tile.
                case 2:
                    Intent intent8 = new Intent(mainActivity, MyWebViewActivity.class);
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("url", "https://www.app-host.example/index.php/Appview1" + urlParam);
                    bundle8.putString("title", "我的奖品");
                    intent8.putExtras(bundle8);
                    mainActivity.startActivity(intent8);
                    break;
                default:
                    break;
            }
        }
        // Runs after every tap, whatever the grid or position.
        openLeft();
    }

    @OnClick({R.id.ll_online_order, R.id.ll_my_order, R.id.ll_waiting_send, R.id.ll_iv_voucher, R.id.ll_sending, R.id.ll_receiving})
    void onMyOrderClick(View view) {
        pendingClickView = view;
        Intent orderIntent = new Intent(mainActivity, OnLineOrderActivity.class);
        switch (view.getId()) {
            case R.id.ll_online_order:
                orderIntent.putExtra("order_status", "0");
                break;
            case R.id.ll_my_order:
                orderIntent.putExtra("order_status", "0");
                break;
            case R.id.ll_waiting_send:
                orderIntent.putExtra("order_status", "2");
                break;
            case R.id.ll_iv_voucher:
                orderIntent.putExtra("order_status", "1");
                break;
            case R.id.ll_sending:
                orderIntent.putExtra("order_status", "3");
                break;
            case R.id.ll_receiving:
                orderIntent.putExtra("order_status", "4");
                break;
        }
        // order_sn is always sent empty from here.
        orderIntent.putExtra("order_sn", "");
        startActivity(orderIntent);
        openLeft();
    }

    @OnClick(R.id.usr_layout)
    void onInfoClick(View view) {
        pendingClickView = view;
        if (isLogined) {
            Intent intent = new Intent(mainActivity, MyinformationActivity.class);
            intent.putExtra("type", "persion");
            startActivityForResult(intent, infoRequestCode);
            openLeft();
        } else {
            goToLogin(MyinformationActivity.class);
        }
    }

    @OnClick(R.id.tv_sign_in) //签到
    void onSignClick(View view) {
        pendingClickView = view;
        if (isLogined) {
            // The presenter performs the sign-in; markSignedIn changes the label to "已签到".
            signInPresenter.signIn();
        } else {
            goToLogin(MyCollectActivity.class);
        }
    }

    @OnClick(R.id.ll_userinfo) //消息
    void onMessageClick(View view) {
        pendingClickView = view;
        if (isLogined) {
            startActivity(new Intent(mainActivity, MyMessageActivity.class));
        } else {
            goToLogin(MyCollectActivity.class);
        }
    }

    @OnClick(R.id.img_reset)  //设置
    void onResetClick(View view) {
        startActivity(new Intent(mainActivity, MySettingActivity.class));
        openLeft();
    }

    @OnClick(R.id.rl_coupon) //优惠券
    void onMyCouponClick(View view) {
        startActivity(new Intent(mainActivity, MyCouponActivity.class));
    }

    @OnClick(R.id.rl_bean)//捷豆
    void onMyBeanClick(View view) {
        startActivity(new Intent(mainActivity, MyBeanActivity.class));
    }

    @OnClick(R.id.rl_integral) //积分
    void onMyIntegralClick(View view) {
        startActivity(new Intent(mainActivity, MyIntegralActivity.class));
    }

    /**
     * Syncs isLogined with the host activity and, when logged in, starts both presenter loads;
     * when logged out it hides the login area and resets the avatar, coupon and phone text.
     */
    public void updateLoginState() {
        // Looked up again on each call because the layout belongs to the host activity.
        loginLayout = (LinearLayout) mainActivity.findViewById(R.id.ll_login);
        SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "token");
        if (mainActivity.isLogined()) {
            isLogined = true;
            loadSignInData();
        } else {
            isLogined = false;
        }

        if (isLogined) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            circularImageView.setImageResource(R.mipmap.d_u_17);
            tv_coupon.setText("");
            tv_phone_number.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
        refreshUserInfo();
        if (isLogined) {
            // The message cache is opened, asked whether anything is unread and closed on each
            // resume; logged-out users never see the dot.
            MyMessageCache dataBase = new MyMessageCache(mainActivity);
            if (dataBase.ifHavdOntRead()) {
                img_message_notify.setVisibility(View.VISIBLE);
            } else {
                img_message_notify.setVisibility(View.INVISIBLE);
            }
            dataBase.close();
        } else {
            img_message_notify.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    PersonalCenterPresenter signInPresenter;
    MyGridViewItemAdapter gridAdapter;
    MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick(R.id.tv_coupon)
    void onClickVoucher() {
        startActivity(new Intent(mainActivity, VoucherDetailActivity.class));
        openLeft();
    }

    /**
     * Fills the name and phone from values cached in infoUtil, so the header shows something
     * before the presenter's data arrives.
     */
    private void refreshUserInfo() {
        infoUtil.getUserInfo(mainActivity, infoUtil.UserKey.USER_MONEY);
        infoUtil.getUserInfo(mainActivity, infoUtil.UserKey.COUPON);
        String nickName = infoUtil.getUserInfo(mainActivity, infoUtil.UserKey.NICK_NAME);
        String phoneNumber = infoUtil.getUserInfo(mainActivity, infoUtil.UserKey.USER_MOBILE);
        String headPic = infoUtil.getUserInfo(mainActivity, infoUtil.UserKey.HEAD_PIC);
        tv_phone_number.setText(phoneNumber);//手机号
        tv_name.setText(nickName);//用户名
        if (isLogined) {
            if (headPic != null) {
                // The avatar address is the host prefix plus the cached relative path; the same
                // full address is stored in ConfigInfo.personBean.
                String headUrl = "http://www.app-host.example/" + headPic;
                Glide.with(mainActivity)
                        .load(headUrl)
                        .into(circularImageView);//头像
                ConfigInfo.personBean.setHeadUrl(headUrl);
            }
        }
    }

    /**
     * Shows the red dot when the message cache has unread entries; does nothing while logged out.
     */
    private void updateMessageNotify() {
        MyMessageCache dataBase = new MyMessageCache(mainActivity);
        if (isLogined) {
            if (dataBase.ifHavdOntRead()) {
                img_message_notify.setVisibility(View.VISIBLE); //加小红点
            } else {
                img_message_notify.setVisibility(View.INVISIBLE);
            }
            dataBase.close();
        }
    }

    /**
     * Opens LoginActivity with extra "LoginToGo" set to "isMain".
     */
    private void goToLogin(Class clazz) {
        Intent intent = new Intent(mainActivity, LoginActivity.class);
        intent.putExtra(loginToGoKey, isMainKey);
        startActivity(intent);
        openLeft();
    }

    protected static final String isMainKey = "isMain", loginToGoKey = "LoginToGo"; //自定义类属性

    /**
     * Both presenter loads start together, so their results may arrive in either order.
     */
    private void loadSignInData() {
        signInPresenter.loadPersonalCenter();
        signInPresenter.loadConsecutiveReward();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20://兑现
                if (resultCode == 200) {
                    String data1 = data.getStringExtra("money_left");
                    if (data1 != null)
                        tv_account.setText(data1);//余额
                }
                break;
            case 21://转赠
                if (resultCode == 221) {
                    String data2 = data.getStringExtra("money_left");
                    if (data2 != null)
                        tv_account.setText(data2);//余额
                }
                break;
            case 22://充值
                if (resultCode == 222) {
                    String data3 = data.getStringExtra("money_left");
                    if (data3 != null)
                        tv_account.setText(data3);//余额
                }
                break;
            case refreshRequestCode:
                if (Activity.RESULT_OK == resultCode) {
                    // Relies on pendingClickView having been set by an earlier tap in one of the
                    // recording handlers.
                    pendingClickView.performClick();
                }
                break;
        }
    }

    public void markSignedIn() {
        tv_sign_in.setText("已签到");
    }

    /**
     * A null or "0" count hides the badge; any other text, such as "3", is shown as is.
     */
    private void setBadge(TextView view, String badge_num) {
        if (badge_num == null || badge_num.equals("0")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(badge_num);
        }
    }

    /**
     * Wait-to-pay and wait-to-send counts go to their own badges, and the wait-to-receive count
     * goes to tv_sending_num.
     */
    private void setOrderBadges(PersonalCenterBean bean) {
        setBadge(tv_waint_pay_num, bean.getWait_pay_count());
        setBadge(tv_waint_send_num, bean.getWait_send_count());
        setBadge(tv_sending_num, bean.getWait_receive_count());
    }

    /**
     * Writes a loaded PersonalCenterBean into the views, infoUtil, SharedUtils and SPUtils_Guide,
     * then rebuilds the grids so the promotion tile follows the new distribution flag.
     */
    public void bindPersonalData(PersonalCenterBean data) {
        String headUrl = data.getHead_pic();
        // The literal strings "null" and "(null)" count as no avatar, just like null and "".
        if (headUrl == null || headUrl.equals("null") || headUrl.equals("") || headUrl.equals("(null)")) {
            circularImageView.setImageResource(R.mipmap.d_u_17);
        } else {
            Glide.with(mainActivity)
                    .load("http://www.app-host.example/" + headUrl)
                    .into(circularImageView);//头像
            ConfigInfo.personBean.setHeadUrl("http://www.app-host.example/" + headUrl);
            infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.HEAD_PIC, headUrl);
        }
        // is_special is stored under the "welcomeGuide" preferences.
        SPUtils_Guide.putKey(mainActivity, "welcomeGuide", "is_special", data.getIs_special());
        String user_money = data.getUser_money();
        tv_account.setText(user_money);
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.USER_MONEY, user_money);
        // The balance goes into both infoUtil and SharedUtils under "money"; nickname and mobile
        // are stored in both caches in the same way.
        SharedUtils.put(mainActivity, "money", user_money);

        String nickname = data.getNickname();
        tv_name.setText(nickname);
        SharedUtils.put(mainActivity, "nickname", nickname);
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.NICK_NAME, nickname);
        String mobile = data.getMobile();
        tv_phone_number.setText(mobile);
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.USER_MOBILE, mobile);
        SharedUtils.put(mainActivity, "telephone", mobile);
        tv_integral.setText(data.getIntegral());
        tv_coupon.setText(data.getCoupon_count());
        tv_bean.setText(data.getBean_num());
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.INTEGRAL, data.getIntegral());
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.BEAN_NUM, data.getBean_num());
        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.COUPON, data.getCoupon_count());
        setOrderBadges(data);
        // Only "1" means already signed in; any other value shows the "签 到" button text.
        if (data.getSign_in().equals("1")) {
            tv_sign_in.setText("已签到");
        } else {
            tv_sign_in.setText("签 到");
        }
        String pay_password = data.getPay_password();
        if (pay_password != null) {
            infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.USER_PAY_PASSWORD, pay_password);
        }
        // The level name loses its "星" and is parsed as a float; "3星" gives 3.0, and (3.0 / 5) *
        // 100 gives a progress of 60.
        String level = data.getLevel_name();
        level = level.replace("星", "");
        float level1 = Float.parseFloat(level);
        int progress = (int) ((level1 / 5) * 100);
        rating_bar.setProgress(progress);
        // isDistribut must be updated before setupGrids, because the promotion tile is chosen from
        // it.
        isDistribut = data.getIs_distribut();
        setupGrids("");
    }

    /**
     * Adds the bonus tile once, on the first non-empty id; later calls only keep isFirstLoad
     * false.
     */
    public void addBonusItem(String cmsid) {
        if (cmsid == null || cmsid.equals("")) {
            return;
        }
        if (isFirstLoad) {
            marketingItems.add(new Pair<>("连单大奖", R.mipmap.recomend_gift));
            // Before the first setupGrids the item only goes into marketingItems; setupGrids will
            // add the tile anyway once isFirstLoad is false.
            if (gridAdapter != null) {
                gvMarketing.setAdapter(buildAdapter(marketingItems));
            }
        }
        // From here on setupGrids includes the bonus tile each time it rebuilds the marketing
        // grid.
        isFirstLoad = false;

    }
}
