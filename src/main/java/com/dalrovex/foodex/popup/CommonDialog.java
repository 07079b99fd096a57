/*
 * Shows a confirm-style dialog with a title, a message and two buttons, all built from fragment
 * arguments. A newInstance factory or PopAlertDialog stores the text under fixed Bundle keys.
 * onCreateDialog inflates the layout through createView, which reads those keys and fills or hides
 * the views, and then wires both buttons. Each click dismisses the dialog and then tells the
 * optional listener, set through setListener, which button was pressed.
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

public class CommonDialog extends DialogFragment {
	Context context;
	/**
	 * Assigned only in createView, so both stay null until onCreateDialog has called it.
	 */
	Button btnWhite, btnGreen;
	CommonDialogListener listener;

	/**
	 * This form stores no button keys, so createView falls back to the R.string.no and
	 * R.string.yes labels.
	 */
	public static CommonDialog newInstance(String title, String message) {
		CommonDialog dialog = new CommonDialog();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-message", message);
		args.putString("dalrovex-dialog-title", title);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Button labels go under their own keys, and createView checks for them with containsKey, so a
	 * hand-built Bundle may leave either one out.
	 */
	public static CommonDialog newInstance(String title, String message, String whiteButton, String greenButton) {
		CommonDialog dialog = new CommonDialog();
		Bundle args = new Bundle();
		args.putString("dalrovex-dialog-message", message);
		args.putString("dalrovex-dialog-title", title);
		args.putString("dalrovex-dialog-button-white", whiteButton);
		args.putString("dalrovex-dialog-button-green", greenButton);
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
		// The context has to be set before createView runs, because createView inflates the layout
		// with it.
		context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.create();
		mView = createView();
		alertDialog.setView(mView);
		// Neither the back key nor an outside tap closes the dialog, so the user can only leave it
		// through one of the two buttons.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		// This wiring has to come after createView, which is where btnWhite and btnGreen are
		// assigned.
		btnWhite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the callback, so a button still closes it even
				// when no listener is set.
				dismiss();
				if (listener != null)
					listener.onClickWhite();
			}
		});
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
		String whiteButton = null;
		String greenButton = null;
		View mView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_dialog_title);
		TextView tvMessage = (TextView) mView.findViewById(R.id.tv_dialog_message);
		btnWhite = (Button) mView.findViewById(R.id.btn_cancel);
		btnGreen = (Button) mView.findViewById(R.id.btn_next);
		// A missing title or message is read as an empty string rather than null before the
		// blankCheck tests below.
		if (getArguments() != null) {
			title = getArguments().getString("dalrovex-dialog-title", "");
			message = getArguments().getString("dalrovex-dialog-message", "");
			if (getArguments().containsKey("dalrovex-dialog-button-white"))
				whiteButton = getArguments().getString("dalrovex-dialog-button-white");
			if (getArguments().containsKey("dalrovex-dialog-button-green")) {
				greenButton = getArguments().getString("dalrovex-dialog-button-green");
			}
		}
		// A text view is shown only when blankCheck returns true for its text; otherwise GONE
		// removes it from the layout without leaving a gap.
		if (Validator.blankCheck(title))
			tvTitle.setText(title);
		else
			tvTitle.setVisibility(View.GONE);
		if (Validator.blankCheck(message))
			tvMessage.setText(message);
		else
			tvMessage.setVisibility(View.GONE);
		// Buttons are never hidden: a label that blankCheck rejects is replaced, the white one by
		// R.string.no and the green one by R.string.yes.
		if (Validator.blankCheck(whiteButton))
			btnWhite.setText(whiteButton);
		else
			btnWhite.setText(R.string.no);
		if (Validator.blankCheck(greenButton))
			btnGreen.setText(greenButton);
		else
			btnGreen.setText(R.string.yes);
		return mView;
	}

	/**
	 * The listener is a plain field, not part of the arguments, so it can be set at any point
	 * after newInstance and before show.
	 */
	public void setListener(CommonDialogListener dialogListener) {
		this.listener = dialogListener;
	}

	public interface CommonDialogListener {
		void onClickWhite();

		void onClickGreen();
	}
}
