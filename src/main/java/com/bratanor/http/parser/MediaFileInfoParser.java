/*
 * Takes the first MediaFile anywhere under the Ad. When there is none, all three values are "" and
 * isParsingProblemOccured reports a problem.
 */
package com.bratanor.http.parser;

import org.w3c.dom.Element;

/** The ad's video: the first MediaFile's URL, delivery (progressive/streaming) and MIME type. */
public class MediaFileInfoParser {
	private final String url;
	private final String delivery;
	private final String type;

	public MediaFileInfoParser(Element ad) {
		Element file = AdXmlParser.first(ad, "MediaFile");
		url = AdXmlParser.text(file);
		delivery = file == null ? "" : file.getAttribute("delivery");
		type = file == null ? "" : file.getAttribute("type");
	}

	public String getMediaFileUrl() {
		return url;
	}

	public String getMediaDelivery() {
		return delivery;
	}

	public String getMediaType() {
		return type;
	}

	public boolean isParsingProblemOccured() {
		return url.equals("");
	}
}
