/*
 * Value pair of an ApiKey and a Feature that is equal and hashed by both fields, with static
 * accessors for reading each field.
 */
package app.lifecycle;

import com.google.android.gms.common.Feature;

import app.common.ObjectUtils;

final class KeyFeaturePair {
    private final ApiKey key;
    private final Feature feature;

    KeyFeaturePair(ApiKey key, Feature feature) {
        this.key = key;
        this.feature = feature;
    }

    static Feature getFeature(KeyFeaturePair keyFeaturePair) {
        return keyFeaturePair.feature;
    }

    static ApiKey getKey(KeyFeaturePair keyFeaturePair) {
        return keyFeaturePair.key;
    }

    public final boolean equals(Object obj) {
        // The instanceof test already rejects null, so the separate null test only returns
        // earlier.
        if (obj == null || !(obj instanceof KeyFeaturePair)) {
            return false;
        }
        KeyFeaturePair that = (KeyFeaturePair) obj;
        return ObjectUtils.equal(this.key, that.key) && ObjectUtils.equal(this.feature, that.feature);
    }

    public final int hashCode() {
        // Recomputed on each call, unlike ApiKey's cached hash. It matches equals because both use
        // key and feature.
        return ObjectUtils.hash(this.key, this.feature);
    }

    public final String toString() {
        // Prints both fields by name, for logs and debugging.
        return ObjectUtils.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }

}
