package com.ibm.webrunner.smclb;

import com.ibm.webrunner.smclb.event.CaptionBarEvent;
import com.ibm.webrunner.smclb.event.CaptionBarListener;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A bar of captions drawn side by side, each as wide as its length,
 * over the background image when one is set. A press on a caption
 * selects it alone and sends captionSelected (id 2000). Dragging the
 * right edge of a resizable caption changes its length and sends
 * captionResized (id 2001): while dragging with continuous drag on,
 * else on release. A double click on the edge sends captionResized
 * with a click count of 2.
 */
public class CaptionBar extends JComponent
{
    /**
     * How far from a caption's right edge a press still grabs it.
     */
    private static final int EDGE = 3;
    
    private Vector fCaptions = new Vector();
    private Vector fListeners = new Vector();
    private boolean fContinuousDrag = false;
    private transient Image fBackgroundImage;
    
    /**
     * The caption whose edge is dragged, or -1; the x at which the
     * drag started, the caption's length then, and the current x.
     */
    private int fResizing = -1;
    private int fDragStart;
    private int fStartLength;
    private int fDragX;
    
    /**
     * Creates an empty caption bar in the table header colours and font.
     */
    public CaptionBar()
    {
        setFont(UIManager.getFont("TableHeader.font"));
        setBackground(UIManager.getColor("TableHeader.background"));
        setForeground(UIManager.getColor("TableHeader.foreground"));
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
    
    public void addCaption(Caption caption)
    {
        fCaptions.addElement(caption);
        repaint();
    }
    
    public Caption getCaption(int index)
    {
        return (Caption)fCaptions.elementAt(index);
    }
    
    public void removeCaption(int index)
    {
        fCaptions.removeElementAt(index);
        repaint();
    }
    
    /**
     * Removes all captions.
     */
    public void removeAll()
    {
        fCaptions.removeAllElements();
        fResizing = -1;
        super.removeAll();
        repaint();
    }
    
    /**
     * Returns the index of the selected caption, or -1 when none is.
     */
    public int getSelectedCaptionIndex()
    {
        for (int i = 0; i < fCaptions.size(); i++) {
            if (getCaption(i).isSelected())
                return i;
        }
        
        return -1;
    }
    
    public void addCaptionBarListener(CaptionBarListener listener)
    {
        if (listener != null)
            fListeners.addElement(listener);
    }
    
    public void removeCaptionBarListener(CaptionBarListener listener)
    {
        fListeners.removeElement(listener);
    }
    
    public void setContinuousDrag(boolean continuous)
    {
        fContinuousDrag = continuous;
    }
    
    public boolean getContinuousDrag()
    {
        return fContinuousDrag;
    }
    
    public void setBackgroundImage(Image image)
    {
        fBackgroundImage = image;
        repaint();
    }
    
    public Image getBackgroundImage()
    {
        return fBackgroundImage;
    }
    
    protected void paintComponent(Graphics g)
    {
        Dimension size = getSize();
        Image image = fBackgroundImage;
        int width = (image != null) ? image.getWidth(this) : -1;
        int height = (image != null) ? image.getHeight(this) : -1;
        
        if ((width > 0) && (height > 0)) {
            for (int x = 0; x < size.width; x += width) {
                for (int y = 0; y < size.height; y += height)
                    g.drawImage(image,x,y,this);
            }
        } else {
            g.setColor(getBackground());
            g.fillRect(0,0,size.width,size.height);
        }
        
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int left = 0;
        
        for (int i = 0; i < fCaptions.size(); i++) {
            Caption c = getCaption(i);
            
            if (!c.isVisible())
                continue;
            
            int length = c.getLength();
            // A selected caption is drawn pressed in.
            g.setColor(getBackground());
            g.draw3DRect(left,0,length - 1,size.height - 1,!c.isSelected());
            
            if (c.getLabel() != null) {
                // Each line of the label is centred in the caption, the lines together centred
                // in its height.
                Graphics cg = g.create(left,0,length,size.height);
                StringTokenizer st = new StringTokenizer(c.getLabel().toString(),"\n");
                int y = (size.height - st.countTokens() * fm.getHeight()) / 2 + fm.getAscent();
                cg.setColor(getForeground());
                
                while (st.hasMoreTokens()) {
                    String line = st.nextToken();
                    cg.drawString(line,(length - fm.stringWidth(line)) / 2,y);
                    y += fm.getHeight();
                }
                
                cg.dispose();
            }
            
            left += length;
        }
        
        // Without continuous drag a line shows where the dragged edge will go.
        if ((fResizing != -1) && !fContinuousDrag) {
            g.setColor(getForeground());
            g.drawLine(fDragX,0,fDragX,size.height - 1);
        }
    }
    
    /**
     * Returns the visible caption under x, or -1.
     */
    private int captionAt(int x)
    {
        int left = 0;
        
        for (int i = 0; i < fCaptions.size(); i++) {
            Caption c = getCaption(i);
            
            if (c.isVisible()) {
                if ((x >= left) && (x < left + c.getLength()))
                    return i;
                
                left += c.getLength();
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the resizable caption whose right edge is near x, or -1.
     */
    private int edgeAt(int x)
    {
        int right = 0;
        
        for (int i = 0; i < fCaptions.size(); i++) {
            Caption c = getCaption(i);
            
            if (c.isVisible()) {
                right += c.getLength();
                
                if (c.isResizable() && (Math.abs(x - right) <= EDGE))
                    return i;
            }
        }
        
        return -1;
    }
    
    private void fireCaptionBarEvent(int id,int caption,int clickCount)
    {
        CaptionBarEvent e = new CaptionBarEvent(this,id,caption,clickCount);
        Vector v = (Vector)fListeners.clone();
        
        for (int i = 0; i < v.size(); i++) {
            if (id == 2000)
                ((CaptionBarListener)v.elementAt(i)).captionSelected(e);
            else
                ((CaptionBarListener)v.elementAt(i)).captionResized(e);
        }
    }
    
    /**
     * Sets the dragged caption's length from the current x; the
     * length never drops below twice the edge zone.
     */
    private void drag(int x)
    {
        fDragX = x;
        getCaption(fResizing).setLength(Math.max(2 * EDGE,fStartLength + x - fDragStart));
        repaint();
    }
    
    protected void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);
        int x = e.getX();
        
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            int edge = edgeAt(x);
            
            if ((edge != -1) && (e.getClickCount() > 1)) {
                fireCaptionBarEvent(2001,edge,e.getClickCount());
            } else if (edge != -1) {
                fResizing = edge;
                fDragStart = x;
                fDragX = x;
                fStartLength = getCaption(edge).getLength();
            } else {
                int index = captionAt(x);
                
                if (index == -1)
                    return;
                
                for (int i = 0; i < fCaptions.size(); i++)
                    getCaption(i).setSelected(i == index);
                
                repaint();
                fireCaptionBarEvent(2000,index,e.getClickCount());
            }
        } else if ((e.getID() == MouseEvent.MOUSE_RELEASED) && (fResizing != -1)) {
            int caption = fResizing;
            
            if (!fContinuousDrag)
                drag(x);
            
            fResizing = -1;
            repaint();
            
            if (!fContinuousDrag)
                fireCaptionBarEvent(2001,caption,1);
        }
    }
    
    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
        
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            setCursor(Cursor.getPredefinedCursor(edgeAt(e.getX()) != -1 ?
                                                 Cursor.E_RESIZE_CURSOR :
                                                 Cursor.DEFAULT_CURSOR));
        } else if ((e.getID() == MouseEvent.MOUSE_DRAGGED) && (fResizing != -1)) {
            if (fContinuousDrag) {
                drag(e.getX());
                fireCaptionBarEvent(2001,fResizing,1);
            } else {
                // Only the line moves until the release.
                fDragX = e.getX();
                repaint();
            }
        }
    }
}
