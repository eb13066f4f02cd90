/*
 * Sends debug messages either to standard output or to the Android log at a chosen level, always
 * under one fixed tag. When the flag is off, every call does nothing.
 */
package com.zalrovan.acourse.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "LogUtil";
	/**
	 * Every method checks this flag, and nothing in this class ever changes it.
	 */
	private static boolean showLogEnabled = true;

	public static void out(String msg) {
		if (showLogEnabled) {
			System.out.println(msg);
		}
	}

	public static void d(String msg) {
		if (showLogEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (showLogEnabled) {
			Log.i(TAG, msg);
		}
	}

	public static void v(String msg) {
		if (showLogEnabled) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (showLogEnabled) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (showLogEnabled) {
			Log.e(TAG, msg);
		}
	}
}
