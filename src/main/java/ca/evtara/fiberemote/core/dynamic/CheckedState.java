package ca.evtara.fiberemote.core.dynamic;

/**
 * Represents the state of a checkbox
 */
public enum CheckedState {

    /** The checkbox state is unchecked */
    UNCHECKED,

    /** The checkbox state is indeterminate */
    INDETERMINATE,

    /** The checkbox state is checked */
    CHECKED

}
