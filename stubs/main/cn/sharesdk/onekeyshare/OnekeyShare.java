/*
 * Stand-in for ShareSDK's one-key share panel (not served). show() lists the platforms; picking
 * one builds the share from the setters, lets the app customise it for that platform and shows
 * what would be posted. The platforms' service cannot be reached from here, so every share ends
 * in the listener's onError.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.IOException;

public class OnekeyShare {
	public static final String[] PLATFORMS = { "Wechat", WechatMoments.NAME, SinaWeibo.NAME, "QQ" };

	private String title, titleUrl, text, url, imageUrl;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** Comment and site are shown by no platform here. */
	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle(title).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				share(context, new Platform(PLATFORMS[which]));
			}
		}).show();
	}

	private void share(Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url != null ? url : titleUrl);
		params.setImageUrl(imageUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		new AlertDialog.Builder(context).setTitle(platform.getName()).setMessage(params.toString()).show();
		if (callback != null) {
			callback.onError(platform, Platform.ACTION_SHARE, new IOException(platform.getName() + " share service unreachable"));
		}
	}
}
