/*
 * Holds a suggestion's url, fixed at construction, and an optional title. Only the package-private
 * all-args constructor sets the title; the url-only constructor leaves it null.
 */
package com.selvotro.ui.browser.search;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
@Data
class SuggestionItem {

    private final String url;
    @Setter(AccessLevel.NONE)
    private String title;

}
