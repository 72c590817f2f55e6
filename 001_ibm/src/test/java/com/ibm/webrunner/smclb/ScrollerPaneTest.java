/*
 * Checks that ScrollerPane shows both bars when a 500 by 500 view outgrows a 230 by 220 pane. It
 * also checks that the column and row headers follow the view, and that the lower-right and
 * upper-left corners are placed. With snapping on, vertical moves land on multiples of the unit
 * increment. Corners and the horizontal bar can be removed on request.
 */
package com.ibm.webrunner.smclb;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ScrollerPaneTest
{
  /**
   * Setting both sizes makes the panel report this size whether or not a layout has run.
   */
  static JPanel sized(int width, int height)
  {
    JPanel panel = new JPanel();
    panel.setSize(width, height);
    panel.setPreferredSize(new Dimension(width, height));
    return panel;
  }

  @Test
  public void barsFollowPoliciesHeadersScrollWithTheViewAndCornersShow() throws Exception
  {
    ScrollerPane pane = new ScrollerPane(sized(500, 500));
    JPanel column = sized(500, 20), row = sized(30, 500), corner = new JPanel(), other = new JPanel(),
      upperLeft = new JPanel();
    JFrame frame = new JFrame();
    ListboxTest.edt(() -> {
      pane.setColumnHeaderView(column);
      pane.setRowHeaderView(row);
      pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, corner);
      pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, upperLeft);
      pane.setPreferredSize(new Dimension(230, 220));
      frame.getContentPane().add(pane);
      frame.pack();
      frame.setVisible(true);
    });
    try {
      JScrollBar hbar = pane.getHorizontalScrollBar(), vbar = pane.getVerticalScrollBar();
      JComponent view = (JComponent)pane.getViewportView();
      assertTrue(hbar.isShowing() && vbar.isShowing());
      int w = vbar.getWidth(), h = hbar.getHeight();
      assertSame(pane, corner.getParent());
      assertTrue(corner.isShowing());
      // The lower-right corner fills the square between the ends of the two bars. The upper-left
      // corner takes the row header's width of 30 and the column header's height of 20.
      assertEquals(new Rectangle(230 - w, 220 - h, w, h), corner.getBounds());
      assertEquals(new Rectangle(0, 0, 30, 20), upperLeft.getBounds());
      assertTrue(upperLeft.isShowing());

      // A horizontal scroll moves the column header with the view and leaves the row header in
      // place.
      ListboxTest.edt(() -> hbar.setValue(50));
      assertEquals(-50, view.getX());
      assertEquals(-50, column.getX());
      assertEquals(0, row.getY());
      ListboxTest.edt(() -> {
        // With snapping and an increment of 20, the bar value 25 lands at 40, and the later move
        // to 29 lands at 20.
        pane.setSnapToVerticalUnitIncrement(true);
        vbar.setUnitIncrement(20);
        vbar.setValue(25);
      });
      assertEquals(-40, view.getY());
      assertEquals(-40, row.getY());
      ListboxTest.edt(() -> pane.setViewPosition(new Point(0, 29)));
      assertEquals(-20, view.getY());
      ListboxTest.edt(() -> {
        // With an increment of 1, snapping leaves 29 as it is.
        vbar.setUnitIncrement(1);
        pane.setViewPosition(new Point(0, 29));
      });
      assertEquals(-29, view.getY());
      assertEquals(new Point(0, 29), pane.getViewPosition());

      ListboxTest.edt(() -> {
        // Replacing a corner detaches the old one, and null removes it. The new lower-right corner
        // stays hidden once the horizontal bar is gone.
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, other);
        pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, null);
      });
      assertFalse(hbar.isVisible());
      assertTrue(vbar.isVisible());
      assertNull(corner.getParent());
      assertNull(upperLeft.getParent());
      assertSame(pane, other.getParent());
      assertFalse(other.isVisible());
      try {
        // An unknown corner key is rejected.
        pane.setCorner("middle", other);
        fail();
      } catch (IllegalArgumentException expected) {
      }
    } finally {
      SwingUtilities.invokeAndWait(() -> frame.dispose());
    }
  }
}
