package com.bratanor.http.parser;

import org.w3c.dom.Element;

import java.util.HashMap;

/**
 * The Linear's TrackingEvents: start, firstQuartile, midpoint, thirdQuartile, complete, skip, and
 * the SDK's "charge" event whose offset is when the view is charged (default: the end). Quartile n
 * falls at n/4 of the duration.
 */
public class TrackingInfoParser {
	private final HashMap<String, String> tags = new HashMap<String, String>();
	private final boolean present;
	private final int duration;
	private int chargeTime;

	public TrackingInfoParser(Element ad, int durationMillis) {
		Element events = AdXmlParser.first(ad, "TrackingEvents");
		present = events != null;
		duration = durationMillis;
		chargeTime = durationMillis;
		for (Element e : AdXmlParser.all(events, "Tracking")) {
			String event = e.getAttribute("event");
			if (!tags.containsKey(event)) {
				tags.put(event, AdXmlParser.text(e));
			}
			if (event.equals("charge")) {
				chargeTime = AdXmlParser.millis(e.getAttribute("offset"), durationMillis);
			}
		}
	}

	private String tag(String event) {
		String value = tags.get(event);
		return value == null ? "" : value;
	}

	public String getStartTag() {
		return tag("start");
	}

	public String getEndTag() {
		return tag("complete");
	}

	public String getSkipTag() {
		return tag("skip");
	}

	public String getChargeTag() {
		return tag("charge");
	}

	public int getChargeTime() {
		return chargeTime;
	}

	/** quarter 1, 2, 3: firstQuartile, midpoint, thirdQuartile */
	public String getQuarterTag(int quarter) {
		switch (quarter) {
			case 1: return tag("firstQuartile");
			case 2: return tag("midpoint");
			case 3: return tag("thirdQuartile");
			default: return "";
		}
	}

	public int getQuarterTime(int quarter) {
		return duration * quarter / 4;
	}

	public boolean isParsingProblemOccured() {
		return !present;
	}
}
