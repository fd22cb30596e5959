/*
 * Bundles a context, a list of ImageViews, a ViewPager, a Handler and a Runnable that are given to
 * its public constructor. getInstance separately returns one shared instance built by the private
 * constructor, which leaves those fields unset.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager {

	private static MyViewPager single = null;

	private Context mContext;


	private List<String> list_num;

	ArrayList<ImageView> list_ad = new ArrayList<ImageView>();



	private ViewPager pager;

	private Handler mHandler;

	private Runnable r;

	private boolean flag = true;


	private MyViewPager() {

	}

	public MyViewPager(Context mContext, 
			ArrayList<ImageView> list_ad,
			ViewPager pager,Handler mHandler,Runnable r) {
		super();
		this.mContext = mContext;
		this.pager = pager;
		this.list_ad = list_ad;
		this.r = r;
		this.mHandler = mHandler;
	}

	/**
	 * The first call creates the shared object and later calls return it; it is separate from
	 * objects made with the public constructor.
	 */
	public static MyViewPager getInstance() {
		if (single == null) {
			single = new MyViewPager();
		}
		return single;
	}
}
