/*
 * Holds three consecutive integer identifiers, each assigned once in a static initializer.
 */
package res.ids;

public abstract class ResourceIds {

    public static final int firstId;

    public static final int secondId;

    public static final int thirdId;

    static {
        firstId = 2131099800;
        secondId = 2131099801;
        thirdId = 2131099802;
    }

}
