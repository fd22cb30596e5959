/*
 * Dialog that shows a content text with commit and cancel TextViews from the nomal_dalialog_item
 * layout. The setters for the listener, commit visibility and button texts only store values in
 * fields. onCreate applies those fields, so the setters must be called before the dialog is first
 * shown. Both buttons share one inner listener, which runs the matching callback when a listener
 * is set and then dismisses the dialog.
 */
package com.dalrerio.app.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.app.user.R;

public class Nomal_dialog extends Dialog {

	private Context _activity;
	private Nomal_dialogBtnLinstener _dialogBtnLinstener = null;
	private boolean _ifCommitBtnVISIBLE = true;// 设置commit按钮是否显示，设置为false的时候既不显示
	private String _content;
	private TextView tv_commit;
	private TextView tv_cancle;
	private TextView tv_content;

	public Nomal_dialog(Context activity, String content) {
		super(activity, R.style.pay_dlg_style);
		_activity = activity;
		_content = content;
	}

	public void setDialogBtnLinstener(Nomal_dialogBtnLinstener dialogBtnLinstener) {
		_dialogBtnLinstener = dialogBtnLinstener;
	}

	public void setCommitBtnVISIBLE(boolean ifCommitBtnVISIBLE) {
		_ifCommitBtnVISIBLE = ifCommitBtnVISIBLE;
	}

	/**
	 * These defaults stay in place unless setCommitBtnText or setCannelBtnText is called before
	 * onCreate runs.
	 */
	private String _setCommitBtnText = "确定";
	private String _setCannelBtnText = "知道了";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nomal_dalialog_item);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_content = (TextView) findViewById(R.id.tv_content);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		tv_commit.setOnClickListener(myOnclickListener);
		tv_cancle.setOnClickListener(myOnclickListener);
		tv_content.setText(_content);
		if (_ifCommitBtnVISIBLE) {
			tv_commit.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the commit button from the layout, so it can't be clicked and
			// onCommitBtn can't fire.
			tv_commit.setVisibility(View.GONE);
		}
		tv_commit.setText(_setCommitBtnText);
		tv_cancle.setText(_setCannelBtnText);
	}

	public void setCommitBtnText(String val) {
		_setCommitBtnText = val;
	}

	public void setCannelBtnText(String val) {
		_setCannelBtnText = val;
	}

	public class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Dispatches by view id; clicks from any other view do nothing.
			switch (arg0.getId()) {
			case R.id.tv_commit:
				if (_dialogBtnLinstener != null) {
					_dialogBtnLinstener.onCommitBtn();
				}
				// Dismisses after the callback, and also when no listener was set.
				dismiss();
				break;
			case R.id.tv_cancle:
				if (_dialogBtnLinstener != null) {
					_dialogBtnLinstener.onCannelBtn();
				}
				dismiss();
				break;
			default:
				break;
			}
		}
	}
}
