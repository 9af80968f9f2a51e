package ca.evtara.fiberemote.internal;

/**
 * The name the fragments of the older screens extend. It is the same base as
 * BaseSupportV4Fragment: injection, view binding, controllers and the section loader.
 */
public abstract class BaseFragment extends BaseSupportV4Fragment
{
}
