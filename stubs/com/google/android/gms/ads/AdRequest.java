// Stand-in for the Google Mobile Ads SDK ad request (targeting keywords only).
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Set<String> keywords;

	private AdRequest(Set<String> keywords) {
		this.keywords = keywords;
	}

	public static final class Builder {
		private final Set<String> keywords = new LinkedHashSet<>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new LinkedHashSet<>(keywords));
		}
	}
}
