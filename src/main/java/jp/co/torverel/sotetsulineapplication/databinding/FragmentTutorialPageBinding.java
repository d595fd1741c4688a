/*
 * Exposes the tutorial page's root layout, image and two text views to callers; the subclass
 * supplies them through the constructor in parameter order.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentTutorialPageBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final ImageView tutorialImage;

  public final TextView messageText;

  public final TextView headingText;

  /**
   * Argument order must match the subclass's casts: root layout, frame, image, message text,
   * heading text.
   */
  protected FragmentTutorialPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, FrameLayout frameTutorial, ImageView tutorialImage,
      TextView messageText, TextView headingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tutorialImage = tutorialImage;
    this.messageText = messageText;
    this.headingText = headingText;
  }
}
