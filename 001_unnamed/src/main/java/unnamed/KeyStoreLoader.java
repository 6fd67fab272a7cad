/*
 * Base for loaders that read a private key and its certificate's public key from a key store, then
 * build a result of type T. Call loadPrivateKey first so that buildResult can read privateKey and
 * publicKey; it fills both and returns this for chaining.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * 抽象基类，获取公私钥
 *
 */
public abstract class KeyStoreLoader<T>
{
	public AlgorithmParameterSpec paramSpec;

   public final KeyStoreConfig config;

	public PrivateKey privateKey;

	public PublicKey publicKey;

	public KeyStoreLoader(final KeyStoreConfig config)
	{
		this.config = config;
	}

	/**
	 * 设置获取私钥信息
	 */
	public KeyStoreLoader<T> loadPrivateKey(String alias)
			throws BaseException
	{
		try
		{
			final KeyStore keystore = KeyStore.getInstance(this.config.getKeyStoreType());
			// Loading with null passes no stream and no password.
			keystore.load(null);
			final Key key = keystore.getKey(alias, null);
			// An alias with no entry yields null, which fails this check as well.
			if (!(key instanceof PrivateKey))
			{
				throw new BaseException("bad private key type");
			}

			privateKey = (PrivateKey)key;
			final Certificate cert = keystore.getCertificate(alias);
			publicKey = cert.getPublicKey();

			return this;
		}
		catch (KeyStoreException | CertificateException | NoSuchAlgorithmException |
				IOException | UnrecoverableKeyException e)
		{
			// The checked errors become a BaseException with the cause's message appended; the
			// cause itself is not attached.
			throw new BaseException("keystore get key with alias failed, " + e.getMessage());
		}

	}

	public abstract T buildResult() throws AppException;
}
