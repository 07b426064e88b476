/*
 * Lazily builds a single Picasso in a static field from the application context, so no Activity
 * passed in is kept. Its downloader leaves plain HTTP connections as opened and gives each HTTPS
 * connection its own freshly initialized TLS context and host name verifier.
 */
package com.welvonex.ctech.utility;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One Picasso for the app whose downloads accept any server certificate and host name, for
 * event servers with self-signed certificates.
 */
public class PicassoTrustAll {

	private static Picasso mInstance = null;

	/**
	 * synchronized makes the null check and the build one step, so concurrent first calls still
	 * create only one instance.
	 */
	public static synchronized Picasso getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Picasso.Builder(context.getApplicationContext())
					.downloader(new TrustAllDownloader(context.getApplicationContext())).build();
		}
		return mInstance;
	}

	private static class TrustAllDownloader extends UrlConnectionDownloader {

		TrustAllDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection openConnection(Uri path) throws IOException {
			HttpURLConnection connection = super.openConnection(path);
			// Plain HTTP connections are returned just as the parent class opened them.
			if (connection instanceof HttpsURLConnection) {
				try {
					// A new SSLContext is set up for every connection. If TLS is unavailable or
					// init fails, the error is rethrown as an IOException, which ends this
					// download.
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, new TrustManager[] { new X509TrustManager() {
						public void checkClientTrusted(X509Certificate[] chain, String authType) {
						}

						public void checkServerTrusted(X509Certificate[] chain, String authType) {
						}

						public X509Certificate[] getAcceptedIssuers() {
							return new X509Certificate[0];
						}
					} }, null);
					((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
				} catch (Exception e) {
					throw new IOException(e);
				}
				((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				});
			}
			return connection;
		}
	}
}
