/*
 * Holds one resource id constant, assigned once in a static initializer.
 */
package resourceids;

public abstract class ResourceIds {

    public static final int resourceId;

    static {
        resourceId = 2131231324;
    }

}
