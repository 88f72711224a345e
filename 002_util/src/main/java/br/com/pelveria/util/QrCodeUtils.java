/*
 * Renders a string as a QR code image file and takes the image format from the file's extension.
 * ZXing encodes the text into a width by height bit matrix, and MatrixToImageWriter writes that
 * matrix to the file's path. The main method runs this with a temporary PNG and logs any failure.
 */
package br.com.pelveria.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class QrCodeUtils {

	public static void generateQrCode(File file, String data, int width, int height) throws WriterException, IOException {
		// Definindo o conteúdo do qr code
		String contents = new String(data.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height);
		// The format is the text after the last dot, so code.png gives png; with no dot,
		// lastIndexOf returns -1 and the whole name is used.
		String formatFile = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		MatrixToImageWriter.writeToPath(matrix, formatFile, file.toPath());
	}

	public static void main(String[] args) throws WriterException, IOException {
		try {
			// Gera o QR Code em um arquivo temporario
			File imagemQrCode = File.createTempFile("qrcode", ".png");
			String linkQrCode = "https://notajoseense.sjc.sp.gov.br/notafiscal/paginas/portal/index.html";
			generateQrCode(imagemQrCode, linkQrCode, 200, 200);
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}
}
