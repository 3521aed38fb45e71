/*
 * Stand-in for com.veinhorn.scrollgalleryview (ScrollGalleryView, not served by any registry
 * here): one medium of the gallery, loaded by its MediaLoader.
 */
package com.veinhorn.scrollgalleryview;

public class MediaInfo {
    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    MediaLoader getLoader() {
        return loader;
    }
}
