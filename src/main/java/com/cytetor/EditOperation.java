package com.cytetor;

public enum EditOperation {
}
