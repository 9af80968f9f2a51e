/*
 * Card artwork manager type that adds no members.
 */
package ca.evtara.fiberemote.core.card.impl;

public interface TvShowArtworkManager extends CardArtworkManager
{
}
