package cotacaodolar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Client of the Banco Central do Brasil time-series web service (SGS, SOAP operation
 * getUltimoValorXML). The service address is read from the system property
 * "cotacaodolar.url"; without it the public SGS address is used.
 */
public class ClienteBCB {

	public static final String PROPRIEDADE_URL = "cotacaodolar.url";

	private static final String URL_PADRAO = "https://www3.bcb.gov.br/wssgs/services/FachadaWSSGS";

	/**
	 * Created lazily under the class lock; it holds no state between calls.
	 */
	private static ClienteBCB instance;

	private ClienteBCB() {
	}

	public static synchronized ClienteBCB getInstance() {
		if (instance == null) {
			instance = new ClienteBCB();
		}
		return instance;
	}

	/**
	 * Latest value of the series with the given code, as the XML text the service answers
	 * (root element with SERIE/VALOR, among others).
	 */
	public String getUltimoValorXML(int codigoSerie) throws Exception {
		// codigoSerie is an int, so placing it in the envelope needs no XML escaping.
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:pub=\"http://publico.ws.casosdeuso.sgs.pec.bcb.gov.br\"><soapenv:Header/><soapenv:Body>"
				+ "<pub:getUltimoValorXML><in0>" + codigoSerie + "</in0></pub:getUltimoValorXML>"
				+ "</soapenv:Body></soapenv:Envelope>";
		// The property is read on each call, so a change takes effect on the next query.
		HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty(PROPRIEDADE_URL, URL_PADRAO)).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(30000);
			con.setReadTimeout(60000);
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// The operation is named by the body, so the SOAPAction header is sent as an empty
			// quoted string.
			con.setRequestProperty("SOAPAction", "\"\"");
			try (OutputStream out = con.getOutputStream()) {
				out.write(envelope.getBytes(StandardCharsets.UTF_8));
			}
			int status = con.getResponseCode();
			// An error answer comes through getErrorStream, which can be null; its body then goes
			// into the exception.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			byte[] resposta = in != null ? IOUtils.toByteArray(in) : new byte[0];
			if (status >= 400) {
				throw new Exception("Erro ao consultar o Banco Central (HTTP " + status + "): " + new String(resposta, StandardCharsets.UTF_8));
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Doctypes are refused, so the answer cannot bring in external entities.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(resposta));
			// Matched in any namespace; only the first element is used. Its text is itself XML,
			// returned as text without parsing.
			NodeList retorno = doc.getElementsByTagNameNS("*", "getUltimoValorXMLReturn");
			if (retorno.getLength() == 0) {
				throw new Exception("Resposta do Banco Central sem o valor da serie " + codigoSerie);
			}
			return retorno.item(0).getTextContent();
		} finally {
			// Disconnects on success and on failure alike.
			con.disconnect();
		}
	}
}
