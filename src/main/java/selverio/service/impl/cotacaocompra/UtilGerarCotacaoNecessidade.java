/*
 * Builds an in-memory purchase quotation (CotacaoCompra) from a list of selected purchase needs.
 * The public entry method loads each need, places it into a quotation item, and may merge needs
 * into an existing item when the stock options ask for it. When an item is created it receives
 * supplier offers from one of three sources: the need's own preferential-purchase data, a
 * lead-time entry marked preferential, or the lead-time entries flagged to be quoted. Offers built
 * here get a fiscal-book record holding CFOP, withholding, PIS/COFINS, IPI, ICMS and ICMS ST
 * values, and the observations of the needs and their groups are joined into the quotation's
 * observation.
 */
package selverio.service.impl.cotacaocompra;

import com.touchcomp.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.AliquotaSt;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.Cfop;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ItemUnidadeMedida;
import selverio.model.vo.LeadTimeFornProduto;
import selverio.model.vo.LeadTimeFornProdutoInfFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeMedida;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.components.contabil.CompParametrizacaoContabilNF;
import com.touchcomp.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.touchcomp.basementorservice.helpers.impl.produto.HelperProduto;
import com.touchcomp.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor;
import com.touchcomp.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl;
import com.touchcomp.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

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
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Holds no state besides the logger, so one instance can serve several calls; all data flows
 * through method parameters and the returned quotation graph.
 */
public class UtilGerarCotacaoNecessidade {

    private final TLogger logger = TLogger.get(UtilGerarCotacaoNecessidade.class);

