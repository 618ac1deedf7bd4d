/*
 * Supplies TLS sockets to the Apache HTTP client from its own SSLContext, whose single trust
 * manager forwards every certificate check to the platform's default X509 trust manager. The
 * constructor builds that context, and createSocket over an existing socket layers TLS onto it,
 * then runs the inherited hostname verifier and closes the socket if that check fails.
 */
package com.tordenix.android.dmb.videoad.net.base;

import com.tordenix.android.dmb.videoad.utils.TL;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ByPassSSLSocketFactory extends SSLSocketFactory {
	
	private static final String TAG = "ByPassSSLSocketFactory";
	
	/**
	 * getInstance runs before the constructor body, so an unsupported protocol surfaces as the
	 * declared NoSuchAlgorithmException.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");
	
	
	public ByPassSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
				KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// 시스템 기본 TrustManager 로 인증서 검증을 위임
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's default trust store; the first
		// manager returned is cast to X509TrustManager.
		tmf.init((KeyStore) null);
		final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];

		// Each method logs and then delegates unchanged, so certificate acceptance matches the
		// platform default and its CertificateException propagates to the handshake.
		X509TrustManager tm = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				TL.D(TAG, "TrustManager tm :: checkClientTrusted()");
				defaultTm.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				TL.D(TAG, "TrustManager tm :: checkServerTrusted()");
				defaultTm.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				TL.D(TAG, "TrustManager tm :: getAcceptedIssuers()");
				return defaultTm.getAcceptedIssuers();
			}
		};

		if (this.sslContext != null) {
			sslContext.init(null, new TrustManager[] { tm }, null);
		}
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
				throws IOException, UnknownHostException {
		TL.D(TAG, "createSocket(Socket socket, String host, int port, boolean autoClose)");
		try {
			SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			try {
				// On a host name mismatch the socket is closed before rethrowing, so the wrapped
				// connection is not left open.
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				sslSocket.close();
				throw e;
			}
			return sslSocket;
		} catch (IOException e) {
			TL.E(TAG, "createSocket(Socket socket, String host, int port, boolean autoClose) occurred Exception!", e);
			throw e;
		} catch (Exception e) {
			TL.E(TAG, "createSocket(Socket socket, String host, int port, boolean autoClose) occurred Exception!", e);
		}
		return null;
	}

	@Override
	public Socket createSocket() throws IOException {
		TL.D(TAG, "createSocket()");
		try {
			// Returns an unconnected socket from the same context; any exception, IOException
			// included, is logged and yields null.
			return this.sslContext.getSocketFactory().createSocket();
		} catch (Exception e) {
			TL.E(TAG, "createSocket() occurred Exception!", e);
		}
		return null;
	}
}
