package com.alnefen.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 读取文件的全部字节
	 * @param file 文件
	 * @return byte[] 文件内容
	 * @throws IOException 文件不存在或无法读取
	 */
	public static byte[] readFileToByte(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
