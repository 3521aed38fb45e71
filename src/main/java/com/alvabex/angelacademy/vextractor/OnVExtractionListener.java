package com.alvabex.angelacademy.vextractor;

/**
 * The answer of VExtractor.fetchVideoWithURL, delivered on the main thread.
 */
public interface OnVExtractionListener {
    void onSuccess(VVideo video);

    void onFailure(Throwable throwable);
}
