package ca.evtara.fiberemote.dynamic.ui;

/**
 * A drop down list where only one item can be selected from the list.
 */
public interface MetaDropDownList extends MetaViewSingleChoice
{
}
