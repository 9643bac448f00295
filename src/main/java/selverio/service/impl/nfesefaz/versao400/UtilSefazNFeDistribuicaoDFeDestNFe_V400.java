/*
 * Queries the NF-e distribution web service in two modes: by NSU, for documents addressed to a
 * company, and by access key, to download one note's XML. consultaNFeDest resolves the last NSU,
 * saves the query record, builds the request, picks the URL from the connection configurations,
 * sends it, and then processConsulta copies the response header onto the record and unpacks each
 * zipped document by schema. Depending on the schema, a document becomes an authorized-note
 * summary, an event, or a full processed note whose XML is also stored. The query record passes
 * between these steps in the message's auxiliary slot and is saved before and after processing. In
 * both public paths, listed exceptions are logged, handed to AuxProcessaDados_V400, and null is
 * returned.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.ConsultaNFeDestNFe;
import selverio.model.vo.ConsultaNFeDestNFeAut;
import selverio.model.vo.ConsultaNFeDestNFeEventos;
import selverio.model.vo.ConsultaNFeDestTransportes;
import selverio.model.vo.SituacaoDocumento;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementorxml.model.XMLNFeCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import contatocore.util.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.DistDFeInt;
import nfe.versao400.model.ResEvento;
import nfe.versao400.model.ResNFe;
import nfe.versao400.model.RetDistDFeInt;
import nfe.versao400.services.NFeDistribuicaoDFe;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

import utilities.MarshallerUtil;

public class UtilSefazNFeDistribuicaoDFeDestNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeDistribuicaoDFeDestNFe_V400.class);

    /**
     * Consulta os documentos destinados à empresa a partir do último NSU.
     */
    public NFeDistribuicaoDFe.EncapsuledMessageRec consultaNFeDest(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int uf, String versao, ConsultaNFeDest vo)
            throws NFeException {

        try {
            // getTConsultaDest reads the last NSU, so it must be resolved before the request is
            // built; if it is still blank there, the request starts from fifteen zeros.
            setUltimoNSU(vo);

            // The record is persisted before any response rows are linked to it, and the returned
            // instance replaces vo for the rest of the method.
            vo = (ConsultaNFeDest) CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(vo);

            DistDFeInt d = getTConsultaDest(vo, versao, tmAmb.shortValue(), uf);

            // getURL throws NFeException when no configuration yields a URL, so nothing is sent in
            // that case.
            NFeDistribuicaoDFe.EncapsuledMessageRec e = new NFeDistribuicaoDFe().prepareMessage(d, getURL(tmAmb, confConexaoCTeUf), uf);
            e.setVersao("1.01");

            // Sends the request; the parsed response is read afterwards through getToReceive.
            new NFeDistribuicaoDFe().recepcaoConsultaDest(e);
            // processConsulta reads the record from the auxiliary slot, updates it and adds child
            // rows to its lists.
            e.setAuxiliar(vo);
            processConsulta(e);

            // vo is the same object processConsulta filled, so this second save persists the
            // authorized notes, events and transport rows added there; the saved result is what
            // the caller finds in the auxiliary slot.
            e.setAuxiliar(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(vo));

            String msg = "Resultado do Processamento:\n";
            msg += "\nStatus: " + e.getToReceive().getCStat();
            msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
            msg += "\nMotivo: " + e.getToReceive().getXMotivo();
            e.setMsgProcesada(msg);

            return e;
        } catch (MalformedURLException | JAXBException | ExceptionDatabase | ExceptionService | NFeException | NFeValidateException ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    /**
     * Only configurations whose emission type code is 4 are considered, and the first match wins.
     * Ambient 2 selects the homologation URL and any other value the production URL. For example,
     * with entries of codes 1 and 4 and ambient 1, the production URL of the second entry is used.
     * A null or blank URL, or no matching entry, raises NFeException.
     */
    private String getURL(NFeConstTipoAmbiente tmAmb, List<ConfConexaoNFeUF> confConexaoNFeUf) throws NFeException {
        String url = null;
        short codEmissaoNFe = 4;
        for (ConfConexaoNFeUF c : confConexaoNFeUf) {
            if ((c.getTipoEmissaoNFe().getCodigo()) != codEmissaoNFe) {
                continue;
            }

            if (tmAmb.shortValue() == 2) {
                url = c.getUrlNFeDistribuicaoHom();
            } else {
                url = c.getUrlNFeDistribuicaoProd();
            }
            break;
        }

        if (url != null && url.trim().length() > 0) {
            return url;
        } else {
            throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
        }
    }

    /**
     * Monta a requisição de distribuição por NSU para a empresa da consulta.
     */
    private DistDFeInt getTConsultaDest(ConsultaNFeDest vo, String versao, Short tpAmb, Integer uf) {
        // The cleaned document number decides the identifier: 14 characters set CNPJ, 11 set CPF,
        // and any other length or null sets neither.
        final String cnpjCpf = refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
        DistDFeInt t = new DistDFeInt();
        t.setVersao("1.01");
        t.setTpAmb(String.valueOf(tpAmb.shortValue()));
        t.setCUFAutor(uf.toString());
        /**
         * Verifica se passou CNPJ/CPF
         */
        if (cnpjCpf != null && cnpjCpf.trim().length() == 14) {
            t.setCNPJ(cnpjCpf);
        } else if (cnpjCpf != null && cnpjCpf.trim().length() == 11) {
            t.setCPF(cnpjCpf);
        }
        DistDFeInt.DistNSU d = new DistDFeInt.DistNSU();
        // A null or blank last NSU falls back to fifteen zeros, which asks for documents from the
        // beginning.
        if (vo.getUltNSUConsulta() != null && ((vo.getUltNSUConsulta().trim().length() > 0))) {
            d.setUltNSU(vo.getUltNSUConsulta());
        } else {
            d.setUltNSU("000000000000000");
        }
        t.setDistNSU(d);
        return t;
    }

    private String refina(String to) {
        return ClearUtil.refina(to);
    }

    private void processConsulta(NFeDistribuicaoDFe.EncapsuledMessageRec e) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDest c = (ConsultaNFeDest) e.getAuxiliar();

        if (c != null) {
            // The response timestamp is converted from its XML calendar form to a Date; cStat is
            // stored as a Short, so a non-numeric value would throw here.
            c.setDataConsulta(e.getToReceive().getDhResp().toGregorianCalendar().getTime());
            c.setStatus(new Short(e.getToReceive().getCStat()));
            c.setMotivo(e.getToReceive().getXMotivo());
            /**
             * Verifica se retornou valor da tag NSU, caso nao tenha retornar,
             * então pega o que já se tem.
             */
            if (e.getToReceive().getUltNSU() != null && !e.getToReceive().getUltNSU().isEmpty()) {
                c.setNumeroNSU(e.getToReceive().getUltNSU());
            } else {
                c.setNumeroNSU(c.getUltNSUConsulta());
            }
            e.setAuxiliar(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(c));
        }

        // The batch is null when the response carries no documents, and then only the header
        // update above applies.
        RetDistDFeInt.LoteDistDFeInt lote = e.getToReceive().getLoteDistDFeInt();

        if (lote != null) {
            // Each document is handled on its own: any failure, including an unknown schema, is
            // only logged, and the loop continues with the next document.
            for (RetDistDFeInt.LoteDistDFeInt.DocZip docZip : lote.getDocZip()) {
                try {
                    String result = ZipUtils.decompress(docZip.getValue());
                    // The schema name selects the parser: resNFe yields an authorized-note link,
                    // resEvento an event, and procNFe 3.10 or 4.00 a transport row built from the
                    // full XML.
                    if (docZip.getSchema().equals("resNFe_v1.01.xsd")) {
                        ResNFe r = (ResNFe) MarshallerUtil.umarshall(result, ResNFe.class);
                        c.getNfeAutorizadas().add(this.getNFeAutorizada(r, c, docZip.getNSU()));
                    } else if (docZip.getSchema().equals("resEvento_v1.01.xsd")) {
                        ResEvento r = (ResEvento) MarshallerUtil.umarshall(result, ResEvento.class);
                        c.getNfeEventos().add(this.getNFeEventos(r, c, docZip.getNSU()));
                    } else if (docZip.getSchema().equals("procNFe_v3.10.xsd") || docZip.getSchema().equals("procNFe_v4.00.xsd")) {
                        c.getNfeTransportes().add(this.getNFeTransportadores(result, c));
                    } else {
                        throw new ExceptionService("Erro ainda não tratado. Entre em contato com o suporte técnico!");
                    }
                } catch (DecoderException ex) {
                    logger.error(ex.getMessage());
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }
    }

    /**
     * Builds and immediately persists a note summary. CNPJ is preferred over CPF, the emission
     * date keeps only the first ten characters (the yyyy-MM-dd part) of dhEmi, and the digest
     * bytes are stored Base64-encoded.
     */
    private ConsultaNFeDestNFe createSave(ResNFe nfe, String nsu) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDestNFe aut = new ConsultaNFeDestNFe();
        if (nfe.getCNPJ() != null) {
            aut.setCNPJCpf(nfe.getCNPJ());
        } else {
            aut.setCNPJCpf(nfe.getCPF());
        }
        aut.setChNFe(nfe.getChNFe());
        aut.setNrNota(CoreUtilityFactory.getUtilityNFe().getNumeroNFeChave(aut.getChNFe()));
        String data = nfe.getDhEmi().substring(0, 10);
        aut.setDataEmissao(data);
        aut.setDigVal(Base64.encodeBase64String(nfe.getDigVal()));
        aut.setInscEst(nfe.getIE());
        aut.setNomeEmitente(nfe.getXNome());
        aut.setNsuDocFiscal(nsu);
        // cSitNFe 1 maps to situation code 00 and 2 maps to 04; any other value leaves the
        // situation unset.
        if (nfe.getCSitNFe().equalsIgnoreCase("1")) {
            aut.setSituacaoNFe(getSitAutorizada());
        } else if (nfe.getCSitNFe().equalsIgnoreCase("2")) {
            aut.setSituacaoNFe(getSitDenegada());
        }
        aut.setTipoOperacao(new Short(nfe.getTpNF()));
        aut.setValorNF(new Double(nfe.getVNF()));
        aut = (ConsultaNFeDestNFe) CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFe().saveOrUpdate(aut);
        return aut;
    }

    /**
     * Reuses the note already stored for the access key, or creates and saves one. It then reuses
     * its existing authorization link or makes a new one. The link is not saved here; the query
     * record's save persists it.
     */
    private ConsultaNFeDestNFeAut getNFeAutorizada(ResNFe nfe, ConsultaNFeDest c, String nsu) throws ExceptionDatabase, ExceptionService {
        ConsultaNFeDestNFe aut = findConsultaNFe(nfe.getChNFe());
        if (aut == null) {
            aut = createSave(nfe, nsu);
        }
        ConsultaNFeDestNFeAut a = findConsultaNFeAut(aut);
        if (a == null) {
            a = new ConsultaNFeDestNFeAut();
        }
        a.setConsultaNFeDest(c);
        a.setConsultaNfeDestNFe(aut);
        String dataAut = nfe.getDhRecbto();
        // Joins the first ten characters and characters 11 to 18, dropping the separator at index
        // 10 and anything after the seconds. For example, yyyy-MM-ddTHH:mm:ss followed by an
        // offset becomes yyyy-MM-dd HH:mm:ss.
        a.setDataAutorizacao(DateUtil.strToDate(dataAut.substring(0, 10) + " " + dataAut.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
        return a;
    }

    private SituacaoDocumento getSitAutorizada() throws ExceptionDatabase, ExceptionService {
        return getSitDoc("00");
    }

    private SituacaoDocumento getSitDenegada() throws ExceptionDatabase, ExceptionService {
        return getSitDoc("04");
    }

    /**
     * Looks up the document situation by its code through the service, passing the code as the
     * request attribute codigo.
     */
    private SituacaoDocumento getSitDoc(String codigo) throws ExceptionDatabase, ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("codigo", codigo);
        return CoreServiceFactory.getServiceSituacaoDocumento().getSituacaoDocumento(cq);
    }

    /**
     * Verifica se o último NSU está preenchido ou não.
     * Procura e seta então no objeto.
     */
    private void setUltimoNSU(ConsultaNFeDest vo) {
        // A last NSU already set on the record is kept; only a blank one is replaced by the value
        // the DAO returns for the company.
        if (!ToolMethods.isStrWithData(vo.getUltNSUConsulta())) {
            vo.setUltNSUConsulta(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().getUltNSU(vo.getEmpresa()));
        }
    }

    /**
     * Builds a new, unsaved event row on every call and links it to the query record. Both
     * timestamps are trimmed as in getNFeAutorizada, and a non-numeric sequence number throws
     * NumberFormatException, which the caller's loop logs.
     */
    private ConsultaNFeDestNFeEventos getNFeEventos(ResEvento r, ConsultaNFeDest c, String nsu) {
        ConsultaNFeDestNFeEventos a = null;
        if (a == null) {
            a = new ConsultaNFeDestNFeEventos();
        }
        a.setConsultaNFeDest(c);
        a.setCpfCnpj(r.getCNPJ());
        String data = r.getDhEvento();
        a.setDataHoraEvento(DateUtil.strToDate(data.substring(0, 10) + " " + data.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
        data = r.getDhRecbto();
        a.setDataHoraRecebimento(DateUtil.strToDate(data.substring(0, 10) + " " + data.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
        a.setDescEvento(r.getXEvento());
        a.setChaveNFe(r.getChNFe());
        a.setNrProtocolo(r.getNProt());
        a.setNrSequencialEvento(Short.valueOf(r.getNSeqEvento()));
        a.setTipoEvento(r.getTpEvento());
        a.setNumeroNsu(nsu);
        return a;
    }

    /**
     * The XML is parsed with DOCTYPE declarations disallowed and entity expansion off. Elements
     * are read under root/NFe/infNFe in the portal fiscal namespace, so any missing element causes
     * a NullPointerException that the caller's loop logs.
     */
    private ConsultaNFeDestTransportes getNFeTransportadores(String xml, ConsultaNFeDest vo) throws JDOMException, IOException {

        Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        sb.setExpandEntities(false);
        Document d = null;

        d = sb.build(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);

        String ide = inf.getChild("ide", n).getChild("nNF", n).getText();
        String valor = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vNF", n).getText();

        Integer numNota = Integer.parseInt(ide);
        String serie = inf.getChild("ide", n).getChild("serie", n).getText();
        String dataEmissao;

        // Older layouts carry only a date in dEmi; otherwise dhEmi is cut to its first ten
        // characters so both cases parse with yyyy-MM-dd.
        if (inf.getChild("ide", n).getChild("dEmi", n) != null) {
            dataEmissao = inf.getChild("ide", n).getChild("dEmi", n).getText();
        } else {
            dataEmissao = inf.getChild("ide", n).getChild("dhEmi", n).getText();
            dataEmissao = dataEmissao.substring(0, 10);
        }
        // Skips the first three characters of the Id attribute and keeps the next 44 as the access
        // key, so a shorter Id throws.
        String chave = inf.getAttributeValue("Id").substring(3, 47);
        String nomeEmitente = inf.getChild("emit", n).getChild("xNome", n).getText();
        String nomeDestinatario = inf.getChild("dest", n).getChild("xNome", n).getText();

        ConsultaNFeDestTransportes c = new ConsultaNFeDestTransportes();
        c.setChaveNFe(chave);
        c.setNomeDestinatario(nomeDestinatario);
        c.setNomeEmitente(nomeEmitente);
        c.setNumeroNota(numNota);
        c.setSerie(serie);
        c.setValorTotal(Double.parseDouble(valor));
        c.setDataEmissao(DateUtil.strToDate(dataEmissao, "yyyy-MM-dd"));
        c.setConsultaNFeDest(vo);
        // The raw XML is also stored with flag 0, but only when no stored XML exists for that key,
        // so repeated queries do not duplicate it.
        XMLNFeCTe x = new XMLNFeCTe();
        x.setConteudoXML(xml);
        x.setChaveNFe(chave);
        x.setDataChegada(new Date());
        x.setDataAtualizacao(new Timestamp(new Date().getTime()));
        x.setFlag(0);

        ServiceXMLNFeCTe service = ConfApplicationContext.getBean(ServiceXMLNFeCTe.class);

        if (!service.existXMLNFeCte(x.getChaveNFe())) {
            service.saveOrUpdate(x);
        }
        return c;
    }

    /**
     * Runs the service's named operation with the access key as the chaveNFe attribute; the result
     * is null when the key is unknown, which getNFeAutorizada relies on.
     */
    public ConsultaNFeDestNFe findConsultaNFe(String chave) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("chaveNFe", chave);

        return (ConsultaNFeDestNFe) CoreServiceFactory.getServiceConsultaNFeDest().execute(r, "findConsultaNFeDestNFePorChaveNFe");
    }

    /**
     * Finds the single authorization link whose consultaNfeDestNFe property equals the given note.
     */
    public ConsultaNFeDestNFeAut findConsultaNFeAut(ConsultaNFeDestNFe aut) throws ExceptionService {
        return (ConsultaNFeDestNFeAut) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFeAut(), "consultaNfeDestNFe", aut, 0);
    }

    /**
     * Unlike consultaNFeDest, nothing is persisted here. The caller reads the decompressed XML
     * from the auxiliary slot of the returned message.
     */
    public NFeDistribuicaoDFe.EncapsuledMessageRec downloadXMLNFe(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int uf, String versao, String cnpj, String chaveNFe)
            throws NFeException {

        try {
            DistDFeInt d = getTConsultaChaveNFe(tmAmb.shortValue(), uf, cnpj, chaveNFe);

            NFeDistribuicaoDFe.EncapsuledMessageRec e = new NFeDistribuicaoDFe().prepareMessage(d, getURL(tmAmb, confConexaoCTeUf), uf);
            e.setVersao("1.01");

            new NFeDistribuicaoDFe().recepcaoConsultaDest(e);
            processConsultaDownloadNFe(e);

            String msg = "Resultado do Processamento:\n";
            msg += "\nStatus: " + e.getToReceive().getCStat();
            msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
            msg += "\nMotivo: " + e.getToReceive().getXMotivo();
            e.setMsgProcesada(msg);

            return e;
        } catch (MalformedURLException | JAXBException | ExceptionDatabase | ExceptionService | NFeException | NFeValidateException ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
            return null;
        }
    }

    /**
     * Same header rules as getTConsultaDest, but the request carries the access key in ConsChNFe
     * instead of an NSU.
     */
    private DistDFeInt getTConsultaChaveNFe(Short tpAmb, Integer uf, String cnpj, String chaveNFe) {
        final String cnpjCpf = refina(cnpj);
        DistDFeInt t = new DistDFeInt();
        t.setVersao("1.01");
        t.setTpAmb(String.valueOf(tpAmb.shortValue()));
        t.setCUFAutor(uf.toString());
        /**
         * Verifica se passou CNPJ/CPF
         */
        if (cnpjCpf != null && cnpjCpf.trim().length() == 14) {
            t.setCNPJ(cnpjCpf);
        } else if (cnpjCpf != null && cnpjCpf.trim().length() == 11) {
            t.setCPF(cnpjCpf);
        }
        DistDFeInt.ConsChNFe dd = new DistDFeInt.ConsChNFe();
        dd.setChNFe(chaveNFe);
        t.setConsChNFe(dd);
        return t;
    }

    /**
     * Only procNFe_v4.00 documents are kept. If several match, the last one overwrites the
     * auxiliary slot, and any other schema is logged and skipped.
     */
    private void processConsultaDownloadNFe(NFeDistribuicaoDFe.EncapsuledMessageRec e) throws ExceptionDatabase, ExceptionService {
        RetDistDFeInt.LoteDistDFeInt lote = e.getToReceive().getLoteDistDFeInt();

        if (lote != null) {
            for (RetDistDFeInt.LoteDistDFeInt.DocZip docZip : lote.getDocZip()) {
                try {
                    String result = ZipUtils.decompress(docZip.getValue());
                    if (docZip.getSchema().equals("procNFe_v4.00.xsd")) {
                        e.setAuxiliar(result);
                    } else {
                        throw new ExceptionService("Erro ainda não tratado. Entre em contato com o suporte técnico!");
                    }
                } catch (DecoderException ex) {
                    logger.error(ex.getMessage());
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }
    }
}
