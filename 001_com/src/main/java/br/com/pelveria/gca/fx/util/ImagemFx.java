package br.com.pelveria.gca.fx.util;

import javafx.scene.image.Image;

/**
 * Images shared by the screens, loaded once.
 */
public final class ImagemFx {

    private static ImagemFx instancia;

    private final Image imgSairMinimizar;

    private ImagemFx() {
        imgSairMinimizar = new Image(ImagemFx.class.getResource("/imagens/sairMinimizar.png").toExternalForm());
    }

    public static ImagemFx getInstancia() {
        if (instancia == null) {
            instancia = new ImagemFx();
        }
        return instancia;
    }

    /**
     * Left half minimises, right half closes.
     */
    public Image getImgSairMinimizar() {
        return imgSairMinimizar;
    }
}
