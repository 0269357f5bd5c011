/*
 * Checks that InputStreamToStringExample's main prints its text followed by "Done", and that its
 * stream reader drops line terminators when it joins lines.
 */
package com.product.abservetech.boy.others;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class InputStreamToStringExampleTest {

    @Test
    public void mainPrintsTheTextAndDone() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a throw from main cannot
        // leave later output captured; the expected text uses System.lineSeparator(), so the test
        // passes with any platform line ending.
        System.setOut(new PrintStream(printed, true));
        try {
            InputStreamToStringExample.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("file content..blah blah" + System.lineSeparator() + "Done" + System.lineSeparator(), printed.toString());
    }

    @Test
    public void linesAreJoinedWithoutTheirTerminators() {
        // Both "\n" and "\r\n" are dropped: "a\nb\r\n" becomes "ab".
        assertEquals("ab", InputStreamToStringExample.getStringFromInputStream(new ByteArrayInputStream("a\nb\r\n".getBytes())));
    }
}
