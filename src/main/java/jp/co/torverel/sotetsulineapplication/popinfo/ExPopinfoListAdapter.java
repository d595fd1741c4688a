/*
 * Binds each push-message row from the SDK cursor: icon, title and friendly sent time, with title
 * and time in bold while the message is unread. newView inflates the row layout and binds it
 * immediately.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.iridge.popinfo.sdk.PopinfoUtils;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseListAdapter;

public class ExPopinfoListAdapter extends PopinfoBaseListAdapter {

    private LayoutInflater inflater;

    public ExPopinfoListAdapter(Context androidContext, Cursor c) {
        super(androidContext, c);
        inflater = LayoutInflater.from(androidContext);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Only a read value of exactly 1 counts as read; any other value, such as 0, shows the row
        // as unread.
        int readFlag = cursor.getInt(cursor.getColumnIndex("read"));
        boolean read = (readFlag == 1);

        // Each view is optional, so a row layout missing one of them just skips that part.
        ImageView iconView = view.findViewById(R.id.popinfo_list_icon);
        if (iconView != null) {
            String icon = cursor.getString(cursor.getColumnIndex("icon"));
            PopinfoUtils.setIcon(context, iconView, icon);
        }

        TextView titleView = view.findViewById(R.id.popinfo_list_title);
        if (titleView != null) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            titleView.setText(title);
            if (!read) {
                // Rows are recycled, so the read branch must reset the typeface; otherwise a row
                // once bound to an unread message would stay bold.
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            } else {
                titleView.setTypeface(null);
            }
        }

        TextView timeView = view.findViewById(R.id.popinfo_list_time);
        if (timeView != null) {
            long sent = cursor.getLong(cursor.getColumnIndex("sent"));
            // Turns the stored sent time into display text with the base adapter's helper.
            String sentText = super.getFriendlyTime(context, sent);
            timeView.setText(sentText);
            if (!read) {
                timeView.setTypeface(timeView.getTypeface(), Typeface.BOLD);
            } else {
                timeView.setTypeface(null);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated without attaching to the parent, because the list adds the row itself.
        View view = inflater.inflate(R.layout.popinfo_list_row, viewGroup, false);
        this.bindView(view, context, cursor);
        return view;
    }
}
