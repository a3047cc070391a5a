/*
 * Static helpers that read display metrics, package info and the current Activity through
 * AppConfig's global context.
 */
package com.solderio.tk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.solderio.tk.app.AppConfig;

public class AppUtils {

	/**
	 * applyDimension multiplies by screen density and the int cast truncates. At density 1.5, 10dp
	 * gives 15px, and 1.7dp gives 2px (2.55 truncated).
	 */
	public static int dip2px(float dpValue) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, AppConfig.getInstance().getGlobalContext().getResources().getDisplayMetrics());
		return px;
	}

	/**
	 * For SP units applyDimension scales by the user's font scale as well as density, and the
	 * float is returned unrounded.
	 */
	public static float sp2px(int spValue) {
		DisplayMetrics mDisplayMetrics = AppConfig.getInstance().getGlobalContext().getResources().getDisplayMetrics();

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mDisplayMetrics);
	}

	/**
	 * Returns -1 when the package lookup throws, so callers can tell a failed lookup from a real
	 * version code.
	 */
	public static int getVersionCode(){
		int versionCode = -1 ;
		try{
			PackageManager manager = AppConfig.getInstance().getGlobalContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppConfig.getInstance().getGlobalContext().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch(Exception e){
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the lookup throws.
	 */
	public static String getVersionName(){
		String versionName = "" ;
		try{
			PackageManager manager = AppConfig.getInstance().getGlobalContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppConfig.getInstance().getGlobalContext().getPackageName(), 0);
			versionName = info.versionName;
		} catch(Exception e){
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		// Width in pixels of the default display, or -1 when AppConfig has no current Activity.
		Point point = new Point();
		int width = -1;
		if(null != AppConfig.getInstance().getCurrentActivity()){
			AppConfig.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getSize(point);
			width = point.x;
		}
		return width;
	}

}
