/*
 * Request-level entry points for support tickets and contact records: each method reads its inputs
 * by name from the CoreRequestContext and hands them to a helper class or a DAO, returning that
 * result unchanged. Each constant's value equals the name of one method below. The sending and
 * updating methods depend on a server address attribute, while vincularArquivosTicket writes both
 * to the Hibernate session and to the separate XML database.
 */
package selverio.service.impl.relpessoacontato;

import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.ArquivamentoDadosDoc;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ArquivamentoDoc;
import selverio.model.vo.ArquivamentoDocItens;
import selverio.model.vo.TicketAtendTouch;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRelPessoaContato
        extends CoreService {

    public static final String ENVIAR_TICKETS_ABERTO = "enviarTicketsAberto";
    public static final String ENVIAR_SOLICITACOES_REABERTURA = "enviarSolicitacoesReabertura";
    public static final String ENVIAR_NOTAS_ATENDIMENTO = "enviarNotasAtendimento";
    public static final String ATUALIZAR_ATENDIMENTOS = "atualizarAtendimentos";
    public static final String CONSULTA_TICKETS_ABERTO = "consultaTicketsAberto";
    public static final String FIND_PROXIMO_NR_PROTOCOLO = "findProximoNrProtocolo";
    public static final String CARREGAR_ATENDIMENTOS = "carregarAtendimentos";
    public static final String ENVIO_REGISTRO_ATUALIZA_USUARIO = "enviaRegistroAtualizaUsuario";
    public static final String RECEBE_REGISTRO_ATUALIZACAO_USUARIO = "recebeRegistroAtualizacaoUsuario";
    public static final String GET_ATENDIMENTOS_NOTA_ATENDIMENTO = "getAtendimentosNotaAtendimento";
    public static final String EXISTE_ATENDIMENTOS_NOTA_ATENDIMENTO = "existeAtendimentosNotaAtendimento";
    public static final String VINCULAR_ARQUIVOS_TICKET = "vincularArquivosTicket";

    /**
     * Each sending call builds a new UtilEnviarTicketsAberto, so nothing held in a helper instance
     * carries over between calls.
     */
    public void enviarTicketsAberto(CoreRequestContext cq) throws Exception {
        String servidor = (String) cq.getAttribute("enderecoServidor");
        new UtilEnviarTicketsAberto().enviarTicketsAberto(servidor);
    }

    public void enviarSolicitacoesReabertura(CoreRequestContext cq) throws Exception {
        String servidor = (String) cq.getAttribute("enderecoServidor");
        new UtilEnviarTicketsAberto().enviarSolicitacoesReabertura(servidor);
    }

    public void enviarNotasAtendimento(CoreRequestContext cq) throws Exception {
        String servidor = (String) cq.getAttribute("enderecoServidor");
        new UtilEnviarTicketsAberto().enviarNotasAtendimentoTickets(servidor);
    }

    /**
     * A user without a positive id makes the helper return without contacting the server.
     */
    public void atualizarAtendimentos(CoreRequestContext cq) throws Exception {
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        Usuario user = (Usuario) cq.getAttribute("usuario");
        String servidor = (String) cq.getAttribute("enderecoServidor");
        new UtilAtualizaAtendimentosCliente().consultaAtendimentos(user, empresa, servidor);
    }

    public String consultaTicketsAberto(CoreRequestContext cq) throws Exception {
        String mensagem = (String) cq.getAttribute("mensagem");
        return new UtilConsultaAtendimentos().consultaAtendimentos(mensagem);
    }

    /**
     * Takes no request attributes; the next protocol number comes entirely from the DAO.
     */
    public Object findProximoNrProtocolo(CoreRequestContext req) throws ExceptionService, ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAORelPessoaContato().findProximoNrProtocolo();
    }

    public Object carregarAtendimentos(CoreRequestContext req) throws ExceptionService, ExceptionDatabase {
        // The status and date-filter flags are cast straight to Short, so a caller passing an
        // Integer gets a ClassCastException.
        Short status = (Short) req.getAttribute("status");
        Short filtrarData = (Short) req.getAttribute("filtrarData");
        Date dataInicial = (Date) req.getAttribute("dataInicial");
        Date dataFinal = (Date) req.getAttribute("dataFinal");
        Usuario usario = (Usuario) req.getAttribute("usuario");
        return CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch().carregarAtendimentos(status, filtrarData, dataInicial, dataFinal, usario);
    }

    public Usuario enviaRegistroAtualizaUsuario(CoreRequestContext cq) throws Exception {
        // Unlike the other methods, this one reads the server from "servidor" and the user from
        // "user", not from "enderecoServidor" and "usuario".
        String servidor = (String) cq.getAttribute("servidor");
        Usuario user = (Usuario) cq.getAttribute("user");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        return new UtilEnviarRegistroUsuarios().registraAtualizaUsuarioTouch(user, emp, servidor);
    }

    public String recebeRegistroAtualizacaoUsuario(CoreRequestContext cq) throws Exception {
        String mensagem = (String) cq.getAttribute("mensagem");
        return new UtilRegistraUsuarioTouch().registrarAtualizarUsuario(mensagem);
    }

    public List getAtendimentosNotaAtendimento(CoreRequestContext cq) throws Exception {
        Usuario usuario = (Usuario) cq.getAttribute("usuario");
        return CoreDAOFactory.getInstance().getDAORelPessoaContato().getAtendimentosNotaAtendimento(usuario);
    }

    public Boolean existeAtendimentosNotaAtendimento(CoreRequestContext cq) throws Exception {
        Usuario usuario = (Usuario) cq.getAttribute("usuario");
        return CoreDAOFactory.getInstance().getDAORelPessoaContato().existeAtendimentosNotaAtendimento(usuario);
    }

    /**
     * Saves a received ticket's archive ("vo", with its items) in the main database, each item's
     * content ("itens": "vo" the item, "fileContent" its content) in the XML database under the
     * item's id, and links the archive to the ticket.
     */
    public TicketAtendTouch vincularArquivosTicket(CoreRequestContext cq) throws Exception {
        // The archive is saved first so that the ticket points at a persistent archive when it is
        // saved in turn.
        TicketAtendTouch ticket = (TicketAtendTouch) cq.getAttribute("ticket");
        ArquivamentoDoc arq = (ArquivamentoDoc) cq.getAttribute("vo");
        CoreBdUtil.getInstance().getSession().saveOrUpdate(arq);
        ticket.setArquivamentoDoc(arq);
        CoreBdUtil.getInstance().getSession().saveOrUpdate(ticket);
        // Flushing sends the pending writes for the archive and ticket to the database before any
        // item content goes to the XML database, a separate store reached through XMLDatabase.
        CoreBdUtil.getInstance().getSession().flush();
        // A map without "fileContent" or "vo" fails with a NullPointerException, by which point
        // the archive and ticket writes have already been flushed.
        for (HashMap h : (List<HashMap>) cq.getAttribute("itens")) {
            ArquivamentoDadosDoc conteudo = (ArquivamentoDadosDoc) h.get("fileContent");
            // The content is keyed by the item's identifier, so the item must already have one
            // when this runs.
            conteudo.setIdArquivamentoDoc(((ArquivamentoDocItens) h.get("vo")).getIdentificador());
            XMLDatabase.get().execute(s -> s.save(conteudo));
        }
        // Returns the same ticket object, now referring to the archive.
        return ticket;
    }
}
