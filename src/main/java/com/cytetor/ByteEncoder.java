package com.cytetor;

public class ByteEncoder {
}
