/*
 * Exposes the client side of the BI repository: each method unpacks attributes from a
 * CoreRequestContext and passes them to a new helper. UtilEnviarRepositorioBi sends a BI,
 * UtilConsultaRepDisponiveisBiNodo lists the BIs available to a node, and
 * UtilGetRepositorioBICompleto fetches a complete repository. Every call forwards servidorConexao
 * unchanged, and the public constants hold strings equal to the method names.
 */
package selverio.service.impl.repositoriobi.cliente;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.apache.commons.codec.DecoderException;
import org.jdom2.JDOMException;

public class ServiceClienteRepositorioBi extends CoreService {

    public static final String ENVIAR_DADOS_BI = "enviarDadosBi";
    public static final String BUSCAR_BIS_DISPONIVEIS_NODO = "buscarBisDisponiveisNodo";
    public static final String GET_REPOSITORIO_BI_COMPLETO = "getRepositorioBICompleto";

    public BusinessIntelligence enviarDadosBi(CoreRequestContext request) throws MalformedURLException, DecoderException, IOException, JDOMException, ExceptionService {
        BusinessIntelligence vo = (BusinessIntelligence) request.getAttribute("bi");
        String novoNome = (String) request.getAttribute("novoNome");
        String alteracao = (String) request.getAttribute("alteracaoMudanca");
        String servidorConexao = (String) request.getAttribute("servidorConexao");
        Short tipoAlteracao = (Short) request.getAttribute("tipoAlteracao");
        // The helper takes the change text second and the new name last, which differs from the
        // order in which they are read.
        return new UtilEnviarRepositorioBi().enviarBi(vo, alteracao, servidorConexao, tipoAlteracao, novoNome);
    }

    public List buscarBisDisponiveisNodo(CoreRequestContext request) throws MalformedURLException, RemoteException, JDOMException, IOException, ExceptionService, DecoderException {
        Nodo nodo = (Nodo) request.getAttribute("nodo");
        String servidorConexao = (String) request.getAttribute("servidorConexao");
        // Returns one HashMap per repository in the reply, as built by processarRetorno.
        return new UtilConsultaRepDisponiveisBiNodo().buscarBisDisponiveisNodo(nodo, servidorConexao);
    }

    public HashMap getRepositorioBICompleto(CoreRequestContext request) throws ExceptionService {
        String serialBi = (String) request.getAttribute("serialBI");
        Long numeroVersaoRep = (Long) request.getAttribute("numeroVersaoRep");
        Long numeroVersao = (Long) request.getAttribute("numeroVersao");
        String servidorConexao = (String) request.getAttribute("servidorConexao");
        // Both version numbers are passed unchanged, with the repository version first.
        return new UtilGetRepositorioBICompleto().getRepositorioBICompleto(serialBi, numeroVersaoRep, numeroVersao, servidorConexao);
    }
}
