/*
 * Checks, when constructed, whether the GPS location provider is on and shows a toast with the
 * status. If GPS is off, it also opens the system location settings screen.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

public class GetPermissionUtils {
	Context conext;
	public GetPermissionUtils(Context conext) {
		this.conext = conext;
		isHaveLocationPermission();
	}
	
private void isHaveLocationPermission() {
		
		LocationManager locationManager = (LocationManager) conext.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启，如果没有则打开系统设置
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(conext, "GPS模块正常", Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(conext, "请开启GPS！", Toast.LENGTH_SHORT).show();
			// This opens the page where the user can switch location on; the result is not checked
			// afterwards.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			conext.startActivity(intent);  //打开系统位置设置页面
		}
	}
}
