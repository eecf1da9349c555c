/*
 * Extracts audio links from the desktop VK page layout. In each audio block, the input whose id
 * starts with "audio" gives the URL, and the artist link and title inside the info block give the
 * caption, falling back to the URL's file name. Parsing stops once the thread is interrupted.
 */
package com.selvotro.parser.vk;

import android.text.TextUtils;

import com.selvotro.parser.ParseListener;
import com.selvotro.parser.SiteParser;
import com.selvotro.util.UrlUtils;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VkParser extends SiteParser {
    public VkParser(ParseListener listener, Document document) {
        super(listener, document, "vk.com");
    }

    @Override
    public void parse() {
        for (Element div : getDocument().select("div[id^=audio]")) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            Elements audioInputs = div.select("input[id^=audio]");
            if (audioInputs.isEmpty()) {
                continue;
            }
            String url = audioInputs.attr("abs:value");
            String fileName = UrlUtils.getFileName(url);

            // The artist is the bold link's text; the title takes a link inside the title span
            // when there is one, or else the span's whole text.
            Elements infoSection = div.select("div[class*=info] > div[class*=title_wrap]");
            String artist = infoSection.select("b > a").text();

            Elements titleSpan = infoSection.select("span[class=title]");
            String title;
            Elements titleLink = titleSpan.select("a");
            if (!titleLink.isEmpty()) {
                title = titleLink.text();
            } else {
                title = titleSpan.text();
            }

            String name;
            if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(title)) {
                name = FilenameUtils.getName(fileName);
            } else {
                // Artist "A" with title "T" gives "A - T", and either one alone gives just that
                // part with no separator.
                name = (TextUtils.isEmpty(artist) ? "" : artist) +
                         (TextUtils.isEmpty(artist) || TextUtils.isEmpty(title) ? "" : " - ") +
                         (TextUtils.isEmpty(title) ? "" : title);
            }

            reportItem(url, name);
        }
    }

    @Override
    public int countItems() {
        // Counts every matching input, while parse reports one item per audio block, so a block
        // holding several such inputs is counted more than once.
        return getDocument().select("div[id^=audio] input[id^=audio]").size();
    }
}
