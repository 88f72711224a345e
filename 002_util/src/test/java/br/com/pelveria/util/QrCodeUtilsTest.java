/*
 * Writes a QR code to a .png file, reads it back with ImageIO to check the requested 120 by 120
 * size, then decodes it with the ZXing reader to confirm that the text, accented characters
 * included, survives the round trip.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QrCodeUtilsTest {

    @TempDir
    File dir;

    @Test
    void writesReadableQrCodeInTheFormatOfTheExtension() throws Exception {
        File arquivo = new File(dir, "codigo.png");
        // The .png extension of the target file picks the image format written.
        QrCodeUtils.generateQrCode(arquivo, "https://exemplo.com.br/nota?id=ção", 120, 120);
        BufferedImage imagem = ImageIO.read(arquivo);
        assertEquals(120, imagem.getWidth());
        assertEquals(120, imagem.getHeight());
        String lido = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(imagem)))).getText();
        assertEquals("https://exemplo.com.br/nota?id=ção", lido);
    }
}
