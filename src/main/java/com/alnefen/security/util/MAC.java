/*
 * Computes a message authentication code with a JCE Mac chosen by algorithm name. The constructor
 * sets up and initialises the Mac, update feeds data in any number of calls, and doFinal returns
 * the code for everything fed since the last doFinal.
 */
package com.alnefen.security.util;

import com.alnefen.security.exception.CUCASecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息认证码类，用于生成消息认证码(MAC)
 * 
 */
public class MAC {

	private Mac mac = null;
	/**
	 * 构造函数
	 * @param alg 指定MAC算法
	 * @param key 密钥
	 * @throws CUCASecurityException 
	 */
	public MAC(String alg,String key) throws CUCASecurityException{
		try {
			mac = Mac.getInstance(alg);
			// The key bytes come from String.getBytes(), which uses the platform default charset,
			// and the algorithm name doubles as the key's algorithm.
			SecretKey secretKey = new SecretKeySpec(key.getBytes(),alg);
			mac.init(secretKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new CUCASecurityException("Not supported algorithmType error!",e);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new CUCASecurityException("InvalidKey error!",e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CUCASecurityException("Systerm error!",e);
		}
		
	}

	/**
	 * 输入明文数据，可以分步进行
	 * @param inData 明文数据
	 * @throws CUCASecurityException 
	 */
	public boolean update(byte[] inData) throws CUCASecurityException{
		try {
			mac.update(inData);
			// Always returns true on success; any failure is reported by throwing.
			return true;
		} catch (Exception e) {
			throw new CUCASecurityException("MAC has not been initialized error!",e);
		}
		
	}

	/**
	 * 返回MAC值
	 * @return  MAC值
	 * @throws CUCASecurityException 
	 */
	public byte[] doFinal() throws CUCASecurityException{
		try {
			// The JCE Mac resets after doFinal, so the same instance can start a new message with
			// the same key.
			return mac.doFinal();
		} catch (Exception e) {
			throw new CUCASecurityException("MAC has not been initialized error!",e);
		}
	}

}
