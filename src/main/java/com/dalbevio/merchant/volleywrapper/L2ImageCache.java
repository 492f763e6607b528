package com.dalbevio.merchant.volleywrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.dalbevio.merchant.common.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Two-level image cache: a memory LRU shared by the whole process, then PNG files in the app's
 * cache directory. A bitmap found only on disk is put back into memory.
 */
public class L2ImageCache implements ImageLoader.ImageCache {
	/** One eighth of the heap, counted in bytes. */
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final File diskDir;

	private L2ImageCache(File diskDir) {
		this.diskDir = diskDir;
	}

	public static L2ImageCache createDefaultInstance(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return new L2ImageCache(dir);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = MEMORY.get(url);
		if (bitmap == null) {
			File file = fileFor(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					MEMORY.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		MEMORY.put(url, bitmap);
		try {
			FileOutputStream fos = new FileOutputStream(fileFor(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The key's MD5 names the file, so any URL gives a valid file name. */
	private File fileFor(String url) {
		return new File(diskDir, Utils.getMd5(url) + ".png");
	}
}
