/*
 * Records, for each string index, the regex match ranges to translate, resolving overlaps so a
 * longer range replaces a shorter one. Callers add parts per index, then read each index's list
 * back without being able to change it.
 */
package com.github.tornero.translate.core;

import java.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/**
 * Util class which identifies the parts of a string which has to be translated.
 */
public final class TranslatedParts {

	private final Map<Integer, List<TranslatedPart>> translatedParts = new HashMap<Integer, List<TranslatedParts.TranslatedPart>>();

	public void addTranslatedPart(int index, TranslatedPart translatedPart) {
		if (translatedParts.get(index) == null) {
			List<TranslatedPart> list = new ArrayList<TranslatedPart>();
			list.add(translatedPart);
			translatedParts.put(index, list);
		} else {
			for (Iterator<TranslatedPart> iterator = translatedParts.get(index).iterator(); iterator.hasNext();) {
				TranslatedPart existingPart = iterator.next();
				// Only the first overlapping part is compared; on equal length the part already
				// stored is kept.
				if (existingPart.contains(translatedPart)) {
					if (existingPart.getLength() >= translatedPart.getLength()) {
						// do not modify translation
						return;
					} else {
						iterator.remove();
						break;
					}
				}
			}
			// add translation
			translatedParts.get(index).add(translatedPart);
		}
	}

	/**
	 * Returns an empty list for an index with no parts, never null.
	 */
	public List<TranslatedPart> getTranslatedParts(int index) {

		List<TranslatedPart> list = translatedParts.get(index);
		if (list == null) {
			list = new ArrayList<TranslatedPart>();
		}
		return Collections.unmodifiableList(list);
	}

	public static final class TranslatedPart {
		private final int start;
		private final int end;

		public Entry<Pattern, String> translation;

		public TranslatedPart(int start, int end, Entry<Pattern, String> translation) {
			this.start = start;
			this.end = end;
			this.translation = translation;
		}

		/**
		 * Returns false only when the other range lies wholly before or wholly after this one;
		 * e.g. this [2,5) and other [4,8) overlap, so the result is true.
		 */
		public boolean contains(TranslatedPart other) {
			if ((other.start < this.start) && (other.end <= this.start)) {
				return false;
			} else if ((other.start >= this.end) && (other.end > this.end)) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Uses the exclusive end, so [2,5) has length 3.
		 */
		public int getLength() {
			return end - start;
		}

		@Override
		public String toString() {
			return "TranslatedPart [" + translation + "]";
		}
	}
}
