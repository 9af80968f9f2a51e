/*
 * Treats two references as equivalent when they are identical or both null, rejects a single null,
 * and otherwise delegates to the subclass's doCompareFields.
 */
package ca.evtara.fiberemote.core.epg.entity;

public abstract class InterfaceComparator<T>
{

    public boolean equivalent(T object1, T object2){
        return (object1 == object2) || (object1 != null && object2 != null) && doCompareFields(object1, object2);
    }


    protected abstract boolean doCompareFields(final T object1, final T object2);

}
