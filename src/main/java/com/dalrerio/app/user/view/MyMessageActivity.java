/*
 * Shows the locally stored messages as a list of row views and lets the user open or delete each
 * one. loadMessages reads every message map from MyMessageCache, inflates one row per map into
 * messageList, and fills it with the formatted time, the alert text and an unread marker. Tapping
 * a row sends the message's fields to TestActivity under the JPush extra keys and hides that row's
 * marker. The delete icon asks for confirmation, then removes the message from the cache and its
 * row from the list.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.jpushdemo.TestActivity;
import com.dalrerio.app.user.utils.MyMessageCache;
import com.dalrerio.app.user.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyMessageActivity extends BaseActivity {

    private CustomTopView topView;
    private int pageIndex = 1;
    private boolean pendingFlag;
    private ArrayList<HashMap<String, String>> messages;
    private AQuery aQuery;
    private LinearLayout messageList;

    /**
     * aQuery and messageList must be assigned before loadMessages runs, because the loader adds
     * its rows straight into messageList.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_information);
        setTopBackGround(R.color.colorBlue);
        initTopView();
        aQuery = new AQuery(this);
        messageList = (LinearLayout) aQuery.id(R.id.msg_list).getView();
        loadMessages();
    }

    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.top_title_message);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("消息中心", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenLeft();
                finish();
            }
        });
    }

    /**
     * Carries one message map into a click handler. Its own onClick does nothing, so row behaviour
     * comes from the anonymous subclass in loadMessages, which reads the map through getData.
     */
    class MessageClickListener implements View.OnClickListener {
        private Map data;

        public MessageClickListener(Map data) {
            this.data = data;
        }

        protected Map getData() {
            return data;
        }

        @Override
        public void onClick(View v) {
        }
    }


    private void loadMessages() {
        final MyMessageCache cache = new MyMessageCache(MyMessageActivity.this);
        messages = cache.selectMessage(null, null);
        Log.e("==_data===>>", messages + "");
        cache.close();
        // Clearing first means a repeated call rebuilds the list instead of adding a second copy
        // of every row.
        messageList.removeAllViews();
        for (final HashMap<String, String> msg : messages) {
            final View itemView = getLayoutInflater().inflate(R.layout.dd_act_send_item, null);

            TextView datetime = (TextView) itemView.findViewById(R.id.datetime);
            final ImageView delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            TextView message_content = (TextView) itemView.findViewById(R.id.content);
            // id and time are final so the row and delete listeners below can capture them for
            // this message.
            final String id = msg.get("_id");
            String title = msg.get("title");
            String alert = msg.get("alert_msg");
            String message = msg.get("message");
            String extra = msg.get("extra");
            final String time = msg.get("time");

            // Only a status of "0", after trimming, keeps the unread marker visible. Any other
            // value hides it with INVISIBLE, which keeps its space.
            if (!msg.get("status").trim().equals("0")) {
                ImageView tip = (ImageView) itemView.findViewById(R.id.img_tip);
                tip.setVisibility(View.INVISIBLE);
            }
            datetime.setText(Util.TimeStamp2Date(time, "yyyy-MM-dd HH:mm:ss"));
            message_content.setText(alert);
            // getData returns msg, the map this row was built from, so each row's listener reads
            // its own message fields.
            itemView.setOnClickListener(new MessageClickListener(msg) {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, getData().get("title").toString());
                    bundle.putString(JPushInterface.EXTRA_ALERT, getData().get("alert_msg").toString());
                    bundle.putString(JPushInterface.EXTRA_EXTRA, getData().get("extra").toString());
                    bundle.putString(JPushInterface.EXTRA_MESSAGE, getData().get("message").toString());
                    // This is the same timestamp as the list row, but formatted to minutes rather
                    // than seconds.
                    bundle.putString("time", Util.TimeStamp2Date(time, "yyyy-MM-dd HH:mm"));
                    bundle.putString("c_id", getData().get("_id").toString());

                    Intent intent = new Intent(MyMessageActivity.this, TestActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // v is the tapped row, so this finds only that row's marker. GONE also removes
                    // its space, unlike the INVISIBLE used when the list is built.
                    ImageView tip = (ImageView) v.findViewById(R.id.img_tip);
                    tip.setVisibility(View.GONE);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(MyMessageActivity.this);
                    builder.setMessage("是否要删除？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // id is this row's "_id" value. The messages list built above is left
                            // unchanged; only the cache entry and the view are removed.
                            cache.deleteMessage(id);
                            messageList.removeView(itemView);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            messageList.addView(itemView);
        }
    }
}
