/*
 * Consults one note's current state at the state's NF-e consultation service and writes the answer
 * back into stored records. consultaSituacaoNFe makes sure the note is attached, getTConsSitNFe
 * builds the request from the access key, and getURL picks the endpoint by emission type and
 * environment. atualizarNFe hands the approval protocol to AuxProcessaDados_V400 and routes each
 * returned event through getEventoNFe, which looks up the matching EventoNFe, and
 * atualizarDadosEvento. The caller gets the response with a summary text and the note as it was
 * updated. Errors in the main method are logged and passed to trataExcecoesNFe, and if that
 * returns, null comes back.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.Grupo;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao400.model.TConsSitNFe;
import nfe.versao400.model.TEvento;
import nfe.versao400.model.TProcEvento;
import nfe.versao400.services.NFeConsultaNFe;

/**
 * Queries the situation of one note by its access key and applies the approval and the events
 * the answer carries.
 */
class UtilSefazNFeConsultaNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeConsultaNFe_V400.class);

    /**
     * The note must have an access key and an emission period. The endpoint comes from that
     * period's emission type.
     */
    NFeConsultaNFe.EncapsuledMessageRec consultaSituacaoNFe(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, int codUf, String versao,
            NotaFiscalPropria nfe, Usuario usuario, Grupo grupoUsuarios, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento,
            OpcoesFinanceiras opcoesFinanceiras) throws NFeException {
        try {
            // A detached note is reloaded so its lazy associations can be read in this session.
            if (!CoreBdUtil.getInstance().getSession().contains(nfe)) {
                // After this reassignment the caller's detached object is not the one updated. The
                // updated note is the one placed in auxiliar.
                nfe = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().findByPrimaryKey(nfe.getIdentificador());
            }
            TConsSitNFe t = getTConsSitNFe(nfe.getChaveNFE(), tmAmb);
            NFeConsultaNFe.EncapsuledMessageRec e = new NFeConsultaNFe().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, nfe.getPeriodoEmissaoNFe().getTipoEmissaoNfe()), codUf);
            // The answer is read afterwards through e.getToReceive().
            new NFeConsultaNFe().consultaSituacaoNFe(e);

            // The answer is applied before the summary is built, so a failure here skips the
            // summary and goes to the catch.
            atualizarNFe(nfe, e, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);

            String ret = "Resultado da Consulta do NFe " + nfe.getNumeroNota() + ":";
            ret += "\nStatus: " + e.getToReceive().getCStat();
            ret += "\nSUF: " + e.getToReceive().getCUF();
            ret += "\nMotivo: " + e.getToReceive().getXMotivo();
            e.setMsgProcessada(ret);
            // auxiliar gets the note that was actually updated, which may be the reloaded
            // instance.
            e.setAuxiliar(nfe);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
        }
        // This line is reached only when the catch completes without throwing.
        return null;
    }

    /**
     * The version comes from the NFeConsultaNFe.VERSAO constant, not from the versao passed to
     * consultaSituacaoNFe.
     */
    private TConsSitNFe getTConsSitNFe(String chave, NFeConstTipoAmbiente tmAmb) {
        TConsSitNFe t = new TConsSitNFe();
        t.setTpAmb(String.valueOf(tmAmb.shortValue()));
        t.setVersao(NFeConsultaNFe.VERSAO);
        t.setXServ("CONSULTAR");
        t.setChNFe(chave);
        return t;
    }

    /**
     * Approval data, then event results, are applied only when the response carries them.
     */
    private void atualizarNFe(NotaFiscalPropria nfe, NFeConsultaNFe.EncapsuledMessageRec e, Usuario usuario, Grupo grupoUsuarios,
            OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, OpcoesFinanceiras opcoesFinanceiras) throws NFeException {
        if (e.getToReceive().getProtNFe() != null) {
            new AuxProcessaDados_V400().atualizarConteudoAprovacao(e.getToReceive().getProtNFe(), nfe, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);
        }
        // An empty event list skips the lookup entirely.
        if (!e.getToReceive().getProcEventoNFe().isEmpty()) {
            atualizarDadosEvento(e.getToReceive().getProcEventoNFe(), opcoesFaturamento, opcoesRelacionamento, usuario);
        }
    }

    /**
     * The rules match the other consultation classes: the first matching configuration wins,
     * environment 2 selects homologation and anything else selects production, and a blank or
     * missing URL throws.
     */
    private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {
        String url = null;
        short codEmissaoNFe = tipoEmissao.getCodigo();
        // Tipos de emissao 2, 4 e 5 usam as URLs do tipo 1.
        if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
            codEmissaoNFe = 1;
        }
        for (ConfConexaoNFeUF c : confConexaoNfeUf) {
            if (c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe) {
                if (tmAmb.shortValue() == 2) {
                    url = c.getUrlNFeConsultaHom();
                } else {
                    url = c.getUrlNFeConsultaProd();
                }
                break;
            }
        }
        if (url == null || url.trim().length() <= 0) {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
        return url;
    }

    /**
     * Any failure is wrapped in an NFeException that keeps the message and cause. Because this
     * runs inside consultaSituacaoNFe's try, it then reaches that outer catch too.
     */
    private void atualizarDadosEvento(List<TProcEvento> procEventoNFe, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario) throws NFeException {
        try {
            // Events that cannot be matched to a stored EventoNFe are skipped.
            for (TProcEvento t : procEventoNFe) {
                EventoNFe ev = getEventoNFe(t.getEvento());
                if (ev != null) {
                    new AuxProcessaDados_V400().atualizarDadosEventoNFe(t.getRetEvento(), ev, opcoesFaturamento, op, usuario);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new NFeException(ex.getMessage(), ex);
        }
    }

    /**
     * Only event types 110111, 110110 and 110140 are looked up; any other type yields null.
     */
    private EventoNFe getEventoNFe(TEvento evento) {
        String chaveNfe = evento.getInfEvento().getChNFe();
        // The event type is parsed as an int, so a non-numeric value throws. atualizarDadosEvento
        // wraps that exception.
        int tipoEvento = Integer.parseInt(evento.getInfEvento().getTpEvento());
        // The sequence number is passed to the lookups as the String received, without parsing.
        String nrSeqEvento = evento.getInfEvento().getNSeqEvento();
        if (tipoEvento == 110111) {
            return CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeCancelamento(chaveNfe, nrSeqEvento);
        }
        if (tipoEvento == 110110) {
            return CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeCartaCorrecao(chaveNfe, nrSeqEvento);
        }
        if (tipoEvento == 110140) {
            return CoreDAOFactory.getInstance().getDAOEventoNFe().findEventoNFeEpec(chaveNfe, nrSeqEvento);
        }
        return null;
    }
}
