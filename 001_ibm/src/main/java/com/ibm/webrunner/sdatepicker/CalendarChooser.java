/*
 * Draws a one-month calendar panel with month and year spinners at the top, a grid of day numbers,
 * and a line at the bottom showing today's date, and lets the user pick a day by clicking. The
 * calendar gc holds the month on show. The spinners and dateChanged move gc, and paintComponent
 * lays out gc's month, recording in valid which day sits in each cell. mousePressed reads valid to
 * turn a click into a day, then writes that day to the DateModel and the spinners. "Today" is the
 * instant the panel was created, read in the zone last passed to setTimeZone.
 */
package com.ibm.webrunner.sdatepicker;

import com.ibm.webrunner.spinner.NumericSpinner;
import com.ibm.webrunner.spinner.StringSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener: spinner ChangeEvents move the shown month, mouse presses pick
 * days, and model DateChangedEvents resync gc and the spinners.
 */
public class CalendarChooser extends JPanel implements ItemListener, ChangeListener, MouseListener, DateChangedListener
{
	private static final String COPYRIGHT = 
	"Licensed Material - Property of Acme Software\n" + 
	"Acme Software(R) VisualAge(TM) for Java(TM) Version 2.0\n"+
	"(C) Copyright Acme Software 1998 - All Rights Reserved.\n"+
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
	"restricted by GSA ADP Schedule Contract with Acme Software.";
	
	/**
	 * Holds the selected date; setModel keeps this panel registered with the current model only.
	 */
	DateModel model;	
	transient StringSpinner monSpinner;
	transient NumericSpinner yearSpinner;
	/**
	 * Weekday labels stay empty until initialize fills them from the resource bundle.
	 */
	transient String sat="", sun="", mon="", tue="", wed="", thu="", fri="";
	BevelBorder border;
	String dateFormatString;
	/**
	 * Shared by all instances and reloaded by each initialize; if the bundle is not found it keeps
	 * its previous value, which is null on the first load.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Maps [row][weekday column] to the day drawn there, 0 for an empty cell. Six rows suffice: a
	 * 31-day month starting on Saturday puts days 30 and 31 in row 5.
	 */
	int valid[][] = new int[6][7];
	
