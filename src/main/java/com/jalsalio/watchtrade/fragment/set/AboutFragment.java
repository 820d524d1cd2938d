/*
 * Shows one of three web pages in a WebView under a matching title: flag "1" a user agreement, "2"
 * a member agreement, "3" an about page. The flag comes from the constructor and is restored in
 * onCreate from the arguments bundle. onCreateView inflates the layout and lets initView pick the
 * title, back behaviour and URL, set up the WebView and load the page, then fades the WebView in.
 * File pickers requested by the page hand their callback to MainActivity and start an image
 * chooser through the host activity with request code 1.
 */
package com.jalsalio.watchtrade.fragment.set;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;

@SuppressLint({ "ValidFragment", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AboutFragment extends Fragment {

	// This default applies when no arguments exist. It matches no branch of initView, so the title
	// stays as in the layout and url stays empty.
	private String flag = "0";
	private WebView newsWebview;
	private TextView topTitle;
	private View mView;
	private String url = "";
	// Appended to the app's files directory to form the WebView database and app cache path.
	private static final String APP_CACHE_DIRNAME = "/webcache";  

	public AboutFragment(String _flag) { 
		flag = _flag;
		// The arguments come back when the system recreates this page through the empty constructor.
		Bundle args = new Bundle();
		args.putString("flag", _flag);
		setArguments(args);
	}

	public AboutFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so initView sees the restored flag.
		if (getArguments() != null)
			flag = getArguments().getString("flag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView reads mView, so it must run after this inflation.
		mView = inflater.inflate(R.layout.about_layout, null);
		initView();
		
		// Fades the WebView from fully transparent to opaque over 1500 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);  
				
        alphaAnimation.setDuration(1500);  
        
        AnimationSet animationalpha = new AnimationSet(true);  
        animationalpha.addAnimation(alphaAnimation);  
        

        mView.findViewById(R.id.share_webview).startAnimation(animationalpha); 
        
		return mView;
	}


	private void initView() {
		topTitle = ((TextView) mView.findViewById(R.id.top_title));
		if(flag.equals("1")){//用户协议  
			topTitle.setText("用户协议");
			mView.findViewById(R.id.main_left_img).setVisibility(View.GONE);
			// Only the user agreement hides the left image and shows the sold_info view.
			mView.findViewById(R.id.sold_info).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back pops the fragment back stack, returning to whichever screen pushed this
					// page, such as the forgot-password screen.
					MainActivity.getInstant().fragmentManager.popBackStack();
				}
			});
			url = "http://api.shop.example/html/user_deals.html";
		}else if(flag.equals("2")){//会员协议
			topTitle.setText("会员协议");
			mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.getInstant().fragmentManager.popBackStack();
				}
			});
			url = "http://api.shop.example/html/merchant_deal.html";
		}else if(flag.equals("3")){//关于
			topTitle.setText("关于云表");
			// The about page reuses MainActivity's shared click listener for the back button
			// instead of popping the stack.
			mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(MainActivity.getInstant().mySetOnClickListener);
			url="http://api.shop.example/html/about.html";
		}
			
		newsWebview = (WebView) mView.findViewById(R.id.share_webview);
		WebSettings webSettings = newsWebview.getSettings();
		// SINGLE_COLUMN fits the layout to the view width; with zoom and the wide viewport also
		// off, the page is not scaled.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		newsWebview.getSettings().setSupportZoom(false);// 是否允许缩放
		newsWebview.getSettings().setBuiltInZoomControls(false);// 放大缩小按钮
		newsWebview.getSettings().setUseWideViewPort(false);// 是否作一个概述的页面适合整个屏幕
		newsWebview.getSettings().setAllowFileAccess(true);// 表示支持文件流
		newsWebview.getSettings().setPluginsEnabled(true);
		newsWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached content is preferred over the network whenever it exists.
		newsWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		newsWebview.getSettings().setDomStorageEnabled(true);
        newsWebview.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        String cacheDirPath = MainActivity.getInstant().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;   
        newsWebview.getSettings().setDatabasePath(cacheDirPath);
        // Clearing with true also drops disk files, so each time this view is built the cache is
        // empty and the page comes from the network despite the cache mode.
        newsWebview.clearCache(true);
        newsWebview.getSettings().setAppCachePath(cacheDirPath);//设置  Application Caches 缓存目录
        newsWebview.getSettings().setAppCacheEnabled(true); //开启 Application Caches 功能
		
		newsWebview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 控制页面在webview中加载，如果没有这句，登录等页面将会跳转到系统自带浏览器中
				view.loadUrl(url);
				return true;
			}
		});

		 

		newsWebview.setWebChromeClient(new WebChromeClient() {
					// 网页选择文件时打开图片选择器
					public void openFileChooser(ValueCallback<Uri> uploadMsg,
							String acceptType, String capture) {
						// Each overload stores the callback in MainActivity.mUploadMessage so the
						// picked image URI can be passed back through it; a new chooser replaces
						// any earlier callback.
						MainActivity.getInstant().mUploadMessage = uploadMsg;
						Intent i = new Intent(Intent.ACTION_GET_CONTENT);
						i.addCategory(Intent.CATEGORY_OPENABLE);
						i.setType("image/*");
						// startActivityForResult is called on the host activity, so the result
						// arrives there with request code 1, not in this fragment.
						getActivity().startActivityForResult(Intent.createChooser(i, ""),
								1);
					}

					// These callbacks are matched by name and signature rather than overridden, so
					// a changed name or parameter list means the page's file input opens nothing.
					public void openFileChooser(ValueCallback<Uri> uploadMsg,
							String acceptType) {
						MainActivity.getInstant().mUploadMessage = uploadMsg;
						Intent i = new Intent(Intent.ACTION_GET_CONTENT);
						i.addCategory(Intent.CATEGORY_OPENABLE);
						i.setType("image/*");
						getActivity().startActivityForResult(Intent.createChooser(i,
								"\ufffd\ufffd\u0272\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\u02b9\ufffd\ufffd"), 1);
					}

					public void openFileChooser(ValueCallback<Uri> uploadMsg) {
						MainActivity.getInstant().mUploadMessage = uploadMsg;
						Intent i = new Intent(Intent.ACTION_GET_CONTENT);
						i.addCategory(Intent.CATEGORY_OPENABLE);
						i.setType("image/*");
						getActivity().startActivityForResult(Intent.createChooser(i,
								"\ufffd\ufffd\u0272\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\u02b9\ufffd\ufffd"), 1);
					}
				});
		showWeb();
	}

	public void showWeb() {
		// With an unrecognized flag, url is empty and the WebView loads an empty URL.
		newsWebview.loadUrl(url);
	}

}
