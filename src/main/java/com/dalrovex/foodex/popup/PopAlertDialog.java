/*
 * Creates and shows the app's popup dialogs on a given FragmentManager. Each show method builds a
 * new dialog fragment and puts its text into arguments under the keys that dialog reads back. It
 * then attaches the listener and shows the dialog under the shared POP_UP_DIALOG tag.
 */
package com.dalrovex.foodex.popup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class PopAlertDialog {
	public static final String POP_UP_DIALOG = "pop_alert_dialog";
	public static final String DIALOG_TITLE = "pop_dialog_title";
	private FragmentManager fragmentManager;

	public PopAlertDialog(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
		Fragment existingDialog = fragmentManager.findFragmentByTag(POP_UP_DIALOG);
		if (existingDialog != null)
			mFragmentTransaction.remove(existingDialog);
		mFragmentTransaction.addToBackStack(null);
	}

	/**
	 * Same as calling the constructor directly.
	 */
	public static PopAlertDialog createAlert(FragmentManager fragmentManager) {
		return new PopAlertDialog(fragmentManager);
	}

	public void showSimpleAlert(String title, String message, SimpleAlert.SimpleAlertListener listener) {
		SimpleAlert simpleAlert = new SimpleAlert();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-title", title);
		args.putString("dalrovex-dialog-message", message);
		simpleAlert.setArguments(args);
		simpleAlert.setListener(listener);
		// All three show methods use this same tag.
		simpleAlert.show(fragmentManager, POP_UP_DIALOG);
	}

	/**
	 * Only the title and message are passed, with no button-label keys, so CommonDialog's fallback
	 * yes and no labels apply.
	 */
	public void showCommonDialog(String title, String message, CommonDialog.CommonDialogListener listener) {
		CommonDialog commonDialog = new CommonDialog();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-title", title);
		args.putString("dalrovex-dialog-message", message);
		commonDialog.setArguments(args);
		commonDialog.setListener(listener);
		commonDialog.show(fragmentManager, POP_UP_DIALOG);
	}

	/**
	 * productStock becomes the upper limit that QuantityDialog checks entries against.
	 * toastMessage is the text it shows when an entry goes over that limit. A null stock skips the
	 * check.
	 */
	public void showQuantityDialog(String title, String message, String productStock, String toastMessage, QuantityDialog.QuantityDialogListener listener) {
		QuantityDialog quantityDialog = new QuantityDialog();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-title", title);
		args.putString("dalrovex-dialog-message", message);
		args.putString("stock", productStock);
		args.putString("toastMessage", toastMessage);
		quantityDialog.setArguments(args);
		quantityDialog.setListener(listener);
		quantityDialog.show(fragmentManager, POP_UP_DIALOG);
	}
}
