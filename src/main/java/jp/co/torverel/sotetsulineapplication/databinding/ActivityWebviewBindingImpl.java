/*
 * Binds the web view layout without any data expressions. A thirteen-entry slot table lets
 * mapBindings collect the root and twelve id'd views, and the private constructor casts each slot
 * and hands them to the base class. The dirty word only marks a bind as pending: invalidateAll
 * sets it and requests a rebind, and executeBindings clears it. Both take the instance lock, as
 * hasPendingBindings does when reading it.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // There are thirteen slots: the root at 0 and twelve id'd views at 1 to 12, matching the
        // count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.frame_webview, 2);
        sViewsWithIds.put(R.id.layout_navigation, 3);
        sViewsWithIds.put(R.id.image_backward, 4);
        sViewsWithIds.put(R.id.image_forward, 5);
        sViewsWithIds.put(R.id.webview, 6);
        sViewsWithIds.put(R.id.layout_error, 7);
        sViewsWithIds.put(R.id.text_retry, 8);
        sViewsWithIds.put(R.id.layout_user_policy_decide, 9);
        sViewsWithIds.put(R.id.check_accept, 10);
        sViewsWithIds.put(R.id.text_cancel, 11);
        sViewsWithIds.put(R.id.text_accept, 12);
    }

    private long dirtyFlags = -1L;

    public ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, check_accept
        // from slot 10 comes first and the web view from slot 6 comes last; slot 2 is cast to
        // RelativeLayout for frameWebview.
        super(bindingComponent, root, 0, (CheckBox) bindings[10], (RelativeLayout) bindings[2], (ImageView) bindings[4], (ImageView) bindings[5], (RelativeLayout) bindings[7], (LinearLayout) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[0], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[8], (TorverelToolbar) bindings[1], (WebView) bindings[6]);

        // Clears the mapping tag on the root; setRootTag then attaches this binding to the root
        // view so it can be looked up from it.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
