/*
 * Computes the tax values of the items of a company-issued invoice, spreads invoice-level
 * discount, other charges, freight, insurance and CTe freight over its items, and sums item totals
 * for billing. Each item goes from calcularImpostosFiscaisItNotaPropria into
 * calcularImpostosNormalmente. That method splits goods from services and runs import duty, IPI
 * and ICMS/ST for goods. It then runs the remaining charges, Suframa, the item total and CBS, IBS
 * and IS, after which grade cost, last purchase price and transfer value are set. The steps share
 * state through the ItemNotaLivroFiscal attached to each item: later calculators read amounts that
 * earlier ones wrote, so the order of calls inside each method matters. The totalling methods read
 * ValorTotal from that record, so their sums are meaningful only after the items have been
 * calculated.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.touchcomp.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;
import selverio.model.vo.CNAE;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorrules.exceptions.ExceptionImpostoCbsIbs;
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
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorservice.service.impl.impostos.cbs.calculo.SCompCBScalculo;
import com.touchcomp.basementorservice.service.impl.impostos.ibs.calculo.SCompIBScalculo;
import com.touchcomp.basementorservice.service.impl.impostos.is.calculo.SCompIScalculo;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.jep.ToolJepExpressionParser;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

/**
 * Declares no fields; every method works on the items, grades and ledger records passed in and
 * changes them in place.
 */
public class CalculosImpFiscaisNotaPropria {

