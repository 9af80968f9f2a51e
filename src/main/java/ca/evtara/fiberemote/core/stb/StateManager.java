/*
 * Contract of two calls, pause and resume, that take no arguments.
 */
package ca.evtara.fiberemote.core.stb;

public interface StateManager {

    void pause();

    void resume();

}
