/*
 * Empty class with no fields or methods.
 */
package com.jalsalio.watchtrade.httphandler;

public class MainHttpHandler {


 



}