	/**
	 * gc is the month on show; today keeps its creation instant and is only re-read in a new zone
	 * by setTimeZone.
	 */
	GregorianCalendar gc = new GregorianCalendar();
	GregorianCalendar today = new GregorianCalendar();
	TimeZone tz;
	Font fb = new Font("Dialog", Font.BOLD, 12);
	Font fn = new Font("Dialog", Font.PLAIN, 11);
	Font fnb = new Font("Dialog", Font.BOLD, 11);
	int xWidth = 30;			// Width of one day "slot" in the day part of the grid 
	int halfXWidth = 15;   // half - used for centering
	/**
	 * Cached fields of today, refreshed by setTimeZone and compared in paintComponent to draw
	 * today's number in bold.
	 */
	int todayYear, todayMonth, todayDay;
	/**
	 * True when the model has no date; no day is then framed as selected.
	 */
	boolean modelDateIsNull = false;

public CalendarChooser() 
{
	super();
	
	// The border must exist before getPreferredSize and initialize, because both read its
	// insets.
	border = new BevelBorder(BevelBorder.RAISED);
	this.setBorder(border);
	
	this.setSize( this.getPreferredSize() );

	this.setLayout(null);
	createModel();
	this.setSize( this.getPreferredSize() );
	this.setLayout(null);
	// The spinners start from gc, which still holds the creation time, because setModel skipped
	// dateChanged while the spinners did not exist yet.
	initialize();
	
	// Clear the day grid; a zero entry marks an empty cell
	for(int row=0; row<6; row++)
		for(int col=0; col<7; col++)
			valid[row][col] = 0;
	
	setTimeZone(TimeZone.getDefault());
	addMouseListener(this);
		
}

private void initialize()
{
	
	loadResources();
	Insets i = this.border.getBorderInsets(this);
	
	// ResourceBundle.getString throws MissingResourceException for an absent key.
	sun = res.getString("Sun");
	mon = res.getString("Mon");
	tue = res.getString("Tue");
	wed = res.getString("Wed");
	thu = res.getString("Thu");
	fri = res.getString("Fri");
	sat = res.getString("Sat");
		
	Vector vector = new Vector();
	    vector.addElement(res.getString("January"));
	    vector.addElement(res.getString("February"));
	    vector.addElement(res.getString("March"));
	    vector.addElement(res.getString("April"));
	    vector.addElement(res.getString("May"));
	    vector.addElement(res.getString("June"));
	    vector.addElement(res.getString("July"));
	    vector.addElement(res.getString("August"));
	    vector.addElement(res.getString("September"));
	    vector.addElement(res.getString("October"));
	    vector.addElement(res.getString("November"));
	    vector.addElement(res.getString("December"));	    
	// A spinner index equals Calendar.MONTH (0 for January), which every spinner handler relies
	// on.
	monSpinner = new StringSpinner(vector);

	int month = gc.get(GregorianCalendar.MONTH);
	monSpinner.setSelectedIndex(month);
	monSpinner.addChangeListener(this);
	
	int year = gc.get(GregorianCalendar.YEAR);
	int max = gc.getMaximum(GregorianCalendar.YEAR);
	int min = gc.getMinimum(GregorianCalendar.YEAR);
	
	// The year range is gc's minimum and maximum for the YEAR field, in steps of 1.
	yearSpinner = new NumericSpinner(year, min, max, 1);
	yearSpinner.addChangeListener(this);

	add(monSpinner);
	add(yearSpinner);
	
	// Both spinners sit in one row above the weekday labels, offset by the border insets.
	monSpinner.setBounds( 30 + i.left, 5 + i.top, 100, 16);
	yearSpinner.setBounds( 140 + i.left, 5 + i.top, 50, 16);
}
private static void loadResources()
{
	Locale myLocale = Locale.getDefault();
	loadResources(myLocale);
}
private static void loadResources(Locale myLocale)
{
	try	{
		// getBundle with only a name uses the default locale; a missing bundle is swallowed.
		res = ResourceBundle.getBundle("com.ibm.websm.bundles.CalendarChooserResources");
	}
	catch (MissingResourceException x) 	{}
}
public void setTimeZone(TimeZone timeZone) {
		tz = timeZone;

		gc.setTimeZone(tz);
		// setTime(getTime()) keeps the same instant but recomputes the fields, so later get calls
		// return local values in the new zone.
		gc.setTime(gc.getTime());
		
		today.setTimeZone(tz);
		today.setTime(today.getTime());
		
		todayYear = today.get(GregorianCalendar.YEAR);
		todayMonth = today.get(GregorianCalendar.MONTH);
		todayDay = today.get(GregorianCalendar.DAY_OF_MONTH);

	}

public TimeZone getTimeZone() {
	return tz;
}

