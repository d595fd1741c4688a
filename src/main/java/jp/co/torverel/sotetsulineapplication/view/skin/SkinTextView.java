/*
 * An AppCompatTextView whose text color and background follow the app's current skin. Each is
 * looked up by the skin code from preferences plus a per-view code read from layout attributes.
 * init reads the three codes and applies them during construction. While the view is attached, a
 * local skin-change broadcast re-applies them, and each setter and a state restore do the same
 * after the codes change. Text color is handled apart from the background, so either can be
 * skinned alone. The paired $$StateSaver class carries the codes across instance state.
 */
package jp.co.torverel.sotetsulineapplication.view.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class SkinTextView extends AppCompatTextView {


    /**
     * Background color key, used only when mSkinBgImageCode is empty. It is protected so the saver
     * class in this package can reach it.
     */
    @State protected String mSkinBgColorCode;
    @State protected String mSkinBgImageCode;
    /**
     * Text color key, applied regardless of which background code is set.
     */
    @State protected String mSkinTextColorCode;

    /**
     * Kept only so onDetachedFromWindow can recycle it. The codes are copied out of it in init.
     */
    private TypedArray styledAttributes;
    private SkinManager skinManager;

    /**
     * Runs applySkin on each action_skin_changed broadcast received while the view is attached.
     */
    private BroadcastReceiver skinChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applySkin();
        }
    };

    public SkinTextView(Context context) {
        // Passes null attributes, so no layout values reach init.
        this(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        skinManager = SkinManager.create();

        // Uses the SkinTextView styleable, which adds skinTextColor to the two background
        // attributes.
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SkinTextView);
        // index 2: text color code, index 1: background image code, index 0: background color code
        mSkinTextColorCode = styledAttributes.getString(R.styleable.SkinTextView_skinTextColor);
        mSkinBgImageCode = styledAttributes.getString(R.styleable.SkinTextView_skinBgImage);
        mSkinBgColorCode = styledAttributes.getString(R.styleable.SkinTextView_skinBgColor);

        applySkin();
    }

    /**
     * The text color is resolved to a resource id and loaded as a color state list, so the skin
     * resource may be a selector as well as a plain color. The background follows the same
     * image-over-color rule as the other skin views.
     */
    public void applySkin() {
        String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();

        if (!TextUtils.isEmpty(mSkinTextColorCode)) {
            // The theme-taking getColorStateList overload exists from API 23, and older versions
            // use the single-argument form. The theme comes from the App instance, not from this
            // view's context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextColor(getResources().getColorStateList(skinManager.getColorResourceId(skinCode, mSkinTextColorCode), App.getInstance().getTheme()));
            } else {
                setTextColor(getResources().getColorStateList(skinManager.getColorResourceId(skinCode, mSkinTextColorCode)));
            }
        }

        // The image code wins over the color code. With both empty, the current background is left
        // unchanged.
        if (!TextUtils.isEmpty(mSkinBgImageCode)) {

            skinManager.loadDrawable(skinCode, mSkinBgImageCode, new SkinManager.SkinLoadCallback() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    // A null drawable keeps the old background instead of clearing it.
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
        // Fields are restored before super sees the unwrapped parent state. applySkin then
        // re-applies all three restored codes.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state));
        applySkin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setSkinBgColorCode(String skinBgColorCode) {
        mSkinBgColorCode = skinBgColorCode;
        applySkin();
    }

    public void setSkinBgImageCode(String skinBgImageCode) {
        mSkinBgImageCode = skinBgImageCode;
        applySkin();
    }

    /**
     * Changing only the text color still re-runs the background lookup, because applySkin always
     * handles all three codes.
     */
    public void setSkinTextColorCode(String skinTextColorCode) {
        mSkinTextColorCode = skinTextColorCode;
        applySkin();
    }
}
