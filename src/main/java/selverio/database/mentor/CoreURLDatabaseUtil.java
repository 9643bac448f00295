/*
 * Builds JDBC connection URLs for several Firebird databases from settings held in
 * LocalProperties. Each public getter reads a URL template, a host and a port from
 * LocalProperties. It replaces any that is null with a built-in default, using a private helper
 * that also writes that default back into LocalProperties. It then fills the template's "porta"
 * and "host" placeholders. All methods are static and share state only through the LocalProperties
 * instance.
 */
package selverio.database.mentor;

import selverio.properties.LocalProperties;

public class CoreURLDatabaseUtil {

	/**
	 * Used when no host is configured; the default is stored in LocalProperties as well as
	 * returned, so the setting is filled from then on.
	 */
	private static String getDefaultHost() {
		String value = "localhost";
		LocalProperties.getInstance().setHost(value);
		return value;
	}

	private static String getDefaultPort() {
		String value = "3051";
		LocalProperties.getInstance().setPort(value);
		return value;
	}

	/**
	 * The template keeps the literal words host and porta as placeholders for the public getters
	 * to substitute; the other default URL helpers follow the same pattern with a different
	 * database name.
	 */
	private static String getDefaultURLMentor() {
		String value = "jdbc:firebirdsql://host:porta/mentor";
		LocalProperties.getInstance().setURLMentor(value);
		return value;
	}

	private static String getDefaultURLNFe() {
		String value = "jdbc:firebirdsql://host:porta/nfe";
		LocalProperties.getInstance().setURLNfe(value);
		return value;
	}

	private static String getDefaultURLCommunicator() {
		String value = "jdbc:firebirdsql://host:porta/communicator";
		LocalProperties.getInstance().setURLCommunicator(value);
		return value;
	}

	private static String getDefaultURLVersao() {
		String value = "jdbc:firebirdsql://host:porta/versao";
		LocalProperties.getInstance().setURLVersao(value);
		return value;
	}

	private static String getDefaultURLMeldeZo() {
		String value = "jdbc:firebirdsql://host:porta/binarydata";
		LocalProperties.getInstance().setURLMeldeZo(value);
		return value;
	}
	
	private static String getDefaultURLCep() {
		String value = "jdbc:firebirdsql://host:porta/endereco";
		LocalProperties.getInstance().setURLEndereco(value);
		return value;
	}

	public static String getURLLog() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLLog();
		String host = local.getHost();
		String port = local.getPort();
		if (url == null) {
			url = getDefaultURLLog();
		}
		if (port == null) {
			port = getDefaultPort();
		}
		if (host == null) {
			host = getDefaultHost();
		}
		// replaceAll treats the search text as a regular expression and replaces every match, so
		// any other "porta" or "host" inside a configured URL is rewritten too. A $ or backslash
		// in the value is read as a group reference. Port is substituted first, so a host value
		// that contains "porta" stays intact.
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	public static String getURL() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLMentor();
		if (url == null) {
			url = getDefaultURLMentor();
		}
		String host = local.getHost();
		if (host == null) {
			host = getDefaultHost();
		}
		String port = local.getPort();
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	public static String getURLNFe() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLNfe();
		if (url == null) {
			url = getDefaultURLNFe();
		}
		String host = local.getHost();
		if (host == null) {
			host = getDefaultHost();
		}
		String port = local.getPort();
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	public static String getURLCommunicator() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLCommunicator();
		if (url == null) {
			url = getDefaultURLCommunicator();
		}
		String host = local.getHost();
		if (host == null) {
			host = getDefaultHost();
		}
		String port = local.getPort();
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	public static String getURLVersoes() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLVersoes();
		if (url == null) {
			url = getDefaultURLVersao();
		}
		String host = local.getHost();
		if (host == null) {
			host = getDefaultHost();
		}
		String port = local.getPort();
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	/**
	 * Takes its template from the Endereco setting; with defaults the URL ends in /endereco.
	 */
	public static String getURLCep() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getURLEndereco();
		String host = local.getHost();
		String port = local.getPort();
		if (url == null) {
			url = getDefaultURLCep();
		}
		if (host == null) {
			host = getDefaultHost();
		}
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

	private static String getDefaultURLLog() {
		String value = "jdbc:firebirdsql://host:porta/log";
		LocalProperties.getInstance().setURLLog(value);
		return value;
	}

	/**
	 * The template comes from getMeldeZo, and the default points at the binarydata database.
	 */
	public static String getURLMeldeZo() {
		LocalProperties local = LocalProperties.getInstance();
		String url = local.getMeldeZo();
		if (url == null) {
			url = getDefaultURLMeldeZo();
		}
		String host = local.getHost();
		if (host == null) {
			host = getDefaultHost();
		}
		String port = local.getPort();
		if (port == null) {
			port = getDefaultPort();
		}
		url = url.replaceAll("porta", port);
		url = url.replaceAll("host", host);
		return url;
	}

}
