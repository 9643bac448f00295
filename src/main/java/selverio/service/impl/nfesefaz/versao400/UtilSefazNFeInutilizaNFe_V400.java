/*
 * Disables a range of fiscal document numbers with the tax authority's web service and records the
 * outcome. The record is saved first, then the service address is resolved from the connection
 * settings. A TInutNFe request is built from the record, sent through NFeInutilizacao, and the
 * response fields and both XML payloads are written back onto the same record and saved again.
 * Building the request also sets the record's chaveID, so that value is only persisted by the
 * second save.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.cte.EnumConstTipoAmbienteCTe;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.TipoEmissaoNFe;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao400.model.TInutNFe;
import nfe.versao400.services.NFeInutilizacao;

public class UtilSefazNFeInutilizaNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeInutilizaNFe_V400.class);
    /**
     * Written into the request's version attribute by getTinuNFe.
     */
    public static final String VERSAO = "4.00";

    /**
     * Returns the sent envelope with its response, summary text and saved record; on any exception
     * it logs, hands the exception to trataExcecoesNFe and returns null if that call returns
     * normally.
     */
    NFeInutilizacao.EncapsuledMessageRec inutilizaNumeracaoNFe(
            List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb,
            int uf, String versao, InutilizacaoNumeracaoNFe vo) throws NFeException {
        try {
            // Saving before sending keeps a stored record even when resolution or sending fails;
            // the returned instance replaces vo for all later steps.
            vo = (InutilizacaoNumeracaoNFe) CoreDAOFactory.getInstance().getDAOInutilizacaoNumeracaoNFe().saveOrUpdate(vo);

            String url = getURL(confConexaoNFeUf, tmAmb, vo.getTipoEmissaoNFe(), vo.getModeloDocFiscal());
           
            // Preparation and sending use separate NFeInutilizacao instances, so all state between
            // them travels in e; later lines read the response from e, so the send must fill it.
            NFeInutilizacao.EncapsuledMessageRec e = new NFeInutilizacao().prepareMessage(getTinuNFe(vo, tmAmb), url, uf);
            new NFeInutilizacao().inutilizacaoNFe(e);

            // The auxiliary slot carries the record as returned by the second save.
            e.setAuxiliar(saveInutilizacao(e, vo));

            String st = "Resultado da Inutilização:";
            st += "\nStatus: " + e.getToReceive().getInfInut().getCStat();
            st += "\nUF: " + e.getToReceive().getInfInut().getCUF();
            st += "\nModelo: " + e.getToReceive().getInfInut().getMod();
            st += "\nNr. Inicial: " + e.getToReceive().getInfInut().getNNFIni();
            st += "\nNr. Final: " + e.getToReceive().getInfInut().getNNFFin();
            st += "\nTipo de Ambiente(1- Producao,2- Homologacao): " + e.getToReceive().getInfInut().getTpAmb();
            st += "\nMotivo: " + e.getToReceive().getInfInut().getXMotivo();
            e.setMsgProcessada(st);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    /**
     * Model code "65" returns a fixed address, ignoring the list and environment. Otherwise the
     * first entry whose emission type equals tipoEmissao decides, and later entries are never
     * checked. No match, an empty list or a blank address raises NFeException.
     */
    private String getURL(List<ConfConexaoNFeUF> confConexaoNFeUf,
            NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao, ModeloDocFiscal modeloDocFiscal) throws NFeException {
        String url = null;
        
        if (modeloDocFiscal != null && modeloDocFiscal.getCodigo().equals("65")){
            url = "https://nfce.fazenda.mg.gov.br/nfce/services/NFeInutilizacao4";
            return url;
        }
        
        for (ConfConexaoNFeUF c : confConexaoNFeUf) {
            if (!c.getTipoEmissaoNFe().equals(tipoEmissao)) {
                continue;
            }
            // The environment's short value is compared with the homologation constant of the CT-e
            // enum; any other value selects the production address.
            if (tmAmb.shortValue().shortValue() == EnumConstTipoAmbienteCTe.IDENT_AMBIENTE_HOMOLOGACAO.getValue()) {
                url = c.getUrlNFeInutilHom();
            } else {
                url = c.getUrlNFeInutilProd();
            }
            break;
        }
        if (url!=null && url.trim().length()>0){
            return url;
        }
        throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
    }

    /**
     * Fills the request from the record; the year is the two-digit year of periodo.
     */
    private TInutNFe getTinuNFe(InutilizacaoNumeracaoNFe vo, NFeConstTipoAmbiente tpAmb) {
        TInutNFe t = new TInutNFe();
        t.setVersao(VERSAO);
        TInutNFe.InfInut i = new TInutNFe.InfInut();
        i.setAno(DateUtil.dateToStr(vo.getPeriodo(), "yy"));
        i.setCNPJ(ClearUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        i.setCUF(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        i.setMod(vo.getModeloDocFiscal().getCodigo());
        i.setNNFIni(ClearUtil.refina(vo.getNumeroInicial().toString()));
        i.setNNFFin(ClearUtil.refina(vo.getNumeroFinal().toString()));
        // The Integer round trip drops leading zeros, so serie "01" is sent as "1"; a non-numeric
        // serie throws NumberFormatException.
        i.setSerie(Integer.valueOf(vo.getSerie()).toString());
        i.setTpAmb(String.valueOf(tpAmb.shortValue()));
        i.setXJust(vo.getJustificativa());
        i.setXServ("INUTILIZAR");
        t.setInfInut(i);

        // The ID concatenates UF IBGE code, two-digit year, CNPJ after refina, model, then serie
        // zero-filled to 3 characters and start and end numbers zero-filled to 9 each.
        StringBuilder sb = new StringBuilder();
        sb.append(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        sb.append(DateUtil.dateToStr(vo.getPeriodo(), "yy"));
        sb.append(ClearUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        sb.append(vo.getModeloDocFiscal().getCodigo());
        sb.append(ToolString.completaZeros(ClearUtil.refina(Integer.valueOf(vo.getSerie()).toString()), 3, true));
        sb.append(ToolString.completaZeros(ClearUtil.refina(vo.getNumeroInicial().toString()), 9, true));
        sb.append(ToolString.completaZeros(ClearUtil.refina(vo.getNumeroFinal().toString()), 9, true));

        // Stored on vo so the save after sending persists the same ID that was sent.
        i.setId("ID" + sb.toString());
        vo.setChaveID(i.getId());
        return t;
    }

    /**
     * Marks the record as sent and copies reason, protocol and status from the response; both XML
     * strings are stored as bytes in the platform default charset.
     */
    private Object saveInutilizacao(NFeInutilizacao.EncapsuledMessageRec e, InutilizacaoNumeracaoNFe vo) throws ExceptionDatabase {
        vo.setEnviado((short) 1);
        vo.setMotivo(e.getToReceive().getInfInut().getXMotivo());
        vo.setNumProtocolo(e.getToReceive().getInfInut().getNProt());
        vo.setStatus(e.getToReceive().getInfInut().getCStat());
        vo.setConteudoInutilizacao(e.getXmlReceive().getBytes());
        vo.setConteudoEnviado(e.getXmlSend().getBytes());
        return CoreDAOFactory.getInstance().getDAOInutilizacaoNumeracaoNFe().saveOrUpdate(vo);
    }
}
