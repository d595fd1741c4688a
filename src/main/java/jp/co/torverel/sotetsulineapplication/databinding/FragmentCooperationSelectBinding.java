/*
 * Exposes the close button and recycler list of the cooperation selection layout as typed fields.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinRelativeLayout;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class FragmentCooperationSelectBinding extends ViewDataBinding {

    public final SkinImageView closeButton;
    public final RecyclerView recyclerView;

    /**
     * The title text and title bar are accepted but not stored; only closeButton and recyclerView
     * become fields.
     */
    protected FragmentCooperationSelectBinding(Object _bindingComponent, View _root,
        int _localFieldCount, SkinImageView closeButton, RecyclerView recyclerView,
        SkinTextView title, SkinRelativeLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

}