    /**
     * Each map in mapNecessidades must carry a Long under "idNecessidadeCompra" and may carry a
     * "lead" list of maps for that need. Needs are handled in list order, and the first need that
     * already has a generated item stops the whole run with ExceptionService. An empty list yields
     * a quotation with no items whose observation is a single space. The needs are changed in
     * memory (situation, generated item) but nothing is saved here.
     */
    public CotacaoCompra gerarCotacaoCompraFromNecessidade(List<HashMap> mapNecessidades, Usuario usuario, Empresa emp, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionDatabase {
        CotacaoCompra cotacaoCompra = buildCotacaoCompra(emp, usuario, opcoesCompra);
        String observacao = "";
        HashMap hh = new HashMap();
        // Both replication flags are compared with equals on the Short object, so they must be
        // non-null as soon as the first need is processed.
        Short gerarObsNecessidade = opcoesCompra.getReplicarObsNecessidadeCotacao();
        Short gerarObsGrupoNecessidade = opcoesCompra.getReplicarObsGrupoNecessidadeCotacao();
        for (Object obj : mapNecessidades) {
            HashMap h = (HashMap) obj;
            NecessidadeCompra necessidadeCompra = ConfApplicationContext.getBean(ServiceNecessidadeCompraImpl.class).get(((Long) h.get("idNecessidadeCompra")));
            // The need is evicted from its DAO right after loading, before its situation and
            // generated item are changed further down.
            CoreDAOFactory.getInstance().getDAONecessidadeCompra().evict(necessidadeCompra);
            // Each replicated need observation is followed by one space; the trailing space is
            // removed by trim before the observation is stored.
            if ((necessidadeCompra.getObservacao() != null) && (gerarObsNecessidade.equals((short) 1))) {
                observacao += necessidadeCompra.getObservacao() + " ";
            }
            if ((necessidadeCompra.getGrupoNecCompra() != null) && (gerarObsGrupoNecessidade.equals((short) 1))) {
                // Keyed by the group identifier, so a group shared by several needs adds its
                // observation only once; for example, needs A and B in group 7 with observation
                // "X" add "X" a single time.
                hh.put(necessidadeCompra.getGrupoNecCompra().getIdentificador(), necessidadeCompra.getGrupoNecCompra().getObservacao());
            }
            List leadTimesFornecedor = (List) h.get("lead");
            // This is the only duplicate guard: a need already linked to a quotation item is
            // rejected rather than quoted again.
            if (necessidadeCompra.getItemCotacaoCompraGerada() == null) {
                buildItemCotacaoCompra(cotacaoCompra, necessidadeCompra, leadTimesFornecedor, opcoesCompra, empresaContabilidade, opcoesContabeis, opcoesEstoque);
                // The situation is set only after the item has been built, so a need whose item
                // building throws keeps its previous situation.
                necessidadeCompra.setSituacaoNecessidadeCompra(opcoesCompra.getSituacaoNecessidadeCotacao());
            } else {
                throw new ExceptionService("A Necessidade de Compra " + necessidadeCompra.getIdentificador() + " já possui uma Cotacao de Compra gerada: " + necessidadeCompra.getItemCotacaoCompraGerada().getCotacaoCompra().getIdentificador());
            }
        }
        // HashMap keys come back in no defined order, so the group observations may be joined in
        // any order.
        Set<Long> set = hh.keySet();
        String obsGrupoNecessidade = "";
        for (Long _id : set) {
            String ob = (String) hh.get(_id);
            if (ob != null) {
                obsGrupoNecessidade += ob + " ";
            }
        }
        // The maximum delivery date is computed only after every need has been added, so it sees
        // all items and their offers.
        new HelperCotacaoCompra().build(cotacaoCompra).definirDataMaxEntrega();
        // Need observations come first, then group observations, joined by one space; for example
        // need observations "a" and "b" with group observation "g" give "a b g", and with none at
        // all the result is " ".
        cotacaoCompra.setObservacao(observacao.trim() + " " + obsGrupoNecessidade.trim());
        return cotacaoCompra;
    }

    /**
     * Creates the quotation header with the current time for all dates, open state (fechada 0), an
     * empty mutable item list, the given user as buyer, and the configured initial situation.
     */
    private CotacaoCompra buildCotacaoCompra(Empresa emp, Usuario user, OpcoesCompraSuprimentos opcoes) {
        CotacaoCompra cotacaoCompra = new CotacaoCompra();
        cotacaoCompra.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
        cotacaoCompra.setDataCotacaoCompra(new Date());
        cotacaoCompra.setDataCadastro(new Date());
        // Forecast end = quotation date plus the configured validity days, for example 15 days
        // after today; a null setting counts as 0, so the forecast equals the quotation date.
        cotacaoCompra.setDataPrevFinalizacao(ToolDate.nextDays(cotacaoCompra.getDataCotacaoCompra(), ((opcoes.getDiasValidadeCotCompras()) != null ? opcoes.getDiasValidadeCotCompras().intValue() : 0)));
        cotacaoCompra.setEmpresa(emp);
        cotacaoCompra.setFechada((short) 0);
        cotacaoCompra.setItensCotacaoCompra(new ArrayList<ItemCotacaoCompra>());
        cotacaoCompra.setUsuarioComprador(user);
        cotacaoCompra.setSituacaoCotacaoCompra(opcoes.getSituacaoCotacaoCompraCadastro());
        return cotacaoCompra;
    }

    /**
     * For a new item the need is already in its list; for a merged item findItemCotacaoCompra does
     * not add it, so this contains check adds the need exactly once in both cases.
     */
    private void buildItemCotacaoCompra(CotacaoCompra cotacaoCompra, NecessidadeCompra necessidadeCompra, List<HashMap> leadTimeFornecedor, OpcoesCompraSuprimentos opcoes, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        ItemCotacaoCompra itemCotacaoCompra = findItemCotacaoCompra(cotacaoCompra, necessidadeCompra, leadTimeFornecedor, opcoes, empresaContabilidade, opcoesContabeis, opcoesEstoque);
        if (!itemCotacaoCompra.getNecessidadesCompra().contains(necessidadeCompra)) {
            itemCotacaoCompra.getNecessidadesCompra().add(necessidadeCompra);
        }
    }

    /**
     * Returns the item that will hold the need, creating and adding a new one to the quotation
     * when no merge target is found. A merged item only gets its quantity and observation updated;
     * its suppliers and fiscal data stay as built for the first need. Either way the need is
     * linked to the returned item before returning.
     */
    private ItemCotacaoCompra findItemCotacaoCompra(CotacaoCompra cotacaoCompra, NecessidadeCompra necessidadeCompra, List<HashMap> leadTimeFornecedor, OpcoesCompraSuprimentos opcoes, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        ItemCotacaoCompra itemCotacaoCompra = null;
        HelperOpcoesEstoque helper = Context.get(HelperOpcoesEstoque.class);
        // With the UNIFICAR_ITENS_NECESSIDADE_COTACAO option not affirmative, every need gets its
        // own new item, even when several needs share the same product grade.
        if (!ToolMethods.isAffirmative(CompOpcoes.getOption(helper.build(opcoesEstoque).getItens(), EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO, Short.class))) {
            itemCotacaoCompra = null;
        } else {
            // The loop does not break, so when several items match, the last matching one in the
            // list is chosen.
            for (Object obj : cotacaoCompra.getItensCotacaoCompra()) {
                ItemCotacaoCompra existentItemCotacaoCompra = (ItemCotacaoCompra) obj;
                // A match requires the same grade/colour identifier; a need with no nature of
                // operation or no cost centre matches any item on that criterion, otherwise the
                // value must equal the item's.
                if (existentItemCotacaoCompra.getGradeCor().getIdentificador().equals(necessidadeCompra.getGradeCor().getIdentificador())
                        && (necessidadeCompra.getNaturezaOperacao() == null || Objects.equals(necessidadeCompra.getNaturezaOperacao(), existentItemCotacaoCompra.getNaturezaOperacao()))
                        && (necessidadeCompra.getCentroCusto() == null || Objects.equals(necessidadeCompra.getCentroCusto(), existentItemCotacaoCompra.getCentroCustoReq()))) {
                    itemCotacaoCompra = existentItemCotacaoCompra;
                }
            }
        }
        if (itemCotacaoCompra == null) {
            itemCotacaoCompra = new ItemCotacaoCompra();
            // The need's nature of operation wins; otherwise the default from the purchase options
            // is used, and buildFornecedorPreferencial may later overwrite it.
            if (necessidadeCompra.getNaturezaOperacao() != null) {
                itemCotacaoCompra.setNaturezaOperacao(necessidadeCompra.getNaturezaOperacao());
            } else {
                itemCotacaoCompra.setNaturezaOperacao(opcoes.getNaturezaOperacao());
            }
            itemCotacaoCompra.setCotacaoCompra(cotacaoCompra);
            itemCotacaoCompra.setDataCadastro(cotacaoCompra.getDataCadastro());
            // Factor and unit are taken from the product before the grade is set on the item;
            // getUnidadeMedida throws when the product has no unit at all.
            itemCotacaoCompra.setFatorConversao(getFatorConversao(necessidadeCompra.getGradeCor()));
            itemCotacaoCompra.setUnidadeMedida(getUnidadeMedida(necessidadeCompra.getGradeCor()));
            itemCotacaoCompra.setGradeCor(necessidadeCompra.getGradeCor());
            itemCotacaoCompra.setNecessidadesCompra(new ArrayList<NecessidadeCompra>());
            itemCotacaoCompra.getNecessidadesCompra().add(necessidadeCompra);
            itemCotacaoCompra.setQuantidade(necessidadeCompra.getQuantidadeNecessidade());
            itemCotacaoCompra.setAtivo(necessidadeCompra.getAtivo());
            itemCotacaoCompra.setCentroCustoReq(necessidadeCompra.getCentroCusto());
            itemCotacaoCompra.setObservacao(necessidadeCompra.getObservacao());
            // The need's aquisicaoPreferencial must be non-null because shortValue is called on
            // it. Value 1 builds the offer from the need's own data; otherwise the lead-time list
            // decides.
            if (necessidadeCompra.getAquisicaoPreferencial().shortValue() == 1) {
                itemCotacaoCompra.setFornecedoresItemCotacaoCompra(criarFornecedoresItemCotacaoCompra(itemCotacaoCompra, necessidadeCompra, necessidadeCompra.getEmpresa(), empresaContabilidade, opcoesContabeis, opcoes));
            } else if (leadTimeFornecedor != null) {
                // A lead-time entry marked preferential takes precedence over the entries flagged
                // to be quoted; only the first preferential entry found is used.
                LeadTimeFornProduto leadPref = getLeadTimesPreferencial(leadTimeFornecedor);
                if (leadPref != null) {
                    itemCotacaoCompra.setFornecedoresItemCotacaoCompra(buildFornecedorPreferencial(itemCotacaoCompra, leadPref, necessidadeCompra.getEmpresa(), empresaContabilidade, opcoesContabeis, opcoes));
                } else {
                    itemCotacaoCompra.setFornecedoresItemCotacaoCompra(findFornecedoresItemCotacaoCompra(itemCotacaoCompra, getLeadTimesSelecionados(leadTimeFornecedor), opcoes.getEmpresa(), opcoes));
                }
            }
            cotacaoCompra.getItensCotacaoCompra().add(itemCotacaoCompra);
        } else {
            // Merged quantities are summed, for example 10 from the existing item plus 5 from the
            // need gives 15, and the observations are joined with a space.
            itemCotacaoCompra.setQuantidade(itemCotacaoCompra.getQuantidade() + necessidadeCompra.getQuantidadeNecessidade());
            itemCotacaoCompra.setObservacao(itemCotacaoCompra.getObservacao() + " " + necessidadeCompra.getObservacao());
        }
        // Linking the need to its item marks it as having a generated quotation item.
        necessidadeCompra.setItemCotacaoCompraGerada(itemCotacaoCompra);
        return itemCotacaoCompra;
    }

    private Double getFatorConversao(GradeCor gradeCor) {
        // PARA PRODUTOS QUE N TEM MAIS D 1 UNIDADE DE MEDIDA, SUGERIR A UNIDADE DE MEDIDA PADRÃO , CASO SEJA MAIS D 1, UNIDADE DE MEDIDA 0 SERÁ PADRÃO.
        if ((gradeCor.getProdutoGrade() != null) && (gradeCor.getProdutoGrade().getProduto() != null) && (gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() != null) && (!gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty())) {
            // Uses the conversion factor of the first unit returned by the product helper; with no
            // product, no unit items or no unit returned by the helper, the factor is 1.0.
            List<ItemUnidadeMedida> itens = new HelperProduto().build(gradeCor.getProdutoGrade().getProduto()).getItensUnidMedidasAtivoUnProd();
            if (itens.size() > 0) {
                return itens.get(0).getFatorConversao();
            }
        }
        return 1.0;
    }

    /**
     * The product's own unit of measure wins; otherwise the unit of the first ItemUnidadeMedida is
     * used, and with neither an ExceptionService naming the product is thrown.
     */
    private UnidadeMedida getUnidadeMedida(GradeCor gradeCor) throws ExceptionService {
        if ((gradeCor.getProdutoGrade() != null) && (gradeCor.getProdutoGrade().getProduto() != null) && (gradeCor.getProdutoGrade().getProduto().getUnidadeMedida() != null)) {
            return gradeCor.getProdutoGrade().getProduto().getUnidadeMedida();
        } else if ((gradeCor.getProdutoGrade() != null) && (gradeCor.getProdutoGrade().getProduto() != null) && (gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida() != null) && (!gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().isEmpty())) {
            return gradeCor.getProdutoGrade().getProduto().getItemUnidadeMedida().get(0).getUnidadeMedida();
        }
        throw new ExceptionService("Não foi possível encontrar a unidade de medida para o produto: " + gradeCor.getProdutoGrade().getProduto().getIdentificador() + " - " + gradeCor.getProdutoGrade().getProduto().getNome());
    }

    /**
     * Each map holds a nested "lead" map whose "ID_LEAD_PRODUTO" Long is loaded through the
     * lead-time service. The first lead-time whose aquisicaoPreferencial is 1 is returned; a null
     * flag counts as not preferential, and an empty list or no match returns null.
     */
    private LeadTimeFornProduto getLeadTimesPreferencial(List<HashMap> leadTimeFornecedor) {
        for (Object obj : leadTimeFornecedor) {
            HashMap h = (HashMap) obj;
            HashMap lead = (HashMap) h.get("lead");
            LeadTimeFornProduto leadProd = ConfApplicationContext.getBean(ServiceLeadTimeFornProdutoImpl.class).get(((Long) lead.get("ID_LEAD_PRODUTO")));
            if ((leadProd.getAquisicaoPreferencial() != null) && (leadProd.getAquisicaoPreferencial().shortValue() == 1)) {
                return leadProd;
            }
        }
        return null;
    }

    /**
     * Loads every lead-time in list order but keeps only those whose "cotar" entry is Boolean
     * true; a missing or false entry excludes it, and an empty result is possible.
     */
    private List<LeadTimeFornProduto> getLeadTimesSelecionados(List<HashMap> leadTimeFornecedor) {
        List toRet = new ArrayList();
        for (Object obj : leadTimeFornecedor) {
            HashMap h = (HashMap) obj;
            HashMap lead = (HashMap) h.get("lead");
            LeadTimeFornProduto leadProd = ConfApplicationContext.getBean(ServiceLeadTimeFornProdutoImpl.class).get(((Long) lead.get("ID_LEAD_PRODUTO")));
            Boolean cotar = (Boolean) h.get("cotar");
            if (cotar != null && cotar) {
                toRet.add(leadProd);
            }
        }
        return toRet;
    }

    /**
     * Builds exactly one offer, already selected, from the first fiscal entry of the preferential
     * lead-time, then adds account plans and fiscal-book data. Throws ExceptionService when the
     * lead-time has no fiscal entries; failures in the account lookup are only logged.
     */
    private List<FornecedorItemCotacaoCompra> buildFornecedorPreferencial(ItemCotacaoCompra item, LeadTimeFornProduto leadPref, Empresa emp, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        LeadTimeFornProdutoInfFiscal inf = getInfFiscalLeadTime(leadPref);
        // Overwrites the item's nature of operation with the one from the fiscal entry, and the
        // account lookup below uses this new value.
        item.setNaturezaOperacao(inf.getNaturezaOperacao());
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setAquisicaoPreferencial(leadPref.getAquisicaoPreferencial());
        f.setCondicaoPagamentoMutante(inf.getParcelas());
        f.setCondicoesPagamento(inf.getCondicoesPagamento());
        f.setDataCadastro(new Date());
        f.setJustficativaAquisicaoPreferencial(inf.getMotivoAqPref());
        f.setModeloFiscal(inf.getModeloFiscal());
        // The lead-time value must be non-null, since longValue is called on it.
        f.setPrazoEntrega(leadPref.getLeadTime().longValue());
        f.setSelecionado((short) 1);
        f.setTipoFrete(inf.getTipoFrete());
        f.setUnidadeFaturamentoFornecedor(leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor());
        f.setValorUnitario(inf.getValorUnitNegociado());
        try {

            // Debit and managerial accounts come from the fiscal model, product, supplier unit,
            // nature and company; any ExceptionBase is logged and the offer is kept without
            // account plans.
            CompParametrizacaoContabilNF comp = Context.get(CompParametrizacaoContabilNF.class);
            CompParametrizacaoContabilNF.DadosContas dados = comp.getPlanoContasNfTerceiros(f.getModeloFiscal(), item.getGradeCor().getProdutoGrade().getProduto(), leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor(), item.getNaturezaOperacao(), emp, opcoesContabeis);
            f.setPlanoConta(dados.getPlanoContaDeb());
            f.setPlanoContaGerencial(dados.getPcGerencial());
        } catch (ExceptionBase ex) {
            TLogger.get(ex.getClass()).error(ex);
        }
        List<FornecedorItemCotacaoCompra> ret = new ArrayList();
        // Runs after the accounts and before the offer is returned, so an ExceptionService from
        // the tax calculation prevents the offer from being added.
        setFornecedorItemCotacaoCompraLivroFiscal(f, emp, empresaContabilidade, opcoes);
        ret.add(f);
        return ret;
    }

    /**
     * Uses only the first fiscal entry of the lead-time; a null or empty list throws an
     * ExceptionService naming the supplier and the product.
     */
    private LeadTimeFornProdutoInfFiscal getInfFiscalLeadTime(LeadTimeFornProduto leadPref) throws ExceptionService {
        if ((leadPref.getInfFiscalLeadTime() != null) && (!leadPref.getInfFiscalLeadTime().isEmpty())) {
            return leadPref.getInfFiscalLeadTime().get(0);
        }
        throw new ExceptionService("Foi determinado aquisição preferencial para o fornecedor/produto e não foi definido as características fiscais.\n" + leadPref.getLeadTimeFornecedor().getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome() + " - " + leadPref.getGradeCor().getProdutoGrade().getProduto().getNome());
    }

    /**
     * Creates the fiscal-book record for offer f and fills its rates before running the tax
     * calculation. The offer's fiscal model and its PIS/COFINS part must be non-null, and the
     * supplier unit and company need a person, address and city with UF. PIS/COFINS, IPI and ICMS
     * calculation exceptions become ExceptionService with the same message, while ICMS ST lookup
     * failures are logged and zero the ST rates.
     */
    public void setFornecedorItemCotacaoCompraLivroFiscal(final FornecedorItemCotacaoCompra f, final Empresa emp, final EmpresaContabilidade empresaContabilidade, final OpcoesCompraSuprimentos opcoes) throws ExceptionService {
        try {
            Produto produto = f.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
            ModeloFiscal modeloFiscal = f.getModeloFiscal();

            FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal = new FornecedorItemCotacaoCompraLivroFiscal();
            // Attached to f before any value is filled; the ICMS ST step below reads the ICMS
            // base, ICMS value and ST category from this same object after the tax utility has run
            // on f.
            f.setFornecedorItemCotacaoCompraLivroFiscal(itemFornCotacaoLivroFiscal);

            // The CFOP is resolved first; when none is found, the ExceptionService from getCfop
            // stops the rest of the fiscal setup.
            itemFornCotacaoLivroFiscal.setCfop(getCfop(f, emp));

            // Each withholding block uses the same rule: a type flag of exactly 1 copies a rate
            // and its reduction from the product, while null or any other value stores 0.0 for
            // both.
            if (modeloFiscal.getTipoIRRF() != null && modeloFiscal.getTipoIRRF() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaIrrf(produto.getAliquotaIrrf());
                itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(produto.getPercRedIrrf());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaIrrf(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoIrrf(0.0);
            }

            if (modeloFiscal.getTipoINSS() != null && modeloFiscal.getTipoINSS() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaInss(produto.getAliquotaIrrf());
                itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(produto.getPercRedIrrf());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaInss(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoBaseCalculoInss(0.0);
            }

            if (modeloFiscal.getTipoSestSenat() != null && modeloFiscal.getTipoSestSenat() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaSestSenat(produto.getPercSestSenat());
                itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(produto.getPercRedSestSenat());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaSestSenat(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoSestSenat(0.0);
            }

            if (modeloFiscal.getTipoFunrural() != null && modeloFiscal.getTipoFunrural() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaFunrural(produto.getAliquotaFunrural());
                itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(produto.getPercRedFunrural());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaFunrural(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoFunrural(0.0);
            }

            if (modeloFiscal.getTipoLei10833() != null && modeloFiscal.getTipoLei10833() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaLei10833(produto.getAliquotaLei10833());
                itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(produto.getPercRedLei10833());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaLei10833(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoLei10833(0.0);
            }

            if (modeloFiscal.getTipoOutros() != null && modeloFiscal.getTipoOutros() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaOutros(produto.getAliquotaOutros());
                itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(produto.getPercRedOutros());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaOutros(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoOutros(0.0);
            }

            if (modeloFiscal.getTipoContSoc() != null && modeloFiscal.getTipoContSoc() == (short) 1) {
                itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(produto.getAliquotaContSoc());
                itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(produto.getPercRedContSoc());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaContribuicaoSocial(0.0);
                itemFornCotacaoLivroFiscal.setPercentualReducaoContribuicaoSocial(0.0);
            }

            // ISS follows a different rule: only null or 2 store 0.0, and any other value, 0 and 1
            // included, copies the product's ISS rate.
            if (modeloFiscal.getIssRetido() != null && modeloFiscal.getIssRetido() != (short) 2) {
                itemFornCotacaoLivroFiscal.setAliquotaIss(produto.getAliquotaIss());
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaIss(0.0);
            }

            // ALÍQUOTA DO PIS
            if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
                // Type ALIQUOTA_INFORMADA uses the rate stored on the fiscal model, and any other
                // type falls back to the product's PIS rate. The calculate flag is read with
                // equals, so it must be non-null.
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaPis(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPis(produto.getAliquotaPis());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaPis(0.0);
            }

            // ALÍQUOTA DO PIS ST
            if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
                // PIS ST checks the separate ST type field, so normal PIS and PIS ST can take
                // their rates from different sources.
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaPisSt(produto.getAliquotaPisSt());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaPisSt(0.0);
            }

            // ALÍQUOTA DO COFINS
            if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
                // COFINS reads the same type field as normal PIS, so both take their rate either
                // from the model or from the product together.
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaCofins(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins());
                } else {
                    itemFornCotacaoLivroFiscal.setAliquotaCofins(produto.getAliquotaCofins());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaCofins(0.0);
            }

            // ALÍQUOTA DO COFINS ST
            if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
                // COFINS ST shares the ST type field with PIS ST.
                if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                } else {
                    // When not informed, COFINS ST falls back to the product's COFINS ST rate.
                    itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(produto.getAliquotaCofinsSt());
                }
            } else {
                itemFornCotacaoLivroFiscal.setAliquotaCofinsSt(0.0);
            }

            // The IPI rate comes from the product and the model's IPI configuration.
            Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, modeloFiscal.getModeloFiscalIpi());
            itemFornCotacaoLivroFiscal.setAliquotaIpi(aliquotaIpi);

            // The ICMS rate depends on the supplier unit's UF as origin and the company's UF as
            // destination, plus the product and the fiscal model.
            Double alICMS = Context.get(HelperModeloFiscal.class).getAliquotaICMS(f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                    emp.getPessoa().getEndereco().getCidade().getUf(),
                    produto,
                    f.getModeloFiscal());

            itemFornCotacaoLivroFiscal.setAliquotaIcms(alICMS);

            // The full tax calculation uses the item's quantity and conversion factor as they are
            // at this moment, together with the supplier unit, the company UF and the
            // contabilidade settings.
            CoreUtilityFactory.getUtilityCalculosImpostosFiscaisCotacao().calcularImpostosFiscaisFornecedorItemCotacaoCompra(f,
                    f.getUnidadeFaturamentoFornecedor(),
                    emp.getPessoa().getEndereco().getCidade().getUf(),
                    f.getItemCotacaoCompra().getGradeCor(),
                    f.getItemCotacaoCompra().getQuantidade(),
                    f.getItemCotacaoCompra().getFatorConversao(),
                    empresaContabilidade,
                    emp,
                    opcoes);

            AliquotaSt aliquotaSt = null;
            try {
                // A category and UF already present on the fiscal book take precedence. Otherwise,
                // when the model's ICMS incidence has icmsSt equal to 1 and the product has an ST
                // category, the lookup uses the supplier's UF and records both values on the book.
                if ((itemFornCotacaoLivroFiscal.getCategoriaSt() != null) && (itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt() != null)) {
                    aliquotaSt = procurarAliquotaSt(itemFornCotacaoLivroFiscal.getCategoriaSt(), itemFornCotacaoLivroFiscal.getUnidadeFederativaIcmsSt());
                } else if ((modeloFiscal.getModeloFiscalIcms() != null) && ((modeloFiscal.getModeloFiscalIcms()).getIncidenciaIcms() != null) && ((((modeloFiscal.getModeloFiscalIcms()).getIncidenciaIcms()).getIcmsSt()) != null) && ((((modeloFiscal.getModeloFiscalIcms()).getIncidenciaIcms()).getIcmsSt()) == 1) && (produto != null) && (produto.getCategoriaSutr() != null)) {
                    aliquotaSt = procurarAliquotaSt(produto.getCategoriaSutr(), f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
                    itemFornCotacaoLivroFiscal.setCategoriaSt(produto.getCategoriaSutr());
                    itemFornCotacaoLivroFiscal.setUnidadeFederativaIcmsSt(f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf());
                }
                // With no applicable ST setup the index, discount and rate are all 0.0, which
                // gives an ST base of 0 and an ST value of 0 in valoresDadosIcmsSt.
                if (aliquotaSt != null) {
                    itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(aliquotaSt.getIndiceAlteracao());
                    itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(aliquotaSt.getDescontoPadrao());
                    itemFornCotacaoLivroFiscal.setAliquotaIcmsST(aliquotaSt.getAliquotaIcms());
                } else {
                    itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(0.0);
                    itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(0.0);
                    itemFornCotacaoLivroFiscal.setAliquotaIcmsST(0.0);
                }

                valoresDadosIcmsSt(itemFornCotacaoLivroFiscal);
            } catch (ExceptionService ex) {
                logger.error(ex.getClass(), ex);
                itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(0.0);
                itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(0.0);
                itemFornCotacaoLivroFiscal.setAliquotaIcmsST(0.0);
            } catch (ExceptionCategoriaSTNotFound ex) {
                logger.error(ex.getClass(), ex);
                itemFornCotacaoLivroFiscal.setIndicadorAlteracaoIcmsST(0.0);
                itemFornCotacaoLivroFiscal.setDescontoPadraoIcmsST(0.0);
                itemFornCotacaoLivroFiscal.setAliquotaIcmsST(0.0);
            }
        } catch (ExceptionCalculoPisCofins ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCalculoIPI ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCalculoICMS ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex.getMessage());
        }

    }

    /**
     * ST base = ICMS base × change index − ICMS base × discount%. ST value = ST base × ST rate%
     * − own ICMS, floored at 0. For example, ST base 100, rate 18 and ICMS 12 give an ST value of 6.
     * Rate 10 would give −2, stored as 0.
     */
    private void valoresDadosIcmsSt(FornecedorItemCotacaoCompraLivroFiscal itemFornCotacaoLivroFiscal) {
        // Example for the base: an ICMS base of 200, a change index of 1.4 and a 10% discount give
        // 280 − 20 = 260.
        itemFornCotacaoLivroFiscal.setValorBaseCalculoIcmsSt(
                itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms() * itemFornCotacaoLivroFiscal.getIndicadorAlteracaoIcmsST()
                - itemFornCotacaoLivroFiscal.getValorBaseCalculoIcms() * (itemFornCotacaoLivroFiscal.getDescontoPadraoIcmsST() / 100.0)
        );
        itemFornCotacaoLivroFiscal.setValorIcmsSt(
                (itemFornCotacaoLivroFiscal.getValorBaseCalculoIcmsSt() * (itemFornCotacaoLivroFiscal.getAliquotaIcmsST() / 100.0))
                - itemFornCotacaoLivroFiscal.getValorIcms()
        );
        if (itemFornCotacaoLivroFiscal.getValorIcmsSt() < 0) {
            itemFornCotacaoLivroFiscal.setValorIcmsSt(0.0);
        }
    }

    /**
     * Passes the category and UF as request attributes to the ST rate service's
     * "procurarAliquotaSt" operation. A null result throws ExceptionCategoriaSTNotFound, whose
     * message uses an empty name when the category is null; the UF must be non-null to build that
     * message.
     */
    private AliquotaSt procurarAliquotaSt(CategoriaSt categoriaSt, UnidadeFederativa unidadeFederativaCliente) throws ExceptionCategoriaSTNotFound, ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("categoriaSt", categoriaSt);
        request.setAttribute("unidadeFederativa", unidadeFederativaCliente);
        AliquotaSt aliquotaSt = (AliquotaSt) CoreServiceFactory.getServiceAliquotaSt().execute(request, "procurarAliquotaSt");
        if (aliquotaSt == null) {
            throw new ExceptionCategoriaSTNotFound("Alíquota de Substituição Tributária não encontrada para a Categoria " + (categoriaSt != null ? categoriaSt.getNome() : "") + " e UF " + unidadeFederativaCliente.getSigla());
        }
        return aliquotaSt;
    }

    /**
     * Looks up the entry CFOP from the company's UF, the supplier unit's UF and the offer's fiscal
     * model; a missing CFOP is rethrown as ExceptionService, keeping the original cause.
     */
    private Cfop getCfop(FornecedorItemCotacaoCompra f, Empresa emp) throws ExceptionService {
        try {
            Cfop cfop = CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(emp.getPessoa().getEndereco().getCidade().getUf(), f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), f.getModeloFiscal());
            return cfop;
        } catch (ExceptionCFOPNotFound ex) {
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

    /**
     * Delegates building one offer per selected lead-time to UtilCarregarFornecedoresCotProduto,
     * passing the company from the purchase options.
     */
    private List<FornecedorItemCotacaoCompra> findFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, List<LeadTimeFornProduto> leadTimesSelecionados, Empresa emp, OpcoesCompraSuprimentos opcoes) throws ExceptionService {
        return new UtilCarregarFornecedoresCotProduto().findFornecedoresItemCotacaoCompra(itemCotacaoCompra, emp, leadTimesSelecionados, opcoes);
    }

    /**
     * Builds exactly one offer from the purchase need's own supplier, freight, payment, deadline
     * and price data. The fiscal model may be null, and in that case no fiscal book is created.
     * Account lookup failures are logged and leave the account plans unset.
     */
    private List<FornecedorItemCotacaoCompra> criarFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, NecessidadeCompra necessidadeCompra, Empresa empresa, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis, OpcoesCompraSuprimentos opcoes) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        List<FornecedorItemCotacaoCompra> ret = new ArrayList<FornecedorItemCotacaoCompra>();
        FornecedorItemCotacaoCompra fornecedorItemCotacao = new FornecedorItemCotacaoCompra();
        fornecedorItemCotacao.setItemCotacaoCompra(itemCotacaoCompra);
        fornecedorItemCotacao.setUnidadeFaturamentoFornecedor(necessidadeCompra.getUnidadeFatFornecedor());
        // The fiscal model is chosen before the account lookup because getPlanoContasNfTerceiros
        // receives it.
        fornecedorItemCotacao.setModeloFiscal(findModeloFiscal(itemCotacaoCompra, necessidadeCompra, opcoes));
        try {
            CompParametrizacaoContabilNF comp = Context.get(CompParametrizacaoContabilNF.class);
            CompParametrizacaoContabilNF.DadosContas dados = comp.getPlanoContasNfTerceiros(fornecedorItemCotacao.getModeloFiscal(), itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(),
                    necessidadeCompra.getUnidadeFatFornecedor(), itemCotacaoCompra.getNaturezaOperacao(), empresa, opcoesContabeis);
            fornecedorItemCotacao.setPlanoConta(dados.getPlanoContaDeb());
            fornecedorItemCotacao.setPlanoContaGerencial(dados.getPcGerencial());
        } catch (ExceptionBase ex) {
            TLogger.get(ex.getClass()).error(ex);
        }
        fornecedorItemCotacao.setDataCadastro(new Date());
        fornecedorItemCotacao.setAquisicaoPreferencial(necessidadeCompra.getAquisicaoPreferencial());
        fornecedorItemCotacao.setMotivoAquisPref(necessidadeCompra.getMotivoAquisPref());
        fornecedorItemCotacao.setJustficativaAquisicaoPreferencial(necessidadeCompra.getMotivoAquisicaoPreferencial());
        fornecedorItemCotacao.setTipoFrete(necessidadeCompra.getTipoFrete());
        fornecedorItemCotacao.setPrazoEntrega(necessidadeCompra.getPrazoEntrega());
        fornecedorItemCotacao.setDataPrevFaturamento(necessidadeCompra.getDataPrevFaturamento());
        fornecedorItemCotacao.setCondicoesPagamento(necessidadeCompra.getCondicoesPagamento());
        fornecedorItemCotacao.setCondicaoPagamentoMutante(necessidadeCompra.getCondicaoMutante());
        // The unit value is set before the tax data, so the tax calculation below uses the
        // need's value on this supplier.
        fornecedorItemCotacao.setValorUnitario(necessidadeCompra.getValor());
        // Without a fiscal model, the CFOP, rates and taxes are skipped entirely and the offer has
        // no fiscal-book record.
        if (fornecedorItemCotacao.getModeloFiscal() != null) {
            setFornecedorItemCotacaoCompraLivroFiscal(fornecedorItemCotacao, empresa, empresaContabilidade, opcoes);
        }
        // Average, last and lowest costs for the product and company are suggested unless the
        // purchase options disable automatic cost suggestion, or the item has no grade.
        if ((itemCotacaoCompra.getGradeCor() != null) && (!ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras()))) {
            fornecedorItemCotacao.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
            fornecedorItemCotacao.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), empresa));
        }

        ret.add(fornecedorItemCotacao);
        return ret;
    }

    /**
     * Suggests the first fiscal model matching the product, supplier unit, nature of operation and
     * quotation company. It returns null when any of these is missing, when the options turn
     * suggestion off, or when the helper finds no model (the not-found case is logged). The item's
     * grade and product grade must be non-null, since they are read before the checks.
     */
    private ModeloFiscal findModeloFiscal(ItemCotacaoCompra itemCotacao, NecessidadeCompra necessidadeCompra, OpcoesCompraSuprimentos opcoes) {
        Produto produto = itemCotacao.getGradeCor().getProdutoGrade().getProduto();
        NaturezaOperacao naturezaOperacao = itemCotacao.getNaturezaOperacao();
        UnidadeFatFornecedor unidadeFornecedor = necessidadeCompra.getUnidadeFatFornecedor();
        Empresa empresa = itemCotacao.getCotacaoCompra().getEmpresa();
        if ((naturezaOperacao != null)
                && (produto != null)
                && (unidadeFornecedor != null)
                && (unidadeFornecedor.getFornecedor() != null)
                && (!ToolMethods.isAffirmative(opcoes.getNaoSugAutoModFiscalCotCompras()))) {
            try {
                HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
                return helper.getFirst(produto, unidadeFornecedor, naturezaOperacao, empresa);
            } catch (ExceptionObjNotFound ex) {
                logger.error(ex.getMessage());
                return null;
            }
        }
        return null;
    }

    private String getCNPJCPF(UnidadeFatFornecedor unidadeFornecedor) {
        return (((unidadeFornecedor != null)
                && (unidadeFornecedor.getFornecedor() != null)
                && (unidadeFornecedor.getFornecedor().getPessoa() != null)
                && (unidadeFornecedor.getFornecedor().getPessoa().getComplemento() != null)
                && (unidadeFornecedor.getFornecedor().getPessoa().getComplemento().getCnpj() != null))
                ? unidadeFornecedor.getFornecedor().getPessoa().getComplemento().getCnpj() : "");
    }

    private Short getContribuinteEstado(UnidadeFatFornecedor unidade) {
        return Context.get(HelperUnidadeFatFornecedor.class).build(unidade).getContribuinteEstado();
    }
}
