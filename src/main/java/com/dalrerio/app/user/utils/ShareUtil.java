/*
 * Wraps the social share SDK. share opens a panel offering the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE
 * targets for a web link with a title, a description and the app logo as thumbnail. It reports the
 * outcome through toasts and an optional callback. register passes an Activity result on to the
 * SDK's onActivityResult.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalrerio.app.user.R;

public class ShareUtil {
	public static void register(Context context, int requestCode,
			int resultCode, Intent data) {
		 UMShareAPI.get(context).onActivityResult(requestCode, resultCode,
		 data);
	}

	public static void share(final Activity context, String title,
			String description, String share_url, String pic_url,
			final CallBackFunction callback) {

		UMWeb web = new UMWeb(share_url);
		web.setTitle(title);
		web.setDescription(description);
		// The thumbnail is the bundled logo resource.
		web.setThumb(new UMImage(context, R.mipmap.logo));

		new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)// 显示的列表
				.withMedia(web).setCallback(new UMShareListener() {

					@Override
					public void onStart(SHARE_MEDIA share_media) {
						Log.d("分享", "-[start--platform=== " + share_media);
					}

					@Override
					public void onResult(SHARE_MEDIA platform) {
						Log.d("分享", "platform --success---" + platform);
						if (callback != null)
							callback.todo();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						// The SDK's error text and the platform name together choose a toast
						// saying which app is not installed; any other error is only logged.
						// String.valueOf turns a null message into "null" instead of throwing.
						if (t != null) {
							if (String.valueOf(t.getMessage()).contains("没有安装应用")
									&& (platform.toString().equals("WEIXIN") || platform
											.toString().equals("WEIXIN_CIRCLE"))) {
								Toast.makeText(context, "您还没有安装微信，请先安装微信客户端!",
										Toast.LENGTH_SHORT).show();
							}
							
							else if (String.valueOf(t.getMessage()).contains("没有安装应用")
									&& platform.toString().equals("QQ")) {
								Toast.makeText(context, "您还没有安装QQ，请先安装QQ!",
										Toast.LENGTH_SHORT).show();
							}
							
							else if (String.valueOf(t.getMessage()).contains("没有安装应用")
									&& platform.toString().equals("QZONE")) {
								Toast.makeText(context, "您还没有安装QQ空间，请先安装QQ空间!",
										Toast.LENGTH_SHORT).show();
							}
							Log.e("分享", "throw:" + t.getMessage());
						}

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						// Cancelling shows a toast and does not invoke callback.
						Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT)
								.show();
					}
				}).open();
	}
}
