/*
 * Backs an expandable list of online orders. Each group row shows one order's serial and status,
 * and each child row shows one goods item. Receiver details go on the first child, and totals,
 * countdown and buttons go on the last. Binding also writes to the shared orders list: the
 * pending-payment countdown advances an order's now_time by one second per bind, and a ticker
 * thread started from binding rebinds the list about once a second. Clicks open confirmation
 * dialogs, payment popups, a web view, a map screen or the evaluate dialog, and several post the
 * order id on the default EventBus.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.OnlineOrderBean;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.main.ValueHolders;
import com.dalrerio.app.user.presenter.OrderEvaluatePresenter;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderExpandleAdapter extends BaseExpandableListAdapter {
	static final String TAG = "OrderExpandleAdapter";
	/**
	 * Orders shown as groups; each order's goods list gives its children. Listeners capture
	 * positions and look them up in this list at click time, so they read whatever list setOrders
	 * last installed.
	 */
	List<OnlineOrderBean.ResultBean> orders;
	String status;
	private Activity activity;
	String statusCode;
	/**
	 * Current server time in milliseconds for the order being bound, taken from its now_time. It
	 * is shared across rows and is only meaningful during one bindGoodsDetails call.
	 */
	private long nowTime;
	/**
	 * True when no ticker thread is running. startTimer clears it before starting one and the
	 * thread sets it back when it exits, so repeated calls from binding don't start a second
	 * ticker while one runs.
	 */
	private boolean timerIdle = true;
	private static final int REFRESH_WHAT = 1000;
	String timeoutFlag;
	/**
	 * Order ids for which the timeout cancel event has been posted. Set.add returns false for a
	 * repeated id, so the timeout branch reports each expired order at most once per adapter, even
	 * though its row rebinds every second.
	 */
	private final Set<String> cancelPostedIds = new HashSet<String>();

	/**
	 * Built with the no-argument Handler constructor, it delivers on the Looper of the thread that
	 * constructs the adapter. The ticker thread's messages therefore make refresh run there, not
	 * on the ticker thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_WHAT:
				refresh();
				break;
			}
		}
	};

	/**
	 * Rebinds all visible rows, which re-runs the countdown arithmetic in bindGoodsDetails.
	 */
	void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Starts at most one ticker per adapter, guarded by timerIdle. The thread loops until the
	 * activity finishes or it is interrupted, and posts REFRESH_WHAT about once a second. Each message
	 * rebinds every visible row, which is what advances the pay countdown.
	 */
	public void startTimer() {
		if (timerIdle) {
			timerIdle = false;
			new Thread() {
				@Override
				public void run() {
					// Checks isFinishing before each tick, so the loop ends within about a second
					// after the activity starts finishing; an interrupt also ends it.
					while (!activity.isFinishing()) {
						Message msg = new Message();
						msg.what = REFRESH_WHAT;
						refreshHandler.sendMessage(msg);

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					// Reset after the loop so a later bind of a pending order can start a fresh
					// ticker.
					timerIdle = true;
				}
			}.start();
		}
	}

	/**
	 * status seeds both status and statusCode; getChildView later overwrites statusCode per row.
	 * The presenter receives this adapter and becomes the dialog's submit listener, so evaluation
	 * submits go from the dialog to the presenter.
	 */
	public OrderExpandleAdapter(Activity activity, String status, List<OnlineOrderBean.ResultBean> orders) {
		this.activity = activity;
		this.statusCode = status;
		this.status = status;
		this.orders = orders;
		evaluatePresenter = new OrderEvaluatePresenter(this);
		evaluateDialog = new PostOrderEvaluateDialog();
		evaluateDialog.setSubmitListener(evaluatePresenter);
	}

	public Context getContext() {
		return activity;
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	/**
	 * Child count is the order's goods list size; an order with an empty list shows a header only,
	 * and a null list throws here.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return orders.get(groupPosition).getGoods_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getGoods_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so the list does not keep rows tied
	 * to ids across data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Reuses the holder stored as the view tag when the list recycles a row; the order serial goes
	 * into the view with id tv_discount.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_pranet_name, parent, false);

			// 添加控件
			holder.orderSnText = (TextView) convertView
					.findViewById(R.id.tv_discount);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.orderSnText.setText(orders.get(groupPosition).getOrder_sn());
		holder.statusText.setText(orders.get(groupPosition)
				.getOrder_status_desc());
		return convertView;
	}

	/**
	 * Runs once per inflated child row; getChildView stores the filled holder as the row's tag so
	 * recycled rows skip these lookups. sum and totalSum both refer to the tv_sum view.
	 */
	private void bindHolderViews(ChildViewHolder holder, View convertView) {
		holder.goodsName = (TextView) convertView.findViewById(R.id.tv_good_name);
		holder.goodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
		holder.contentHeadLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_head);
		holder.footContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_foot_content);
		holder.linearLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_linear);
		holder.goodsCount = (TextView) convertView.findViewById(R.id.tv_good_num);
		holder.orderTime = (TextView) convertView
                .findViewById(R.id.tv_order_time);
		holder.drawBackPrice = (TextView) convertView
                .findViewById(R.id.tv_draw_back_price);
		holder.payLeftTime = (TextView) convertView
                .findViewById(R.id.tv_order_pay_left_time);
		holder.detailsImage = (ImageView) convertView
                .findViewById(R.id.img_details);
		holder.mapImage = (ImageView) convertView
                .findViewById(R.id.img_to_map);
		holder.price = (TextView) convertView.findViewById(R.id.tv_price);
		holder.shareText = (TextView) convertView.findViewById(R.id.tv_share_btn);
		holder.toEvaluate = (TextView) convertView
                .findViewById(R.id.tv_to_evaluate);
		
		holder.actualSpec = (TextView) convertView
                .findViewById(R.id.tv_actual_spec);
		holder.actualPrice = (TextView) convertView
                .findViewById(R.id.tv_actual_good_price);
		holder.reviewText = (TextView) convertView
                .findViewById(R.id.tv_review);
		holder.receiverName = (TextView) convertView.findViewById(R.id.tv_receiver_name);
		holder.receiverPhone = (TextView) convertView.findViewById(R.id.tv_receiver_phone);
		holder.receiverAddress = (TextView) convertView.findViewById(R.id.tv_receiver_address);
		holder.receiverRemark = (TextView) convertView.findViewById(R.id.tv_receiver_remark);
		holder.fillUpPrice = (TextView) convertView
                .findViewById(R.id.tv_fill_up_price);
		holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
		holder.totalPrice = (TextView) convertView
                .findViewById(R.id.tv_total_price);
		holder.couponText = (TextView) convertView
                .findViewById(R.id.tv_discount_coupon);
		
		holder.sendCost = (TextView) convertView
                .findViewById(R.id.tv_send_cost);
		holder.lastPrice = (TextView) convertView
                .findViewById(R.id.tv_last_price);
		holder.totalCost = (TextView) convertView
                .findViewById(R.id.tv_total_coast);
		holder.payWay = (TextView) convertView.findViewById(R.id.tv_pay_way);
		holder.returnBackPrice = (TextView) convertView
                .findViewById(R.id.tv_return_back_price);
		holder.payButton = (Button) convertView
                .findViewById(R.id.btn_pay);
		holder.cancelButton = (Button) convertView
				.findViewById(R.id.btn_cancel);
		holder.shareButton = (Button) convertView.findViewById(R.id.btn_share);
		holder.sumMoney = (TextView) convertView
                .findViewById(R.id.tv_sum_money);
		holder.sum = (TextView) convertView
                .findViewById(R.id.tv_sum);
		holder.unit = (TextView) convertView
				.findViewById(R.id.tv_unit);
		holder.totalSum = (TextView) convertView
				.findViewById(R.id.tv_sum);
		holder.spec = (TextView) convertView.findViewById(R.id.tv_spec);
		holder.dividerLine = (View) convertView.findViewById(R.id.line_deline);
		holder.arrayPayText = (TextView) convertView
                .findViewById(R.id.tv_is_array_pay);
		holder.buttonsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_btn_show);


	}

	/**
	 * Fills the goods fields for every child. Receiver fields are set only on the first child, and
	 * order totals, pay way and countdown only on the last, so a one-item order gets both sets on
	 * the same row. A null spec, unit, rel_num or rel_price falls back to empty text, "0" or
	 * "￥0.00".
	 */
	private void bindGoodsDetails(ChildViewHolder holder, int groupPosition, int childPosition) {

		if (orders.get(groupPosition).getGoods_list().get(childPosition).getSpec_key_name() != null) {
			holder.spec.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getSpec_key_name() + "");
		} else {
			holder.spec.setText("");
		}
		holder.goodsNum.setText("X" + orders.get(groupPosition).getGoods_list().get(childPosition).getGoods_num());
		holder.goodsName.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getGoods_name());
		holder.goodsCount.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getGoods_total());
		holder.price.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getGoods_price());

		if (orders.get(groupPosition).getGoods_list().get(childPosition).getUnit() != null) {
			holder.unit.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getUnit());
		} else {
			holder.unit.setText("");
		}
		if (orders.get(groupPosition).getGoods_list().get(childPosition).getRel_num() != null) {
			holder.actualSpec.setText(orders.get(groupPosition).getGoods_list().get(childPosition).getRel_num() + "");
		} else {
			holder.actualSpec.setText("0");
		}

		if (orders.get(groupPosition).getGoods_list().get(childPosition).getRel_price() != null) {
			holder.actualPrice.setText("￥" + orders.get(groupPosition).getGoods_list().get(childPosition).getRel_price());
		} else {
			holder.actualPrice.setText("￥0.00");
		}
		if (childPosition == 0) {
			holder.receiverName.setText("收货人：" + orders.get(groupPosition).getConsignee());
			holder.receiverPhone.setText("电话：" + orders.get(groupPosition).getMobile());
			holder.receiverAddress.setText(orders.get(groupPosition).getRegion_address() + orders.get(groupPosition).getAddress());
			holder.receiverRemark.setText(orders.get(groupPosition).getUser_note());
			holder.orderTime.setText(CharFormatUtils.translate_to_seconds(orders.get(groupPosition).getAdd_time()));
		}
		if (childPosition == orders.get(groupPosition).getGoods_list().size() - 1) {
			holder.totalPrice.setText(orders.get(groupPosition).getGoods_price());
			// The coupon price is parsed as a float and scaled by 1000, so values below 0.001
			// count as zero. "0.00" gives 0 and is shown bare, while "5.00" gives 5000 and is
			// shown as "-5.00". The text must be numeric, since Float.valueOf throws otherwise.
			if ((int) (Float.valueOf(orders.get(groupPosition).getCoupon_price()) * 1000) == 0) {
				holder.couponText.setText(orders.get(groupPosition).getCoupon_price());
			} else {
				holder.couponText.setText("-" + orders.get(groupPosition).getCoupon_price());
			}
			holder.sendCost.setText(orders.get(groupPosition).getShipping_price());
			holder.lastPrice.setText(orders.get(groupPosition).getFill_money());
			holder.totalCost.setText(orders.get(groupPosition).getTotal_amount());
			holder.drawBackPrice.setText(orders.get(groupPosition).getReturn_user_money());

			// The pay way is hidden while the status is 待支付 and shown with the pay name for any
			// other status.
			if (orders.get(groupPosition).getOrder_status_desc().equals("待支付")) {
				holder.payWay.setVisibility(View.GONE);
			} else {
				holder.payWay.setVisibility(View.VISIBLE);
				holder.payWay.setText("(支付方式：" + orders.get(groupPosition).getPay_name() + ")");
			}

			holder.fillUpPrice.setText(orders.get(groupPosition).getThis_fill_money());
			holder.sumMoney.setText("￥" + orders.get(groupPosition).getRel_total_price());

			if (orders.get(groupPosition).getReturn_price() == null) {
				holder.returnBackPrice.setText("0.00");
			} else {
				holder.returnBackPrice.setText(orders.get(groupPosition).getReturn_price() + "");
			}


			// The countdown logic runs only when expire_time is present and not "0". Both now_time
			// and expire_time are in seconds and are scaled to milliseconds below.
			if (orders.get(groupPosition).getExpire_time() != null&&!orders.get(groupPosition).getExpire_time().equals("")&&!orders.get(groupPosition).getExpire_time().equals("0")) {
				// Example: now_time "100" and expire_time "3825" give nowTime 100,000 and
				// expireTime 3,825,000, so leftTime is 3,725,000 ms.
				nowTime = Long.valueOf(orders.get(groupPosition).getNow_time())*1000;
				long expireTime = 1000 * Long.valueOf(orders.get(groupPosition).getExpire_time());
				if (orders.get(groupPosition).getOrder_status_desc().equals("待支付")&&expireTime>nowTime) {
					holder.payLeftTime.setVisibility(View.VISIBLE);
					// Worked example: leftTime 3,725,000 ms gives hours 1, minutes 2, seconds 5,
					// shown as "01:02:05". With hours 0 the text is "00:mm:ss". With hours above 0
					// and minutes 0, all three fields are shown, so 3,605,000 ms shows "01:00:05".
					long leftTime = expireTime - nowTime;
					long hours = leftTime / (60 * 60 * 1000);
					long minutes = leftTime % (60 * 60 * 1000) / (60 * 1000);
					long seconds = leftTime % (60 * 60 * 1000) % (60 * 1000) / 1000;


					String hoursStr = hours < 10 ? ("0" + hours) : (hours + "");
					String secondsStr = seconds < 10 ? ("0" + seconds) : (seconds + "");
					String minutesStr = minutes < 10 ? ("0" + minutes) : (minutes + "");
					if (hours == 0) {
						holder.payLeftTime.setText("剩余支付时间：00:" +
								minutesStr + ":" + secondsStr);
					} else if (minutes == 0) {
						holder.payLeftTime.setText("剩余支付时间：" + hoursStr + ":" +
								minutesStr + ":" + secondsStr);
					} else {
						holder.payLeftTime.setText("剩余支付时间：" + hoursStr + ":" +
								minutesStr + ":" + secondsStr);
					}
					// Starts the ticker if it is idle; its rebinds are what call this code again
					// each second.
					startTimer();
					// Advances the stored server time by one second per bind, so with now_time
					// "100" the next bind reads "101" and leftTime drops by 1000. The countdown
					// therefore moves with the number of binds of this row, not with wall-clock
					// time.
					nowTime += 1000;
					orders.get(groupPosition).setNow_time(nowTime / 1000 + "");
					// leftTime is always a multiple of 1000 here because both times are whole
					// seconds. The bind where now_time is one second before expire_time, such as
					// "3824" against "3825", posts the cancel event.
					if (leftTime == 1000) {
						postOrderEvent(childPosition, "https://www.shop.example/index.php/Api1/user/cancel_order", groupPosition);
					}
				} else if(orders.get(groupPosition).getOrder_status_desc().equals("待支付")&&nowTime>expireTime){
					holder.payLeftTime.setVisibility(View.VISIBLE);
					holder.payLeftTime.setText("订单已超时");
					timeoutFlag = "1000";
					holder.payButton.setVisibility(View.GONE);
					holder.cancelButton.setVisibility(View.GONE);

					if (cancelPostedIds.add(orders.get(groupPosition).getOrder_id())) {
						postOrderEvent(childPosition, "https://www.shop.example/index.php/Api1/user/cancel_order", groupPosition);
					}

				}
			}
		} else {
			// Non-last children never show the countdown.
			holder.payLeftTime.setVisibility(View.GONE);
		}

	}

	/**
	 * 是否最后一个商品
	 */
	private boolean isLastGoods(int groupPosition, int childPosition) {
		// The last child is where getChildView shows the buttons layout and divider.
		return childPosition == orders.get(groupPosition).getGoods_list().size() - 1;
	}

	/**
	 * 支付时间是否已过
	 */
	private boolean isPayExpired(int groupPosition) {
		// Compares the raw second values, and a missing, empty or "0" expire time counts as not
		// expired. It reads now_time after bindGoodsDetails may already have advanced it by one
		// second in the same bind.
		String expireTime = orders.get(groupPosition).getExpire_time();
		if (expireTime == null || expireTime.equals("") || expireTime.equals("0")) {
			return false;
		}
		return Long.valueOf(orders.get(groupPosition).getNow_time()) > Long.valueOf(expireTime);
	}

	/**
	 * Holds every view of online_order_item found by bindHolderViews, so recycled rows reuse them.
	 */
	class ChildViewHolder{
		LinearLayout contentHeadLayout;
		LinearLayout footContentLayout;
		TextView  totalSum;
		TextView goodsCount;
		TextView payLeftTime;
		TextView orderTime;
		TextView goodsName;
		TextView goodsNum;
		TextView actualSpec;
		TextView drawBackPrice;
		TextView toEvaluate;
		TextView shareText;
		TextView actualPrice;
		TextView reviewText;
		TextView spec;
		TextView price;
		TextView unit;
		View dividerLine;
		TextView sum;

		TextView couponText;
		TextView totalPrice;
		TextView receiverName;
		TextView receiverPhone;
		TextView receiverAddress;
		TextView receiverRemark;
		TextView fillUpPrice;
		LinearLayout priceLayout;
		TextView sumMoney;

		TextView returnBackPrice;
		TextView totalCost;
		TextView payWay;
		TextView lastPrice;
		TextView sendCost;

		TextView arrayPayText;
		LinearLayout linearLayout;
		ImageView detailsImage;
		Button payButton;
		Button cancelButton;
		Button shareButton;
		ImageView mapImage;
		RelativeLayout buttonsLayout;
	}


	/**
	 * Takes an index into orders, and getChildView passes the group position. A comment_btn of 1
	 * gives the 已评价 label and no click action below.
	 */
	private boolean isCommentable(int childPosition) {
		return orders.get(childPosition).getComment_btn() == 1;
	}

	private enum ORDER_STATUS {CANCELED, WAINT_PAY, WAINT_SEND, WAINT_RECEIVE, FINISHED, UNDEFINED}

	/**
	 * Maps the status description text to a state. Any text other than the five literals gives
	 * UNDEFINED, and a null description throws on equals.
	 */
	private ORDER_STATUS getOrderStatus(int pos) {
		String status = orders.get(pos).getOrder_status_desc();
		if (status.equals("已取消")) {
			return ORDER_STATUS.CANCELED;
		} else if (status.equals("待支付")) {
			return ORDER_STATUS.WAINT_PAY;
		} else if (status.equals("待发货")) {
			return ORDER_STATUS.WAINT_SEND;
		} else if (status.equals("待收货")) {
			return ORDER_STATUS.WAINT_RECEIVE;
		} else if (status.equals("已完成")) {
			return ORDER_STATUS.FINISHED;
		}
		return ORDER_STATUS.UNDEFINED ;
	}


	/**
	 * Rows are recycled, so every branch below sets visibility and listeners again instead of
	 * relying on the inflated defaults. Goods details are bound before the status switch, so the
	 * switch decides the final button visibility.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {



		final ChildViewHolder holder;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.online_order_item, parent, false);

			bindHolderViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}


		// Buttons and the divider appear only on the last goods row of an order; the divider
		// copies the layout's visibility so both change together.
		holder.buttonsLayout.setVisibility(isLastGoods(groupPosition, childPosition) ? View.VISIBLE : View.GONE);
		holder.dividerLine.setVisibility(holder.buttonsLayout.getVisibility());

		// Head and foot sections depend on flags kept in the goods beans, read on the first and
		// last child respectively; the review click below flips these flags.
		if (orders.get(groupPosition).getGoods_list().get(childPosition).is_show_head_view() && childPosition == 0) {
			holder.contentHeadLayout.setVisibility(View.VISIBLE);
		} else {
			holder.contentHeadLayout.setVisibility(View.GONE);
		}

		if (orders.get(groupPosition).getGoods_list().get(childPosition).is_show_foot_view() && isLastChild) {
			holder.footContentLayout.setVisibility(View.VISIBLE);

		} else {
			holder.footContentLayout.setVisibility(View.GONE);
		}



		final TextView reviewView = holder.reviewText;
		// The review toggle is shown only on the last child, so its clicks come from that row.
		if (isLastChild) {
			holder.reviewText.setVisibility(View.VISIBLE);
		} else {
			holder.reviewText.setVisibility(View.GONE);
		}
		final List<OnlineOrderBean.ResultBean.GoodsListBean> goods = orders.get(groupPosition).getGoods_list();
		// Flips the head flag on the first goods item, the foot flag on the last and the clicked
		// row's is_reView flag, so one click opens or closes both sections of the order together.
		holder.reviewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goods.get(0).is_show_head_view()) {
					goods.get(0).setIs_show_head_view(false);
				} else {
					goods.get(0).setIs_show_head_view(true);
				}
				if (goods.get(goods.size() - 1).is_show_foot_view()) {
					goods.get(goods.size() - 1).setIs_show_foot_view(false);
				} else {
					goods.get(goods.size() - 1).setIs_show_foot_view(true);
				}

				// Both branches pass the flag to updateReviewText before it is flipped, then store
				// its opposite.
				if (goods.get(childPosition).is_reView()) {
					updateReviewText(goods.get(childPosition).is_reView(), reviewView);
					goods.get(childPosition).setIs_reView(false);
				} else {
					updateReviewText(goods.get(childPosition).is_reView(), reviewView);
					goods.get(childPosition).setIs_reView(true);
				}
			}
		});
		holder.reviewText.setText(goods.get(childPosition).is_reView() ? "点击收起" : "点击查看");

		holder.shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnLineOrderActivity)activity).shareOrder(orders.get(groupPosition).getOrder_sn(), v);
			}
		});

			// The share button shows only when share_btn is 1; the share text view bound above
			// calls the same activity method. The activity must be an OnLineOrderActivity, or the
			// cast in these listeners throws.
			holder.shareButton.setVisibility(orders.get(groupPosition).getShare_btn() == 1 ? View.VISIBLE : View.GONE);
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnLineOrderActivity)activity).shareOrder(orders.get(groupPosition).getOrder_sn(), v);
			}
		});

		// Tapping the goods area opens the order detail page for this order.
		holder.linearLayout.setOnClickListener(new OrderDetailClickListener(orders.get(groupPosition).getOrder_id()));

		bindGoodsDetails(holder, groupPosition, childPosition);

		// is_arrive_pay as text; the pay listener shows the pay-on-delivery option when it equals
		// "1".
		final String arrive_pay = orders.get(groupPosition).getIs_arrive_pay() + "";
		String payName = orders.get(groupPosition).getPay_name();

		holder.arrayPayText.setText(payName + "");
		// The image URL is a fixed host prefix plus the goods original_img path, and Glide ties
		// the request to the activity.
		Glide.with(activity)
				.load("http://www.shop.example/" + goods.get(childPosition).getOriginal_img())
				.into(holder.detailsImage);
		if (getOrderStatus(groupPosition) == ORDER_STATUS.CANCELED) {
			holder.mapImage.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.payLeftTime.setVisibility(View.GONE);
		} else if (getOrderStatus(groupPosition) == ORDER_STATUS.WAINT_PAY) {
			// statusCode is overwritten by each bound row, so it holds the code of the row bound
			// most recently.
			statusCode ="0";
			holder.payButton.setText("去支付");
			holder.cancelButton.setText("取消订单");
			// Pay and cancel are hidden once the server time has passed expire_time. This also
			// decides the final visibility after the timeout branch in bindGoodsDetails.
			int payVisibility = isPayExpired(groupPosition) ? View.GONE : View.VISIBLE;
			holder.payButton.setVisibility(payVisibility);
			holder.cancelButton.setVisibility(payVisibility);
			holder.mapImage.setVisibility(View.GONE);
			holder.payButton.setOnClickListener(new OrderActionsClickListener(groupPosition, arrive_pay));
			holder.cancelButton.setOnClickListener(new ConfirmActionClickListener(groupPosition, childPosition, "https://www.shop.example/index.php/Api1/user/cancel_order","取消订单"));
		}else if (getOrderStatus(groupPosition) == ORDER_STATUS.WAINT_SEND) {
			statusCode = "1";
			// For 货到付款 orders the cancel button still cancels. For other pay names it becomes a
			// refund request with an empty URL, which ConfirmActionClickListener routes to
			// postOrderStatusEvent.
			if(payName.equals("货到付款")){
				holder.cancelButton.setText("取消订单");
				holder.cancelButton.setOnClickListener(new ConfirmActionClickListener(groupPosition, childPosition, "https://www.shop.example/index.php/Api1/user/cancel_order", "取消订单"));
			}else{
				holder.cancelButton.setText("申请退款");
				holder.cancelButton.setOnClickListener(new ConfirmActionClickListener(groupPosition, childPosition, "", "申请退款"));

			}
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.GONE);
			holder.payLeftTime.setVisibility(View.GONE);
			holder.mapImage.setVisibility(View.GONE);
		}else if (getOrderStatus(groupPosition) == ORDER_STATUS.WAINT_RECEIVE) {
			statusCode = "2";
			holder.payButton.setText("确认收货");
			holder.cancelButton.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.VISIBLE);
			holder.payLeftTime.setVisibility(View.GONE);
			// The map icon shows only on the last goods row. The pay button here is the
			// confirm-receipt button and opens the order detail page.
			if (childPosition == orders.get(groupPosition).getGoods_list().size() - 1) {
				holder.mapImage.setVisibility(View.VISIBLE);
			}else{
				holder.mapImage.setVisibility(View.GONE);
			}
			OnlineOrderBean.ResultBean order_item = orders.get(groupPosition);
			holder.mapImage.setOnClickListener(new OrderMapClickListener(order_item.getOrder_id(), order_item.getRegion_address() + order_item.getAddress()));
			holder.payButton.setOnClickListener(new OrderDetailClickListener(orders.get(groupPosition).getOrder_id()));
		} else if (getOrderStatus(groupPosition) == ORDER_STATUS.FINISHED) {
			statusCode = "3";
			// comment_btn 1 gets the 已评价 label and no click action; otherwise the button gets the
			// 去评价 label and an evaluate listener. The order id comes from the goods item rather
			// than the order.
			if (isCommentable(groupPosition)) {
				holder.payButton.setText("已评价");
			} else {
				holder.payButton.setText("去评价");
			}
			holder.payButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.mapImage.setVisibility(View.GONE);
			holder.payLeftTime.setVisibility(View.GONE);
			String orderID = orders.get(groupPosition).getGoods_list().get(childPosition).getOrder_id();
			if (!isCommentable(groupPosition)) {
				// The listener is created only when isCommentable is false, so its evaluated flag
				// is false and a click opens the evaluate dialog.
				holder.payButton.setOnClickListener(new EvaluateClickListener(orderID, isCommentable(groupPosition)));
			} else {
				holder.payButton.setOnClickListener(null);
			}

		} else {
			// An UNDEFINED status hides pay, cancel and the countdown.
			holder.payButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.payLeftTime.setVisibility(View.GONE);
		}
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 更新评论和未评论显示
	public void updateReviewText(boolean status, TextView reviewText) {
		// Sets the label from the passed flag: true gives the collapse text, false the view text.
		if (status) {
			reviewText.setText("点击收起");
		} else {
			reviewText.setText("点击查看");
		}
		// Rebinds the whole list. Called from the review toggle, so the rebind resets the label
		// from the new flag.
		notifyDataSetChanged();
	}

	class GroupViewHolder {
		TextView orderSnText;
		TextView statusText;
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for rows to rebind.
	 */
	public void setOrders(List<OnlineOrderBean.ResultBean> orders) {
		this.orders = orders;
	}


	/**
	 * Shows a confirm dialog naming the action, and only the positive button acts. An empty
	 * actionUrl selects the refund path, a StringValue event; any other URL selects the cancel
	 * path, a LabelValue event. In both cases only the order id is sent.
	 */
	class ConfirmActionClickListener implements View.OnClickListener {

		int groupPosition;
		int childPosition;
		String actionUrl;
		String actionText;

		public ConfirmActionClickListener(int position, int childPosition, String actionUrl, String actionText) {
			this.groupPosition = position;
			this.childPosition = childPosition;
			this.actionUrl = actionUrl;
			this.actionText = actionText;
		}

		@Override
		public void onClick(View v) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
			builder.setMessage("您是否要" + actionText + "！！！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (actionUrl.equals("")) {
						postOrderStatusEvent(childPosition, actionUrl, groupPosition);
					}else{
						postOrderEvent(childPosition, actionUrl, groupPosition);
					}

					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * When evaluated is false, shows the shared evaluate dialog through a fade fragment
	 * transaction tagged "df". When true, passes the order id to the presenter's requestEvaluate.
	 */
	class EvaluateClickListener implements View.OnClickListener {

		private String orderId;
		private boolean evaluated;

		public EvaluateClickListener(String orderId, boolean evaluated) {
			this.orderId = orderId;
			this.evaluated = evaluated;
		}

		@Override
		public void onClick(View v) {
			if(evaluated){
				evaluatePresenter.requestEvaluate(orderId);
			}else {
				FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				evaluateDialog.setOrderId(orderId);
				evaluateDialog.show(transaction, "df");
			}
		}
	}

	class OrderDetailClickListener implements View.OnClickListener {

		private String orderId;

		public OrderDetailClickListener(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void onClick(View v) {
			String url = "https://www.shop.example/index.php/Appview1/Order/orderListDetail/order_id/"+orderId;
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			Intent intent =new Intent(activity, MyWebViewActivity.class);
			intent.putExtras(bundle);
			// Request code 500 returns the web view's result to the host activity's
			// onActivityResult.
			activity.startActivityForResult(intent,500);
		}
	}

	/**
	 * Reuses the static PayWayPopup: each click reassigns all its button listeners, replacing any
	 * set for an earlier order. The order is looked up by position when a payment button is
	 * tapped.
	 */
	class OrderActionsClickListener implements View.OnClickListener {

		private int position = 0;
		private String payMethod;
		public OrderActionsClickListener(int groupPosition, String payMethod) {
			this.position = groupPosition;
			this.payMethod = payMethod;
		}

		@Override
		public void onClick(View v) {
			PayWayPopup.show(activity);
			// payMethod "1" shows the pay-on-delivery button, which posts the order serial as a
			// TextValue event.
			if (payMethod.equals("1")) {
				PayWayPopup.btnPayReciveGood.setVisibility(View.VISIBLE);
			} else {
				PayWayPopup.btnPayReciveGood.setVisibility(View.GONE);
			}
			PayWayPopup.btnPayReciveGood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					String orderSn = orders.get(position).getOrder_sn();
					EventBus.getDefault().post(new ValueHolders.TextValue(orderSn));
					PayWayPopup.popupWindow.dismiss();


				}

			});
			// Builds an OrderShareDialog from the order's total and serial, with the order title
			// string as both title texts.
			PayWayPopup.btnTakeZfb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v2) {
					String totalPrice = orders.get(position).getTotal_amount();
					String orderSn = orders.get(position).getOrder_sn();
					new OrderShareDialog(activity, totalPrice, orderSn,
							activity.getResources().getString(R.string.order_title),
							activity.getResources().getString(R.string.order_title), "1", null);
					PayWayPopup.popupWindow.dismiss();
				}
			});
			PayWayPopup.btnPickWx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					String price = orders.get(position).getTotal_amount();
					String orderSn = orders.get(position).getOrder_sn();
					// WeChat pay first checks that the client is installed. Without it only a
					// toast is shown and the popup stays open. With it, the order serial is stored
					// in user info under ONLINE_ORDER_SN before the launcher starts.
					if (CheckWXIsUsed.isWeixinAvilible(activity)) {
						infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.ONLINE_ORDER_SN, orderSn);
						new WeChatPayLauncher(activity,
								price,
								orderSn,
								activity.getResources().getString(R.string.order_title),
								activity.getResources().getString(R.string.order_title), "1", null, null, null, null, null, null);
						PayWayPopup.popupWindow.dismiss();
					} else {
						Toast.makeText(activity, "您还没有安装微信，请先安装微信客户端",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Wallet pay fills the static WalletPayDialog with the user's stored mobile and the
			// order total. Its commit button opens PayPasswordPopup with that price and serial.
			// The pay popup closes as soon as the wallet dialog opens.
			PayWayPopup.btnPersional.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					String retUserMobile = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE);
					final String price = orders.get(position).getTotal_amount();
					final String orderSn = orders.get(position).getOrder_sn();
					WalletPayDialog.show(activity);
					WalletPayDialog.orderAccountView.setText(retUserMobile + "" );
					WalletPayDialog.orderMoneyView.setText(price);
					WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {
							@Override
						public void onClick(View v) {
							new PayPasswordPopup(activity,
									0,
									"1",
									price,
									orderSn
							);
							WalletPayDialog.popupWindow.dismiss();
						}
					});
					PayWayPopup.popupWindow.dismiss();
				}
			});
			// Shows the same wallet dialog with the mobile and price, then closes the pay popup.
			PayWayPopup.btnPayCloudsFlashGood.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v2) {
					String retUserMobile = infoUtil.getUserInfo(activity, infoUtil.UserKey.USER_MOBILE);
					final String price = orders.get(position).getTotal_amount();
					orders.get(position).getOrder_sn();

					WalletPayDialog.show(activity);
					WalletPayDialog.orderAccountView.setText(retUserMobile + "" );
					WalletPayDialog.orderMoneyView.setText(price);

					WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					PayWayPopup.popupWindow.dismiss();
				}
			});
			// Cancel only closes the popup.
			PayWayPopup.btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					PayWayPopup.popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Posts only the order id, as a LabelValue. childPosition and the URL argument are not used,
	 * so the confirm dialog's cancel and both timeout branches produce the same event.
	 */
	private void postOrderEvent(int childPosition, String orderStatus, int groupPosition) {
		EventBus.getDefault().post(new ValueHolders.LabelValue(orders.get(groupPosition).getOrder_id()));
	}

	/**
	 * Like postOrderEvent but posts a StringValue, so subscribers can tell a refund request from a
	 * cancel by event type.
	 */
	private void postOrderStatusEvent(int childPosition, String orderStatus, int groupPosition) {
		EventBus.getDefault().post(new ValueHolders.StringValue(orders.get(groupPosition).getOrder_id()));
	}


	class OrderMapClickListener implements View.OnClickListener {

		String address;
		String orderId;

		public OrderMapClickListener(String orderId, String address) {
			this.orderId = orderId;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			// Passes the joined region and street address under "re_address" and the order id as
			// text under "order_id".
			Intent intent = new Intent(activity, OrderMapDetailsActivity.class);
			intent.putExtra("re_address", address);
			intent.putExtra("order_id", orderId + "");
			activity.startActivity(intent);
		}
	}


	/**
	 * Public callback reachable by the presenter, which holds this adapter. It shows a toast with
	 * 2000 as the duration and posts an EmptyValue event on the default bus.
	 */
	public void onSubmitSuccess() {
		ToastUtils.show(activity, "提交成功!", 2000);
		EventBus.getDefault().post(new ValueHolders.EmptyValue());
	}

	/**
	 * Created in the constructor and reused for every evaluate click; EvaluateClickListener sets
	 * its order id before each show.
	 */
	PostOrderEvaluateDialog evaluateDialog;
	OrderEvaluatePresenter evaluatePresenter;
}
