/*
 * Fetches two lists from the auction API and turns the JSON replies into model objects wrapped in
 * a DataResult. Each method makes a blocking HTTP call through HttpClent.getUrlInfo, copies the
 * reply's flag and msg, and reads the data array only when flag is true. Relative pic and url
 * names become full addresses under the image and wap upload paths. A JSONException, including a
 * missing key in any one element, sets flag to false and drops the whole list.
 */
package com.jalsalio.watchtrade.fragment.info.httpHandler;

import com.jalsalio.watchtrade.fragment.info.model.InfoData;
import com.jalsalio.watchtrade.fragment.info.model.InfoDatas;
import com.jalsalio.watchtrade.fragment.info.model.InfoImg;
import com.jalsalio.watchtrade.fragment.info.model.InfoImgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.HttpClent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoHttpHandler {
	
	/**
	 * pageNumber is appended as text, so "2" asks for the second page. When flag is false the
	 * result still carries an empty InfoDatas.
	 */
	public DataResult infoList(String pageNumber) {
		DataResult dataResult = new DataResult();
		InfoDatas infoDatas = new InfoDatas();
		String path = "http://api.auction.example/api/info_mation!getInfoMationList.do?pageNumber="
				+ pageNumber;
		String resultJson = HttpClent.getUrlInfo(path);
		try {
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");

			// 若返回成功
			if (dataResult.flag) {
				

				JSONArray jsonArray = result.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject userObject = jsonArray.getJSONObject(i);

					InfoData infoData = new InfoData();
					infoData.setId(userObject.getString("id"));
					infoData.setTitle(userObject.getString("title"));
					infoData.setPic("http://img.auction.example/wtms/upload/image/"+userObject.getString("pic"));
					infoData.setDes(userObject.getString("des"));
					infoData.setUrl("http://img.auction.example/wtms/upload/wap/"+userObject.getString("url"));
					infoDatas.infoList.add(infoData);
				}

			}
			// Skipped when parsing throws, so object is set only after every element has been
			// read.
			dataResult.object = infoDatas;
		} catch (JSONException e) {
			dataResult.flag = false;
			e.printStackTrace();
		}

		return dataResult;
	}
	
	/**
	 * Same flow as infoList, without paging and with an isTop value for each entry.
	 */
	public DataResult topImg() {
		DataResult dataResult = new DataResult();
		InfoImgs infoImgs = new InfoImgs();
		String path = "http://api.auction.example/api/info_mation!getTopInfoMationList.do?";
		String resultJson = HttpClent.getUrlInfo(path);
		try {
			JSONObject result = new JSONObject(resultJson);
			dataResult.flag = result.getBoolean("flag");
			dataResult.msg = result.getString("msg");

			// 若返回成功
			if (dataResult.flag) {
				
				JSONArray jsonArray = result.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject userObject = jsonArray.getJSONObject(i);
					
					InfoImg infoImg = new InfoImg();
					infoImg.setId(userObject.getString("id"));
					infoImg.setTitle(userObject.getString("title"));
					// An empty pic stays empty instead of becoming the bare upload folder address,
					// so callers can tell there is no image. url gets its prefix either way.
					if(userObject.getString("pic").equals("")){
						infoImg.setPic("");
					}else{
						infoImg.setPic("http://img.auction.example/wtms/upload/image/"+userObject.getString("pic"));
					}
					infoImg.setDes(userObject.getString("des"));
					infoImg.setIsTop(userObject.getString("isTop"));
					infoImg.setUrl("http://img.auction.example/wtms/upload/wap/"+userObject.getString("url"));
					infoImgs.imgList.add(infoImg);
				}

			}
			dataResult.object = infoImgs;
		} catch (JSONException e) {
			dataResult.flag = false;
			e.printStackTrace();
		}

		return dataResult;
	}
}
