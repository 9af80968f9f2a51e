package com.cytetor;

public class HashCalculator {
}
