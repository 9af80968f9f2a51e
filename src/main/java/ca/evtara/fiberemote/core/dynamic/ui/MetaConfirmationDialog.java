/*
 * Fixed dialog content read through plain getters: a title, a message and a button list.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import java.io.Serializable;
import java.util.List;

/**
 * @deprecated Please use {@link MetaConfirmationDialogEx} instead
 */
@Deprecated
public interface MetaConfirmationDialog extends Serializable
{
    String getTitle();

    String getMessage();

    List<MetaButton> getButtons();
}
