/*
 * Queries the national web service for NF-e documents issued to a company and records each
 * returned entry in the database. consultaNFeDest is the entry point. It loads the company's last
 * NSU, builds and sends the request, copies the response status onto the ConsultaNFeDest record,
 * and then turns each returned entry into persisted NF-e, authorization, cancellation or
 * correction-letter records. Every record is first looked up by NF-e access key or by its link, so
 * repeated queries update existing rows instead of duplicating them.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.ConsultaNFeDestNFe;
import selverio.model.vo.ConsultaNFeDestNFeAut;
import selverio.model.vo.ConsultaNFeDestNFeCCe;
import selverio.model.vo.ConsultaNFeDestNFeCanc;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.SituacaoManifestoNFe;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.utilities.CoreUtilityFactory;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TConsNFeDest;
import nfe.versao310.model.TRetConsNFeDest;
import nfe.versao310.model.TRetConsNFeDest.Ret.ResCCe;
import nfe.versao310.model.TRetConsNFeDest.Ret.ResCanc;
import nfe.versao310.model.TRetConsNFeDest.Ret.ResNFe;
import nfe.versao310.services.NFeConsultaNFeDest;

import org.apache.log4j.Logger;

class UtilSefazNFeConsultaNFeDestNFe_V310 {

    private static Logger logger = Logger.getLogger(UtilSefazNFeConsultaNFeDestNFe_V310.class);

    /**
     * Steps run in a fixed order: the last NSU must be stored on vo before the request is built,
     * and the response must be processed before vo is saved with its new child collections. Any
     * exception is logged and passed to trataExcecoesNFe; if that handler returns without
     * throwing, the method returns null.
     */
    public NFeConsultaNFeDest.EncapsuledMessageRec consultaNFeDest(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int uf, String versao, ConsultaNFeDest vo) throws NFeException {
        try {
            setUltimoNSU(vo);
            // The request element is built from vo, and the endpoint is chosen from the
            // environment.
            NFeConsultaNFeDest.EncapsuledMessageRec e = new NFeConsultaNFeDest().prepareMessage(getTConsultaDest(vo, versao, tmAmb.shortValue()), getURL(tmAmb), uf);
            e.setVersao("1.01");
            new NFeConsultaNFeDest().recepcaoConsultaDest(e);
            // processConsulta reads the query record back from the auxiliary slot, so it has to be
            // placed there first.
            e.setAuxiliar(vo);
            processConsulta(e);
            // This second save persists the authorized and cancelled entries that processConsulta
            // appended to the record's collections.
            e.setAuxiliar(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(vo));
            // Builds a readable summary from the response's status code, environment and reason
            // text.
            String msg = "Resultado do Processamento:\n";
            msg += "\nStatus: " + e.getToReceive().getCStat();
            msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
            msg += "\nMotivo: " + e.getToReceive().getXMotivo();
            e.setMsgProcesada(msg);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V310().trataExcecoesNFe(ex);
        }
        return null;
    }

    /**
     * The endpoint depends only on the environment value: 2 selects the homologation host, and any
     * other value selects the production host.
     */
    private String getURL(NFeConstTipoAmbiente tmAmb) throws NFeException {
        String url = null;
        if (tmAmb.shortValue() == 2) {
            url = "https://hom.nfe.fazenda.gov.br/NFeConsultaDest/NFeConsultaDest.asmx";
        } else {
            url = "https://www.nfe.fazenda.gov.br/NFeConsultaDest/NFeConsultaDest.asmx";
        }
        if ((url != null) && (url.trim().length() > 0)) {
            return url;
        } else {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
    }

    /**
     * Fills the query request: the CNPJ passes through ClearUtil.refina, and the emitter and NF-e
     * indicators are sent as their string forms.
     */
    private TConsNFeDest getTConsultaDest(ConsultaNFeDest vo, String versao, Short tpAmb) {
        String cnpj = refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
        TConsNFeDest t = new TConsNFeDest();
        t.setVersao("1.01");
        t.setCNPJ(cnpj);
        t.setIndEmi(vo.getIndicadorEmissor().toString());
        t.setIndNFe(vo.getIndicadorNFe().toString());
        t.setTpAmb(String.valueOf(tpAmb.shortValue()));
        t.setXServ("CONSULTAR NFE DEST");
        // A null or blank stored NSU is sent as "0". For example, "  " trims to length 0 and
        // becomes "0".
        if ((vo.getUltNSUConsulta() != null) && (vo.getUltNSUConsulta().trim().length() > 0)) {
            t.setUltNSU(vo.getUltNSUConsulta());
        } else {
            t.setUltNSU("0");
        }
        return t;
    }

    private String refina(String to) {
        return ClearUtil.refina(to);
    }

    /**
     * Copies the response date, status, reason and last NSU onto the query record and saves it. It
     * then walks the returned entries twice.
     */
    private void processConsulta(NFeConsultaNFeDest.EncapsuledMessageRec e) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDest c = (ConsultaNFeDest) e.getAuxiliar();
        c.setDataConsulta(e.getToReceive().getDhResp().toGregorianCalendar().getTime());
        // The status string is converted with new Short, so a non-numeric cStat throws
        // NumberFormatException.
        c.setStatus(new Short(e.getToReceive().getCStat()));
        c.setMotivo(e.getToReceive().getXMotivo());
        c.setNumeroNSU(e.getToReceive().getUltNSU());
        e.setAuxiliar(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(c));
        for (TRetConsNFeDest.Ret r : e.getToReceive().getRet()) {
            ResNFe resNFe = r.getResNFe();
            ResCanc resCanc = r.getResCanc();
            // An entry with both an NF-e summary and a cancellation summary is recorded only as
            // authorized, because the NF-e branch is tested first.
            if (resNFe != null) {
                c.getNfeAutorizadas().add(getNFeAutorizada(resNFe, c));
            } else if (resCanc != null) {
                c.getNfeCanceladas().add(getNFeCancelada(resCanc, c));
            }
        }
        // Cartas de correcao sao tratadas depois, para encontrar as NF-e ja registradas acima
        for (TRetConsNFeDest.Ret r : e.getToReceive().getRet()) {
            ResCCe cce = r.getResCCe();
            if (cce != null) {
                registraCartaCorrecaoEletronica(cce, c);
            }
        }
    }

    /**
     * Attaches a correction letter to its NF-e. An existing letter with the same sequence number
     * (compared ignoring case) is updated; otherwise a new one is created.
     */
    private void registraCartaCorrecaoEletronica(ResCCe cce, ConsultaNFeDest c) throws ExceptionService, ExceptionDatabase {
        ConsultaNFeDestNFeCCe aut = null;
        // The NF-e is searched first among the authorizations added in this query, then in the
        // database; it may still be null.
        ConsultaNFeDestNFe found = pesquisaConsultaNFeDest(cce, c);
        if (found != null) {
            for (Object obj : found.getCartaCorrecao()) {
                ConsultaNFeDestNFeCCe aux = (ConsultaNFeDestNFeCCe) obj;
                if (aux.getNrSequencial().equalsIgnoreCase(cce.getNSeqEvento())) {
                    aut = aux;
                    break;
                }
            }
        }
        if (aut == null) {
            aut = new ConsultaNFeDestNFeCCe();
        }
        aut.setCorrecao(cce.getXCorrecao());
        aut.setDataEmissao(cce.getDhEvento());
        aut.setDataAutorizacao(cce.getDhRecbto().toGregorianCalendar().getTime());
        aut.setNsuDocFiscal(cce.getNSU());
        aut.setNrSequencial(cce.getNSeqEvento());
        aut.setConsultaNFeDest(found);
        // A new letter for a known NF-e is added to that NF-e's collection. Letters already in the
        // collection, or letters without an NF-e, are saved directly through the DAO.
        if ((found != null) && (!found.getCartaCorrecao().contains(aut))) {
            found.getCartaCorrecao().add(aut);
        } else {
            CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFeCCe().saveOrUpdate(aut);
        }
    }

    /**
     * Builds a new stored NF-e from an authorized summary and saves it. It uses the CNPJ when
     * present and falls back to the CPF otherwise.
     */
    private ConsultaNFeDestNFe createSave(ResNFe resNFe) throws ExceptionService, ExceptionDatabase {
        ConsultaNFeDestNFe aut = new ConsultaNFeDestNFe();
        if (resNFe.getCNPJ() != null) {
            aut.setCNPJCpf(resNFe.getCNPJ());
        } else {
            aut.setCNPJCpf(resNFe.getCPF());
        }
        aut.setChNFe(resNFe.getChNFe());
        // The note number is derived from the access key by the NF-e utility, so the key must be
        // set before this call.
        aut.setNrNota(CoreUtilityFactory.getUtilityNFe().getNumeroNFeChave(aut.getChNFe()));
        aut.setDataEmissao(resNFe.getDEmi());
        aut.setDigVal(resNFe.getDigVal());
        aut.setInscEst(resNFe.getIE());
        aut.setNomeEmitente(resNFe.getXNome());
        aut.setNsuDocFiscal(resNFe.getNSU());
        aut.setSituacaoManifestoNFe(getSituacaoManifesto(new Short(resNFe.getCSitConf())));
        // cSitNFe "1", "2" and "3" map to authorized, denied and cancelled. Any other value leaves
        // the situation unset. For example, "2" resolves through getSitDenegada.
        if (resNFe.getCSitNFe().equalsIgnoreCase("1")) {
            aut.setSituacaoNFe(getSitAutorizada());
        } else if (resNFe.getCSitNFe().equalsIgnoreCase("2")) {
            aut.setSituacaoNFe(getSitDenegada());
        } else if (resNFe.getCSitNFe().equalsIgnoreCase("3")) {
            aut.setSituacaoNFe(getSitCancelada());
        }
        // tpNF and vNF are parsed with new Short and new Double, so malformed values throw
        // NumberFormatException.
        aut.setTipoOperacao(new Short(resNFe.getTpNF()));
        aut.setValorNF(new Double(resNFe.getVNF()));
        aut = (ConsultaNFeDestNFe) CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFe().saveOrUpdate(aut);
        return aut;
    }

    /**
     * Same mapping as the ResNFe overload, but it reads from a cancellation summary.
     */
    private ConsultaNFeDestNFe createSave(ResCanc resCanc) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDestNFe aut = new ConsultaNFeDestNFe();
        if (resCanc.getCNPJ() != null) {
            aut.setCNPJCpf(resCanc.getCNPJ());
        } else {
            aut.setCNPJCpf(resCanc.getCPF());
        }
        aut.setChNFe(resCanc.getChNFe());
        aut.setNrNota(CoreUtilityFactory.getUtilityNFe().getNumeroNFeChave(aut.getChNFe()));
        aut.setDataEmissao(resCanc.getDEmi());
        aut.setDigVal(resCanc.getDigVal());
        aut.setInscEst(resCanc.getIE());
        aut.setNomeEmitente(resCanc.getXNome());
        aut.setNsuDocFiscal(resCanc.getNSU());
        aut.setSituacaoManifestoNFe(getSituacaoManifesto(new Short(resCanc.getCSitConf())));
        if (resCanc.getCSitNFe().equalsIgnoreCase("1")) {
            aut.setSituacaoNFe(getSitAutorizada());
        } else if (resCanc.getCSitNFe().equalsIgnoreCase("2")) {
            aut.setSituacaoNFe(getSitDenegada());
        } else if (resCanc.getCSitNFe().equalsIgnoreCase("3")) {
            aut.setSituacaoNFe(getSitCancelada());
        }
        aut.setTipoOperacao(new Short(resCanc.getTpNF()));
        aut.setValorNF(new Double(resCanc.getVNF()));
        aut = (ConsultaNFeDestNFe) CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFe().saveOrUpdate(aut);
        return aut;
    }

    /**
     * Reuses the stored NF-e with the same access key, or creates and saves one. It then reuses
     * that NF-e's authorization link or makes a new one. The link is not saved here; the caller
     * adds it to the query's collection.
     */
    private ConsultaNFeDestNFeAut getNFeAutorizada(ResNFe resNFe, ConsultaNFeDest c) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDestNFe aut = findConsultaNFe(resNFe.getChNFe());
        if (aut == null) {
            aut = createSave(resNFe);
        }
        ConsultaNFeDestNFeAut consultaAut = findConsultaNFeAut(aut);
        if (consultaAut == null) {
            consultaAut = new ConsultaNFeDestNFeAut();
        }
        consultaAut.setConsultaNFeDest(c);
        consultaAut.setConsultaNfeDestNFe(aut);
        consultaAut.setDataAutorizacao(resNFe.getDhRecbto().toGregorianCalendar().getTime());
        return consultaAut;
    }

    /**
     * Works like getNFeAutorizada, but for cancellation links, and it stores the receipt time as
     * the cancellation date.
     */
    private ConsultaNFeDestNFeCanc getNFeCancelada(ResCanc resCanc, ConsultaNFeDest c) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDestNFe aut = findConsultaNFe(resCanc.getChNFe());
        if (aut == null) {
            aut = createSave(resCanc);
        }
        ConsultaNFeDestNFeCanc consultaCanc = findConsultaNFeCanc(aut);
        if (consultaCanc == null) {
            consultaCanc = new ConsultaNFeDestNFeCanc();
        }
        consultaCanc.setConsultaNFeDest(c);
        consultaCanc.setConsultaNFeDestNFe(aut);
        consultaCanc.setDataCancelamento(resCanc.getDhRecbto().toGregorianCalendar().getTime());
        return consultaCanc;
    }

    private SituacaoDocumento getSitAutorizada() throws ExceptionService {
        return getSitDoc("00");
    }

    private SituacaoDocumento getSitDenegada() throws ExceptionService {
        return getSitDoc("04");
    }

    private SituacaoDocumento getSitCancelada() throws ExceptionService {
        return getSitDoc("02");
    }

    /**
     * Looks up a document situation by its code through the situation service, which reads the
     * "codigo" request attribute.
     */
    private SituacaoDocumento getSitDoc(String codigo) throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("codigo", codigo);
        return CoreServiceFactory.getServiceSituacaoDocumento().getSituacaoDocumento(cq);
    }

    /**
     * Stores on vo the last NSU recorded for the same company, which getTConsultaDest later sends
     * as the starting point.
     */
    private void setUltimoNSU(ConsultaNFeDest vo) {
        vo.setUltNSUConsulta(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().getUltNSU(vo.getEmpresa()));
    }

    /**
     * Resolves the manifest situation from the numeric confirmation code. Database errors are
     * rethrown as ExceptionService.
     */
    private SituacaoManifestoNFe getSituacaoManifesto(Short codEvento) throws ExceptionService {
        try {
            return (SituacaoManifestoNFe) CoreDAOFactory.getInstance().getDAOSituacaoManifestoNFe().findByCriteriaUniqueResult("codEvento", codEvento, 0);
        } catch (ExceptionDatabase ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Checking the in-memory authorizations first finds NF-e entries added earlier in the same
     * response, before falling back to the database lookup by key.
     */
    private ConsultaNFeDestNFe pesquisaConsultaNFeDest(ResCCe cce, ConsultaNFeDest c) throws ExceptionService {
        ConsultaNFeDestNFe found = null;
        for (ConsultaNFeDestNFeAut aut : c.getNfeAutorizadas()) {
            if (cce.getChNFe().equalsIgnoreCase(aut.getConsultaNfeDestNFe().getChNFe())) {
                found = aut.getConsultaNfeDestNFe();
                break;
            }
        }
        if (found == null) {
            found = findConsultaNFe(cce.getChNFe());
        }
        return found;
    }

    /**
     * Delegates to the query service's named operation with the key stored under the "chaveNFe"
     * attribute.
     */
    public ConsultaNFeDestNFe findConsultaNFe(String chave) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("chaveNFe", chave);
        return (ConsultaNFeDestNFe) CoreServiceFactory.getServiceConsultaNFeDest().execute(request, "findConsultaNFeDestNFePorChaveNFe");
    }

    /**
     * Finds the authorization link whose consultaNfeDestNFe is the given NF-e, or returns null
     * when none exists.
     */
    public ConsultaNFeDestNFeAut findConsultaNFeAut(ConsultaNFeDestNFe aut) throws ExceptionService {
        return (ConsultaNFeDestNFeAut) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFeAut(),
                "consultaNfeDestNFe",
                aut,
                0);
    }

    /**
     * Finds the cancellation link for the given NF-e through the same unique-result lookup used
     * for authorizations.
     */
    public ConsultaNFeDestNFeCanc findConsultaNFeCanc(ConsultaNFeDestNFe aut) throws ExceptionService {
        return (ConsultaNFeDestNFeCanc) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFeCanc(),
                "consultaNfeDestNFe",
                aut,
                0);
    }

}
