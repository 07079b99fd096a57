/*
 * Keeps a stack of FragmentNested screens for one drawer item as child fragments, mirrored by two
 * parallel lists: the screens and their back stack entry names. push adds a screen and hides the
 * one below it in a single back stack entry, so popping that entry both removes the screen and
 * shows the previous one again. The navigation methods pick an index, pop the child back stack by
 * name and trim both lists by the same count, so the lists and the back stack stay the same
 * length.
 */
package androidhive.info.materialdesign.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Host of the nested screens (FragmentNested) of one drawer item. The screens are stacked as child
 * fragments in the container given to initialize: each one is added over the previous one, which
 * is only hidden, and each addition is an entry of the child back stack, the first screen
 * included. Going back removes the top screen and wakes the one below it.
 */
public class FragmentParent extends Fragment {

    //region variables
    private int containerId;
    /**
     * The screens in the order they were added; the last one is on top. Kept in step with the
     * child back stack, whose entry names are in stackNames.
     */
    private final ArrayList<FragmentNested> stack = new ArrayList<FragmentNested>();
    private final ArrayList<String> stackNames = new ArrayList<String>();
    /**
     * Never reset, not even by initialize, so every entry name is unique and a pop by name reaches
     * the entry meant.
     */
    private int entrySequence = 0;
    //endregion

    /**
     * Sets the view id that holds the nested screens. Called from onCreateView before the first
     * addFragment, so the stack starts empty.
     */
    public void initialize(int containerId) {
        this.containerId = containerId;
        stack.clear();
        stackNames.clear();
    }

    //region navigation
    /**
     * Puts the destination on top. The current screen is hidden, not removed, and is woken again
     * when the destination is left.
     */
    public void addFragment(FragmentNested destination) {
        FragmentNested current = getCurrentFragment();
        if (current != null) {
            // Lets the screen run its own hide work; the fragment itself is hidden inside push's
            // transaction.
            current.hide();
        }
        push(destination);
    }

    /**
     * The current screen is closed and the destination takes its place on the stack.
     */
    public void replace(FragmentNested destination) {
        FragmentNested current = getCurrentFragment();
        if (current != null) {
            current.hide();
            // popBackStack is queued like a commit, so this pop runs before push adds the
            // destination. When current is the first screen, its entry goes too and the
            // destination becomes the new first screen.
            getChildFragmentManager().popBackStack();
            removeTop(1);
        }
        push(destination);
    }

    /**
     * The top-most screen of class src and everything above it are closed, and the destination
     * takes their place. Without such a screen the destination is simply added on top.
     */
    public void replace(Class src, FragmentNested destination) {
        int index = lastIndexOf(src);
        if (index < 0) {
            addFragment(destination);
            return;
        }
        getCurrentFragment().hide();
        // Example: stack [A, B, C, D] with src B gives index 1; the pop removes B's entry and all
        // above it, removeTop drops 4 - 1 = 3 screens, and pushing E leaves [A, E].
        getChildFragmentManager().popBackStack(stackNames.get(index), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        removeTop(stack.size() - index);
        push(destination);
    }

    /**
     * Closes every screen above the top-most one of the given class, which is then woken. Nothing
     * happens when no screen of that class is open.
     */
    public void backTo(Class destination) {
        int index = lastIndexOf(destination);
        if (index < 0) {
            return;
        }
        popTo(index);
    }

    /**
     * Closes the current screen. The first screen of the item is never closed.
     */
    public void goBack() {
        goBack(1);
    }

    /**
     * Closes the given number of screens, stopping at the first screen of the item.
     */
    public void goBack(int step) {
        // Example: with four screens, goBack(1) pops to index 4 - 1 - 1 = 2, and goBack(10) clamps
        // to index 0, leaving only the first screen. With one screen the index is 0, which popTo
        // ignores.
        popTo(Math.max(0, stack.size() - 1 - step));
    }

    /**
     * Back key: the current screen does its own back work, then it is closed. On the first screen
     * nothing more happens.
     */
    public void onBackEvent() {
        FragmentNested current = getCurrentFragment();
        if (current == null) {
            return;
        }
        // Called even on the first screen, where goBack then closes nothing.
        current.onBackPressed();
        goBack();
    }
    //endregion

    //region drawer item state
    /**
     * Called when another drawer item is shown in place of this one.
     */
    public void hide() {
        FragmentNested current = getCurrentFragment();
        if (current != null) {
            current.hide();
        }
    }

    /**
     * Called when this drawer item is shown. The current screen is woken only once its view
     * exists; before that it sets itself up in its own onCreateView.
     */
    public void awake() {
        FragmentNested current = getCurrentFragment();
        if (current != null && current.getView() != null) {
            current.awake();
        }
    }

    /**
     * Called when the data behind the item has changed (for example after a sync).
     */
    public void reload() {
        FragmentNested current = getCurrentFragment();
        if (current != null && current.getView() != null) {
            current.reload();
        }
    }

    public void setTitle(String title) {
        // getActivity() is null while the fragment is detached, and the title is then dropped.
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
    //endregion

    //region stack helpers
    private FragmentNested getCurrentFragment() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.get(stack.size() - 1);
    }

    private void push(FragmentNested destination) {
        destination.setParent(this);
        // Example: the first push names its entry with the destination's full class name followed
        // by #1.
        String name = destination.getClass().getName() + "#" + (++entrySequence);
        FragmentNested current = getCurrentFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, destination, name);
        // The tag and the entry share this name, which stackNames records for later pops by name.
        transaction.addToBackStack(name);
        transaction.commit();
        stack.add(destination);
        stackNames.add(name);
    }

    /**
     * Closes every screen above the given index and wakes the one at the index.
     */
    private void popTo(int index) {
        // Nothing to do for a negative index, or when the index is already the top screen.
        if (index < 0 || index >= stack.size() - 1) {
            return;
        }
        // Popping the entry of the screen just above index, inclusive, undoes that push and every
        // later one, which also shows the screen at index again.
        getChildFragmentManager().popBackStack(stackNames.get(index + 1), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        removeTop(stack.size() - 1 - index);
        FragmentNested current = getCurrentFragment();
        // A screen whose view is not created yet is not woken here.
        if (current.getView() != null) {
            current.awake();
        }
    }

    private void removeTop(int count) {
        // Stops early on an empty stack, so a count larger than the stack removes only what is
        // there.
        for (int i = 0; i < count && !stack.isEmpty(); i++) {
            stack.remove(stack.size() - 1);
            stackNames.remove(stackNames.size() - 1);
        }
    }

    private int lastIndexOf(Class fragmentClass) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // isInstance matches subclasses too, and scanning from the top returns the most recent
            // match.
            if (fragmentClass.isInstance(stack.get(i))) {
                return i;
            }
        }
        return -1;
    }
    //endregion
}
