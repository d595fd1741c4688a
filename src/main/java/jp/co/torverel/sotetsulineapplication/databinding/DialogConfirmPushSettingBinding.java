/*
 * Holds the root layout of the push-setting confirmation dialog as a typed field.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class DialogConfirmPushSettingBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    /**
     * The message, setting and skip views are accepted but not kept; only rootLayout is stored.
     */
    protected DialogConfirmPushSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout rootLayout, TextView textMessage,
        SkinTextView textSetting, SkinTextView textSkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
