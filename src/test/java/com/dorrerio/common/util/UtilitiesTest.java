/*
 * Runs each helper on fixed input and checks the exact result, from date text to property lookups
 * to beans mapped to and from maps.
 */
package com.dorrerio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrerio.testmodel.Pupil;
import com.renlelio.common.utils.JSONUtil;
import com.renlelio.common.utils.PropertiesConfigUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The utilities callers use: dates, JSON, strings, UUIDs, properties and beans.
 */
public class UtilitiesTest {

	@Test
	public void datesJsonStringsUuidsPropertiesAndBeans() throws Exception {
		// The true flag selects the form with milliseconds, which formatting gives back whole.
		Date date = DateFormatUtil.getDateFromStr("2015-02-12 08:05:09.007", true);
		assertEquals("2015-02-12 08:05:09.007", DateFormatUtil.getStrFromDate(date));
		assertEquals("2015-02-12", DateFormatUtil.getStrFromDate(date, false));
		// Adding a month keeps the day and time and returns text, not a Date.
		assertEquals("2015-03-12 08:05:09.007", DateFormatUtil.dateAddMonth(date, 1));

		Map<String, Object> map = new HashMap<>();
		map.put("name", "Anna");
		map.put("age", 11);
		assertEquals(map, JSONUtil.toMapFromJSONObject(JSONUtil.toJsonFromObj(map)));
		// A TreeMap fixes the key order so the JSON can be compared as a string.
		assertEquals("{\"age\":11,\"name\":\"Anna\"}", JsonUtil.toJson(new java.util.TreeMap<>(map)));

		assertTrue(StringUtil.isEmpty(""));
		assertTrue(StringUtil.isContainStr("1,2,3", "2"));
		// Items are split on commas, the empty one is dropped and the apostrophe is doubled.
		assertEquals("(  '01' , 'O''Neil'  )", SqlUtil.getStrForSqlOfIn("01,,O'Neil"));

		assertTrue(UUIDUtil.createUUID().matches("[0-9a-f]{32}"));
		assertTrue(com.renlelio.common.utils.UUIDUtil.getUUID().matches("[0-9a-f]{32}"));

		assertEquals("Release_Linux", PropertiesConfigUtils.getSystemProperties("releaseMode"));
		assertEquals("127.0.0.1", PropertiesConfigureUtils.getSystemProperties("messageServerIP"));
		// A missing key falls back to the given default.
		assertEquals("none", PropertiesConfigureUtils.getSystemProperties("no.such.key", "none"));

		Pupil pupil = new Pupil("a1", "Anna", 11, null);
		// Keys are field names, and a null field still gets a key.
		Map<String, Object> fields = BeanUtil.convertObjectToMap(pupil);
		assertEquals("a1", fields.get("id"));
		assertEquals("Anna", fields.get("name"));
		assertTrue(fields.containsKey("email"));
		Map<String, Object> row = new HashMap<>();
		row.put("ID", "b2");
		row.put("FULL_NAME", "Ben");
		// Column names map back to fields, FULL_NAME through @Column, and the Long 13 is converted
		// for the Integer field.
		row.put("AGE", 13L);
		Pupil copy = new Pupil();
		BeanUtil.copyMapToBean(row, copy);
		assertEquals("b2", copy.getId());
		assertEquals("Ben", copy.name);
		assertEquals(Integer.valueOf(13), copy.age);
		assertNull(copy.email);
	}
}
