/*
 * Runs the upload and download sync in the background as one job and reports a single result to
 * one callback. callAPI lets only one run start at a time and answers other callers with
 * API_SYNC_ALREADY_RUNNING. nextSyncCall starts the step numbered by currentApiCallNumber: upload
 * first, then a status update whose success starts the download. Complete messages advance the
 * step until the default case clears the flag and reports API_SYNC_COMPLETED; a failure clears the
 * flag and forwards it.
 */
package com.dalrovex.foodex.sync;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.retrofit_api.status.UpdateStatusApiCallHandler;

public class ApiBackgroundSync extends APICallHandler<Object> implements APIClientResponse {
	/**
	 * Created eagerly, so every caller shares one sync flag, one step counter and one callback.
	 */
	private static final ApiBackgroundSync singleton = new ApiBackgroundSync();

	public static ApiBackgroundSync getInstance() {
		return singleton;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new CloneNotSupportedException();
	}

	/**
	 * Result codes this class sends to its callback as the message.
	 */
	public static final String API_SYNC_COMPLETED = "ApiSyncManager.API_SYNC_COMPLETED";
	public static final String API_SYNC_ALREADY_RUNNING = "ApiSyncManager.API_SYNC_ALREADY_RUNNING";
	public static final String API_SYNC_FAILED = "ApiSyncManager.API_SYNC_FAILED";
	public static final String API_SYNC_NOTCOMPLETED = "ApiSyncManager.API_SYNC_NOTCOMPLETED";

	/**
	 * Indexed by the step counter only to name the current step in log lines.
	 */
	private final String[] APICALLS = new String[] { "ApiUploadSyncManager", "ApiDownloadSyncManager" };
	/**
	 * Step index: 0 is upload, 1 is status update and download, 2 or more is finished.
	 */
	private volatile int currentApiCallNumber = 0;
	/**
	 * Volatile so that the unlocked check in callAPI sees the flag set or cleared on another
	 * thread.
	 */
	private volatile boolean _isSyncing = false;
	Context mContext;

	@Override
	public void callAPI(Context context, APIClientResponse callback, Object arg) {
		if (_isSyncing) {
			Print.e(this, "ApiSyncManager Already Running");
			if (callback != null)
				callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
			return;
		}

		// Checked again under the lock, so two callers that both pass the first check cannot both
		// start.
		synchronized (this) {
			if (_isSyncing) {
				Print.e(this, "APISyncManager Already Running");
				if (callback != null)
					callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
				return;
			} else {
				_isSyncing = true;
			}
		}

		// The context, the callback and the step counter are set only once this caller has won the
		// sync flag.
		mContext = context;
		this.callback = callback;
		currentApiCallNumber = 0;
		nextSyncCall(currentApiCallNumber);
	}

	private APIClientResponse callback;

	/**
	 * Example: when the upload completes the counter goes from 0 to 1 and the status update
	 * starts; when the download completes it goes to 2 and the default case ends the run.
	 */
	private void nextSyncCall(int CallNumber) {
		switch (CallNumber) {
		case 0:
            Print.e(this, "Background Uploading.... ");
			ApiUploadSyncManager.getInstance().callAPI(mContext, this, null);
			break;
		case 1:
            Print.e(this, "Background Downloading.... ");
			UpdateStatusApiCallHandler.getInstance().callAPI(mContext, this, null);
			break;
		default:
			_isSyncing = false;
			if (callback != null)
				callback.successOnApiCall(API_SYNC_COMPLETED, this);
			break;
		}
	}

	@Override
	public void failureOnApiCall(final String msg, final Object sender) {
		Print.e(this, "FAILED TO SYNC : " + APICALLS[currentApiCallNumber]);
		_isSyncing = false;
		if (callback != null)
			callback.failureOnApiCall(msg, this);
	}

	@Override
	public void failureOnNetworkConnection(String msg, Object sender) {
		failureOnApiCall(msg, sender);
	}

	@Override
	public void successOnApiCall(String msg, Object sender) {

		// Status-update success starts the download manager, with the counter left at 1.
		if (sender instanceof UpdateStatusApiCallHandler) {
			Print.e(this, "UpdateStatus Downloaded ..........");
			ApiDownloadSyncManager.getInstance().callAPI(mContext, this, null);
		} else {
			Print.e(this, "ApiDownloadSyncManager ..........");
			// An upload- or download-complete message advances the step counter.
			if(msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_COMPLETED") || msg.equals(ApiUploadSyncManager.API_UPLOAD_SYNC_COMPLETED)){
				Print.e(this, "SUCCESS TO SYC : " + APICALLS[currentApiCallNumber]);
				nextSyncCall(++currentApiCallNumber);
			}else if (msg.equals("ApiSyncManager.API_UPLOAD_SYNC_FAILED") || msg.equals("ApiSyncManager.API_UPLOAD_SYNC_ALREADY_RUNNING")
					|| msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_FAILED") || msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_ALREADY_RUNNING")) {
				// Failed or already-running replies from either manager end the run as
				// API_SYNC_FAILED; progress messages match no branch and are ignored.
				_isSyncing = false;
				if (callback != null)
					callback.failureOnApiCall(API_SYNC_FAILED, this);
			}else if (msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_COMPLETED")) {
				_isSyncing = false;
				if (callback != null)
					callback.successOnApiCall(API_SYNC_COMPLETED, this);
			}
		}
	}
}
