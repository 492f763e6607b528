/*
 * Wraps a WebSettings object and applies a fixed set of defaults as soon as it is constructed. The
 * public setters then let the caller override individual database and geolocation options
 * afterwards. Each setter, like the defaults, does nothing when the wrapped settings are null.
 */
package com.dalbevio.merchant.activity.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WidgetSettings {
	private WebSettings m_oWebSettings = null;
	
	private Context mContext = null;
	
	public WidgetSettings(Context context, WebSettings setttings)
	{
		mContext = context;
		m_oWebSettings = setttings;
			
		initSettings();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		if( m_oWebSettings != null )
		{
			m_oWebSettings.setSavePassword(false);
			m_oWebSettings.setSaveFormData(false);
			m_oWebSettings.setJavaScriptEnabled(true);
			m_oWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			m_oWebSettings.setLightTouchEnabled(true);
			m_oWebSettings.setDomStorageEnabled(true);
			m_oWebSettings.setBuiltInZoomControls(true);

			m_oWebSettings.setUseWideViewPort(true);
			m_oWebSettings.setLoadWithOverviewMode(true);
			m_oWebSettings.setSupportZoom(true);
						
			// mContext must be non-null here whenever settings were supplied.
			DisplayMetrics oMetrics = mContext.getResources().getDisplayMetrics();
			int ndpi = oMetrics.densityDpi;
			WebSettings.ZoomDensity nlv = WebSettings.ZoomDensity.MEDIUM;
			// Low, TV, high and extra-high densities zoom CLOSE, and medium stays MEDIUM. Any
			// other density, such as xxhigh, falls to the default branch and keeps MEDIUM.
			switch( ndpi )
			{
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:nlv = WebSettings.ZoomDensity.CLOSE;break;
			case DisplayMetrics.DENSITY_MEDIUM:nlv = WebSettings.ZoomDensity.MEDIUM; break;
			default: break;
			}
			m_oWebSettings.setDefaultZoom(nlv);
			
			m_oWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			long lMemSize = getAvailableSizeInPath(Environment.getDataDirectory());
			// The app cache may use a tenth of the free space on the data partition; for example,
			// 2,000,000,000 free bytes give a 200,000,000-byte cap.
			long lSize = lMemSize/10;
				m_oWebSettings.setAppCacheMaxSize(lSize);			
				m_oWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

			// This call replaces the SINGLE_COLUMN layout set above, so NORMAL is the layout in
			// effect.
			m_oWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			m_oWebSettings.setGeolocationEnabled(true);
			
			File sdcardPath = Environment.getExternalStorageDirectory();  
			String filePath=sdcardPath.getAbsolutePath();  
			m_oWebSettings.setDatabasePath(filePath);
			m_oWebSettings.setDatabaseEnabled(true);
			
			try{
			    // The setter is looked up by reflection, and only on API 16 or later. Any failure
			    // is printed and ignored, so the remaining defaults are still applied.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    	Class<?> clazz = m_oWebSettings.getClass();  
			        Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
			        if (method != null) {  
			            method.invoke(m_oWebSettings, false);
			        }  
			    }
			}catch(IllegalArgumentException e){  
		        e.printStackTrace();  
		    }catch(NoSuchMethodException e){  
		        e.printStackTrace();  
		    }catch(IllegalAccessException e){  
		        e.printStackTrace();  
			      
			}catch(InvocationTargetException e){  
		        e.printStackTrace();  
			}catch(Exception e) {
				e.printStackTrace();
			}
			m_oWebSettings.setAllowFileAccess(true);
		}	
	}
	
	/**
	 * DalbevioWebview uses these setters to redirect the database paths after initSettings has
	 * written its defaults.
	 */
	public void setDatabasePath( String sDatabasePath ) {
		if( m_oWebSettings != null ) {
			m_oWebSettings.setDatabasePath(sDatabasePath);
		}
	}
	
	public void setDatabaseEnabled( boolean bEnabled ) {
		if( m_oWebSettings != null ) {
			m_oWebSettings.setDatabaseEnabled(bEnabled);
		}
	}
	
	public void setGeolocationDatabasePath(String sDatabasePath) {
		if( m_oWebSettings != null ) {
			m_oWebSettings.setGeolocationDatabasePath(sDatabasePath);
		}
	}
	
	public void setGeolocationEnabled(boolean bEnabled) {
		if( m_oWebSettings != null ) {
			m_oWebSettings.setGeolocationEnabled(bEnabled);
		}
	}
	
	public void setDefaultZoom(WebSettings.ZoomDensity nlv) {
		if( m_oWebSettings != null )
			m_oWebSettings.setDefaultZoom(nlv);
	}
	
	
	@SuppressWarnings("deprecation")
	private long getAvailableSizeInPath(File oPath) {
		// Free bytes are available blocks times block size; for example, 500,000 blocks of 4096
		// bytes give 2,048,000,000. A null path yields 0.
		long lRet = 0;
		
		if( oPath != null )
		{
			StatFs stat = new StatFs(oPath.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			lRet = availableBlocks * blockSize;			
		}
		
		return lRet;
	}
}
