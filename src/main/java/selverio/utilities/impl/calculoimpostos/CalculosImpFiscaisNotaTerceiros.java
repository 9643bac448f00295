/*
 * Computes the fiscal values of a list of invoice items (ItemNotaTerceiros) in place. The
 * header-level discount, freight, insurance, accessory expenses, aggregated value and CTRC freight
 * are first split across the items. Then each item gets its IPI, ICMS/ST, PIS/COFINS and other tax
 * values in its ItemNotaLivroFiscal, plus its total, per-grade unit cost, cost-center posting
 * values and purchase/transfer prices. Last, the item sums are reconciled with the informed
 * invoice totals within a rounding tolerance. The order matters at every level: later steps read
 * the fields that earlier steps wrote on the same item objects.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.touchcomp.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LancCtoItemNota;
import selverio.model.vo.LancCtoSaidaItemNota;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorrules.impostos.rat.CompImpostoRat;
import com.touchcomp.basementorrules.impostos.rat.model.RatCalculado;
import com.touchcomp.basementorrules.impostos.rat.model.RatParams;
import com.touchcomp.basementorrules.impostos.senar.CompImpostoSenar;
import com.touchcomp.basementorrules.impostos.senar.model.SenarCalculado;
import com.touchcomp.basementorrules.impostos.senar.model.SenarParams;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.CompImpostoTaxaSanidadeAnimal;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;
import com.touchcomp.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.jep.ToolJepExpressionParser;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;

/**
 * Stateless holder of static routines. All work happens on the mutable ItemNotaTerceiros objects
 * and their ItemNotaLivroFiscal records passed in, so callers see the results through those
 * objects and not through return values.
 */
public class CalculosImpFiscaisNotaTerceiros {

    /**
     * Fallback rounding tolerance used by ajustarDiferencas when the purchase options give no
     * positive limit. The same value then also bounds the per-item base adjustment in
     * ajustarDifVrTotalBCImpostos.
     */
    private static Double LIMITE_AJUSTE_PADRAO = 0.02;

    /**
     * Entry point for a whole invoice. It apportions the header values, calculates each item,
     * reconciles rounding and returns the same list it received, now mutated. The header Double
     * arguments are unboxed in comparisons and arithmetic, so callers must pass non-null numbers;
     * valorFreteCtrc is the only one that ratearFreteCTRC null-guards.
     */
    public static List calcularImpostosFiscaisItNotaTerceiros(
            Date dataEntradaSaida,
            List<ItemNotaTerceiros> itensNota,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufPrestacao,
            UnidadeFederativa ufEmpresa,
            Double valorFrete,
            Double valorFreteCtrc,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorIcmsInf,
            Double valorIpiInf,
            Double valorTotalInf,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesCompraSuprimentos opcoes,
            OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        // valorTotal adds service and product value of every item. valorCalcAgregado adds the same
        // sum only for items that do not inform their own aggregated value (flag null or 0),
        // giving the base for splitting the header aggregated value.
        Double valorTotal = 0.0;
        Double valorCalcAgregado = 0.0;
        for (Object o : itensNota) {
            ItemNotaTerceiros item = (ItemNotaTerceiros) o;
            valorTotal += item.getVrServico() + item.getVrProduto();
            // The negated condition is true when informarValorAgregado is null or equals 0,
            // matching the test used in calcularImpostosFiscaisItTerceiros and
            // ajustarValoresAcessorios.
            if (!(item.getInformarValorAgregado() != null && !item.getInformarValorAgregado().equals(Short.valueOf("0")))) {
                valorCalcAgregado += item.getVrServico() + item.getVrProduto();
            }
        }

        // A positive header aggregated value with no eligible item would have nothing to land on,
        // so the whole calculation stops before any item is changed.
        if ((valorCalcAgregado == 0) && (valorAgregado > 0)) {
            throw new ExceptionService("Nenhum item encontrado para ser rateado o valor agregado!");
        }

        // The apportioning runs before the per-item calculation because the tax routines read each
        // item's discount, freight, insurance and expense fields. Each ratear method sets those
        // fields from the header totals and may throw when no item can absorb the value.
        ratearDesconto(itensNota, valorDesconto, naoRatearDesconto);
        ratearFrete(itensNota, valorFrete, naoRatearFrete);
        ratearSeguro(itensNota, valorSeguro, naoRatearSeguro);
        ratearDespAcess(itensNota, valorDespAcessorias, naoRatearDespAcessorias);
        ratearOutrosValores(itensNota, valorTotal, valorAgregado, naoRatearVlrAgregado, valorCalcAgregado);
        // CTRC freight is split by product value only and is not rounded, unlike the four ratear
        // methods above, which round to two decimals.
        ratearFreteCTRC(itensNota, valorFreteCtrc);
        // Pushes any gap between each header value and the sum already placed on the items onto
        // the first item, so the item values add up to the header before taxes are computed.
        ajustarValoresAcessorios(itensNota,
                valorDesconto,
                valorDespAcessorias,
                valorFrete,
                valorSeguro,
                valorAgregado,
                valorFreteCtrc,
                naoRatearDespAcessorias,
                naoRatearFrete,
                naoRatearSeguro,
                naoRatearDesconto,
                naoRatearVlrAgregado);
        // Each item is calculated with calcVlrAcessorios false. The overload below with the
        // shorter parameter list passes true instead.
        for (Object o : itensNota) {
            ItemNotaTerceiros item = (ItemNotaTerceiros) o;
            calcularImpostosFiscaisItTerceiros(dataEntradaSaida, item, fornecedor, ufPrestacao, ufEmpresa, valorFrete, valorFreteCtrc, valorSeguro,
                    valorDesconto, valorDespAcessorias, valorAgregado, valorTotal, false, naoRatearDespAcessorias, naoRatearFrete, naoRatearSeguro,
                    naoRatearDesconto, naoRatearVlrAgregado, empresaContabilidade, opImpostos);
        }
        // Reconciliation must come after every item has its ItemNotaLivroFiscal totals, since it
        // sums them and nudges one item or one base field to match the informed ICMS, IPI and
        // invoice totals.
        ajustarDiferencas(itensNota, valorIcmsInf, valorIpiInf, valorTotalInf, opcoes);
        return itensNota;
    }

    /**
     * Single-item convenience overload: it forwards every argument and fixes calcVlrAcessorios to
     * true. It does no apportioning of its own, so the item's discount, freight, insurance and
     * expense fields must already hold their share.
     */
    public static void calcularImpostosFiscaisItTerceiros(
            Date dataEntradaSaida,
            ItemNotaTerceiros item,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufPrestacao,
            UnidadeFederativa ufEmpresa,
            Double valorFrete,
            Double valorFreteCtrc,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorTotal,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        calcularImpostosFiscaisItTerceiros(dataEntradaSaida, item, fornecedor, ufPrestacao, ufEmpresa, valorFrete, valorFreteCtrc, valorSeguro, valorDesconto, valorDespAcessorias, valorAgregado, valorTotal, true, naoRatearDespAcessorias, naoRatearFrete, naoRatearSeguro, naoRatearDesconto, naoRatearVlrAgregado, empresaContabilidade, opImpostos);
    }

