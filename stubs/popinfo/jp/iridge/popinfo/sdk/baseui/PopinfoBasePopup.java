// Stand-in for the popinfo push SDK's popup screen base, which no registry here serves. Popinfo
// opens it for a push with the payload of Popinfo.fcmMessageHandler.
package jp.iridge.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;

import jp.iridge.popinfo.sdk.PopinfoMessageProvider;

public abstract class PopinfoBasePopup extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        boolean locked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
        onInitialized(locked, Long.parseLong(i.getStringExtra("id")), i.getStringExtra("title"), i.getStringExtra("icon"));
    }

    /** The first argument is true while the screen is locked (the app then shows its lock screen layout). */
    protected abstract void onInitialized(boolean newUser, long messageId, String title, String icon);

    protected Intent getPopinfoPayload() {
        return getIntent();
    }

    /** The push was opened from the popup: its message counts as read. */
    protected void trackEventPushOpen() {
        PopinfoMessageProvider.updateReadFlag(this, getIntent().getStringExtra("id"), 1);
    }
}
