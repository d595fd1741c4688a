/*
 * Copies SkinFrameLayout's background colour and image codes into a Bundle that also wraps the
 * parent view state, and reads them back on restore through StateSaver's InjectionHelper.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SkinFrameLayout$$StateSaver<T extends SkinFrameLayout> extends Injector.View<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("jp.co.torverel.sotetsulineapplication.view.skin.SkinFrameLayout$$StateSaver", BUNDLERS);

  @Override
  public Parcelable restore(T target, Parcelable state) {
    // Assumes the state is the Bundle produced by save.
    Bundle bundle = (Bundle)state;
    target.mSkinBgColorCode = HELPER.getString(bundle, "mSkinBgColorCode");
    target.mSkinBgImageCode = HELPER.getString(bundle, "mSkinBgImageCode");
    return HELPER.getParent(bundle);
  }

  @Override
  public Parcelable save(T target, Parcelable state) {
    // Stores the parent state first, then each code under its field name as key.
    Bundle bundle = HELPER.putParent(state);
    HELPER.putString(bundle, "mSkinBgColorCode", target.mSkinBgColorCode);
    HELPER.putString(bundle, "mSkinBgImageCode", target.mSkinBgImageCode);
    return bundle;
  }
}
