/*
 * Pins the small helpers for validation, money and number formatting, text, hashing, JSON,
 * reflection and dates to fixed input and output pairs. Robolectric supplies the Application for
 * the TextView whose spans TextSuffixUtil sets.
 */
package com.tormevex.etool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tormevex.duoting.dta.Feed;
import com.tormevex.etool.common.JsonEntity;
import com.tormevex.etool.listen.ListenMenu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

    @Test
    public void validatorBoundsCountsPricesPhonesDatesAndText() {
        // isValidCount takes 9999999 but not 10000000, zero or a decimal.
        assertTrue(Validator.isValidCount("9999999"));
        assertFalse(Validator.isValidCount("10000000"));
        assertFalse(Validator.isValidCount("0"));
        assertFalse(Validator.isValidCount("1.5"));
        assertTrue(Validator.isValidPrice("0.01"));
        assertFalse(Validator.isValidPrice("0"));
        assertTrue(Validator.isNonNegativeNumber("0"));
        assertFalse(Validator.isNonNegativeNumber("-0.01"));
        // Phone numbers need eleven digits and an accepted prefix: 138 passes, while 154 and a
        // ten-digit number do not.
        assertTrue(Validator.isMobilePhone("13812345678"));
        assertFalse(Validator.isMobilePhone("15412345678"));
        assertFalse(Validator.isMobilePhone("1381234567"));
        // isEarlierDate is strict, so equal dates give false; isSameText ignores case but treats
        // two nulls as unequal.
        assertTrue(Validator.isEarlierDate("2026-12-12", "2026-12-13"));
        assertFalse(Validator.isEarlierDate("2026-12-13", "2026-12-13"));
        assertFalse(Validator.isSameText(null, null));
        assertTrue(Validator.isSameText("Fox", "fox"));
        assertTrue(Validator.isValidText(" a "));
        assertFalse(Validator.isValidText("   "));
    }

    @Test
    public void numbersConvertBetweenFenAndYuanAndStepWithinTheirFloor() {
        // Fen are divided by 100 and printed without trailing zeros, so 1250 gives 12.5 and 1200
        // gives 12; parseFen turns 19.99 back into 1999.
        assertEquals("12.5", NumberUtil.formatFen(1250));
        assertEquals("12", NumberUtil.formatFen(1200));
        assertEquals(1999, NumberUtil.parseFen("19.99"));
        assertEquals("2.5", NumberUtil.formatDecimal(2.5));
        assertEquals("0.33", NumberUtil.formatDecimal(1 / 3.0));
        assertEquals(4, NumberUtil.incrementInt("3"));
        // Text that is not a number counts as 0, so it increments to 1; decrementInt lowers 3 to 2
        // but leaves 1 and 0 as they are.
        assertEquals(1, NumberUtil.incrementInt("three"));
        assertEquals(2, NumberUtil.decrementInt("3"));
        assertEquals(1, NumberUtil.decrementInt("1"));
        assertEquals(0, NumberUtil.decrementInt("0"));
    }

    @Test
    public void textHelpersSplitReplaceHashColourAndSuffix() {
        // An empty string splits into no pieces rather than into one empty piece.
        assertEquals(0, TextUtil.splitString("", ",").length);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(TextUtil.splitString("a,b", ",")));
        assertEquals("it\u2019s Tom\u2019s", TextUtil.replaceApostrophes("it's Tom's"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5("abc"));
        // The palette index is Math.abs of the string's hashCode modulo 16.
        assertEquals(ColorPalette.colors[Math.abs("listen".hashCode()) % 16], ColorPalette.colorFor("listen"));

        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextSuffixUtil.setTextWithSuffix(view, "Title", "");
        assertEquals("", view.getText().toString());
        TextSuffixUtil.setTextWithSuffix(view, "Title", "3篇");
        assertEquals("Title  3篇", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan grey = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // Title fills indexes 0 to 5, the two spaces 5 to 7 and 3篇 7 to 9, so the span covers the
        // spaces and the suffix but not the title; an empty suffix, as above, leaves no text at
        // all.
        assertEquals(5, text.getSpanStart(grey));
        assertEquals(9, text.getSpanEnd(grey));
    }

    @Test
    public void jsonAndReflectionTurnAnswersIntoBeansAndBeansIntoRequests() throws Exception {
        assertNull(JsonUtil.toJson(new JsonEntity("not json")));
        // toMap returns values as strings, so the number and the boolean read back as 200 and
        // true.
        Map map = JsonUtil.toMap(new JsonEntity("{\"code\":200,\"ok\":true}"));
        assertEquals("200", map.get("code"));
        assertEquals("true", map.get("ok"));

        Map<String, Object> menu = new HashMap<String, Object>();
        menu.put("id", 3.0);
        menu.put("menuName", "Aesop's Fables");
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("datas", Arrays.asList(menu));
        List beans = ReflectionUtil.mapToBeanList(ListenMenu.class, answer);
        assertEquals(Long.valueOf(3), ((ListenMenu) beans.get(0)).getId());

        // jsonToMap makes each datas entry a ListenMenu, with the string id 4 becoming a Long and
        // num an Integer, while code stays the Integer 200.
        Map parsed = ReflectionUtil.jsonToMap(ListenMenu.class,
                new JSONObject("{\"code\":200,\"datas\":[{\"id\":\"4\",\"num\":3,\"menuName\":\"American Stories\"}]}"));
        ListenMenu fromJson = (ListenMenu) ((List) parsed.get("datas")).get(0);
        assertEquals(Long.valueOf(4), fromJson.getId());
        assertEquals(Integer.valueOf(3), fromJson.getNum());
        assertEquals(200, parsed.get("code"));

        Feed feed = new Feed();
        feed.setContent("slow & clear");
        // The value is form-encoded, with a space as + and & as %26, and the query string ends
        // with &.
        assertEquals("content=slow+%26+clear&", ReflectionUtil.toQueryString(feed));
        assertEquals("content=slow+%26+clear", ReflectionUtil.toNameValuePairs(feed).get(0).toString());
    }

    @Test
    public void datesAndDurationsFormatAndParse() {
        assertEquals("02:05", DateFormatter.formatDuration(125));
        // Seconds become minutes:seconds with no hour part, so 6000 reads 100:00; a date that does
        // not match the pattern parses to 0.
        assertEquals("100:00", DateFormatter.formatDuration(6000));
        assertEquals("2026-12-13", DateFormatter.formatDate(DateFormatter.parseTime("2026-12-13", "yyyy-MM-dd")));
        assertEquals(0, DateFormatter.parseTime("13 Dec", "yyyy-MM-dd"));
    }
}
