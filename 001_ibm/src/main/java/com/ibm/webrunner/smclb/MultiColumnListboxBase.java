package com.ibm.webrunner.smclb;

import com.ibm.webrunner.smclb.event.CaptionBarEvent;
import com.ibm.webrunner.smclb.event.CaptionBarListener;
import com.ibm.webrunner.smclb.event.ListboxEvent;
import com.ibm.webrunner.smclb.event.ListboxListener;
import com.ibm.webrunner.smclb.util.IntegerVector;
import com.ibm.webrunner.smclb.util.Sorter;
import com.ibm.webrunner.smclb.util.TableModel;
import com.ibm.webrunner.smclb.util.event.TableEvent;
import com.ibm.webrunner.smclb.util.event.TableListener;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This is the base class from which all listboxes derive. Each listbox
 * may optionally display a <b>CaptionBar</b> in its header. The
 * table model and caption model are integrated into this class with
 * each column in the table model having an associated caption in the
 * caption model. In general, methods which will affect the layout of
 * the table cause the size of the listbox to be recalculated and the
 * listbox repainted.<p>
 *
 * Note that many of the methods defined in this class are protected
 * which means that they cannot be accessed directly by a class which
 * is not derived from <b>MultiColumnListboxBase</b>.<p>
 */
public class MultiColumnListboxBase
    extends JPanel
    implements ItemSelectable
{
    /**
     * This is an arbitrary object used to obtain locks on the
     * listbox for thread safety.
     */
    transient protected Object LOCK;
    
    /**
     * This class implements the event listener interfaces required
     * for internal event handling.  This is needed to prevent these
     * methods from being seen by the world.
     */
    class EventHandler
	implements TableListener,CaptionBarListener,ComponentListener,
		   FocusListener,MouseListener,KeyListener,Serializable
    {
	// ----- TABLE LISTENER INTERFACE -----
	
	/**
	 * Invoked when the table is refreshed; the rows or columns
	 * are reordered by the indexes carried by the event.
	 */
	public void tableRefreshed(TableEvent e)
	{
	    synchronized(LOCK) {
		if (e.getRow() != -1) {
		    int[] indexes = e.getIndexes();
		    // Works on a copy and swaps it in at the end, so lookups made inside the loop still
		    // see the old order.
		    IntegerVector v = (IntegerVector)fRows.clone();
		    BitSet b = new BitSet(indexes.length);
		    
		    // Position i of the new order shows the row given by indexes[i]. The event carries one
		    // index per position to replace.
		    for (int i = 0; i < indexes.length; i++) {
			v.setElementAt(indexes[i], i);
			if (isRowSelected(listboxRowToTableRow(i)))
			    b.set(i);
		    }
		    
		    fRows = v;
		    fSelected = b;

		} else if (e.getColumn() != -1) {
		    int[] indexes = e.getIndexes();
		    IntegerVector v = (IntegerVector)fColumns.clone();

		    for (int i = 0; i < indexes.length; i++) {
			v.setElementAt(indexes[i], i);
		    }
		    
		    fColumns = v;
		}
	    }
	    
	    if (getUpdate())
		repaint();
	}
	
	/**
	 * Invoked when the table is changed. The listbox is rebuilt
	 * from the current table model. This is an internal
	 * method and may not be called with the coding logic.
	 */
	public void tableChanged(TableEvent e)
	{
	    // Any general change rebuilds captions, mappings and selection from the model. The row
	    // order and the selected rows are reset.
	    setTableModel(fTable);
	}
	    
	/**
	 * Invoked when a column is changed. This is an internal
	 * method and may be not called with the coding logic.
	 */
	public void columnChanged(TableEvent e)
	{
	    elementChanged(e);
	}
	
	/**
	 * Invoked when a row is changed. This is an
	 * internal method and may not be called with the coding logic.
	 */
	public void rowChanged(TableEvent e)
	{
	    elementChanged(e);
	}
	
	/**
	 * Invoked when an element has changed. This is an internal
	 * method and may not be called with the coding logic.
	 */
	public void elementChanged(TableEvent e)
	{
	    if (getUpdate())
		repaint();
	}
	
	/**
	 * This method is invoked when column information associated
	 * with a column in the table has been changed. The label of
	 * the matching caption is updated. This is an internal method
	 * and may not be called from the coding logic.<p>
	 */
	public void columnInfoChanged(TableEvent e)
	{
	    synchronized(LOCK) {
		TableModel table = getTableModel();
		
		if (table != null) {
		    synchronized(table) {
			int column = e.getColumn();
			int count = getColumnCount();
			
			for (int i = 0; i < count; i++) {
			    if (fColumns.elementAt(i) == column) {
				// The caption relabeled is the one at the listbox position that shows this table
				// column. Once columns are reordered, positions and table columns differ.
				fCaptionBar.getCaption(i).setLabel(table.
								   getColumnInfo(column));
				
				if (getUpdate())
				    fCaptionBar.repaint();
				
				break;
			    }
			}
		    }
		}
	    }
	}
	
	/**
	 * This method is invoked when a column has been added to
	 * the table. This is an internal method and may not be
	 * called from the coding logic.
	 */
	public void columnAdded(TableEvent e)
	{
	    synchronized(LOCK) {
		TableModel table = getTableModel();
		
		if (table != null) {
		    int column = e.getColumn();
		    ListboxCaption c = createCaption();
		    c.setLabel(table.getColumnInfo(column));
		    fCaptionBar.addCaption(c);
		    ListboxColumn info = new ListboxColumn(MultiColumnListboxBase.this,
							   column,c);
		    // Caption, column info and fColumns entry are appended together, so the three stay
		    // aligned by listbox index.
		    fColumnInfo.addElement(info);
		    fColumns.addElement(column);
		    if (getUpdate())
			setSize();
		}
	    }
	}
	
	/**
	 * Invoked when a column has been removed from the table.
	 * A column of -2 means all columns were removed.
	 */
	public void columnRemoved(TableEvent e)
	{
	    if (e.getColumn() == -2) {
		
		setTableModel(fTable);
		
	    } else {
		synchronized(LOCK) {
		    // The position is looked up before renumbering. Afterwards the next column holds the
		    // same number, and indexOf could return that entry instead.
		    int index = fColumns.indexOf(e.getColumn());
		    fColumnInfo.removeElementAt(index); 
		    fCaptionBar.removeCaption(index);
		    
		    int size = getColumnCount();
		    
		    // Table column numbers above the removed one drop by one, so the numbers stay
		    // contiguous. Example: [0,1,2,3] with column 1 removed becomes [0,1,1,2] here and
		    // [0,1,2] after the removal below.
		    for (int i = e.getColumn() + 1; i < size; i++) {
			int j = fColumns.indexOf(i);
			int k = fColumns.elementAt(j);
			fColumns.setElementAt(k - 1,j);
		    }
		    
		    fColumns.removeElementAt(index);
		    
		    if (getUpdate())
			setSize();
		}
	    }
	}
	
	/**
	 * Invoked when a column has been inserted into the table.<p>
	 */
	public void columnInserted(TableEvent e)
	{
	    // An inserted column is handled as an added one and is shown as the last listbox column.
	    columnAdded(e);
	}
	
	/**
	 * This message is invoked when information relating to a row has
	 * changed. This is an internal method and may not be called from
	 * the coding logic.<p>
	 */
	public void rowInfoChanged(TableEvent e)
	{
	}
	
	/**
	 * Invoked when a row has been added to the table.
	 */
	public void rowAdded(TableEvent e)
	{
	    synchronized(LOCK) {
		// An added row gets the next table index, equal to the old row count, and is shown last
		// even when the listbox is sorted. Example: with 5 rows the new entry is 5.
		int row = fRows.size();
		fRows.addElement(row);
		
		if (getUpdate())
		    setSize();
	    }
	}
	
	/**
	 * Invoked when a row has been removed from the table.
	 * A row of -2 means all rows were removed.
	 */
	public void rowRemoved(TableEvent e)
	{
	    int i = e.getRow();
	    
	    synchronized(LOCK) {
		if (i != -2) {
		    int size = fRows.size();
		    int index = fRows.indexOf(i);
		    
		    // Selection bits after the removed position shift up by one and the old last bit is
		    // cleared. Example: 4 rows with row 2 selected and position 1 removed: bit 2 moves to
		    // 1 and bit 3 is cleared.
		    for (int j = index; j < size - 1; j++) {
			if (isRowSelected(j + 1)) 
			    fSelected.set(j);		
			else
			    fSelected.clear(j);
		    }
		    
		    fSelected.clear(size - 1);
		    
		    for (int j = i + 1; j < size; j++) {
			int k = fRows.indexOf(j);
			int m = listboxRowToTableRow(k) - 1;
			fRows.setElementAt(m, k);
		    }
		    
		    // The anchor and focus row move up one when the removed row was shown above them, and
		    // fall back to 0 when they were on it.
		    if (index < fLastSelected)
			fLastSelected--;
		    else if (index == fLastSelected)
			fLastSelected = 0;
		    
		    if (index < fFocusLine)
			fFocusLine--;
		    else if (index == fFocusLine)
			fFocusLine = 0;
		    
		    // The position found before renumbering: afterwards the next table row holds the same
		    // number, and indexOf could return that entry instead.
		    fRows.removeElementAt(index);
		} else {
		    // Removing all rows gives the same state as a fresh model: no rows, nothing selected,
		    // focus on row 0 and no anchor.
		    fRows = new IntegerVector();
		    fSelected = new BitSet();
		    fFocusLine = 0;
		    fLastSelected = -1;
		}
	    }
	    
	    if (getUpdate()) 
		setSize();
	}
	
	/**
	 * Invoked when a row has been inserted into the table.
	 */
	public void rowInserted(TableEvent e)
	{
	    synchronized(LOCK) {
		int row = e.getRow();
		int size = fRows.size();
		
		// Walks from the highest table index down. Going upward would let indexOf find an entry
		// that was already raised. For [0,1,2] with an insert at 1, descending gives 2 to 3 and
		// then 1 to 2, so [0,2,3]. Ascending turns 1 into 2 first and then raises that same entry
		// again.
		for (int i = size - 1; i >= row; i--) {
		    int index = fRows.indexOf(i);
		    int j = listboxRowToTableRow(index) + 1;
		    fRows.setElementAt(j, index);
		}
		
		if (fListboxTable) {
		    // For a ListboxTable the new row is shown at the inserted position. For other models
		    // it is appended as the last listbox row.
		    fRows.insertElementAt(row, row);
		    
		    // Selection bits move down one place starting from the end, so each bit is copied
		    // before it is overwritten. Example: 3 rows, row 1 selected, insert at 1: bit 1 moves
		    // to 2, then bit 1 is cleared for the new row.
		    for (int i = size; i > row; i--) {
			if (isRowSelected(i - 1))
			    fSelected.set(i);
			else
			    fSelected.clear(i);
		    }
		    
		    fSelected.clear(row);
		    
		    // The anchor and focus row keep pointing at the same row: an insert at or before them
		    // moves them down by one.
		    if (row <= fLastSelected)
			fLastSelected++;
		    
		    if (row <= fFocusLine)
			fFocusLine++;
		} else {
		    fRows.addElement(row);
		}
	    }
	    
	    if (getUpdate())
		setSize();
	}
	
	// ----- CAPTION BAR LISTENER INTERFACE -----
	
	/**
	 * This method is invoked when a caption is activated. This is
	 * an internal method and may not be called from the coding
	 * logic.<p>
	 *
	 * If the column is sortable, the listbox is sorted using the
	 * caption which was activated. Activating the same caption
	 * again toggles its sort order.<p>
	 */
	public void captionSelected(CaptionBarEvent e)
	{
	    // make sure listbox gets focus
	    requestFocus();
	    
	    synchronized(LOCK) {
		int caption = e.getCaption();
		ListboxCaption c = (ListboxCaption)fCaptionBar.getCaption(caption);
		ListboxColumn info = getColumnInfo(caption);
		
		if (info.isSortable()) {
		    // Only a repeated activation of the same caption flips its state and sort order. The
		    // first activation of another caption keeps the state it had.
		    if (caption == fLastCaptionSelected) {	
			c.setState(!c.getState());
			
			if (c.getState())
			    info.getSorter().setSortOrder(0);
			else
			    info.getSorter().setSortOrder(1);  
		    }
		    
		    // Recorded only for sortable columns. Activating an unsortable caption leaves the
		    // previous caption as the toggle target.
		    fLastCaptionSelected = caption;
		    
		    // sort listbox with selected caption's sorter
		    sort();
		}
	    }
	    
	    // Listeners hear every activation, sortable or not, after LOCK is released.
	    fireCaptionBarEvent(e);
	}
	
	/**
	 * This method is invoked when a CaptionBar has been resized.
	 * The listbox will redraw the columns to ensure that they
	 * are aligned with the column headers. This is an internal
	 * method and may not be called from the coding logic.<p>
	 */
	public void captionResized(CaptionBarEvent e)
	{
	    CaptionBar cb = (CaptionBar)e.getSource();
	
	    synchronized(LOCK) {
		int caption = e.getCaption();
	
		// A multi-click resize event fits the column to its contents. Otherwise the caption's new
		// length becomes the column width, and setSize keeps the view area as wide as the columns.
		if (e.getClickCount() > 1) {
		    autoSizeColumn(caption);
		} else {
		    Caption c = cb.getCaption(caption);
		    ListboxColumn info = getColumnInfo(caption);
		    info.setWidth(c.getLength());
		}
		
		if (getUpdate())
		    setSize();
	    }	
	    
	    fireCaptionBarEvent(e);
	}
	
	// ----- COMPONENT LISTENER INTERFACE -----
	
	/**
	 * This event is invoked when the listbox has been resized. The
	 * viewarea's size is recalculated. This is an internal method
	 * and may not be called with the coding logic.<p>
	 */
	public void componentResized(ComponentEvent e)
	{
	    setSize();
	}
	
	/**
	 * This event is invoked when the listbox has been moved. This is
	 * an internal method and may not be called with the coding logic.
	 */
	public void componentMoved(ComponentEvent e) 
	{
	}
	
	/**
	 * This event is invoked when the listbox has been hidden. This
	 * is an internal method and may not be called with the coding
	 * logic.
	 */
	public void componentHidden(ComponentEvent e) 
	{
	}
	
	/**
	 * This event is invoked when the listbox has been shown.
	 */
	public void componentShown(ComponentEvent e) 
	{
	}
	
	// ----- FOCUS LISTENER INTERFACE -----
	
	/**
	 * This event invoked when the listbox receives focus. The
	 * listbox is marked as having focus and repainted. This is
	 * an internal method and may not be called with the coding
	 * logic.<p>
	 */
	public synchronized void focusGained(FocusEvent e)
	{
	    fHasFocus = true;
	    if (getUpdate())
		repaint();
	}
	
	/**
	 * This event is invoked when the listbox loses its focus.
	 */
	public synchronized void focusLost(FocusEvent e)
	{
	    fHasFocus = false;
	    if (getUpdate())
		repaint();
	}
	
	// ----- MOUSE LISTENER INTERFACE -----
	
	/**
	 * This method is invoked when a mouse button is clicked.
	 * This is an internal method and may not be called with the
	 * coding logic.<p>
	 */
	public void mouseClicked(MouseEvent e)
	{
	    // force listbox to get focus if it doesn't already
	    requestFocus();
	}
	
	/**
	 * This method is invoked when the mouse buttons are pressed.
	 * If the listbox does not currently
	 * have focus, it will attempt to gain it. This is done so that
	 * the listbox will handle keyboard events.<p>
	 */
	public void mousePressed(MouseEvent e)
	{
	    Object source = e.getSource();
	    
	    // force listbox to get focus if it doesn't already
	    if (!fHasFocus)
		requestFocus();
	    
	    // Focus is requested whatever the source, but only presses on the view area change the
	    // selection.
	    if (source != fViewArea) 
		return;
	    
	    ListboxEvent lbe = null;
	    
	    synchronized(LOCK) {
		TableModel table = getTableModel();
		
		// A non-selectable listbox, a missing model or a model without columns ignores the press.
		if (!isSelectable() || (table == null))
		    return;
		
		int columnCount = getColumnCount();
		
		if (columnCount < 1)
		    return;
		
		int rowCount = getRowCount();
		int rowHeight = getRowHeight();
		int x = e.getX();
		int y = e.getY();
		int column = -1;
		int modifiers = e.getModifiers();
		boolean shiftDown = e.isShiftDown();
		boolean ctrlDown = e.isControlDown();
		boolean altDown = e.isAltDown();
		boolean right = e.isMetaDown();
		// The listener is on the view area, which the viewport moves when scrolling. So y is
		// already in whole-list coordinates and needs no visible-row offset. Example: y = 145 with
		// 20-pixel rows is row 7.
		int row = y / rowHeight;
		
		int clientX = 0;
		int clientY = 0;
		
		// Presses below the last row do nothing and do not count toward the click count.
		if (row >= rowCount)
		    return;
		
		long currentTime = System.currentTimeMillis();
		
		// presses on the same row within 400 ms add to the click count
		if ((row != fMouseDownRow) || ((currentTime - fClickTime) >= 400))
		    fClickCount = 1;
		else
		    fClickCount++;
		
		fMouseDownRow = row;
		fClickTime = currentTime;
		
		int index = fMouseDownRow;
		
		if ((index < 0) || (index >= rowCount))
		    return;
		
		int lastSelected = fLastSelected;
		int focusLine = fFocusLine;
		
		boolean update = getUpdate();
		
		int columnLeft = 0;
		
		// Only visible captions take up width. Example: widths 100 and 80 with x = 130 give column
		// 1; columnLeft is then 100 and the point is 30 pixels into the cell.
		for (int i = 0; i < columnCount; i++) {
		    Caption c = fCaptionBar.getCaption(i);
		    
		    if (c.isVisible()) {
			int width = c.getLength();
			
			if ((x >= columnLeft) && (x < columnLeft + width)) {
			    column = i;
			    break;
			}
			
			columnLeft += width;
		    }
		}
		
		// Outside all columns the column is -1 and the client point is 0,0.
		if (column == -1) {
		    clientX = 0;
		    clientY = 0;
		} else {
		    clientX = x - columnLeft;
		    // The offset within the row: y = 145 with 20-pixel rows gives 5.
		    clientY = y - (fMouseDownRow * rowHeight);
		}
		
		// AWT reports the right button with the meta flag. With nothing but the right button, or
		// with Alt also down, the pressed row becomes the only selection.
		// Otherwise the event names the anchor row and the selection is left as it is.
		if (right) {
		    if ((modifiers == InputEvent.BUTTON3_MASK) || (altDown)) {
			focusLine = fMouseDownRow;
			lastSelected = focusLine;
			
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       focusLine,column,fClickCount,
					       modifiers,clientX,clientY);
			
			// A veto returns before any state changes, so the selection, anchor and focus row stay
			// as they were.
			if (!allowSelection(lbe))
			    return;
			
			// Repaints are held back while the selection is rebuilt. setUpdate(update) below
			// restores the flag and, if it was on, resizes and repaints once.
			setUpdate(false);
	
			deselectAllRows();
			selectRow(focusLine);
		    } else {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       lastSelected,column,fClickCount,
					       modifiers,clientX,clientY);
			
			if (!allowSelection(lbe))
			    return;
		    }
		    
		} else if (shiftDown) {
		    // The anchor (lastSelected) stays put, so a Shift press extends from the last plain or
		    // Ctrl press. All rows between anchor and pressed row are selected, in either
		    // direction. With Ctrl also down, the range is added to the existing selection.
		    focusLine = fMouseDownRow;
		    
		    lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					   focusLine,column,fClickCount,
					   modifiers,clientX,clientY);
		    
		    if (!allowSelection(lbe))
			return;
		    
		    setUpdate(false);
		    
		    // if Ctrl key not pressed, deselect all
		    // rows
		    if (!ctrlDown) 
			deselectAllRows();
		    
		    if (getMultipleSelections()) {
			if (lastSelected < focusLine)  {
			    for (int i = lastSelected; i <= focusLine; i++) 
				selectRow(i);
			} else {
			    for (int i = focusLine; i <= lastSelected; i++) 
				selectRow(i);
			}
		    } else {
			selectRow(focusLine);
		    }
		} else if (ctrlDown) {
		    // Ctrl-click toggles a row's selection
		    focusLine = fMouseDownRow;
		    lastSelected = focusLine;
		    
		    boolean selected = isRowSelected(focusLine);
		    
		    // A selected row gives ID 2001, which fireListboxEvent delivers as rowDeselected;
		    // otherwise ID 2000, delivered as rowSelected.
		    lbe = new ListboxEvent(MultiColumnListboxBase.this,selected ? 2001 :
					   2000,
					   focusLine,column,fClickCount,
					   modifiers,clientX,clientY);
		    
		    if (!allowSelection(lbe))
			return;
		    
		    setUpdate(false);
		    
		    if (!selected)
			selectRow(focusLine);
		    else
			deselectRow(focusLine);
		} else {
		    // no shift key or Ctrl key pressed
		    focusLine = fMouseDownRow;
		    lastSelected = focusLine;
		    
		    lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					   focusLine,column,fClickCount,
					   modifiers,clientX,clientY);
		    
		    if (!allowSelection(lbe))
			return;
		    
		    setUpdate(false);
		    deselectAllRows();
		    selectRow(focusLine);
		}
		
		fLastSelected = lastSelected;
		
		fFocusLine = focusLine;
		
		setUpdate(update);
	    }
	    
	    // Listeners are called only after LOCK is released. The item event mirrors the listbox
	    // event: ID 2000 gives SELECTED, anything else DESELECTED.
	    if (lbe != null) {
		deliverEvent(lbe);
		
		if (fItemListeners != null) {
		    Integer i = new Integer(lbe.getRow());
		    
		    int stateChanged = (lbe.getID() == 2000) ?
			ItemEvent.SELECTED : ItemEvent.DESELECTED;
		    
		    ItemEvent ie = new ItemEvent(MultiColumnListboxBase.this,ItemEvent.ITEM_STATE_CHANGED,
						 i,stateChanged);
		    
		    deliverEvent(ie);
		}
	    }
	}
	
	/**
	 * This method is invoked when a mouse button is released.<p>
	 */
	public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * This method is invoked when the mouse pointer enters the
	 * viewarea. This is an internal method and may not be called
	 * from the coding logic.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}
	
	/**
	 * This method is invoked when the mouse pointer exits the
	 * viewarea. This is an internal method and may not be called
	 * from the coding logic.
	 */
	public void mouseExited(MouseEvent e)
	{
	}
	
	// ----- KEY LISTENER EVENTS -----
	
	/**
	 * This method is invoked when a key has been typed. This
	 * event occurs when a key is pressed and then released. This
	 * is an internal method and may not be called from the coding
	 * logic.<p>
	 */
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * This method is invoked when a key has been pressed.<p>
	 */
	public void keyPressed(KeyEvent e)
	{
	    if (!fHasFocus) 
		requestFocus();
	    
	    int keyCode = e.getKeyCode();
	    int modifiers = e.getModifiers();
	    boolean shiftDown = e.isShiftDown();
	    boolean ctrlDown = e.isControlDown();
	    boolean altDown = e.isAltDown();
	    
	    switch (keyCode) {
	    // Tab and the horizontal arrows are handled first, outside the lock and whether or not Alt
	    // is down. The arrows scroll by the horizontal unit increment, 10 pixels as set in the
	    // constructor, and never change the selection.
	    case KeyEvent.VK_TAB:
		transferFocus();
		return;
	    case KeyEvent.VK_LEFT:
	    case KeyEvent.VK_RIGHT: {
		JScrollBar adjuster = fScrollPane.getHorizontalScrollBar();
		int value = adjuster.getValue();
		int increment = adjuster.getUnitIncrement();
		adjuster.setValue(value + (keyCode == KeyEvent.VK_RIGHT ?
					   increment : -increment));
		return;
	    }
	    }
	    
	    // Alt with any other key is ignored.
	    if (altDown)
		return;
	    
	    ListboxEvent lbe = null;
	    
	    synchronized(LOCK) {
		int lastSelected = fLastSelected;
		int focusLine = fFocusLine;
		int visibleRow = getVisibleRow();
		int visibleRowCount = getVisibleRowCount();
		int lastRow = getRowCount() - 1;
		boolean update = getUpdate();
		
		// NOTE: lock this object to ensure that changing
		// listbox's properties does not affect table or caption
		// bar model
		
		// listbox properties may be changed in this section,
		// so save original update state
		
		// if not selectable, we should still be able to scroll
		// the visible rows.
		if (!fSelectable) {
		    // Treated as Ctrl held, so the navigation keys move the focus row and scroll without
		    // selecting or sending an event.
		    ctrlDown = true;
		    shiftDown = false;
		}
		
		// only permit continuous selections if multiple selections
		// permitted
		boolean continuous = shiftDown && getMultipleSelections();
		
		switch (keyCode) {
		case KeyEvent.VK_PAGE_UP: {
		    int index = focusLine;
		    
		    if (index == 0) 
			return;
		    
		    // From the top visible row, Page Up moves a full page and scrolls. From any other row
		    // it first goes to the top visible row. Example: top row 10, 8 visible: focus 10 goes
		    // to 2 and row 2 becomes the top; focus 14 goes to 10.
		    if (index == visibleRow) {
			index -= visibleRowCount;
			
			if (index < 0) 
			    index = 0;
			
			visibleRow = index;
		    } else {
			index = visibleRow;
		    }
		    
		    // Without Shift or Ctrl the anchor follows the new row. With Shift it stays, so the
		    // range grows from the same anchor.
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) {
			    if (lastSelected < index) {
				for (int i = lastSelected; i <= index; i++) 
				    selectRow(i);
			    } else {
				for (int i = index; i <= lastSelected; i++) 
				    selectRow(i);
			    } 
			} else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		case KeyEvent.VK_PAGE_DOWN: {
		    int index = focusLine;
		    
		    if (index == lastRow) 
			return;
		    
		    // From the bottom visible row, Page Down moves a full page; otherwise it goes to the
		    // bottom visible row. The target is clamped to the last row. Example: top row 10, 8
		    // visible: focus 17 goes to 25 and the top row becomes 18; focus 12 goes to 17.
		    if (index == visibleRow + visibleRowCount - 1) {
			index += visibleRowCount;
			
			if (index > lastRow) 
			    index = lastRow;
			
			visibleRow += visibleRowCount;
		    } else {
			index = visibleRow + visibleRowCount - 1;
			
			if (index > lastRow) 
			    index = lastRow;
		    }
		    
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) {
			    if (lastSelected < index) {
				for (int i = lastSelected; i <= index; i++) 
				    selectRow(i);
			    } else {
				for (int i = index; i <= lastSelected; i++) 
				    selectRow(i);
			    }
			} else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		case KeyEvent.VK_ENTER: {
		    // Enter reports the focus row as a double click (click count 2), and only when that
		    // row is already selected. It changes no selection.
		    if (!isRowSelected(focusLine)) 
			return;
		    
		    lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					   focusLine,-1,2,modifiers);
		    
		    if (!allowSelection(lbe))
			return;
		    
		    break;
		}
		case KeyEvent.VK_SPACE: {
		    // Space reports a single click and adds the focus row to the selection. In
		    // single-selection mode selectRow clears the others first.
		    lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					   focusLine,-1,1,modifiers);
		    
		    if (!allowSelection(lbe))
			return;
		    
		    setUpdate(false);
		    selectRow(focusLine);
		    break;
		}
		case KeyEvent.VK_HOME: {
		    int index = focusLine;
		    
		    if (index == 0) 
			return;
		    
		    // Home always goes to row 0, so a Shift range runs from row 0 up to the anchor.
		    index = 0;
		    visibleRow = 0;
		    
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) {
			    for (int i = index; i <= lastSelected; i++) 
				selectRow(i);
			} else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		case KeyEvent.VK_END: {
		    int index = focusLine;
		    
		    if (index == lastRow)
			return;
		    
		    index = lastRow;
		    
		    // End scrolls only when the last row is below the view, leaving it on the bottom line.
		    // Example: 50 rows and 8 visible give a top row of 42.
		    if (index > visibleRow + visibleRowCount - 1) {
			visibleRow = index - visibleRowCount + 1;
			
			if (visibleRow < 0)
			    visibleRow = 0;
		    }
		    
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) {
			    for (int i = lastSelected; i <= index; i++) 
				selectRow(i);
			} else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		case KeyEvent.VK_UP: {
		    int index = focusLine;
		    
		    if (index == 0) 
			return;
		    
		    index--;
		    
		    // Up scrolls only when the new row is above the view, making it the top row.
		    if ((index < visibleRow) || ((index > visibleRow + visibleRowCount)))
			visibleRow = index;
		    
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) { 
			    if (lastSelected < index) {
				for (int i = lastSelected; i <= index; i++) 
				    selectRow(i);
			    } else {
				for (int i = index; i <= lastSelected; i++) 
				    selectRow(i);
			    }
			}
			else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		case KeyEvent.VK_DOWN: {
		    int index = focusLine;
		    
		    if (index == lastRow)
			return;
		    
		    index++;
		    
		    // Down scrolls one row when the new row is just below the view. Further off, the new
		    // row becomes the top row.
		    if ((index < visibleRow) || ((index > visibleRow + visibleRowCount)))
			visibleRow = index;
		    else if (index == visibleRow + visibleRowCount)
			visibleRow++;
		    
		    if (!continuous && !ctrlDown) 
			lastSelected = index;
		    
		    if (!ctrlDown) {
			lbe = new ListboxEvent(MultiColumnListboxBase.this,2000,
					       index,-1,1,modifiers);
			
			if (!allowSelection(lbe))
			    return;
			
			setUpdate(false);
			
			deselectAllRows();
			
			if (continuous && getMultipleSelections()) { 
			    if (lastSelected < index) {
				for (int i = lastSelected; i <= index; i++) 
				    selectRow(i);
			    } else {
				for (int i = index; i <= lastSelected; i++) 
				    selectRow(i);
			    }
			}
			else {
			    selectRow(index);
			}
		    }
		    
		    focusLine = index;
		    break;
		}
		default: {
		    return;
		}
		}
		
		// The new anchor, focus row and scroll position are stored together under the lock, then
		// the update flag is restored.
		fLastSelected = lastSelected;
		fFocusLine = focusLine;
		setVisibleRow(visibleRow);
		setUpdate(update);
	    }
	    
	    if (lbe != null) {
		deliverEvent(lbe);
		
		if (fItemListeners != null) {
		    // Every key event built above has ID 2000, so the item event is always SELECTED.
		    ItemEvent ie = new ItemEvent(MultiColumnListboxBase.this,ItemEvent.ITEM_STATE_CHANGED,
						 new Integer(lbe.getRow()),
						 ItemEvent.SELECTED);
		    
		    deliverEvent(ie);
		}
	    }
	}
	
	/**
	 * This method is invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent e)
	{
	}
    }
    
    /**
     * The area in which the rows of the table are painted. Cells
     * holding a JComponent are added to this area as children.
     */
    static class ViewArea extends JComponent
    {
	private MultiColumnListboxBase fListbox;
	
	/**
	 * Maps each child component to whether it was painted
	 * during the current paint pass.
	 */
	private transient Hashtable fComponents;
	
	public ViewArea(MultiColumnListboxBase listbox)
	{
	    fListbox = listbox;
	    // No layout manager: paintRow places and sizes each cell component itself.
	    setLayout(null);
	    init();
	}
	
	private void readObject(ObjectInputStream s)
	    throws ClassNotFoundException,IOException
	{
	    s.defaultReadObject();
	    // fComponents is transient and is rebuilt after deserialization.
	    init();
	}
	
	private void init()
	{
	    fComponents = new Hashtable();
	}
	
	public void paint(Graphics g)
	{
	    Rectangle clip = g.getClipBounds();
	    
	    try {
		Image background = fListbox.getBackgroundImage();
		
		if (background != null) {
		    // tile the image across the clipped area
		    int width = background.getWidth(this);
		    int height = background.getHeight(this);
		    // Tiles start at the image-aligned position at or left of the clip, and two extra
		    // tiles cover partial tiles at both ends. Example: 64-pixel tiles and a clip from x =
		    // 100, width 200: startX is 64 and 5 tiles span 64 to 384.
		    int across = clip.width / width + 2;
		    int down = clip.height / height + 2;
		    int startX = clip.x / width * width;
		    int startY = clip.y / height * height;
		    
		    for (int i = 0; i < across; i++) {
			for (int j = 0; j < down; j++)
			    g.drawImage(background,startX + i * width,
					startY + j * height,this);
		    }
		} else {
		    g.setColor(getBackground());
		    g.fillRect(clip.x,clip.y,clip.width,clip.height);
		}
		
		int rowCount = fListbox.getRowCount();
		TableModel table = fListbox.getTableModel();
		
		if ((rowCount != 0) && (table != null)) {
		    Dimension size = getSize();
		    int visibleRow = fListbox.getVisibleRow();
		    // Two rows beyond the visible count cover the partly shown rows at the top and bottom.
		    // Example: top row 10 and 8 visible rows paint rows 10 to 19, fewer if the table ends
		    // first.
		    int visibleCount = fListbox.getVisibleRowCount() + 2;
		    FontMetrics fm = Toolkit.getDefaultToolkit()
			.getFontMetrics(fListbox.getFont());
		    // The text is drawn in the font it is measured with.
		    g.setFont(fListbox.getFont());
		    int rowHeight = fListbox.getRowHeight();
		    boolean hSeparator = fListbox.isHorizontalSeparatorVisible();
		    boolean vSeparator = fListbox.isVerticalSeparatorVisible();
		    Color separatorColor = fListbox.getSeparatorColor();
		    Color selectionBackground = fListbox.getSelectionBackground();
		    Color selectionForeground = fListbox.getSelectionForeground();
		    Rectangle bounds = new Rectangle();
		    
		    synchronized(table) {
			Component[] components = getComponents();
			// Every child starts marked unpainted. paintRow marks the cell components it draws and
			// the rest are removed below, so components of rows scrolled out of view leave the
			// view area.
			fComponents.clear();
			
			for (int i = 0; i < components.length; i++)
			    fComponents.put(components[i],Boolean.FALSE);
			
			int last = (visibleRow + visibleCount < rowCount) ?
			    visibleRow + visibleCount : rowCount;
			
			for (int i = visibleRow; i < last; i++) {
			    bounds.x = 0;
			    bounds.y = i * rowHeight;
			    bounds.width = size.width;
			    bounds.height = rowHeight;
			    paintRow(g,fm,table,i,selectionBackground,
				     selectionForeground,hSeparator,
				     vSeparator,separatorColor,clip,bounds);
			}
			
			// remove the components that were not painted
			Enumeration keys = fComponents.keys();
			
			while (keys.hasMoreElements()) {
			    Component c = (Component)keys.nextElement();
			    
			    if (!((Boolean)fComponents.get(c)).booleanValue())
				remove(c);
			}
		    }
		} else {
		    // With no rows or no model every cell component is removed.
		    removeAll();
		}
	    } catch (Exception e) {
		// An exception is printed and ends this paint pass instead of leaving paint. Cells after
		// the failing one are not drawn and no components are removed.
		e.printStackTrace(System.err);
	    } finally {
		// paintRow changes the clip for each cell. This puts back the clip the Graphics was handed
		// in with.
		g.setClip(clip.x,clip.y,clip.width,clip.height);
	    }
	}
	
	/**
	 * Paints a single row of the listbox within the given bounds.
	 */
	public void paintRow(Graphics g,FontMetrics fm,TableModel table,int row,
			     Color selectionBackground,Color selectionForeground,
			     boolean hSeparator,boolean vSeparator,
			     Color separatorColor,Rectangle clip,Rectangle bounds)
	{
	    int x = bounds.x;
	    int y = bounds.y;
	    int width = bounds.width;
	    int height = bounds.height;
	    int tableRow = fListbox.listboxRowToTableRow(row);
	    boolean selected = fListbox.isRowSelected(row);
	    
	    if (selected) {
		// computeIntersection writes into bounds and returns it, so the selection fill covers only
		// the part of the row inside the clip. From here on bounds is scratch space for each cell.
		bounds = SwingUtilities.computeIntersection(clip.x,clip.y,clip.width,
							    clip.height,bounds);
		g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		g.setColor(fListbox.getSelectionBackground());
		g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
	    }
	    
	    int columnCount = table.getColumnCount();
	    
	    for (int i = 0; i < columnCount; i++) {
		int column = fListbox.listboxColumnToTableColumn(i);
		ListboxColumn info = fListbox.getColumnInfo(i);
		
		if (!info.isVisible())
		    continue;
		
		int columnWidth = info.getWidth();
		Color background = info.getBackground();
		Color foreground = info.getForeground();
		// One pixel is taken off for each visible separator, so cell contents stop short of the
		// line. Example: a 100-pixel column with vertical separators gives a 99-pixel cell and a
		// line at x + 99.
		int cellWidth = columnWidth - (vSeparator ? 1 : 0);
		int cellHeight = height - (hSeparator ? 1 : 0);
		
		bounds.x = x;
		bounds.y = y;
		bounds.width = columnWidth;
		bounds.height = height;
		SwingUtilities.computeIntersection(clip.x,clip.y,clip.width,clip.height,
						   bounds);
		g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		
		if (selected) {
		    g.setColor(selectionForeground);
		} else {
		    if (background != null) {
			g.setColor(background);
			// The rectangle is the whole paint clip; the cell clip set just above limits the fill
			// to this cell.
			g.fillRect(clip.x,clip.y,clip.width,clip.height);
		    }
		    
		    g.setColor(foreground != null ? foreground :
			       fListbox.getForeground());
		}
		
		// keep the cell contents off the separator lines
		if (vSeparator || hSeparator) {
		    bounds.x = x;
		    bounds.y = y;
		    bounds.width = cellWidth;
		    bounds.height = cellHeight;
		    SwingUtilities.computeIntersection(clip.x,clip.y,clip.width,
						       clip.height,bounds);
		    g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		}
		
		Object element = table.getElement(tableRow,column);
		
		if (element != null) {
		    if (element instanceof JComponent) {
			JComponent c = (JComponent)element;
			
			// A new cell component is added hidden, so it does not show at a stale place before it
			// is moved and sized.
			if (!fComponents.containsKey(c)) {
			    c.setVisible(false);
			    add(c);
			}
			
			Rectangle r = c.getBounds();
			
			if ((r.x != x) || (r.y != y))
			    c.setLocation(x,y);
			
			// Location and size change only when they differ. Layout runs after a resize so the
			// component's children fit the new cell.
			if ((r.width != cellWidth) || (r.height != cellHeight)) {
			    c.setSize(cellWidth,cellHeight);
			    c.doLayout();
			}
			
			Rectangle cr = c.getBounds();
			
			if (!c.isVisible())
			    c.setVisible(true);
			
			Graphics cg = null;
			
			try {
			    // The component is painted directly through a graphics over its bounds. If no
			    // context can be created, the cell stays blank.
			    cg = g.create(cr.x,cr.y,cr.width,cr.height);
			} catch (Exception e) {
			    // the component is not painted without a context
			}
			
			if (cg != null) {
			    // Painted unbuffered: a double-buffered component would paint through the back
			    // buffer that this listbox is painting into.
			    boolean buffered = c.isDoubleBuffered();
			    c.setDoubleBuffered(false);
			    try {
				c.paint(cg);
			    } finally {
				c.setDoubleBuffered(buffered);
				cg.dispose();
			    }
			}
			
			fComponents.remove(c);
			// Marked painted so the sweep in paint keeps it.
			fComponents.put(c,Boolean.TRUE);
		    } else if (!(element instanceof Paintable)) {
			String text = fListbox.paintHook(element.toString(),row,i);
			// Text is split on newlines. The first baseline is the font ascent plus 2 below the
			// row top, and each later line is one font height lower.
			int textY = fm.getAscent() + 2 + y;
			int lineHeight = fm.getHeight();
			StringTokenizer st = new StringTokenizer(text,"\n");
			
			while (st.hasMoreTokens()) {
			    String line = st.nextToken();
			    int textX = 2 + x;
			    Alignment alignment = info.getAlignment();
			    
			    // Left text starts 2 pixels in. Example: a 100-pixel column and a 40-pixel line
			    // start at x + 32 when centred, and at x + 58 when right-aligned, ending 2 pixels
			    // short of the column edge.
			    if (alignment.isCenter())
				textX += (columnWidth - fm.stringWidth(line)) / 2;
			    else if (alignment.isRight())
				textX += columnWidth - 4 - fm.stringWidth(line);
			    
			    g.drawString(line,textX,textY);
			    textY += lineHeight;
			}
		    } else {
			Graphics cg = null;
			
			try {
			    // A Paintable gets a graphics over the cell intersected with the paint clip. Its
			    // origin is the top-left of the visible part of the cell.
			    cg = g.create(bounds.x,bounds.y,bounds.width,
					  bounds.height);
			} catch (Exception e) {
			    // the element is not painted without a context
			}
			
			if (cg != null) {
			    try {
				((Paintable)element).paint(cg);
			    } finally {
				cg.dispose();
			    }
			}
		    }
		}
		
		if (vSeparator || hSeparator) {
		    bounds.x = x;
		    bounds.y = y;
		    bounds.width = columnWidth;
		    bounds.height = height;
		    SwingUtilities.computeIntersection(clip.x,clip.y,clip.width,
						       clip.height,bounds);
		    g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		    g.setColor(separatorColor);
		    
		    // The horizontal line is the cell's bottom pixel row and the vertical line its
		    // rightmost pixel column, the pixels kept free above.
		    if (hSeparator)
			g.drawLine(x,y + height - 1,x + columnWidth - 1,y + height - 1);
		    
		    if (vSeparator)
			g.drawLine(x + columnWidth - 1,y,x + columnWidth - 1,
				   y + height - 1);
		}
		
		x += columnWidth;
	    }
	    
	    // extend the horizontal separator past the last column
	    if (hSeparator) {
		bounds.x = x;
		bounds.y = y;
		// Example: a 400-pixel view with columns totalling 300 draws this line from x = 300 to
		// 399.
		bounds.width = width - x;
		bounds.height = height;
		SwingUtilities.computeIntersection(clip.x,clip.y,clip.width,clip.height,
						   bounds);
		g.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
		g.setColor(separatorColor);
		g.drawLine(x,y + height - 1,width - 1,y + height - 1);
	    }
	}
	
	/**
	 * The preferred size is the total width of the visible
	 * columns by the height of all rows.
	 */
	public Dimension getPreferredSize()
	{
	    int width = 0;
	    // Example: visible columns of 100, 80 and 120 pixels and 25 rows of 20 give 300 by 500.
	    int height = fListbox.getRowCount() * fListbox.getRowHeight();
	    
	    synchronized(fListbox.LOCK) {
		int columnCount = fListbox.getColumnCount();
		
		for (int i = 0; i < columnCount; i++) {
		    ListboxColumn info = fListbox.getColumnInfo(i);
		    
		    if (info.isVisible())
			width += info.getWidth();
		}
	    }
	    
	    return new Dimension(width,height);
	}
    }
    
    public static final Object DEFAULT_KEY = null;
    public static final int DEFAULT_ROW_HEIGHT = 20;
    public static final int DEFAULT_CAPTIONBAR_HEIGHT = 20;
    /**
     * The defaults are read from UIManager once, when the class loads. A later look-and-feel
     * change does not alter them, and a key the look and feel lacks gives null.
     */
    public static final Color DEFAULT_BACKGROUND_COLOR =
	javax.swing.UIManager.getColor("Table.background");
    public static final Color DEFAULT_FOREGROUND_COLOR =
	javax.swing.UIManager.getColor("Table.foreground");
    public static final Color DEFAULT_SEPARATOR_COLOR =
	javax.swing.UIManager.getColor("Table.gridColor");
    public static final Color DEFAULT_SELECTION_BACKGROUND =
	javax.swing.UIManager.getColor("Table.selectionBackground");
    public static final Color DEFAULT_SELECTION_FOREGROUND =
	javax.swing.UIManager.getColor("Table.selectionForeground");
    
    /**
     * The scrollpane handles the scrolling of the view.
     */
    ScrollerPane fScrollPane = new ScrollerPane();
    
    /**
     * Column information is shown in the columnheader which
     * prints the caption labels.
     */
    CaptionBar fCaptionBar = new CaptionBar();
    
    /**
     * This viewer is the view of the ScrollerPane in which the
     * rows are painted.
     */
    ViewArea fViewArea = new ViewArea(this);
    
    /**
     * This is an event handler which catches the table, caption
     * bar, component, focus, mouse and key events.
     */
    EventHandler fEventHandler = new EventHandler();
    
    /**
     * The model associates an arbitrary object with each cell.
     */
    TableModel fTable;
    
    /**
     * Indicates whether the TableModel is an instance of ListboxTable.
     */
    boolean fListboxTable = false;
    
    /**
     * This is the column information obtained from the table model.
     */
    Vector fColumnInfo;
    
    /**
     * This vector contains the column numbers in the order that they
     * are placed in the listbox.
     */
    IntegerVector fColumns;
    
    /**
     * This vector contains the row numbers in the order that they 
     * are placed in the listbox.
     */
    IntegerVector fRows;
    
    /**
     * This bitset records which row are selected.
     */
    BitSet fSelected;
    
    /**
     * This vector contains the CaptionBarListeners.
     */
    transient Vector fCaptionBarListeners;
    
    /**
     * This vector contains the ListboxListeners.
     */
    transient Vector fListboxListeners;
    
    /**
     * This vector contains the ItemListeners; may be null
     * if no listeners registered.
     */
    transient Vector fItemListeners;
    
    /**
     * The horizontal separator line separates each row
     */
    boolean fHSeparator = false;
    
    /**
     * The vertical separator line separates each column
     */
    boolean fVSeparator = false;
    
    /**
     * The color of the lines used to separate rows and/or
     * columns.
     */
    Color fSeparatorColor = DEFAULT_SEPARATOR_COLOR;
    
    /**
     * The listbox may or may not allow selections.
     */
    boolean fSelectable = true;
    
    /**
     * The foreground color is applied to the text of all selected
     * rows. The foreground color of the unselected rows is taken
     * from the column or, if it has none, from the listbox.
     */
    Color fSelectionForeground = DEFAULT_SELECTION_FOREGROUND;
    
    /**
     * The background color is applied to all selected rows.
     * 
     * @see #fSelectionForeground
     */
    Color fSelectionBackground = DEFAULT_SELECTION_BACKGROUND;
    
    /**
     * A listbox will not be updated until this flag is set
     * to true. This is useful when you invoke several methods
     * that will cause the listbox to update which will cause
     * the listbox to redraw itself unnecessarily.
     */
    boolean fUpdate = true;
    
    /**
     * The background image is drawn before the table.
     */
    transient Image fBackgroundImage;
    
    /**
     * If multiple selections are allowed, then more than one
     * row may be highlighted at once.
     */
    boolean fMultipleSelections = false;
    
    /**
     * This is the row on which the mouse was last pressed.
     */
    int fMouseDownRow = -1;
    
    /**
     * This counts double-clicks.
     */
    int fClickCount;
    
    /**
     * This is the system time in milliseconds at which the last
     * mouse down event occurred.
     */
    long fClickTime;
    
    /**
     * This is the caption index that was last selected.
     */
    int fLastCaptionSelected = -1;
    
    /**
     * This is the last selected row.
     */
    int fLastSelected = -1;
    
    /**
     * The row that has the keyboard focus.
     */
    int fFocusLine;
    
    /**
     * Whether the listbox currently has focus.
     */
    boolean fHasFocus = false;
    
    // ----- MULTICOLUMNLISTBOX CODE -----
    
    /**
     * Creates a new listbox with no columns.
     */
    protected MultiColumnListboxBase()
    {
	this(null);
    }
    
    /**
     * Creates a new listbox whose table model is specified by model.
     * If the model specified is null, a ListboxTable is created when
     * the first column or row is added.<p>
     */
    protected MultiColumnListboxBase(TableModel model)
    {
	super(new BorderLayout());
	init();
	
	add(fScrollPane,BorderLayout.CENTER);
	setBorderVisible(true);
	setBackground(DEFAULT_BACKGROUND_COLOR);
	setForeground(DEFAULT_FOREGROUND_COLOR);
	setCaptionBarHeight(DEFAULT_CAPTIONBAR_HEIGHT);
	setRowHeight(DEFAULT_ROW_HEIGHT);
	setHorizontalSeparatorVisible(true);
	setVerticalSeparatorVisible(true);
	setContinuousDrag(true);
	fScrollPane.setSnapToVerticalUnitIncrement(true);
	fScrollPane.getHorizontalScrollBar().setUnitIncrement(10);
	
	// add captionbar to scrollpane and add the viewarea
	fScrollPane.setColumnHeaderView(fCaptionBar);
	fScrollPane.setViewportView(fViewArea);
	
	// if a model is specified, set its table model
        setTableModel(model);
    }
    
    private void readObject(ObjectInputStream s)
	throws ClassNotFoundException,IOException
    {
	s.defaultReadObject();
	// LOCK and the listener vectors are transient and are rebuilt here. Item listeners stay null
	// until one is added.
	init();
    }
    
    private void init()
    {
	LOCK = new Object();
	fCaptionBarListeners = new Vector();
	fListboxListeners = new Vector();
	// Each listener is removed before it is added, so the handler is registered once, both from
	// the constructor and after deserialization.
	removeComponentListener(fEventHandler);
        addComponentListener(fEventHandler);
	removeFocusListener(fEventHandler);
        addFocusListener(fEventHandler);
	removeKeyListener(fEventHandler);
 	addKeyListener(fEventHandler);
	fCaptionBar.removeCaptionBarListener(fEventHandler);
        fCaptionBar.addCaptionBarListener(fEventHandler);
	fViewArea.removeMouseListener(fEventHandler);
        fViewArea.addMouseListener(fEventHandler);
    }
    
    /**
     * Adds a MouseListener.
     */
    public void addMouseListener(MouseListener listener)
    {
	// Mouse listeners go to the view area. Their coordinates are view-area coordinates, and
	// presses on the caption bar or scrollbars are not reported.
	if (listener != null)
	    fViewArea.addMouseListener(listener);
    }
    
    /**
     * Removes a MouseListener.
     */
    public void removeMouseListener(MouseListener listener)
    {
	if (listener != null)
	    fViewArea.removeMouseListener(listener);
    }
    
    /**
     * Adds a MouseMotionListener.
     */
    public void addMouseMotionListener(MouseMotionListener listener)
    {
	if (listener != null)
	    fViewArea.addMouseMotionListener(listener);
    }
    
    
    /**
     * Removes a MouseMotionListener.
     */
    public void removeMouseMotionListener(MouseMotionListener listener)
    {
	if (listener != null)
	    fViewArea.removeMouseMotionListener(listener);
    }
    
    /**
     * This method adds a ListboxListener.
     */
    protected void addListboxListener(ListboxListener listener)
    {
	if (listener != null)
	    fListboxListeners.addElement(listener);
    }
    
    /**
     * This method removes a ListboxListener.
     * 
     * @see #addListboxListener
     */
    protected void removeListboxListener(ListboxListener listener)
    {
	if (listener != null)
	    fListboxListeners.removeElement(listener);
    }
    
    /**
     * This method adds CaptionBarListener.
     */
    protected void addCaptionBarListener(CaptionBarListener listener)
    {
	if (listener != null)
	    fCaptionBarListeners.addElement(listener);
    }
    
    /**
     * This method removes a CaptionBarListener.
     */
    protected void removeCaptionBarListener(CaptionBarListener listener)
    {
	if (listener != null)
	    fCaptionBarListeners.removeElement(listener);
    }
    
    /**
     * Access method to the horizontal scrollbar.
     */
    protected Adjustable getHorizontalAdjuster()
    {
	return fScrollPane.getHorizontalScrollBar();
    }
    
    /**
     * Access method to the vertical scrollbar.
     */
    protected Adjustable getVerticalAdjuster()
    {
	return fScrollPane.getVerticalScrollBar();
    }
    
    /**
     * This method is called when the model is set.
     */
    protected void setTableModel(TableModel model)
    {
	synchronized(LOCK) {
	    // The handler leaves the old model before the new one is attached, so events from a
	    // replaced model no longer reach this listbox.
	    if (fTable != null)
		fTable.removeTableListener(fEventHandler);
	    
	    fTable = model;
	    fCaptionBar.removeAll();
	    fViewArea.removeAll();
	    
	    if (fTable != null) {
		synchronized(fTable) {
		    int i = 0;
		    
		    // set up initial column names
		    int columnCount = fTable.getColumnCount();
		    int rowCount = fTable.getRowCount();
		    
		    fColumnInfo = new Vector(columnCount);
		    fColumns = new IntegerVector(columnCount);
		    fRows = new IntegerVector(rowCount);
		    fSelected = new BitSet(rowCount);
		    
		    fTable.addTableListener(fEventHandler);
		    
		    // Columns start in table order: listbox position i shows table column i with its own
		    // caption and column info. fCaptionBar, fColumnInfo and fColumns grow together, and
		    // rows likewise start in table order.
		    for (i = 0; i < columnCount; i++) {
			ListboxCaption c = createCaption();
			c.setLabel(fTable.getColumnInfo(i));
			fCaptionBar.addCaption(c);
			ListboxColumn info = new ListboxColumn(this,i,c);
			fColumnInfo.addElement(info);
			fColumns.addElement(i);
		    }
		    
		    for (i = 0; i < rowCount; i++)
			fRows.addElement(i);
		    
		    // Decides how sort() reorders: a ListboxTable has its rows rewritten in place, while
		    // other models are reordered only through fRows.
		    fListboxTable = (fTable instanceof ListboxTable);
		}
		
		setSize();
	    } else {
		// With no model the mappings are null. getColumnCount checks fTable first and returns 0.
		fColumnInfo = null;
		fColumns = null;
		fRows = null;
		fSelected = null;
	    }
	}
    }
    
    /**
     * Gets the model that is being rendered by this object.
     */
    protected TableModel getTableModel()
    {
	return fTable;
    }
    
    // ----- ITEM SELECTABLE INTERFACE -----
    
    /**
     * Provides access to the locking object.
     */
    protected Object getListboxLock()
    {
	return LOCK;
    }
    
    /**
     * Lets the ItemSelectable interface detect when the state of selected
     * items in this component changes.
     *
     * @param listener The object designed to receive ItemEvents.
     */
    public void addItemListener(ItemListener listener)
    {
	if (listener == null)
	    return;
	
	synchronized(LOCK) {
	    if (fItemListeners == null)
		fItemListeners = new Vector();
	    
	    fItemListeners.addElement(listener);
	}
    }
    
    /**
     * Removes the item listener.
     */
    public void removeItemListener(ItemListener listener)
    {
	if (listener == null)
	    return;
	
	synchronized(LOCK) {
	    if (fItemListeners != null) {
		fItemListeners.removeElement(listener);

		if (fItemListeners.size() == 0)
		    fItemListeners = null;
	    }
	}
    }
    
    /**
     * Returns an array containing the currently selected items.
     */
    public Object[] getSelectedObjects()
    {
	return getSelectedRows();
    }
    
    // ----- MULTICOLUMNLISTBOX METHODS -----
    
    /**
     * This method sorts the listbox by a single column.
     */
    protected void sort()
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    synchronized(table) {
		int i = fCaptionBar.getSelectedCaptionIndex();
		
		if (i == -1)
		    return;
		
		ListboxColumn info = getColumnInfo(i);
		
		Sorter sorter = info.getSorter();
		
		if (sorter == null)
		    return;
		
		if (info.getState())
		    sorter.setSortOrder(1);
		else
		    sorter.setSortOrder(0);
		
		int[] indexes = sorter.sort(getColumn(i));
		
		// Both branches read indexes[j] as the current listbox row that moves to position j.
		// Example: [2,0,1] puts old row 2 first, then 0, then 1.
		if (fListboxTable) {
		    ListboxTable listboxTable = (ListboxTable)table;
		    Object[][] oldRows = new Object[indexes.length][getColumnCount()];
		    Object[] keys = new Object[indexes.length];
		    BitSet b = new BitSet(fSelected.size());
		    
		    // All rows and keys are copied out before any is written back, so no row is
		    // overwritten before it is read.
		    for (int j = 0; j < indexes.length; j++) {
			oldRows[j] = getRow(indexes[j]);
			keys[j] = listboxTable.getRowInfo(indexes[j]);
			
			if (isRowSelected(indexes[j]))
			    b.set(j);
		    }
		    
		    fSelected = b;
			    
		    boolean foundSelected = false;
		    boolean foundFocus = false;
		    
		    for (int j = 0; j < indexes.length; j++) {
			listboxTable.replaceRowImpl(oldRows[j],keys[j],j);
			
			if (!foundSelected) {
			    // The anchor and focus row move to the new position of the row they were on. The
			    // found flags stop at the first match.
			    if (indexes[j] == fLastSelected) {
				fLastSelected = j;
				foundSelected = true;
			    }
			}
			
			if (!foundFocus) {
			    if (indexes[j] == fFocusLine) {
				fFocusLine = j;
				foundFocus = true;
			    }
			}
		    }
		    
		    if (getUpdate())
			repaint();
				
		} else { // table is not an actual ListboxTable
			
		    // The model is left untouched here; only the listbox-to-table mapping and the
		    // selection bits are reordered.
		    IntegerVector v = new IntegerVector();
		    BitSet b = new BitSet(fSelected.size());
		    
		    boolean foundSelected = false;
		    boolean foundFocus = false;
		    
		    // sort the rows into the listbox table's vector
		    for (int j = 0; j < indexes.length; j++) {
			int index = indexes[j];
			
			if (isRowSelected(index))
			    b.set(j);
			
			v.addElement(listboxRowToTableRow(index));
			
			if (!foundSelected) {
			    if (index == fLastSelected) {
				fLastSelected = j;
				foundSelected = true;
			    }
			}
			
			if (!foundFocus) {
			    if (index == fFocusLine) {
				fFocusLine = j;
				foundFocus = true;
			    }
			}
		    }
		    
		    fRows = v;
		    fSelected = b;
		}
		
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /**
     * This listbox can receive focus.
     */
    public boolean isFocusTraversable()
    {
	return true;
    }
    
    /**
     * Sets the foreground color of the listbox. The color is
     * applied to the viewarea once it exists.
     */
    public void setForeground(Color c)
    {
	// fViewArea is still null while the JPanel constructor runs, because subclass field
	// initializers run after it. Colours set during that time go to the panel itself; afterwards
	// they go to the view area, which paints the rows.
	if (fViewArea != null)
	    fViewArea.setForeground(c);
	else
	    super.setForeground(c);
	
	repaint();
    }
    
    /**
     * Returns the foreground color of the listbox.
     */
    public Color getForeground()
    {
	// Same null fallback as setForeground. Once the view area exists, its colour is the listbox
	// colour.
	if (fViewArea != null)
	    return fViewArea.getForeground();
	else
	    return super.getForeground();
    }
    
    /**
     * Sets the background color of the listbox.
     */
    public void setBackground(Color c)
    {
	if (fViewArea != null)
	    fViewArea.setBackground(c);
	else
	    super.setBackground(c);
	
	repaint();
    }
    
    /**
     * Returns the background color of the listbox.
     */
    public Color getBackground()
    {
	if (fViewArea != null)
	    return fViewArea.getBackground();
	else
	    return super.getBackground();
    }
    
    /**
     * Sets the separator color. If null is specified, the
     * color automatically reverts to the default separator
     * color.
     */
    protected void setSeparatorColor(Color color)
    {
	// if color is null, set to default
	if (color == null)
	    color = DEFAULT_SEPARATOR_COLOR;
	
	synchronized(LOCK) {
	    if (!fSeparatorColor.equals(color)) {
		fSeparatorColor = color;
		
		// if update, repaint if necessary
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /**
     * This method returns the current separator color.
     */
    protected Color getSeparatorColor()
    {
	return fSeparatorColor;
    }
    
    /**
     * Setting the update flag to false will prevent the listbox
     * from being updated.
     */
    protected void setUpdate(boolean flag)
    {
	// Turning updates on always resizes and repaints, even if the flag was already on. Turning
	// them off repaints nothing.
	synchronized(LOCK) {
	    fUpdate = flag;
	    
	    if (fUpdate) {
		setSize();
		repaint();
	    }
	}
    }
    
    /**
     * Returns whether the listbox will be updated when 
     * certain changes a made to the listbox.
     */
    protected boolean getUpdate()
    {
	return fUpdate;
    }
    
    /**
     * Sets the CaptionBar background color. Note that if the
     * captionbar is invisible, the color still applies.
     */
    protected void setCaptionBarBackground(Color bg)
    {
	fCaptionBar.setBackground(bg);
    }
    
    /**
     * Returns the background color of the CaptionBar.
     */
    protected Color getCaptionBarBackground()
    {
	return fCaptionBar.getBackground();
    }
    
    /**
     * Sets the CaptionBar foreground color. Note that if the
     * captionbar is invisible, the color still applies.
     */
    protected void setCaptionBarForeground(Color fg)
    {
	fCaptionBar.setForeground(fg);
    }
    
    /**
     * Returns the forground color of the CaptionBar.
     */
    protected Color getCaptionBarForeground()
    {
	return fCaptionBar.getForeground();
    }
    
    /**
     * Sets the font used by the CaptionBar.
     */
    protected void setCaptionBarFont(Font f)
    {
	fCaptionBar.setFont(f);
    }
    
    /**
     * Returns the font used by the CaptionBar.
     */
    protected Font getCaptionBarFont()
    {
	return fCaptionBar.getFont();
    }
    
    /**
     * Sets whether the CaptionBar is visible.
     */
    protected void setCaptionBarVisible(boolean flag)
    {
	synchronized(LOCK) {
	    // Caption bar visibility means being the scroll pane's column header, not the component's
	    // own visible flag.
	    if (flag != isCaptionBarVisible())
		fScrollPane.setColumnHeaderView(flag ? fCaptionBar : null);
	}
    }
    
    /**
     * Returns whether the CaptionBar is visible.
     */
    protected boolean isCaptionBarVisible()
    {
	if (fScrollPane.getColumnHeaderView() == null)
	    return false;
	else
	    return true;
    }
    
    /**
     * Sets the current CaptionBar height.
     */
    protected void setCaptionBarHeight(int height)
    {
	// Non-positive heights are ignored; the current width is kept.
	if (height > 0)
	    fCaptionBar.setSize(fCaptionBar.getSize().width,height);
    }
    
    /**
     * Returns the height of the CaptionBar.
     */
    protected int getCaptionBarHeight()
    {
	return fCaptionBar.getSize().height;
    }
    
    /**
     * Sets whether the CaptionBar uses continuous dragging.<p>
     * 
     * By default, continuous dragging is enabled.
     */
    protected void setContinuousDrag(boolean continuous)
    {
	fCaptionBar.setContinuousDrag(continuous);
    }
    
    /**
     * Returns whether the CaptionBar uses continuous dragging.
     */
    protected boolean getContinuousDrag()
    {
	return fCaptionBar.getContinuousDrag();
    }
    
    /**
     * Sets the height of each row in the listbox. 
     */
    protected void setRowHeight(int height)
    {
	synchronized(LOCK) {
	    if (getRowHeight() != height) {
		// Storing the height as the unit increment is the whole effect. The constructor's
		// setRowHeight(DEFAULT_ROW_HEIGHT) acts only if the increment is not already 20.
		fScrollPane.getVerticalScrollBar().setUnitIncrement(height);
		
		if (getUpdate())
		    setSize();
	    }
	}
    }
    
    /**
     * Returns the row height of the listbox.
     */
    protected int getRowHeight()
    {
	// Row height has no field of its own. It is the vertical scrollbar's unit increment, so one
	// scroll step is always one row. Anything that changes that increment also changes the row
	// height used for hit testing and painting.
	return fScrollPane.getVerticalScrollBar().getUnitIncrement();
    }
    
    /**
     * Sets whether multiple selections are permitted.
     */
    protected void setMultipleSelections(boolean flag)
    {
	fMultipleSelections = flag;
    }
    
    /**
     * Returns whether multiple selections are permitted.
     */
    protected boolean getMultipleSelections()
    {
	return fMultipleSelections;
    }
    
    /**
     * Sets whether a horizontal scrollbar will be shown if the
     * width of the listbox exceeds that of the ViewPort. 
     */
    protected void setHorizontalScrollbarVisible(boolean visible)
    {
	int policy;
	
	if (visible)
	    policy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	else
	    policy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
	
	fScrollPane.setHorizontalScrollBarPolicy(policy);
    }
    
    /**
     * Returns if a horizontal scrollbar will appear if the width
     * the listbox exceeds that of the ViewPort.
     */
    protected boolean isHorizontalScrollbarVisible()
    {
	// Only the as-needed policy counts as visible, so an always policy reports false.
	if (fScrollPane.getHorizontalScrollBarPolicy() !=
	    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED)
	    return false;
	else
	    return true;
    } 
    
    /**
     * Sets whether a vertical scrollbar will be shown if the
     * height of the listbox exceeds that of the ViewPort.
     */
    protected void setVerticalScrollbarVisible(boolean visible)
    {
	int policy;
	
	if (visible)
	    policy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
	else
	    policy = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
	
	fScrollPane.setVerticalScrollBarPolicy(policy);
    }
    
    /**
     * Returns if a vertical scrollbar will appear if the height
     * of the listbox exceeds that of the viewport.
     */
    protected boolean isVerticalScrollbarVisible()
    {
	if (fScrollPane.getVerticalScrollBarPolicy() !=
	    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED)
	    return false;
	else
	    return true;
    } 
    
    /**
     * Sets whether each row will be separated by a horizontal line.
     */
    protected void setHorizontalSeparatorVisible(boolean visible)
    {
	synchronized(LOCK) {
	    if (visible != fHSeparator) {
		fHSeparator = visible;
		
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /**
     * Returns whether each row is separated by a horizontal line.
     */
    protected boolean isHorizontalSeparatorVisible()
    {
	return fHSeparator;
    }
    
    /**
     * Sets whether each column will be separated by a vertical line.
     */
    protected void setVerticalSeparatorVisible(boolean visible)
    {
	synchronized(LOCK) {
	    if (visible != fVSeparator) {
		fVSeparator = visible; 
	    
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /** 
     * Returns whether each column is separated by a vertical line.
     */
    protected boolean isVerticalSeparatorVisible()
    {
	return fVSeparator;
    }
    
    /**
     * This call configures the listbox to use the table
     * colors of the current look and feel.<p>
     */
    protected void useSystemColors()
    {
	synchronized(LOCK) {
	    boolean update = getUpdate();
	    setUpdate(false);
	    fCaptionBar.setBackground(UIManager.getColor("TableHeader.background"));
	    fCaptionBar.setForeground(UIManager.getColor("TableHeader.foreground"));
	    fViewArea.setBackground(UIManager.getColor("Table.background"));
	    fViewArea.setForeground(UIManager.getColor("Table.foreground"));	
	    setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
	    setSelectionForeground(UIManager.getColor("Table.selectionForeground"));		    
	    setUpdate(update);
	}
    }
    
    /**
     * Sets the highlight color to apply to all selected rows.
     */
    protected void setSelectionBackground(Color color)
    {
	// if color is null, set to default
	if (color == null)
	    color = DEFAULT_SELECTION_BACKGROUND;
	
	synchronized(LOCK) {
	    if (!fSelectionBackground.equals(color)) {
		fSelectionBackground = color;
		
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /**
     * Returns the highlight color to apply to be applied to all
     * selected rows.
     */
    protected Color getSelectionBackground()
    {
	return fSelectionBackground;
    }
    
    /**
     * Sets the foreground color to be applied to all selected
     * rows.
     */
    protected void setSelectionForeground(Color color)
    {
	// if color is null, set to default
	if (color == null)
	    color = DEFAULT_SELECTION_FOREGROUND;
	
	synchronized(LOCK) {
	    if (!fSelectionForeground.equals(color)) {
		fSelectionForeground = color;
		
		if (getUpdate())
		    repaint();
	    }
	}
    }
    
    /**
     * Returns the foreground color to be applied to all
     * selected rows.
     */
    protected Color getSelectionForeground()
    {
	return fSelectionForeground;
    }
    
    /**
     * Sets whether a border is displayed around
     * the listbox
     */
    protected void setBorderVisible(boolean visible)
    {
	// Any border counts as visible, including one set directly through setBorder.
	if (visible != isBorderVisible()) {
	    setBorder(visible ? BorderFactory.createLineBorder(Color.black) : null);
	    doLayout();
	}
    }
    
    /**
     * Returns whether a border is shown around this
     * component.
     */
    protected boolean isBorderVisible()
    {
	if (getBorder() == null)
	    return false;
	else
	    return true;
    }
    
    /**
     * Specifies an image to be drawn across the viewarea.
     */
    protected void setBackgroundImage(Image background)
    {
	fBackgroundImage = background;
	
	if (getUpdate())
	    repaint();
    }
    
    /**
     * Specifies an image to be used as a background in the
     * CaptionBar.
     */
    protected void setCaptionBarBackgroundImage(Image image)
    {
	fCaptionBar.setBackgroundImage(image);
    }
    
    /**
     * Returns the background image used in the CaptionBar
     * if it has been set.
     */
    protected Image getCaptionBarBackgroundImage()
    {
	return fCaptionBar.getBackgroundImage();
    }
    
    /**
     * Returns the background image that is currently drawn
     * before the listbox is painted.
     */
    protected Image getBackgroundImage()
    {
	return fBackgroundImage;
    }
    
    /**
     * Returns the number of columns.
     */
    protected int getColumnCount()
    {
	synchronized(LOCK) {
	    if (fTable == null)
		return 0;
	    else
		return fColumns.size();
	}
    }
    
    /** 
     * Returns the column at the index specified.<p>
     */
    protected Object[] getColumn(int column)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return null;
	    
	    Object[] values = null;
	    
	    synchronized(table) {
		int columnCount = table.getColumnCount();
		
		if ((column < 0) || (column >= columnCount))
		    return null;
		
		column = listboxColumnToTableColumn(column);
		values = new Object[table.getRowCount()];
		
		for (int i = 0; i < values.length; i++) 
		    values[i] = table.getElement(listboxRowToTableRow(i),column);
	    }
	    
	    return values;
	}
    }
    
    /**
     * This method will appropriately sized the given column so
     * that the label and the widest element are displayed without
     * being cropped.
     */
    protected void autoSizeColumn(int column)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    int columnCount = getColumnCount();
	    
	    if ((column < 0) || (column >= columnCount))
		return;
	    
	    ListboxColumn info = getColumnInfo(column);
	    
	    // do not resize if the column is not resizable
	    if (!info.isResizable())
		return;
	    
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    FontMetrics fm = tk.getFontMetrics(fCaptionBar.getFont());
	    int maxWidth = 0;
	    String label = info.getLabel().toString();
	    StringTokenizer st = new StringTokenizer(label,"\n");
	    
	    while (st.hasMoreTokens()) {
		label = st.nextToken();
		// Label lines use the caption bar font plus 14 pixels. Cells use the listbox font plus 10
		// for text, the preferred width for components and getSize for Paintables. Example: a
		// 60-pixel label and 90-pixel widest text give 100.
		int length = fm.stringWidth(label) + 14;
		
		if (length > maxWidth)
		    maxWidth = length;
	    }
	    
	    fm = tk.getFontMetrics(getFont());
	    int tableColumn = listboxColumnToTableColumn(column);
	    
	    synchronized(table) {
		int rowCount = table.getRowCount();
		
		for (int i = 0; i < rowCount; i++) {
		    Object element = table.getElement(i,tableColumn);
		    
		    if (element != null) {
			int length = 0;
			
			if (element instanceof JComponent) 
			    length = ((JComponent)element).getPreferredSize().width;
			else if (element instanceof Paintable)
			    length = ((Paintable)element).getSize().width;
			else 
			    length = fm.stringWidth(paintHook(element.toString(),i,
							      column)) + 10;
			
			if (length > maxWidth)
			    maxWidth = length;
		    }
		}
	    }
	    
	    info.setWidth(maxWidth);
	    
	    if (getUpdate())
		setSize();
	}
    }
    
    /**
     * Adds a column with the specified label. If there is no current
     * table model set and a caption is added, a new ListboxTable
     * will be created automatically.
     */
    protected ListboxColumn addColumn(Object label)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    // create default listbox table if there is no table model
	    if (table == null) {
		table = new ListboxTable();
		setTableModel(table);
	    }
	    
	    synchronized(table) {
		table.addColumn(null,label);
		
		// The new column's info is read from the last listbox position, where columnAdded appends
		// it.
		return getColumnInfo(getColumnCount() - 1);
	    }
	}
    }
    
    /**
     * Adds multiple labels to the listbox.
     */
    protected void addColumns(Object[] labels)
    {
	boolean update = getUpdate();
	// Restoring the flag afterwards resizes and repaints once rather than once per column.
	setUpdate(false);
	
	for (int i = 0; i < labels.length; i++) 
	    addColumn(labels[i]);
	
	setUpdate(update);
    }
    
    /**
     * Removes the nth column from the CaptionBar and the
     * data from the table.
     */
    protected void removeColumn(int column)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table != null) {
		synchronized(table) {
		    int columnCount = getColumnCount();
		    
		    if ((column < 0) || (column >= columnCount))
			return;
		    
		    table.removeColumn(listboxColumnToTableColumn(column));
		}
	    }
	}
    }
    
    /**
     * Removes all columns currently associated with the listbox.
     */
    protected void removeAllColumns()
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table != null)
		table.removeAllColumns();
	}
    }
    
    /**
     * This method access to column information. If index is not
     * valid, null is returned.
     */
    protected ListboxColumn getColumnInfo(int columnIndex)
    {
	synchronized(LOCK) {
	    if (fTable == null)
		return null;
	    
	    if ((columnIndex < 0) || (columnIndex >= getColumnCount()))
		return null;
	    
	    return (ListboxColumn)fColumnInfo.elementAt(columnIndex);
	}
    }
    
    /**
     * Replaces the elements in each row at the index
     * specified in the column.
     */
    protected void replaceColumn(Object[] data,int index)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    int columnCount = getColumnCount();
	    
	    if ((index < 0) || (index >= columnCount))
		return;
	    
	    index = listboxColumnToTableColumn(index);
	    
	    synchronized(table) {
		table.replaceColumn(data,table.getColumnInfo(index),index);
	    }
	}
    }
    
    /**
     * This method will ensure that the row at the given index is
     * the top visible row.
     */
    protected void setVisibleRow(int index)
    {
	fScrollPane.getVerticalScrollBar().setValue(index * getRowHeight());
    }
    
    /**
     * This method returns the first row that is visible on the list.
     */
    protected int getVisibleRow()
    {
	// Pixel offset to row: a scroll value of 130 with 20-pixel rows gives row 6, the partly hidden
	// row at the top.
	return fScrollPane.getVerticalScrollBar().getValue() / getRowHeight();
    }
    
    /**
     * This method returns the number of rows that can fit in the
     * visible viewer area.
     */
    protected int getVisibleRowCount()
    {
	// Only whole rows count: a visible amount of 170 with 20-pixel rows gives 8.
	return fScrollPane.getVerticalScrollBar().getVisibleAmount() / getRowHeight();
    }
    
    /**
     * Causes the specified column to be the leftmost visible column.
     */
    protected void setVisibleColumn(int columnIndex)
    {
	synchronized(LOCK) {
	    int columnCount = getColumnCount();
		    
	    if ((columnIndex < 0) || (columnIndex >= columnCount))
		return;
	    
	    ListboxColumn info = null;
	    int position = 0;
	    
	    // obtain approximate offset of column by adding
	    // each caption up to this column
	    for (int i = 0; i < columnIndex; i++) {
		info = getColumnInfo(i);
		
		if (info.isVisible())
		    position += info.getWidth();
	    }
	    
	    fScrollPane.setViewPosition(new Point(position,fScrollPane.getViewPosition().y));
	}
    }
    
    /**
     * Obtains the leftmost visible column.
     */
    protected int getVisibleColumn()
    {
	synchronized(LOCK) {
	    Adjustable horiz = getHorizontalAdjuster();
	    int value = horiz.getValue();
	    
	    int left = 0;
	    int index = -1;
	    int columnCount = getColumnCount();
	    
	    for (int i = 0; i < columnCount; i++) {
		ListboxColumn info = getColumnInfo(i);
		
		if (info.isVisible()) {
		    // The result is the first visible column whose left edge is at or past the scroll
		    // value. Example: three 100-pixel columns and a value of 50 give column 1; -1 if none
		    // qualifies.
		    if (left >= value) {
			index = i;
			break;
		    }
		}
		
		left += info.getWidth();
	    }
	    
	    return index;
	}
    }
    
    /**
     * Obtains the number of visible columns.
     */
    protected int getVisibleColumnCount()
    {
	synchronized(LOCK) {
	    Adjustable horiz = getHorizontalAdjuster();
	    int value = horiz.getValue();
	    
	    int left = 0;
	    int count = 0;
	    int columnCount = getColumnCount();
	    
	    for (int i = 0; i < columnCount; i++) {
		ListboxColumn info = getColumnInfo(i);
		
		if (info.isVisible()) {
		    if (left >= value)
			count++;
		}
		
		left += info.getWidth();
	    }
	    
	    return count;
	}
    }
    
    /**
     * This method returns the number of rows.
     */
    protected int getRowCount()
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return 0;
	    else
		return table.getRowCount();
	}
    }
    
    /**
     * Returns the row at the index specified.<p>
     */
    protected Object[] getRow(int rowIndex)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return null;
	    
	    Object[] row = null;
	    
	    synchronized(table) {
		int rowCount = getRowCount();
		
		if ((rowIndex < 0) || (rowIndex >= rowCount))
		    return null;
		
		rowIndex = listboxRowToTableRow(rowIndex);
		row = new Object[getColumnCount()];
		
		for (int i = 0; i < row.length; i++) 
		    row[i] = table.getElement(rowIndex,listboxColumnToTableColumn(i));
	    }
	    
	    return row;
	}
    }
    
    /**
     * Adds a row of values to the listbox. Values beyond the number
     * of columns are ignored.<p>
     */
    protected void addRow(Object[] elements)
    {
	addRow(elements,null);
    }
    
    /**
     * Adds a row of values to the listbox. Values beyond the number
     * of columns are ignored. The key supplied may be obtained by
     * getRowKey() or getKeys() which may be used to locate a row.<p>
     */
    protected void addRow(Object[] elements,Object key)
    {
	synchronized(LOCK) {
	    if (elements == null)
		return;
	    
	    TableModel table = getTableModel();
	    
	    if (table == null) {
		table = new ListboxTable();
		setTableModel(table);
	    }
	    
	    Object[] rowToAdd = new Object[getColumnCount()];
	    
	    // Values come in listbox column order and are stored at the matching table columns. Extras
	    // are dropped and missing ones stay null. Example: with fColumns [2,0,1], the values
	    // [a,b,c] become the table row [b,c,a].
	    for (int i = 0; (i < elements.length) && (i < rowToAdd.length); i++)
		rowToAdd[listboxColumnToTableColumn(i)] = elements[i];
	    
	    table.addRow(rowToAdd,key);
	}
    }
    
    /**
     * Adds multiple rows to the listbox.
     */
    protected void addRows(Object[][] data)
    {
	if (data == null)
	    return;
	
	boolean update = getUpdate();
	setUpdate(false);
	
	for (int i = 0; i < data.length; i++) 
	    addRow(data[i],null);
	
	setUpdate(update);
    }
    
    /**
     * Adds multiple rows to the listbox, each row identified by the
     * corresponding key per row. If no key is supplied for a row, if
     * defaults to null.<p>
     */
    protected void addRows(Object[][] data,Object[] keys)
    {
	if (data == null)
	    return;
	
	boolean update = getUpdate();
	setUpdate(false);
	
	for (int i = 0; i < data.length; i++) {
	    // A row beyond the supplied keys gets a null key.
	    Object key = ((keys != null) && (i < keys.length)) ? keys[i] : null;
	    addRow(data[i],key);
	}
	
	setUpdate(update);
    }
    
    /**
     * Removes the n row from the model.
     */
    protected void removeRow(int rowIndex)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table != null) {
		int rowCount = getRowCount();
		
		if ((rowIndex < 0) || (rowIndex >= rowCount))
		    return;
		
		table.removeRow(listboxRowToTableRow(rowIndex));
	    }
	}
    }
    
    /**
     * Removes all rows in the table model.
     */
    protected void removeAllRows()
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table != null)
		table.removeAllRows();
	}
    }
    
    /**
     * Removes multiple rows starting from rowIndex.
     */
    protected void removeRows(int rowIndex,int number)
    {
	boolean update = getUpdate();
	setUpdate(false);
	
	// Each removal moves the following rows up, so removing at the same index takes consecutive
	// rows. Example: removeRows(2,3) removes the rows first at 2, 3 and 4.
	for (int i = 0; i < number; i++) 
	    removeRow(rowIndex);
	
	setUpdate(update);
    }
    
    /**
     * Inserts a row of elements into the zero-based position
     * specified by rowIndex. If a row already exists at that
     * position, it is pushed farther down to allow the new row to
     * be added.<p>
     */
    protected void insertRow(Object[] data,int rowIndex)
    {
	insertRow(data,null,rowIndex);
    }
    
    /**
     * Inserts the row into the zero-origin position specified by
     * rowIndex using the specified key.<p>
     */
    protected void insertRow(Object[] elements,Object key,int rowIndex)
    {
	synchronized(LOCK) {
	    if (elements == null)
		return;
	    
	    TableModel table = getTableModel();
	    
	    if (table == null) {
		table = new ListboxTable();
		setTableModel(table);
	    }
	    
	    Object[] rowToInsert = new Object[getColumnCount()];
	    
	    for (int i = 0; (i < elements.length) && (i < rowToInsert.length); i++)
		rowToInsert[listboxColumnToTableColumn(i)] = elements[i];
	    
	    table.insertRow(rowToInsert,key,rowIndex);
	}
    }
    
    /**
     * Adds multiple rows to the table, starting from the zero-origin
     * position specified by rowIndex.
     */
    protected void insertRows(Object[][] data,int rowIndex)
    {
	if (data == null)
	    return;
	
	boolean update = getUpdate();
	setUpdate(false);
	
	// Rows are inserted last to first at the same index, so they end up in the order given.
	for (int i = data.length - 1; i >= 0; i--)
	    insertRow(data[i],null,rowIndex);
	
	setUpdate(update);
    }
    
    /**
     * Inserts rows with keys starting from the zero-origin position
     * specified by rowIndex.<p>
     *
     * NOTE: if less keys are supplied than there are rows to be added,
     * the extra rows will be added with a null key.
     */
    protected void insertRows(Object[][] data,Object[] keys,int rowIndex)
    {
	if (data == null)
	    return;
	
	boolean update = getUpdate();
	setUpdate(false);
	
	int keyCount = (keys == null) ? 0 : keys.length;
	
	// Rows are inserted last to first at the same index, so they end up in the order given.
	// Example: A and B inserted at 3 end with A at 3 and B at 4.
	for (int i = data.length - 1; i >= 0; i--) {
	    if (i < keyCount)
		insertRow(data[i],keys[i],rowIndex);
	    else
		insertRow(data[i],null,rowIndex);
	}
	
	setUpdate(update);
    }
    
    /**
     * Replaces the current row at the index specified with the
     * new elements.
     */
    protected void replaceRow(Object[] elements,int rowIndex)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    int rowCount = getRowCount();
	    
	    if ((rowIndex < 0) || (rowIndex >= rowCount))
		return;
	    
	    rowIndex = listboxRowToTableRow(rowIndex);
	    
	    synchronized(table) {
		table.replaceRow(elements,table.getRowInfo(rowIndex),rowIndex);
	    }
	}
    }
    
    /**
     * Returns an array containing all of the keys in each row,
     * including ones whose key was specified as null. Returns
     * null if there are no rows.
     */
    protected Object[] getKeys()
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return null;
	    
	    int rowCount = getRowCount();
	    
	    // No rows gives null, not an empty array.
	    if (rowCount == 0)
		return null;
	    
	    Object[] keys = new Object[rowCount];
	    
	    synchronized(fTable) {
		for (int i = 0; i < rowCount; i++) 
		    keys[i] = table.getRowInfo(listboxRowToTableRow(i));
	    }
	    
	    return keys;
	}   
    }
    
    /**
     * Matches the first row in the table associated with the
     * key specified. If no match is found, it returns null.<p>
     */
    protected Object[] getRowByKey(Object key)
    {
	synchronized(LOCK) {
	    int index = getIndexByKey(key);
	    
	    if (index != -1)
		return getRow(index);
	    else
		return null;
	}
    }
    
    /**
     * Returns the index of the first row associated with
     * the key specified or -1 if no match found.<p>
     */
    protected int getIndexByKey(Object key)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return -1;
	    
	    synchronized(fTable) {
		int rowCount = getRowCount();
		
		for (int i = 0; i < rowCount; i++) {
		    Object info = table.getRowInfo(listboxRowToTableRow(i));
		    // A null key matches rows stored with a null key. The result is a listbox position.
		    if ((key == null) ? (info == null) : key.equals(info))
			return i;
		}
		
		return -1;
	    }
	}
    }
    
    /**
     * Sets the key of the row at the index specified.<p>
     */
    protected void setRowKey(Object key,int rowIndex)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    int rowCount = getRowCount();
	    
	    if ((rowIndex < 0) || (rowIndex >= rowCount))
		return;
		
	    table.setRowInfo(key,listboxRowToTableRow(rowIndex));
	}
    }
    
    /**
     * Returns the key of the row at the index specified.
     */
    protected Object getRowKey(int rowIndex)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return null;
	    
	    int rowCount = getRowCount();
	    
	    if ((rowIndex < 0) || (rowIndex >= rowCount))
		return null;
	    
	    return table.getRowInfo(listboxRowToTableRow(rowIndex));
	}
    }
    
    /**
     * Converts a listbox column number to an array index. This is
     * needed for tables that support sorting and hiding of rows
     * and columns.
     */
    protected int listboxColumnToTableColumn(int column)
    {
	synchronized(LOCK) {
	    int columnCount = getColumnCount();
	    
	    if ((column < 0) || (column >= columnCount))
		return -1;
	    
	    return fColumns.elementAt(column);
	}
    }
    
    /**
     * Converts a listbox row number to an array index. This is
     * needed for tables that support sorting and hiding of rows
     * and columns.
     */
    protected int listboxRowToTableRow(int row)
    {
	synchronized(LOCK) {
	    int size = fRows.size();
	    
	    if ((row < 0) || (row >= size))
		return -1;
	
	    return fRows.elementAt(row);
	}
    }
    
    /**
     * Converts a table column into the listbox column at which
     * it is shown. If column does not exist, it returns -1.<p>
     */
    protected int tableColumnToListboxColumn(int column)
    {
	synchronized(LOCK) {
	    int columnCount = getColumnCount();
	    
	    if ((column < 0) || (column >= columnCount))
		return -1;
	    
	    return fColumns.indexOf(column);
	}
    }
    
    /**
     * Converts a table row into the listbox row at which
     * it is shown. If row does not exist, it returns -1.<p>
     */
    protected int tableRowToListboxRow(int row)
    {
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    if ((row < 0) || (row >= rowCount))
		return -1;
	    
	    return fRows.indexOf(row);
	}
    }
    
    /**
     * If flag is set to false, rows will not be selectable and
     * all rows are deselected.
     *
     * @see #isSelectable
     */
    protected void setSelectable(boolean flag)
    {
	synchronized(LOCK) {
	    if (fSelectable != flag) {
		fSelectable = flag;
		
		if (!flag) 
		    deselectAllRows();
	    }
	}
    }
    
    /**
     * Returns whether rows are selectable. 
     */
    protected boolean isSelectable()
    {
	return fSelectable;
    }
    
    /**
     * Sorts the listbox by selecting the column specified.
     */
    protected void selectColumn(int index)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;
	    
	    int columnCount = getColumnCount();
	    
	    if ((index < 0) || (index >= columnCount))
		return;
	    
	    int selected = fCaptionBar.getSelectedCaptionIndex();
	    
	    if (selected != -1)
		fCaptionBar.getCaption(selected).setSelected(false);
	    
	    fCaptionBar.getCaption(index).setSelected(true);
	    
	    if (getUpdate())
		fCaptionBar.repaint();
	    
	    // indicate that a sorted column was selected
	    if (table != null)
		sort();
	}
    }
    
    /**
     * Deselects any sorted column.
     */
    protected void deselectColumn(int index)
    {
	synchronized(LOCK) {
	    int columnCount = getColumnCount();
	    
	    if ((index < 0) || (index >= columnCount))
		return;
	    
	    int selected = fCaptionBar.getSelectedCaptionIndex();
	    
	    if (selected != -1)
		fCaptionBar.getCaption(selected).setSelected(false);
	}
    }
    
    /**
     * Returns whether a row is currently selected. 
     */
    protected boolean isRowSelected(int index)
    {
	// Selection bits are indexed by listbox position, not table row. BitSet.get throws for a
	// negative index.
	return fSelected.get(index);
    }
    
    /**
     * Selects the row specified. If multiple selections are
     * permitted, then the row can be added a selections group
     * of rows.
     */
    protected void selectRow(int index)
    {
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    if ((index < 0) || (index >= rowCount))
		return;
	    
	    // In single-selection mode the previous selection is cleared first, so at most one bit is
	    // set.
	    if (!getMultipleSelections()) 
		deselectAllRows();
	    
	    fSelected.set(index);
	    
	    fLastSelected = index;
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Inverts all row selections.
     */
    protected void invertSelections()
    {
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    // Does nothing with no rows or in single-selection mode.
	    if ((rowCount == 0) || (!fMultipleSelections))
		return;
	    
	    for (int i = 0; i < rowCount; i++) {
		if (isRowSelected(i)) 
		    fSelected.clear(i);
		else 
		    fSelected.set(i);
	    }
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Selects all rows in the listbox.
     */
    protected void selectAllRows()
    {
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    // Also needs at least one column. Afterwards row 0 becomes the anchor.
	    if ((rowCount == 0) || !fMultipleSelections ||
		(getColumnCount() == 0))
		return;
	    
	    for (int i = 0; i < rowCount; i++) {
		fSelected.set(i);
	    }
	    
	    fLastSelected = 0;
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Selects the first row matched by key.
     */
    protected void selectRowByKey(Object key)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
	    
	    if (table == null)
		return;

	    synchronized(table) {
		int rowCount = getRowCount();
		boolean multiple = getMultipleSelections();
		
		for (int i = 0; i < rowCount; i++) {
		    Object info = table.getRowInfo(listboxRowToTableRow(i));
		    if ((key == null) ? (info == null) : key.equals(info)) {
			if (!multiple)
			    deselectAllRows();
			
			fSelected.set(i);
			fLastSelected = i;
			break;
		    }
		}
	    }
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Deselects the row specified.
     */
    protected void deselectRow(int index)
    {
	synchronized(LOCK) {
	    if ((index < 0) || (index >= getRowCount()))
		return;
	
	    // In single-selection mode, deselecting any valid row clears the whole selection.
	    if (!getMultipleSelections()) {
		deselectAllRows();
	    } else {
		fSelected.clear(index);
		
		if (fLastSelected == index)
		    fLastSelected = -1;
	    }    
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Deselects all rows in the listbox.
     */
    protected void deselectAllRows()
    {
	synchronized(LOCK) {
	    // A fresh BitSet replaces the old one rather than clearing it, and the anchor is dropped.
	    fSelected = new BitSet(getRowCount());
	    
	    fLastSelected = -1;
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Locates the first row by its key and deselects it.
     */
    protected void deselectRowByKey(Object key)
    {
	synchronized(LOCK) {
	    TableModel table = getTableModel();
		    
	    if (table == null)
		return;

	    synchronized(table) {
		int rowCount = getRowCount();
		boolean multiple = getMultipleSelections();
		
		for (int i = 0; i < rowCount; i++) {
		    Object info = table.getRowInfo(listboxRowToTableRow(i));
		    if ((key == null) ? (info == null) : key.equals(info)) {
			if (!multiple)
			    deselectAllRows();
			else {
			    fSelected.clear(i);
			    
			    if (fLastSelected == i)
				fLastSelected = -1;
			}
			
			break;
		    }
		}

	    }
	    
	    if (getUpdate())
		repaint();
	}
    }
    
    /**
     * Returns to which column the list is sorted with.
     */
    protected int getSelectedColumnIndex()
    {
	return fCaptionBar.getSelectedCaptionIndex();
    }
    
    /**
     * Returns the index of the first selected row. If no row
     * is selected, it returns -1.
     */
    protected int getSelectedIndex() 
    {    
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    for (int i = 0; i < rowCount; i++) {
		if (isRowSelected(i))
		    return i;
	    }
	    
	    return -1;
	}
    }
    
    /**
     * Returns all selected indexes.
     */
    protected int[] getSelectedIndexes()
    {
	synchronized(LOCK) {
	    Vector v = new Vector();
	    
	    int rowCount = getRowCount();
	    
	    for (int i = 0; i < rowCount; i++) {
		if (isRowSelected(i))
		    v.addElement(new Integer(i));
	    }
	    
	    int[] indexes = new int[v.size()];
	    
	    for (int i = 0; i < indexes.length; i++) 
		indexes[i] = ((Integer)v.elementAt(i)).intValue();
	    
	    return indexes;
	}
    }
    
    /**
     * Returns the first row in the model that is
     * currently selected.
     */
    protected Object[] getSelectedRow()
    {
	synchronized(LOCK) {
	    int rowCount = getRowCount();
	    
	    for (int i = 0; i < rowCount; i++) {
		if (isRowSelected(i))
		    return getRow(i);
	    }
	    
	    // No selection gives an empty array, whereas getRow gives null for an index out of range.
	    return new Object[0];
	}
    }
    
    /**
     * Returns all selected rows.
     *
     * @see #getSelectedRow
     */
    protected Object[][] getSelectedRows()
    {
	synchronized(LOCK) {
	    int[] indexes = getSelectedIndexes();
	    Object[][] rows = new Object[indexes.length][getColumnCount()];
	    
	    for (int i = 0; i < rows.length; i++) {
		rows[i] = getRow(indexes[i]);
	    }
	    
	    return rows;
	}
    }
    
    /**
     * Applies special processing to the text of an element; for
     * example if you wish to place each element of a row between
     * parentheses, you could override this method. This hook is only
     * called for non-null Objects that are not instances of
     * JComponent or Paintable. By default the text is returned
     * unchanged.
     */
    protected String paintHook(String baseText,int row,int column) 
    { 
	return baseText; 
    }
    
    /**
     * This method allows the user to veto the event before any action
     * is taken.
     */
    protected boolean allowSelection(ListboxEvent e)
    {
	return true;
    }
    
    /**
     * This method passes the event to the matching fire method
     * for listbox, caption bar or item events.
     */
    protected void deliverEvent(EventObject e)
    {
	if (e instanceof ListboxEvent)
	    fireListboxEvent((ListboxEvent)e);
	else if (e instanceof CaptionBarEvent)
	    fireCaptionBarEvent((CaptionBarEvent)e);
	else if (e instanceof ItemEvent)
	    fireItemEvent((ItemEvent)e);
    }
    
    /**
     * This method notifies all registered listbox listeners of a
     * listbox event.
     */
    protected void fireListboxEvent(ListboxEvent e)
    {
	// The listener list is copied before delivery, so a listener may add or remove listeners
	// without affecting this round.
	Vector v = (Vector)fListboxListeners.clone();
	
	int size = v.size();
	
	// ID 2000 goes to rowSelected and every other ID to rowDeselected. fireCaptionBarEvent splits
	// captionSelected and captionResized the same way.
	if (e.getID() == 2000) {
	    for (int i = 0; i < size; i++) 
		((ListboxListener)v.elementAt(i)).rowSelected(e);
	} else {
	    for (int i = 0; i < size; i++) 
		((ListboxListener)v.elementAt(i)).rowDeselected(e);
	}
    }
    
    /**
     * This method notifies all registered ItemListeners
     * of an ItemEvent.
     */
    protected void fireItemEvent(ItemEvent e)
    {
	if (fItemListeners != null) {
	    Vector v = (Vector)fItemListeners.clone();
	    int size = v.size();
	    
	    for (int i = 0; i < size; i++) 
		((ItemListener)v.elementAt(i)).itemStateChanged(e);
	}
    }
    
    /**
     * This method notifies all registered caption bar listeners of
     * a caption bar event.
     */
    protected void fireCaptionBarEvent(CaptionBarEvent e)
    {
	Vector v = (Vector)fCaptionBarListeners.clone();
	
	int size = v.size();
	
	if (e.getID() == 2000) {
	    for (int i = 0; i < size; i++) 
		((CaptionBarListener)v.elementAt(i)).captionSelected(e);
	} else {
	    for (int i = 0; i < size; i++) 
		((CaptionBarListener)v.elementAt(i)).captionResized(e);
	}
    }
    
    // ----- INTERNAL FACTORY METHODS -----
    
    /**
     * This method is used whenever a column is added.
     * If ListboxCaption is subclassed, this method should
     * also be overridden to return an instance of this
     * customized class.
     */
    protected ListboxCaption createCaption()
    {
	return new ListboxCaption();
    }
    
    // ----- INTERNAL UTILITY METHODS -----
    
    /**
     * Recalculates the size of the viewarea from the visible
     * columns and the rows.
     */
    protected void setSize() 
    {
	int width = 0;
	int height = getRowCount() * getRowHeight();
	
	synchronized(LOCK) {
	    int columnCount = getColumnCount();
	    
	    for (int i = 0; i < columnCount; i++) {
		ListboxColumn info = getColumnInfo(i);
		
		if (info.isVisible())
		    width += info.getWidth();
	    }
	}
	
	// set actual size of viewer
	fViewArea.setSize(width,height);
	
	// make sure the size is at least as
	// large as the viewport's size
	Dimension d = fScrollPane.getViewport().getSize();
	
	// The view area is stretched to at least the viewport so background and rows fill it. Example:
	// columns totalling 150 pixels and 5 rows of 20 in a 300 by 200 viewport give a 300 by 200
	// view area.
	if ((width < d.width) || (height < d.height))
	    fViewArea.setSize(width > d.width ? width : d.width,
			      height > d.height ? height : d.height);
	
	repaint();
    }
    
    /**
     * Returns the listbox's class name and main properties.
     */
    public String toString()
    { 
	StringBuffer b = new StringBuffer(getClass().getName());
	
	b.append('[');
	// Example for a single-selection listbox without a model, with caption bar and both
	// separators: the class name followed by [model=null,selection=single,capbar,hsep,vsep].
	b.append("model=" + fTable);
	
	if (fSelectable) {
	    b.append(",selection=");
	    
	    if (fMultipleSelections)
		b.append("multiple");
	    else
		b.append("single");
	}
	
	if (fCaptionBar.isVisible())
	    b.append(",capbar");
	
	if (fHSeparator)
	    b.append(",hsep");
	
	if (fVSeparator)
	    b.append(",vsep");
	
	b.append(']');
	return b.toString();
    }
    
    /**
     * This method causes the row to become visible
     * in the viewport.
     */
    protected void makeRowVisible(int row)
    {
	// Scrolls so the row becomes the top row, even when it is already visible.
	setVisibleRow(row);
    }
    
    /**
     * This method always returns false.
     */
    public boolean isContainer()
    {
	return false;
    }
}
