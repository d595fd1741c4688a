/*
 * Saves and restores a SkinImageButton's three skin codes as part of its instance state. The
 * view's own superclass state is nested inside the same Bundle. StateSaver calls save when the
 * view saves and restore when it restores, so the keys used in both methods must stay identical.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * SkinImageButtonのStateSaverクラス
 */
public class SkinImageButton$$StateSaver<T extends SkinImageButton> extends Injector.View<T> {

    /**
     * Left empty because all three fields are plain strings, which the helper stores without
     * custom bundlers.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("jp.co.torverel.sotetsulineapplication.view.skin.SkinImageButton$$StateSaver", BUNDLERS);

    @Override
    public Parcelable restore(T target, Parcelable state) {
        // The cast holds only for state built by save below, which returns the Bundle made by
        // putParent.
        Bundle bundle = (Bundle) state;
        target.mSkinBgColorCode = HELPER.getString(bundle, "mSkinBgColorCode");
        target.mSkinBgImageCode = HELPER.getString(bundle, "mSkinBgImageCode");
        target.mSkinImageCode = HELPER.getString(bundle, "mSkinImageCode");
        // The nested superclass state is returned so the caller can pass it on to the view's
        // super.onRestoreInstanceState.
        return HELPER.getParent(bundle);
    }

    @Override
    public Parcelable save(T target, Parcelable inState) {
        Bundle bundle = HELPER.putParent(inState);
        HELPER.putString(bundle, "mSkinBgColorCode", target.mSkinBgColorCode);
        HELPER.putString(bundle, "mSkinBgImageCode", target.mSkinBgImageCode);
        HELPER.putString(bundle, "mSkinImageCode", target.mSkinImageCode);
        return bundle;
    }
}
