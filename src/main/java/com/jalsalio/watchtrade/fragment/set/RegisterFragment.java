/*
 * Runs the registration screen in two asynchronous steps, each on MainActivity's thread pool,
 * whose results reach a Handler callback. Requesting a code first checks the phone number. A
 * successful request stores the returned code and starts a 60-second countdown driven by delayed
 * AMITION messages. Registering first checks the nickname, the password, the confirmation and the
 * stored code in that order, then sends the form and toasts the outcome. The worker runnables and
 * the callback share dataResult, recieveCode and REMAIN_TIME.
 */
package com.jalsalio.watchtrade.fragment.set;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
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

@SuppressLint({"ValidFragment", "NewApi", "ResourceAsColor"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RegisterFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private TextView mobile;
    private TextView pass;
    private TextView passSure;
    private TextView nickName;
    private TextView inputCode;
    private TextView registerLaw;
    private TextView getCode; //获取验证码
    // A value of 60 means no countdown is running; each AMITION tick lowers it, and it is set back
    // to 60 when it reaches 0.
    public int REMAIN_TIME = 60; //验证码计时

    private static final int CODE_SUC = 1;
    private static final int CODE_FAIL = 2;
    // Self-posted tick message for the countdown on the get-code button.
    public static final int AMITION = 3;

    private static final int REG_SUC = 5;
    private static final int REG_FAIL = 6;

    // Delay in milliseconds between countdown ticks.
    public static final int DELAY_MIL = 1000;

    // Stays "" until a code request succeeds, and while it is "" every registration check fails.
    private String recieveCode;
    private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
    private DataResult dataResult = new DataResult();
    // Sent with every code request as its type argument.
    private String type = "0";  //验证码类型
    private LoadingProgressDialog mProgress = null;

    private TextView userLawBtn; 	//注册协议


    public RegisterFragment() {
        this.recieveCode = "";
    }


    public RegisterFragment(String flag) {
        this.recieveCode = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.register_layout, null);
        initView();
        return mView;
    }

    private void initView() {
        mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
        userLawBtn = (TextView) mView.findViewById(R.id.register_user_law);
        userLawBtn.setOnClickListener(this);
        // setFlags replaces all paint flags with underline only, so the next line turns
        // antialiasing back on.
        userLawBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userLawBtn.getPaint().setAntiAlias(true);
        getCode = (TextView) mView.findViewById(R.id.registe_get_code);
        getCode.setOnClickListener(this);
        mobile = (TextView) mView.findViewById(R.id.login_username_input);
        pass = (TextView) mView.findViewById(R.id.login_pass_input);
        passSure = (TextView) mView.findViewById(R.id.login_pass_input_sure);
        registerLaw = (TextView) mView.findViewById(R.id.register_user_law);
        nickName = (TextView) mView.findViewById(R.id.login_nick_input);
        inputCode = (TextView) mView.findViewById(R.id.login_code_input);
        mView.findViewById(R.id.register_btn).setOnClickListener(this);
        mView.findViewById(R.id.register_user_law).setOnClickListener(this);
    }

    Runnable getCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread; the reply is kept in dataResult so the CODE_SUC branch can
            // read the code from dataResult.object.
            dataResult = settingHttpHandler.valideCode(mobile.getText().toString(), type);
            sendMessage(dataResult.flag ? CODE_SUC : CODE_FAIL);
        }
    };


    Runnable codeRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    Runnable registerRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the mobile, password, nickname and typed code, then posts REG_SUC or REG_FAIL
            // according to dataResult.flag.
            dataResult = settingHttpHandler.register(mobile.getText().toString(), pass.getText().toString(), nickName.getText().toString(), inputCode.getText().toString());
            sendMessage(dataResult.flag ? REG_SUC : REG_FAIL);
        }
    };

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {
             /*返回*/
            case R.id.main_left_imgbtn: {
                MainActivity.getInstant().fragmentManager.popBackStack();
                break;
            }
            case R.id.registe_get_code://获取验证码
                // The phone number is checked only before a code request; registering does not
                // check it again.
                if (!Gjfun.isPhoneNumberValid(mobile.getText().toString())) {
                    Toast.makeText(getActivity(),"手机无效",Toast.LENGTH_LONG).show();
                }else{
                    getCode();
                }

                break;
            case R.id.register_user_law: {
                transaction = MainActivity.fragmentManager.beginTransaction();
                AboutFragment aboutFragment = new AboutFragment("1");
                transaction.replace(R.id.main_non_bottom, aboutFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case R.id.register_btn:
                if (checkValidate()) {
                    register();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Unlike register(), no progress dialog is shown while the code request runs.
        MainActivity.getInstant().cachedThreadPoolMinPriority.execute(getCodeRunnable);
    }


    private void register() {
        mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
        MainActivity.getInstant().cachedThreadPoolMinPriority.execute(registerRunnable);
    }

    private void sendMessage(int what) {
        /*将消息发送出去*/
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    // Posts the message code after the given delay in milliseconds; this is used only for
    // countdown ticks.
    private void sendMessageDeLay(int what, int dealy) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, dealy);
    }

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_SUC:
                    // A countdown starts only when none is running, so repeated successful
                    // requests just replace recieveCode and never start a second chain of ticks.
                    if (REMAIN_TIME == 60) {
                        initCode();
                    }
                    recieveCode = (String) dataResult.object;
                    break;
                case CODE_FAIL:
                    Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
                    break;
                case AMITION:
                    // Trace: the first tick turns 60 into 59 and shows "59s 后重新获取". The sixtieth
                    // tick reaches 0, so the button is relabelled and the counter reset, about 60
                    // seconds after initCode.
                    REMAIN_TIME--;
                    getCode.setText(REMAIN_TIME + "s 后重新获取");
                    if (REMAIN_TIME != 0) {
                        sendMessageDeLay(AMITION, DELAY_MIL);    //每隔DELAY_MIL毫秒改变一个计数
                    } else {    //为0的时候重新设置
                        REMAIN_TIME = 60; //重新设置60秒
                        getCode.setText("重新获取");
                        // Restores the colours that initCode replaced with grey.
                        getCode.setTextColor(MainActivity.getInstant().getResources().getColor(R.color.white));
                        getCode.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.themeColor));
                    }
                    break;

                case REG_SUC:
                    // Only the register path opened a dialog, so only these two branches close it.
                    Gjfun.stopProgressDialog(mProgress);
                    Toast.makeText(MainActivity.getInstant(), "注册成功", Toast.LENGTH_SHORT).show();
                    break;
                case REG_FAIL:
                    Gjfun.stopProgressDialog(mProgress);
                    Toast.makeText(MainActivity.getInstant(), "注册失败:" + dataResult.msg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    Handler handler = new Handler(callback);

    /**
     * 验证输入数据是否符合要求
     */
    private boolean checkValidate() {
        boolean valid = false;
        // The nickname needs at least four characters: "abc" is rejected and "abcd" passes.
        if (nickName.getText().toString().length() <= 3) {
            Toast.makeText(MainActivity.getInstant(), "请输入三字以上昵称哦", Toast.LENGTH_SHORT).show();
        } else {
            if (pass.getText().toString().length() < 6 ||
                    pass.getText().toString().length() > 18) {
                Toast.makeText(MainActivity.getInstant(), "请输入6-18位密码", Toast.LENGTH_SHORT).show();
            } else {
                // Each check runs only after the previous one passed, so only the first failure is
                // toasted.
                if (!pass.getText().toString().equals(passSure.getText().toString())) {
                    Toast.makeText(MainActivity.getInstant(), "两次密码不一致哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Checking for "" stops an empty typed code from matching before any code was
                    // received; a mismatch also clears the code field.
                    if (!inputCode.getText().toString().equals(recieveCode) || recieveCode.equals("")) {
                        Toast.makeText(MainActivity.getInstant(), "验证码不正确哦", Toast.LENGTH_SHORT).show();
                        inputCode.setText("");
                    } else {
                        valid = true;
                    }
                }

            }
        }

        return valid;
    }

    /**
     * 初始化验证码
     */
    private void initCode() {
        // The button turns grey and the first tick is posted one DELAY_MIL later.
        getCode.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.grey));
        sendMessageDeLay(AMITION, DELAY_MIL);
    }


}
