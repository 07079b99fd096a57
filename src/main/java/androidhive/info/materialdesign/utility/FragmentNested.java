/*
 * Base for fragments that live inside a FragmentParent. Every navigation call first hides the soft
 * keyboard for the parent's activity, then hands the request (add, back to a class, back one or
 * several steps, replace) to the parent, which does the actual fragment work. Subclasses supply
 * the lifecycle hooks reload, awake, hide and onBackPressed. setParent must be called before any
 * navigation method, since those dereference parent without a null check; only setTitle tolerates
 * a missing parent.
 */
package androidhive.info.materialdesign.utility;

import android.support.v4.app.Fragment;

abstract public class FragmentNested extends Fragment {
    /**
     * Set through setParent; the container that carries out every navigation this fragment
     * requests.
     */
    private FragmentParent parent;

    public FragmentParent getParent() {
        return parent;
    }

    public void setParent(FragmentParent parent) {
        this.parent = parent;
    }

    /**
     * Go to fragment:
     * hides the soft keyboard and lets the parent add the destination
     *
     * @param destination fragment object to be added to the nested list
     */
    public void gotoFragment(FragmentNested destination) {
        // The keyboard is hidden before the parent switches fragments, so it does not stay open
        // over the destination.
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.addFragment(destination);
    }

    /**
     * Lets the parent go back to the fragment of the given class
     *
     * @param destination Class of object to be return to
     */
    public void backtoFragment(Class destination) {
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.backTo(destination);
    }

    /**
     * Perform a simple back operation
     */
    public void goBack() {
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.goBack();
    }

    /**
     * Lets the parent go back the given number of steps
     *
     * @param step the number of steps to rewind down the list
     */
    public void goBack(int step) {
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.goBack(step);
    }

    /**
     * Lets the parent replace the current fragment
     *
     * @param destination fragment object to be opened
     */
    public void replace(FragmentNested destination) {
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.replace(destination);
    }

    /**
     * Lets the parent replace the fragment of the given class
     *
     * @param src         Class of previous fragment
     * @param destination fragment object to be opened
     */
    public void replace(Class src, FragmentNested destination) {
        SoftKeyboard.HideSoftKeyboard(parent.getActivity());
        parent.replace(src, destination);
    }

    /**
     * This function should include all actions that needs to be done when the fragment is shown again
     */
    public abstract void reload();

    /**
     * This functions should include all intermediate processes needed to be done when a nested fragment is created
     */
    public abstract void awake();

    /**
     * This functions should include all processes needed to be done when a nested fragment is hidden
     */
    public abstract void hide();

    /**
     * This functions should include all processes needed to be done when back press is called
     */
    public abstract void onBackPressed();

    /**
     * Forwards the title to the parent, and ignores it silently while no parent has been set.
     */
    public void setTitle(String title) {
        if (parent != null)
            parent.setTitle(title);
    }

}
