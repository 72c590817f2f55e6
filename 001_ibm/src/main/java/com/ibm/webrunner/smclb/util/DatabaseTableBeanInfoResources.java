/*
 * Supplies the texts read by DatabaseTableBeanInfo: icon file names, display names and short
 * descriptions for six bean properties, and the name of the default property.
 */
package com.ibm.webrunner.smclb.util;

import java.util.ListResourceBundle;

public class DatabaseTableBeanInfoResources extends ListResourceBundle {
   /**
    * Keys follow the prop.<name>.<attribute> pattern that the bean info parses, giving the names
    * driver, url, userName, userPassword, query and connected. No editor., bound, constrained,
    * expert or hidden keys appear, so all those flags come out false. The {0} placeholders are
    * passed on unformatted, because getString returns the raw string.
    */
   public static final Object[][] CONTENTS = new Object[][] {
      { "icon.mono16x16", "DBTableIconMono16.gif" },
      { "icon.mono32x32", "DBTableIconMono32.gif" },
      { "icon.color16x16", "DBTableIconColor16.gif" },
      { "icon.color32x32", "DBTableIconColor32.gif" },

      { "prop.driver.display", "Driver" },
      { "prop.driver.short", "The fully qualified Java class name of the JDBC driver. For example: sun.jdbc.odbc.JdbcOdbcDriver" },

      { "prop.url.display", "URL" },
      { "prop.url.short", "The database connection URL. For example: jdbc:odbc:{0}" }, 
      
      { "prop.userName.display", "User Name" },
      { "prop.userName.short", "The database user name." },
      
      { "prop.userPassword.display", "User password" },
      { "prop.userPassword.short", "The database user password." },
      
      { "prop.query.display", "Query" },
      { "prop.query.short", "The SQL query. For example: SELECT * FROM {0}" },

      { "prop.connected.display", "Connected" },
      { "prop.connected.short", "Connects to the database. Set this property after setting driver, URL, and query properties." },

      { "prop.$default", "connected" },
   };

   public Object[][] getContents() { return CONTENTS; }
}
