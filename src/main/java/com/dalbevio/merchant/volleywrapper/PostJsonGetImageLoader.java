package com.dalbevio.merchant.volleywrapper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONObject;

/**
 * Image loader that creates PostJsonGetImageRequest requests.
 */
public class PostJsonGetImageLoader extends ImageLoader {

	/**
	 * Always reports GET for this loader.
	 */
	public int getMethod() {
		return Request.Method.GET;
	}
	
	public static PostJsonGetImageLoader createInstance(RequestQueue queue, ImageCache imageCache) {
		return new PostJsonGetImageLoader(queue, imageCache);
	}

    public PostJsonGetImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
     * Returns an ImageListener that sets the loaded bitmap on the view, the default image
     * when a non-immediate response carries no bitmap, and the error image on failure.
     * @param imageView The imageView that the listener is associated with.
     * @param defaultImageResId Default image resource ID to use, or 0 if it doesn't exist.
     * @param errorImageResId Error image resource ID to use, or 0 if it doesn't exist.
     */
    public static ImageListener getImageListener(final ImageView imageView,
            final int defaultImageResId, final int errorImageResId) {
        return new FadeinImageListener(imageView, defaultImageResId, errorImageResId);
    }
    
    /**
     * Returns an ImageListener that sets the loaded bitmap on the view, the default image
     * when a non-immediate response carries no bitmap, and the error image on failure.
     * The given scale type is applied before a loaded bitmap is set.
     * @param imageView The imageView that the listener is associated with.
     * @param defaultImageResId Default image resource ID to use, or 0 if it doesn't exist.
     * @param errorImageResId Error image resource ID to use, or 0 if it doesn't exist.
     * @param scaleType Scale type applied to the view when a bitmap is shown.
     */
    public static ImageListener getImageListener(final ImageView imageView,
            final int defaultImageResId, final int errorImageResId, ImageView.ScaleType scaleType) {
        return new FadeinImageListener(imageView, defaultImageResId, errorImageResId, scaleType);
    }
    
    public ImageContainer getImage(String requestUrl, JSONObject postData,
			ImageListener imageListener) {
    	// Width and height of 0 ask Volley for the image at its full decoded size.
    	return getImage(requestUrl, postData, imageListener, 0, 0);
	}

	public ImageContainer getImage(String requestUrl, JSONObject postData,
			ImageListener imageListener, int maxWidth, int maxHeight) {
    	return get(requestUrl, postData, imageListener, maxWidth, maxHeight);
	}
	
	/**
	 * The request gets the cache key, size limits and decode config unchanged. Its success and
	 * error listeners are built for the same key and size, so the response can be matched back to
	 * this load.
	 */
	@Override
	protected ImageRequest createImageRequest(final String cacheKey, final JSONObject postData, 
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig) {
        return new PostJsonGetImageRequest(cacheKey, postData,
                createDefaultSuccessListener(cacheKey, maxWidth, maxHeight), maxWidth, maxHeight,
                decodeConfig, createDefaultErrorListener(cacheKey, maxWidth, maxHeight));
	}
	                
    /**
     * ImageListener that shows the loaded bitmap, the default image when a non-immediate
     * response carries no bitmap, or the error image on failure.
     */
    static final class FadeinImageListener implements ImageListener {
        /** Target ImageView */
    	private ImageView imageView;
        /**
         * Only the four-argument constructor sets this. Otherwise the view keeps its own scale
         * type when a bitmap arrives.
         */
        private boolean setScaleType = false;
        private ImageView.ScaleType scaleType;
        private int defaultImageResId;
        private int errorImageResId;

        public FadeinImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
        	this.imageView = view;
        	this.defaultImageResId = defaultImageResId;
        	this.errorImageResId = errorImageResId;
        }
        
        public FadeinImageListener(ImageView view, int defaultImageResId, int errorImageResId, ImageView.ScaleType scaleType) {
        	this(view, defaultImageResId, errorImageResId);
        	this.scaleType  = scaleType;
        	this.setScaleType = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        	// Passes a null request so both error callbacks go through the same checks.
        	onErrorResponse(null, error);
        }

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
        	// A missing view, or one that is INVISIBLE or GONE, is never updated, not even with
        	// the default image.
        	if (this.imageView == null || this.imageView.getVisibility() != View.VISIBLE) {
        		return;
        	} else if (isImmediate && response.getBitmap() == null) {
                // Immediate response without a cached bitmap: leave the view untouched.
                return;
            }

            // A non-immediate response with no bitmap shows the default image. An id of 0 leaves
            // the view as it is.
            if (response.getBitmap() != null) {
            	// The scale type is applied before the bitmap is set, so the bitmap is laid out
            	// with it.
            	if (this.setScaleType) {
            		this.imageView.setScaleType(this.scaleType);
            	}
                this.imageView.setImageBitmap(response.getBitmap());
            } else if (this.defaultImageResId != 0) {
                this.imageView.setImageResource(this.defaultImageResId);
            }
		}

		@Override
		public void onErrorResponse(Request<?> request, VolleyError error) {
			// The error image is shown only when its id is nonzero and the view exists and is
			// VISIBLE. Otherwise the view keeps its current content.
			if (this.errorImageResId != 0 && this.imageView != null 
					&& this.imageView.getVisibility() == View.VISIBLE) {
                this.imageView.setImageResource(this.errorImageResId);
            }
		}
    }
}
