package com.dralanor.scratch.core.event;

/**
 * Maps an input value to an output value, for example in SCRATCHObservable.map.
 */
public interface SCRATCHFunction<INPUT, OUTPUT> {

    OUTPUT apply(INPUT input);
}
