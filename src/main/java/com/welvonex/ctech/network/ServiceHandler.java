/*
 * Performs one blocking HTTP request. The params are URL-encoded into a form string and sent as
 * the body only for POST, and the whole response is read into memory and decoded as UTF-8. Any
 * exception, including getInputStream failing on a status of 400 or above, is logged and returns
 * null, so callers must check for null and must call this off the main thread.
 */
package com.welvonex.ctech.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls the event web service. Method POST sends the params as a form body; the answer's body
 * comes back, or null when no answer comes.
 */
public class ServiceHandler {

	/**
	 * Any other value sends no body and keeps the connection's default GET.
	 */
	public final static int POST = 2;

	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					// An ampersand goes before every pair except the first, so [a=1, b="x y"]
					// gives a=1&b=x+y.
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					// A null value still sends the name with an empty value, as in name=.
					if (pair.getValue() != null) {
						form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (method == POST) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			connection.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("ServiceHandler", "No answer from " + url, e);
			return null;
		}
	}
}
