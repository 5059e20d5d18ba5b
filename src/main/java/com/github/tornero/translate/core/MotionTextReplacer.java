/*
 * Overrides the translator hook to build the output by cutting out capture group 2 and putting the
 * translation in its place.
 */
package com.github.tornero.translate.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts the translation in place of the matched term (capture group 2).
 */
public class MotionTextReplacer extends BaseMotionTranslator {

	public MotionTextReplacer(Map<Pattern, String> translations) {
		super(translations);
	}

	@Override
	protected String handleMatch(Matcher matcher, String replacement) {
		// The matcher matched the whole string, so group 0 is the input.
		final String text = matcher.group();
		// For "do Ap Chagi now" with group 2 spanning 3 to 11, the result is "do front kick now".
		return text.substring(0, matcher.start(2)) + replacement + text.substring(matcher.end(2));
	}
}
