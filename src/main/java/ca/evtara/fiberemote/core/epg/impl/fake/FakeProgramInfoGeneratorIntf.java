/*
 * Supplies fake program details per program id through a factory kept in a static, assignable
 * instance.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

public interface FakeProgramInfoGeneratorIntf
{
    FakeProgramInfo generate();

    abstract class Factory
    {
        public static Factory instance;

        public abstract FakeProgramInfoGeneratorIntf createNew(long programId);
    }
}
