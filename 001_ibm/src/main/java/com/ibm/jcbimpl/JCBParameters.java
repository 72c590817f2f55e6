package com.ibm.jcbimpl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * This class provides runtime parameters for JCBuilder
 */
public final class JCBParameters {
/**
 * To provide MRI functionality. Most of the static strings are written in the MRI.properties file
 * and can be read from there
 */
public static ResourceBundle NLS;
/**
 * applet_JCB properties file content
 */
public static ResourceBundle JCB;

static {
try{
	NLS=ResourceBundle.getBundle("com.ibm.jcb.resources.MRI", Locale.getDefault());
}catch (Throwable e)  {
		e.printStackTrace();
		try {
		  java.lang.System.exit(1);
		} catch ( Throwable loc_err ) {
		}
}
}

/**
 * General parameters.
 */
public static boolean RUN_FINALIZERS_ON_EXIT = true;
public static boolean CACHE_PROXIES = true;
public static boolean DISPOSE_GUI = true;
public static boolean WINDOW_MESSAGES;
public static boolean LOOPBACK;
public static boolean SHARED_CLASSES = true;
public static String PROXY_CLASS_PATH;
public static String LOG_PATH;

/**
 * Compiler parameters.
 */
public static String COMPILER;
public static boolean COMPILER_ERR = true;
public static java.lang.Class JAVAC_MAIN;


public static int JC_SUPPLIER_PORT = 4097;
public static int JC_SUPPLIER_PORT_RANGE = 8;
public static int MAX_NUM_INVOKERS = 64;
public static final String nl=System.getProperty("line.separator");

public static int INITIAL_NO_OF_TOKENS = 100;
public static int INC_SIZE = 0;
public static int TIMEOUT = 120000; //2 min


/**
 * Internal performance parameters
 */
public static int OUTPUT_BUF_SIZE = 4096;
public static int INPUT_BUF_SIZE = 4096;
public static  byte NO_OF_CONNECTIONS = 3;


static
{
   // load parameters lists of <Key,value>s from custom properties file
	 // into the static fields
	 String JCBpath = "com.ibm.jcb.resources.applet_JCB";
	 String key ="";

	try {
         JCB = ResourceBundle.getBundle(JCBpath, Locale.getDefault());
	} catch(MissingResourceException e){
     	System.err.println(NLS.getString("\u0002"));
	}

	if (JCB != null){
	/*********************
	 * custom parameters *
	 *********************/

	try {
		key    = "CACHE_PROXIES";
	   CACHE_PROXIES = Boolean.valueOf(JCB.getString(key)).booleanValue();
	}
	catch (Exception ex) {
		 PrintOtherEx(key,String.valueOf(CACHE_PROXIES));
   }

	try {
		key    = "DISPOSE_GUI";
		DISPOSE_GUI = Boolean.valueOf(JCB.getString(key)).booleanValue();
	}
	catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(DISPOSE_GUI));
   }

	try {
		key    = "JC_SUPPLIER_PORT_RANGE";
		JC_SUPPLIER_PORT_RANGE = Integer.parseInt(JCB.getString(key));
	}
	catch (NumberFormatException ex) {
      PrintForNumberFormatEx(key,String.valueOf(JC_SUPPLIER_PORT_RANGE) );
  }
	catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(JC_SUPPLIER_PORT_RANGE));
   }

	try {
		key    = "JC_SUPPLIER_PORT";
		JC_SUPPLIER_PORT = Integer.parseInt(JCB.getString(key));
	}
	catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(JC_SUPPLIER_PORT) );
 }
	catch (Exception ex) {
	     PrintOtherEx(key,String.valueOf(JC_SUPPLIER_PORT));
   }

	 try {
      key = "INITIAL_NO_OF_TOKENS";
		INITIAL_NO_OF_TOKENS = Integer.parseInt(JCB.getString(key));
    }
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(INITIAL_NO_OF_TOKENS) );
	 }
	 catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(INITIAL_NO_OF_TOKENS));
   }
	 try {
      key = "INC_SIZE";
		INC_SIZE = Integer.parseInt(JCB.getString(key));
    }
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(INC_SIZE) );
    }
	 catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(INC_SIZE));
   }
	try {
      key = "TIMEOUT";
		TIMEOUT = Integer.parseInt(JCB.getString(key));
    }
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(TIMEOUT) );
    }
	 catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(TIMEOUT));
   }

	try {
      key = "OUTPUT_BUF_SIZE";
	  OUTPUT_BUF_SIZE = Integer.parseInt(JCB.getString(key));
	}
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(OUTPUT_BUF_SIZE) );
    }
	 catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(OUTPUT_BUF_SIZE));
   }
	 try {
      key = "INPUT_BUF_SIZE";
	   INPUT_BUF_SIZE = Integer.parseInt(JCB.getString(key));
    }
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(INPUT_BUF_SIZE) );
    }
	catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(INPUT_BUF_SIZE));
	}
	 try {
      key = "NO_OF_CONNECTIONS";
	   NO_OF_CONNECTIONS = Byte.parseByte(JCB.getString(key));
    }
    catch (NumberFormatException ex) {
		PrintForNumberFormatEx(key,String.valueOf(NO_OF_CONNECTIONS) );
    }
	catch (Exception ex) {
		PrintOtherEx(key,String.valueOf(NO_OF_CONNECTIONS));
   }
  }
	}


static void PrintForNumberFormatEx(String key,String value){
		System.err.println(NLS.getString("6"));
		System.err.println(key+" = "+value);
		}
static void PrintOtherEx(String key,String value){
		System.err.println(NLS.getString("7"));
		System.err.println(key+" = "+value);
		}


}
