package br.com.pelveria.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

	private FileUtils() {
	}

	/** Coloca a barra no final da string conforme o sistema operacional.
	 * 
	 * @param value - Ex 'c:/temp/'
	 * @return Retorna com a formatacao correta, ou seja terminado em '/' ou '\\'
	 */
	public static String correctFolderFormat(String value) {
		// A null value throws NullPointerException, and an empty or blank value fails on charAt;
		// 'c:/temp' becomes 'c:\temp\' on Windows.
		String newValue = value.trim();
		if (OperationSystemUtils.isWindows()) {
			newValue = newValue.replace("/", "\\");
			if (newValue.charAt(newValue.length() - 1) != '\\') {
				newValue += "\\";
			}
		} else {
			newValue = newValue.replace("\\", "/");
			if (newValue.charAt(newValue.length() - 1) != '/') {
				newValue += "/";
			}
		}
		return newValue;
	}
	
	public static File pathTemp() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	public static void copy(File arquivoOrigem, File arquivoDestino) throws IOException {
		copy(arquivoOrigem.getAbsolutePath(), arquivoDestino.getAbsolutePath());
	}

	public static void copy(String arquivoOrigem, String arquivoDestino) throws IOException {

		File origem = new File(arquivoOrigem);
		File destino = new File(arquivoDestino);

		// The destination is opened first, so it is created or truncated even if opening the
		// source then fails.
		try (OutputStream out = new FileOutputStream(destino); InputStream in = new FileInputStream(origem)) {
			// Transferir bytes de entrada para saída
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

		}

	}

	public static void remove(Collection<File> files) {
		files.forEach(file -> FileUtils.remove(file));
	}

	public static void remove(File file) {
		if (file == null) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// Children are removed first because File.delete fails on a directory that is not
			// empty.
			File[] files = file.listFiles();
			for (File f : files) {
				remove(f);
			}
		}
		if (!file.delete()) {
			// In remove(Collection) the first failure stops the loop and the remaining files stay.
			throw new RuntimeException("Erro deleting file " + file.getAbsolutePath());
		}
	}

	public static String nameFileWithouExtension(File fileName) {
		return nameFileWithouExtension(fileName.getAbsolutePath());
	}

	public static String nameFileWithouExtension(String fileName) {
		String extension = extension(fileName);
		// Only the last dot and what follows it are removed; "a.txt" gives "a".
		return extension.isEmpty() ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));
	}

	public static String extension(String fileName) {
		return extension(new File(fileName));
	}

	public static String extension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// A leading dot (".bashrc") or a trailing dot ("a.") counts as no extension and gives "";
		// otherwise the extension is lowercased with the pt-BR locale.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase(Locale.forLanguageTag("pt-BR"));
		}
		if (ext == null) {
			return "";
		}
		return ext;
	}

	/** Faz a leitura de um arquivo e retorna o conteudo.
	 * 
	 * @param arquivo -
	 * @return Retorna o conteudo.
	 * @throws IOException -
	 */
	public static String content(File arquivo) throws IOException {
		// FileReader uses the platform default charset.
		FileReader fileReader = new FileReader(arquivo);
		try (BufferedReader lerArq = new BufferedReader(fileReader)) {
			StringBuilder sb = new StringBuilder();
			String linha = lerArq.readLine(); // Le primeira linha.
			// Every line, the last one too, ends in "\n", so "\r\n" becomes "\n" and a file with
			// no final newline gains one.
			if (linha != null) { // Arquivo vazio nao gera conteudo.
				sb.append(linha + "\n");
			}

			while (linha != null) { // Enquanto tiver linha
				linha = lerArq.readLine(); // Le as demais linhas.
				// Obs: o \n nao e gerado automaticamente quando le o arquivo.
				if (linha != null) { // Fim do arquivo nao adiciona nada.
					sb.append(linha + "\n"); // Colocar \n para gerar uma nova linha.
				}
			}
			fileReader.close();
			return sb.toString();
		}
	}

	/** Grava conteudo com texto.
	 * 
	 * @param arquivo -
	 * @param conteudo -
	 * @throws IOException -
	 */
	public static void save(File arquivo, String conteudo) throws IOException {
		// PrintWriter(File) creates or truncates the file and writes in the platform default
		// charset.
		PrintWriter pw = new PrintWriter(arquivo);
		pw.append(conteudo);
		pw.flush();
		pw.close();
	}

	/** Grava conteudo com texto.
	 * 
	 * @param arquivo -
	 * @param lista -
	 * @throws IOException -
	 */
	public static void save(File arquivo, List<String> lista) throws IOException {
		PrintWriter pw = new PrintWriter(arquivo);
		for (String conteudo : lista) {
			pw.append(conteudo + "\n");
		}
		pw.flush();
		pw.close();
	}

	/** Gera arquivo com InputStream.
	 * 
	 * @param arquivo - Nome completo do arquivo onde será salvo.
	 * @param is - O InputStream de onde os dados virão.
	 */
	public static void save(File arquivo, InputStream is) {
		// The input stream is not closed here, so the caller owns it; an IOException is logged and
		// rethrown unchecked.
		try (OutputStream os = new FileOutputStream(arquivo)) {
			byte[] bytes = new byte[1024];
			int read;
			while ((read = is.read(bytes)) != -1) {

				os.write(bytes, 0, read);
			}
		} catch (IOException ex) {
			LogUtils.generate(ex);
			throw new RuntimeException(ex);
		}
	}

	public static File createTemporary() throws IOException {
		// The suffix has no dot, so names end in "pelveria" directly.
		return File.createTempFile("pelveria", "pelveria");
	}

	public static File createFolderTemporary() throws IOException {
		return Files.createTempDirectory("pelveria").toFile();
	}

	public static String removeExtension(File file) {
		// Unlike extension(), ".bashrc" gives "" here; "a.tar.gz" gives "a.tar".
		int dot = file.getName().lastIndexOf('.');
		if (dot < 0) { // Sem extensao, retorna o nome inteiro.
			return file.getName();
		}
		return file.getName().substring(0, dot);
	}

	/** Gera o conteúdo do arquivo no StandardCharsets.UTF_8.
	 * @param file -
	 * @param dados -
	 * @throws IOException -
	 */
	public static void saveUtf8(File file, List<String> dados) throws IOException {
		try (OutputStream os = new FileOutputStream(file);
				Writer out = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {

			for (String linha : dados) {
				out.write(linha + "\n");
			}
		}
	}

	/** Gera o conteúdo do arquivo no StandardCharsets.US_ASCII.
	 * @param file -
	 * @param dados -
	 * @throws IOException -
	 */
	public static void saveUsAscIi(File file, List<String> dados) throws IOException {
		try (OutputStream os = new FileOutputStream(file);
				Writer out = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.US_ASCII))) {

			for (String linha : dados) {
				out.write(linha + "\n");
			}
		}
	}

	/** Salva em arquivo temporario, com base utilizar para bytes de arquivo.
	 * 
	 * @param bytes -
	 * @return Retorna o arquivo salvo.
	 * @throws IOException -
	 */
	public static File getFile(byte[] bytes) throws IOException {
		// This method never deletes the temporary file, so the caller owns it.
		File tempFile = File.createTempFile("file", "pelveria");
		save(tempFile, bytes);
		return tempFile;
	}

	/** Salva no arquivo passado o byte[] em bytes.
	 * Altera um file em bytes.
	 * @param arquivo -
	 * @param bytes -
	 * @throws IOException -
	 */
	public static void save(File arquivo, byte[] bytes) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(arquivo)) {
			fos.write(bytes);
			FileDescriptor fd = fos.getFD();

			// Push data from OS buffers to disk (blocking)
			fos.flush();
			// sync blocks until the OS has pushed the bytes to the device, so the data is on disk
			// before the method returns.
			fd.sync();
		}
	}

	/** Realiza a leituras das linhas utilizando codificação UTF_8.
	 * Caso o character seja uma incompatibilidade de chartset executa a leitura em ISO_8859_1.
	 * @param contentFile -
	 * @return Retorna as linhas do arquivo.
	 */
	public static List<String> readLines(byte[] contentFile) {
		try {
			File file = File.createTempFile("fileUtils", ".pelveria");
			save(file, contentFile);
			try {
				// A bad UTF-8 sequence throws MalformedInputException; ISO-8859-1 maps every byte, so
				// the retry cannot fail on decoding.
				return Files.readAllLines(Paths.get(file.getAbsolutePath()), StandardCharsets.UTF_8);
			} catch (UncheckedIOException | MalformedInputException ex) {
				return Files.readAllLines(Paths.get(file.getAbsolutePath()), StandardCharsets.ISO_8859_1);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static InputStream convertInputStreamToOutputStream(OutputStream outputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bytes = ((ByteArrayOutputStream) outputStream).toByteArray();
		bos.write(bytes);
		File file = File.createTempFile("file", "jarchs");
		file.deleteOnExit();
		FileUtils.save(file, bos.toByteArray());
		return new FileInputStream(file);
	}

	public static File createTempFile(String prefix, String suffix) {
		try {
			return File.createTempFile(prefix, suffix);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static File createTempFile(String prefix, String suffix, File directory) {
		try {
			return File.createTempFile(prefix, suffix, directory);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public void deleteRecursiveWithExtensionFile(Path startPath, String extension) {
		try {
			Files.walkFileTree(startPath, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					// The match is a plain suffix of the full path, so "txt" also matches
					// "a.atxt"; only files are visited, never directories.
					if (file.toString().endsWith(extension)) {
						// An IOException here ends the walk, so files not yet visited stay.
						Files.delete(file);
						LogUtils.generate("Deleted file: " + file);
					}

					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			LogUtils.generate(e);
		}
	}

	public void deleteRecursiveFile(Path startPath, File fileDelete) {
		try {
			Files.walkFileTree(startPath, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					// The string forms must be equal, so a relative path never matches an absolute
					// one.
					if (file.toString().equals(fileDelete.toString())) {
						Files.delete(file);
						LogUtils.generate("Deleted file: " + file);
					}
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			LogUtils.generate(e);
		}
	}

	public static void move(File filePathOrigem, File filePathDestino) {
		try {
			// Criar objetos Path a partir dos caminhos de origem e destino
			Path origem = filePathOrigem.toPath();
			Path destino = filePathDestino.toPath();
			
			// Verificar se o caminho de destino existe, se não, criar os diretórios necessários
            if (!filePathDestino.exists()) {
                // The destination is the new path of the source itself and not a parent folder:
                // mkdirs makes it an empty directory, which REPLACE_EXISTING then replaces. A
                // destination that is a non-empty directory makes the move fail, and every failure
                // is logged and rethrown.
                boolean created = filePathDestino.mkdirs();  // Cria todos os diretórios necessários
                if (!created) {
                    throw new IOException("Não foi possível criar o diretório de destino: " + filePathDestino);
                }
                LogUtils.generate("Pastas de destino criado com sucesso: " + filePathDestino.getAbsolutePath());
            }
			
			
			// Mover a pasta de origem para o destino
			Files.move(origem, destino, StandardCopyOption.REPLACE_EXISTING); 
			LogUtils.generate("Pasta movida com sucesso!");
		} catch (Exception ex) {
			LogUtils.generate(ex);
			throw new RuntimeException(ex);
		}
	}
}
