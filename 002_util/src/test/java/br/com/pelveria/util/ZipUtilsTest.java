/*
 * Builds files under a JUnit temporary folder, zips them with ZipUtils and unpacks them again to
 * check their contents and paths. It covers zipping a folder tree, zipping files under new entry
 * names, zipping a single file, refusing to overwrite an existing zip, rejecting mismatched name
 * lists and refusing an entry that would land outside the target folder.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsTest {

    @TempDir
    Path dir;

    @Test
    void zipPathWithSubfoldersRoundTrip() throws IOException {
        Path origem = Files.createDirectories(dir.resolve("origem/sub/interna"));
        Files.writeString(dir.resolve("origem/raiz.txt"), "raiz");
        Files.writeString(origem.resolve("funda.txt"), "funda");
        Path zip = dir.resolve("pasta.zip");
        // Entries are stored relative to origem, so unpacking recreates raiz.txt at the top and
        // sub/interna/funda.txt below it.
        ZipUtils.zipPath(zip, dir.resolve("origem"));

        File destino = dir.resolve("destino").toFile();
        // decompress creates the target folder and any subfolders that entries name.
        ZipUtils.decompress(zip.toFile(), destino);
        assertEquals("raiz", Files.readString(destino.toPath().resolve("raiz.txt")));
        assertEquals("funda", Files.readString(destino.toPath().resolve("sub/interna/funda.txt")));
        // an existing zip is never overwritten
        assertThrows(IOException.class, () -> ZipUtils.zipPath(zip, dir.resolve("origem")));
    }

    @Test
    void compressFilesUnderChosenNames() throws IOException {
        Path a = Files.writeString(dir.resolve("a.txt"), "A");
        Path b = Files.writeString(dir.resolve("b.txt"), "B");
        File zip = dir.resolve("nomes.zip").toFile();
        // Each file is stored under the name at the same index in the second list.
        ZipUtils.compressMultiplesFiles(zip, List.of(a.toFile(), b.toFile()), List.of("um.txt", "dois.txt"));
        File destino = dir.resolve("nomes").toFile();
        ZipUtils.decompress(zip, destino);
        assertEquals("A", Files.readString(destino.toPath().resolve("um.txt")));
        assertEquals("B", Files.readString(destino.toPath().resolve("dois.txt")));

        File unico = dir.resolve("unico.zip").toFile();
        // A single file keeps its own name inside the zip.
        ZipUtils.compress(a.toFile(), unico);
        ZipUtils.decompress(unico, dir.resolve("unico").toFile());
        assertEquals("A", Files.readString(dir.resolve("unico/a.txt")));

        // Lists of different lengths are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ZipUtils.compressMultiplesFiles(zip, List.of(a.toFile()), List.of("x", "y")));
    }

    @Test
    void entryOutsideTargetIsRefused() throws IOException {
        File zip = dir.resolve("fuga.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name climbs one level above whatever folder it is unpacked into.
            out.putNextEntry(new ZipEntry("../fora.txt"));
            out.write('x');
            out.closeEntry();
        }
        // decompress must refuse this entry with IOException and leave no fora.txt in the parent
        // folder.
        assertThrows(IOException.class, () -> ZipUtils.decompress(zip, dir.resolve("alvo").toFile()));
        assertFalse(Files.exists(dir.resolve("fora.txt")));
    }
}
