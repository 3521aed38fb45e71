/*
 * Stand-in for com.veinhorn.scrollgalleryview (ScrollGalleryView, not served by any registry
 * here): the loader that puts one medium and its thumbnail into the gallery's image views.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView);

    void loadThumbnail(Context context, ImageView thumbnailView);
}
