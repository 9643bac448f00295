/*
 * Resolves a CEP into an ImplLogradouro by trying three sources in order: the street table behind
 * ServiceEnderecoLogradouroEnd, a city lookup by CEP, then the CEP web service read as JSON. The
 * first source that yields a result wins. Street and web results carry the neighbourhood and
 * street name in upper case, while the city fallback fills only CEP and city. Web service failures
 * are logged and end in null, whereas failures in the local steps are rethrown as
 * ExceptionService.
 */
package selverio.service.impl.endereco;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.Cidade;
import selverio.model.vo.Empresa;
import selverio.properties.LocalProperties;
import selverio.model.vo.Proxy;
import endereco.vo.LogradouroEnd;
import com.touchcomp.basementorenderecos.service.interfaces.ServiceEnderecoLogradouroEnd;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.string.ToolString;

import contatocore.util.CoreDownloadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;

import org.apache.commons.io.IOUtils;

/**
 * Looks up an address by CEP in three steps: the local street table, then a city lookup by CEP,
 * then the CEP web service whose address local.xml holds (url.webservice.cep).
 */
public class UtilPesquisaEnderecoModoAnterior {

    /**
     * Shared by both catch blocks in pesquisaEnderecoCep.
     */
    protected static final TLogger logger = TLogger.get(UtilPesquisaEnderecoModoAnterior.class);

    /**
     * Package-private, so it is reached from this package, as ServiceEndereco does; returns null
     * when neither the street table, the city lookup nor the web service resolves the CEP.
     */
    ImplLogradouro pesquisaEnderecoCep(String cep, Empresa empresa) throws ExceptionService {
        try {
            ServiceEnderecoLogradouroEnd service;
            // The street service is fetched from the Spring context on every call rather than held
            // in a field.
            service = ConfApplicationContext.getBean(ServiceEnderecoLogradouroEnd.class);
            LogradouroEnd l = service.getByCep(cep);
            if (l != null) {
                // The municipality code is built by concatenating the state IBGE code and the city
                // IBGE code; the city is looked up only when bairro and cidade are present.
                Cidade c = null;
                if (l.getBairro() != null && l.getBairro().getCidade() != null) {
                    // For example, state code "12" and city code "34567" give the municipality
                    // code "1234567".
                    c = CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(l.getBairro().getCidade().getUnidadeFederativa().getCodigoIBGE() + l.getBairro().getCidade().getCodIBGE());
                }
                ImplLogradouro log = new ImplLogradouro();
                if ((l.getBairro() == null) || (l.getBairro().getDescricao() == null)) {
                } else
                    log.setBairro(l.getBairro().getDescricao().toUpperCase());
                // The CEP comes from the stored street record, not from the input string, so its
                // formatting follows the table.
                log.setCep(l.getCep());
                // c is still null when the street has no neighbourhood or city, and the result
                // then carries no city.
                log.setCidade(c);
                if (l.getDescricao() != null) {
                    log.setLogradouro(l.getDescricao().toUpperCase());
                }
                return log;

            } else if (l != null) {
                return null;
            }

            // Reached only when no street row matched; a city found for the CEP gives a result
            // with just CEP and city, and the web service is then not called.
            Cidade c = CoreDAOFactory.getInstance().getDAOCidade().buscarCidade(cep);
            if (c != null) {
                ImplLogradouro log = new ImplLogradouro();
                log.setCep(cep);
                log.setCidade(c);
                return log;
            }
            // This inner catch keeps web service errors away from the outer catch, so they are
            // only logged and the method falls through to return null instead of throwing.
            try {
                return callWebServiceAndGetAddress(cep, empresa);
            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
            }

        } catch (Exception ex) {
            // Errors from the street table or the city lookup arrive here and are rethrown with
            // the original exception as cause.
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao pesquisar o endereco.", ex);
        }

        return null;
    }

    /**
     * Downloads the answer to a temporary file and returns its text read as UTF-8 and passed
     * through clearSpecialCharacXML; the URL is the configured base plus the CEP plus "/json/",
     * e.g. base ".../ws/" and CEP "12345678" give ".../ws/12345678/json/".
     */
    private String callWebService(String cep, Empresa empresa) throws MalformedURLException, ProtocolException, IOException {
        File f = File.createTempFile("temp", ".xml");
        // The direct download is used when there is no company, no proxy, no proxy type or a type
        // other than 2; only type 2 routes through the company proxy.
        if (empresa == null || empresa.getEmpresaDados().getProxyHTTP() == null || empresa.getEmpresaDados().getProxyHTTP().getTipoProxy() == null || empresa.getEmpresaDados().getProxyHTTP().getTipoProxy() != 2) {
            CoreDownloadFile.downloadFileToServer(f, LocalProperties.getInstance().getURLWebServiceCep() + cep + "/json/");
        } else {
            Proxy p = empresa.getEmpresaDados().getProxyHTTP();
            CoreDownloadFile.InternalProxy d;
            // User and password are passed only when requerAutenticacao equals 1; null or any
            // other value connects with host and port alone.
            if (p.getRequerAutenticacao() != null && p.getRequerAutenticacao() == 1) {
                d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort(), p.getUsuario(), p.getSenha());
            } else {
                d = new CoreDownloadFile.InternalProxy(p.getHost(), p.getPort());
            }
            CoreDownloadFile.downloadFileToServer(f, LocalProperties.getInstance().getURLWebServiceCep() + cep + "/json/", d);
        }
        String aux = IOUtils.toString(new FileInputStream(f), StandardCharsets.UTF_8.name());
        aux = ToolString.clearSpecialCharacXML(aux);
        return aux;
    }

    /**
     * findValue searches the whole parsed tree for the first field with the given name, so an
     * "erro" field anywhere in the answer makes the method return null.
     */
    private ImplLogradouro callWebServiceAndGetAddress(String cep, Empresa empresa) throws Exception {
        ImplLogradouro log;
        String out = callWebService(cep, empresa);

        ObjectMapper mapper = new ObjectMapper();
        JsonFactory factory = mapper.getJsonFactory();
        JsonParser parser = factory.createJsonParser(out);
        JsonNode actualObj = mapper.readTree(parser);
        if (actualObj.findValue("erro") == null) {
            String logradouro = actualObj.findValue("logradouro").asText();
            String complemento = actualObj.findValue("complemento").asText();
            String bairro = actualObj.findValue("bairro").asText();
            actualObj.findValue("localidade").asText();
            actualObj.findValue("uf").asText();
            String ibge = actualObj.findValue("ibge").asText();
            // The ibge value is used directly as the municipality code, whereas the street path
            // builds it by joining state and city codes.
            Cidade c = CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(ibge);
            // Unlike the street path, this result also fills the complement, and every text field
            // is upper-cased.
            log = new ImplLogradouro();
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
        return null;

    }
}
