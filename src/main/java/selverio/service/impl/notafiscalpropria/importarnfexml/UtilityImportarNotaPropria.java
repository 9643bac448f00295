/*
 * Reads issued NF-e XML files and imports them as the company's own invoices. readXml resolves,
 * from one file, the recipient billing unit, the issuing company and one mapping entry per product
 * item, and returns them in a map. createNotaPropria, given the files and mapping entries, parses
 * each file again, builds a NotaFiscalPropria through UtilityProcessarNota with the chosen
 * options, and saves it. Every element lookup passes the NF-e namespace held in the n field. The
 * static helpers fetch or save the stored XML record of a note, and
 * verificarExistenciaParametrizacaoNfe reports whether the import parameters exist.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.model.impl.TagImpostosCooperado;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorservice.service.impl.deparaitensnotapropria.ServiceDeParaItensNotaPropriaImpl;
import com.touchcomp.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

public class UtilityImportarNotaPropria {

    /**
     * NF-e elements sit in this namespace, so getChild or getChildren called without it would find
     * nothing and return null or an empty list.
     */
    Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");

    /**
     * Returns a raw map keyed UNIDADE_FAT_CLIENTE, EMITENTE and PRODUTOS. The root element must
     * wrap an NFe element holding infNFe. The recipient and issuer lookups throw ExceptionService
     * when nothing is registered, and they run before any product item is read.
     */
    public HashMap readXml(File xml, NaturezaOperacao nat, Empresa emp) throws JDOMException, IOException, ExceptionService {

        Reader reader = new InputStreamReader(new FileInputStream(xml), "UTF-8");
        SAXBuilder sb = new SAXBuilder();
        // Entidades externas não são resolvidas
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document d = null;
        d = sb.build(reader);

        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);

        HashMap h = new HashMap();
        //destinatario
        UnidadeFatCliente cliente = findDestinatario(inf);
        h.put("UNIDADE_FAT_CLIENTE", cliente);
        //emitente
        Empresa empresa = findEmitente(inf);
        h.put("EMITENTE", empresa);
        //produtos
        h.put("PRODUTOS", findProdutos(inf, cliente, nat, emp));

        return h;

    }

    /**
     * The recipient is matched by CNPJ, or by CPF when there is no CNPJ tag; one of the two must
     * exist, or getText is called on null. With a non-empty state registration (IE), the lookup
     * needs the document and the IE together to find an active unit; without an IE, only the
     * document is used.
     */
    UnidadeFatCliente findDestinatario(Element inf) throws ExceptionService {

        // Encontra por CPF ou CNPJ a UnidadeFatCliente.
        String cnpj = "";
        String ie = "";

        if (inf.getChild("dest", n).getChild("CNPJ", n) != null) {
            cnpj = inf.getChild("dest", n).getChild("CNPJ", n).getText();
        } else {
            cnpj = inf.getChild("dest", n).getChild("CPF", n).getText();
        }

        if (inf.getChild("dest", n).getChild("IE", n) != null) {
            ie = inf.getChild("dest", n).getChild("IE", n).getText();
        }

        ServiceUnidadeFatClienteImpl service = Context.get(ServiceUnidadeFatClienteImpl.class);
        UnidadeFatCliente unid = null;
        if (ToolMethods.isStrWithData(ie)) {
            unid = service.getCNPJInscEstAtivo(cnpj, ie);
        } else {
            unid = service.findUnidadeFatByCpfCnpj(cnpj);
        }

        if (unid == null) {
            throw new ExceptionService("Cliente não Encontrado com o CNPJ: " + cnpj);
        }

        return unid;

    }

    /**
     * The issuer must be a registered Empresa whose person complement holds the emit CNPJ, or CPF,
     * exactly as written in the XML, because the HQL compares the raw string.
     */
    Empresa findEmitente(Element inf) throws ExceptionService {

        // Encontra por CNPJ
        String cnpj = "";

        if (inf.getChild("emit", n).getChild("CNPJ", n) != null) {
            cnpj = inf.getChild("emit", n).getChild("CNPJ", n).getText();
        } else {
            cnpj = inf.getChild("emit", n).getChild("CPF", n).getText();
        }

        String hql = " select e from Empresa e where e.pessoa.complemento.cnpj = :cnpj";

        // uniqueResult expects at most one matching company; Hibernate raises an error if several
        // companies share the same document.
        Empresa empresa = (Empresa) CoreBdUtil.getInstance().getSession().createQuery(hql).setText("cnpj", cnpj).uniqueResult();

        if (empresa == null) {
            throw new ExceptionService("Emitente não Cadastrado com o CNPJ: " + cnpj);
        }

        return empresa;

    }

    /**
     * Builds one mapping per det item, in document order. Each mapping is resolved by the mapping
     * service from the product code, the description, the ICMS origin plus CST, the recipient
     * unit, the operation nature and the company.
     */
    private List<DeParaItensNotaPropria> findProdutos(Element inf, UnidadeFatCliente unid, NaturezaOperacao nat, Empresa empresa) {

        List<DeParaItensNotaPropria> deParaNota = new ArrayList<DeParaItensNotaPropria>();

        List lista = inf.getChildren("det", n);
        for (Object object : lista) {
            Element det = (Element) object;
            String codigo = det.getChild("prod", n).getChild("cProd", n).getText();
            String descricao = det.getChild("prod", n).getChild("xProd", n).getText();
            String cst = getCST(det);
            DeParaItensNotaPropria dePara = this.findParaNotaPropria(codigo, descricao, unid, cst, nat, empresa);
            deParaNota.add(dePara);
        }

        return deParaNota;

    }

    private DeParaItensNotaPropria findParaNotaPropria(String codigoProduto, String descricao, UnidadeFatCliente unid, String cstIcms, NaturezaOperacao nat, Empresa emp) {
        ServiceDeParaItensNotaPropriaImpl service = Context.get(ServiceDeParaItensNotaPropriaImpl.class);
        return service.getDePara(codigoProduto, descricao, unid, cstIcms, nat, emp);
    }

    /**
     * Each file is parsed with the same entity settings as readXml, turned into a note by
     * UtilityProcessarNota, and saved on its own. The loop stops at the first exception, and notes
     * handled before it have already been passed to saveOrUpdate. Returns one map per file, keyed
     * NFE for the saved note and FILE for its source.
     */
    public List createNotaPropria(List<File> files, List<DeParaItensNotaPropria> deParas, OpcoesFaturamento opcoesFaturamento, CondicoesPagamento condicaoPagamento, OpcoesFinanceiras opcoesFinanceira, EmpresaContabilidade empresaContabil, String parcelas, Short respeitarImpostosIcms, Short respeitarImpostosPisCofins, Short respeitarImpostosIpi, Short respeitarOutrosImpostos, OpcoesContabeis opcoesContabeis, TagImpostosCooperado tagsImpostosCooperado, MeioPagamento meioPagamento, Short considerarVlrOutrosDespAcess, OpcoesImpostosEmp opImpostos) throws JDOMException, IOException, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionDatabase, ExceptionCFOPNotFound, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionGeracaoTitulos, ExceptionAvaliadorExpressoes, ExceptionValidacaoDados, ExceptionInvalidData {
        List aux = new ArrayList();
        for (File xml : files) {
            Reader reader = new InputStreamReader(new FileInputStream(xml), "UTF-8");
            SAXBuilder sb = new SAXBuilder();
            // Entidades externas não são resolvidas
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document d = null;
            d = sb.build(reader);
            NotaFiscalPropria nota = new UtilityProcessarNota().getProcessarNota(d, deParas, opcoesFaturamento, condicaoPagamento, opcoesFinanceira, empresaContabil, parcelas, respeitarImpostosIcms, respeitarImpostosPisCofins, respeitarImpostosIpi, respeitarOutrosImpostos, opcoesContabeis, tagsImpostosCooperado, meioPagamento, considerarVlrOutrosDespAcess, opImpostos);

            // The back-references are set before saving, so both sides of each relation are
            // filled: each payment info points to its note, and each título points to its payment
            // info, when saveOrUpdate persists the graph.
            for (InfPagamentoNfPropria inf : nota.getInfPagamentoNfPropria()) {
                inf.setNotaFiscalPropria(nota);
                for (Titulo t : inf.getTitulos()) {
                    t.setInfPagamentoNfPropria(inf);
                }
            }

            // The instance returned by the DAO replaces nota, so the result map holds the saved
            // object.
            nota = (NotaFiscalPropria) CoreDAOFactory.getInstance().getDAONotaFiscalPropria().saveOrUpdate(nota);
            HashMap hash = new HashMap();
            hash.put("NFE", nota);
            hash.put("FILE", xml);
            aux.add(hash);
        }

        return aux;

    }

    /**
     * Looks up the stored XML record by the note's identifier, creating it when absent, through
     * the Spring-managed service.
     */
    public static XMLNfePropria createXmlNotaPropria(NotaFiscalPropria notaFiscalPropria) {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        return service.getOrCreateXMLNfePropria(notaFiscalPropria.getIdentificador());
    }

    public static void saveOrUpdateXMLNotaPropria(XMLNfePropria x) {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        service.saveOrUpdate(x);
    }

    /**
     * Returns true when a ParametrizacaoImportacaoNfePropria row exists; uniqueResult assumes
     * there is at most one such row.
     */
    public boolean verificarExistenciaParametrizacaoNfe() {
        String hql = "" + " select p  from ParametrizacaoImportacaoNfePropria p ";
        Object obj = CoreBdUtil.getInstance().getSession().createQuery(hql).uniqueResult();
        if (obj != null) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Builds the item's ICMS code as the origin followed by the CST, or by the CSOSN when the CST
     * is empty. For example, orig 0 with CST 00 gives 000, and orig 0 with CSOSN 102 gives 0102.
     * Returns null when the item has no imposto element or no ICMS group.
     */
    private String getCST(Element det) {

        Element imposto = det.getChild("imposto", n);
        if (imposto == null) {
            return null;
        }
        Element icms = imposto.getChild("ICMS", n);

        if (icms == null || icms.getChildren().isEmpty()) {
            return null;
        }

        // ICMS holds a single group element whose name varies with the tax situation, so the first
        // child is taken by position and not by name.
        Element detIcms = icms.getChildren().get(0);
        String proc = detIcms.getChildText("orig", n);
        String cst = detIcms.getChildText("CST", n);

        if (!ToolMethods.isStrWithData(cst)) {
            cst = detIcms.getChildText("CSOSN", n);
        }

        return proc + cst;

    }

}
