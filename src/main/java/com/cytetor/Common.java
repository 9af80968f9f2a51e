package com.cytetor;

public class Common {
}
