/*
 * Stores the toolbar's skin-aware image and text views as final fields filled once by the
 * constructor, so toolbar code can swap icons, title and logo without searching the layout. The
 * subclass that reads the layout decides which view lands in which field.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

/**
 * Content of TorverelToolbar: four icon slots, a right-hand text, a title and a logo.
 */
public abstract class LayoutToolbarBinding extends ViewDataBinding {

    public final SkinImageView iconLeft1;
    public final SkinImageView iconLeft2;
    public final SkinImageView iconRight1;
    public final SkinImageView iconRight2;
    public final SkinImageView logoImage;
    public final SkinTextView rightText2;
    public final SkinTextView titleText;

    /**
     * Arguments after the observed-field count arrive in field order, with the image views before
     * the text views.
     */
    protected LayoutToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SkinImageView iconLeft1, SkinImageView iconLeft2, SkinImageView iconRight1,
        SkinImageView iconRight2, SkinImageView logoImage, SkinTextView rightText2,
        SkinTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconLeft1 = iconLeft1;
        this.iconLeft2 = iconLeft2;
        this.iconRight1 = iconRight1;
        this.iconRight2 = iconRight2;
        this.logoImage = logoImage;
        this.rightText2 = rightText2;
        this.titleText = titleText;
    }
}
