/*
 * FrameLayout whose background comes from skin codes read from XML attributes and resolved by
 * SkinManager for the skin code stored in preferences. The skin is applied during construction,
 * again whenever the action_skin_changed local broadcast arrives while attached, and after
 * instance state is restored. The setters update a code and apply the skin immediately. An image
 * code takes precedence over a colour code.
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
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class SkinFrameLayout extends FrameLayout {
    // backgroundの色コード
    @State
    protected String mSkinBgColorCode;
    /**
     * Background image code; when non-empty it is used instead of the colour code.
     */
    @State
    protected String mSkinBgImageCode;

    private TypedArray typedArray;

    private SkinManager skinManager;
    /**
     * Reapplies the skin on each skin-change broadcast received between attach and detach.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applySkin();
        }
    };

    public SkinFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkin(context, attrs, defStyleAttr);
    }

    private void initSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        // skin適用のため
        skinManager = SkinManager.create();
        // Attributes are read once; the TypedArray is kept and recycled on detach.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinFrameLayout);
        mSkinBgImageCode = typedArray.getString(R.styleable.SkinFrameLayout_skinBgImage);
        mSkinBgColorCode = typedArray.getString(R.styleable.SkinFrameLayout_skinBgColor);
        // Applies during construction, so XML-defined codes show before the view is attached.
        applySkin();
    }

    public void applySkin() {
        String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
        if (!TextUtils.isEmpty(mSkinBgImageCode)) {
            // The drawable arrives through the callback; null leaves the background unchanged.
            skinManager.loadDrawable(skinCode, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    if (drawable != null) {
                        SkinFrameLayout.this.setBackground(drawable);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(mSkinBgColorCode)) {
            setBackgroundColor(skinManager.getColor(skinCode, mSkinBgColorCode));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, as detach unregisters it, so a re-attached view follows
        // skin changes again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("action_skin_changed"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops skin-change updates while detached.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        try {
            // Any exception from recycling is ignored.
            typedArray.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // StateSaver restores both codes and returns the parent state; the skin is then applied
        // with the restored codes.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
        applySkin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setSkinBgColorCode(String skinBgColorCode) {
        this.mSkinBgColorCode = skinBgColorCode;
        // Each setter applies the skin again with the new code.
        applySkin();
    }

    public void setSkinBgImageCode(String skinBgImageCode) {
        this.mSkinBgImageCode = skinBgImageCode;
        applySkin();
    }
}
