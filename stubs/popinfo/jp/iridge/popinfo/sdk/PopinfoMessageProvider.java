// Stand-in for the popinfo push SDK's message provider, which no registry here serves: writes to
// the messages stored on the device.
package jp.iridge.popinfo.sdk;

import android.content.ContentValues;
import android.content.Context;

public final class PopinfoMessageProvider {

    public static void updateReadFlag(Context context, String id, int read) {
        ContentValues v = new ContentValues();
        v.put("read", read);
        PopinfoStore.db(context).update("message", v, "_id = ?", new String[]{id});
    }
}
