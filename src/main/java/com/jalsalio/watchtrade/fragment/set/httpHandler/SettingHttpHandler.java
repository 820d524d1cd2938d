/*
 * Sends the account requests (message code, register, password reset, login, logout) and turns
 * each JSON reply into a DataResult. Every method joins Config.baseUrlStr, an endpoint path and a
 * query string, fetches it with HttpClent.getUrlInfo, which blocks until the reply arrives or a
 * timeout hits, and reads the reply's flag and msg fields. Login is the only method that writes
 * shared state: on success it fills a new GlobalData.userInfo. loginOut reads that profile to know
 * whom to sign out, so it sends nothing until a login has succeeded.
 */
package com.jalsalio.watchtrade.fragment.set.httpHandler;

import com.jalsalio.watchtrade.fragment.set.model.UserInfo;
import com.jalsalio.watchtrade.util.Config;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.HttpClent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingHttpHandler {
	
	/**
	 * Requests a message code for a mobile number and a type. On success, object holds the reply's
	 * data.code. Because object is set to an empty string first, it is never null after a reply is
	 * parsed. Any JSON failure, including a missing data object after flag was read as true,
	 * forces flag to false.
	 */
	public DataResult valideCode(String mobile,String type) {
		DataResult result = new DataResult();

		String strUrl = Config.baseUrlStr+Config.validateMsgCode+"mobile="+mobile
				+"&type="+type;
		String resultJson = HttpClent.getUrlInfo(strUrl);
		JSONObject resultObj;
		try {
			resultObj = new JSONObject(resultJson);
			result.flag = resultObj.getBoolean("flag");
			result.msg = resultObj.getString("msg");
			result.object="";
			if(result.flag){				
				JSONObject bObj = resultObj.getJSONObject("data");
				result.object =  bObj.getString("code");
			}
		} catch (JSONException e) {
			result.flag = false;
			e.printStackTrace();
		}
			
		return result;
	}
	/**
	 * Registers an account and reads back only flag and msg.
	 */
	public DataResult register(String mobile,String psw,String nick,String code) {
		DataResult result = new DataResult();

		String strUrl = Config.baseUrlStr+Config.register+"mobile="+mobile+"&psw="+URLEncoder.encode(psw)+"&nick="+URLEncoder.encode(nick)+"&code="+URLEncoder.encode(code);
		String resultJson = HttpClent.getUrlInfo(strUrl);
		JSONObject resultObj;
		try {
			resultObj = new JSONObject(resultJson);
			result.flag = resultObj.getBoolean("flag");
			result.msg = resultObj.getString("msg");
						
		} catch (JSONException e) {
			// A parse failure leaves flag and msg at whatever was read before it, starting from
			// DataResult's defaults of false and empty.
			e.printStackTrace();
		}
			
		return result;
	}
	/**
	 * Resets the password with a message code; newPassWord and code are URL-encoded before being
	 * joined into the query.
	 */
	public DataResult resetPass(String mobile,String newPassWord,String code) {
		DataResult result = new DataResult();

		String strUrl = Config.baseUrlStr+Config.resetPass+"mobile="+mobile+"&newPassWord="+URLEncoder.encode(newPassWord)+"&code="+URLEncoder.encode(code);
		String resultJson = HttpClent.getUrlInfo(strUrl);
		JSONObject resultObj;
		try {
			resultObj = new JSONObject(resultJson);
			result.flag = resultObj.getBoolean("flag");
			result.msg = resultObj.getString("msg");
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return result;
	}
	
	/**
	 * Logs in with the phone number, the password and GlobalData.deviceNo. On success it replaces
	 * GlobalData.userInfo with a new profile built from the reply's data object.
	 */
	public DataResult login(String phone, String passWord) {
		DataResult result = new DataResult();

		String strUrl = Config.baseUrlStr+Config.login+"mobile="+phone
				+"&psw="+URLEncoder.encode(passWord)+"&device_no="+GlobalData.deviceNo;
		String resultJson = HttpClent.getUrlInfo(strUrl);
		JSONObject resultObj;
		try {
			resultObj = new JSONObject(resultJson);
			result.flag = resultObj.getBoolean("flag");
			result.msg = resultObj.getString("msg");
			if(result.flag){
				// The new profile is assigned before any field is read, so the catch below can
				// drop it if a field is missing.
				GlobalData.userInfo=new UserInfo();
				JSONObject bObj = resultObj.getJSONObject("data");
				GlobalData.userInfo.setAddress(bObj.getString("address"));
				GlobalData.userInfo.setAuctioningCount(bObj.getString("auctioningCount"));
				GlobalData.userInfo.setCityId(bObj.getString("cityId"));
				GlobalData.userInfo.setEmail(bObj.getString("email"));
				GlobalData.userInfo.setFeature(bObj.getString("feature"));
				// The reply gives a relative picture path, and Config.imgUrl is put in front of it
				// to make a full address.
				GlobalData.userInfo.setHeadPicture(Config.imgUrl+bObj.getString("headPicture"));
				GlobalData.userInfo.setMobile(bObj.getString("mobile"));
				GlobalData.userInfo.setName(bObj.getString("name"));
				GlobalData.userInfo.setNick(bObj.getString("nick"));
				GlobalData.userInfo.setNotWinCount(bObj.getString("notWinCount"));
				GlobalData.userInfo.setProviceID(bObj.getString("proviceID"));
				// A sex code of 0 or 1 becomes one of two fixed labels, and any other value gets a
				// third label.
				if(bObj.getString("sex").equals("0")){
					GlobalData.userInfo.setSex("男");
				}else if(bObj.getString("sex").equals("1")){
					GlobalData.userInfo.setSex("女");
				}else{
					GlobalData.userInfo.setSex("不确定");
				}
				GlobalData.userInfo.setTradedCount(bObj.getString("tradedCount"));
				GlobalData.userInfo.setType(bObj.getString("type"));
				GlobalData.userInfo.setUserNo(bObj.getString("userNo"));
				GlobalData.userInfo.setWinCount(bObj.getString("winCount"));
				// The commission ratio arrives with a percent sign, which is stripped: "5%"
				// becomes "5".
				String poundage=bObj.getString("commission_ratio").replace("%", "");
				GlobalData.userInfo.setPoundage(poundage);
			}
		} catch (JSONException e) {
			// If flag was already read as true, userInfo is cleared so no partly read profile
			// stays in GlobalData; flag is then forced to false either way.
			if (result.flag)
				GlobalData.userInfo = null;
			result.flag = false;
			e.printStackTrace();
		}
			
		return result;
	}
	/**
	 * Signs out the user in GlobalData.userInfo by its userNo. With no user it returns the default
	 * result with flag false. It never clears GlobalData.userInfo itself.
	 */
	public DataResult loginOut() {
		DataResult result = new DataResult();
		if(GlobalData.userInfo!=null){
			
		String strUrl = Config.baseUrlStr+Config.loginOut+"user_no="+GlobalData.userInfo.getUserNo();
		String resultJson = HttpClent.getUrlInfo(strUrl);
		JSONObject resultObj;
		try {
			resultObj = new JSONObject(resultJson);
			result.flag = resultObj.getBoolean("flag");
			result.msg = resultObj.getString("msg");
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
		return result;
	}
}
