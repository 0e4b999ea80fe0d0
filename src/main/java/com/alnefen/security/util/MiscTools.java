package com.alnefen.security.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MiscTools {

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
	   */
	  public static byte[] readfile(String filename) {
	    File keyfile = new File(filename);
	    byte[] keybuff = new byte[(int) keyfile.length()];

	    FileInputStream keyindata = null;
	    try {
	        keyindata = new FileInputStream(keyfile);
	        keyindata.read(keybuff);
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (keyindata != null)
	                keyindata.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return keybuff;
	  }

	  /**
	   * 把$data中的字节写到$filename
	   * 
	   * @param filename
	   * @param data
	   */
	  public static void writefile(String filename, byte[] data) {
	    File keyfile = new File(filename);
	    FileOutputStream keyindata = null;
	    try {
	        keyindata = new FileOutputStream(keyfile);
	        keyindata.write(data);
	        keyindata.close();
	    } catch (Exception exception) {
	        exception.printStackTrace();
	    } finally {
	        try {
	            keyindata.close();
	        } catch (Exception exception) {

	        }
	    }
	  }
}
