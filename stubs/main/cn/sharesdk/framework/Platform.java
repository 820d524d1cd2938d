/* Stand-in for ShareSDK's platform: a named share target and the parameters of one share. */
package cn.sharesdk.framework;

public class Platform {
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the text can be read back here, while ShareSDK's ShareParams also has getTitle, getUrl
	 * and more.
	 */
	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public String toString() {
			return title + "\n" + text + "\n" + url + (imageUrl == null ? "" : "\n" + imageUrl) + "\n" + shareType;
		}
	}
}
