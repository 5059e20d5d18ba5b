/*
 * Overrides the translator hook to build the output by splicing the translation in directly after
 * capture group 2.
 */
package com.github.tornero.translate.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the matched term (capture group 2) and appends the translation after it in brackets.
 */
public class MotionTextAppender extends BaseMotionTranslator {

	public MotionTextAppender(Map<Pattern, String> translations) {
		super(translations);
	}

	@Override
	protected String handleMatch(Matcher matcher, String replacement) {
		// The matcher matched the whole string, so group 0 is the input.
		final String text = matcher.group();
		// With text "do Ap Chagi now" and group 2 "Ap Chagi" ending at 11, the result is "do Ap
		// Chagi (front kick) now".
		return text.substring(0, matcher.end(2)) + " (" + replacement + ")" + text.substring(matcher.end(2));
	}
}
