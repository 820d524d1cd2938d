/*
 * Fetches auction data from a fixed HTTP API and turns the JSON replies into model objects wrapped
 * in a DataResult. Each method builds a GET URL by joining its arguments onto the path and passes
 * it to HttpClent.getUrlInfo. It then reads flag and msg from the reply and parses data only when
 * flag is true. No state is kept between calls; the only outside state read is
 * GlobalData.userInfo, which supplies the user number.
 */
package com.jalsalio.watchtrade.fragment.home.httphandler;

import com.jalsalio.watchtrade.fragment.home.model.ComRecord;
import com.jalsalio.watchtrade.fragment.home.model.GoodsDetail;
import com.jalsalio.watchtrade.fragment.home.model.GoodsDetails;
import com.jalsalio.watchtrade.fragment.home.model.Varietie;
import com.jalsalio.watchtrade.fragment.home.model.Varieties;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.HttpClent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHttpHandler {
	/**
	 * Returns one page of listings: object becomes a Varieties with one Varietie per element of
	 * data, or an empty Varieties when flag is false. Each pic name gets the upload image base
	 * path in front of it, so "a.jpg" becomes that path followed by "a.jpg".
	 */
	public DataResult varietiesList(String status,String pageNumber,String typeId){
		
		DataResult dataResult = new DataResult();
		Varieties varieties = new Varieties();
		String path = "http://api.auction.example/api/goods!getGoodsList.do?status="+status+"&pageNumber="+pageNumber+"&type_id="+typeId;
		String resultJson = HttpClent.getUrlInfo(path);
		
		try {
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag =result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if(dataResult.flag){
				JSONArray jsonArray = result.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject  userObject = jsonArray.getJSONObject(i);
					
					Varietie varietie = new Varietie();
					varietie.setId(userObject.getString("id"));
					varietie.setGoodsNo(userObject.getString("goodsNo"));
					varietie.setTitle(userObject.getString("name"));
					varietie.setImgUrl("http://img.auction.example/wtms/upload/image/"+userObject.getString("pic"));
					varietie.setStartTime(userObject.getString("start_time"));
					varietie.setEndTimeString(userObject.getString("end_time"));
					varietie.setDeal(userObject.getString("deal"));
					varieties.varietiesList.add(varietie);
					
				}
			}
			dataResult.object = varieties;
		} catch (JSONException e) {
			dataResult.flag = false;
			e.printStackTrace();
		}
		return dataResult;
	}
	
	
	
	/**
	 * Reads the up_coming endpoint for one type and puts its data value in object as a raw string,
	 * with no further parsing.
	 */
	public DataResult endTime(String typeId){
		
		DataResult dataResult = new DataResult();
		
		String path = "http://api.auction.example/api/goods!up_coming.do?type_id="+typeId;
		String resultJson = HttpClent.getUrlInfo(path);
		
		try {
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag =result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
			if(dataResult.flag){
				dataResult.object = result.getString("data");
			}
		} catch (JSONException e) {
			// The catch sets only object, to an empty string. Unlike the other methods, flag keeps
			// whatever value was read before the failure.
			dataResult.object = "";
			e.printStackTrace();
		}
		return dataResult;
		
	}
	
	
	public DataResult goodsDetailInfo(String goodsNo){
		
		DataResult dataResult = new DataResult();
		GoodsDetails goodsDetails = new GoodsDetails();
		// Stays empty when nobody is logged in, so the query then ends with "userNo=" followed by
		// nothing.
		String userNo = "";
		
		if(GlobalData.userInfo!=null){
			userNo=GlobalData.userInfo.getUserNo();
		}
		
		String path = "http://api.auction.example/api/goods!goods_detail.do?goodsNo="+goodsNo+"&userNo="+userNo;
		String resultJson = HttpClent.getUrlInfo(path);
		
		try {
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag =result.getBoolean("flag");
			dataResult.msg =result.getString("msg");
			
			// Every key read below is required, since getString, getJSONObject and getJSONArray
			// throw when a key is missing. That sends control to the catch, and object is then
			// left unassigned.
			if(dataResult.flag){
				GoodsDetail goodsDetail = new GoodsDetail();
				
				JSONObject goodsObject = result.getJSONObject("data");
				goodsDetail.setId(goodsObject.getString("id"));
				goodsDetail.setEnd_time(goodsObject.getString("end_time"));
				goodsDetail.setName(goodsObject.getString("name"));
				goodsDetail.setPsychologicalPrice(goodsObject.getString("psychologicalPrice"));
				goodsDetail.setPrice(goodsObject.getString("price"));
				goodsDetail.setMyPrice(goodsObject.getString("myprice"));
				goodsDetail.setStart_time(goodsObject.getString("start_time"));
				goodsDetail.setStatus(goodsObject.getString("status"));
				goodsDetail.setVistoerCount(goodsObject.getString("vistoerCount"));
				
				//top images
				JSONArray topImg = goodsObject.getJSONArray("imgs1");
				// Entries go through toString, so names given as numbers are accepted as well;
				// each one gets the image base path in front of it.
				for (int i = 0; i < topImg.length(); i++) {
					goodsDetail.goodsTopImg.add("http://img.auction.example/wtms/upload/image/"+topImg.get(i).toString());
				}
				
				//details images
				JSONArray detailImg = goodsObject.getJSONArray("imgs");
				for (int i = 0; i < detailImg.length(); i++) {
					goodsDetail.goodsShowImg.add("http://img.auction.example/wtms/upload/image/"+detailImg.get(i).toString());
				}
				
				//goods params
				JSONArray goodsInfo = goodsObject.getJSONArray("goodsParm");
				for (int i = 0; i < goodsInfo.length(); i++) {
					goodsDetail.goodsParm.add(goodsInfo.get(i).toString());
				}
				
				//comrecord
				JSONObject record = goodsObject.getJSONObject("comRecord");
				goodsDetail.comRecords.setComCount(record.getString("comCount"));
				// joinCount is copied from comCount, so both hold the same string.
				goodsDetail.setJoinCount(goodsDetail.comRecords.getComCount());
				JSONArray recordList = record.getJSONArray("comRecordDetail");
				
				for (int i = 0; i < recordList.length(); i++) {
					ComRecord comRecord = new ComRecord();
					JSONObject recordInfo = recordList.getJSONObject(i);
					
					comRecord.setOrder(recordInfo.getString("order"));
					comRecord.setPrice(recordInfo.getString("price"));
					comRecord.setUseNo(recordInfo.getString("user_no"));
					comRecord.setUserName(recordInfo.getString("nick"));
					goodsDetail.comRecords.comRecordList.add(comRecord);
				}
				// On success the wrapper list holds exactly one detail, because it is created
				// fresh for each call.
				goodsDetails.goodsDetailList.add(goodsDetail);
				dataResult.object = goodsDetails;
			}
		
		} catch (JSONException e) {
			dataResult.flag = false;
			e.printStackTrace();
		}
		
		
		
		return dataResult;
	}
	
	
	/**
	 * Submits a price for a goods item as the logged-in user. The three fields are serialized to
	 * JSON, and that text is appended directly as the jsonParams query value. GlobalData.userInfo
	 * must be non-null, because it is read without a check.
	 */
	public DataResult takeIn(String goodNo,String price){
		DataResult dataResult = new DataResult();
		JSONObject param = new JSONObject();
		try {
			param.put("goodsNo", goodNo);
			param.put("price", price);
			param.put("userNo", GlobalData.userInfo.getUserNo());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			String path = "http://api.auction.example/api/user!joinCompetitive.do?jsonParams="+param.toString();
			String resultJson = HttpClent.getUrlInfo(path);
			try {
				JSONObject result = new JSONObject(resultJson);
				dataResult.flag = result.getBoolean("flag");
				dataResult.msg = result.getString("msg");
			} catch (JSONException e) {
				// On a parse failure only the stack trace is printed; flag and msg keep whatever
				// had been assigned before the failure.
				e.printStackTrace();
			}
		return dataResult;
		
	}

}
