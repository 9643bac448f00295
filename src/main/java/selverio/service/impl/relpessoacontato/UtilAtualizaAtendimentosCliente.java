/*
 * Synchronises the local copies of a user's support tickets with the summaries a remote server
 * returns. consultaAtendimentos fetches the summaries, and processarRetorno creates or updates one
 * LocalTicketAtendTouch per summary by protocol number, replacing its logs and tasks, merging its
 * reschedules, mapping the remote status and saving it. verificaEFecha then closes, with a fixed
 * message, every local ticket of the user with status 0 that the server did not return. Any
 * failure is logged and rethrown as ExceptionService, and a user without a positive id is skipped
 * with no remote call.
 */
package selverio.service.impl.relpessoacontato;

import com.touchcomp.basementor.constants.enums.relpessoacontato.EnumConstRelPessoaContStatus;
import com.touchcomp.basementor.constants.enums.relpessoacontato.EnumConstTicketAtendStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.LocalTicketAtendPrevisoes;
import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.LocalTicketAtendTouchLog;
import selverio.model.vo.LocalTicketAtendTouchLogTar;
import selverio.model.vo.Nodo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPResumoAtendimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.utilities.CoreUtilityFactory;

class UtilAtualizaAtendimentosCliente {

    private static final TLogger logger = TLogger.get(UtilAtualizaAtendimentosCliente.class);

    public void consultaAtendimentos(Usuario user, Empresa emp, String servidor) throws ExceptionService {
        try {
            if ((user.getIdentificador() == null) || (user.getIdentificador() <= 0)) {
                return;
            }
            // The result list is iterated directly, so a null result fails in processarRetorno and
            // is wrapped below like any other error.
            List<TEMPResumoAtendimento> res = CoreUtilityFactory.getUtilityAbrirTicketChamadoTouch().consultarChamados(emp, user, servidor);
            processarRetorno(res, user, emp);
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionService("Erro ao atualizar Tickets.\n" + e.getMessage(), e);
        }
    }

    private void processarRetorno(List<TEMPResumoAtendimento> res, Usuario user, Empresa emp) throws Exception {

        // Collects the saved tickets from this sync for the closing pass.
        List<LocalTicketAtendTouch> ticketsAbertos = new ArrayList<>();

        for (TEMPResumoAtendimento relacionamento : res) {
            Long nrProtocolo = relacionamento.getNrProtocolo();
            java.util.Date prevista = relacionamento.getDataPrevista();
            java.util.Date cadastro = relacionamento.getDataCadastro();
            java.util.Date fechamento = relacionamento.getDataFechamento();
            String solucao = relacionamento.getSolucao();
            String descricao = relacionamento.getDescricao();
            String assunto = relacionamento.getAssunto();
            Short status = relacionamento.getStatus();
            Long nodo = relacionamento.getIdNodo();
            Integer versaoTicket = relacionamento.getVersaoTicket();

            // Tickets are matched by protocol number; a summary without one always creates a new
            // local ticket.
            LocalTicketAtendTouch l = findLocalTicket(nrProtocolo);
            // Creation date, company, node, user, protocol, solution and observation (taken from
            // the subject) are set only when the ticket is new, so later server changes to them
            // are not copied.
            if (l == null) {
                l = new LocalTicketAtendTouch();
                l.setDataCadastro(cadastro);
                l.setEmpresa(emp);
                l.setNodo(getNodo(nodo));
                l.setUsuario(user);
                l.setNrProtocolo(nrProtocolo);
                l.setSolucao(solucao);
                l.setObservacao(assunto);
            }

            // A null version keeps the stored one.
            if (versaoTicket != null) {
                l.setVersaoTicket(versaoTicket.shortValue());
            }

            // The closing date is overwritten on every sync; a null date from the server clears a
            // stored one.
            l.setDataFechamento(fechamento);
            processaStatus(l, status);

            l.setDataPrevista(prevista);
            l.setDadosAtendimento(descricao);

            setLogsAtendimentos(l, relacionamento);
            setAgendamentos(l, relacionamento);
            // The instance returned by simpleSave replaces l, and that instance is what
            // verificaEFecha compares against.
            l = (LocalTicketAtendTouch) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch(), l);
            ticketsAbertos.add(l);
        }

