/*
 * Turns purchase quotations into purchase orders. Supplier choice is evaluated for every quotation
 * first. Then each quotation item not flagged to skip adds one order item per selected supplier,
 * grouped into one order per supplier billing unit. Each time an item joins an order, that order's
 * taxes, delivery terms, item numbering, e-mails and observation are refreshed. Once a quotation's
 * orders are built, their totals are summed from the items and each order goes to the release
 * component; buildOrdensCompraFromCotacoes then closes the quotations, updates their purchase
 * needs and saves them, while preGeracaoOrdensCompraFromCotacoes stops after release and returns
 * the quotations unsaved.
 */
package selverio.service.impl.cotacaocompra;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.EmailGrupoNecCompra;
import selverio.model.vo.EmailsOrdemCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeItemOrdemCompra;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemOrdemCompraLivroFiscal;
import selverio.model.vo.ItemOrdemCompraNecCompra;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.ordemcompra.CompLiberacaoOrdemCompra;
import com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import contatocore.util.ContatoDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Package-private helper whose only field is a logger; its methods change the passed quotations
 * and orders in place.
 */
class UtilGerarOrdemCompra {

    /**
     * Used to log failures while building a single order, just before they are rethrown.
     */
    private final TLogger logger = TLogger.get(UtilGerarOrdemCompra.class);

    /**
     * Processes the quotations in list order and returns the objects handed back by saveOrUpdate,
     * one per quotation. A quotation that already has orders aborts the whole call. That message,
     * like every other failure, is caught below and rethrown wrapped in a new ExceptionService, so
     * callers get the original text as the message and the original exception as the cause.
     */
    List<CotacaoCompra> buildOrdensCompraFromCotacoes(List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoes, Usuario user,
            Empresa emp, OpcoesFinanceiras op, OpcoesGerenciais opcoesGerenciais,
            EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis) throws ExceptionService {
        // Tracks quotations whose order list was replaced in this call, so the catch block knows
        // which lists to empty.
        List<CotacaoCompra> cotacoesGeradas = new ArrayList<CotacaoCompra>();
        try {
            LinkedList toRet = new LinkedList();
            // Supplier evaluation runs on every quotation before any order is built, so a
            // quotation rejected later in the loop has still been evaluated.
            selectBestFornecedor(cotacoes, opcoes);

            for (CotacaoCompra cotacaoCompra : cotacoes) {
                List<OrdemCompra> ordensCompra = new ArrayList<OrdemCompra>();
                // Only a quotation with a null or empty order list is processed; orders are never
                // merged into an existing list.
                if (cotacaoCompra.getOrdensCompra() == null || cotacaoCompra.getOrdensCompra().isEmpty()) {
                    // Orders are built into a fresh list and attached only afterwards;
                    // closeCotacoesCompra decides closure from whether the quotation's attached
                    // order list is non-empty.
                    buildOrdensCompraFromCotacaoInternal(ordensCompra, cotacaoCompra, user, emp, opcoes, empresaContabilidade, opcoesGerenciais);
                    calcularTotalizadoresOrdensCompra(ordensCompra, op);
                    cotacaoCompra.setOrdensCompra(ordensCompra);
                    // Registered before release and save, so a failure in those steps also empties
                    // this quotation's orders.
                    cotacoesGeradas.add(cotacaoCompra);
                    // Release is evaluated after totals are set, so the release component receives
                    // orders that already carry their summed values.
                    gerarLiberacaoOrdensCompra(ordensCompra, opcoesContabeis, user);
                    // Both calls walk the whole input list on every iteration, not just the
                    // current quotation. Quotations not yet reached have no orders and are marked
                    // open (0), while processed ones are marked closed again and get a fresh
                    // finalization date. Every purchase need in the list, including those of
                    // quotations not yet processed, receives the configured situation.
                    closeCotacoesCompra(cotacoes, opcoes);
                    setSituacaoNecessidadeCompra(cotacoes, opcoes);
                    // The object returned by the DAO, not the input instance, is what goes into
                    // the result.
                    toRet.add((CotacaoCompra) CoreDAOFactory.getInstance().getDAOCotacaoCompra().saveOrUpdate(cotacaoCompra));
                } else {
                    throw new ExceptionService("Não foi possível gerar as Ordens de Compra para a cotação: "
                            + cotacaoCompra.getIdentificador() + " pois a mesma já possui Ordens de Compra! \n");
                }
            }

            return toRet;
        } catch (Exception ex) {
            // On any failure, the order lists built in this call are emptied,
            // including quotations already handled earlier in the loop, so no half-built orders
            // stay attached in memory.
            for (CotacaoCompra cot : cotacoesGeradas) {
                cot.getOrdensCompra().clear();
            }
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

    /**
     * Builds orders for one quotation into the shared ordensCompra list. Only items whose
     * naoGerarOC equals 0 become order items. Items are handled in order, so when a later item
     * fails the cost center check, orders from earlier items are already in the list.
     */
    private void buildOrdensCompraFromCotacaoInternal(List<OrdemCompra> ordensCompra, CotacaoCompra cotacaoCompra, Usuario user,
            Empresa emp, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade,
            OpcoesGerenciais opcoesGerenciais) throws ExceptionService {

        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            if (ToolMethods.isEquals(itemCotacaoCompra.getNaoGerarOC(), (short) 0)) {
                if (!ToolMethods.isEquals(opcoesGerenciais, null)) {
                    // Any non-zero value of the option, not only 1, makes the cost center
                    // mandatory; with no management options the check is skipped.
                    if (!ToolMethods.isEquals(opcoesGerenciais.getObrigarInfCCCotCompraOrdCompra(), (short) 0)) {
                        if (itemCotacaoCompra.getCentroCustoReq() == null) {
                            throw new ExceptionService("Não foi possível gerar as Ordens de Compra para a cotação: "
                                    + cotacaoCompra.getIdentificador()
                                    + ", pois não foi definido Centro de Custo para o item: "
                                    + itemCotacaoCompra.getIdentificador()
                                    + "!");
                        }
                    }
                }
                buildOrdensCompraFromItemCotacaoInternal(ordensCompra, itemCotacaoCompra, user, emp, opcoesCompra, empresaContabilidade);
            }
        }
    }

    /**
     * An item yields one order item for each supplier row whose selecionado is exactly 1, so two
     * selected suppliers give two order items, possibly on different orders; a null flag counts as
     * not selected. selectBestFornecedor runs on the quotation before this path in both public
     * entry points.
     */
    private void buildOrdensCompraFromItemCotacaoInternal(List<OrdemCompra> ordensCompra, ItemCotacaoCompra itemCotacaoCompra,
            Usuario user, Empresa emp, OpcoesCompraSuprimentos opcoesCompra,
            EmpresaContabilidade empresaContabilidade) throws ExceptionService {
        for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
            if ((fornecedorItemCotacaoCompra.getSelecionado() != null)
                    && (fornecedorItemCotacaoCompra.getSelecionado().shortValue() == (short) 1)) {
                buildOrdemCompraFromFornecedorCotacaoInternal(ordensCompra, fornecedorItemCotacaoCompra, user, emp, opcoesCompra,
                        empresaContabilidade);
            }
        }
    }

