/*
 * Shows a one-button alert with a title and a message taken from fragment arguments. newInstance
 * or PopAlertDialog.showSimpleAlert stores the text under the same keys CommonDialog uses.
 * onCreateDialog builds the view through createView and wires the single confirm button. That
 * button's click dismisses the dialog and then calls onClickGreen on the listener, if one was set.
 */
package com.dalrovex.foodex.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;

/**
 * Single-button alert. Unlike CommonDialog and QuantityDialog, it is not made non-cancelable. Its
 * listener is optional, as theirs.
 */
public class SimpleAlert extends DialogFragment {
	Context context;
	Button btnWhite, btnGreen;
	SimpleAlertListener listener;

	/**
	 * Only the title and message are stored; the confirm button's label comes from the layout.
	 */
	public static SimpleAlert newInstance(String title, String message) {
		SimpleAlert dialog = new SimpleAlert();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-message", message);
		args.putString("dalrovex-dialog-title", title);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View mView;
		context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.create();
		mView = createView();
		alertDialog.setView(mView);
		// Only btnGreen is wired here, and createView has to run first because it assigns
		// btnGreen.
		btnGreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null)
					listener.onClickGreen();
			}
		});
		return alertDialog;
	}

	private View createView() {
		String title = null;
		String message = null;
		View mView = LayoutInflater.from(context).inflate(R.layout.simple_alert_dialog, null);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_dialog_title);
		TextView tvMessage = (TextView) mView.findViewById(R.id.tv_dialog_message);
		btnGreen = (Button) mView.findViewById(R.id.btn_confirm);
		if (getArguments() != null) {
			// A missing key is read as an empty string rather than null.
			title = getArguments().getString("dalrovex-dialog-title", "");
			message = getArguments().getString("dalrovex-dialog-message", "");
		}
		// Unlike in CommonDialog, blank text does not hide the views; they keep whatever text the
		// layout gives them.
		if (Validator.blankCheck(title))
			tvTitle.setText(title);
		if (Validator.blankCheck(message))
			tvMessage.setText(message);
		return mView;
	}

	public void setListener(SimpleAlertListener dialogListener) {
		this.listener = dialogListener;
	}

	public interface SimpleAlertListener {
		void onClickGreen();
	}
}
