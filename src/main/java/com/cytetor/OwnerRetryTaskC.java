/*
 * Runnable that defers one retry() call on a RetryOwner until run.
 */
package com.cytetor;

final class OwnerRetryTaskC implements Runnable {
    private RetryOwner owner;
    
    OwnerRetryTaskC(RetryOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.retry();
    }
    
}
