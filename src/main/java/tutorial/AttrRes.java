package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class AttrRes
{
	/**
	 * Must stay equal to the id in the app's compiled resources.
	 */
	public static final int tutorialAttr = 2130904424;
}
