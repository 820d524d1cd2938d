/*
 * Part of the backend stand-in: writes the PNG images it serves, a solid placeholder for goods and
 * news pictures, and the validation-code image with the digits it was given in a 5x7 pixel font.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Png {
	/** Rows of each digit 0-9, five bits a row, top row first. */
	private static final int[][] DIGITS = {
			{ 14, 17, 19, 21, 25, 17, 14 }, { 4, 12, 4, 4, 4, 4, 14 }, { 14, 17, 1, 2, 4, 8, 31 }, { 31, 2, 4, 2, 1, 17, 14 },
			{ 2, 6, 10, 18, 31, 2, 2 }, { 31, 16, 30, 1, 1, 17, 14 }, { 6, 8, 16, 30, 17, 17, 14 }, { 31, 1, 2, 4, 8, 8, 8 },
			{ 14, 17, 17, 14, 17, 17, 14 }, { 14, 17, 17, 15, 1, 2, 12 } };
	private static final int SCALE = 4;

	static byte[] solid(int width, int height, int rgb) {
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, rgb);
		return encode(width, height, pixels);
	}

	static byte[] digits(String code) {
		int width = Math.max(1, code.length()) * 6 * SCALE + SCALE, height = 9 * SCALE;
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, 0xF5E6C8);
		for (int d = 0; d < code.length(); d++) {
			if (!Character.isDigit(code.charAt(d))) {
				continue;
			}
			int[] rows = DIGITS[code.charAt(d) - '0'];
			for (int y = 0; y < 7 * SCALE; y++) {
				for (int x = 0; x < 5 * SCALE; x++) {
					if ((rows[y / SCALE] >> (4 - x / SCALE) & 1) == 1) {
						pixels[(y + SCALE) * width + SCALE + d * 6 * SCALE + x] = 0x3A2A10;
					}
				}
			}
		}
		return encode(width, height, pixels);
	}

	private static byte[] encode(int width, int height, int[] pixels) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				int p = pixels[y * width + x];
				raw.write(p >> 16 & 255);
				raw.write(p >> 8 & 255);
				raw.write(p & 255);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			compressed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n' }, 0, 8);
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] typed = new byte[4 + data.length];
		System.arraycopy(type.getBytes(), 0, typed, 0, 4);
		System.arraycopy(data, 0, typed, 4, data.length);
		CRC32 crc = new CRC32();
		crc.update(typed);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		png.write(typed, 0, typed.length);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
