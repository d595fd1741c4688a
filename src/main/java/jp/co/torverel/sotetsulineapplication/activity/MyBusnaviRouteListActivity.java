/*
 * Lists the user's favorite bus routes and hands a chosen route's URL back to the screen that
 * opened this one. onCreate loads all FavoriteRouteDao rows into favoriteRoutes and builds the
 * adapter on that same list object. A row tap puts the route URL into the result intent under
 * "url" and finishes the screen. A delete tap opens a yes/no dialog with request code 1 that
 * carries the route in its params. A positive answer in onDialogResult removes the route from the
 * list, deletes its database row and refreshes the adapter.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.MyBusnaviRouteListAdapter;
import jp.co.torverel.sotetsulineapplication.database.dao.FavoriteRouteDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMyBusnaviRouteListBinding;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;

public class MyBusnaviRouteListActivity extends BaseActivity implements View.OnClickListener {

	private ActivityMyBusnaviRouteListBinding binding;
	private MyBusnaviRouteListAdapter adapter;
	/**
	 * Replaced in onCreate by the DAO result; list positions must match row positions, because the
	 * item-click listener indexes this list directly.
	 */
	private List<FavoriteRouteDao> favoriteRoutes = new ArrayList<>();

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle dialogParams) {
		// Only request code 1, the delete confirmation, is handled; other dialogs, such as the
		// network error dialog with code 9999, are ignored.
		if (requestCode == 1 && resultCode == DialogInterface.BUTTON_POSITIVE) {
			// お気に入りから削除

			AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_LINE_LIST_DELETE_TAP_OK);

			// The route comes back from the dialog params as a serialized copy. List.remove finds
			// the entry by equals, so the copy must compare equal to the list element for it to
			// disappear from the list.
			FavoriteRouteDao route = (FavoriteRouteDao) dialogParams.getSerializable("model");
			this.favoriteRoutes.remove(route);
			route.delete(null);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// データバインディング
		this.binding = DataBindingUtil.setContentView(this, R.layout.activity_my_busnavi_route_list);

		this.binding.toolbar.setOnClickListener(this);

		App.setupToolbar(this, this.binding.toolbar);

		// お気に入り一覧を取得
		this.favoriteRoutes = FavoriteRouteDao.get().findAll(null);

		// AdapterにArrayListをセットする
		this.adapter = new MyBusnaviRouteListAdapter(
				this,
				R.layout.list_row_my_busnavi_route,
				this.favoriteRoutes,
				new MyBusnaviRouteListAdapter.MyBusnaviRouteListAdapterListener() {
					@Override
					public void onDeleteClick(FavoriteRouteDao route) {

						AnalyticsUtil.logScreen(MyBusnaviRouteListActivity.this, "MY_LINE_LIST_DELETE");

						// OKをタップ
						AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_LINE_LIST_DELETE_TAP_OK);

						// モデルをパラメータに登録
						Bundle params = new Bundle();
						// The dialog hands this bundle back to onDialogResult, which is how the
						// route to delete is known after the user confirms.
						params.putSerializable("model", route);

						// 確認ダイアログを表示
						CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(MyBusnaviRouteListActivity.this);
						builder.setCancelable(true);
						builder.setPositiveLabel(android.R.string.yes);
						builder.setNegativeLabel(android.R.string.no);
						builder.setTitle(R.string.bus_navi_delete_comfirm);
						builder.setRequestCode(1);
						builder.setParams(params);
						builder.show();
					}
				}
		);

		this.binding.routeList.setAdapter(this.adapter);
		this.binding.routeList.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// The position is used as a direct index into favoriteRoutes, which the
						// adapter was built from.
						FavoriteRouteDao route = favoriteRoutes.get(position);
						Intent intent = new Intent();
						intent.putExtra("url", route.getUrl());
						// The caller receives RESULT_OK with the route URL under the "url" extra.
						setResult(RESULT_OK, intent);
						finish();
					}
				}
		);

	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsUtil.logScreen(this, "MY_LINE_LIST");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_left_1: {
				finish();
				break;
			}
		}
	}

}
