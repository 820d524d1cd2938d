/*
 * Shows a one-time welcome tour on first launch and otherwise forwards to MainActivity after a
 * short delay. onCreate records screen size and the shared instance, then initView reads a
 * preference flag to choose between the two paths. Both paths end in a LOADING message that the
 * handler turns into closing the progress dialog and starting MainActivity. The tour is five
 * inflated pages in a ViewPager whose page-change listener animates each page's views, and only
 * the last page's button starts the jump. Back presses go through exit(), which needs two presses
 * within 1.5 s, with the handler clearing the flag between them.
 */
package com.jalsalio.watchtrade;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.adapter.MyPagerAdapter;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.MinPriorityThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IndexActivity extends FragmentActivity implements View.OnClickListener {
    public static final int BEGIN_TO = 1;
    public static final int DELAY_EXIT_TIME = 3000;
    public static final int DELAY_TIME = 1000;
    public static final int EXIT_APP = 3;
    public static final int LOADING = 4;
    public static final int NET_DISCON = 2;
    public static AlertDialog alertDialog = null;
    /**
     * Set in onCreate, so it is null until the first instance is created.
     */
    public static FragmentManager fragmentManager;
    /**
     * Holds the most recently created instance; getInstant returns it, and it stays null before
     * the first onCreate.
     */
    static IndexActivity indexActivity;
    private SharedPreferences.Editor editor;
    public ViewPager myViewPager;
    private RelativeLayout layout;
    private SharedPreferences sharedPreferences;
    private Button welcomeIn;
    /**
     * Becomes true on the first back press and is reset by the EXIT_APP message 1500 ms later,
     * which opens the window for a second press to quit.
     */
    private boolean isExit = false;
    public ExecutorService cachedThreadPoolMinPriority = Executors.newCachedThreadPool(new MinPriorityThreadFactory());
    private LoadingProgressDialog mProgress = null;
    /**
     * Filled only on the first launch; on later launches it stays empty and the pager gets an
     * adapter with no pages.
     */
    private List<View> listViews = new ArrayList<View>();
    private int[] welcomeImgArr = {R.drawable.welcom, R.drawable.welcom1, R.drawable.welcom2, R.drawable.welcom3, R.drawable.welcom4, R.drawable.welcom5};
    /**
     * BEGIN_TO opens MainActivity, NET_DISCON kills the process, EXIT_APP clears the double-back
     * flag, and LOADING closes the progress dialog and jumps.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case BEGIN_TO:
                    Intent intent = new Intent();
                    intent.setClass(IndexActivity.this, MainActivity.class);
                    IndexActivity.this.startActivity(intent);
                    IndexActivity.this.finish();
                    return false;
                case NET_DISCON:
                    System.exit(0);
                    return false;
                case EXIT_APP:
                    IndexActivity.this.isExit = false;
                    return false;
                case LOADING:
                    Gjfun.stopProgressDialog(IndexActivity.this.mProgress);
                    IndexActivity.this.jump();
                    return false;
                default:
                    return false;
            }
        }
    };
    /**
     * Built with the callback above on the thread that constructs the activity, so delayed
     * messages are handled on the UI thread.
     */
    Handler handler = new Handler(this.callback);

    public static IndexActivity getInstant() {
        return indexActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        indexActivity = this;
        // The screen size goes into GlobalData before the layout is set, for code that reads it
        // from there.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GlobalData.screenWidth = dm.widthPixels;
        GlobalData.screenHeight = dm.heightPixels;
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_index);
        // getInstant() already returns this because indexActivity was assigned earlier in this
        // method.
        this.sharedPreferences = getInstant().getSharedPreferences("watchtrade", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        this.myViewPager = (ViewPager) findViewById(R.id.myviewpager);
        LayoutInflater mInflater = getLayoutInflater();
        // The welcome pages are shown only on the first launch
        if (this.sharedPreferences.getString("fristInApp", "").equals("1")) {
            // After 700 ms the LOADING message starts MainActivity, with no welcome pages shown.
            sendMesDelay(LOADING, 700);
        } else {
            // The flag is committed before the pages are built, so if the tour is left unfinished
            // the next launch still skips it.
            this.editor.putString("fristInApp", "1");
            this.editor.commit();
            this.listViews.add(mInflater.inflate(R.layout.index_show_layout1, null));
            this.listViews.add(mInflater.inflate(R.layout.index_show_layout2, null));
            this.listViews.add(mInflater.inflate(R.layout.index_show_layout3, null));
            this.listViews.add(mInflater.inflate(R.layout.index_show_layout4, null));
            this.listViews.add(mInflater.inflate(R.layout.index_show_layout5, null));
            // Index 4 is the fifth page added above, the only one that carries the button that
            // leaves the tour.
            this.listViews.get(4).findViewById(R.id.tohome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned dialog is stored so the LOADING handler can close it before the
                    // jump.
                    IndexActivity.this.mProgress = Gjfun.startProgressDialog(IndexActivity.this.mProgress, IndexActivity.getInstant());
                    // A second tap replaces the pending jump, so the main screen starts once.
                    IndexActivity.this.handler.removeMessages(LOADING);
                    IndexActivity.this.sendMesDelay(LOADING, DELAY_TIME);
                }
            });
        }
        // Set on both paths, so the pager has an adapter even when the list is empty.
        this.myViewPager.setAdapter(new MyPagerAdapter(this.listViews));
        this.myViewPager.setOnPageChangeListener(new MySetOnPageChangeListener());
    }

    class MySetOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // One alpha animation is added to every set below, so all views fade in over the same
            // 1000 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000L);
            AnimationSet animationSetFromeBelow = new AnimationSet(true);
            // With a Y start of 0.5, a 100 px tall view starts 50 px below its place and slides up
            // while fading in.
            TranslateAnimation translateAnimationFromeBelow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimationFromeBelow.setDuration(1000L);
            animationSetFromeBelow.addAnimation(alphaAnimation);
            animationSetFromeBelow.addAnimation(translateAnimationFromeBelow);
            AnimationSet animationSetFromeUp = new AnimationSet(true);
            // A Y start of -0.5 starts the view half its height above its place, so it drops into
            // position.
            TranslateAnimation translateAnimationFromeUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimationFromeUp.setDuration(1000L);
            animationSetFromeUp.addAnimation(alphaAnimation);
            animationSetFromeUp.addAnimation(translateAnimationFromeUp);
            AnimationSet animationSetFromeRight = new AnimationSet(true);
            // An X start of 0.5 starts the view half its width to the right; the left set below
            // uses -0.5 for the mirror image.
            TranslateAnimation translateAnimationFromeRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimationFromeRight.setDuration(1000L);
            animationSetFromeRight.addAnimation(alphaAnimation);
            animationSetFromeRight.addAnimation(translateAnimationFromeRight);
            AnimationSet animationSetFromeLeft = new AnimationSet(true);
            TranslateAnimation translateAnimationFromeLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimationFromeLeft.setDuration(1000L);
            animationSetFromeLeft.addAnimation(alphaAnimation);
            animationSetFromeLeft.addAnimation(translateAnimationFromeLeft);
            // Each case matches one of the five pages added in initView; on the first three pages
            // the first view comes from above and the second from below.
            switch (position) {
                case 0:
                    IndexActivity.this.listViews.get(0).findViewById(R.id.welcome_1_1).startAnimation(animationSetFromeUp);
                    IndexActivity.this.listViews.get(0).findViewById(R.id.welcome_1_2).startAnimation(animationSetFromeBelow);
                    return;
                case 1:
                    IndexActivity.this.listViews.get(1).findViewById(R.id.welcome_2_1).startAnimation(animationSetFromeUp);
                    IndexActivity.this.listViews.get(1).findViewById(R.id.welcome_2_2).startAnimation(animationSetFromeBelow);
                    return;
                case 2:
                    IndexActivity.this.listViews.get(2).findViewById(R.id.welcome_3_1).startAnimation(animationSetFromeUp);
                    IndexActivity.this.listViews.get(2).findViewById(R.id.welcome_3_2).startAnimation(animationSetFromeBelow);
                    return;
                case 3:
                    IndexActivity.this.listViews.get(3).findViewById(R.id.welcome_4_1).startAnimation(animationSetFromeRight);
                    IndexActivity.this.listViews.get(3).findViewById(R.id.welcome_4_2).startAnimation(animationSetFromeLeft);
                    return;
                case 4:
                    AnimationSet animationSetFromeTop = new AnimationSet(true);
                    // At -1.5 a 40 px tall button starts 60 px above its place and slides down
                    // over 1500 ms, while the shared fade ends after 1000 ms.
                    TranslateAnimation translateAnimationFromeTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                    translateAnimationFromeTop.setDuration(1500L);
                    animationSetFromeTop.addAnimation(alphaAnimation);
                    animationSetFromeTop.addAnimation(translateAnimationFromeTop);
                    IndexActivity.this.listViews.get(4).findViewById(R.id.tohome).startAnimation(animationSetFromeTop);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Posts a message carrying only the what code, and the handler's callback acts on it after the
     * given milliseconds.
     */
    private void sendMesDelay(int what, int timer) {
        Message msg = new Message();
        msg.what = what;
        this.handler.sendMessageDelayed(msg, timer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Starts MainActivity and finishes this activity so back does not return to the welcome
     * screen.
     */
    private void jump() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * First press: the flag is set, a toast is shown and a reset is scheduled. A press at 1.2 s
     * then quits, while one at 2 s finds the flag cleared and only shows the toast again.
     */
    public void exit() {
        if (!this.isExit) {
            this.isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序...", Toast.LENGTH_SHORT).show();
            sendMesDelay(EXIT_APP, 1500);
            return;
        }
        // The home screen is started before the process is killed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        System.exit(0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Super is not called, so the default back handling never finishes the activity and only
        // exit() decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false after exit() leaves no back handling beyond what exit() already did.
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the push library together with this activity's own
        // lifecycle.
        JPushInterface.onResume(indexActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(indexActivity);
    }
}
