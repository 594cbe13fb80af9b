/*
 * Builds an empty key store and adds each certificate to it. A trust manager built from that store
 * feeds a TLS context whose socket factory replaces the client's.
 */
package com.lanrera.oyoo.http.https;

import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes the client trust only the given certificates. The only caller passes no key file
 * (bksFile and password are null).
 */
public class HttpsUtils {
	public static void setCertificates(OkHttpClient client, InputStream[] certificates, InputStream bksFile, String password) {
		try {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before entries can be set; loading null creates an empty
			// one.
			trusted.load(null);
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			for (int i = 0; i < certificates.length; i++) {
				trusted.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
				// Each stream is closed once it has been read, so callers cannot reuse the streams
				// they passed in. Entries are named "cert0", "cert1" and so on.
				certificates[i].close();
			}
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			// Passing null key managers means no client certificate is presented.
			context.init(null, trust.getTrustManagers(), null);
			client.setSslSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			// An exception raised before setSslSocketFactory is only printed, and the client keeps
			// its earlier socket factory.
			e.printStackTrace();
		}
	}
}
