/*
 * An image view that takes its image, background image and background colour from the current
 * skin. The codes come from layout attributes at construction, from the setters, or from restored
 * state, and every path ends in applySkin. applySkin reads the skin code from preferences and asks
 * SkinManager for the matching resources. While attached to a window, the view listens for the
 * local "action_skin_changed" broadcast and repaints itself; it stops listening on detach.
 * SkinImageView$$StateSaver saves and restores the codes.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * スキン適応ImageView
 */
public class SkinImageView extends AppCompatImageView {

    /** スキンコード(イメージ) */
    @State
    protected String mSkinImageCode;

    /** スキンコード(背景イメージ) */
    @State
    protected String mSkinBgImageCode;

    /** スキンコード(背景カラー) */
    @State
    protected String mSkinBgColorCode;

    private SkinManager skinManager;

    /**
     * Held from construction until detach, where it is recycled.
     */
    private TypedArray typedArray;

    /**
     * コンストラクターです.
     *
     * @param context コンテキスト
     * @param attrs 属性
     * @see AppCompatImageView#AppCompatImageView(Context, AttributeSet)
     */
    public SkinImageView(final Context context, final AttributeSet attrs) {
        // Both constructors run the same initialisation, with defStyle 0 on this path.
        this(context, attrs, 0);
    }

    /**
     * コンストラクターです.
     *
     * @param context コンテキスト
     * @param attrs 属性
     * @param defStyle スタイル
     * @see AppCompatImageView#AppCompatImageView(Context, AttributeSet, int)
     */
    public SkinImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initSkin(context, attrs, defStyle);
    }

    /**
     * スキンの初期化を行います.
     *
     * @param context コンテキスト
     * @param attrs 属性
     */
    private void initSkin(final Context context, final AttributeSet attrs, final int defStyle) {
        skinManager = SkinManager.create();

        // Attributes missing from the layout give null codes, which applySkin treats as empty and
        // skips.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinImageView);
        mSkinImageCode = typedArray.getString(R.styleable.SkinImageView_skinImage);
        mSkinBgImageCode = typedArray.getString(R.styleable.SkinImageView_skinBgImage);
        mSkinBgColorCode = typedArray.getString(R.styleable.SkinImageView_skinBgColor);

        // Runs before the view is attached and before the receiver is registered, so the first
        // skin comes only from this call.
        applySkin(); // スキンコードを元にスキンを適用する
    }

    /**
     * スキンを適用します.
     */
    public void applySkin() {
        // Read on each call, so a repaint triggered by a skin-change broadcast uses the new skin.
        String code = TorverelPreferenceManager.getInstance().getSkinCode();
        if (!TextUtils.isEmpty(mSkinImageCode)) {
            skinManager.loadDrawable(code, mSkinImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(final Drawable drawable) {
                    // A null result keeps whatever image is already shown.
                    if (drawable != null) {
                        setImageDrawable(drawable);
                    }
                }
            });
        }
        // The background image takes priority: the colour code is used only when the background
        // image code is null or empty. For example, with both codes set only the drawable is
        // loaded, and a null drawable leaves the old background untouched.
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
    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applySkin(); // スキンコードを元にスキンを適用する
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, as detach unregisters it, so a re-attached view follows
        // skin changes again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(skinReceiver, new IntentFilter("action_skin_changed"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(skinReceiver);
        // recycle throws if the array was already recycled, as on a second detach. The exception
        // is ignored so detaching still completes.
        try {
            typedArray.recycle();
        } catch (final Exception e) {
            // Nothing
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable passedState) {
        // The codes are written back to the fields before super gets the nested parent state, so
        // applySkin below repaints with them.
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
        // Clearing this code with null or an empty string makes this applySkin fall back to the
        // colour code, if one is set.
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
