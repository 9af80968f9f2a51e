package com.cytetor;

public class ByteCodec {
}
