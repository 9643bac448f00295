package contatocore.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

/**
 * Zip and gzip helpers: building a zip of files (e-mail attachments) and unpacking the gzip
 * documents (docZip) of the NF-e distribution service.
 */
public class ZipUtils {

	/**
	 * Unpacks a gzip document into UTF-8 text.
	 */
	public static String decompress(byte[] gzip) throws DecoderException, IOException {
		if (gzip == null) {
			return null;
		}
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Decodes as UTF-8 only after every byte is read, so a multi-byte character split
			// across reads stays whole.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Unpacks a gzip document given as Base64 text into UTF-8 text.
	 *
	 * @throws DecoderException when the text is not Base64
	 */
	public static String decompress(String base64Gzip) throws DecoderException, IOException {
		if (base64Gzip == null) {
			return null;
		}
		// Line breaks and spaces of wrapped Base64 are removed before the check and the decoding.
		String limpo = base64Gzip.replaceAll("\\s", "");
		if (!Base64.isBase64(limpo)) {
			throw new DecoderException("Conteudo nao esta em Base64.");
		}
		return decompress(Base64.decodeBase64(limpo));
	}

	/**
	 * Writes into zip (replacing it) one entry per file, named by the file's name.
	 */
	public void criarZip(File zip, File[] arquivos) throws IOException {
		// An existing zip is replaced; the stream closes even when a file fails to copy.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File f : arquivos) {
				// Entries take only the file name, so two files of the same name in different
				// folders give a duplicate entry and a ZipException.
				out.putNextEntry(new ZipEntry(f.getName()));
				Files.copy(f.toPath(), out);
				out.closeEntry();
			}
		}
	}
}
