/*
 * Shows a product's spec groups in a dialog and lets the user pick one item per group and a
 * quantity. When the user confirms, it posts the choice as a GoodsSpecData event on the EventBus.
 * The caller passes in data through setup before the dialog is shown. onCreateDialog then builds
 * the view, and fillViews either renders the given specs at once or first fetches them from the
 * market service. Every render and every item tap sends a price request, whose reply sets the unit
 * price; the total shown is quantity times that unit price. selectedSpecIds holds one item id per
 * spec group, in group order, and is the state shared by the item listeners, requestPrice and the
 * confirm button.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.GoodsSpecData;
import com.dalrerio.app.user.beans.GoodsSpecListBean;
import com.dalrerio.app.user.beans.SpecBean;
import com.dalrerio.app.user.beans.SpecPriceBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSpecSelectorDialog extends DialogFragment {
    String goodsId;
    String secondaryGoodsId;
    private LinearLayout specContainer;
    private TextView tvGoodsNum;
    private TextView tvSaleNum;
    private TextView tvLeftNum;
    private TextView tvGoodsPrice;
    private TextView tvGoodsName;
    private ImageView imgDelete;
    List<String> selectedItems = new ArrayList<>();

    static final String TAG = "SpecSelector";

    List<SpecBean> specs = null;
    /**
     * One entry per spec group, in the same order as specs; an empty string marks a group with no
     * choice yet, which renderSpecs replaces with that group's first item id.
     */
    List<String> selectedSpecIds;
    int quantity = 1;
    String goodsName = "";
    /**
     * Unit price from the latest price reply; it stays 0 until a reply parses, so the total shows
     * "¥ 0.00" before then.
     */
    float price = 0;
    String leftNum = "";
    String saleNum = "";
    /**
     * Set only by setup and used both to inflate the item views and to parse replies, so setup
     * must run before the dialog is shown.
     */
    Context context;
    String remark = "";
    /**
     * Chooses which id the confirm event carries: goodsId when the caller gave no prior selection,
     * secondaryGoodsId when it did (decided in renderSpecs).
     */
    boolean useGoodsId = true;
    private ImageView imgGoods;

    /**
     * The system re-creates a showing dialog (e.g. on rotation) through this constructor; onCreate
     * then closes it.
     */
    public GoodsSpecSelectorDialog() {
    }

    public GoodsSpecSelectorDialog(ImageView imgGoods) {
        this.imgGoods = imgGoods;
    }

    /**
     * A re-created dialog has none of the fields setup set, so it closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("okc", "okc---okc===onCreateDialog=====");
        // Inflated with no parent because the AlertDialog built below takes the view through
        // setView.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.goods_spec_select, null);
        imgDelete = (ImageView) content.findViewById(R.id.img_delete_pw);
        tvGoodsNum = (TextView) content.findViewById(R.id.tv_goods_num);
        tvGoodsName = (TextView) content.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) content.findViewById(R.id.tv_goods_price);
        tvLeftNum = (TextView) content.findViewById(R.id.tv_left_num);
        tvSaleNum = (TextView) content.findViewById(R.id.tv_sale_num);
        specContainer = (LinearLayout) content.findViewById(R.id.ll_specs);
        content.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = useGoodsId ? goodsId : secondaryGoodsId;
                // The spec string is joined at click time, so it reflects the last item tapped in
                // each group.
                EventBus.getDefault().post(new GoodsSpecData(id, joinSelectedSpecs(), quantity, useGoodsId,imgGoods));
                dismiss();
            }
        });
        content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        content.findViewById(R.id.img_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity never goes below 1; a tap at 1 changes nothing.
                if (quantity > 1) {
                    quantity--;
                    tvGoodsNum.setText("" + quantity);
                    // The total is recomputed from the cached unit price without a new request;
                    // for example, price 12.5 and quantity 3 give "¥ 37.50".
                    tvGoodsPrice.setText(formatPrice((quantity * price)));
                }
            }
        });

        content.findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantity++;
                tvGoodsNum.setText("" + quantity);
                tvGoodsPrice.setText(formatPrice((quantity * price)));
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // fillViews writes into the views found above, so it must run after the findViewById calls
        // and before the dialog is returned.
        fillViews();
        final Dialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(content).create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    private void fillViews() {
        tvGoodsName.setText(goodsName);
        tvGoodsNum.setText("" + quantity);
        tvLeftNum.setText("" + leftNum);
        // A null saleNum is shown as "0" rather than being concatenated into the text.
        if (saleNum == null) {
            tvSaleNum.setText("0");
        } else {
            tvSaleNum.setText("" + saleNum);
        }
        // With no specs passed to setup, the specs are fetched by goodsId, and the reply handler
        // does the same render-then-price steps as the else branch.
        if (specs == null) {
            requestSpecs(goodsId);
        } else {
            renderSpecs();
            requestPrice();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    private void renderSpecs() {
        // No prior selection means every group starts empty and useGoodsId is true. A prior list
        // must have at least as many entries as there are spec groups, and each group needs at
        // least one item, because get(i) and get(0) below index into them.
        if (selectedSpecIds == null || selectedSpecIds.size() == 0) {
            useGoodsId = true;
            selectedSpecIds = new ArrayList<>();
            for (int i = 0; i < specs.size(); i++) {
                selectedSpecIds.add("");
            }
        } else {
            useGoodsId = false;
        }
        for (int i = 0; i < specs.size(); i++) {
            SpecBean spec = specs.get(i);
            // Each group view must be a LinearLayout whose child at index 1 is the FlowLayout,
            // because SpecItemClickListener finds the items by those positions.
            View v = View.inflate(context, R.layout.goods_spec_item, null);
            TextView tvName = (TextView) v.findViewById(R.id.tv_spec_name);
            FlowLayout llSpecs = (FlowLayout) v.findViewById(R.id.fl_specs);
            tvName.setText(spec.getName());
            String selectedId = selectedSpecIds.get(i);
            // no selection yet for this group: default to its first item
            if (selectedId.equals("")) {
                selectedId = spec.getSpec_item().get(0).getItem_id();
                selectedSpecIds.set(i, selectedId);
            }
            for (int j = 0; j < spec.getSpec_item().size(); j++) {
                SpecBean.SpecItemBean item = spec.getSpec_item().get(j);
                View vv = View.inflate(context, R.layout.reserve_spec_item, null);
                RelativeLayout rlBg = (RelativeLayout) vv.findViewById(R.id.rl_bg);
                // The listener keeps only the group and item indexes and resolves the item id from
                // specs when tapped.
                vv.setOnClickListener(new SpecItemClickListener(i, j));
                // The grey frame marks the selected item; every other item in the group gets the
                // plain frame.
                int bg = selectedId.equals(item.getItem_id()) ? R.drawable.andle_frame_border_bg_grey
                        : R.drawable.andle_frame_border_bg;
                rlBg.setBackground(getResources().getDrawable(bg));
                TextView tv = (TextView) vv.findViewById(R.id.tv_room);
                tv.setText(item.getItem());
                llSpecs.addView(vv);
            }
            // Groups are added in specs order, so child k of specContainer is group k, which
            // SpecItemClickListener relies on.
            specContainer.addView(v);
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads these fields. The
     * selectedSpecs list is kept by reference and changed in place by renderSpecs and the item
     * taps.
     */
    public void setup(Context ctx, String goodsName, String secondaryGoodsId, String goodsId, List<SpecBean> specs,
                      List<String> selectedSpecs, int quantity, String leftNum, String saleNum) {
        this.specs = specs;
        this.secondaryGoodsId = secondaryGoodsId;
        this.goodsName = goodsName;
        this.goodsId = goodsId;
        this.quantity = quantity;
        this.context = ctx;
        this.selectedSpecIds = selectedSpecs;
        this.leftNum = leftNum;
        this.saleNum = saleNum;
        selectedItems.clear();
    }

    /**
     * The reply is observed on the main thread, so parseSpecs can touch views directly.
     */
    private void requestSpecs(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        ServiceBuilder.getMarketServices().getGoodsSpec(RequestParamUtil.buildParamsNoSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String t) {
                        parseSpecs(t);
                    }
                });
    }

    /**
     * When the response is not OK, nothing is rendered and specs stays null.
     */
    private void parseSpecs(String t) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(context, t);
        if (bean.isResponseOk()) {
            GoodsSpecListBean stateBean = JSonHelper.buildGson().fromJson(t, GoodsSpecListBean.class);
            specs = stateBean.getResult().getSpec();
            renderSpecs();
            requestPrice();
        }
    }

    /**
     * Handles a tap on one item: it repaints every item in the tapped group, stores the tapped
     * item's id for that group, and requests the price for the new combination.
     */
    class SpecItemClickListener implements View.OnClickListener {
        private int groupIndex;
        private int itemIndex;

        public SpecItemClickListener(int groupIndex, int itemIndex) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
        }

        @Override
        public void onClick(View v) {
            // Reaches the group by position in specContainer and the items through child 1 of the
            // group view; each item view's first child carries the frame background.
            LinearLayout parent = (LinearLayout) specContainer.getChildAt(groupIndex);
            FlowLayout layout = (FlowLayout) parent.getChildAt(1);
            for (int i = 0; i < layout.getChildCount(); i++) {
                LinearLayout item = (LinearLayout) layout.getChildAt(i);
                int res = (i == itemIndex) ? R.drawable.andle_frame_border_bg_grey : R.drawable.andle_frame_border_bg;
                item.getChildAt(0).setBackground(getResources().getDrawable(res));
            }
            selectedSpecIds.set(groupIndex, specs.get(groupIndex).getSpec_item().get(itemIndex).getItem_id());
            requestPrice();
        }
    }

    /**
     * Formats with two decimals in the default locale; for example, 37.5 becomes "¥ 37.50".
     */
    private String formatPrice(float price) {
        return String.format("¥ %.2f", price);
    }

    /**
     * The price is always requested under goodsId, with the selected item ids joined into the spec
     * parameter.
     */
    private void requestPrice() {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("spec", joinSelectedSpecs());
        ServiceBuilder.getMarketServices().getGoodsInfoBySpec(RequestParamUtil.buildParamsNoSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String t) {
                        parsePrice(t);
                    }
                });
    }

    private void parsePrice(String t) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(context, t);
        if (bean.isResponseOk()) {
            SpecPriceBean stateBean = JSonHelper.buildGson().fromJson(t, SpecPriceBean.class);
            // If goods_price does not parse as a float, the previous unit price stays in place and
            // the total is redrawn with it.
            try {
                this.price = Float.valueOf(stateBean.getResult().getGoods_price());
            } catch (Exception ex) {

            }
            tvGoodsPrice.setText(formatPrice(quantity * price));
        }
    }

    /**
     * Joins the ids with commas and no trailing comma; for example, ["12","7"] gives "12,7", and
     * an empty list gives "".
     */
    private String joinSelectedSpecs() {
        String specs = "";
        for (int i = 0; i < selectedSpecIds.size(); i++) {
            specs += selectedSpecIds.get(i);
            if (i != (selectedSpecIds.size() - 1)) {
                specs += ",";
            }
        }
        return specs;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
