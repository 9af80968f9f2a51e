package com.cytetor;

public class FrequencyComparator {
}
