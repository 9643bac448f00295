/*
 * Computes the taxes on sales-quotation items and writes them into each item's fiscal record
 * (getItemCotacaoVendasFiscal), which every calculator here reads and updates in place. The taxes
 * are IPI, ICMS with ST, FCP, deferral and interstate sharing, PIS/COFINS, and social
 * contribution, Funrural, INSS, IRRF, ISS, Lei 10833 and "outros". For an item with a fiscal
 * model, the gross value is computed once and passed to each calculator in a fixed order: IPI,
 * ICMS, PIS/COFINS, then the other taxes. The order matters because ICMS reads the IPI values
 * already stored, and PIS/COFINS reads the ICMS values just stored. Each external calculator
 * returns a HashMap with string keys, whose entries are cast and copied into matching setters. The
 * item's total with taxes is then derived from the stored values.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.CNAE;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ItemCotacaoVendas;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import selverio.model.vo.VersaoNFe;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorspringcontext.Context;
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
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

/**
 * Only static methods, so no instance state exists; all results are stored on the
 * ItemCotacaoVendas objects passed in.
 */
public class CalculosImpFiscaisCotacaoVendas {

    /**
     * Used only when the ICMS rate lookup fails, to log the cause before the exception is wrapped
     * and rethrown.
     */
    private static final TLogger logger = TLogger.get(CalculosImpFiscaisCotacaoVendas.class);

    /**
     * Casts every element to ItemCotacaoVendas, so any other element type raises
     * ClassCastException. Calculates each element with the same customer, company and billing
     * options. Returns the same list instance with its items changed in place, and an empty list
     * comes back unchanged. The first exception thrown by an item stops the loop and leaves
     * earlier items already updated.
     */
    public static List calcularImpostosFiscaisItemCotacaoVendas(List itensCotacao, UnidadeFederativa uf, Empresa emp, Short tipoCalcST, CNAE cnaeCliente, short contribuinteEstado, short usarCategoriaST, Short consumidorFinal, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente, VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento) throws ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionCalculoPisCofins, ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {
        for (Object o : itensCotacao) {
            ItemCotacaoVendas i = (ItemCotacaoVendas) o;
            calcularImpostosFiscaisItemCotacaoVendas(i, uf, emp, tipoCalcST, cnaeCliente, contribuinteEstado, usarCategoriaST, consumidorFinal, empresaContabilidade, unidadeFatCliente, versaoNFe, opcoesFaturamento);
        }
        return itensCotacao;
    }

