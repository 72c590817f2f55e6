package com.ibm.webrunner.smclb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;

/** 
 * A containment object for a scrollable interface, with optional row and
 * column headers and corner components.
 * <P>
 * The ScrollBar policy can be configured separately for the horizontal and
 * the vertical direction, and scrolling can be made to snap to the unit
 * increment of each ScrollBar.
 *
 * @see JScrollBar
 * @see Viewport
 */
public class ScrollerPane extends JPanel implements ScrollPaneConstants{
   public static final String VERSION = "1.00";

   /*
    * This listener watches each JScrollBar, each Component and watches
    * itself.
    * <UL>
    * <LI>Listens for the resize event for the ScrollerPane and propagates
    * the event down to the Viewports nestled in the layout.
    * <LI>Listens for the resize event for the components in the scroll pane
    * and resizes the row and column headers so that the header and components
    * scroll as a unit.
    * <LI>Listens for ScrollBar adjustments and moves the views accordingly.
    */
   class EventHandler implements ComponentListener, AdjustmentListener,
                                 Serializable{
      public void componentHidden(ComponentEvent e){}
      public void componentMoved(ComponentEvent e){}
      public void componentResized(ComponentEvent e){
         Component c = e.getComponent();
         if(c==ScrollerPane.this){
            Viewport viewport;
            viewport = getViewport();
            // Setting each viewport to its current position clamps it again, because a pane that
            // has grown can leave a viewport reaching past the far edge of its view.
            if(viewport!=null)viewport.setViewPosition(viewport.getViewPosition());
            viewport = getColumnHeaderViewport();
            if(viewport!=null)viewport.setViewPosition(viewport.getViewPosition());
            viewport = getRowHeaderViewport();
            if(viewport!=null)viewport.setViewPosition(viewport.getViewPosition());
         }else{
            // When the main view resizes, the column header takes its width and the row header its
            // height, so headers and view scroll as a unit.
            if(c==ScrollerPane.this.getViewportView()){
               Dimension d = c.getSize();
               Component c2;
               c2 = ScrollerPane.this.getColumnHeaderView();
               if(c2!=null)c2.setSize(d.width,c2.getSize().height);
               c2 = ScrollerPane.this.getRowHeaderView();
               if(c2!=null)c2.setSize(c2.getSize().width,d.height);
            }
            // Runs for a resize of any watched component, headers included, so bar visibility and
            // values follow the new sizes.
            ScrollerPane.this.doLayout();
         }
      }
      public void componentShown(ComponentEvent e){}
      public void adjustmentValueChanged(AdjustmentEvent e){
         Object source = e.getSource();
         JScrollBar hbar = ScrollerPane.this.getHorizontalScrollBar();
         JScrollBar vbar = ScrollerPane.this.getVerticalScrollBar();
         // Only this pane's own bars move the views; adjustments from other sources are ignored.
         if(source==vbar||source==hbar){
            int x;
            int y;
            int inc;
            x= hbar.getValue();
            y= vbar.getValue();
            if(getSnapToHorizontalUnitIncrement()){
                inc=ScrollerPane.this.getHorizontalScrollBar().getUnitIncrement();
                // Rounds up to the next multiple of the unit increment, e.g. value 25 with
                // increment 10 gives 30. An increment of 0 throws ArithmeticException. The snapped
                // value is not written back to the scroll bar.
                x = (x%inc==0)?x/inc:x/inc+1;
                x=x*inc;
            }
            if(getSnapToVerticalUnitIncrement()){
                inc=ScrollerPane.this.getVerticalScrollBar().getUnitIncrement();
                y = (y%inc==0)?y/inc:y/inc+1;
                y=y*inc;
            }
            // The column header follows only x and the row header only y, which keeps them aligned
            // with the main view.
            ScrollerPane.this.getColumnHeaderViewport().setViewPosition(new Point(x,0));
            ScrollerPane.this.getRowHeaderViewport().setViewPosition(new Point(0,y));
            ScrollerPane.this.getViewport().setViewPosition(new Point(x,y));
         }
      }
   }
   /*
    * Layout manager for the scroller pane. Just a vanilla layout manager
    * for the ScrollBars, corners, row headers,column headers, and the viewport.
    */
   class Layout implements LayoutManager,Serializable{
      
