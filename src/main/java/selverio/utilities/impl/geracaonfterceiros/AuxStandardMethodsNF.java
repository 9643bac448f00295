/*
 * Static helpers that fill and finish a third-party invoice (NotaFiscalTerceiros): they set its
 * header, give each item its fiscal rates and book entry, run the tax calculation, and then
 * compute totals, fiscal books and observations. The invoice and its items are changed in place,
 * so each helper sees what earlier helpers wrote. calcImpostos fixes the order: grade quantities
 * are summed into item totals first, then taxes are calculated, then totals, books and
 * observations follow. Other helpers add titles, cost-centre entries and the accounting batch, and
 * look up stock centres, colour grades and lots.
 */
package selverio.utilities.impl.geracaonfterceiros;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Cfop;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.IntegracaoNotaTerceirosNotas;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LancCtoItemNota;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import selverio.model.vo.Usuario;
import selverio.model.vo.ValoresNfTerceiros;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.touchcomp.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.SCompToolsContabilNotaTerceiros;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaTerceiros;
import selverio.utilities.impl.obsfaturamento.ObsFaturamentoUtilities;

/**
 * Holds no state; every method is static and works only on the objects passed in.
 */
public class AuxStandardMethodsNF {

    /**
     * Hands the work to the titles utility, which takes the accounting company before the
     * financial options, the reverse of this method's parameter order.
     */
    public static void createTitulos(NotaFiscalTerceiros n, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        CoreUtilityFactory.getUtilityTitulos().criarTitulos(n, empCont, opFin, opcoesContabeis);
    }

    /**
     * Updates the item's general accounts through a component from the context, using the supplier
     * unit and the company of the item's invoice. The item must already be linked to an invoice
     * that has a company.
     */
    private static void findAndSetPcContabilGerencial(ItemNotaTerceiros vo, UnidadeFatFornecedor unidadeFatFornecedor, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        SCompToolsContabilNotaTerceiros comp = Context.get(SCompToolsContabilNotaTerceiros.class);
        comp.atualizarPlanosContaGeral(vo, unidadeFatFornecedor, vo.getNotaFiscalTerceiros().getEmpresa());
    }

    /**
     * Looks up the interstate ICMS rate by running "findAliquotaIcmsInterUF" with the origin and
     * destination states. A state pair with no matching row gives 0.0.
     */
    private static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("ufOrigem", ufOrigem);
        request.setAttribute("ufDestino", ufDestino);
        UnidadeFederativaOrigDest found = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(request, "findAliquotaIcmsInterUF");
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * A null product gives 0.0. When both states are the same, the product's own ICMS rate is
     * used; otherwise the interstate table is used. ufDestino must not be null because equals is
     * called on it.
     */
    private static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws ExceptionService {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        }
        return getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Each "não ratear" flag is passed as true only when it is non-null and equal to 1. Null or
     * any other value passes false.
     */
    public static void calcImpostos(NotaFiscalTerceiros n, EmpresaContabilidade empCont, OpcoesCompraSuprimentos op, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionAvaliadorExpressoes, Exception {
        updateQtdTotalitens(n);
        CalculosImpFiscaisNotaTerceiros.calcularImpostosFiscaisItNotaTerceiros(n.getDataEntrada(), n.getItemNotaTerceiros(), n.getUnidadeFatFornecedor(), n.getUfPrestacao(), n.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), n.getValoresNfTerceiros().getValorFreteInf(), n.getValoresNfTerceiros().getValorFreteCtrc(), n.getValoresNfTerceiros().getValorSeguroInf(),
                n.getValoresNfTerceiros().getValorDescontoInf(), n.getValoresNfTerceiros().getValorDespAcessoriaInf(),
                n.getValoresNfTerceiros().getValorAgregadoInf(), n.getValoresNfTerceiros().getValorIcmsInf(),
                n.getValoresNfTerceiros().getValorIpiInf(), n.getValoresNfTerceiros().getValorTotalInf(),
                ((n.getNaoRatearVlrAcess() != null) && (n.getNaoRatearVlrAcess().shortValue() == (short) 1)),
                ((n.getNaoRatearVlrFrete() != null) && (n.getNaoRatearVlrFrete().shortValue() == (short) 1)),
                ((n.getNaoRatearVlrSeguro() != null) && (n.getNaoRatearVlrSeguro().shortValue() == (short) 1)),
                ((n.getNaoRatearVlrDesconto() != null) && (n.getNaoRatearVlrDesconto().shortValue() == (short) 1)),
                ((n.getNaoRatearVlrAgregado() != null) && (n.getNaoRatearVlrAgregado().shortValue() == (short) 1)),
                empCont, op, opImpostos);
        // Totals are built from the tax results, and the fiscal books and observations come after
        // the totals.
        calculaTotalizadores(n);
        gerarLivrosFiscais(n);
        getObservacoesNotaPropria(n);
    }

