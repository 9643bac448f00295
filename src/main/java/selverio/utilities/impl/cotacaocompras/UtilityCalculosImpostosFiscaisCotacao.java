/*
 * Computes, for each supplier quote line of a purchase quotation, the fiscal values and the landed
 * unit cost, and writes them back onto the quote line and its fiscal-book record in place. The
 * public list method checks that every line has a fiscal model and then sends each one through the
 * single-line method. The single-line method first derives discount, accessory expense, freight
 * and insurance values. It then runs the IPI, ICMS/ICMS-ST, PIS/COFINS and other-tax calculators
 * in a fixed order, because each step reads values the earlier steps stored on the shared
 * fiscal-book object. It finishes by computing the total, the rate difference, the unit cost and
 * the validated flag.
 */
package selverio.utilities.impl.cotacaocompras;

import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.Cfop;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.estoque.CompEstoque;
import com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperFornecedorItemCotCompra;
import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculoICMSEntUtilities;
import selverio.utilities.impl.calculoimpostos.CalculoIPIEntUtilities;
import selverio.utilities.impl.calculoimpostos.CalculoOutrosImpostos;
import selverio.utilities.impl.calculoimpostos.CalculoPisCofins;

/**
 * Has no fields; each call works only on the objects passed in, and the steps share state only
 * through the quote line and its fiscal-book record.
 */
public class UtilityCalculosImpostosFiscaisCotacao {

