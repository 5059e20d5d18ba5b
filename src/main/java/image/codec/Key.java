/*
 * Cache keys hash themselves by writing their identifying bytes into a MessageDigest the caller
 * supplies.
 */
package image.codec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Identifies cached data; equal keys must feed the same bytes to the digest.
 */
public interface Key {
    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
