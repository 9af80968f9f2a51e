package com.cytetor;

public class ByteSearch {
}
