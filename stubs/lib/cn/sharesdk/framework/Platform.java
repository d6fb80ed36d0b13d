// Stand-in for the ShareSDK social-sharing SDK (cn.sharesdk.framework.Platform): a social
// platform on a phone without the sharing service. A share is reported to the listener as an
// error, from a background thread as the service would report it.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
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

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_SHARE,
						new IllegalStateException("no sharing service for " + name));
			}
		}, "ShareSDK").start();
	}
}
