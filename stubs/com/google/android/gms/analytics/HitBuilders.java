/*
 * Stand-in for the HitBuilders of Google's analytics service, which no package registry here
 * serves. A hit is the map of its type and of the fields that were set.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> hit = new TreeMap<String, String>(Map.of("hit", "event"));

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		public Map<String, String> build() {
			return new TreeMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new TreeMap<String, String>(Map.of("hit", "screenview"));
		}
	}
}
