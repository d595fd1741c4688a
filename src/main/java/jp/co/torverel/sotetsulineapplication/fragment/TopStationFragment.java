/*
 * Builds the top screen's panel for one station: its name and icon, up to four direction tabs, a
 * timetable list for the selected direction, and a trouble view that replaces them while operation
 * incidents exist. newInstance stores the Station in the arguments. onCreateView inflates the
 * layout, configures the recycler view and registers a skin-change receiver, and onViewCreated
 * registers with the event bus. onActivityCreated then reads the station, wires the clicks and
 * calls updateTowardLabels, which picks the first tab through selectDirection. selectDirection
 * sets the shared direction field and calls updateTimetable, which picks the up or down timetable
 * of either the station or its extra station. Refresh events swap in a new station, update the
 * status and reapply the last selected tab. onDestroyView unregisters both the receiver and the
 * bus.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Locale;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTopStationBinding;
import jp.co.torverel.sotetsulineapplication.event.CalledRefreshUnkouEvent;
import jp.co.torverel.sotetsulineapplication.event.EventBusHolder;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.model.TimeTable;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.AutoFitTextUtil;
import jp.co.torverel.sotetsulineapplication.util.FormatUtils;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;
import jp.co.torverel.sotetsulineapplication.view.TimeLineAdapter;

/**
 * トップ画面の駅画面フラグメント
 */
public class TopStationFragment extends BaseFragment implements View.OnClickListener {

    // 駅オブジェクト
    private Station station;

    /**
     * Replaced with a new adapter whenever the timetable changes, rather than updated in place.
     */
    private TimeLineAdapter timeLineAdapter;

    // 選択中の方向
    private String direction;

    private FragmentTopStationBinding binding;

    /**
     * Computed in onActivityCreated and used as the trouble layout's height in showTroubleView. It
     * stays 0 until then.
     */
    private int kanbanHeight;