        //verifica atendimentos que sairam e marca como fechadas se for o caso
        verificaEFecha(ticketsAbertos, user);
    }

    /**
     * Verifica os atendimentos que saíram e fecha
     *
     * @param atendimentos
     * @param user
     * @throws ExceptionService
     */
    private void verificaEFecha(List<LocalTicketAtendTouch> atendimentos, Usuario user) throws ExceptionService {
        // Only tickets of this user with status 0 are candidates, and they are matched against the
        // returned list through List.contains, that is LocalTicketAtendTouch.equals. Example: the
        // server returns protocols 10 and 11 while local ticket 12 still has status 0, so ticket
        // 12 is set to FECHADO_DEFINITIVAMENTE and saved. An empty server list closes all of the
        // user's status-0 tickets.
        BaseCriteria b = BaseCriteria.create(LocalTicketAtendTouch.class);
        b.and().equal("status", (short) 0);
        b.and().equal("usuario", user);
        List<LocalTicketAtendTouch> all = CoreService.executeSearch(b);

        for (LocalTicketAtendTouch local : all) {
            if (!atendimentos.contains(local)) {
                local.setStatus(EnumConstTicketAtendStatus.FECHADO_DEFINITIVAMENTE.getValue());
                local.setSolucao("Atendimento fechado localmente, para mais detalhes consultar o suporte.");
                CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch(), local);
            }
        }

    }

    private LocalTicketAtendTouch findLocalTicket(Long nrProt) throws ExceptionService {
        // A null protocol skips the query and reports no local ticket.
        if (nrProt == null) {
            return null;
        }
        return (LocalTicketAtendTouch) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch(), "nrProtocolo", nrProt, 0);
    }

    private Nodo getNodo(Long nodo) throws ExceptionService {
        // A null node id leaves the new ticket without a node.
        if (nodo == null) {
            return null;
        }
        return (Nodo) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAONodo(), "identificador", nodo, 0);
    }

    private void setLogsAtendimentos(LocalTicketAtendTouch l, TEMPResumoAtendimento relacionamento) {
        List<TEMPResumoAtendimento.VOLogAtendimento> logs = relacionamento.getLogAtendimentos();
        // Logs are rebuilt from scratch on each sync: the collection is emptied and refilled with
        // new objects carrying the server's log ids as identifiers.
        l.getLogsAtendimento().clear();
        for (TEMPResumoAtendimento.VOLogAtendimento log : logs) {
            java.util.Date dataAgendamento = log.getDataAgendamento();
            Short finalizado = log.getFinalizado();
            Double tempoDispendido = log.getTempoDispendido();
            java.util.Date dataInicial = log.getDataInicial();
            java.util.Date dataFinal = log.getDataFinal();
            Long idUsuario = log.getIdUsuario();
            Long idLogAtendimento = log.getIdLogAtendimento();
            Long idUsuarioAgendamento = log.getIdUsuarioAgendamento();
            String usuarioAgendamento = log.getUsuarioAgendamento();
            String usuario = log.getUsuario();

            LocalTicketAtendTouchLog lt = new LocalTicketAtendTouchLog();
            lt.setIdentificador(idLogAtendimento);
            lt.setDataAgendamento(dataAgendamento);
            lt.setDataFinal(dataFinal);
            lt.setDataInicial(dataInicial);
            lt.setFinalizado(finalizado);
            lt.setIdUsuarioAgendamento(idUsuarioAgendamento);
            lt.setIdUsuarioAtendimento(idUsuario);
            lt.setLocalTicketAtendTouch(l);
            lt.setTempoDispendido(tempoDispendido);
            lt.setUsuario(usuario);
            lt.setUsuarioAgendamento(usuarioAgendamento);

            setTarefas(lt, log.getTarefas());

            l.getLogsAtendimento().add(lt);
        }
    }

    private void setTarefas(LocalTicketAtendTouchLog lt, List<TEMPResumoAtendimento.VOTarefa> logsTarefa) {
        // A null task list leaves the new log without tasks.
        if (logsTarefa == null) {
            return;
        }
        lt.getTarefas().clear();
        for (TEMPResumoAtendimento.VOTarefa log : logsTarefa) {
            String tarefa = log.getDescricao();
            Long idTarefa = log.getIdTarefa();
            LocalTicketAtendTouchLogTar t = new LocalTicketAtendTouchLogTar();
            t.setTarefa(tarefa);
            t.setIdentificador(idTarefa);
            t.setLogAtendimento(lt);
            lt.getTarefas().add(t);
        }
    }

    /**
     * Unlike logs, forecasts are merged: a reschedule updates the entry whose nrReciboMsg equals
     * its identifier as text, or else adds a new entry, and entries the server no longer sends are
     * kept. Example: reschedule id 42 updates the forecast with nrReciboMsg "42".
     */
    private void setAgendamentos(LocalTicketAtendTouch l, TEMPResumoAtendimento relacionamento) {
        for (TEMPResumoAtendimento.VOReagendamentos r : relacionamento.getReagendamentos()) {

            Optional<LocalTicketAtendPrevisoes> found = l.getLogsPrevisoes().stream().
                    filter(i -> ToolMethods.isEquals(String.valueOf(r.getIdentificador()), i.getNrReciboMsg()))
                    .findFirst();

            LocalTicketAtendPrevisoes prev = null;
            if (found.isPresent()) {
                prev = found.get();
            } else {
                prev = new LocalTicketAtendPrevisoes();
                l.getLogsPrevisoes().add(prev);
            }

            prev.setDataAgendamento(r.getDataPrevista());
            prev.setInfoAdicional(r.getInfoAdicional());
            prev.setLocalTicketAtendTouch(l);
            prev.setMotivo(r.getMotivo());
            // Storing the id as text is what lets the next sync find this entry again.
            prev.setNrReciboMsg(r.getIdentificador().toString());
        }
    }

    /**
     * Maps the remote contact status to the local ticket status; a status matching none of the
     * four cases leaves the local status as it was.
     */
    private void processaStatus(LocalTicketAtendTouch l, Short status) {
        if (status == null) {
            //ainda está no ATendimento do touch enquanto cliente
            l.setStatus(EnumConstTicketAtendStatus.ABERTO_ATEND_TOUCH.getValue());
            return;
        }

        if (status.shortValue() == EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH.getValue()) {
            //ainda está no ATendimento do touch enquanto cliente
            l.setStatus(EnumConstTicketAtendStatus.ABERTO_ATEND_TOUCH.getValue());
            return;
        }

        if (status.shortValue() == EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH_TICKET.getValue()) {
            //foi transformado em ticket no touch enquanto cliente
            l.setStatus(EnumConstTicketAtendStatus.ABERTO_TICKET_REC_TOUCH.getValue());
            return;
        }

        if (status.shortValue() == EnumConstRelPessoaContStatus.FECHADO_AGUARDANDO_NOTA.getValue()) {
            //foi encerrado e está aguardando nota de atendimento do cliente
            l.setStatus(EnumConstTicketAtendStatus.FECHADO_AGUARDANDO_NOTA.getValue());
            return;
        }

        // Definitive closing needs a closing date: the one the server sent, copied just before.
        if (status.shortValue() == EnumConstRelPessoaContStatus.FECHADO_DEFINITIVAMENTE.getValue()) {
            //foi encerrado e cliente já deu nota ou atendimento foi marcado como informação e foi encerrado
            if (l.getDataFechamento() == null) {
                // Without a closing date the status stays as before, even though the server
                // reports the ticket as definitively closed.
                return;
            }
            l.setStatus(EnumConstTicketAtendStatus.FECHADO_DEFINITIVAMENTE.getValue());
            return;
        }
    }

}
