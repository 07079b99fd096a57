/*
 * Shared compile-time flags, a user-facing upload error text, and intent action strings for sync
 * start, stop and completion and crash broadcasts, all prefixed with the main package name.
 */
package com.dalrovex.base.common;

public class CommonConstants {
	public static final boolean SHOW_UNSAVED_CHANGES_DIALOG = false;
	public static final boolean SYNC_ENABLE = true;
	/**
	 * Not final, so other code can reassign this message at run time.
	 */
	public static String EXCEPTION_MESSAGE = "Failed to upload!!. " +
			"Please send TaskHelperJita/log.txt file from mobile sdcard to authority";
	public static final String ACTION_STOP_SYNC = "com.dalrovex.foodex.ACTION_STOP_SYNC";
	public static final String ACTION_START_SYNC = "com.dalrovex.foodex.ACTION_START_SYNC";
	public static final String ACTION_SYNC_COMPLETE = "com.dalrovex.foodex.ACTION_SYNC_COMPLETE";
	public static final String ACTION_APP_CRASHED = "com.dalrovex.foodex.ACTION_APP_CRASHED";

	public static final String APP_MAIN_PACKAGE = "com.dalrovex.foodex";
}
