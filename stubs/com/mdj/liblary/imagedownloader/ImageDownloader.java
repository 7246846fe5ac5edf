package com.mdj.liblary.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the maker's image downloader, which no registry serves: fetches the image off the
 * UI thread and sets it on the view; a failed download leaves the view as it was.
 */
public class ImageDownloader {

	public static void download(final String url, final ImageView imageView) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap == null)
						return;

					imageView.post(new Runnable() {

						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// the view keeps its image
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
