/*
 * Lets the user choose the days of the week (mode 0) or time zones (any other mode) on which push
 * notifications arrive for one category. onCreate reads the intent extras, builds the toolbar and
 * the list with a footer "decide" row, then loadSegments fetches the current segments from the
 * popinfo SDK on a worker thread. The results are posted back through mainHandler to
 * applySegments, which pairs the category's SettingsDao rows with display labels as LinePush rows.
 * Row taps and "clear all" change only the in-memory check state and DAO value. The decide row
 * sends the checked keys with PopinfoUtils.setSegments, and only after that succeeds are the DAOs
 * saved and the screen finished with RESULT_OK.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.PushSettingMainLineAdapter;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityPushSettingMainLineDetailBinding;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingDecideBinding;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.model.LinePush;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.PopinfoUtils;

/**
 * Push通知設定画面
 */
public class SettingPushLineDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * レイアウト用bindingクラス
     */
    private ActivityPushSettingMainLineDetailBinding binding;
    /**
     * Built over the same pushes list instance, so clearing or refilling pushes and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private PushSettingMainLineAdapter adapter;
    /**
     * Displayed rows in list order, so a row's position equals its index here; applySegments
     * rebuilds the list.
     */
    private List<LinePush> pushes = new ArrayList<>();
    /**
     * Main-looper handler that worker threads use to get back to the UI thread; it is created in
     * onCreate before loadSegments can post to it.
     */
    private Handler mainHandler;
    /**
     * 0 selects day-of-week labels, titles and analytics names; any other value selects time-zone
     * ones. It defaults to 0 when the extra is absent.
     */
    private int mode;
    private String name;
    private String launchMode;
    /**
     * Used as the DB category, as the segment "key_id" filter value and as the key passed to
     * setSegments.
     */
    private String category;

    /**
     * ボタンイベント
     *
     * @param view ボタン
     */
    @Override
    public void onClick(View view) {

        // The toolbar, the "clear all" text and the footer decide text all route here.
        switch (view.getId()) {

            case R.id.icon_left_1:
                finish();
                break;

            // Unchecks every row and writes "0" into each DAO; nothing is sent to the server until
            // the decide row is tapped.
            case R.id.text_all_check_delete:
                // 全て未チェックに
                for (LinePush push : pushes) {
                    push.setChecked(false);
                    SettingsDao settingsDao = push.getSettingsDao();
                    settingsDao.setValue(push.isChecked() ? "1" : "0");
                }

                adapter.notifyDataSetChanged();
                break;

            case R.id.text_decide:

                // Analytics are skipped for the first-launch flow; otherwise the event is chosen
                // by mode, e.g. mode 0 gives the DAY event.
                if (!"splash".equals(launchMode)) {

                    AnalyticsUtil.Event event = AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TIME_TAP_SUBMIT;
                    if (0 == mode) {
                        event = AnalyticsUtil.Event.PUSH_NOTIFICATIONS_DAY_TAP_SUBMIT;
                    }
                    event.formatCategory(name);
                    AnalyticsUtil.logEvent(event);
                }

                saveSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());

        launchMode = getIntent().getStringExtra("launch_mode");
        mode = getIntent().getIntExtra("mode", 0);
        name = getIntent().getStringExtra("name");
        category = getIntent().getStringExtra("category");

        binding = DataBindingUtil.setContentView(SettingPushLineDetailActivity.this, R.layout.activity_push_setting_main_line_detail);
        App.applyToolbarSkin(SettingPushLineDetailActivity.this, binding.toolbar);
        binding.toolbar.setOnClickListener(this);

        // In first-launch mode the back icon is cleared. The one-time dialog is shown only while
        // the push-launch flag is unset, and the flag is set before showing so the dialog appears
        // once; request code 10 is handled in onDialogResult.
        if ("splash".equals(launchMode)) {
            binding.toolbar.setLeft1Image(0);

            if(!TorverelPreferenceManager.getInstance().isPushLaunch()) {
                TorverelPreferenceManager.getInstance().setPushLaunch(true);

                CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
                builder.setTitle(R.string.splash_push_setting_dialog_title);
                builder.setMessage(R.string.splash_push_setting_dialog_message);
                builder.setPositiveLabel(R.string.common_on_forward);
                builder.setNegativeLabel(R.string.common_edit_setting);
                builder.setRequestCode(10);
                builder.show();
            }
        }
        binding.textAllCheckDelete.setOnClickListener(this);

        if(0 == mode) {
            binding.toolbar.setToolbarTile(getString(R.string.title_dayoftheweek, name));
        } else {
            binding.toolbar.setToolbarTile(getString(R.string.title_timezone, name));
        }


        // The footer sits after the data rows, at position pushes.size(), which the item-click
        // guard below relies on to ignore it.
        final ListRowPushSettingDecideBinding listBinding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.list_row_push_setting_decide,null,false);
        listBinding.decideText.setOnClickListener(this);
        binding.listView.addFooterView(listBinding.getRoot());

        adapter = new PushSettingMainLineAdapter(this, R.layout.list_row_push_setting_child_detail, pushes);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // フッター行は対象外
                if (pushes.size() <= position) {
                    return;
                }

                // change state and apply
                LinePush push = pushes.get(position);
                // Flips one row, e.g. unchecked becomes checked and its DAO value becomes "1",
                // then redraws.
                push.setChecked(!push.isChecked());
                SettingsDao settingsDao = push.getSettingsDao();
                settingsDao.setValue(push.isChecked() ? "1" : "0");
                adapter.notifyDataSetChanged();
            }
        });

        // Runs after the adapter is attached, because applySegments ends with
        // adapter.notifyDataSetChanged().
        loadSegments();

        // Sets the push-launch flag on any launch mode, not just the splash path above.
        if(!TorverelPreferenceManager.getInstance().isPushLaunch()) {
            TorverelPreferenceManager.getInstance().setPushLaunch(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ("splash".equals(launchMode)) {
            AnalyticsUtil.logScreen(this, "FIRST_PUSH_NOTIFICATIONS");

        } else {
            String screenName = name;
            if (0 == mode) {
                AnalyticsUtil.logFormattedScreen(this, "PUSH_NOTIFICATIONS_DAY_%s", screenName);

            } else {
                AnalyticsUtil.logFormattedScreen(this, "PUSH_NOTIFICATIONS_TIME_%s", screenName);
            }
        }

    }

    /**
     * セグメントを取得する
     */
    private void loadSegments() {

        // The loading overlay stays up until the posted callback hides it.
        loading.showLoading();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                ArrayList<HashMap<String, String>> segments;
                // A network call made off the main thread; the list is captured for the posted
                // Runnable.
                segments = PopinfoUtils.getSegments(SettingPushLineDetailActivity.this);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.hideLoading();
                        // An empty result is treated as a failure: the error dialog is shown and
                        // the list stays empty.
                        if (segments.size() == 0) {
                            showNetworkErrorDialog();
                            return;
                        }

                        applySegments(segments);

                    }
                });
            }
        });
        t.start();
    }

    /**
     * 曜日時間帯設定が設定されているものアプリ側のデータに反映する
     *
     * @param segments 取得した曜日時間帯設定
     */
    private void applySegments(ArrayList<HashMap<String, String>> segments) {

        String[] labels = getResources().getStringArray(R.array.day_of_week_array);
        if (0 != mode) {
            labels = getResources().getStringArray(R.array.time_zone_array);
        }

        // The order of these rows sets which label each row gets in the loop at the end.
        List<SettingsDao> settingsDao = SettingsDao.get().findByCategory(category, null);

        // カテゴリに一致するセグメントだけ
        List<HashMap<String, String>> showSegments = new ArrayList<>();
        // Keeps segments whose "key_id" entry equals category; the entry loop amounts to a lookup
        // of that one key.
        for (HashMap<String, String> segment : segments) {
            for (Map.Entry<String, String> e : segment.entrySet()) {
                if (e.getKey().equals("key_id")) {
                    if (e.getValue().equals(category)) {
                        showSegments.add(segment);
                    }
                }
            }
        }

        // 取得したセグメントに含まれない設定は0にしておく
        for (SettingsDao dao : settingsDao) {
            // A DAO keeps its stored value only if some kept segment has a "value_id" equal to its
            // key. For example, with value_ids A and B kept and DB keys A, B and C, only C is set
            // to "0". Matched rows are not forced to "1".
            boolean needOff = true;
            for (HashMap<String, String> showSegment : showSegments) {
                for (Map.Entry<String, String> e : showSegment.entrySet()) {

                    if (e.getKey().equals("value_id")) {
                        if (e.getValue().equals(dao.getKey())) {
                            needOff = false;
                            // Leaves only the entry loop, but needOff is already false for this
                            // DAO.
                            break;
                        }
                    }
                }
            }

            if (needOff) {
                dao.setValue("0");
            }
        }

        // リクエストが成功、データが存在する場合のみ
        pushes.clear();

        // Indexes labels in step with the DAO rows, so the label array needs at least as many
        // entries as there are rows.
        int i = 0;
        // 設定データから表示データを生成
        for (SettingsDao dao : settingsDao) {
            LinePush push = new LinePush(labels[i], dao);
            pushes.add(push);
            i++;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 曜日時間帯の設定を送る
     */
    private void saveSettings() {

        // Keys of checked rows only; if none are checked, an empty array is sent.
        final List<String> settings = new ArrayList<>();

        for (LinePush push : pushes) {

            if (push.isChecked()) {

                settings.add(push.getSettingsDao().getKey());
            }
        }

        // Connectivity is checked before any thread starts, so offline taps only show the error
        // dialog.
        if (!NetworkUtil.isConnected()) {

            showNetworkErrorDialog();

        } else {

            loading.showLoading();

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    // If the server accepts, every row's value is written back and saved, then the
                    // screen closes with RESULT_OK without hiding the loading overlay.
                    boolean result = PopinfoUtils.setSegments(SettingPushLineDetailActivity.this, category, settings.toArray(new String[0]));
                    if(result) {
                        for (LinePush tmpPush : pushes) {
                            SettingsDao settingsDao = tmpPush.getSettingsDao();
                            settingsDao.setValue(tmpPush.isChecked() ? "1" : "0");
                            settingsDao.save(null);
                        }

                        setResult(RESULT_OK);
                        finish();

                    } else {

                        // Hides the overlay and shows the error on the main thread; the check
                        // states stay in memory so the user can tap decide again.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loading.hideLoading();
                                showNetworkErrorDialog();
                            }
                        });
                    }
                }
            });
            t.start();
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle params) {
        // Request 10 is the first-launch dialog. Its negative ("edit setting") result logs and
        // returns, keeping this screen open. Its positive result logs and falls through to finish.
        if (requestCode == 10) {

            if (resultCode != RESULT_OK) {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.FIRST_PUSH_NOTIFICATIONS_TAP_SETTING_CHANGE);
                return;

            } else {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.FIRST_PUSH_NOTIFICATIONS_TAP_GO);
            }
        }

        // Request codes 9999 and 10 both close the screen once the dialog is answered.
        if(requestCode == 9999 || requestCode == 10) {
            finish();
        }
    }

    @Override
    public void onDialogCancel(int requestCode, Bundle params) {
        // Cancelling any dialog closes the screen.
        finish();
    }
}
