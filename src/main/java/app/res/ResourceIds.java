/*
 * Exposes one fixed integer resource identifier as a public compile-time constant.
 */
package app.res;

public abstract class ResourceIds
{

	public static final int resourceId = 2131165320;

}
