/*
 * Converts images between files, byte arrays, comma-separated byte text and Base64 text. The three
 * reading methods load a file with ImageIO and re-encode it as JPEG before returning, so the
 * output is JPEG bytes whatever the source format. StringToImageFile reverses the comma text: it
 * splits it, parses each piece as a signed byte, decodes the image and writes it as a new JPEG
 * under a time-stamped name. The working buffers are static fields shared by all calls, and every
 * public method is synchronized on the class so one call's buffers are not overwritten by another.
 */
package com.renlelio.common.utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;


/**
 * 图像文件与字符串的转换类
 *
 */


public class ImageConverter {

	/**
	 * JPEG is both the re-encoding format and the extension of saved files.
	 */
	private static String ImageFileFormat = "jpg";                			//设置 图像文件格式
	private static StringBuffer stringBuff = null;
	private static BufferedImage buffImage = null;                      	//初始化图像
	private static ByteArrayOutputStream byteOutStream = null;
	private static byte[] byteImage = null;
	
	private static String ImageFileNameFormat = "yyyy-MM-dd_HH-mm-ss";      //设置图像文件输出名称格式
	private static String splitSymbol = ",";                                
	private static String[] imageStringArr = null;

	/**
	 * 将图像文件转换为字符串. 图片路径参数
	 * 
	 * @param picturePath
	 * @return
	 */
	public static synchronized String ImageFileToString(String picturePath) {
		
		stringBuff = new StringBuffer();
		try {
			// ImageIO.read returns null when no reader recognises the file, and ImageIO.write then
			// throws IllegalArgumentException, which is not caught here.
			buffImage = ImageIO.read(new File(picturePath));                //转换图片文件为缓冲图像
			byteOutStream = new ByteArrayOutputStream();                    //转换缓冲图像为二进制字节
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byteImage = byteOutStream.toByteArray();                            //获得二进制字节数组
		// Byte values are appended as signed decimals joined by commas, so bytes 10, -56 and 3
		// give "10,-56,3".
		for (int i = 0; i < byteImage.length; i++) {                        //字节数组转换为字串数组
			if (stringBuff.length() == 0) {
				stringBuff.append(byteImage[i]);
			} else {
				stringBuff.append(splitSymbol + byteImage[i]);
			}
		}
		return stringBuff.toString();
	}
	
	/**
	 * 将图像文件转换为字节.  图片路径参数
	 * 
	 * @param picturePath
	 * @return
	 */
	public static synchronized byte[] ImageFileToByte(String picturePath) {

		stringBuff = new StringBuffer();
		try {
			buffImage = ImageIO.read(new File(picturePath));                //转换图片文件为缓冲图像
			byteOutStream = new ByteArrayOutputStream();                    //转换缓冲图像为二进制字节
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		// Same steps as ImageFileToString, but returns the raw JPEG bytes.
		return byteOutStream.toByteArray();                                 //获得二进制字节
	}

	/**
	 * 将图像文件转换为Base64字符串.   图片路径参数
	 * 
	 * @param picturePath
	 * @return
	 */
	public static synchronized String ImageFileToBase64String(String picturePath) {
		
		stringBuff = new StringBuffer();
		try {
			buffImage = ImageIO.read(new File(picturePath));                //转换图片文件为缓冲图像
			byteOutStream = new ByteArrayOutputStream();                    //转换缓冲图像为二进制字节
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byteImage = byteOutStream.toByteArray();                            //获得二进制字节数组
		//BASE64编码
        // The MIME encoder breaks its output into lines of 76 characters.
 		return java.util.Base64.getMimeEncoder().encodeToString(byteImage);
	}

	/**
	 * 将字符串转换为图像文件
	 * 
	 * @param pictureString
	 * @param pictureToPath
	 */

	public static synchronized void StringToImageFile(String pictureString,String pictureToPath) {
		
		// Text without a comma, such as a single byte value, is rejected with a console message
		// and nothing is written; a null string throws NullPointerException.
		if (pictureString.contains(",")) {
			//再将图片数组分割成字符串
			imageStringArr = split(pictureString, splitSymbol);
			//再将字符串变为Byte数组
			byte[] image = new byte[imageStringArr.length];
			for (int i = 0; i < imageStringArr.length; i++) {
				// Byte.parseByte accepts -128 to 127, the range ImageFileToString produces; a
				// piece outside it throws NumberFormatException.
				image[i] = Byte.parseByte(imageStringArr[i]);
			}
			//保存图片
			saveImage(image,pictureToPath);
		} else {
			System.out.println("(字符串----->图片文件)不能解析的格式!");
		}
	}

	/**
	 * 分割字符串，得到字符数组. 分割字符串的参数
	 */
	private static String[] split(String s, String token) {
		String[] result;
		// A null input gives null, and a null token or empty input gives a one-element array
		// holding the input.
		if (s == null) {
			result = null;
		} else if (token == null || s.length() == 0) {
			result = new String[] { s };
		} else {
			int size = 0;
			String[] result1 = new String[4];
			// Empty pieces are dropped, so "1,,2," yields ["1", "2"].
			while (s.length() > 0) {
				int index = s.indexOf(token);
				String splitOne;
				if (index > -1) {
					splitOne = s.substring(0, index);
					s = s.substring(index + token.length());
				} else {
					splitOne = s;
					s = "";
				}
				// The buffer starts with 4 slots and doubles when full; the final copy trims it to
				// the count of kept pieces.
				if (size >= result1.length) {
					String[] tmp = new String[result1.length * 2];
					System.arraycopy(result1, 0, tmp, 0, result1.length);
					result1 = tmp;
				}
				if (splitOne.length() > 0) {
					result1[size++] = splitOne;
				}
			}
			result = new String[size];
			System.arraycopy(result1, 0, result, 0, size);
		}
		return result;
	}

	/**
	 * 根据byte数组，读取图像
	 */

	private static BufferedImage readImage(byte[] bytes) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// Returns null when no reader recognises the bytes.
		return ImageIO.read(bais);
	}

	/**
	 * 根据byte数组，生成文件
	 */

	private static String saveImage(byte[] imgages, String saveDir) {
		try {
			BufferedImage bis = readImage(imgages);
			DateFormat sdf = new java.text.SimpleDateFormat(ImageFileNameFormat);
			String fileTime = sdf.format(new java.util.Date());
			// The name is the current time to the second, "_", a random part and ".jpg", in the
			// folder saveDir (with or without a trailing separator). Two saves within the same
			// second write two files.
			String s =   fileTime+"_"+UUID.randomUUID()+"."+ImageFileFormat;
			File f = new File(saveDir, s);
			boolean istrue = true;
			// Both branches write the same way; the else branch first creates any missing parent
			// folders.
			if (f.exists()) {
				istrue = ImageIO.write(bis, ImageFileFormat, f);
			} else {
				// 创建所在目录
				File parent = f.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				istrue = ImageIO.write(bis, ImageFileFormat, f);
			}
			// Only the file name is returned. A failed write ends in null, and an exception is rethrown.
			if (istrue) {
				return s;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}
}
