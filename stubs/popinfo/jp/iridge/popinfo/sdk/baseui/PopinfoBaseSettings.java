// Stand-in for the popinfo push SDK's settings screen base, which no registry here serves. Its
// layout popinfo_settings has switches popinfo_settings_push (notify on a push) and
// popinfo_settings_popup (open the popup on a push), kept in the SDK's preferences.
package jp.iridge.popinfo.sdk.baseui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import jp.iridge.popinfo.sdk.PopinfoStore;

public abstract class PopinfoBaseSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("popinfo_settings", "layout", getPackageName()));
        final SharedPreferences prefs = PopinfoStore.prefs(this);
        for (final String key : new String[]{"push", "popup"}) {
            CompoundButton s = findViewById(getResources().getIdentifier("popinfo_settings_" + key, "id", getPackageName()));
            s.setChecked(prefs.getBoolean(key, true));
            s.setOnCheckedChangeListener((button, checked) -> {
                prefs.edit().putBoolean(key, checked).apply();
                onPreferenceChanged(key, checked);
            });
        }
    }

    /** Settings here are switches only, so no input can be wrong and this is not called. */
    protected void onInputErrorMethod() {
    }

    protected void onPreferenceChanged(String key, boolean value) {
    }
}
