/*
 * Shows one system message, passed in as text, under a fixed top heading, with a back button that
 * pops the fragment back stack. The constructor puts the message into the arguments and onCreate
 * reads it back. This keeps the message when the system rebuilds the page through the empty
 * constructor.
 */
package com.jalsalio.watchtrade.fragment.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;

/**
 * 系统消息页面
 *
 */
@SuppressLint({"ValidFragment" ,"NewApi"})
public class MsgDetailFregment extends Fragment implements View.OnClickListener {
	private View mView;
	private LayoutInflater inflater;
	private TextView msgDetail;
	private TextView toptitle;
	private int preSelImgIndex = 0;
	private String title = "";
	private String msg = "";
	/**
	 * @param msg 消息内容
	 */
	public MsgDetailFregment(String msg) {
		if (title.length() > 6) {
			this.title = title.substring(0, 6);
		}else{
			this.title = title;
		}
		this.msg = msg;
		// The arguments come back when the system recreates this page through the empty constructor.
		Bundle args = new Bundle();
		args.putString("msg", msg);
		setArguments(args);
	}

	// Used by the system when rebuilding the page. With no arguments, msg stays empty and the page
	// shows no text.
	public MsgDetailFregment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			msg = getArguments().getString("msg");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.msg_detail_layout, container, false);
		this.inflater = inflater;
		initView();
		return mView;
	}

	private void initView() {
		toptitle = (TextView) mView.findViewById(R.id.top_title);
		toptitle.setText("系统消息");
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		msgDetail = (TextView) mView.findViewById(R.id.system_msg);
		// The text is set once, when the view is built, so a later change to msg is not shown.
		msgDetail.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			MainActivity.getInstant().fragmentManager.popBackStack();
			break;
		}
	}
}
