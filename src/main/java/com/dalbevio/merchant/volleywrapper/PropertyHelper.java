/*
 * Reads server settings from an asset file named "properties" into one static Properties object
 * and turns them into connection values and base URLs for the user, app and image services and a
 * push server. initialise must run before any getter, because every getter reads the static object
 * directly. Each per-service protocol getter falls back to the shared server.protocol value. The
 * base-URL builders join protocol, address, port and service path, and for the user and app
 * services they also add the shared interface path.
 */
package com.dalbevio.merchant.volleywrapper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyHelper {
    /**
     * Null until initialise loads it. Every static getter reads this one shared object.
     */
    private static Properties properties;
    private static final String SERVER_PROTOCOL = "server.protocol";
    private static final String SERVER_VERSION = "server.version";
    private static final String SERVER_INTERFACE_PATH = "server.interfacePath";
    
	private static final String SERVER_USER_SERVICE_PROTOCOL = "server.userServiceProtocol";
	private static final String SERVER_USER_SERVICE_ADDRESS = "server.userServiceAddress";
	private static final String SERVER_USER_SERVICE_PORT = "server.userServicePort";
	private static final String SERVER_USER_SERVICE_PATH = "server.userServicePath";
	
	private static final String SERVER_APP_SERVICE_PROTOCOL = "server.appServiceProtocol";
	private static final String SERVER_APP_SERVICE_ADDRESS = "server.appServiceAddress";
	private static final String SERVER_APP_SERVICE_PORT = "server.appServicePort";
	private static final String SERVER_APP_SERVICE_PATH = "server.appServicePath";
	
	private static final String SERVER_IMAGE_SERVICE_PROTOCOL = "server.imageServiceProtocol";
	private static final String SERVER_IMAGE_SERVICE_ADDRESS = "server.imageServiceAddress";
	private static final String SERVER_IMAGE_SERVICE_PORT = "server.imageServicePort";
	private static final String SERVER_IMAGE_SERVICE_PATH = "server.imageServicePath";
    
    private static final String SERVER_PUSH_SERVICE_ADDRESS = "server.pushServerAddr";
    private static final String SERVER_PUSH_SERVICE_PORT = "server.pushServerPort";
    
    private static final String SERVER_SUPPORT_GZIP = "server.supportGzip";
    private static final String SERVER_DEBUG_ON_DEV_PC = "server.debugOnDevPC";

	/**
	 * Only the exact text "true" turns this on. A missing key, "TRUE" or any other value gives
	 * false.
	 */
	public static final boolean isDebugOnDevPC(){
		return "true".equals(properties.getProperty(SERVER_DEBUG_ON_DEV_PC));
	}
	
	public static void initialise(Context context) {
		// Once properties is set, later calls return without reading the asset again.
		if(null == properties){
			AssetManager am = context.getAssets();
			try {
				InputStream is = am.open("properties");
				// The object is assigned before load runs. If load throws, properties stays set
				// with whatever was read, and later calls do not retry.
				properties = new Properties();
				properties.load(is);
				is.close();
			} catch (IOException e) {e.printStackTrace();}	
		}
	}

	public static final String getServerProtocol(){
		return properties.getProperty(SERVER_PROTOCOL);
	}
	
	public static final String getServerVersion(){
		return properties.getProperty(SERVER_VERSION);
	}
	
	public static final boolean isSupportGzip(){
		return "true".equals(properties.getProperty(SERVER_SUPPORT_GZIP));
	}

	public static final String getInterfacePath(){
		return properties.getProperty(SERVER_INTERFACE_PATH);
	}
	
	public static final String getUserServiceProtocol(){
		// Falls back to server.protocol when the user-specific key is absent. The app and image
		// protocol getters follow the same rule.
		return properties.getProperty(SERVER_USER_SERVICE_PROTOCOL, getServerProtocol());
	}
	
	public static final String getUserServiceBaseAddress(){
		return properties.getProperty(SERVER_USER_SERVICE_ADDRESS);
	}

	public static final int getUserServerPort(){
		// Unlike the app and image port getters, this parses the value to an int. A missing or
		// non-numeric value throws NumberFormatException.
		return Integer.parseInt(properties.getProperty(SERVER_USER_SERVICE_PORT));
	}

	public static final String getUserServicePath(){
		return properties.getProperty(SERVER_USER_SERVICE_PATH);
	}
	
	public static final String getAppServiceProtocol(){
		return properties.getProperty(SERVER_APP_SERVICE_PROTOCOL, getServerProtocol());
	}
	
	public static final String getAppServiceBaseAddress(){
		return properties.getProperty(SERVER_APP_SERVICE_ADDRESS);
	}

	public static final String getAppServicePort(){
		return properties.getProperty(SERVER_APP_SERVICE_PORT);
	}
	
	public static final String getAppServicePath(){
		return properties.getProperty(SERVER_APP_SERVICE_PATH);
	}

	public static final String getImageServiceProtocol(){
		return properties.getProperty(SERVER_IMAGE_SERVICE_PROTOCOL, getServerProtocol());
	}
	
	public static final String getImageServiceBaseAddress(){
		return properties.getProperty(SERVER_IMAGE_SERVICE_ADDRESS);
	}

	public static final String getImageServicePort(){
		return properties.getProperty(SERVER_IMAGE_SERVICE_PORT);
	}
	
	public static final String getImageServicePath(){
		return properties.getProperty(SERVER_IMAGE_SERVICE_PATH);
	}
	
	public static final String getUserServiceBaseUrl(){
		StringBuilder sb = new StringBuilder();
		return sb.append(getUserServiceProtocol()).append("://")
				.append(getUserServiceBaseAddress()).append(":").append(getUserServerPort()).append("/")
				.append(getUserServicePath()).append("/").append(getInterfacePath())
				.toString();
	}
	
	public static final String getAppServiceBaseUrl(){
		StringBuilder sb = new StringBuilder();
		return sb.append(getAppServiceProtocol()).append("://")
				.append(getAppServiceBaseAddress()).append(":").append(getAppServicePort()).append("/")
				.append(getAppServicePath()).append("/").append(getInterfacePath())
				.toString();
	}
	
	public static final String getImageServiceBaseUrl(){
		StringBuilder sb = new StringBuilder();
		return sb.append(getImageServiceProtocol()).append("://")
				.append(getImageServiceBaseAddress()).append(":").append(getImageServicePort()).append("/")
				.append(getImageServicePath())
				.toString();
	}
	
	public static final String getPaymentWapBaseUrl(){
		StringBuilder sb = new StringBuilder();
		// Uses the app service settings but stops at the service path, leaving out the interface
		// path that getAppServiceBaseUrl adds.
		return sb.append(getAppServiceProtocol()).append("://")
				.append(getAppServiceBaseAddress()).append(":").append(getAppServicePort()).append("/")
				.append(getAppServicePath())
				.toString();
	}
	
	public static final String getPushSeverAddress(){
		return properties.getProperty(SERVER_PUSH_SERVICE_ADDRESS);
	}
	
	public static final int getPushServerPort() {
		// Throws NumberFormatException when the port key is missing or not a whole number.
		return Integer.parseInt(properties.getProperty(SERVER_PUSH_SERVICE_PORT));
	}
}
