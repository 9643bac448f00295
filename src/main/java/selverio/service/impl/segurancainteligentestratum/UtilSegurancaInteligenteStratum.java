package selverio.service.impl.segurancainteligentestratum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import cteapplication2.model.CteProc;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TNfeProc;
import segurancainteligentestratum.model.tracking;
import selverio.exceptions.ExceptionService;
import selverio.properties.LocalProperties;
import utilities.MarshallerUtil;

/**
 * Sends the authorized NF-e and CT-e the company issued, kept in the XML store and not yet sent
 * (envioStratum 0) to the cargo-tracking (risk management) service, whose address local.xml holds
 * (url.seguranca.stratum): the NF-e carried by one vehicle make one tracking request, each CT-e
 * one. A document sent is marked (envioStratum 1); the first request the service refuses stops
 * the sending with the message of its return code.
 */
class UtilSegurancaInteligenteStratum {

	/** Return code of a request the service took. */
	private static final String RETORNO_OK = "0";

	/**
	 * Every pending document is read and grouped before anything is sent, so an unreadable XML
	 * stops the run with nothing sent. A refusal partway through leaves earlier trips marked and
	 * the rest pending.
	 */
	static void envioSegurancaInteligenteStratum(String cnpjEmpresa, String authToken, String clientId) throws ExceptionService {
		String url = LocalProperties.getInstance().getURLSegurancaStratum();
		// A missing or blank address fails before any document is read.
		if (url == null || url.trim().isEmpty()) {
			throw new ExceptionService("Endereço do serviço de rastreamento (url.seguranca.stratum) não informado no local.xml.");
		}
		// Only digits are kept, to compare with the 14 key digits; a null CNPJ yields "", which no
		// key matches, so nothing is sent.
		String cnpj = cnpjEmpresa == null ? "" : cnpjEmpresa.replaceAll("\\D", "");
		ServiceXMLNFeCTe service = ConfApplicationContext.getBean(ServiceXMLNFeCTe.class);

		// Insertion order keeps the trips in the order the store returned their first note.
		Map<String, List<TNfeProc>> notasPorPlaca = new LinkedHashMap<String, List<TNfeProc>>();
		Map<String, List<XMLNFeCTe>> xmlsPorPlaca = new LinkedHashMap<String, List<XMLNFeCTe>>();
		List<CteProc> ctes = new ArrayList<CteProc>();
		List<XMLNFeCTe> xmlsCte = new ArrayList<XMLNFeCTe>();
		for (XMLNFeCTe xml : service.findXMlNfeCTeEnvioStratum()) {
			// The key holds the emitter's CNPJ (positions 7-20) and the model (21-22: 55 NF-e, 57
			// CT-e); the company sends the documents it issued.
			String chave = xml.getChaveNFe();
			// Keys that are not 44 characters long, and documents issued by another company, are
			// skipped.
			if (chave == null || chave.length() != 44 || !chave.substring(6, 20).equals(cnpj)) {
				continue;
			}
			String modelo = chave.substring(20, 22);
			if (modelo.equals("55")) {
				// A parse failure is raised here, before any request goes out.
				TNfeProc nfe = (TNfeProc) ler(xml, TNfeProc.class);
				TNFe.InfNFe inf = nfe.getNFe().getInfNFe();
				// Only notes carried by a vehicle make a trip to be tracked.
				if (inf.getTransp().getVeicTransp() != null) {
					String placa = inf.getTransp().getVeicTransp().getPlaca();
					notasPorPlaca.computeIfAbsent(placa, p -> new ArrayList<TNfeProc>()).add(nfe);
					xmlsPorPlaca.computeIfAbsent(placa, p -> new ArrayList<XMLNFeCTe>()).add(xml);
				}
			} else if (modelo.equals("57")) {
				ctes.add((CteProc) ler(xml, CteProc.class));
				xmlsCte.add(xml);
			}
		}

		// Marking follows the service's acceptance, so a refused trip's notes stay at envioStratum
		// 0 and are sent again on the next run.
		for (Map.Entry<String, List<TNfeProc>> viagem : notasPorPlaca.entrySet()) {
			enviar(url, UtilCriarArquivoEnvioNfe.criarArquivoEnvioNfe(viagem.getValue(), authToken, clientId));
			marcarEnviados(service, xmlsPorPlaca.get(viagem.getKey()));
		}
		// ctes and xmlsCte are parallel lists, so index i pairs each CT-e with its stored XML.
		for (int i = 0; i < ctes.size(); i++) {
			enviar(url, UtilCriarArquivoEnvioCte.criarArquivoEnvioCte(ctes.get(i), authToken, clientId));
			// The single-element view marks only the CT-e just accepted.
			marcarEnviados(service, xmlsCte.subList(i, i + 1));
		}
	}

	private static Object ler(XMLNFeCTe xml, Class<?> classe) throws ExceptionService {
		try {
			return MarshallerUtil.umarshall(xml.getConteudoXML(), classe);
		} catch (JAXBException e) {
			throw new ExceptionService("Erro ao ler o xml do documento " + xml.getChaveNFe() + ": " + e.getMessage(), e);
		}
	}

	private static void marcarEnviados(ServiceXMLNFeCTe service, List<XMLNFeCTe> xmls) {
		for (XMLNFeCTe xml : xmls) {
			xml.setEnvioStratum(1);
			service.saveOrUpdate(xml);
		}
	}

	/**
	 * Posts the request as JSON and reads the return code of the answer ({"code": ...}); any code
	 * other than 0 raises its message.
	 */
	private static void enviar(String url, tracking rastreamento) throws ExceptionService {
		String resposta;
		try {
			ObjectMapper mapper = new ObjectMapper();
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			// The connection waits 30 s and the read waits 60 s. A timeout surfaces as an
			// IOException and is reported as a sending error.
			con.setConnectTimeout(30000);
			con.setReadTimeout(60000);
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(mapper.writeValueAsString(rastreamento).getBytes(StandardCharsets.UTF_8));
			}
			int status = con.getResponseCode();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			// For HTTP 400 and above the body comes from the error stream, which may be null,
			// hence the check below.
			try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
				if (in != null) {
					in.transferTo(b);
				}
			}
			resposta = b.toString(StandardCharsets.UTF_8.name());
			// An empty body, or one without "code", leaves the code null and so counts as a
			// refusal. A body that is not JSON throws an IOException, which is wrapped below.
			JsonNode codigo = resposta.isEmpty() ? null : mapper.readTree(resposta).get("code");
			String cod = codigo == null || codigo.isNull() ? null : codigo.asText();
			// The code is compared as text, so both a numeric 0 and the string "0" are accepted.
			if (RETORNO_OK.equals(cod)) {
				return;
			}
			String mensagem = ConstantsErrosSegurancaInteligenteStratum.getInfoMovRetornoByCodigo(cod);
			// A code with no known message falls back to the HTTP status and the raw body.
			throw new ExceptionService(mensagem != null ? mensagem : "Retorno inesperado do serviço de rastreamento (HTTP " + status + "): " + resposta);
		} catch (IOException e) {
			throw new ExceptionService("Erro ao enviar ao serviço de rastreamento: " + e.getMessage(), e);
		}
	}
}