    /**
     * Calculates one item. It validates the fiscal model, sets the aggregated and unit values,
     * runs IPI then ICMS/ST then the remaining taxes, builds the item total, computes the rate
     * differential for goods, then updates grade costs, cost-center postings, last purchase price
     * and transfer value. Each step reads fields written by the one before it.
     */
    public static void calcularImpostosFiscaisItTerceiros(
            Date dataEntradaSaida,
            ItemNotaTerceiros item,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufPrestacao,
            UnidadeFederativa ufEmpresa,
            Double valorFrete,
            Double valorFreteCtrc,
            Double valorSeguro,
            Double valorDesconto,
            Double valorDespAcessorias,
            Double valorAgregado,
            Double valorTotal,
            boolean calcVlrAcessorios,
            boolean naoRatearDespAcessorias,
            boolean naoRatearFrete,
            boolean naoRatearSeguro,
            boolean naoRatearDesconto,
            boolean naoRatearVlrAgregado,
            EmpresaContabilidade empresaContabilidade,
            OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        Produto produto = item.getProduto();
        // A missing fiscal-book record is created empty so the tax routines have somewhere to
        // write. A missing model or ICMS incidence ends the calculation with an error that names
        // the product.
        if (item.getItemNotaLivroFiscal() == null) {
            item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
        }
        if (item.getModeloFiscal() == null) {
            throw new ExceptionService("Item " + item.getProduto() + " sem modelo fiscal.");
        }
        if (item.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms() == null) {
            throw new ExceptionService("Item " + item.getProduto() + " sem incidencia icms no modelo fiscal " + item.getModeloFiscal().getDescricao());
        }
        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        double qtdTotal = item.getQuantidadeTotal();
        valorTotal = valorTotal == 0 ? 1 : (valorTotal);
        // When the item does not inform its own aggregated value, the value is rebuilt from the
        // percentage and the product value and rounded to two decimals. Example: 10 percent on a
        // product value of 250.00 gives 25.00. With no percentage it becomes zero. This replaces
        // whatever ratearOutrosValores left in the field.
        if (item.getInformarValorAgregado() == null || item.getInformarValorAgregado().equals(Short.valueOf("0"))) {
            if (item.getPercValorAgregado() != null) {
                item.setValorAgregado(ContatoFormatUtil.arrredondarNumero(((item.getPercValorAgregado() / 100) * item.getVrProduto()), 2));
            } else {
                item.setValorAgregado(0d);
            }
        }
        //calculo do valor item
        if (produto.getTipoProduto().equals(Short.valueOf((short) 1))) {
            if (item.getVrServico() > 0 && qtdTotal > 0) {
                item.setValorUnitario(item.getVrServico() / qtdTotal);
                item.setVrProduto(0d);
            } else {
                item.setValorUnitario(0d);
            }
        } else {
            if (item.getVrProduto() > 0 && qtdTotal > 0) {
                item.setValorUnitario(item.getVrProduto() / qtdTotal);
            } else {
                item.setValorUnitario(0d);
            }
            item.setVrServico(0d);
        }
        // IPI goes first because the ICMS call reads vrIpiIndustria and vrIpiObservacao, and the
        // PIS/COFINS call inside calculoOutrosImpostos reads the ICMS values. Changing this order
        // would feed stale values forward.
        valoresIpiItemNotaPropria(modeloFiscal.getModeloFiscalIpi(), item, produto, fornecedor, item.getModoArredondamento());
        // The supplier UF comes from the supplier's person address city. That whole chain must be
        // non-null for every item.
        valoresIcmsIcmsSTItemNotaTerceiros(modeloFiscal, item, produto, ufEmpresa, fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(), item.getModoArredondamento(), empresaContabilidade);
        calculoOutrosImpostos(itLF, item, item.getModoArredondamento());
        // The item total is the net goods value plus freight, insurance, expenses, industrial and
        // observation IPI, and ICMS ST. Example: product 1000, discount 50, freight 30, insurance
        // 10, expenses 5, IPI industry 100, ST 20 gives 1115.
        Double valor = item.getVrProduto()
                + item.getVrServico()
                - item.getValorDesconto()
                + item.getValorFrete()
                + item.getVrSeguro()
                + item.getValorDespAcessoria()
                + itLF.getVrIpiIndustria()
                + itLF.getVrIpiObservacao()
                + itLF.getVrIcmsSt();
        // When the model's dispensed-ICMS flag is 1, the exempted ICMS is deducted from the total.
        // atualizarGrades also deducts it from cost for flag value 2.
        if (item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals(Short.valueOf("1"))) {
            valor -= itLF.getVrIcmsDesonerado();
        }
        // The ST cost amount is added only when the fiscal-book record marks it (flag 1) as part
        // of the invoice total. The FCP ST amount is added whenever it is present.
        if ((itLF.getValorStCustoCompTotNota() != null) && (itLF.getValorStCustoCompTotNota().equals(Short.valueOf("1")))) {
            valor += itLF.getVrCustoICMSST();
        }
        //FCP ST
        if (itLF.getValorFCPSt() != null) {
            valor += itLF.getValorFCPSt();
        }
        // The total is rounded to two decimals using the item's own rounding mode, the same mode
        // passed to the IPI, ICMS and PIS/COFINS routines.
        itLF.setValorTotal(ContatoFormatUtil.arrredondarNumero(valor, 2, item.getModoArredondamento()));
        // The rate differential is computed only for product type 0, and before atualizarGrades,
        // because the grade cost adds vrDifAliquota. The prestação UF is what the method receives
        // in its ufFornecedor parameter.
        if (item.getProduto().getTipoProduto().equals(Short.valueOf("0"))) {
            calcularDiferencaAliquota(item.getModeloFiscal(), ufPrestacao, ufEmpresa, item);
        }
        // atualizarGrades fills each grade's unit cost. atualizarPrecoLancCto then multiplies that
        // cost into the postings, and atualizarValorTransf first copies it as the transfer value.
        // So the grade cost must be set before these later calls.
        atualizarGrades(dataEntradaSaida, item, itLF, item.getGrade(), modeloFiscal);
        atualizarPrecoLancCto(item);
        atualizarValorCompra(item);
        // The transfer value step can fail while parsing or evaluating the configured expression.
        // Such failures are logged and wrapped in ExceptionService so callers handle a single
        // exception type.
        try {
            atualizarValorTransf(item, opImpostos);
        } catch (Exception ex) {
            TLogger.get(CalculosImpFiscaisNotaTerceiros.class).error(ex);
            throw new ExceptionService(ex);
        }
    }

