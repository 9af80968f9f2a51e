/*
 * Holds one global mutable boolean, false by default, that any class may read or set.
 */
package ca.evtara.fiberemote.util;

public class FragmentAnimationUtil {

    public static boolean disableFragmentAnimations = false;

}