      //=========================================================
      /*
       * Update the ScrollBars to reflect the state of the Viewport
       */
      private void setScrollBarValues(){
         Viewport viewport = ScrollerPane.this.getViewport();
         Component view = viewport.getView();
         Dimension d = viewport.getSize();
         Point p = viewport.getViewPosition();
         Dimension viewSize = (view!=null)?view.getSize():new Dimension();
         JScrollBar hbar = ScrollerPane.this.getHorizontalScrollBar();
         JScrollBar vbar = ScrollerPane.this.getVerticalScrollBar();
         // The horizontal position is passed through unclamped. The visible extent is the viewport
         // width and the maximum is the view width.
         hbar.setValues(p.x,d.width,0,viewSize.width);
         // One block step scrolls a full page.
         hbar.setBlockIncrement(d.width);
         /*
          * The following is only correct if the viewport view size and the
          * viewport pos always represent the scrolled screenview, the maximum
          * scroll positions then correspond to the maximum view positions.
          */
         if((p.y+d.height)<=viewSize.height){
            // The view's top edge still leaves a full page below it, so the bar shows the real
            // position. Range is 0..viewSize.height with the viewport height as the visible
            // extent.
            vbar.setValues(p.y,d.height,0,viewSize.height);
         }else if(viewSize.height-d.height>=0){
            // The page would run past the bottom. The bar is pinned to the last full page: a
            // 500-pixel view in a 200-pixel viewport at y=400 gives value 300.
            vbar.setValues(viewSize.height-d.height,d.height,0,viewSize.height);
         }else{
            // The view is shorter than the viewport, so there is nothing to scroll and the value
            // stays 0.
            vbar.setValues(0,d.height,0,viewSize.height);
         }
         vbar.setBlockIncrement(d.height);
      }
      //=========================================================
      public void addLayoutComponent(String s, Component c){}
      public void removeLayoutComponent(Component c){}
      public Dimension minimumLayoutSize(Container target){
         return preferredLayoutSize(target);
      }
      public Dimension preferredLayoutSize(Container target){
         // A fixed size regardless of content. The minimum size reports the same value.
         return new Dimension(150,100);
      }
      public void layoutContainer(Container target){
         JScrollBar hbar = ScrollerPane.this.getHorizontalScrollBar();
         JScrollBar vbar = ScrollerPane.this.getVerticalScrollBar();
         Viewport colView = ScrollerPane.this.getColumnHeaderViewport();
         Viewport rowView = ScrollerPane.this.getRowHeaderViewport();
         Viewport viewport = ScrollerPane.this.getViewport();
         Component colHead = colView.getView();
         Component rowHead = rowView.getView();
         Component view= viewport.getView();
         Dimension size = target.getSize();
         Dimension colHeadSize = (colHead!=null)?colHead.getSize():new Dimension(0,0);
         Dimension rowHeadSize = (rowHead!=null)?rowHead.getSize():new Dimension(0,0);
         // Need is judged from the view's preferred size, while the headers contribute their
         // current actual sizes.
         Dimension viewSize = (view!=null)?view.getPreferredSize():new Dimension(0,0);
         Insets insets = target.getInsets();
         int insetWidth = insets.left+insets.right;
         int insetHeight = insets.top+insets.bottom;
         int prefWidth = viewSize.width + rowHeadSize.width + insetWidth;
         int prefHeight  = viewSize.height + colHeadSize.height + insetHeight;
         boolean hNeeded = size.width<prefWidth;
         boolean vNeeded = size.height<prefHeight;
         int hExtent = hbar.getPreferredSize().height;
         int vExtent = vbar.getPreferredSize().width;
         // hOK and vOK mean the pane is still wide or tall enough once the other bar's thickness
         // is taken away.
         boolean hOK = size.width>=(prefWidth+vExtent);
         boolean vOK = (size.height>=(prefHeight+hExtent));
         // One ScrollBar may take enough room to make the other one necessary
         if(hNeeded&&!vOK){
            vNeeded=true;
         }
         if(vNeeded&&!hOK){
            hNeeded = true;
         }
         if(hNeeded&&!vOK){
            vNeeded=true;
         }
         int hPolicy = ScrollerPane.this.getHorizontalScrollBarPolicy();
         int vPolicy = ScrollerPane.this.getVerticalScrollBarPolicy();
         /*
          * Respect Scroll Bar Policy
          */
         switch(hPolicy){
            // The policy is applied after the need test, so NEVER and ALWAYS override the computed
            // result.
            default:
            case HORIZONTAL_SCROLLBAR_AS_NEEDED:
               break;
            case HORIZONTAL_SCROLLBAR_NEVER:
               hNeeded=false;
               break;
            case HORIZONTAL_SCROLLBAR_ALWAYS:
               hNeeded=true;
               break;
         }
         switch(vPolicy){
            default:
            case VERTICAL_SCROLLBAR_AS_NEEDED:
               break;
            case VERTICAL_SCROLLBAR_NEVER:
               vNeeded=false;
               break;
            case VERTICAL_SCROLLBAR_ALWAYS:
               vNeeded=true;
               break;
         }
         colView.setBounds(insets.left+rowHeadSize.width,
                           insets.top,
                           size.width-rowHeadSize.width-insetWidth-(vNeeded?vExtent:0),
                           colHeadSize.height);
         rowView.setBounds(insets.left,
                           insets.top+colHeadSize.height,
                           rowHeadSize.width,
                           size.height-colHeadSize.height-insetHeight-(hNeeded?hExtent:0));
         // The viewport takes the space left after the headers, the insets and any visible bar,
         // and it lines up with the column header horizontally and the row header vertically.
         viewport.setBounds(insets.left+rowHeadSize.width,
                            insets.top+colHeadSize.height,
                            size.width-rowHeadSize.width-insetWidth-(vNeeded?vExtent:0),
                            size.height-colHeadSize.height-insetHeight-(hNeeded?hExtent:0));
         Component corner;
         corner = ScrollerPane.this.getCorner(UPPER_LEFT_CORNER);
         if(corner!=null){
            corner.setBounds(insets.left,
                             insets.top,
                             rowHeadSize.width,
                             colHeadSize.height);
            // The upper-left corner shows only when both headers exist.
            corner.setVisible(colHead!=null&&rowHead!=null);
         }
         corner = ScrollerPane.this.getCorner(UPPER_RIGHT_CORNER);
         if(corner!=null){
            corner.setBounds(size.width-insets.right-vExtent,
                             insets.top,
                             vExtent,
                             colHeadSize.height);
            // The upper-right corner sits in the vertical bar's column above it and shows only
            // with a column header and a visible vertical bar.
            corner.setVisible(colHead!=null&&vNeeded);
         }
         corner = ScrollerPane.this.getCorner(LOWER_LEFT_CORNER);
         if(corner!=null){
            corner.setBounds(insets.left,
                             size.height-insets.bottom-hExtent,
                             rowHeadSize.width,
                             hExtent);
            // The lower-left corner shows only with a row header and a visible horizontal bar.
            corner.setVisible(rowHead!=null&&hNeeded);
         }
         corner = ScrollerPane.this.getCorner(LOWER_RIGHT_CORNER);
         if(corner!=null){
            corner.setBounds(size.width-insets.right-vExtent,
                            size.height-insets.bottom-hExtent,
                            vExtent,
                            hExtent);
            // The lower-right corner fills the gap where both bars meet, so it shows only when
            // both are visible.
            corner.setVisible(hNeeded&&vNeeded);
         }
         hbar.setBounds(insets.left+rowHeadSize.width,
                        size.height-insets.bottom-hExtent,
                        size.width-rowHeadSize.width-insetWidth-(vNeeded?vExtent:0),
                        hExtent);
         hbar.setVisible(hNeeded);
         vbar.setBounds(size.width-insets.right-vExtent,
                        insets.top+colHeadSize.height,
                        vExtent,
                        size.height-colHeadSize.height-insetHeight-(hNeeded?hExtent:0));
         vbar.setVisible(vNeeded);
         // Must follow the setBounds calls, because the bar values are taken from the viewport's
         // new size.
         setScrollBarValues();
      }
   };

