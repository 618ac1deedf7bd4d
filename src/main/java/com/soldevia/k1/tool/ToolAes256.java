package com.soldevia.k1.tool;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 광고 데이터 암호화/복호화 적용을 위한 클래스 - 멀티플 DCL Singleton Pattern
 * 
 */
public class ToolAes256
{
	// >>>> ####################################> 변수 영역 <####################################
	/**
	 *  Singleton 인스턴스
	 */
	private static volatile ToolAes256 mObject;

	/**
	 * AES 암호화 알고리즘 Key
	 */
	final static String mRawKey = "PLACEHOLDER_KEY!";

	/**
	 * AES 암호화 알고리즘 Key
	 */
	static String mBaseKey = "";

	/**
	 * AES 암호화 알고리즘 복호화키
	 */
	static String mDecodingKey = "";

	/**
	 * AES 암호화 알고리즘 암호화키
	 */
	static String mEncodingKey = "";

	// >>>> ####################################> 메소드 영역 <####################################
	/**
	 * 광고 데이터 암호화/복호화 적용을 위한 클래스의 인스턴스를 리턴
	 * @return
	 * 
	 */
	public static ToolAes256 getObject()
	{
		if (mObject == null)
		{
			synchronized (ToolAes256.class)
			{
				if (mObject == null)
				{
					mObject = new ToolAes256();
				}
			}
		}
		return mObject;
	}

	/**
	 * 암호화/복호화 Key 를 Singleton Instance 생성시에 Set하기 위한 기본 생성자
	 * 
	 */
	private ToolAes256()
	{
		mBaseKey = mRawKey;
		mDecodingKey = mBaseKey.substring(0, 16);
		mEncodingKey = mBaseKey.substring(0, 16);
	}

	/**
	 * 기본 Key 를 사용한 암호화
	 * 
	 * @param str
	 * 	암호화를 위한 문자열
	 * @return
	 * 	암호화된 결과
	 * 	UnsupportedEncodingException
	 * 	NoSuchAlgorithmException
	 * 	NoSuchPaddingException
	 * 	InvalidKeyException
	 * 	InvalidAlgorithmParameterException
	 * 	IllegalBlockSizeException
	 * 	BadPaddingException
	 * 	Exception
	 * 
	 */
	public static String baseEncode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, Exception
	{
		// crypto
		SecretKey secureKey = null;
		byte[] keyData = mRawKey.getBytes();
		secureKey = new SecretKeySpec(keyData, "AES");

		// cipher
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec(mDecodingKey.getBytes()));
		byte[] enc = cipher.doFinal(str.getBytes("UTF-8"));

		byte[] encodedByte = Base64.encodeBase64(enc);
		return new String(encodedByte);
	}

	/**
	 * 광고 데이터 암호화
	 * @param str
	 * 	암호화를 위한 문자열
	 * @return
	 * 	암호화된 결과
	 * 	UnsupportedEncodingException
	 * 	NoSuchAlgorithmException
	 * 	NoSuchPaddingException
	 * 	InvalidKeyException
	 * 	InvalidAlgorithmParameterException
	 * 	IllegalBlockSizeException
	 * 	BadPaddingException
	 * 	Exception
	 * 
	 */
	public static String encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, Exception
	{
		// crypto
		SecretKey secureKey = null;
		byte[] keyData = mBaseKey.getBytes();
		secureKey = new SecretKeySpec(keyData, "AES");

		// cipher
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec(mEncodingKey.getBytes()));
		byte[] enc = cipher.doFinal(str.getBytes("UTF-8"));

		byte[] encodedByte = Base64.encodeBase64(enc);
		return new String(encodedByte);
	}

	/**
	 * 광고 데이터 복호화
	 * 
	 * @param str
	 * 	복호화를 위한 문자열
	 * @return
	 * 	복호화된 결과
	 * 	UnsupportedEncodingException
	 * 	NoSuchAlgorithmException
	 * 	NoSuchPaddingException
	 * 	InvalidKeyException
	 * 	InvalidAlgorithmParameterException
	 * 	IllegalBlockSizeException
	 * 	BadPaddingException
	 * 	Exception
	 * 
	 */
	public static String decode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, Exception
	{
		// crypto
		SecretKey secureKey = null;
		byte[] keyData = mRawKey.getBytes();
		secureKey = new SecretKeySpec(keyData, "AES");

		// cipher
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secureKey, new IvParameterSpec(mDecodingKey.getBytes("UTF-8")));

		// decode base64, decrypt
		byte[] byteStr = Base64.decodeBase64(str.getBytes());
		return new String(cipher.doFinal(byteStr), "UTF-8");
	}
}
