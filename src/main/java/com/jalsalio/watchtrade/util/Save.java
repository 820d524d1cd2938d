/*
 * Reads and writes string entries in a properties file under the app's files directory, each call
 * looking up the config by the same path through PropertiesConfig.getInstance. Passwords are keyed
 * by the account name itself, account names by "account" plus a slot number, and the slot count by
 * "account_num". The getters return "" for a missing password and "0" for a missing account or
 * count, including when getInstance returns null.
 */
package com.jalsalio.watchtrade.util;

import com.jalsalio.watchtrade.MyApplication;

public class Save {
// the app's own files, which no other app can read
private static String path(){
	return MyApplication.getInstant().getFilesDir() + "/cross.xml";
}

public static void savePassWord(String account,String passWord){
	PropertiesConfig.getInstance(path()).setProperty(account, passWord);

}

public static String getPassWord(String account){
	if(PropertiesConfig.getInstance(path())==null)
		return "";
	else if(PropertiesConfig.getInstance(path()).get(account)!=null)
		return  PropertiesConfig.getInstance(path()).get(account).toString();
	else 
		return "";
	
}
public static void saveAccount(String account,String num){
	// Example: saveAccount("bob", "2") stores "bob" under key "account2", which getAccount("2")
	// later reads.
	PropertiesConfig.getInstance(path()).setProperty("account"+num, account);

}

public static String getAccount(String num){
	if(PropertiesConfig.getInstance(path())==null)
		return "0";
	else if(PropertiesConfig.getInstance(path()).get("account"+num)!=null)
		return  PropertiesConfig.getInstance(path()).get("account"+num).toString();
	else 
		return "0";
	
}
public static void saveCountNum(String num){
	PropertiesConfig.getInstance(path()).setProperty("account_num", num);

}

public static String getCountNum(){
	if(PropertiesConfig.getInstance(path())==null)
		return "0";
	else if(PropertiesConfig.getInstance(path()).get("account_num")!=null)
		return  PropertiesConfig.getInstance(path()).get("account_num").toString();
	else 
		return "0";
	
}

}
