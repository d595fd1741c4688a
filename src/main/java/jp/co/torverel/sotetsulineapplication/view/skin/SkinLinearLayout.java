/*
 * A linear layout whose background is an image or a colour taken from the current skin. The two
 * codes are read from layout attributes at construction, can be changed through the setters, and
 * are saved and restored by SkinLinearLayout$$StateSaver. Every change ends in applySkin, which
 * resolves the codes against the skin code in preferences. While attached, the layout also
 * repaints on each local "action_skin_changed" broadcast.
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
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * スキン適応LinearLayout
 */
public class SkinLinearLayout extends LinearLayout {

    /** スキンコード(背景イメージ) */
    @State
    protected String mSkinBgImageCode;

    /** スキンコード(背景カラー) */
    @State
    protected String mSkinBgColorCode;

    /**
     * Created in initSkin and shared by every later applySkin call.
     */
    private SkinManager skinManager;

    /**
     * Kept open from construction until detach, where it is recycled.
     */
    private TypedArray typedArray;

    /**
     * コンストラクター.
     *
     * @param context コンテキスト
     * @param attrs 属性
     */
    public SkinLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initSkin(context, attrs);
    }

    /**
     * スキンの初期化を行います.
     *
     * @param context コンテキスト
     * @param attrs 属性
     */
    private void initSkin(final Context context, final AttributeSet attrs) {
        skinManager = SkinManager.create();

        // Absent attributes yield null codes, which applySkin treats as empty.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinLinearLayout);
        mSkinBgImageCode = typedArray.getString(R.styleable.SkinLinearLayout_skinBgImage);
        mSkinBgColorCode = typedArray.getString(R.styleable.SkinLinearLayout_skinBgColor);

        // Paints the initial skin before attach, when no change receiver is registered yet.
        applySkin(); // スキンコードを元にスキンを適用する
    }

    /**
     * スキンを適用します.
     */
    public void applySkin() {
        // Fetched on each call, so broadcasts and setters use the skin selected at that moment.
        String code = TorverelPreferenceManager.getInstance().getSkinCode();
        // The image code takes priority over the colour code. With both set, only the image is
        // loaded; a null drawable keeps the old background and the colour is not tried.
        if (!TextUtils.isEmpty(mSkinBgImageCode)) {
            skinManager.loadDrawable(code, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(final Drawable drawable) {
                    if (drawable != null) {
                        setBackground(drawable);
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
            // Re-reads the skin code from preferences through applySkin, so no data from the
            // intent is needed.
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
        try {
            // A second detach would recycle an already recycled array, which throws; the catch
            // lets detaching finish.
            typedArray.recycle();
        } catch (final Exception e) {
            // Nothing
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable passedState) {
        // The fields are restored before super receives the unwrapped parent state, so applySkin
        // sees the restored codes.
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
        // Setting null or an empty string lets the colour code, if any, paint the background on
        // this call.
        this.mSkinBgImageCode = skinCode;
        applySkin(); // スキンコードを元にスキンを適用する
    }
}
