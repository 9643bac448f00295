/*
 * Asks the state's batch-receipt service for the result of an NF-e batch that was already sent.
 * The query repeats while the answer is 105, and the returned cStat and motive are then written
 * onto the batch. Each returned protocol is applied to the note with the matching access key, a
 * readable summary is built, and the batch is saved. consultaLoteFaturamento drives the flow:
 * getTConsReciNFe builds the request, getURL picks the endpoint from the state connection
 * settings, and afterConsultLoteNFe with atualizarLoteFaturamento applies the answer. Exceptions
 * inside the main try are logged and passed to trataExcecoesNFe, and if that returns, the result
 * is null.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.Grupo;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao400.model.TConsReciNFe;
import nfe.versao400.model.TProtNFe;
import nfe.versao400.model.TRetConsReciNFe;
import nfe.versao400.services.NFeConsRetRecepcaoLote;

/**
 * The class is package-private, and apart from the static logger and pause value it keeps no
 * state, so each call works only on its arguments.
 */
class UtilSefazNFeConsultaLoteNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeConsultaLoteNFe_V400.class);

    /**
     * Pause between two queries while the batch is still in processing (cStat 105).
     */
    static long intervaloConsulta = 15000L;

    /**
     * The batch must already carry a receipt number. The returned message holds the service
     * answer, the summary text and the saved batch.
     */
    NFeConsRetRecepcaoLote.EncapsuledMessageRec consultaLoteFaturamento(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, int codUf, String versao,
            LoteFaturamentoNFe lote, Usuario usuario, Grupo grupoUsuarios, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento,
            OpcoesFinanceiras opcoesFinanceiras) throws NFeException {
        // This check sits outside the try, so a blank receipt number throws straight to the caller
        // instead of going through trataExcecoesNFe.
        if (lote.getNumeroReciboLote() == null || lote.getNumeroReciboLote().trim().length() == 0) {
            throw new NFeException("Lote ainda não enviado Sefaz.");
        }
        try {
            // From here on, lote is the reloaded instance; the receipt check above used the
            // caller's object.
            lote = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(lote.getIdentificador());
            // Counter trace: the first pass does not sleep. After passes 1 to 4 the counter is 2,
            // 3, 4 and 5, so the loop stops after the fourth query, and the total waiting is at
            // most 3 × 15000 ms = 45 s.
            int counter = 1;
            NFeConsRetRecepcaoLote.EncapsuledMessageRec e;
            // Repete a consulta enquanto o retorno for 105, com no máximo 4 tentativas
            do {
                if (counter > 1) {
                    // Thread.sleep blocks the calling thread. An InterruptedException is handled
                    // by the generic catch below.
                    Thread.sleep(intervaloConsulta);
                }
                TConsReciNFe t = getTConsReciNFe(lote.getNumeroReciboLote(), versao, tmAmb.shortValue());
                // The endpoint depends on the emission type of the batch's emission period. If no
                // URL is configured, getURL throws and the catch below handles it.
                e = new NFeConsRetRecepcaoLote().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, lote.getPeriodoEmissaoNfe().getTipoEmissaoNfe()), codUf);
                new NFeConsRetRecepcaoLote().consultaRecepcaoLote(e);
                counter++;
            } while (e.getToReceive().getCStat().equalsIgnoreCase("105") && counter < 5);
            String msg = "Resultado do envio do lote " + lote.getIdentificador();
            // When the fourth answer is still 105, the text says the service is slow. The answer
            // is still applied below, so the batch's status becomes 105.
            if (!e.getToReceive().getCStat().equalsIgnoreCase("105")) {
                msg = msg + "\nStatus: " + e.getToReceive().getCStat();
                msg = msg + "\nTipo de Ambiente(1- Produção, 2- Homologação): " + e.getToReceive().getTpAmb();
                msg = msg + "\nNr. recibo: " + e.getToReceive().getNRec();
                msg = msg + "\nMotivo: " + e.getToReceive().getXMotivo();
                // Each protocol adds an indented block with its key, status, protocol number and
                // motive.
                for (TProtNFe tr : e.getToReceive().getProtNFe()) {
                    msg = msg + "\n";
                    msg = msg + "\n\tChave: " + tr.getInfProt().getChNFe();
                    msg = msg + "\n\tStatus: " + tr.getInfProt().getCStat();
                    msg = msg + "\n\tNr. Recibo: " + tr.getInfProt().getNProt();
                    msg = msg + "\n\tMotivo: " + tr.getInfProt().getXMotivo();
                }
            } else {
                msg = msg + ". Não foi possível consultar o lote, pois o retorno está lento. Tente novamente mais tarde.";
            }
            // afterConsultLoteNFe takes the batch from auxiliar, so it must be set before that
            // call.
            e.setAuxiliar(lote);
            afterConsultLoteNFe(e, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);
            e.setMsgProcessada(msg);
            // saveOrUpdate returns the stored instance, and auxiliar is reset to it so that
            // callers receive the persisted batch.
            lote = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().saveOrUpdate(lote);
            e.setAuxiliar(lote);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            // If trataExcecoesNFe returns without throwing, the method returns null.
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    /**
     * The environment is turned into text with String.valueOf, so 2 becomes "2".
     */
    private TConsReciNFe getTConsReciNFe(String nrRec, String versao, Short tpAmb) {
        TConsReciNFe t = new TConsReciNFe();
        t.setTpAmb(String.valueOf(tpAmb));
        t.setVersao(versao);
        t.setNRec(nrRec);
        return t;
    }

    private void atualizarLoteFaturamento(LoteFaturamentoNFe lote, TRetConsReciNFe ret) {
        lote.setMotivo(ret.getXMotivo());
        // cStat is parsed as a number, so "104" becomes 104. A non-numeric value throws
        // NumberFormatException, which reaches the catch in consultaLoteFaturamento.
        lote.setStatusLote(Short.parseShort(ret.getCStat()));
        lote.setEnviadoReceita((short) 1);
    }

    /**
     * Every protocol is compared with every note of the batch. A protocol without infProt is
     * skipped, and if several notes share a key, each of them is updated.
     */
    private void afterConsultLoteNFe(NFeConsRetRecepcaoLote.EncapsuledMessageRec e, Usuario usuario, Grupo grupoUsuarios, OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService, NFeException {
        LoteFaturamentoNFe lote = (LoteFaturamentoNFe) e.getAuxiliar();
        atualizarLoteFaturamento(lote, e.getToReceive());
        for (TProtNFe n : e.getToReceive().getProtNFe()) {
            for (NotaFiscalPropria nf : lote.getNotasFiscais()) {
                // A protocol is matched to a note by access key, ignoring case.
                if (n.getInfProt() != null && nf.getChaveNFE().equalsIgnoreCase(n.getInfProt().getChNFe())) {
                    new AuxProcessaDados_V400().atualizarConteudoAprovacao(n, nf, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);
                }
            }
        }
    }

    /**
     * The first configuration whose type code matches wins. Environment 2 selects the homologation
     * URL, and any other value selects the production URL. Example: type 4 in environment 1 looks
     * for code 1 and returns its production URL.
     */
    private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissaoNFe) throws NFeException {
        String url = null;
        short codEmissaoNFe = tipoEmissaoNFe.getCodigo();
        // Tipos de emissão 2, 5 e 4 usam as URLs do tipo 1
        if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
            codEmissaoNFe = 1;
        }
        for (ConfConexaoNFeUF c : confConexaoNfeUf) {
            if (c.getTipoEmissaoNFe().getCodigo().shortValue() != codEmissaoNFe) {
                continue;
            }
            if (tmAmb.shortValue() == 2) {
                url = c.getUrlNFeRetRecepcaoHom();
            } else {
                url = c.getUrlNFeRetRecepcaoProd();
            }
            // Because the loop breaks here, a blank URL in the first matching configuration does
            // not fall through to later ones; the check below then throws.
            break;
        }
        if (url == null || url.trim().length() <= 0) {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
        return url;
    }
}
