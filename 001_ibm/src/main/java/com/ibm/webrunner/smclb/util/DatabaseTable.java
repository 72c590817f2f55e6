package com.ibm.webrunner.smclb.util;

import com.ibm.webrunner.smclb.ListboxTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * A table filled by a database query. Setting connected to true loads the driver, connects and
 * runs the query; each result column becomes a column labelled with its label and each record a
 * row, with the values as JDBC returns them.
 */
public class DatabaseTable extends ListboxTable {
   private String fDriver;
   private String fUrl;
   private String fUserName;
   private String fUserPassword;
   private String fQuery;
   private transient Connection fConnection;

   public String getDriver() { return fDriver; }
   public void setDriver(String driver) { fDriver = driver; }
   public String getUrl() { return fUrl; }
   public void setUrl(String url) { fUrl = url; }
   public String getUserName() { return fUserName; }
   public void setUserName(String userName) { fUserName = userName; }
   public String getUserPassword() { return fUserPassword; }
   public void setUserPassword(String userPassword) { fUserPassword = userPassword; }
   public String getQuery() { return fQuery; }
   public void setQuery(String query) { fQuery = query; }

   public boolean isConnected() { return fConnection != null; }

   /**
    * True connects and fills the table from the query, in place of what it held; false closes
    * the connection. A driver, connection or query that fails leaves the table unconnected and
    * prints why on standard error.
    */
   public void setConnected(boolean connected) {
      close();
      if (!connected) return;
      try {
         Class.forName(fDriver);
         fConnection = DriverManager.getConnection(fUrl, fUserName, fUserPassword);
         Statement statement = fConnection.createStatement();
         try {
            ResultSet result = statement.executeQuery(fQuery);
            ResultSetMetaData meta = result.getMetaData();
            int columnCount = meta.getColumnCount();
            removeAllRows();
            removeAllColumns();
            for (int i = 1; i <= columnCount; i++) addColumn(null, meta.getColumnLabel(i));
            while (result.next()) {
               Object[] row = new Object[columnCount];
               for (int i = 0; i < columnCount; i++) row[i] = result.getObject(i + 1);
               addRow(row, null);
            }
         }
         finally {
            statement.close();
         }
      }
      catch (Exception e) {
         System.err.println("DatabaseTable: " + e);
         close();
      }
   }

   private void close() {
      if (fConnection == null) return;
      try {
         fConnection.close();
      }
      catch (Exception e) {
         System.err.println("DatabaseTable: " + e);
      }
      fConnection = null;
   }
}
