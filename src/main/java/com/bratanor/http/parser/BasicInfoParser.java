/*
 * Reads the ad's id, texts, duration, URLs and session key once in the constructor, each from the
 * first matching descendant of the Ad element. Any missing element gives "". The duration is
 * stored as milliseconds in string form. isParsingProblemOccured rejects an ad with no id or with
 * a duration that is not positive.
 */
package com.bratanor.http.parser;

import org.w3c.dom.Element;

/** Id, system, title, description, duration, error and impression URLs, video clicks and session key of the ad. */
public class BasicInfoParser {
	private final String adId;
	private final String adSystem;
	private final String adTitle;
	private final String adDescription;
	private final String adDuration;
	private final String errorUrl;
	private final String impression;
	private final String videoClickThrough;
	private final String videoClickTracking;
	private final String sessionKey;

	public BasicInfoParser(Element ad) {
		adId = ad.getAttribute("id").trim();
		adSystem = AdXmlParser.text(ad, "AdSystem");
		adTitle = AdXmlParser.text(ad, "AdTitle");
		adDescription = AdXmlParser.text(ad, "Description");
		String duration = AdXmlParser.text(ad, "Duration");
		// For example, "00:00:15" becomes "15000", and an unreadable time becomes "-1", which the
		// check below rejects.
		adDuration = duration.equals("") ? "" : String.valueOf(AdXmlParser.millis(duration, -1));
		errorUrl = AdXmlParser.text(ad, "Error");
		impression = AdXmlParser.text(ad, "Impression");
		// With no VideoClicks, first(null, ...) yields null and both click URLs become "".
		Element clicks = AdXmlParser.first(ad, "VideoClicks");
		videoClickThrough = AdXmlParser.text(clicks, "ClickThrough");
		videoClickTracking = AdXmlParser.text(clicks, "ClickTracking");
		sessionKey = AdXmlParser.text(ad, "SessionKey");
	}

	public String getAdId() {
		return adId;
	}

	public String getAdSystem() {
		return adSystem;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdDescription() {
		return adDescription;
	}

	/** Milliseconds as a string. */
	public String getAdDuration() {
		return adDuration;
	}

	public String getErrorUrl() {
		return errorUrl;
	}

	public String getImpression() {
		return impression;
	}

	public String getVideoClickThrough() {
		return videoClickThrough;
	}

	public String getVideoClickTracking() {
		return videoClickTracking;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/** An ad needs an id and a positive duration. */
	public boolean isParsingProblemOccured() {
		// An empty duration fails toInt and counts as -1, so it is rejected too.
		return adId.equals("") || AdXmlParser.toInt(adDuration, -1) <= 0;
	}
}
