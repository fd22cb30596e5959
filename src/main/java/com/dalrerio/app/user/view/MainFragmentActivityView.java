/*
 * Shows a timed price-drop promotion as a compound LinearLayout and keeps its counters ticking.
 * updateActivityData fills the price, stock and sold texts from an AdActivityBean and picks one of
 * two modes. While a promotion runs, a worker thread advances tickCounter and countdownSeconds
 * every 10 ms and asks the presenter to reload when the countdown wraps. Once the promotion has
 * ended, a second worker thread counts remainingMillis down to the next one. Both threads only
 * post messages to Handlers, whose handleMessage updates the text views. Attaching to a window
 * restarts the loops, and detaching drops the thread references so that running loops exit.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.AdActivityBean;
import com.dalrerio.app.user.dialog.BeanRuleDialog;
import com.dalrerio.app.user.main.presenter.HomePresenter;

public class MainFragmentActivityView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private boolean isLogin;
    /**
     * The "Started" flags guard against creating a second thread while a loop's thread is current.
     * The "Running" flags keep a loop alive; when a loop is stopped its "Started" flag is set
     * again, so a later update can start a new thread.
     */
    private boolean priceTickerStarted = true;
    private volatile boolean priceTickerRunning = true;
    private boolean countdownStarted = true;
    private volatile boolean countdownRunning = true;
    /**
     * Each loop runs only while its own Thread object is the one stored here; replacing or nulling
     * the field makes an older thread leave its loop at its next check.
     */
    private volatile Thread priceTickerThread, countdownThread;
    /**
     * Set again when a promotion switches from ended to running, so the next running-mode update
     * also recomputes countdownSeconds from endTime and newTime.
     */
    private boolean is_first_come_in = true;

    private int totalTicks = 0;

    /**
     * Shown in tvMinute; shared with the price thread and changed under the view's lock in both
     * places.
     */
    private volatile int countdownSeconds = 60;
    /**
     * Value that countdownSeconds is set back to after it reaches 1, at the same moment a reload
     * is requested.
     */
    private int countdownReset = 60;
    /**
     * Grows by 10 on every price-thread step and wraps at 1000, so tickCounter/10 runs from 0 to
     * 99 and 100 steps make one countdown second.
     */
    private volatile int tickCounter = 0;

    private static final int MSG_REFRESH_PRICE = 1000;
    private static final int MSG_REFRESH_TIME = 10000;

    private String goodsId = "";
    /**
     * "1" while a promotion is shown and "0" after it has ended; onAttachedToWindow restarts the
     * price thread only for "1".
     */
    private String activityStatus = "0";
    /**
     * Static, so the latest update replaces the rule texts for every instance of this view;
     * onClick and the no-activity listener pass them to the dialog.
     */
    static String notice = "", description = "";
    public boolean isFirstComeIn() {
        return is_first_come_in;
    }

    public void setIs_first_come_in(boolean is_first_come_in) {
        this.is_first_come_in = is_first_come_in;
    }

    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that built the view; the worker thread only posts and never touches views itself.
     */
    private Handler priceHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PRICE:
                    updatePriceText();
                    break;
            }
        };
    };

    /**
     * Same looper as priceHandler; each MSG_REFRESH_TIME redraws tvNextTime from the current
     * remainingMillis.
     */
    private Handler countdownHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    updateTimeText();
                    break;
            }
        };

    };

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Unlike the two-argument constructor, this one neither stores context nor inflates the
     * layout, so the view fields stay null.
     */
    public MainFragmentActivityView(Context context) {
        super(context);
    }

    /**
     * Server times parsed as whole numbers; remainingMillis is the only one the countdown thread
     * changes, and hours, minutes and seconds are filled by updateTimeText.
     */
    long startTime, newTime, nextTime, endTime, remainingMillis;
    int hours, minutes, seconds;
    /**
     * Called with each fresh bean, including the reload the price thread asks for. An is_end of
     * "1" selects ended mode and anything else running mode; the texts below are rewritten in both
     * cases.
     */
    public void updateActivityData(AdActivityBean adActivityBean) {

        notice = adActivityBean.getResult().getNotice();
        description = adActivityBean.getResult().getDescription();

        // Hours as a float times 100, at least 1: a time of 0.5 gives 50, and 0 or less gives 1.
        totalTicks = (int)(Float.valueOf(adActivityBean.getResult().getTime())*100);
        if(totalTicks<=0) totalTicks = 1;
        if(!adActivityBean.getResult().getGoods_id().equals("")){
            goodsId = adActivityBean.getResult().getGoods_id();
        }else{
            goodsId = "";
        }
        newTime = Integer.valueOf(""+adActivityBean.getResult().getNew_time());
        // An empty end or next time is read as 0 instead of failing to parse.
        endTime = Long.valueOf(adActivityBean.getResult().getEnd_time().equals("")?"0":adActivityBean.getResult().getEnd_time());
        nextTime = Long.valueOf(adActivityBean.getResult().getNext_time().equals("")?"0":adActivityBean.getResult().getNext_time());

        if(adActivityBean.getResult().getIs_end().equals("1")){
            activityStatus = "0";
            setActivityVisibility(GONE);

            // With no next promotion the countdown loop is stopped and its flag reset, so a later
            // update can start a new thread.
            if(adActivityBean.getResult().getNext_time().equals("")){
                countdownRunning = false;
                countdownStarted = true;
                remainingMillis = 0;
                llNextTime.setVisibility(GONE);
            }else{
                if(is_first_come_in){
                    is_first_come_in = false;
                }
                countdownRunning = true;
                // Server times are in seconds: a next_time of 1060 and a new_time of 1000 give
                // 60000 ms, shown as 00:01:00.
                remainingMillis = (Long.valueOf(adActivityBean.getResult().getNext_time())-Long.valueOf(adActivityBean.getResult().getNew_time()))*1000;
                llNextTime.setVisibility(VISIBLE);
                startCountdown();
            }
            // Ended mode shows the bean's image as the picture of the next promotion, without the
            // empty-name check used below.
            Glide.with(context)
                    .load("http://images.example/"+adActivityBean.getResult().getImg())
                    .into(imgNextAd);
        }else{

            setActivityVisibility(VISIBLE);
            // Locks the view, the same lock the price thread holds while it changes
            // countdownSeconds and tickCounter, so a tick cannot interleave with these resets.
            synchronized (this) {
                if (is_first_come_in) {
                    is_first_come_in = false;
                    // Seconds part within the minute: a difference of 125 gives 125 % 60 = 5.
                    countdownSeconds = (int)((endTime-newTime)%3600%60);
                }
                // Price already at its minimum, compared as strings: the loop is stopped, its flag
                // reset for a later restart, and both counters zeroed so updatePriceText shows 0
                // and 0.
                if(adActivityBean.getResult().getPrice().equals(adActivityBean.getResult().getMin_price())){
                    priceTickerRunning = false;
                    priceTickerStarted = true;
                    countdownSeconds = 0;
                    tickCounter = 0;
                }else {
                    priceTickerRunning = true;
                }
            }
            if(activityStatus.equals("0")){
                activityStatus = "1";
                is_first_come_in = true;
            }
            // Does nothing if a thread is already current or the price has reached its minimum.
            startPriceTicker();
        }

        // Shows the current counters at once instead of waiting for the first tick.
        updateCountdownText(""+adActivityBean.getResult().getNew_time());
        if(adActivityBean.getResult().getStart_time().equals("")){
            startTime = 0;
        }else{
            startTime = Long.valueOf(adActivityBean.getResult().getStart_time());
        }
        String saleTime = "";
        String salePrice = adActivityBean.getResult().getSale_price();
        // Splits the float hours: 1.5 gives hour 1 and minute 30, so saleTime is "1小时 30分钟 "; a
        // part that is 0 is left out.
        float time = Float.valueOf(adActivityBean.getResult().getTime());
        int hour = (int)time;
        int minute = (int) ((time - hour)*60);
        if(hour>0){
            saleTime += hour +"小时 ";
        }
        if(minute>0){
            saleTime += minute +"分钟 ";
        }
        String salePriceText = "价格每 "+ saleTime +"降"+ salePrice +"元";
        // lastIndexOf lands on the price after 降 even when the same digits occur in the time: with
        // time 1 and price 1 the text is 价格每 1小时 降1元 and only the last 1 turns red.
        int first = salePriceText.lastIndexOf(salePrice);
        int second = first+salePrice.length();
        SpannableStringBuilder spannable_1 = new SpannableStringBuilder(salePriceText);
        spannable_1.setSpan(new ForegroundColorSpan(Color.RED), first , second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReducePrice.setText(spannable_1);

        tvNowPrice.setText("￥"+adActivityBean.getResult().getPrice());
        tvPrevious.setText(""+adActivityBean.getResult().getShop_price());
        // ORs in the strike-through so that the view's other paint flags stay set.
        tvPrevious.setPaintFlags(tvPrevious.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String url = adActivityBean.getResult().getImg();
        // The activity image is loaded only for a non-null, non-empty name.
        if(url!=null && !url.equals("")){
            Glide.with(context)
                    .load("http://images.example/" + url)
                    .into(imgActivity);
        }

        String left_count = "还剩"+adActivityBean.getResult().getStock()+"件，";
        String left_count_number = adActivityBean.getResult().getStock()+"";
        // The prefix holds no digits, so indexOf finds the stock number itself.
        first = left_count.indexOf(left_count_number);
        second = first+left_count_number.length();
        SpannableStringBuilder spannable_left = new SpannableStringBuilder(left_count);
        spannable_left.setSpan(new ForegroundColorSpan(Color.RED), first , second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSellAccount.setText(spannable_left);

        // Same span approach for the sold count; this text goes to tvLeftAccount while the stock
        // text went to tvSellAccount.
        String sell_count = "已售"+adActivityBean.getResult().getBuy_num()+"件";
        String sell_count_number = adActivityBean.getResult().getBuy_num()+"";
        first = sell_count.indexOf(sell_count_number);
        second = first+sell_count_number.length();
        SpannableStringBuilder spannable_2 = new SpannableStringBuilder(sell_count);
        spannable_2.setSpan(new ForegroundColorSpan(Color.RED), first , second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLeftAccount.setText(spannable_2);
    }

    /**
     * Starts the one-second loop only when no countdown thread is marked current. Each pass posts
     * a redraw before lowering remainingMillis, so the first draw shows the full time.
     */
    private void startCountdown(){
        if(countdownStarted){
            countdownStarted = false;
            countdownThread = new Thread() {
                @Override
                public void run() {
                    while (countdownRunning && countdownThread == this) {
                        Message msg = new Message();
                        msg.what = MSG_REFRESH_TIME;
                        countdownHandler.sendMessage(msg);

                        // Only lowered while at least 1000, so it never goes negative. 1500 stops at
                        // 500.
                        if(remainingMillis>=1000){
                            remainingMillis -= 1000;
                        }
                        try {
                            // An interruption is only printed and the loop goes on; it ends only
                            // through countdownRunning or the thread field.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            countdownThread.start();
        }
    }

    /**
     * Splits remainingMillis into hours, minutes and seconds with two-digit padding, so 3723000 ms
     * shows as 01:02:03. From 24 hours up a day count is prefixed and the hours reduced: 90061000
     * ms gives hours 25 and shows 1天1:01:01.
     */
    private void updateTimeText(){
        hours = (int)(remainingMillis/(1000*3600));
        minutes = (int)(remainingMillis%(1000*3600)/(1000*60));
        seconds = (int)(remainingMillis%(1000*3600)%(1000*60)/1000);

        String strHours = "";
        if(hours>=24){
            strHours = hours/24 +"天";
        }
        String strHoursChild;
        if((hours+"").length()==1){
            strHoursChild ="0"+hours;
        }else{
            strHoursChild = ""+(hours-Integer.valueOf(hours/24)*24);
        }
        String strMinutes;
        if((minutes+"").length()==1){
            strMinutes = "0"+minutes;
        }else{
            strMinutes = ""+minutes;
        }
        String strSeconds;
        if((seconds+"").length()==1){
            strSeconds = "0"+seconds;
        }else{
            strSeconds = ""+seconds;
        }
        tvNextTime.setText(strHours + strHoursChild+":" + strMinutes+":" + strSeconds);
    }

    /**
     * Runs on the handler's looper for each price step: tvMinute gets countdownSeconds and
     * tvSeconds gets tickCounter/10, and both are forced to 0 once countdownSeconds is 0.
     */
    void updatePriceText(){

        if(countdownSeconds == 0){
            tvMinute.setText("0");
        }else{
            tvMinute.setText(""+countdownSeconds);
        }

        if(countdownSeconds == 0){
            tvSeconds.setText("0");
        }else{
            tvSeconds.setText(""+tickCounter/10);
        }
    }

    /**
     * Needs both flags: "started" means no thread is current, and "running" means the price has
     * not hit its minimum.
     */
    public void startPriceTicker(){
        if(priceTickerStarted && priceTickerRunning){
            priceTickerStarted = false;
            priceTickerThread = new Thread() {
                @Override
                public void run() {
                    while (priceTickerRunning && priceTickerThread == this) {
                        Message msg = new Message();
                        msg.what = MSG_REFRESH_PRICE;
                        priceHandler.sendMessage(msg);

                        boolean reload = false;
                        // The check is repeated under the lock, so a stop made by
                        // updateActivityData between the loop test and here skips this tick's
                        // changes.
                        synchronized (MainFragmentActivityView.this) {
                            if (priceTickerRunning && priceTickerThread == this) {
                                tickCounter += 10;

                                // MSG_REFRESH_PRICE is 1000, so this fires every 100 steps of 10:
                                // countdownSeconds drops by one, or at 1 it is set back to
                                // countdownReset and a reload is requested.
                                if(tickCounter==MSG_REFRESH_PRICE){
                                    tickCounter = 0;
                                    if (countdownSeconds > 1) {
                                        countdownSeconds = countdownSeconds - 1;
                                    }else{
                                        reload = true;
                                        countdownSeconds = countdownReset;
                                    }
                                }
                            }
                        }
                        // The presenter is called after the lock is released and on this worker
                        // thread, not on the handler's looper.
                        if (reload) {
                            mainFragmentPresenter.loadAdvertisements();
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            priceTickerThread.start();
        }
    }

    /**
     * Draws the current counters directly, without the zero checks of updatePriceText.
     */
    public void updateCountdownText(String text){
        tvMinute.setText(countdownSeconds+"");
        tvSeconds.setText((tickCounter/10)+"");
    }

    /**
     * Keeps llActivity and llNoActivity opposite: VISIBLE shows the promotion and hides the
     * placeholder, and any other value hides the promotion and shows the placeholder.
     */
    public void setActivityVisibility(int visibility) {
        llActivity.setVisibility(visibility);
        if(visibility == VISIBLE){
            llNoActivity.setVisibility(GONE);
        }else{
            llNoActivity.setVisibility(VISIBLE);
        }
    }

    public void setTvNextLayout(int visibility){
        tvNextActivity.setVisibility(visibility);
    }

    public void setNoActivityLayout(int visibility){
        imgNoActivityLayout.setVisibility(visibility);
    }

    public void setActivityContentLayout(int visibility){
        llActivityLayout.setVisibility(visibility);
    }

    public void setMainFragmentPresenter(HomePresenter mainFragmentPresenter) {
        this.mainFragmentPresenter = mainFragmentPresenter;
    }

    /**
     * Restarts the loops that onDetachedFromWindow stopped: the price thread only in running mode,
     * and the countdown only if it was running with time left.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (activityStatus.equals("1")) {
            startPriceTicker();
        }
        if (countdownRunning && remainingMillis > 0) {
            startCountdown();
        }
    }

    /**
     * Nulling the thread fields makes each loop fail its identity check and exit, resetting the
     * started flags lets the next attach create new threads, and clearing the handlers drops
     * messages already queued.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        priceTickerThread = null;
        countdownThread = null;
        priceTickerStarted = true;
        countdownStarted = true;
        priceHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Works through BeanRuleDialog's static state: the login flag is set before show, and the
     * dialog's updateTextView gets a listener that dismisses its popup.
     */
    private void showRuleDialog(String content,int flag) {
        BeanRuleDialog.setLoggedIn(isLogin);
        BeanRuleDialog.show(context,content,false,flag);
        BeanRuleDialog.updateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BeanRuleDialog.popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both rule areas show the description with flag 2; the promotion area opens the goods
        // detail for a known goodsId, or otherwise shows the notice with flag 1.
        switch (v.getId()){

            case R.id.rl_activity_rule:
                showRuleDialog(description,2);
                break;
            case R.id.rl_no_activity_rule:
                showRuleDialog(description,2);
                break;
            case R.id.ll_activity:
                if(!goodsId.equals("")){
                    // Passes goods_id and an empty is_activity extra to the detail screen.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id",goodsId);
                    intent.putExtra("is_activity", "");
                    context.startActivity(intent);
                }else{
                    showRuleDialog(notice,1);
                }
                break;
        }
    }

    HomePresenter mainFragmentPresenter;

    public MainFragmentActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    RelativeLayout activityRuleLayout,noActivityRuleLayout;
    TextView tvReducePrice;
    LinearLayout llNextTime;
    ImageView imgNextAd;
    TextView tvNextTime;
    TextView tvSeconds;
    TextView tvMinute;
    TextView tvNowPrice;
    TextView tvPrevious;
    TextView tvHour;
    TextView tvNextActivity;
    TextView tvLeftAccount;
    TextView tvSellAccount;
    LinearLayout llActivity,llActivityLayout;
    ImageView imgNoActivityLayout;
    ImageView imgActivity;
    LinearLayout llNoActivity;
    /**
     * Only this constructor stores context and inflates the layout into this view. It then finds
     * each child by id and registers click handling, giving the no-activity area its own listener
     * that shows the notice with flag 1.
     */
    public MainFragmentActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_activity_layout, this);
        activityRuleLayout = (RelativeLayout) view.findViewById(R.id.rl_activity_rule);
        noActivityRuleLayout = (RelativeLayout) view.findViewById(R.id.rl_no_activity_rule);
        tvReducePrice = (TextView) view.findViewById(R.id.tv_reduce_price);
        llNextTime = (LinearLayout) view.findViewById(R.id.ll_next_time);
        imgNextAd = (ImageView) view.findViewById(R.id.img_next_ad);
        tvNextTime = (TextView) view.findViewById(R.id.tv_next_time);
        tvSeconds = (TextView) view.findViewById(R.id.tv_seconds);
        tvMinute = (TextView) view.findViewById(R.id.tv_minute);
        tvNowPrice = (TextView) view.findViewById(R.id.tv_now_price);
        tvPrevious = (TextView) view.findViewById(R.id.tv_previous);
        tvHour = (TextView) view.findViewById(R.id.tv_hour);
        tvMinute = (TextView) view.findViewById(R.id.tv_minute);
        tvNextActivity = (TextView) view.findViewById(R.id.tv_next_activity);
        tvLeftAccount = (TextView) view.findViewById(R.id.tv_left_account);
        tvSellAccount = (TextView) view.findViewById(R.id.tv_sell_account);

        tvNowPrice = (TextView) view.findViewById(R.id.tv_now_price);
        llActivity = (LinearLayout) view.findViewById(R.id.ll_activity);
        llActivityLayout = (LinearLayout) view.findViewById(R.id.ll_activity_layout);
        imgNoActivityLayout = (ImageView) view.findViewById(R.id.img_no_activity_layout);
        imgActivity = (ImageView) view.findViewById(R.id.img_activity);
        llNoActivity = (LinearLayout) view.findViewById(R.id.ll_no_activity);

        llNoActivity.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                showRuleDialog(notice,1);
            }
        });
        noActivityRuleLayout.setOnClickListener(this);
        llActivity.setOnClickListener(this);
        activityRuleLayout.setOnClickListener(this);
    }

}
