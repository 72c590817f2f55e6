/*
 * Checks that FileModeEditor maps exactly "TEXT" to 0 and "BINARY" to 1 and back. Any other text,
 * lowercase included, throws IllegalArgumentException and leaves the last value, 0, unchanged.
 */
package com.ibm.webrunner.smclb.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class FileModeEditorTest {
   @Test
   public void takesTextAndBinaryAndRefusesOtherText() {
      FileModeEditor editor = new FileModeEditor();
      editor.setAsText("BINARY");
      assertEquals(1, editor.getValue());
      editor.setAsText("TEXT");
      assertEquals(0, editor.getValue());
      assertEquals("TEXT", editor.getAsText());
      for (String text : new String[] {"binary", "OTHER"}) {
         try {
            editor.setAsText(text);
            fail(text);
         }
         catch (IllegalArgumentException e) {
            assertEquals(0, editor.getValue());
         }
      }
   }
}
