// Stand-in for afinal's FinalBitmap: hands image loading on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * Unlike afinal's own loader and cache, this hands off to Universal Image Loader.
	 */
	public void display(ImageView imageView, String uri) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		imageLoader.displayImage(uri, imageView);
	}
}
