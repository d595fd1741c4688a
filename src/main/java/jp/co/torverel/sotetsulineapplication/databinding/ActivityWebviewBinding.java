/*
 * Exposes typed references to the web view screen: the toolbar, the web view with its back and
 * forward arrows, an error panel with a retry text, and a policy-acceptance strip with a check box
 * and accept and cancel texts. A subclass passes every view to the constructor, which stores them
 * in public final fields.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityWebviewBinding extends ViewDataBinding {

    public final CheckBox checkAccept;
    public final ImageView imageBackward;
    public final ImageView imageForward;
    /**
     * This is a RelativeLayout here, while the field of the same name in ActivityTopBinding is a
     * child binding.
     */
    public final RelativeLayout layoutError;
    public final LinearLayout layoutNavigation;
    public final LinearLayout layoutUserPolicyDecide;
    public final LinearLayout rootLayout;
    public final TextView textAccept;
    public final TextView textCancel;
    public final TextView textRetry;
    public final TorverelToolbar toolbar;
    public final WebView webView;

    /**
     * frameWebview is accepted but not stored, so this class offers no field for that container;
     * every other parameter goes to the field of the same name.
     */
    protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox checkAccept, RelativeLayout frameWebview, ImageView imageBackward,
        ImageView imageForward, RelativeLayout layoutError, LinearLayout layoutNavigation,
        LinearLayout layoutUserPolicyDecide, LinearLayout rootLayout, TextView textAccept,
        TextView textCancel, TextView textRetry, TorverelToolbar toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkAccept = checkAccept;
        this.imageBackward = imageBackward;
        this.imageForward = imageForward;
        this.layoutError = layoutError;
        this.layoutNavigation = layoutNavigation;
        this.layoutUserPolicyDecide = layoutUserPolicyDecide;
        this.rootLayout = rootLayout;
        this.textAccept = textAccept;
        this.textCancel = textCancel;
        this.textRetry = textRetry;
        this.toolbar = toolbar;
        this.webView = webView;
    }

}
