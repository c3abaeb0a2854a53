/*
 * Converts Android bitmaps into printer byte streams and provides small image, file and text
 * helpers around that. Pixels are thresholded one by one: any pixel not exactly Color.WHITE
 * becomes a printed dot, and dots are packed eight to a byte with the first pixel in the high bit.
 * toPrinterCommand emits one framed record per pixel row, while toPrinterRaster emits ESC * column
 * strips eight rows tall. The other helpers scale and PNG-encode images, map status bytes from
 * ByteUtils to codes, measure text width for line breaking, and keep a Bluetooth MAC in a
 * properties file. All members are static and share no state.
 */
package printer.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import com.printer.sdk.core.AppConfig;
import com.printer.sdk.core.util.ByteUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class BitmapUtils {

	/**
	 * Reads in 1024-byte chunks until read returns -1, then closes both streams, so the caller's
	 * stream is closed afterwards.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Fits the longer side to len and keeps the aspect ratio; for example, 800x400 with len 200
	 * gives inSampleSize 4, width 200, ratio 4.0 and height 100. Any exception, including division
	 * by zero when len is 0, yields null.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int len) {
		int height = 0, width = 0, inSampleSize = 0;
		byte[] bytes = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			bytes = toPngBytes(bitmap);
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			if (options.outWidth > options.outHeight) {
				inSampleSize = options.outWidth / len;
				width = len;
				double ratio = options.outWidth * 1.0d / len;
				height = (int) (options.outHeight / ratio);
			} else {
				inSampleSize = options.outHeight / len;
				height = len;
				double ratio = options.outHeight * 1.0d / len;
				width = (int) (options.outWidth / ratio);
			}
			// Fresh options make inSampleSize apply to the real decode, and createScaledBitmap
			// then brings the subsampled image to exactly width x height.
			options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			options.outHeight = height;
			options.outWidth = width;
			bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options), width, height, true);
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Returns null for null bytes and uses default decoding when options is null.
	 */
	public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options options) {
		if (null != bytes) {
			if (null != options) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);
			}
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect on the output.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] content = baos.toByteArray();
		return content;
	}

	/**
	 * Returns the File object even when opening or writing failed, so callers must check the file
	 * itself to know whether the bytes landed.
	 */
	public static File saveBytesToFile(byte[] bytes, String name) {
		File file = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			file = new File(name);
			fileOutputStream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Scales each axis on its own, so aspect ratio is not kept; 100x50 to 200x200 uses factors 2
	 * and 4.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width,
			int targetHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) width / w;
		float scaleHeight = (float) targetHeight / h;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
				true);
		return resizedBitmap;
	}

	/**
	 * Returns 1 only when the byte from ByteUtils.getMsbByte equals -128, otherwise 0.
	 */
	public static int isMinByteValue(int res) {
		byte b = ByteUtils.getMsbByte(res);
		String msbLog = String.valueOf(b);
		if (b == -128 || b == 128) {
			return 1;
		}

		return 0;
	}

	// maps the printer status byte to a result code
	public static int decodeStatusCode(int result) {
		byte b = ByteUtils.getStatusByte(result);

		String rsLog = String.valueOf(b);
		// The order of checks sets precedence: zero gives 3 before any bit test, and bit 0x04 wins
		// over 0x20, so 0x24 gives 2.
		if (b == 0) {
			return 3;
		}
		if ((b & 0x04) != 0) {
			return 2;
		}

		if ((b & 0x20) != 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Appends .png unless the path already ends with it; returns 0 on success and -1 on any
	 * exception.
	 */
	public static int savePng(Bitmap bitmap, String path) {
		String fileName;
		if (path.endsWith(".png")) {
			fileName = path;
		} else {
			fileName = path + ".png";
		}
		File file = new File(fileName);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {

			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Each pixel row becomes 0x16, a count byte of width+nTmp, nTmp zero bytes, width raster
	 * bytes, then 21 and 1. width is w/8, so the last w%8 pixels are dropped. For w=384 and nTmp
	 * 2, each row is 54 bytes, which matches the h*(48+2+4) allocation.
	 */
	public static byte[] toPrinterCommand(Bitmap bitmap, int nTmp) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int width = w / 8;// 凑成8的倍数

		int totalBytes = h * (width + nTmp + 4);
		byte[] bytes = new byte[totalBytes];
		byte[] rasterBytes = new byte[width];
		int[] pt = new int[8];
		int x = 0, y = 0;
		int i = 0;
		System.out.println("+++++++++++++++ Total Bytes: "
				+ (h * (width + 4)));
		for (y = 0; y < h; y++) {
			for (x = 0; x < width; x++) {
				int xNum = x * 8;
				for (int j = 0; j < 8; j++) {
					xNum = xNum + 1;
					int color = bitmap.getPixel(xNum - 1, y);
					if (color == Color.WHITE) {
						pt[j] = 0;
					} else {
						pt[j] = 1;
					}
				}
				// pt[0], the leftmost of the eight pixels, lands in bit 7.
				rasterBytes[x] = (byte) (pt[0] * 128 + pt[1] * 64 + pt[2] * 32
						+ pt[3] * 16 + pt[4] * 8 + pt[5] * 4 + pt[6] * 2 + pt[7]);
			}
			// i points at the last byte written, so each row after the first advances it before
			// writing 0x16.
			if (y != 0) {
				i += 1;
				bytes[i] = 0x16;
			} else {
				bytes[i] = 0x16;
			}

			i+=1;

			// 打印位数字节，
			bytes[i] = (byte) ((width+nTmp) & 0xFF);
			// 打印位数起始位置
			for (int tmp = 0; tmp < nTmp; tmp++) {
				bytes[++i] = (byte) (0x00 & 0xFF);
			}

			for (x = 0; x < width; x += 1) {
				bytes[++i] = (byte) rasterBytes[x];
			}
			bytes[++i] = (byte) (21 & 0xFF);
			bytes[++i] = (byte) (1 & 0xFF);

		}
		String str = Arrays.toString(bytes).toString();
		return bytes;
	}

	/**
	 * @param image
	 *            //bitmap
	 * @param mode
	 *            //mode byte of the ESC * command
	 * @param leftPadding
	 *            //left-padding of bitmap
	 * @return
	 */
	public static byte[] toPrinterRaster(Bitmap image, int mode,
			int leftPadding) {

		int height = image.getHeight();
		// Padding counts toward the width sent in the ESC * header.
		int width = image.getWidth() + leftPadding;// real width of image+leftPadding
		// narrow images end every strip with a line feed, wide ones end with CR LF once
		boolean noWrap = false;
		int nLeft = leftPadding;
		byte imageBytes[] = null;

		int nIndex = 0;
		// Below 240 dots, each printed strip is followed by a line feed. Wider images get a single
		// CR LF at the end. Each buffer size allows a full strip per band.
		if (width < 240) {
			imageBytes = new byte[(width + 6) * (height / 8 + 1)];
			noWrap = true;
		} else {
			imageBytes = new byte[(width + 5) * (height / 8 + 1) + 2];
		}
		byte rasterBytes[] = new byte[width + 5]; // 打印字节的大小为宽度加头尾

		int x, all, y;
		int pt[] = new int[8];
		int wt;
		int wtupdate, nCount = 0;
		// Uses height/8+1 bands, so when height is a multiple of 8 the last band has no rows and
		// becomes a feed; for example, height 16 processes bands 0, 1 and 2.
		for (all = 0; all < (height / 8 + 1); all++) {
			wtupdate = 0;

			// ESC * header with mode and width split into low and high bytes; width 300 gives 44
			// and 1.
			rasterBytes[0] = (byte) 0x1B;
			rasterBytes[1] = (byte) 0x2A;
			rasterBytes[2] = (byte) mode;
			rasterBytes[3] = (byte) (width % 256);
			rasterBytes[4] = (byte) (width / 256);

			// nCount starts at the last header byte (4), so the pre-increment puts the first
			// column at index 5.
			nCount = 0;
			nCount += 4;
			for (x = 0; x < width; x++) {
				// 每个字节8位，对应一列的8个像素
				for (int z = 0; z < 8; z++) {
					// Bit z comes from row all*8+z, with the top row in the high bit; rows past
					// the height and the leftPadding columns stay blank.
					y = z + all * 8;
					if (y < height && x >= nLeft) {
						int color = image.getPixel(x - nLeft, y);
						if (color == Color.WHITE) {
							pt[z] = 0;
						} else {
							pt[z] = 1;
						}
					} else {
						pt[z] = 0;
					}
				}

				wt = 128 * pt[0] + 64 * pt[1] + 32 * pt[2] + 16 * pt[3] + 8
						* pt[4] + 4 * pt[5] + 2 * pt[6] + pt[7];
				rasterBytes[++nCount] = (byte) wt;
				if (wt != 0x00) { // 前面出现过非空格
					wtupdate = 1;
				}

			}

			// Only bands with at least one dot are copied. nIndex always marks the last written
			// byte, and the very first write goes to index 0 without incrementing.
			if (wtupdate == 1) {

				for (int z = 0; z < nCount + 1; z++) {
					if (z == 0 && nIndex == 0) {
						imageBytes[nIndex] = rasterBytes[z]; // 第一个地方，
					} else {
						imageBytes[++nIndex] = rasterBytes[z];
					}
				}
				if (noWrap) {
					imageBytes[++nIndex] = '\n';// 换行
				}
			} else {
				// blank strip: feed 8 dots instead
				if (nIndex == 0) {
					// ESC J 8 prints and feeds 8 dots, the height of one band, so blank bands keep
					// vertical spacing without sending column data.
					imageBytes[nIndex] = 0x1B;
				} else {
					imageBytes[++nIndex] = 0x1B;
				}
				imageBytes[++nIndex] = 0x4A;
				imageBytes[++nIndex] = (byte) 8;

			}
		}

		if (!noWrap) {

			imageBytes[++nIndex] = '\r';// 换行
			imageBytes[++nIndex] = '\n';
		}

		// Trims the output to the nIndex+1 bytes actually written.
		byte[] bA = new byte[nIndex + 1];
		for (int i = 0; i < nIndex + 1; i++) {
			bA[i] = imageBytes[i];
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bA.length; i++) {
			String hex = Integer.toHexString(bA[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex + " ");
			if ((i != 0 && i % 100 == 0) || i == (bA.length - 1)) {
				sb.toString();
				sb = new StringBuffer();
			}
		}
		return bA;

	}

	/**
	 * 计算字符串的宽度，中文算2个宽度，英文字符算1个宽度
	 * 
	 * @param str
	 * @return
	 */
	public static int getDisplayWidth(String str) {
		// Chars above 256 count as 2 and all others as 1, so "ab中" measures 4; char 256 itself
		// counts 1.
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) > 256) {
				width += 2;
			} else {
				width += 1;
			}
		}
		return width;
	}

	/**
	 * 判断当前字符是否是数字
	 * 
	 * @param bits
	 * @return
	 */
	public static boolean isDigit(byte bits) {
		// True only for the ASCII codes of '0' through '9'.
		return (bits >= 0x30 && bits <= 0x39);
	}

	/**
	 * 找出一行字符串的串边界位置
	 * 
	 * @param str
	 * @param width
	 * @return
	 */
	public static int findLineBreak(String str, int width) {
		// Adds up display widths until a char overflows width. It then returns the last space
		// before index i-1, or i-1 itself, or 1 when i-1 is 0. For "hello world" with width 8, the
		// overflow is at i=8, substr is "hello w", and the result is 5. If the whole string fits,
		// it returns its length.
		int leftBorder = width;
		int temlen = 0;
		String substr = "";
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) > 256) {
				temlen += 2;
			} else {
				temlen += 1;
			}

			if (temlen > leftBorder) {

				// 找出这个字符串
				int indexChar = i - 1;
				substr = str.substring(0, indexChar);
				// 以空格来隔开，剪短行
				int replace = substr.lastIndexOf(" ");
				if (replace != -1) {
					return replace; // 为空格的位置返回
				}
				if (indexChar != 0) {
					return indexChar;
				} else {
					return 1;
				}

			}

		}
		// 整行刚好满足宽度
		return str.length();
	}

	public static void logDebug(String tag, String msg) {
		boolean debug = AppConfig.DEBUG;
	}

	/**
	 * Overwrites btinfo.properties in the app's internal files directory with the single key
	 * "mac". Any failure, including a null mac rejected by Properties, is rethrown as a
	 * RuntimeException without its cause; otherwise the method returns true.
	 */
	public static boolean saveBluetoothMac(Context context, String mac) {

		try {

			File file = new File(context.getFilesDir(), "btinfo.properties");
			FileOutputStream outputStream = new FileOutputStream(file);
			Properties properties = new Properties();
			properties.setProperty("mac", mac);
			properties.store(outputStream, "btinfo.properties");
			outputStream.close();
		} catch (Exception ne) {

			throw new RuntimeException();
		}

		return true;
	}

	/**
	 * Returns null when the file is missing or unreadable, so callers must null-check before
	 * reading the "mac" key.
	 */
	public static Properties loadBluetoothProperties(Context context) {

		try {
			Properties properties = new Properties();
			File file = new File(context.getFilesDir(), "btinfo.properties");
			FileInputStream inputStream = new FileInputStream(file);
			properties.load(inputStream);
			inputStream.close();
			return properties;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
