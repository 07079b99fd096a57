/*
 * Starts an upload sync through ApiUploadSyncManager and lets only one run at a time, using a
 * volatile flag. The object is its own callback, so the result methods clear the flag when the
 * upload reports back. A start made while the flag is set answers at once with the already-running
 * message and does not call the upload.
 */
package com.dalrovex.foodex.sync;

import android.content.Context;

import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.ConnectionDetector;
import com.dalrovex.base.utility.Print;

import io.realm.Realm;

public class InstantSync implements APIClientResponse {

	private Context context = null;
	private Realm realm = null;

	public InstantSync() {
	}

	public InstantSync(Context context) {
		this.context = context;
	}

	private volatile boolean _isSyncing = false;

	public static final String API_SYNC_ALREADY_RUNNING = "ApiSyncManager.API_SYNC_ALREADY_RUNNING";

	/**
	 * Checks the flag once without locking for the common case, then again inside the lock, so two
	 * threads that both saw false cannot both set it. With no network, the flag is cleared
	 * straight away and no callback fires.
	 */
	public void startSync() {
		if (_isSyncing) {
			Print.e(this, "ApiSyncManager Already Running");
			successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
			return;
		}

		synchronized (this) {
			if (_isSyncing) {
				Print.e(this, "ApiSyncManager Already Running");
				successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
				return;
			}

			_isSyncing = true;
		}

		if (ConnectionDetector.isNetworkPresent(context)) {
			callSyncMethod();
		} else {
			_isSyncing = false;
		}
	}

	private void callSyncMethod() {
		ApiUploadSyncManager.getInstance().callAPI(context, this, null);
	}

	@Override
	public void failureOnApiCall(String message, Object arg) {
		_isSyncing = false;
		Print.e(this, "Instant Sync Fail: " + message);
	}

	@Override
	public void failureOnNetworkConnection(String message, Object arg) {
		failureOnApiCall(message, arg);
	}

	@Override
	public void successOnApiCall(String message, Object arg) {
		// Its own already-running answer leaves the running upload's flag set.
		if (!API_SYNC_ALREADY_RUNNING.equals(message))
			_isSyncing = false;
		Print.e(this, "Instant Sync Success: " + message);
	}

}
