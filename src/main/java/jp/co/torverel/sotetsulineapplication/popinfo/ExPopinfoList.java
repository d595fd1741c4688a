/*
 * Shows the list of received push messages, backed by the popinfo SDK's message cursor. The SDK
 * base class calls onInitialized once it is ready. That sets the layout, toolbar, row click
 * handling and a cursor-backed adapter, clears the notification and sets initialized. Afterwards
 * each onResume calls onMessageUpdated, which swaps a fresh cursor into the existing adapter, and
 * onDestroy closes the last one. Tapping a row opens the detail screen with the row id as a string
 * extra.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;
import jp.iridge.popinfo.sdk.PopinfoUtils;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseList;

public class ExPopinfoList extends PopinfoBaseList implements View.OnClickListener {

    /**
     * Guards onResume: before onInitialized runs there is no adapter to swap a cursor into.
     */
    private boolean initialized;
    private ListView listView;
    /**
     * The most recent cursor handed to the adapter; closed in onDestroy.
     */
    private Cursor cursor;

    /**
     * Returns the cached list once listView is set. The first call finds the list in the layout
     * and attaches the empty-state view, so setContentView must have run.
     */
    private ListView getPopinfoListView() {
        if (this.listView != null) {
            return this.listView;
        }

        ListView list = this.findViewById(R.id.popinfo_list);

        list.setEmptyView(this.findViewById(R.id.popinfo_list_empty));
        return list;
    }

    private void setupAdapter() {
        this.cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        ExPopinfoListAdapter adapter = new ExPopinfoListAdapter(this, this.cursor);
        // listView must already be assigned, which setupDefaultWidgets does, so that call has to
        // come first.
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Brings up the top screen when it is not alive, so leaving the list lands there.
        // REORDER_TO_FRONT reuses an existing instance in the task instead of stacking a new one.
        if (!App.getInstance().isTopActivityAlive()) {
            Intent i = new Intent(this, TopActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialized(boolean newUser) {

        this.setContentView(R.layout.popinfo_list);
        App.setupToolbar(this, findViewById(R.id.toolbar));

        this.setupDefaultWidgets();
        this.setupAdapter();

        PopinfoUiUtils.clearNotification(this);
        this.initialized = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.logScreen(this, "PUSH_LIST");

        if (this.initialized) {
            this.onMessageUpdated();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    protected void onMessageUpdated() {
        this.listView = this.getPopinfoListView();
        // changeCursor closes the previous cursor, so only the newest one needs closing in
        // onDestroy.
        this.cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        ((CursorAdapter) this.listView.getAdapter()).changeCursor(this.cursor);
    }

    private void setupDefaultWidgets() {
        //toolbar
        this.findViewById(R.id.toolbar).setOnClickListener(this);

        //list
        this.listView = this.getPopinfoListView();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AnalyticsUtil.Event event = AnalyticsUtil.Event.PUSH_LIST_TAP_DETAIL;
                // The row id reported by the adapter is used both as the analytics label and as
                // the string extra named "id" for the detail screen.
                event.formatLabel(String.valueOf(id));
                AnalyticsUtil.logEvent(event);
                Intent intent = new Intent(getApplicationContext(), ExPopinfoMessageView.class);
                intent.putExtra("id", String.valueOf(id));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The left icon acts as back, the right icon opens the SDK settings screen, and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.icon_left_1:
                this.onBackPressed();
                break;
            case R.id.icon_right_2:
                PopinfoUiUtils.showPopinfoSettings(this);
                break;
        }
    }
}
