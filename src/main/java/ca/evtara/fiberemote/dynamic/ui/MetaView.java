/*
 * Root of the view descriptions: a serializable object with a serializable identifier.
 */
package ca.evtara.fiberemote.dynamic.ui;

import java.io.Serializable;

public interface MetaView extends Serializable
{
    Serializable viewId();
}
