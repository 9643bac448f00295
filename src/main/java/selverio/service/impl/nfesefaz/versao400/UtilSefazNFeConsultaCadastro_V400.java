/*
 * Queries the tax authority's taxpayer registry for a CPF or CNPJ and an optional state
 * registration within one state. consultaCadastro loads the state's connection settings for the
 * NF-e version, then builds the TConsCad request. It picks the URL by emission type and
 * environment, sends the request and writes a status, state and reason summary into the returned
 * message. Any failure is passed to AuxProcessaDados_V400.trataExcecoesNFe, which always throws
 * NFeException.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.cte.EnumConstTipoAmbienteCTe;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao400.model.TConsCad;
import nfe.versao400.model.TUfCons;
import nfe.versao400.services.NFeConsultaCadastro;

public class UtilSefazNFeConsultaCadastro_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeConsultaCadastro_V400.class);

    /**
     * Because trataExcecoesNFe always throws, the return null is never reached and failures
     * surface only as NFeException.
     */
    NFeConsultaCadastro.EncapsuledMessageRec consultaCadastro(final NFeConstTipoAmbiente tmAmb, final int codUf, final String versaoNfe, final String cpfCnpj, final String inscEst, final UnidadeFederativa uf, final TipoEmissaoNFe tp) throws NFeException {
        try {
            List confConexaoNFeUf = getConfConexaoNFe(uf, versaoNfe);
            TConsCad t = getTConsultaCadastro(uf, inscEst, cpfCnpj);
            // Preparation and sending use separate NFeConsultaCadastro instances. The reply is
            // read from the message object's toReceive part after the send.
            NFeConsultaCadastro.EncapsuledMessageRec e = new NFeConsultaCadastro().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, tp), new Integer(uf.getCodIbge()));
            new NFeConsultaCadastro().consultaCadastro(e);
            String ret = new String();
            ret += "Resultado da Consulta:";
            ret += "\nStatus: " + e.getToReceive().getInfCons().getCStat();
            ret += "\nSUF: " + e.getToReceive().getInfCons().getCUF();
            ret += "\nMotivo: " + e.getToReceive().getInfCons().getXMotivo();
            e.setMsgProcessada(ret);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    private static List<ConfConexaoNFeUF> getConfConexaoNFe(final UnidadeFederativa unidadeFederativa, String versao) throws NFeException {
        try {
            // The settings come from the service operation named getConfConexaoNFeUFTPAmb, called
            // with the state and NFe version. The NFeException for an empty result is not caught
            // by the ExceptionService handler and reaches the caller unchanged.
            List l = (List) CoreServiceFactory.getServiceConfConexaoNFeUF().execute(CoreRequestContext.newInstance()
                    .setAttribute("uf", unidadeFederativa)
                    .setAttribute("versaoNFe", versao), "getConfConexaoNFeUFTPAmb");
            if ((l == null) || (l.isEmpty())) {
                throw new NFeException("Nenhum URL de conexão cadastrada para a UF " + unidadeFederativa.getDescricao() + ". Entre em contato com o suporte técnico.");
            }
            return l;
        } catch (ExceptionService ex) {
            ex.printStackTrace();
            logger.error(ex.getClass(), ex);
            throw new NFeException("Erro ao pesquisar as URL's de conexão.");
        }
    }

    private String getURL(final List<ConfConexaoNFeUF> confConexaoNfeUf, final NFeConstTipoAmbiente tmAmb, final TipoEmissaoNFe p) throws NFeException {
        String url = null;
        // Emission type codes 2, 4 and 5 are looked up as code 1; every other code is used as is.
        // So code 5 uses the first configuration of type 1, with the homologation or production
        // registry URL by environment. A blank URL throws.
        short codEmissaoNFe = p.getCodigo().shortValue();
        switch (p.getCodigo().shortValue()) {
            case 2:
                codEmissaoNFe = ((short) 1);
                break;
            case 5:
                codEmissaoNFe = ((short) 1);
                break;
            case 4:
                codEmissaoNFe = ((short) 1);
        }

        for (ConfConexaoNFeUF c : confConexaoNfeUf) {
            if (c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe) {
                if (tmAmb.shortValue().shortValue() == EnumConstTipoAmbienteCTe.IDENT_AMBIENTE_HOMOLOGACAO.getValue()) {
                    url = c.getUrlNFeConsCadHom();
                } else {
                    url = c.getUrlNFeConsCadProd();
                }
                break;
            }
        }
        if ((url == null) || (url.trim().length() <= 0)) {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
        return url;
    }

    private TConsCad getTConsultaCadastro(final UnidadeFederativa uf, final String inscEst, final String cpfCnpj) {
        TConsCad t = new TConsCad();
        TConsCad.InfCons inf = new TConsCad.InfCons();
        // The state registration is optional and sent only when non-blank. The cleaned document
        // goes in as CNPJ when longer than 11 characters and as CPF otherwise, so 14 characters
        // become a CNPJ and 11 a CPF. An unknown state abbreviation makes TUfCons.valueOf throw
        // IllegalArgumentException.
        if ((inscEst != null) && (inscEst.trim().length() > 0)) {
            inf.setIE(refina(inscEst));
        }
        inf.setUF(TUfCons.valueOf(uf.getSigla()));
        String aux = refina(cpfCnpj);
        if ((aux != null) && (aux.trim().length() > 0)) {
            if (aux.length() > 11) {
                inf.setCNPJ(aux);
            } else {
                inf.setCPF(aux);
            }
        }
        inf.setXServ("CONS-CAD");
        t.setInfCons(inf);
        t.setVersao(NFeConsultaCadastro.VERSAO);
        return t;
    }

    private String refina(final String to) {
        return ClearUtil.refina(to);
    }
}
