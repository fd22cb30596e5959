/*
 * Shows a list of prize winners that scrolls by itself, with a button to go on to the draw.
 * onCreate binds the views, attaches a PrizeAdapter over prizeList and requests the winners from
 * the server, and handleResponse fills the list on the main thread. Auto scroll uses a Timer whose
 * task posts a smooth scroll to the UI thread every 2 seconds. It starts from onStart, onResume or
 * handleResponse once the list holds at least two entries, and onPause cancels it. The scroll
 * position is a static counter shared by all instances, reset to 1 only when the user confirms
 * leaving through the close button.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.PrizeWinningBean;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WinPrizeActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.btn_drawprize)
    Button btn_drawprize;

    @BindView(R.id.lv_userList)
    ListView lv_userList;

    PrizeAdapter adapter;

    /**
     * timer and timerTask are set together in startAutoScroll and cleared together in onPause; a
     * non-null timerTask means scrolling is running.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * True between onResume and onPause; handleResponse checks it so a reply that arrives while
     * paused does not start the timer.
     */
    private boolean resumed = false;
    /**
     * The next list index to scroll to. Because it is static, it outlives the activity, and a new
     * instance continues from the last value unless the close dialog reset it.
     */
    static int currentPosition = 1;
    static final String TAG = "WinPrizeActivity";

    /**
     * This same list object stays attached to the adapter; handleResponse refills it in place.
     */
    List<PrizeWinningBean.ResultBean> prizeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_prize);
        ButterKnife.bind(this);

        adapter = new PrizeAdapter(prizeList, this, R.layout.prize_winning_item);
        lv_userList.setAdapter(adapter);
        loadPrizeList();
    }

    void setupWindow(){
        Window mwindow = this.getWindow();
        WindowManager.LayoutParams lp = mwindow.getAttributes();
        // Assigning flags replaces all existing window flags with FLAG_KEEP_SCREEN_ON alone.
        lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.alpha = 0.9f;
        mwindow.setAttributes(lp);
    }

    void findViews(){
        lv_userList = (ListView) findViewById(R.id.lv_userList);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list loads asynchronously and is usually empty on the first start, so scrolling then
        // begins in handleResponse. After a stop it restarts from here, after a pause from onResume.
        if (prizeList.size() >= 2)
            startAutoScroll();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        // Cleared first so that a reply handled while paused does not restart scrolling.
        resumed = false;
        if (timer != null) {
            // Both the timer and the task are cancelled and set to null, so the next
            // startAutoScroll creates new ones; a cancelled Timer cannot be scheduled again.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Restarts the scrolling that onPause stopped; the timerTask check in startAutoScroll
        // keeps this call and the one in onStart from creating two timers.
        if (prizeList.size() >= 2)
            startAutoScroll();
    }

    @OnClick(R.id.iv_close)
    void onClickClose(){

        // A confirmation dialog; only the positive button leaves the screen.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setMessage("您是否要放弃抽奖的资格?");
        builder.setTitle("提 示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WinPrizeActivity.this.finish();
                        // Reset so the next opening of this screen scrolls from item 1 again.
                        currentPosition = 1;
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    @OnClick(R.id.btn_drawprize)
    void onClickDrawPrize(){

        // The url comes from the intent that opened this activity and is passed on unchanged under
        // the same key.
        String url = getIntent().getStringExtra("url");

        Bundle bundle = new Bundle();
        Intent aintent = new Intent(this, MyWebViewActivity.class);
        bundle.putString("url", url);
        aintent.putExtras(bundle);
        startActivity(aintent);
        // Finished after starting the web view, so going back does not return here.
        this.finish();

    }

    /**
     * 用定时器不断滚动：每2秒滚动1个item
     */
    private void startAutoScroll() {
        // Allows only one timer at a time; calls made while a task is active do nothing.
        if(timerTask==null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the scroll is posted to the
                    // UI thread where the ListView may be touched; the post-increment scrolls to
                    // the current value and then advances it by one.
                    WinPrizeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            /**
                             * smoothScrollToPositionFromTop( int position,int y, int duration)
                             * 复杂的滚动，自定义距离 和时间
                             * 参数 (int position：要移动到的位置,int y：定位在此视图的顶部 的y的坐标, int duration：滚动时间(单位毫秒))
                             * */
                            lv_userList.smoothScrollToPositionFromTop(currentPosition++,0, 500);
                        }
                    });
                }
            };
            // No initial delay and a 2000 ms period: with the counter at 1, ticks at 0, 2000 and
            // 4000 ms scroll to positions 1, 2 and 3, each scroll lasting 500 ms.
            timer.schedule(timerTask, 0, 2000);
        }
    }

    void loadPrizeList() {

        Map<String, String> params = new HashMap<>();
        // The request asks for pid 1, and RequestParamUtil adds a signature to the parameter map
        // before it is sent.
        params.put("pid", "1");
        Map<String, String> filedMap = RequestParamUtil.buildParamsHasSign(params);
        // The call runs on an IO thread and its result is delivered on the main thread, so onNext
        // can update the adapter directly.
        ServiceBuilder.getOrderServices().getPrizeWinning(filedMap)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String response) {

                        // Only onNext is overridden here; every other callback behaves as
                        // ObserverHandleError defines it.
                        handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, response);
        // The reply is first checked through ResponseBean and parsed into PrizeWinningBean only
        // when that check passes; otherwise the list keeps its earlier content.
        if (responseBean.isResponseOk()) {

            PrizeWinningBean prizeWinningBean = JSonHelper.buildGson().fromJson(response, PrizeWinningBean.class);
            // clear followed by addAll refills the list in place instead of replacing it.
            prizeList.clear();
            prizeList.addAll(prizeWinningBean.getResult());
            adapter.notifyDataSetChanged();

            // Scrolling needs at least two entries, so with one or none the timer is not started.
            if (resumed && prizeList.size() >= 2)
                startAutoScroll();
        }

    }
}
