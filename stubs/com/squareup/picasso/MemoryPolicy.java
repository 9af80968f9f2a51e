// Stand-in for Picasso's MemoryPolicy (com.squareup.picasso): how one request uses the memory cache.
package com.squareup.picasso;

public enum MemoryPolicy {
    /** Don't look the result up in the memory cache. */
    NO_CACHE,
    /** Don't put the result in the memory cache. */
    NO_STORE
}
