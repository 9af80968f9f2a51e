/*
 * Enumerates six states for a PPV item, from not being one, through fetching info, to available,
 * not available, not yet available and rented.
 */
package ca.evtara.fiberemote.core.ppv;

public enum PpvItemState
{
    NOT_A_PPV_ITEM, FETCHING_INFO, RENTAL_AVAILABLE, RENTAL_NOT_AVAILABLE, RENTAL_NOT_AVAILABLE_YET, RENTED
}
