package com.ixneren.common.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixneren.common.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class NetworkUtils {
	private static final String TAG = "Na";
	
	
	/**
	 * Downloads the url into localPath
	 * 
	 * @param url The url to download
	 * @param localPath The full local path to download the file into
	 * @throws IOException
	 */
	public static void downloadToFile(String url, String localPath) throws IOException {
		URL u = null;		
		HttpURLConnection urlConnection = null;

		try {
			u = new URL(url);
			urlConnection = (HttpURLConnection) u.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			FileUtils.copyStream(in, localPath);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

    /**
     * Gets the local url if it's in the cache folder, or downloads it&cache it and return the locally downloaded url.
     *
     * @param url
     * @param cacheDir
     */
    public static String getCachedOrDownload(String url, String cacheDir) throws IOException {
    	
        // Anything not starting with "http" is returned unchanged as a local path.
        if (!url.toLowerCase(Locale.ENGLISH).startsWith("http")) {
            // non-http, it's already local
            return url;
        }

        // The cache file name is only the absolute value of the URL's hash, with no extension.
        String localurl = FileUtils.joinPath(cacheDir, String.valueOf(Math.abs(url.hashCode())));
        
        if(FileUtils.exists(localurl)){
            Logger.info(TAG, "File already in cache: "+url);
            return localurl;
        }
        try{                        
            NetworkUtils.downloadToFile(url, localurl);
            Logger.info(TAG, "Successfully downloaded: "+url);
        } catch (IOException e){
        	String message = TAG+": Could not download URL ["+url+"]. Deleting local path ["+localurl+"]";
        	LogSink logSink = LogRegistry.getLogger();
            logSink.logMessage(message);
            logSink.logException(e);
            // A partial file is removed so that the existence check above does not later treat it
            // as cached.
            FileUtils.deleteFile(localurl);
            throw e;
        }

        return localurl;
    }

    /*
        Computes the checksum of the url contents.
     */
    public static String computeChecksum(String url, byte[] buff) throws IOException {
        BufferedInputStream in = null;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            return FileUtils.computeChecksum(in, buff);
        } finally {
            if (in != null) {
                in.close();
            }
        }
     }

    /**
     * True only when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
