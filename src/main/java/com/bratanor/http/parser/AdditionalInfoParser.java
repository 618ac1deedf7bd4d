/*
 * Finds the first Extension whose type attribute is exactly "additional" and turns each Ticker
 * under it into an AdditionalInfo. Only tickers with a non-empty TickerUrl are kept. Child texts
 * come from AdXmlParser.text, so a missing element gives "" rather than null. Numeric attributes
 * fall back to 0, start to 0 ms and end to Integer.MAX_VALUE, so a ticker without an end never
 * times out. isAdditionalInfoAvailable reports whether the extension exists; isTickerAvailable
 * reports whether any ticker survived.
 */
package com.bratanor.http.parser;

import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * The SDK's {@code <Extension type="additional">}: ticker banners shown over the video for a time
 * ("start", "end"), each with its picture, place and size, and what a tap does ("program":
 * download = open the store link in Target, call = dial Target, else open TrackingUrl).
 */
public class AdditionalInfoParser {

	public static class AdditionalInfo {
		private String tickerUrl, imageUrl, landingUrl, text, program, target, trackingUrl;
		private int displayType, position, priority, startTime, endTime;
		private float sizePercent;

		public String getTickerUrl() {
			return tickerUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getLandingUrl() {
			return landingUrl;
		}

		public String getText() {
			return text;
		}

		public int getDisplayType() {
			return displayType;
		}

		/** placement code 1 to 7 (see TickerAdBuilder.Ticker.getParam) */
		public int getPosition() {
			return position;
		}

		public int getPriority() {
			return priority;
		}

		/** width in percent of the video */
		public float getSizePercent() {
			return sizePercent;
		}

		public int getStartTime() {
			return startTime;
		}

		public int getEndTime() {
			return endTime;
		}

		public String getProgram() {
			return program;
		}

		public String getTarget() {
			return target;
		}

		public String getTrackingUrl() {
			return trackingUrl;
		}
	}

	private final boolean available;
	private final ArrayList<AdditionalInfo> tickers = new ArrayList<AdditionalInfo>();

	public AdditionalInfoParser(Element ad) {
		Element additional = null;
		for (Element e : AdXmlParser.all(ad, "Extension")) {
			if (e.getAttribute("type").equals("additional")) {
				additional = e;
				// Later "additional" extensions are ignored.
				break;
			}
		}
		available = additional != null;
		// all(null, ...) returns an empty list, so an ad without the extension yields no tickers.
		for (Element e : AdXmlParser.all(additional, "Ticker")) {
			AdditionalInfo info = new AdditionalInfo();
			info.tickerUrl = AdXmlParser.text(e, "TickerUrl");
			info.imageUrl = AdXmlParser.text(e, "ImageUrl");
			info.landingUrl = AdXmlParser.text(e, "LandingUrl");
			info.text = AdXmlParser.text(e, "Text");
			info.target = AdXmlParser.text(e, "Target");
			info.trackingUrl = AdXmlParser.text(e, "TrackingUrl");
			info.program = e.getAttribute("program");
			info.displayType = AdXmlParser.toInt(e.getAttribute("displaytype"), 0);
			info.position = AdXmlParser.toInt(e.getAttribute("position"), 0);
			info.priority = AdXmlParser.toInt(e.getAttribute("priority"), 0);
			// For example, start="00:00:05" becomes 5000; a missing or unreadable value becomes 0.
			info.startTime = AdXmlParser.millis(e.getAttribute("start"), 0);
			info.endTime = AdXmlParser.millis(e.getAttribute("end"), Integer.MAX_VALUE);
			try {
				// A missing attribute reads as "", which does not parse, so the size becomes 0.
				info.sizePercent = Float.parseFloat(e.getAttribute("sizepercent"));
			} catch (NumberFormatException ex) {
				info.sizePercent = 0;
			}
			// A ticker with no TickerUrl is parsed but dropped.
			if (!info.tickerUrl.equals("")) {
				tickers.add(info);
			}
		}
	}

	public boolean isAdditionalInfoAvailable() {
		return available;
	}

	public boolean isTickerAvailable() {
		return tickers.size() > 0;
	}

	public ArrayList<AdditionalInfo> getTickerAdList() {
		// Returns the parser's own list, so changes made by the caller are seen by
		// isTickerAvailable.
		return tickers;
	}
}
