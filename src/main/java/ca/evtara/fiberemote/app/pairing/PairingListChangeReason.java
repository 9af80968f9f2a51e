/*
 * Why a list listener received a new account list. REFRESHED is sent on registration and account
 * events, and the others after an add, delete or rename.
 */
package ca.evtara.fiberemote.app.pairing;

public enum PairingListChangeReason {
    REFRESHED,
    STB_DELETED,
    STB_RENAMED,
    STB_ADDED
}
