/*
 * Exports stored fiscal XML as strings or files, and builds values for NF-e access keys. Each
 * toXMLString method looks up a service bean through ConfApplicationContext, loads the stored XML
 * record for an entity, parses it with a parser from newSAXBuilder, and either wraps two documents
 * in a new root or reserializes one. Each recordToFile method calls the matching toXMLString
 * method and writes the result through the file utility from CoreUtilityFactory. Third-party note
 * export can rescale item quantities and unit prices by conversion factors from the product
 * service. The key helpers make random access codes, a mod-11 check digit, and the contingency
 * auxiliary key that ends with that digit.
 */
package selverio.utilities.impl.nfe;

import com.touchcomp.basementor.constants.ConstantsNotaFiscal;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeVersao;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Rps;
import selverio.model.vo.VersaoNFe;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.model.XMLNfeTerceiros;
import com.touchcomp.basementorxml.model.XMLNfseRPS;
import com.touchcomp.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFseRPS;

import selverio.tools.ContatoFormatUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtility;
import selverio.utilities.CoreUtilityFactory;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * The class keeps no state apart from the logger, so its methods can be called in any order.
 */
@SuppressWarnings("unchecked")
public class UtilityNFe extends CoreUtility {

    /**
     * Every failure path logs the exception before rethrowing it or replacing it with an
     * ExceptionFileManipulation.
     */
    private final TLogger logger = TLogger.get(UtilityNFe.class);

