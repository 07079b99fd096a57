/*
 * Callback that hands a File to its implementer through onClickSave.
 */
package com.dalrovex.foodex.utility.views;

import java.io.File;

public interface SignListener {
    void onClickSave(File st);
}
