/*
 * Shows the SDK's notification settings screen with the app toolbar. Tapping the left toolbar icon
 * closes it, and preference changes get no extra handling here.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.os.Bundle;
import android.view.View;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseSettings;

public class ExPopinfoSettings extends PopinfoBaseSettings implements View.OnClickListener {

    @Override
    protected void onInputErrorMethod() {
        super.onInputErrorMethod();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        App.setupToolbar(this, findViewById(R.id.toolbar));

        this.setupDefaultWidgets();
    }

    @Override
    protected void onPreferenceChanged(String key, boolean value) {
    }

    @Override
    public void onClick(View view) {
        // Only the left toolbar icon is handled, and it closes the screen.
        if (view.getId() == R.id.icon_left_1) {
            this.finish();
        }
    }

    private void setupDefaultWidgets() {
        this.findViewById(R.id.toolbar).setOnClickListener(this);
    }
}
