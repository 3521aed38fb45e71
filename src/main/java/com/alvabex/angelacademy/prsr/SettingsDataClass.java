/*
 * Wraps one Settings object of string values, including fields named for payment apps,
 * current_version, upi_message, update_info and photo_certi. Getters return stored values as they
 * are, and nothing here parses, compares or validates them, so a caller checking the version must
 * do its own comparison.
 */
package com.alvabex.angelacademy.prsr;

public class SettingsDataClass {
    /**
     * Public as well as exposed through getSettings and setSettings, so code may replace it
     * directly without the setter; it is null until assigned.
     */
    public Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Static nested, so a Settings can be built and filled on its own without an outer
     * SettingsDataClass instance; its seven String fields start null.
     */
    public static class Settings {
        private String googlepay;
        private String bhim;
        private String phonepe;
        private String current_version;
        private String upi_message;
        private String update_info;
        private String photo_certi;

        public String getPhoto_certi() {
            return photo_certi;
        }

        public void setPhoto_certi(String photo_certi) {
            this.photo_certi = photo_certi;
        }

        public String getUpi_message() {
            return upi_message;
        }

        public void setUpi_message(String upi_message) {
            this.upi_message = upi_message;
        }

        public String getUpdate_info() {
            return update_info;
        }

        public void setUpdate_info(String update_info) {
            this.update_info = update_info;
        }

        public String getCurrent_version() {
            return current_version;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public String getGooglepay() {
            return googlepay;
        }

        public void setGooglepay(String googlepay) {
            this.googlepay = googlepay;
        }

        public String getBhim() {
            return bhim;
        }

        public void setBhim(String bhim) {
            this.bhim = bhim;
        }

        public String getPhonepe() {
            return phonepe;
        }

        public void setPhonepe(String phonepe) {
            this.phonepe = phonepe;
        }
    }
}
