package com.dralanor.scratch.core.entity;

/**
 * A key type that also carries the value its key stands for.
 */
public interface SCRATCHKeyTypeWithValue<T> extends SCRATCHKeyType {

    T getValue();
}
