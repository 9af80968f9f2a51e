package com.cytetor;

public class KeyInfo {
}
