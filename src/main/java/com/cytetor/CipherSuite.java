package com.cytetor;

public class CipherSuite {
}
