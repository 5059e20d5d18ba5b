package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class LayoutRes
{
	/**
	 * tutorialItemLayout is inflated by TutorialFragment; ids must match compiled resources.
	 */
	public static final int tutorialLayoutA = 2131427360;
	public static final int tutorialItemLayout = 2131427384;
}
