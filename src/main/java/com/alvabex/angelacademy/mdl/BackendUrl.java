package com.alvabex.angelacademy.mdl;

/**
 * Holds the backend's base URL. It comes from one setting, the system property
 * "angelacademy.base_url", and points at the backend on this machine when that is not set.
 */
public class BackendUrl {
    public static final String BASE_URL_SETTING = "angelacademy.base_url";

    /**
     * Always ends in "/", as Retrofit and the raw posts (baseurl + path) need.
     */
    public String getBaseUrl() {
        String url = System.getProperty(BASE_URL_SETTING, "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
