package com.alvabex.angelacademy.vextractor;

import android.os.Handler;
import android.os.Looper;

import com.alvabex.angelacademy.mdl.VDetail;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the downloadable renditions of a Vimeo video. It takes the video's id, or a vimeo.com or
 * player.vimeo.com link, reads Vimeo's player config for it and answers with the progressive MP4
 * files by quality. Anything that names no Vimeo video fails at once, without a request.
 */
public class VExtractor {
    private static final Pattern VIMEO = Pattern.compile("^(?:https?://(?:www\\.|player\\.)?vimeo\\.com/(?:video/)?)?(\\d+)(?:[/?#].*)?$");
    private static VExtractor instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized VExtractor getInstance() {
        if (instance == null) {
            instance = new VExtractor();
        }
        return instance;
    }

    public void fetchVideoWithURL(String url, String referrer, final OnVExtractionListener listener) {
        Matcher m = VIMEO.matcher(url == null ? "" : url.trim());
        if (!m.matches()) {
            fail(listener, new IllegalArgumentException("not a Vimeo video: " + url));
            return;
        }
        Request.Builder request = new Request.Builder().url("https://player.vimeo.com/video/" + m.group(1) + "/config");
        if (referrer != null) {
            request.header("Referer", referrer);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Vimeo answered " + response.code());
                    }
                    VDetail detail = new Gson().fromJson(response.body().string(), VDetail.class);
                    final Map<String, String> streams = new LinkedHashMap<>();
                    for (VDetail.Progressive p : detail.getRequest().getFiles().getProgressive()) {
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
                } finally {
                    response.close();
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
