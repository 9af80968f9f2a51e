package com.dralanor.scratch.core;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ValidateTest {

    @Test
    public void passingChecksReturnTheirValue() {
        Object value = new Object();
        assertSame(value, Validate.notNull(value, "value"));
        assertEquals(" ", Validate.notEmpty(" "));
        Validate.isTrue(true);
        Validate.noNullElements(new Object[]{value});
    }

    @Test
    public void failingChecksThrowIllegalArgumentException() {
        assertThrowsWithMessage("The value is required", new Runnable() {
            @Override
            public void run() {
                Validate.notNull(null, "The value is required");
            }
        });
        assertThrowsWithMessage("Not ready", new Runnable() {
            @Override
            public void run() {
                Validate.isTrue(false, "Not ready");
            }
        });
        assertThrowsWithMessage("The validated string is empty", new Runnable() {
            @Override
            public void run() {
                Validate.notEmpty("");
            }
        });
        assertThrowsWithMessage("The validated collection is empty", new Runnable() {
            @Override
            public void run() {
                Validate.notEmpty(Collections.emptyList());
            }
        });
        assertThrowsWithMessage("The validated array contains null element at index: 1", new Runnable() {
            @Override
            public void run() {
                Validate.noNullElements(new Object[]{"a", null});
            }
        });
    }

    private static void assertThrowsWithMessage(String message, Runnable check) {
        try {
            check.run();
            fail("Expected IllegalArgumentException: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
