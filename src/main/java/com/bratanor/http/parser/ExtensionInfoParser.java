package com.bratanor.http.parser;

import com.bratanor.objects.ExtensionBitmap;
import com.bratanor.objects.ExtensionInfo;

import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * The SDK's {@code <Extension type="extension" skipoffset="…">}: buttons laid over the video in
 * place of the classic icons. Each {@code <Button id type name show hide left top width height text>}
 * (times as hh:mm:ss or ms, places and sizes in percent of the video) has its click URLs and one
 * or more inline base64 {@code <Frame>}s (several = animation).
 */
public class ExtensionInfoParser {
	private final ArrayList<ExtensionInfo> infos = new ArrayList<ExtensionInfo>();
	private final ExtensionBitmap bitmap = new ExtensionBitmap();
	private int skipShowTime = Integer.MAX_VALUE;

	public ExtensionInfoParser(Element ad, int durationMillis) {
		Element extension = null;
		for (Element e : AdXmlParser.all(ad, "Extension")) {
			if (e.getAttribute("type").equals("extension")) {
				extension = e;
				break;
			}
		}
		if (extension == null) {
			return;
		}
		skipShowTime = AdXmlParser.millis(extension.getAttribute("skipoffset"), Integer.MAX_VALUE);
		for (Element e : AdXmlParser.all(extension, "Button")) {
			ExtensionInfo info = new ExtensionInfo();
			info.id = e.getAttribute("id");
			info.name = e.getAttribute("name");
			info.type = AdXmlParser.toInt(e.getAttribute("type"), 0);
			info.text = e.getAttribute("text");
			info.showTime = AdXmlParser.millis(e.getAttribute("show"), 0);
			// the countdown button (40000) runs until skipping is allowed
			info.hideTime = AdXmlParser.millis(e.getAttribute("hide"), info.type == 40000 ? skipShowTime : durationMillis);
			info.left = percent(e.getAttribute("left"));
			info.top = percent(e.getAttribute("top"));
			info.width = percent(e.getAttribute("width"));
			info.height = percent(e.getAttribute("height"));
			info.clickThroughUrl = AdXmlParser.text(e, "ClickThrough");
			info.clickTrackingUrl = AdXmlParser.text(e, "ClickTracking");
			info.impressionUrl = AdXmlParser.text(e, "Impression");
			for (Element frame : AdXmlParser.all(e, "Frame")) {
				bitmap.addFrame(info.id, AdXmlParser.text(frame));
			}
			infos.add(info);
		}
	}

	private static float percent(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public boolean getIsAvailable() {
		return infos.size() > 0;
	}

	public ArrayList<ExtensionInfo> getExtensionInfo() {
		return infos;
	}

	public ExtensionBitmap getExtensionBitmap() {
		return bitmap;
	}

	/** When the extension skip button appears, in milliseconds. */
	public int getSkipShowTime() {
		return skipShowTime;
	}
}