    // Parser sem resolucao de entidades externas nem carga de DTD externo
    private static SAXBuilder newSAXBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // With expansion off, entity references in the input stay as reference nodes and are not
        // replaced by their text.
        builder.setExpandEntities(false);
        return builder;
    }

    /**
     * Wraps the stored cancellation request and the stored response in a procCancNFe element, in
     * that order. The catch below also catches the "Nota sem arquivo xml." exception, so callers
     * always get the generic message.
     */
    public String toXMLStringCanc(NotaFiscalPropria n) throws ExceptionFileManipulation {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        try {
            SAXBuilder sbPedido = newSAXBuilder();
            SAXBuilder sbCancelamento = newSAXBuilder();
            XMLNfePropria xml = service.get(n.getIdentificador());
            if (xml == null) {
                throw new ExceptionFileManipulation("Nota sem arquivo xml.");
            }
            // The stored text is read as characters, so the platform default charset does not
            // affect the parse.
            Document docPedido = sbPedido.build(new StringReader(xml.getConteudoPedCancelamento()));
            Document docCancelamento = sbCancelamento.build(new StringReader(xml.getConteudoCancelamento()));
            // Detaching is needed because a JDOM element may have only one parent, and adding a
            // root still attached to its document would throw.
            Element elemCancelamento = docCancelamento.detachRootElement();
            Element nfeProc = new Element("procCancNFe");
            // The versao attribute is taken from the note's own NF-e version, not a fixed value.
            Attribute at = new Attribute("versao", n.getVersaoNfe().getCodigo());
            nfeProc.setAttribute(at);
            // The namespace is set only on the new wrapper; the two added elements keep the
            // namespaces they were parsed with.
            nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));
            Element root = docPedido.detachRootElement();
            nfeProc.addContent(root);
            nfeProc.addContent(elemCancelamento);
            return new XMLOutputter().outputString(nfeProc);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo.");
        }
    }

    /**
     * Builds a procEventoNFe with the sent event first and the received response second, using the
     * fixed version 1.00. Unlike the cancellation export, this one catches
     * ExceptionFileManipulation separately, so "Evento sem arquivo xml." reaches the caller
     * unchanged.
     */
    public String toXMLStringEventoNFe(EventoNFe n) throws ExceptionFileManipulation {
        try {
            ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);
            SAXBuilder sbEnviado = newSAXBuilder();
            SAXBuilder sbRecebido = newSAXBuilder();
            XMLEventoNFe xml = service.get(n.getIdentificador());
            if (xml == null) {
                throw new ExceptionFileManipulation("Evento sem arquivo xml.");
            }
            Document docEnviado = sbEnviado.build(new StringReader(xml.getConteudoEnviado()));
            Document docRecebido = sbRecebido.build(new StringReader(xml.getConteudoRecebido()));
            Element elemRecebido = docRecebido.detachRootElement();
            Element nfeProc = new Element("procEventoNFe");
            Attribute at = new Attribute("versao", "1.00");
            nfeProc.setAttribute(at);
            nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));
            Element root = docEnviado.detachRootElement();
            nfeProc.addContent(root);
            nfeProc.addContent(elemRecebido);
            return new XMLOutputter().outputString(nfeProc);
        } catch (ExceptionFileManipulation ex) {
            logger.error(ex.getClass(), ex);
            throw ex;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo.");
        }
    }

    /**
     * Reserializes a single stored NFS-e document. The stored text first goes through two
     * ToolString clean-up calls, so the parser only sees their output.
     */
    public String toXMLStringNFSe(Rps r) throws ExceptionFileManipulation {
        try {
            ServiceXMLNFseRPS service = ConfApplicationContext.getBean(ServiceXMLNFseRPS.class);
            SAXBuilder sb = newSAXBuilder();
            XMLNfseRPS xml = service.get(r.getIdentificador());
            if (xml == null) {
                throw new ExceptionFileManipulation("NFSe " + r.getNumero() + " sem arquivo xml.");
            }
            String nota = xml.getConteudoXML();
            nota = ToolString.clearInvalidUTF8Char(nota);
            nota = ToolString.removeIllegalXMLChar(nota);
            Document d = sb.build(new StringReader(nota));

            Element e = d.detachRootElement();
            // Outputting the element rather than the document leaves out the XML declaration.
            return new XMLOutputter().outputString(e);
        } catch (ExceptionFileManipulation ex) {
            logger.error(ex.getClass(), ex);
            throw ex;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo.");
        }
    }

    public File recordToFile(NotaFiscalTerceiros nf, String diretorio, boolean alterarQtd) throws ExceptionFileManipulation {
        String xml = this.toXMLStringTerceiros(nf, alterarQtd);
        // For note number 123 and directory "out", this gives "out" + File.separator +
        // "NFe-123.xml".
        String caminhoCompleto = diretorio + File.separator + "NFe-" + nf.getNumeroNota() + ".xml";
        return CoreUtilityFactory.getUtilityFile().writeStringInFile(caminhoCompleto, xml);
    }

    public File recordToFileCancelamento(NotaFiscalPropria nf, String diretorio) throws ExceptionFileManipulation {
        String xml = this.toXMLStringCanc(nf);
        // The file name is the note's access key followed by "-canc.xml".
        String aux = diretorio + File.separator + nf.getChaveNFE() + "-canc.xml";
        return CoreUtilityFactory.getUtilityFile().writeStringInFile(aux, xml);
    }

    public File recordToFileEventoNFe(EventoNFe e, String diretorio) throws ExceptionFileManipulation {
        String xml = this.toXMLStringEventoNFe(e);
        // For an EventoNFe that is neither of the two subtypes below, the path stays empty when it
        // is passed to writeStringInFile.
        String aux = "";
        if (e instanceof EvtNFeCartaCorrecao) {
            EvtNFeCartaCorrecao evt = (EvtNFeCartaCorrecao) e;
            // For key K and sequence 1, the file is named "110110-K-1-procEventoNFe.xml" in the
            // given directory.
            aux = diretorio + File.separator + "110110" + "-" + evt.getNotaFiscalPropria().getChaveNFE() + "-" + evt.getNumSeqEvento() + "-procEventoNFe.xml";
        } else if (e instanceof EvtNFeCancelamento) {
            EvtNFeCancelamento evtCancelamento = (EvtNFeCancelamento) e;
            aux = diretorio + File.separator + "110111" + "-" + evtCancelamento.getNotaFiscalPropria().getChaveNFE() + "-" + evtCancelamento.getNumSeqEvento() + "-procEventoNFe.xml";
        }

        return CoreUtilityFactory.getUtilityFile().writeStringInFile(aux, xml);
    }

    public File recordToFileNFSe(Rps rps, String diretorio) throws ExceptionFileManipulation {
        String xml = this.toXMLStringNFSe(rps);
        // The file is named after the NFS-e number, not the RPS number.
        String aux = diretorio + File.separator + rps.getNumeroNFse() + "-nfse.xml";
        return CoreUtilityFactory.getUtilityFile().writeStringInFile(aux, xml);
    }

    /**
     * Returns the stored third-party XML text unchanged unless alterarQtd is true. Only
     * JDOMException, IOException and ExceptionService are wrapped here. The "Nota sem arquivo
     * xml." exception and runtime exceptions from alterarQTD, such as a NumberFormatException,
     * propagate as they are.
     */
    private String toXMLStringTerceiros(NotaFiscalTerceiros nt, boolean alterarQtd) throws ExceptionFileManipulation {
        try {
            ServiceXMLNFeTerceirosImpl service = ConfApplicationContext.getBean(ServiceXMLNFeTerceirosImpl.class);
            System.out.println("\n\n Exportando nota...\n NR NOTA: " + nt.getNumeroNota() + " ID:" + nt.getIdentificador() + "\n\n");
            XMLNfeTerceiros xmlNFeTerceiros = service.getXMlNfeTerceiros(nt.getIdentificador());
            if (TMethods.isNull(xmlNFeTerceiros)) {
                xmlNFeTerceiros = service.getXMlNfeTerceiros(nt.getIdentificador());
                if (TMethods.isNull(xmlNFeTerceiros)) {
                    // If the lookups by identifier find nothing, the record is looked up by the
                    // note's access key.
                    xmlNFeTerceiros = service.getByChave(nt.getChaveNFE());
                }
            }
            if (xmlNFeTerceiros == null) {
                throw new ExceptionFileManipulation("Nota sem arquivo xml.");
            } else {
                String conteudoXml = xmlNFeTerceiros.getConteudoXML();
                if (alterarQtd) {
                    conteudoXml = this.alterarQTD(nt, conteudoXml);
                }
                return conteudoXml;
            }
        } catch (JDOMException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao salvar o XML.");
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao salvar o XML.");
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao salvar o XML.");
        }
    }

    /**
     * Expects the root to contain an NFe child, which contains infNFe, all in the
     * NAMESPACE_XML_NFE_X1 namespace. A missing element makes getChild return null and causes a
     * NullPointerException. For each det/prod, quantities are multiplied by the factor and unit
     * prices are divided by it, so quantity times unit price stays the same apart from
     * floating-point rounding.
     */
    private String alterarQTD(NotaFiscalTerceiros nt, String conteudo) throws JDOMException, IOException, ExceptionService {
        SAXBuilder sb = newSAXBuilder();
        Document d = sb.build(new StringReader(conteudo));
        Element e = d.detachRootElement();


        Element root = e.getChild("NFe", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);
        Element infNfe = root.getChild("infNFe", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);


        List<Element> listItens = infNfe.getChildren("det", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);

        for (Object object : listItens) {
            Element det = (Element) object;
            Element produto = det.getChild("prod", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);

            String cProd = produto.getChildText("cProd", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);

            // These four values must be plain decimal text such as "10.5000"; a comma decimal or a
            // missing element makes parseDouble throw.
            Double qCom = Double.parseDouble(produto.getChildText("qCom", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1));
            Double qTrib = Double.parseDouble(produto.getChildText("qTrib", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1));
            Double vUnCom = Double.parseDouble(produto.getChildText("vUnCom", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1));
            Double vUnTrib = Double.parseDouble(produto.getChildText("vUnTrib", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1));

            // The factor is looked up again for each item line, and each lookup queries the
            // product service once for every item in the note.
            Double valorConversaoItem = getValorConversaoItem(nt, cProd);
            // Example: qCom 10 and vUnCom 5.0 with factor 12 become "120.0" and
            // "0.4166666666666667". The values are written with Double.toString, not with the
            // original decimal places, and a factor of 0 would make the unit prices Infinity.
            produto.getChild("qCom", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1).setText(String.valueOf(valorConversaoItem * qCom));
            produto.getChild("qTrib", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1).setText(String.valueOf(valorConversaoItem * qTrib));
            produto.getChild("vUnCom", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1).setText(String.valueOf(vUnCom / valorConversaoItem));
            produto.getChild("vUnTrib", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1).setText(String.valueOf(vUnTrib / valorConversaoItem));

        }
        return new XMLOutputter().outputString(e);
    }

    /**
     * Goes through the note's items in order. For each item, it asks the product service for the
     * codes linked to that supplier and product, and returns the factor of the first item whose
     * list contains cProd.
     */
    private static Double getValorConversaoItem(NotaFiscalTerceiros nt, String cProd) throws ExceptionService {
        for (ItemNotaTerceiros i : nt.getItemNotaTerceiros()) {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("idFornecedor", nt.getUnidadeFatFornecedor().getFornecedor().getIdentificador());
            r.setAttribute("idProduto", i.getProduto().getIdentificador());
            // The request context is built again for every item because the product identifier
            // differs each time.
            List codProduto = (List) CoreServiceFactory.getServiceProduto().execute(r, "getFatorConversaoItem");
            for (Object o : codProduto) {
                // The match uses equals, so only list elements equal to cProd as strings match;
                // elements of other types never do.
                if (o.equals(cProd)) {
                    return i.getFatorConversao();
                }
            }
        }
        // The default factor of 1 leaves quantities and prices numerically unchanged, though they
        // are still rewritten in Double.toString form.
        return new Double(1);
    }

    public String getNumeroNFeChave(String chave) {
        // Returns the nine characters at indexes 25 to 33. A key of 34 characters or fewer returns
        // null, even though substring(25, 34) would fit a 34-character key.
        if ((chave != null) && (chave.length() >= 35)) {
            return chave.substring(25, 34);
        } else {
            return null;
        }
    }

    /**
     * A new SecureRandom is created on every call. The result is not zero-padded, so a draw of 42
     * comes back as the Integer 42 and any fixed width must be added by the caller.
     */
    public Integer getCodAcesso(VersaoNFe vo) {
        Random r = new SecureRandom();
        if ((vo != null) && ((vo.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_2_00.getCodigoStr())
                || (vo.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_3_10.getCodigoStr()))) || (vo.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_4_00.getCodigoStr())))) {
            // For versions 2.00, 3.10 and 4.00 the code is in 0..99,999,999, so it has at most
            // eight digits.
            return r.nextInt(100000000);
        } else if ((vo != null) && vo.getCodigo().equalsIgnoreCase(EnumConstNFeVersao.VERSAO_1_10.getCodigoStr())) {
            // For version 1.10 the range is 0..999,999,999, so it has at most nine digits; a null
            // or any other version gives null.
            return r.nextInt(1000000000);
        } else {
            return null;
        }
    }

    /**
     * Computes a mod-11 check digit without changing the builder. Weights 2 through 9 are applied
     * from the rightmost character and repeat after 9. Every character must be a decimal digit,
     * otherwise Integer.valueOf throws NumberFormatException. An empty builder gives 0.
     */
    public int getCodigoVerificador(StringBuilder sb) {
        char[] arrChar = sb.toString().toCharArray();
        int counter = (arrChar.length - 1);
        int multily = 2;
        int soma = 0;
        char c;
        while (counter >= 0) {
            c = arrChar[counter];
            // Example "123": 3*2 + 2*3 + 1*4 = 16, then 16 % 11 = 5, so the digit is 11 - 5 = 6.
            soma += (Integer.valueOf(String.valueOf(c)) * multily);
            multily++;
            counter--;
            // The weight is reset after it is incremented, so the sequence runs 2, 3, ..., 9, 2,
            // 3, and so on.
            if (multily > 9) {
                multily = 2;
            }
        }
        int resto = soma % 11;
        int cDV;
        // Remainders 0 and 1 would give 11 and 10, which are not single digits, so both map to 0.
        if ((resto == 0) || (resto == 1)) {
            cDV = 0;
        } else {
            cDV = 11 - resto;
        }
        return cDV;
    }

    /**
     * Monta a chave de acesso auxiliar para emissao em contingencia (tipos de emissao 2 e 5).
     *
     * @param vo
     * @return
     *
     */
    public String getChaveAcessoAuxFS(NotaFiscalPropria vo) {
        // Returns null when the note has no emission period or when its emission type code is not
        // 2 or 5.
        if (vo.getPeriodoEmissaoNFe() == null) {
            return null;
        } else if ((vo.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().shortValue() != 2) && (vo.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().shortValue() != 5)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The pieces are appended in a fixed order: UF IBGE code, emission type, client CNPJ,
        // total value, ICMS flag, ICMS-ST flag, then the day of emission. The check digit is
        // computed over that exact sequence.
        sb.append(vo.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        sb.append(vo.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo());
        // The cleaned CNPJ and the formatted total are each left-padded with zeros to 14
        // characters.
        sb.append(ContatoFormatUtil.completaZerosEsquerda(ClearUtil.refina(vo.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj()), 14));
        sb.append(ContatoFormatUtil.completaZerosEsquerda(ClearUtil.refina(ContatoFormatUtil.formataNumero(vo.getValoresNfPropria().getValorTotal(), 2)), 14));
        // Each tax flag is 1 when the value is positive and 2 otherwise, so ICMS 18.0 with ICMS-ST
        // 0 appends "12".
        if (vo.getValoresNfPropria().getValorIcms() > 0) {
            sb.append(1);
        } else {
            sb.append(2);
        }
        if (vo.getValoresNfPropria().getValorIcmsSt() > 0) {
            sb.append(1);
        } else {
            sb.append(2);
        }
        sb.append(DateUtil.dateToStr(vo.getDataEmissaoNota(), "dd"));
        //CALCULO DO DIGITO VERIFICADOR
        int codDV = CoreUtilityFactory.getUtilityNFe().getCodigoVerificador(sb);
        sb.append(codDV);
        return sb.toString();
    }
}
