// Stand-in for the popinfo push SDK's local broadcast receiver, which no registry here serves: it
// hears what Popinfo.start tells the receivers registered through Popinfo.registerReceiver.
package jp.iridge.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PopinfoLocalBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION_OPT_IN_ENDED = "jp.iridge.popinfo.sdk.OPT_IN_ENDED";
    static final String ACTION_GOT_POPINFO_ID = "jp.iridge.popinfo.sdk.GOT_POPINFO_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPT_IN_ENDED.equals(intent.getAction())) {
            onOptInEnded(intent.getBooleanExtra("success", false), intent.getBooleanExtra("required", false));
        } else if (ACTION_GOT_POPINFO_ID.equals(intent.getAction())) {
            onGotPopinfoId(intent.getStringExtra("id"));
        }
    }

    public abstract void onGotPopinfoId(String popinfoId);

    public abstract void onOptInEnded(boolean success, boolean required);
}
