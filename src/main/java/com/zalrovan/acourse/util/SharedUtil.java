/*
 * Stores login details, cached server responses, the device location and a few settings through
 * SharedPreferences, with a save, a get and usually a clear method for each value. When nothing
 * has been saved, getters return a default: "" for strings, true for the two flags, 1 for the help
 * code, and an empty successful JSON reply for cached course data. A clear method empties the
 * whole file for its value, so the next get returns that default. Nothing is held in memory; every
 * call reopens the preferences by name.
 */
package com.zalrovan.acourse.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each value is kept in its own preferences file named after its key, opened with
 * MODE_PRIVATE. Every save first clears that whole file, then commits synchronously, and the
 * commit result is ignored.
 */
public class SharedUtil {

	/**
	 * LOCATION names the single file that holds both coordinates, while LATITUDE and LONGITUDE are
	 * keys inside it, not file names.
	 */
	public static final String LOCATION = "LOCATION";
	public static final String LATITUDE = "LATITUDE";
	public static final String LONGITUDE = "LONGITUDE";

	/**
	 * Each of these strings is both a preferences file name and the key inside that file.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String BUY_STORE = "BUY_STORE";
	/**
	 * The string value, not the constant's name, is what names the file on disk, so changing the
	 * string would orphan data saved under the old one.
	 */
	public static final String BOUGHT_COURSE = "BOURSE_COURSE";
	public static final String USER_HEAD_PICTURE = "USER_HEAD_PICTURE";
	public static final String MY_COURSE = "MY_COURSE";
	public static final String HELP = "HELP";

	public static final String VIDEOINWIFI = "VIDEOINWIFI";

	public static final String CHECK_OUT_INFO = "CHECK_OUT_INFO";
	public static final String USER_PASS = "USER_PASS";
	public static final String REMEMBERPSD = "REMEMBERPSD";
	public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	public static final String ACCESS_CROP = "ACCESS_CROP";
	public static final String USER_NAME = "USER_NAME";

