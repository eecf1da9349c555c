/*
 * Extracts audio and video links from the mobile VK page layout. The hidden input in each audio
 * block gives the URL and its artist and title spans form the caption; afterwards the sources of
 * the video view are reported under the video summary. Both loops stop once the thread is
 * interrupted.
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

public class VkMobileParser extends SiteParser {
    public VkMobileParser(ParseListener listener, Document document) {
        super(listener, document, "m.vk.com");
    }

    @Override
    public void parse() {
        for (Element div : getDocument().select("div[id^=audio]")) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            Elements hiddens = div.select("input[type=hidden]");
            if (hiddens.isEmpty()) {
                continue;
            }
            // The "abs:" prefix makes jsoup resolve the value against the document's base URI, and
            // attr on Elements reads from the first input that has the attribute.
            String url = hiddens.attr("abs:value");
            if (url.contains("audio_api_unavailable.mp3")) {
                continue;
            }
            String fileName = UrlUtils.getFileName(url);
            String artist = div.select("span[class=ai_artist]").text();
            String title = div.select("span[class=ai_title]").text();

            // Gives "artist - title" when both exist or whichever one is present, so artist "A"
            // with an empty title gives "A"; with neither, the URL's file name is used.
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(artist)) {
                name.append(artist).append(TextUtils.isEmpty(title) ? "" : " - ");
            }
            if (!TextUtils.isEmpty(title)) {
                name.append(title);
            }
            String desc = name.toString();
            if (TextUtils.isEmpty(desc)) {
                desc = FilenameUtils.getName(fileName);
            }

            reportItem(url, desc);
        }

        Elements videoSection = getDocument().select("div.video_view");
        if (videoSection.isEmpty()) {
            return;
        }

        String title = videoSection.select(".vv_summary").text();
        Elements sources = videoSection.select("video source");
        for (Element source : sources) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            String url = source.attr("src");
            // Once filled from the first source's file name, the title stays set, so later sources
            // reuse that caption.
            if (TextUtils.isEmpty(title)) {
                title = FilenameUtils.getName(url);
            }
            reportItem(url, title);
        }
    }

    @Override
    public int countItems() {
        // Counts each hidden input and each video view once, so it can differ from parse: skipped
        // unavailable entries are counted, and a video with several sources counts as one.
        return getDocument().select("div[id^=audio] input[type=hidden]").size() +
                getDocument().select("div.video_view").size();
    }
}
