package com.alvabex.angelacademy.player;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * The answer of file.GatheringFileDesc: the media source of the decrypted file, or false when
 * the file could not be decrypted.
 */
public interface MediaFileCallbackNew {
    void onMediaFileRecieve(MediaSource mediaSource);

    void onMediaFileRecieve(boolean isSuccess);
}
