/*
 * A date entry control: a text field with a button at its right edge, where the button drops down
 * a calendar in an undecorated window owned by the enclosing frame. A date model holds the value,
 * and the inner handler listens to it. When the model changes, the handler rewrites the field,
 * hides the popup and sends a fresh event from the picker to the picker's own listeners. Settings
 * such as format, time zone and pivot are cached in fields and pushed into whatever model is
 * installed, and most accessors first install a default model when none is set. The widgets are
 * transient and are rebuilt by init after deserialization.
 */
package com.ibm.webrunner.sdatepicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class DatePicker extends JPanel implements Serializable {

    private static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp\n" +
        "Example(R) VisualAge(TM) for Java(TM) Version 2.0\n" +
        "(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String VERSION = "Swing 1.00";

    /**
     * Milliseconds after the popup loses focus during which a button press counts as the same
     * click that closed it, so that click does not reopen the popup.
     */
    static final long kLostThreshold = 300;

    private static final int DROP_DOWN_HEIGHT = 25;
    private static final int DROP_DOWN_WIDTH = 15;

    /**
     * Instance counter shared by all pickers and used only to name them; the first picker built is
     * named DatePicker1, the second DatePicker2.
     */
    private static int fNumber = 0;

    /**
     * Holds the date; unlike the widgets below it is not transient, so it survives serialization
     * and init reattaches the handler to it.
     */
    DateModel                   model;
    transient JTextField        dateEntryField;
    transient JButton           dropDownButton;
    transient CalendarChooser   calendar;
    /**
     * Popup holding the calendar; stays null until the first button press builds it, and is reused
     * after that.
     */
    transient JWindow           win;
    transient Icon              calIcon;

    private transient Vector dateChangedListeners = new Vector();

    /**
     * One handler serves the model, the drop-down button, the text field and the popup window, so
     * the popup's open and close state lives in the picker's lostTime and ignoreNextArrowClick
     * fields.
     */
    class EventHandler implements   DateChangedListener,
                                    ActionListener,
                                    FocusListener,
                                    KeyListener {

        public void dateChanged(DateChangedEvent e) {
            // Events from other sources are ignored; a model change rewrites the field, closes any
            // open popup and then notifies the picker's own listeners.
            if (e.getSource() == model) {

                dateEntryField.setText(model.getDateString());

                if (win != null) {
                    win.setVisible(false);
                }

                fireDateChangedEvent();
            }
        }

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            // Records when the popup lost focus and arms the flag, so a button press that caused
            // the loss is swallowed by actionPerformed.
            if (e.getSource() == win) {
                Date now = new Date();
                lostTime = now.getTime();
                ignoreNextArrowClick = true;
                if (win != null) {
                    win.setVisible(false);
                }
            }
        }

        public void actionPerformed(ActionEvent e) {

            // Example: the popup loses focus at time t because the user pressed the button, and
            // the action arrives at t+120. That is under 300, so it is dropped and the popup stays
            // closed. At t+450 the flag is just cleared and the press opens the popup again.
            // Either way the flag is reset, so it guards one press only.
            if (ignoreNextArrowClick) {
                Date now = new Date();
                if (now.getTime() - lostTime < kLostThreshold) {
                    ignoreNextArrowClick = false;
                    return;
                } else {
                    ignoreNextArrowClick = false;
                }
            }

            // A press closes an open popup. A popup that is built but hidden is shown, then moved
            // and refilled below, so it follows the button if the picker has moved.
            if (win != null) {
                if (win.isVisible()) {
                    win.setVisible(false);
                    return;
                } else {
                    win.setVisible(true);
                }
            }

            // Walks up the parent chain until the cast to Frame succeeds, so the popup window is
            // owned by the top-level frame that holds the picker.
            boolean foundFrame = false;
            Frame frame = null;
            Component testComp = getParent();

            while (!foundFrame) {
                try {
                    frame = (Frame) testComp;
                    foundFrame = true;
                } catch (Exception exc) {
                    // starting to get weird here, let's just quit.
                    if (testComp == null) {
                        return;
                    }
                }

                testComp = testComp.getParent();
            }

            // The window is built once and reused. The focus goes to a field inside it, so the
            // handler hears the window losing focus and Escape typed anywhere in it.
            if (win == null) {
                win = new JWindow(frame);
                win.addKeyListener(this);
                win.addFocusListener(this);
                win.addWindowFocusListener(new WindowAdapter() {
                    public void windowLostFocus(WindowEvent w) {
                        // Hiding the popup also takes its focus; only a popup still open is
                        // closed by the click that took it.
                        if (win.isVisible()) {
                            focusLost(new FocusEvent(win, FocusEvent.FOCUS_LOST));
                        }
                    }
                });
                calendar.registerKeyboardAction(new ActionListener() {
                    public void actionPerformed(ActionEvent a) {
                        // The synthetic event has the popup as its source, so keyPressed takes
                        // only its Escape branch and never the Enter or Tab one.
                        keyPressed(new KeyEvent(win, KeyEvent.KEY_PRESSED, a.getWhen(), 0,
                                                KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }

            // The window is sized from the calendar before it is placed, because the x position
            // needs the window width.
            win.setSize(calendar.getPreferredSize());

            int calWidth = win.getSize().width;
            int btnWidth = dropDownButton.getSize().width;
            // Right-aligns the popup with the button and puts it just below. Example: button at
            // screen x 500, y 300, width 15, height 25, with a calendar 200 wide. Then x = 500 -
            // 200 + 15 = 315, both right edges sit at 515, and y = 325.
            win.setLocation(new Point(dropDownButton.getLocationOnScreen().x - calWidth + btnWidth,
                                      dropDownButton.getLocationOnScreen().y + dropDownButton.getSize().height));

            // On later openings this adds the same calendar again to the content pane, and pack
            // then fits the window to it.
            win.getContentPane().add(calendar, BorderLayout.CENTER);
            win.pack();

            // Asks the calendar to paint into its current graphics before the window is shown.
            calendar.paint(calendar.getGraphics());

            win.setVisible(true);
            win.toFront();
       }

       public void keyPressed(KeyEvent e) {
           Object source = e.getSource();
           int   keyCode = e.getKeyCode();

           // Enter or Tab in the field commits the typed text. The model parses it, and the field
           // is rewritten with the model's own string, so the text shown is whatever the model
           // kept. Tab then moves focus by hand, backward when Shift is held, because traversal
           // keys are turned off on the field.
           if ((source == dateEntryField) && (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_TAB)) {
               if (model == null) {
                   setModel(createDefaultModel());
               }
               model.setDateString(dateEntryField.getText());
               dateEntryField.setText(model.getDateString());
               if (keyCode == KeyEvent.VK_TAB) {
                   if (e.isShiftDown()) dateEntryField.transferFocusBackward(); else dateEntryField.transferFocus();
               }
           }

           // Escape from the field or the popup discards the typed text by restoring the model's
           // string, and closes any popup.
           if (keyCode == KeyEvent.VK_ESCAPE) {
               if (model == null) {
                   setModel(createDefaultModel());
               }
               dateEntryField.setText(model.getDateString());
               if (win != null) {
                   win.setVisible(false);
               }
           }
       }

       public void keyReleased(KeyEvent e) {
       }

       public void keyTyped(KeyEvent e) {
       }

    }

    /**
     * Built in init, so it exists only once construction reaches init or after readObject;
     * setModel uses it to attach and detach.
     */
    private transient EventHandler fEventHandler;

    /**
     * Cached settings pushed into every model installed by setModel; each setter updates both the
     * cache and the current model.
     */
    String      fDateFormatString = "";
    boolean     enabled = true;
    int         pivotValue;
    boolean     usingPivotValue = false;
    TimeZone    timeZone;
    boolean     nullDateAllowed = false;
    boolean     dropDownButtonVisible = true;
    /**
     * Time of the popup's last focus loss in milliseconds, compared against kLostThreshold.
     */
    long        lostTime;
    boolean     ignoreNextArrowClick = false;

    public DatePicker() {

        // Uses the default time zone and a fresh DatePickerModel.
        this(TimeZone.getDefault(), new DatePickerModel());
    }

    public DatePicker(TimeZone timeZone) {
        this(timeZone, new DatePickerModel());
    }

    /**
     * The time zone and model are stored before init, because setModel and the calendar read them
     * there. The format string is taken from the model rather than forced on it.
     */
    private DatePicker(TimeZone timeZone, DateModel dateModel) {
        super();

        ++fNumber;
        setName("DatePicker" + fNumber);
        this.timeZone = timeZone;
        setLayout(new BorderLayout());
        model = dateModel;
        fDateFormatString = dateModel.getDateFormatString();
        // Runs before init, while the handler is still null. A model is already set, so no new one
        // is installed. The value the model keeps becomes the cached pivot, which init pushes back
        // through setModel.
        setPivotValue(18);
        init();

    }

    private void init() {

        fEventHandler = new EventHandler();
        setModel(model);

        dateEntryField = new JTextField();
        dateEntryField.setHorizontalAlignment(JTextField.CENTER);
        add(BorderLayout.CENTER, dateEntryField);
        dateEntryField.setText(model.getDateString());
        dateEntryField.addKeyListener(fEventHandler);
        // Tab must reach the handler, which commits the text and then moves the focus itself.
        dateEntryField.setFocusTraversalKeysEnabled(false);

        Image calImage = createCalIconImage();
        calIcon = new ImageIcon(calImage);

        dropDownButton = new JButton(calIcon);
        dropDownButton.setBackground(UIManager.getColor("control"));
        Insets margin = new Insets(1, 1, 1, 1);
        dropDownButton.setMargin(margin);
        // Fixed initial size only; getPreferredSize, getMinimumSize and setBounds all read the
        // button's current width and height, not these constants.
        dropDownButton.setSize(new Dimension(DROP_DOWN_WIDTH, DROP_DOWN_HEIGHT));
        add(BorderLayout.EAST, dropDownButton);

        dropDownButton.addActionListener(fEventHandler);

        // The calendar gets the same model instance, time zone and format string as the field.
        calendar = new CalendarChooser();
        calendar.setTimeZone(timeZone);
        calendar.setModel(getModel());
        calendar.setDateFormatString(fDateFormatString);

        setSize(getPreferredSize());

        // Left null so the first button press builds the popup against the frame the picker is in
        // at that time.
        win = null;

    }

    /**
      * Get the version of this control.
      */
    public String getVersion() {
        return VERSION;
    }

    /**
     * Ignored; the version of the control is fixed.
     */
    public void setVersion(String s) {
    }

    /**
     * Width falls back to 190 plus the button when no font metrics are available or measuring
     * throws. Otherwise it is 20 plus the button plus the wider of the current date string and the
     * format string: date 60 px, format 70 px and button 15 px give 105. Height always follows the
     * button.
     */
    public Dimension getPreferredSize() {
       int height = dropDownButton.getHeight();
       int width = 190;
       if (isDropDownButtonVisible()) {
           width += dropDownButton.getWidth();
       }
       try {
          int textwidth = 0;
          int fmtwidth = 0;

          FontMetrics ft = dateEntryField.getFontMetrics(dateEntryField.getFont());
          if (ft != null) {
             textwidth = ft.stringWidth(getDateString());
             fmtwidth = ft.stringWidth(getDateFormatString());

             width = 20;
             if(isDropDownButtonVisible()) width += dropDownButton.getWidth();
             width += Math.max(textwidth, fmtwidth);
          }
       } catch(Exception e) {}
       return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
       // Room for the button plus 20 pixels of text field.
       int height = dropDownButton.getHeight();
       int width = 20 + dropDownButton.getWidth();

       return new Dimension(width, height);
    }

    /**
     * Places the children directly: the button takes its own width at the right edge and the field
     * takes the rest. Example: width 120 with a 15 px button puts the field at 0 to 105 and the
     * button at 105 to 120; with the button hidden the field gets all 120.
     */
    public void setBounds(int x, int y, int width, int height) {
       super.setBounds(x, y, width, height);
       if(isDropDownButtonVisible()) {
          int dropDownWidth = dropDownButton.getWidth();
          dateEntryField.setBounds(0, 0, width - dropDownWidth, height);
          dropDownButton.setBounds(width - dropDownWidth, 0, dropDownWidth, height);
       } else {
          dateEntryField.setBounds(0, 0, width, height);
       }
    }

    private DateModel createDefaultModel() {
        return new DatePickerModel();
    }

    private DateModel getModel() {
        return model;
    }

    /**
     * Detaches the handler from the old model, attaches it to the new one, then pushes every
     * cached setting so the new model matches the picker. A null model is stored with no further
     * work, and the guards elsewhere then replace it with a default.
     */
    private void setModel(DateModel newModel) {
        DateModel oldModel = getModel();
        if (oldModel != null) {
            oldModel.removeDateChangedListener(fEventHandler);
        }

        model = newModel;

        if (model != null) {
            model.addDateChangedListener(fEventHandler);
            model.setTimeZone(timeZone);
            model.setDateFormatString(fDateFormatString);
            model.setPivotValue(pivotValue);
            model.setUsingPivotValue(usingPivotValue);
            model.setNullDateAllowed(nullDateAllowed);
        }
    }

    public void setDateFormatString(String dateFormatString) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setDateFormatString(dateFormatString);
        // The cache reads the model's value back instead of keeping the argument, so the model's
        // version of the format is the one the calendar and the size calculations use.
        fDateFormatString = model.getDateFormatString();
        calendar.setDateFormatString(fDateFormatString);
        dateEntryField.setText(model.getDateString());
        // The preferred width depends on the format and date strings, so the layout is
        // invalidated.
        dateEntryField.invalidate();
        dropDownButton.invalidate();
        invalidate();
        repaint();
    }

    public String getDateFormatString() {
        return fDateFormatString;
    }

    public void setTimeZone(String timeZoneId) {

        // An unchanged id means no work. TimeZone.getTimeZone returns GMT for an id it does not
        // know, so the check below tells a real GMT request from a failed lookup. Example: an
        // unknown id yields GMT, which was not asked for, so the zone stays as it was, though the
        // model, calendar and field are still refreshed with it.
        if (!timeZone.getID().equals(timeZoneId)) {
            TimeZone newZone = TimeZone.getTimeZone(timeZoneId);
            // unknown ids fall back to GMT; only accept GMT when it was asked for
            if ("GMT".equals(newZone.getID())) {
               if ("GMT".equals(timeZoneId)) {
                  timeZone = newZone;
               }
            }
            else
               timeZone = newZone;

            if (model == null) {
                setModel(createDefaultModel());
            }

            model.setTimeZone(timeZone);
            calendar.setTimeZone(timeZone);

            // update date in text field
            dateEntryField.setText(model.getDateString());
        }
    }

    public String getTimeZone() {
        return timeZone.getID();
    }

    public void setPivotValue(int newValue) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setPivotValue(newValue);
        // The cache reads the value back from the model, so the model decides what is kept.
        pivotValue = model.getPivotValue();
    }

    public int getPivotValue() {
        return pivotValue;
    }

    public void setUsingPivotValue(boolean newUsing) {

        usingPivotValue = newUsing;

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setUsingPivotValue(newUsing);
    }

    public boolean isUsingPivotValue() {
        return usingPivotValue;
    }


    public synchronized void setEnabled(boolean newValue) {
        boolean oldValue = enabled;
        // Hides the popup first, so disabling the picker closes an open popup.
        if (win != null) {
            win.setVisible(false);
        }

        enabled = newValue;

        dateEntryField.setEnabled(enabled);
        dropDownButton.setEnabled(enabled);

        super.setEnabled(newValue);
        // The superclass reads the old state through isEnabled, which already returns the new one.
        firePropertyChange("enabled", oldValue, newValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNullDateAllowed() {
        return nullDateAllowed;
    }

    public void setNullDateAllowed(boolean newNullDateAllowed) {

        nullDateAllowed = newNullDateAllowed;

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setNullDateAllowed(newNullDateAllowed);
    }

    public boolean isDropDownButtonVisible() {
        return dropDownButtonVisible;
    }

    public void setDropDownButtonVisible(boolean newValue) {
        dropDownButtonVisible = newValue;

        dropDownButton.setVisible(newValue);

        dateEntryField.invalidate();
        dropDownButton.invalidate();
        invalidate();
        repaint();
    }

    public void setDateByFields(int year, int month, int day) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        // Each date setter goes through the model, whose change event, if fired, reaches
        // dateChanged and refreshes the field.
        model.setDateByFields(year, month, day);
    }

    public void setDateWithOptionalEvent(java.util.Date newDate, boolean fireEvent) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setDateWithOptionalEvent(newDate, fireEvent);
    }

    public void setDate(Date newDate) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        // Always asks the model to fire its change event; setDateWithOptionalEvent lets the caller
        // suppress it.
        model.setDateWithOptionalEvent(newDate, true);
    }

    public Date getDate() {

        if (model == null) {
            setModel(createDefaultModel());
        }

        return model.getDate();
    }

    public java.sql.Date getSQLDate() {

        java.sql.Date rval;

        if (model == null) {
            setModel(createDefaultModel());
        }

        // A DatePickerModel supplies its own SQL date. Any other model's date is converted through
        // its millisecond value, and a null date gives null.
        if (model instanceof DatePickerModel) {
            rval = model.getSQLDate();
        } else {
            Date tmpDate = model.getDate();

            if (tmpDate == null) {
                rval = null;
            }
            else {
                rval = new java.sql.Date(tmpDate.getTime());
            }
        }

        return rval;
    }


    public void setObject(Object theDate) {
       try {
          // Only a java.sql.Date, or null, gets through the cast; any other object throws, the
          // exception is ignored and the date stays as it was.
          setDate((java.sql.Date)theDate);
       }
       catch(Exception e) {}
    }

    public Object getObject() {
       if (model == null) {
          setModel(createDefaultModel());
       }
       // Unlike getSQLDate, this asks the model for its SQL date directly, whatever the model's
       // class.
       return model.getSQLDate();
    }

    public void setDateString(String newDateString) {

        if (model == null) {
            setModel(createDefaultModel());
        }

        model.setDateString(newDateString);
        // The field shows the model's string after parsing, not the argument.
        dateEntryField.setText(model.getDateString());
    }

    public String getDateString() {

        if (model == null) {
            setModel(createDefaultModel());
        }

        return model.getDateString();
    }

    public synchronized void addDateChangedListener(DateChangedListener l) {
        dateChangedListeners.addElement(l);
    }

    public synchronized void removeDateChangedListener(DateChangedListener l) {
        dateChangedListeners.removeElement(l);
    }

    protected void fireDateChangedEvent() {

        if (model == null) {
            setModel(createDefaultModel());
        }

        // The string, SQL date and date are read once and shared by every listener through one
        // event.
        String s = model.getDateString();
        java.sql.Date sqlDate = getSQLDate();
        DateChangedEvent e = new DateChangedEvent(this, 20000, s, getDate(), sqlDate);
        Vector v;

        synchronized (this) {
            // Copies the list under the picker's lock and notifies outside it, so a listener may
            // add or remove listeners during the call without disturbing the loop.
            v = (Vector) dateChangedListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            DateChangedListener dcl = (DateChangedListener) v.elementAt(i);
            dcl.dateChanged(e);
        }
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

       in.defaultReadObject();

       // The listener list is transient and its initializer does not run here. The deserialized
       // field and button go, so the ones init builds are the ones shown.
       dateChangedListeners = new Vector();
       removeAll();
       // init also creates a new handler and attaches it to the deserialized model through
       // setModel.
       init();

    }


    /**
     * Builds the button icon from the embedded image bytes; the toolkit decodes them, and
     * ImageIcon waits for loading before the image is used.
     */
    private Image createCalIconImage() {
        byte [] cal = {
            // 0-5 GIF89a
            71, 73, 70, 56, 57, 97,
            // 6-12 logical screen width 16, height 15
            16, 0, 15, 0, -94, -1, 0,
            // 13-36 global color table
            0, 0, -128, 0, 0, 0, -1, -5, -16, -128, -128, -128,
            0, 0, -1, -64, -64, -64, -1, -1, 0, 0, 0, 0,
            // 37-44 graphic control extension
            33, -7, 4, 1, 0, 0, 5, 0,
            // 45-54 image descriptor
            44, 0, 0, 0, 0, 16, 0, 15, 0, 0,
            // 55-121 image data
            3, 64, 72, -70, -84, 81, -112, -128, 73, 43, 120, 112,
            -104, -67, 7, 48, -98, -127, 21, 26, 7, 26, -126, 38,
            -116, 67, -21, -66, 45, -5, -123, -12, -57, -94, 106, -114,
            -78, 112, 47, -125, -77, -96, 8, 66, -62, 25, 83, 59,
            98, 96, -55, 108, 50, -119, -48, -88, 116, 26, 117, 82,
            -95, -49, 43, 22, -110, 0, 0,
            // 122 trailer
            59
        };

        return Toolkit.getDefaultToolkit().createImage(cal);
    }

}
