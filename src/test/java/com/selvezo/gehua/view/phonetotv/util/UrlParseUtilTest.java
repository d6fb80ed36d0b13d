/*
 * Checks how UrlParseUtil splits the TV's reply strings into a head and a parameter map. The head
 * is the text up to the query mark, or the whole string when there is none. The map takes each
 * name=value pair. An empty value stays an empty string, and a value keeps any later equals signs.
 */
package com.selvezo.gehua.view.phonetotv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

/** The TV's pull replies split into their head and parameters. */
public class UrlParseUtilTest {
	@Test
	public void eachReplyKindGivesItsHeadAndParameters() {
		String vod = "XorVOD://?providerAssetID=A1001&providerID=P01&po_id=&playCtrlCode=7&platform=0";
		assertEquals("XorVOD://", UrlParseUtil.getRequestHead(vod));
		Map<String, String> p = UrlParseUtil.getParamsValusMap(vod);
		assertEquals("A1001", p.get("providerAssetID"));
		assertEquals("P01", p.get("providerID"));
		assertEquals("7", p.get("playCtrlCode"));
		// An empty value is kept as "" rather than dropped.
		assertEquals("", p.get("po_id"));

		assertEquals("ui://play.html", UrlParseUtil.getRequestHead("ui://play.html?type=1&programNum=5"));
		assertEquals("5", UrlParseUtil.getParamsValusMap("ui://play.html?type=1&programNum=5").get("programNum"));
		assertEquals("XornPvr://", UrlParseUtil.getRequestHead("XornPvr://?providerID=P02&channel_name=CCTV-1"));
	}

	@Test
	public void valueKeepsItsOwnEqualsSignAndAHeadAloneHasNoParameters() {
		// Splits each pair only at its first '=', so "text=a=b" gives "a=b".
		assertEquals("a=b", UrlParseUtil.getParamsValusMap("Input://?text=a=b").get("text"));
		assertEquals("query://get_status", UrlParseUtil.getRequestHead("query://get_status"));
		// Without a '?' the whole string is the head and the map is empty, not null.
		assertTrue(UrlParseUtil.getParamsValusMap("query://get_status").isEmpty());
	}
}
