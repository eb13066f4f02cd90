/*
 * Gathers app-wide constants: request action names that are joined to the service host to form
 * request addresses, external-storage paths for the database, image caches and downloads, intent
 * extra keys, activity request codes, a countdown length and an enum of task outcomes. The path
 * fields are computed once, when the class is first loaded, from whatever the external storage
 * directory is at that moment.
 */
package com.zalrovan.acourse.util;

import android.os.Environment;

public class BaseConstant {

	/**
	 * Ends with "/" and the action names below have no leading slash, so a request address is this
	 * host concatenated directly with one of them. The system property acourse.host points it at
	 * another server.
	 */
	public static final String SERVICE_HOST_IP_LAN = System.getProperty("acourse.host", "https://www.lessons.example/");

	/**
	 * Concatenating the storage File with a String uses the File's string form, so the suffix must
	 * supply its own leading slash.
	 */
	public static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory()
			+ "/com.zalrovan.ming.hihahooo/db";
	/**
	 * Unlike the neighbouring paths, this one is relative, with no storage root and no leading
	 * slash.
	 */
	public static final String IMAGETAMPFOLDER = "company/test/cache/tamp";
	/**
	 * Ends with "/", so a file name can be appended directly to form a full path.
	 */
	public static final String IMAGETAMPPATH = Environment
			.getExternalStorageDirectory()
			+ "/com.zalrovan.ming.hihahooo/cache/tamp/";
	/**
	 * Ends with "/", so a file name can be appended directly, as with IMAGETAMPPATH.
	 */
	public static final String IMAGESAVEPATH = Environment
			.getExternalStorageDirectory()
			+ "/com.zalrovan.ming.hihahooo/test/cache/image/";

	/**
	 * These keys are not final, so they are not compile-time constants and cannot serve as switch
	 * case labels.
	 */
	public static String INTENT_ID = "INTENT_ID";
	public static String INTENT_TYPE = "INTENT_TYPE";
	public static String INTENT_CHOOSE = "INTENT_CHOOSE";
	public static String INTENT_CLASS = "INTENT_CLASS";

	public static String LOGINERRMSG = "请先登录再进行操作";

	public static final int TIMER_SECONDS = 60;

	/**
	 * The two codes differ, so a result handler can tell which request produced a result by
	 * comparing against them.
	 */
	public static final int REQUEST_PICK_PHOTO = 8888;
	public static final int REQUEST_REFRESH = 9999;

	/**
	 * No leading slash on any action name, so each is appended straight after the host, which
	 * already ends in "/".
	 */
	public static final String REGISTER = "appPhoneRegistAction.do";
	public static final String GETCONFIRM = "appSendSmsVerify.do";
	public static final String LOGIN = "appLogin.do";
	public static final String GETHEADPIC = "appGetHeadImageAction.do";
	public static final String UPLOADHEADPIC = "appUploadHeadImageAction.do";
	public static final String FORGET_PWD = "appRecoverPwd.do";
	public static final String CALLBACK = "appSendFeedbackAction.do";

	public static final String GET_COURSE_INDEX = "appShowIndex.do";
	public static final String GET_COURSE_DETAIL = "appShowCourseDetail.do";
	public static final String GET_COURSE_BY_ID = "appShowCourseByCondition.do";
	public static final String GET_COURSE_TYPE = "appGetCourseType.do";
	public static final String STORE_COURSE = "appInsertShoppingCart.do";
	public static final String CANCEL_STORE_COURSE = "appDeleteShoppingCart.do";
	public static final String GET_BUYSTORE_LIST = "appShowMyCart.do";
	public static final String BUY_COURSE = "appCourseOrder.do";
	public static final String OPEN_FROZEN = "appUpdateCourseRecoveryAction.do";
	public static final String MY_COURSE = "appShowMyCourse.do";
	public static final String MY_COURSE_DETAIL = "appShowMyCourseStudy.do";

	public static final String GET_MESSAGE = "appShowMessageList.do";
	public static final String READMESSAE = "appReadMessage.do";
	public static final String BATCHDELETE = "appBatchDeleteMessage.do";

	/**
	 * Calls getAbsolutePath explicitly, and sits under a different root folder from the other
	 * storage paths.
	 */
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/com.zalrovan.acourse/downloads/";

	/**
	 * Paging starts at 1, not 0.
	 */
	public static final int PAGER_START = 1;

	/**
	 * Callers compare a task's outcome against these five constants.
	 */
	public enum TaskResult {
		OK, ERROR, CANCELLED, NETERROR, NOTHING
	}


}
