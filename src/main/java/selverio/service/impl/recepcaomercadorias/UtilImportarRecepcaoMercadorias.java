/*
 * Builds an unsaved goods-receipt record (RecepcaoMercadorias) from an NF-e XML string plus item
 * maps the caller has already prepared. importarRecepcao parses the XML only to read the issuer's
 * CNPJ or CPF and state registration, and uses them to find the supplier unit. It turns each inner
 * item map into a receipt item with one grade line and its manufacturing lots. It then attaches
 * either the given third-party invoice or a new one, filled from the arguments and two database
 * lookups. Finally the invoice's observation is replaced with the observation of the purchase
 * order behind the first item that has a positive quantity.
 */
package selverio.service.impl.recepcaomercadorias;

import com.touchcomp.basementor.constants.ConstantsNotaFiscal;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.GradeItemOrdemCompra;
import selverio.model.vo.GradeItemRecepcaoMercadorias;
import selverio.model.vo.ItemRecepcaoMercadorias;
import selverio.model.vo.ItemUnidadeMedida;
import selverio.model.vo.LoteFabRecepcaoXML;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.RecepcaoMercadorias;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

public class UtilImportarRecepcaoMercadorias {

    private static final TLogger logger = TLogger.get(UtilImportarRecepcaoMercadorias.class);

    /**
     * NF-e namespace, used to reach NFe/infNFe and the issuer's IE element.
     */
    private Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");

    /**
     * Resolved from the application context when this object is created, so each instance holds
     * the service it looks suppliers up with.
     */
    private final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl = Context.get(ServiceUnidadeFatFornecedorImpl.class);

