package com.cytetor;

public class Base64Util {
}
