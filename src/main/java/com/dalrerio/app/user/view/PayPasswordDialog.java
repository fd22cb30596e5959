/*
 * Shows a bottom popup with an on-screen digit pad that fills a six-character password grid, and
 * acts on the confirm key according to type. With type 200 a full entry is wrapped into a JSON
 * object. With any other type the first entry is held as firstPassword and the pad is cleared for
 * a second entry; a matching second entry closes the popup and hands the old and new passwords to
 * the PasswordListener one second later. inputBuffer holds the typed digits, and every key handler
 * edits it and then pushes its text into passwordView.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordDialog {


	/**
	 * Holds at most six characters, because the digit handler stops appending once the length
	 * reaches 6.
	 */
	public StringBuffer inputBuffer;//用于保存输入的结果
    public LinearLayout backLayout;//返回键
    private LinearLayout deleteLayout;//退格键
    public GridPasswordView passwordView;//输入框展示
    public View contentView;//弹窗内容显示的view
    public PopupWindow popupWindow;//弹窗本身
    public TextView digit0;
    public TextView digit1;
    public TextView digit2;
    public TextView digit3;
    public TextView digit4;
    public TextView digit5;
    public TextView digit6;
    public TextView digit7;
    public TextView digit8;
    public TextView digit9;
    private TextView confirmButton;
    private int state = 1;
    public TextView titleView;//标题显示
    private PasswordListener listener;//密码确认后的回传接口
    /**
     * Set on the first confirm of a non-200 flow and compared with the second entry; it is reset
     * to null on a mismatch and in show3.
     */
    public String firstPassword;
    /**
     * Passed unchanged to the listener; nothing in this class assigns it, so a caller sets it
     * directly before the flow completes.
     */
    public String oldPassword;
    private Context context;
    /**
     * True while waiting for the first of the two entries; it becomes false after the first
     * confirm and true again on a mismatch.
     */
    boolean firstEntry = true;//第一次输入支付密码的标志
    boolean isSubmitting = false;//是否正在提交的标志
    boolean isLocked = false;//是否锁定的标志
    private String title;//标题文字
    int type;//标志位 100 表示设置支付密码，200表示核对支付密码

    /**
     * 显示密码输入框
     * @param context 上下文
     * @param title 标题内容
     * @param type type =100,设置密码 type=200,核对密码
     */
    public void show3(Context context,String title,int type) {
        // Title and type are stored before showPopup because initViews reads title when it fills
        // the header; the two-entry state is reset after the popup is up, so each call starts a
        // fresh flow.
        this.title = title;//标题
        this.type = type;// 类型
        showPopup(context);
        firstEntry = true;
        firstPassword = null;
    }
    
    public void showPopup(Context context) {
        this.context = context;
        // A new buffer for every showing, so digits from an earlier popup never carry over.
        inputBuffer = new StringBuffer();
        contentView = LayoutInflater.from(context).inflate(R.layout.pw_pay_psw, null);//获取弹出界面效果
        initViews();//初始化界面，添加事件
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//初始化弹窗
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setOutsideTouchable(true);//允许点击弹窗外部消失
        // ARGB 0x55000000 is black at about one third opacity (0x55 is 85 of 255).
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);//显示在底部
    }

    /**
     * 初始化页面的各种事件
     */
    public void initViews() {
        backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);//返回按钮
        backLayout.setOnClickListener(clickListener);
        TextView retrievePassword = (TextView) contentView.findViewById(R.id.tv_forget_pwd);//忘记密码，隐藏
        // The forgot-password link is always hidden in this dialog.
        retrievePassword.setVisibility(View.GONE);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);//确定按钮
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(clickListener);
        passwordView = (GridPasswordView) contentView.findViewById(R.id.gv);//输入框
        // Disabled; the grid's text comes from the key handlers through setPassword.
        passwordView.setEnabled(false);
        passwordView.setOnClickListener(clickListener);
        digit0 = (TextView) contentView.findViewById(R.id.tv0);//0按钮
        digit1 = (TextView) contentView.findViewById(R.id.tv1);//1按钮
        digit2 = (TextView) contentView.findViewById(R.id.tv2);//2按钮
        digit3 = (TextView) contentView.findViewById(R.id.tv3);//3按钮
        digit4 = (TextView) contentView.findViewById(R.id.tv4);//4按钮
        digit5 = (TextView) contentView.findViewById(R.id.tv5);//5按钮
        digit6 = (TextView) contentView.findViewById(R.id.tv6);//6按钮
        digit7 = (TextView) contentView.findViewById(R.id.tv7);//7按钮
        digit8 = (TextView) contentView.findViewById(R.id.tv8);//8按钮
        digit9 = (TextView) contentView.findViewById(R.id.tv9);//9按钮
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_delete);//退格按钮
        titleView = (TextView) contentView.findViewById(R.id.title_name);//标题
        // Uses the title stored by show3; a direct call to showPopup shows whatever title was
        // stored last.
        titleView.setText(title);
        digit0.setOnClickListener(clickListener);//添加点击事件
        digit1.setOnClickListener(clickListener);
        digit2.setOnClickListener(clickListener);
        digit3.setOnClickListener(clickListener);
        digit4.setOnClickListener(clickListener);
        digit5.setOnClickListener(clickListener);
        digit6.setOnClickListener(clickListener);
        digit7.setOnClickListener(clickListener);
        digit8.setOnClickListener(clickListener);
        digit9.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
    }
    
    //各按钮的点击事件
    public View.OnClickListener clickListener = new View.OnClickListener() {

        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv0:
                case R.id.tv1:
                case R.id.tv2:
                case R.id.tv3:
                case R.id.tv4:
                case R.id.tv5:
                case R.id.tv6:
                case R.id.tv7:
                case R.id.tv8:
                case R.id.tv9:
                    // Each digit key appends its own label text, so a key's label is the digit it
                    // enters.
                    TextView t = (TextView) v;
                    // Taps after the sixth digit are ignored and do not replace earlier digits.
                    if (inputBuffer.toString().length() < 6) {
                        inputBuffer.append(t.getText().toString());
                        passwordView.setPassword(inputBuffer.toString());
                    }
                    break;
                case R.id.ll_delete:
                    // Backspace on an empty buffer removes nothing but still refreshes the grid.
                    if (inputBuffer.length() > 0) {
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    }
                    passwordView.setPassword(inputBuffer.toString());
                    break;
                case R.id.ll_back:
                	popupWindow.dismiss();
                	break;
                case R.id.tv_confirm:
                	// With fewer than six digits only a toast is shown, and the entry is kept so
                	// the user can finish typing.
                	if(passwordView.getPassWord().length()<6){
                		Toast.makeText(context, "密码没填写完整", Toast.LENGTH_SHORT).show();
                	}
                	if(passwordView.getPassWord().length()==6){
                		// Type 200 checks an existing password: the six digits go to
                		// buildPasswordJson and the popup stays open.
                		if(type==200){
                			buildPasswordJson(inputBuffer.toString());
                		}else{
                			if (firstEntry){//首次输入
                    			firstPassword = inputBuffer.toString();
                    			// Clears all six digits so the same buffer takes the confirmation
                    			// entry.
                    			inputBuffer.delete(0, 6);//清空原来密码输入框数据
                    			passwordView.setPassword("");//显示为空
                    			titleView.setText("再次确认支付密码");
                    			firstEntry = false;
                    			confirmButton.setText("完成");
                                
                    		}else{//再次确认输入
                    			if(passwordView.getPassWord().equals(firstPassword)){// 两次输入的内容一致
                    				// The Handler posts to the current thread's looper, so the
                    				// listener runs 1000 ms after the popup closes; listener must
                    				// have been set with setListener by then.
                    				new Handler().postDelayed(new Runnable(){
                    				    public void run() {
                    				    	// For example, type 100 with oldPassword never set
                    				    	// delivers 100, null and the confirmed digits, such as
                    				    	// "123456".
                    				    	listener.onPasswordChanged(type, oldPassword, firstPassword);
                    				    }
                    				}, 1000);
                    				popupWindow.dismiss();
                    			}else{//两次输入不一致
                    				Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    				// On a mismatch the whole flow restarts: the stored password,
                    				// the buffer and the first-entry flag are all reset.
                    				firstPassword = null;
                    				inputBuffer.delete(0, 6);
                        			passwordView.setPassword("");
                        			firstEntry = true;
                        			// Type 100 gets its original title back, while any other type
                        			// shows the fixed new-password prompt.
                        			if(type==100){
                            			titleView.setText(title);
                            			confirmButton.setText("下一步");

                            		}else{
                            			titleView.setText("请输入新的支付密码");
                            		}
                    				confirmButton.setText("下一步");
                    			}
                    		}
                		}
                	}
                	break;
                default:
                    break;
            }
        }
    };

    /**
     * 组装密码json
     */
    public void buildPasswordJson(String password) {
        // Puts the password under the "password" key; a JSONException is only printed.
        JSONObject json = new JSONObject();
        try {
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对象转字符串，null 返回空串
     */
    private String toSafeString(Object object) {
        // Concatenating with "" yields the object's toString text.
        return object != null ? object + "" : "";
    }

    /**
     * Must be called before a non-200 flow completes, since the delayed callback calls listener
     * without a null check.
     */
    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }


    /**
     * 密码确认回调接口
     */
    public interface PasswordListener{
    	/**
    	 * 两次输入的密码一致时回调
    	 * @param type 类型
    	 * @param oldPassword 旧密码
    	 * @param newPassword 新密码
    	 */
        		void onPasswordChanged(int type,String oldPassword,String newPassword);
        		
        
    }
}
