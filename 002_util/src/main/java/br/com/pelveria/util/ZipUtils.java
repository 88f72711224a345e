/*
 * Builds zip archives from a directory tree, a single file or a list of files, and extracts a zip
 * into a destination directory. Every compress method streams each source through a 1024-byte
 * buffer into one entry of a ZipOutputStream. The single-file and list overloads funnel into the
 * three-argument compressMultiplesFiles, which pairs files with entry names by position.
 * Extraction checks each entry path with resolveEntry before writing, then copies the bytes with
 * copyInputStream. Compress errors are logged rather than thrown, while zipPath and decompress
 * propagate IOException.
 */
package br.com.pelveria.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Classe para compactação de conteúdo em arquivo zip.
 */
public final class ZipUtils {

    /**
     * Shared chunk size for every read/write loop, so each loop moves at most 1024 bytes per call.
     */
    private static final int BYTE_SIZE = 1024;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ZipUtils() {

    }

    public static void zipPath(final Path zipPathDestiny, final Path sourceDirPath) throws IOException {
        // Files.createFile throws FileAlreadyExistsException if the target exists, so an existing
        // archive is never overwritten here.
        final Path zipOutputPath = Files.createFile(zipPathDestiny);

        try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(zipOutputPath))) {
            Path sourceDir = Paths.get(sourceDirPath.toString());

            // Only non-directory paths become entries, so empty directories are not stored.
            Files.walk(sourceDir)
                    .filter(path -> !Files.isDirectory(path))
                    .forEach(path -> {
                        // Entry names are relative to the source root, so sourceDir/a/b.txt is
                        // stored as a/b.txt.
                        ZipEntry zipEntry = new ZipEntry(sourceDir.relativize(path).toString());


                        try {
                            zs.putNextEntry(zipEntry);
                            Files.copy(path, zs);
                            zs.closeEntry();
                        } catch (IOException e) {
                            // A failure on one file is printed, and the walk continues with the
                            // remaining files.
                            System.err.println(e);
                        }
                    });
        }

    }

    // Lê o conteúdo de fileCompressed e grava o zip resultante em fileDestinyZip.
    public static void compress(final File fileCompressed, final File fileDestinyZip) {
        LogUtils.start();
        byte[] buffer = new byte[BYTE_SIZE];

        try (FileOutputStream fos = new FileOutputStream(fileDestinyZip); ZipOutputStream zos = new ZipOutputStream(fos); FileInputStream in = new FileInputStream(fileCompressed)) {

            // The entry uses only the file's simple name, so the archive holds one top-level
            // entry.
            final ZipEntry ze = new ZipEntry(fileCompressed.getName());
            zos.putNextEntry(ze);

            int len;
            while ((len = in.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }
            in.close();
            zos.closeEntry();
            zos.close();
            LogUtils.end();
        } catch (final IOException ex) {
            LogUtils.generate(ex);
        }
    }

    public static void compressFile(final File fileDestinyZip, final File fileCompressed) {
        compressMultiplesFiles(fileDestinyZip, List.of(fileCompressed));
    }

    public static void compressMultiplesFiles(final File fileDestinyZip, final Collection<File> filesCompressed) {
        // Entry names come from File.getName, so two files named report.txt in different folders
        // give duplicate names. ZipOutputStream then rejects the second entry, and that file is
        // logged and skipped.
        final List<String> fileNames = filesCompressed.stream()
                .map(File::getName)
                .collect(Collectors.toList());

        compressMultiplesFiles(fileDestinyZip, filesCompressed, fileNames);
    }

    public static void compressMultiplesFiles(final File fileDestinyZip, final Collection<File> files, final Collection<String> names) {
        LogUtils.start();

        byte[] buffer = new byte[BYTE_SIZE];

        // The size check runs only when files is non-empty.
        if (CollectionUtils.isNotEmpty(files) && names.size() != files.size()) {
            throw new IllegalArgumentException("filesCompressed e fileNames devem ter o mesmo tamanho e não podem ser nulos");
        }

        try (FileOutputStream fos = new FileOutputStream(fileDestinyZip); ZipOutputStream zos = new ZipOutputStream(fos)) {
            // Both collections are copied to lists so that index i pairs the i-th file with the
            // i-th name in iteration order.
            final List<File> filesCompressed = new ArrayList<>(files);
            final List<String> fileNames = new ArrayList<>(names);


            for (int i = 0; i < filesCompressed.size(); i++) {
                File arquivo = filesCompressed.get(i);
                String entryName = fileNames.get(i);

                // Each file has its own try, so a missing or unreadable file is logged and the
                // loop moves on to the next one.
                try (FileInputStream in = new FileInputStream(arquivo)) {

                    final ZipEntry ze = new ZipEntry(entryName);
                    zos.putNextEntry(ze);

                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }

                    zos.closeEntry();
                    LogUtils.generate("Arquivo " + entryName + " compresso com sucesso!");
                } catch (IOException e) {
                    LogUtils.generate(e);
                }
            }
            LogUtils.end();
        } catch (final IOException e) {
            LogUtils.generate(e);
        }
    }

    public static void decompress(final File arquivoZip, final File diretory) throws IOException {
        LogUtils.start();
        try (ZipFile zipFile = new ZipFile(arquivoZip)) {

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry;

            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                // Every entry name is checked before anything is created or written, so one
                // escaping entry aborts the whole extraction with an IOException.
                File entryFile = resolveEntry(diretory, entry.getName());
                if (entry.isDirectory()) {
                    // Directory entry names end in '/', so cutting at the last slash turns "a/b/"
                    // into "a/b".
                    String diretoryFile = entry.getName().substring(0, entry.getName().lastIndexOf('/'));
                    resolveEntry(diretory, diretoryFile).mkdirs();
                    LogUtils.generate("Descompactando diretório: " + entry.getName());

                    entryFile.mkdir();

                } else {
                    LogUtils.generate("Descompactando arquivo:" + diretory.getAbsoluteFile() + "/" + entry.getName());
                    // Parent directories are created first because a file entry may come before,
                    // or without, its directory entry.
                    entryFile.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(entryFile)) {
                        copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(out));
                    }

                }
            }
            LogUtils.end();
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparison. With base /tmp/out, the name
     * "../x" resolves to /tmp/x and is rejected.
     */
    private static File resolveEntry(final File diretory, final String name) throws IOException {
        final File base = diretory.getAbsoluteFile();
        final File target = new File(base, name);
        final String basePath = base.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        // Appending the separator keeps a sibling such as /tmp/output from passing as inside
        // /tmp/out.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entrada fora do diretório de destino: " + name);
        }
        return target;
    }

    private static void copyInputStream(final InputStream in, final OutputStream out) throws IOException {
        byte[] buffer = new byte[BYTE_SIZE];
        int len;

        // The loop stops only at -1 (end of stream).
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }

        in.close();
        // Closing the BufferedOutputStream flushes its buffer and closes the wrapped
        // FileOutputStream.
        out.close();
    }

    public static void main(String[] args) {
        try {
            LogUtils.start();

            List<File> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                // Creates five empty temporary files. These are stored in the zip under the names
                // built below, not their generated temp names.
                File file = File.createTempFile("teste_" + i + "_", ".xlsx");
                files.add(file);

                String name = "Teste_" + i + ".xlsx";
                names.add(name);
            }

            File fileZip = File.createTempFile("teste_exemplo", ".zip");

            compressMultiplesFiles(fileZip, files, names);

            LogUtils.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
