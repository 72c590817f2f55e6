/*
 * Builds JavaBeans metadata for DatabaseTable from a locale-specific resource bundle rather than
 * from fixed descriptors. The constructor loads the bundle into a static field that all instances
 * share. It scans the bundle's keys to collect property names and editor class names. It then
 * builds one PropertyDescriptor per name, with display text and flags read through getString.
 * getIcon looks up icon file names the same way and loads them with loadImage.
 */
package com.ibm.webrunner.smclb.util;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class DatabaseTableBeanInfo extends SimpleBeanInfo {
   private static final Class BEAN_INFO_CLASS = DatabaseTableBeanInfo.class;
   private static final Class BEAN_CLASS = DatabaseTable.class;

   /**
    * Shared by every instance and reassigned on each successful load. It stays null if no bundle
    * was ever found, and getString then returns its defaults.
    */
   private static ResourceBundle RESOURCES;
   
   private PropertyDescriptor[] fProperties;
   /**
    * Index into fProperties of the default property, or -1 when no prop.$default entry matches a
    * built descriptor.
    */
   private int fDefaultProperty = -1;


   public DatabaseTableBeanInfo() {
      loadResources();
      // Without a bundle, fProperties stays null, and under the BeanInfo contract the Introspector
      // then falls back to reflection.
      if(RESOURCES == null) return;
      
      Vector propertyNames = new Vector(10, 5);
      Hashtable editorNames = new Hashtable();
      
      for (Enumeration keys = RESOURCES.getKeys(); keys.hasMoreElements();) {
         String key = (String)keys.nextElement();
         // A key such as prop.url.short yields the property name url; keys starting with prop.$
         // are settings, not properties.
         if (key.startsWith("prop.")) {
            key = key.substring(5);
            if (!key.startsWith("$")) {
               // Every prop. key must have a dot after the name; otherwise substring throws and
               // construction fails.
               String name = key.substring(0, key.indexOf('.'));
               // Each property has several keys, so repeats are skipped, and property order
               // follows the bundle's key enumeration.
               if (!propertyNames.contains(name))
                  propertyNames.addElement(name);
            }
         } else if (key.startsWith("editor.")) {
            // An editor.<name> entry maps a property name to the class name of its editor.
            editorNames.put(key.substring(7), RESOURCES.getString(key));
         }
      }


      Vector descs = new Vector();
      String defaultName = getString("prop.$default", null);
      int n;
      
      if ((n = propertyNames.size()) > 0) {
         descs.removeAllElements();
         for (int i = 0; i < n; i++) {
            String name = null;
            try {
               name = (String)propertyNames.elementAt(i);
               // Throws if DatabaseTable has no matching accessors for name; the outer catch then
               // skips that property.
               PropertyDescriptor desc = new PropertyDescriptor(name, BEAN_CLASS);
               
               desc.setDisplayName(getString("prop." + name + ".display", null));
               desc.setShortDescription(getString("prop." + name + ".short", null));
               // A flag is true whenever its key exists, whatever its value.
               desc.setBound(getString("prop." + name + ".bound", null) != null);
               desc.setConstrained(getString("prop." + name + ".constrained", null) != null);
               desc.setExpert(getString("prop." + name + ".expert", null) != null);
               desc.setHidden(getString("prop." + name + ".hidden", null) != null);

               if (editorNames.containsKey(name)) {
                  String editorName = (String)editorNames.get(name);
                  try {
                     desc.setPropertyEditorClass(Class.forName(editorName));
                  }
                  catch (Exception propertyException) {
                     // An editor class that cannot be loaded only loses the editor; the descriptor
                     // is still added.
                     System.err.println("can't set editor " + editorName);
                  }
               }

               /*
                * check for default property
                */
               if ((defaultName != null ) && (defaultName.equals(name))) {
                  // Uses descs.size() rather than i so the index matches fProperties when earlier
                  // properties failed. For example, if the first of three failed, the third gets
                  // index 1.
                  fDefaultProperty = descs.size();
               }
               
               descs.addElement(desc);
            }
            catch (Exception e) {
               // report the failed property on the console
               System.err.println("failed to create \"" + name + "\" property.");
            }
         }
         /*
         * set properties
         */
         if ((n = descs.size()) > 0) {
            // If every property failed, fProperties stays null, as in the no-bundle case.
            fProperties = new PropertyDescriptor[n];
            descs.copyInto(fProperties);
         }      
      }
   }
   
   public PropertyDescriptor[] getPropertyDescriptors() { return fProperties; }
   public int getDefaultPropertyIndex() { return fDefaultProperty; }
   
   public Image getIcon(int type) {
      switch (type) {
         case BeanInfo.ICON_COLOR_16x16:
            // getString(key) falls back to the key itself, so a missing entry makes loadImage look
            // for a resource named icon.color16x16.
            return loadImage(getString("icon.color16x16"));
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage(getString("icon.color32x32"));
         case BeanInfo.ICON_MONO_16x16:
            return loadImage(getString("icon.mono16x16"));
         case BeanInfo.ICON_MONO_32x32:
            return loadImage(getString("icon.mono32x32"));
      }
      // Icon types other than the four BeanInfo constants get no image.
      return null;
   }

   private static void loadResources() { loadResources(Locale.getDefault()); }

   private static void loadResources(Locale locale) {
      // A missing bundle is ignored, and RESOURCES keeps whatever value it had.
      try {
         // The base name is this class's fully qualified name plus Resources, which finds
         // DatabaseTableBeanInfoResources and its locale variants.
         RESOURCES = ResourceBundle.getBundle(BEAN_INFO_CLASS.getName() + "Resources", locale);
      }
      catch (MissingResourceException e) { }
   }

   protected static String getString(String key) { return getString(key, key); }
   protected static String getString(String key, String defaultString) {
      /*
       * resource bundle initialization failed
       */
      if (RESOURCES == null) return defaultString;
      String string;
      try {
         string = RESOURCES.getString(key);
      }
      catch (MissingResourceException e) {
         // A missing key yields the default instead of an exception, which lets the constructor
         // read optional flags as null.
         string = defaultString;
      }
      return string;
   }
}
