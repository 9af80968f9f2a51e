package com.cytetor;

public class BlockDecryptor {
}
