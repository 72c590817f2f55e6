/*
 * Property editor for an Integer file mode that shows 0 as TEXT and 1 as BINARY and offers those
 * two tags as choices.
 */
package com.ibm.webrunner.smclb.util;

import java.beans.PropertyEditorSupport;

public class FileModeEditor extends PropertyEditorSupport {
    private static final String[] TAGS = new String[] {"TEXT", "BINARY"};

    private Integer fMode;
    
    public void setValue(Object value) { fMode = (Integer)value; }
    public Object getValue() { return fMode; }
    public String getJavaInitializationString() { return fMode.toString(); }

    /**
     * Needs a value of 0 or 1 to have been set first.
     */
    public String getAsText() { return TAGS[fMode.intValue()]; }
    
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0, n = TAGS.length; i < n; i++) {
            // Matching is exact and case sensitive. Only this path fires a change event; the
            // overridden setValue does not.
            if (TAGS[i].equals(text)) {
                fMode = new Integer(i);
                firePropertyChange();
                return;
            }
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Returns the internal array itself.
     */
    public String[] getTags() { return TAGS; }
}
