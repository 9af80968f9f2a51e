/*
 * Enumerates the images MetaLabel.imageLeft can report, with NONE meaning no image.
 */
package ca.evtara.fiberemote.dynamic.ui;

public enum MetaImage
{
    NONE,
    LABEL_ICON_WARNING;
}
