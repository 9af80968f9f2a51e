/*
 * Runnable whose run() makes one call to retry() on its RetryOwner.
 */
package com.cytetor;

final class OwnerRetryTaskA implements Runnable {
    private RetryOwner owner;
    
    OwnerRetryTaskA(RetryOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.retry();
    }
    
}
