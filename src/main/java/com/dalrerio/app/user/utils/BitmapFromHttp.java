/*
 * Downloads an image from a URL on a background thread and reports the result through a
 * BitmapFromHttpListener. goStart stores the decoded Bitmap in _bitmap, then posts a message code
 * to _handler. The handler maps code 1 to onOk(_bitmap) and anything else to onError, on the
 * Looper of the thread that built the object.
 */
package com.dalrerio.app.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 从网络下载图片
 *
 */
public class BitmapFromHttp {
	//图片资源地址
	String _url = "";
	//接收到的bitmap
	Bitmap _bitmap = null;
	//设置listener
	BitmapFromHttpListener _bitmapFromHttpListener;

	public BitmapFromHttp(String _url, BitmapFromHttpListener _l) {
		_bitmapFromHttpListener = _l;
		this._url = _url;
	}
	/**
	 * 接收下载线程的消息，回调listener
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_bitmapFromHttpListener!= null){
				// Code 1 can still carry a null bitmap, because decodeStream returns null for data
				// it cannot decode.
				switch (msg.what) {
					case  1:
						_bitmapFromHttpListener.onOk(_bitmap);
						break;
					default:
						_bitmapFromHttpListener.onError("connect error");
						break;
				}
			}
		}
	};

	/**
	 * 新建线程，将图片从http中拉下来，使用handler传递消息
	 */
	public void goStart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message _msg = new Message();
				URL _newUrl =null;
				try {
					_newUrl = new URL(_url);
				} catch (MalformedURLException e) {
					// _newUrl stays null, so openConnection below throws and the catch also sets
					// -1.
					_msg.what = -1;
					e.printStackTrace();
				}
				try {
					HttpURLConnection _conn = (HttpURLConnection) _newUrl.openConnection();
					_conn.setConnectTimeout(6000);
					_conn.setDoInput(true);
					_conn.setUseCaches(false);
					_conn.connect();
					InputStream _in = _conn.getInputStream();
					// Result goes into a shared field rather than the message; the handler reads
					// it after the message arrives.
					_bitmap = BitmapFactory.decodeStream(_in);
					_in.close();
					_msg.what = 1;
				} catch (Exception e) {
					_msg.what = -1;
					e.printStackTrace();
				}

				// Only the code is sent; a null listener makes the message a no-op.
				_handler.sendEmptyMessage(_msg.what);
			}
		}).start();
	}

}
