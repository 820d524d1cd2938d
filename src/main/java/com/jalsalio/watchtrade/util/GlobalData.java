/*
 * Process-wide static state: screen sizes, the logged-in user (null when there is none), the
 * device number sent at login, and shared flags.
 */
package com.jalsalio.watchtrade.util;

import com.jalsalio.watchtrade.fragment.home.imageLoader.bean.PhotoInfo;
import com.jalsalio.watchtrade.fragment.set.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalData {
	public static int screenWidth = 0, screenHeight = 0, statusBarHeight = 0;

	public static UserInfo userInfo=null;
	
	public static  int DELAY = 3000;
	
	public static List<PhotoInfo> photoList=new ArrayList<PhotoInfo>();
	
	public static String deviceNo="";
	
	public static boolean isAlertShow =false;
	
	

}