	public static void saveUserId(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clearing drops any other keys left in this file. The put below still survives, because
		// the editor applies clear before puts when it commits.
		edit.clear();
		edit.putString(USER_ID, userId);
		// commit writes to disk on the calling thread and blocks until the write finishes.
		edit.commit();
	}

	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE);
		// An empty string means no id has been saved, or it was cleared.
		return sp.getString(USER_ID, "");
	}

	public static void clearUserId(Context context) {
		// Empties the whole file rather than removing one key. The result is the same, because the
		// file holds only this key.
		SharedPreferences sp = context.getSharedPreferences(USER_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * Follows the same clear-then-put pattern as saveUserId, in its own USER_PASS file.
	 */
	public static void saveUserPass(Context context, String userPass) {
		SharedPreferences sp = context.getSharedPreferences(USER_PASS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(USER_PASS, userPass);
		edit.commit();
	}

	public static void clearUserPass(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_PASS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	public static String getUserPass(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_PASS, Context.MODE_PRIVATE);
		return sp.getString(USER_PASS, "");
	}

	public static void saveUserName(Context context, String userName) {
		SharedPreferences sp = context.getSharedPreferences(USER_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(USER_NAME, userName);
		edit.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_NAME, Context.MODE_PRIVATE);
		return sp.getString(USER_NAME, "");
	}

	public static void clearUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * Replaces any earlier token. getToken returns "" after clearToken.
	 */
	public static void saveToken(Context context, String token) {
		SharedPreferences sp = context.getSharedPreferences(ACCESS_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(ACCESS_TOKEN, token);
		edit.commit();
	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ACCESS_TOKEN, Context.MODE_PRIVATE);
		return sp.getString(ACCESS_TOKEN, "");
	}

	public static void clearToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ACCESS_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	public static void saveUserHeadPicture(Context context, String pic) {
		SharedPreferences sp = context.getSharedPreferences(USER_HEAD_PICTURE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(USER_HEAD_PICTURE, pic);
		edit.commit();
	}

	public static String getUserHeadPicture(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_HEAD_PICTURE, Context.MODE_PRIVATE);
		return sp.getString(USER_HEAD_PICTURE, "");
	}

	public static void clearUserHeadPicture(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_HEAD_PICTURE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * This value has only save and get, so it can be replaced but not removed here.
	 */
	public static void saveCrop(Context context, String crop) {
		SharedPreferences sp = context.getSharedPreferences(ACCESS_CROP, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(ACCESS_CROP, crop);
		edit.commit();
	}

	public static String getCrop(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ACCESS_CROP, Context.MODE_PRIVATE);
		return sp.getString(ACCESS_CROP, "");
	}

	/**
	 * Both coordinates go out in one commit, so getLat and getLng always read a pair from the same
	 * save. They are kept as strings, unparsed.
	 */
	public static void saveLocation(Context context, String lat, String lon) {
		SharedPreferences sp = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(LATITUDE, lat);
		edit.putString(LONGITUDE, lon);
		edit.commit();
	}

	/**
	 * Returns "" if no location has been saved yet.
	 */
	public static String getLat(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
		return sp.getString(LATITUDE, "");
	}

	public static String getLng(Context context) {

		SharedPreferences sp = context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
		return sp.getString(LONGITUDE, "");
	}

	/**
	 * The HELP file holds two keys: the flag under HELP and an int under "code". clear drops both,
	 * and both are then rewritten together.
	 */
	public static void saveHelpStatus(Context context, boolean status, int code) {
		SharedPreferences sp = context.getSharedPreferences(HELP, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putBoolean(HELP, status);
		edit.putInt("code", code);
		edit.commit();

	}

	public static boolean getHelpStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HELP, Context.MODE_PRIVATE);
		// Defaults to true when nothing has been saved, for example on a fresh install.
		return sp.getBoolean(HELP, true);
	}

	public static int getHelpCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HELP, Context.MODE_PRIVATE);
		// Defaults to 1 when nothing has been saved. It comes from the same save as the flag but
		// has its own default.
		return sp.getInt("code", 1);
	}

	public static void savePlayVideoInWifi(Context context, boolean playVideoInWifi) {
		SharedPreferences sp = context.getSharedPreferences(VIDEOINWIFI, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putBoolean(VIDEOINWIFI, playVideoInWifi);
		edit.commit();
	}

	public static boolean isPlayVideoInWifi(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VIDEOINWIFI, Context.MODE_PRIVATE);
		// Defaults to true until a value is saved.
		return sp.getBoolean(VIDEOINWIFI, true);
	}

	public static void saveBuyStore(Context context, String stores) {
		SharedPreferences sp = context.getSharedPreferences(BUY_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(BUY_STORE, stores);
		edit.commit();
	}

	/**
	 * After this, getBuyStore returns the empty-success default, not "".
	 */
	public static void clearBuyStore(Context context) {
		SharedPreferences sp = context.getSharedPreferences(BUY_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	public static String getBuyStore(Context context) {
		SharedPreferences sp = context.getSharedPreferences(BUY_STORE, Context.MODE_PRIVATE);
		// The fallback is a JSON object with errtype 0, result true and an empty data array,
		// shaped like a successful reply. A parser can therefore treat "nothing cached" as an
		// empty list instead of handling "".
		return sp.getString(BUY_STORE,
				"{\"errtype\":0,\"result\":true,\"data\":[],\"errmsg\":\"获取数据成功\"}");
	}

	public static void saveMyCourse(Context context, String myCourse) {
		SharedPreferences sp = context.getSharedPreferences(MY_COURSE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(MY_COURSE, myCourse);
		edit.commit();
	}

	public static void clearMyCourse(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MY_COURSE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	public static String getMyCourse(Context context) {
		SharedPreferences sp = context.getSharedPreferences(MY_COURSE, Context.MODE_PRIVATE);
		// Uses the same empty-success default as getBuyStore, for the same reason.
		return sp.getString(MY_COURSE,
				"{\"errtype\":0,\"result\":true,\"data\":[],\"errmsg\":\"获取数据成功\"}");
	}

	/**
	 * The course id is both the file name and the key. getMyCourseDetail finds the entry only
	 * when given the same id. Each distinct value creates a separate preferences file.
	 */
	public static void saveMyCourseDetail(Context context, String courseId, String courseDetail) {
		// Example: saving with courseId "42" creates a file named "42" holding key "42". A
		// courseId equal to another file name used here, such as "USER_ID", would open that file,
		// and its clear would wipe the value stored there.
		SharedPreferences sp = context.getSharedPreferences(courseId, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.putString(courseId, courseDetail);
		edit.commit();
	}

	public static String getMyCourseDetail(Context context, String courseId) {
		SharedPreferences sp = context.getSharedPreferences(courseId, Context.MODE_PRIVATE);
		// A course that was never saved returns the empty-success default, not "".
		return sp.getString(courseId,
				"{\"errtype\":0,\"result\":true,\"data\":[],\"errmsg\":\"获取数据成功\"}");
	}
}
