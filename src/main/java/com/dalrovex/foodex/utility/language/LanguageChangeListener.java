/*
 * Receives the outcome of the language dialog: either a newly saved tag or a cancellation.
 */
package com.dalrovex.foodex.utility.language;

public interface LanguageChangeListener {
    public void onChangedLangage(String langPref);
    public void noLanguageChange();
}
