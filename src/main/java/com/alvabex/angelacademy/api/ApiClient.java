package com.alvabex.angelacademy.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance for Api, built on first use against Api.BASE_URL. Plain String answers
 * go through the scalars converter, everything else through Gson. Requests for Vimeo's player
 * (https://player.vimeo.com/) go to the host that the setting, the system property
 * "angelacademy.vimeo_player_url", names (by default Vimeo's player itself).
 */
public class ApiClient {
    public static final String VIMEO_PLAYER_SETTING = "angelacademy.vimeo_player_url";
    private static final String VIMEO_PLAYER = "https://player.vimeo.com/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).addInterceptor(chain -> {
                        String url = chain.request().url().toString();
                        String player = System.getProperty(VIMEO_PLAYER_SETTING, VIMEO_PLAYER);
                        return chain.proceed(!url.startsWith(VIMEO_PLAYER) ? chain.request() : chain.request().newBuilder()
                                .url((player.endsWith("/") ? player : player + "/") + url.substring(VIMEO_PLAYER.length())).build());
                    }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
