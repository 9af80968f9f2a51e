package com.dralanor.scratch.core.entity;

/**
 * A value known by a string key, such as an enum constant serialized under a server name.
 */
public interface SCRATCHKeyType {

    String getKey();
}
