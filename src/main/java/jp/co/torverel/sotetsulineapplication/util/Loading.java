/*
 * Shows and hides a loading overlay on an Activity's content view, optionally with a cover that
 * swallows taps. The container and overlay view are kept between calls. Presence is detected by
 * scanning the container's children for the progress_root id, so repeated shows add at most one
 * overlay, and hide does nothing when no overlay is shown.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import jp.co.torverel.sotetsulineapplication.R;

/**
 * ローディングの表示と非表示
 */
public class Loading {
    public Loading(Context context) {
        // A non-Activity context leaves activity null, so showing the overlay needs an Activity
        // context.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    private Activity activity;
    private ViewGroup container;
    private View loadingView;

    private boolean hasLoadingView() {
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = container.getChildAt(i);
                if (view.getId() == R.id.progress_root) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * ローディング表示
     */
    public void showLoading() {
        showLoadingWithBlock(false);
    }

    public void showLoadingWithBlock(boolean blockScreen) {
        // Calls off the main thread are ignored without notice, because views may only be touched
        // on the UI thread.
        if (!hasLoadingView() && Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            Logger.logDebug("Loading", Loading.class.getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
            container = activity.findViewById(android.R.id.content);
            // カバーを全画面に表示
            loadingView = activity.getLayoutInflater().inflate(R.layout.loading, null, false);

            // 画面に追加
            container.addView(loadingView);
            // 画面タップカバー
            if (blockScreen) {
                activity.findViewById(R.id.block_screen).setVisibility(View.VISIBLE);
                // Setting any click listener makes the cover clickable, and that is what stops
                // touches from reaching the views below it.
                activity.findViewById(R.id.block_screen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 何もしない（タップを吸収する）
                    }
                });
            } else {
                activity.findViewById(R.id.block_screen).setVisibility(View.GONE);
            }
        }
    }

    /**
     * ローディング非表示
     */
    public void hideLoading() {
        if (hasLoadingView()) {
            container.removeView(loadingView);
            // Clearing both fields lets the next show start from a fresh lookup of the content
            // view.
            loadingView = null;
            container = null;
        }
    }
}
