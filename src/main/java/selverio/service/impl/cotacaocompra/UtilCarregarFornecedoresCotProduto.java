/*
 * Builds the candidate supplier entries for one purchase quotation item from the lead-time records
 * of its grade/color in a company. The lead times come first from the
 * "findLeadTimeGradeCorHomologado" query, falling back to "findLeadTimeGradeCor" when that yields
 * nothing. Each lead time becomes one entry in one of two ways. When it carries fiscal info, the
 * negotiated values are copied and the fiscal book is filled by UtilGerarCotacaoNecessidade.
 * Otherwise the supplier's defaults, a looked-up fiscal model and product costs are used. Only
 * entries whose supplier's active flag equals SIM are returned.
 */
package selverio.service.impl.cotacaocompra;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.LeadTimeFornProduto;
import selverio.model.vo.LeadTimeFornProdutoInfFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.notaterceiros.CompNotaTerceiros;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

/**
 * Package-private and stateless apart from the logger, so a new instance can be used per call.
 */
class UtilCarregarFornecedoresCotProduto {

    private final TLogger logger = TLogger.get(UtilCarregarFornecedoresCotProduto.class);

    /**
     * Convenience overload that loads the lead times itself and delegates, so callers that already
     * hold lead times can skip the query.
     */
    public List<FornecedorItemCotacaoCompra> findFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, Empresa emp, OpcoesCompraSuprimentos opcoes) throws ExceptionService {
        List<LeadTimeFornProduto> leadTimeFornecedor = getLeadTime(itemCotacaoCompra.getGradeCor(), emp);
        return findFornecedoresItemCotacaoCompra(itemCotacaoCompra, emp, leadTimeFornecedor, opcoes);
    }

    /**
     * Output keeps the order of the lead-time list, one entry at most per record; an
     * ExceptionService from building any record aborts the whole list.
     */
    public List<FornecedorItemCotacaoCompra> findFornecedoresItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, Empresa emp, List<LeadTimeFornProduto> leadTimeFornecedor, OpcoesCompraSuprimentos opcoes) throws ExceptionService {
        List<FornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra = new ArrayList<>();
        for (LeadTimeFornProduto leadProd : leadTimeFornecedor) {
            FornecedorItemCotacaoCompra f = buildFornecedorItemCotacaoCompra(itemCotacaoCompra, leadProd, emp, opcoes);
            if (!ToolMethods.isEquals(f, null)) {
                // Entries whose supplier's ativo flag is anything other than SIM are dropped
                // silently.
                if (ToolMethods.isEquals(f.getUnidadeFaturamentoFornecedor().getFornecedor().getAtivo(), EnumConstantsMentorSimNao.SIM.value)) {
                    fornecedoresItemCotacaoCompra.add(f);
                }
            }
        }
        return fornecedoresItemCotacaoCompra;
    }

    /**
     * The same request context carries gradeCor and empresa to both queries, so the fallback runs
     * with identical parameters.
     */
    private List getLeadTime(GradeCor gradeCor, Empresa emp) throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("gradeCor", gradeCor);
        cq.setAttribute("empresa", emp);
        List homologadoList = (List) CoreServiceFactory.getServiceLeadTimeFornecedor().execute(cq, "findLeadTimeGradeCorHomologado");
        // A null result is treated like an empty one, so the fallback query also runs when the
        // first query returns null.
        if (ToolMethods.isNull(homologadoList) || homologadoList.isEmpty()) {
            return (List) CoreServiceFactory.getServiceLeadTimeFornecedor().execute(cq, "findLeadTimeGradeCor");
        } else {
            return homologadoList;
        }
    }

    /**
     * Picks the first condition with condMutante = 1 and tipoCondEntrada = 1; when the search
     * finds none it throws with a message asking the user to register one.
     */
    private CondicoesPagamento findCondicaoPagamentoMutante() throws ExceptionService {
        BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCondicoesPagamento().getVOClass());
        b.and().equal("condMutante", (short) 1);
        b.and().equal("tipoCondEntrada", (short) 1);
        List<CondicoesPagamento> list = CoreService.executeSearch(b);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            throw new ExceptionService("Primeiro, cadastre uma condição de pagamento mutante e liberada para ser utilizada na entrada!");
        }
    }

    /**
     * Branches on whether the lead time has fiscal info; in each branch later setters overwrite
     * earlier ones for the same field.
     */
    private FornecedorItemCotacaoCompra buildFornecedorItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, LeadTimeFornProduto leadTimeFornProduto, Empresa emp, OpcoesCompraSuprimentos opcoes) throws ExceptionService {
        LeadTimeFornProdutoInfFiscal leadTime = getInfFiscalLeadTime(leadTimeFornProduto);
        // Looked up once per lead-time record, and it may be null when the search raised an
        // exception (it is logged, not rethrown).
        EmpresaContabilidade empresaContabilidade = findEmpresaContabilidade(emp);

        if (leadTime != null) {
            FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();

            f.setItemCotacaoCompra(itemCotacaoCompra);
            f.setAquisicaoPreferencial((short) 0);
            f.setCondicoesPagamento(findCondicaoPagamentoMutante());

            f.setDataCadastro(itemCotacaoCompra.getDataCadastro());
            f.setItemCotacaoCompra(itemCotacaoCompra);
            f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
            // The negotiated parcels, payment condition, fiscal model, freight type and unit price
            // all come from the first fiscal-info entry only.
            f.setCondicaoPagamentoMutante(leadTime.getParcelas());
            f.setCondicoesPagamento(leadTime.getCondicoesPagamento());
            // Overrides the item's registration date set just above, so this branch always stamps
            // the current time.
            f.setDataCadastro(new Date());
            f.setJustficativaAquisicaoPreferencial(leadTime.getMotivoAqPref());
            f.setModeloFiscal(leadTime.getModeloFiscal());
            // The record's lead-time number becomes the delivery term as a long, for example 15
            // becomes 15L.
            f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
            f.setSelecionado((short) 1);
            f.setTipoFrete(leadTime.getTipoFrete());
            f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
            f.setValorUnitario(leadTime.getValorUnitNegociado());
            f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
            f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());
            f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());

            // Fills the entry's fiscal-book data using the company, its accounting setup (possibly
            // null) and the purchase options.
            new UtilGerarCotacaoNecessidade().setFornecedorItemCotacaoCompraLivroFiscal(f, emp, empresaContabilidade, opcoes);

            return f;
        }

        // Path without fiscal info: payment terms default to the supplier's own condition and the
        // fiscal book starts empty.
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();

        f.setItemCotacaoCompra(itemCotacaoCompra);
        f.setAquisicaoPreferencial((short) 0);
        f.setDataCadastro(itemCotacaoCompra.getDataCadastro());
        f.setAquisicaoPreferencial(leadTimeFornProduto.getAquisicaoPreferencial());
        f.setUnidadeFaturamentoFornecedor(leadTimeFornProduto.getLeadTimeFornecedor().getUnidadeFatFornecedor());

        // Payment terms are copied only when both the billing unit and its supplier are present;
        // otherwise they stay unset.
        if (!ToolMethods.isEquals(f.getUnidadeFaturamentoFornecedor(), null) && !ToolMethods.isEquals(f.getUnidadeFaturamentoFornecedor().getFornecedor(), null)) {
            f.setCondicoesPagamento(f.getUnidadeFaturamentoFornecedor().getFornecedor().getCondicaoPagamento());
        }
        f.setPrazoEntrega(leadTimeFornProduto.getLeadTime().longValue());
        f.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());
        // May be null when the fiscal model cannot be resolved or its suggestion is disabled by
        // the options.
        f.setModeloFiscal(findModeloFiscal(itemCotacaoCompra, f.getUnidadeFaturamentoFornecedor(), emp, opcoes));

        // Average, last and lowest costs are filled only when the item has a grade/color and the
        // option that turns off automatic cost suggestion is not affirmative.
        if (itemCotacaoCompra.getGradeCor() != null && !ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
            f.setCustoMedio(CompNotaTerceiros.getCustoMedioProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
            f.setUltimoCusto(CompNotaTerceiros.getUltimoCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
            f.setMenorCusto(CompNotaTerceiros.getMenorCustoProd(itemCotacaoCompra.getGradeCor().getProdutoGrade().getProduto(), emp));
        }

        return f;
    }

    /**
     * Returns the first fiscal-info entry, or null for a null or empty list, which sends the
     * caller down the fallback path.
     */
    private LeadTimeFornProdutoInfFiscal getInfFiscalLeadTime(LeadTimeFornProduto leadPref) throws ExceptionService {
        if ((leadPref.getInfFiscalLeadTime() != null) && (!leadPref.getInfFiscalLeadTime().isEmpty())) {
            return leadPref.getInfFiscalLeadTime().get(0);
        }
        return null;
    }

    /**
     * Expects a unique accounting record for the company; a search failure is logged and null is
     * returned instead of propagating.
     */
    private EmpresaContabilidade findEmpresaContabilidade(Empresa emp) {
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
            b.and().equal("empresa", emp);
            EmpresaContabilidade empCont = (EmpresaContabilidade) CoreService.executeSearchUniqueResult(b);
            return empCont;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }

    }

    /**
     * Returns null without a lookup when nature of operation, product, unit identifier or supplier
     * is missing, or when the options disable fiscal model suggestion.
     */
    private ModeloFiscal findModeloFiscal(ItemCotacaoCompra itemCotacao, UnidadeFatFornecedor unidadeFornecedor, Empresa empresa, OpcoesCompraSuprimentos opcoes) {
        Produto produto = itemCotacao.getGradeCor().getProdutoGrade().getProduto();
        NaturezaOperacao naturezaOperacao = itemCotacao.getNaturezaOperacao();
        if (
                (naturezaOperacao == null) ||
                        (produto == null) ||
                        (unidadeFornecedor.getIdentificador() == null) ||
                        (unidadeFornecedor.getFornecedor() == null) ||
                        (ToolMethods.isAffirmative(opcoes.getNaoSugAutoModFiscalCotCompras()))
                ) {
            return null;
        }
        try {
            // The helper is taken from the application context on every call rather than held in a
            // field.
            HelperModeloFiscal helper = ConfApplicationContext.getBean(HelperModeloFiscal.class);
            return helper.getFirst(produto, unidadeFornecedor, naturezaOperacao, empresa);
        } catch (ExceptionObjNotFound ex) {
            // Not finding a matching model is logged and treated as no suggestion, leaving the
            // entry's fiscal model null.
            logger.error(ex.getMessage());
            return null;
        }
    }
}
