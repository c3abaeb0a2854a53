/*
 * Builds a printer byte stream in the public buffer, one append call at a time. The appends
 * produce a header frame with mode and alignment, length-prefixed text frames, and a raster image
 * block with a four-byte size header. Each append copies its bytes onto the end of the buffer in
 * call order, so frames must be appended in the order the printer should receive them.
 * clearCommands empties the buffer to start a new stream.
 */
package app.printer.command;

import android.graphics.Bitmap;

import app.printer.image.EscPosUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class GsCommandBuilder {
	public static final String TAG = "GsCommand";
	/**
	 * Shared output. Every append writes here byte by byte, and callers read it directly because
	 * it is public.
	 */
	public Vector<Byte> buffer = null;
	
	public GsCommandBuilder () {
		buffer = new Vector<Byte>();
	}
	/**
	 * Adds bytes one at a time in array order; an empty array leaves the buffer unchanged.
	 */
	private void appendBytes(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			buffer.add(data[i]);
		}
	}

	public void appendEmptyCommand() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendBlankCommand() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendNoOpCommand() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendPlaceholderCommand() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendEmptySequence() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendBlankSequence() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendNoOpSequence() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendPlaceholderSequence() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendEmptyBlock() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	/**
	 * 清除已有指令
	 */
	public void clearCommands() {
		buffer.clear();
	}

	public void appendBlankBlock() {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendEmptySizeCommand(int width, int height) {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendEmptyLineHeightCommand(int lineHeight) {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendEmptyModeCommand(int mode) {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	public void appendHeader(int mode, int alignment) {
		// Nine-byte frame: the prefix 1F 1B 1F, the ASCII letters N O F F, then mode and
		// alignment, each cut to its low 8 bits.
		byte[] command = { 0x1f, 0x1b, 0x1f, 'N', 'O', 'F', 'F', (byte) mode, (byte) alignment };
		appendBytes(command);
	}

	// 帧格式: 1F 1B 1F, 指令字节 0xCC, 长度, 文本内容
	public void appendFormattedText(String text) throws UnsupportedEncodingException {
		byte[] textContent = text.getBytes("");
		byte[] command = new byte[5 + textContent.length];
		command[0] = (byte) 0x1f;
		command[1] = (byte) 0x1b;
		command[2] = (byte) 0x1f;
		command[3] = (byte) 0xCC;
		// The length is kept in a single byte, so only its low 8 bits survive; 300 bytes of text
		// would be written as 44.
		command[4] = (byte) textContent.length;
		// Copies the encoded text right after the five header bytes, so the frame is 5 plus the
		// text length long.
		for (int i = 5; i < textContent.length + 5; i++) {
			int j = i - 5;
			command[i] = textContent[j];
		}
		appendBytes(command);
	}

	// 图片宽度取整到8的倍数，前4字节为每行字节数与行数(低位在前)
	public void appendBitmap(Bitmap image, int imageWidth) {
		if (image != null) {
			// Rounds the target width up to a multiple of 8 so each row packs into whole bytes:
			// 385 becomes 392, while 384 stays 384.
			imageWidth = (imageWidth + 7) / 8 * 8;
			// Keeps the aspect ratio with integer division; a 200 by 100 source at width 392 gets
			// height 196.
			int imageHeight = imageWidth * image.getHeight() /image.getWidth();
			Bitmap grayBitmap = EscPosUtils.scaleBitmap(EscPosUtils.grayscale(image), imageWidth,
					imageHeight);
			byte[] rasterBytes = EscPosUtils.toBinaryPixels(grayBitmap);
			byte[] bytes = new byte[4];
			// The row count is the raster array length divided by the width, taken before packing
			// changes the array.
			int height = rasterBytes.length / imageWidth;
			int _width = imageWidth / 8;
			// The header holds bytes per row, then rows, each low byte first: width 392 gives 49,
			// 0, and 196 rows give 196, 0.
			bytes[0] = (byte) (_width % 256);
			bytes[1] = (byte) (_width / 256);
			bytes[2] = (byte) (height % 256);
			bytes[3] = (byte) (height / 256);
			rasterBytes = EscPosUtils.packPixels(rasterBytes);
			byte[] command = new byte[0 + bytes.length + rasterBytes.length];
			System.arraycopy(new byte[] {}, 0, command, 0, 0);
			// The header goes first and the packed raster follows right after it.
			System.arraycopy(bytes, 0, command, 0, bytes.length);
			System.arraycopy(rasterBytes, 0, command, bytes.length,
					rasterBytes.length);
			appendBytes(command);
		}
	}

	public void appendBlankModeCommand(int mode) {
		byte[] command = new byte[] {};
		appendBytes(command);
	}

	// 帧格式: 1F 1B 1F, 指令字节 0xCD, 长度, 文本内容
	public void appendText(String text) throws UnsupportedEncodingException {
		byte[] textContent = text.getBytes("");
		byte[] command = new byte[5 + textContent.length];
		command[0] = (byte) 0x1f;
		command[1] = (byte) 0x1b;
		command[2] = (byte) 0x1f;
		command[3] = (byte) 0xCD;
		command[4] = (byte) textContent.length;
		for (int i = 5; i < textContent.length + 5; i++) {
			int j = i - 5;
			command[i] = textContent[j];
		}
		appendBytes(command);
	}

}
