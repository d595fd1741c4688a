/*
 * Shows a small popup for an incoming push message, with the app name, icon and title, and a close
 * button and a show button. When newUser is true it uses a lock-screen layout whose window turns
 * the screen on and shows over the lock screen. The show button reads has_detail and link_url from
 * the SDK payload. With detail it opens the message view. Otherwise it calls trackEventPushOpen,
 * clears that notification and opens the link or the top screen in a new task. The popup finishes
 * after every show tap.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;
import jp.iridge.popinfo.sdk.PopinfoUtils;
import jp.iridge.popinfo.sdk.baseui.PopinfoBasePopup;

public final class ExPopinfoPopup extends PopinfoBasePopup {

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitialized(boolean newUser, final long messageId, String title, String icon) {

		// requestWindowFeature has to run before setContentView, so it comes before either layout
		// is chosen.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (newUser) {
			this.setupDefautLockScreenPopupLayout();
		} else {
			this.setupDefautLayout();
		}
		this.setupDefaultWidgets(messageId, title, icon);
	}

	private void setupDefautLayout() {
		this.setContentView(R.layout.popinfo_popup);
	}

	private void setupDefautLockScreenPopupLayout() {
		// The window flags are added before the layout is set, so the window can appear over the
		// lock screen.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.setContentView(R.layout.popinfo_popup_lockscreen);
	}

	private void setupDefaultWidgets(final long messageId, String title, String icon) {

		TextView appNameView = this.findViewById(R.id.app_name);
		appNameView.setText(this.getPackageManager().getApplicationLabel(this.getApplicationInfo()));

		ImageView iconView = this.findViewById(R.id.icon);
		PopinfoUtils.setIcon(this, iconView, icon);

		TextView messageView = this.findViewById(R.id.message);
		messageView.setText(title);

		Button finish = this.findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ExPopinfoPopup.this.finish();
			}
		});

		Button next = this.findViewById(R.id.show);

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				Logger.logDebug("ExPopinfoPopup", "+++++ onClick");

				Intent payload = ExPopinfoPopup.this.getPopinfoPayload();
				// has_detail arrives as a string. Boolean.valueOf is true only for "true",
				// ignoring case, so null or any other text means no detail.
				boolean detail = Boolean.valueOf(payload.getStringExtra("has_detail"));
				String url = payload.getStringExtra("link_url");

				if (detail) {
					PopinfoUiUtils.showMessageView(ExPopinfoPopup.this, messageId);
				} else {
					trackEventPushOpen();

					PopinfoUiUtils.clearNotification(ExPopinfoPopup.this, messageId);

					if (!TextUtils.isEmpty(url)) {
						// ACTION_VIEW lets whatever app handles the URL open it, started in a new
						// task.
						Intent ni = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

						ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ExPopinfoPopup.this.startActivity(ni);
					} else {
						Intent i = new Intent(ExPopinfoPopup.this, TopActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ExPopinfoPopup.this.startActivity(i);
					}
				}
				// Reached on every branch, so the popup closes after any show tap.
				ExPopinfoPopup.this.finish();
			}
		});
	}
}
