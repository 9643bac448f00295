/*
 * Sends the company's CNPJ and the user's CNPJ in a touchcomp request to consultaAtendimentos,
 * through AuxAbrirTicket's shared port, XML writer and parser. Each atendimento in the reply
 * becomes a TEMPResumoAtendimento. Its logsAtendimento entries become logs through toLog, and each
 * log's tarefas become tasks. The helpers toLong, toInt and toDate turn a missing or blank text
 * into null, while a few fields are parsed directly and fail when absent.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPResumoAtendimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Element;

import selverio.tools.DateUtil;

/**
 * Asks the support server (consultaAtendimentos) for the tickets of the user's company and reads
 * the reply into resumes, with their logs and tasks.
 */
public class AuxConsultarAtendimentos {

    /**
     * Returns an empty list when the reply holds no atendimento element. Both the company and the
     * user need a person with a complement for the CNPJ lookups.
     */
    public List<TEMPResumoAtendimento> consultarChamados(Usuario user, Empresa emp, String servidor) throws Exception {
        Element touch = new Element("touchcomp");
        touch.addContent(new Element("cnpjEmp").setText(emp.getPessoa().getComplemento().getCnpj()));
        touch.addContent(new Element("cnpjUser").setText(user.getPessoa().getComplemento().getCnpj()));
        String res = AuxAbrirTicket.port(servidor).consultaAtendimentos(AuxAbrirTicket.toXML(touch));

        List<TEMPResumoAtendimento> ret = new ArrayList<>();
        for (Element at : AuxAbrirTicket.readRoot(res).getChildren("atendimento")) {
            TEMPResumoAtendimento r = new TEMPResumoAtendimento();
            // versaoTicket is read from an attribute, while every other ticket field is read from
            // a child element.
            r.setVersaoTicket(toInt(at.getAttributeValue("versaoTicket")));
            r.setNrProtocolo(toLong(at.getChildText("nrProtocolo")));
            // Ticket dates use dashes and milliseconds, but log dates in toLog use slashes and
            // whole seconds. Each pattern must match its own field.
            r.setDataPrevista(toDate(at.getChildText("dataPrevista"), "dd-MM-yyyy HH:mm:ss.SSS"));
            r.setDataCadastro(toDate(at.getChildText("dataCadastro"), "dd-MM-yyyy HH:mm:ss.SSS"));
            // Unlike the other fields, a missing finalizado makes Short.valueOf throw, which
            // aborts the whole consult.
            r.setStatus(Short.valueOf(at.getChildText("finalizado")));
            r.setIdNodo(toLong(at.getChildText("nodo")));
            r.setDescricao(at.getChildText("descricao"));
            r.setAssunto(at.getChildText("assunto"));
            r.setSolucao(at.getChildText("solucao"));
            // A ticket without logsAtendimento simply gets no logs added.
            Element logs = at.getChild("logsAtendimento");
            if (logs != null) {
                for (Element l : logs.getChildren("logs")) {
                    r.getLogAtendimentos().add(toLog(l));
                }
            }
            ret.add(r);
        }
        return ret;
    }

    private TEMPResumoAtendimento.VOLogAtendimento toLog(Element l) {
        TEMPResumoAtendimento.VOLogAtendimento log = new TEMPResumoAtendimento.VOLogAtendimento();
        log.setIdLogAtendimento(toLong(l.getChildText("idLogAtendimento")));
        log.setDataAgendamento(toDate(l.getChildText("dataAgendamento"), "dd/MM/yyyy HH:mm:ss"));
        log.setDataInicial(toDate(l.getChildText("dataInicial"), "dd/MM/yyyy HH:mm:ss"));
        log.setDataFinal(toDate(l.getChildText("dataFinal"), "dd/MM/yyyy HH:mm:ss"));
        String finalizado = l.getChildText("finalizado");
        // Here a missing finalizado or tempoDispendido becomes null instead of throwing; for
        // example, a tempoDispendido of "1.5" gives 1.5.
        log.setFinalizado(finalizado != null ? Short.valueOf(finalizado) : null);
        String tempo = l.getChildText("tempoDispendido");
        log.setTempoDispendido(tempo != null ? Double.valueOf(tempo) : null);
        log.setIdUsuario(toLong(l.getChildText("idUsuario")));
        log.setUsuario(l.getChildText("usuario"));
        log.setIdUsuarioAgendamento(toLong(l.getChildText("idUsuarioAgendamento")));
        log.setUsuarioAgendamento(l.getChildText("usuarioAgendamento"));
        Element tarefas = l.getChild("tarefas");
        if (tarefas != null) {
            // Tasks sit in children named logs inside tarefas, the same element name used for log
            // entries. The task text comes from the tarefa child.
            for (Element t : tarefas.getChildren("logs")) {
                TEMPResumoAtendimento.VOTarefa tarefa = new TEMPResumoAtendimento.VOTarefa();
                tarefa.setIdTarefa(toLong(t.getChildText("idTarefa")));
                tarefa.setDescricao(t.getChildText("tarefa"));
                log.getTarefas().add(tarefa);
            }
        }
        return log;
    }

    private static Long toLong(String s) {
        // Trims before parsing, so " 42 " gives 42, an empty or blank text gives null, and
        // non-numeric text throws NumberFormatException.
        return s == null || s.trim().isEmpty() ? null : Long.valueOf(s.trim());
    }

    private static Integer toInt(String s) {
        return s == null || s.trim().isEmpty() ? null : Integer.valueOf(s.trim());
    }

    private static Date toDate(String s, String formato) {
        // Only the null or blank check trims; the original untrimmed text goes to DateUtil with
        // the given pattern.
        return s == null || s.trim().isEmpty() ? null : DateUtil.strToDate(s, formato);
    }
}
