/*
 * Asks the user for a quantity in a text field and returns it through a listener once it passes
 * validation. PopAlertDialog.showQuantityDialog passes the title, the message, the stock limit and
 * the over-stock toast text as arguments. createView inflates the layout and copies those values
 * into fields, and onCreateDialog then wires the buttons. Submit runs validateInput against the
 * stored stock, and only a value that passes dismisses the dialog and reaches onClickOk. Cancel
 * always dismisses and calls onClickCancel.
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
import android.widget.EditText;
import android.widget.TextView;

import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.utility.Utilities;

public class QuantityDialog extends DialogFragment {
	Context context;
	Button btnCancel, btnNext;
	EditText etUpdateQuantity;
	QuantityDialogListener listener;
	/**
	 * Filled from the arguments in createView. pStock and toastMessage are read later by
	 * validateInput, and pStock stays null when no stock argument was given, which turns off the
	 * upper-limit check.
	 */
	String title = null, message = null, cancelButton = null, okButton = null, pStock, toastMessage = null;

	public static QuantityDialog newInstance() {
		return new QuantityDialog();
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
		alertDialog.setCancelable(false);
		// Button wiring has to come after createView, which assigns btnCancel, btnNext and
		// etUpdateQuantity.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.hideKeyBoard(context, etUpdateQuantity);
				dismiss();
				if (listener != null)
					listener.onClickCancel();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Surrounding spaces are trimmed, so " 3 " is validated and reported to the
				// listener as "3".
				String updatedQuantity = etUpdateQuantity.getText().toString().trim();
				// A value that fails leaves the dialog open with a toast, so the user can correct
				// it.
				if (validateInput(updatedQuantity)) {
					Utilities.hideKeyBoard(context, etUpdateQuantity);
					dismiss();
					if (listener != null)
						listener.onClickOk(updatedQuantity);
				}
			}
		});
		return alertDialog;
	}

	/**
	 * Checks run in order and stop at the first failure: empty input, then the literal "0", then
	 * the stock limit. For example, with pStock "5", an entry of "7" gives 7 > 5 and shows
	 * toastMessage, while "5" passes because the test is strictly greater.
	 */
	private boolean validateInput(String qty) {
		boolean status = true;
		if (!Validator.blankCheck(qty)) {
			ToastMsg.getInstance(getActivity()).Show(R.string.product_quantity_required_alert_txt);
			status = false;
		} else if (qty.equals("0")) {
			ToastMsg.getInstance(getActivity()).Show(R.string.product_quantity_alert_txt);
			status = false;
		} else {
			if (pStock != null && Validator.blankCheck(qty)) {
				// Both strings are parsed as long, so the comparison is numeric rather than
				// textual; a string that does not parse throws NumberFormatException.
				if (Long.parseLong(qty) > Long.parseLong(pStock)) {
					ToastMsg.getInstance(getActivity()).Show(toastMessage);
					status = false;
				}
			}
		}
		return status;
	}

	private View createView() {
		View mView = LayoutInflater.from(context).inflate(R.layout.inventory_quantity_dialog, null);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_quantity_dialog_title);
		TextView tvMessage = (TextView) mView.findViewById(R.id.tv_quantity_dialog_message);
		etUpdateQuantity = (EditText) mView.findViewById(R.id.et_update_quantity);
		btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		btnNext = (Button) mView.findViewById(R.id.btn_next);
		// These labels are fixed resources; unlike in CommonDialog, no argument changes them.
		btnCancel.setText(R.string.btn_cancel);
		btnNext.setText(R.string.btn_submit);
		if (getArguments() != null) {
			title = getArguments().getString("dalrovex-dialog-title");
			message = getArguments().getString("dalrovex-dialog-message");
			pStock = getArguments().getString("stock");
			toastMessage = getArguments().getString("toastMessage");
		}
		if (Validator.blankCheck(title))
			tvTitle.setText(title);
		else
			tvTitle.setVisibility(View.GONE);
		if (Validator.blankCheck(message))
			tvMessage.setText(message);
		else
			tvMessage.setVisibility(View.GONE);
		// The keyboard is requested as soon as the view is built, and both buttons hide it again
		// before they dismiss.
		Utilities.showKeyBoard(context);
		return mView;
	}

	public void setListener(QuantityDialogListener dialogListener) {
		this.listener = dialogListener;
	}

	public interface QuantityDialogListener {
		void onClickCancel();

		void onClickOk(String quantity);
	}
}
