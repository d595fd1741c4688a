/*
 * Lets the user review, reorder, delete and add "my stations", with a limit of five. The screen
 * has a normal mode (editMode 0) and an edit mode (editMode 1). The change-mode button enters edit
 * mode, and pressing it again saves. Deletions are kept only in memory until saving: they are
 * first sent to the server through MyStationsRequester, and after success the list order is
 * written to StationDao. Back in edit mode throws the edits away by reloading from StationFactory.
 * The busy flag drops repeated taps while a toggle or save is still running.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.MyStationAdapter;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMystationListBinding;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiMyStationsPutModel;
import jp.co.torverel.sotetsulineapplication.net.requester.MyStationsRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class MyStationListActivty extends BaseActivity implements View.OnClickListener {

	private ActivityMystationListBinding binding;

	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced after onCreate.
	 */
	private List<Station> stations;
	private MyStationAdapter adapter;
	/**
	 * Set to true when a deletion is confirmed. It decides whether saving needs the server
	 * request, and it is reset by saving or by cancelling with back.
	 */
	private boolean changed;
	/**
	 * Tap guard for the change-mode button. It is set on tap and cleared later, either by
	 * unlockAfterDelay or when the save finishes or fails.
	 */
	private boolean busy;
	// 0: 通常モード, 1: 編集モード
	private int editMode = 0;

	/**
	 * Kept so that onDestroy can cancel a request that is still pending.
	 */
	private MyStationsRequester requester;

	/**
	 * Releases the tap guard 500 ms later on the main-thread handler, so a quick double tap on the
	 * button toggles only once.
	 */
	private void unlockAfterDelay() {
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				busy = false;
			}
		}, 500L);
	}

	private void saveMyStations() {

		// A drag-and-drop reorder without deletions needs no server call, so only the local order
		// is stored.
		if (this.changed == false) {
			saveStationOrder();
			unlockAfterDelay();
			return;
		}

		// ネットワークエラーの場合
		if (NetworkUtil.isConnected() == false) {
			// ネットワークエラーをお知らせダイアログを表示
			showNetworkErrorDialog();

			// タップ制御解除
			busy = false;
			return;
		}

		// ローディング開始
		this.loading.showLoading();

		// Every station still in the list is sent, in display order, with its line, station and
		// direction; the server receives the whole remaining set, not just the deleted ones.
		List<ApiMyStationsPutModel.MyStation> myStations = new ArrayList<>();
		for (Station station : this.stations) {
			ApiMyStationsPutModel.MyStation myStation = new ApiMyStationsPutModel.MyStation();
			myStation.lineId = station.getLineId();
			myStation.stationId = station.getStationId();
			myStation.direction = station.getMyStationToward();
			myStations.add(myStation);
		}

		ApiMyStationsPutModel myStationModel = new ApiMyStationsPutModel();
		myStationModel.myStations.addAll(myStations);

		// マイ駅の保存処理
		this.requester = new MyStationsRequester(this, myStationModel);
		this.requester.sendMyStations(
			new CustomCallback<ResponseBody>() {
				@Override
				public void onError(Call<ResponseBody> call, int errorCode, ApiErrorModel apiErrorModel, Headers headers) {

					// ローディング終了
					loading.hideLoading();

					// ネットワークエラーをお知らせダイアログを表示
					showNetworkErrorDialog();

					// タップ制御解除
					busy = false;
				}

				@Override
				public void onException(Call<ResponseBody> call, Throwable t) {

					// ローディング終了
					loading.hideLoading();

					// ネットワークエラーをお知らせダイアログを表示
					showNetworkErrorDialog();

					// タップ制御解除
					busy = false;
				}

				@Override
				public void onSuccess(Call<ResponseBody> call, ResponseBody response, Headers headers) {

					// ローディング終了
					loading.hideLoading();

					// マイ駅になっているデータのソートを保存
					saveStationOrder();

					// タップ制御解除
					busy = false;
				}
			}
		);

	}

	private void onEditTapped() {

		// 編集ボタンタップ
		AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_STATIONS_TAP_EDIT);

		toggleEditMode();
		this.adapter.notifyDataSetChanged();

		unlockAfterDelay();

	}

	/**
	 * Called after a station has been registered: the list is rebuilt from storage and the caller
	 * is told that my stations changed.
	 */
	private void onStationsChanged() {
		reloadStations();
		updateControls();

		// マイ駅は変更があるのでOKを返す
		setResult(RESULT_OK);
	}

	/**
	 * Refills the list in place so the adapter, which holds the same list, sees the new contents.
	 */
	private void reloadStations() {
		this.stations.clear();
		this.stations.addAll(StationFactory.getAllMyStations());
	}

	/**
	 * Sizes the list view to show every row without scrolling. The dimension is rounded to the
	 * nearest pixel, for example 48.6 becomes 49; with three stations the height is 147 px.
	 */
	private void updateListHeight() {
		int height = (int) (getResources().getDimension(R.dimen.common_list_height) + 0.5f);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.binding.dynamicListView.getLayoutParams();
		params.height = (height) * stations.size();
		this.binding.dynamicListView.setLayoutParams(params);
	}

	private void updateControls() {

		// 5駅未満なら追加可能に
		boolean enabled = stations.size() < 5;
		this.binding.addFrame.setEnabled(enabled);
		this.binding.textAdd.setEnabled(enabled);
		setPlusIcon(this.binding.textAdd, enabled);

		// 一駅だけになったら、並び替えを無効に
		if ((this.stations != null && this.stations.size() > 1)) {
			this.binding.textChangeMode.setEnabled(true);
		}
		else {
			this.binding.textChangeMode.setEnabled(false);
		}

	}

	/**
	 * Prepends two spaces to the label and replaces the first one with the plus icon, so the
	 * second space stays as a gap between icon and text. The enabled state uses the current skin's
	 * plus drawable, and the disabled state uses the fixed menu_btn_plus drawable. The trim keeps
	 * the spaces from piling up when this runs again on text that already has them.
	 */
	private void setPlusIcon(TextView textAdd, boolean enabled) {
		SpannableString string = new SpannableString("  " +textAdd.getText().toString().trim());
		Drawable plus = SkinManager.create()
				.getDrawable(TorverelPreferenceManager.getInstance().getSkinCode(), App.getInstance().getString(R.string.skin_plus_mark));
		if (enabled == false) {
			plus = ContextCompat.getDrawable(getApplicationContext(), R.drawable.menu_btn_plus);
		}

		// ImageSpan needs bounds to draw; the drawable's own intrinsic size is used.
		plus.setBounds(0, 0, plus.getIntrinsicWidth(), plus.getIntrinsicHeight());

		//replaces the first character in the string with an image
		string.setSpan(new ImageSpan(plus), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textAdd.setText(string);
	}

	/**
	 * Flips between normal and edit mode: it switches the adapter's delete mode, enables or
	 * disables adding, and changes the button label between edit and complete. It changes state
	 * only; callers refresh the adapter themselves.
	 */
	private void toggleEditMode() {
		int text;
		if (this.editMode == 1) {

			// 表示
			AnalyticsUtil.logScreen(this, "MY_STATIONS");

			this.editMode = 0;

			// 通常モードに戻す
			this.adapter.setDeleteMode(0);

			this.binding.textAdd.setEnabled(true);
			setPlusIcon(this.binding.textAdd, true);
			text = R.string.common_edit;

		}
		else {

			// 表示
			AnalyticsUtil.logScreen(this, "MY_STATIONS_EDIT");

			// 編集モードに設定
			this.editMode = 1;

			this.adapter.setDeleteMode(1);

			this.binding.textAdd.setEnabled(false);
			setPlusIcon(this.binding.textAdd, false);

			this.binding.textChangeMode.setSelected(true);
			text = R.string.common_complete;
		}

		this.binding.textChangeMode.setText(text);
	}

	private void saveStationOrder() {
		// Every current my-station row is reset to order 0 first. Then each station in the list
		// gets 1, 2, 3 and so on in display order. For example, if the list is [A, B, C] and D was
		// deleted, A, B and C get 1, 2 and 3 while D stays at 0.
		List<StationDao> stationDaoList = StationDao.get().findMyStations(null);

		for (StationDao dao : stationDaoList) {
			dao.setMyStationOrder(0);
			dao.save(null);
		}

		int sortNo = 0;
		for (Station station : this.stations) {
			int order = ++sortNo;
			StationDao stationDao = StationDao.get().findByStationId(station.getStationId(), null);
			stationDao.setMyStationOrder(order);
			stationDao.save(null);
		}

		// Saving always ends edit mode and settles the removals. This is only called from the
		// complete tap, while edit mode is on.
		this.changed = false;
		toggleEditMode();
		this.adapter.notifyDataSetChanged();
		updateControls();

		// マイ駅は変更があるのでOKを返す
		setResult(RESULT_OK);
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle dialogParams) {
		// Request code 2 is the delete confirmation opened from the adapter listener. The station
		// is removed only from the in-memory list and marked changed; nothing is stored until the
		// user saves.
		if (requestCode == 2 && resultCode == DialogInterface.BUTTON_POSITIVE) {

			// モデルをパラメータから取得
			Station station = (Station) dialogParams.getSerializable("model");

			// List.remove matches by equals, so the deserialized station must compare equal to the
			// list entry for the row to disappear.
			this.stations.remove(station);
			updateListHeight();
			this.adapter.notifyDataSetChanged();
			this.changed = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the registration screen started from the add button.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 駅追加されているのでステーション再度作成に設定変更
			onStationsChanged();
		}

	}

	@Override
	public void onBackPressed() {
		// In edit mode, back cancels the edit: the changed flag is cleared, the mode is switched
		// back, and the stations are reloaded from storage, which restores both deleted rows and
		// the old order.
		if (this.editMode == 1) {
			this.changed = false;
			toggleEditMode();
			reloadStations();
			updateListHeight();
			updateControls();
			this.adapter.notifyDataSetChanged();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_left_1:
				onBackPressed();
				break;
			case R.id.frame_add: {
				// The frame still receives clicks while the label is disabled, so the label's
				// enabled state decides whether a new station may be added.
				if (this.binding.textAdd.isEnabled()) {

					// 駅を追加
					AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_STATIONS_TAP_ADD_MY_STATION);

					startActivityForResult(new Intent(MyStationListActivty.this, MyStationRegisterActivty.class), 1);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.binding = DataBindingUtil.setContentView(this, R.layout.activity_mystation_list);

		this.binding.toolbar.setOnClickListener(this);
		this.binding.addFrame.setOnClickListener(this);

		App.setupToolbar(this, this.binding.toolbar);

		// プラスアイコン更新
		setPlusIcon(this.binding.textAdd, true);

		this.stations = StationFactory.getAllMyStations();

		// AdapterにArrayListをセットする
		this.adapter = new MyStationAdapter(
				this,
				R.layout.list_row_mystation,
				this.stations,
				new MyStationAdapter.MyStationAdapterListener() {
					@Override
					public void onDeleteClick(Station station) {
						// The dialog is shown only when more than one station remains, so the last
						// station can never be deleted.
						if (adapter.getCount() > 1) {
							// OKをタップ
							AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_STATIONS_DELETE_TAP_OK);

							AnalyticsUtil.logScreen(MyStationListActivty.this, "MY_STATIONS_DELETE");

							// モデルをパラメータに登録
							final Bundle params = new Bundle();
							params.putSerializable("model", station);

							CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(MyStationListActivty.this);
							builder.setCancelable(true);
							builder.setTitle(R.string.mystatiion_comfirm_delete);
							builder.setPositiveLabel(android.R.string.ok);
							builder.setNegativeLabel(android.R.string.cancel);
							builder.setRequestCode(2);
							builder.setParams(params);
							builder.show();
						}
					}
				}
		);

		// 処理中はタップを無視する
		this.binding.textChangeMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (busy) {
					return;
				}
				busy = true;

				if (editMode == 0) {
					onEditTapped();
				}
				else {
					saveMyStations();
				}
			}
		});

		this.binding.dynamicListView.setAdapter(this.adapter);
		this.binding.dynamicListView.enableDragAndDrop();
		// Rows can be dragged only by their image_order view; the new order lives in the adapter's
		// list until saving writes it to StationDao.
		this.binding.dynamicListView.setDraggableManager(new TouchViewDraggableManager(R.id.image_order));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.requester != null) {
			// Cancels a save still in flight when the screen is destroyed.
			this.requester.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The screen name follows the current mode, so resuming in edit mode logs the edit screen.
		AnalyticsUtil.logScreen(this, this.editMode == 1 ? "MY_STATIONS_EDIT" : "MY_STATIONS");

		updateControls();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs again on every focus change, so the list height is recomputed after layout and
		// after returning from other screens or dialogs.
		updateListHeight();
	}

}
