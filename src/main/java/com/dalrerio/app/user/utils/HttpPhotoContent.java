/*
 * Background task that posts form fields with one or several files to a URL and returns the
 * response text with backslashes removed. The constructor chosen sets the mode: a single File
 * keeps type "1", a File list sets type "2", and the map-only constructor leaves both file fields
 * null, so the task returns an empty string. doInBackground picks the HTTPS or HTTP helper from
 * the URL's scheme, and the execute arguments are ignored.
 */
package com.dalrerio.app.user.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HttpPhotoContent extends AsyncTask<String, Void, String>{
	
	HashMap<String, String> _dataMap = null;
	String _url = "";
	List <File> _files = null;
	File _file = null;
	String type = "1";//1--单图片，2--多图片   默认单图片
	/**
	 * Set once when the task object is built; nothing here updates it.
	 */
	public long service_time = System.currentTimeMillis();
	
	String url_name;
	

	public HttpPhotoContent (File file,HashMap<String, String> dataMap, String url,String url_nam){
		this._dataMap = dataMap;
		this._url = url;
		this._file = file;
		this.url_name = url_nam;
	}
	
	public HttpPhotoContent(HashMap<String, String> dataMap, String url){
		this._dataMap = dataMap;
		this._url = url;
	}

	public HttpPhotoContent(List<File>files,HashMap<String, String> dataMap, String url,String url_nam){
		this.type="2";
		Log.e("okc","okc===okc");
		this._dataMap = dataMap;
		this._url = url;
		this._files = files;
		this.url_name = url_nam;
	}
	
	@Override
	protected String doInBackground(String... arg0) {
		String result = "";
		
		//对连接进行拆分  看是否由https  还是 http
		String url = _url;
		String temp = url;
		// Splitting on "://" gives two parts for a normal URL, the first being the scheme; a
		// string with no separator, or with it twice, fails the length check and in single mode
		// takes the HTTP path.
		String [] arr = temp.split("://");
		if(type.equals("1")){
			if(arr.length==2 && arr[0].trim().toLowerCase().equals("https")){
				if(_file != null)
				result = HttpsUtil.submitPostData(url, _dataMap, _file,url_name);
			}else{
				if(_file != null)
				result = HttpUtil.submitPostData(url, _dataMap,_file,url_name);
			}
		}else {
			// Multi-file upload is sent only when the scheme is "http"; any other scheme leaves
			// result as "", since only HttpUtil is called here.
			if(arr.length==2 && arr[0].trim().toLowerCase().equals("http")){
				if(_files != null)
				result = HttpUtil.submitPostDataFiles(url, _dataMap,_files,url_name);
			}
		}

		// Backslashes are stripped from whatever came back, and an empty result stays empty.
		result = result.replace("\\", "");
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
	
	/**
	 * 获取当前进程的名称<br/>
	 * 一般是package名称，也可以自定义
	 */
	String getCurProcessName(Context context)
	{
		// Scans the running processes for this process's pid and returns its name, or null if none
		// matches.
		int pid = android.os.Process.myPid();
		
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses())
		{
			
			if (appProcess.pid == pid)
			{
				return appProcess.processName;
			}
		}
		return null;
	}

}
