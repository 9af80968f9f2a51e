package com.cytetor;

public interface RetryOwner {
}
