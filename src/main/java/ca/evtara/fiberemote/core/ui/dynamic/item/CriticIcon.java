/*
 * Critic rating badges: none, Rotten Tomatoes fresh or rotten, or a Cinoche score from 0 to 100 by
 * tens.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item;

public enum CriticIcon
{
    NONE,
    ROTTEN_TOMATOES_FRESH,
    ROTTEN_TOMATOES_ROTTEN,
    CINOCHE_0,
    CINOCHE_10,
    CINOCHE_20,
    CINOCHE_30,
    CINOCHE_40,
    CINOCHE_50,
    CINOCHE_60,
    CINOCHE_70,
    CINOCHE_80,
    CINOCHE_90,
    CINOCHE_100
}
