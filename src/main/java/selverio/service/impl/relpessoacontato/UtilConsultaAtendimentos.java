/*
 * Answers an XML consultation request with the service tickets of one client user, also as XML.
 * consultaAtendimentos reads the company and user CNPJ from the request and looks up the matching
 * user. Only when a user is found does it read that user's latest consultation log, load the
 * tickets changed since then or still open, and record a new log. Each ticket map is then filled
 * in place with its logs, and each log with its tasks, using one query per row. buildResp walks
 * the same nested maps to write the response, and all queries run on the shared session from
 * CoreBdUtil.
 */
package selverio.service.impl.relpessoacontato;

import selverio.model.vo.LogConsultaAtendimentos;
import selverio.model.vo.UsuarioClienteContSistemas;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class UtilConsultaAtendimentos {

    /**
     * Written as the versaoTicket attribute on every atendimento element of the response.
     */
    private final int VERSAO_TICKET = 2;

    public String consultaAtendimentos(String mensagem) throws Exception {
        // Captured before any query runs, so the next consultation's window starts when this one
        // began rather than when it finished.
        Date date = new Date();
        SAXBuilder builder = new SAXBuilder();
        // Blocks DOCTYPE declarations so external entities cannot be resolved
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = builder.build(new StringReader(mensagem));
        Element root = d.getRootElement();
        // A missing cnpjEmp or cnpjUser child gives null here, which is bound as a null parameter
        // and fails the equality tests, so no user is found.
        String empresa = root.getChildText("cnpjEmp");
        String cnpjUsuario = root.getChildText("cnpjUser");
        UsuarioClienteContSistemas user = getUsuarioClienteContSistemas(empresa, cnpjUsuario);
        List<HashMap> atendimentos = new ArrayList();
        // With no matching user, nothing is logged and the response is an empty touchcomp root.
        if (user != null) {
            // The previous log must be read before saveNovoLog runs; otherwise the log just saved
            // would be the latest one and the window would shrink to this request.
            LogConsultaAtendimentos log = getLogUltimaConsulta(user);
            atendimentos = getAtendimentos(user, log);
            saveNovoLog(user, date);
        }
        return buildResp(atendimentos);
    }

    /**
     * Finds the user whose own CNPJ equals cnpjUser and whose client matches cnpjEmp, either by
     * the tomador's CNPJ or by any of the client's extra CNPJ entries. Those are left joins, so
     * clients with no extra entries can still match on the first. The joins can return the same
     * user more than once, so setMaxResults(1) keeps uniqueResult from failing on duplicates; null
     * means no match.
     */
    private UsuarioClienteContSistemas getUsuarioClienteContSistemas(String empresa, String cnpjUsuario) {
        final String query = "select u from UsuarioClienteContSistemas u "
                + "inner join u.pessoa pU  "
                + "inner join pU.complemento cU "
                + "inner join u.clienteContSistemas c "
                + "inner join c.tomadorPrestadorRps t "
                + "inner join t.pessoa p "
                + "inner join p.complemento compC "
                + "left join c.clienteContSistCnpj cc "
                + "left join cc.pessoa pc "
                + "left join pc.complemento comp "
                + "where (compC.cnpj = :cnpjEmp or comp.cnpj =:cnpjEmp) and cU.cnpj = :cnpjUser";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setString("cnpjEmp", empresa);
        q.setString("cnpjUser", cnpjUsuario);
        q.setMaxResults(1);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    /**
     * Persists a log holding the start time of the current request; getLogUltimaConsulta returns
     * it on this user's next call.
     */
    private void saveNovoLog(UsuarioClienteContSistemas user, Date date) throws ExceptionService {
        LogConsultaAtendimentos log = new LogConsultaAtendimentos();
        log.setDataConsulta(date);
        log.setUsuarioClienteContSistemas(user);
        CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOAdicionaisContratoLocacao(), log);
    }

    /**
     * Returns the user's tickets updated on or after the last consultation date, plus every ticket
     * whose finalizado is 0 whatever its date, each as a map keyed by the select aliases.
     */
    private List<HashMap> getAtendimentos(UsuarioClienteContSistemas user, LogConsultaAtendimentos log) {
        Date data = new Date();
        // Without a previous log the cutoff is now, so a first request brings the tickets updated
        // today (see setDate below) and the open ones.
        if (log != null) {
            data = log.getDataConsulta();
        }
        final String query = "select l.identificador as ID_ATENDIMENTO, l.nrProtocolo as NR_PROTOCOLO, l.dataPrevFinalizacao as "
                + "DATA_PREVISTA, "
                + "pr.nome as USUARIO_RESPONSAVEL, "
                + "l.finalizado as FINALIZADO, "
                + "l.assunto as ASSUNTO, "
                + "l.solucao as SOLUCAO, n.identificador as ID_NODO, l.dataRelacionamento as DATA_ATENDIMENTO "
                + "from RelPessoaContato l "
                + "inner join l.usuarioResponsavel ur "
                + "inner join ur.pessoa pr "
                + "left join l.nodo n "
                + "where l.usuarioCliContSistemas = :usuarioClienteContSistemas and "
                + "(l.dataAtualizacao >= :dataConsulta "
                + " or l.finalizado = :nao)";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("usuarioClienteContSistemas", user);
        // setDate binds a date-only value, so the time part is dropped: a last consultation on
        // 10/03 at 15:40 also brings back tickets updated on 10/03 at 08:00.
        q.setDate("dataConsulta", data);
        // Short literal to match the finalizado column, which buildResp reads back as a Short.
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> temp = q.list();
        // Adds LOG_ATENDIMENTOS, and TAREFAS beneath it, to each map in place; buildResp and
        // putLogAtendimentos read both keys.
        putLogsAtendimento(temp);
        return temp;
    }

    /**
     * Runs one query per ticket to select its RelPessoaContatoLog rows, so the number of queries
     * grows with the ticket count; an empty list runs none.
     */
    private void putLogsAtendimento(List<HashMap> temp) {
        for (HashMap h : temp) {
            Long idAtend = (Long) h.get("ID_ATENDIMENTO");
            final String query = "select r.identificador as ID_LOG_ATENDIMENTO, "
                    + "r.dataAgendamento as DATA_AGENDAMENTO, "
                    + "r.finalizado as FINALIZADO, "
                    + "r.tempoDispendiado as TEMPO_DISPENDIDO, "
                    + "r.dataInicial as DATA_INICIAL, "
                    + "r.dataFinal as DATA_FINAL, "
                    + "u.identificador as ID_USUARIO, "
                    + "p.nome as USUARIO, "
                    + "ua.identificador as ID_USUARIO_AGENDAMENTO, "
                    + "pa.nome as USUARIO_AGENDAMENTO "
                    + "from RelPessoaContatoLog r  "
                    + "inner join r.usuario u  "
                    + "inner join u.pessoa p "
                    + "inner join r.relPessoaContato rp  "
                    + "left join r.usuarioAgendamento ua "
                    + "left join ua.pessoa pa "
                    + "where rp.identificador=:id_rel";
            Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
            q.setLong("id_rel", idAtend);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> aux = q.list();
            // Always set, even to an empty list, so putLogAtendimentos can loop over it directly.
            h.put("LOG_ATENDIMENTOS", aux);
            putTarefas(aux);
        }
    }

    /**
     * Appends a logsAtendimento element, present even when the list is empty, with one logs child
     * per log map. Null values are left out, and dates here use dd/MM/yyyy HH:mm:ss rather than
     * the ticket pattern. Each map must already carry the TAREFAS list set by putTarefas(List).
     */
    private void putLogAtendimentos(Element ele, List<HashMap> logs) {
        Element root = new Element("logsAtendimento");
        ele.addContent(root);
        for (HashMap h : logs) {
            Long idLogAtendimento = (Long) h.get("ID_LOG_ATENDIMENTO");
            Date dataAgendamento = (Date) h.get("DATA_AGENDAMENTO");
            Short finalizado = (Short) h.get("FINALIZADO");
            Double tempoDispendido = (Double) h.get("TEMPO_DISPENDIDO");
            Date dataInicial = (Date) h.get("DATA_INICIAL");
            Date dataFinal = (Date) h.get("DATA_FINAL");
            Long idUsuario = (Long) h.get("ID_USUARIO");
            String usuario = (String) h.get("USUARIO");
            Long idUsuarioAgendamento = (Long) h.get("ID_USUARIO_AGENDAMENTO");
            String usuarioAgendamento = (String) h.get("USUARIO_AGENDAMENTO");
            List<HashMap> tarefas = (List<HashMap>) h.get("TAREFAS");
            Element el = new Element("logs");
            el.addContent(new Element("idLogAtendimento").setText(idLogAtendimento.toString()));
            if (dataAgendamento != null) {
                el.addContent(new Element("dataAgendamento").setText(DateUtil.dateToStr(dataAgendamento, "dd/MM/yyyy HH:mm:ss")));
            }
            if (finalizado != null) {
                el.addContent(new Element("finalizado").setText(finalizado.toString()));
            }
            if (tempoDispendido != null) {
                el.addContent(new Element("tempoDispendido").setText(tempoDispendido.toString()));
            }
            if (dataInicial != null) {
                el.addContent(new Element("dataInicial").setText(DateUtil.dateToStr(dataInicial, "dd/MM/yyyy HH:mm:ss")));
            }
            if (dataFinal != null) {
                el.addContent(new Element("dataFinal").setText(DateUtil.dateToStr(dataFinal, "dd/MM/yyyy HH:mm:ss")));
            }
            // The user name is written only together with its id, and the id's presence decides
            // whether both appear.
            if (idUsuario != null) {
                el.addContent(new Element("idUsuario").setText(idUsuario.toString()));
                el.addContent(new Element("usuario").setText(usuario));
            }
            // The left joins leave the scheduling user null for logs without one, and then both
            // elements are skipped.
            if (idUsuarioAgendamento != null) {
                el.addContent(new Element("idUsuarioAgendamento").setText(idUsuarioAgendamento.toString()));
                el.addContent(new Element("usuarioAgendamento").setText(usuarioAgendamento));
            }
            putTarefas(el, tarefas);
            root.addContent(el);
        }
    }

    /**
     * Builds a tarefas element, present even when empty, whose children reuse the name logs and
     * carry the task id and text.
     */
    private void putTarefas(Element ele, List<HashMap> tarefas) {
        Element root = new Element("tarefas");
        ele.addContent(root);
        for (HashMap h : tarefas) {
            Long idTarefa = (Long) h.get("ID_TAREFA");
            String tarefa = (String) h.get("TAREFA");
            Element el = new Element("logs");
            el.addContent(new Element("idTarefa").setText(idTarefa.toString()));
            el.addContent(new Element("tarefa").setText(tarefa));
            root.addContent(el);
        }
    }

    /**
     * Same per-row pattern as putLogsAtendimento one level down: one query per log fetches its
     * RelPessoaContatoLogTar rows, which are stored under TAREFAS.
     */
    private void putTarefas(List<HashMap> aux) {
        for (HashMap h : aux) {
            Long idLogAtend = (Long) h.get("ID_LOG_ATENDIMENTO");
            final String query = "select r.identificador as ID_TAREFA, "
                    + "r.tarefa as TAREFA "
                    + "from RelPessoaContatoLogTar r  "
                    + "inner join r.relPessoaContatoLog rp  "
                    + "where rp.identificador=:id_rel";
            Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
            q.setLong("id_rel", idLogAtend);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> temp = q.list();
            h.put("TAREFAS", temp);

        }
    }

    /**
     * Turns the filled ticket maps into a touchcomp document with one atendimento element per
     * ticket; an empty list gives just the root.
     */
    private String buildResp(List<HashMap> atendimentos) {
        Element root = new Element("touchcomp");
        for (HashMap h : atendimentos) {
            Long nrProtocolo = (Long) h.get("NR_PROTOCOLO");
            Date dataPrevista = (Date) h.get("DATA_PREVISTA");
            Date dataAtendimento = (Date) h.get("DATA_ATENDIMENTO");
            String usuarioResp = (String) h.get("USUARIO_RESPONSAVEL");
            String usuarioFinalizacao = (String) h.get("USUARIO_FINALIZACAO");
            Short finalizado = (Short) h.get("FINALIZADO");
            Long idNodo = (Long) h.get("ID_NODO");
            String solucao = (String) h.get("SOLUCAO");
            String assunto = (String) h.get("ASSUNTO");
            List<HashMap> logs = (List<HashMap>) h.get("LOG_ATENDIMENTOS");
            // Cleaned before use, so descricao, assunto and solucao all carry the processed text.
            solucao = ToolString.clearSpecialCharacXMLFile(solucao);
            assunto = ToolString.clearSpecialCharacXMLFile(assunto);
            Element rel = new Element("atendimento");
            rel.setAttribute("versaoTicket", String.valueOf(VERSAO_TICKET));
            rel.addContent(new Element("nrProtocolo").setText(nrProtocolo.toString()));
            // Ticket dates use dd-MM-yyyy HH:mm:ss.SSS, a different pattern from the log dates.
            rel.addContent(new Element("dataPrevista").setText(DateUtil.dateToStr(dataPrevista, "dd-MM-yyyy HH:mm:ss.SSS")));
            rel.addContent(new Element("dataCadastro").setText(DateUtil.dateToStr(dataAtendimento, "dd-MM-yyyy HH:mm:ss.SSS")));
            rel.addContent(new Element("usuarioResp").setText(usuarioResp));
            // A null finalizado is reported as 0, so the element is always present.
            if (finalizado != null) {
                rel.addContent(new Element("finalizado").setText(finalizado.toString()));
            } else {
                rel.addContent(new Element("finalizado").setText("0"));
            }
            if (idNodo != null) {
                rel.addContent(new Element("nodo").setText((idNodo).toString()));
            }
            // With responsible user X, no finalizing user and a blank solution, this gives
            // "Consultor Responsavel: X", two line breaks, "Consultor Finalizacao:", two more line
            // breaks. The Solucao line is added only when solucao has non-blank text.
            String descricao = "Consultor Responsavel: " + usuarioResp;
            descricao += "\n\n";
            descricao += "Consultor Finalizacao:" + (usuarioFinalizacao != null ? usuarioFinalizacao : "");
            descricao += "\n\n";
            if (solucao != null && solucao.trim().length() > 0) {
                descricao += "Solucao: " + solucao;
            }
            rel.addContent(new Element("descricao").setText(descricao));
            rel.addContent(new Element("assunto").setText(assunto));
            rel.addContent(new Element("solucao").setText(solucao));
            putLogAtendimentos(rel, logs);
            root.addContent(rel);
        }
        Format format = Format.getPrettyFormat();
        // outputString returns a Java String, so this setting only changes the encoding named in
        // the XML declaration; any bytes sent must be encoded to match it.
        format.setEncoding("ISO-8859-1");
        return new XMLOutputter(format).outputString(new Document(root));
    }

    /**
     * Returns the user's log with the greatest dataConsulta, or null when the user has none;
     * setMaxResults(1) picks one when several logs share that maximum.
     */
    private LogConsultaAtendimentos getLogUltimaConsulta(UsuarioClienteContSistemas user) {
        final String query = "select l from LogConsultaAtendimentos l "
                + "where l.usuarioClienteContSistemas = :usuarioClienteContSistemas and "
                + "l.dataConsulta = "
                + "(select max(l1.dataConsulta)"
                + "from LogConsultaAtendimentos l1 "
                + "where l1.usuarioClienteContSistemas = :usuarioClienteContSistemas)";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("usuarioClienteContSistemas", user);
        q.setMaxResults(1);
        return (LogConsultaAtendimentos) q.uniqueResult();
    }

}
