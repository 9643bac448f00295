/*
 * Builds one new outgoing fiscal note that returns goods listed in a set of origin documents (own
 * notes, orders, consumer notes or third-party notes) held by a `VODevolucaoComprasVendas`.
 * `buildNF` drives the flow: `createNF` fills the header from the request parameters and from the
 * first origin document, then `buildItens` turns every origin item into a note item with its stock
 * grades, CFOP, tax rates, accounting plans, cost and prorated charges. Tax calculation, titles
 * and per-item extra information are then handed to `AuxStandardMethodsNF`, and the finished note
 * is posted to an accounting batch. The header must exist before items are built, because each
 * item reads the note's company, operation nature, client, dates and presence indicator.
 */
package selverio.utilities.impl.geracaonfpropria;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Cfop;
import selverio.model.vo.CotacaoMoeda;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.DocumentosRefNFCePR;
import selverio.model.vo.DocumentosRefNFProdutorPR;
import selverio.model.vo.DocumentosRefNFPropriaPR;
import selverio.model.vo.DocumentosRefNFTerceirosPR;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.GrupoDocumentosRefPR;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.IntegracaoNotaPropriaNotas;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NFCe;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pedido;
import selverio.model.vo.PreFaturamentoNFItem;
import selverio.model.vo.PreFaturamentoNFItemGrade;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import selverio.model.vo.ValoresNfPropria;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce.VONFCe;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce.VONFCeItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfce.VONFCeItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropria;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropriaItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropriaItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft.VONFTerceiros;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft.VONFTerceirosItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nft.VONFTerceirosItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPed;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPedItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPedItemGrade;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.touchcomp.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.touchcomp.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.touchcomp.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaPropria;
import selverio.utilities.impl.notafiscalpropria.UtilityNotaFiscalPropria;

/**
 * Single-use builder: each instance holds one return request and the company settings needed to
 * turn it into a note. Only `buildNF` is meant to be called from outside the class. All fields
 * except the logger are final and set once by the constructor, so one instance builds exactly the
 * note described by its request.
 */
class AuxGerarNFDevolucaoVendas {
    /**
     * Return request. `getNotasOrigem()` gives the origin documents in the order their items are
     * appended, and `getParams()` gives the user's choices. Transport data and currency read
     * `getNotasOrigem().get(0)`, so the list must hold at least one document.
     */
    private final VODevolucaoComprasVendas vo;
    /**
     * Billing options, passed to header creation, to tax calculation and to the per-item extra
     * information step.
     */
    private final OpcoesFaturamento opFat;
    /**
     * Financial options. Supplies the payment method when the payment condition has none, and is
     * passed on to title creation.
     */
    private final OpcoesFinanceiras opFin;
    /**
     * Company tax options. Supplies the simple-regime ICMS rate copied onto every item, and is
     * passed to tax calculation.
     */
    private final OpcoesImpostosEmp opImp;
    private final EmpresaFinanceiro empFin;
    /**
     * Accounting settings. When null, `setLoteContabil` skips posting, and the value is passed to
     * tax and title creation.
     */
    private final EmpresaContabilidade empCont;
    private final OpcoesContabeis opcoesContabeis;
    private final OpcoesEstoque opcoesEstoque;
    private final Usuario usuario;
    private final Empresa empresa;
    /**
     * Logger for this class; `buildNF` uses it to log any failure before wrapping it.
     */
    private TLogger logger = TLogger.get(getClass());

    /**
     * Stores the collaborators as given. The tax options arrive as the last argument but are kept
     * in `opImp`, so callers must pass them in this exact parameter order.
     */
    public AuxGerarNFDevolucaoVendas(VODevolucaoComprasVendas vo, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaFinanceiro empFin, EmpresaContabilidade empCont, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque, Usuario usuario, Empresa empresa, OpcoesImpostosEmp opImpostos) {
        this.vo = vo;
        this.opFat = opFat;
        this.opFin = opFin;
        this.empFin = empFin;
        this.empCont = empCont;
        this.opcoesContabeis = opcoesContabeis;
        this.opcoesEstoque = opcoesEstoque;
        this.usuario = usuario;
        this.empresa = empresa;
        this.opImp = opImpostos;
    }

    /**
     * Runs the build steps in a fixed order and returns the populated, unsaved note. Every
     * exception raised inside, checked or not, is logged and rethrown as `ExceptionService` with
     * the original message appended. Callers therefore only ever see `ExceptionService` from here,
     * even though other types are declared.
     */
    NotaFiscalPropria buildNF() throws ExceptionService, ExceptionInvalidData, ExceptionValidacaoDadosRuntime, ExceptionReflection {
        try {
            // The header comes first because item building reads the note's company, operation
            // nature, client, emission and entry dates, and presence indicator.
            NotaFiscalPropria nf = createNF();
            buildItens(nf);
            // Taxes are computed only after `buildItens` has filled the item list, since the
            // calculation works over the items and their rates.
            AuxStandardMethodsNF.calcImpostos(nf, this.opFat, this.empCont, this.opImp);
            // Titles and item information are generated after taxes, on the note as it stands at
            // that point.
            AuxStandardMethodsNF.createTitulos(nf, this.opFin, this.empCont, this.opcoesContabeis);
            AuxStandardMethodsNF.createInfAdicionaisItens(nf, this.opFat);
            // Posting comes last so the accounting component receives the note with its items,
            // taxes and titles already set.
            setLoteContabil(nf);
            return nf;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        }
    }

    /**
     * Creates the header through the shared factory, then overwrites dates, payment, SUFRAMA data
     * and purpose with values from the request parameters. The emission and entry dates come from
     * the parameters, but both hour fields are set to the current moment. The client unit must
     * have a client, because its classification is read without a null check.
     */
    private NotaFiscalPropria createNF() throws ExceptionService {
        NotaFiscalPropria n = AuxStandardMethodsNF.newNotaFiscalPropria(null, this.vo.getParams().getUnidadeFatCliente(), this.empresa, this.vo.getParams().getNaturezaOperacao(), this.opFat, this.opFin);
        n.setDataEmissaoNota(this.vo.getParams().getDataEmissao());
        n.setHoraEmissao(new Date());
        n.setDataEntradaSaida(this.vo.getParams().getDataEntradaSaida());
        n.setHoraEntradaSaida(new Date());
        n.setSituacaoDocumento(this.vo.getParams().getSituacaoDocumento());
        n.setCondicaoPagamento(this.vo.getParams().getCondicoesPagamento());
        // The payment method comes from the payment condition when the condition and its method
        // are both present. Otherwise the default method in the financial options is used, so an
        // empty condition still leaves a method on the note.
        if (n.getCondicaoPagamento() == null || n.getCondicaoPagamento().getMeioPagamento() == null) {
            n.setMeioPagamento(this.opFin.getMeioPagamento());
        } else {
            n.setMeioPagamento(n.getCondicaoPagamento().getMeioPagamento());
        }
        n.setParcelas(this.vo.getParams().getParcelas());
        n.setFaturadoSuframa(this.vo.getParams().getFaturadoSuframa());
        n.setInscricaoSuframa(this.vo.getParams().getSuframa());
        // The purpose code is taken from the operation nature. `getDataPartilhaIcms` later reads
        // it to decide whether the note counts as a return.
        n.setFinalidadeEmNFe(this.vo.getParams().getNaturezaOperacao().getFinalidadeEmNFe());
        // Delivery and pickup locations are switched off and cleared, so the return never carries
        // a separate delivery or pickup address.
        n.setInformarLocalEntregaNFPropria((short) 0);
        n.setLocalEntregaNFPropria(null);
        n.setInformarLocalRetiradaNFPropria((short) 0);
        n.setLocalRetiradaNFPropria(null);
        n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
        // These three helpers read the origin documents. The reference-group helper also attaches
        // its result to the note, and the setter then stores the same object again.
        n.setDadosTransNfPropria(getDadosTransNFPropria(n));
        n.setGrupoDocumentosRefPR(getGrupoDocRefPropria(n));
        n.setCotacaoMoeda(getCotacaoMoeda(n));
        return n;
    }

