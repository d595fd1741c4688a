/*
 * Saves and restores a SkinView's two skin code fields in a Bundle that also wraps the superclass
 * state. SkinView's onSaveInstanceState and onRestoreInstanceState reach these methods through
 * StateSaver.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SkinView$$StateSaver<T extends SkinView> extends Injector.View<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("jp.co.torverel.sotetsulineapplication.view.skin.SkinView$$StateSaver", BUNDLERS);

  @Override
  public Parcelable restore(T target, Parcelable state) {
    // The cast relies on the state having come from save, which returns a Bundle.
    Bundle bundle = (Bundle) state;
    target.mSkinBgColorCode = HELPER.getString(bundle, "mSkinBgColorCode");
    target.mSkinBgImageCode = HELPER.getString(bundle, "mSkinBgImageCode");
    // Returns the superclass state stored by putParent, which the view passes on to its
    // superclass.
    return HELPER.getParent(bundle);
  }

  @Override
  public Parcelable save(T target, Parcelable state) {
    // The parent state is stored first, then each field under its own name. restore reads these
    // same keys.
    Bundle bundle = HELPER.putParent(state);
    HELPER.putString(bundle, "mSkinBgColorCode", target.mSkinBgColorCode);
    HELPER.putString(bundle, "mSkinBgImageCode", target.mSkinBgImageCode);
    return bundle;
  }
}
