// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqSdk: the SDK value store (access token, channel, country, the FAQ server "url") that the host app or a test fills; a token error is only recorded, as no account service renews it here.
package com.huawei.phoneservice.faq.base.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaqSdk {
    private static final Sdk SDK = new Sdk();

    public static Sdk getSdk() {
        return SDK;
    }

    public static Sdk getISdk() {
        return SDK;
    }

    public static class Sdk {
        /** Drops every value, listener and error held. */
        public void release() {
            values.clear();
            listeners.clear();
            errors.clear();
        }

        private final Map<String, String> values = new ConcurrentHashMap<>();

        private final List<BaseSdkUpdateRequest<?>> listeners = new CopyOnWriteArrayList<>();

        private final Map<String, String> errors = new ConcurrentHashMap<>();

        public String getSdk(String key) {
            return values.get(key);
        }

        /** Sets a value and tells the registered listeners. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Sdk saveSdk(String key, String value) {
            String old = value == null ? values.remove(key) : values.put(key, value);
            for (BaseSdkUpdateRequest listener : listeners) {
                listener.onCallback(key, old, value, listener.getRequest());
            }
            return this;
        }

        public boolean haveSdkErr(String key) {
            return errors.containsKey(key);
        }

        public void onSdkErr(String key, String value) {
            errors.put(key, value == null ? "" : value);
        }

        public void registerUpdateListener(BaseSdkUpdateRequest<?> listener) {
            listeners.add(listener);
        }

        public void unregisterUpdateListener(BaseSdkUpdateRequest<?> listener) {
            listeners.remove(listener);
        }

        public void saveMapOnSaveInstanceState(String map) {
        }

        public String getMapOnSaveInstance() {
            return "";
        }
    }
}
