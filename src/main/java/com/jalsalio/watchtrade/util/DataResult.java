/*
 * Outcome of a request: flag is false and msg empty until set, and object is null.
 */
package com.jalsalio.watchtrade.util;

public class DataResult {
	
     public  boolean flag=false;
     public  String msg="";
     public  Object object;

}
