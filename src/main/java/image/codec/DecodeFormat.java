/*
 * Lists three pixel-format choices for decoding, with PREFER_RGB_565 as the default.
 */
package image.codec;

public enum DecodeFormat {

    ALWAYS_ARGB_8888,

    PREFER_ARGB_8888,

    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT_FORMAT = PREFER_RGB_565;
}
