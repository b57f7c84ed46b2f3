/*
 * Runs one HTTP GET or POST on its own thread and passes the trimmed response body to a Handler as
 * a Bundle string under RESPONSE. Callers build form-encoded parameters with addData, then call
 * get or post, which record the method and start the thread. run adds the data to the URL for GET,
 * or writes it as the body for POST. Because a Thread can be started only once, each instance
 * serves a single request.
 */
package com.midavel.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class WebRequest extends Thread {
	
	public static final String METHOD_GET  = "GET";
	public static final String METHOD_POST = "POST";
	
	public static final String USER_AGENT  = "Midavel_1.0";
	public static final int CONN_TIMEOUT   = 15000;
	public static final int READ_TIMEOUT   = 15000;
	public static final String RESPONSE    = "response";
	
	private static final String UTF8       = "UTF-8";
	private static final String SEPERATOR  = System.getProperty("line.separator");
	private static final String AND        = "&";
	private static final String EQUAL      = "=";
	
	private final Handler mHandler;
	private String mURL;
	private StringBuilder mData = null;
	private String mMethod;
	
	public WebRequest(String url, Handler handler) {
		mURL = url;
		mHandler = handler;
		setName("WebRequest for " + mURL);
	}
	
	/**
	 * Each call after the first adds "&" before the pair, even when the value is null and no pair
	 * follows, so addData("a",1), addData("b",null), addData("c",2) yields "a=1&&c=2".
	 */
	public void addData(String name, Object value) {
		try {
			if (mData == null) {
				mData = new StringBuilder();
			} else {
				mData.append(AND);
			}
			if (value != null) {
				mData.append(name);
				mData.append(EQUAL);
				mData.append(URLEncoder.encode(value.toString(), UTF8));
			}
		} catch (UnsupportedEncodingException e) {
			// ignore
		}
	}
	
	/**
	 * All addData calls must come before this, because run reads mData on the new thread.
	 */
	public void get() {
		mMethod = METHOD_GET;
		this.start();
	}
	
	public void post() {
		mMethod = METHOD_POST;
		this.start();
	}
	
	@Override
	public void run() {
		Bundle b = new Bundle();
		try {
			URL url;
			if (mData != null && METHOD_GET.equals(mMethod)) {
				// With no query in the URL the data starts one after '?', otherwise it joins the
				// existing query after '&'.
				if (mURL.indexOf('?') == -1) {
					url = new URL(mURL + '?' + mData);
				} else {
					url = new URL(mURL + AND + mData);
				}
			} else {
				url = new URL(mURL);
			}
			final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod(mMethod);
			conn.setRequestProperty("User-Agent", USER_AGENT);
			conn.setDoInput(true);
			// Only POST writes a body, so output is enabled just for it.
			conn.setDoOutput(METHOD_POST.equals(mMethod));
			conn.setUseCaches(false);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			
			if (mData != null && METHOD_POST.equals(mMethod)) {
				final DataOutputStream wr =
						new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(mData.toString());
				wr.flush();
				wr.close();
			} else {
				// Without a body to write, the connection must be opened explicitly.
				conn.connect();
			}
			
			try {
				// getInputStream throws IOException for error statuses, which leads to the empty
				// response below; finally still disconnects.
				b.putString(RESPONSE, toString(conn.getInputStream()));
			} finally {
				conn.disconnect();
			}
			
		} catch (IOException e) {
			// on failure the handler receives an empty response
			b.putString(RESPONSE, "");
		}
		
		// With a null handler the result is dropped.
		if (mHandler != null) {
			// Sent on success and on failure alike, so WHAT_HTTP_RES alone cannot tell them apart;
			// an empty response string marks failure.
			final Message msg = mHandler.obtainMessage(Constant.WHAT_HTTP_RES);
			msg.setData(b);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Joins lines with the platform separator and trims the result, so the trailing separator is
	 * removed; a null stream gives an empty string.
	 */
	private static String toString(InputStream inputStream) throws IOException {
		final StringBuilder outputBuilder = new StringBuilder(); 
		if (inputStream != null) {
			final Reader isr = new InputStreamReader(inputStream, UTF8);
			final BufferedReader reader = new BufferedReader(isr);
			
			String string;
			while ( ( string = reader.readLine() ) != null) {
				outputBuilder.append(string).append(SEPERATOR);
			}
		}
		
		return outputBuilder.toString().trim();
	}

}
