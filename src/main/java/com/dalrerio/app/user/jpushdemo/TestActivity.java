/*
 * Builds a scrolling screen in code from the launching intent's extras: title, time and content
 * text views stacked vertically with 16 dp of padding. The content prefers the alert extra and
 * falls back to the message extra. When a c_id extra is present, the matching row in
 * MyMessageCache is marked read before the views are made. Missing extras give empty texts, not
 * null.
 */
package com.dalrerio.app.user.jpushdemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.utils.MyMessageCache;

/**
 * 点击推送通知(或消息列表中的一条)后打开，显示消息的标题、内容和时间，并把这条消息标为已读
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels, e.g. 32 px at density 2; used for the outer padding and the gap above
        // the content.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        String title = "";
        String content = "";
        String time = "";
        Bundle bundle = getIntent().getExtras();
        // Without extras every text stays empty and nothing is marked read.
        if (bundle != null) {
            title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE, "");
            // 通知的内容在EXTRA_ALERT中，自定义消息的内容在EXTRA_MESSAGE中
            content = bundle.getString(JPushInterface.EXTRA_ALERT, "");
            // isEmpty also treats a blank alert as missing, so an alert of only whitespace falls
            // through to the message extra.
            if (JPushUtils.isEmpty(content)) {
                content = bundle.getString(JPushInterface.EXTRA_MESSAGE, "");
            }
            time = bundle.getString("time", "");
            // 打开即为已读：c_id 是这条消息在 MyMessageCache 中的 _id
            String c_id = bundle.getString("c_id");
            if (!JPushUtils.isEmpty(c_id)) {
                MyMessageCache cache = new MyMessageCache(this);
                cache.updateToReadMessage(c_id);
                // Closed right after the single update, so the cache is not held open for the
                // activity's life.
                cache.close();
            }
        }
        // Also sets the window title; it stays empty when there are no extras.
        setTitle(title);

        TextView titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(title);
        layout.addView(titleView);

        TextView timeView = new TextView(this);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setText(time);
        layout.addView(timeView);

        TextView contentView = new TextView(this);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(0, padding, 0, 0);
        contentView.setText(content);
        layout.addView(contentView);

        // A ScrollView takes a single child, so every view goes into the LinearLayout first; long
        // content then scrolls.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
