/*
 * Declares a help-desk dialog fragment that holds a context, a list view and a listener, while its
 * item-click handler and its listener interface are both empty.
 */
package com.dalrovex.foodex.popup;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class HelpDeskDialog extends DialogFragment implements AdapterView.OnItemClickListener {
	Context context;
	ListView listView;
	HelpDeskCallListener listener;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public interface HelpDeskCallListener {
	}
}
