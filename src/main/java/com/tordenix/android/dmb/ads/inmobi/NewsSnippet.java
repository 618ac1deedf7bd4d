/*
 * Plain mutable holder for a news item's text, image, link and sponsored flag.
 */
package com.tordenix.android.dmb.ads.inmobi;

public final class NewsSnippet {
    public String title;
    public String content;
    public String imageUrl;
    public String landingUrl;
    public boolean isSponsored;
}
