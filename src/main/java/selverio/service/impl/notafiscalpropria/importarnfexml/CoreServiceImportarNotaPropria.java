/*
 * Imports NF-e XML files as NotaFiscalPropria records in three request-driven steps.
 * buscarDadosXml reads one file into a map for a chosen NaturezaOperacao and Empresa, and
 * salvarNfe saves the item mapping list and then builds notes from the files. salvarXmlNfe then
 * stores each file's XML against its note. Storage re-parses the file, serializes the NFe and
 * protNFe children separately as UTF-8 text, and saves both on an XMLNfePropria obtained from a
 * Spring-managed ServiceXMLNFePropria. Parsing and note creation are delegated to
 * UtilityImportarNotaPropria.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.model.impl.TagImpostosCooperado;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class CoreServiceImportarNotaPropria extends CoreService {

    /**
     * Each constant's value equals the name of one of the three public methods below.
     */
    public static final String BUSCAR_DADOS_XML = "buscarDadosXml";
    public static final String SALVAR_NFE = "salvarNfe";
    public static final String SALVAR_XML_NFE = "salvarXmlNfe";

    /**
     * The file, nature and company come from the keys xml, nat and emp; the returned map is
     * produced entirely by UtilityImportarNotaPropria.readXml.
     */
    public HashMap buscarDadosXml(CoreRequestContext request) throws JDOMException, IOException, ExceptionService {
        File xml = (File) request.getAttribute("xml");
        NaturezaOperacao nat = (NaturezaOperacao) request.getAttribute("nat");
        Empresa emp = (Empresa) request.getAttribute("emp");

        return new UtilityImportarNotaPropria().readXml(xml, nat, emp);
    }

    /**
     * Several attribute keys differ from their variable names, among them opcoesImpostos,
     * empresaContabilidade, tagImpostosCooperados and the respeitarValores flags.
     */
    public List salvarNfe(CoreRequestContext request) throws ExceptionDatabase, JDOMException, IOException, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionCFOPNotFound, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionGeracaoTitulos,
            ExceptionAvaliadorExpressoes, ExceptionValidacaoDados, ExceptionInvalidData {
        List<DeParaItensNotaPropria> list = (List) request.getAttribute("list");
        List<File> files = (List) request.getAttribute("files");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        CondicoesPagamento condicaoPagamento = (CondicoesPagamento) request.getAttribute("condicaoPagamento");
        OpcoesFinanceiras opcoesFinanceira = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceira");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        OpcoesImpostosEmp opcoesImposto = (OpcoesImpostosEmp) request.getAttribute("opcoesImpostos");
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) request.getAttribute("empresaContabilidade");
        String parcelas = (String) request.getAttribute("parcelas");
        Short respeitarImpostosIcms = (Short) request.getAttribute("respeitarValoresImpostosIcms");
        Short respeitarImpostosIpi = (Short) request.getAttribute("respeitarValoresImpostosIpi");
        Short respeitarImpostosPisCofins = (Short) request.getAttribute("respeitarValoresImpostosPisCofins");
        Short considerarVlrOutrosDespAcess = (Short) request.getAttribute("considerarVlrOutrosDespAcess");
        Short respeitarOutrosImpostos = (Short) request.getAttribute("respeitarValoresOutrosImpostos");
        TagImpostosCooperado tagImpostosCooperado = (TagImpostosCooperado) request.getAttribute("tagImpostosCooperados");
        MeioPagamento meioPagamento = (MeioPagamento) request.getAttribute("meioPagamento");

        // Every mapping is saved one by one before any note is built, so the note builder runs
        // after the mappings have been handed to the DAO; the saveOrUpdate results are discarded
        // and the list keeps its original instances.
        for (DeParaItensNotaPropria dePara : list) {
            CoreDAOFactory.getInstance().getDAODeParaItensNotaPropria().saveOrUpdate(dePara);
        }
        // The PIS/COFINS flag is passed before the IPI flag, unlike the order in which they are
        // read. All these flags are Short, so a swapped argument would not be caught by the
        // compiler.
        List<NotaFiscalPropria> notas = new UtilityImportarNotaPropria().createNotaPropria(files, list, opcoesFaturamento, condicaoPagamento, opcoesFinanceira, empresaContabil, parcelas, respeitarImpostosIcms, respeitarImpostosPisCofins, respeitarImpostosIpi, respeitarOutrosImpostos,
                opcoesContabeis, tagImpostosCooperado,meioPagamento,considerarVlrOutrosDespAcess,opcoesImposto);

        return notas;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void salvarXmlNfe(CoreRequestContext request) throws JDOMException, IOException {
        // Each map must carry the note under NFE and its source file under FILE, and entries are
        // processed in list order.
        List<HashMap> hash = (List) request.getAttribute("listHash");

        for (HashMap hashMap : hash) {
            NotaFiscalPropria nota = (NotaFiscalPropria) hashMap.get("NFE");
            File file = (File) hashMap.get("FILE");
            saveXml(nota, file);
        }
    }

    /**
     * An entry with a null note or a null file is skipped without error.
     */
    private void saveXml(NotaFiscalPropria nota, File xml) throws JDOMException, IOException {
        if ((nota != null) && (xml != null)) {
            processarArquivoXML(nota, xml);
        }
    }

    private void processarArquivoXML(NotaFiscalPropria vo, File xml) throws JDOMException, IOException {
        Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
        SAXBuilder sb = new SAXBuilder();
        // Reject DOCTYPE declarations so external entities are never resolved
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = null;
        // Try-with-resources closes the reader once the tree is built, so the file is not held
        // open while the text is stored.
        try (Reader reader = new InputStreamReader(new FileInputStream(xml), "UTF-8")) {
            d = sb.build(reader);
        }
        // Both elements must be direct children of the root, so the file is expected to wrap NFe
        // and protNFe under one element; a file whose root is NFe itself yields no child here.
        Element inf = d.getRootElement().getChild("NFe", n);
        Element infProt = d.getRootElement().getChild("protNFe", n);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Only the NFe element and its descendants are written, without the outer wrapper or an
        // XML declaration.
        new XMLOutputter().output(inf, b);
        b.flush();
        // XMLOutputter writes UTF-8 by default, so the bytes are decoded as UTF-8.
        String contNota = new String(b.toByteArray(), "UTF-8");

        // A fresh stream keeps the protocol text from containing the note bytes already written.
        b = new ByteArrayOutputStream();
        new XMLOutputter().output(infProt, b);
        b.flush();
        String protocoloRec = new String(b.toByteArray(), "UTF-8");

        // The record comes from the service for the note's identifier; the id is then set
        // explicitly, and both texts replace any earlier content before saving.
        XMLNfePropria x = createXmlNotaPropria(vo);

        x.setIdNotaPropria(vo.getIdentificador());
        x.setConteudoXML(contNota);
        x.setConteudoAprovacao(protocoloRec);
        saveOrUpdateXMLNotaPropria(x);
    }

    public static XMLNfePropria createXmlNotaPropria(NotaFiscalPropria notaFiscalPropria) {
        // The service bean is fetched from the Spring context on each call rather than held in a
        // field, so these static helpers need no instance.
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        return service.getOrCreateXMLNfePropria(notaFiscalPropria.getIdentificador());
    }

    public static void saveOrUpdateXMLNotaPropria(XMLNfePropria x) {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        service.saveOrUpdate(x);
    }
}
