/*
 * Declares one callback for each kind of TableModel change. Each takes a TableEvent naming the
 * row, the column or the reordering involved, and an implementer must define all thirteen.
 */
package com.ibm.webrunner.smclb.util.event;

import java.util.EventListener;

/**
 * Hears the changes of a TableModel.
 */
public interface TableListener extends EventListener {
   public void tableRefreshed(TableEvent e);
   public void tableChanged(TableEvent e);
   public void columnChanged(TableEvent e);
   public void rowChanged(TableEvent e);
   public void elementChanged(TableEvent e);
   public void columnInfoChanged(TableEvent e);
   public void columnAdded(TableEvent e);
   public void columnRemoved(TableEvent e);
   public void columnInserted(TableEvent e);
   public void rowInfoChanged(TableEvent e);
   public void rowAdded(TableEvent e);
   public void rowRemoved(TableEvent e);
   public void rowInserted(TableEvent e);
}
