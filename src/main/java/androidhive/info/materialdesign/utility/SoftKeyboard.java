/*
 * Closes the on-screen keyboard of an activity through InputMethodManager, using the focused
 * view's window token.
 */
package androidhive.info.materialdesign.utility;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboard {

    /**
     * Hides the keyboard opened for the focused view of the activity, if any.
     */
    public static void HideSoftKeyboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // Without a focused view there is no window token to hand the input method, so nothing is
        // hidden.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