    /**
     * Reads the company's tax options once per item through the static-objects context and hands
     * them to the ICMS step. When the item has no fiscal model, no tax is recalculated, and the
     * total with taxes is built from whatever values the fiscal record already holds.
     */
    public static void calcularImpostosFiscaisItemCotacaoVendas(ItemCotacaoVendas item, UnidadeFederativa ufEmpresa, Empresa emp, Short tipoCalcST, CNAE cnaeCliente, short contribuinteEstado, short usarCategoriaST, Short consumidorFinal, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente, VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento) throws ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
        // caso não tenha Modelo Fiscal, sair e calcular somente o valorTotal
        if (item.getModeloFiscal() != null) {
            // Taxable base for every calculator below, rounded to two decimals, e.g. unit 0.333 ×
            // quantity 3 = 0.999, which becomes 1.00.
            double vlrTotal = ContatoFormatUtil.arrredondarNumero(item.getValorUnitario() * item.getQuantidadeTotal(), 2);
            // IPI must come first because calcularIcms passes vrIpiIndustria and vrIpiObservacao
            // from the record into the ICMS/ST calculation.
            calcularIPI(vlrTotal, item, emp);
            // The Short arguments tipoCalcST and consumidorFinal are unboxed into short parameters
            // here, so a null in either raises NullPointerException.
            calcularIcms(vlrTotal, item, ufEmpresa, emp, tipoCalcST, cnaeCliente, contribuinteEstado, usarCategoriaST, consumidorFinal, empresaContabilidade, unidadeFatCliente, versaoNFe, opcoesFaturamento, opcoesImpostos);
            // Runs after ICMS because it passes the freshly stored vrIcms, vrICMSDispensado and
            // vrIcmsSemAprov into the PIS/COFINS base. ICMS, in turn, received the PIS and COFINS
            // values the record held before this call.
            calcularPisCofins(vlrTotal, item);
            // Uses the same gross value but none of the results above, so its position only
            // matters for the total computed afterwards.
            calcularOutrosImpostos(vlrTotal, item);
        }
        // Runs for every item, with or without a fiscal model.
        calcularValorTotalComImpostos(item);
    }

    /**
     * Resolves the ICMS rate first, copies the incidence and modality codes from the ICMS model,
     * and then runs CalculoICMSSaiUtilities. It copies every returned value into the fiscal
     * record. The sharing and poverty-fund keys get 0.0 when absent, while the other keys are
     * stored as returned, so a missing key stores null.
     */
    private static void calcularIcms(double vlrTotal, ItemCotacaoVendas item, UnidadeFederativa ufCliente, Empresa empresa, short tipoCalcSt, CNAE cnaeCliente, short contribuinteEstado,
        short usarCategoriaST, short consumidorFinal, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente, VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {
        // Must run before the calculator call, because the argument list reads getAliquotaIcms
        // back from the record.
        procurarAliquotaICMS(item, ufCliente, empresa, opcoesImpostos);
        item.getItemCotacaoVendasFiscal().setIncidenciaIcms(item.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        item.getItemCotacaoVendasFiscal().setModalidadeIcms(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        item.getItemCotacaoVendasFiscal().setModalidadeIcmsSt(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        // A loose item with no parent quotation is treated as issued now, so date-dependent ICMS
        // rules use the current date.
        Date dataEmissao = (item.getCotacaoVendas() != null) ? item.getCotacaoVendas().getDataEmissao() : new Date();
        // The constructor takes the base-inclusion flags for insurance, freight, accessory
        // expenses and discount, separately for normal ICMS and for ST, plus whether IPI enters
        // the ST base. The call then receives both fiscal sub-models, the rate and base reduction
        // from the record, the item's monetary values, and vlrTotal.
        HashMap h = new CalculoICMSSaiUtilities(
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguro(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiFrete(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcess(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiDesconto(),
            tipoCalcSt,
            empresa,
            cnaeCliente,
            contribuinteEstado,
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguroST(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiFreteST(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcessST(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiDescontoST(),
            item.getModeloFiscal().getModeloFiscalIcms().getIncluiIPIST(),
            usarCategoriaST,
            dataEmissao,
            versaoNFe,
            opcoesFaturamento,
            opcoesImpostos
        ).valoresIcmsIcmsST(item.getModeloFiscal().getModeloFiscalIcms(),
            item.getModeloFiscal().getModeloFiscalIpi(),
            0.0,
            (item.getItemCotacaoVendasFiscal() != null) ? item.getItemCotacaoVendasFiscal().getVrPis() : 0.0,
            (item.getItemCotacaoVendasFiscal() != null) ? item.getItemCotacaoVendasFiscal().getVrCofins() : 0.0,
            item.getItemCotacaoVendasFiscal().getVrIpiIndustria(),
            item.getItemCotacaoVendasFiscal().getVrIpiObservacao(),
            item.getItemCotacaoVendasFiscal().getAliquotaIcms(),
            item.getItemCotacaoVendasFiscal().getPercReducaoBCIcms(),
            0.0,
            item.getProduto(),
            item.getQuantidadeTotal(),
            ufCliente,
            item.getItemCotacaoVendasFiscal().getAliquotaICMSSimples(),
            item.getValorFrete(),
            item.getValorSeguro(),
            item.getValorDespesaAcessoria(),
            item.getValorDesconto(),
            vlrTotal,
            consumidorFinal,
            contribuinteEstado,
            empresaContabilidade,
            unidadeFatCliente,
            item.getModeloFiscal().getTipoCfop(), 0.0);

        // Plain casts of the map values; a key the calculator did not fill stores null in the
        // record.
        item.getItemCotacaoVendasFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
        item.getItemCotacaoVendasFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
        item.getItemCotacaoVendasFiscal().setVrIcmsSt((Double) h.get("valorIcmsSt"));
        item.getItemCotacaoVendasFiscal().setVrIcms((Double) h.get("valorIcms"));
        item.getItemCotacaoVendasFiscal().setAliquotaICMSSimples((Double) h.get("aliquotaICMSSimples"));
        item.getItemCotacaoVendasFiscal().setValorICMSSimples((Double) h.get("valorIcmsSimples"));
        item.getItemCotacaoVendasFiscal().setVrIcmsIsento((Double) h.get("icmsIsento"));
        item.getItemCotacaoVendasFiscal().setVrIcmsOutros((Double) h.get("icmsOutros"));
        item.getItemCotacaoVendasFiscal().setVrIcmsTributado((Double) h.get("icmsTributado"));
        item.getItemCotacaoVendasFiscal().setVrIcmsSemAprov((Double) h.get("icmsSemAprov"));
        item.getItemCotacaoVendasFiscal().setVrICMSDispensado((Double) h.get("valorIcmsDesonerado"));
        item.getItemCotacaoVendasFiscal().setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
        item.getItemCotacaoVendasFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
        item.getItemCotacaoVendasFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
        // Overwrites the rate set by procurarAliquotaICMS with the rate the calculator actually
        // applied.
        item.getItemCotacaoVendasFiscal().setAliquotaIcms((Double) h.get("aliquotaICMS"));

        //FCP
        item.getItemCotacaoVendasFiscal().setValorFCP((Double) h.get("valorFCP"));
        // FCP values for own operation, ST and previously retained ST, each with its base and
        // rate.
        item.getItemCotacaoVendasFiscal().setValorFCPSt((Double) h.get("valorFCPSt"));
        item.getItemCotacaoVendasFiscal().setValorFCPStRetido((Double) h.get("valorFCPStRetido"));
        item.getItemCotacaoVendasFiscal().setValorBCFCP((Double) h.get("valorBCFCP"));
        item.getItemCotacaoVendasFiscal().setValorBCFCPSt((Double) h.get("valorBCFCPSt"));
        item.getItemCotacaoVendasFiscal().setValorBCFCPStRetido((Double) h.get("valorBCFCPStRetido"));
        item.getItemCotacaoVendasFiscal().setAliquotaFCP((Double) h.get("aliquotaFCP"));
        item.getItemCotacaoVendasFiscal().setAliquotaFCPSt((Double) h.get("aliquotaFCPSt"));
        item.getItemCotacaoVendasFiscal().setAliquotaFCPStRetido((Double) h.get("aliquotaFCPStRetido"));
        //diferimento
        item.getItemCotacaoVendasFiscal().setPercentualDiferimento((Double) h.get("percentualDiferimento"));
        // Deferral percentage and the deferred ICMS amount as computed by the calculator.
        item.getItemCotacaoVendasFiscal().setValorIcmsDiferimento((Double) h.get("valorIcmsDiferimento"));

        // From here on each interstate-sharing and poverty-fund key is null-checked, so those
        // fields hold 0.0 instead of null when the calculator leaves them out.
        if (h.get("valorBcIcmsUfDest") != null) {
            item.getItemCotacaoVendasFiscal().setValorBcIcmsUfDest((Double) h.get("valorBcIcmsUfDest"));
        } else {
            item.getItemCotacaoVendasFiscal().setValorBcIcmsUfDest(0.0);
        }
        if (h.get("valorIcmsPartilhaRem") != null) {
            // The sender's and receiver's sharing values are rounded to two decimals before
            // storing, e.g. 12.3449 is stored as 12.34.
            item.getItemCotacaoVendasFiscal().setValorIcmsPartilhaRem(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaRem"), 2));
        } else {
            item.getItemCotacaoVendasFiscal().setValorIcmsPartilhaRem(0.0);
        }
        if (h.get("valorIcmsPartilhaDest") != null) {
            item.getItemCotacaoVendasFiscal().setValorIcmsPartilhaDest(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaDest"), 2));
        } else {
            item.getItemCotacaoVendasFiscal().setValorIcmsPartilhaDest(0.0);
        }
        // Rates are stored unrounded; only the monetary sharing and fund values get rounded.
        if (h.get("aliquotaInternaUFDest") != null) {
            item.getItemCotacaoVendasFiscal().setAliquotaInternaUFDest((Double) h.get("aliquotaInternaUFDest"));
        } else {
            item.getItemCotacaoVendasFiscal().setAliquotaInternaUFDest(0.0);
        }
        if (h.get("aliquotaInterestadual") != null) {
            item.getItemCotacaoVendasFiscal().setAliquotaInterestadual((Double) h.get("aliquotaInterestadual"));
        } else {
            item.getItemCotacaoVendasFiscal().setAliquotaInterestadual(0.0);
        }
        if (h.get("percPartilhaIcms") != null) {
            item.getItemCotacaoVendasFiscal().setPercPartilhaIcms((Double) h.get("percPartilhaIcms"));
        } else {
            item.getItemCotacaoVendasFiscal().setPercPartilhaIcms(0.0);
        }
        if (h.get("aliquotaFundoPobreza") != null) {
            item.getItemCotacaoVendasFiscal().setAliquotaFundoPobreza((Double) h.get("aliquotaFundoPobreza"));
        } else {
            item.getItemCotacaoVendasFiscal().setAliquotaFundoPobreza(0.0);
        }
        if (h.get("valorFundoPobreza") != null) {
            // Same two-decimal rounding as the sharing values.
            item.getItemCotacaoVendasFiscal().setValorFundoPobreza(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFundoPobreza"), 2));
        } else {
            item.getItemCotacaoVendasFiscal().setValorFundoPobreza(0.0);
        }
    }

    /**
     * Sets aliquotaIcms on the fiscal record. Any ExceptionService from the lookup is logged and
     * rethrown as a new ExceptionService with a fixed message and the original as cause.
     */
    private static void procurarAliquotaICMS(ItemCotacaoVendas item, UnidadeFederativa ufCliente, Empresa empresa, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        Double aliquotaIcmsSimples = opcoesImpostos.getAliquotaICMSSimples();
        if (aliquotaIcmsSimples == null) {
            aliquotaIcmsSimples = 0.0;
        }
        try {
            double alICMS = 0.0;
            // Type code 2 takes the rate stored on the ICMS fiscal model; any other code derives
            // it from origin state, destination state and product.
            if (modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() == 2) {
                alICMS = modeloFiscal.getModeloFiscalIcms().getAliquotaIcms();
            } else {
                // Origin is the state of the company's address city, and the destination is the UF
                // passed in as the customer's.
                alICMS = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente, item.getProduto());
            }
            item.getItemCotacaoVendasFiscal().setAliquotaIcms(alICMS);
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao procurar a alíquota de ICMS.", ex);
        }
    }

    /**
     * Stores the IPI incidence and the resolved IPI rate on the record, then calculates the IPI
     * split with the model's base-inclusion flags. Only the tributado, industria, isento and
     * outros values are copied back.
     */
    private static void calcularIPI(double vlrTotal, ItemCotacaoVendas item, Empresa emp) throws ExceptionCalculoIPI {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        item.getItemCotacaoVendasFiscal().setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
        Produto produto = item.getProduto();

        // The rate comes from the product and the IPI model via BaseCalculoValores. It is stored
        // first and then read back from the record as the calculator argument.
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, modeloFiscal.getModeloFiscalIpi());
        item.getItemCotacaoVendasFiscal().setAliquotaIpi(aliquotaIpi);

        HashMap h = new CalculoIPISaiUtilities(
            item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(),
            item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(),
            item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(),
            item.getModeloFiscal().getModeloFiscalIpi().getIncluiDesconto()).calcularIpi(
                item.getModeloFiscal().getModeloFiscalIpi(),
                produto,
                item.getItemCotacaoVendasFiscal().getAliquotaIpi(),
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                vlrTotal,
                0.0,
                emp);
        item.getItemCotacaoVendasFiscal().setVrIpiTributado((Double) h.get("ipiTributado"));
        item.getItemCotacaoVendasFiscal().setVrIpiIndustria((Double) h.get("ipiIndustria"));
        item.getItemCotacaoVendasFiscal().setVrIpiIsento((Double) h.get("ipiIsento"));
        item.getItemCotacaoVendasFiscal().setVrIpiOutros((Double) h.get("ipiOutros"));
    }

    /**
     * Resolves four rates independently: PIS and COFINS, normal and ST. Each is enabled only when
     * its flag equals (short) 1, and any other value gives 0.0. The flags are compared with equals
     * on the model's value, so each must be non-null. Normal rates follow getTipoAliquotaPisCofins
     * and ST rates follow getTipoAliquotaPisCofinsSt. ALIQUOTA_INFORMADA takes the rate from the
     * model; any other type takes it from the product. For example, calcularPisNormal 1 with
     * informed type and model rate 1.65 gives 1.65, while calcularCofinsNormal 0 gives 0.0
     * whatever the product says.
     */
    private static void calcularPisCofins(double vlrTotal, ItemCotacaoVendas item) throws ExceptionCalculoPisCofins {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        item.getItemCotacaoVendasFiscal().setIncidenciaPisCofins(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins());
        Produto produto = item.getProduto();
        // Passed through to the calculator so it can apply quantity-based taxation when the
        // product is marked for it.
        Short pisCofinsTribQtde = produto.getPisCofinsTributadoQuantidade();

        Double aliquotaPis = 0.0;
        Double aliquotaPisSt = 0.0;
        Double aliquotaCofins = 0.0;
        Double aliquotaCofinsSt = 0.0;
        //Pis
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal().equals(((short) 1))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPis = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis();
            } else {
                aliquotaPis = item.getProduto().getAliquotaPis();
            }
        } else {
            aliquotaPis = 0.0;
        }
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt().equals(((short) 1))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPisSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt();
            } else {
                aliquotaPisSt = item.getProduto().getAliquotaPisSt();
            }
        } else {
            aliquotaPisSt = 0.0;
        }
        //Cofins
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals(((short) 1))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofins = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins();
            } else {
                aliquotaCofins = item.getProduto().getAliquotaCofins();
            }
        } else {
            aliquotaCofins = 0.0;
        }
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt().equals(((short) 1))) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofinsSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt();
            } else {
                aliquotaCofinsSt = item.getProduto().getAliquotaCofinsSt();
            }
        } else {
            aliquotaCofinsSt = 0.0;
        }

        // Besides the inclusion flags, the calculator receives minimum PIS/COFINS values and
        // switches to deduct ICMS. It also receives switches to include waived ICMS, ICMS without
        // credit and IPI observation. The ICMS amounts it reads are those calcularIcms just
        // stored.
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
            item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao()).calculoPisCofins(
                modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal(),
                modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt(),
                modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal(),
                modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt(),
                modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins(),
                aliquotaPis,
                aliquotaPisSt,
                aliquotaCofins,
                aliquotaCofinsSt,
                item.getValorFrete(),
                item.getValorSeguro(),
                item.getValorDespesaAcessoria(),
                item.getValorDesconto(),
                vlrTotal,
                4,
                pisCofinsTribQtde,
                0.0,
                0.0,
                0.0,
                item.getItemCotacaoVendasFiscal().getVrIcms(),
                item.getItemCotacaoVendasFiscal().getVrICMSDispensado(),
                item.getItemCotacaoVendasFiscal().getVrIcmsSemAprov(),
                item.getItemCotacaoVendasFiscal().getVrIpiObservacao());

        // The rates are stored as returned by the calculator and replace the ones resolved above.
        // ST values are stored without their own base fields.
        item.getItemCotacaoVendasFiscal().setAliquotaCofins((Double) h.get("aliquotaCofins"));
        item.getItemCotacaoVendasFiscal().setVrCofins((Double) h.get("valorCofins"));
        item.getItemCotacaoVendasFiscal().setVrCofinsSt((Double) h.get("valorCofinsSt"));
        item.getItemCotacaoVendasFiscal().setVrBCCofins((Double) h.get("valorBCCofins"));
        item.getItemCotacaoVendasFiscal().setAliquotaPis((Double) h.get("aliquotaPis"));
        item.getItemCotacaoVendasFiscal().setVrPisSt((Double) h.get("valorPisSt"));
        item.getItemCotacaoVendasFiscal().setVrPis((Double) h.get("valorPis"));
        item.getItemCotacaoVendasFiscal().setVrBCPis((Double) h.get("valorBCPis"));
    }

    /**
     * Calls one CalculoOutrosImpostos method per tax, reusing the map variable h. Each call takes
     * the type and minimum value from the fiscal model, the rate and reduction percentage from the
     * product, and vlrTotal, and its results go straight into the record.
     */
    private static void calcularOutrosImpostos(double vlrTotal, ItemCotacaoVendas item) {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        Produto produto = item.getProduto();

        //Cont Soc
        HashMap h = CalculoOutrosImpostos.calculoContSoc(modeloFiscal.getTipoContSoc(), produto.getAliquotaContSoc(), produto.getPercRedContSoc(), modeloFiscal.getValorMinimoCSLL(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // Contribution type and minimum CSLL value come from the model; rate and reduction come
        // from the product.
        item.getItemCotacaoVendasFiscal().setPercRedContSoc((Double) h.get("percRedContSoc"));
        item.getItemCotacaoVendasFiscal().setVrContSoc((Double) h.get("valorContSoc"));
        item.getItemCotacaoVendasFiscal().setAliquotaContSoc((Double) h.get("aliquotaContSoc"));

        //Funrural
        h = CalculoOutrosImpostos.calculoFunrural(modeloFiscal, produto.getAliquotaFunrural(), produto.getPercRedFunrural(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // Funrural receives the whole fiscal model rather than a single type code.
        item.getItemCotacaoVendasFiscal().setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        item.getItemCotacaoVendasFiscal().setPercRedFunrural((Double) h.get("percRedFunrural"));
        item.getItemCotacaoVendasFiscal().setVrFunrural((Double) h.get("valorFunrural"));

        //Inss
        h = CalculoOutrosImpostos.calculoINSS(modeloFiscal.getTipoINSS(), produto.getAliquotaInss(), produto.getPercRedBCINSS(), 0.0, 0.0, modeloFiscal.getValorMinimoInss(), 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // The calculator returns the INSS reduction under the key percRedInss, which is stored as
        // percRedBcInss.
        item.getItemCotacaoVendasFiscal().setVrInss((Double) h.get("valorInss"));
        item.getItemCotacaoVendasFiscal().setPercRedBcInss((Double) h.get("percRedInss"));
        item.getItemCotacaoVendasFiscal().setAliquotaInss((Double) h.get("aliquotaInss"));

        //IRRF
        h = CalculoOutrosImpostos.calculoIRRF(modeloFiscal.getTipoIRRF(), produto.getAliquotaIrrf(), produto.getPercRedIrrf(), 0.0, modeloFiscal.getValorMinimoIR(), 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // The reduction key here is spelled percRedIRRF, unlike the lower-case keys of the other
        // taxes.
        item.getItemCotacaoVendasFiscal().setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        item.getItemCotacaoVendasFiscal().setVrIrrf((Double) h.get("valorIrrf"));
        item.getItemCotacaoVendasFiscal().setPercRedIrrf((Double) h.get("percRedIRRF"));

        //Iss
        h = CalculoOutrosImpostos.calculoISS(modeloFiscal.getIssRetido(), item.getItemCotacaoVendasFiscal().getAliquotaIss(), 0.0, item.getItemCotacaoVendasFiscal().getVrIss(), modeloFiscal.getValorMinimoISS(), 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // Unlike the other taxes, ISS takes its rate and current value from the fiscal record
        // itself, together with the model's retention flag and minimum. What the record already
        // holds feeds the new result.
        item.getItemCotacaoVendasFiscal().setAliquotaIss((Double) h.get("aliquotaIss"));
        item.getItemCotacaoVendasFiscal().setVrIss((Double) h.get("valorIss"));

        //Lei 10833
        h = CalculoOutrosImpostos.calculoLei10833(modeloFiscal, produto.getAliquotaLei10833(), produto.getPercRedLei10833(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // Lei 10833 likewise receives the whole fiscal model together with the product's rate and
        // reduction.
        item.getItemCotacaoVendasFiscal().setPercRedLei10833((Double) h.get("percRedLei10833"));
        item.getItemCotacaoVendasFiscal().setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        item.getItemCotacaoVendasFiscal().setVrLei10833((Double) h.get("valorLei10833"));

        //Outros
        h = CalculoOutrosImpostos.calculoOutros(modeloFiscal.getTipoOutros(), produto.getAliquotaOutros(), produto.getPercRedOutros(), 0.0, modeloFiscal.getValorMinimoOutros(), 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 6);
        // Same pattern as IRRF, with type and minimum value from the model.
        item.getItemCotacaoVendasFiscal().setAliquotaOutros((Double) h.get("aliquotaOutros"));
        item.getItemCotacaoVendasFiscal().setPercRedOutros((Double) h.get("percRedOutros"));
        item.getItemCotacaoVendasFiscal().setVrOutros((Double) h.get("valorOutros"));
    }

    /**
     * Returns 0.0 for a null product. When origin and destination are equal by equals, it returns
     * the product's own internal rate. Otherwise it returns the interstate rate from the
     * origin/destination table. ufDestino is dereferenced, so it must not be null when a product
     * is given.
     */
    public static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws ExceptionService {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        }
        return getAliquotaICMS(ufOrigem, ufDestino);
    }

    /**
     * Puts both states into a request context and runs the UF service operation
     * findAliquotaIcmsInterUF. It returns 0.0 when no origin/destination row is found and the
     * row's rate when one is found.
     */
    public static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws ExceptionService {
        CoreRequestContext h = new CoreRequestContext();
        h.setAttribute("ufOrigem", ufOrigem);
        h.setAttribute("ufDestino", ufDestino);
        UnidadeFederativaOrigDest found = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(h, "findAliquotaIcmsInterUF");
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0d;
    }

    /**
     * Starts from valorTotalBruto, not the rounded vlrTotal. It subtracts the discount and adds
     * freight, insurance, accessory expenses, IPI industria, ICMS ST, Funrural, Lei 10833, IRRF,
     * outros, devolved ICMS ST and FCP ST. Own ICMS, PIS, COFINS, ISS, INSS and the social
     * contribution are not added. For example, gross 100, discount 10, freight 5, IPI 3 and ICMS
     * ST 2 give 100.
     */
    private static void calcularValorTotalComImpostos(ItemCotacaoVendas item) {
        Double valorTotalComImpostos = item.getValorTotalBruto()
            - item.getValorDesconto() + item.getValorFrete() + item.getValorSeguro()
            + item.getValorDespesaAcessoria() + item.getItemCotacaoVendasFiscal().getVrIpiIndustria() + item.getItemCotacaoVendasFiscal().getVrIcmsSt() + item.getItemCotacaoVendasFiscal().getVrFunrural()
            + item.getItemCotacaoVendasFiscal().getVrLei10833() + item.getItemCotacaoVendasFiscal().getVrIrrf() + item.getItemCotacaoVendasFiscal().getVrOutros() + item.getItemCotacaoVendasFiscal().getVrDevICMSST()
            + item.getItemCotacaoVendasFiscal().getValorFCPSt();
        // Only when the item has a fiscal model whose ICMS flag for waived-ICMS-as-discount equals
        // (short) 1 is the waived ICMS subtracted. In the example, a waived ICMS of 4 turns 100
        // into 96.
        if (item.getModeloFiscal() != null && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals(((short) 1))) {
            valorTotalComImpostos = valorTotalComImpostos - item.getItemCotacaoVendasFiscal().getVrICMSDispensado();
        }
        // The stored total is rounded to two decimals.
        item.setValorTotalComImpostos(ContatoFormatUtil.arrredondarNumero(valorTotalComImpostos, 2));
    }
}