    /**
     * A null list is ignored. An empty list does nothing. The same grade, quantity, conversion
     * factor and company data are applied to every supplier line in the list.
     */
    public void calcularImpostosFiscaisFornecedorItemCotacaoCompra(List<FornecedorItemCotacaoCompra> itens, UnidadeFederativa unidadeFederativaEmpresa, GradeCor gradeCor, Double quantidade, Double fatorConversao, EmpresaContabilidade empresaContabilidade, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {
        if (itens != null) {
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itens) {
                // Rejects a line that has no fiscal model before any line is calculated in this
                // call, so the single-line method's own model lookup is never reached from this
                // path. The message is built from the supplier billing unit and the product name
                // from gradeCor, so gradeCor must not be null here.
                if (fornecedorItemCotacaoCompra.getModeloFiscal() == null) {
                    throw new ExceptionService("Fornecedor/Item sem modelo fiscal " + fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor()
                            + "/" + gradeCor.getProdutoGrade().getProduto().getNome() + ".\nPrimeiro informe o Modelo Fiscal para esse Item!");
                }
                // The supplier argument is taken from the line itself, so each line is taxed
                // against its own billing unit.
                calcularImpostosFiscaisFornecedorItemCotacaoCompra(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), unidadeFederativaEmpresa, gradeCor, quantidade, fatorConversao, empresaContabilidade, empresa, opcoes);
            }
        }
    }

    /**
     * Mutates fornecedorItemCotacaoCompra and its fiscal-book record in place. The calculation
     * steps below must run in this order: IPI, then ICMS/ST, then the other taxes, then the total,
     * then the rate difference, then the cost. Each step consumes fields that the previous steps
     * stored.
     */
    public void calcularImpostosFiscaisFornecedorItemCotacaoCompra(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, UnidadeFatFornecedor fornecedor, UnidadeFederativa unidadeFederativaEmpresa, GradeCor gradeCor, Double quantidade, Double fatorConversao, EmpresaContabilidade empresaContabilidade, Empresa empresa, OpcoesCompraSuprimentos opcoes) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {

        // A line with no positive unit price is marked not validated and left with no taxes
        // calculated. The getter is unboxed here, so a null price fails before this check.
        if (fornecedorItemCotacaoCompra.getValorUnitario() <= 0.0) {
            fornecedorItemCotacaoCompra.setValidado(Short.valueOf("0"));
            return;
        }

        FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal = fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal();
        ModeloFiscal modeloFiscal = fornecedorItemCotacaoCompra.getModeloFiscal();

        // Only reached when the method is called directly. In that case the model is looked up
        // through the helper and stored on the line so that later calls reuse it.
        if (modeloFiscal == null) {
            try {
                modeloFiscal = getModeloFiscal(fornecedorItemCotacaoCompra, empresa);
                fornecedorItemCotacaoCompra.setModeloFiscal(modeloFiscal);
            } catch (ExceptionObjNotFound ex) {
                // A model that cannot be found is only logged. The next check then returns without
                // calculating anything and leaves the validated flag unchanged.
                TLogger.get(this.getClass()).error(ex);
            }
        }

        if (modeloFiscal == null) {
            return;
        }

        // Taxes use the product from the gradeCor argument, while the cost statistics below use
        // the grade stored on the line's own quotation item.
        Produto produto = gradeCor.getProdutoGrade().getProduto();

        // Passes the company of the accounting record, not the empresa argument, to the
        // cost-statistics lookup.
        setInfoEstatisticasCusto(fornecedorItemCotacaoCompra, empresaContabilidade.getEmpresa(), opcoes);

        // Ensures a fiscal-book record exists. The local variable is re-read so that every later
        // step writes into the same object that is now attached to the line.
        if (fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() == null) {
            fornecedorItemCotacaoCompra.setFornecedorItemCotacaoCompraLivroFiscal(new FornecedorItemCotacaoCompraLivroFiscal());
            fornecedorItemCotacaoCompraLivroFiscal = fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal();
        }

        // A CFOP is resolved only when none is set and the line is linked to a quotation, because
        // the company state comes from that quotation's company. A CFOP that is already set is
        // never recomputed.
        if ((fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().getCfop() == null)
                && (fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null)
                && (fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra() != null)) {
            Cfop c = getCfop(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra().getEmpresa());
            fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().setCfop(c);
        }

        // The quantity is used as is; the conversion factor is applied only when the unit cost is
        // derived in atualizarGrades.
        Double quantidadeTotal = quantidade;

        // Worked example: quantity 10 times unit price 5 gives a product value of 50, which is the
        // base for the four percentage/value pairs below.
        Double valorProduto = quantidadeTotal * fornecedorItemCotacaoCompra.getValorUnitario();
        // For each of the four pairs, the enabled flag decides which side drives the other. With
        // the flag at 1, a 10% discount on 50 gives a value of 5. Otherwise a stored value of 5
        // gives back 10%. The value-to-percent branch is skipped when the product value is 0,
        // which avoids dividing by zero.
        if (fornecedorItemCotacaoCompra.getHabilitarPercentualDesconto().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorDesconto((fornecedorItemCotacaoCompra.getPercentualDesconto() / 100.0) * valorProduto);
        } else if (valorProduto > 0.0) {
            fornecedorItemCotacaoCompra.setPercentualDesconto(fornecedorItemCotacaoCompra.getValorDesconto() * 100.0 / valorProduto);
        }

        // Same rule as the discount, applied to accessory expenses.
        if (fornecedorItemCotacaoCompra.getHabilitarPercentualDespesasAcessorias().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorDespesasAcessorias((fornecedorItemCotacaoCompra.getPercentualDespesasAcessorias() / 100.0) * valorProduto);
        } else if (valorProduto > 0.0) {
            fornecedorItemCotacaoCompra.setPercentualDespesasAcessorias(fornecedorItemCotacaoCompra.getValorDespesasAcessorias() * 100.0 / valorProduto);
        }

        // Same rule as the discount, applied to freight.
        if (fornecedorItemCotacaoCompra.getHabilitarPercentualFrete().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorFrete((fornecedorItemCotacaoCompra.getPercentualFrete() / 100.0) * valorProduto);
        } else if (valorProduto > 0.0) {
            fornecedorItemCotacaoCompra.setPercentualFrete(fornecedorItemCotacaoCompra.getValorFrete() * 100.0 / valorProduto);
        }

        // Same rule as the discount, applied to insurance.
        if (fornecedorItemCotacaoCompra.getHabilitarPercentualSeguro().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorSeguro((fornecedorItemCotacaoCompra.getPercentualSeguro() / 100.0) * valorProduto);
        } else if (valorProduto > 0.0) {
            fornecedorItemCotacaoCompra.setPercentualSeguro(fornecedorItemCotacaoCompra.getValorSeguro() * 100.0 / valorProduto);
        }
        // At this point the base holds only the accessory amounts net of discount. Example: -5 + 2
        // expenses + 3 freight + 0 insurance = 0. The product value is added afterwards.
        Double baseCalculoGeral = (fornecedorItemCotacaoCompra.getValorDesconto() * -1.0)
                + fornecedorItemCotacaoCompra.getValorDespesasAcessorias() + fornecedorItemCotacaoCompra.getValorFrete() + fornecedorItemCotacaoCompra.getValorSeguro();

        // When the product carries an ISS rate, IRRF, INSS and ISS are seeded from the base as it
        // stands here, and all ICMS fields are reset to zero. calculoOutrosImpostos later passes
        // these seeded values into its calculators and replaces them with the returned results.
        if (produto.getAliquotaIss() > 0.0) {
            fornecedorItemCotacaoCompraLivroFiscal.setValorIrrf((produto.getAliquotaIrrf() / 100.0) * baseCalculoGeral);
            fornecedorItemCotacaoCompraLivroFiscal.setValorInss((produto.getAliquotaInss() / 100.0) * baseCalculoGeral);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIss((produto.getAliquotaIss() / 100.0) * baseCalculoGeral);
            // The ICMS rate and value fields are reset here, but the ICMS step below runs for
            // every line, including those with an ISS rate.
            fornecedorItemCotacaoCompraLivroFiscal.setAliquotaIcms(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setAliquotaIpi(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorBaseCalculoIcmsSt(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorDiferencaAliquota(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcms(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsIsento(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsOutros(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsSemAproveitamento(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsSt(0.0);
            fornecedorItemCotacaoCompraLivroFiscal.setValorIcmsTributado(0.0);
        }

        // Continuing the example, 0 + 5 × 10 gives a base of 50. This base is passed to the ICMS
        // and other-tax steps.
        baseCalculoGeral += fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal;

        // IPI must run first, because the ICMS, ST, PIS/COFINS, total, rate-difference and cost
        // steps all read the IPI values it stores.
        valoresIpiItemCotacao(modeloFiscal, fornecedorItemCotacaoCompraLivroFiscal, fornecedorItemCotacaoCompra, produto, fornecedor, quantidadeTotal);
        // ICMS runs before the other taxes, because PIS/COFINS receives the ICMS value, the
        // exempted ICMS and the ICMS without credit that this step stores.
        valoresIcmsIcmsSTItemCotacao(modeloFiscal, fornecedor, fornecedorItemCotacaoCompra, baseCalculoGeral, produto, fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(), unidadeFederativaEmpresa, fornecedorItemCotacaoCompraLivroFiscal, quantidadeTotal, empresaContabilidade);
        // Uses rounding mode 4 for PIS/COFINS. The remaining taxes inside this method use mode 6.
        calculoOutrosImpostos(fornecedorItemCotacaoCompraLivroFiscal, fornecedorItemCotacaoCompra, baseCalculoGeral, (short) 4, produto, quantidadeTotal);
        // Sums the product, freight, insurance and expenses minus the discount, plus IPI industry
        // and observation, ICMS-ST, Funrural, Lei 10833, IRRF and other taxes. Example: 50 + 3 − 5
        // + 0 + 2 + 4 IPI = 54 when the other terms are zero. IPI commerce, PIS and COFINS are not
        // part of the total.
        fornecedorItemCotacaoCompraLivroFiscal.setValorTotal((fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal) + fornecedorItemCotacaoCompra.getValorFrete() - fornecedorItemCotacaoCompra.getValorDesconto() + fornecedorItemCotacaoCompra.getValorSeguro() + fornecedorItemCotacaoCompra.getValorDespesasAcessorias() + fornecedorItemCotacaoCompraLivroFiscal.getValorIpiIndustria() + fornecedorItemCotacaoCompraLivroFiscal.getValorIpiObservacao() + fornecedorItemCotacaoCompraLivroFiscal.getValorIcmsSt() + fornecedorItemCotacaoCompraLivroFiscal.getValorFunrural() + fornecedorItemCotacaoCompraLivroFiscal.getValorLei10833() + fornecedorItemCotacaoCompraLivroFiscal.getValorIrrf() + fornecedorItemCotacaoCompraLivroFiscal.getValorOutros());
        // Runs after IPI and ICMS, because the rate-difference calculator receives the IPI sum and
        // the ICMS sum that those steps stored.
        calcularDiferencaAliquota(modeloFiscal, fornecedor.getPessoa().getEndereco().getCidade().getUf(), unidadeFederativaEmpresa, fornecedorItemCotacaoCompraLivroFiscal, produto, fornecedorItemCotacaoCompra, quantidadeTotal);
        // Must come after the rate difference, because the unit cost includes
        // valorDiferencaAliquota.
        atualizarGrades(fornecedorItemCotacaoCompra, fornecedorItemCotacaoCompraLivroFiscal, modeloFiscal, quantidade, fatorConversao);
        // Only a positive cost and a positive price set the flag to 1. Otherwise the flag keeps
        // whatever value it already had.
        if ((fornecedorItemCotacaoCompra.getValorCusto() > 0.0) && (fornecedorItemCotacaoCompra.getValorUnitario() > 0.0)) {
            fornecedorItemCotacaoCompra.setValidado(Short.valueOf("1"));
        }
    }

    /**
     * Builds a helper around the line and asks it for the model that applies to the given company.
     * A missing model surfaces as ExceptionObjNotFound.
     */
    private ModeloFiscal getModeloFiscal(FornecedorItemCotacaoCompra fornecedorItem, Empresa empresa) throws ExceptionObjNotFound {
        return new HelperFornecedorItemCotCompra().build(fornecedorItem).getModeloFiscal(empresa);
    }

    /**
     * Requires the fiscal model to have a PIS/COFINS section. Results come back as maps keyed by
     * name, and each key is copied into the matching field of the fiscal-book record.
     */
    private void calculoOutrosImpostos(FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double baseCalculoGeral, Short modoArredondamento, Produto produto, Double quantidadeTotal) throws ExceptionCalculoPisCofins {
        ModeloFiscal modeloFiscal = fornecedorItemCotacaoCompra.getModeloFiscal();
        Double aliquotaPis = 0.0;
        Double aliquotaPisSt = 0.0;
        Double aliquotaCofins = 0.0;
        Double aliquotaCofinsSt = 0.0;

        // Each of the four rates follows the same rule: 0 when its calculate flag is not 1; the
        // model's rate when the rate type is ALIQUOTA_INFORMADA; otherwise the product's rate. The
        // flags are compared with equals, so a null flag throws.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal().equals(Short.valueOf("1"))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPis = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis();
            } else {
                aliquotaPis = produto.getAliquotaPis();
            }
        } else {
            aliquotaPis = 0.0;
        }

        // The ST rates check the separate ST rate type, while normal PIS and normal COFINS share
        // the non-ST rate type.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt().equals(Short.valueOf("1"))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPisSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt();
            } else {
                aliquotaPisSt = produto.getAliquotaPisSt();
            }
        } else {
            aliquotaPisSt = 0.0;
        }

        // COFINS normal reads the same rate type as PIS normal, so both taxes take their rate from
        // the same source.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals(Short.valueOf("1"))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofins = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins();
            } else {
                aliquotaCofins = produto.getAliquotaCofins();
            }
        } else {
            aliquotaCofins = 0.0;
        }

        // Same rule as PIS ST, applied to COFINS ST.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt().equals(Short.valueOf("1"))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofinsSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt();
            } else {
                aliquotaCofinsSt = produto.getAliquotaCofinsSt();
            }
        } else {
            aliquotaCofinsSt = 0.0;
        }

        // The model's inclusion flags configure which accessory amounts enter the base. The
        // calculate flags and the chosen rates drive the result. The ICMS, exempted ICMS, ICMS
        // without credit and IPI observation stored by the earlier steps are passed in as well, so
        // this call relies on those steps having run.
        HashMap h = new CalculoPisCofins(fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao())
                .calculoPisCofins(fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt(), fornecedorItemCotacaoCompra.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(), aliquotaPis, aliquotaPisSt, aliquotaCofins, aliquotaCofinsSt, fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, modoArredondamento.shortValue(), produto.getPisCofinsTributadoQuantidade(), quantidadeTotal, 0.0, 0.0, itemCotacaoCompraLivroFiscal.getValorIcms(), itemCotacaoCompraLivroFiscal.getValorIcmsDispensado(), itemCotacaoCompraLivroFiscal.getValorIcmsSemAproveitamento(), itemCotacaoCompraLivroFiscal.getValorIpiObservacao());

        // Copies the normal PIS/COFINS rates, values and bases returned by the calculator.
        itemCotacaoCompraLivroFiscal.setAliquotaPis((Double) h.get("aliquotaPis"));
        itemCotacaoCompraLivroFiscal.setAliquotaCofins((Double) h.get("aliquotaCofins"));
        itemCotacaoCompraLivroFiscal.setValorPis((Double) h.get("valorPis"));
        itemCotacaoCompraLivroFiscal.setValorCofins((Double) h.get("valorCofins"));
        itemCotacaoCompraLivroFiscal.setValorBaseCalculoCofins((Double) h.get("valorBCCofins"));
        itemCotacaoCompraLivroFiscal.setValorBaseCalculoPis((Double) h.get("valorBCPis"));

        // Copies the ST counterparts returned in the same map.
        itemCotacaoCompraLivroFiscal.setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
        itemCotacaoCompraLivroFiscal.setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
        itemCotacaoCompraLivroFiscal.setValorPisSt((Double) h.get("valorPisSt"));
        itemCotacaoCompraLivroFiscal.setValorCofinsSt((Double) h.get("valorCofinsSt"));
        itemCotacaoCompraLivroFiscal.setValorBaseCalculoCofinsSt((Double) h.get("valorBCCofinsSt"));
        itemCotacaoCompraLivroFiscal.setValorBaseCalculoPisSt((Double) h.get("valorBCPisSt"));

        // Each of the following calculators receives the current value from the fiscal-book record
        // and replaces it with the returned value. The IRRF, INSS and ISS values seeded in the ISS
        // branch above therefore reach these calls as inputs.
        h = CalculoOutrosImpostos.calculoContSoc(fornecedorItemCotacaoCompra.getModeloFiscal().getTipoContSoc(), produto.getAliquotaContSoc(), produto.getPercRedContSoc(), fornecedorItemCotacaoCompra.getModeloFiscal().getValorMinimoCSLL(), itemCotacaoCompraLivroFiscal.getValorContribuicaoSocial(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaContribuicaoSocial((Double) h.get("aliquotaContSoc"));
        itemCotacaoCompraLivroFiscal.setValorContribuicaoSocial((Double) h.get("valorContSoc"));

        h = CalculoOutrosImpostos.calculoFunrural(fornecedorItemCotacaoCompra.getModeloFiscal(), produto.getAliquotaFunrural(), produto.getPercRedFunrural(), itemCotacaoCompraLivroFiscal.getValorFunrural(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itemCotacaoCompraLivroFiscal.setValorFunrural((Double) h.get("valorFunrural"));

        h = CalculoOutrosImpostos.calculoLei10833(fornecedorItemCotacaoCompra.getModeloFiscal(), produto.getAliquotaLei10833(), produto.getPercRedLei10833(), itemCotacaoCompraLivroFiscal.getValorLei10833(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itemCotacaoCompraLivroFiscal.setValorLei10833((Double) h.get("valorLei10833"));

        // INSS also returns the reduction percentage it applied, which is stored alongside the
        // rate and the value.
        h = CalculoOutrosImpostos.calculoINSS(fornecedorItemCotacaoCompra.getModeloFiscal().getTipoINSS(), produto.getAliquotaInss(), produto.getPercRedBCINSS(), itemCotacaoCompraLivroFiscal.getValorInss(), 0.0, fornecedorItemCotacaoCompra.getModeloFiscal().getValorMinimoInss(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaInss((Double) h.get("aliquotaInss"));
        itemCotacaoCompraLivroFiscal.setValorInss((Double) h.get("valorInss"));
        itemCotacaoCompraLivroFiscal.setPercentualReducaoBaseCalculoInss((Double) h.get("percRedInss"));

        h = CalculoOutrosImpostos.calculoIRRF(fornecedorItemCotacaoCompra.getModeloFiscal().getTipoIRRF(), produto.getAliquotaIrrf(), produto.getPercRedIrrf(), itemCotacaoCompraLivroFiscal.getValorIrrf(), fornecedorItemCotacaoCompra.getModeloFiscal().getValorMinimoIR(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itemCotacaoCompraLivroFiscal.setValorIrrf((Double) h.get("valorIrrf"));

        // ISS gets its withholding flag from the model and a reduction of 0.0.
        h = CalculoOutrosImpostos.calculoISS(fornecedorItemCotacaoCompra.getModeloFiscal().getIssRetido(), produto.getAliquotaIss(), 0.0, itemCotacaoCompraLivroFiscal.getValorIss(), fornecedorItemCotacaoCompra.getModeloFiscal().getValorMinimoISS(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaIss((Double) h.get("aliquotaIss"));
        itemCotacaoCompraLivroFiscal.setValorIss((Double) h.get("valorIss"));

        h = CalculoOutrosImpostos.calculoOutros(fornecedorItemCotacaoCompra.getModeloFiscal().getTipoOutros(), produto.getAliquotaOutros(), produto.getPercRedOutros(), itemCotacaoCompraLivroFiscal.getValorOutros(), fornecedorItemCotacaoCompra.getModeloFiscal().getValorMinimoOutros(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itemCotacaoCompraLivroFiscal.setValorOutros((Double) h.get("valorOutros"));

        // SEST/SENAT stores the rate, the value and the returned reduction percentage.
        h = CalculoOutrosImpostos.calculoSestSenat(fornecedorItemCotacaoCompra.getModeloFiscal(), produto.getPercSestSenat(), produto.getPercRedSestSenat(), itemCotacaoCompraLivroFiscal.getValorSestSenat(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, (short) 6);
        itemCotacaoCompraLivroFiscal.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itemCotacaoCompraLivroFiscal.setValorSestSenat((Double) h.get("valorSestSenat"));
        itemCotacaoCompraLivroFiscal.setPercentualReducaoSestSenat((Double) h.get("percRedSestSenat"));
    }

    /**
     * Derives the landed cost first as a line total and then divides it into a per-unit value.
     * quantidadeTotal must be nonzero, because Double division does not throw and would otherwise
     * yield a non-finite cost.
     */
    private void atualizarGrades(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, ModeloFiscal modeloFiscal, Double quantidadeTotal, Double fatorConversao) {
        // Product value net of discount, plus freight, insurance, expenses, ICMS-ST, rate
        // difference and IPI observation, minus PIS, COFINS and IPI commerce. Example: 50 − 5 + 3
        // + 0 + 2 − 1 PIS − 3 COFINS = 46.
        fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal - fornecedorItemCotacaoCompra.getValorDesconto() + fornecedorItemCotacaoCompra.getValorFrete() + fornecedorItemCotacaoCompra.getValorSeguro() + fornecedorItemCotacaoCompra.getValorDespesasAcessorias() + itemCotacaoCompraLivroFiscal.getValorIcmsSt() + itemCotacaoCompraLivroFiscal.getValorDiferencaAliquota() - itemCotacaoCompraLivroFiscal.getValorCofins() - itemCotacaoCompraLivroFiscal.getValorPis() + itemCotacaoCompraLivroFiscal.getValorIpiObservacao() - itemCotacaoCompraLivroFiscal.getValorIpiComercio());

        // ICMS is deducted only when the model recovers ICMS credits.
        if (modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorCusto() - itemCotacaoCompraLivroFiscal.getValorIcms());
        }

        // Simples ICMS is deducted only when the model calculates it; both deductions can apply.
        if (modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples().shortValue() == 1) {
            fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorCusto() - itemCotacaoCompraLivroFiscal.getValorIcmsSimples());
        }

        // A null factor is stored on the quotation item as 1.0, but a factor of 0.0 is stored
        // unchanged.
        if (fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null) {
            if (fatorConversao == null) {
                fornecedorItemCotacaoCompra.getItemCotacaoCompra().setFatorConversao(1.0);
            } else {
                fornecedorItemCotacaoCompra.getItemCotacaoCompra().setFatorConversao(fatorConversao);
            }
        }
        // Only the divisor treats null or 0.0 as 1.0, which keeps the division below from using a
        // zero factor.
        if ((fatorConversao == null) || (fatorConversao == 0.0)) {
            fatorConversao = 1.0;
        }

        // Continuing the example, 46 / (10 × 2) gives a unit cost of 2.3.
        fornecedorItemCotacaoCompra.setValorCusto(fornecedorItemCotacaoCompra.getValorCusto() / (quantidadeTotal * fatorConversao));
    }

    /**
     * Stores the commerce, industry, exempt, observation, other and taxed IPI values and the IPI
     * rate. The current rate on the fiscal-book record is passed to the calculator as input.
     */
    private void valoresIpiItemCotacao(ModeloFiscal modeloFiscal, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Produto produto, UnidadeFatFornecedor fornecedor, Double quantidadeTotal) throws ExceptionCalculoIPI {
        HashMap h = new CalculoIPIEntUtilities(modeloFiscal.getModeloFiscalIpi().getIncluiSeguro(), modeloFiscal.getModeloFiscalIpi().getIncluiFrete(), modeloFiscal.getModeloFiscalIpi().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIpi().getIncluiDesconto())
                .calcularIpi(modeloFiscal.getModeloFiscalIpi(), modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi(), fornecedor, produto, itemCotacaoCompraLivroFiscal.getAliquotaIpi(), (short) 4, fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, quantidadeTotal);

        // These IPI fields are later read by the ICMS, ST, total, rate-difference and cost
        // calculations.
        itemCotacaoCompraLivroFiscal.setValorIpiComercio((Double) h.get("ipiComercio"));
        itemCotacaoCompraLivroFiscal.setValorIpiIndustria((Double) h.get("ipiIndustria"));
        itemCotacaoCompraLivroFiscal.setValorIpiIsento((Double) h.get("ipiIsento"));
        itemCotacaoCompraLivroFiscal.setValorIpiObservacao((Double) h.get("ipiObservacao"));
        itemCotacaoCompraLivroFiscal.setValorIpiOutros((Double) h.get("ipiOutros"));
        itemCotacaoCompraLivroFiscal.setValorIpiTributado((Double) h.get("ipiTributado"));
        itemCotacaoCompraLivroFiscal.setAliquotaIpi((Double) h.get("aliquotaIPI"));
    }

    /**
     * Stores the normal ICMS fields first. The ST fields are computed and stored only when the
     * fiscal-book record requests ST.
     */
    private void valoresIcmsIcmsSTItemCotacao(ModeloFiscal modeloFiscal, UnidadeFatFornecedor fornecedor, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Double baseCalculo, Produto produto, UnidadeFederativa ufEmpresa, UnidadeFederativa ufFornecedor, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, Double quantidadeTotal, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCalculoICMS {
        // The existing ICMS rate and base reduction are passed in as inputs, together with the IPI
        // industry and IPI observation values stored by the IPI step.
        HashMap h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                .valoresIcms(modeloFiscal.getModeloFiscalIcms(), modeloFiscal.getModeloFiscalIpi(), itemCotacaoCompraLivroFiscal.getValorIpiIndustria(), itemCotacaoCompraLivroFiscal.getValorIpiObservacao(), itemCotacaoCompraLivroFiscal.getAliquotaIcms(), itemCotacaoCompraLivroFiscal.getPercentualReducaoBaseCalculoIcms(), produto, (short) 4, fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, empresaContabilidade, 0.0, 0.0, quantidadeTotal, 0.0);

        itemCotacaoCompraLivroFiscal.setAliquotaIcms((Double) h.get("aliquotaIPI"));
        itemCotacaoCompraLivroFiscal.setValorBaseCalculoIcms((Double) h.get("bcIcms"));
        itemCotacaoCompraLivroFiscal.setValorIcmsIsento((Double) h.get("icmsIsento"));
        itemCotacaoCompraLivroFiscal.setValorIcmsOutros((Double) h.get("icmsOutros"));
        itemCotacaoCompraLivroFiscal.setValorIcmsSemAproveitamento((Double) h.get("icmsSemAprov"));
        itemCotacaoCompraLivroFiscal.setValorIcmsTributado((Double) h.get("icmsTributado"));
        itemCotacaoCompraLivroFiscal.setValorIcmsDispensado((Double) h.get("valorIcmsDesonerado"));
        itemCotacaoCompraLivroFiscal.setValorIcms((Double) h.get("valorIcms"));

        // The ST switch is read from the fiscal-book record, not from the model. When it is null
        // or not 1, the ST fields keep their previous values.
        if ((itemCotacaoCompraLivroFiscal.getCalcularIcmsST() != null) && (itemCotacaoCompraLivroFiscal.getCalcularIcmsST().shortValue() == 1)) {
            // The ICMS offset passed to the ST calculation is the ICMS value plus the ICMS without
            // credit stored just above. The current ST index, rate and standard discount are
            // passed in and overwritten with the returned values.
            h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                    .calcularSt(itemCotacaoCompraLivroFiscal.getValorIcms() + itemCotacaoCompraLivroFiscal.getValorIcmsSemAproveitamento(), itemCotacaoCompraLivroFiscal.getIndicadorAlteracaoIcmsST(), itemCotacaoCompraLivroFiscal.getAliquotaIcmsST(), itemCotacaoCompraLivroFiscal.getDescontoPadraoIcmsST(), quantidadeTotal, produto, itemCotacaoCompraLivroFiscal.getModalidadeIcmsSt(), fornecedorItemCotacaoCompra.getValorFrete(), fornecedorItemCotacaoCompra.getValorSeguro(), fornecedorItemCotacaoCompra.getValorDespesasAcessorias(), fornecedorItemCotacaoCompra.getValorDesconto(), fornecedorItemCotacaoCompra.getValorUnitario() * quantidadeTotal, itemCotacaoCompraLivroFiscal.getValorIpiIndustria(), itemCotacaoCompraLivroFiscal.getValorIpiObservacao(), modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST());
            itemCotacaoCompraLivroFiscal.setIndicadorAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
            itemCotacaoCompraLivroFiscal.setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
            itemCotacaoCompraLivroFiscal.setAliquotaIcmsST((Double) h.get("aliquotaSt"));
            itemCotacaoCompraLivroFiscal.setValorBaseCalculoIcmsSt((Double) h.get("bcIcmsST"));
            itemCotacaoCompraLivroFiscal.setValorIcmsSt((Double) h.get("valorIcmsST"));
        }
    }

    /**
     * Passes IPI as the sum of the commerce, industry and observation values, and ICMS as the sum
     * of the ICMS value and the ICMS without credit. Whether IPI enters the base follows the
     * model's flag.
     */
    private void calcularDiferencaAliquota(ModeloFiscal modeloFiscal, UnidadeFederativa unidadeFederativaFornecedor, UnidadeFederativa unidadeFederativaEmpresa, FornecedorItemCotacaoCompraLivroFiscal itemCotacaoCompraLivroFiscal, Produto produto, FornecedorItemCotacaoCompra itemCotacao, Double quantidadeTotal) throws ExceptionService {
        HashMap h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                .calcularDiferencaAliquota(modeloFiscal.getModeloFiscalIcms(), unidadeFederativaFornecedor, unidadeFederativaEmpresa, produto, itemCotacao.getValorFrete(), itemCotacao.getValorSeguro(), itemCotacao.getValorDespesasAcessorias(), itemCotacao.getValorDesconto(), itemCotacao.getValorUnitario() * quantidadeTotal, modeloFiscal.getModeloFiscalIcms().getIpiCompoeBCDifAliquota(), itemCotacaoCompraLivroFiscal.getValorIpiComercio() + itemCotacaoCompraLivroFiscal.getValorIpiIndustria() + itemCotacaoCompraLivroFiscal.getValorIpiObservacao(), itemCotacaoCompraLivroFiscal.getAliquotaIcms(), itemCotacaoCompraLivroFiscal.getValorIcms() + itemCotacaoCompraLivroFiscal.getValorIcmsSemAproveitamento());

        // The stored difference is later added to the unit cost in atualizarGrades.
        itemCotacaoCompraLivroFiscal.setValorDiferencaAliquota((Double) h.get("valorDifAliquota"));
    }

    /**
     * Looks up an entry CFOP from the company state, the supplier state and the line's fiscal
     * model.
     */
    private Cfop getCfop(FornecedorItemCotacaoCompra f, Empresa emp) throws ExceptionService {
        try {
            Cfop cfop = CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(emp.getPessoa().getEndereco().getCidade().getUf(), f.getUnidadeFaturamentoFornecedor().getPessoa().getEndereco().getCidade().getUf(), f.getModeloFiscal());
            return cfop;
        } catch (ExceptionCFOPNotFound ex) {
            // A missing CFOP is rethrown as ExceptionService carrying the same message, so the
            // caller's calculation stops.
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

    /**
     * Fills the average, last and lowest cost of the product as reference values on the line.
     * These statistics do not feed into any of the tax or cost values calculated above.
     */
    private void setInfoEstatisticasCusto(FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, Empresa empresa, OpcoesCompraSuprimentos opcoes) {
        // Does nothing when the options disable automatic cost suggestion in quotations.
        if (ToolMethods.isAffirmative(opcoes.getNaoSugCustoAutoCotCompras())) {
            return;
        }
        // Needs the line's own quotation item and grade; without them the statistics stay as they
        // were.
        if ((fornecedorItemCotacaoCompra.getItemCotacaoCompra() != null) && (fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor() != null)) {
            Produto produto = fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor().getProdutoGrade().getProduto();
            // The services are fetched from the Spring application context on every call, because
            // this class is created without injection.
            ServiceNotaFiscalTerceirosImpl service = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
            CompEstoque compEstoque = ConfApplicationContext.getBean(CompEstoque.class);

            // The three results are assigned to primitive doubles, so a null return from any of
            // the lookups would fail on unboxing.
            double ultVlrCusto = compEstoque.getUltimoCusto(produto, empresa);
            double custoMedio = service.getCustoMedioProd(produto.getIdentificador(), empresa);
            double menorCusto = service.getMenorCustoProd(produto.getIdentificador(), empresa);

            // Overwrites any previously stored statistics with the values just fetched.
            fornecedorItemCotacaoCompra.setCustoMedio(custoMedio);
            fornecedorItemCotacaoCompra.setUltimoCusto(ultVlrCusto);
            fornecedorItemCotacaoCompra.setMenorCusto(menorCusto);
        }
    }
}
