package com.jalsalio.watchtrade.fragment.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.personal.model.SystemMsgs;

/**
 * 系统消息适配器：每行消息内容和时间
 */
public class SystemMsgListViewAdapter extends BaseAdapter {
	private SystemMsgs systemMsgs;
	private LayoutInflater listContainer;

	public SystemMsgListViewAdapter(Activity activity, SystemMsgs systemMsgs) {
		this.systemMsgs = systemMsgs;
		listContainer = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return systemMsgs.systemMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return systemMsgs.systemMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.system_msg_item, null);
		}
		((TextView) convertView.findViewById(R.id.info_detail)).setText(systemMsgs.systemMsgList.get(position).getMsg());
		((TextView) convertView.findViewById(R.id.info_datetime)).setText(systemMsgs.systemMsgList.get(position).getDatetime());
		return convertView;
	}
}
