/*
 * Caches the service and ad lists from the server so they can be rebuilt on a later launch. Each
 * list is flattened into the "ServiceInfoCache" preferences file as a count key plus one key per
 * field per index. Each item's image is downloaded through ImageLoader, put in the shared LruCache
 * under its URL, and written as a PNG under IMG_CACHE_DIR. The get methods rebuild bean lists from
 * those keys, with image fields holding local file paths. Saves run on background threads, so a
 * get right after a save can see old or partial data.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.ServiceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ServiceInfoCacheUtil {
	public final static String sp_name = "ServiceInfoCache";

	Context context;
	public static final String URI_HEAD = "file://";

	/**
	 * Supplied and shared by the caller; each downloaded bitmap is added under its full remote
	 * URL.
	 */
	LruCache<String, Bitmap> memoryCache;

	public String IMG_CACHE_DIR;

	public ServiceInfoCacheUtil(Context context,
			LruCache<String, Bitmap> memoryCache) {
		this.context = context;
		this.memoryCache = memoryCache;
		// For example "data/data/<package>/imgcache/". File names are appended directly, so the
		// trailing slash is required.
		this.IMG_CACHE_DIR = "data/data/" + context.getPackageName()
				+ "/imgcache/";
	}

	/**
	 * 记录服务器请求回来的服务列表
	 * 
	 * @param serviceInfos
	 */
	public void saveServiceInfo(
			final ArrayList<ServiceBean.ResultBean> serviceInfos) {
		// A new thread keeps the many commit calls and image requests off the caller's thread. The
		// list is read from that thread while the caller keeps its reference.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sum = serviceInfos.size();
				// The count is written before the entries, so a read during the loop can see fewer
				// entries than sum. Saving 3 services after 5 leaves id_3 and id_4 behind, but
				// readers stop at 3.
				SPUtils_Guide.putKey(context, sp_name, "sum", sum + "");
				Log.e("Cache", "service sum: " + sum);
				ServiceBean.ResultBean tmp;
				for (int i = 0; i < sum; i++) {
					tmp = serviceInfos.get(i);
					SPUtils_Guide.putKey(context, sp_name, "id_" + i,
							tmp.getId());
					SPUtils_Guide.putKey(context, sp_name, "title_" + i,
							tmp.getName());
					// The local file is named after the service name, so two services with the
					// same name share one image file.
					SPUtils_Guide.putKey(context, sp_name, "img_" + i,
							IMG_CACHE_DIR + tmp.getName());
					// The server's image field is a path relative to a fixed base URL. The bitmap
					// is written to the local path stored just above.
					saveImageToDisk("http://www.app.example/" + tmp.getImage(),
							IMG_CACHE_DIR + tmp.getName());
				}
			}
		}).start();

	}

	/**
	 * 读取已经保存到本地的服务列表
	 * 
	 * @param ServiceForMe
	 */
	public void getServiceInfo(ArrayList<ServiceBean.ResultBean> ServiceForMe) {
		if (ServiceForMe != null)
			ServiceForMe.clear();
		int sum;
		// With nothing saved the count cannot be parsed, Integer.valueOf throws, and the list is
		// left empty.
		try {
			sum = Integer.valueOf(SPUtils_Guide.getKey(context,
					sp_name, "sum"));
		} catch (Exception e) {
			return;
		}
		ServiceBean.ResultBean tmp;
		for (int i = 0; i < sum; i++) {
			tmp = new ServiceBean.ResultBean();
			tmp.setId(SPUtils_Guide.getKey(context, sp_name, "id_" + i));
			tmp.setName(SPUtils_Guide.getKey(context, sp_name, "title_" + i));
			// Yields the local file path stored by saveServiceInfo, not the server image path.
			tmp.setImage(SPUtils_Guide.getKey(context, sp_name, "img_" + i));
			ServiceForMe.add(tmp);
		}
	}

	public void saveLocatedCity(String city) {
		SPUtils_Guide.putKey(context, sp_name, "city", city);
	}

	public String getLocatedCity() {
		String city = SPUtils_Guide.getKey(context, sp_name, "city");
		// With no saved city, a fixed default city name is returned.
		if (city.equals("")) {
			city = "钦州市";
		}
		return city;

	}


	/**
	 * 记录服务器请求回来的广告分类列表
	 * 
	 * @param datas
	 */
	public void saveADInfo(final ArrayList<AdBean.ResultBean> datas) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sum = datas.size();
				// Ads use their own count key "link_sum" and key prefixes, so they share the
				// preferences file with the service list without clashing.
				SPUtils_Guide.putKey(context, sp_name, "link_sum", sum + "");
				AdBean.ResultBean tmp;
				for (int i = 0; i < sum; i++) {
					tmp = datas.get(i);
					SPUtils_Guide.putKey(context, sp_name, "adid_" + i,
							tmp.getAd_id());
					SPUtils_Guide.putKey(context, sp_name, "link_" + i,
							tmp.getAd_link());
					// For example, ad id 12 gives IMG_CACHE_DIR + "ad_12", which is both the
					// stored path and the file written below.
					SPUtils_Guide.putKey(context, sp_name, "code_" + i,
							IMG_CACHE_DIR + "ad_" + tmp.getAd_id());
					saveImageToDisk("http://www.app.example/" + tmp.getAd_code(),
							IMG_CACHE_DIR + "ad_" + tmp.getAd_id());
				}
			}
		}).start();

	}

	/**
	 * 读取已经保存到本地的轮播图
	 * 
	 * @param datas
	 */
	public void getADInfo(ArrayList<AdBean.ResultBean> datas) {
		if (datas != null)
			datas.clear();
		int sum;
		try {
			sum = Integer.valueOf(SPUtils_Guide.getKey(context,
					sp_name, "link_sum"));
		} catch (Exception e) {
			return;
		}
		AdBean.ResultBean tmp;
		for (int i = 0; i < sum; i++) {
			tmp = new AdBean.ResultBean();
			tmp.setAd_id(SPUtils_Guide.getKey(context, sp_name, "adid_" + i));
			tmp.setAd_link(SPUtils_Guide
					.getKey(context, sp_name, "link_" + i));
			tmp.setAd_code(SPUtils_Guide.getKey(context, sp_name, "code_" + i));
			datas.add(tmp);
		}
	}
	
	/**
	 * 保存图片到缓存，以供下次启动时直接读取本地图片
	 * 
	 * @param imgUrl
	 * @param imgName
	 */
	private void saveImageToDisk(final String imgUrl, final String imgName) {
		// Only onLoadingComplete does anything. On failure or cancel nothing is cached or written,
		// while the preference already names the file path.
		ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String uri, View view) {
			}

			@Override
			public void onLoadingFailed(String uri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String uri, View view,
					Bitmap loadedImage) {
				// Keyed by the remote URL while the file goes to imgName, so memory lookups use
				// the URL and disk lookups use the local path.
				memoryCache.put(imgUrl, loadedImage);
				FileOutputStream os;
				// mkdirs creates the whole directory chain on first use; later images reuse it.
				File fileDir = new File(IMG_CACHE_DIR);
				if (!fileDir.exists())// 如果目录不存在
				{
					fileDir.mkdirs();// 创建目录
				}
				try {
					os = new FileOutputStream(imgName);
					try {
						// PNG is lossless, so the quality argument 100 is ignored.
						loadedImage.compress(Bitmap.CompressFormat.PNG, 100, os);
						os.flush();
					} finally {
						// The stream closes even if compress or flush throws; an IOException from
						// opening or writing is only printed.
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onLoadingCancelled(String uri, View view) {
			}
		});
	}

	public void saveServiceImage() {
	}
}