    /**
     * The last tab passed to selectDirection. onRefreshTimetable passes it in again to redraw that
     * tab's timetable from the refreshed station.
     */
    private View selectedView;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only runs while the
     * binding exists. It reloads the icon for whatever station the field holds at that moment.
     */
    private BroadcastReceiver skinChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.imageStationMark.setImageResource(station.getStationTopIconResourceId());
        }
    };

    /**
     * テキストの幅を計測する
     * フォントサイズは12（英語の場合は10）とする
     * @param v テキストを設定するTextView
     * @param text 表示するテキスト
     * @return テキストの幅
     */
    private int measureTextWidth(TextView v, String text) {
        // As a side effect it sets v's text size in pixels, so every caller sizes its label even
        // when it ignores the returned width. Only tabs 3 and 4 use the width as their layout
        // width.
        TextPaint textPaint = new TextPaint();
        Rect bounds = new Rect();

        int fontCommonSize = 12;
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("en")) fontCommonSize = 10;
        // Multiplying by the screen density turns 12 or 10 into pixels; for example, 12 at density
        // 2.0 gives 24 px.
        float fontSize = fontCommonSize * getContext().getResources().getDisplayMetrics().density;
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textPaint.setTextSize(fontSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The result is the text's bounding width plus a fixed 17 px plus 12 and 6 scaled by
        // density. For example, at density 2.0 with bounds 100 px wide, it is 100 + 17 + 24 + 12 =
        // 153.
        int textWidth = (bounds.right - bounds.left) + 17 +
                (int) (12.0f * getContext().getResources().getDisplayMetrics().density) +
                (int) (6.0f * getContext().getResources().getDisplayMetrics().density);
        return textWidth;
    }

    /**
     * 方面の選択状態を設定する
     * @param v 選択状態にする方向を示すビュー
     */
    private void selectDirection(View v) {
        // v must be non-null and carry a Station tag, which updateTowardLabels sets. Tabs 1 and 2
        // leave direction at "down", while tabs 3 and 4 switch it to "up".
        selectedView = v;
        // 一旦すべての方面を非選択状態にする
        binding.imageToward1Arrow.setSelected(false);
        binding.textToward1.setSelected(false);
        binding.imageToward2Arrow.setSelected(false);
        binding.textToward2.setSelected(false);
        binding.imageToward3Arrow.setSelected(false);
        binding.textToward3.setSelected(false);
        binding.imageToward4Arrow.setSelected(false);
        binding.textToward4.setSelected(false);

        // 下方向設定
        direction = "down";

        // This local hides the field. The tag decides only which line id is passed on, while
        // updateTimetable still reads the timetables through the field.
        Station station = (Station) v.getTag();
        // 選択したビューを最前面に表示
        v.bringToFront();
        ((View) v.getParent()).invalidate();
        switch (v.getId()) {
            case R.id.layout_toward_1:
                binding.imageToward1Arrow.setSelected(true);
                binding.textToward1.setSelected(true);
                break;
            case R.id.layout_toward_2:
                binding.imageToward2Arrow.setSelected(true);
                binding.textToward2.setSelected(true);
                break;
            case R.id.layout_toward_3:
                binding.imageToward3Arrow.setSelected(true);
                binding.textToward3.setSelected(true);
                direction = "up";
                break;
            case R.id.layout_toward_4:
                binding.imageToward4Arrow.setSelected(true);
                binding.textToward4.setSelected(true);
                direction = "up";
                break;
        }
        // Passing the tab station's line id lets updateTimetable tell the main station's tabs from
        // the extra station's.
        updateTimetable(station.getLineId());
    }

    /**
     * トップ画面の駅ビューを作成する
     * @param station 駅情報
     * @return 駅ビュー
     */
    public static TopStationFragment newInstance(Station station)
    {
        TopStationFragment f = new TopStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", station);
        f.setArguments(bundle);
        return f;
    }

    /**
     * タイムテーブルを更新する
     */
    private void updateTimetable(int lineId) {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        TimeTable tt = null;
        if (lineId == station.getLineId()) {
            // Any direction other than "up", including null, counts as down.
            if (!"up".equals(direction)) {
                tt = station.getTimetableDown();
            } else {
                tt = station.getTimetableUp();
            }

        } else {
            if (station.getExtraStation() == null) {
                tt = null;
            } else {
                if (!"up".equals(direction)) {
                    tt = this.station.getExtraStation().getTimetableDown();
                } else {
                    tt = this.station.getExtraStation().getTimetableUp();
                }
            }
        }

        timeLineAdapter = new TimeLineAdapter(tt);
        binding.timeLineRecyclerView.setAdapter(timeLineAdapter);

    }

    /**
     * 文字サイズの自動調整を設定する
     */
    private void autoFitTexts() {
        AutoFitTextUtil.enable(binding.textStationName1);
        AutoFitTextUtil.enable(binding.textStationName2);
        AutoFitTextUtil.enable(binding.textLineNum);
        AutoFitTextUtil.enable(binding.textType);
        AutoFitTextUtil.enable(binding.textToward);
        AutoFitTextUtil.enable(binding.textTime);
        AutoFitTextUtil.enable(binding.textLength);
    }

    /**
     * 方面ラベルの初期化を行う
     */
    private void updateTowardLabels() {

        // Orders the pair so that currentStation has the smaller line id. Tab 1 shows current's
        // down name and tab 4 shows current's up name. Tab 2 shows the extra station's down name
        // only when the up names match, and tab 3 shows its up name only when the down names
        // match. The tab to select is set in order, and a later match overrides an earlier one, so
        // it ends as the last tab whose station's my-station direction matched, or tab 1 if tab 1
        // was shown and nothing else matched.
        Station currentStation = station;
        Station extraStation = station.getExtraStation();
        boolean isUpOverlapped = false;
        boolean isDownOverlapped = false;

        RelativeLayout targetDirectionLayout = null;
        if (extraStation != null) {
            if (station.getLineId() > extraStation.getLineId()) {
                // 路線IDの小さい方の駅を先に、大きい方の駅を後にする
                currentStation = extraStation;
                extraStation = station;
            }

            // 下り方面の方面名が重複しているかチェックする
            if (currentStation.getTowardDownName() != null && currentStation.getTowardDownName().equals(extraStation.getTowardDownName())) {
                isDownOverlapped = true;
            }
            if (currentStation.getTowardUpName() != null && currentStation.getTowardUpName().equals(extraStation.getTowardUpName())) {
                isUpOverlapped = true;
            }

        }

        // 方面のレイアウトをレイアウトする
        if (!TextUtils.isEmpty(currentStation.getTowardDownName())) {
            binding.layoutToward1.setVisibility(View.VISIBLE);
            binding.layoutToward1.setTag(currentStation);
            binding.textToward1.setText(currentStation.getTowardDownName());
            measureTextWidth(binding.textToward1, currentStation.getTowardDownName());
            targetDirectionLayout = binding.layoutToward1;
            if ("down".equals(currentStation.getMyStationToward())) {
                targetDirectionLayout = binding.layoutToward1;
            }
        }
        // Matching up names put the extra station's down name on tab 2, which sits beside tab 1.
        if (isUpOverlapped) {
            // 上り方面が路線ごとで同じ場合
            if (extraStation != null) {
                if (!TextUtils.isEmpty(extraStation.getTowardDownName())) {
                    binding.layoutToward2.setVisibility(View.VISIBLE);
                    binding.layoutToward2.setTag(extraStation);
                    binding.textToward2.setText(extraStation.getTowardDownName());
                    measureTextWidth(binding.textToward2, extraStation.getTowardDownName());
                    if ("down".equals(extraStation.getMyStationToward())) {
                        targetDirectionLayout = binding.layoutToward2;
                    }
                }
            }
        }

        // 上り方面をレイアウトする
        if (!TextUtils.isEmpty(currentStation.getTowardUpName())) {
            binding.layoutToward4.setVisibility(View.VISIBLE);
            binding.layoutToward4.setTag(currentStation);
            binding.textToward4.setText(currentStation.getTowardUpName());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.layoutToward4.getLayoutParams();
            // Tab 4's width comes from the measured width of current's up name.
            lp.width = measureTextWidth(binding.textToward4, currentStation.getTowardUpName());
            binding.layoutToward4.setLayoutParams(lp);

            // When the down names differ and only the extra station's my-station direction is up,
            // tab 4 takes the extra station's up name and tag instead. A tap then shows the extra
            // station's timetable, while the width stays the one measured for current's name.
            if ("up".equals(currentStation.getMyStationToward())) {
                targetDirectionLayout = binding.layoutToward4;
            } else if (!isDownOverlapped) {
                if (extraStation != null) {
                    if ("up".equals(extraStation.getMyStationToward())) {
                        binding.textToward4.setText(extraStation.getTowardUpName());
                        binding.layoutToward4.setTag(extraStation);
                        targetDirectionLayout = binding.layoutToward4;
                    }
                }

            }
        }
        // Matching down names put the extra station's up name on tab 3, next to tab 4, with its
        // own measured width.
        if (isDownOverlapped) {
            // 下り方面が路線ごとで同じ場合
            if (extraStation != null) {
                if (!TextUtils.isEmpty(extraStation.getTowardUpName())) {
                    binding.layoutToward3.setVisibility(View.VISIBLE);
                    binding.layoutToward3.setTag(extraStation);
                    binding.textToward3.setText(extraStation.getTowardUpName());

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.layoutToward3.getLayoutParams();
                    lp.width = measureTextWidth(binding.textToward3, extraStation.getTowardUpName());
                    binding.layoutToward3.setLayoutParams(lp);

                    if ("up".equals(extraStation.getMyStationToward())) {
                        targetDirectionLayout = binding.layoutToward3;
                    }
                }
            }
        }
        selectDirection(targetDirectionLayout);

        // All four tabs can only be shown when both name pairs match. The listener waits for
        // layout so fitTextSize can measure each label, applies the smallest size to all four, and
        // then removes itself so it runs only once.
        if (isDownOverlapped && isUpOverlapped) {
            // 方面ラベルの文字サイズを最小のものに揃える
            binding.textToward1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float minTextSize = Math.min(FormatUtils.fitTextSize(null, binding.textToward1),
                            Math.min(FormatUtils.fitTextSize(null, binding.textToward2),
                            Math.min(FormatUtils.fitTextSize(null, binding.textToward3),
                            FormatUtils.fitTextSize(null, binding.textToward4))));
                    binding.textToward1.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                    binding.textToward2.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                    binding.textToward3.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                    binding.textToward4.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                    binding.textToward1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * 列車運行状況ページへの遷移処理を行う
     */
    private void openTrainStatus() {

        // For Japanese, the URL lists each my-station as "SO" plus its station number, joined by
        // commas; i only suppresses the comma before the first entry. For example, stations
        // numbered 01 and 12 give SO01,SO12. For other languages the default locale's language is
        // used, and the "cn" code also adds the country; for example, a default locale of zh_CN
        // gives zh-CN.
        String languageCode = LocalizeUtils.getLanguageCode();
        if(languageCode.equals("ja")){
            StringBuilder sb = new StringBuilder();
            sb.append("https://external-data.railapp.example/incidents/TrainInfo.html?myeki=");
            int i = 0;
            for(Station ms : StationFactory.getAllMyStations()) {
                if(i > 0) {
                    sb.append(",");
                }
                sb.append("SO");
                sb.append(ms.getStationNumber());
                i++;
            }
            // WebViewを開く
            Intent intent = new Intent(App.getInstance(), WebViewCommonActivity.class);
            intent.putExtra("url", sb.toString());
            startActivity(intent);
        } else {
            //　指定した言語に合わせて遷移先URLを変える
            String url = "https://www.railway.example/app/train/status/?lang=" + Locale.getDefault().getLanguage();
            if(languageCode.equals("cn")){
                url += "-" + Locale.getDefault().getCountry();
            }
            // WebViewを開く
            Intent intent = new Intent(App.getInstance(), WebViewCommonActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * ステータスを更新する
     * @param alerts アップデート情報
     * @param date 最終更新日
     */
    public void updateStatus(List<Object> alerts, long date) {
        // Null or empty alerts switch to the normal view. Otherwise the date is formatted, for
        // example 2024.3/5 09:07, with the update suffix added only in Japanese.
        if (alerts != null && alerts.size() > 0) {
            String updateDate = FormatUtils.formatDate("yyyy.M/d HH:mm", date);
            if("ja".equals(LocalizeUtils.getLanguageCode())){
                updateDate += getString(R.string.common_update);
            }
            binding.textUpdateTime.setText(updateDate);
            showTroubleView();
        } else {
            showNormalView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.station = (Station) getArguments().getSerializable("model");
        binding.imageStationMark.setImageResource(this.station.getStationTopIconResourceId());

        // 駅名ラベルの設定
        binding.textStationName1.setText(this.station.getStationName());
        binding.textStationName2.setText(this.station.getStationSubName());

        // イベントの設定
        binding.textDetail.setOnClickListener(this);
        binding.layoutKanban.setOnClickListener(this);
        // Clears every tab's selected state and routes all four tab clicks to onClick before
        // updateTowardLabels shows and selects tabs.
        binding.imageToward1Arrow.setSelected(false);
        binding.textToward1.setSelected(false);
        binding.layoutToward1.setOnClickListener(this);
        binding.imageToward2Arrow.setSelected(false);
        binding.textToward2.setSelected(false);
        binding.layoutToward2.setOnClickListener(this);
        binding.imageToward3Arrow.setSelected(false);
        binding.textToward3.setSelected(false);
        binding.layoutToward3.setOnClickListener(this);
        binding.imageToward4Arrow.setSelected(false);
        binding.textToward4.setSelected(false);
        binding.layoutToward4.setOnClickListener(this);

        // タイムラインの設定
        if ("up".equals(direction)) {
            timeLineAdapter = new TimeLineAdapter(this.station.getTimetableUp());
        } else {
            timeLineAdapter = new TimeLineAdapter(this.station.getTimetableDown());
        }
        binding.timeLineRecyclerView.setAdapter(timeLineAdapter);

        // 方面テキストの表示を行う
        // The direction it selects sets its own station's timetable, which may be the extra
        // station's, so this comes after the default above.
        updateTowardLabels();

        float blackLineHeight = App.getInstance().getResources().getDimension(R.dimen.top_timetable_height);
        float redAreaHeight = App.getInstance().getResources().getDimension(R.dimen.top_kanban_divider_height);
        float trackHeight = App.getInstance().getResources().getDimension(R.dimen.top_kanban_toward_height);
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 120.4 + 40.0 +
        // 20.3 = 180.7 becomes 181.
        kanbanHeight = (int) (blackLineHeight + trackHeight + redAreaHeight + 0.5f);

        // At creation the trouble view uses the current time and always appends the update suffix,
        // unlike updateStatus, which adds it only in Japanese.
        if (getActivity() instanceof TopActivity) {
            TopActivity parent = (TopActivity) getActivity();
            if (parent.hasOperationIncidents()) {
                // 運行情報があれば表示する
                String updateDate = FormatUtils.formatDate("yyyy.M/d HH:mm", System.currentTimeMillis())
                        + getString(R.string.common_update);
                binding.textUpdateTime.setText(updateDate);
                showTroubleView();
            }
        }

        // English hides the sub-name and removes letter spacing, Japanese uses 0.2 em of spacing,
        // and other languages use none.
        if (LocalizeUtils.getLanguageCode() == "en"){
            binding.textStationName2.setVisibility(View.GONE);
            binding.textStationName1.setLetterSpacing(0);
        } else if (LocalizeUtils.getLanguageCode() == "ja"){
            binding.textStationName1.setLetterSpacing((float) 0.2);
        } else {
            binding.textStationName1.setLetterSpacing(0);
        }

        // 自動リサイズの設定を行う
        autoFitTexts();
    }

    /**
     * クリックリスナー
     * @param v ビュー
     */
    @Override
    public void onClick(View v) {
        // Direction tabs log an event and switch the timetable. The kanban opens the station's
        // page, and the detail link logs an event and opens the train status page.
        switch(v.getId()) {
            case R.id.layout_toward_1:
            case R.id.layout_toward_2:
            case R.id.layout_toward_3:
            case R.id.layout_toward_4:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_DIRECTION_SWITCH);
                // 方向切り替えを行う
                selectDirection(v);
                break;
            case R.id.layout_kanban:
                // 駅の看板をタップした場合
                // WebViewを開く
                String url = "https://www.railapp.example/stations/%s";
                // The %s placeholder takes the decimal station id.
                url = String.format(url, String.valueOf(station.getStationId()));
                Intent intent = new Intent(App.getInstance(), WebViewCommonActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.text_detail:
                // 詳細リンクをタップした場合
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_ABNORMALITY_TAP_OPERATION_INFO);
                openTrainStatus();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(skinChangedReceiver, new IntentFilter("action_skin_changed"));
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_station, container, false);
        // Sets a vertical linear layout, a fixed size and divider lines once per created view,
        // before any adapter is attached.
        binding.timeLineRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.timeLineRecyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        binding.timeLineRecyclerView.addItemDecoration(dividerItemDecoration);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the receiver registration from onCreateView and the bus registration from
        // onViewCreated, so events stop before the binding goes away.
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(skinChangedReceiver);

        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onRefreshTimetable(CalledRefreshUnkouEvent event) {
        // The event station with the same line and station ids replaces the field. selectDirection
        // at the end then redraws the previously selected tab, so it reads its timetable from the
        // new station rather than from the one updateTimetable picked here. selectedView must
        // already be set, which updateTowardLabels does during onActivityCreated.
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        for (Station s : event.getStations()) {
            if (s.getLineId() == station.getLineId() &&
                    s.getStationId() == station.getStationId()) {
                station = s;
                updateTimetable(s.getLineId());
            }
        }

        updateStatus(event.getOperationInfos(), System.currentTimeMillis());

        selectDirection(selectedView);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView.
        EventBusHolder.bus.register(this);
    }

    /**
     * 通常時のビューに切り替える
     */
    public void showNormalView() {
        // showTroubleView runs first for its analytics and sizing, then the normal views are shown
        // again and the trouble layout is hidden. The kanban stays visible from showTroubleView.
        showTroubleView();
        binding.viewLineKanban.setVisibility(View.VISIBLE);
        binding.layoutToward.setVisibility(View.VISIBLE);
        binding.layoutTimetable.setVisibility(View.VISIBLE);
        binding.layoutTrouble.setVisibility(View.GONE);
    }

    /**
     * 運行異常の際のビューに切り替える
     */
    public void showTroubleView() {
        // Screen analytics are sent only when the host is a TopActivity with incidents, but the
        // view switch below always happens. INVISIBLE keeps the space of the line kanban, the tabs
        // and the timetable, while the trouble layout's height is set to kanbanHeight.
        if (getActivity() instanceof TopActivity) {
            TopActivity parent = (TopActivity) getActivity();

            if (parent.hasOperationIncidents()) {
                // アナリティクス送信
                AnalyticsUtil.logScreen(getActivity(), "TOP_ABNORMALITY");
            }
        }
        binding.layoutTrouble.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.layoutTrouble.getLayoutParams();
        lp.height = kanbanHeight;
        binding.layoutTrouble.setLayoutParams(lp);
        binding.viewLineKanban.setVisibility(View.INVISIBLE);
        binding.layoutToward.setVisibility(View.INVISIBLE);
        binding.layoutTimetable.setVisibility(View.INVISIBLE);
        binding.layoutKanban.setVisibility(View.VISIBLE);
        binding.textTroubleMessage.setVisibility(View.VISIBLE);

    }
}
