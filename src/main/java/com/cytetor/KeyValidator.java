package com.cytetor;

public class KeyValidator {
}