    /**
     * Runs the single-item calculation on each element with the same invoice-wide arguments and
     * returns the very list it received, now updated in place; an empty list comes back unchanged,
     * and an element that is not an ItemNotaFiscalPropria fails the cast with ClassCastException.
     */
    public List calcularImpostosFiscaisItNotaPropria(List itensNota, UnidadeFederativa ufEmpresa, UnidadeFatCliente cliente, SituacaoDocumento sitDoc, Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes,
            Date dataPartilhaIcms, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opImpostos, NaturezaOperacao naturezaOperacao)
            throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        for (Object o : itensNota) {
            ItemNotaFiscalPropria item = (ItemNotaFiscalPropria) o;
            calcularImpostosFiscaisItNotaPropria(item, ufEmpresa, cliente, sitDoc, empresa, consumidorFinal, opcoes, dataPartilhaIcms, empresaContabilidade, opImpostos, naturezaOperacao);
        }
        return itensNota;
    }

    public void calcularImpostosFiscaisItNotaPropria(ItemNotaFiscalPropria item, UnidadeFederativa ufEmpresa, UnidadeFatCliente cliente, SituacaoDocumento sitDoc, Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes,
            Date dataPartilhaIcms, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opImpostos, NaturezaOperacao naturezaOperacao)
            throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        // Gross value is quantity times unit price, rounded to two decimals before any tax sees
        // it; for example 4 units at 12.50 give 50.00.
        double vlrProduto = item.getQuantidadeTotal() * item.getValorUnitario();
        vlrProduto = ContatoFormatUtil.arrredondarNumero(vlrProduto, 2);
        // Taxes must be computed first, because the cost step below reads the PIS, COFINS, ICMS,
        // ICMS ST, IPI and relieved ICMS amounts that this step stores on the ledger record.
        calcularImpostosNormalmente(item, vlrProduto, cliente, ufEmpresa, empresa, consumidorFinal, opcoes, dataPartilhaIcms, empresaContabilidade, opImpostos);
        setarValorCustoDev(item, empresa, naturezaOperacao);
        // Last purchase price adds the IPI and ICMS ST amounts just calculated, so it also depends
        // on the tax step.
        atualizarValorCompra(item);
        // Only the transfer step is wrapped: any failure there, including expression build or
        // parse errors, is logged and rethrown as ExceptionService, so callers see one checked
        // type.
        try {
            // Transfer value starts from the grade cost set by setarValorCustoDev, so it must run
            // after it.
            atualizarValorTransf(item, opImpostos);
        } catch (Exception ex) {
            TLogger.get(CalculosImpFiscaisNotaTerceiros.class).error(ex);
            throw new ExceptionService(ex);
        }
    }

    /**
     * Runs the remaining calculators in a fixed order, each reading its current rate and amount
     * from the ledger record and overwriting them with the result. PIS/COFINS takes the ICMS,
     * relieved ICMS, non-credited ICMS and IPI observation amounts, so this whole group must run
     * after the goods branch. The estimated-taxes step runs last because it reads the Sest/Senat
     * amount written by valoresSestSenatItemNotaPropria.
     */
    private void calculoOutrosImpostos(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) throws ExceptionCalculoPisCofins {
        valoresPisCofinsItemNotaPropria(itLF, item);
        valoresContSocItemNotaPropria(itLF, item);
        valoresFunruralItemNotaPropria(itLF, item);
        valoresLei10833ItemNotaPropria(itLF, item);
        valoresCIDEItemNotaPropria(itLF, item);
        valoresINSSItemNotaPropria(itLF, item);
        valoresIRFFItemNotaPropria(itLF, item);
        valoresIssItemNotaPropria(itLF, item);
        valoresOutrosItemNotaPropria(itLF, item);
        valoresSestSenatItemNotaPropria(itLF, item);
        valoresTaxaSanidAnimalItemNotaPropria(itLF, item);
        valoresSenartemNotaPropria(itLF, item);
        valoresRattemNotaPropria(itLF, item);
        valoresImpPrevistosItemNotaPropria(itLF, item);
    }

    /**
     * Skipped only when the item's no-IPI flag is 1; null or any other value calculates. The
     * calculator is built with the IPI model's flags for including insurance, freight, other
     * charges and discount in the base. It receives the current IPI rate, those four item amounts,
     * goods plus services and total quantity. Its map results then overwrite the rate and the
     * commercial, industrial, exempt, observation, other and taxed IPI amounts.
     */
    private void valoresIpiItemNotaPropria(ModeloFiscal modeloFiscal, ItemNotaLivroFiscal itLF, Produto produto, UnidadeFatCliente cliente, ItemNotaFiscalPropria item, Empresa empresa) throws ExceptionCalculoIPI {
        if (item.getNaoCalcularIpi() == null || item.getNaoCalcularIpi().shortValue() != 1) {
            HashMap h = new CalculoIPISaiUtilities(item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(), item.getModeloFiscal().getModeloFiscalIpi().getIncluiDesconto()).calcularIpi(item.getModeloFiscal().getModeloFiscalIpi(), produto, itLF.getAliquotaIpi(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), item.getQuantidadeTotal(), empresa);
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
     * ICMS and ICMS ST for a goods item, skipped only when the no-ICMS flag is exactly 1. The
     * calculator is configured with base-inclusion flags for both the normal and the ST base, the
     * ST calculation type and category option from the billing options, the client's CNAE and
     * state-contributor flag, and the NF-e version. It then receives the prior import duty, PIS,
     * COFINS and IPI amounts, the current rates and base reduction, the quantity, the destination
     * state and the four item charges.
     */
    private void valoresIcmsIcmsSTItemNotaPropria(ModeloFiscal modeloFiscal, ItemNotaFiscalPropria item, Produto produto, UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, CNAE cnaeCliente, Empresa empresa, Short contribuinteEstado, Short consumidorFinal, OpcoesFaturamento opcoes,
            Date dataPartilhaIcms, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {
        if (item.getNaoCalcularIcms() == null || item.getNaoCalcularIcms().shortValue() != 1) {
            // For a product marked as not applying Suframa, a desoneration reason with code "7" on
            // the ICMS model clears the item's reason; other reasons, and products without the
            // mark, keep theirs.
            if (produto.getNaoAplicaSuframa() != null && produto.getNaoAplicaSuframa().equals((short) 1)) {
                if (modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms() != null && modeloFiscal.getModeloFiscalIcms().getMotivoDesoneracaoIcms().getCodigo().equals("7")) {
                    item.setMotivoDesoneracaoIcms(null);
                }
            }
            // The ICMS-sharing date, when given, is the calculation date; otherwise the current
            // moment is used.
            Date dataEmissao = (dataPartilhaIcms != null) ? dataPartilhaIcms : new Date();
            // The PIS and COFINS passed here are whatever the ledger holds at this moment, since
            // they are recomputed only later in calculoOutrosImpostos. Industrial and observation
            // IPI come from valoresIpiItemNotaPropria, which ran just before.
            HashMap h = new CalculoICMSSaiUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(),
                    opcoes.getTipoCalculoST(), empresa, cnaeCliente, contribuinteEstado, item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguroST(), item.getModeloFiscal().getModeloFiscalIcms().getIncluiFreteST(), item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcessST(),
                    item.getModeloFiscal().getModeloFiscalIcms().getIncluiDescontoST(), item.getModeloFiscal().getModeloFiscalIcms().getIncluiIPIST(), opcoes.getUsarCategoriaST(),
                    dataEmissao, opcoes.getVersaoNFe(), opcoes, opcoesImpostos)
                    .valoresIcmsIcmsST(modeloFiscal.getModeloFiscalIcms(), modeloFiscal.getModeloFiscalIpi(), item.getItemNotaLivroFiscal().getVrImpostoImportacao(), item.getItemNotaLivroFiscal().getVrPis(), item.getItemNotaLivroFiscal().getVrCofins(),
                    item.getItemNotaLivroFiscal().getVrIpiIndustria(), item.getItemNotaLivroFiscal().getVrIpiObservacao(), item.getItemNotaLivroFiscal().getAliquotaIcms(), item.getItemNotaLivroFiscal().getPercReducaoBCIcms(), item.getItemNotaLivroFiscal().getIndiceICMSCalcImportacao(), produto, item.getQuantidadeTotal(), ufCliente, item.getItemNotaLivroFiscal().getAliquotaICMSSimples(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), consumidorFinal, contribuinteEstado, empresaContabilidade, unidadeFatCliente, modeloFiscal.getTipoCfop(), item.getItemNotaLivroFiscal().getValorIpiDevolucao());
            if (h.get("aliquotaICMS") instanceof Double) {
                item.getItemNotaLivroFiscal().setAliquotaIcms((Double) h.get("aliquotaICMS"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaIcms(((Double) h.get("aliquotaICMS")).doubleValue());
            }
            item.getItemNotaLivroFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
            item.getItemNotaLivroFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
            h.get("descontoPadraoST");
            // Monetary amounts are rounded to two decimals as they are stored; rates such as the
            // ICMS, ST and Simples rates and the ST change index are stored as returned.
            item.getItemNotaLivroFiscal().setVrIcmsIsento(ContatoFormatUtil.arrredondarNumero((Double) h.get("icmsIsento"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsOutros(ContatoFormatUtil.arrredondarNumero((Double) h.get("icmsOutros"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsSemAprov(ContatoFormatUtil.arrredondarNumero((Double) h.get("icmsSemAprov"), 2));
            item.getItemNotaLivroFiscal().setVrIcmsTributado(ContatoFormatUtil.arrredondarNumero((Double) h.get("icmsTributado"), 2));
            item.getItemNotaLivroFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
            item.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
            item.getItemNotaLivroFiscal().setVrIcmsSt(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsSt"), 2));
            item.getItemNotaLivroFiscal().setVrIcms(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcms"), 2));
            item.getItemNotaLivroFiscal().setVrNaoTribICMS(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorNaoTribIcms"), 2));
            item.getItemNotaLivroFiscal().setAliquotaICMSSimples((Double) h.get("aliquotaICMSSimples"));
            item.getItemNotaLivroFiscal().setValorICMSSimples(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsSimples"), 2));
            // From here on every key is optional: an absent entry stores 0.0, so these fields
            // never keep a figure from an earlier run. Present values are rounded to two decimals,
            // except the destination base, internal and interstate rates, sharing percentage and
            // poverty-fund rate, which are stored as returned.
            if (h.get("valorBcIcmsUfDest") != null) {
                item.getItemNotaLivroFiscal().setValorBcIcmsUfDest((Double) h.get("valorBcIcmsUfDest"));
            } else {
                item.getItemNotaLivroFiscal().setValorBcIcmsUfDest(0.0);
            }
            if (h.get("valorIcmsPartilhaRem") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaRem(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaRem"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaRem(0.0);
            }
            if (h.get("valorIcmsPartilhaDest") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaDest(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaDest"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsPartilhaDest(0.0);
            }
            if (h.get("aliquotaInternaUFDest") != null) {
                item.getItemNotaLivroFiscal().setAliquotaInternaUFDest((Double) h.get("aliquotaInternaUFDest"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaInternaUFDest(0.0);
            }
            if (h.get("aliquotaInterestadual") != null) {
                item.getItemNotaLivroFiscal().setAliquotaInterestadual((Double) h.get("aliquotaInterestadual"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaInterestadual(0.0);
            }
            if (h.get("percPartilhaIcms") != null) {
                item.getItemNotaLivroFiscal().setPercPartilhaIcms((Double) h.get("percPartilhaIcms"));
            } else {
                item.getItemNotaLivroFiscal().setPercPartilhaIcms(0.0);
            }
            if (h.get("aliquotaFundoPobreza") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFundoPobreza((Double) h.get("aliquotaFundoPobreza"));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFundoPobreza(0.0);
            }
            if (h.get("valorFundoPobreza") != null) {
                item.getItemNotaLivroFiscal().setValorFundoPobreza(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFundoPobreza"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFundoPobreza(0.0);
            }
            if (h.get("valorBCFCP") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCP(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorBCFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCP(0.0);
            }
            if (h.get("aliquotaFCP") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCP(ContatoFormatUtil.arrredondarNumero((Double) h.get("aliquotaFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCP(0.0);
            }
            if (h.get("valorFCP") != null) {
                item.getItemNotaLivroFiscal().setValorFCP(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFCP"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCP(0.0);
            }
            if (h.get("valorBCFCPSt") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCPSt(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorBCFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCPSt(0.0);
            }
            if (h.get("aliquotaFCPSt") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCPSt(ContatoFormatUtil.arrredondarNumero((Double) h.get("aliquotaFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCPSt(0.0);
            }
            if (h.get("valorFCPSt") != null) {
                item.getItemNotaLivroFiscal().setValorFCPSt(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFCPSt"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCPSt(0.0);
            }
            if (h.get("valorBCFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setValorBCFCPStRetido(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorBCFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorBCFCPStRetido(0.0);
            }
            if (h.get("aliquotaFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setAliquotaFCPStRetido(ContatoFormatUtil.arrredondarNumero((Double) h.get("aliquotaFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setAliquotaFCPStRetido(0.0);
            }
            if (h.get("valorFCPStRetido") != null) {
                item.getItemNotaLivroFiscal().setValorFCPStRetido(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFCPStRetido"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorFCPStRetido(0.0);
            }
            if (h.get("valorIcmsDiferimento") != null) {
                item.getItemNotaLivroFiscal().setValorIcmsDiferimento(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsDiferimento"), 2));
            } else {
                item.getItemNotaLivroFiscal().setValorIcmsDiferimento(0.0);
            }
            if (h.get("percentualDiferimento") != null) {
                item.getItemNotaLivroFiscal().setPercentualDiferimento(ContatoFormatUtil.arrredondarNumero((Double) h.get("percentualDiferimento"), 2));
            } else {
                item.getItemNotaLivroFiscal().setPercentualDiferimento(0.0);
            }
            // Relieved ICMS also defaults to 0.0; the item total, getValorTotal and the grade cost
            // subtract it when the ICMS model's dispensed-discount flag asks for it.
            if (h.get("valorIcmsDesonerado") != null) {
                item.getItemNotaLivroFiscal().setVrIcmsDesonerado(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsDesonerado"), 2));
            } else {
                item.getItemNotaLivroFiscal().setVrIcmsDesonerado(0.0);
            }
        }
    }

    /**
     * Core per-item calculation. An ExceptionImpostoCbsIbs raised inside becomes an
     * ExceptionService carrying its formatted message, while the other declared exceptions pass
     * through unchanged.
     */
    private void calcularImpostosNormalmente(ItemNotaFiscalPropria item, double vlrProduto, UnidadeFatCliente unidadeFatCliente, UnidadeFederativa ufEmpresa, Empresa empresa, Short consumidorFinal, OpcoesFaturamento opcoes,
            Date dataPartilhaIcms, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opcoesImpostos)
            throws ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

        try {
            Produto produto = item.getProduto();
            // A ledger record is created on the first calculation, so every calculator below has a
            // record to read from and write to.
            if (item.getItemNotaLivroFiscal() == null) {
                item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
            }
            ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
            ModeloFiscal modeloFiscal = item.getModeloFiscal();
            // Product type 1 is handled as a service: the ICMS, ICMS ST, IPI rate and
            // rate-difference fields are zeroed, and the gross value goes to the service amount.
            // Any other type puts the gross value in the goods amount and zeroes services.
            if (produto.getTipoProduto() == 1) {
                itLF.setAliquotaIcms(0d);
                itLF.setAliquotaIpi(0d);
                itLF.setVrBcCalculoIcmsSt(0d);
                itLF.setVrDifAliquota(0d);
                itLF.setVrIcms(0d);
                itLF.setVrIcmsIsento(0d);
                itLF.setVrIcmsOutros(0d);
                itLF.setVrIcmsSemAprov(0d);
                itLF.setVrIcmsSt(0d);
                itLF.setVrIcmsTributado(0d);
                item.setVrServico(vlrProduto);
                item.setVrProduto(0d);
            } else {
                item.setVrServico(0d);
                item.setVrProduto(vlrProduto);
            }
            // Import duty, IPI and ICMS run only for type 0, in this order because ICMS takes the
            // import duty and IPI results as input. A type other than 0 or 1 gets neither the
            // zeroing above nor these taxes. The recipient state, CNAE and state-contributor flag
            // come from the billing unit's person, whose address, city and complement must be set.
            if (produto.getTipoProduto() == 0) {
                valoresImpImportacao(itLF, item);
                valoresIpiItemNotaPropria(modeloFiscal, itLF, produto, unidadeFatCliente, item, empresa);
                valoresIcmsIcmsSTItemNotaPropria(modeloFiscal, item, produto, ufEmpresa, unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(), unidadeFatCliente.getPessoa().getComplemento().getCnae(), empresa, unidadeFatCliente.getPessoa().getComplemento().getContribuinteEstado(),
                        consumidorFinal, opcoes, dataPartilhaIcms, empresaContabilidade, unidadeFatCliente, opcoesImpostos);
            }
            // The other charges and Suframa run for every product type.
            calculoOutrosImpostos(itLF, item);
            calcularSuframa(item, unidadeFatCliente);
            // Item total is goods plus services minus discount, plus freight, insurance, other
            // charges, industrial IPI, ICMS ST, other taxes, returned ICMS ST, FCP ST and returned
            // IPI. For example, goods 100.00, discount 10.00, freight 5.00, industrial IPI 8.00
            // and ICMS ST 12.00, with the rest zero, give 115.00.
            Double valorTotal = item.getVrProduto() + item.getVrServico() - item.getValorDesconto() + item.getValorFrete() +
                    item.getVrSeguro() + item.getValorDespAcessoria() + itLF.getVrIpiIndustria() + itLF.getVrIcmsSt() + itLF.getVrOutros() + itLF.getVrDevICMSST() +
                    itLF.getValorFCPSt() + itLF.getValorIpiDevolucao();

            // When the dispensed-discount flag is exactly 1, relieved ICMS is taken off the total.
            // Value 2 leaves the total alone, though it still reduces cost in setarValorCustoDev.
            if (item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)) {
                valorTotal = valorTotal - itLF.getVrIcmsDesonerado();
            }
            itLF.setValorTotal(ContatoFormatUtil.arrredondarNumero(valorTotal, 2));


            // For products with an ANP classification, a positive unit weight and a positive
            // quantity, the value per weight unit is the total without ICMS divided by quantity
            // times weight. For example, total 115.00, ICMS 15.00 and 10 units of weight 2 give
            // 5.0; the guards keep the divisor above zero.
            if (item.getProduto().getClassificacaoProdutoANP() != null && item.getProduto().getPesoUnitario() > 0d && item.getQuantidadeTotal() > 0d) {
                itLF.setValorPartida((itLF.getValorTotal() - itLF.getVrIcms())
                        / (item.getQuantidadeTotal() * item.getProduto().getPesoUnitario()));

            }

            // CBS, IBS and IS are calculated after the item total is fixed and store their results
            // on the item, which the lines below read.
            new SCompCBScalculo().calcular(item);
            new SCompIBScalculo().calcular(item);
            new SCompIScalculo().calcular(item);

            // The document total starts from the unrounded item total and adds CBS, municipal and
            // state IBS, and IS for whichever of those results exist. For example, 115.00 with CBS
            // 0.90 and IBS 0.05 + 0.05 gives 116.00.
            itLF.setValorTotalItemDoc(valorTotal);
            if (item.getImpostoCBS() != null) {
                itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoCBS().getValorCBS());
            }
            if (item.getImpostoIBS() != null) {
                itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoIBS().getValorIBSMun() + item.getImpostoIBS().getValorIBSUF());
            }
            if (item.getImpostoSeletivo() != null) {
                itLF.setValorTotalItemDoc(itLF.getValorTotalItemDoc() + item.getImpostoSeletivo().getValorIS());
            }
        } catch (ExceptionImpostoCbsIbs e) {
            TLogger.get(this.getClass()).error(e);
            throw new ExceptionService(e.getFormattedMessage());
        }
    }

    /**
     * Sets the per-unit cost of each grade, and runs only when the manual-cost flag equals 0. A
     * purchase CFOP computes the cost from the item's own amounts. A sales-return CFOP, or an
     * operation nature with entry/exit value 2, instead reuses an existing cost or the stock
     * average price. Any other case leaves grade costs untouched.
     */
    private void setarValorCustoDev(ItemNotaFiscalPropria item, Empresa emp, NaturezaOperacao naturezaOperacao) throws ExceptionService {
        if (ToolMethods.isEquals(item.getInfVrCustoManual(), (short) 0) && item.getItemNotaLivroFiscal().getCfop() != null && item.getItemNotaLivroFiscal().getCfop().getCfopCompra() == 1) {
            ItemNotaLivroFiscal itLF = item.getItemNotaLivroFiscal();
            ModeloFiscal modeloFiscal = item.getModeloFiscal();
            // Every grade receives the same value, because the formula uses only item-level and
            // ledger amounts, never the grade's own quantity.
            for (Object o : item.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                // Gross cost: goods/services minus discount, plus freight, insurance, other
                // charges, ICMS ST, rate difference, CTe freight and ST cost, and FCP ST. PIS,
                // COFINS and commercial IPI are deducted.
                g.setValorCusto(((item.getVrProduto() + item.getVrServico() - item.getValorDesconto() + item.getValorFrete() + item.getVrSeguro() + item.getValorDespAcessoria() + itLF.getVrIcmsSt() + itLF.getVrDifAliquota() + item.getValorFreteCTe() - itLF.getVrCofins() - itLF.getVrPis() - itLF.getVrIpiComercio() + itLF.getVrCustoICMSST() + itLF.getValorFCPSt())));
                // Flags 1 and 2 both deduct the relieved ICMS. A null flag deducts nothing.
                if (modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && (modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 2) || modeloFiscal.getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1))) {
                    g.setValorCusto(g.getValorCusto() - itLF.getVrIcmsDesonerado());
                }
                // When the ICMS model's recover-taxes flag is 1, the ICMS amount is taken out of
                // cost as well.
                if (modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms() == 1) {
                    g.setValorCusto(g.getValorCusto() - itLF.getVrIcms());
                }

                // IPI in the observation field is added back, and the result is then divided by
                // quantity times the item conversion factor to give a unit cost. For example,
                // goods 100.00, freight 10.00, ICMS ST 5.00, PIS 1.65 and COFINS 7.60 give 105.75.
                // With recovered ICMS of 12.00 that becomes 93.75, and 5 units with factor 1 give
                // 18.75.
                g.setValorCusto(g.getValorCusto() + itLF.getVrIpiObservacao());
                g.setValorCusto(g.getValorCusto() / (item.getQuantidadeTotal() * item.getFatorConversao()));
            }
        } else if (ToolMethods.isEquals(item.getInfVrCustoManual(), (short) 0) && ((item.getItemNotaLivroFiscal().getCfop() != null
                && item.getItemNotaLivroFiscal().getCfop() != null && item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() != null
                && item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() == 1)
                || (naturezaOperacao != null && ToolMethods.isEquals(naturezaOperacao.getEntradaSaida(), (short) 2)))) {


            // Cost lookups use the invoice emission date when present, otherwise the current
            // moment.
            Date d = new Date();
            if (item.getNotaFiscalPropria() != null && item.getNotaFiscalPropria().getDataEmissaoNota() != null) {
                d = item.getNotaFiscalPropria().getDataEmissaoNota();
            }

            // A positive cost on the first grade is copied to all grades. A zero cost triggers the
            // average-price lookup over own stock, which is applied only if positive. A negative
            // first cost, or an empty grade list, leaves costs as they are.
            if (item.getGradesNotaFiscalPropria() != null && !item.getGradesNotaFiscalPropria().isEmpty() && item.getGradesNotaFiscalPropria().get(0).getValorCusto() > 0) {
                for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                    g.setValorCusto(item.getGradesNotaFiscalPropria().get(0).getValorCusto());
                }
            } else if (item.getGradesNotaFiscalPropria() != null && !item.getGradesNotaFiscalPropria().isEmpty() && item.getGradesNotaFiscalPropria().get(0).getValorCusto() == 0.0) {
                double vlr = findPrecoMedio(d, item.getProduto(), emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
                if (vlr > 0.0) {
                    for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                        g.setValorCusto(vlr);
                    }
                }
            }

            // The item's CTe freight share, with null treated as 0, is then added to every grade's
            // cost on this path; the purchase path adds it inside its own formula instead.
            for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                Double valorFreteCte = (item.getValorFreteCTe() != null) ? item.getValorFreteCTe() : 0d;
                g.setValorCusto(g.getValorCusto() + valorFreteCte);
            }
        }
    }

    /**
     * Average stock price for the product on the given date, delegated to SaldoEstoqueUtilities.
     * It asks for product-level balance, all quantities, value-only loading, every stock-center
     * availability and the given center ownership type; this class always passes own stock.
     */
    public Double findPrecoMedio(Date data, Produto produto, Empresa empresa, Short tipoCentroEstoque) throws ExceptionService {
        return SaldoEstoqueUtilities.findPrecoMedioPorProduto(
                data,
                produto,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                tipoCentroEstoque,
                null);
    }

    /**
     * PIS and COFINS, normal and ST, run unless the no-PIS/COFINS flag is non-null and non-zero,
     * whereas IPI and ICMS are skipped only when their flag is exactly 1. The calculator is set up
     * from the PIS/COFINS model: base-inclusion flags, minimum values, whether to deduct ICMS, and
     * whether to include relieved ICMS, non-credited ICMS and IPI observation. Those last amounts
     * are read from the ledger, so ICMS and IPI must already be calculated. The product's
     * quantity-taxation flag and per-quantity rates are passed along with total quantity.
     */
    private void valoresPisCofinsItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) throws ExceptionCalculoPisCofins {
        if (item.getNaoCalcularPisCofins() == null || item.getNaoCalcularPisCofins() == 0) {
            HashMap h = new CalculoPisCofins(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto(), item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(), item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(), item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao()).calculoPisCofins(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal(), item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt(), item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal(), item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt(), item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(), itLF.getAliquotaPis(), itLF.getAliquotaPisSt(), itLF.getAliquotaCofins(), itLF.getAliquotaCofinsSt(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), 4,
                    item.getProduto().getPisCofinsTributadoQuantidade(), item.getQuantidadeTotal(), item.getProduto().getAliquotaPisQtde(), item.getProduto().getAliquotaCofinsQtde(), item.getItemNotaLivroFiscal().getVrIcms(), item.getItemNotaLivroFiscal().getVrIcmsDesonerado(), item.getItemNotaLivroFiscal().getVrIcmsSemAprov(), item.getItemNotaLivroFiscal().getVrIpiObservacao());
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
            itLF.setAliquotaPisQtde((Double) h.get("aliquotaPisQtde"));
            itLF.setAliquotaCofinsQtde((Double) h.get("aliquotaCofinsQtde"));
        }
    }

    /**
     * Social contribution uses the fiscal model's type and minimum value, the ledger's current
     * rate, reduction and amount, and the standard base parts; the rate, amount and reduction are
     * overwritten from the result map.
     */
    private void valoresContSocItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoContSoc(item.getModeloFiscal().getTipoContSoc(), itLF.getAliquotaContSoc(), itLF.getPercRedContSoc(), item.getModeloFiscal().getValorMinimoCSLL(), itLF.getVrContSoc(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaContSoc((Double) h.get("aliquotaContSoc"));
        itLF.setVrContSoc((Double) h.get("valorContSoc"));
        itLF.setPercRedContSoc((Double) h.get("percRedContSoc"));
    }

    /**
     * Funrural takes the whole fiscal model rather than a single type flag; the result overwrites
     * the rate, amount and reduction.
     */
    private void valoresFunruralItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoFunrural(item.getModeloFiscal(), itLF.getAliquotaFunrural(), itLF.getPercRedFunrural(), itLF.getVrFunrural(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itLF.setVrFunrural((Double) h.get("valorFunrural"));
        itLF.setPercRedFunrural((Double) h.get("percRedFunrural"));
    }

    /**
     * Lei 10833 values follow the same pattern, with the whole model, the current rate, reduction
     * and amount, and the standard base parts.
     */
    private void valoresLei10833ItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoLei10833(item.getModeloFiscal(), itLF.getAliquotaLei10833(), itLF.getPercRedLei10833(), itLF.getVrLei10833(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) h.get("valorLei10833"));
        itLF.setPercRedLei10833((Double) h.get("percRedLei10833"));
    }

    /**
     * CIDE is driven by quantity: only the model, the current rate and amount and the total
     * quantity are passed, and the returned base is stored as a quantity.
     */
    private void valoresCIDEItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoCIDE(item.getModeloFiscal(), itLF.getAliquotaCIDE(), itLF.getValorCIDE(), item.getQuantidadeTotal());
        itLF.setAliquotaCIDE((Double) h.get("aliquotaCIDE"));
        itLF.setValorCIDE((Double) h.get("valorCIDE"));
        itLF.setQuantidadeBCCIDE((Double) h.get("bcCIDE"));
    }

    /**
     * INSS also carries the non-retained amount, which is read and written back together with the
     * rate, the amount and the base reduction.
     */
    private void valoresINSSItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoINSS(item.getModeloFiscal().getTipoINSS(), itLF.getAliquotaInss(), itLF.getPercRedBcInss(), itLF.getVrInss(), itLF.getVrInssNaoRetido(), item.getModeloFiscal().getValorMinimoInss(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaInss((Double) h.get("aliquotaInss"));
        itLF.setVrInss((Double) h.get("valorInss"));
        itLF.setVrInssNaoRetido((Double) h.get("valorInssNaoRetido"));
        itLF.setPercRedBcInss((Double) h.get("percRedInss"));
    }

    /**
     * IRRF uses the model's type and minimum value; the result overwrites the rate, amount and
     * reduction.
     */
    private void valoresIRFFItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoIRRF(item.getModeloFiscal().getTipoIRRF(), itLF.getAliquotaIrrf(), itLF.getPercRedIrrf(), itLF.getVrIrrf(), item.getModeloFiscal().getValorMinimoIR(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) h.get("valorIrrf"));
        itLF.setPercRedIrrf((Double) h.get("percRedIRRF"));
    }

    /**
     * ISS passes zero as the reduction and the model's retained flag; only the rate and amount are
     * written back.
     */
    private void valoresIssItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoISS(item.getModeloFiscal().getIssRetido(), itLF.getAliquotaIss(), 0d, itLF.getVrIss(), item.getModeloFiscal().getValorMinimoISS(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaIss((Double) h.get("aliquotaIss"));
        itLF.setVrIss((Double) h.get("valorIss"));
    }

    /**
     * Other taxes; their amount is later added into the item total by calcularImpostosNormalmente.
     */
    private void valoresOutrosItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoOutros(item.getModeloFiscal().getTipoOutros(), itLF.getAliquotaOutros(), itLF.getPercRedOutros(), itLF.getVrOutros(), item.getModeloFiscal().getValorMinimoOutros(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itLF.setVrOutros((Double) h.get("valorOutros"));
        itLF.setPercRedOutros((Double) h.get("percRedOutros"));
    }

    /**
     * Sest/Senat takes the whole model; its amount is read afterwards by the estimated-taxes step.
     */
    private void valoresSestSenatItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calculoSestSenat(item.getModeloFiscal(), itLF.getAliquotaSestSenat(), itLF.getPercRedSestSenat(), itLF.getValorSestSenat(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), (short) 4);
        itLF.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itLF.setValorSestSenat((Double) h.get("valorSestSenat"));
        itLF.setPercRedSestSenat((Double) h.get("percRedSestSenat"));
    }

    /**
     * Senar mode is CALCULAR_NORMAL only when the model's type flag equals 1, and NAO_CALCULAR
     * otherwise, including when it is null; the rules component rounds down.
     */
    private void valoresSenartemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        EnumConstTipoCalcSenar tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1)) {
            tp = EnumConstTipoCalcSenar.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcSenar.NAO_CALCULAR;
        }

        SenarParams params = new SenarParams(itLF.getAliquotaSenar(), itLF.getValorSenar(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), EnumConstTipoArredondamento.ROUND_DOWN, tp);
        SenarCalculado calc = CompImpostoSenar.calcularSenar(params);
        itLF.setAliquotaSenar(calc.getAliquotaSenar());
        itLF.setValorSenar(calc.getValorSenar());
    }

    /**
     * RAT mode is chosen the same way: a flag equal to 1 selects normal calculation and anything
     * else skips it, with rounding down.
     */
    private void valoresRattemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        EnumConstTipoCalcRat tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoSenar(), (short) 1)) {
            tp = EnumConstTipoCalcRat.CALCULAR_NORMAL;
        } else {
            tp = EnumConstTipoCalcRat.NAO_CALCULAR;
        }

        RatParams params = new RatParams(itLF.getAliquotaRat(), itLF.getValorRat(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico(), EnumConstTipoArredondamento.ROUND_DOWN, tp);
        RatCalculado calc = CompImpostoRat.calcularRat(params);
        itLF.setAliquotaRat(calc.getAliquotaRat());
        itLF.setValorRat(calc.getValorRat());
    }

    /**
     * Animal health fee is driven by quantity: the current fee, factor and amount go in with total
     * quantity and rounding down, and the fee, amount, factor and base come back. Normal mode
     * applies only when the model's animal-fee type equals 1.
     */
    private void valoresTaxaSanidAnimalItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {

        EnumConstCalcTipoTaxaSanidAnimal tp;
        if (ToolMethods.isEquals(item.getModeloFiscal().getTipoTaxaAnimal(), (short) 1)) {
            tp = EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL;
        } else {
            tp = EnumConstCalcTipoTaxaSanidAnimal.NAO_CALCULAR;
        }

        TaxaSanidAnimalParams params = new TaxaSanidAnimalParams(itLF.getTaxaSanidadeAnimal(), itLF.getFatorTaxaSanidadeAnimal(), itLF.getValorTaxaSanidadeAnimal(), item.getQuantidadeTotal(), EnumConstTipoArredondamento.ROUND_DOWN, tp);
        TaxaSanidAnimalCalculado calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(params);
        itLF.setTaxaSanidadeAnimal(calc.getTaxaSanidAnimal());
        itLF.setValorTaxaSanidadeAnimal(calc.getValorSanidAnimal());
        itLF.setFatorTaxaSanidadeAnimal(calc.getFatorTaxaSanidAnimal());
        itLF.setBcTaxaSanidadeAnimal(calc.getBaseCalculoTaxaSanidAnimal());
    }

    /**
     * Estimated-tax rate and amount come from the model, the ledger's estimated rate, its
     * Sest/Senat amount and the standard base parts.
     */
    private void valoresImpPrevistosItemNotaPropria(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        HashMap h = CalculoOutrosImpostos.calcularValorImpostosPrevistos(item.getModeloFiscal(), itLF.getAliqImpostosEstimada(), itLF.getValorSestSenat(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico());
        itLF.setAliqImpostosEstimada((Double) h.get("aliqImpEstimado"));
        itLF.setVlrImpostosEstimado((Double) h.get("vlrImpEstimado"));
    }

    /**
     * Import duty runs when the no-II flag is null or 0. Any other value skips it and leaves the
     * previous ledger figures, which ICMS then reads as they are.
     */
    private void valoresImpImportacao(ItemNotaLivroFiscal itLF, ItemNotaFiscalPropria item) {
        if ((item.getNaoCalcularII() == null) || (item.getNaoCalcularII().equals((short) 0))) {
            HashMap h = CalculoOutrosImpostos.valoresImpImportacao(item.getModeloFiscal(), itLF.getAliquotaImpostoImportacao(), itLF.getVrBCImpostoImp(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), item.getVrProduto() + item.getVrServico());
            itLF.setAliquotaImpostoImportacao((Double) h.get("aliquotaImpostoImportacao"));
            itLF.setVrImpostoImportacao((Double) h.get("valorImpostoImportacao"));
            itLF.setVrBCImpostoImp((Double) h.get("bcImpostoImportacao"));
        }
    }

    /**
     * Spreads invoice-level discount, other charges, freight, insurance and CTe freight over the
     * items, in that order. The first four use the same scheme, while CTe freight is split by
     * goods value with no rounding and no residual adjustment.
     */
    public void ratearValoresAcessorios(List<ItemNotaFiscalPropria> itens, double valorDesc, double percDesc, short tipoDesc, double valorDesp, double percDesp, short tipoDesp, double valorFrete, double percFrete, short tipoFrete, double valorSeg, double percSeg, short tipoSeg, double valorFreteCTe) throws ExceptionService {
        ratearDesconto(itens, valorDesc, percDesc, tipoDesc);
        ratearDespAcess(itens, valorDesp, percDesp, tipoDesp);
        ratearFrete(itens, valorFrete, percFrete, tipoFrete);
        ratearSeguro(itens, valorSeg, percSeg, tipoSeg);
        ratearFreteCTe(itens, valorFreteCTe);
    }

    /**
     * Items flagged 1 are left out of both the base and the split, and keep their current
     * discount. The base is unit price times quantity of the remaining items, and a positive
     * amount with a zero or negative base is rejected.
     */
    private void ratearDesconto(List<ItemNotaFiscalPropria> itens, double valorDesc, double percDesc, short tipoDesc) throws ExceptionService {
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : itens) {
            if (it.getDescontoItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        if (valorTotalUnitario <= 0 && valorDesc > 0) {
            throw new ExceptionService("Não existe itens para ratear o desconto.");
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorDescTotal = 0;
        for (ItemNotaFiscalPropria item : itens) {
            double vlrProduto = item.getVrProduto() + item.getVrServico();
            double valorDescCalc = 0;
            double percDescCalc = 0;

            if (item.getDescontoItem() != 1) {
                // Type 1 is percentage mode: every eligible item takes that percentage of its
                // goods plus services and is marked with discount type 0. Otherwise the amount is
                // turned into a percentage of the base, rounded to four decimals, and the item is
                // marked 1.
                if (tipoDesc == 1) {
                    valorDescCalc = (percDesc / 100) * vlrProduto;
                    valorDescCalc = ContatoFormatUtil.arrredondarNumero(valorDescCalc, 2);
                    percDescCalc = percDesc;
                    item.setTipoDesconto((short) 0);
                } else {
                    if (valorDesc > 0) {
                        // Example: 10.00 spread over items of 33.33, 33.33 and 33.34 gives
                        // 10.0000%, which is 3.33 for each item after two-decimal rounding.
                        percDescCalc = (valorDesc / valorTotalUnitario) * 100;
                        percDescCalc = ContatoFormatUtil.arrredondarNumero(percDescCalc, 4);
                    } else {
                        percDescCalc = 0;
                    }
                    valorDescCalc = (vlrProduto * percDescCalc) / 100;
                    valorDescCalc = ContatoFormatUtil.arrredondarNumero(valorDescCalc, 2);
                    item.setTipoDesconto((short) 1);
                }
                valorDescTotal += valorDescCalc;
                lastItem = item;
                item.setPercDesconto(percDescCalc);
                item.setValorDesconto(valorDescCalc);
            }
        }
        // Whenever a positive amount was passed, the gap between it and the sum of item shares
        // goes to the last eligible item. In the example, 10.00 - 9.99 puts 0.01 on the third
        // item, making it 3.34; this also runs in percentage mode if the caller passes a positive
        // amount.
        if (lastItem != null && valorDesc > 0) {
            lastItem.setValorDesconto(lastItem.getValorDesconto() + (valorDesc - valorDescTotal));
        }
    }

    /**
     * Same scheme as the discount, applied to freight: items whose freight flag is 1 are excluded
     * and keep their freight, and freight type 0 marks percentage mode while 1 marks value mode.
     */
    private void ratearFrete(List<ItemNotaFiscalPropria> itens, double valorFrete, double percFrete, short tipoFrete) throws ExceptionService {
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : itens) {
            if (it.getFreteItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        if (valorTotalUnitario <= 0 && valorFrete > 0) {
            throw new ExceptionService("Não existe itens para ratear o frete.");
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorFreteTotal = 0;
        for (ItemNotaFiscalPropria item : itens) {
            double vlrProduto = item.getVrProduto() + item.getVrServico();
            double valorFreteCalc = 0;
            double percFreteCalc = 0;

            if (item.getFreteItem() != 1) {
                if (tipoFrete == 1) {
                    valorFreteCalc = (percFrete / 100) * vlrProduto;
                    valorFreteCalc = ContatoFormatUtil.arrredondarNumero(valorFreteCalc, 2);
                    percFreteCalc = percFrete;
                    item.setTipoFrete((short) 0);
                } else {
                    if (valorFrete > 0) {
                        percFreteCalc = (valorFrete / valorTotalUnitario) * 100;
                        percFreteCalc = ContatoFormatUtil.arrredondarNumero(percFreteCalc, 4);
                    } else {
                        percFreteCalc = 0;
                    }
                    valorFreteCalc = (vlrProduto * percFreteCalc) / 100;
                    valorFreteCalc = ContatoFormatUtil.arrredondarNumero(valorFreteCalc, 2);
                    item.setTipoFrete((short) 1);
                }
                valorFreteTotal += valorFreteCalc;
                lastItem = item;
                item.setPercFrete(percFreteCalc);
                item.setValorFrete(valorFreteCalc);
            }
        }
        // The rounding residual of freight lands on the last eligible item.
        if (lastItem != null && valorFrete > 0) {
            lastItem.setValorFrete(lastItem.getValorFrete() + (valorFrete - valorFreteTotal));
        }
    }

    /**
     * Same scheme for other charges, excluding items whose charge flag is 1; the item type is set
     * to 0 for percentage mode and to 1 for value mode.
     */
    private void ratearDespAcess(List<ItemNotaFiscalPropria> itens, double valorDesp, double percDesp, short tipoDesp) throws ExceptionService {
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : itens) {
            if (it.getDespAcessItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }

        if (valorTotalUnitario <= 0 && valorDesp > 0) {
            throw new ExceptionService("Não existe itens para ratear as despesas acessórias.");
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorDespTotal = 0;
        for (ItemNotaFiscalPropria item : itens) {
            double vlrProduto = item.getVrProduto() + item.getVrServico();
            double valorDespCalc = 0;
            double percDespCalc = 0;

            if (item.getDespAcessItem() != 1) {
                if (tipoDesp == 1) {
                    valorDespCalc = (percDesp / 100) * vlrProduto;
                    valorDespCalc = ContatoFormatUtil.arrredondarNumero(valorDespCalc, 2);
                    percDespCalc = percDesp;
                    item.setTipoDespAcessoria((short) 0);
                } else {
                    if (valorDesp > 0) {
                        percDespCalc = (valorDesp / valorTotalUnitario) * 100;
                        percDespCalc = ContatoFormatUtil.arrredondarNumero(percDespCalc, 4);
                    } else {
                        percDespCalc = 0;
                    }
                    valorDespCalc = (vlrProduto * percDespCalc) / 100;
                    valorDespCalc = ContatoFormatUtil.arrredondarNumero(valorDespCalc, 2);
                    item.setTipoDespAcessoria((short) 1);
                }
                valorDespTotal += valorDespCalc;
                lastItem = item;
                item.setPercDespAcessoria(percDespCalc);
                item.setValorDespAcessoria(valorDespCalc);
            }
        }
        // The rounding residual of other charges lands on the last eligible item.
        if (lastItem != null && valorDesp > 0) {
            lastItem.setValorDespAcessoria(lastItem.getValorDespAcessoria() + (valorDesp - valorDespTotal));
        }
    }

    /**
     * Same scheme for insurance, excluding items whose insurance flag is 1 and writing the share
     * to the item's insurance amount.
     */
    private void ratearSeguro(List<ItemNotaFiscalPropria> itens, double valorSeguro, double percSeguro, short tipoSeguro) throws ExceptionService {
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : itens) {
            if (it.getSeguroItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        if (valorTotalUnitario <= 0 && valorSeguro > 0) {
            throw new ExceptionService("Não existe itens para ratear o seguro.");
        }

        ItemNotaFiscalPropria lastItem = null;
        double valorSeguroTotal = 0;
        for (ItemNotaFiscalPropria item : itens) {
            double vlrProduto = item.getVrProduto() + item.getVrServico();
            double valorSeguroCalc = 0;
            double percSeguroCalc = 0;

            if (item.getSeguroItem() != 1) {
                if (tipoSeguro == 1) {
                    valorSeguroCalc = (percSeguro / 100) * vlrProduto;
                    valorSeguroCalc = ContatoFormatUtil.arrredondarNumero(valorSeguroCalc, 2);
                    percSeguroCalc = percSeguro;
                    item.setTipoSeguro((short) 0);
                } else {
                    if (valorSeguro > 0) {
                        percSeguroCalc = (valorSeguro / valorTotalUnitario) * 100;
                        percSeguroCalc = ContatoFormatUtil.arrredondarNumero(percSeguroCalc, 4);
                    } else {
                        percSeguroCalc = 0;
                    }
                    valorSeguroCalc = (vlrProduto * percSeguroCalc) / 100;
                    valorSeguroCalc = ContatoFormatUtil.arrredondarNumero(valorSeguroCalc, 2);
                    item.setTipoSeguro((short) 1);
                }
                valorSeguroTotal += valorSeguroCalc;
                lastItem = item;
                item.setPercSeguro(percSeguroCalc);
                item.setVrSeguro(valorSeguroCalc);
            }
        }
        // The rounding residual of insurance lands on the last eligible item.
        if (lastItem != null && valorSeguro > 0) {
            lastItem.setVrSeguro(lastItem.getVrSeguro() + (valorSeguro - valorSeguroTotal));
        }
    }

    /**
     * Sums the invoice values for the financial side, counting only items whose fiscal model has
     * financial generation equal to 1. The result holds the total, the discount, ICMS ST, relieved
     * ICMS when the dispensed-discount flag is 1, and returned ICMS ST, under fixed keys. The
     * totals come from the ledger's ValorTotal, so the items must be calculated first.
     */
    public HashMap getValorTotal(List itens) {
        HashMap h = new HashMap();
        Double valor = 0d;
        Double valorDesconto = 0d;
        Double valorIcmsSt = 0d;
        Double valorIcmsStDev = 0d;
        Double valorIcmsDisp = 0d;
        for (Object o : itens) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor = valor + i.getItemNotaLivroFiscal().getValorTotal();
                valorDesconto = valorDesconto + i.getValorDesconto();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev = valorIcmsStDev + i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                if (i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)) {
                    valorIcmsDisp = valorIcmsDisp + i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                }
                // While the running total is still zero after this item, it is replaced with the
                // item's goods value; once any item has added a non-zero total, this no longer
                // applies.
                if (valor == 0) {
                    valor = i.getVrProduto();
                }
                // ICMS ST is summed only when the model's client-ST flag is set and not 1; a null
                // flag excludes it.
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null && i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                    valorIcmsSt = valorIcmsSt + i.getItemNotaLivroFiscal().getVrIcmsSt();
                }
            }
        }
        h.put("valorTotal", valor);
        h.put("valorDesconto", valorDesconto);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorICMSDispensado", valorIcmsDisp);
        h.put("valorIcmsStDev", valorIcmsStDev);
        return h;
    }

    /**
     * Same sums and keys as getValorTotal, but eligibility comes from the item's own
     * financial-generation flag rather than its fiscal model's.
     */
    public HashMap getValorTotalPreFaturamento(List itens) {
        HashMap h = new HashMap();
        Double valor = 0d;
        Double valorDesconto = 0d;
        Double valorIcmsSt = 0d;
        Double valorIcmsStDev = 0d;
        Double valorIcmsDisp = 0d;
        for (Object o : itens) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            if (i.getGerarFinanceiro() == 1) {
                valor = valor + i.getItemNotaLivroFiscal().getValorTotal();
                valorDesconto = valorDesconto + i.getValorDesconto();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev = valorIcmsStDev + i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                if (i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)) {
                    valorIcmsDisp = valorIcmsDisp + i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                }
                if (valor == 0) {
                    valor = i.getVrProduto();
                }
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null && i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                    valorIcmsSt = valorIcmsSt + i.getItemNotaLivroFiscal().getVrIcmsSt();
                }
            }
        }
        h.put("valorTotal", valor);
        h.put("valorDesconto", valorDesconto);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorICMSDispensado", valorIcmsDisp);
        h.put("valorIcmsStDev", valorIcmsStDev);
        return h;
    }

    /**
     * Reads the informed discount, other charges, freight and insurance, each with its percentage
     * and type, plus the CTe freight, from the invoice values record, and spreads them over the
     * invoice's items.
     */
    public void ratearValoresAcessorios(NotaFiscalPropria nota) throws ExceptionService {
        ratearValoresAcessorios(
                nota.getItensNotaPropria(),
                nota.getValoresNfPropria().getValorDescInf(),
                nota.getValoresNfPropria().getPercDescInf(),
                nota.getValoresNfPropria().getTipoDescInf(),
                nota.getValoresNfPropria().getValorDespAcessInf(),
                nota.getValoresNfPropria().getPercDespAcessInf(),
                nota.getValoresNfPropria().getTipoDespAcessInf(),
                nota.getValoresNfPropria().getValorFreteInf(),
                nota.getValoresNfPropria().getPercFreteInf(),
                nota.getValoresNfPropria().getTipoFreteInf(),
                nota.getValoresNfPropria().getValorSeguroInf(),
                nota.getValoresNfPropria().getPercSeguroInf(),
                nota.getValoresNfPropria().getTipoSeguroInf(),
                nota.getValoresNfPropria().getValorFreteCTe());
    }

    /**
     * Whole-invoice entry point: the company state comes from the company address city, the
     * emission date serves as the ICMS-sharing date, and the consumer indicator, document
     * situation and operation nature are taken from the invoice.
     */
    public void calcularImpostosFiscaisItNotaPropria(final NotaFiscalPropria nota,
            final OpcoesFaturamento opcoes,
            final EmpresaContabilidade empresaContabilidade,
            final OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        calcularImpostosFiscaisItNotaPropria(
                nota.getItensNotaPropria(),
                nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nota.getUnidadeFatCliente(),
                nota.getSituacaoDocumento(),
                nota.getEmpresa(),
                nota.getIndicadorConsumidorFinal(),
                opcoes,
                nota.getDataEmissaoNota(),
                empresaContabilidade,
                opImpostos,
                nota.getNaturezaOperacao());
    }

    /**
     * Each item's CTe share is its goods value divided by the goods-plus-services total of all
     * items. For example, goods 300.00 and 200.00 with 50.00 of CTe freight give 30.00 and 20.00.
     * Null CTe freight counts as 0, and a zero total leaves every item's previous share untouched.
     */
    private static void ratearFreteCTe(List<ItemNotaFiscalPropria> itens, Double valorFreteCTe) {
        Double valorTotalProdutos = getValorRatFreteCTeAutonomo(itens);
        for (ItemNotaFiscalPropria item : itens) {
            valorFreteCTe = (valorFreteCTe == null) ? 0d : valorFreteCTe;
            if (valorTotalProdutos > 0) {
                double aux = (item.getVrProduto() / valorTotalProdutos) * valorFreteCTe;
                item.setValorFreteCTe(aux);
            }
        }
    }

    /**
     * Sum of goods plus services over all items, with no exclusion flags applied.
     */
    private static Double getValorRatFreteCTeAutonomo(List<ItemNotaFiscalPropria> itens) {
        double valorTotalProdutos = 0;
        for (ItemNotaFiscalPropria item : itens) {
            valorTotalProdutos += item.getVrProduto() + item.getVrServico();
        }
        return valorTotalProdutos;
    }

    /**
     * Acts only for purchase CFOPs, where the transfer value first mirrors the grade cost. When
     * tax options exist and hold a non-blank expression, CompOBSDinamica, taken from the Spring
     * context, builds that expression for each grade with the grade as source. The JEP parser then
     * evaluates it with no extra variables, and the resulting number replaces the copied cost.
     */
    private static void atualizarValorTransf(final ItemNotaFiscalPropria item, OpcoesImpostosEmp opImpostos) throws ExceptionJEPParser, ExceptionReflection, ExceptionInvalidData {
        if ((item.getItemNotaLivroFiscal().getCfop() != null) && (ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1))) {
            for (final GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
                gr.setValorTransfFiscal(gr.getValorCusto());
            }
            // Without tax options, or without an expression, the copied cost stands as the
            // transfer value.
            if (opImpostos == null) {
                return;
            }
            if (!ToolMethods.isStrWithData(opImpostos.getOpcoesImpostos().getExpressaoAnaliseVrTransfNFP())) {
                return;
            }
            for (final GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
                String str = Context.get(CompOBSDinamica.class).build(gr, opImpostos.getOpcoesImpostos().getExpressaoAnaliseVrTransfNFP(), false);
                Double d = ToolJepExpressionParser.evaluate(str, new HashMap<>());
                gr.setValorTransfFiscal(d);
            }
        }
    }

    /**
     * For purchase CFOPs, each grade's last purchase price is goods plus services plus commercial,
     * industrial and observation IPI plus ICMS ST, divided by quantity and multiplied by the
     * grade's conversion factor. For example, 100.00 + 10.00 IPI + 5.00 ST over 10 units with
     * factor 12 gives 138.00.
     */
    private void atualizarValorCompra(ItemNotaFiscalPropria item) {
        if ((item.getItemNotaLivroFiscal().getCfop() != null) && (ToolMethods.isEquals(item.getItemNotaLivroFiscal().getCfop().getCfopCompra(), (short) 1))) {
            for (final GradeItemNotaFiscalPropria gr : item.getGradesNotaFiscalPropria()) {
                Double d = ((item.getVrProduto() + item.getVrServico() + item.getItemNotaLivroFiscal().getVrIpiComercio() + item.getItemNotaLivroFiscal().getVrIpiIndustria() + item.getItemNotaLivroFiscal().getVrIpiObservacao() + item.getItemNotaLivroFiscal().getVrIcmsSt()) / item.getQuantidadeTotal()) * gr.getFatorConversao();
                gr.setValorUltPrecoCompra(d);
            }
        }
    }

    /**
     * Suframa values are delegated to HelperItemNotaPropria together with the billing unit's
     * client.
     */
    private void calcularSuframa(ItemNotaFiscalPropria item, UnidadeFatCliente unidade) {
        new HelperItemNotaPropria().calcularSuframa(item, unidade.getCliente());
    }

    /**
     * Freight for tax bases is the freight informed on the item plus its prorated share, rounded
     * to two decimals; every tax calculator above uses it.
     */
    private double getValorFreteItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorFreteItemInf() + item.getValorFreteRateado(), 2);
    }

    /**
     * Discount for tax bases is likewise the informed discount plus the prorated share, rounded to
     * two decimals.
     */
    private double getValorDescontoItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorDescontoItemInf() + item.getValorDescontoRateado(), 2);
    }

    /**
     * Other charges for tax bases are the informed amount plus the prorated share, rounded to two
     * decimals.
     */
    private double getValorDespAcssItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorDespAcessItemInf() + item.getValorDespAcessRateado(), 2);
    }

    /**
     * Insurance for tax bases is the informed amount plus the prorated share, rounded to two
     * decimals.
     */
    private double getValorSeguroItem(ItemNotaFiscalPropria item) {
        return ToolFormatter.arrredondarNumero(item.getValorSeguroItemInf() + item.getValorSeguroRateado(), 2);
    }

}
