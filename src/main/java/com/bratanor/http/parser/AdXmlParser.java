package com.bratanor.http.parser;

import com.bratanor.objects.AdInfos;
import com.bratanor.util.AdLog;
import com.bratanor.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the ad server's answer: a VAST 2.0 document whose first {@code <Ad>} is the ad (an answer
 * without one, or with id "-1", means "no ad"), plus the SDK's extensions (session key, tickers,
 * extension buttons), into one AdInfos.
 */
public class AdXmlParser {
	private final String xml;

	public AdXmlParser(String xml) {
		this.xml = xml;
	}

	/** The ad, or null when the answer is no well-formed XML. */
	public AdInfos parse() {
		Element ad;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			ad = first(doc.getDocumentElement(), "Ad");
			if (ad == null && "Ad".equals(doc.getDocumentElement().getTagName())) {
				ad = doc.getDocumentElement();
			}
			if (ad == null) {
				ad = doc.createElement("Ad");
				ad.setAttribute("id", "-1");
			}
		} catch (Exception e) {
			AdLog.error("ad xml : " + e);
			return null;
		}

		BasicInfoParser basic = new BasicInfoParser(ad);
		int duration = toInt(basic.getAdDuration(), 0);
		return new AdInfos(basic, new TrackingInfoParser(ad, duration), new MediaFileInfoParser(ad),
				new IconInfoParser(ad), new AdditionalInfoParser(ad), new ExtensionInfoParser(ad, duration));
	}

	/** First descendant element with this tag, or null. */
	static Element first(Element parent, String tag) {
		if (parent == null) {
			return null;
		}
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** Descendant elements with this tag. */
	static ArrayList<Element> all(Element parent, String tag) {
		ArrayList<Element> result = new ArrayList<Element>();
		if (parent != null) {
			NodeList list = parent.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				result.add((Element) list.item(i));
			}
		}
		return result;
	}

	/** Trimmed text of an element (CDATA included), "" for none. */
	static String text(Element element) {
		if (element == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString().trim();
	}

	static String text(Element parent, String tag) {
		return text(first(parent, tag));
	}

	/** A time "hh:mm:ss[.mmm]" or a number of milliseconds, as milliseconds; def when absent or bad. */
	static int millis(String time, int def) {
		if (time == null || time.trim().equals("")) {
			return def;
		}
		try {
			return toInt(CommonUtils.convertTimeToMillis(time.trim()), def);
		} catch (RuntimeException e) {
			return def;
		}
	}

	static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
