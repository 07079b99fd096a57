/*
 * Describes one navigation-drawer entry that is also a fragment: it carries the menu look (title,
 * selector image, text size and colors, dividers, notification flag and counter) and can bring
 * itself on screen. The full constructor keeps the hosting activity and its support fragment
 * manager, which fire() needs. fire() hides whichever item the static parentFragment points to,
 * shows this one in one transaction, makes it the new parentFragment and calls awake().
 */
package androidhive.info.materialdesign.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import androidhive.info.materialdesign.utility.FragmentParent;

@SuppressLint("ValidFragment")
public class NavDrawerItem extends FragmentParent {

	protected boolean showNotify;
	private String title;
	protected int view_id;
	protected int selectorImageView;
	protected int textSize;
	protected int textColor;
	/**
	 * Shared by every item: the fragment now shown, which fire() hides and replaces; it must hold
	 * a FragmentParent before the first fire().
	 */
	public static Fragment parentFragment;
	protected Divider[] params;
	protected Activity context;
	int count;
	protected FragmentManager fragmentManager;
	protected  int textColorCounter;

	public NavDrawerItem() {
	}

	public NavDrawerItem(boolean showNotify, String title) {
		this.showNotify = showNotify;
		this.title = title;
	}

	public NavDrawerItem(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
		this.showNotify = showNotify;
		this.title = title;
		this.selectorImageView = selectorImageView;
		this.textSize = textSize;
		this.textColor = textColor;
		this.context = context;
		this.params=params;
		// Casts the activity, so this constructor requires a FragmentActivity; the other
		// constructors leave fragmentManager null, so items built with them cannot fire().
		fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
	}

	public boolean isShowNotify() {
		return showNotify;
	}


	public void setShowNotify(boolean showNotify) {
		this.showNotify = showNotify;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Writes to the hosting activity's window title, and does nothing when the item was built
		// without a context.
		if (this.context != null)
			this.context.setTitle(title+"");

	}

	/**
	 * Order matters: the old item's hide() runs before the transaction, and parentFragment is
	 * updated before awake(), so awake() sees this item as current.
	 */
	public void fire() {
		((FragmentParent) parentFragment).hide();
		fragmentManager.beginTransaction().hide(parentFragment).show(this).commit();
		parentFragment = this;
		awake();
	}

	public int getSelectorImageView() {
		return selectorImageView;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getMenuTextColor() {
		return textColor;
	}

	public void setMenuTextColor(int textColor) {
		this.textColor=textColor;
	}
	public Divider[] getDivider(){
		return params;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTextColorCounter() {
		return textColorCounter;
	}

	public void setTextColorCounter(int textColorCounter) {
		this.textColorCounter = textColorCounter;
	}
}
