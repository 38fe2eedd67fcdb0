package com.seltatia.gasconverter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class GasConverterApp extends Application {

	/**
	 * The versionName of the manifest, or "" when the package can't be found.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