    /**
     * Sets the same unit cost on every grade of the item. It skips the item when the cost was
     * entered manually (flag 1) or when the CFOP is marked as a sales return, leaving those grades
     * untouched.
     */
    private static void atualizarGrades(Date dataEntrada, ItemNotaTerceiros item, ItemNotaLivroFiscal itLF, List grades, ModeloFiscal modeloFiscal) throws ExceptionService {
        if ((item.getInfVrCustoManual() == null) || (item.getInfVrCustoManual().shortValue() != 1)) {
            if ((itLF.getCfop() == null)
                    || (itLF.getCfop().getCfopDevolucaoVenda() == null)
                    || (itLF.getCfop().getCfopDevolucaoVenda().shortValue() != 1)) {
                for (Object o : grades) {
                    GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) o;
                    // Cost adds the net goods value, accessories, ICMS ST, rate differential, CTRC
                    // freight, aggregated value, ST cost and FCP ST. It subtracts the recoverable
                    // PIS, COFINS and commerce IPI. Industrial IPI is not part of this sum.
                    g.setValorCusto(item.getVrProduto()
                            + item.getVrServico()
                            - item.getValorDesconto()
                            + item.getValorFrete()
                            + item.getVrSeguro()
                            + item.getValorDespAcessoria()
                            + itLF.getVrIcmsSt()
                            + itLF.getVrDifAliquota()
                            + item.getVrFreteCtrc()
                            - itLF.getVrCofins()
                            - itLF.getVrPis()
                            - itLF.getVrIpiComercio()
                            + item.getValorAgregado()
                            + itLF.getVrCustoICMSST()
                            + itLF.getValorFCPSt());
                    // Exempted ICMS is deducted from cost when the dispensed flag is 1 or 2. Own
                    // ICMS is deducted when the model recovers ICMS taxes, and simples ICMS when
                    // the model calculates it. Those two model flags are unboxed, so they must be
                    // set.
                    if (modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && (modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals(Short.valueOf("2")) || modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals(Short.valueOf("1")))) {
                        g.setValorCusto(g.getValorCusto() - itLF.getVrIcmsDesonerado());
                    }
                    if (modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms().shortValue() == 1) {
                        g.setValorCusto(g.getValorCusto() - itLF.getVrIcms());
                    }
                    if (modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples().shortValue() == 1) {
                        g.setValorCusto(g.getValorCusto() - itLF.getValorICMSSimples());
                    }
                    g.setValorCusto(g.getValorCusto() + itLF.getVrIpiObservacao());
                    // Converts the item cost to cost per base unit. Example: a cost of 1200 with
                    // quantity 10 and conversion factor 12 gives 1200 / 120 = 10 per unit. A zero
                    // quantity or factor sets the cost to 0.
                    if (item.getQuantidadeTotal() > 0 && item.getFatorConversao() > 0) {
                        g.setValorCusto(g.getValorCusto() / (item.getQuantidadeTotal() * item.getFatorConversao()));
                    } else {
                        g.setValorCusto(0d);
                    }
                }
            }
        }
    }

    /**
     * Sums service plus product value over the list and returns 0.0 for a null or empty list. This
     * is the same base the main entry point builds in its first loop.
     */
    public static Double getValorProdutosItens(List<ItemNotaTerceiros> itens) {
        Double qtdTotal = 0.0;
        if (itens != null) {
            for (Object o : itens) {
                ItemNotaTerceiros item = ((ItemNotaTerceiros) o);
                qtdTotal += item.getVrServico() + item.getVrProduto();
            }
        }
        return qtdTotal;
    }

    /**
     * Fills the IPI fields of the item's fiscal-book record from CalculoIPIEntUtilities,
     * configured with the model's include flags for insurance, freight, expenses and discount.
     * When naoCalcularIpi is 1, the existing IPI values are left as they are. The stored IPI rate
     * is passed in and the rate returned is written back.
     */
    private static void valoresIpiItemNotaPropria(ModeloFiscalIpi modeloFiscalIpi, ItemNotaTerceiros item, Produto produto, UnidadeFatFornecedor fornecedor, short modoArredondamento) throws ExceptionCalculoIPI {
        ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
        if (item.getNaoCalcularIpi() == null || (item.getNaoCalcularIpi().shortValue() != 1)) {
            HashMap h = new CalculoIPIEntUtilities(
                    modeloFiscalIpi.getIncluiSeguro(),
                    modeloFiscalIpi.getIncluiFrete(),
                    modeloFiscalIpi.getIncluiDespAcess(),
                    modeloFiscalIpi.getIncluiDesconto()).calcularIpi(
                    modeloFiscalIpi,
                    item.getIncidenciaIpi(),
                    fornecedor,
                    produto,
                    itLF.getAliquotaIpi(),
                    modoArredondamento,
                    item.getValorFrete(),
                    item.getVrSeguro(),
                    item.getValorDespAcessoria(),
                    item.getValorDesconto(),
                    item.getVrProduto() + item.getVrServico(),
                    item.getQuantidadeTotal());
            // Results come back in an untyped map keyed by name and are cast to Double. A missing
            // key leaves the corresponding field null.
            itLF.setAliquotaIpi((Double) h.get("aliquotaIPI"));
            itLF.setVrIpiComercio((Double) h.get("ipiComercio"));
            itLF.setVrIpiIndustria((Double) h.get("ipiIndustria"));
            itLF.setVrIpiIsento((Double) h.get("ipiIsento"));
            itLF.setVrIpiObservacao((Double) h.get("ipiObservacao"));
            itLF.setVrIpiOutros((Double) h.get("ipiOutros"));
            itLF.setVrIpiTributado((Double) h.get("ipiTributado"));
        }
    }

    /**
     * Computes own ICMS and, when flagged, ICMS ST, writing both into the fiscal-book record. The
     * whole method is skipped when naoCalcularIcms is 1, so stored values are kept as they are.
     * IPI values must already be current, because they feed both calls.
     */
    private static void valoresIcmsIcmsSTItemNotaTerceiros(ModeloFiscal modeloFiscal, ItemNotaTerceiros item, Produto produto, UnidadeFederativa ufEmpresa, UnidadeFederativa ufFornecedor, short modoArredondamento, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCalculoICMS {
        if ((item.getNaoCalcularIcms() == null) || (item.getNaoCalcularIcms().shortValue() != 1)) {
            HashMap h = new CalculoICMSEntUtilities(
                    modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiFrete(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()
            ).valoresIcms(
                    modeloFiscal.getModeloFiscalIcms(),
                    modeloFiscal.getModeloFiscalIpi(),
                    item.getItemNotaLivroFiscal().getVrIpiIndustria(),
                    item.getItemNotaLivroFiscal().getVrIpiObservacao(),
                    item.getItemNotaLivroFiscal().getAliquotaIcms(),
                    item.getItemNotaLivroFiscal().getPercReducaoBCIcms(),
                    produto,
                    modoArredondamento,
                    item.getValorFrete(),
                    item.getVrSeguro(),
                    item.getValorDespAcessoria(),
                    item.getValorDesconto(),
                    item.getVrProduto() + item.getVrServico(),
                    empresaContabilidade,
                    item.getItemNotaLivroFiscal().getVrIcmsDesonerado(),
                    item.getItemNotaLivroFiscal().getVrIcmsSemAprov(),
                    item.getQuantidadeTotal(),
                    item.getItemNotaLivroFiscal().getPercentualDiferimento());
            // Copies the ICMS results back field by field, with the rate read under the key shown.
            // These values are the ICMS and semAprov inputs for the ST call below, and later for
            // PIS/COFINS and the rate differential.
            item.getItemNotaLivroFiscal().setAliquotaIcms((Double) h.get("aliquotaIPI"));
            item.getItemNotaLivroFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
            item.getItemNotaLivroFiscal().setVrIcmsIsento((Double) h.get("icmsIsento"));
            item.getItemNotaLivroFiscal().setVrIcmsOutros((Double) h.get("icmsOutros"));
            item.getItemNotaLivroFiscal().setVrIcmsSemAprov((Double) h.get("icmsSemAprov"));
            item.getItemNotaLivroFiscal().setVrIcmsTributado((Double) h.get("icmsTributado"));
            item.getItemNotaLivroFiscal().setVrIcmsDesonerado((Double) h.get("valorIcmsDesonerado"));
            item.getItemNotaLivroFiscal().setVrIcms((Double) h.get("valorIcms"));
            item.getItemNotaLivroFiscal().setVrNaoTribICMS((Double) h.get("valorReducaoIcms"));
            item.getItemNotaLivroFiscal().setValorIcmsDiferimento((Double) h.get("valorIcmsDiferimento"));

            // ST runs only when calcularIcmsST is 1. It receives the just-computed own ICMS plus
            // ICMS sem aproveitamento, so it has to follow the first call. Its valorReducaoIcms
            // result overwrites the one from the own-ICMS call.
            if ((item.getItemNotaLivroFiscal().getCalcularIcmsST() != null) && (item.getItemNotaLivroFiscal().getCalcularIcmsST().equals(Short.valueOf("1")))) {
                h = new CalculoICMSEntUtilities(
                        modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiFrete(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(),
                        modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(),
                        modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()
                ).calcularSt(
                        item.getItemNotaLivroFiscal().getVrIcms() + item.getItemNotaLivroFiscal().getVrIcmsSemAprov(),
                        item.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(),
                        item.getItemNotaLivroFiscal().getAliquotaIcmsST(),
                        item.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(),
                        item.getQuantidadeTotal(),
                        produto,
                        item.getItemNotaLivroFiscal().getModalidadeIcmsSt(),
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        item.getItemNotaLivroFiscal().getVrIpiIndustria(),
                        item.getItemNotaLivroFiscal().getVrIpiObservacao(),
                        modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST()
                );
                item.getItemNotaLivroFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
                item.getItemNotaLivroFiscal().setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
                item.getItemNotaLivroFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
                item.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
                item.getItemNotaLivroFiscal().setVrIcmsSt((Double) h.get("valorIcmsST"));
                item.getItemNotaLivroFiscal().setVrNaoTribICMS((Double) h.get("valorReducaoIcms"));
            }
            // The ST cost is folded into the other-ICMS base only when the record flags it as part
            // of the invoice total, mirroring what the item total does.
            if ((item.getItemNotaLivroFiscal().getValorStCustoCompTotNota() != null)
                    && (item.getItemNotaLivroFiscal().getValorStCustoCompTotNota().equals(Short.valueOf("1")))) {
                item.getItemNotaLivroFiscal().setVrIcmsOutros(item.getItemNotaLivroFiscal().getVrIcmsOutros() + item.getItemNotaLivroFiscal().getVrCustoICMSST());
            }
            //FCPst
            item.getItemNotaLivroFiscal().setVrIcmsOutros(item.getItemNotaLivroFiscal().getVrIcmsOutros() + item.getItemNotaLivroFiscal().getValorFCPSt());
        }
    }

    /**
     * Runs the remaining tax routines in a fixed order on the same record. PIS/COFINS comes first,
     * and it reads the ICMS and IPI values already stored. Each following routine is independent
     * of the others and writes only its own rate, value and reduction fields.
     */
    private static void calculoOutrosImpostos(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item, int modoArredondamento) throws ExceptionCalculoPisCofins {
        valoresPisCofinsItemNotaTerceiros(itLF, item, modoArredondamento);
        valoresContSocItemNotaTerceiros(itLF, item);
        valoresFunruralItemNotaTerceiros(itLF, item);
        valoresLei10833ItemNotaTerceiros(itLF, item);
        valoresCideItemNotaTerceiros(itLF, item);
        valoresInssItemNotaTerceiros(itLF, item);
        valoresIRRFItemNotaTerceiros(itLF, item);
        valoresIssItemNotaTerceiros(itLF, item);
        valoresOutrosItemNotaTerceiros(itLF, item);
        valoresSestSenatItemNotaTerceiros(itLF, item);
        valoresSenar(itLF, item);
        valoresRat(itLF, item);
        valoresTaxaSanidAnimal(itLF, item);
    }

    /**
     * Senar is calculated only when the model's tipoSenar is 1; any other value, null included,
     * selects NAO_CALCULAR. Its base uses the item's accessories and goods value, rounded down,
     * and the stored rate and value are passed back in.
     */
    private static void valoresSenar(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        EnumConstTipoCalcSenar tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1)) {
            tp = EnumConstTipoCalcSenar.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcSenar.NAO_CALCULAR;
        }

        SenarParams params = new SenarParams(
                itLF.getAliquotaSenar(),
                itLF.getValorSenar(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp
        );

        SenarCalculado calc = CompImpostoSenar.calcularSenar(params);
        itLF.setAliquotaSenar(calc.getAliquotaSenar());
        itLF.setValorSenar(calc.getValorSenar());

    }

    /**
     * Animal health tax always uses CALCULAR_NORMAL and is driven by the stored rate, factor and
     * value plus the item quantity rather than a money base. Rate, value, factor and base are all
     * written back.
     */
    private static void valoresTaxaSanidAnimal(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        TaxaSanidAnimalParams params = new TaxaSanidAnimalParams(
                itLF.getTaxaSanidadeAnimal(),
                itLF.getFatorTaxaSanidadeAnimal(),
                itLF.getValorTaxaSanidadeAnimal(),
                item.getQuantidadeTotal(),
                EnumConstTipoArredondamento.ROUND_DOWN,
                EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL
        );

        TaxaSanidAnimalCalculado calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(params);
        itLF.setTaxaSanidadeAnimal(calc.getTaxaSanidAnimal());
        itLF.setValorTaxaSanidadeAnimal(calc.getValorSanidAnimal());
        itLF.setFatorTaxaSanidadeAnimal(calc.getFatorTaxaSanidAnimal());
        itLF.setBcTaxaSanidadeAnimal(calc.getBaseCalculoTaxaSanidAnimal());
    }

    /**
     * RAT follows the same pattern as Senar. The model's tipoRat equal to 1 selects a normal
     * calculation, anything else disables it, and only the rate and value are stored.
     */
    private static void valoresRat(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        EnumConstTipoCalcRat tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoRat(), (short) 1)) {
            tp = EnumConstTipoCalcRat.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcRat.NAO_CALCULAR;
        }

        RatParams params = new RatParams(
                itLF.getAliquotaRat(),
                itLF.getValorRat(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                (item.getVrProduto() + item.getVrServico()),
                EnumConstTipoArredondamento.ROUND_DOWN,
                tp
        );

        RatCalculado calc = CompImpostoRat.calcularRat(params);
        itLF.setAliquotaRat(calc.getAliquotaRat());
        itLF.setValorRat(calc.getValorRat());


    }

    /**
     * Computes the ICMS rate differential between two UFs and stores it rounded to two decimals.
     * It is skipped when naoCalcularIcms is 1. The model ICMS settings and the product are reached
     * through the record's back-reference itLF.getItemNotaTerceiros(), so that link must point at
     * the item.
     */
    private static void calcularDiferencaAliquota(ModeloFiscal modeloFiscal, UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, ItemNotaTerceiros it) throws ExceptionService {
        ItemNotaLivroFiscal itLF = it.getItemNotaLivroFiscal();
        if ((it.getNaoCalcularIcms() == null) || (it.getNaoCalcularIcms().shortValue() != 1)) {
            // Passes the total of commerce, industrial and observation IPI, the ICMS rate and the
            // own plus semAprov ICMS. The model flag ipiCompoeBCDifAliquota is handed over with
            // them. All of these must already have been computed for this item.
            HashMap h = new CalculoICMSEntUtilities(
                    modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiFrete(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(),
                    modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()
            ).calcularDiferencaAliquota(
                    itLF.getItemNotaTerceiros().getModeloFiscal().getModeloFiscalIcms(),
                    ufFornecedor,
                    ufEmpresa,
                    itLF.getItemNotaTerceiros().getProduto(),
                    it.getValorFrete(),
                    it.getVrSeguro(),
                    it.getValorDespAcessoria(),
                    it.getValorDesconto(),
                    it.getVrProduto() + it.getVrServico(),
                    modeloFiscal.getModeloFiscalIcms().getIpiCompoeBCDifAliquota(),
                    itLF.getVrIpiComercio() + itLF.getVrIpiIndustria() + itLF.getVrIpiObservacao(),
                    it.getItemNotaLivroFiscal().getAliquotaIcms(),
                    itLF.getVrIcms() + itLF.getVrIcmsSemAprov()
            );
            itLF.setVrDifAliquota(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorDifAliquota"), 2));
        }
    }

    /**
     * Reprices cost-center postings from the grade unit cost. Each posting is matched to the first
     * grade with an equal gradeCor, and its value becomes quantity times that cost. Example:
     * quantity 3 at a cost of 10.50 gives 31.50. Postings with no matching grade keep their
     * previous value.
     */
    private static void atualizarPrecoLancCto(ItemNotaTerceiros i) throws ExceptionService {
        if (i.getLancCtoEntrada() != null) {
            for (Object ob : i.getLancCtoEntrada()) {
                LancCtoItemNota lc = (LancCtoItemNota) ob;
                LancamentoCentroCusto aux = lc.getLancCtoCusto();
                for (Object oc : i.getGrade()) {
                    GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) oc;
                    if (g.getGradeCor().equals(aux.getGradeCor())) {
                        aux.setValor(aux.getQuantidade() * g.getValorCusto());
                        break;
                    }
                }
            }

            // Output postings are repriced the same way and also copy the value to their
            // management accounting entry. This loop runs only when the entry posting list is
            // non-null.
            for (Object ob : i.getLancCtoGerSaida()) {
                LancCtoSaidaItemNota lc = (LancCtoSaidaItemNota) ob;
                LancamentoCentroCusto aux = lc.getLancCtoCusto();
                for (Object oc : i.getGrade()) {
                    GradeItemNotaTerceiros g = (GradeItemNotaTerceiros) oc;
                    if (g.getGradeCor().equals(aux.getGradeCor())) {
                        aux.setValor(aux.getQuantidade() * g.getValorCusto());
                        lc.getLancCtbGerencial().setValor(aux.getValor());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reconciles the summed item values with the informed invoice values. Totals, own plus
     * semAprov ICMS, and observation plus industrial IPI are each summed and rounded to two
     * decimals. A sum is corrected only when it exceeds the tolerance, differs from the informed
     * value, stays within ±0.1 of it, and the rounded gap is no larger than the tolerance.
     */
    private static void ajustarDiferencas(List<ItemNotaTerceiros> itensNota, Double valorIcmsInf, Double valorIpiInf, Double valorTotalInf, OpcoesCompraSuprimentos opcoes) {
        Double valorTotalItens = 0d;
        Double valorIpiItens = 0d;
        Double valorIcmsItens = 0d;
        for (Object o : itensNota) {
            ItemNotaTerceiros v = (ItemNotaTerceiros) o;
            valorTotalItens += v.getItemNotaLivroFiscal().getValorTotal();
            valorIcmsItens += (v.getItemNotaLivroFiscal().getVrIcms() + v.getItemNotaLivroFiscal().getVrIcmsSemAprov());
            valorIpiItens += (v.getItemNotaLivroFiscal().getVrIpiObservacao() + v.getItemNotaLivroFiscal().getVrIpiIndustria());
        }
        valorIcmsItens = ContatoFormatUtil.arrredondarNumero(valorIcmsItens, 2);
        valorIpiItens = ContatoFormatUtil.arrredondarNumero(valorIpiItens, 2);
        valorTotalItens = ContatoFormatUtil.arrredondarNumero(valorTotalItens, 2);
        // The tolerance comes from the purchase options and falls back to LIMITE_AJUSTE_PADRAO
        // when unset or not positive. Example with the default 0.02: items 1000.01 against
        // informed 1000.00 gives a gap of -0.01, which is applied, while a gap of 0.05 is left
        // alone.
        Double ajuste = opcoes.getDifLimiteArredEntrada();
        if ((ajuste == null) || (ajuste <= 0)) {
            ajuste = LIMITE_AJUSTE_PADRAO;
        }
        // com o ajuste abaixo ele so vai acertar a diferença se as diferenca dos itens sejam iguais com um maximo de error de + ou - 0.10
        if (valorTotalItens > ajuste) {
            if (valorTotalItens.doubleValue() != valorTotalInf.doubleValue()) {
                if ((valorTotalItens - valorTotalInf) < 0.1 && (valorTotalItens - valorTotalInf) > -0.1) {
                    Double dif = ContatoFormatUtil.arrredondarNumero(valorTotalInf - valorTotalItens, 2);
                    if (Math.abs(dif) <= ajuste) {
                        atualizarDifValorTot(itensNota, dif);
                    }
                }
            }
        }
        if (valorIcmsItens > ajuste) {
            if (valorIcmsItens.doubleValue() != valorIcmsInf.doubleValue()) {
                if ((valorIcmsItens - valorIcmsInf) < 0.1 && (valorIcmsItens - valorIcmsInf) > -0.1) {
                    Double dif = ContatoFormatUtil.arrredondarNumero(valorIcmsInf - valorIcmsItens, 2);
                    if (Math.abs(dif) <= ajuste) {
                        atualizarDifIcms(itensNota, dif);
                    }
                }
            }
        }
        if (valorIpiItens > ajuste) {
            if (valorIpiItens.doubleValue() != valorIpiInf.doubleValue()) {
                if ((valorIpiItens - valorIpiInf) < 0.1 && (valorIpiItens - valorIpiInf) > -0.1) {
                    Double dif = ContatoFormatUtil.arrredondarNumero(valorIpiInf - valorIpiItens, 2);
                    if (Math.abs(dif) <= ajuste) {
                        atualizarDifIpi(itensNota, dif);
                    }
                }
            }
        }
        // Every item then aligns its ICMS bases with its possibly adjusted total, using the same
        // tolerance.
        for (ItemNotaTerceiros itemNotaTerceiros : itensNota) {
            ajustarDifVrTotalBCImpostos(itemNotaTerceiros.getItemNotaLivroFiscal(), ajuste);
        }
    }

    /**
     * Puts the whole ICMS gap on one item. For each item in order, semAprov ICMS above 0.01 takes
     * it first, otherwise own ICMS above 0.01, and the loop stops at the first hit. If no item has
     * either above 0.01, nothing changes.
     */
    private static void atualizarDifIcms(List<ItemNotaTerceiros> itensNota, double doubleValue) {
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getItemNotaLivroFiscal().getVrIcmsSemAprov() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIcmsSemAprov(i.getItemNotaLivroFiscal().getVrIcmsSemAprov() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIcms() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIcms(i.getItemNotaLivroFiscal().getVrIcms() + doubleValue);
                break;
            }
        }
    }

    /**
     * Puts the whole IPI gap on the first item with a field above 0.01, trying industrial, then
     * commerce, then observation IPI on each item before moving to the next. Stops after one
     * adjustment.
     */
    private static void atualizarDifIpi(List<ItemNotaTerceiros> itensNota, double doubleValue) {
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getItemNotaLivroFiscal().getVrIpiIndustria() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiIndustria(i.getItemNotaLivroFiscal().getVrIpiIndustria() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIpiComercio() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiComercio(i.getItemNotaLivroFiscal().getVrIpiComercio() + doubleValue);
                break;
            } else if (i.getItemNotaLivroFiscal().getVrIpiObservacao() > 0.01) {
                i.getItemNotaLivroFiscal().setVrIpiObservacao(i.getItemNotaLivroFiscal().getVrIpiObservacao() + doubleValue);
                break;
            }
        }
    }

    /**
     * The total gap goes to the last item. Its total is rounded to two decimals before the gap is
     * added, so example values 250.004 and -0.01 give 249.99. An empty list is left untouched.
     */
    private static void atualizarDifValorTot(List<ItemNotaTerceiros> itensNota, double dif) {
        if (itensNota.size() > 0) {
            ItemNotaTerceiros v = itensNota.get(itensNota.size() - 1);
            Double d = v.getItemNotaLivroFiscal().getValorTotal();
            d = ContatoFormatUtil.arrredondarNumero(d, 2);
            d = d + dif;
            v.getItemNotaLivroFiscal().setValorTotal(d);
        }
    }

    /**
     * Sets aggregated-value percentages per item. With naoRatearVlrAgregado, valorAgregado is
     * replaced by each item's own value, so every branch then works from the item's figure instead
     * of the header figure.
     */
    private static void ratearOutrosValores(List<ItemNotaTerceiros> itens, Double valorTotalProdutos, Double valorAgregado, boolean naoRatearVlrAgregado, Double valorCalcAgregado) {
        for (ItemNotaTerceiros item : itens) {
            if (naoRatearVlrAgregado) {
                valorAgregado = item.getValorAgregado();
            }
            valorTotalProdutos = valorTotalProdutos <= 0 ? 1 : (valorTotalProdutos);
            // Items that inform their own aggregated value get percentage = value × 100 / product
            // value. Example: 50 on a product value of 200 gives 25. The header or own value must
            // be positive and the product value non-zero.
            if (item.getInformarValorAgregado() != null && !item.getInformarValorAgregado().equals(Short.valueOf("0"))) {
                if (valorAgregado > 0 && item.getVrProduto() > 0) {
                    item.setPercValorAgregado((item.getValorAgregado() * 100) / item.getVrProduto());
                }
            } else if (!naoRatearVlrAgregado && valorCalcAgregado > 0) {
                item.setPercValorAgregado((valorAgregado * 100) / valorCalcAgregado);
                item.setValorAgregado(ContatoFormatUtil.arrredondarNumero(((item.getPercValorAgregado() / 100) * item.getValorAgregado()), 2));
            } else {
                if (valorAgregado > 0 && item.getVrProduto() > 0) {
                    item.setPercValorAgregado((valorAgregado * 100) / item.getVrProduto());
                }
            }
        }
    }

    /**
     * Closes any gap between the header values and the sum already placed on non-flagged items by
     * adding it to the first item. Each adjustment requires splitting to be on, the first item not
     * flagged for that value, and a positive header value. If the first item is flagged, that
     * value is not adjusted at all.
     */
    private static void ajustarValoresAcessorios(List<ItemNotaTerceiros> itensNota, Double valorDesconto, Double valorDespAcessorias, Double valorFrete, Double valorSeguro, Double valorAgregado, Double valorTotalFreteCTRC, boolean naoRatearDespAcessorias, boolean naoRatearFrete, boolean naoRatearSeguro, boolean naoRatearDesconto, boolean naoRatearVlrAgregado) {
        Double valorDescontoCalc = 0d;
        Double valorDespAcessoriasCalc = 0d;
        Double valorFreteCalc = 0d;
        Double valorSeguroCalc = 0d;
        Double valorAgregadoCalc = 0d;
        Double valorFreteCTRC = 0d;
        for (Object o : itensNota) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getDescontoItem() == null || i.getDescontoItem().equals(Short.valueOf("0"))) {
                valorDescontoCalc += i.getValorDesconto();
            }
            if (i.getDespAcessItem() == null || i.getDespAcessItem().equals(Short.valueOf("0"))) {
                valorDespAcessoriasCalc += i.getValorDespAcessoria();
            }
            if (i.getFreteItem() == null || i.getFreteItem().equals(Short.valueOf("0"))) {
                valorFreteCalc += i.getValorFrete();
            }
            if (i.getSeguroItem() == null || i.getSeguroItem().equals(Short.valueOf("0"))) {
                valorSeguroCalc += i.getVrSeguro();
            }
            valorAgregado += i.getValorAgregado();
            valorFreteCTRC += i.getVrFreteCtrc();
        }
        if (itensNota != null && itensNota.size() > 0) {
            ItemNotaTerceiros i = itensNota.get(0);
            // Example: a header discount of 10.00 split as 3.33, 3.33 and 3.33 leaves 0.01. When
            // the first item is eligible it becomes 3.34. When ratearDesconto has already closed
            // the gap on the last item, the difference here is zero.
            if (!naoRatearDesconto && (i.getDescontoItem() == null || i.getDescontoItem().equals(Short.valueOf("0"))) && valorDesconto > 0d) {
                i.setValorDesconto(i.getValorDesconto() + (valorDesconto - valorDescontoCalc));
            }
            if (!naoRatearDespAcessorias && (i.getDespAcessItem() == null || i.getDespAcessItem().equals(Short.valueOf("0"))) && valorDespAcessorias > 0d) {
                i.setValorDespAcessoria(i.getValorDespAcessoria() + (valorDespAcessorias - valorDespAcessoriasCalc));
            }
            if (!naoRatearFrete && (i.getFreteItem() == null || i.getFreteItem().equals(Short.valueOf("0"))) && valorFrete > 0d) {
                i.setValorFrete(i.getValorFrete() + (valorFrete - valorFreteCalc));
            }
            if (!naoRatearSeguro && (i.getSeguroItem() == null || i.getSeguroItem().equals(Short.valueOf("0"))) && valorSeguro > 0d) {
                i.setVrSeguro(i.getVrSeguro() + (valorSeguro - valorSeguroCalc));
            }
            if (!naoRatearVlrAgregado && (i.getInformarValorAgregado() == null || i.getInformarValorAgregado().equals(Short.valueOf("0")))) {
                i.setValorAgregado(i.getValorAgregado() + (valorAgregado - valorAgregadoCalc));
            }
            // The CTRC gap goes to one item whose naoRatearFreteCtrc equals 0 exactly, found with
            // findAny. Items with a null flag do not qualify here, although ratearFreteCTRC does
            // include them in its split.
            Optional<ItemNotaTerceiros> found = itensNota.stream()
                    .filter(item -> Objects.equals(item.getNaoRatearFreteCtrc(), (short) 0))
                    .findAny();

            if (found.isPresent()) {
                found.get().setVrFreteCtrc(found.get().getVrFreteCtrc() + (valorTotalFreteCTRC - valorFreteCTRC));
            }
        }
    }

    /**
     * Calculates PIS and COFINS, normal and ST, and stores rates, values and bases. It runs only
     * when naoCalcularPisCofins is null or 0; other calculators skip only on 1. The model flags
     * decide whether ICMS, exempted ICMS, semAprov ICMS and observation IPI enter the base, so
     * those values must already be current.
     */
    private static void valoresPisCofinsItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item, int modoArredondamento) throws ExceptionCalculoPisCofins {
        if ((item.getNaoCalcularPisCofins() == null) || (item.getNaoCalcularPisCofins().equals(Short.valueOf("0")))) {
            HashMap h = new CalculoPisCofins(
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao()
            ).calculoPisCofins(
                    item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt(),
                    item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(),
                    itLF.getAliquotaPis(),
                    itLF.getAliquotaPisSt(),
                    itLF.getAliquotaCofins(),
                    itLF.getAliquotaCofinsSt(),
                    item.getValorFrete(),
                    item.getVrSeguro(),
                    item.getValorDespAcessoria(),
                    item.getValorDesconto(),
                    item.getVrProduto() + item.getVrServico(),
                    modoArredondamento,
                    item.getProduto().getPisCofinsTributadoQuantidade(),
                    item.getQuantidadeTotal(),
                    0d,
                    0d,
                    itLF.getVrIcms(),
                    itLF.getVrIcmsDesonerado(),
                    itLF.getVrIcmsSemAprov(),
                    itLF.getVrIpiObservacao()
            );
            itLF.setAliquotaPis((Double) h.get("aliquotaPis"));
            itLF.setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
            itLF.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            itLF.setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
            itLF.setVrPis((Double) h.get("valorPis"));
            itLF.setVrPisSt((Double) h.get("valorPisSt"));
            itLF.setVrCofins((Double) h.get("valorCofins"));
            itLF.setVrCofinsSt((Double) h.get("valorCofinsSt"));
            itLF.setVrBCCofins((Double) h.get("valorBCCofins"));
            itLF.setVrBCCofinsSt((Double) h.get("valorBCCofinsSt"));
            itLF.setVrBCPis((Double) h.get("valorBCPis"));
            itLF.setVrBCPisSt((Double) h.get("valorBCPisSt"));
        }
    }

    /**
     * Social contribution uses the model type and minimum, the stored rate, reduction and value,
     * and the item's accessories plus goods value. It writes back rate, value and reduction
     * percentage, with no skip flag.
     */
    private static void valoresContSocItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoContSoc(
                item.getModeloFiscal().getTipoContSoc(),
                itLF.getAliquotaContSoc(),
                itLF.getPercRedContSoc(),
                item.getModeloFiscal().getValorMinimoCSLL(),
                itLF.getVrContSoc(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaContSoc((Double) h.get("aliquotaContSoc"));
        itLF.setVrContSoc((Double) h.get("valorContSoc"));
        itLF.setPercRedContSoc((Double) h.get("percRedContSoc"));
    }

    /**
     * Funrural receives the whole fiscal model rather than a single type flag. Otherwise it
     * follows the same input and write-back pattern as the social contribution.
     */
    private static void valoresFunruralItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoFunrural(
                item.getModeloFiscal(),
                itLF.getAliquotaFunrural(),
                itLF.getPercRedFunrural(),
                itLF.getVrFunrural(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itLF.setVrFunrural((Double) h.get("valorFunrural"));
        itLF.setPercRedFunrural((Double) h.get("percRedFunrural"));
    }

    /**
     * Same pattern for the Lei10833 contribution: the model, stored rate, reduction and value go
     * in, and rate, value and reduction come back.
     */
    private static void valoresLei10833ItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoLei10833(
                item.getModeloFiscal(),
                itLF.getAliquotaLei10833(),
                itLF.getPercRedLei10833(),
                itLF.getVrLei10833(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) h.get("valorLei10833"));
        itLF.setPercRedLei10833((Double) h.get("percRedLei10833"));
    }

    /**
     * CIDE is computed from the model, stored rate and value, and the item quantity only. The
     * quantity base it returns is stored as well as the rate and value.
     */
    private static void valoresCideItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoCIDE(
                item.getModeloFiscal(),
                itLF.getAliquotaCIDE(),
                itLF.getValorCIDE(),
                item.getQuantidadeTotal()
        );
        itLF.setAliquotaCIDE((Double) h.get("aliquotaCIDE"));
        itLF.setValorCIDE((Double) h.get("valorCIDE"));
        itLF.setQuantidadeBCCIDE((Double) h.get("bcCIDE"));
    }

    /**
     * INSS also tracks a non-withheld amount alongside the withheld value. Both are passed in and
     * written back together with the rate and base reduction.
     */
    private static void valoresInssItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoINSS(
                item.getModeloFiscal().getTipoINSS(),
                itLF.getAliquotaInss(),
                itLF.getPercRedBcInss(),
                itLF.getVrInss(),
                itLF.getVrInssNaoRetido(),
                item.getModeloFiscal().getValorMinimoInss(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaInss((Double) h.get("aliquotaInss"));
        itLF.setVrInss((Double) h.get("valorInss"));
        itLF.setVrInssNaoRetido((Double) h.get("valorInssNaoRetido"));
        itLF.setPercRedBcInss((Double) h.get("percRedInss"));
    }

    /**
     * IRRF uses the model's IRRF type and minimum value. Rate, value and reduction percentage are
     * written back.
     */
    private static void valoresIRRFItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoIRRF(
                item.getModeloFiscal().getTipoIRRF(),
                itLF.getAliquotaIrrf(),
                itLF.getPercRedIrrf(),
                itLF.getVrIrrf(),
                item.getModeloFiscal().getValorMinimoIR(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) h.get("valorIrrf"));
        itLF.setPercRedIrrf((Double) h.get("percRedIRRF"));
    }

    /**
     * ISS is driven by the model's retention flag and minimum. The reduction argument is fixed at
     * 0, and only rate and value are stored.
     */
    private static void valoresIssItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoISS(
                item.getModeloFiscal().getIssRetido(),
                itLF.getAliquotaIss(),
                0d,
                itLF.getVrIss(),
                item.getModeloFiscal().getValorMinimoISS(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaIss((Double) h.get("aliquotaIss"));
        itLF.setVrIss((Double) h.get("valorIss"));
    }

    /**
     * The generic other-tax slot follows the same type, rate, reduction and minimum pattern as
     * IRRF.
     */
    private static void valoresOutrosItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoOutros(
                item.getModeloFiscal().getTipoOutros(),
                itLF.getAliquotaOutros(),
                itLF.getPercRedOutros(),
                itLF.getVrOutros(),
                item.getModeloFiscal().getValorMinimoOutros(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itLF.setVrOutros((Double) h.get("valorOutros"));
        itLF.setPercRedOutros((Double) h.get("percRedOutros"));
    }

    /**
     * SEST/SENAT receives the whole model, like Funrural, and stores rate, value and reduction.
     */
    private static void valoresSestSenatItemNotaTerceiros(ItemNotaLivroFiscal itLF, ItemNotaTerceiros item) {
        HashMap h = CalculoOutrosImpostos.calculoSestSenat(
                item.getModeloFiscal(),
                itLF.getAliquotaSestSenat(),
                itLF.getPercRedSestSenat(),
                itLF.getValorSestSenat(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itLF.setValorSestSenat((Double) h.get("valorSestSenat"));
        itLF.setPercRedSestSenat((Double) h.get("percRedSestSenat"));
    }

    /**
     * Splits the header discount over items without their own discount, in proportion to service
     * plus product value. The loop below unboxes descontoItem and tipoDesconto, so those flags
     * must be non-null. An exception is thrown when there is a discount but no eligible value.
     */
    private static void ratearDesconto(List<ItemNotaTerceiros> itens, double valorDesconto, boolean naoRatearDesconto) throws ExceptionService {

        double valorTotal = 0;
        double valorDescontoTotal = valorDesconto;
        double valorDescCalc;
        double percDescCalc;

        for (ItemNotaTerceiros it : itens) {
            if (it.getDescontoItem() == null || it.getDescontoItem().equals(Short.valueOf("0"))) {
                valorTotal += it.getVrServico() + it.getVrProduto();
            }
        }

        if (valorTotal <= 0 && valorDesconto > 0) {
            throw new ExceptionService("Não existe itens para ratear o desconto.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorDescTotal = 0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = item.getVrServico() + item.getVrProduto();
            valorDescCalc = 0;
            percDescCalc = 0;
            // Eligible items get the share percentage rounded to four decimals and a value rounded
            // to two. Example: 100 over a base of 1000 gives 10 percent, so items of 300, 300 and
            // 400 get 30, 30 and 40. Flagged items keep their own figures: type 0 derives the
            // value from the percentage, other types round the value and derive the percentage.
            if (!item.getDescontoItem().equals(Short.valueOf("1"))) {
                if (valorDesconto > 0 && valorTotal > 0) {
                    percDescCalc = ContatoFormatUtil.arrredondarNumero((valorDesconto / valorTotal) * 100, 4);
                } else {
                    percDescCalc = 0;
                }
                valorDescCalc = ContatoFormatUtil.arrredondarNumero(((vlrProduto * percDescCalc) / 100), 2);
                valorDescTotal += valorDescCalc;
                lastItem = item;
                item.setPercDesconto(percDescCalc);
                item.setValorDesconto(valorDescCalc);
            } else {
                if (item.getTipoDesconto().equals(Short.valueOf("0"))) {
                    if (item.getPercDesconto() > 0) {
                        item.setValorDesconto(ContatoFormatUtil.arrredondarNumero(((item.getPercDesconto() / 100) * vlrProduto), 2));
                    }
                } else {
                    item.setValorDesconto(ContatoFormatUtil.arrredondarNumero(item.getValorDesconto(), 2));
                    if (item.getValorDesconto() > 0 && vlrProduto > 0) {
                        item.setPercDesconto(ContatoFormatUtil.arrredondarNumero(((item.getValorDesconto() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        // The rounding gap goes to the last eligible item. Example: 10.00 over three items of 100
        // gives 3.3333 percent, so each gets 3.33, and the last one becomes 3.34. If the
        // correction turns that item negative, it is zeroed and the excess is taken from items in
        // list order, flagged ones included.
        if (lastItem != null && valorDesconto > 0) {
            Double vrDesconto = lastItem.getValorDesconto() + (valorDesconto - valorDescTotal);
            lastItem.setValorDesconto(vrDesconto);
            if (lastItem.getValorDesconto() < 0) {
                lastItem.setValorDesconto(0d);
                lastItem.setPercDesconto(0d);
                vrDesconto = Math.abs(vrDesconto);
                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorDesconto() >= vrDesconto) {
                        item.setValorDesconto(item.getValorDesconto() - vrDesconto);
                        break;
                    } else {
                        vrDesconto -= item.getValorDesconto();
                        item.setValorDesconto(0d);
                    }
                }

            }
        }

        // With naoRatearDesconto, the proportional result is overwritten for eligible items. The
        // discount is filled from the last eligible item backwards, each taking up to its whole
        // value. Example: 150 over items of 100 and 200 gives 150 to the 200 item and 0 to the
        // other. If the eligible values cannot cover the discount, an exception is thrown.
        if (naoRatearDesconto && valorDescontoTotal > 0) {
            Double valorProduto;
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);
                if (it.getDescontoItem() == null || it.getDescontoItem().equals(Short.valueOf("0"))) {
                    valorProduto = it.getVrServico() + it.getVrProduto();
                    if (valorProduto > valorDescontoTotal) {
                        it.setValorDesconto(valorDescontoTotal);
                        valorDescontoTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorDesconto(valorProduto);
                        valorDescontoTotal -= valorProduto;
                    }
                    if (it.getValorDesconto() > 0 && valorProduto > 0) {
                        it.setPercDesconto(ContatoFormatUtil.arrredondarNumero(((it.getValorDesconto() * 100) / valorProduto), 4));
                    } else {
                        it.setPercDesconto(0d);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new ExceptionService("Os valores dos itens não foram suficientes para ratear o desconto.");
            }
        }
    }

    /**
     * Same scheme as ratearDesconto applied to freight, using the freteItem and tipoFrete flags.
     * The percentage is rounded to four decimals and the value to two, with the gap placed on the
     * last eligible item.
     */
    private static void ratearFrete(List<ItemNotaTerceiros> itens, double valorFrete, boolean naoRatearFrete) throws ExceptionService {

        double valorTotal = 0;
        double valorFreteTotal = valorFrete;
        double valorFreteCalc;
        double percFreteCalc;

        for (ItemNotaTerceiros it : itens) {
            if (it.getFreteItem() == null || it.getFreteItem().equals(Short.valueOf("0"))) {
                valorTotal += it.getVrServico() + it.getVrProduto();
            }
        }

        if (valorTotal <= 0 && valorFrete > 0) {
            throw new ExceptionService("Não existe itens para ratear o frete.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorFrTotal = 0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = item.getVrServico() + item.getVrProduto();
            valorFreteCalc = 0;
            percFreteCalc = 0;
            if (!item.getFreteItem().equals(Short.valueOf("1"))) {
                if (valorFrete > 0 && valorTotal > 0) {
                    percFreteCalc = ContatoFormatUtil.arrredondarNumero((valorFrete / valorTotal) * 100, 4);
                } else {
                    percFreteCalc = 0;
                }
                valorFreteCalc = ContatoFormatUtil.arrredondarNumero(((vlrProduto * percFreteCalc) / 100), 2);
                valorFrTotal += valorFreteCalc;
                lastItem = item;
                item.setPercFrete(percFreteCalc);
                item.setValorFrete(valorFreteCalc);
            } else {
                if (item.getTipoFrete().equals(Short.valueOf("0"))) {
                    if (item.getPercFrete() > 0) {
                        item.setValorFrete(ContatoFormatUtil.arrredondarNumero(((item.getPercFrete() / 100) * vlrProduto), 2));
                    }
                } else {
                    item.setValorFrete(ContatoFormatUtil.arrredondarNumero(item.getValorFrete(), 2));
                    if (item.getValorFrete() > 0 && vlrProduto > 0) {
                        item.setPercFrete(ContatoFormatUtil.arrredondarNumero(((item.getValorFrete() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        // A negative corrected freight on the last eligible item is zeroed, and the excess is
        // drawn from items starting at the front of the list until it is covered.
        if (lastItem != null && valorFrete > 0) {
            Double vrFrete = lastItem.getValorFrete() + (valorFrete - valorFrTotal);
            lastItem.setValorFrete(vrFrete);
            if (lastItem.getValorFrete() < 0) {
                lastItem.setValorFrete(0d);
                lastItem.setPercFrete(0d);
                vrFrete = Math.abs(vrFrete);
                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorFrete() >= vrFrete) {
                        item.setValorFrete(item.getValorFrete() - vrFrete);
                        break;
                    } else {
                        vrFrete -= item.getValorFrete();
                        item.setValorFrete(0d);
                    }
                }
            }
        }

        // With naoRatearFrete, freight is allocated from the last eligible item backwards, each
        // taking up to its full value. Too little eligible value raises an exception.
        if (naoRatearFrete && valorFreteTotal > 0) {
            Double valorProduto;
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);
                if (it.getFreteItem() == null || it.getFreteItem().equals(Short.valueOf("0"))) {
                    valorProduto = it.getVrServico() + it.getVrProduto();
                    if (valorProduto > valorFreteTotal) {
                        it.setValorFrete(valorFreteTotal);
                        valorFreteTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorFrete(valorProduto);
                        valorFreteTotal -= valorProduto;
                    }
                    if (it.getValorFrete() > 0 && valorProduto > 0) {
                        it.setPercFrete(ContatoFormatUtil.arrredondarNumero(((it.getValorFrete() * 100) / valorProduto), 4));
                    } else {
                        it.setPercFrete(0d);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new ExceptionService("Os valores dos itens não foram suficientes para ratear o frete.");
            }
        }
    }

    /**
     * Same scheme for insurance, using seguroItem and tipoSeguro. The proportional share is
     * rounded to four decimals, the value to two, and the gap goes to the last eligible item.
     */
    private static void ratearSeguro(List<ItemNotaTerceiros> itens, double valorSeguro, boolean naoRatearSeguro) throws ExceptionService {

        double valorTotal = 0;
        double valorSeguroTotal = valorSeguro;
        double valorSeguroCalc;
        double percSeguroCalc;

        for (ItemNotaTerceiros it : itens) {
            if (it.getSeguroItem() == null || it.getSeguroItem().equals(Short.valueOf("0"))) {
                valorTotal += it.getVrServico() + it.getVrProduto();
            }
        }

        if (valorTotal <= 0 && valorSeguro > 0) {
            throw new ExceptionService("Não existe itens para ratear o seguro.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorSegTotal = 0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = item.getVrServico() + item.getVrProduto();
            valorSeguroCalc = 0;
            percSeguroCalc = 0;
            if (!item.getSeguroItem().equals(Short.valueOf("1"))) {
                if (valorSeguro > 0 && valorTotal > 0) {
                    percSeguroCalc = ContatoFormatUtil.arrredondarNumero(((valorSeguro / valorTotal) * 100), 4);
                } else {
                    percSeguroCalc = 0;
                }
                valorSeguroCalc = ContatoFormatUtil.arrredondarNumero(((vlrProduto * percSeguroCalc) / 100), 2);
                valorSegTotal += valorSeguroCalc;
                lastItem = item;
                item.setPercSeguro(percSeguroCalc);
                item.setVrSeguro(valorSeguroCalc);
            } else {
                if (item.getTipoSeguro().equals(Short.valueOf("0"))) {
                    if (item.getPercSeguro() > 0) {
                        item.setVrSeguro(ContatoFormatUtil.arrredondarNumero(((item.getPercSeguro() / 100) * vlrProduto), 2));
                    }
                } else {
                    item.setVrSeguro(ContatoFormatUtil.arrredondarNumero(item.getVrSeguro(), 2));
                    if (item.getVrSeguro() > 0 && vlrProduto > 0) {
                        item.setPercSeguro(ContatoFormatUtil.arrredondarNumero(((item.getVrSeguro() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        // A negative correction on the last item is spread back over the list from the front, as
        // with discount and freight.
        if (lastItem != null && valorSeguro > 0) {
            Double vrSeguro = lastItem.getVrSeguro() + (valorSeguro - valorSegTotal);
            lastItem.setVrSeguro(vrSeguro);
            if (lastItem.getVrSeguro() < 0) {
                lastItem.setVrSeguro(0d);
                lastItem.setPercSeguro(0d);
                vrSeguro = Math.abs(vrSeguro);
                for (ItemNotaTerceiros item : itens) {
                    if (item.getVrSeguro() >= vrSeguro) {
                        item.setVrSeguro(item.getVrSeguro() - vrSeguro);
                        break;
                    } else {
                        vrSeguro -= item.getVrSeguro();
                        item.setVrSeguro(0d);
                    }
                }
            }
        }

        // With naoRatearSeguro, insurance is placed whole from the last eligible item backwards,
        // and the method throws when the eligible values run out first.
        if (naoRatearSeguro && valorSeguroTotal > 0) {
            Double valorProduto;
            Boolean valorTotalmenteRateado = false;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);
                if (it.getSeguroItem() == null || it.getSeguroItem().equals(Short.valueOf("0"))) {
                    valorProduto = it.getVrServico() + it.getVrProduto();
                    if (valorProduto > valorSeguroTotal) {
                        it.setVrSeguro(valorSeguroTotal);
                        valorSeguroTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setVrSeguro(valorProduto);
                        valorSeguroTotal -= valorProduto;
                    }
                    if (it.getVrSeguro() > 0 && valorProduto > 0) {
                        it.setPercSeguro(ContatoFormatUtil.arrredondarNumero(((it.getVrSeguro() * 100) / valorProduto), 4));
                    } else {
                        it.setPercSeguro(0d);
                    }
                }
            }

            if (!valorTotalmenteRateado) {
                throw new ExceptionService("Os valores dos itens não foram suficientes para ratear o seguro.");
            }
        }
    }

    /**
     * Same scheme for accessory expenses, using despAcessItem and tipoDespAcessoria.
     */
    private static void ratearDespAcess(List<ItemNotaTerceiros> itens, double valorDespAcess, boolean naoRatearDespAcess) throws ExceptionService {

        double valorTotal = 0;
        double valorDespAcessTotal = valorDespAcess;
        double valorDespAcessCalc;
        double percDespAcessCalc;

        for (ItemNotaTerceiros it : itens) {
            if (it.getDespAcessItem() == null || it.getDespAcessItem().equals(Short.valueOf("0"))) {
                valorTotal += it.getVrServico() + it.getVrProduto();
            }
        }

        if (valorTotal <= 0 && valorDespAcess > 0) {
            throw new ExceptionService("Não existe itens para ratear as despesas acessórias.");
        }

        ItemNotaTerceiros lastItem = null;
        double valorDespTotal = 0;

        for (ItemNotaTerceiros item : itens) {
            double vlrProduto = item.getVrServico() + item.getVrProduto();
            valorDespAcessCalc = 0;
            percDespAcessCalc = 0;
            if (!item.getDespAcessItem().equals(Short.valueOf("1"))) {
                if (valorDespAcess > 0 && valorTotal > 0) {
                    percDespAcessCalc = ContatoFormatUtil.arrredondarNumero(((valorDespAcess / valorTotal) * 100), 4);
                } else {
                    percDespAcessCalc = 0;
                }
                valorDespAcessCalc = ContatoFormatUtil.arrredondarNumero(((vlrProduto * percDespAcessCalc) / 100), 2);
                valorDespTotal += valorDespAcessCalc;
                lastItem = item;
                item.setPercDespAcessoria(percDespAcessCalc);
                item.setValorDespAcessoria(valorDespAcessCalc);
            } else {
                if (item.getTipoDespAcessoria().equals(Short.valueOf("0"))) {
                    if (item.getPercDespAcessoria() > 0) {
                        item.setValorDespAcessoria(ContatoFormatUtil.arrredondarNumero(((item.getPercDespAcessoria() / 100) * vlrProduto), 2));
                    }
                } else {
                    item.setValorDespAcessoria(ContatoFormatUtil.arrredondarNumero(item.getValorDespAcessoria(), 2));
                    if (item.getValorDespAcessoria() > 0 && vlrProduto > 0) {
                        item.setPercDespAcessoria(ContatoFormatUtil.arrredondarNumero(((item.getValorDespAcessoria() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        if (lastItem != null && valorDespAcess > 0) {
            Double vrDespAcess = lastItem.getValorDespAcessoria() + (valorDespAcess - valorDespTotal);
            lastItem.setValorDespAcessoria(vrDespAcess);
            if (lastItem.getValorDespAcessoria() < 0) {
                lastItem.setValorDespAcessoria(0d);
                lastItem.setPercDespAcessoria(0d);
                vrDespAcess = Math.abs(vrDespAcess);
                for (ItemNotaTerceiros item : itens) {
                    if (item.getValorDespAcessoria() >= vrDespAcess) {
                        item.setValorDespAcessoria(item.getValorDespAcessoria() - vrDespAcess);
                        break;
                    } else {
                        vrDespAcess -= item.getValorDespAcessoria();
                        item.setValorDespAcessoria(0d);
                    }
                }
            }
        }

        // In the no-split mode, itensNaoRateia stays true when no item is eligible. In that case
        // the expenses are left unallocated without an exception, unlike the discount, freight and
        // insurance versions.
        if (naoRatearDespAcess && valorDespAcessTotal > 0) {
            Double valorProduto;
            Boolean valorTotalmenteRateado = false;
            Boolean itensNaoRateia = true;
            for (int i = itens.size() - 1; i >= 0; i--) {
                ItemNotaTerceiros it = itens.get(i);
                if (it.getDespAcessItem() == null || it.getDespAcessItem().equals(Short.valueOf("0"))) {
                    itensNaoRateia = false;
                    valorProduto = it.getVrServico() + it.getVrProduto();
                    if (valorProduto > valorDespAcessTotal) {
                        it.setValorDespAcessoria(valorDespAcessTotal);
                        valorDespAcessTotal = 0;
                        valorTotalmenteRateado = true;
                    } else {
                        it.setValorDespAcessoria(valorProduto);
                        valorDespAcessTotal -= valorProduto;
                    }
                    if (it.getValorDespAcessoria() > 0 && valorProduto > 0) {
                        it.setPercDespAcessoria(ContatoFormatUtil.arrredondarNumero(((it.getValorDespAcessoria() * 100) / valorProduto), 4));
                    } else {
                        it.setPercDespAcessoria(0d);
                    }
                }
            }

            if (!valorTotalmenteRateado && !itensNaoRateia) {
                throw new ExceptionService("Os valores dos itens não foram suficientes para ratear as despesas acessorias.");
            }
        }
    }

    /**
     * Splits CTRC freight over items not flagged 1 in proportion to product value, without
     * rounding. Example: 50 over products of 200 and 300 gives 20 and 30. The base also counts
     * service value, so service amounts lower every share. A null header value counts as 0, and
     * flagged items keep their existing amount.
     */
    private static void ratearFreteCTRC(List<ItemNotaTerceiros> itens, Double valorFreteCTRC) {
        Double valorTotalProdutos = getValorRatFreteCTRC(itens);

        for (ItemNotaTerceiros item : itens) {
            if (!Objects.equals(item.getNaoRatearFreteCtrc(), (short) 1)) {
                valorFreteCTRC = (valorFreteCTRC == null ? 0d : valorFreteCTRC);
                double aux = 0;
                if (item.getVrProduto() > 0 && valorTotalProdutos > 0) {
                    aux = (item.getVrProduto() / valorTotalProdutos) * valorFreteCTRC;
                }
                item.setVrFreteCtrc(aux);
            }
        }
    }

    /**
     * The CTRC base is service plus product value of every item whose flag is not 1; a null flag
     * counts as eligible.
     */
    private static Double getValorRatFreteCTRC(List<ItemNotaTerceiros> itens) {
        double valorTotalProdutos = 0;

        for (ItemNotaTerceiros item : itens) {
            if (!Objects.equals(item.getNaoRatearFreteCtrc(), (short) 1)) {
                valorTotalProdutos += (item.getVrProduto() + item.getVrServico());
            }
        }
        return valorTotalProdutos;
    }

    /**
     * Makes the three ICMS bases add up to the item total when the gap is strictly under the
     * tolerance. The gap goes to the other base when that base is non-zero, otherwise to a
     * positive exempt base, otherwise to a positive taxed base. A base pushed below zero is
     * clamped to 0. Example: total 500.00 with taxed 499.99 becomes taxed 500.00.
     */
    private static void ajustarDifVrTotalBCImpostos(ItemNotaLivroFiscal itLF, Double ajuste) {
        //AJUSTAR DIFERENCAS DO VALOR TOTAL E DA SOMA DAS BASES DO ICMS
        Double totBcICms = itLF.getVrIcmsOutros() + itLF.getVrIcmsIsento() + itLF.getVrIcmsTributado();
        Double dif = itLF.getValorTotal() - totBcICms;
        if (Math.abs(dif) < ajuste) {
            if (itLF.getVrIcmsOutros() != 0) {
                itLF.setVrIcmsOutros(itLF.getVrIcmsOutros() + dif);
                dif = 0d;
                if (itLF.getVrIcmsOutros() < 0) {
                    itLF.setVrIcmsOutros(0d);
                }
            }
            if (itLF.getVrIcmsIsento() > 0 && dif != 0) {
                itLF.setVrIcmsIsento(itLF.getVrIcmsIsento() + dif);
                dif = 0d;
                if (itLF.getVrIcmsIsento() < 0) {
                    itLF.setVrIcmsIsento(0d);
                }
            }
            if (itLF.getVrIcmsTributado() > 0 && dif != 0) {
                itLF.setVrIcmsTributado(itLF.getVrIcmsTributado() + dif);
                if (itLF.getVrIcmsTributado() < 0) {
                    itLF.setVrIcmsTributado(0d);
                }
            }
        }
    }

    /**
     * Only for CFOPs marked as purchases: each grade's fiscal transfer value starts as its unit
     * cost. When the tax options carry an expression, that value is replaced per grade by the
     * number obtained from the expression.
     */
    private static void atualizarValorTransf(ItemNotaTerceiros item, OpcoesImpostosEmp opImpostos)
            throws ExceptionJEPParser, ExceptionReflection, ExceptionInvalidData {
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }
        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            gr.setValorTransfFiscal(gr.getValorCusto());
        }
        if (opImpostos == null) {
            return;
        }
        if (!ToolMethods.isStrWithData(opImpostos.getOpcoesImpostos()
                .getExpressaoAnaliseVrTransfNFT())) {
            return;
        }
        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            // The configured text is first expanded against the grade by CompOBSDinamica. The
            // resulting string is then evaluated by the JEP parser with an empty variable map, so
            // every value must already be substituted into the text.
            String str = Context.get(CompOBSDinamica.class).build(gr, opImpostos.getOpcoesImpostos()
                    .getExpressaoAnaliseVrTransfNFT(), false);
            java.lang.Double d = ToolJepExpressionParser.evaluate(str, new HashMap<>());
            gr.setValorTransfFiscal(d);
        }
    }

    /**
     * For purchase CFOPs only, stores a last purchase price per base unit on each grade. It
     * divides goods value plus all three IPI parts plus ICMS ST by quantity times the grade's own
     * conversion factor. Example: (1000 + 100 + 50) / (10 × 1) = 115.
     */
    private static void atualizarValorCompra(ItemNotaTerceiros item) {
        if (!ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1)) {
            return;
        }
        for (GradeItemNotaTerceiros gr : item.getGrade()) {
            // No zero guard here: with a zero quantity or factor, the double division yields
            // Infinity or NaN rather than an exception.
            Double d = (item.getVrProduto() + item.getVrServico() + item.getItemNotaLivroFiscal().
                    getVrIpiComercio() + item.getItemNotaLivroFiscal().getVrIpiIndustria()
                    + item.getItemNotaLivroFiscal().getVrIpiObservacao()
                    + item.getItemNotaLivroFiscal().getVrIcmsSt())
                    / (item.getQuantidadeTotal() * gr.getFatorConversao());
            gr.setValorUltPrecoCompra(d);
        }
    }
}
