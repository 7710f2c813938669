/*
 * Wraps android.util.Log with one method per level. Each call is gated by the DEBUG constant, and
 * while it is true every call writes to the log with the given tag.
 */
package com.prileren.utils;

import android.util.Log;

public class LogEvents {
    private static final boolean DEBUG = true;

    public static void LogV(String iTag,String iMessage){
	if(DEBUG){ 
	    Log.v(iTag, iMessage);
	}
    }
    
    public static void LogE(String iTag,String iMessage){
	if(DEBUG){ 
	    Log.e(iTag, iMessage);
	}
    }
    
    public static void LogD(String iTag,String iMessage){
	if(DEBUG){ 
	    Log.d(iTag, iMessage);
	}
    }
    
    public static void LogW(String iTag,String iMessage){
	if(DEBUG){ 
	    Log.w(iTag, iMessage);
	}
    }
    
    public static void LogI(String iTag,String iMessage){
	if(DEBUG){ 
	    Log.i(iTag, iMessage);
	}
    }
}
