// Stand-in for the popinfo push SDK's inbox adapter base, which no registry here serves.
package jp.iridge.popinfo.sdk.baseui;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.widget.CursorAdapter;

import java.text.DateFormat;

public abstract class PopinfoBaseListAdapter extends CursorAdapter {

    public PopinfoBaseListAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    /** The time of day for today's messages, the date for older ones. */
    public String getFriendlyTime(Context context, long time) {
        return DateUtils.formatSameDayTime(time, System.currentTimeMillis(), DateFormat.MEDIUM, DateFormat.SHORT).toString();
    }
}
