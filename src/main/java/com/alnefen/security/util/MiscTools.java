/*
 * Holds static byte-level helpers: a PEM text check that strips whitespace, and whole-file read
 * and write that turn any failure into CUCASecurityException. The methods share no state and can
 * be called in any order.
 */
package com.alnefen.security.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.alnefen.security.exception.CUCASecurityException;

public class MiscTools {

	/**
	 * Returns null as soon as any byte is outside the Base64 alphabet, '=', space, CR, LF or '-'.
	 * Bytes of 128 and above are negative in Java, so they never match and also give null.
	 * Otherwise the same bytes come back with spaces, CR and LF removed, e.g. "QUJD\r\nRA=="
	 * becomes "QUJDRA==". Empty input returns an empty array.
	 */
	public static byte[] checkPEM(byte[] src) {

		//是否是PEM格式里面值包含的字符标志
		String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";
		for (int i = 0; i < src.length; i++) {
			if (charset.indexOf(src[i]) == -1)
				return null;
		}

		//去掉换行符及空格
		StringBuffer sb = new StringBuffer(src.length);
		String text = new String(src);
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ' ' && text.charAt(i) != '\r' && text.charAt(i) != '\n')
				sb.append(text.charAt(i));
		}

		return sb.toString().getBytes();
	}
	
	/**
	   * 从&#8242;$filename&#8242;读取字节流
	   * 
	   * @param filename
	   * @throws CUCASecurityException 文件不存在或无法读取时
	   */
	  public static byte[] readfile(String filename) throws CUCASecurityException {
	    File file = new File(filename);
	    byte[] buffer = new byte[(int) file.length()];

	    FileInputStream in = null;
	    try {
	        in = new FileInputStream(file);
	        in.read(buffer);
	    } catch (Exception e) {
	        // Any failure, including a missing file, is rethrown with the original exception as
	        // its cause.
	        throw new CUCASecurityException(e.getMessage(), e);
	    } finally {
	        try {
	            if (in != null)
	                in.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return buffer;
	  }

	  /**
	   * 把$data中的字节写到$filename
	   * 
	   * @param filename
	   * @param data
	   * @throws CUCASecurityException 文件无法写入时
	   */
	  public static void writefile(String filename, byte[] data) throws CUCASecurityException {
	    File file = new File(filename);
	    FileOutputStream out = null;
	    try {
	        out = new FileOutputStream(file);
	        out.write(data);
	        out.close();
	    } catch (Exception exception) {
	        throw new CUCASecurityException(exception.getMessage(), exception);
	    } finally {
	        try {
	            if (out != null)
	                out.close();
	        } catch (Exception exception) {

	        }
	    }
	  }
}
