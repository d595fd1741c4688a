/*
 * Button whose text colour and background are taken from skin codes that SkinManager resolves for
 * the skin code stored in preferences. Each setter stores a code and applies the skin at once. The
 * codes are kept in instance state through StateSaver and applied again on restore. A background
 * image code takes precedence over a background colour code.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * スキン適用版Button
 */
public class SkinButton extends AppCompatButton {
    /**
     * Background colour code, used only when no background image code is set.
     */
    @State
    protected String mSkinBgColorCode;
    // backgroundの画像コード
    @State
    protected String mSkinBgImageCode;
    // テキストの色コード
    @State
    protected String mSkinTextColorCode;

    private TypedArray typedArray;

    private SkinManager skinManager;
    private BroadcastReceiver receiver;

    public SkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinManager = SkinManager.create();
    }

    public void applySkin() {
        String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
        // A null or empty text colour code leaves the current text colour unchanged.
        if (!TextUtils.isEmpty(mSkinTextColorCode)) {
            ColorStateList colorStateList;
            // From API 23 the colour list is resolved with the application theme; older versions
            // use the theme-less overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorStateList = getResources().getColorStateList(skinManager.getColorResourceId(skinCode, mSkinTextColorCode), App.getInstance().getTheme());
            } else {
                colorStateList = getResources().getColorStateList(skinManager.getColorResourceId(skinCode, mSkinTextColorCode));
            }
            setTextColor(colorStateList);
        }
        if (!TextUtils.isEmpty(mSkinBgImageCode)) {
            // The drawable arrives through the callback; null leaves the background unchanged.
            skinManager.loadDrawable(skinCode, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    if (drawable != null) {
                        SkinButton.this.setBackgroundDrawable(drawable);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(mSkinBgColorCode)) {
            setBackgroundColor(skinManager.getColor(skinCode, mSkinBgColorCode));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        try {
            // Any exception from recycling is ignored.
            typedArray.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // StateSaver restores the codes and returns the parent state, so the skin is applied after
        // the fields are back.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
        applySkin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setSkinBgColorCode(String skinBgColorCode) {
        this.mSkinBgColorCode = skinBgColorCode;
        // Each setter applies the skin again, so setting several codes applies it once per call.
        applySkin();
    }

    public void setSkinBgImageCode(String skinBgImageCode) {
        this.mSkinBgImageCode = skinBgImageCode;
        applySkin();
    }

    public void setSkinTextColorCode(String skinTextColorCode) {
        this.mSkinTextColorCode = skinTextColorCode;
        applySkin();
    }
}
