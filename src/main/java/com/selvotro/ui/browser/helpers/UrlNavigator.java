package com.selvotro.ui.browser.helpers;

import android.content.Context;
import android.content.Intent;

import com.selvotro.common.function.Consumer;
import com.selvotro.search.SearchEngineRegistry;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UrlNavigator {

    private static final Logger log = LoggerFactory.getLogger(UrlNavigator.class);

    /**
     * Matches "localhost" at the end or before a non-dot symbol, or a "word.xx" host prefix. The
     * prefix is added to the original text, not the lowercased copy.
     */
    private static final Pattern localhostPattern = Pattern.compile("^((localhost((?!\\.)\\W+|$))|(\\w+\\.\\w{2,}))");
    private static final Pattern httpPattern = Pattern.compile("^(http|https)://.+$");
    /**
     * Matches any scheme other than http or https.
     */
    private static final Pattern schemePattern = Pattern.compile("^(?!(http|https):)(.+):.+$");

    /**
     * Returns true only when the text was parsed as an intent URI that an activity opened, or that
     * nothing opens and no urlHandler is given (a link, which is then dropped). In every other case
     * urlHandler receives the resulting url and the method returns false.
     */
    public static boolean navigate(Context context, String url, Consumer<String> urlHandler) {
        url = url.trim();
        String loUrl = url.toLowerCase();
        Matcher matcher = localhostPattern.matcher(loUrl);
        if (matcher.find()) {
            url = String.format("http://%s", url);
        } else if (schemePattern.matcher(loUrl).matches()) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector means the BROWSABLE category decides which
                // activities may handle the intent.
                intent.setComponent(null);
                intent.setSelector(null);
                if (context.getPackageManager().resolveActivity(intent, 0) != null){
                    context.startActivity(intent);
                    return true;
                }
                // When no activity resolves, typed text is handled below like any other.
                if (urlHandler == null) {
                    return true;
                }
            } catch (URISyntaxException e) {
                log.debug("Error parsing URI", e);
            }
            if (!httpPattern.matcher(loUrl).matches()) {
                url = SearchEngineRegistry.getInstance().getSelected(context).getSearchUrl(url);
            }
        } else if (!httpPattern.matcher(loUrl).matches()) {
                // Text that looks neither like a host nor like a URL with a scheme becomes a query
                // for the selected search engine.
                url = SearchEngineRegistry.getInstance().getSelected(context).getSearchUrl(url);
        }

        if (urlHandler != null) {
            urlHandler.accept(url);
        }
        return false;
    }
}
