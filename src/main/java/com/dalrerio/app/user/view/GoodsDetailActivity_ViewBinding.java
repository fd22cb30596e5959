/*
 * Connects GoodsDetailActivity to its layout. The constructor finds each view by id and stores it
 * in the matching activity field, and gives six views debounced click listeners that call the
 * activity's handlers. The clickable views are also kept here so that unbind can detach their
 * listeners and clear every field. After unbind this object cannot be used again.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.LoadingView;
import com.dalrerio.app.user.webView.NonClickableWebview;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the five view fields below serve the same
   * purpose.
   */
  private View viewFavorite;

  private View viewAllEvaluation;

  private View viewBuyNow;

  private View viewAddToCart;

  private View viewReduce;

  private View viewAdd;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the field, remembered, then
    // given its listener.
    View view;
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", CustomTopView.class);
    target.iv_goods_image = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'iv_goods_image'", ImageView.class);
    target.tv_goods_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tv_goods_num'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_browse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tv_browse'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    target.ll_specs = Utils.findRequiredViewAsType(source, R.id.ll_specs, "field 'll_specs'", LinearLayout.class);
    target.iv_favorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_public_date = Utils.findRequiredViewAsType(source, R.id.tv_public_date, "field 'tv_public_date'", TextView.class);
    target.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
    target.ll_first_comment = Utils.findRequiredViewAsType(source, R.id.ll_first_comment, "field 'll_first_comment'", LinearLayout.class);
    target.tv_evaluate_content = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content, "field 'tv_evaluate_content'", TextView.class);
    // This view is both a field and a click target, so it is found without a type and then cast,
    // rather than fetched with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_all_evaluation, "field 'tv_all_evaluation' and method 'onClickAllEvaluation'");
    target.tv_all_evaluation = Utils.castView(view, R.id.tv_all_evaluation, "field 'tv_all_evaluation'", TextView.class);
    viewAllEvaluation = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after the first, so a
    // double tap on buy-now opens only one order screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllEvaluation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buyNow, "field 'tv_buyNow' and method 'onClickBuyNow'");
    target.tv_buyNow = Utils.castView(view, R.id.tv_buyNow, "field 'tv_buyNow'", TextView.class);
    viewBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBuyNow(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addToCart, "field 'tv_addToCart' and method 'onClickAddToCart'");
    target.tv_addToCart = Utils.castView(view, R.id.tv_addToCart, "field 'tv_addToCart'", TextView.class);
    viewAddToCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddToCart(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorite, "field 'll_favorite' and method 'onClickFavorite'");
    target.ll_favorite = Utils.castView(view, R.id.ll_favorite, "field 'll_favorite'", LinearLayout.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite(v);
      }
    });
    target.web_describe_content = Utils.findRequiredViewAsType(source, R.id.web_describe_content, "field 'web_describe_content'", NonClickableWebview.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'mLoadingView'", LoadingView.class);
    // tv_add and tv_reduce have no fields in the activity, so they only get a listener.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClickAdd'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reduce, "method 'onClickReduce'");
    viewReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReduce(v);
      }
    });
  }

  /**
   * Throws IllegalStateException when already unbound. It clears the activity's view fields,
   * detaches and forgets each listener, and finally drops target so that a later call fails the
   * check. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title = null;
    target.iv_goods_image = null;
    target.tv_goods_num = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.tv_browse = null;
    target.tv_all_price = null;
    target.ll_specs = null;
    target.iv_favorite = null;
    target.img_user = null;
    target.tv_user_name = null;
    target.tv_public_date = null;
    target.tv_no_comment = null;
    target.ll_first_comment = null;
    target.tv_evaluate_content = null;
    target.tv_all_evaluation = null;
    target.tv_buyNow = null;
    target.tv_addToCart = null;
    target.ll_favorite = null;
    target.web_describe_content = null;
    target.mLoadingView = null;

    // Removing the listeners, which hold target, stops the views from keeping the activity
    // reachable through them.
    viewAllEvaluation.setOnClickListener(null);
    viewAllEvaluation = null;
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewReduce.setOnClickListener(null);
    viewReduce = null;

    this.target = null;
  }
}
