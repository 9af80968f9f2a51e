/*
 * Runnable that makes one call to retry() on the RetryOwner given at construction.
 */
package com.cytetor;

final class OwnerRetryTaskB implements Runnable {
    private RetryOwner owner;
    
    OwnerRetryTaskB(RetryOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.retry();
    }
    
}
