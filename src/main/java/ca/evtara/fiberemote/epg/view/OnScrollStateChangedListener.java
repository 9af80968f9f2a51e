/*
 * Single-method callback that receives an integer scroll state when it changes.
 */
package ca.evtara.fiberemote.epg.view;

public interface OnScrollStateChangedListener
{
    void onScrollStateChanged(int scrollState);
 
}
