package com.ibm.webrunner.smclb;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

/** 
 * A Viewport is a displayable container for Components which are too
 * large to display in their entirety.
 * <P>
 * A Viewport is bound to a single underlying component (usually a Panel)
 * which is called the viewport's view.
 * <P>
 * The position at which the view is displayed is controlled by
 * setViewPosition(Point p) and read by getViewPosition().
 *
 * @see ScrollerPane
 */
public class Viewport extends JPanel {
   private Component view;
   
   /**
    * Create a viewport with no view.
    */
   public Viewport(){super(null);}

   /**
    * Set the single contained component. This is
    * similar to Container.add(Component c), but it removes
    * all existing components from the container before adding the
    * new entry.
    */
   public synchronized void setView(Component view){
      // removeAll drops the previous view, so the container only ever holds the current one. A
      // null view leaves the viewport empty.
      this.view=view;
      removeAll();
      if(view!=null){
         add(view);
         // Each new view starts at its top-left corner.
         setViewPosition(new Point(0,0));
      }
   }

   /**
    * Return a reference to the contained component
    * of this viewport.
    */
   public synchronized Component getView(){return view;}
   
   /**
    * Set the x,y offset for the left corner of this
    * viewport, kept within the bounds of the view.
    */
   public synchronized void setViewPosition(Point point){
      Component view = getView();
      if(view!=null){
         Dimension d = getSize();
         Dimension viewSize = view.getSize();
         // Only the far edge is clamped: a 300-wide view in a 200-wide viewport at x=150 gives
         // x=100. A view narrower than the viewport pins to 0. A negative position that does not
         // overflow passes through.
         if(point.x+d.width>viewSize.width){
            point.x = viewSize.width-d.width;
            if(point.x<0)point.x = 0;
         }
         if(point.y+d.height>viewSize.height){
            point.y = viewSize.height-d.height;
            if(point.y<0)point.y = 0;
         }
         // Scrolling works by moving the view to negative coordinates inside the viewport. The
         // caller's Point has been changed by the clamping above.
         view.setLocation(-point.x,-point.y);
      }
   }
   /**
    * Return the x,y position of the top left corner of this Viewport
    */
   public synchronized Point getViewPosition(){
      Component view = getView();
      Point p;
      if(view!=null){
         p = view.getLocation();
         // The inverse of setViewPosition: the view's negated location. Without a view the
         // position is 0,0.
         p.x = -p.x;
         p.y = -p.y;
      }else{
         p = new Point(0,0);
      }
      return p;
   }

};
