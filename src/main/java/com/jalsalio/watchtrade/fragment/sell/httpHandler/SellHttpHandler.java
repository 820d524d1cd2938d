/*
 * Submits a sale order as a multipart upload. User number, name and mobile go as one JSON text
 * field next to a channel field, and each image of the SellImgs list is sent as a local file path.
 * The call waits for FileUpload.formUpload to return the response text, then copies its flag and
 * msg into the returned DataResult.
 */
package com.jalsalio.watchtrade.fragment.sell.httpHandler;

import com.jalsalio.watchtrade.fragment.sell.model.SellImgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.FileUpload;
import com.jalsalio.watchtrade.util.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SellHttpHandler {
	
	
	public DataResult subOrder( String name, String mobile, SellImgs sellImgs ){
		DataResult dataResult = new DataResult();
		
		JSONObject params = new JSONObject();
		Map<String,String> textMap = new HashMap<String,String>(); 
		try {
			// With no logged-in user the order is still sent, with an empty userNo.
			if( GlobalData.userInfo == null )
				params.put("userNo", "" );
			else 
				params.put("userNo", GlobalData.userInfo.getUserNo() );
			params.put("name", name);
			params.put("mobile", mobile );
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		textMap.put("jsonParams", params.toString());
		textMap.put("channel", "app");
		
		List<String> list = new ArrayList<String>();
		for(int i = 0; i< sellImgs.sellimgList.size(); i++){
			String filepath = sellImgs.sellimgList.get(i).getImageUrl().replace("file://", "").replace("file:/", "");
			list.add(filepath);
		}
		
	    String Path = "http://api.shop.example/api/user!orderSale.do";
	    String resultJson = FileUpload.formUpload( Path, textMap, list	);
	    
	    JSONObject result;
		try {
			result = new JSONObject(resultJson);
			// A parse failure is ignored, so a response missing "msg" still returns with flag set
			// and msg left as it was.
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");
		} catch (JSONException e) {
		}

		return dataResult;
	}
	
	 

}
