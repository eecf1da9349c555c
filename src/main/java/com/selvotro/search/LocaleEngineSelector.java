/*
 * Picks the default search engine from the device's current language. It returns YANDEX when the
 * default locale's language is one of the codes listed below, and GOOGLE otherwise.
 * SearchEngineRegistry uses it as the fallback when preferences hold no stored engine.
 */
package com.selvotro.search;

import java.util.Locale;

final class LocaleEngineSelector {
    static SearchEngineRegistry.SearchEngineType detectDefault() {
        return org.apache.commons.lang3.ArrayUtils.contains(new String[]{
                new Locale("ru").getLanguage(),
                new Locale("be").getLanguage(),
                new Locale("kk").getLanguage(),
                new Locale("uz").getLanguage(),
                new Locale("az").getLanguage(),
                new Locale("tz").getLanguage()
        }, Locale.getDefault().getLanguage()) ? SearchEngineRegistry.SearchEngineType.YANDEX :
                SearchEngineRegistry.SearchEngineType.GOOGLE;
    }
}
