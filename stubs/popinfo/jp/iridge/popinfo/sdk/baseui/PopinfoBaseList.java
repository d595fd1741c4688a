// Stand-in for the popinfo push SDK's inbox screen base, which no registry here serves.
package jp.iridge.popinfo.sdk.baseui;

import android.app.Activity;
import android.os.Bundle;

import jp.iridge.popinfo.sdk.Popinfo;

public abstract class PopinfoBaseList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialized(Popinfo.getPopinfoId(this).isEmpty());
    }

    /** The subclass sets up its screen; newUser is true while the opt-in has given no id yet. */
    protected abstract void onInitialized(boolean newUser);

    /** The subclass reloads the stored messages. */
    protected abstract void onMessageUpdated();
}
