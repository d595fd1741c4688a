/*
 * Keeps the single Application object in a static field assigned by the constructor, so static
 * getters can hand out a Context from anywhere. onCreate registers the object as its own activity
 * lifecycle observer. The created and destroyed callbacks track the current TopActivity so callers
 * can ask whether it exists or is finishing, and the remaining callbacks do nothing. The static
 * toolbar helpers paint a toolbar background chosen by the stored skin code.
 */
package jp.co.torverel.sotetsulineapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;

import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

/**
 * The application. The instance is kept from construction on, because content providers (whose
 * static initialisers use it) are created before onCreate.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    private static App instance;

    private boolean launched;
    /** The TopActivity between its onCreate and onDestroy, otherwise null. */
    private Activity topActivity;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration the created and destroyed callbacks never run, topActivity
        // stays null and both TopActivity checks return false.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * ツールバーの初期設定(スキンの適用)
     */
    public static void setupToolbar(Activity activity, TorverelToolbar toolbar) {
        applyToolbarSkin(activity, toolbar);
    }

    /**
     * 現在のスキンのツールバー背景を適用する
     */
    public static void applyToolbarSkin(Activity activity, TorverelToolbar toolbar) {
        String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
        toolbar.setBackground(SkinManager.create().getDrawable(skinCode, activity.getString(R.string.skin_toolbar_bg)));
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean isTopActivityCreated() {
        return topActivity != null;
    }

    public boolean isTopActivityAlive() {
        // After finish() the reference is still held until onActivityDestroyed, so
        // isTopActivityCreated stays true while this already returns false.
        return topActivity != null && !topActivity.isFinishing();
    }

    public Point getDisplaySize() {
        Point size = new Point();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // If a second TopActivity is created, it replaces the reference to the first.
        if (activity instanceof TopActivity) {
            topActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison is by identity, so destroying any other activity, including an earlier
        // TopActivity already replaced, leaves the reference alone.
        if (activity == topActivity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
