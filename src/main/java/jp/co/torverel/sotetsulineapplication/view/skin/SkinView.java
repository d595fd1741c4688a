/*
 * A plain View whose background follows the app's current skin, chosen by the skin code from
 * preferences and the view's own image or color code. init takes both codes from layout attributes
 * and applies them during construction. While the view is attached, an action_skin_changed local
 * broadcast re-applies them, and the setters and a state restore re-apply them after the codes
 * change. The paired $$StateSaver class keeps the two codes across instance state.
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
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class SkinView extends View {

    /**
     * Background color key, consulted only when mSkinBgImageCode is empty. It is protected so the
     * saver class in this package can read and write it.
     */
    @State protected String mSkinBgColorCode;
    @State protected String mSkinBgImageCode;

    /**
     * Held so onDetachedFromWindow can recycle it. The codes are copied out in init.
     */
    private TypedArray styledAttributes;
    private SkinManager skinManager;

    /**
     * Calls applySkin for each skin-change broadcast while registered, that is, between attach and
     * detach.
     */
    private BroadcastReceiver skinChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applySkin();
        }
    };

    public SkinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        skinManager = SkinManager.create();

        // The same SkinView styleable is also read by SkinScrollView.
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
        // index 1: background image code, index 0: background color code
        mSkinBgImageCode = styledAttributes.getString(R.styleable.SkinView_skinBgImage);
        mSkinBgColorCode = styledAttributes.getString(R.styleable.SkinView_skinBgColor);

        applySkin();
    }

    /**
     * The skin code is fetched fresh on every call. When an image code is set, only the drawable
     * is loaded and the color code is ignored. With both codes empty, nothing changes and the
     * current background stays.
     */
    public void applySkin() {
        String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();

        if (!TextUtils.isEmpty(mSkinBgImageCode)) {

            skinManager.loadDrawable(skinCode, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    // A null drawable leaves the previous background showing.
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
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
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(skinChangeReceiver, new IntentFilter("action_skin_changed"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(skinChangeReceiver);

        try {
            styledAttributes.recycle();
        } catch (Exception e) {
            // ignored: the attributes may already be recycled by an earlier detach
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The fields are filled before super receives the unwrapped parent state. applySkin then
        // shows the restored codes.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
        applySkin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * Setting a color has no visible effect while an image code is still set, because the image
     * takes priority in applySkin.
     */
    public void setSkinBgColorCode(String skinBgColorCode) {
        mSkinBgColorCode = skinBgColorCode;
        applySkin();
    }

    public void setSkinBgImageCode(String skinBgImageCode) {
        mSkinBgImageCode = skinBgImageCode;
        applySkin();
    }
}
