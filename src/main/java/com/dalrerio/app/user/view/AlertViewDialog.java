/*
 * Shows a modal prompt with an optional title, a message and two text buttons, using the
 * UIAlertViewStyle theme. The constructor only stores the texts, and the view is built when the
 * dialog is created, in initViews, which also sizes the window to 80% of the screen width. Both
 * buttons share one click handler that routes by view id to the OnAlertClickListener given through
 * setListener, which must be set before either button is tapped.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 自定义提示对话框
 */
public class AlertViewDialog extends Dialog {


    /**
     * Callback for both buttons; onClick reads it on every tap without a null check.
     */
    private OnAlertClickListener listener;
    private String leftText;//左侧的文本
    private String rightText;//右侧的文本
    private String title;//提示的标题
    private String message;//提示语
    private Context context;

    /**
     * The texts are only kept here; nothing is inflated until onCreate runs.
     */
    public AlertViewDialog(Context context, String title, String message, String left, String right) {
        super(context, R.style.UIAlertViewStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.leftText = left;
        this.rightText = right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        //整个alert布局
        View content = LayoutInflater.from(context).inflate(R.layout.ui_alert_view, null);
        setContentView(content);
        //提示内容
        TextView tvMessage = (TextView) content.findViewById(R.id.tvMessage);
        //左右按钮
        TextView tvBtnLeft = (TextView) content.findViewById(R.id.tvBtnLeft);
        TextView tvBtnRight = (TextView) content.findViewById(R.id.tvBtnRight);
        //title
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);

        // Only an exactly empty title hides the title view; any other value, including one made of
        // spaces, is shown.
        if("".equals(title)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(title);
        }
        //设置内容
        tvMessage.setText(message);
        tvBtnLeft.setText(leftText);
        tvBtnRight.setText(rightText);
        //绑定事件监听器
        tvBtnLeft.setOnClickListener(new ButtonClickListener());
        tvBtnRight.setOnClickListener(new ButtonClickListener());

        //设置对话框宽度为屏幕宽度的80%
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is derived from the display, e.g. a 1080 px wide screen gives (int)(1080 ×
        // 0.8) = 864 px; the height keeps the value the window already had.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

    }

    //点击按钮的对应处理
    private class ButtonClickListener implements View.OnClickListener{

            @Override
                    public void onClick (View v){
                // Dispatching on the id lets one listener class serve both buttons; any other id
                // does nothing.
                switch (v.getId()) {
                    case R.id.tvBtnLeft:
                        listener.onLeftClick();
                        break;
                    case R.id.tvBtnRight:
                        listener.onRightClick();
                        break;
                    default:
                        break;
                }

            }


        }


    /**
     * Replaces any earlier listener; call this before the user can tap a button.
     */
    public void setListener(OnAlertClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlertClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
