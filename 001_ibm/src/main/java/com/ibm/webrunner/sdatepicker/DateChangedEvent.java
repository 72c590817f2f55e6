/*
 * Carries a changed date to DateChangedListeners in up to three forms: a formatted string, a
 * java.util.Date and a java.sql.Date. The string defaults to empty, and both dates stay null
 * unless the five-argument constructor supplies them.
 */
package com.ibm.webrunner.sdatepicker;

import java.awt.AWTEvent;
import java.util.Date;

public class DateChangedEvent extends AWTEvent {
	private static final String COPYRIGHT = 
	"Licensed Material - Property of Acme Software\n" + 
	"Acme Software(R) VisualAge(TM) for Java(TM) Version 2.0\n"+
	"(C) Copyright Acme Software 1998 - All Rights Reserved.\n"+
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
	"restricted by GSA ADP Schedule Contract with Acme Software.";
	
	private String fDateString = "";
	private Date fDate;
	private java.sql.Date fSQLDate;
	
	
public DateChangedEvent(Object source, int id) {
	super(source, id);
}
public DateChangedEvent(Object source, int id, String dateString) {
	super(source, id);
	fDateString = dateString;
}
public DateChangedEvent(Object source, int id, String dateString, Date date, java.sql.Date sqlDate) {
	super(source, id);
	fDateString = dateString;
	fDate = date;
	fSQLDate = sqlDate;
}

/**
 * Replaces only the string; the two Date fields keep their values.
 */
public void setDate(String dateString) {
	fDateString = dateString;
}

public String getDate() {
	return fDateString;
}
public Date getJavaDate() {
	return fDate;
}
public java.sql.Date getSQLDate() {
	return fSQLDate;
}

}