    /**
     * Scans the list in order and returns the first note item whose product and stock centre are
     * equal to those of the pre-billing item, or null when none match. The list is raw and each
     * element is cast to `ItemNotaFiscalPropria`. Every element must have a non-null product,
     * since `equals` is called on it.
     */
    private ItemNotaFiscalPropria procurarItemNotaProduto(PreFaturamentoNFItem ic, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) it.next();
            if (i.getProduto().equals(ic.getProduto()) && i.getCentroEstoque().equals(ic.getCentroEstoque())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Turns each pre-billing grade into a note grade that inherits movement, stock centre,
     * conversion factor and direction from the item. A grade without a manufacturing lot is
     * expanded by `gerarGradesConfEstoqueLote`, which may add one or several grades. A grade with
     * a lot is added as it is. The total quantity is then recomputed over all grades on the item,
     * including any that were already there: grades of 2 and 3 added to an empty item give 5.
     */
    private void buildGradesConfEst(PreFaturamentoNFItem grPre, Date dataEntradaSaida, ItemNotaFiscalPropria itemNF, Empresa empresa, Short entradaSaida) throws ExceptionReflection {
        for (PreFaturamentoNFItemGrade grade : grPre.getGrades()) {
            GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
            g.setQuantidade(grade.getQuantidade());
            g.setMovimentacaoFisica(itemNF.getModeloFiscal().getMovimentacaoFisica());
            g.setGradeCor(grade.getGradeCor());
            g.setDataEntradaSaida(dataEntradaSaida);
            g.setLoteFabricacao(grade.getLoteFabricacao());
            g.setCentroEstoque(itemNF.getCentroEstoque());
            g.setEmpresa(empresa);
            g.setFatorConversao(itemNF.getFatorConversao());
            g.setEntradaSaida(entradaSaida);
            g.setItemNotaFiscalPropria(itemNF);
            if (grade.getLoteFabricacao() == null) {
                itemNF.getGradesNotaFiscalPropria().addAll(AuxStandardMethodsNF.gerarGradesConfEstoqueLote(g, empresa));
            } else {
                itemNF.getGradesNotaFiscalPropria().add(g);
            }
        }
        // The sum covers the item's whole grade list, not only the grades added in the loop above.
        Double quantidadeTotal = Double.valueOf(0.0d);
        for (GradeItemNotaFiscalPropria g : itemNF.getGradesNotaFiscalPropria()) {
            quantidadeTotal = Double.valueOf(quantidadeTotal.doubleValue() + g.getQuantidade().doubleValue());
        }
        itemNF.setQuantidadeTotal(quantidadeTotal);
    }

    /**
     * Sorts the given list in place by ascending product identifier and returns that same list. A
     * null argument yields a new empty list. Every item needs a product with a non-null
     * identifier, or the comparator fails.
     */
    private List<PreFaturamentoNFItem> ordenarItens(List<PreFaturamentoNFItem> itens) {
        if (itens != null) {
            Collections.sort(itens, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PreFaturamentoNFItem item1 = (PreFaturamentoNFItem) o1;
                    PreFaturamentoNFItem item2 = (PreFaturamentoNFItem) o2;
                    Long idProduto1 = item1.getProduto().getIdentificador();
                    Long idProduto2 = item2.getProduto().getIdentificador();
                    return idProduto1.compareTo(idProduto2);
                }
            });
            return itens;
        }
        return new ArrayList();
    }

    /**
     * Transport data for the new note. A persisted record (one with an identifier) already on the
     * note is kept. Otherwise a new record copies the freight type and carrier from the first
     * origin document only, whatever the document type. An unrecognised first document type gives
     * null.
     */
    private DadosTransNfPropria getDadosTransNFPropria(NotaFiscalPropria n) {
        if (n.getDadosTransNfPropria() != null && n.getDadosTransNfPropria().getIdentificador() != null) {
            return n.getDadosTransNfPropria();
        }
        // Only the first origin document decides the freight data, even when several documents are
        // returned together.
        VODocumento voDoc = this.vo.getNotasOrigem().get(0);
        if (voDoc instanceof VONFPropria) {
            VONFPropria voNFP = (VONFPropria) voDoc;
            NotaFiscalPropria notaPropriaDevolucao = voNFP.getSource();
            DadosTransNfPropria d = new DadosTransNfPropria();
            DadosTransNfPropria dadosDevolucao = notaPropriaDevolucao.getDadosTransNfPropria();
            d.setTipoFrete(dadosDevolucao.getTipoFrete());
            d.setTransportador(dadosDevolucao.getTransportador());
            d.setNotaFiscalPropria(n);
            return d;
        } else if (voDoc instanceof VOPed) {
            VOPed voNFP2 = (VOPed) voDoc;
            Pedido pedidoDevolucao = voNFP2.getSource();
            DadosTransNfPropria d2 = new DadosTransNfPropria();
            d2.setTipoFrete(pedidoDevolucao.getTipoFrete());
            d2.setTransportador(pedidoDevolucao.getTransportador());
            d2.setNotaFiscalPropria(n);
            return d2;
        } else if (voDoc instanceof VONFTerceiros) {
            VONFTerceiros voNFP3 = (VONFTerceiros) voDoc;
            NotaFiscalTerceiros notaPropriaDevolucao2 = voNFP3.getSource();
            DadosTransNfPropria d3 = new DadosTransNfPropria();
            d3.setTipoFrete(notaPropriaDevolucao2.getTipoFrete());
            d3.setTransportador(notaPropriaDevolucao2.getTransportador());
            d3.setNotaFiscalPropria(n);
            return d3;
        } else if (voDoc instanceof VONFCe) {
            VONFCe voNFP4 = (VONFCe) voDoc;
            NFCe nfce = voNFP4.getSource();
            DadosTransNfPropria d4 = new DadosTransNfPropria();
            // Consumer notes keep their freight data in a separate transport object, which must be
            // present here.
            d4.setTipoFrete(nfce.getDadosTransporte().getTipoFrete());
            d4.setTransportador(nfce.getDadosTransporte().getTransportador());
            d4.setNotaFiscalPropria(n);
            return d4;
        } else {
            return null;
        }
    }

    /**
     * Builds the group of referenced documents for a note that is not yet persisted; a note with
     * an identifier keeps its current group. Every origin document is visited. Own notes are
     * referenced only when their model code is "55". Orders are skipped. Third-party notes with
     * code "55" are referenced by access key, and those with code "04" by date, emitter, number
     * and series. Consumer notes are always referenced by key. The group and the note are then
     * linked to each other.
     */
    private GrupoDocumentosRefPR getGrupoDocRefPropria(NotaFiscalPropria nf) {
        if (nf.getIdentificador() != null) {
            return nf.getGrupoDocumentosRefPR();
        }
        GrupoDocumentosRefPR g = new GrupoDocumentosRefPR();
        for (VODocumento voDoc : this.vo.getNotasOrigem()) {
            if (voDoc instanceof VONFPropria) {
                VONFPropria vNFP = (VONFPropria) voDoc;
                NotaFiscalPropria notaDevolucao = vNFP.getSource();
                // Own notes with any other model code add no reference, so such a return produces
                // an empty group unless another document contributes.
                if (notaDevolucao.getModeloDocFiscal().getCodigo().equals("55")) {
                    DocumentosRefNFPropriaPR d = new DocumentosRefNFPropriaPR();
                    d.setChaveNFe(notaDevolucao.getChaveNFE());
                    d.setNotaFiscalPropria(notaDevolucao);
                    d.setGrupoDocumentosRefPR(g);
                    g.getNotasProprias().add(d);
                }
            } else if (voDoc instanceof VOPed) {
                // Orders have no fiscal access key to reference, so they contribute nothing to the
                // group.
                continue;
            } else if (voDoc instanceof VONFTerceiros) {
                VONFTerceiros vNFP2 = (VONFTerceiros) voDoc;
                NotaFiscalTerceiros notaDevolucao2 = vNFP2.getSource();
                if (notaDevolucao2.getModeloDocFiscal().getCodigo().equals("55")) {
                    DocumentosRefNFTerceirosPR d2 = new DocumentosRefNFTerceirosPR();
                    d2.setChaveNFe(notaDevolucao2.getChaveNFE());
                    d2.setNotaFiscalTerceiros(notaDevolucao2);
                    d2.setGrupoDocumentosRefPR(g);
                    g.getNotasTerceiros().add(d2);
                } else if (notaDevolucao2.getModeloDocFiscal().getCodigo().equals("04")) {
                    DocumentosRefNFProdutorPR d3 = new DocumentosRefNFProdutorPR();
                    d3.setDataEmissao(notaDevolucao2.getDataEmissao());
                    d3.setEmissor(notaDevolucao2.getUnidadeFatFornecedor().getFornecedor().getPessoa());
                    d3.setGrupoDocumentosRefPR(g);
                    d3.setModeloDocFiscal(notaDevolucao2.getModeloDocFiscal());
                    d3.setNotaTerceiros(notaDevolucao2);
                    d3.setNumero(notaDevolucao2.getNumeroNota());
                    d3.setSerie(notaDevolucao2.getSerie());
                    g.getNotasProdutor().add(d3);
                }
            } else if (voDoc instanceof VONFCe) {
                VONFCe vNFP3 = (VONFCe) voDoc;
                NFCe notaDevolucao3 = vNFP3.getSource();
                DocumentosRefNFCePR d4 = new DocumentosRefNFCePR();
                d4.setChaveNFe(notaDevolucao3.getChaveNFCe());
                d4.setNfce(notaDevolucao3);
                d4.setGrupoDocumentosRefPR(g);
                g.getNfces().add(d4);
            }
        }
        // The link is set in both directions so the group and the note can reach each other.
        g.setNotaFiscalPropria(nf);
        nf.setGrupoDocumentosRefPR(g);
        return g;
    }

    /**
     * Currency quote taken from the first origin document: its own note's quote, or the order's
     * quote. Any other first document type gives null, so third-party and consumer-note returns
     * carry no quote from here.
     */
    private CotacaoMoeda getCotacaoMoeda(NotaFiscalPropria nf) {
        VODocumento voDoc = this.vo.getNotasOrigem().get(0);
        if (voDoc instanceof VONFPropria) {
            VONFPropria voNFP = (VONFPropria) voDoc;
            NotaFiscalPropria notaPropriaDevolucao = voNFP.getSource();
            return notaPropriaDevolucao.getCotacaoMoeda();
        } else if (voDoc instanceof VOPed) {
            VOPed voNFP2 = (VOPed) voDoc;
            Pedido pedido = voNFP2.getSource();
            return pedido.getCotacaoMoeda();
        } else {
            return null;
        }
    }

    /**
     * Visits the origin documents in list order and appends their items to the note one document
     * after another, which sets the item numbering. A document of any other type contributes no
     * items.
     */
    private void buildItens(NotaFiscalPropria nf) throws ExceptionCFOPNotFound, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        for (VODocumento voDoc : this.vo.getNotasOrigem()) {
            if (voDoc instanceof VONFPropria) {
                VONFPropria vNFP = (VONFPropria) voDoc;
                getItensFromNotaPropria(vNFP, nf);
            } else if (voDoc instanceof VOPed) {
                VOPed vNFP2 = (VOPed) voDoc;
                getItensFromPedido(vNFP2, nf);
            } else if (voDoc instanceof VONFCe) {
                VONFCe vNFCe = (VONFCe) voDoc;
                getItensFromNFCe(vNFCe, nf);
            } else if (voDoc instanceof VONFTerceiros) {
                VONFTerceiros vNFT = (VONFTerceiros) voDoc;
                getItensFromNotaTerceiros(vNFT, nf);
            }
        }
    }

    /**
     * Creates one note item per returned item of an own note. The order of the steps matters. The
     * fiscal model must be set before the ISS flag, the CFOP and the rates. Grades must be built
     * before anything that reads the total quantity. The rates must be resolved before the
     * accounting plans and the cost lookup. Every proration below divides by the source item's
     * total quantity, so that quantity must be nonzero.
     */
    private void getItensFromNotaPropria(VONFPropria vNFP, NotaFiscalPropria nf) throws ExceptionCFOPNotFound, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        for (VODocumentoItem item : vNFP.getItens()) {
            VONFPropriaItem voItem = (VONFPropriaItem) item;
            ItemNotaFiscalPropria itemNew = new ItemNotaFiscalPropria();
            // The item and its fiscal-book entry point at each other, and the item points at the
            // note. Later steps write rates and the CFOP through `getItemNotaLivroFiscal()`.
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaFiscalPropria(itemNew);
            itemNew.setNotaFiscalPropria(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            // The source item's conversion factor is kept only when the origin note's nature has
            // direction 2. Otherwise the factor is reset to 1.0, and that value then flows into
            // every grade.
            if (ToolMethods.isEquals(voItem.getSource().getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida(), (short) 2)) {
                itemNew.setFatorConversao(voItem.getSource().getFatorConversao());
            } else {
                itemNew.setFatorConversao(Double.valueOf(1.0d));
            }
            itemNew.setProduto(voItem.getSource().getProduto());
            itemNew.setValorUnitario(voItem.getSource().getValorUnitario());
            itemNew.setPercDesconto(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercDespAcessoria());
            itemNew.setPercFrete(voItem.getSource().getPercFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercSeguro());
            itemNew.setPercDescontoItemInf(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessItemInf(voItem.getSource().getPercDespAcessoria());
            itemNew.setPercFreteItemInf(voItem.getSource().getPercFrete());
            itemNew.setPercSeguroItemInf(voItem.getSource().getPercSeguro());
            // Every discount, charge and total indicator is set to 1 for each item, the same on
            // every item-building path.
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            // A stock centre chosen in the request overrides the source item's centre for every
            // item and, through the grades, for every stock movement.
            itemNew.setClassificacaoVendas(this.vo.getParams().getClassificacaoVendas());
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getSource().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            // Normalises the ISS-withheld flag: a model value of 1 stays 1, and any other value
            // becomes 0. The model's flag must be non-null, since `equals` is called on it.
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);
            itemNew.setParamTribCbsIbsClass(voItem.getParamTribCbsIbsClass());
            // Loads the CBS/IBS parameters for the item from the note's company, emission date,
            // operation nature and client unit, so the header must already hold them.
            new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(itemNew, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
            // Builds the grades and sets the item's total quantity and product value. Every
            // quantity-based value below depends on this call having run.
            setGradesItemNotaPropria(voItem, itemNew, nf);
            // Commercial unit data is copied only when the source has a commercial unit and a
            // positive commercial price. The commercial quantity equals the returned total
            // quantity.
            if (voItem.getSource().getUnidadeMedidaCom() != null && voItem.getSource().getValorUnitarioCom().doubleValue() > 0.0d) {
                itemNew.setValorUnitarioCom(voItem.getSource().getValorUnitarioCom());
                itemNew.setUnidadeMedidaCom(voItem.getSource().getUnidadeMedidaCom());
                itemNew.setQuantidadeTotalCom(itemNew.getQuantidadeTotal());
            }
            // The taxable quantity scales the returned quantity by the source conversion factor: 3
            // units returned with a factor of 12 give 36.
            if (voItem.getSource().getUnidadeMedidaTrib() != null && voItem.getSource().getValorUnitarioTrib().doubleValue() > 0.0d) {
                itemNew.setValorUnitarioTrib(voItem.getSource().getValorUnitarioTrib());
                itemNew.setUnidadeMedidaTrib(voItem.getSource().getUnidadeMedidaTrib());
                itemNew.setQuantidadeTotalTrib(Double.valueOf(itemNew.getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue()));
            }
            // The CFOP depends on the operation nature, the fiscal model, the company's state, the
            // client's state and the note's presence indicator.
            itemNew.getItemNotaLivroFiscal().setCfop(procurarCFOP(nf.getNaturezaOperacao(), itemNew.getModeloFiscal(), nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), nf.getIndicadorPresencaConsumidor()));
            // The source rates are passed in but applied only where the request asks to respect
            // the original rates. Otherwise each helper derives the rate from the model or the
            // product.
            procurarAliquotaICMS(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIcms(), nf.getNaturezaOperacao());
            procurarPercRedBC(itemNew, voItem.getSource().getItemNotaLivroFiscal().getPercReducaoBCIcms());
            mostrarDadosIpi(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIpi());
            mostrarDadosIcms(itemNew);
            mostrarDadosIcmsSt(itemNew);
            mostrarDadosPisCofins(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaPis(), voItem.getSource().getItemNotaLivroFiscal().getAliquotaCofins());
            mostrarOutrasAliquotas(itemNew);
            procurarAliquotaPrevImpostos(itemNew);
            setDadosContabeis(itemNew, itemNew.getItemNotaLivroFiscal().getCfop());
            // The cost lookup writes into the grades just built, which is why it runs after
            // `setGradesItemNotaPropria`.
            setarValorCustoNotaPropria(nf.getNaturezaOperacao(), itemNew, this.empresa);
            // Discount is prorated to the returned share and rounded to 2 decimals: a source
            // discount of 10.00 on 4 units with 1 returned gives 10.00 × 1 / 4 = 2.50. A zero
            // source discount stays 0. Freight, insurance and ancillary expenses below follow the
            // same rule.
            Double vrDesconto = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDesconto().doubleValue() > 0.0d) {
                vrDesconto = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDesconto().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorDesconto(vrDesconto);
            itemNew.setValorDescontoItemInf(vrDesconto);
            Double vrFrete = Double.valueOf(0.0d);
            if (voItem.getSource().getValorFrete().doubleValue() > 0.0d) {
                vrFrete = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorFrete().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorFrete(vrFrete);
            itemNew.setValorFreteItemInf(vrFrete);
            Double vrSeguro = Double.valueOf(0.0d);
            if (voItem.getSource().getVrSeguro().doubleValue() > 0.0d) {
                vrSeguro = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getVrSeguro().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setVrSeguro(vrSeguro);
            itemNew.setValorSeguroItemInf(vrSeguro);
            Double vrDespAcess = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDespAcessoria().doubleValue() > 0.0d) {
                vrDespAcess = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDespAcessoria().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            itemNew.setValorDespAcessItemInf(vrDespAcess);
            // ICMS-ST is prorated when there is cost ST, or when the request asks to add ST to
            // expenses and there is ST. Both amounts are summed before proration. ST of 8.00 plus
            // cost ST of 4.00 on 4 units, with 2 returned, gives 12.00 × 2 / 4 = 6.00.
            Double vrIcmsSTRateado = Double.valueOf(0.0d);
            if (voItem.getValorIcmsSTCusto().doubleValue() > 0.0d || (ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST().doubleValue() > 0.0d)) {
                vrIcmsSTRateado = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf(((voItem.getValorIcmsSTCusto().doubleValue() + voItem.getValorIcmsST().doubleValue()) * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            // Prorated IPI goes to one of two places. When the company type code is 2, the model
            // recovers IPI and its incidence code is "01", "50" or "00", the amount is stored as
            // industry IPI on the fiscal-book entry. Otherwise it becomes the returned-IPI value
            // on the fiscal-book entry. When the source IPI is zero, both are left unset apart
            // from a returned-IPI value of 0.
            Double vrIpi = Double.valueOf(0.0d);
            if (voItem.getValorIPI().doubleValue() > 0.0d) {
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2) && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1) && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01") || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50") || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "00"))) {
                    Double vrIpiIndustria = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
                }
            }
            // FCP-ST is prorated only when the request asks to add ST to expenses. Otherwise it
            // stays 0.
            Double vrFCPST = Double.valueOf(0.0d);
            if (voItem.getValorFCPSt().doubleValue() > 0.0d && ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorFCPSt().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            // Ancillary expenses absorb the prorated ST and FCP-ST: 5.00 of expenses plus 1.20 of
            // ST plus 0.30 of FCP-ST give 6.50. The informed copy is then synced to the new total.
            itemNew.setValorDespAcessoria(Double.valueOf(itemNew.getValorDespAcessoria().doubleValue() + vrIcmsSTRateado.doubleValue() + vrFCPST.doubleValue()));
            itemNew.setValorDespAcessItemInf(itemNew.getValorDespAcessoria());
            itemNew.getItemNotaLivroFiscal().setValorIpiDevolucao(vrIpi);
            // Item numbers are 1-based and continue across all origin documents, because they are
            // taken from the note's current item count just before the item is added.
            itemNew.setNumeroItem(Integer.valueOf(nf.getItensNotaPropria().size() + 1));
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());
            itemNew.setNrLoteFabricacao(voItem.getSource().getNrLoteFabricacao());
            itemNew.setDataFabricacao(voItem.getSource().getDataFabricacao());
            itemNew.setDataValidade(voItem.getSource().getDataValidade());
            // The item is added last, so a failure in any earlier step leaves it out of the note,
            // and the exception ends the whole build.
            nf.getItensNotaPropria().add(itemNew);
        }
    }

    /**
     * Attaches a third-party stock record to the grade only when the note's operation nature has
     * stock type 1, 2, 3, 4, 6, 10 or 11. An existing record on the grade is reused, otherwise a
     * new one is made. Partner, nature, date, company, quantity and parent record are all
     * overwritten. The stock type must be non-null, since `shortValue` is called on it.
     */
    private void criarEstoqueTerceirosNP(NotaFiscalPropria vo, GradeItemNotaFiscalPropria gt, EstoqueTerceiros estoqueTercMae) {
        if (vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 1 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 3 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 4 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 2 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 10 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 11 || vo.getNaturezaOperacao().getTipoEstoque().shortValue() == 6) {
            EstoqueTerceiros estoqueTerceiros = gt.getEstoqueTerceiros();
            if (estoqueTerceiros == null) {
                estoqueTerceiros = new EstoqueTerceiros();
            }
            estoqueTerceiros.setPessoaParceiro(vo.getUnidadeFatCliente().getPessoa());
            estoqueTerceiros.setNaturezaOperacao(vo.getNaturezaOperacao());
            estoqueTerceiros.setData(gt.getDataEntradaSaida());
            estoqueTerceiros.setEmpresa(vo.getEmpresa());
            estoqueTerceiros.setGradeItemNotaPropria(gt);
            estoqueTerceiros.setQuantidade(gt.getQuantidade());
            // The parent record links the new movement to the origin grade's third-party stock,
            // and is null for the order and consumer-note paths.
            estoqueTerceiros.setEstoqueTerceirosMae(estoqueTercMae);
            gt.setEstoqueTerceiros(estoqueTerceiros);
        }
    }

    /**
     * Builds one note grade per returned grade of an own-note item, using the quantity to return
     * rather than the original quantity. Grade cost starts at 0 and is replaced only if
     * `setarValorCustoNotaPropria` later finds a positive cost.
     */
    private void setGradesItemNotaPropria(VONFPropriaItem voItem, ItemNotaFiscalPropria itemNew, NotaFiscalPropria nf) {
        Double quantidadeTotal = Double.valueOf(0.0d);
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VONFPropriaItemGrade voGrade = (VONFPropriaItemGrade) grade;
            GradeItemNotaFiscalPropria gt = new GradeItemNotaFiscalPropria();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaFiscalPropria(itemNew);
            gt.setLoteFabricacao(voGrade.getLoteFabricacao());
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(Double.valueOf(0.0d));
            gt.setDataEntradaSaida(nf.getDataEntradaSaida());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            gt.setEntradaSaida(nf.getNaturezaOperacao().getEntradaSaida());
            itemNew.getGradesNotaFiscalPropria().add(gt);
            criarEstoqueTerceirosNP(nf, gt, voGrade.getSource().getEstoqueTerceiros());
            quantidadeTotal = Double.valueOf(quantidadeTotal.doubleValue() + gt.getQuantidade().doubleValue());
        }
        // The total quantity is rounded to 6 decimals. The product value is then unit price ×
        // total, so 2.50 × 4 gives 10.00.
        itemNew.setQuantidadeTotal(Double.valueOf(ToolFormatter.arrredondarNumero(quantidadeTotal, 6)));
        itemNew.setVrProduto(Double.valueOf(itemNew.getValorUnitario().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()));
        // For products with a fuel classification, a return of the full source quantity carries
        // the source item's product value instead of the recomputed product of price and quantity.
        if (voItem.getSource().getProduto().getClassificacaoProdutoANP() != null && ToolMethods.isEquals(voItem.getSource().getQuantidadeTotal(), itemNew.getQuantidadeTotal())) {
            itemNew.setVrProduto(voItem.getSource().getVrProduto());
        }
    }

    /**
     * A nature with direction 1 uses the outgoing CFOP lookup, which also takes the consumer
     * presence indicator. Any other direction uses the incoming lookup, which ignores it. The
     * utility throws `ExceptionCFOPNotFound` when no CFOP matches.
     */
    private Cfop procurarCFOP(NaturezaOperacao i, ModeloFiscal m, UnidadeFederativa ufEmpresa, UnidadeFederativa ufClienteForn, Short indicadorPresenca) throws ExceptionService, ExceptionCFOPNotFound {
        if (i.getEntradaSaida().shortValue() == 1) {
            return CoreUtilityFactory.getUtilityCFOP().findCfopSaida(ufEmpresa, ufClienteForn, m, EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(indicadorPresenca));
        }
        return CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(ufEmpresa, ufClienteForn, m);
    }

    /**
     * The simple-regime ICMS rate comes from the tax options and is set to 0 when absent. The ICMS
     * rate is then chosen in three ways. If the request asks to respect the original rates, the
     * source rate is used, even if null. If the model's rate type is nonzero, the helper looks the
     * rate up by nature, model, both states and product. Otherwise the rate is 0.
     */
    private void procurarAliquotaICMS(ItemNotaFiscalPropria i, Double aliquotaIcms, NaturezaOperacao naturezaOperacao) throws ExceptionService {
        i.getItemNotaLivroFiscal().setAliquotaICMSSimples(this.opImp.getAliquotaICMSSimples());
        if (i.getItemNotaLivroFiscal().getAliquotaICMSSimples() == null) {
            i.getItemNotaLivroFiscal().setAliquotaICMSSimples(Double.valueOf(0.0d));
        }
        if (ToolMethods.isEquals(this.vo.getParams().getRespeitarAliquotaIcmsDevolucao(), (short) 1)) {
            i.getItemNotaLivroFiscal().setAliquotaIcms(aliquotaIcms);
        } else if (i.getModeloFiscal().getModeloFiscalIcms().getTipoAliquotaIcms().shortValue() != 0) {
            i.getItemNotaLivroFiscal().setAliquotaIcms(new HelperItemNotaPropria().findAliquotaIcms(naturezaOperacao, i.getModeloFiscal(), i.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getUf(), i.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), i.getProduto()));
        } else {
            i.getItemNotaLivroFiscal().setAliquotaIcms(Double.valueOf(0.0d));
        }
    }

    /**
     * ICMS base reduction follows the same priority. A request to respect the original rates uses
     * the source value. A model whose reduction type is 2 uses the model's reduction. Any other
     * type uses the product's reduction.
     */
    private void procurarPercRedBC(ItemNotaFiscalPropria i, Double percRedBCIcms) {
        ModeloFiscal modelo = i.getModeloFiscal();
        if (ToolMethods.isEquals(this.vo.getParams().getRespeitarAliquotaIcmsDevolucao(), (short) 1)) {
            i.getItemNotaLivroFiscal().setPercReducaoBCIcms(percRedBCIcms);
        } else if (ToolMethods.isEquals(modelo.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
            i.getItemNotaLivroFiscal().setPercReducaoBCIcms(modelo.getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            i.getItemNotaLivroFiscal().setPercReducaoBCIcms(i.getProduto().getReducaoBaseCalcIcms());
        }
    }

    /**
     * When the request provides account plans, every item gets the request's debit and credit
     * plans, plus the product's management plan. Otherwise the accounting component fills them
     * from the item and its note. A failure there is logged and rethrown as
     * `ExceptionParametrizacaoCtbModFiscalNotFound` with the formatted message.
     */
    private void setDadosContabeis(ItemNotaFiscalPropria i, Cfop cfop) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        if (ToolMethods.isEquals(this.vo.getParams().getInformarPlanosConta(), (short) 1)) {
            i.setPlanoContaDeb(this.vo.getParams().getPlanoContaDebito());
            i.setPlanoContaCred(this.vo.getParams().getPlanoContaCredito());
            i.setPlanoContaGerencial(i.getProduto().getPlanoContaGerencial());
            return;
        }
        try {
            SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
            comp.atualizarPlanosContaNF(i, i.getNotaFiscalPropria());
        } catch (ExceptionBase ex) {
            TLogger.get(ex.getClass()).error(ex);
            throw new ExceptionParametrizacaoCtbModFiscalNotFound(ex.getFormattedMessage());
        }
    }

    /**
     * Copies IPI incidence from the model. The enquadramento class is taken from the product and
     * replaced by the model's class when one is set. The IPI rate is the source rate when the
     * request asks to respect the original IPI rates. Otherwise `BaseCalculoValores` works it out
     * from the product and the model's IPI section.
     */
    private void mostrarDadosIpi(ItemNotaFiscalPropria i, Double aliquotaIPI) {
        ModeloFiscal modeloFiscal = i.getModeloFiscal();
        i.setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
        i.setClasseEnquadramentoIpi(i.getProduto().getClasseEnqIpi());
        if (i.getModeloFiscal() != null && i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null) {
            i.setClasseEnquadramentoIpi(i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        }
        if (ToolMethods.isEquals(this.vo.getParams().getRespeitarAliquotaIpiDevolucao(), (short) 1)) {
            i.getItemNotaLivroFiscal().setAliquotaIpi(aliquotaIPI);
            return;
        }
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(i.getProduto(), modeloFiscal.getModeloFiscalIpi());
        i.getItemNotaLivroFiscal().setAliquotaIpi(aliquotaIpi);
    }

    /**
     * Incidence and modality are taken from the model's ICMS section only, never from the source
     * item.
     */
    private void mostrarDadosIcms(ItemNotaFiscalPropria i) {
        ModeloFiscal modeloFiscal = i.getModeloFiscal();
        i.setIncidenciaIcms(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms());
        i.setModalidadeIcms(modeloFiscal.getModeloFiscalIcms().getModalidadeIcms());
    }

    private void mostrarDadosIcmsSt(ItemNotaFiscalPropria i) {
        ModeloFiscal modeloFiscal = i.getModeloFiscal();
        i.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
    }

    /**
     * Sets PIS/COFINS incidence from the model, then the source or product rates depending on the
     * request's respect flag. The revenue-nature helper runs last, so it sees the rates set here.
     */
    private void mostrarDadosPisCofins(ItemNotaFiscalPropria i, Double aliquotaPis, Double aliquotaCofins) {
        ModeloFiscal m = i.getModeloFiscal();
        i.setIncidenciaPisCofins(m.getModeloFiscalPisCofins().getIncidenciaPisCofins());
        if (ToolMethods.isEquals(this.vo.getParams().getRespeitarAliquotaPisCofinsDevolucao(), (short) 1)) {
            i.getItemNotaLivroFiscal().setAliquotaPis(aliquotaPis);
            i.getItemNotaLivroFiscal().setAliquotaCofins(aliquotaCofins);
        } else {
            i.getItemNotaLivroFiscal().setAliquotaPis(i.getProduto().getAliquotaPis());
            i.getItemNotaLivroFiscal().setAliquotaCofins(i.getProduto().getAliquotaCofins());
        }
        new HelperItemNotaPropria(i).setNatReceitaPisCofins();
    }

    /**
     * Copies each optional tax rate from the product when the model's matching type flag is 1. For
     * IRRF, INSS, FUNRURAL, Lei 10833, CIDE, "outros", social contribution and ISS, the rate is
     * zeroed otherwise. RAT, SENAR and the animal-health fee have no else branch, so they keep
     * whatever the entry already held. The PIS, COFINS and their ST rates are set in every branch
     * at the end, replacing any rate the item had before this call.
     */
    private void mostrarOutrasAliquotas(ItemNotaFiscalPropria i) {
        ModeloFiscal mod = i.getModeloFiscal();
        Produto produto = i.getProduto();
        if (mod.getTipoIRRF() != null && mod.getTipoIRRF().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaIrrf(produto.getAliquotaIrrf());
            i.getItemNotaLivroFiscal().setPercRedIrrf(produto.getPercRedIrrf());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaIrrf(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedIrrf(Double.valueOf(0.0d));
        }
        if (mod.getTipoINSS() != null && mod.getTipoINSS().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaInss(produto.getAliquotaInss());
            i.getItemNotaLivroFiscal().setPercRedBcInss(produto.getPercRedBCINSS());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaInss(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedBcInss(Double.valueOf(0.0d));
        }
        if (mod.getTipoFunrural() != null && mod.getTipoFunrural().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaFunrural(produto.getAliquotaFunrural());
            i.getItemNotaLivroFiscal().setPercRedFunrural(produto.getPercRedFunrural());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaFunrural(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedFunrural(Double.valueOf(0.0d));
        }
        if (mod.getTipoRat() != null && mod.getTipoRat().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaRat(produto.getAliquotaRat());
        }
        if (mod.getTipoSenar() != null && mod.getTipoSenar().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaSenar(produto.getAliquotaSenar());
        }
        if (mod.getTipoTaxaAnimal() != null && mod.getTipoTaxaAnimal().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(produto.getTaxaSanidadeAnimal());
            i.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(produto.getFatorTaxaSanidadeAnimal());
        }
        if (mod.getTipoLei10833() != null && mod.getTipoLei10833().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaLei10833(produto.getAliquotaLei10833());
            i.getItemNotaLivroFiscal().setPercRedLei10833(produto.getPercRedLei10833());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaLei10833(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedLei10833(Double.valueOf(0.0d));
        }
        if (mod.getTipoCalculoCide() != null && mod.getTipoCalculoCide().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaCIDE(produto.getAliquotaCide());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaCIDE(Double.valueOf(0.0d));
        }
        if (mod.getTipoOutros() != null && mod.getTipoOutros().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaOutros(produto.getAliquotaOutros());
            i.getItemNotaLivroFiscal().setPercRedOutros(produto.getPercRedOutros());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaOutros(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedOutros(Double.valueOf(0.0d));
        }
        if (mod.getTipoContSoc() != null && mod.getTipoContSoc().shortValue() == 1) {
            i.getItemNotaLivroFiscal().setAliquotaContSoc(produto.getAliquotaContSoc());
            i.getItemNotaLivroFiscal().setPercRedContSoc(produto.getPercRedContSoc());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaContSoc(Double.valueOf(0.0d));
            i.getItemNotaLivroFiscal().setPercRedContSoc(Double.valueOf(0.0d));
        }
        // ISS uses the product rate for any non-null withheld flag other than 2, including 0 and
        // 1.
        if (mod.getIssRetido() != null && mod.getIssRetido().shortValue() != 2) {
            i.getItemNotaLivroFiscal().setAliquotaIss(produto.getAliquotaIss());
        } else {
            i.getItemNotaLivroFiscal().setAliquotaIss(Double.valueOf(0.0d));
        }
        // Each PIS/COFINS rate comes from the model when its rate type is the informed-rate
        // constant, from the product when the type is anything else, and is 0 when the model does
        // not calculate that tax. The calculate flags must be non-null, since `equals` is called
        // on them.
        if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                i.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
            } else {
                i.getItemNotaLivroFiscal().setAliquotaPis(i.getProduto().getAliquotaPis());
            }
        } else {
            i.getItemNotaLivroFiscal().setAliquotaPis(Double.valueOf(0.0d));
        }
        if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                i.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
            } else {
                i.getItemNotaLivroFiscal().setAliquotaPisSt(i.getProduto().getAliquotaPisSt());
            }
        } else {
            i.getItemNotaLivroFiscal().setAliquotaPisSt(Double.valueOf(0.0d));
        }
        if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                i.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
            } else {
                i.getItemNotaLivroFiscal().setAliquotaCofins(i.getProduto().getAliquotaCofins());
            }
        } else {
            i.getItemNotaLivroFiscal().setAliquotaCofins(Double.valueOf(0.0d));
        }
        if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                i.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
            } else {
                i.getItemNotaLivroFiscal().setAliquotaCofinsSt(i.getProduto().getAliquotaCofinsSt());
            }
        } else {
            i.getItemNotaLivroFiscal().setAliquotaCofinsSt(Double.valueOf(0.0d));
        }
    }

    /**
     * Asks the NCM/NBM forecast service for the estimated total tax rate. The request context
     * holds the model's ICMS incidence, the product and the company's state; the client's state is
     * not passed. The service method is called by name and its result is cast to `Double`.
     */
    private void procurarAliquotaPrevImpostos(ItemNotaFiscalPropria i) throws ExceptionService {
        Produto produto = i.getProduto();
        IncidenciaIcms incidenciaIcms = i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms();
        CoreRequestContext c = new CoreRequestContext();
        c.setAttribute("incidenciaIcms", incidenciaIcms);
        c.setAttribute("produto", produto);
        c.setAttribute("uf", this.empresa.getPessoa().getEndereco().getCidade().getUf());
        Double aliq = (Double) CoreServiceFactory.getServicePrevisaoImpostosNCMNBM().execute(c, "pesquisarAliquotaPrevistaImpostos");
        i.getItemNotaLivroFiscal().setAliqImpostosEstimada(aliq);
    }

    /**
     * Works out one cost per distinct origin-document date that contains the product, through the
     * operation-nature helper, and averages them. The average is written to every grade of the
     * item only when at least one date exists and the average is positive, so otherwise grade
     * costs stay as set when the grades were built. Costs of 10.00 and 14.00 on two dates give
     * 12.00 on each grade.
     */
    private void setarValorCustoNotaPropria(NaturezaOperacao nat, ItemNotaFiscalPropria item, Empresa empresa) throws ExceptionService {
        List<Date> datasDevolucoes = getDatasItensDevolvidos(item.getProduto());
        Double valorCusto = Double.valueOf(0.0d);
        for (Date dataNotaOrigem : datasDevolucoes) {
            valorCusto = Double.valueOf(valorCusto.doubleValue() + Context.get(HelperNaturezaOperacao.class).getValorSugConfNatOperacaoNFe(item.getModeloFiscal(), nat, item.getProduto(), empresa, dataNotaOrigem).doubleValue());
        }
        if (ToolMethods.isWithData(datasDevolucoes) && valorCusto.doubleValue() > 0.0d) {
            Iterator it = item.getGradesNotaFiscalPropria().iterator();
            valorCusto = Double.valueOf(valorCusto.doubleValue() / datasDevolucoes.size());
            while (it.hasNext()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) it.next();
                g.setValorCusto(valorCusto);
            }
        }
    }

    /**
     * Collects the distinct time-stripped dates of origin documents that hold an item for the
     * product, in first-seen order. Third-party notes contribute their entry/exit date, and the
     * other types their emission date. Two documents from the same day count once, which affects
     * the average in `setarValorCustoNotaPropria`.
     */
    private List getDatasItensDevolvidos(Produto produto) {
        List<Date> datas = new ArrayList<>();
        for (VODocumento voDoc : this.vo.getNotasOrigem()) {
            Iterator it = voDoc.getItens().iterator();
            while (it.hasNext()) {
                VODocumentoItem voItem = (VODocumentoItem) it.next();
                if (ToolMethods.isEquals(voItem.getProduto(), produto)) {
                    if (voDoc instanceof VONFPropria) {
                        Date data = ToolDate.dataSemHora(voDoc.getDataEmissao());
                        if (!datas.contains(data)) {
                            datas.add(data);
                        }
                    } else if (voDoc instanceof VOPed) {
                        Date data2 = ToolDate.dataSemHora(voDoc.getDataEmissao());
                        if (!datas.contains(data2)) {
                            datas.add(data2);
                        }
                    } else if (voDoc instanceof VONFTerceiros) {
                        Date data3 = ToolDate.dataSemHora(voDoc.getDataEntSai());
                        if (!datas.contains(data3)) {
                            datas.add(data3);
                        }
                    } else if (voDoc instanceof VONFCe) {
                        Date data4 = ToolDate.dataSemHora(voDoc.getDataEmissao());
                        if (!datas.contains(data4)) {
                            datas.add(data4);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Computes ICMS sharing date, item taxes and note totals in that order, because the totals are
     * read from the items the calculation has just filled.
     */
    private void calcularImpostos(NotaFiscalPropria nf) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionCalculoPisCofins {
        Date dataPartilhaIcms = getDataPartilhaIcms(nf);
        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(nf.getItensNotaPropria(), this.empresa.getPessoa().getEndereco().getCidade().getUf(), nf.getUnidadeFatCliente(), nf.getSituacaoDocumento(), this.empresa, nf.getIndicadorConsumidorFinal(), this.opFat, dataPartilhaIcms, this.empCont, this.opImp, nf.getNaturezaOperacao());
        calcularTotalizadoresItensNotaPropria(nf);
    }

    /**
     * Defaults to the current moment. For a note whose purpose counts as a return and whose
     * reference group has own notes, the emission date of the first referenced own note is used
     * instead. References to third-party notes or consumer notes never change the date.
     */
    private Date getDataPartilhaIcms(NotaFiscalPropria nf) {
        Date data = new Date();
        // The note must have a purpose, and its code must map to a known enum entry, before the
        // sharing date can be read.
        EnumConstNFeFinalidadeEmissao tipo = EnumConstNFeFinalidadeEmissao.get(nf.getFinalidadeEmNFe().getCodigo());
        if (tipo.isDevolucao() && nf.getGrupoDocumentosRefPR() != null) {
            GrupoDocumentosRefPR g = nf.getGrupoDocumentosRefPR();
            if (g != null && g.getNotasProprias() != null && !g.getNotasProprias().isEmpty() && g.getNotasProprias().get(0).getNotaFiscalPropria() != null) {
                data = g.getNotasProprias().get(0).getNotaFiscalPropria().getDataEmissaoNota();
                return data;
            }
            return data;
        }
        return data;
    }

    /**
     * Copies the totals computed over the note's items into the note's value record, one map key
     * per field. A key absent from the map sets that field to null. Note that the "bcIpi" total
     * goes into the taxed-IPI value field.
     */
    public void calcularTotalizadoresItensNotaPropria(NotaFiscalPropria nf) {
        CoreUtilityFactory.getUtilityNotaFiscalPropria();
        HashMap h = UtilityNotaFiscalPropria.calcularTotalizadores(nf.getItensNotaPropria());
        ValoresNfPropria v = nf.getValoresNfPropria();
        v.setValorPis((Double) h.get("vlrPis"));
        v.setValorSestSenat((Double) h.get("vlrSestSenat"));
        v.setValorCofins((Double) h.get("vlrCofins"));
        v.setValorContSoc((Double) h.get("vlrContSoc"));
        v.setValorIcmsSa((Double) h.get("vlrIcmsSA"));
        v.setValorProduto((Double) h.get("vlrProduto"));
        v.setValorServico((Double) h.get("vlrServico"));
        v.setValorFrete((Double) h.get("vlrFrete"));
        v.setValorSeguro((Double) h.get("vlrSeguro"));
        v.setValorDesconto((Double) h.get("vlrDesconto"));
        v.setValorDespAcess((Double) h.get("vlrDespAcess"));
        v.setValorIcmsTributado((Double) h.get("vlrIcmsTrib"));
        v.setValorIcms((Double) h.get("vlrIcms"));
        v.setValorIcmsDesonerado((Double) h.get("valorIcmsDesonerado"));
        v.setValorIcmsIsento((Double) h.get("vlrIcmsIsento"));
        v.setValorIss((Double) h.get("vlrIss"));
        v.setValorIcmsOutros((Double) h.get("vlrIcmsOutros"));
        v.setValorIcmsSt((Double) h.get("vlrIcmsSt"));
        v.setValorIpiTributado((Double) h.get("bcIpi"));
        v.setValorIrrf((Double) h.get("vlrIrrf"));
        v.setValorInss((Double) h.get("vlrInss"));
        v.setValorTotal((Double) h.get("vlrTotal"));
        v.setValorIpiIndustria((Double) h.get("vlrIpiInd"));
        v.setValorIpiIsento((Double) h.get("vlrIpiIsento"));
        v.setValorIpiOutros((Double) h.get("vlrIpiOutros"));
        v.setBcIcmsSt((Double) h.get("bcIcmsSt"));
        v.setValorIcmsIsento((Double) h.get("vlrIcmsIsento"));
        v.setValorIcmsOutros((Double) h.get("vlrIcmsOutros"));
        v.setValorFunrural((Double) h.get("vlrFunrural"));
        v.setValorOutros((Double) h.get("vlrOutros"));
        v.setValorLei10833((Double) h.get("vlrLei10833"));
        v.setValorIpiComercio((Double) h.get("vlrIpiComercio"));
        v.setValorPisSt((Double) h.get("vlrPisST"));
        v.setValorCofinsSt((Double) h.get("vlrCofinsSt"));
        v.setVrBcCofins((Double) h.get("valorBcCofins"));
        v.setVrBcPis((Double) h.get("vlrBCPis"));
        v.setValorImpImportacao((Double) h.get("valorImpImportacao"));
        v.setValorEstImpostos((Double) h.get("vlrEstimadoImp"));
        v.setAliquotaEstImpostos((Double) h.get("aliqEstimadaImp"));
        v.setValorFCP((Double) h.get("valorFCP"));
        v.setValorFCPSt((Double) h.get("valorFCPSt"));
        v.setValorFCPStRetido((Double) h.get("valorFCPStRetido"));
    }

    /**
     * Adds one payment-information entry for the payment method whose NFe payment type is "90".
     * The NFe payment type is copied only when such a method exists, so a missing method leaves
     * the entry without a type.
     */
    private void setInfPagNFPropria(NotaFiscalPropria nf) {
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setMeioPagamento(findMeioPagamentoSemPagamento());
        i.setNotaFiscalPropria(nf);
        if (i.getMeioPagamento() != null) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }
        nf.getInfPagamentoNfPropria().add(i);
    }

    private MeioPagamento findMeioPagamentoSemPagamento() {
        ServiceMeioPagamentoImpl s = ConfApplicationContext.getBean(ServiceMeioPagamentoImpl.class);
        return s.getPorTipoPagamento("90");
    }

    /**
     * Posts the note to an accounting batch only when accounting settings exist and their own-note
     * posting flag is 0. The flag must be non-null in that case. An existing integration record on
     * the note receives the batch. Otherwise a new record links the note and the batch.
     */
    private void setLoteContabil(NotaFiscalPropria nf) throws ExceptionBase {
        if (this.empCont != null && this.empCont.getLancNotaPropria().shortValue() == 0) {
            CompLancamentosEntradaSaidaFiscais comp = ConfApplicationContext.getBean(CompLancamentosEntradaSaidaFiscais.class);
            LoteContabil loteContabil = comp.contabilizar(nf, this.opcoesContabeis);
            if (nf.getIntegracaoNotaPropriaNotas() != null) {
                nf.getIntegracaoNotaPropriaNotas().setLoteContabil(loteContabil);
            } else {
                IntegracaoNotaPropriaNotas i = new IntegracaoNotaPropriaNotas();
                i.setNotaPropria(nf);
                i.setLoteContabil(loteContabil);
                nf.setIntegracaoNotaPropriaNotas(i);
            }
        }
    }

    /**
     * Same pipeline as the own-note path, adapted to consumer-note items. The conversion factor is
     * always 1.0, the unit of measure comes from the product, the unit price is the commercial
     * unit price, and commercial unit data is always set. Source rates come from the item's ICMS,
     * IPI, PIS and COFINS groups, which must all be present. Every proration divides by the source
     * commercial quantity, so that quantity must be nonzero.
     */
    private void getItensFromNFCe(VONFCe vNFCe, NotaFiscalPropria nf) throws ExceptionCFOPNotFound, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        for (VODocumentoItem item : vNFCe.getItens()) {
            VONFCeItem voItem = (VONFCeItem) item;
            ItemNotaFiscalPropria itemNew = new ItemNotaFiscalPropria();
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaFiscalPropria(itemNew);
            itemNew.setNotaFiscalPropria(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            itemNew.setFatorConversao(Double.valueOf(1.0d));
            itemNew.setProduto(voItem.getSource().getProduto());
            itemNew.setValorUnitario(voItem.getSource().getValorUnitarioComercial());
            itemNew.setPercDesconto(voItem.getSource().getPercentualDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercentualDespAcess());
            itemNew.setPercFrete(voItem.getSource().getPercentualFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercentualSeguro());
            itemNew.setPercDescontoItemInf(voItem.getSource().getPercentualDesconto());
            itemNew.setPercDespAcessItemInf(voItem.getSource().getPercentualDespAcess());
            itemNew.setPercFreteItemInf(voItem.getSource().getPercentualFrete());
            itemNew.setPercSeguroItemInf(voItem.getSource().getPercentualSeguro());
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            itemNew.setClassificacaoVendas(this.vo.getParams().getClassificacaoVendas());
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getProduto().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);
            itemNew.setParamTribCbsIbsClass(voItem.getParamTribCbsIbsClass());
            new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(itemNew, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
            setGradesItemNFCe(voItem, itemNew, nf);
            // Unlike the other paths, commercial data is set unconditionally, with the product's
            // own unit and the source commercial price.
            itemNew.setValorUnitarioCom(voItem.getSource().getValorUnitarioComercial());
            itemNew.setUnidadeMedidaCom(voItem.getProduto().getUnidadeMedida());
            itemNew.setQuantidadeTotalCom(itemNew.getQuantidadeTotal());
            if (voItem.getSource().getUnidadeMedidaTrib() != null && voItem.getSource().getValorUnitarioTributario().doubleValue() > 0.0d) {
                itemNew.setValorUnitarioTrib(voItem.getSource().getValorUnitarioTributario());
                itemNew.setUnidadeMedidaTrib(voItem.getSource().getUnidadeMedidaTrib());
                itemNew.setQuantidadeTotalTrib(Double.valueOf(itemNew.getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue()));
            }
            itemNew.getItemNotaLivroFiscal().setCfop(procurarCFOP(nf.getNaturezaOperacao(), itemNew.getModeloFiscal(), nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), nf.getIndicadorPresencaConsumidor()));
            procurarAliquotaICMS(itemNew, voItem.getSource().getIcms().getAliquotaIcms(), nf.getNaturezaOperacao());
            procurarPercRedBC(itemNew, voItem.getSource().getIcms().getPercRedBCIcms());
            mostrarDadosIpi(itemNew, voItem.getSource().getIpi().getAliquota());
            mostrarDadosIcms(itemNew);
            mostrarDadosIcmsSt(itemNew);
            mostrarDadosPisCofins(itemNew, voItem.getSource().getPis().getAliquota(), voItem.getSource().getCofins().getAliquota());
            mostrarOutrasAliquotas(itemNew);
            procurarAliquotaPrevImpostos(itemNew);
            setDadosContabeis(itemNew, itemNew.getItemNotaLivroFiscal().getCfop());
            setarValorCustoNotaPropria(nf.getNaturezaOperacao(), itemNew, this.empresa);
            // Prorated over the commercial quantity: a 6.00 discount on 3 units with 1 returned
            // gives 2.00.
            Double vrDesconto = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDesconto().doubleValue() > 0.0d) {
                vrDesconto = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDesconto().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            itemNew.setValorDesconto(vrDesconto);
            itemNew.setValorDescontoItemInf(vrDesconto);
            Double vrFrete = Double.valueOf(0.0d);
            if (voItem.getSource().getValorFrete().doubleValue() > 0.0d) {
                vrFrete = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorFrete().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            itemNew.setValorFrete(vrFrete);
            itemNew.setValorFreteItemInf(vrFrete);
            Double vrSeguro = Double.valueOf(0.0d);
            if (voItem.getSource().getValorSeguro().doubleValue() > 0.0d) {
                vrSeguro = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorSeguro().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            itemNew.setVrSeguro(vrSeguro);
            itemNew.setValorSeguroItemInf(vrSeguro);
            Double vrDespAcess = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDespesasAcessorias().doubleValue() > 0.0d) {
                vrDespAcess = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDespesasAcessorias().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            itemNew.setValorDespAcessItemInf(vrDespAcess);
            Double vrIcmsSTRateado = Double.valueOf(0.0d);
            if (voItem.getValorIcmsSTCusto().doubleValue() > 0.0d || (ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST().doubleValue() > 0.0d)) {
                vrIcmsSTRateado = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf(((voItem.getValorIcmsSTCusto().doubleValue() + voItem.getValorIcmsST().doubleValue()) * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            Double vrIpi = Double.valueOf(0.0d);
            if (voItem.getValorIPI().doubleValue() > 0.0d) {
                // This path treats only incidence codes "01" and "50" as industry IPI. Any other
                // code, or a company type other than 2, puts the prorated IPI into the
                // returned-IPI value.
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2) && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1) && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01") || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50"))) {
                    Double vrIpiIndustria = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
                }
            }
            Double vrFCPST = Double.valueOf(0.0d);
            if (voItem.getValorFCPSt().doubleValue() > 0.0d && ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorFCPSt().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeComercial().doubleValue()), 2));
            }
            itemNew.setValorDespAcessoria(Double.valueOf(itemNew.getValorDespAcessoria().doubleValue() + vrIcmsSTRateado.doubleValue() + vrFCPST.doubleValue()));
            itemNew.setValorDespAcessItemInf(itemNew.getValorDespAcessoria());
            itemNew.getItemNotaLivroFiscal().setValorIpiDevolucao(vrIpi);
            itemNew.setNumeroItem(Integer.valueOf(nf.getItensNotaPropria().size() + 1));
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());
            itemNew.setNrLoteFabricacao(voItem.getSource().getNrLoteFabricacao());
            itemNew.setDataFabricacao(voItem.getSource().getDataFabricacao());
            itemNew.setDataValidade(voItem.getSource().getDataValidade());
            nf.getItensNotaPropria().add(itemNew);
        }
    }

    /**
     * Builds consumer-note grades from the quantities to return, with no parent third-party stock
     * record. Grade cost starts at 0, the total is rounded to 6 decimals, and the product value is
     * unit price × total.
     */
    private void setGradesItemNFCe(VONFCeItem voItem, ItemNotaFiscalPropria itemNew, NotaFiscalPropria nf) {
        Double quantidadeTotal = Double.valueOf(0.0d);
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VONFCeItemGrade voGrade = (VONFCeItemGrade) grade;
            GradeItemNotaFiscalPropria gt = new GradeItemNotaFiscalPropria();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaFiscalPropria(itemNew);
            gt.setLoteFabricacao(voGrade.getLoteFabricacao());
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(Double.valueOf(0.0d));
            gt.setDataEntradaSaida(nf.getDataEntradaSaida());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            gt.setEntradaSaida(nf.getNaturezaOperacao().getEntradaSaida());
            itemNew.getGradesNotaFiscalPropria().add(gt);
            criarEstoqueTerceirosNP(nf, gt, null);
            quantidadeTotal = Double.valueOf(quantidadeTotal.doubleValue() + gt.getQuantidade().doubleValue());
        }
        itemNew.setQuantidadeTotal(Double.valueOf(ToolFormatter.arrredondarNumero(quantidadeTotal, 6)));
        itemNew.setVrProduto(Double.valueOf(itemNew.getValorUnitario().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()));
        // A fuel-classified product returned in its full commercial quantity carries the source's
        // gross total instead of the recomputed product value.
        if (voItem.getSource().getProduto().getClassificacaoProdutoANP() != null && ToolMethods.isEquals(voItem.getSource().getQuantidadeComercial(), itemNew.getQuantidadeTotal())) {
            itemNew.setVrProduto(voItem.getSource().getValorTotalBruto());
        }
    }

    /**
     * Third-party-note path. The conversion factor is always copied from the source, and the
     * product and unit price come from the VO item rather than its source. No commercial unit data
     * is set, and lot number and manufacturing or expiry dates are not copied. Prorations divide
     * by the source quantity × conversion factor, which must be nonzero.
     */
    private void getItensFromNotaTerceiros(VONFTerceiros vNFT, NotaFiscalPropria nf) throws ExceptionCFOPNotFound, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        for (VODocumentoItem item : vNFT.getItens()) {
            VONFTerceirosItem voItem = (VONFTerceirosItem) item;
            ItemNotaFiscalPropria itemNew = new ItemNotaFiscalPropria();
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaFiscalPropria(itemNew);
            itemNew.setNotaFiscalPropria(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            itemNew.setFatorConversao(voItem.getSource().getFatorConversao());
            itemNew.setProduto(voItem.getProduto());
            itemNew.setValorUnitario(voItem.getValorUnitario());
            itemNew.setPercDesconto(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercDespAcessoria());
            itemNew.setPercFrete(voItem.getSource().getPercFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercSeguro());
            itemNew.setPercDescontoItemInf(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessItemInf(voItem.getSource().getPercDespAcessoria());
            itemNew.setPercFreteItemInf(voItem.getSource().getPercFrete());
            itemNew.setPercSeguroItemInf(voItem.getSource().getPercSeguro());
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            itemNew.setClassificacaoVendas(this.vo.getParams().getClassificacaoVendas());
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getSource().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);
            itemNew.setParamTribCbsIbsClass(voItem.getParamTribCbsIbsClass());
            new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(itemNew, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
            setGradesItemNotaTerceiros(voItem, itemNew, nf);
            itemNew.getItemNotaLivroFiscal().setCfop(procurarCFOP(nf.getNaturezaOperacao(), itemNew.getModeloFiscal(), nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), nf.getIndicadorPresencaConsumidor()));
            procurarAliquotaICMS(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIcms(), nf.getNaturezaOperacao());
            procurarPercRedBC(itemNew, voItem.getSource().getItemNotaLivroFiscal().getPercReducaoBCIcms());
            mostrarDadosIpi(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIpi());
            mostrarDadosIcms(itemNew);
            mostrarDadosIcmsSt(itemNew);
            mostrarDadosPisCofins(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaPis(), voItem.getSource().getItemNotaLivroFiscal().getAliquotaCofins());
            mostrarOutrasAliquotas(itemNew);
            procurarAliquotaPrevImpostos(itemNew);
            setDadosContabeis(itemNew, itemNew.getItemNotaLivroFiscal().getCfop());
            setarValorCustoNotaPropria(nf.getNaturezaOperacao(), itemNew, this.empresa);
            Double vrDesconto = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDesconto().doubleValue() > 0.0d) {
                // Because the returned quantity is already in converted units, the divisor is
                // scaled too: a 10.00 discount on 4 source units with factor 2, and 2 units
                // returned, gives 10.00 × 2 / 8 = 2.50.
                vrDesconto = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDesconto().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            itemNew.setValorDesconto(vrDesconto);
            itemNew.setValorDescontoItemInf(vrDesconto);
            Double vrFrete = Double.valueOf(0.0d);
            if (voItem.getSource().getValorFrete().doubleValue() > 0.0d) {
                vrFrete = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorFrete().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            itemNew.setValorFrete(vrFrete);
            itemNew.setValorFreteItemInf(vrFrete);
            Double vrSeguro = Double.valueOf(0.0d);
            if (voItem.getSource().getVrSeguro().doubleValue() > 0.0d) {
                vrSeguro = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getVrSeguro().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            itemNew.setVrSeguro(vrSeguro);
            itemNew.setValorSeguroItemInf(vrSeguro);
            Double vrDespAcess = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDespAcessoria().doubleValue() > 0.0d) {
                vrDespAcess = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDespAcessoria().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            itemNew.setValorDespAcessItemInf(vrDespAcess);
            Double vrIcmsSTRateado = Double.valueOf(0.0d);
            if (voItem.getValorIcmsSTCusto().doubleValue() > 0.0d || (ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST().doubleValue() > 0.0d)) {
                vrIcmsSTRateado = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf(((voItem.getValorIcmsSTCusto().doubleValue() + voItem.getValorIcmsST().doubleValue()) * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            Double vrIpi = Double.valueOf(0.0d);
            if (voItem.getValorIPI().doubleValue() > 0.0d) {
                // As in the consumer-note path, only incidence codes "01" and "50" route prorated
                // IPI to the industry field.
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2) && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1) && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01") || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50"))) {
                    Double vrIpiIndustria = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
                }
            }
            Double vrFCPST = Double.valueOf(0.0d);
            if (voItem.getValorFCPSt().doubleValue() > 0.0d && ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorFCPSt().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / (voItem.getSource().getQuantidadeTotal().doubleValue() * voItem.getSource().getFatorConversao().doubleValue())), 2));
            }
            itemNew.setValorDespAcessoria(Double.valueOf(itemNew.getValorDespAcessoria().doubleValue() + vrIcmsSTRateado.doubleValue() + vrFCPST.doubleValue()));
            itemNew.setValorDespAcessItemInf(itemNew.getValorDespAcessoria());
            itemNew.getItemNotaLivroFiscal().setValorIpiDevolucao(vrIpi);
            itemNew.setNumeroItem(Integer.valueOf(nf.getItensNotaPropria().size() + 1));
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());
            nf.getItensNotaPropria().add(itemNew);
        }
    }

    /**
     * Third-party grades start with the source grade's cost instead of 0, and link to the source
     * grade's third-party stock record as parent. The later cost lookup replaces that cost only
     * when it yields a positive average.
     */
    private void setGradesItemNotaTerceiros(VONFTerceirosItem voItem, ItemNotaFiscalPropria itemNew, NotaFiscalPropria nf) {
        Double quantidadeTotal = Double.valueOf(0.0d);
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VONFTerceirosItemGrade voGrade = (VONFTerceirosItemGrade) grade;
            GradeItemNotaFiscalPropria gt = new GradeItemNotaFiscalPropria();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaFiscalPropria(itemNew);
            gt.setLoteFabricacao(voGrade.getLoteFabricacao());
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(voGrade.getSource().getValorCusto());
            gt.setDataEntradaSaida(nf.getDataEntradaSaida());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            gt.setEntradaSaida(nf.getNaturezaOperacao().getEntradaSaida());
            itemNew.getGradesNotaFiscalPropria().add(gt);
            criarEstoqueTerceirosNP(nf, gt, voGrade.getSource().getEstoqueTerceiros());
            quantidadeTotal = Double.valueOf(quantidadeTotal.doubleValue() + gt.getQuantidade().doubleValue());
        }
        itemNew.setQuantidadeTotal(Double.valueOf(ToolFormatter.arrredondarNumero(quantidadeTotal, 6)));
        itemNew.setVrProduto(Double.valueOf(itemNew.getValorUnitario().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()));
    }

    /**
     * Order path. The conversion factor is kept only when the order's nature has direction 2, and
     * commercial data is copied from the order's main unit and unit price. Source rates come from
     * the order item's fiscal record when present. Prorations divide by the order item's total
     * quantity, which must be nonzero.
     */
    private void getItensFromPedido(VOPed vPed, NotaFiscalPropria nf) throws ExceptionCFOPNotFound, ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        for (VODocumentoItem item : vPed.getItens()) {
            VOPedItem voItem = (VOPedItem) item;
            ItemNotaFiscalPropria itemNew = new ItemNotaFiscalPropria();
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaFiscalPropria(itemNew);
            itemNew.setNotaFiscalPropria(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            if (ToolMethods.isEquals(voItem.getSource().getPedido().getNaturezaOperacao().getEntradaSaida(), (short) 2)) {
                itemNew.setFatorConversao(voItem.getSource().getFatorConversao());
            } else {
                itemNew.setFatorConversao(Double.valueOf(1.0d));
            }
            itemNew.setProduto(voItem.getSource().getProduto());
            itemNew.setValorUnitario(voItem.getSource().getValorUnitario());
            itemNew.setPercDesconto(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercDespesaAcessoria());
            itemNew.setPercFrete(voItem.getSource().getPercFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercSeguro());
            itemNew.setPercDescontoItemInf(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessItemInf(voItem.getSource().getPercDespesaAcessoria());
            itemNew.setPercFreteItemInf(voItem.getSource().getPercFrete());
            itemNew.setPercSeguroItemInf(voItem.getSource().getPercSeguro());
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            itemNew.setClassificacaoVendas(this.vo.getParams().getClassificacaoVendas());
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getSource().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);
            itemNew.setParamTribCbsIbsClass(voItem.getParamTribCbsIbsClass());
            new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(itemNew, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
            setGradesItemPedido(voItem, itemNew, nf);
            // Commercial fields reuse the order's main unit and price, and are set only when the
            // unit exists and the price is positive.
            if (voItem.getSource().getUnidadeMedida() != null && voItem.getSource().getValorUnitario().doubleValue() > 0.0d) {
                itemNew.setValorUnitarioCom(voItem.getSource().getValorUnitario());
                itemNew.setUnidadeMedidaCom(voItem.getSource().getUnidadeMedida());
                itemNew.setQuantidadeTotalCom(itemNew.getQuantidadeTotal());
            }
            itemNew.getItemNotaLivroFiscal().setCfop(procurarCFOP(nf.getNaturezaOperacao(), itemNew.getModeloFiscal(), nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), nf.getIndicadorPresencaConsumidor()));
            // When the order item has no fiscal record, every source rate is 0.0, which then
            // applies wherever the request asks to respect the original rates. The record's rate
            // fields must be non-null, since `doubleValue` is called on them.
            Double aliqIcms = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaIcms().doubleValue() : 0.0d;
            Double percRedBCIcms = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getPercReducaoBCIcms().doubleValue() : 0.0d;
            Double aliqIpi = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaIpi().doubleValue() : 0.0d;
            Double aliqPis = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaPis().doubleValue() : 0.0d;
            Double aliqCofins = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaCofins().doubleValue() : 0.0d;
            procurarAliquotaICMS(itemNew, aliqIcms, nf.getNaturezaOperacao());
            procurarPercRedBC(itemNew, percRedBCIcms);
            mostrarDadosIpi(itemNew, aliqIpi);
            mostrarDadosIcms(itemNew);
            mostrarDadosIcmsSt(itemNew);
            mostrarDadosPisCofins(itemNew, aliqPis, aliqCofins);
            mostrarOutrasAliquotas(itemNew);
            procurarAliquotaPrevImpostos(itemNew);
            setDadosContabeis(itemNew, itemNew.getItemNotaLivroFiscal().getCfop());
            setarValorCustoNotaPropria(nf.getNaturezaOperacao(), itemNew, this.empresa);
            Double vrDesconto = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDesconto().doubleValue() > 0.0d) {
                vrDesconto = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDesconto().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorDesconto(vrDesconto);
            itemNew.setValorDescontoItemInf(vrDesconto);
            Double vrFrete = Double.valueOf(0.0d);
            if (voItem.getSource().getValorFrete().doubleValue() > 0.0d) {
                vrFrete = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorFrete().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorFrete(vrFrete);
            itemNew.setValorFreteItemInf(vrFrete);
            Double vrSeguro = Double.valueOf(0.0d);
            if (voItem.getSource().getValorSeguro().doubleValue() > 0.0d) {
                vrSeguro = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorSeguro().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setVrSeguro(vrSeguro);
            itemNew.setValorSeguroItemInf(vrSeguro);
            Double vrDespAcess = Double.valueOf(0.0d);
            if (voItem.getSource().getValorDespesaAcessoria().doubleValue() > 0.0d) {
                vrDespAcess = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getSource().getValorDespesaAcessoria().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            itemNew.setValorDespAcessItemInf(vrDespAcess);
            Double vrIcmsSTRateado = Double.valueOf(0.0d);
            if (voItem.getValorIcmsSTCusto().doubleValue() > 0.0d || (ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST().doubleValue() > 0.0d)) {
                vrIcmsSTRateado = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf(((voItem.getValorIcmsSTCusto().doubleValue() + voItem.getValorIcmsST().doubleValue()) * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            Double vrIpi = Double.valueOf(0.0d);
            if (voItem.getValorIPI().doubleValue() > 0.0d) {
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2) && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1) && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01") || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50"))) {
                    Double vrIpiIndustria = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorIPI().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
                }
            }
            Double vrFCPST = Double.valueOf(0.0d);
            if (voItem.getValorFCPSt().doubleValue() > 0.0d && ToolMethods.isEquals(this.vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = Double.valueOf(ToolFormatter.arrredondarNumero(Double.valueOf((voItem.getValorFCPSt().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()) / voItem.getSource().getQuantidadeTotal().doubleValue()), 2));
            }
            itemNew.setValorDespAcessoria(Double.valueOf(itemNew.getValorDespAcessoria().doubleValue() + vrIcmsSTRateado.doubleValue() + vrFCPST.doubleValue()));
            itemNew.setValorDespAcessItemInf(itemNew.getValorDespAcessoria());
            itemNew.getItemNotaLivroFiscal().setValorIpiDevolucao(vrIpi);
            itemNew.setNumeroItem(Integer.valueOf(nf.getItensNotaPropria().size() + 1));
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());
            itemNew.setNrLoteFabricacao(voItem.getSource().getNrLoteFabricacao());
            itemNew.setDataFabricacao(voItem.getSource().getDataFabricacao());
            itemNew.setDataValidade(voItem.getSource().getDataValidade());
            nf.getItensNotaPropria().add(itemNew);
        }
    }

    /**
     * Builds order grades, resolving a manufacturing lot when the order grade has none. A product
     * with a non-null single-lot flag other than 1 gets the best lot from the stock-balance
     * service. That choice uses the note's emission date, the colour grade, the company and the
     * own/third-party type of the stock centre (the order item's centre, falling back to the note
     * item's centre). A null flag or a flag of 1 finds or creates the product's single lot.
     */
    private void setGradesItemPedido(VOPedItem voItem, ItemNotaFiscalPropria itemNew, NotaFiscalPropria nf) {
        Double quantidadeTotal = Double.valueOf(0.0d);
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VOPedItemGrade voGrade = (VOPedItemGrade) grade;
            GradeItemNotaFiscalPropria gt = new GradeItemNotaFiscalPropria();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaFiscalPropria(itemNew);
            LoteFabricacao lf = voGrade.getLoteFabricacao();
            if (ToolMethods.isNull(lf)) {
                if (voGrade.getGradeCor().getProdutoGrade().getProduto().getLoteUnico() != null && voGrade.getGradeCor().getProdutoGrade().getProduto().getLoteUnico().shortValue() != 1) {
                    // The chosen stock centre must have an own/third-party type, because it is
                    // mapped through `EnumConstCentroEstTipoPropTerc.get`.
                    CentroEstoque c = voItem.getSource().getCentroEstoque() != null ? voItem.getSource().getCentroEstoque() : itemNew.getCentroEstoque();
                    ServiceSaldoEstoqueImpl serviceLoteFab = Context.get(ServiceSaldoEstoqueImpl.class);
                    lf = serviceLoteFab.findMelhorLoteFabricacao(nf.getDataEmissaoNota(), voGrade.getGradeCor(), nf.getEmpresa(), EnumConstCentroEstTipoPropTerc.get(c.getTipoEstProprioTerceiros()));
                } else {
                    ServiceLoteFabricacaoImpl serviceLoteFab2 = Context.get(ServiceLoteFabricacaoImpl.class);
                    lf = serviceLoteFab2.findOrCreateLoteUnico(voGrade.getGradeCor());
                }
            }
            gt.setLoteFabricacao(lf);
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(Double.valueOf(0.0d));
            gt.setDataEntradaSaida(nf.getDataEntradaSaida());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            gt.setEntradaSaida(nf.getNaturezaOperacao().getEntradaSaida());
            itemNew.getGradesNotaFiscalPropria().add(gt);
            criarEstoqueTerceirosNP(nf, gt, null);
            quantidadeTotal = Double.valueOf(quantidadeTotal.doubleValue() + gt.getQuantidade().doubleValue());
        }
        // As on the other paths, the total is rounded to 6 decimals and the product value is unit
        // price × total, with no fuel-classification override.
        itemNew.setQuantidadeTotal(Double.valueOf(ToolFormatter.arrredondarNumero(quantidadeTotal, 6)));
        itemNew.setVrProduto(Double.valueOf(itemNew.getValorUnitario().doubleValue() * itemNew.getQuantidadeTotal().doubleValue()));
    }
}
