/*
 * Saves and restores a SkinTextView's three skin code fields in a Bundle that also wraps the
 * superclass state. The view reaches save and restore through StateSaver, from its
 * onSaveInstanceState and onRestoreInstanceState.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SkinTextView$$StateSaver<T extends SkinTextView> extends Injector.View<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView$$StateSaver", BUNDLERS);

  @Override
  public Parcelable restore(T target, Parcelable state) {
    // The cast holds for state built by save, which returns a Bundle.
    Bundle bundle = (Bundle) state;
    target.mSkinBgColorCode = HELPER.getString(bundle, "mSkinBgColorCode");
    target.mSkinBgImageCode = HELPER.getString(bundle, "mSkinBgImageCode");
    target.mSkinTextColorCode = HELPER.getString(bundle, "mSkinTextColorCode");
    // Returns the superclass state stored by putParent, which the view passes on to its
    // superclass.
    return HELPER.getParent(bundle);
  }

  @Override
  public Parcelable save(T target, Parcelable state) {
    // The parent state goes in first, then one string per field under a key equal to the field
    // name. restore must read these same three keys back.
    Bundle bundle = HELPER.putParent(state);
    HELPER.putString(bundle, "mSkinBgColorCode", target.mSkinBgColorCode);
    HELPER.putString(bundle, "mSkinBgImageCode", target.mSkinBgImageCode);
    HELPER.putString(bundle, "mSkinTextColorCode", target.mSkinTextColorCode);
    return bundle;
  }
}