    //AGREGA TODOS METODOS AO IMPORTA RECEPCAO
    public RecepcaoMercadorias importarRecepcao(
            List dePara,
            String xml,
            Empresa empresa,
            Integer nrNFe,
            String serieNFe,
            String chaveNFe,
            Date dataEmissaoNFe,
            String codModDocFiscal,
            Usuario usuario,
            EvtNFeManifestoDest evt,
            List<HashMap> itensXML,
            Short naoRatearValoresAcessorios,
            Short naoRatearValoresAgregado,
            Short naoRatearValoresDesconto,
            Short naoRatearValoresFrete,
            Short naoRatearValoresSeguro,
            NotaFiscalTerceiros notaTerceiros
    ) throws JDOMException, IOException, ExceptionService, ExceptionDatabase {
        // Parsing resolves no external general or parameter entities, loads no external DTD and
        // leaves entity references unexpanded, so the XML is read only from the given string.
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        sb.setExpandEntities(false);
        //pega o conteúdo do XML e cria um elemento
        Document d = sb.build(new java.io.ByteArrayInputStream(ToolString.clearInvalidUTF8Char(xml).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // The root must have NFe and then infNFe children in namespace n; if either is missing,
        // getChild returns null and the chained call throws NullPointerException.
        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);
        // The payment condition comes only from the first XML item. itensXML must be non-empty, or
        // get(0) throws.
        CondicoesPagamento condicoesPagamento = (CondicoesPagamento) itensXML.get(0).get("condicaoPagamento");
        // The record is created before its items because each item and grade keeps a
        // back-reference to it.
        RecepcaoMercadorias vo = new RecepcaoMercadorias();
        // The supplier lookup runs even when notaTerceiros is given, so an unknown issuer throws
        // ExceptionService in both branches.
        UnidadeFatFornecedor unidadeFatFornecedor = findFornecedor(inf);
        List itensRecepcao = gerarItemRecepcaoMercadorias(vo, itensXML);
        vo.setEmpresa(empresa);
        vo.setUsuario(usuario);
        // Both dates start as the current time; the entry date may later be replaced by the
        // invoice's entry date.
        vo.setDataCadastro(new Date());
        vo.setDataEntradaSaida(new Date());
        vo.setItemRecepcao(itensRecepcao);
        if (notaTerceiros != null) {
            // The import flag is set to 1 only when an existing third-party invoice is supplied; a
            // newly built one leaves it untouched.
            vo.setNotaImpXml((short) 1);
            vo.setNotaFiscalTerceiros(notaTerceiros);
        } else {
            vo.setNotaFiscalTerceiros(
                    getNotaTerceiros(condicoesPagamento,
                            unidadeFatFornecedor,
                            nrNFe,
                            serieNFe,
                            chaveNFe,
                            dataEmissaoNFe,
                            codModDocFiscal,
                            evt,
                            naoRatearValoresAcessorios,
                            naoRatearValoresAgregado,
                            naoRatearValoresDesconto,
                            naoRatearValoresFrete,
                            naoRatearValoresSeguro));
            if (vo.getNotaFiscalTerceiros() != null) {
                if (vo.getNotaFiscalTerceiros().getDataEntrada() != null) {
                    vo.setDataEntradaSaida(vo.getNotaFiscalTerceiros().getDataEntrada());
                }
            }
        }

        // Runs for both branches, so even a supplied invoice has its observation overwritten, and
        // with "" when no item has a positive total quantity.
        vo.getNotaFiscalTerceiros().setObservacao(getOrdemCompraBase(itensRecepcao));

        return vo;
    }

    //pega a observacao da ordem de compra do primeiro item da recepcao com quantidade.
    private String getOrdemCompraBase(List<ItemRecepcaoMercadorias> listItemRecepcaoMercadorias) {
        // Items are scanned in list order; the first with getQuantidadeTotal() above zero decides
        // the result, e.g. totals 0, 5, 3 pick the second item.
        for (ItemRecepcaoMercadorias i : listItemRecepcaoMercadorias) {
            if (i.getQuantidadeTotal() > 0) {
                //pega o primeiro e retorna
                return i.getItemOrdemCompra().getOrdemCompra().getObservacao();
            }
        }
        return "";
    }

    //busca o Fornecedor pelo CNPJ ou CPF do emitente do XML
    private UnidadeFatFornecedor findFornecedor(Element inf) throws ExceptionService {
        Element cnpjCpf = null;
        // emit, CNPJ and CPF are read with NAMESPACE_XML_NFE_X1, while IE below uses field n.
        Element emit = inf.getChild("emit", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);
        //verificar como descobrir em qual posição está cada cpf e cnpj
        if (emit.getChild("CNPJ", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1) != null) {
            cnpjCpf = emit.getChild("CNPJ", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);
        } else {
            cnpjCpf = emit.getChild("CPF", ConstantsNotaFiscal.NAMESPACE_XML_NFE_X1);
        }

        String inscEst = emit.getChild("IE", n).getText();
        UnidadeFatFornecedor u = serviceUnidadeFatFornecedorImpl.getCNPJInscEstAtivo(cnpjCpf.getText(), inscEst);

        // A first miss is retried with the IE left-padded with zeros to 13 characters, e.g.
        // "123456789" becomes "0000123456789".
        if (ToolMethods.isNull(u)) {
            inscEst = inscEst = ToolString.completaZerosEsquerda(inscEst, 13);
            u = serviceUnidadeFatFornecedorImpl.getCNPJInscEstAtivo(cnpjCpf.getText(), inscEst);
        }

        if (ToolMethods.isEquals(u, null)) {
            // When both lookups miss, the message shows the padded IE that was used in the second
            // lookup.
            throw new ExceptionService("Fornecedor não encontrado na base de dados. CNPJ: " + cnpjCpf.getText() + ", Inscricao Estadual: " + inscEst);
        }
        return u;
    }

    //GERA AS LISTAS DE GRADE ITEM RECEPCAO E A LISTA DE ITEM RECEPCAO MERCADORIAS
    private List gerarItemRecepcaoMercadorias(RecepcaoMercadorias recepcao, List<HashMap> itensXML) throws ExceptionService {

        List<ItemRecepcaoMercadorias> itensRecepcao = new ArrayList<ItemRecepcaoMercadorias>();

        // Each outer map is one XML product entry; its "itens" list holds the purchase-order grade
        // lines it is matched to, and each inner map yields one receipt item.
        for (HashMap hash : itensXML) {

            List<HashMap> itens = (List) hash.get("itens");

            for (HashMap hh : itens) {
                GradeItemOrdemCompra ioc = (GradeItemOrdemCompra) hh.get("gradeItemOrdemCompra");
                Double quantidade = (Double) hh.get("qtdConvertida");

                Double qtdRecepionadaXML = (Double) hh.get("qtdRecepionada");

                ItemRecepcaoMercadorias itemRec = new ItemRecepcaoMercadorias();
                itemRec.setItemOrdemCompra(ioc.getItemOrdemCompra());

                itemRec.setItemUnidMedFatorConversao((ItemUnidadeMedida) hh.get("itemUnidadeMedida"));
                itemRec.setRecepcaoMercadoria(recepcao);
                itemRec.setGradeItemRecMercadorias(getGradeRecepcaoMercadorias(itemRec, ioc, quantidade, qtdRecepionadaXML));
                // Lots, description and XML unit come from the outer map, so every item made from
                // the same entry gets them; e.g. an entry with two order lines and one lot yields
                // two items, each with its own LoteFabRecepcaoXML copy of that lot.
                List<LoteFabRecepcaoXML> lotes = getLotesXML((List) hash.get("lotesFab"), itemRec);
                itemRec.setLotesFabRecepcaoXML(lotes);
                itemRec.setDescricaoComplementar((String) hash.get("descricaoProduto"));
                itemRec.setUnidadeMedidaXML((String) hash.get("unidadeMedidaXML"));
                itensRecepcao.add(itemRec);
            }
        }

        return itensRecepcao;
    }

    //GERA A LISTA DE GRADE ITEM RECEPCAO
    private List<GradeItemRecepcaoMercadorias> getGradeRecepcaoMercadorias(ItemRecepcaoMercadorias itemRec, GradeItemOrdemCompra ioc, Double qtd, Double qtdRecepionadaXML) {
        // Exactly one grade line is built per receipt item, linked both to the item and to the
        // purchase-order grade.
        GradeItemRecepcaoMercadorias grm = new GradeItemRecepcaoMercadorias();
        grm.setItemRecepcaoMercadoria(itemRec);
        grm.setGradeItemOrdemCompra(ioc);
        // quantidade takes the converted amount and quantidadeForn the XML amount; e.g.
        // qtdConvertida 24.0 and qtdRecepionada 2.0 give 24.0 and 2.0, while a null converted
        // amount with 2.0 gives 2.0 for both.
        grm.setQuantidade(qtd);
        grm.setQuantidadeForn(qtdRecepionadaXML);
        if (grm.getQuantidade() == null) {
            grm.setQuantidade(qtdRecepionadaXML);
        }
        List grades = new ArrayList();
        grades.add(grm);

        return grades;
    }

    //BUSCA O MODELODOCFISCAL
    private ModeloDocFiscal findModeloDocFiscalPorCodigo(String codModDocFiscal) {
        // Query.uniqueResult returns null when no ModeloDocFiscal has the code and throws when
        // more than one matches.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from ModeloDocFiscal m where m.codigo = :codigo");
        q.setString("codigo", codModDocFiscal);
        return (ModeloDocFiscal) q.uniqueResult();
    }

    //BUSCA A SITUACAO DOCUMENTO
    private SituacaoDocumento findSituacaoDocumentoPorCodigo(String codSitDoc) {
        // Same lookup pattern as for ModeloDocFiscal, on the same shared session, with the same
        // null and non-unique outcomes.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from SituacaoDocumento m where m.codigo = :codigo");
        q.setString("codigo", codSitDoc);
        return (SituacaoDocumento) q.uniqueResult();
    }

    //GERA A NOTA DO TERCEIRO (exemplo do uso desse metodo dentro de importarRecepcao)
    private NotaFiscalTerceiros getNotaTerceiros(CondicoesPagamento condicoesPagamento,
            UnidadeFatFornecedor unidadeFatFornecedor,
            Integer nrNFe,
            String serieNFe,
            String chaveNFe,
            Date dataEmissaoNFe,
            String codModDocFiscal,
            EvtNFeManifestoDest evt,
            Short naoRatearValoresAcessorios,
            Short naoRatearValoresAgregado,
            Short naoRatearValoresDesconto,
            Short naoRatearValoresFrete,
            Short naoRatearValoresSeguro) {

        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        nota.setUnidadeFatFornecedor(unidadeFatFornecedor);
        // Category, classification, state and city are copied from the supplier unit, so its
        // person must have an address with a city, or these chained getters throw
        // NullPointerException.
        nota.setCategoriaPessoa(nota.getUnidadeFatFornecedor().getCategoriaPessoa());
        nota.setClassificacaoPessoas(nota.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
        nota.setUfPrestacao(unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf());
        nota.setCidadePrestacao(unidadeFatFornecedor.getPessoa().getEndereco().getCidade());
        nota.setNumeroNota(nrNFe);
        nota.setSerie(serieNFe);
        nota.setChaveNFE(chaveNFe);
        nota.setDataEmissao(dataEmissaoNFe);
        nota.setCondicoesPagamento(condicoesPagamento);
        // The note holds one manifest event: the given one is set unless it is already there.
        if (evt != null && !evt.equals(nota.getEvtNFeManifestoDest())) {
            nota.setEvtNFeManifestoDest(evt);
        }
        nota.setModeloDocFiscal(findModeloDocFiscalPorCodigo(codModDocFiscal));
        // Situation is always looked up by the fixed code "00"; if no row matches, the invoice
        // gets null here.
        nota.setSituacaoDocumento(findSituacaoDocumentoPorCodigo("00"));
        // The five no-apportion flags are copied from the caller without change.
        nota.setNaoRatearVlrAcess(naoRatearValoresAcessorios);
        nota.setNaoRatearVlrAgregado(naoRatearValoresAgregado);
        nota.setNaoRatearVlrDesconto(naoRatearValoresDesconto);
        nota.setNaoRatearVlrFrete(naoRatearValoresFrete);
        nota.setNaoRatearVlrSeguro(naoRatearValoresSeguro);

        return nota;
    }

    //GERA A LISTA DE LOTE FABRICACAO DO XML
    private List<LoteFabRecepcaoXML> getLotesXML(List<HashMap> lista, ItemRecepcaoMercadorias itemRecepcaoMercadorias) {
        List<LoteFabRecepcaoXML> lotes = new ArrayList<LoteFabRecepcaoXML>();
        // A null or empty list yields an empty list, so items without lots never get null.
        if ((lista != null) && !lista.isEmpty()) {
            for (HashMap h : lista) {
                LoteFabRecepcaoXML lote = new LoteFabRecepcaoXML();
                // Map keys must hold String, Double, Date and Date values in that order, or the
                // casts throw ClassCastException.
                lote.setNumeroLote((String) h.get("nLote"));
                lote.setQuantidade((Double) h.get("qLote"));
                lote.setDataFabricacao((Date) h.get("dFab"));
                lote.setDataValidade((Date) h.get("dVal"));
                lote.setItemRecepcaoMercadorias(itemRecepcaoMercadorias);
                lotes.add(lote);
            }
        }
        return lotes;

    }

}
