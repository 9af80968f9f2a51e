package com.cytetor;

public class HashUtil {
}
