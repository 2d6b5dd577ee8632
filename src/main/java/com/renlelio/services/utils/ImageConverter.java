/*
 * Converts image files into a comma-separated string of signed byte values, a raw byte array or
 * MIME Base64 text, each time decoding the file with ImageIO and re-encoding it as JPEG.
 * StringToImageFile reverses the comma form: it splits the string, parses each piece as a byte,
 * decodes the bytes as an image and writes it as a new JPEG file in the given directory under a
 * timestamp plus UUID name. The public methods share the static scratch fields, which is why they
 * are synchronized.
 */
package com.renlelio.services.utils;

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
 * 图片与字符串相互转换
 * 
 *
 */
public class ImageConverter {
	// 图片------>string 设置read()时 图片类型
	private static String ImageFileFormat = "jpg";// 图片格式
	/**
	 * These scratch fields are shared by every call, so the public methods are synchronized.
	 */
	private static StringBuffer stringBuff = null;
	private static BufferedImage buffImage = null;
	private static ByteArrayOutputStream byteOutStream = null;
	private static byte[] byteImage = null;
	/**
	 * SimpleDateFormat pattern for the time part of saved file names.
	 */
	private static String ImageFileNameFormat = "yyyy-MM-dd_HH-mm-ss";// 文件名时间格式
	private static String splitSymbol = ",";// 分隔符号
	private static String[] imageStringArr = null;

	/**
	 * 图片转换为字符串
	 * 
	 * @return
	 */
	public static synchronized String ImageFileToString(String picturePath) {
		stringBuff = new StringBuffer();
		try {
			// 1将图片文件转化为字节数组
			// 1.1读取图片文件
			buffImage = ImageIO.read(new File(picturePath));
			// If no installed reader recognizes the file, ImageIO.read returns null and the write
			// below throws IllegalArgumentException rather than IOException.
			byteOutStream = new ByteArrayOutputStream();
			// The output is always JPEG bytes, whatever format the source file had.
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byteImage = byteOutStream.toByteArray();
		// 1.2得到字节数组写入到字符串
		for (int i = 0; i < byteImage.length; i++) {
			// The first value gets no separator, so bytes -1, 0 and 127 become "-1,0,127"; Java
			// bytes are signed, from -128 to 127.
			if (stringBuff.length() == 0)
				stringBuff.append(byteImage[i]);
			else
				stringBuff.append(splitSymbol + byteImage[i]);
		}
		return stringBuff.toString();
	}

	/**
	 * 图片---->byte[]
	 * 
	 * @param picturePath
	 * @return
	 */
	public static synchronized byte[] ImageFileToByte(String picturePath) {
		stringBuff = new StringBuffer();
		try {
			// 1将图片文件转化为字节数组
			// 1.1读取图片文件
			buffImage = ImageIO.read(new File(picturePath));
			byteOutStream = new ByteArrayOutputStream();
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return byteOutStream.toByteArray();

	}

	/**
	 * 图片转换为Base64字符串
	 * 
	 * @return
	 */
	public static synchronized String ImageFileToBase64String(String picturePath) {
		stringBuff = new StringBuffer();
		try {
			// 1将图片文件转化为字节数组，并对其进行Base64编码处理
			// 1.1读取图片文件
			buffImage = ImageIO.read(new File(picturePath));
			byteOutStream = new ByteArrayOutputStream();
			ImageIO.write(buffImage, ImageFileFormat, byteOutStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// 1.2 Base64编码
		byteImage = byteOutStream.toByteArray();

		// The MIME encoder breaks lines every 76 characters with CRLF, so decoding needs a
		// MIME-aware decoder.
		return java.util.Base64.getMimeEncoder().encodeToString(byteImage);
	}

	/**
	 * 字符串转换为图片
	 */
	public static synchronized void StringToImageFile(String pictureString,
			String pictureToPath) {
		// Input without a comma, such as Base64 text, is rejected with a console message: no
		// exception and no file.
		if (pictureString.contains(",")) {

			// 字节数字符串转byte数组
			imageStringArr = split(pictureString, splitSymbol);
			byte[] image = new byte[imageStringArr.length];

			for (int i = 0; i < imageStringArr.length; i++) {
				// parseByte throws NumberFormatException for any piece that is not a number from
				// -128 to 127.
				image[i] = Byte.parseByte(imageStringArr[i]);
			}

			// 保存
			saveImage(image, pictureToPath);
		} else {
			System.out.println("(字符串----->图片文件)不能解析的格式!");
		}
	}

	/**
	 * 将输入字符串用分隔符划分,并返回一个String数组,空的片段被跳过
	 * 
	 * @param s
	 * @param token
	 * @return String[]
	 */
	private static String[] split(String s, String token) {
		// null gives null, and an empty string or null token gives a one-element array holding the
		// input.
		if (s == null) {
			return null;
		}
		if (token == null || s.length() == 0) {
			return new String[] { s };

		}
		// Starts with four slots and doubles as needed; empty pieces are dropped, so "1,,2,"
		// splits into ["1","2"].
		String[] tmp = new String[4];
		int size = 0;
		while (s.length() > 0) {
			int tokenPost = s.indexOf(token);
			String splitOne = s;
			if (tokenPost > -1) {
				splitOne = s.substring(0, tokenPost);
				s = s.substring(tokenPost + token.length());
			} else {
				s = "";

			}
			if (size >= tmp.length) {
				String[] tmpTmp = new String[tmp.length * 2];
				System.arraycopy(tmp, 0, tmpTmp, 0, tmp.length);
				tmp = tmpTmp;
			}
			if (splitOne.length() > 0) {
				tmp[size++] = splitOne;
			}
		}

		String[] rtn = new String[size];
		System.arraycopy(tmp, 0, rtn, 0, size);
		return rtn;
	}

	/**
	 * 将byte数组转为BufferedImage
	 * 
	 * @param bytes
	 *            byte数组
	 * @return BufferedImage
	 */
	private static BufferedImage readImage(byte[] bytes) throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// ImageIO.read returns null when the bytes are not a recognized image format.
		return ImageIO.read(bais);
	}

	/**
	 * 保存在磁盘:图片
	 * 
	 * @param imgages
	 *            字节数组数据
	 * @param saveDir
	 *            字符串,需要保存的地址
	 */
	private static String saveImage(byte[] imgages, String saveDir) {
		try {
			BufferedImage bis = readImage(imgages);
			DateFormat sdf = new SimpleDateFormat(ImageFileNameFormat);
			String fileTime = sdf.format(new java.util.Date());
			// A random part after the time keeps two saves within one second apart.
			String s = fileTime + "_" + UUID.randomUUID() + "." + ImageFileFormat;

			// saveDir is treated as a directory and the generated name as a file inside it.
			File f = new File(saveDir, s);
			boolean istrue = false;
			// Both branches write the same way; a missing file first gets its parent directories
			// created.
			if (f.exists()) {
				istrue = ImageIO.write(bis, ImageFileFormat, f);
			} else {
				// 只创建上级目录,文件本身由写入时创建
				File parent = f.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				istrue = ImageIO.write(bis, ImageFileFormat, f);
			}

			if (istrue) {
				return s;
			} else {
				return null;
			}

		} catch (Exception e) {
			// Every failure, including a null image from unrecognized bytes, reaches the caller as
			// an unchecked RuntimeException.
			throw new RuntimeException(e);
		}

	}

}
