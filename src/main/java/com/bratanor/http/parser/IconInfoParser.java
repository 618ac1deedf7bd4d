package com.bratanor.http.parser;

import com.bratanor.objects.AdInfos;

import org.w3c.dom.Element;

import java.util.HashMap;

/**
 * The Linear's Icons, keyed by their "program" code: 400 skip, 401 skip not yet allowed, 500 event,
 * 600 map, 700 download, 800 call. Each has an image (StaticResource URL or inline Base64), an
 * "offset" when it may show, "direct" (show as soon as loaded), and IconClicks. The action mode is
 * that of the first action icon present (500, 600, 700, 800), else none.
 */
public class IconInfoParser {

	private static class Icon {
		String url, base64, clickThrough, tracking;
		int showTime;
		boolean direct;
	}

	private final HashMap<Integer, Icon> icons = new HashMap<Integer, Icon>();

	public IconInfoParser(Element ad) {
		for (Element e : AdXmlParser.all(ad, "Icon")) {
			Icon icon = new Icon();
			icon.url = AdXmlParser.text(e, "StaticResource");
			icon.base64 = AdXmlParser.text(e, "Base64");
			icon.clickThrough = AdXmlParser.text(e, "IconClickThrough");
			icon.tracking = AdXmlParser.text(e, "IconClickTracking");
			icon.showTime = AdXmlParser.millis(e.getAttribute("offset"), 0);
			icon.direct = Boolean.parseBoolean(e.getAttribute("direct"));
			icons.put(AdXmlParser.toInt(e.getAttribute("program"), -1), icon);
		}
	}

	public int getActionButtonMode() {
		if (isAvailable(AdInfos.EVENT)) return AdInfos.ACTION_MODE_EVENT;
		if (isAvailable(AdInfos.MAP)) return AdInfos.ACTION_MODE_MAP;
		if (isAvailable(AdInfos.DOWNLOAD)) return AdInfos.ACTION_MODE_DOWNLOAD;
		if (isAvailable(AdInfos.CALL)) return AdInfos.ACTION_MODE_CALL;
		return AdInfos.ACTION_MODE_NONE;
	}

	public boolean isAvailable(int program) {
		Icon icon = icons.get(program);
		return icon != null && !(icon.url.equals("") && icon.base64.equals(""));
	}

	public String getIconUrl(int program) {
		Icon icon = icons.get(program);
		return icon == null ? "" : icon.url;
	}

	public String getBase64String(int program) {
		Icon icon = icons.get(program);
		return icon == null ? "" : icon.base64;
	}

	public String getClickThrough(int program) {
		Icon icon = icons.get(program);
		return icon == null ? "" : icon.clickThrough;
	}

	public String getTrackingUrl(int program) {
		Icon icon = icons.get(program);
		return icon == null ? "" : icon.tracking;
	}

	/** Milliseconds into the video; an icon the ad lacks never shows. */
	public int getIconShowTime(int program) {
		Icon icon = icons.get(program);
		return icon == null ? Integer.MAX_VALUE : icon.showTime;
	}

	public boolean isIconShowDirectly(int program) {
		Icon icon = icons.get(program);
		return icon != null && icon.direct;
	}
}
