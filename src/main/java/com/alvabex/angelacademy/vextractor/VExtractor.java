/*
 * Resolves a Vimeo id or link, through the shared instance, to a map from quality label to
 * progressive MP4 URL. fetchVideoWithURL takes the digits with a regex and enqueues the
 * player-config call. The callback copies each progressive file into an ordered map. Every
 * outcome, including rejected input, reaches the listener through a Handler on the main looper, so
 * listeners may touch views.
 */
package com.alvabex.angelacademy.vextractor;

import android.os.Handler;
import android.os.Looper;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.VDetail;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds the downloadable renditions of a Vimeo video. It takes the video's id, or a vimeo.com or
 * player.vimeo.com link, reads Vimeo's player config for it through ApiClient
 * (Api.getVimeoVideoDetail, which sends no referrer) and answers with the progressive MP4 files by
 * quality. Anything that names no Vimeo video fails at once, without a request.
 */
public class VExtractor {
    /**
     * The scheme-and-host part is optional. A bare id such as 123456 matches, and so does a
     * vimeo.com or player.vimeo.com/video/ link with a trailing path, query or fragment. Group 1
     * is the digits.
     */
    private static final Pattern VIMEO = Pattern.compile("^(?:https?://(?:www\\.|player\\.)?vimeo\\.com/(?:video/)?)?(\\d+)(?:[/?#].*)?$");
    private static VExtractor instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized VExtractor getInstance() {
        if (instance == null) {
            instance = new VExtractor();
        }
        return instance;
    }

    public void fetchVideoWithURL(String url, String referrer, final OnVExtractionListener listener) {
        // Null becomes the empty string, which fails the match and reaches fail without a request.
        Matcher m = VIMEO.matcher(url == null ? "" : url.trim());
        if (!m.matches()) {
            fail(listener, new IllegalArgumentException("not a Vimeo video: " + url));
            return;
        }
        ApiClient.getClient().create(Api.class).getVimeoVideoDetail(m.group(1)).enqueue(new Callback<VDetail>() {
            @Override
            public void onFailure(Call<VDetail> call, Throwable t) {
                fail(listener, t);
            }

            @Override
            public void onResponse(Call<VDetail> call, Response<VDetail> response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Vimeo answered " + response.code());
                    }
                    // Insertion order keeps the server's file order; a repeated quality label
                    // keeps the later URL.
                    final Map<String, String> streams = new LinkedHashMap<>();
                    // A null body or a missing nested part throws here, and the catch below routes
                    // it to fail.
                    for (VDetail.Progressive p : response.body().getRequest().getFiles().getProgressive()) {
                        streams.put(p.getQuality(), p.getUrl());
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(new VVideo(streams));
                        }
                    });
                } catch (Exception e) {
                    fail(listener, e);
                }
            }
        });
    }

    private void fail(final OnVExtractionListener listener, final Throwable t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(t);
            }
        });
    }
}
