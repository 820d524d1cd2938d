/*
 * Runs the login screen: it fills the password from the "watchtrade" shared preferences as the
 * mobile number is typed, checks the password length, then sends the login request on
 * MainActivity's thread pool. The worker stores its reply in dataResult and posts LOGIN_SUC or
 * LOGIN_FAIL to a Handler, which runs on the Looper of the thread that built the fragment. On
 * success the handler updates the left menu labels, saves the credentials as the remember option
 * dictates, registers the push alias and pops back to the previous screen. The remember flag and
 * the preferences editor are shared between the click handling and that result handling.
 */
package com.jalsalio.watchtrade.fragment.set;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.LeftCategoryFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;

@SuppressLint({ "ValidFragment", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginFragment extends Fragment implements View.OnClickListener {



    private View mView;
    // Message codes that loginRunnable picks from dataResult.flag and that the handler callback
    // switches on.
    private static final int LOGIN_SUC = 1;
    private static final int LOGIN_FAIL = 2;
    RelativeLayout topBgLayout;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LoadingProgressDialog mProgress = null;
    private DataResult dataResult = new DataResult();
    private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
    private EditText mobile;
    private EditText password;
    // Starts true, flips on each tap of the remember row, and is only applied when a login
    // succeeds.
    private boolean isRemember = true; //是否记住密码
    private ImageView selectIcon;

    public LoginFragment() {
    }

    public LoginFragment(String flag) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.login_layout, null);
        initView();
        return mView;
    }

    private void initView() {
        // The "watchtrade" file holds the keys "mobile" and "password", plus one entry per mobile
        // number whose value is that number's saved password, or "" once remembering is turned
        // off.
        sharedPreferences = MainActivity.getInstant().getSharedPreferences("watchtrade", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        topBgLayout = (RelativeLayout) mView.findViewById(R.id.personal_topBg);
        mView.findViewById(R.id.login_layout).setOnClickListener(this);
        mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(MainActivity.getInstant().mySetOnClickListener);
        mView.findViewById(R.id.login_register_btn).setOnClickListener(this);
        mView.findViewById(R.id.login_login_btn).setOnClickListener(this);
        mView.findViewById(R.id.login_forgetpass).setOnClickListener(this);
        mobile = (EditText) mView.findViewById(R.id.login_mobile_input);
        password = (EditText) mView.findViewById(R.id.login_pass_input);
        // While either input field has focus the top background is hidden, and it is shown again
        // when that field loses focus.
        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topBgLayout.setVisibility(View.GONE);
                } else {
                    topBgLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    topBgLayout.setVisibility(View.GONE);
                } else {
                    topBgLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change looks up the whole current text as a key, so the password fills in
                // only once the typed text equals a stored number; a stored "" leaves the password
                // field untouched.
                if (!sharedPreferences.getString(s.toString(), "").equals("")) {
                    password.setText(sharedPreferences.getString(s.toString(), ""));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mView.findViewById(R.id.login_remember_pass).setOnClickListener(this);
        selectIcon = (ImageView) mView.findViewById(R.id.login_remember_pass_icon);
        // Sets the icon to match the starting value of isRemember, which is true, so the selected
        // drawable is shown first.
        selectRem();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        // The soft keyboard is hidden on every click before the switch below runs.
        InputMethodManager imm = (InputMethodManager) v.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    0);
        }
        // The transaction is begun for every click but only committed in the forget-password and
        // register branches.
        transaction = MainActivity.fragmentManager.beginTransaction();
        switch (v.getId()) {
             /*返回*/
            case R.id.main_left_imgbtn: {
                MainActivity.getInstant().fragmentManager.popBackStack();
                break;
            }
            // 进行登录的输入法隐藏
            case R.id.login_layout:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                topBgLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.login_remember_pass:
                // Only the icon changes here; the choice takes effect when the saved entries are
                // written after a successful login.
                isRemember = !isRemember;
                selectRem();
                break;
            case R.id.login_forgetpass: {

                ForgetPassFragment forgetPassFragment = new ForgetPassFragment();
                transaction.replace(R.id.main_non_bottom, forgetPassFragment);
                // Being on the back stack lets the back button return to this login screen.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }// 忘记密码
            case R.id.login_login_btn:// 登录
                // Only the password length is checked here; the mobile text is sent as typed.
                if (checkValidate()) {
                    login();
                }
                break;
            case R.id.login_register_btn: {
                RegisterFragment registerFragment = new RegisterFragment();
                transaction.replace(R.id.main_non_bottom, registerFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }// 注册
        }
    }

    // Swaps the icon background to match isRemember, using setBackground on API 16 and above and
    // setBackgroundDrawable below that.
    private void selectRem() {
        if (isRemember) {
            //背景色需要根据版本号来判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectIcon.setBackground(MainActivity.getInstant().getResources().getDrawable(R.drawable.login_remenber_select));
            } else {
                selectIcon.setBackgroundDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.login_remenber_select));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectIcon.setBackground(MainActivity.getInstant().getResources().getDrawable(R.drawable.login_forget_unselect));
            } else {
                selectIcon.setBackgroundDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.login_forget_unselect));
            }
        }
    }

    // Runs on a pool thread, reads both fields there, and replaces dataResult before posting the
    // message, so the handler reads the reply of this request.
    Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            dataResult = settingHttpHandler.login(mobile.getText().toString(), password.getText().toString());
            sendMessage(dataResult.flag ? LOGIN_SUC : LOGIN_FAIL);
        }
    };

    /**
     * 登录
     */
    private void login() {
        // The dialog opened here is closed at the start of the handler callback, whichever result
        // arrives.
        mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
        MainActivity.getInstant().cachedThreadPoolMinPriority.execute(loginRunnable);
    }

    // Called from the worker thread; handler.sendMessage hands the code to the Handler's own
    // thread.
    private void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Gjfun.stopProgressDialog(mProgress);
            switch (msg.what) {
                case LOGIN_SUC:
                    Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
                    // The left menu labels change only when GlobalData.userInfo is non-null; the
                    // nickname is shown unless it is "", in which case the mobile number is shown.
                    if (null != GlobalData.userInfo) {
                        if (!GlobalData.userInfo.getNick().equals("")) {
                            LeftCategoryFragment.userName.setText(GlobalData.userInfo.getNick());
                        } else {
                            LeftCategoryFragment.userName.setText(GlobalData.userInfo.getMobile());
                        }
                        LeftCategoryFragment.loginBtnInfo.setText("退出");
                    }
                    /*记录登录的用户名和密码*/
                    editor.putString("mobile", mobile.getText().toString());
                    // The last mobile is always saved. With remembering off both "password" and
                    // the per-number entry become "", so later typing of that number no longer
                    // fills a password. For example, with remembering off and the mobile
                    // 13800000000, the key "13800000000" is set to "".
                    editor.putString("password", isRemember ? password.getText().toString() : "");
                    if (isRemember) {
                        editor.putString(mobile.getText().toString(), password.getText().toString());
                    } else {
                        editor.putString(mobile.getText().toString(), "");
                    }

                    // commit writes the three entries synchronously before the push alias is
                    // registered and the screen is popped.
                    editor.commit();
                    MainActivity.getInstant().registerAliasPush();
                    MainActivity.getInstant().fragmentManager.popBackStack();
                    break;
                case LOGIN_FAIL:
                    Toast.makeText(MainActivity.getInstant(), "" + dataResult.msg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    };
    // Built when the fragment is constructed, so it is bound to the Looper of that thread.
    Handler handler = new Handler(callback);


    private boolean checkValidate() {
        boolean valid = false;


        // Accepts lengths 6 to 18 inclusive: a 5-character password is rejected and an
        // 18-character one passes.
        if (password.getText().toString().length() < 6 ||
                password.getText().toString().length() > 18) {
            Toast.makeText(MainActivity.getInstant(), "请输入6-18位密码", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

}
