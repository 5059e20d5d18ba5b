/*
 * Subclasses AdActivity without adding or overriding anything, so it inherits all of its
 * behaviour.
 */
package de.branovan.taekwondo.ads;

import app.ads.AdActivity;

public class FragmentMainActivity extends AdActivity {
}
