package ca.evtara.fiberemote.dynamic;

/**
 * An option group that allows multiple selection, displayed as checkboxes
 */
public interface CheckboxGroup extends OptionGroup
{

}
