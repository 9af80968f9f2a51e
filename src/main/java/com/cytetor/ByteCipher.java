package com.cytetor;

public class ByteCipher {
}
