/*
 * Tests the two translators the factory builds from a map of patterns to terms. The replacer swaps
 * each matched English phrase for its term, the appender keeps the phrase and adds the term in
 * brackets, and null strings pass through. It also tests TranslatedParts, which keeps a list of
 * matched ranges per string and settles overlaps by length.
 */
package com.github.tornero.translate.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;

public class MotionTranslatorTest {

	private static Map<Pattern, String> terms() {
		// A LinkedHashMap keeps the insertion order that the overlap case relies on.
		final Map<Pattern, String> terms = new LinkedHashMap<>();
		// "kick" comes first, so the longer overlapping "front kick" must replace its part.
		terms.put(Pattern.compile("(.*\\b)(kick)(\\b.*)"), "chagi");
		// Each pattern captures the text before, the term and the text after; the word boundaries
		// stop matches inside longer words.
		terms.put(Pattern.compile("(.*\\b)(front kick)(\\b.*)"), "ap chagi");
		terms.put(Pattern.compile("(.*\\b)(block)(\\b.*)"), "makki");
		return terms;
	}

	private static String[] strings() {
		return new String[] { "left front kick", "low block, side kick", null, "stance" };
	}

	@Test
	public void translatesTermsOfBothKinds() {
		final BaseMotionTranslator replacer = BaseMotionTranslator.MotionTranslatorFactory
				.getMotionTranslator(BaseMotionTranslator.MotionTranslatorFactory.TEXT_REPLACER_TRANSLATOR, terms());
		// In "left front kick" both kick and front kick match, and the longer match wins, giving
		// "left ap chagi"; "stance" matches nothing and comes back unchanged.
		assertArrayEquals(new String[] { "left ap chagi", "low makki, side chagi", null, "stance" },
				replacer.translateStrings(strings()));

		final BaseMotionTranslator appender = BaseMotionTranslator.MotionTranslatorFactory
				.getMotionTranslator(BaseMotionTranslator.MotionTranslatorFactory.TEXT_APPENDER_TRANSLATOR, terms());
		assertArrayEquals(new String[] { "left front kick (ap chagi)", "low block (makki), side kick (chagi)", null, "stance" },
				appender.translateStrings(strings()));

		assertNull(BaseMotionTranslator.MotionTranslatorFactory
				.getMotionTranslator(BaseMotionTranslator.MotionTranslatorFactory.NO_TRANSLATOR, terms()));
		assertNull(replacer.translateStrings(new String[] { "kick" }));
	}

	@Test
	public void overlappingPartsKeepTheLongerOrTheFirst() {
		final TranslatedParts parts = new TranslatedParts();
		// A part's length is end minus start, so a is 3 long, b is 3 and e is 8.
		final TranslatedParts.TranslatedPart a = part(2, 5), b = part(5, 8), e = part(1, 9);
		parts.addTranslatedPart(0, a);
		parts.addTranslatedPart(0, b); // only touches a: both kept
		parts.addTranslatedPart(0, part(4, 6)); // shorter than a: dropped
		parts.addTranslatedPart(0, part(0, 3)); // as long as a: a stays
		assertEquals(Arrays.asList(a, b), parts.getTranslatedParts(0));
		parts.addTranslatedPart(0, e); // longer than a, the first it overlaps: a goes
		assertEquals(Arrays.asList(b, e), parts.getTranslatedParts(0));
		// A string index with no parts gives an empty list, not null.
		assertEquals(0, parts.getTranslatedParts(1).size());
	}

	private static TranslatedParts.TranslatedPart part(int start, int end) {
		// The pattern and replacement do not affect overlap handling; only the range does.
		return new TranslatedParts.TranslatedPart(start, end, new SimpleEntry<>(Pattern.compile("x"), "y"));
	}
}
