/*
 * An image button whose image, background image or background colour comes from the current skin,
 * which is named by the skin code kept in the app preferences. The three per-view codes start
 * unset and are filled by the setters or by state restore. Each of these paths ends in applySkin,
 * which asks SkinManager for the resources of the current skin. SkinImageButton$$StateSaver saves
 * and restores the codes, so a recreated screen can repaint with the same ones.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * スキン適応ImageButton
 */
public class SkinImageButton extends AppCompatImageButton {

    /** スキンコード(イメージ) */
    @State
    protected String mSkinImageCode;

    /** スキンコード(背景イメージ) */
    @State
    protected String mSkinBgImageCode;

    /** スキンコード(背景カラー) */
    @State
    protected String mSkinBgColorCode;

    /**
     * Created once in the constructor and used by applySkin for every drawable and colour lookup.
     */
    private SkinManager skinManager;

    private TypedArray typedArray;

    public SkinImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinManager = SkinManager.create();
    }

    /**
     * スキンを適用します.
     */
    public void applySkin() {
        // Read again on every call, so the skin chosen most recently is used rather than one fixed
        // at construction.
        String code = TorverelPreferenceManager.getInstance().getSkinCode();
        if (!TextUtils.isEmpty(mSkinImageCode)) {
            skinManager.loadDrawable(code, mSkinImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(final Drawable drawable) {
                    // A null drawable leaves the current image in place instead of clearing it.
                    if (drawable != null) {
                        setImageDrawable(drawable);
                    }
                }
            });
        }
        // A background image code wins over a colour code. With both set, only the image is
        // loaded, and if it comes back null the colour is not applied either.
        if (!TextUtils.isEmpty(mSkinBgImageCode)) {
            skinManager.loadDrawable(code, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(final Drawable drawable) {
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(mSkinBgColorCode)) {
            setBackgroundColor(skinManager.getColor(code, mSkinBgColorCode));
        }
    }

    /**
     * スキン切替レシーバー.
     */
    private BroadcastReceiver skinReceiver;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(skinReceiver);
        // Any exception from recycle is swallowed so that it cannot break the detach.
        try {
            typedArray.recycle();
        } catch (final Exception e) {
            // Nothing
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable passedState) {
        // The fields are restored from the Bundle first and only the nested parent state goes to
        // super, so applySkin below already sees the restored codes.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, passedState));

        // 画面復帰後にスキンコードを元にスキンを適用する
        applySkin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * スキンカラーコードを設定します.
     *
     * @param skinCode スキンカラーコード
     */
    public void setSkinBgColorCode(final String skinCode) {
        this.mSkinBgColorCode = skinCode;
        applySkin(); // スキンコードを元にスキンを適用する
    }

    /**
     * スキン背景イメージコードを設定します.
     *
     * @param skinCode スキン背景イメージコード
     */
    public void setSkinBgImageCode(final String skinCode) {
        // Passing null or an empty string here lets the colour code, if one is set, decide the
        // background on this call.
        this.mSkinBgImageCode = skinCode;
        applySkin(); // スキンコードを元にスキンを適用する
    }

    /**
     * スキンイメージコードを設定します.
     *
     * @param skinCode スキンイメージコード
     */
    public void setSkinImageCode(final String skinCode) {
        this.mSkinImageCode = skinCode;
        applySkin(); // スキンコードを元にスキンを適用する
    }
}
