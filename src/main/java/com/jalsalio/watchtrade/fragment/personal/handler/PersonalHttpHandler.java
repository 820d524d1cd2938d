/*
 * Fetches and parses the personal-area data for the logged-in user: auction records, sale records,
 * system messages, record counts and order creation. Each method builds a GET URL on the API host,
 * usually with the user number from GlobalData.userInfo. It fetches the response text with
 * HttpClent.getUrlInfo and reads a JSON envelope of flag, msg and data into a new DataResult. The
 * handler keeps no state of its own, so calls can come in any order. Callers should check
 * DataResult.flag before using object, since object is left unset on some failure paths.
 */
package com.jalsalio.watchtrade.fragment.personal.handler;

import android.util.Log;

import com.jalsalio.watchtrade.fragment.personal.model.BiddRecord;
import com.jalsalio.watchtrade.fragment.personal.model.BiddRecords;
import com.jalsalio.watchtrade.fragment.personal.model.Charge;
import com.jalsalio.watchtrade.fragment.personal.model.RecordInfo;
import com.jalsalio.watchtrade.fragment.personal.model.SellRecord;
import com.jalsalio.watchtrade.fragment.personal.model.SellRecords;
import com.jalsalio.watchtrade.fragment.personal.model.SystemMsg;
import com.jalsalio.watchtrade.fragment.personal.model.SystemMsgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.HttpClent;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHttpHandler
{

	public PersonalHttpHandler()
	{	
	}
	/**
	 * 竞拍记录json解析
	 * @param pageNumber
	 * @param flag
	 * @return
	 */
	public DataResult biddingList(String pageNumber, String flag)
	{
		// Returned without any of its fields set here when no user is logged in, so the caller
		// gets no object in that case.
		DataResult dataResult = new DataResult();
		BiddRecords biddRecords = new BiddRecords();
		if(GlobalData.userInfo != null)
		{
			String path;
			// A flag of "0" leaves out the type parameter, and any other value is sent as type.
			// For example, pageNumber "2" with flag "1" gives ...pageNumber=2&userNo=<user
			// number>&type=1.
			if(flag.equals("0"))
			{
				path = "http://api.watchshop.example/api/"+"user!myCompetitiveList.do?pageNumber="+pageNumber+"&userNo="+GlobalData.userInfo.getUserNo();
			}
			else
			{
				path = "http://api.watchshop.example/api/"+"user!myCompetitiveList.do?pageNumber="+pageNumber+"&userNo="+GlobalData.userInfo.getUserNo()+"&type="+flag;
			}
			String resultJson = HttpClent.getUrlInfo(path);
			try
			{
				JSONObject result = new JSONObject(resultJson);
				// A missing flag or msg key throws JSONException, which lands in the catch with
				// flag false and object unset.
				dataResult.flag = result.getBoolean("flag");
				dataResult.msg = result.getString("msg");
				if (dataResult.flag)
				{
					JSONArray jsonArray = result.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject userObject = jsonArray.getJSONObject(i);
						BiddRecord biddRecord = new BiddRecord();
						biddRecord.setDatetime(userObject.getString("create_date"));
						biddRecord.setFinalPrice(userObject.getString("price"));
						biddRecord.setGoodsNo(userObject.getString("goods_no"));
						// An empty thumbnail stays empty instead of becoming a bare image-folder
						// URL, so the view can tell there is no picture.
						if(userObject.getString("thumbnail").equals(""))
						{
							biddRecord.setImageUrl("");
						}
						else
						{
							biddRecord.setImageUrl("http://img.watchshop.example/wtms/upload/image/"+userObject.getString("thumbnail"));
						}
						biddRecord.setIsWin(userObject.getString("win"));
						biddRecord.setMyPrice(userObject.getString("myprice"));
						biddRecord.setTitle(userObject.getString("goods_name"));
						biddRecord.setCompetionStatus(userObject.getString("competion_status"));
						biddRecord.setPayStatus(userObject.getString("pay_status"));
						biddRecord.setDeal(userObject.getString("deal"));
						biddRecords.biddRecordList.add(biddRecord);
					}
				}
				// This is set even when the server flag is false, so the caller gets an empty list
				// rather than no object. A missing key inside the loop throws before this line, so
				// no partial list is returned.
				dataResult.object = biddRecords;
			} 
			catch (JSONException e)
			{
				// This overrides any flag already parsed. msg may still hold the server text if
				// the failure came after it was read.
				dataResult.flag = false;
				e.printStackTrace();
			}			
		}
		return dataResult;
	}
	/**
	 * 卖送记录
	 * @param pageNumber
	 * @return
	 */
	public DataResult sellRecordList(String pageNumber)
	{
		DataResult dataResult = new DataResult();
		
		SellRecords sellRecords = new SellRecords();

		// The sale records are paged by pageNumber and use the same parse-and-wrap steps as
		// biddingList.
		String path = "http://api.watchshop.example/api/"+"user!saleRecorde.do?pageNumber="+pageNumber+"&userNo="+GlobalData.userInfo.getUserNo();
		String resultJson = HttpClent.getUrlInfo(path);
		try
		{
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if (dataResult.flag)
			{
				JSONArray jsonArray = result.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject userObject = jsonArray.getJSONObject(i);
					SellRecord seRecord = new SellRecord();
					seRecord.setDatetime(userObject.getString("time"));
					seRecord.setGoodsNo(userObject.getString("goods_no"));
					seRecord.setId(userObject.getString("id"));
					// This uses the same empty-picture rule as the thumbnail in biddingList.
					if(userObject.getString("pic").equals(""))
					{
						seRecord.setImageUrl("");
					}
					else
					{
						seRecord.setImageUrl("http://img.watchshop.example/wtms/upload/image/"+userObject.getString("pic"));
					}
					seRecord.setPersonCount(userObject.getString("personCount"));
					seRecord.setTitle(userObject.getString("goods_name"));
					seRecord.setCompetionStatus(userObject.getString("competion_status"));
					sellRecords.sellRecordList.add(seRecord);
				}
			}
			dataResult.object = sellRecords;
		} 
		catch (JSONException e)
		{
			dataResult.flag = false;
			e.printStackTrace();
		}
		
		return dataResult;
	}
	/**
	 * 获取系统消息列表
	 * @param pageNumber
	 * @return
	 */
	public DataResult systemMsg(String pageNumber)
	{
		DataResult dataResult  = new DataResult();
		SystemMsgs systemMsgs = new SystemMsgs();
		String path = "http://api.watchshop.example/api/"+"notify!getNotifyList.do?userNo="+GlobalData.userInfo.getUserNo()+"&pageNumber="+pageNumber; 
		String resultJson = HttpClent.getUrlInfo(path);
		try
		{
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if(dataResult.flag)
			{
				JSONArray jsonArray = result.getJSONArray("data");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject userObject = jsonArray.getJSONObject(i);
					SystemMsg systemMsg = new SystemMsg();
					systemMsg.setDatetime(userObject.getString("time"));
					systemMsg.setId(userObject.getString("id"));
					systemMsg.setMsg(userObject.getString("msg"));
					systemMsg.setType(userObject.getString("type"));
					// The url value gets the wap folder prefix even when it is empty, unlike the
					// image fields above.
					systemMsg.setUrl("http://img.watchshop.example/wtms/upload/wap/" + userObject.getString("url"));
					systemMsgs.systemMsgList.add(systemMsg);
				}
			}
			dataResult.object = systemMsgs;
		} 
		catch (JSONException e)
		{
			dataResult.flag = false;
			e.printStackTrace();
		}
		return dataResult;
	}
	/**
	 * 获取对应个数
	 * @return
	 */
	public DataResult getRecord()
	{
		DataResult dataResult = new DataResult();
		RecordInfo recordInfo = new RecordInfo();
		String path = "http://api.watchshop.example/api/" + "user!myCompetitiveStatics.do?userNo=" + GlobalData.userInfo.getUserNo();
		String resultJson = HttpClent.getUrlInfo(path);
		try
		{
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if(dataResult.flag)
			{
				// Here data is a single object of counts rather than an array, and each count is
				// kept as the server's string.
				JSONObject userObject = result.getJSONObject("data");
				recordInfo.bidding = userObject.getString("auctioningCount");
				recordInfo.bidded = userObject.getString("winCount");
				recordInfo.unbidde = userObject.getString("notWinCount");
				recordInfo.win = userObject.getString("tradedCount");
			}
			dataResult.object = recordInfo;
		}
		catch (JSONException e)
		{
			dataResult.flag = false;
			e.printStackTrace();
		}
		return dataResult;
	}
	/**
	 * 获取支付数据
	 * @param jsonParam
	 * @return
	 */
	public DataResult getChargeData(String jsonParam)
	{
		DataResult dataResult = new DataResult();
		Charge charge = new Charge();
		// The JSON parameter text is URL-encoded into one query value, so its braces, quotes and
		// ampersands stay inside jsonParams in the GET URL.
		String path = "http://api.watchshop.example/api/" + "order!createOrder.do?jsonParams=" + URLEncoder.encode(jsonParam);
		String resultJson = HttpClent.getUrlInfo(path);
		// Writes the raw response to the Android log under the tag curry before parsing.
		Log.i("curry", "resultJson:" + resultJson);
		try
		{
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if(dataResult.flag)
			{
				JSONObject jsonObject = result.getJSONObject("data");
				charge.setObject(jsonObject.getString("object"));
				// Callers get the raw data JSONObject here, not a Charge. When the server flag is
				// false, object stays unset, unlike in the list methods.
				dataResult.object = jsonObject;
			}
		}
		catch (JSONException e)
		{
			dataResult.flag = false;
			e.printStackTrace();
		}
		return dataResult;
	}
}