    /**
     * Replaces the invoice's fiscal book list with the summary built from the items, the current
     * list, the document model, the document situation and the place of service.
     */
    static void gerarLivrosFiscais(NotaFiscalTerceiros n) throws ExceptionAvaliadorExpressoes {
        n.setLivrosFiscais(CoreUtilityFactory.getUtilityNotaFiscalTerceiros().getLivrosFiscaisResumo(n.getItemNotaTerceiros(), n.getLivrosFiscais(), n.getModeloDocFiscal(), n.getSituacaoDocumento(), n.getUfPrestacao(), n.getCidadePrestacao()));
    }

    /**
     * Needs the item's fiscal model and product to be set, because both are read before any null
     * check. The account update runs last, after all rates are in place.
     */
    static void findAndSetAliquotasCont(ItemNotaTerceiros i, NaturezaOperacao nat, Empresa emp, UnidadeFatFornecedor unid, UnidadeFederativa ufDestino, UnidadeFederativa ufOrigem, OpcoesContabeis opcoesContabeis, OpcoesImpostosEmp opcoesImpostos) throws ExceptionBase, ExceptionService, ExceptionCFOPNotFound {
        ItemNotaLivroFiscal itemLivro = i.getItemNotaLivroFiscal();
        // Creates a book entry when none exists and links it both ways, so the setters below write
        // into an entry attached to the item.
        if (itemLivro == null) {
            itemLivro = new ItemNotaLivroFiscal();
            itemLivro.setItemNotaTerceiros(i);
            i.setItemNotaLivroFiscal(itemLivro);
        }
        // The CFOP lookup takes the destination state first, then the origin state, then the
        // item's fiscal model.
        Cfop cfop = CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(ufDestino, ufOrigem, i.getModeloFiscal());
        itemLivro.setCfop(cfop);
        // Incidence and modality come from the ICMS, IPI and PIS/COFINS parts of the fiscal model,
        // not from the product.
        i.setIncidenciaIcms(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        i.setIncidenciaIpi(i.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        i.setModalidadeIcms(i.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        i.setModalidadeIcmsSt(i.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        i.setIncidenciaPisCofins(i.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        // These rates and reduction percentages are copied from the product onto the book entry
        // one by one.
        itemLivro.setAliquotaCofins(i.getProduto().getAliquotaCofins());
        itemLivro.setAliquotaPis(i.getProduto().getAliquotaPis());
        itemLivro.setAliquotaContSoc(i.getProduto().getAliquotaContSoc());
        itemLivro.setAliquotaFunrural(i.getProduto().getAliquotaFunrural());
        itemLivro.setAliquotaRat(i.getProduto().getAliquotaRat());
        itemLivro.setAliquotaSenar(i.getProduto().getAliquotaSenar());
        itemLivro.setTaxaSanidadeAnimal(i.getProduto().getTaxaSanidadeAnimal());
        itemLivro.setFatorTaxaSanidadeAnimal(i.getProduto().getFatorTaxaSanidadeAnimal());
        itemLivro.setAliquotaInss(i.getProduto().getAliquotaInss());
        itemLivro.setAliquotaIrrf(i.getProduto().getAliquotaIrrf());
        itemLivro.setAliquotaIss(i.getProduto().getAliquotaIss());
        itemLivro.setAliquotaLei10833(i.getProduto().getAliquotaLei10833());
        itemLivro.setAliquotaOutros(i.getProduto().getAliquotaOutros());
        itemLivro.setAliquotaSestSenat(i.getProduto().getPercSestSenat());
        itemLivro.setPercRedBcInss(i.getProduto().getPercRedBCINSS());
        itemLivro.setPercRedContSoc(i.getProduto().getPercRedContSoc());
        itemLivro.setPercRedFunrural(i.getProduto().getPercRedFunrural());
        itemLivro.setPercRedIrrf(i.getProduto().getPercRedIrrf());
        itemLivro.setPercRedLei10833(i.getProduto().getPercRedLei10833());
        itemLivro.setPercRedOutros(i.getProduto().getPercRedOutros());
        itemLivro.setPercRedSestSenat(i.getProduto().getPercSestSenat());
        // When the reduction type is 2, the ICMS base reduction comes from the fiscal model;
        // otherwise it comes from the product.
        if (ToolMethods.isEquals(i.getModeloFiscal().getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
            itemLivro.setPercReducaoBCIcms(i.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            itemLivro.setPercReducaoBCIcms(i.getProduto().getReducaoBaseCalcIcms());
        }
        // The Simples ICMS rate comes from the company tax options, so it is the same for every
        // item.
        itemLivro.setAliquotaICMSSimples(opcoesImpostos.getAliquotaICMSSimples());
        // BaseCalculoValores works out the IPI rate from the product together with the IPI part of
        // the fiscal model.
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(i.getProduto(), i.getModeloFiscal().getModeloFiscalIpi());
        itemLivro.setAliquotaIpi(aliquotaIpi);
        if (i.getModeloFiscal() != null) {
            double alICMS = 0;
            // Type 2 means a fixed rate from the fiscal model. Any other type derives the rate
            // from the states. For example, a supplier and a company in the same state give the
            // product's rate, and different states give the interstate rate, or 0.0 when no row
            // exists. The type must not be null, because shortValue is called on it.
            if (i.getModeloFiscal().getModeloFiscalIcms().getTipoAliquotaIcms().shortValue() == (short) 2) {
                alICMS = i.getModeloFiscal().getModeloFiscalIcms().getAliquotaIcms();
            } else {
                // Supplier state goes in as origin and company state as destination. The fallback
                // only cares whether the two states are equal, so the order matters only for the
                // interstate lookup.
                alICMS = getAliquotaICMS(unid.getFornecedor().getPessoa().getEndereco().getCidade().getUf(), emp.getPessoa().getEndereco().getCidade().getUf(), i.getProduto());
            }
            itemLivro.setAliquotaIcms(alICMS);
        }
        // The credit base nature is copied only when the model has a PIS/COFINS part; otherwise
        // the item keeps its current value.
        if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getModeloFiscalPisCofins() != null)) {
            i.setNaturezaBCCredito(i.getModeloFiscal().getModeloFiscalPisCofins().getNaturezaBCCredito());
        }
        findAndSetPcContabilGerencial(i, unid, opcoesContabeis);
    }

    /**
     * Reuses the given invoice or creates a new one; only a new invoice gets the current time as
     * its registration date. The state and city of service come from the address of the supplier
     * unit's person.
     */
    static NotaFiscalTerceiros newNotaFiscalTerceiros(NotaFiscalTerceiros n, UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresa, Date dataCompetencia, Date dataEntrada, Date dataEmissao, ModeloDocFiscal modeloDocFiscal, String serie, Integer numeroNF, CondicoesPagamento condPag, String parcelas, SituacaoDocumento sitDoc, OpcoesFinanceiras op) throws ExceptionService {
        if (n == null) {
            n = new NotaFiscalTerceiros();
            n.setDataCadastro(new Date());
        }
        n.setEmpresa(empresa);
        n.setUnidadeFatFornecedor(unidadeFatFornecedor);
        n.setCategoriaPessoa(unidadeFatFornecedor.getCategoriaPessoa());
        n.setClassificacaoPessoas(unidadeFatFornecedor.getFornecedor().getClassificacaoPessoa());
        n.setUfPrestacao(unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf());
        n.setCidadePrestacao(unidadeFatFornecedor.getPessoa().getEndereco().getCidade());
        n.setNumeroNota(numeroNF);
        n.setSerie(serie);
        n.setCondicoesPagamento(condPag);
        n.setParcelas(parcelas);
        n.setSituacaoDocumento(sitDoc);
        n.setDataEntrada(dataEntrada);
        n.setDataCompetencia(dataCompetencia);
        n.setDataEmissao(dataEmissao);
        n.setModeloDocFiscal(modeloDocFiscal);
        // The payment method comes from the payment condition when that condition has one.
        // Otherwise it comes from the financial options, and when those are null too the invoice
        // keeps its current payment method.
        if ((n.getCondicoesPagamento() != null) && (n.getCondicoesPagamento().getMeioPagamento() != null)) {
            n.setMeioPagamento(n.getCondicoesPagamento().getMeioPagamento());
        } else if (op != null) {
            n.setMeioPagamento(op.getMeioPagamento());
        }
        return n;
    }

    /**
     * Builds the invoice observations with the flag set to true.
     */
    private static void getObservacoesNotaPropria(NotaFiscalTerceiros vo) throws Exception {
        ObsFaturamentoUtilities.buildObs(vo, true);
    }

    /**
     * The default stock centre comes from the HelperCentroEstoque bean, based on the company,
     * stock options, item and user.
     */
    static CentroEstoque getCentroEstoquePadrao(Empresa empresa, OpcoesEstoque opcoes, ItemNotaTerceiros item, Usuario usuario) throws ExceptionService {
        return ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(empresa, opcoes, item, usuario);
    }

    /**
     * Returns whatever the "findPrimeiraGradeCor" service returns for the product.
     */
    static GradeCor getFirstGradeCor(Produto produto) throws ExceptionService {
        GradeCor gradeCor = (GradeCor) CoreServiceFactory.getServiceGradeCor().execute(
                CoreRequestContext.newInstance().setAttribute("produto", produto),
                "findPrimeiraGradeCor");
        return gradeCor;
    }

    /**
     * Asks the lot service to find the product's single lot, or to create one if there is none.
     */
    static LoteFabricacao getLoteUnico(Produto produto) throws ExceptionService {
        LoteFabricacao lote = Context.get(ServiceLoteFabricacaoImpl.class).findOrCreateLoteUnico(produto);
        return lote;
    }

    /**
     * Builds one cost-centre entry per grade line, and each item's entry list holds the entries of
     * all its grades. Quantity is
     * the item total, not the grade quantity. For example, a total of 10 and a grade cost of 2.5
     * gives a value of 25.
     */
    static void gerarLancCentroCusto(NotaFiscalTerceiros nf, CentroCusto centro) {
        for (ItemNotaTerceiros i : nf.getItemNotaTerceiros()) {
            // Each item gets its own new list, so entries never mix across items.
            List aux = new ArrayList();
            for (GradeItemNotaTerceiros grade : i.getGrade()) {
                LancCtoItemNota lancCto = new LancCtoItemNota();
                lancCto.setGerarRequisicao((short) 0);
                lancCto.setItemNotaTerceiros(i);
                LancamentoCentroCusto lancCentro = new LancamentoCentroCusto();
                lancCentro.setEmpresa(nf.getEmpresa());
                lancCentro.setDataCadastro(new Date());
                lancCentro.setCentroCusto(centro);
                lancCentro.setDataLancamento(nf.getDataEntrada());
                // The entry, provision and requisition flags are fixed constants here and do not
                // depend on the invoice.
                lancCentro.setEntSaida((short) 0);
                lancCentro.setGradeCor(grade.getGradeCor());
                lancCentro.setProvisao((short) 1);
                lancCentro.setQuantidade(i.getQuantidadeTotal());
                lancCentro.setValor(lancCentro.getQuantidade() * grade.getValorCusto());
                lancCto.setLancCtoCusto(lancCentro);
                aux.add(lancCto);
                // The setter runs inside the grade loop, so an item with no grade lines keeps
                // whatever entry list it already had.
                i.setLancCtoEntrada(aux);
            }
        }
    }

    /**
     * Does nothing unless an accounting company is given and its lancNotaTerceiros flag is 0. When
     * the company is given, that flag must not be null.
     */
    static void contabilizarNF(NotaFiscalTerceiros nf, EmpresaContabilidade empCont, OpcoesContabeis opcoes) throws ExceptionBase {
        if ((empCont != null) && (empCont.getLancNotaTerceiros().shortValue() == (short) 0)) {
            CompLancamentosEntradaSaidaFiscais comp = ConfApplicationContext.getBean(CompLancamentosEntradaSaidaFiscais.class);
            LoteContabil lote = comp.contabilizar(nf, opcoes);
            IntegracaoNotaTerceirosNotas i = nf.getIntegracaoNotaTerceiros();
            // Creates the integration record only when the invoice has none, then attaches the new
            // accounting batch to it.
            if (i == null) {
                i = new IntegracaoNotaTerceirosNotas();
                i.setNotaFiscalTerceiros(nf);
            }
            i.setLoteContabil(lote);
            nf.setIntegracaoNotaTerceiros(i);
        }
    }

    /**
     * Totals are computed from the current values, the items and the freight CTRC list. The result
     * is linked back to the invoice before it is stored.
     */
    static void calculaTotalizadores(NotaFiscalTerceiros n) {
        ValoresNfTerceiros valores = CoreUtilityFactory.getUtilityNotaFiscalTerceiros().calcularTotalizadores(n.getValoresNfTerceiros(), n.getItemNotaTerceiros(), n.getNotaTerceirosFreteCtrc());
        valores.setNotaFiscalTerceiros(n);
        n.setValoresNfTerceiros(valores);
    }

    static void updateQtdTotalitens(NotaFiscalTerceiros n) {
        updateQtdTotalitens(n.getItemNotaTerceiros());
    }

    /**
     * Overwrites each item's total with the sum of its grade quantities. For example, grades of 4
     * and 6 give 10, and an item with no grades gets 0.0.
     */
    static void updateQtdTotalitens(List<ItemNotaTerceiros> itens) {
        for (ItemNotaTerceiros item : itens) {
            double qtd = item.getGrade().stream().mapToDouble(i -> i.getQuantidade()).sum();
            item.setQuantidadeTotal(qtd);
        }
    }
}
