/*
 * Lets the user pick an app language from a dialog and applies it. langs holds display names, and
 * langTags holds the matching locale tags at the same index. On confirmation the choice is saved
 * under the "LANG" preference (default "en"), reported to the listener and applied to the
 * resources, and the activity is recreated. checkLanguageConfiguration reapplies the saved tag to
 * a context's resources without recreating anything.
 */
package com.dalrovex.foodex.utility.language;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.dalrovex.foodex.R;

import java.util.Locale;

public class LanguageChangeTool {
    /**
     * Static so the anonymous click listeners can share it; opening a second dialog resets both
     * fields for every open dialog.
     */
    protected static int selectedLanguage = 0;
    protected static int initialChoice;

    public static void showLanguageChangeDialog(final Activity activity, final String[] langs, final String[] langTags, final LanguageChangeListener callback) {
        String lang = PreferenceManager.getDefaultSharedPreferences(activity).getString("LANG",  "en");
        initialChoice = 0;
        // An unknown saved tag leaves initialChoice at 0, so the first entry is preselected.
        for (int i= 0; i < langTags.length; i++) {
            if (lang.equals(langTags[i])) {
                initialChoice = i;
                break;
            }
        }
        selectedLanguage = initialChoice;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.lang_dialog_title));
        dialogBuilder.setSingleChoiceItems(langs, initialChoice, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                selectedLanguage = whichButton;
            }
        });
        dialogBuilder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirming the preselected entry closes the dialog without calling either
                // listener method.
                if (selectedLanguage != initialChoice) {
                    // commit writes synchronously, so the new tag is stored before the activity is
                    // recreated.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("LANG", langTags[selectedLanguage]).commit();
                    callback.onChangedLangage(langTags[selectedLanguage]);
                    setLangRecreate(activity, langTags[selectedLanguage]);
                }
            }
        });
        // Back presses and outside touches do not close the dialog; only its two buttons do.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                callback.noLanguageChange();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    protected static void setLangRecreate(Activity activity, String langTag) {
        Configuration configuration = activity.getResources().getConfiguration();
        Locale locale=new Locale(langTag);
        Locale.setDefault(locale);
        configuration.locale=locale;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        activity.recreate();
    }

    public static void checkLanguageConfiguration(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Configuration configuration = context.getResources().getConfiguration();
        String lang = settings.getString("LANG",  "en");
        // Does nothing when the stored language is empty or already active. Unlike setLangRecreate
        // it recreates nothing, so only resources loaded afterwards use the new locale.
        if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang))
        {
            Locale locale=new Locale(lang);
            Locale.setDefault(locale);
            configuration.locale=locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }
}
