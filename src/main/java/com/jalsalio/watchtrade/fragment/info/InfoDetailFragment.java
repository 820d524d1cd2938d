/*
 * Shows a web page in a WebView under a title bar that has a back button and a share button. The
 * URL, image URL and title travel through the fragment arguments: the constructor stores them,
 * onCreate reads them back, and onCreateView inflates the layout and calls initView, which
 * configures the WebView and loads the page. Sharing builds a OnekeyShare dialog with per-platform
 * adjustments. The platform callbacks post SHARE_* codes through UIHandler back to handleMessage
 * on this object, which logs them and shows toasts. Context, the cache directory, the upload
 * callback slot and the fragment manager all come from MainActivity.getInstant().
 */
package com.jalsalio.watchtrade.fragment.info;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalderel.watchtrade.R;
import com.mob.tools.utils.UIHandler;
import com.jalsalio.watchtrade.MainActivity;

import java.util.HashMap;

@SuppressLint({ "ValidFragment", "NewApi" })
@TargetApi(11)
public class InfoDetailFragment extends Fragment implements View.OnClickListener,
		PlatformActionListener,Handler.Callback {
	private View mView;
	private WebView newsWebview;
	private TextView topTitle;
	private TextView shareLayout;
	// Message codes posted by the share callbacks and switched on in handleMessage.
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	private String infoUrl = "";
	private String imgUrl="";
	private String title;
	private String flagString = "1";
	// Appended to the app's files directory and used as both the WebView database path and the app
	// cache path.
	private static final String APP_CACHE_DIRNAME = "/webcache";

	// The system uses this constructor to recreate the fragment, so state then comes only from the
	// arguments read in onCreate.
	public InfoDetailFragment() {
	}

	// title must be non-null and is cut to its first six characters, so "Auction news" becomes
	// "Auctio".
	public InfoDetailFragment(String url,String imgUrl,String title) {
		super();
		if(title.length()>6)
		{
			this.title = title.substring(0, 6);
		}else{
			this.title = title;
		}
		this.infoUrl = url;
		this.imgUrl = imgUrl;
		// The arguments come back when the system recreates this page through the empty constructor.
		Bundle args = new Bundle();
		args.putString("infoUrl", infoUrl);
		args.putString("imgUrl", imgUrl);
		args.putString("title", this.title);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments replace the field values, so both constructors end in the same state. With no
		// arguments the fields keep their initial values: empty URL strings and a null title.
		if (getArguments() != null) {
			infoUrl = getArguments().getString("infoUrl");
			imgUrl = getArguments().getString("imgUrl");
			title = getArguments().getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.infodetail_layout, null);
		// initView looks up every child through mView, so mView must be assigned before this call;
		// initView ends by loading the page.
		initView();
		return mView;
	}

	private void initView() {
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		newsWebview = (WebView) mView.findViewById(R.id.share_webview);
		topTitle = (TextView) mView.findViewById(R.id.top_title);
		topTitle.setText(title);
		shareLayout = (TextView) mView.findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);
		// Wide viewport together with overview mode fits the page to the screen width, and
		// SINGLE_COLUMN lays the content out in one column.
		newsWebview.getSettings().setJavaScriptEnabled(true);
		newsWebview.getSettings().setUseWideViewPort(true);
		newsWebview.getSettings().setLoadWithOverviewMode(true);
		
		WebSettings webSettings = newsWebview.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		newsWebview.getSettings().setSupportZoom(true);
		newsWebview.getSettings().setBuiltInZoomControls(true);
		newsWebview.getSettings().setUseWideViewPort(true);
		newsWebview.getSettings().setAllowFileAccess(true);
		newsWebview.getSettings().setPluginsEnabled(true);
		newsWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before going to the
		// network.
		newsWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		newsWebview.getSettings().setDomStorageEnabled(true);
		newsWebview.getSettings().setDatabaseEnabled(true);
		// DOM storage, the database and the app cache all share one directory under MainActivity's
		// files directory, so that activity instance must exist when the view is built.
		String cacheDirPath = MainActivity.getInstant()
				.getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME;
		newsWebview.getSettings().setDatabasePath(cacheDirPath);
		newsWebview.getSettings().setAppCachePath(cacheDirPath);
		newsWebview.getSettings().setAppCacheEnabled(true);
		newsWebview.setWebViewClient(new WebViewClient() {
			
			
			// Loading the URL into the same view and returning true keeps link navigation inside
			// this WebView instead of passing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Each openFileChooser variant stores uploadMsg in MainActivity.mUploadMessage and starts
		// an image-only chooser on the host activity with request code 1.
		newsWebview.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				MainActivity.getInstant().mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity().startActivityForResult(
						Intent.createChooser(i, ""), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				MainActivity.getInstant().mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity() .startActivityForResult(Intent.createChooser(i,"\ufffd\ufffd\u0272\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\u02b9\ufffd\ufffd"),
								1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				MainActivity.getInstant().mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				getActivity() .startActivityForResult(Intent.createChooser(i,"\ufffd\ufffd\u0272\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\u02b9\ufffd\ufffd"),
								1);
			}

		});
		showWeb();
	}

	public void showWeb() {
		newsWebview.loadUrl(infoUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			// Back pops the top entry of MainActivity's fragment back stack.
			MainActivity.getInstant().fragmentManager.popBackStack();
			break;
		case R.id.share_layout:
			showShare();
			break;
		default:
			break;
		}

	}

	private void showShare() {
		// The SDK is initialized again on every share tap, before the dialog is built.
		ShareSDK.initSDK(MainActivity.getInstant());
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(infoUrl);
		oks.setText(title);
		oks.setUrl(infoUrl);
		oks.setComment("...");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(infoUrl);
		// This fragment receives the completion, error and cancel callbacks.
		oks.setCallback(this);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Wechat and WechatMoments get the same webpage-type share: a fixed title, the
				// short title as text, infoUrl as the link, and the image URL with all spaces
				// removed.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setTitle("名表拍卖行");
					paramsToShare.setText(title);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
					paramsToShare.setUrl(infoUrl);
				}
				if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle("名表拍卖行");
					paramsToShare.setText(title);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
					paramsToShare.setUrl(infoUrl);
				}
				if ("SinaWeibo".equals(platform.getName())) {
					 // The notice is shown when the current text is over 20 characters. Sharing
					 // still goes on either way, and the text is replaced with the title, a space
					 // and the URL.
					 if(paramsToShare.getText().length()>20)
					 {
						 Toast.makeText(MainActivity.getInstant(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
					 }
					 paramsToShare.setTitle("名表拍卖行");
					 paramsToShare.setText(title+" "+infoUrl);
					 paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
				}
				if (!"QQ".equals(platform.getName())) {
					Log.i("", "点击了QQ以外的平台");
				}
			 }});
		// 启动分享GUI
		oks.show(MainActivity.getInstant());

	}
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("", "onCancel");
		// Only share actions are reported, and UIHandler delivers the code to handleMessage with
		// this fragment as the callback.
		if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
        }
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		Log.i("", "onComplete");
		if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
            Log.i("", "响应分享事件");
        }
		// This check is separate from the one above, so when both conditions hold, SHARE_SUCCESS
		// is posted twice.
		if (action == 1) {
			Log.i("", "响应分享文本事件");
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "..");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.i("", "onError");
		if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_ERROR, this);
        }
	}

	// Success only logs, while error and cancel also show a toast through MainActivity's context;
	// unknown codes only log. The method returns false in every case.
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("", "what = "+msg.what);
		switch(msg.what) {
			case SHARE_SUCCESS: {
				Log.i("", "arg1 = 分享成功");
			}break;
			case SHARE_ERROR: {
				Log.i("", "arg1 = 分享错误");
				Toast.makeText(MainActivity.getInstant(), "分享错误", Toast.LENGTH_SHORT).show();
			}break;
			case SHARE_CANCEL: {
				Log.i("", "arg1 = 取消分享");
				Toast.makeText(MainActivity.getInstant(), "取消分享", Toast.LENGTH_SHORT).show();
			}break;
		}
		return false;
	}
}