   private Viewport columnHeader = new Viewport();
   private Viewport rowHeader = new Viewport();
   private Viewport viewport = new Viewport();
   private Hashtable corners =new Hashtable(4);
   private JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL);
   private JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL);
   private int hbarPolicy=HORIZONTAL_SCROLLBAR_AS_NEEDED;
   private int vbarPolicy=VERTICAL_SCROLLBAR_AS_NEEDED;
   private boolean hbarSnap=false;
   private boolean vbarSnap=false;
   private EventHandler handler = new EventHandler();
   

   /** Create a new empty scroller with default HORIZONTAL_SCROLLBAR_AS_NEEDED
    * and VERTICAL_SCROLLBAR_AS_NEEDED scroller policy.
    */
   public ScrollerPane(){this(null,HORIZONTAL_SCROLLBAR_AS_NEEDED,VERTICAL_SCROLLBAR_AS_NEEDED);}
   /** 
    * Create a new Scroller with the specified panel as a view.
    * The scroller uses the default ScrollBar policy.
    * @param c the panel whose contents are to be scrolled
    */
   public ScrollerPane(Component c){this(c,HORIZONTAL_SCROLLBAR_AS_NEEDED,VERTICAL_SCROLLBAR_AS_NEEDED);}
   /** 
    * Create a new Scroller which incorporates the specified ScrollBar policy.
    * By default, the created Scroller has null contents.
    * @param hsbp one of <b>HORIZONTAL_SCROLLBAR_AS_NEEDED</b>, <b>HORIZONTAL_SCROLLBAR_NEVER</b>
    * , <b>HORIZONTAL_SCROLLBAR_ALWAYS</b>
    * @param vsbp one of <b>VERTICAL_SCROLLBAR_AS_NEEDED</b>, <b>VERTICAL_SCROLLBAR_NEVER</b>
    * , <b>VERTICAL_SCROLLBAR_ALWAYS</b>
    */
   public ScrollerPane(int hsbp,int vsbp){this(null,hsbp,vsbp);}
   /** 
    * Create a new Scroller with the specified component as a view
    * which incorporates the specified ScrollBar policy.
    * @param c the component to scroll
    * @param hsbp one of <b>HORIZONTAL_SCROLLBAR_AS_NEEDED</b>, <b>HORIZONTAL_SCROLLBAR_NEVER</b>
    * , <b>HORIZONTAL_SCROLLBAR_ALWAYS</b>
    * @param vsbp one of <b>VERTICAL_SCROLLBAR_AS_NEEDED</b>, <b>VERTICAL_SCROLLBAR_NEVER</b>
    * , <b>VERTICAL_SCROLLBAR_ALWAYS</b>
    */
   public ScrollerPane(Component c,int hsbp,int vsbp){
      super(null);
      // Layout is an inner class and needs the enclosing instance, so it is installed after the
      // super(null) call.
      setLayout(new Layout());
      // Listeners are registered before any view is set. setViewportView then attaches the handler
      // to the new view itself.
      init();
      add(columnHeader);
      add(rowHeader);
      add(viewport);
      add(vbar);
      add(hbar);
      setViewportView(c);
      // The policy setters do not lay out again, so the policies apply from the next layout
      // onward.
      setHorizontalScrollBarPolicy(hsbp);
      setVerticalScrollBarPolicy(vsbp);
   }
   /**
    * Listener registrations are set up again after deserialization through the same init used by
    * the constructor.
    */
   private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
      s.defaultReadObject();
      init();
   }
   private void init(){
      // Removing before adding keeps exactly one registration, even when init runs on a handler
      // that is already attached.
      hbar.removeAdjustmentListener(handler);
      hbar.addAdjustmentListener(handler);
      vbar.removeAdjustmentListener(handler);
      vbar.addAdjustmentListener(handler);
      removeComponentListener(handler);
      addComponentListener(handler);
      Component c;
      c = columnHeader.getView();
      if(c!=null){
         c.removeComponentListener(handler);
         c.addComponentListener(handler);
      }
      c = rowHeader.getView();
      if(c!=null){
         c.removeComponentListener(handler);
         c.addComponentListener(handler);
      }
      c = viewport.getView();
      if(c!=null){
         c.removeComponentListener(handler);
         c.addComponentListener(handler);
      }
   }
   /** 
    * It is not allowed to change the version number. The following
    * will result in an exception:
    * <pre>
    * setVersion(String string);
    * </pre>
    */
   public void setVersion(String string){throw new IllegalArgumentException();}
   /** Returns the version number: Form [Major].[Minor] */
   public String getVersion(){ return VERSION; }
   //======================================================================
   //                      ViewPosition section
   //======================================================================
   /** 
    * Change the position that is displayed in the top left corner of the
    * viewport.
    */
   public void setViewPosition(Point point){
      int value;
      if(getSnapToHorizontalUnitIncrement()){
          value=ScrollerPane.this.getHorizontalScrollBar().getUnitIncrement();
          // Rounds to the nearest multiple of the unit increment: with increment 10, x=24 gives 20
          // and x=25 gives 30. This writes into the caller's Point, and an increment of 0 throws
          // ArithmeticException.
          point.x = (2*(point.x%value)<value)?point.x/value:point.x/value+1;
          point.x=point.x*value;
      }
      if(getSnapToVerticalUnitIncrement()){
          value=ScrollerPane.this.getVerticalScrollBar().getUnitIncrement();
          point.y = (2*(point.y%value)<value)?point.y/value:point.y/value+1;
          point.y=point.y*value;
      }
      getColumnHeaderViewport().setViewPosition(new Point(point.x,0));
      getRowHeaderViewport().setViewPosition(new Point(0,point.y));
      getViewport().setViewPosition(new Point(point.x,point.y));
      // The layout sets the bars to the new position, so scrolling goes on from there.
      doLayout();
   }
   /**
    * Get the top left corner of the viewport.
    */
   public Point getViewPosition(){
      // Reads the scroll bar values, not the clamped or snapped position at which the view is
      // drawn.
      return new Point(getHorizontalScrollBar().getValue(),getVerticalScrollBar().getValue());
   }
   /**
    * Get the horizontal ScrollBar used to scroll the view.
    */
   public JScrollBar getHorizontalScrollBar(){return hbar;}
   /**
    * Get the vertical ScrollBar used to scroll the view.
    */
   public JScrollBar getVerticalScrollBar(){return vbar;};
   /**
    * Set the horizontal ScrollBar policy, this is the rule
    * used to determine when the horizontal ScrollBar is displayed.
    */
   public void setHorizontalScrollBarPolicy(int policy){
      // Only the three horizontal constants are accepted. Any other value throws with the value as
      // the message, and the stored policy stays unchanged.
      switch(policy){
         case HORIZONTAL_SCROLLBAR_AS_NEEDED:
         case HORIZONTAL_SCROLLBAR_NEVER:
         case HORIZONTAL_SCROLLBAR_ALWAYS:
            hbarPolicy=policy;
            break;
         default:
            throw new IllegalArgumentException(String.valueOf(policy));
      }
   }
   /**
    * Get the horizontal ScrollBar policy, this is the rule
    * used to determine when the horizontal ScrollBar is displayed.
    */
   public int getHorizontalScrollBarPolicy(){return hbarPolicy;}
   /**
    * Set the vertical ScrollBar policy, this is the rule
    * used to determine when the vertical ScrollBar is displayed.
    */
   public void setVerticalScrollBarPolicy(int policy){
      // Only the three vertical constants are accepted. Any other value throws with the value as
      // the message, and the stored policy stays unchanged.
      switch(policy){
         case VERTICAL_SCROLLBAR_AS_NEEDED:
         case VERTICAL_SCROLLBAR_NEVER:
         case VERTICAL_SCROLLBAR_ALWAYS:
            vbarPolicy=policy;
            break;
         default:
            throw new IllegalArgumentException(String.valueOf(policy));
      }
   }
   /**
    * Get the vertical ScrollBar policy, this is the rule
    * used to determine when the vertical ScrollBar is displayed.
    */
   public int getVerticalScrollBarPolicy(){return vbarPolicy;}
   /**
    * Turn on/off scroll snapping to unit increments across the
    * horizontal direction.
    */
   public void setSnapToHorizontalUnitIncrement(boolean snap){this.hbarSnap=snap;}
   public boolean getSnapToHorizontalUnitIncrement(){return this.hbarSnap;}
   /**
    * Turn on/off scroll snapping to unit increments across the
    * vertical direction.
    */
   public void setSnapToVerticalUnitIncrement(boolean snap){this.vbarSnap=snap;}
   public boolean getSnapToVerticalUnitIncrement(){return this.vbarSnap;}
   //======================================================================
   //                      Column header section
   //======================================================================
   /**
    * Set the Component that displays the column header for the ScrollPane.
    * Passing a null column header removes the current column header.
    */
   public synchronized void setColumnHeaderView(Component component){
      Component view = columnHeader.getView();
      // The handler is detached from the old header so its resizes no longer drive layout.
      if(view!=null)view.removeComponentListener(handler);
      columnHeader.setView(component);
      if(component!=null){
         component.addNotify();
         component.addComponentListener(handler);
         // The header's width follows the main view while its own height is kept.
         Component viewView = getViewportView();
         if(viewView!=null)
            component.setSize(viewView.getSize().width,component.getSize().height);
      }
      if(view!=component)doLayout();//Changing a component resets the viewposition in default viewport
   }
   /**
    * Get the component that displays the column header for the ScrollPane.
    */
   public synchronized Component getColumnHeaderView(){return columnHeader.getView();}
   /**
    * Get the Viewport that manages the view of the column header.
    */
   protected Viewport getColumnHeaderViewport(){return columnHeader;}
   //======================================================================
   //                      Row header section
   //======================================================================
   /**
    * Set the Component that displays the row header for the ScrollPane.
    * Passing a null row header removes the current row header.
    */
   public synchronized void setRowHeaderView(Component component){
      Component view = rowHeader.getView();
      if(view!=null)view.removeComponentListener(handler);
      rowHeader.setView(component);
      if(component!=null){
         component.addNotify();
         component.addComponentListener(handler);
         // The header's height follows the main view while its own width is kept.
         Component viewView = getViewportView();
         if(viewView!=null)
            component.setSize(component.getSize().width,viewView.getSize().height);
      }
      if(view!=component)doLayout();//Changing a component resets the viewposition in default viewport
   }
   /**
    * Get the component that displays the row header for the ScrollPane.
    */
   public synchronized Component getRowHeaderView(){return rowHeader.getView();}
   /**
    * Get the Viewport that manages the view of the row header.
    */
   protected Viewport getRowHeaderViewport(){return rowHeader;}
   //======================================================================
   //                      Viewport section
   //======================================================================
   /**
    * Set the Component that is displayed through the ScrollPane's Viewport
    * for the main component view.  Passing a null viewport component removes
    * the viewport view.
    */
   public synchronized void setViewportView(Component component){
      Component view = viewport.getView();
      if(view!=null)view.removeComponentListener(handler);
      viewport.setView(component);
      if(component!=null){
            component.addNotify();
            component.addComponentListener(handler);
            // The existing headers are brought to the new view's width and height so all three
            // scroll together.
            Component colView = getColumnHeaderView();
            if(colView!=null)colView.setSize(component.getSize().width,colView.getSize().height);
            Component rowView = getRowHeaderView();
            if(rowView!=null)rowView.setSize(rowView.getSize().width,component.getSize().height);
      }
      if(view!=component)doLayout();//Changing a component resets the viewposition in default viewport
   }
   /**
    * Get the Component that is displayed through the ScrollPane's Viewport.
    */
   public synchronized Component getViewportView(){return viewport.getView();}
   /**
    * Get the Viewport that manages the view of the main component.
    */
   protected Viewport getViewport(){return viewport;}
   //======================================================================
   //                      Corner Widgets
   //======================================================================
   /**
    * Place a component in one of the corners of the ScrollPane,
    * UPPER_LEFT_CORNER, etc. Passing a null component removes the corner.
    *
    * @param corner one of UPPER_LEFT_CORNER, UPPER_RIGHT_CORNER, LOWER_LEFT_CORNER
    * or LOWER_RIGHT_CORNER
    * @param component the Component to place in the corner
    */
   public void setCorner(String corner,Component component){
      // A null corner name throws NullPointerException here. Any unknown name throws
      // IllegalArgumentException.
      if(!corner.equals(UPPER_LEFT_CORNER)
         &&!corner.equals(UPPER_RIGHT_CORNER)
         &&!corner.equals(LOWER_LEFT_CORNER)
         &&!corner.equals(LOWER_RIGHT_CORNER)){
         throw new IllegalArgumentException(corner);
      }
      // A Hashtable cannot hold null values, so a null component removes the entry instead. The
      // corner it replaces leaves the pane and the new one is added to it.
      Component old=(Component)((component==null)?corners.remove(corner):corners.put(corner,component));
      if(old!=null)remove(old);
      if(component!=null)add(component);
      doLayout();
   }
   /**
    * Return the corner.
    */
   public Component getCorner(String corner){
      // Returns null for a corner that was never set.
      return (Component)corners.get(corner);
   }
}
