/*
 * Stores a SkinRelativeLayout's background image and background colour codes, keyed by field name,
 * in a Bundle that wraps the layout's superclass state, and restores them from it. StateSaver
 * drives both calls, so save and restore must keep the same keys.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * SkinRelativeLayoutのStateSaverクラス
 */
public class SkinRelativeLayout$$StateSaver<T extends SkinRelativeLayout> extends Injector.View<T> {

    /**
     * No custom bundlers are registered because both fields are plain strings.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("jp.co.torverel.sotetsulineapplication.view.skin.SkinRelativeLayout$$StateSaver", BUNDLERS);

    @Override
    public Parcelable restore(T target, Parcelable state) {
        // Holds only for state created by save, which returns a Bundle.
        Bundle bundle = (Bundle) state;
        target.mSkinBgColorCode = HELPER.getString(bundle, "mSkinBgColorCode");
        target.mSkinBgImageCode = HELPER.getString(bundle, "mSkinBgImageCode");
        // Passes the wrapped superclass state back so the layout can forward it to super.
        return HELPER.getParent(bundle);
    }

    @Override
    public Parcelable save(T target, Parcelable inState) {
        Bundle bundle = HELPER.putParent(inState);
        HELPER.putString(bundle, "mSkinBgColorCode", target.mSkinBgColorCode);
        HELPER.putString(bundle, "mSkinBgImageCode", target.mSkinBgImageCode);
        return bundle;
    }
}
