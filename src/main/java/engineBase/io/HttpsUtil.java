/*
 * Builds the TLS context used for HTTPS requests. Its trust manager first checks a server chain
 * against the platform's default trust store and, if that fails, against a certificate shipped as
 * an app asset. decryptedFile reads that asset through a Cipher keyed with the key constant and
 * returns the plain bytes. GetKeyStore parses those bytes into a one-entry KeyStore, which is fed
 * to a second TrustManagerFactory, so the asset is decrypted again on each fallback check.
 */
package engineBase.io;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtil {
	public static TrustManagerFactory tmFactory;
	/**
	 * Reassigned on every GetKeyStore call with a factory built from the certificate store.
	 */
	public static KeyManagerFactory kMFactory;
	/**
	 * Its bytes become the AES key in decryptedFile, so their length must be a valid AES key size
	 * or Cipher.init throws and decryption returns null.
	 */
	public static final String key = "REPLACE_WITH_KEY"; 
	public static final String IV_STRING = "1234561234567890";
	public static SSLContext getSSLContextWithoutCer(){
		return null;
	}
	/**
	 * verifier must be non-null; every call is delegated to it unchanged.
	 */
	public static HostnameVerifier GetHostnameVerifierOutCer(final HostnameVerifier verifier) {
		HostnameVerifier phv = new HostnameVerifier() {
			public boolean verify(String hostname, SSLSession session) {
				return verifier.verify(hostname, session);
			}
		};
		return phv;
	}
	
	/**
	 * Returns null when decryption failed; errors from parsing or the store are thrown to the
	 * caller, where checkServerTrusted turns them into a CertificateException.
	 */
	public static KeyStore GetKeyStore(Context context) throws NoSuchAlgorithmException, IOException, CertificateException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
		ByteArrayInputStream tempStream = decryptedFile(context,key);
		if(tempStream == null){
			return null;
		}
		CertificateFactory cf = null;
		cf = CertificateFactory.getInstance("");
		Certificate ca = cf.generateCertificate(tempStream);
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// Loading with nulls creates an empty store, which is required before an entry can be
		// added.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("", ca);
		kMFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The store is used with a null password.
		kMFactory.init(keyStore, null);
		return keyStore;
	}

	/**
	 * The whole decrypted asset is buffered in memory. Any failure prints a stack trace and yields
	 * null.
	 */
	public static ByteArrayInputStream decryptedFile(Context context,String key){
		
		try {
			InputStream inStream;
			inStream = (context.getAssets()).open("");
			   
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outStream);

			byte[] rawKey =  key.getBytes();
			  // the cipher
			SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
			byte[] iv = new byte[16]; 
			SecureRandom random = new SecureRandom();
			random.nextBytes(iv);
			IvParameterSpec IvParams = new IvParameterSpec(iv);
			Cipher mCipher = Cipher.getInstance("");
			// The cipher is set up for decryption with the key spec alone.
			mCipher.init(Cipher.DECRYPT_MODE, keySpec);
			// decrypt the asset stream through the cipher
			CipherInputStream mCin = new CipherInputStream(inStream, mCipher);
			byte[] buffer = new byte[1024];
			int size;
			// Copies 1024-byte chunks until the cipher stream reports end of data.
			while ((size = mCin.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			ByteArrayInputStream tempStream = new ByteArrayInputStream(outStream.toByteArray());
			inStream.close();
			out.close();
			outStream.close();
			return tempStream;
		} catch (Exception e) {
			e.printStackTrace();
		}  
		
		return null;
	}

	/**
	 * The two-stage trust check is wrapped in a TLS context; nothing here returns null, and
	 * failures are thrown instead.
	 */
	public static SSLContext getSSLContextWithCer(final Context context) throws Exception {
		//生成证书ssl
		TrustManager[] tm = { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				// A null or empty chain throws IllegalArgumentException, which is not a
				// CertificateException.
				if (chain == null){
					throw new IllegalArgumentException("checkServerTrusted:x509Certificate array isnull");
				}
				if (!(chain.length > 0)){
					throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
				}
				// Any failure from the default trust store, including a rejected chain, falls
				// through to the asset-certificate check.
				try {
					TrustManagerFactory tmf = TrustManagerFactory.getInstance("");
					tmf.init((KeyStore)null);
					TrustManager[] trustManagers = tmf.getTrustManagers();
					for(TrustManager item:trustManagers){
						((X509TrustManager)item).checkServerTrusted(chain, authType);
					}
				}catch (Exception e) {
					try{
						TrustManagerFactory tmf = TrustManagerFactory.getInstance("");
						tmf.init(GetKeyStore(context));
						TrustManager[] trustManagers;
						trustManagers = tmf.getTrustManagers();
						for(TrustManager item:trustManagers){
							((X509TrustManager)item).checkServerTrusted(chain, authType);
						}
					}catch(Exception ex){
						// Failures from the fallback check are rethrown as CertificateException,
						// so the handshake rejects the server.
						throw new CertificateException(ex);
					}
				}
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[] {};
			}

		} };
		SSLContext sc = SSLContext.getInstance("TLS");
		// With null key managers, no client certificate is offered during the handshake.
		sc.init(null, tm, new SecureRandom());
		return sc;
	}

}
