/*
 * Common base for the app's screens: it logs each lifecycle callback, gives subclasses a
 * main-thread Handler and a Loading helper, and relays skin-change broadcasts. A local broadcast
 * receiver for "action_skin_changed" is registered in onCreate and unregistered in onDestroy, and
 * each broadcast calls the onSkinChanged hook. The dialog callbacks are empty so subclasses
 * override only the ones they need. A saved flag and the theme value are written to the instance
 * state and the flag is read back on re-creation.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.fragment.ICommonDialogCallback;
import jp.co.torverel.sotetsulineapplication.util.Loading;
import jp.co.torverel.sotetsulineapplication.util.Logger;

public class BaseActivity extends AppCompatActivity
	implements ICommonDialogCallback {

	/**
	 * Created in onCreate, so subclasses may use it only after calling super.onCreate.
	 */
	protected Loading loading;

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread; subclasses use it for
	 * delayed UI work.
	 */
	protected Handler handler;
	/**
	 * Restored from the "flag" key when the activity is re-created, and false on a fresh start.
	 */
	private AtomicBoolean savedFlag;
	private boolean resumed, resumedBefore;

	/**
	 * Starts at -1 and is written to the saved state under "theme".
	 */
	private int theme = -1;

	/**
	 * Forwards every received skin-change broadcast to onSkinChanged, so subclasses never register
	 * a receiver themselves.
	 */
	private BroadcastReceiver skinChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onSkinChanged();
		}
	};

	// 着せ替え変更時の処理はサブクラスで実装する
	protected void onSkinChanged() {
	}

	protected Fragment findFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle params) {}

	@Override
	public void onDialogCancel(int requestCode, Bundle params) {}

	@Override
	public void onDialogDismiss(int requestCode, Bundle params) {}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Element 0 of a freshly made stack trace is the running method, so this logs lines such
		// as "MyStationListActivty#onCreate", with the concrete subclass name.
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onCreate(savedInstanceState);

		this.handler = new Handler(Looper.getMainLooper());
		this.loading = new Loading(this);

		this.savedFlag = new AtomicBoolean();
		if (savedInstanceState != null) {
			// A missing key reads as false, matching the default of the new AtomicBoolean.
			this.savedFlag.set(savedInstanceState.getBoolean("flag"));
		}

		// The application context is used for the LocalBroadcastManager, and the matching
		// unregister happens in onDestroy.
		LocalBroadcastManager.getInstance(getApplicationContext())
							 .registerReceiver(skinChangedReceiver, new IntentFilter("action_skin_changed"));
	}

	@Override
	protected void onDestroy() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onDestroy();

		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(skinChangedReceiver);
	}

	@Override
	protected void onPause() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onPause();

		// Cleared on every pause so isActivityResumed is true only between onResume and onPause.
		this.resumed = false;
	}

	@Override
	protected void onRestart() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onResume();

		this.resumed = true;
		if (this.resumedBefore == false) {
			this.resumedBefore = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onSaveInstanceState(outState);

		outState.putBoolean("flag", this.savedFlag.get());
		outState.putInt("theme", this.theme);
	}

	@Override
	protected void onStart() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
		super.onStop();
	}

	/**
	 * Shows a single-button OK dialog with request code 9999. Its result still reaches
	 * onDialogResult, so subclass handlers must test the request code before acting.
	 */
	protected void showNetworkErrorDialog() {

		CommonDialogFragment.Builder builder
				= new CommonDialogFragment.Builder(this);

		builder.setPositiveLabel(android.R.string.ok);
		builder.setMessage(R.string.error_network);
		builder.setRequestCode(9999);
		builder.show();

	}

	/**
	 * Reports whether the activity is currently in the foreground.
	 */
	protected boolean isActivityResumed() {
		return this.resumed;
	}

}
