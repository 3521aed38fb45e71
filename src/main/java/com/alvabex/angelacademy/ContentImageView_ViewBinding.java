/*
 * A ButterKnife binder: its constructors find the scroll_gallery_view in the given view, or by
 * default the activity's decor view, and assign it to the target's scrollGalleryView. unbind
 * clears that field and the target; a second unbind throws IllegalStateException.
 */
package com.alvabex.angelacademy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veinhorn.scrollgalleryview.ScrollGalleryView;

public class ContentImageView_ViewBinding implements Unbinder {
  private ContentImageView target;

  public ContentImageView_ViewBinding(ContentImageView target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContentImageView_ViewBinding(ContentImageView target, View source) {
    this.target = target;

    target.scrollGalleryView =
        Utils.findRequiredViewAsType(
            source, R.id.scroll_gallery_view, "field 'scrollGalleryView'", ScrollGalleryView.class);
  }

  @Override
  public void unbind() {
    ContentImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollGalleryView = null;
  }
}
