package contatocore.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.Base64;

/**
 * Downloads the content of a URL into a file or into memory, directly or through an HTTP proxy
 * (with basic authentication when it has a user), and posts forms to web services.
 */
public class CoreDownloadFile {

	/**
	 * An HTTP proxy: host, port and, when it requires authentication, user and password.
	 */
	public static class InternalProxy {

		private final String host;
		private final int port;
		private final String usuario;
		private final String senha;

		public InternalProxy(String host, int port) {
			this(host, port, null, null);
		}

		public InternalProxy(String host, int port, String usuario, String senha) {
			this.host = host;
			this.port = port;
			this.usuario = usuario;
			this.senha = senha;
		}

		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		public String getUsuario() {
			return usuario;
		}

		public String getSenha() {
			return senha;
		}
	}

	/**
	 * Connect and read timeouts in milliseconds (30 s), shared by downloads and form posts.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Saves the content of url into arquivo, replacing it.
	 */
	public static void downloadFileToServer(File arquivo, String url) throws IOException {
		downloadFileToServer(arquivo, url, null);
	}

	/**
	 * Saves the content of url into arquivo, replacing it, through proxy (null for none).
	 */
	public static void downloadFileToServer(File arquivo, String url, InternalProxy proxy) throws IOException {
		try (InputStream in = open(url, proxy)) {
			// An existing file is overwritten; the stream is closed even when the copy fails.
			Files.copy(in, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * The content of url.
	 */
	public static byte[] downloadFileToServerByteArray(String url) throws IOException {
		try (InputStream in = open(url, null)) {
			return in.readAllBytes();
		}
	}

	/**
	 * The content of url, downloaded through proxy into the work file arquivo.
	 */
	public static byte[] downloadFileToServerByteArray(File arquivo, String url, InternalProxy proxy) throws IOException {
		// The work file is overwritten and stays on disk after its bytes are read.
		downloadFileToServer(arquivo, url, proxy);
		return Files.readAllBytes(arquivo.toPath());
	}

	/**
	 * Posts the form fields (name, value, name, value...) to url and returns the answer as text.
	 * servico names the service in the errors: an answer other than 200 gives "servico respondeu
	 * status"; a failed connection, "Erro ao acessar servico: url".
	 */
	public static String postForm(String url, String servico, Object... campos) throws RemoteException {
		try {
			StringBuilder corpo = new StringBuilder();
			// Fields come in name/value pairs; an odd count overruns the array and ends as the
			// "Erro ao acessar" RemoteException. Only values are URL-encoded, and a null value is
			// sent empty.
			for (int i = 0; i < campos.length; i += 2) {
				corpo.append(i == 0 ? "" : "&").append(campos[i]).append('=')
						.append(URLEncoder.encode(campos[i + 1] == null ? "" : campos[i + 1].toString(), StandardCharsets.UTF_8));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body must be written before getResponseCode, which sends the request and waits
			// for the answer.
			try (OutputStream out = con.getOutputStream()) {
				out.write(corpo.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Anything other than exactly 200, other 2xx codes included, fails.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RemoteException(servico + " respondeu " + con.getResponseCode());
			}
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("Erro ao acessar " + servico + ": " + url, e);
		}
	}

	private static InputStream open(String url, InternalProxy proxy) throws IOException {
		URL u = new URL(url);
		URLConnection con;
		if (proxy != null) {
			con = u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
			// Basic credentials go only to the proxy and only when a user is set; a null password
			// is sent as empty.
			if (proxy.getUsuario() != null) {
				String credenciais = proxy.getUsuario() + ":" + (proxy.getSenha() == null ? "" : proxy.getSenha());
				con.setRequestProperty("Proxy-Authorization",
						"Basic " + Base64.getEncoder().encodeToString(credenciais.getBytes(StandardCharsets.UTF_8)));
			}
		} else {
			con = u.openConnection();
		}
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		// Non-HTTP URLs, such as file: URLs, skip the status check.
		if (con instanceof HttpURLConnection) {
			// Reading the status first makes 4xx and 5xx answers fail with the URL in the message
			// before any body is read.
			int status = ((HttpURLConnection) con).getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP " + status + " ao baixar " + url);
			}
		}
		return con.getInputStream();
	}
}
