/*
 * Queries whether a state's NF-e 4.00 service is up. The request carries the version, environment,
 * numeric state code and the fixed service name STATUS. getURL picks the status endpoint from the
 * connection settings by emission type, with types 2, 4 and 5 mapped to 1. The reply is turned
 * into a summary stored on the returned message, and exceptions are logged, passed to
 * trataExcecoesNFe and end in null.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.TipoEmissaoNFe;
import com.touchcomp.basementorlogger.TLogger;

import java.util.List;

import nfe.exception.NFeException;
import nfe.versao400.model.TConsStatServ;
import nfe.versao400.services.NFeConsultaStatusServ;

/**
 * Queries the status of the NF-e 4.00 service of a state.
 */
class UtilSefazNFeConsultaStServNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeConsultaStServNFe_V400.class);

    /**
     * tmAmb is unboxed when the request and URL are built, so a null value throws inside the try
     * and is handled there.
     */
    NFeConsultaStatusServ.EncapsuledMessageRec verificarStatusServico(List<ConfConexaoNFeUF> confConexaoNFeUf, Short tmAmb,
            int codUf, String versao, TipoEmissaoNFe p) throws NFeException {
        try {
            // The request is built before the URL is looked up, so a missing configuration is
            // found only after this step.
            TConsStatServ t = getTConsStatServ(versao, tmAmb, codUf);
            NFeConsultaStatusServ.EncapsuledMessageRec tRet = new NFeConsultaStatusServ().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, p), codUf);
            new NFeConsultaStatusServ().consultaStatusServico(tRet);

            String st = "";
            st += "Resultado da consulta de status servico:";
            st += "\nStatus: " + tRet.getToReceive().getCStat();
            st += "\nUF: " + tRet.getToReceive().getCUF();
            st += "\nTipo Ambiente: " + tRet.getToReceive().getTpAmb();
            st += "\nMotivo: " + tRet.getToReceive().getXMotivo();
            // The observation line is added only when the reply carries one.
            if (tRet.getToReceive().getXObs() != null) {
                st += "\nObservação: " + tRet.getToReceive().getXObs();
            }
            tRet.setMsgProcessada(st);
            return tRet;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    private TConsStatServ getTConsStatServ(String versao, Short tmAmb, int codUf) {
        TConsStatServ t = new TConsStatServ();
        t.setTpAmb(String.valueOf(tmAmb.shortValue()));
        t.setVersao(versao);
        // The state code is sent as its decimal text, so 35 becomes "35".
        t.setCUF(String.valueOf(codUf));
        t.setXServ("STATUS");
        return t;
    }

    private String getURL(List<ConfConexaoNFeUF> confConexaoNFeUf, Short tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {
        String url = null;
        short codEmissaoNFe = tipoEmissao.getCodigo();
        // Tipos de emissao 2, 4 e 5 usam as URLs do tipo 1.
        if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
            codEmissaoNFe = 1;
        }
        for (ConfConexaoNFeUF c : confConexaoNFeUf) {
            if (c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe) {
                // Environment 2 selects the homologation status URL, and any other value selects
                // the production URL.
                if (tmAmb.shortValue() == 2) {
                    url = c.getUrlNFeStatServHom();
                } else {
                    url = c.getUrlNFeStatServProd();
                }
                break;
            }
        }
        // A missing configuration and a blank URL both end in the same NFeException.
        if (url == null || url.trim().length() <= 0) {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
        return url;
    }
}
