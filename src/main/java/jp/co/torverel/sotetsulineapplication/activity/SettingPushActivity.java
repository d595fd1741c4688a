/*
 * Shows push notification settings as switch rows built from stored settings and keeps the
 * notification SDK's segment list in step with them. A switch change first expands or collapses
 * the matching line section of weekday and time-band rows, logs an analytics event, then rebuilds
 * the list of enabled keys in category 1317 and sends it through PopinfoUtils on a background
 * task. Only a successful send saves the new value locally; when offline or on failure the switch,
 * the stored value and the section are rolled back. The three line section layouts are kept in
 * fields so toggle handling can find them by setting key.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityPushSettingBinding;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingChildBinding;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingChildLayoutBinding;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingHeaderBinding;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingParentBinding;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.SafetyAsyncTask;
import jp.iridge.popinfo.sdk.PopinfoUtils;

/**
 * Rows are added directly to a LinearLayout, not through an adapter; populateList builds them all
 * once from onCreate.
 */
public class SettingPushActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full height of an open line section: two list rows, one each for the weekday and time-band
     * rows it holds; used as the animation end point.
     */
    private int expandedHeight;

    /**
     * Shared params that give each row exactly one list-row height.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /** ViewBinding */
    private ActivityPushSettingBinding binding;

    /**
     * Set in createChildSection and looked up by setting key in toggleChildSection;
     * newYokohamaLayout stays null unless the third line's section is built.
     */
    private LinearLayout mainLineLayout;
    private LinearLayout izuminoLayout;
    private LinearLayout newYokohamaLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // リストの高さ
        float height = getResources().getDimension(R.dimen.common_list_height);
        // Adding 0.5 before the int cast rounds to the nearest pixel: a row of 48.3 px gives 96.6
        // + 0.5 = 97.1, cast to 97.
        expandedHeight = (int) (height * 2 + 0.5f);

        int itemHeight = (int) (getResources().getDimension(R.dimen.common_list_height) + 0.5f);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_setting);

        // ツールバー左側に表示するボタンをクリックされた場合は、ActivityでonClickメソッドが呼び出される
        binding.toolbar.setOnClickListener(this);

        App.setupToolbar(this, binding.toolbar);

        // Runs after setContentView because it fills binding.layoutContents.
        populateList();
    }


    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.logScreen(this, "PUSH_NOTIFICATIONS");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 「戻る」ボタンをタップされた場合
            case R.id.icon_left_1: {
                finish();
            }
            break;
        }
    }

    private void populateList() {
        // Cleared first so rows are never appended on top of an earlier build.
        binding.layoutContents.removeAllViews();

        // 入場規制
        SettingPushModel entrance = new SettingPushModel(0, R.drawable.menu_news_setting_icon_nyujokisei, getString(R.string.push_setting_item_entrance), SettingsDao.get().findByKey("15577", null), null);
        // The entrance and information rows have no child section; their switches still go through
        // updatePushSetting, and toggleChildSection ignores their keys.
        View entranceView = createParentRow(entrance);
        binding.layoutContents.addView(entranceView, itemLayoutParams);

        // お知らせ
        SettingPushModel infomation = new SettingPushModel(1, R.drawable.menu_news_setting_icon_oshirase, getString(R.string.push_setting_item_news), SettingsDao.get().findByKey("15578", null), null);
        View infomationView = createParentRow(infomation);
        binding.layoutContents.addView(infomationView, itemLayoutParams);

        // ヘッダ
        View headerView = createHeaderRow();
        // Added without itemLayoutParams, so the header keeps its own layout height.
        binding.layoutContents.addView(headerView);

        // 本線
        SettingsDao mainLineSetting = SettingsDao.get().findByKey("15579", null);
        SettingPushModel mainLine = new SettingPushModel(2, R.drawable.menu_news_setting_icon_push, getString(R.string.push_setting_item_main_line), mainLineSetting, null);
        View mainLineView = createParentRow(mainLine);
        binding.layoutContents.addView(mainLineView, itemLayoutParams);

        // The same SettingsDao is shared by the parent row's model and its section, so the
        // section's first visibility follows the stored value and later saves go to that one
        // object.
        View mainLineSectionView = createChildSection(2, mainLineSetting, null);
        binding.layoutContents.addView(mainLineSectionView);

        // いずみ野線
        SettingsDao izuminoLineSetting = SettingsDao.get().findByKey("15580", null);
        SettingPushModel izuminoLine = new SettingPushModel(5, R.drawable.menu_news_setting_icon_push, getString(R.string.push_setting_item_izumino_line), izuminoLineSetting, null);
        View izuminoLineView = createParentRow(izuminoLine);
        binding.layoutContents.addView(izuminoLineView, itemLayoutParams);

        View izuminoLineSectionView = createChildSection(5, izuminoLineSetting, null);
        binding.layoutContents.addView(izuminoLineSectionView);

        // 3路線以上ある場合は、新横浜線を表示する
        List<LineDao> lines = LineDao.get().findAll(null);
        // The third line's row is shown only when LineDao holds more than two lines.
        if (lines != null && lines.size() > 2) {
            // 新横浜線
            SettingsDao newYokohamaLineSetting = SettingsDao.get().findByKey("29794", null);
            // When no stored row exists, an unsaved default with value 1 is built, so the switch
            // starts on and the section visible; it is saved only once updatePushSetting succeeds.
            if (newYokohamaLineSetting == null) {
                newYokohamaLineSetting = new SettingsDao();
                newYokohamaLineSetting.setCategory("1317");
                newYokohamaLineSetting.setKey("29794");
                newYokohamaLineSetting.setValue("1");
            }

            SettingPushModel newYokohamaLine = new SettingPushModel(8, R.drawable.menu_news_setting_icon_push, getString(R.string.push_setting_item_newyokohama_line), newYokohamaLineSetting, null);
            View newYokohamaLineView = createParentRow(newYokohamaLine);
            binding.layoutContents.addView(newYokohamaLineView, itemLayoutParams);

            View newYokohamaLineSectionView = createChildSection(8, newYokohamaLineSetting, null);
            binding.layoutContents.addView(newYokohamaLineSectionView);
        }
    }

    private View createParentRow(SettingPushModel model) {
        LayoutInflater inflater = getLayoutInflater();
        ListRowPushSettingParentBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_row_push_setting_parent, null, false);
        binding.iconImage.setImageResource(model.getIconResId());
        binding.nameText.setText(model.getTitle());
        // The checked state is set before the listener is attached, so building the row does not
        // trigger a server update.
        binding.switchSelect.setChecked(model.isEnabled());

        binding.switchSelect.setOnCheckedChangeListener(new ExOnCheckedChangeListener(model));

        return binding.getRoot();
    }

    /**
     * 路線ごとの曜日指定・時間帯指定の行をまとめたセクションを作成する
     *
     * @param type 路線の種別 (2: 本線, 5: いずみ野線, それ以外: 新横浜線)
     * @param settingsDao 路線の設定。値が "1" の場合のみセクションを表示する
     * @return セクションのView
     */
    private View createChildSection(int type, SettingsDao settingsDao, SettingsDao childSetting) {
        View sectionView = null;

        LayoutInflater inflater = getLayoutInflater();
        ListRowPushSettingChildLayoutBinding sectionBinding = DataBindingUtil.inflate(inflater, R.layout.list_row_push_setting_child_layout, null, false);

        LinearLayout parentView = null;

        // Child row types and category keys per line: type 2 gives 3/4 with categories 1318/1319,
        // type 5 gives 6/7 with 1320/1321, any other type gives 9/10 with 1322/1323.
        int dayOfWeekType = 0;
        int timezoneType = 0;
        String dayOfWeekCategoryKey = null;
        String timezoneCategoryKey = null;

        // 本線
        if (type == 2) {
            parentView = sectionBinding.rootLayout;
            sectionView = parentView;

            mainLineLayout = parentView;

            dayOfWeekType = 3;
            timezoneType = 4;
            dayOfWeekCategoryKey = "1318";
            timezoneCategoryKey = "1319";
        // いずみ野線
        } else if (type == 5) {
            parentView = sectionBinding.rootLayout;
            sectionView = parentView;

            izuminoLayout = parentView;

            dayOfWeekType = 6;
            timezoneType = 7;
            dayOfWeekCategoryKey = "1320";
            timezoneCategoryKey = "1321";
        } else {
            // Any type other than 2 or 5 lands here and is treated as the third line.
            parentView = sectionBinding.rootLayout;
            sectionView = parentView;

            newYokohamaLayout = parentView;

            dayOfWeekType = 9;
            timezoneType = 10;
            dayOfWeekCategoryKey = "1322";
            timezoneCategoryKey = "1323";
        }

        // 曜日指定
        SettingPushModel dayOfWeekRowModel = new SettingPushModel(dayOfWeekType, 0, getString(R.string.push_setting_item_dayofweek), null, dayOfWeekCategoryKey);
        // showDivider is true only for the weekday row, so only its divider gets a left margin.
        parentView.addView(createChildRow(dayOfWeekRowModel, true), itemLayoutParams);

        // 時間帯指定
        SettingPushModel timezoneModel = new SettingPushModel(timezoneType, 0, getString(R.string.push_setting_item_timezone), null, timezoneCategoryKey);
        parentView.addView(createChildRow(timezoneModel, false), itemLayoutParams);

        // 設定がONの場合のみ表示する
        sectionView.setVisibility("1".equals(settingsDao.getValue()) ? View.VISIBLE : View.GONE);

        return sectionView;
    }

    private View createChildRow(final SettingPushModel model, boolean showDivider) {
        LayoutInflater inflater = getLayoutInflater();
        final ListRowPushSettingChildBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_row_push_setting_child, null, false);

        binding.nameText.setText(model.getTitle());

        // Reused and set back so the margin change takes effect on the divider.
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) binding.dividerView.getLayoutParams();
        if (showDivider) {
            // 余白を付ける場合
            int margin = (int) (getResources().getDimension(R.dimen.push_setting_child_divider_margin) + 0.5f);
            dividerLayoutParams.leftMargin = margin;
        } else {
            // 余白を付けない場合
            dividerLayoutParams.leftMargin = 0;
        }
        binding.dividerView.setLayoutParams(dividerLayoutParams);

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;

                if (model.getType() == 3 || model.getType() == 6 || model.getType() == 9) {
                    intent = new Intent(getApplicationContext(), SettingPushLineDetailActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), SettingPushLineDetailActivity.class);
                }

                // Mode 0 for weekday types 3, 6 and 9 and mode 1 for time-band types 4, 7 and 10;
                // for example type 7 gets mode 1 and the second line's name.
                if (model.getType() == 3 || model.getType() == 6 || model.getType() == 9) {
                    // 曜日指定
                    intent.putExtra("mode", 0);
                } else if (model.getType() == 4 || model.getType() == 7 || model.getType() == 10) {

                    // 時間帯指定
                    intent.putExtra("mode", 1);
                }

                if (model.getType() == 3 || model.getType() == 4) {
                    intent.putExtra("name", App.getInstance().getString(R.string.common_main_line));
                } else if (model.getType() == 6 || model.getType() == 7) {
                    intent.putExtra("name", App.getInstance().getString(R.string.common_izumino_line));
                } else if (model.getType() == 9 || model.getType() == 10) {
                    intent.putExtra("name", App.getInstance().getString(R.string.common_new_yokohama_line));
                }

                // The category key chosen in createChildSection is passed through as it is, e.g.
                // 1321 for type 7.
                intent.putExtra("category", model.getCategory());

                startActivity(intent);
            }
        });

        return binding.getRoot();
    }

    private View createHeaderRow() {
        LayoutInflater inflater = getLayoutInflater();
        ListRowPushSettingHeaderBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_row_push_setting_header, null, false);

        return binding.getRoot();
    }

    /**
     * When this runs the switch already shows isChecked and the section animation has started;
     * every failure path below undoes both.
     */
    private void updatePushSetting(final SettingPushModel model, final CompoundButton buttonView, final boolean isChecked) {
        if (!NetworkUtil.isConnected()) {
            showNetworkErrorDialog();
            // Rollback order: the stored value is set opposite to isChecked, the listener is
            // detached so setChecked does not call back into updatePushSetting, the switch and
            // section are reversed, then a fresh listener is attached.
            model.getSetting().setValue(isChecked ? "0" : "1");
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!isChecked);
            toggleChildSection(model, !isChecked);
            buttonView.setOnCheckedChangeListener(new ExOnCheckedChangeListener(model));
            return;
        }

        // Blocking indicator, hidden again in onError or onSuccess.
        loading.showLoadingWithBlock(true);

        // Run on the thread pool executor, so the task does not wait behind other AsyncTasks on
        // the default serial executor.
        new SafetyAsyncTask<String, Void, Boolean>(this) {
            @Override
            protected void onError(Exception e) {
                loading.hideLoading();

                showNetworkErrorDialog();

                // Same rollback as the offline path.
                model.getSetting().setValue(isChecked ? "0" : "1");
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!isChecked);
                toggleChildSection(model, !isChecked);
                buttonView.setOnCheckedChangeListener(new ExOnCheckedChangeListener(model));
            }

            @Override
            protected Boolean performInBackground(String... params) throws Exception {
                // カテゴリ 1317 のセグメント設定を取得する
                List<SettingsDao> segments = SettingsDao.get().findByCategory("1317", null);

                List<String> newSegments = new ArrayList<>();

                // 既存の登録済みのセグメントを追加
                for (SettingsDao segment : segments) {
                    // The toggled key is skipped here and decided by isChecked below, because its
                    // stored value has not changed yet; e.g. with 15577 and 15579 stored as 1,
                    // switching 15579 off sends only 15577.
                    if (model.getSetting().getKey().equals(segment.getKey()) == false) {
                        if ("1".equals(segment.getValue())) {
                            newSegments.add(segment.getKey());
                        }
                    }
                }

                if (isChecked) {
                    // チェックボックスがOnの場合は追加する
                    newSegments.add(model.getSetting().getKey());
                }

                // The whole segment set of category 1317 is replaced with newSegments; the
                // returned Boolean is handled in onSuccess.
                return PopinfoUtils.setSegments(App.getInstance(), "1317", newSegments.toArray(new String[0]));
            }

            @Override
            protected void onSuccess(Boolean result) {
                loading.hideLoading();
                // A false result is treated like an error and rolls the switch back the same way.
                if (result) {
                    model.getSetting().setValue(isChecked ? "1" : "0");
                    // Saving only here keeps the local value equal to what was last sent
                    // successfully.
                    model.getSetting().save(null);
                } else {
                    onError(null);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Matches the model's setting key to one of the three line sections; any other key, such as
     * the entrance or information rows, returns without animating.
     */
    private void toggleChildSection(SettingPushModel model, boolean isChecked) {
        LinearLayout parentView = null;
        LinearLayout sectionView = null;

        if ("15579".equals(model.getSetting().getKey())) {
            parentView = mainLineLayout;
            sectionView = parentView;
        } else if ("15580".equals(model.getSetting().getKey())) {
            parentView = izuminoLayout;
            sectionView = parentView;
        } else if ("29794".equals(model.getSetting().getKey())) {
            parentView = newYokohamaLayout;
            sectionView = parentView;
        } else {
            return;
        }

        animateSection(sectionView, isChecked);
    }

    private void animateSection(final ViewGroup sectionView, boolean isChecked) {
        // Made visible first so a section that started GONE can grow; collapsing animates the
        // height to 0 and leaves it VISIBLE.
        sectionView.setVisibility(View.VISIBLE);
        // Opening animates the height from 0 to expandedHeight and closing does the reverse, e.g.
        // 0 to 97 px over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(isChecked ? 0 : expandedHeight, isChecked ? expandedHeight : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = sectionView.getLayoutParams();
                layoutParams.height = val;
                // Setting the params again on each frame asks for a new layout at the new height.
                sectionView.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

    }

    /**
     * Push notification settings.
     * プッシュ通知設定
     */
    private static class SettingPushModel {

        /**
         * Set only for child rows; parent rows pass null and use setting instead.
         */
        private String category;

        /** 0: 入場規制, 1: お知らせ, 2: 本線, 3: 本線曜日指定, 4: 本線時間帯指定, 5: いずみ野線, 6: いずみ野線曜日指定, 7: いずみ野線時間帯指定, 8: 新横浜線, 9: 新横浜線曜日指定, 10: 新横浜線時間帯指定 */
        private int type;

        private int iconResId;

        private String title;

        /**
         * Null for child rows; isEnabled is only called from createParentRow.
         */
        private SettingsDao setting;

        public SettingPushModel(int type ,int iconResId, String title, SettingsDao setting, String category) {
            this.type = type;
            this.iconResId = iconResId;
            this.title = title;
            this.setting = setting;
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getType() {
            return type;
        }

        public SettingsDao getSetting() {
            return setting;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            // Only the exact string "1" counts as enabled; any other value, including null, reads
            // as off.
            return "1".equals(setting.getValue());
        }
    }

    private class ExOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * A new listener is built after each rollback, bound to the same model.
         */
        private SettingPushModel model;

        public ExOnCheckedChangeListener(SettingPushModel model) {
            this.model = model;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The section animation starts right away, before the server call, and is reversed on
            // failure.
            toggleChildSection(model, isChecked);

            // 入場規制
            if (model.type == 0) {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TAP_ENTRY_RESTRICTION);
                // お知らせ
            } else if (model.type == 1) {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TAP_INFORMATION);
                // 本線
            } else if (model.type == 2) {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TAP_MAIN_LINE);
            } else if (model.type == 5) {
                // いずみ野線
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TAP_IZUMINO_LINE);
            } else if (model.type == 8) {
                // 新横浜線
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.PUSH_NOTIFICATIONS_TAP_NEW_YOKOHAMA_LINE);
            }

            // The server update always follows, whatever type was logged.
            updatePushSetting(model, buttonView, isChecked);
        }
    }
}
