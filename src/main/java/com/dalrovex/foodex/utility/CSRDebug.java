/*
 * Switches for a development build, for debug output in several areas, and for writing the log to
 * a file. As static final booleans they are compile-time constants, so code guarded by a false one
 * can be dropped when compiled.
 */
package com.dalrovex.foodex.utility;

public class CSRDebug {
	public static final boolean DEV_BUILD = true;
	public static final boolean DEBUG_BACKGROUND_SYNCING = true;
	public static final boolean DEBUG_API_APISYNCMANAGER = true;
	public static final boolean DEBUG_ORM_ALL = false;
	public static final boolean DEBUG_VISIT_CLIENT = true;
	public static final boolean DEBUG_ORM_KPI = false;
	public static final boolean DEBUG_ORM_NEWS_INFO = false;
	public static final boolean DEBUG_ORM_PRODUCT = false;
	public static final boolean DEBUG_ORM_ORDER = false;


	//log file
	public static final boolean DEBUG_IsFileOutput = false;
}
