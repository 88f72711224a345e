/*
 * Exercises FileUtils against a JUnit temporary folder: writing text, line lists and streams,
 * reading them back, temporary files, stream conversion, encoding detection, name and extension
 * helpers, and copy, move and recursive removal. Each test builds its own files under the folder
 * that JUnit creates and deletes around it, so no test depends on another's output.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    File dir;

    @Test
    void saveThenContent() throws IOException {
        File arquivo = new File(dir, "a.txt");
        // save turns CRLF into LF, and content returns the text with one trailing newline, so the
        // two lines come back as "linha 1\nlinha ção\n".
        FileUtils.save(arquivo, "linha 1\r\nlinha ção");
        assertEquals("linha 1\nlinha ção\n", FileUtils.content(arquivo));
        FileUtils.save(arquivo, List.of("x", "y"));
        assertEquals("x\ny\n", FileUtils.content(arquivo));
        FileUtils.save(arquivo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(arquivo.toPath()));
        // Saving a stream onto a path that is a directory must fail with a RuntimeException rather
        // than a checked exception.
        assertThrows(RuntimeException.class, () -> FileUtils.save(dir, new ByteArrayInputStream(new byte[] {1})));
        File temporario = FileUtils.getFile(new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(temporario.toPath()));
        FileUtils.remove(temporario);

        ByteArrayOutputStream dados = new ByteArrayOutputStream();
        dados.write(new byte[] {6, 7});
        try (InputStream lido = FileUtils.convertInputStreamToOutputStream(dados)) {
            assertArrayEquals(new byte[] {6, 7}, lido.readAllBytes());
        }
        // The conversion must leave the output stream's bytes in place, so the same two bytes are
        // still there afterwards.
        assertArrayEquals(new byte[] {6, 7}, dados.toByteArray());
    }

    @Test
    void readLinesFallsBackToIso() throws IOException {
        // Valid UTF-8 is read as UTF-8; the same word as ISO-8859-1 bytes is not valid UTF-8, so
        // readLines must fall back to ISO-8859-1 to return "ação".
        assertEquals(List.of("ação", "b"), FileUtils.readLines("ação\nb".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("ação"), FileUtils.readLines("ação".getBytes(StandardCharsets.ISO_8859_1)));
        File arquivo = new File(dir, "u.txt");
        FileUtils.saveUtf8(arquivo, List.of("ç"));
        assertEquals("ç\n", Files.readString(arquivo.toPath()));
        // no file read by readLines stays open
        Path abertos = Paths.get("/proc/self/fd");
        // Linux lists each open descriptor of the process under /proc/self/fd as a symbolic link;
        // on systems without it the check is skipped.
        assumeTrue(Files.isDirectory(abertos));
        try (Stream<Path> fds = Files.list(abertos)) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    // A descriptor closed between the listing and this read throws IOException and
                    // counts as no match.
                    return Files.readSymbolicLink(fd).toString().contains("/fileUtils");
                } catch (IOException ex) {
                    return false;
                }
            }));
        }
    }

    @Test
    void extensionAndNames() {
        // Only the last dot of the file name counts, not dots in folder names, and the result is
        // lower-cased; a name whose only dot comes first has no extension.
        assertEquals("txt", FileUtils.extension("/tmp/pasta.v1/Nota.TXT"));
        assertEquals("", FileUtils.extension(".bashrc"));
        assertEquals("", FileUtils.extension("semextensao"));
        // removeExtension drops the folder and only the final extension, so a.tar.gz becomes
        // a.tar.
        assertEquals("a.tar", FileUtils.removeExtension(new File("/x/a.tar.gz")));
        assertEquals("/x/txt.d/a", FileUtils.nameFileWithouExtension("/x/txt.d/a.txt"));
        // The path is trimmed and given a trailing slash.
        assertEquals("/tmp/a/", FileUtils.correctFolderFormat(" /tmp/a "));
    }

    @Test
    void copyMoveAndRemove() throws IOException {
        File origem = new File(dir, "origem.txt");
        FileUtils.save(origem, "conteudo");
        File copia = new File(dir, "copia.txt");
        FileUtils.copy(origem, copia);
        assertEquals("conteudo\n", FileUtils.content(copia));

        File destino = new File(dir, "nova/pasta/movido.txt");
        // move creates the missing nova/pasta folders before moving the file.
        FileUtils.move(origem, destino);
        assertFalse(origem.exists());
        assertTrue(destino.isFile());
        assertEquals("conteudo\n", FileUtils.content(destino));

        // remove deletes a folder that still holds a subfolder and a file.
        FileUtils.remove(new File(dir, "nova"));
        assertFalse(new File(dir, "nova").exists());
        // origem no longer exists after the move, so moving it again must throw.
        assertThrows(RuntimeException.class, () -> FileUtils.move(origem, new File(dir, "outro.txt")));
    }
}
