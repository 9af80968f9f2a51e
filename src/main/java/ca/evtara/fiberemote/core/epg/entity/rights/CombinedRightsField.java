/*
 * Reports a right as held when any one of several RightsField values grants it, stopping at the
 * first match.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

public class CombinedRightsField {

    private final RightsField[] rightsFieldsToCombine;

    public CombinedRightsField(RightsField... rightsFieldsToCombine) {
        this.rightsFieldsToCombine = rightsFieldsToCombine;
    }

    public boolean hasRight(Right right) {
        // An empty set of fields yields false.
        boolean hasRight = false;
        for (RightsField rightsField : rightsFieldsToCombine) {
            if (rightsField.hasRight(right)) {
                hasRight = true;
                break;
            }
        }
        return hasRight;
    }
}
