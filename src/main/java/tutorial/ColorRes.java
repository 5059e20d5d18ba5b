package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class ColorRes
{
	/**
	 * Both values must stay equal to the app's compiled resource ids.
	 */
	public static final int tutorialColorA = 2130968578;

	public static final int tutorialColorB = 2130968579;
}
