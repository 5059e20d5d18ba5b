package com.github.tornero.translate.core;

import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for the Text Replacer and the Text Appender.
 */
public abstract class BaseMotionTranslator {
	private final Map<Pattern, String> translations;

	public BaseMotionTranslator(Map<Pattern, String> translations) {
		this.translations = translations;
	}

	public String[] translateStrings(String[] strings) {
		// Exactly four strings are required; any other length returns null rather than the input.
		if (strings == null || strings.length != 4) {
			return null;
		}

		TranslatedParts translatedParts = new TranslatedParts();
		// First run through the string array to determine which string contains which match.
		for (Entry<Pattern, String> translation : translations.entrySet()) {

			for (int i = 0; i < 4; i++) {
				if (null == strings[i]) {
					continue;
				}

				// matches() needs the whole string to match, and every pattern must define capture
				// group 2, whose span marks the part to translate.
				final Matcher matcher = translation.getKey().matcher(strings[i]);
				if (matcher.matches()) {

					translatedParts.addTranslatedPart(i, new TranslatedParts.TranslatedPart(matcher.start(2),
							matcher.end(2), translation));
				}
			}
		}

		// Second run through the whole string array to be sure that all translations will be applied to all strings.
		for (int i = 0; i < 4; i++) {
			// Indices holding null never get parts, so they stay untouched.
			for (TranslatedParts.TranslatedPart part : translatedParts.getTranslatedParts(i)) {
				// Re-matched because an earlier part may already have rewritten this string; the
				// array is changed in place and returned.
				final Matcher matcher = part.translation.getKey().matcher(strings[i]);
				if (matcher.matches()) {
					strings[i] = handleMatch(matcher, part.translation.getValue());
				}
			}
		}
		return strings;
	}

	/**
	 * Handler for a matched string. All specific translator implementations have to implement this method in a
	 * beneficial way.
	 * 
	 * @param matcher
	 *            the matcher which identified the string
	 * @param replacement
	 *            the replacement for the matched text
	 * @return the string
	 */
	protected abstract String handleMatch(Matcher matcher, String replacement);

	public static final class MotionTranslatorFactory {
		public static final int TEXT_REPLACER_TRANSLATOR = 1;
		public static final int TEXT_APPENDER_TRANSLATOR = 2;
		public static final int NO_TRANSLATOR = 0;

		public static BaseMotionTranslator getMotionTranslator(int type, Map<Pattern, String> translations) {

			if (type == TEXT_APPENDER_TRANSLATOR) {
				return new MotionTextAppender(translations);
			} else if (type == TEXT_REPLACER_TRANSLATOR) {
				return new MotionTextReplacer(translations);
			}
			// NO_TRANSLATOR and any unknown type give null.
			return null;
		}
	}
}
