/*
 * Looks up a Brazilian postal code (CEP) through a JSON web service and turns the reply into an
 * ImplLogradouro. callWebService downloads the reply into a temporary file, through the company's
 * HTTP proxy when one is configured, and reads it back as one string. callWebServiceAndGetAddress
 * parses that string with Jackson, copies street, complement and district in upper case, and
 * resolves the city by its IBGE code. pesquisaEnderecoCep is the only entry point and turns any
 * failure into ExceptionService.
 */
package selverio.service.impl.endereco;

import selverio.properties.LocalProperties;
import contatocore.util.CoreDownloadFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.Cidade;
import selverio.model.vo.Empresa;
import selverio.model.vo.Proxy;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class UtilPesqEndereco {

	protected Logger logger = Logger.getLogger(UtilPesqEndereco.class);

	/**
	 * Returns null when the service reports the CEP as not found; any other failure, such as a
	 * network error or a missing field, is logged and rethrown with the CEP in the message.
	 */
	ImplLogradouro pesquisaEnderecoCep(String cep, Empresa empresa) throws ExceptionService {
		try {
			return callWebServiceAndGetAddress(cep, empresa);
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao pesquisar o endereco. CEP:" + cep, ex);
		}
	}

	private String callWebService(String cep, Empresa empresa) throws MalformedURLException, ProtocolException, IOException {
		File f = File.createTempFile("temp", ".xml");
		// Only proxy type 2 routes the download through the proxy; a null company, a missing proxy
		// or any other type downloads directly.
		if (empresa != null && empresa.getEmpresaDados().getProxyHTTP() != null && empresa.getEmpresaDados().getProxyHTTP().getTipoProxy() != null
				&& empresa.getEmpresaDados().getProxyHTTP().getTipoProxy().shortValue() == (short) 2) {
			CoreDownloadFile.InternalProxy d;
			Proxy p = empresa.getEmpresaDados().getProxyHTTP();
			// Credentials are passed only when requerAutenticacao is exactly 1; otherwise the
			// proxy is used with host and port alone.
			if (p.getRequerAutenticacao() != null && p.getRequerAutenticacao().shortValue() == (short) 1) {
				d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort().intValue(), p.getUsuario(), p.getSenha());
			} else {
				d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort().intValue());
			}
			// The URL is the configured base followed by the CEP and "/json/unicode", e.g. base +
			// "01001000/json/unicode".
			CoreDownloadFile.downloadFileToServer(f, LocalProperties.getInstance().getURLWebServiceCep() + cep + "" + "/json/unicode", d);
		} else {
			CoreDownloadFile.downloadFileToServer(f, LocalProperties.getInstance().getURLWebServiceCep() + cep + "" + "/json/unicode");
		}
		BufferedReader br = new BufferedReader(new FileReader(f));
		String aux;
		String out = "";
		// Lines are joined with no separator, which leaves valid JSON unchanged because line
		// breaks can only sit between tokens.
		while ((aux = br.readLine()) != null) {
			out += aux;
		}
		return out;
	}

	private ImplLogradouro callWebServiceAndGetAddress(String cep, Empresa empresa) throws Exception {
		String out = callWebService(cep, empresa);
		ObjectMapper mapper = new ObjectMapper();
		JsonFactory factory = mapper.getJsonFactory();
		JsonParser parser = factory.createJsonParser(out);
		JsonNode actualObj = mapper.readTree(parser);
		// findValue searches the whole tree, so an "erro" key at any depth means the CEP was not
		// found.
		if (actualObj.findValue("erro") != null) {
			return null;
		}
		String logradouro = actualObj.findValue("logradouro").getTextValue();
		String complemento = actualObj.findValue("complemento").getTextValue();
		String bairro = actualObj.findValue("bairro").getTextValue();
		String localidade = actualObj.findValue("localidade").getTextValue();
		String uf = actualObj.findValue("uf").getTextValue();
		String ibge = actualObj.findValue("ibge").getTextValue();
		Cidade c = CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(ibge);

		ImplLogradouro log = new ImplLogradouro();
		// getTextValue gives null for a JSON null or a non-text value, so those fields stay unset
		// instead of being upper-cased.
		if (bairro != null) {
			log.setBairro(bairro.toUpperCase());
		}
		log.setCep(cep);
		log.setCidade(c);
		if (logradouro != null) {
			log.setLogradouro(logradouro.toUpperCase());
		}
		if (complemento != null) {
			log.setComplemento(complemento.toUpperCase());
		}
		return log;
	}

}
