/*
 * Shows one product's detail screen. onCreate reads the goods id from the launching Intent and
 * asks GoodsDetailPresenter for the details, the favorite state and the comments; the presenter
 * answers through the public methods showGoodsDetail, setFavorite, showComments and setGoodsPrice.
 * showGoodsDetail builds spec rows whose selections live in the parallel lists specIds and
 * specNames, and a tap changes one slot and requests the price for the joined ids. unitPrice and
 * quantity drive updateTotalPrice, which sets the total and the buy button's state. onClickBuyNow
 * packs the current selection into a one-item list for OrderConfirmActivity.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.GoodsCommentBean;
import com.dalrerio.app.user.beans.GoodsDetailBean;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.LoadingView;
import com.dalrerio.app.user.presenter.GoodsDetailPresenter;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.webView.HtmlUtils;
import com.dalrerio.app.user.webView.NonClickableWebview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.iv_goods_image)
    ImageView iv_goods_image;
    @BindView(R.id.tv_goods_num)
    TextView tv_goods_num;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.tv_browse)
    TextView tv_browse;
    @BindView(R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(R.id.ll_specs)
    LinearLayout ll_specs;
    @BindView(R.id.iv_favorite)
    ImageView iv_favorite;
    @BindView(R.id.img_user)
    ImageView img_user;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_public_date)
    TextView tv_public_date;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    @BindView(R.id.ll_first_comment)
    LinearLayout ll_first_comment;
    @BindView(R.id.tv_evaluate_content)
    TextView tv_evaluate_content;
    @BindView(R.id.tv_all_evaluation)
    TextView tv_all_evaluation;
    @BindView(R.id.tv_buyNow)
    TextView tv_buyNow;
    @BindView(R.id.tv_addToCart)
    TextView tv_addToCart;
    @BindView(R.id.ll_favorite)
    LinearLayout ll_favorite;
    @BindView(R.id.web_describe_content)
    NonClickableWebview web_describe_content;
    @BindView(R.id.loadView)
    LoadingView mLoadingView;

    /**
     * Same object as this; kept so anonymous listeners and Glide calls can pass the activity.
     */
    GoodsDetailActivity activity;
    /**
     * Number of units to order. The reduce handler keeps it at 1 or more, and the add handler
     * leaves it at 1 when isActivity is set.
     */
    int quantity = 1;
    /**
     * Price of one unit as last given to setGoodsPrice; it is multiplied by quantity for the
     * total.
     */
    double unitPrice = 1.00;
    String goodsId = "";
    String originalImg = "";
    /**
     * Freight text from the detail bean, passed unchanged to the order screen as send_price.
     */
    String freight = "0.00";

    GoodsDetailPresenter presenter;

    /**
     * One slot per spec group, in the same order as the rows added to ll_specs. Each slot holds
     * the chosen item id, and an empty string means nothing is chosen yet.
     */
    List<String> specIds;  // specs current selected

    /**
     * Display names matching specIds slot for slot, sent as spec_key_name when buying now.
     */
    List<String> specNames;

    String defaultText = "";

    /**
     * Last state given to setFavorite; a favorite tap asks the presenter for the opposite.
     */
    boolean isFavorite = false;

    /**
     * Minimum order total read from preferences in onCreate. It stays 0 when the stored text
     * cannot be parsed, so no non-negative total falls short.
     */
    float minSendPrice = 0;
    /**
     * When true, quantity is fixed at 1, the minimum-total check is skipped and only the order
     * button is shown.
     */
    boolean isActivity = false;  // 商品是不是火拼

    // 商品信息明细
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        activity = this;
        // Fills the @BindView fields and wires the click handlers; the views are null until this
        // runs, so it must come before every view use below.
        ButterKnife.bind(activity);

        // The loading overlay stays up until the main image is ready or fails in showGoodsDetail.
        mLoadingView.setDelay(80);
        mLoadingView.setLoadingText("正在加载...");
        mLoadingView.setVisibility(View.VISIBLE);

        setTopView(top_title, "商品详情");
        setTopBackGround(R.color.colorBlue);  // 设置顶部标题的背景色

        // 加载presenter
        presenter = new GoodsDetailPresenter(activity);

        // Used by every presenter request and by the buy-now order item; it comes only from the
        // launching Intent.
        goodsId = getIntent().getStringExtra("goods_id");

        // The extra must be present: getStringExtra gives null for a missing extra, and the equals
        // call below would then throw.
        String is_activity = getIntent().getStringExtra("is_activity");
        // Only an empty string sets isActivity; any other value leaves it false.
        if (is_activity.equals("")) {
            isActivity = true;
        }
        // 判断是不是火拼，是火拼则立即购买
        if (isActivity) {
            tv_buyNow.setVisibility(View.VISIBLE);
            tv_buyNow.setText("立即下单");
            tv_addToCart.setVisibility(View.GONE);
            ll_favorite.setVisibility(View.GONE);
        } else {
            tv_buyNow.setVisibility(View.GONE);
            tv_addToCart.setVisibility(View.VISIBLE);
            ll_favorite.setVisibility(View.VISIBLE);
        }

        presenter.loadDetail(goodsId); // 商品信息明细
        presenter.checkFavorite(goodsId); // 商品收藏按钮
        presenter.loadComments(goodsId); // 商品评论

        String minSend = SPUtils_Guide.getKey(this, "welcomeGuide", "min_send");
        // Float.valueOf throws on null or non-numeric text, and the catch then keeps minSendPrice
        // at 0.
        try {
            minSendPrice = Float.valueOf(minSend);
        } catch (Exception ignore) {
        }



    }

    public void exit() {
        finish();
    }

    /**
     * Called with the loaded product. It hides the loading overlay once the main image is ready or
     * has failed, or at once when isValidContextForGlide rejects this activity. It then renders
     * the HTML description, name, price and view count and builds the spec rows. Next it either
     * shows the shop price directly or asks the presenter for the price of the default spec
     * combination.
     */
    public void showGoodsDetail(GoodsDetailBean detailBean) {
        if (isValidContextForGlide(this)){
            com.bumptech.glide.Glide.with(activity).load(detailBean.getOriginal_img()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    iv_goods_image.setImageBitmap(resource);
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }else {
            mLoadingView.setVisibility(View.GONE);
        }

        web_describe_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        String data = HtmlUtils.getHtmlData(detailBean.getDec());
        web_describe_content.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        web_describe_content.getSettings().setDefaultFontSize(14);

        // Kept for the buy-now order item.
        originalImg = detailBean.getOriginal_img();
        tv_goods_name.setText(detailBean.getGoods_name());
        tv_goods_price.setText(detailBean.getShop_price());
        freight = detailBean.getFreight();

        tv_browse.setText("浏览量: " + detailBean.getClick_count());

        // Must run before joinSpecs so that specIds already holds the default item of each group.
        showSpecs(detailBean.getGoods_spec_list());

        String specStr = joinSpecs(specIds);

        // Empty when there are no spec groups, because showSpecs fills each empty slot with its
        // group's first item id.
        if (specStr.length() == 0) {
            setGoodsPrice(detailBean.getShop_price());
        } else {
            presenter.loadSpecPrice(goodsId, specStr);
        }

    }


    /**
     * Refreshes only the favorite state; details and comments are not reloaded.
     */
    public void reloadGoods() {
        presenter.checkFavorite(goodsId);
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;

        if (this.isFavorite) {
            iv_favorite.setImageResource(R.mipmap.favorites_on);
        } else {
            iv_favorite.setImageResource(R.mipmap.favorites_off);
        }
    }

    /**
     * Shows at most the first comment. No comments shows the empty-state text; one shows it alone;
     * two or more also reveal the all-evaluations link. getResult must not return null.
     */
    public void showComments(GoodsCommentBean commentBean) {
        List<GoodsCommentBean.ResultBean> resultBeanList = commentBean.getResult();

        if (resultBeanList.size() == 0) {
            tv_no_comment.setVisibility(View.VISIBLE);
            ll_first_comment.setVisibility(View.GONE);
            tv_all_evaluation.setVisibility(View.GONE);
        } else {

            tv_no_comment.setVisibility(View.GONE);
            ll_first_comment.setVisibility(View.VISIBLE);
            if (resultBeanList.size() > 1) {
                tv_all_evaluation.setVisibility(View.VISIBLE);
            } else {
                tv_all_evaluation.setVisibility(View.GONE);
            }

            GoodsCommentBean.ResultBean resultBean = resultBeanList.get(0);

            // The avatar path from the comment is appended to a fixed base URL.
            com.bumptech.glide.Glide.with(activity).load("https://www.mall.example/" + resultBean.getHead_pic()).into(img_user);
            tv_user_name.setText(resultBean.getUsername());
            tv_public_date.setText(CharFormatUtils.time_to_DateTime_system(resultBean.getAdd_time()));
            tv_evaluate_content.setText(resultBean.getContent());

        }
    }

    /**
     * A null price shows as 0.0, and non-numeric text makes Float.valueOf throw. The value passes
     * through float, so "19.9" becomes about 19.899999618 as a double; updateTotalPrice rounds the
     * total to two places.
     */
    public void setGoodsPrice(String price) {

        if (price == null) price = "0.0";

        unitPrice = Float.valueOf(price);

        tv_goods_price.setText(price);

        updateTotalPrice();
    }

    /**
     * Example: unit price 9.50 and quantity 3 give a total of 28.50. With minSendPrice 50 and
     * isActivity false, the buy button is disabled, greyed and shows the 21.50 shortfall. At or
     * above the minimum, or when isActivity is set, the button is enabled again in blue.
     */
    private void updateTotalPrice() {
        double total = unitPrice * quantity;
        tv_all_price.setText(String.format("%.2f", total));


        if (total < minSendPrice && !isActivity) {
            tv_buyNow.setEnabled(false);
            tv_buyNow.setBackgroundColor(getResources().getColor(R.color.gray));

            String text = String.format("还差%.2f 起送", minSendPrice - total);
            tv_buyNow.setText(text);
        } else {
            tv_buyNow.setEnabled(true);
            tv_buyNow.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        }
    }

    /**
     * Limited goods stay at one unit and only show a toast; otherwise the count grows by one and
     * the total is recomputed.
     */
    @OnClick(R.id.tv_add)
    void onClickAdd(View view) {

        // 如果商品是火拼，不能买超过一份
        if (isActivity) {
            Toast.makeText(GoodsDetailActivity.this, "抢购商品只限购一份！", Toast.LENGTH_LONG).show();
        } else {
            quantity++;
            tv_goods_num.setText("" + quantity);
            updateTotalPrice();
        }

    }

    @OnClick(R.id.tv_reduce)
    void onClickReduce(View view) {
        // The count never drops below 1; a tap at 1 does nothing.
        if (1 != quantity) {
            quantity--;
            tv_goods_num.setText(quantity + "");
            updateTotalPrice();
        }
    }


    /**
     * Without login this opens the login screen. Otherwise it asks for the opposite of the stored
     * state and leaves the icon change to setFavorite.
     */
    @OnClick(R.id.ll_favorite)
    void onClickFavorite(View view) {
        if (!isLogined()) {
            gotoLogin();
            return;
        }

        presenter.setFavorite(goodsId, !isFavorite);
    }

    @OnClick(R.id.tv_addToCart)
    void onClickAddToCart(View view) {
        // Requires login; the quantity and the comma-joined spec ids go to the presenter.
        if (!isLogined()) {
            gotoLogin();
            return;
        }

        // 添加购物车则传入数量
        presenter.addToCart(goodsId, quantity, joinSpecs(specIds));
    }

    public void gotoLogin() {
        startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
    }

    /**
     * Login is checked first, then the network, and without a network connection only a toast is
     * shown. It builds one cart item from the visible name and price, the chosen specs and the
     * quantity, then opens OrderConfirmActivity with fromCart false.
     */
    @OnClick(R.id.tv_buyNow)
    void onClickBuyNow(View view) {
        // 立即下单直接去往订单页面

        List<M_CartListBean.ResultBean.CartListBean> goodsList = new ArrayList<>();
        M_CartListBean.ResultBean.CartListBean listBean = new M_CartListBean.ResultBean.CartListBean();
        M_CartListBean.ResultBean resultBean = new M_CartListBean.ResultBean();



        if (!isLogined()) {
            gotoLogin();
        } else if (isLogined() && checkNetWork(GoodsDetailActivity.this)) {
            listBean.setGoods_id(goodsId);
            listBean.setGoods_num("" + quantity);
            listBean.setGoods_name(tv_goods_name.getText().toString());
            listBean.setGoods_price(tv_goods_price.getText().toString());
            listBean.setOriginal_img(originalImg);
            listBean.setSpec_key_name(joinSpecs(specNames));
            listBean.setSpec_key(joinSpecs(specIds));
            listBean.setSelected(1 + "");
            goodsList.add(listBean);

            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            intent.putExtra("fromCart", false);
            // The order screen receives "1" for limited goods and "0" otherwise.
            if (isActivity) {
                intent.putExtra("is_activity", "1");

            } else {
                intent.putExtra("is_activity", "0"); // 1是火拼

            }
            // ArrayList is Serializable, so the cast holds as long as CartListBean is too.
            intent.putExtra("goods_list", (Serializable) goodsList);
            // order_price and good_price both carry the displayed total; freight goes separately
            // as send_price.
            intent.putExtra("order_price", tv_all_price.getText().toString()); // 价格
            intent.putExtra("send_price", freight + ""); // 运费
            intent.putExtra("good_price", tv_all_price.getText().toString() + ""); // 货物总价
            intent.putExtras(bundle);

            startActivity(intent);
        } else {
            ToastUtil.shortToast(GoodsDetailActivity.this, "网络出错了！");
        }

    }


    /**
     * Requests the comments again for the same goods id.
     */
    @OnClick(R.id.tv_all_evaluation)
    void onClickAllEvaluation(View view) {
        presenter.loadComments(goodsId); // 加载评论
    }

    /**
     * Highlights one item in a spec row and records it. specIndex selects the row in ll_specs and
     * key selects the item. Child 1 of each row must be its FlowLayout, and each item's first
     * child gets the background. Example: specIndex 1 and key 2 grey the third item of the second
     * row and store that item's id and name in slot 1.
     */
    private void selectSpec(final List<GoodsDetailBean.GoodsSpecListBean> specList, int specIndex, int key) {
        LinearLayout linearSpec = (LinearLayout) ll_specs.getChildAt(specIndex);
        FlowLayout flexLayout = (FlowLayout) linearSpec.getChildAt(1);
        // 循环底色，切换为选中
        for (int clickNum = 0; clickNum < flexLayout.getChildCount(); clickNum++) {
            LinearLayout childLinear = (LinearLayout) flexLayout.getChildAt(clickNum);
            Drawable drawable;
            if (clickNum == key) {
                // 选中为灰色
                drawable = getResources().getDrawable(
                        R.drawable.andle_frame_border_bg_grey);
            } else {
                // 未选中为白色
                drawable = getResources().getDrawable(
                        R.drawable.andle_frame_border_bg);
            }
            childLinear.getChildAt(0).setBackground(drawable);
        }

        specIds.set(specIndex, specList.get(specIndex).getSpec_item().get(key).getItem_id());
        specNames.set(specIndex, specList.get(specIndex).getSpec_item().get(key).getItem());
    }

    /**
     * Joins the ids with commas and no trailing comma: ["12","34"] gives "12,34", a single id
     * gives itself, and null or an empty list gives "".
     */
    private String joinSpecs(List<String> ids) {
        String specs = "";
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                specs += ids.get(i);
                if (i != ids.size() - 1) {
                    specs += ",";
                }
            }
        }
        return specs;
    }

    /**
     * Builds one row per spec group and appends it to ll_specs. The selection lists are created
     * only when empty, so earlier choices survive a later call. Each empty slot takes its group's
     * first item, which starts out grey. Every spec_item list needs at least one entry, or get(0)
     * throws.
     */
    private void showSpecs(final List<GoodsDetailBean.GoodsSpecListBean> specList) {
        if (specIds == null || specIds.size() == 0) {
            specIds = new ArrayList<>();
            specNames = new ArrayList<>();

            for (int i = 0; i < specList.size(); i++) {
                specIds.add("");
                specNames.add("");
            }
        }



        // 循环规格        cartItem:  规格、行
        for (int specIndex = 0; specIndex < specList.size(); specIndex++) {
            final GoodsDetailBean.GoodsSpecListBean cartBean = specList.get(specIndex);
            View cartItem = View.inflate(activity, R.layout.goods_spec_item, null);
            TextView mSpecName = (TextView) cartItem.findViewById(R.id.tv_spec_name);
            final FlowLayout layout = (FlowLayout) cartItem.findViewById(R.id.fl_specs);
            mSpecName.setText(cartBean.getName());

            String defaultSpec = specIds.get(specIndex);
            if (defaultSpec.equals("")) {
                defaultSpec = cartBean.getSpec_item().get(0).getItem_id();
                specIds.set(specIndex, defaultSpec);
                specNames.set(specIndex, cartBean.getSpec_item().get(0).getItem());
            }

            // 循环规格项
            for (int userNum = 0; userNum < cartBean.getSpec_item().size(); userNum++) {

                final GoodsDetailBean.GoodsSpecListBean.SpecItemBean spec = cartBean.getSpec_item().get(userNum);
                View specView = View.inflate(activity, R.layout.reserve_spec_item, null);

                // Copies of the loop indices for the listener, which cannot capture the changing
                // loop variables.
                final int finalSpecIndex = specIndex;
                final int finalKey = userNum;

                RelativeLayout rl_bg = (RelativeLayout) specView.findViewById(R.id.rl_bg);
                // A tap greys the chosen item and requests the price for the whole new
                // combination.
                specView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSpec(specList, finalSpecIndex, finalKey);

                        presenter.loadSpecPrice(goodsId, joinSpecs(specIds));
                    }
                });

                Drawable drawable;
                // The item matching the slot's id starts grey and the rest start white.
                if (defaultSpec.equals(spec.getItem_id())) {
                    drawable = getResources().getDrawable(
                            R.drawable.andle_frame_border_bg_grey);
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.andle_frame_border_bg);
                }
                rl_bg.setBackground(drawable); // 背景改变

                TextView tv_room = (TextView) specView.findViewById(R.id.tv_room);
                tv_room.setText(spec.getItem());
                layout.addView(specView);
            }
            ll_specs.addView(cartItem);
        }
    }


    /**
     * Glide.with is called only when isValidContextForGlide accepts the activity and the code runs
     * on the main thread; the call then pauses this activity's image requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isValidContextForGlide(this) && com.bumptech.glide.util.Util.isOnMainThread()){
            com.bumptech.glide.Glide.with(this).pauseRequests();
        }

    }
}
