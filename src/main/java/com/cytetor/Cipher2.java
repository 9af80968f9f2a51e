package com.cytetor;

public interface Cipher2 {
}