    /**
     * Adds one order item and then refreshes the whole order: taxes are recalculated over all of
     * its items, and delivery term, numbering, e-mails and observation are recomputed. Because
     * this runs per item, an order's derived values are rebuilt every time an item joins it. Any
     * exception, including a missing link in the company address chain, is logged and rethrown as
     * ExceptionService.
     */
    private void buildOrdemCompraFromFornecedorCotacaoInternal(List<OrdemCompra> ordensCompra,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Usuario user, Empresa emp,
            OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade) throws ExceptionService {
        try {
            OrdemCompra ordemCompra = getOrdemCompraFornecedor(ordensCompra, fornecedorItemCotacaoCompra, user, emp, opcoesCompra);
            buildItemOrdemCompra(ordemCompra, fornecedorItemCotacaoCompra);
            // The state comes from the ordering company's address and the billing unit from the
            // order, so every item on one order is taxed with the same pair.
            CoreUtilityFactory.getUtilityOrdemCompra().calcularImpostosFiscaisItOrdemCompra(ordemCompra.getItemOrdemCompra(),
                    ordemCompra.getUnidadeFatFornecedor(),
                    ordemCompra.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), empresaContabilidade);
            setPrazoMaximoEntItens(ordemCompra, opcoesCompra);
            setarNrSequencial(ordemCompra.getItemOrdemCompra(), opcoesCompra);
            setarEmailsOrdemCompra(ordemCompra);
            setarObservacaoOrdemCompra(ordemCompra);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

    /**
     * Stores the largest item delivery term on the order, starting from 0 and skipping nulls:
     * terms 5, null and 12 give 12, and an order whose items all lack a term gets 0. When the
     * option for emission date and expected arrival is SIM, the delivery text set at order
     * creation is replaced by the absolute day difference between expected arrival and emission
     * plus " Dia(s)". Taking the absolute value makes the sign independent of argument order.
     */
    private void setPrazoMaximoEntItens(OrdemCompra vo, OpcoesCompraSuprimentos opCompra) {
        Long value = 0l;
        for (ItemOrdemCompra item : vo.getItemOrdemCompra()) {
            if ((item.getPrazoEntrega() != null) && (item.getPrazoEntrega() > value)) {
                value = item.getPrazoEntrega();
            }
        }
        vo.setPrazoMaxEntregaItens(value);
        if (ToolMethods.isEquals(opCompra.getUsarDtEmissaoPrevChegada(), EnumConstantsMentorSimNao.SIM.getValue())) {
            Long qtd = ToolDate.difBetweenDatesInDays(vo.getDataPrevChegada(), vo.getDataEmissao());
            vo.setPrazoEntrega(Math.abs(qtd) + " Dia(s)");
        }
    }

    /**
     * Orders are grouped by the supplier's billing unit. The first order whose unit equals the
     * supplier row's unit is reused; otherwise a new order is created and appended. The list is
     * per quotation, so two items quoted by the same billing unit end up on one order.
     */
    private OrdemCompra getOrdemCompraFornecedor(List<OrdemCompra> ordensCompra,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Usuario user, Empresa emp, OpcoesCompraSuprimentos opcoesCompra) {
        for (OrdemCompra ordemCompra : ordensCompra) {
            if (ordemCompra.getUnidadeFatFornecedor().equals(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor())) {
                return ordemCompra;
            }
        }
        return buildOrdemCompraFornecedor(ordensCompra, fornecedorItemCotacaoCompra, emp, user, opcoesCompra);
    }

    /**
     * Header fields such as payment terms, freight type, contact and delivery text come from the
     * supplier row that first creates the order; later items joining the order leave them
     * untouched. The payment method is taken from the payment condition when one is set, else
     * null. The new order is added to ordensCompra before it is returned, which lets
     * getOrdemCompraFornecedor find it for the next item.
     */
    private OrdemCompra buildOrdemCompraFornecedor(List<OrdemCompra> ordensCompra,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Empresa empresa, Usuario user,
            OpcoesCompraSuprimentos opcoesCompra) {
        OrdemCompra ordemCompra = new OrdemCompra();
        ordemCompra.setStatusOrdemCompra(opcoesCompra.getStatusOCGerada());
        ordemCompra.setClassificacaoOC(opcoesCompra.getClassificacaoGerarOC());
        ordemCompra.setParcelas(fornecedorItemCotacaoCompra.getCondicaoPagamentoMutante());
        ordemCompra.setPrazoEntrega(fornecedorItemCotacaoCompra.getPrazoEntrega() + " dia(s)");
        ordemCompra.setDataEmissao(new Date());
        ordemCompra.setDataCadastro(new Date());
        ordemCompra.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
        ordemCompra.setUsuario(user);
        ordemCompra.setEmpresa(empresa);
        ordemCompra.setCotacaoCompra(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra());
        ordemCompra.setTipoFrete(fornecedorItemCotacaoCompra.getTipoFrete());
        ordemCompra.setCondicaoPagamento(fornecedorItemCotacaoCompra.getCondicoesPagamento());
        ordemCompra.setMeioPagamento((ordemCompra.getCondicaoPagamento() != null) ? ordemCompra.getCondicaoPagamento().getMeioPagamento() : null);
        ordemCompra.setUnidadeFatFornecedor(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor());
        // Empty lists so later steps can append items and observations.
        ordemCompra.setItemOrdemCompra(new ArrayList());
        ordemCompra.setObservacoes(new ArrayList<>());
        ordemCompra.setPessoaContato(fornecedorItemCotacaoCompra.getPessoaContato());
        ordensCompra.add(ordemCompra);
        return ordemCompra;
    }

    /**
     * Copies prices, accounts, fiscal model and quotation item data into a new order item linked
     * to the order. The item is appended to the order last, after the order's billing and arrival
     * dates have been updated from this supplier row.
     */
    private void buildItemOrdemCompra(OrdemCompra ordemCompra, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        ItemOrdemCompra itemOrdemCompra = new ItemOrdemCompra();
        itemOrdemCompra.setFechado((short) 0);
        itemOrdemCompra.setValorUnitario(fornecedorItemCotacaoCompra.getValorUnitario());
        itemOrdemCompra.setValorDesconto(fornecedorItemCotacaoCompra.getValorDesconto());
        itemOrdemCompra.setValorFrete(fornecedorItemCotacaoCompra.getValorFrete());
        itemOrdemCompra.setVrSeguro(fornecedorItemCotacaoCompra.getValorSeguro());
        itemOrdemCompra.setValorDespAcessoria(fornecedorItemCotacaoCompra.getValorDespesasAcessorias());
        // Product value is unit price times quoted quantity, e.g. 2.5 × 4 = 10.0; service and
        // added value start at 0.
        itemOrdemCompra.setVrProduto(fornecedorItemCotacaoCompra.getValorUnitario() * fornecedorItemCotacaoCompra.getItemCotacaoCompra()
                .getQuantidade());
        itemOrdemCompra.setVrServico(0d);
        itemOrdemCompra.setValorAgregado(0d);
        itemOrdemCompra.setQuantidadeTotal(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());
        itemOrdemCompra.setFatorConversao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getFatorConversao());
        itemOrdemCompra.setProduto(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto());
        itemOrdemCompra.setPlanoContaDeb(fornecedorItemCotacaoCompra.getPlanoConta());
        itemOrdemCompra.setMarca(fornecedorItemCotacaoCompra.getMarca());
        itemOrdemCompra.setPrazoEntrega(fornecedorItemCotacaoCompra.getPrazoEntrega());
        itemOrdemCompra.setOrdemCompra(ordemCompra);
        itemOrdemCompra.setModeloFiscal(fornecedorItemCotacaoCompra.getModeloFiscal());
        itemOrdemCompra.setUnidadeMedida(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getUnidadeMedida());
        itemOrdemCompra.setNaturezaOperacao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNaturezaOperacao());
        itemOrdemCompra.setPlanoContaGerencial(fornecedorItemCotacaoCompra.getPlanoContaGerencial());
        // Grade and fiscal records are built with a back-reference to this item; the fiscal record
        // reuses one already on the item, if any.
        itemOrdemCompra.setGradeItemOrdemCompra(buildGradeItemOrdemCompra(itemOrdemCompra, fornecedorItemCotacaoCompra));
        itemOrdemCompra.setItemOrdemCompraLF(
                buildItemordemCompraLivroFiscal(itemOrdemCompra, fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal()));
        itemOrdemCompra.setAtivo(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getAtivo());
        itemOrdemCompra.setCentroCustoReq(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCentroCustoReq());
        itemOrdemCompra.setNaturezaRequisicao(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNaturezaRequisicao());
        itemOrdemCompra.setGerarReqLancarNota(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGerarReqLancarNota());
        itemOrdemCompra.setObservacoes(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getObservacao());
        // The order's expected billing date becomes the latest supplier date seen so far, floored
        // at the current time only for the first item. A first item dated in the past sets now, a
        // second item dated ten days ahead then moves it forward, and a later past date leaves it
        // unchanged.
        if (ToolMethods.isNull(ordemCompra.getDataPrevFaturamento())) {
            if (fornecedorItemCotacaoCompra.getDataPrevFaturamento().after(new Date())) {
                ordemCompra.setDataPrevFaturamento(fornecedorItemCotacaoCompra.getDataPrevFaturamento());
            } else {
                ordemCompra.setDataPrevFaturamento(new Date());
            }
        } else if (ToolMethods.isNotNull(ordemCompra.getDataPrevFaturamento())) {
            if (fornecedorItemCotacaoCompra.getDataPrevFaturamento().after(ordemCompra.getDataPrevFaturamento())) {
                ordemCompra.setDataPrevFaturamento(fornecedorItemCotacaoCompra.getDataPrevFaturamento());
            }
        }
        // Expected arrival is recomputed for every item from the current billing date and this
        // supplier row's delivery term in days, so the order keeps the value from the last item
        // added; a null term clears it.
        ordemCompra
                .setDataPrevChegada((fornecedorItemCotacaoCompra.getPrazoEntrega() != null) ? ContatoDateUtil
                        .nextPreviousDays(ordemCompra.getDataPrevFaturamento(), fornecedorItemCotacaoCompra.getPrazoEntrega().intValue())
                        : null);
        // Links the item to each purchase need of the quotation item; the equality check stops a
        // need listed twice from producing two links.
        if (fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNecessidadesCompra() != null) {
            fornecedorItemCotacaoCompra.getItemCotacaoCompra().getNecessidadesCompra().forEach((n) -> {
                Predicate<ItemOrdemCompraNecCompra> p2 = e -> e.getNecessidadeCompra().equals(n);
                if (!itemOrdemCompra.getItemOrdemCompraNecCompra().stream().anyMatch(p2)) {
                    ItemOrdemCompraNecCompra i = new ItemOrdemCompraNecCompra();
                    i.setItemOrdemCompra(itemOrdemCompra);
                    i.setNecessidadeCompra(n);
                    itemOrdemCompra.getItemOrdemCompraNecCompra().add(i);
                }

            });
        }
        itemOrdemCompra.setValorUnitarioMoeda(fornecedorItemCotacaoCompra.getValorUnitarioMoeda());
        itemOrdemCompra.setCotacaoMoeda(fornecedorItemCotacaoCompra.getCotacaoMoeda());
        itemOrdemCompra.setMoeda(fornecedorItemCotacaoCompra.getMoeda());
        ordemCompra.getItemOrdemCompra().add(itemOrdemCompra);
    }

    /**
     * Returns a single grade entry holding the quotation item's grade and color and its full
     * quantity, linked back to the order item.
     */
    private List<GradeItemOrdemCompra> buildGradeItemOrdemCompra(ItemOrdemCompra itemOrdemCompra,
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        List<GradeItemOrdemCompra> ret = new ArrayList<GradeItemOrdemCompra>();
        GradeItemOrdemCompra gradeItemOrdemCompra = new GradeItemOrdemCompra();
        gradeItemOrdemCompra.setGradeCor(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor());
        gradeItemOrdemCompra.setItemOrdemCompra(itemOrdemCompra);
        gradeItemOrdemCompra.setQuantidade(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());
        ret.add(gradeItemOrdemCompra);
        return ret;
    }

    /**
     * Reuses the fiscal record already on the item, otherwise creates one; with a null source
     * record it is returned without any values copied. Rates, bases, values and tax settings are
     * copied field by field from the supplier row's record, except the calculation period
     * indicator, which is set to 0. The caller passes the items to the tax calculation afterwards.
     */
    private ItemOrdemCompraLivroFiscal buildItemordemCompraLivroFiscal(ItemOrdemCompra itemOrdemCompra,
            FornecedorItemCotacaoCompraLivroFiscal livroFiscal) {
        ItemOrdemCompraLivroFiscal itemOrdemCompraLivroFiscal = (itemOrdemCompra.getItemOrdemCompraLF() != null)
                ? itemOrdemCompra.getItemOrdemCompraLF() : new ItemOrdemCompraLivroFiscal();
        if (livroFiscal != null) {
            itemOrdemCompraLivroFiscal.setAliquotaIcms(livroFiscal.getAliquotaIcms());
            itemOrdemCompraLivroFiscal.setAliquotaFunrural(livroFiscal.getAliquotaFunrural());
            itemOrdemCompraLivroFiscal.setAliquotaContSoc(livroFiscal.getAliquotaContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setAliquotaInss(livroFiscal.getAliquotaInss());
            itemOrdemCompraLivroFiscal.setAliquotaIrrf(livroFiscal.getAliquotaIrrf());
            itemOrdemCompraLivroFiscal.setAliquotaIss(livroFiscal.getAliquotaIss());
            itemOrdemCompraLivroFiscal.setAliquotaLei10833(livroFiscal.getAliquotaLei10833());
            itemOrdemCompraLivroFiscal.setAliquotaOutros(livroFiscal.getAliquotaOutros());
            itemOrdemCompraLivroFiscal.setAliquotaCofins(livroFiscal.getAliquotaCofins());
            itemOrdemCompraLivroFiscal.setAliquotaPis(livroFiscal.getAliquotaPis());
            itemOrdemCompraLivroFiscal.setAliquotaCofinsSt(livroFiscal.getAliquotaCofinsSt());
            itemOrdemCompraLivroFiscal.setAliquotaPisSt(livroFiscal.getAliquotaPisSt());
            itemOrdemCompraLivroFiscal.setAliquotaIpi(livroFiscal.getAliquotaIpi());
            itemOrdemCompraLivroFiscal.setVrContSoc(livroFiscal.getValorContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setCfop(livroFiscal.getCfop());
            itemOrdemCompraLivroFiscal.setIndPeriodoApuracao(0d);
            itemOrdemCompraLivroFiscal.setValorTotal(livroFiscal.getValorTotal());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcmsSt(livroFiscal.getValorBaseCalculoIcmsSt());
            itemOrdemCompraLivroFiscal.setVrDespAduaneira(livroFiscal.getValorDespesaAduaneira());
            itemOrdemCompraLivroFiscal.setPercReducaoBCIcms(livroFiscal.getPercentualReducaoBaseCalculoIcms());
            itemOrdemCompraLivroFiscal.setVrDifAliquota(livroFiscal.getValorDiferencaAliquota());
            itemOrdemCompraLivroFiscal.setVrFunrural(livroFiscal.getValorFunrural());
            itemOrdemCompraLivroFiscal.setVrIcms(livroFiscal.getValorIcms());
            itemOrdemCompraLivroFiscal.setVrIcmsIsento(livroFiscal.getValorIcmsIsento());
            itemOrdemCompraLivroFiscal.setVrIcmsOutros(livroFiscal.getValorIcmsOutros());
            itemOrdemCompraLivroFiscal.setVrIcmsSemAprov(livroFiscal.getValorIcmsSemAproveitamento());
            itemOrdemCompraLivroFiscal.setVrIcmsTributado(livroFiscal.getValorIcmsTributado());
            itemOrdemCompraLivroFiscal.setValorIcmsSimples(livroFiscal.getValorIcmsSimples());
            itemOrdemCompraLivroFiscal.setAliquotaIcmsSimples(livroFiscal.getAliquotaIcmsSimples());
            itemOrdemCompraLivroFiscal.setVrImpostoImportacao(livroFiscal.getValorImpostoImportacao());
            itemOrdemCompraLivroFiscal.setVrInss(livroFiscal.getValorInss());
            itemOrdemCompraLivroFiscal.setVrIof(livroFiscal.getValorIof());
            itemOrdemCompraLivroFiscal.setVrIpiComercio(livroFiscal.getValorIpiComercio());
            itemOrdemCompraLivroFiscal.setVrIpiIndustria(livroFiscal.getValorIpiIndustria());
            itemOrdemCompraLivroFiscal.setVrIpiIsento(livroFiscal.getValorIpiIsento());
            itemOrdemCompraLivroFiscal.setVrIpiObservacao(livroFiscal.getValorIpiObservacao());
            itemOrdemCompraLivroFiscal.setVrIpiOutros(livroFiscal.getValorIpiOutros());
            itemOrdemCompraLivroFiscal.setVrIrrf(livroFiscal.getValorIrrf());
            itemOrdemCompraLivroFiscal.setVrIss(livroFiscal.getValorIss());
            itemOrdemCompraLivroFiscal.setVrLei10833(livroFiscal.getValorLei10833());
            itemOrdemCompraLivroFiscal.setVrOutros(livroFiscal.getValorOutros());
            itemOrdemCompraLivroFiscal.setVrIcmsSt(livroFiscal.getValorIcmsSt());
            itemOrdemCompraLivroFiscal.setVrIpiTributado(livroFiscal.getValorIpiTributado());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcmsSt(livroFiscal.getValorBaseCalculoIcmsSt());
            itemOrdemCompraLivroFiscal.setVrBcCalculoIcms(livroFiscal.getValorBaseCalculoIcms());
            itemOrdemCompraLivroFiscal.setAliquotaSestSenat(livroFiscal.getAliquotaSestSenat());
            itemOrdemCompraLivroFiscal.setPercRedSestSenat(livroFiscal.getPercentualReducaoSestSenat());
            itemOrdemCompraLivroFiscal.setPercRedBcInss(livroFiscal.getPercentualReducaoBaseCalculoInss());
            itemOrdemCompraLivroFiscal.setValorSestSenat(livroFiscal.getValorSestSenat());
            itemOrdemCompraLivroFiscal.setVrPis(livroFiscal.getValorPis());
            itemOrdemCompraLivroFiscal.setVrCofins(livroFiscal.getValorCofins());
            itemOrdemCompraLivroFiscal.setVrPisSt(livroFiscal.getValorPisSt());
            itemOrdemCompraLivroFiscal.setVrCofinsSt(livroFiscal.getValorCofinsSt());
            itemOrdemCompraLivroFiscal.setIndiceAlteracaoIcmsST(livroFiscal.getIndicadorAlteracaoIcmsST());
            itemOrdemCompraLivroFiscal.setDescontoPadraoIcmsST(livroFiscal.getDescontoPadraoIcmsST());
            itemOrdemCompraLivroFiscal.setAliquotaIcmsST(livroFiscal.getAliquotaIcmsST());
            itemOrdemCompraLivroFiscal.setModalidadeIcmsSt(livroFiscal.getModalidadeIcmsSt());
            itemOrdemCompraLivroFiscal.setUfIcmsSt(livroFiscal.getUnidadeFederativaIcmsSt());
            itemOrdemCompraLivroFiscal.setCategoriaSt(livroFiscal.getCategoriaSt());
            itemOrdemCompraLivroFiscal.setPercRedContSoc(livroFiscal.getPercentualReducaoContribuicaoSocial());
            itemOrdemCompraLivroFiscal.setPercRedFunrural(livroFiscal.getPercentualReducaoFunrural());
            itemOrdemCompraLivroFiscal.setPercRedIrrf(livroFiscal.getPercentualReducaoIrrf());
            itemOrdemCompraLivroFiscal.setPercRedLei10833(livroFiscal.getPercentualReducaoLei10833());
            itemOrdemCompraLivroFiscal.setPercRedOutros(livroFiscal.getPercentualReducaoOutros());
            itemOrdemCompraLivroFiscal.setCalcularIcmsST(livroFiscal.getCalcularIcmsST());
            itemOrdemCompraLivroFiscal.setVrBCCofins(livroFiscal.getValorBaseCalculoCofins());
            itemOrdemCompraLivroFiscal.setVrBCCofinsSt(livroFiscal.getValorBaseCalculoCofinsSt());
            itemOrdemCompraLivroFiscal.setVrBCPis(livroFiscal.getValorBaseCalculoPis());
            itemOrdemCompraLivroFiscal.setVrBCPisSt(livroFiscal.getValorBaseCalculoPisSt());
        }
        return itemOrdemCompraLivroFiscal;
    }

    /**
     * Computes each order's totals from scratch as sums over its items: two items with product
     * values 10.0 and 15.5 give the order 25.5. The counters are reset at the top of each order so
     * totals do not carry over between orders. The order total is the sum of the fiscal records'
     * totals, not of the product values.
     */
    private void calcularTotalizadoresOrdensCompra(List<OrdemCompra> ordensCompra, OpcoesFinanceiras op) throws ExceptionService {
        Double valorProduto;
        Double valorServico;
        Double valorFrete;
        Double valorSeguro;
        Double valorDesconto;
        Double valorDespAcessoria;
        Double BaseCalculoICMS;
        Double valorIcms;
        Double valorIcmsIsento = 0d;
        Double valorIcmsSA;
        Double valorIcmsOutros;
        Double BaseCalculoICMST;
        Double valorICMST;
        Double BaseCalculoIPI;
        Double valorIpiObservacao;
        Double valorIpiIndustria;
        Double valorIpiTributado;
        Double valorIpiOutros;
        Double valorIpiIsento;
        Double valorPis;
        Double valorContSocial;
        Double valorCofins;
        Double valorIss;
        Double valorIRRF;
        Double valorInss;
        Double valorTotal;
        Double valorLei10833;
        Double valorFunrural;
        Double valorOutros;
        Double valorSestSenat;
        for (OrdemCompra ordemCompra : ordensCompra) {
            valorProduto = 0d;
            valorServico = 0d;
            valorFrete = 0d;
            valorSeguro = 0d;
            valorDesconto = 0d;
            valorDespAcessoria = 0d;
            BaseCalculoICMS = 0d;
            valorIcms = 0d;
            valorIcmsSA = 0d;
            valorIcmsOutros = 0d;
            BaseCalculoICMST = 0d;
            valorICMST = 0d;
            BaseCalculoIPI = 0d;
            valorIpiObservacao = 0d;
            valorLei10833 = 0d;
            valorOutros = 0d;
            valorFunrural = 0d;
            valorIRRF = 0d;
            valorInss = 0d;
            valorIss = 0d;
            valorTotal = 0d;
            // The ICMS exempt total is summed over the order's items.
            valorIcmsIsento = 0d;
            valorIcmsOutros = 0d;
            valorIpiOutros = 0d;
            valorIpiIsento = 0d;
            valorPis = 0d;
            valorContSocial = 0d;
            valorCofins = 0d;
            valorIcmsSA = 0d;
            valorIpiIndustria = 0d;
            valorIpiTributado = 0d;
            valorSestSenat = 0d;
            for (ItemOrdemCompra itemOrdemCompra : ordemCompra.getItemOrdemCompra()) {
                valorProduto = valorProduto + itemOrdemCompra.getVrProduto();
                valorServico = valorServico + itemOrdemCompra.getVrServico();
                valorFrete = valorFrete + itemOrdemCompra.getValorFrete();
                valorSeguro = valorSeguro + itemOrdemCompra.getVrSeguro();
                valorDesconto = valorDesconto + itemOrdemCompra.getValorDesconto();
                valorDespAcessoria = valorDespAcessoria + itemOrdemCompra.getValorDespAcessoria();
                // Despite the variable name, this sums the items' taxed ICMS value and is stored
                // as the order's taxed ICMS value.
                BaseCalculoICMS = BaseCalculoICMS + itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsTributado();
                valorIcms = valorIcms + itemOrdemCompra.getItemOrdemCompraLF().getVrIcms();
                valorIcmsSA = valorIcmsSA + itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsSemAprov();
                valorIcmsOutros = valorIcmsOutros + itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsOutros();
                valorIcmsIsento = valorIcmsIsento + itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsIsento();
                BaseCalculoICMST = BaseCalculoICMST + itemOrdemCompra.getItemOrdemCompraLF().getVrBcCalculoIcmsSt();
                valorICMST = valorICMST + itemOrdemCompra.getItemOrdemCompraLF().getVrIcmsSt();
                BaseCalculoIPI = BaseCalculoIPI + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiTributado();
                valorIpiObservacao = valorIpiObservacao + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiObservacao();
                valorIpiIsento = valorIpiIsento + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiIsento();
                valorIpiIndustria = valorIpiIndustria + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiIndustria();
                valorIpiOutros = valorIpiOutros + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiOutros();
                valorIpiTributado = valorIpiTributado + itemOrdemCompra.getItemOrdemCompraLF().getVrIpiTributado();
                valorIRRF = valorIRRF + itemOrdemCompra.getItemOrdemCompraLF().getVrIrrf();
                valorInss = valorInss + itemOrdemCompra.getItemOrdemCompraLF().getVrInss();
                valorIss = valorIss + itemOrdemCompra.getItemOrdemCompraLF().getVrIss();
                valorTotal = valorTotal + itemOrdemCompra.getItemOrdemCompraLF().getValorTotal();
                valorLei10833 = valorLei10833 + itemOrdemCompra.getItemOrdemCompraLF().getVrLei10833();
                valorFunrural = valorFunrural + itemOrdemCompra.getItemOrdemCompraLF().getVrFunrural();
                valorOutros = valorOutros + itemOrdemCompra.getItemOrdemCompraLF().getVrOutros();
                // COFINS, PIS, social contribution and SEST/SENAT may be null on an item and then
                // add nothing; every other value above is unboxed directly, so a null there throws
                // NullPointerException.
                if (itemOrdemCompra.getItemOrdemCompraLF().getVrCofins() != null) {
                    valorCofins = valorCofins + itemOrdemCompra.getItemOrdemCompraLF().getVrCofins();
                }
                if (itemOrdemCompra.getItemOrdemCompraLF().getVrPis() != null) {
                    valorPis = valorPis + itemOrdemCompra.getItemOrdemCompraLF().getVrPis();
                }
                if (itemOrdemCompra.getItemOrdemCompraLF().getVrContSoc() != null) {
                    valorContSocial = valorContSocial + itemOrdemCompra.getItemOrdemCompraLF().getVrContSoc();
                }
                if (itemOrdemCompra.getItemOrdemCompraLF().getValorSestSenat() != null) {
                    valorSestSenat = valorSestSenat + itemOrdemCompra.getItemOrdemCompraLF().getValorSestSenat();
                }
            }

            ordemCompra.setValorPis(valorPis);
            ordemCompra.setValorSestSenat(valorSestSenat);
            ordemCompra.setValorCofins(valorCofins);
            ordemCompra.setValorContSoc(valorContSocial);
            ordemCompra.setValorIcmsSa(valorIcmsSA);
            ordemCompra.setValorProduto(valorProduto);
            ordemCompra.setValorServico(valorServico);
            ordemCompra.setValorFrete(valorFrete);
            ordemCompra.setValorSeguro(valorSeguro);
            ordemCompra.setValorDesconto(valorDesconto);
            ordemCompra.setValorDespAcess(valorDespAcessoria);
            ordemCompra.setValorIcms(valorIcms);
            ordemCompra.setValorIss(valorIss);
            ordemCompra.setValorIcmsSt(valorICMST);
            ordemCompra.setValorIpiObservacao(valorIpiObservacao);
            ordemCompra.setValorIrrf(valorIRRF);
            ordemCompra.setValorInss(valorInss);
            ordemCompra.setValorTotal(valorTotal);
            ordemCompra.setValorIpiIndustria(valorIpiIndustria);
            ordemCompra.setValorIpiIsento(valorIpiIsento);
            ordemCompra.setValorIpiOutros(valorIpiOutros);
            ordemCompra.setBcIcmsSt(BaseCalculoICMST);
            ordemCompra.setValorIcmsTributado(BaseCalculoICMS);
            ordemCompra.setValorIcmsIsento(valorIcmsIsento);
            ordemCompra.setValorIcmsOutros(valorIcmsOutros);
            ordemCompra.setValorFunrural(valorFunrural);
            ordemCompra.setValorOutros(valorOutros);
            ordemCompra.setValorLei10833(valorLei10833);
            ordemCompra.setValorIpiTributado(valorIpiTributado);
        }
    }

    /**
     * Gets the release component from the Spring context on each call and evaluates every order of
     * the quotation with the user and accounting options; its exceptions reach the caller
     * unwrapped.
     */
    private void gerarLiberacaoOrdensCompra(List<OrdemCompra> ordensCompra, OpcoesContabeis opcoes, Usuario user)
            throws ExceptionTitulo, ExceptionInvalidData {
        CompLiberacaoOrdemCompra compLibOC = ConfApplicationContext.getBean(CompLiberacaoOrdemCompra.class);
        for (OrdemCompra ordemCompra : ordensCompra) {
            compLibOC.avaliarOC(ordemCompra, user, opcoes);
        }
    }

    /**
     * Evaluates the supplier choice one quotation at a time; the overload below looks up the
     * helper for each quotation.
     */
    private void selectBestFornecedor(List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoesCompra) throws ExceptionService {
        for (CotacaoCompra cot : cotacoes) {
            selectBestFornecedor(cot, opcoesCompra);
        }
    }

    private void selectBestFornecedor(CotacaoCompra cotacao, OpcoesCompraSuprimentos opcoesCompra) throws ExceptionService {
        HelperCotacaoCompra helper = Context.get(HelperCotacaoCompra.class);
        helper.avaliaMelhorFornecedor(cotacao, opcoesCompra);
    }

    /**
     * Marks each quotation closed (1) when it has at least one order, then sets the configured
     * situation and a finalization date of now. Quotations without orders get 0 and keep their
     * situation and date. The returned list holds the same instances in input order.
     */
    private List<CotacaoCompra> closeCotacoesCompra(List<CotacaoCompra> cotacoesCompra, OpcoesCompraSuprimentos opcoesCompraSup)
            throws ExceptionService {
        List<CotacaoCompra> cotacoes = new ArrayList<CotacaoCompra>();
        for (CotacaoCompra cotacaoCompra : cotacoesCompra) {
            cotacaoCompra.setFechada(isCotacaoCompraFechada(cotacaoCompra));
            if (cotacaoCompra.getFechada() == 1) {
                cotacaoCompra.setSituacaoCotacaoCompra(opcoesCompraSup.getSituacaoCotacaoCompraGerarOC());
                cotacaoCompra.setDataFinalizacao(new Date());
            }
            cotacoes.add(cotacaoCompra);
        }
        return cotacoes;
    }

    /**
     * Returns 1 for a non-empty order list, else 0; a quotation whose items were all skipped gets
     * an empty list and so stays 0.
     */
    private Short isCotacaoCompraFechada(CotacaoCompra cotacaoCompra) {
        if ((cotacaoCompra.getOrdensCompra() != null) && (!cotacaoCompra.getOrdensCompra().isEmpty())) {
            return 1;
        }
        return 0;
    }

    /**
     * Runs the same building steps as buildOrdensCompraFromCotacoes, but quotations are neither
     * closed nor saved, purchase needs are not updated, and the in-memory quotations are returned.
     * On failure nothing is emptied: if release fails for a quotation, its new orders stay
     * attached, as do those of earlier quotations. Only ExceptionInvalidData is logged and
     * wrapped; ExceptionService and ExceptionTitulo reach the caller as thrown, and runtime
     * exceptions are not caught.
     */
    List<CotacaoCompra> preGeracaoOrdensCompraFromCotacoes(List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoes, Usuario user,
            Empresa emp, OpcoesFinanceiras op, OpcoesGerenciais opcoesGerenciais, EmpresaContabilidade empresaContabilidade,
            OpcoesContabeis opcoesContabeis) throws ExceptionService, ExceptionTitulo, ExceptionInvalidData {
        LinkedList toRet = new LinkedList();
        // As in the saving path, supplier evaluation covers every quotation before building
        // starts.
        selectBestFornecedor(cotacoes, opcoes);

        for (CotacaoCompra cotacaoCompra : cotacoes) {
            try {
                List<OrdemCompra> ordensCompra = new ArrayList<OrdemCompra>();
                if (cotacaoCompra.getOrdensCompra() == null || cotacaoCompra.getOrdensCompra().isEmpty()) {
                    buildOrdensCompraFromCotacaoInternal(ordensCompra, cotacaoCompra, user, emp, opcoes, empresaContabilidade, opcoesGerenciais);
                    calcularTotalizadoresOrdensCompra(ordensCompra, op);
                    cotacaoCompra.setOrdensCompra(ordensCompra);
                    gerarLiberacaoOrdensCompra(ordensCompra, opcoesContabeis, user);
                    toRet.add(cotacaoCompra);
                } else {
                    throw new ExceptionService("Não foi possível gerar as Ordens de Compra para a cotação: "
                            + cotacaoCompra.getIdentificador() + " pois a mesma já possui Ordens de Compra!");
                }
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(UtilGerarOrdemCompra.class.getName()).log(Level.SEVERE, null, ex);

                throw new ExceptionService(ex.getMessage(), ex);
            }
        }

        return toRet;
    }

    /**
     * Numbers the order items. With the renumber option at 1, every item gets its list position,
     * so three items become 1, 2, 3. Otherwise, when any item is unsaved (null identifier), each
     * unsaved item with no number or 0 gets the next value after the current maximum: saved items
     * 1 and 4 plus one new item give the new one 5. Unsaved items that already carry a number keep
     * it. During generation this runs after each added item, so the first item gets 1 and the next
     * call gives the new item 2.
     */
    public void setarNrSequencial(final List<ItemOrdemCompra> itens, final OpcoesCompraSuprimentos opcoesCompra) {

        if (opcoesCompra.getAlterarNrSeqItemCompraNaEdicao() == 1) {
            int i = 1;

            for (ItemOrdemCompra it : itens) {
                it.setNrSequencial(i);
                i++;
            }
        } else {
            Boolean existeItensNaoSalvos = this.existeItensOrdemCompraNaoSalvos(itens);

            if (existeItensNaoSalvos) {
                int maiorNrSeq = this.getMaiorNrSequencialItemPedido(itens);

                for (ItemOrdemCompra item : itens) {

                    if ((item.getIdentificador() == null) && ((item.getNrSequencial() == null) || (item.getNrSequencial().intValue() == 0))) {
                        maiorNrSeq++;
                        item.setNrSequencial(maiorNrSeq);
                    }
                }
            }
        }
    }

    /**
     * True as soon as one item has a null identifier; an empty list gives false, so no numbering
     * happens.
     */
    private Boolean existeItensOrdemCompraNaoSalvos(final List<ItemOrdemCompra> itens) {

        for (ItemOrdemCompra item : itens) {

            if (item.getIdentificador() == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Highest non-null sequence number, or 0 when none exists, so the first unsaved item is
     * numbered 1.
     */
    private int getMaiorNrSequencialItemPedido(final List<ItemOrdemCompra> itens) {
        int nrSeq = 0;

        for (ItemOrdemCompra item : itens) {

            if ((item.getNrSequencial() != null) && (item.getNrSequencial().intValue() > nrSeq)) {
                nrSeq = item.getNrSequencial();
            }
        }
        return nrSeq;
    }

    /**
     * Collects the distinct e-mails of the groups attached to the purchase needs linked to the
     * order's items. It runs after each item is added, so earlier items are walked again; the
     * duplicate check in verificarEmailsDuplicados keeps each address on the order once.
     */
    private void setarEmailsOrdemCompra(OrdemCompra ordemCompra) {
        ordemCompra.getItemOrdemCompra().forEach((i) -> {
            buscarNecessidadesDuplicados(ordemCompra, i.getItemOrdemCompraNecCompra());
        });
    }

    /**
     * Visits each need link of one item and passes that need's e-mail group entries on.
     */
    private void buscarNecessidadesDuplicados(OrdemCompra ordemCompra, List<ItemOrdemCompraNecCompra> itemOrdemCompraNecCompra) {
        itemOrdemCompraNecCompra.forEach((i) -> {
            verificarEmailsDuplicados(ordemCompra, i.getNecessidadeCompra().getEmailGrupoNecCompra());
        });
    }

    /**
     * Adds an order e-mail for each group address not already present, comparing addresses with
     * equals, so two needs sharing an address produce one entry.
     */
    private void verificarEmailsDuplicados(OrdemCompra ordemCompra, List<EmailGrupoNecCompra> emailGrupoNecCompra) {
        emailGrupoNecCompra.forEach((eg) -> {
            Predicate<EmailsOrdemCompra> p2 = e -> e.getEmail().equals(eg.getEmail());
            if (!ordemCompra.getEmailsOrdemCompra().stream().anyMatch(p2)) {
                EmailsOrdemCompra o = new EmailsOrdemCompra();
                o.setOrdemCompra(ordemCompra);
                o.setEmail(eg.getEmail());

                ordemCompra.getEmailsOrdemCompra().add(o);
            }
        });
    }

    /**
     * Copies the quotation's observation to the order; with no quotation linked, the order's
     * observation is left as it is. It runs per added item but writes the same value each time.
     */
    private void setarObservacaoOrdemCompra(OrdemCompra ordemCompra) {
        if (ordemCompra.getCotacaoCompra() != null) {
            ordemCompra.setObservacao(ordemCompra.getCotacaoCompra().getObservacao());
        }
    }

    /**
     * Assigns the configured need situation to every purchase need of every item of every
     * quotation in the list, including items skipped through naoGerarOC.
     */
    private void setSituacaoNecessidadeCompra(List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoes) {
        for (CotacaoCompra c : cotacoes) {
            for (ItemCotacaoCompra item : c.getItensCotacaoCompra()) {
                if (item.getNecessidadesCompra() != null) {
                    for (NecessidadeCompra necessidadeCompra : item.getNecessidadesCompra()) {
                        necessidadeCompra.setSituacaoNecessidadeCompra(opcoes.getSituacaoNecessidadeOrdemCompra());
                    }
                }
            }
        }
    }
}
