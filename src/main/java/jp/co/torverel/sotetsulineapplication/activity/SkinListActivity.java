/*
 * Lists the skin themes that SkinManager loads and lets the user switch the app's skin. Tapping a
 * theme logs an event and opens a confirm dialog that carries the skin code in its params bundle.
 * On OK, onDialogResult stores the code in preferences, redraws the list and toolbar, and sends a
 * local "action_skin_changed" broadcast for other screens.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.SkinListAdapter;
import jp.co.torverel.sotetsulineapplication.databinding.ActivitySkinlistBinding;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.model.SkinList;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * 路線スキン選択画面
 */
public class SkinListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * レイアウト用bindingクラス
     */
    private ActivitySkinlistBinding binding;
    /**
     * Kept as a field so onDialogResult can redraw the list after the skin changes.
     */
    private SkinListAdapter skinAdapter;

    private void showChangeConfirmDialog(String skinCode) {

        AnalyticsUtil.logScreen(SkinListActivity.this, "THEMES_CONFIRM");

        // The skin code travels with the dialog and comes back in params, because the choice is
        // applied later in onDialogResult.
        Bundle param = new Bundle();
        param.putString("skin_code", skinCode);

        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.skin_change_confirm);
        builder.setNegativeLabel(android.R.string.cancel);
        builder.setPositiveLabel(android.R.string.ok);
        // Request code 1 is the value onDialogResult checks for.
        builder.setRequestCode(1);
        builder.setParams(param);
        builder.show();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle params) {
        if (1 == requestCode) {
            // Any other result, such as cancel, leaves the current skin unchanged.
            if (RESULT_OK == resultCode) {
                String skinCode = params.getString("skin_code");

                AnalyticsUtil.Event event = AnalyticsUtil.Event.THEMES_CONFIRM_TAP_OK;
                event.formatLabel(skinCode);
                AnalyticsUtil.logEvent(event);

                // The new code is written first; the list redraw, toolbar skin and broadcast
                // follow it.
                TorverelPreferenceManager.getInstance().setSkinCode(skinCode);

                skinAdapter.notifyDataSetChanged();
                App.applyToolbarSkin(this, binding.toolbar);
                // Sent through the application context so receivers in this process learn of the
                // change.
                LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("action_skin_changed"));
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the toolbar's back icon is handled.
        switch (view.getId()) {
            case R.id.icon_left_1:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_skinlist);
        binding.toolbar.setOnClickListener(this);

        App.applyToolbarSkin(this, binding.toolbar);


        SkinList skin = new SkinManager().loadSkinList();
        skinAdapter = new SkinListAdapter(this, R.layout.list_row_skin, skin.getThemes(), new SkinListAdapter.OnSkinListClickListener() {
            @Override
            public void onSkinSelected(String skinCode) {
                AnalyticsUtil.Event event = AnalyticsUtil.Event.THEMES_TAP_THEMES;
                event.formatLabel(skinCode);
                AnalyticsUtil.logEvent(event);
                showChangeConfirmDialog(skinCode);
            }
        });
        binding.skinList.setAdapter(skinAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from other screens.
        AnalyticsUtil.logScreen(this, "THEMES");
    }
}