 protected void createModel() {
        // A default DatePickerModel is created only when no model is set.
        if (null == model) {
            this.setModel(new DatePickerModel());
        }
    }
    
public DateModel getModel()
{
	return model;
}

public void setModel(DateModel newModel) {
	// Unregistering from the old model first stops its changes from reaching this panel.
	DateModel oldModel = getModel();
	if (oldModel != null) {
	    oldModel.removeDateChangedListener(this);
	}
	this.model = newModel;
	if(model != null) {
	    model.addDateChangedListener(this);

        if (model.getDate()==null) {
		    modelDateIsNull=true;
	    } else {
		    modelDateIsNull=false;
	    }
	    // Show the new model's month, as for a change of its date. The constructor's first model
	    // comes before the spinners exist.
	    if (yearSpinner != null) {
	        dateChanged(null);
	    }
    }
}

public String getDateString(){
	return model.getDateString();
}	
public void setDateFormatString(String dateFormatString) {
	model.setDateFormatString(dateFormatString);
	invalidate();
}
public String getDateFormatString() {
	return model.getDateFormatString();
}

public void paintComponent(Graphics g){

	int weekDay = 0;

	// light and shadow, derived from the look-and-feel control color, draw the etched separator
	// and the sunken frame around the selected day.
	Color control = UIManager.getColor("control");
	Color light = control.brighter().brighter();	
	Color shadow = control.darker().darker();
		
	if(g == null)
		g = getGraphics();
		    
	g.setColor(control);
	Insets i = this.border.getBorderInsets(this);
	g.fillRect( i.left, i.top,
				getSize().width - (i.left + i.right),
				getSize().height - (i.top + i.bottom) );
	
	int month = gc.get(GregorianCalendar.MONTH);
	int year = gc.get(GregorianCalendar.YEAR);
	
	// myGC starts on day 1 of the shown month and is stepped one day at a time by the loop below.
	GregorianCalendar myGC = new GregorianCalendar(getTimeZone());
	myGC.set(year, month, 1);
	myGC.setTime(myGC.getTime());
	
	DateModel datemodel = getModel();
	
	int selectedDay  = datemodel.getDay();
	int selectedMonth = datemodel.getMonth();
	int selectedYear = datemodel.getYear();

	int y = 30+ 4 + i.top;
	int x = 5 + i.left;
	
	g.setFont(fn);
	FontMetrics fm1 = g.getFontMetrics();
	
	// Each label is centered in a 30-pixel slot at x + 15 - width/2; for example, a 20-pixel "Sun"
	// starts 5 pixels into its slot.
	int sunsize = fm1.stringWidth(sun);
	int monsize = fm1.stringWidth(mon);
	int tuesize = fm1.stringWidth(tue);
	int wedsize = fm1.stringWidth(wed);
	int thusize = fm1.stringWidth(thu);
	int frisize = fm1.stringWidth(fri);
	int satsize = fm1.stringWidth(sat);
	
	g.setColor(Color.black);
	g.drawString(sun, x + halfXWidth - sunsize/2, y);			
	// separatorSpace ends as the left edge of the Saturday slot, x + 180, which also sets the
	// separator length.
	int separatorSpace =  x + xWidth;
	g.drawString(mon, separatorSpace +  halfXWidth - monsize/2, y);
	separatorSpace += xWidth;
    g.drawString(tue, separatorSpace +  halfXWidth - tuesize/2, y);
		separatorSpace += xWidth;
    g.drawString(wed, separatorSpace +  halfXWidth - wedsize/2, y);
		separatorSpace += xWidth;
    g.drawString(thu, separatorSpace +  halfXWidth - thusize/2, y);
		separatorSpace += xWidth;
    g.drawString(fri, separatorSpace +  halfXWidth - frisize/2, y);
		separatorSpace += xWidth;
    g.drawString(sat, separatorSpace +  halfXWidth - satsize/2, y);
	
	int seperatorY = 38 + i.top;
	int seperatorX = 5 + i.left;
	g.setColor(shadow);
    // Zero-height rectangles draw two horizontal lines, shadow above light, which look like an
    // etched rule under the labels.
    g.drawRect(seperatorX, seperatorY, separatorSpace + xWidth  - 5, 0);
		g.setColor(light);
	g.drawRect(seperatorX, seperatorY + 2, separatorSpace + xWidth - 5, 0);
	
	Calendar gc2 = new GregorianCalendar(getTimeZone());
	gc2.set(year, month, 1);
	gc2.setTime(gc2.getTime()); 
	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the decrement gives column 0 to 6 with
	// Sunday on the left.
	weekDay = gc2.get(Calendar.DAY_OF_WEEK);
	weekDay--;
	int day = 1;
	myGC.set(year, month, 1);
	
	day = myGC.get(GregorianCalendar.DATE);
	
	int thismonth = month;
		
	int lines = 0;
	boolean firstLine = true;

	g.setColor(Color.black);
	g.setFont(fnb);
	FontMetrics dfm = g.getFontMetrics();
	// The width of "00" sizes the selection frame, so one-digit and two-digit days get the same
	// frame.
	int frameWidth = dfm.stringWidth("00");
	int middle = frameWidth/2;
	int max = dfm.getMaxAscent();

	// Empty cells of the shown month must not keep days of a previously shown month
	for(int row=0; row<6; row++)
		for(int col=0; col<7; col++)
			valid[row][col] = 0;

	// Walks the month until stepping myGC reaches the next month. The row advances each time the
	// column wraps to Sunday, except on day 1. For a month starting on Wednesday, day 1 goes to
	// valid[0][3], and day 5, a Sunday, starts row 1.
	while(thismonth == month) {
		if(weekDay == 0 && !firstLine) {
		    lines++;
		}
		if(day > 31) {   // Break when we hit the next month
			break;
		}
		
		firstLine = false;
		valid[lines][weekDay]=day;
		
		String daystring = String.valueOf(day);
		g.setColor(Color.black);
		g.setFont(fn);    // Using different font requires another font metrics
		FontMetrics fm = g.getFontMetrics();
		
		boolean selected = false;
		if(day == todayDay && month == todayMonth && year == todayYear) {
			g.setFont(fnb);
		}
		
		if(day == selectedDay && month == selectedMonth && year == selectedYear && !modelDateIsNull)
			selected = true;
			
		day++;

		// Numbers are right-aligned: the right edge is always weekDay*30 + 25 + left. For example,
		// "12" at 12 pixels wide in column 2 starts at 73, and "5" at 6 pixels starts at 79.
		int x2 =  weekDay * xWidth + 10;
		x2 += halfXWidth - fm.stringWidth(daystring) + i.left; 
		
		// Baselines are 12 pixels apart, starting at 54 + top.
		int dayY = 54 + i.top + lines*12;

		if(selected) {        // Draw a sunken frame around the selected day
			// A one-digit day has its frame shifted left by middle, so the frame spans where a
			// two-digit number would sit. Shadow on the top and left with light on the bottom and
			// right makes it look sunken.
			if(fm.stringWidth(daystring) < frameWidth) {
				g.setColor(shadow);
				g.drawLine(x2-middle-1, dayY+1, x2-middle-1, dayY-max+1);
				g.drawLine(x2-middle-1, dayY-max+1, x2-middle+frameWidth+1, dayY-max+1);
				g.setColor(light);
				g.drawLine(x2-middle-1, dayY+1, x2-middle+frameWidth+1, dayY+1);
				g.drawLine(x2-middle+frameWidth+1, dayY+1, x2-middle+frameWidth+1, dayY-max+1);
				g.setColor(Color.black);
			}
			else {
				g.setColor(shadow);
				g.drawLine(x2-1, dayY+1, x2-1, dayY-max+1);
				g.drawLine(x2-1, dayY-max+1, x2+frameWidth+1, dayY-max+1);
				g.setColor(light);
				g.drawLine(x2-1, dayY+1, x2+frameWidth+1, dayY+1);
				g.drawLine(x2+frameWidth+1, dayY+1, x2+frameWidth+1, dayY-max+1);
				g.setColor(Color.black);
			}
		}
		
		g.drawString(daystring, x2, dayY);
		
		// Stepping and normalizing myGC updates its month, which ends the loop after the last day.
		myGC.add(GregorianCalendar.DATE, 1);
		myGC.setTime(myGC.getTime());
		
		thismonth = myGC.get(GregorianCalendar.MONTH);
			
		// The column wraps after Saturday (6) back to Sunday (0).
		weekDay++;
		weekDay %= 7;
	}
	
	StringBuffer gcTodayDate = new StringBuffer();
	FieldPosition fp = new FieldPosition(0);
	// Today is formatted with the model's format string and this panel's zone.
	DateFormat df = new SimpleDateFormat(model.getDateFormatString());
    df.setTimeZone(getTimeZone());
	df.format(today.getTime(), gcTodayDate, fp);

	g.setFont(fb);
	String todayLabel = res.getString("Today:");
			// The baseline sits 8 pixels above the inner bottom; mousePressed treats the last 18
			// pixels as this line.
			g.drawString(todayLabel, 12 + i.left, getSize().height - 8 - i.bottom);
			FontMetrics todaysFm = g.getFontMetrics();		
			g.setColor(Color.black);
			g.drawString(gcTodayDate.toString(), 12 + todaysFm.stringWidth(todayLabel) + 12 + i.left, getSize().height - 8 - i.bottom);

}

public Dimension getPreferredSize() {
	// The content is a fixed 223 by 140 plus the border insets; minimum and maximum return the
	// same size, so layouts keep it fixed.
	int aheight = 140;
	int awidth = 223;	
	Insets i = this.border.getBorderInsets(this);
	if(this.border != null) {
	aheight += i.top + i.bottom;
	awidth += i.left + i.right;
	}
	return new Dimension(awidth, aheight);
}
	

public Dimension getMinimumSize() {
	return getPreferredSize();
}
public Dimension getMaximumSize() {
	return getPreferredSize();
}

public void mouseClicked(MouseEvent e) {}

public void mouseEntered(MouseEvent e) {}

public void mouseExited(MouseEvent e) {}

/**
 * Inverts the grid layout: column = (x-10)/30 and row = (y-48)/12, rounded down, so a click left
 * of or above the grid selects no day. For example, x=75 and y=70 give column 2, row 1. Cells
 * holding 0 are ignored.
 */
public void mousePressed(MouseEvent e) {
	DateModel datemodel = getModel();
	int x = e.getX();
	int y = e.getY();
	int column = Math.floorDiv(x - 10, xWidth);
	int row = Math.floorDiv(y - 54 + 6, 12);
	
	if( !( column < 0 || column > 6 || row < 0 || row > 5) ) {
		int day = valid[row][column];
		if(day != 0) {
			int year, month;
			year = gc.get(GregorianCalendar.YEAR);
			month = gc.get(GregorianCalendar.MONTH);
			// gc moves to the clicked day, and the spinners and model are set to that same year,
			// month and day.
			gc.set(year, month, day);
			gc.setTime(gc.getTime());
			monSpinner.setSelectedIndex(month);
			yearSpinner.setValue(year);
			datemodel.setDateByFields(year, month, day);
		}
	}
	else {
		// A click on the bottom "Today:" line selects today's date
		if(y >= getSize().height - 18) {
			// The shown month jumps to today's month, and today is written to the model.
			gc.setTime(today.getTime());
			int year, month, day;
			year = gc.get(GregorianCalendar.YEAR);
			month = gc.get(GregorianCalendar.MONTH);
			day = gc.get(GregorianCalendar.DAY_OF_MONTH);
			monSpinner.setSelectedIndex(month);
			yearSpinner.setValue(year);
			datemodel.setDateByFields(year, month, day);
		}
	}
}

public void mouseReleased(MouseEvent e) {}


public void itemStateChanged(ItemEvent e) 
{
	int index = monSpinner.getSelectedIndex();
	// Moves gc to the spinner's month and redraws.
	gc.set(GregorianCalendar.MONTH, index);
	gc.setTime(gc.getTime());
	repaint();
}

public void stateChanged(ChangeEvent e) 
{
    Object source= e.getSource();
    // Day 1 exists in every month, so setting the month or year cannot roll gc into the next month.
    gc.set(GregorianCalendar.DATE, 1);
     
    if(source == yearSpinner) {
		int value = yearSpinner.getValue();
		// A year change keeps the shown month and moves to the same month in the new year.
		gc.set(GregorianCalendar.YEAR, value);
		gc.setTime(gc.getTime());
		repaint();
	} if(source == monSpinner) {
		int index = monSpinner.getSelectedIndex();
		gc.set(GregorianCalendar.MONTH, index);
		gc.setTime(gc.getTime());
		repaint();
	}
	
}

public void dateChanged(DateChangedEvent e){
    
    // If no model is set, a default one is created before its date is read.
    if (model==null) {
        createModel();
    }
	
	Date modelDate = model.getDate();
	if(modelDate == null) {
		modelDateIsNull = true;
		// With no model date, the current month is shown.
		gc.setTime(new Date());
	}
	else {
		modelDateIsNull = false;
		gc.setTime(modelDate);
	}
	
	// Sync the spinners with the model's date
	int value = gc.get(GregorianCalendar.YEAR);
	yearSpinner.setValue(value);
	int index = gc.get(GregorianCalendar.MONTH);
	monSpinner.setSelectedIndex(index);
}
}
