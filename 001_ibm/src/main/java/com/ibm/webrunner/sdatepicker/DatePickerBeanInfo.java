package com.ibm.webrunner.sdatepicker;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * BeanInfo for the DatePicker component.
 */
public class DatePickerBeanInfo extends SimpleBeanInfo {
/** Property array */
	private PropertyDescriptor[] fProperties;
	private int fDefaultProperty	= -1;
	private EventSetDescriptor[] fEvents;
	private MethodDescriptor[] fMethods;

	private static ResourceBundle RESOURCES;
	private static final String COPYRIGHT =
	"Licensed Material - Property of Example Corp.\n" +
	"Example(R) VisualAge(TM) for Java(TM) Version 2.0\n" +
	"(C) Copyright Example Corp. 1998 - All Rights Reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final Class THIS = DatePickerBeanInfo.class;
	private static final Class BEAN = DatePicker.class;

	private BeanDescriptor fBeanDescriptor;

/**
 * Create a PropertyDescriptor based on the implicit name pattern.
 * Throws an exception if any errors occur.
 * <pre>
 * prop.&lt;name&gt;.display		property display name (String)
 * prop.&lt;name&gt;.short		property short description (String)
 * prop.&lt;name&gt;.expert		flag if propery is "expert" (default is false)
 * prop.&lt;name&gt;.hidden		flag if property is hidden (default is false)
 * prop.&lt;name&gt;.bound		flag if property is bound (default is false)
 * prop.&lt;name&gt;.constrained	flag if property is constrained (default is false)
 * </pre>	 
 */
private PropertyDescriptor createPropertyDescriptor(String name)
		throws IntrospectionException {
	PropertyDescriptor property;

	// Fails with IntrospectionException unless DatePicker has accessors for this name. The
	// constructor catches that, logs it and skips only this property.
	property = new PropertyDescriptor(name, BEAN);
	// The one-argument getString returns the key itself when no entry exists, so a missing display
	// name shows as e.g. "prop.enabled.display".
	property.setDisplayName(getString("prop."+name+".display"));
	property.setShortDescription(getString("prop."+name+".short"));

	// Each flag is true when its key exists at all, whatever its value. A "prop.x.hidden" entry
	// holding "false" still hides the property.
	property.setHidden((getString("prop."+name+".hidden",null)!=null));
	property.setExpert((getString("prop."+name+".expert",null)!=null));
	property.setBound((getString("prop."+name+".bound",null)!=null));
	property.setConstrained((getString("prop."+name+".constrained",null)!=null));

	return property;
}

/**
 * Create an EventSetDescriptor based on the implicit name pattern.
 * Throws an exception if any errors occur.
 * <pre>
 * event.&lt;name&gt;			event class
 * event.&lt;name&gt;.listener                	listener class (event + "Listener")
 * event.&lt;name&gt;.methods		 	number of methods (or from listener)
 * event.&lt;name&gt;.method.&lt;number&gt;		method name (or from listener)
 * event.&lt;name&gt;.add    			name of add method (add + listener)
 * event.&lt;name&gt;.remove 			name of remove method (remove + listener)
 * </pre>
 */
private EventSetDescriptor createEventSetDescriptor(String name)
		throws IntrospectionException {
	Class cls;
	
	String eventName = getString("event."+name, null);
	if( eventName == null ) {
		// Only the event class key is required; every other event key has a derived default.
		throw new IntrospectionException("no value for key \"" + name + "\"");
	}

	String listenerName = getString("event."+name+".listener", null);
	if( listenerName == null )	{
		// Derives the listener from the event name, e.g. "pkg.DateChangedEvent" gives
		// "pkg.DateChangedListener". Class.forName needs the fully qualified name.
		if(eventName.endsWith("Event"))	eventName = eventName.substring(0, eventName.length() - 5);
		listenerName = eventName + "Listener";
	}

	try	{
		cls = Class.forName(listenerName);
	}
	catch( ClassNotFoundException e )	{
		throw new IntrospectionException("no such listener class \"" + listenerName + "\"");
	}

	String listenerNameClassOnly = listenerName;
	// lastIndexOf gives -1 when there is no package, so i is 0 and the whole name is kept.
	// "pkg.FooListener" gives "FooListener", hence "addFooListener".
	int i = listenerNameClassOnly.lastIndexOf('.') + 1;
	if(i > 0) listenerNameClassOnly = listenerNameClassOnly.substring(i);

	String[] methods=null;

	String methodCount=getString("event."+name+".methods",null);
	if(methodCount==null)
		{
		// Without a method count, every public method of the listener type becomes a listener
		// method.
		Method[] eventMethods = cls.getMethods();
		methods=new String[eventMethods.length];
		for(i=0;i<methods.length;i++)
			methods[i]=eventMethods[i].getName();
		}
	else
		{
		int count=0;
		try {count=Integer.parseInt(methodCount);}
		catch(NumberFormatException e) {throw new IntrospectionException("invalid method count");}
		catch(NullPointerException e) {/*keep count==0*/}
		methods=new String[count];
		// Method keys are numbered from 0, so a count of 2 needs "method.0" and "method.1".
		for(i=0;i<methods.length;i++)
			{
			String indexVal=""+i;
			methods[i]=getString("event."+name+".method."+indexVal,null);
			if(methods[i]==null)
				throw new IntrospectionException("expected "+count+" methods, missing "+indexVal);
			}
		}

	String add = getString("event."+name+".add",null);
	if( add == null)
		add = "add" + listenerNameClassOnly;

	String remove = getString("event."+name+".remove",null);
	if( remove == null )
		remove = "remove" + listenerNameClassOnly;

	return new EventSetDescriptor(BEAN, name, cls, methods, add, remove);
}

/**
 * Create a MethodDescriptor for the bean's public method with the
 * given name and no parameters.
 * Throws an exception if no such method exists.
 */
private MethodDescriptor createMethodDescriptor(String method)
		throws IntrospectionException {

	try {
		// Only public methods with no parameters, including inherited ones, can be described this
		// way.
		return new MethodDescriptor( BEAN.getMethod(method));
	}
	catch( NoSuchMethodException e ) {
		throw new IntrospectionException("no such method \""+method+"\"");
	}
}

/**
 * Creates a DatePickerBeanInfo
 */
public DatePickerBeanInfo() {

	// Without a bundle every getter returns null, and the Introspector then falls back to plain
	// reflection for the bean.
	loadResources(); // Load the ResourceBundle generated
	if (RESOURCES == null) return;

	// Create the BeanDescriptor
	String custClass = getString("bean.customizer", null);

	// A customizer class that cannot be loaded falls back to a descriptor without a customizer,
	// with nothing logged.
	if (custClass != null) {
		try {
			Class custCls = Class.forName(custClass);
			fBeanDescriptor = new BeanDescriptor(BEAN, custCls);
		} catch (ClassNotFoundException e) {
			fBeanDescriptor = new BeanDescriptor(BEAN); 
		}
	}
	else {
		fBeanDescriptor = new BeanDescriptor(BEAN); 
	}

	/*
	 * Collect names from the resource bundle keys by prefix:
	 * 1. bean descriptor values by key prefix "bean.value."
	 * 2. properties by key prefix "prop.", the name ending at the next period
	 * 3. property editors by key prefix "editor."
	 * 4. events by key prefix "event." without a further period
	 */
	Vector properties = new Vector(10, 5);		// storage for found properties
	Hashtable propertyEditors = new Hashtable();	// storage for property editors
	Vector events = new Vector();			// storage for found events
	// Search through all keys of the resource bundle
	for (Enumeration e = RESOURCES.getKeys(); e.hasMoreElements(); ) {
		String key = (String) e.nextElement();
		String name = null;
		if( key.startsWith("bean.") ) {
			// Found a bean descriptor attribute, load it
			String attrKey = key.substring(5);
			// Only "bean.value.<name>" keys are used, e.g. "bean.value.isContainer" becomes
			// setValue("isContainer", Boolean.FALSE). Other "bean." keys are skipped.
			if( attrKey.startsWith("value.") ) {
				name = attrKey.substring(6);
				try {
					Object val = RESOURCES.getObject(key);
					fBeanDescriptor.setValue(name, val);
				}
				catch( MissingResourceException ex )	{
					ex.printStackTrace(System.err);
				}
			}
			continue;
		}
		if( key.startsWith("prop.") ) {
			// Found a property, record its name
			String val = key.substring(5);
			// "prop.$default" names the default property and is not a property itself.
			if(!val.startsWith("$")) {
				// Property keys take the form prop.<name>.<attribute>. For example,
				// "prop.timeZone.display" and "prop.timeZone.short" both yield "timeZone",
				// recorded once.
				int p = val.indexOf('.');
				// extract property name
				name = val.substring(0, p);
				if(!properties.contains(name)) properties.addElement(name);
			}
			continue;
		}
		if( key.startsWith("editor.") ) {
			// Found a property editor key, load it to likely later be associated with property.
			String val = key.substring(7);
			// The suffix is the property name, e.g. "editor.timeZone". The value is the editor's
			// class name.
			propertyEditors.put(val, RESOURCES.getString(key));
			continue;
		}
		if( key.startsWith("event.") ) {
			// Found an event key
			String val = key.substring(6);
			// ignore configuration keys (only count definition keys of form "event.XXX")
			int p = val.indexOf('.');
			// A key with no further period defines an event. Keys like "event.x.listener" only
			// configure it.
			if(p == -1) events.addElement(val);
			continue;
		}
	} // end for(each key)

	// PROPERTIES: need special handling, to set default property and property editors
	Vector descriptors = new Vector();
	// Matched by name against each property below; if absent, fDefaultProperty stays -1.
	String defProp = getString("prop.$default", null);
	int count = properties.size();
	// only allocate and fill array if we really have some properties
	if( count > 0 )	{
		descriptors.removeAllElements();
		PropertyDescriptor prop;
		// Descriptor order follows RESOURCES.getKeys(), which ListResourceBundle does not keep in
		// declaration order.
		for( int i = 0; i < count; i++ ) {
			String propName= null;
			try {
				propName= (String)properties.elementAt(i);
				prop = createPropertyDescriptor(propName);
				if( propertyEditors.containsKey(propName) )		{
					String editorName = (String)propertyEditors.get(propName);
					// Note that Class.forName() will cause editor to be loaded from same classloader as BeanInfo.
					try {
						prop.setPropertyEditorClass(Class.forName(editorName));
					}
					catch(Exception ex) {
						System.err.println("can't set editor "+editorName);
					}
				}
				// Read before addElement, so the index is this descriptor's slot in fProperties.
				// Properties that failed earlier take no slot.
				if( defProp != null && defProp.equals(propName) )
					fDefaultProperty = descriptors.size();

				descriptors.addElement(prop);
			}
			catch( Exception ex) {
				System.err.println("failed to create \""+propName+"\" property.");
				ex.printStackTrace(System.err);
			}
		}
		int propCount = descriptors.size();
		// With no successful property, fProperties stays null and the Introspector uses
		// reflection.
		if( propCount > 0 )	{
			fProperties = new PropertyDescriptor[propCount];
			descriptors.copyInto(fProperties);
		}
	}

}

/**
 * Returns the bean descriptor for this bean.
 */
public BeanDescriptor getBeanDescriptor()
{
	return fBeanDescriptor;
}
/**
 * Returns the property descriptors for this bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	return fProperties;
}
/**
 * Returns the default property for this bean.
 */
public int getDefaultPropertyIndex() {
	return fDefaultProperty;
}
/**
 * Returns the event descriptors for this bean.
 */
public EventSetDescriptor[] getEventSetDescriptors() {
	return fEvents;
}
/**
 * Returns the method descriptors for this bean.
 */
public MethodDescriptor[] getMethodDescriptors() {
	return fMethods;
}
/**
 * Returns an icon for this bean.
 */
public Image getIcon(int type) {
	switch(type) {
		// A missing icon key passes the key text itself to loadImage. The name is resolved
		// relative to this class, and loadImage yields null if nothing is found.
		case java.beans.BeanInfo.ICON_COLOR_16x16: return loadImage(getString("icon.color16x16"));
		case java.beans.BeanInfo.ICON_COLOR_32x32: return loadImage(getString("icon.color32x32"));
		case java.beans.BeanInfo.ICON_MONO_16x16: return loadImage(getString("icon.mono16x16"));
		case java.beans.BeanInfo.ICON_MONO_32x32: return loadImage(getString("icon.mono32x32"));
		default:
			return null;
	}
}
/**
 * Load the resources for the bean. The ResourceBundle
 * must be in the same package as the BeanInfo, and have the name
 * <classname> plus "Resources", for instance, DatePickerBeanInfoResources
 */
private static void loadResources() {
	loadResources(Locale.getDefault());
}
private static void loadResources(Locale locale) {
	try {
		// Loads the class "DatePickerBeanInfoResources" in this package. RESOURCES is static, so
		// every instance reloads and shares it. A missing bundle leaves the previous value in
		// place.
		RESOURCES = ResourceBundle.getBundle(THIS.getName()+"Resources", locale);
	}
	catch( MissingResourceException e ) {
	}
}
/**
 * Return a string value associated with the given key by
 * looking up its value in our resource bundle.
 * If the key cannot be found, returns key value itself.
 */
protected static String getString(String key) {
	return getString( key, key);
}
/**
 * Return a string value associated with the given key by
 * looking up its value in our resource bundle.
 * If the key cannot be found, returns given default value.
 */
protected static String getString(String key, String defValue) {
	// With no bundle loaded, every lookup returns the default.
	if( RESOURCES != null ) {
		try {
			return RESOURCES.getString(key);
		} catch( MissingResourceException e ) { }
	}
	return defValue;
}
}
