/*
 * Resets a password by phone. The get-code button validates the number and fetches a verification
 * code on a background thread, then a countdown blocks new requests for 60 seconds. The reset
 * button checks the typed code, the password length and the confirmation before sending the new
 * password. Background runnables store their DataResult in a shared field and post a message; the
 * Handler callback then reads that field to update the button, toasts and progress dialog.
 * Countdown ticks are AMITION messages reposted once a second until REMAIN_TIME reaches zero.
 */
package com.jalsalio.watchtrade.fragment.set;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;

@SuppressLint({"ValidFragment","NewApi","ResourceAsColor"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForgetPassFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private TextView getCode,mobile,pass,passSure,registerLaw,nickName,inputCode;
	
	
	// Seconds left before a new code can be requested; 60 means no countdown is running.
	public int REMAIN_TIME = 60;
	public final static int DELAY_MIL = 1000;
	public final static int AMITION = 3;
	// Written by the worker threads and read by the handler, so each runnable assigns it before
	// posting its message.
	private DataResult dataResult = new DataResult();
	private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
	// Sent with the code request as the code type.
	private String type = "1";
	private final static int CODE_SUC = 1;
	private final static int CODE_FAIL = 2;
	private final static int RESET_SUC = 5;
	private final static int RESET_FAIL = 6;
	// The code returned by the server. It stays empty until a code request succeeds, and
	// checkValidate rejects every input while it is empty.
	private String recieveCode="";
	Runnable getCodeRunnable = new Runnable() {
		public void run() { 
			// The phone number is read when the task runs on the pool, not when the button was
			// tapped.
			dataResult = settingHttpHandler.valideCode( mobile.getText().toString(),type);
			int what = CODE_FAIL;
			if(dataResult.flag)
				what = CODE_SUC;
				
				sendMessage(what);
		}
	}; 

	Runnable codeRunnable = new Runnable() {
		public void run() { 
		}
	};
	// flag is not stored, so this page behaves the same as with the no-argument constructor.
	public ForgetPassFragment(String flag) { 
	}

	public ForgetPassFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.forgetpass_layout, null);
		initView();
		return mView;
	}


	private LoadingProgressDialog mProgress = null;
	private void initView() { 
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		getCode = (TextView)mView.findViewById(R.id.registe_get_code);
		getCode.setOnClickListener(this);
		mobile = (TextView) mView.findViewById(R.id.login_username_input);
		pass = (TextView) mView.findViewById(R.id.login_pass_input);
		passSure = (TextView) mView.findViewById(R.id.login_pass_input_sure);
		registerLaw = (TextView) mView.findViewById(R.id.register_user_law);
		nickName = (TextView) mView.findViewById(R.id.login_nick_input);
		inputCode = (TextView) mView.findViewById(R.id.login_code_input);
		
		mView.findViewById(R.id.forget_pass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction=null;
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			MainActivity.getInstant().fragmentManager.popBackStack();
			break;
		case R.id.registe_get_code:
			// An invalid number only shows a toast: no request is sent and no countdown starts.
			if( !Gjfun.isPhoneNumberValid( mobile.getText().toString() ) ){
				Toast.makeText(getActivity(), "手机无效", Toast.LENGTH_LONG).show();
			} else 
				getCode();
			break;
		case R.id.forget_pass:
			if( checkValidate() )
				resetPass();
			break;
		case R.id.register_user_law:
			// Opens the user agreement page ("1") in main_non_bottom and keeps this screen on the
			// back stack, so that page's back button returns here.
			transaction=MainActivity.fragmentManager.beginTransaction();
			AboutFragment uesrLawFrag = new AboutFragment("1");
			transaction.replace(R.id.main_non_bottom, uesrLawFrag);
			transaction.addToBackStack(null);
			transaction.commit(); 
			break;

		}
	}

	 
	private boolean checkValidate(){
		//输入验证等
		boolean result = false;

		// The code is checked first; a wrong or not-yet-received code clears the code field and
		// skips the password checks.
		if ( inputCode.getText().toString().equals( recieveCode ) && !recieveCode.equals("")   ) {
				// Passwords of 6 to 18 characters pass: 5 fails, 6 and 18 pass, 19 fails.
				if( pass.getText().toString().length()<6 || pass.getText().toString().length()>18  ){
				Toast.makeText(MainActivity.getInstant(), "请输入6-18位密码", Toast.LENGTH_SHORT).show();
			}
			else if( !pass.getText().toString().equals( passSure.getText().toString() ) ){
				Toast.makeText(MainActivity.getInstant(), "两次密码不一致哦", Toast.LENGTH_SHORT).show();
			}else{
				result = true;
			}
		}else{
			Toast.makeText(MainActivity.getInstant(), "验证码不正确哦", Toast.LENGTH_SHORT).show();
			inputCode.setText("");
		}
		
		return result;
	}
	

	Runnable resetRunnable = new Runnable() {
		public void run() { 
			// Sends the mobile, the new password and the typed code, which checkValidate has
			// already matched against recieveCode.
			dataResult = settingHttpHandler.resetPass(     mobile.getText().toString(),  pass.getText().toString(), inputCode.getText().toString());
			int what = RESET_FAIL;
			if(dataResult.flag)
				what = RESET_SUC;
				
				sendMessage(what);
		}
	}; 
	
	private void initCode(){ 
		// Greys the button; the first countdown tick arrives after DELAY_MIL ms.
		getCode.setBackgroundColor( MainActivity.getInstant().getResources().getColor(R.color.grey));
		sendMessageDeLay(AMITION, DELAY_MIL);
	}
	
	private void getCode(){
		MainActivity.getInstant().cachedThreadPoolMinPriority.execute(getCodeRunnable );
	}
	
	private void resetPass(){
		// The dialog started here is stopped in both RESET_SUC and RESET_FAIL.
		mProgress = Gjfun.startProgressDialog( mProgress , getActivity() );
		MainActivity.getInstant().cachedThreadPoolMinPriority.execute(resetRunnable );
	}

	
	Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_SUC: 
				// Only a fresh countdown starts the tick chain. A success while counting down
				// leaves the running chain alone, so two chains never decrement together.
				if( REMAIN_TIME ==60)
				initCode();
				// The code is stored even when a countdown is already running, so the newest code
				// replaces the old one.
				recieveCode = (String) dataResult.object;
				break;
			case CODE_FAIL:
				Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
				break;
			case AMITION: 
				// Trace: the first tick shows "59s"; the 60th tick brings it to 0, resets it to 60
				// and restores the button, about 60 seconds after the code arrived.
				REMAIN_TIME--;
				getCode.setText( REMAIN_TIME+"s 后重新获取");
				if (REMAIN_TIME != 0) {
					sendMessageDeLay(AMITION, DELAY_MIL);
				} else {
					REMAIN_TIME = 60;
					getCode.setText("重新获取");
					getCode.setTextColor(MainActivity.getInstant().getResources().getColor(R.color.white));
					getCode.setBackgroundColor( MainActivity.getInstant().getResources().getColor(R.color.themeColor) );
				}
				break;
				
				
			case RESET_SUC: 
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
				break;
			case RESET_FAIL:
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	};

	// Created when the fragment is constructed, with no Looper given, so it binds to the
	// constructing thread's looper, and messages from the worker threads are handled there.
	Handler handler = new Handler(callback);
	private void sendMessage(int what ){
		// Each call posts a fresh Message carrying only the what code; the data travels through
		// dataResult.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	private void sendMessageDeLay(int what, int delay){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, delay);
	}
}
