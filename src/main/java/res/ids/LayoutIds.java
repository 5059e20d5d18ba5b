/*
 * Holds one integer layout identifier, assigned once in a static initializer.
 */
package res.ids;

public abstract class LayoutIds {

    public static final int layoutId;

    static {
        layoutId = 2130904067;
    }

}
