/*
 * Computes ICMS tax amounts for an item from a fiscal model, item amounts and rates, and returns
 * them in a raw HashMap keyed by the String constants declared below. The constructor's flags
 * decide which of freight, insurance, accessory expenses, discount, IPI and relieved ICMS go into
 * each base, and they apply to every call on the instance. valoresIcms starts all keys at 0.0 and
 * picks one per-code method from the incidence code; that method writes into the shared map. Most
 * of these methods then call ajustarBCOutros, and valoresIcms applies a company option and rounds
 * the result. calcularSt and calcularDiferencaAliquota are separate entry points that each build
 * their own smaller map, with interstate rates looked up through the UF service.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModalidadeIcmsSt;
import selverio.model.vo.ModeloFiscalIcms;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoAliquotaUF;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.HashMap;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

/**
 * Instances hold only the flags fixed at construction, so one instance serves one flag
 * configuration and can be reused for any number of items.
 */
public class CalculoICMSEntUtilities {

    /**
     * Map keys shared by every HashMap this class returns; callers read results by these
     * constants, so changing a value breaks every reader of the map.
     */
    public static final String ALIQUOTA_ICMS = "aliquotaIPI";
    public static final String VALOR_ICMS = "valorIcms";
    public static final String ICMS_ISENTO = "icmsIsento";
    public static final String ICMS_SEM_APROV = "icmsSemAprov";
    public static final String INDICE_ALTERACAO_ST = "indiceAlteracaoST";
    public static final String ALIQUOTA_ICMS_ST = "aliquotaSt";
    public static final String DESCONTO_PADRAO_ST = "descontoPadraoST";
    public static final String VALOR_BC_NAO_TRIB_ICMS = "valorReducaoIcms";
    public static final String ICMS_OUTROS = "icmsOutros";
    public static final String ICMS_TRIBUTADO = "icmsTributado";
    public static final String BASE_CALCULO_ICMS = "bcIcms";
    /**
     * Filled by calcularSt; valoresIcms only starts it at 0.0 and rounds it.
     */
    public static final String BASE_CALCULO_ICMS_ST = "bcIcmsST";
    public static final String VALOR_ICMS_ST = "valorIcmsST";
    /**
     * The only key in the map returned by calcularDiferencaAliquota.
     */
    public static final String VALOR_DIFERENCA_ALIQUOTA = "valorDifAliquota";
    public static final String VALOR_ICMS_DESONERADO = "valorIcmsDesonerado";
    public static final String VALOR_ICMS_DIFERIMENTO = "valorIcmsDiferimento";

    /**
     * Flags for the ICMS base, read by getBC, calcReducao and getBCDifAliquota: a value of 1
     * includes the component, any other value leaves it out.
     */
    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;
    /**
     * Flags for the ST base, read only by getBCST, with the same meaning of 1 as the ICMS flags.
     */
    private final Short incluirSeguroBCST;
    private final Short incluirFreteBCST;
    private final Short incluirDespAcessBCST;
    private final Short incluirDescontoBCST;
    private final Short incluirIPIBCST;
    /**
     * When 1, the relieved ICMS amount is subtracted from the ICMS base in getBC and calcReducao.
     */
    private final Short incluirIcmsDesonerado;

    /**
     * The arguments are primitive shorts boxed into the Short fields, so every flag always holds a
     * value, and only a value of 1 turns a component on.
     */
    public CalculoICMSEntUtilities(
            final short incluirSeguroBC, final short incluirFreteBC, final short incluirDespAcessBC, final short incluirDescontoBC,
            final short incluirSeguroBCST, final short incluirFreteBCST, final short incluirDespAcessBCST, final short incluirDescontoBCST,
            final short incluirIPIBCST, final short incluirIcmsDesonerado) {

        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
        this.incluirSeguroBCST = incluirSeguroBCST;
        this.incluirFreteBCST = incluirFreteBCST;
        this.incluirDespAcessBCST = incluirDespAcessBCST;
        this.incluirDescontoBCST = incluirDescontoBCST;
        this.incluirIPIBCST = incluirIPIBCST;
        this.incluirIcmsDesonerado = incluirIcmsDesonerado;

    }

    /**
     * Returns the full ICMS map for one item. The per-code branch fills the bases and amounts, the
     * company option may fold IPI and ST into ICMS_OUTROS, and a final pass rounds most keys to 2
     * places with the caller's rounding mode. aliquotaICMS is not defaulted, so branches that
     * multiply by it need it non-null.
     */
    public HashMap valoresIcms(
            final ModeloFiscalIcms modeloFiscalIcms,
            final ModeloFiscalIpi modeloFiscalIpi,
            final Double valorIpiIndustria,
            final Double valorIpiObservacao,
            Double aliquotaICMS,
            Double percRedICMS,
            final Produto produto,
            final short modoArredondamento,
            double valorFrete,
            double valorSeguro,
            double valorDespAcess,
            double valorDesconto,
            double vrProdServ,
            EmpresaContabilidade empresaContabilidade,
            final double vrIcmsDesonerado,
            final double vrIcmsSA,
            final double quantidadeTotal,
            Double percDiferimento
    ) throws ExceptionService, ExceptionCalculoICMS {

        IncidenciaIcms icms = modeloFiscalIcms.getIncidenciaIcms();
        // Every key starts at 0.0, so a branch that leaves a key unset still returns a number.
        // BASE_CALCULO_ICMS_ST stays 0.0 here; the ST calculation fills it in its own map.
        HashMap valores = new HashMap();
        valores.put(ALIQUOTA_ICMS, 0.0);
        valores.put(BASE_CALCULO_ICMS_ST, 0.0);
        valores.put(VALOR_ICMS, 0.0);
        valores.put(ICMS_ISENTO, 0.0);
        valores.put(ICMS_SEM_APROV, 0.0);
        valores.put(INDICE_ALTERACAO_ST, 0.0);
        valores.put(ALIQUOTA_ICMS_ST, 0.0);
        valores.put(DESCONTO_PADRAO_ST, 0.0);
        valores.put(ICMS_OUTROS, 0.0);
        valores.put(ICMS_TRIBUTADO, 0.0);
        valores.put(BASE_CALCULO_ICMS, 0.0);
        valores.put(VALOR_BC_NAO_TRIB_ICMS, 0.0);
        valores.put(VALOR_ICMS_DESONERADO, 0.0);
        valores.put(VALOR_ICMS_DIFERIMENTO, 0.0);
        valores.put(VALOR_ICMS_ST, 0.0);

        // Null reduction and deferral percentages become 0 so that the branches can unbox them and
        // the formulas degrade to "no reduction" or "no deferral".
        percRedICMS = percRedICMS == null ? 0.0 : percRedICMS;

        percDiferimento = percDiferimento == null ? 0.0 : percDiferimento;

        // IPI is added to the product value before dispatch, so every base built from vrProdServ
        // includes it. For example, 1000 with IPI amounts of 50 and 0 gives 1050. Both IPI
        // arguments must be non-null when the flag is 1, because they are unboxed.
        if (modeloFiscalIpi.getIpiCompoeBcIcms() == 1) {
            vrProdServ += valorIpiIndustria + valorIpiObservacao;
        }

        // Drops the first character of the incidence code, so "020" selects the "20" branch. A
        // one-character code leaves "" and ends in ExceptionCalculoICMS, while an empty code makes
        // substring throw.
        String codigo = icms.getCodigo().substring(1);
        if (codigo.equalsIgnoreCase("00")) {
            calcularICMS00(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("10")) {
            calcularICMS10(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("20")) {
            calcularICMS20(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("30")) {
            calcularICMS30(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("40")) {
            calcularICMS40(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("41")) {
            calcularICMS41(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("50")) {
            calcularICMS50(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("51")) {
            calcularICMS51(valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, percDiferimento);
        } else if (codigo.equalsIgnoreCase("60")) {
            calcularICMS60(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, vrIcmsSA);
        } else if (codigo.equalsIgnoreCase("61")) {
            calcularICMS61(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado, vrIcmsSA, quantidadeTotal);
        } else if (codigo.equalsIgnoreCase("70")) {
            calcularICMS70(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else if (codigo.equalsIgnoreCase("90")) {
            calcularICMS90(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
        } else {
            throw new ExceptionCalculoICMS("O sistema não contempla este tipo de ICMS na entrada.");
        }

        // The options are read only after the branch has run, so an unsupported code fails before
        // any context lookup; empresaContabilidade must be non-null here.
        HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresaContabilidade.getEmpresa());

        Short embIPIIcmsOutros = CompOpcoes.getOption(helper.build(opcoesImpostos).getItens(), EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class);
        if (ToolMethods.isAffirmative(embIPIIcmsOutros)) {
            valores.put(ICMS_OUTROS, ToolFormatter.arrredondarNumero((Double) valores.get(ICMS_OUTROS) + valorIpiIndustria + valorIpiObservacao, 2));
            valores.put(ICMS_OUTROS, (Double) valores.get(ICMS_OUTROS) + (Double) valores.get(VALOR_ICMS_ST));
        }

        // Only the keys listed here are rounded; VALOR_ICMS_DESONERADO, VALOR_ICMS_DIFERIMENTO and
        // the ST rate keys keep the value their branch stored.
        valores.put(VALOR_ICMS, ContatoFormatUtil.arrredondarNumero((Double) valores.get(VALOR_ICMS), 2, modoArredondamento));
        valores.put(ALIQUOTA_ICMS, ContatoFormatUtil.arrredondarNumero((Double) valores.get(ALIQUOTA_ICMS), 2, modoArredondamento));
        valores.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero((Double) valores.get(ICMS_ISENTO), 2, modoArredondamento));
        valores.put(ICMS_SEM_APROV, ContatoFormatUtil.arrredondarNumero((Double) valores.get(ICMS_SEM_APROV), 2, modoArredondamento));
        valores.put(BASE_CALCULO_ICMS_ST, ContatoFormatUtil.arrredondarNumero((Double) valores.get(BASE_CALCULO_ICMS_ST), 2, modoArredondamento));
        valores.put(VALOR_ICMS_ST, ContatoFormatUtil.arrredondarNumero((Double) valores.get(VALOR_ICMS_ST), 2, modoArredondamento));
        valores.put(ICMS_OUTROS, ContatoFormatUtil.arrredondarNumero((Double) valores.get(ICMS_OUTROS), 2, modoArredondamento));
        valores.put(ICMS_TRIBUTADO, ContatoFormatUtil.arrredondarNumero((Double) valores.get(ICMS_TRIBUTADO), 2, modoArredondamento));
        valores.put(BASE_CALCULO_ICMS, ContatoFormatUtil.arrredondarNumero((Double) valores.get(BASE_CALCULO_ICMS), 2, modoArredondamento));
        valores.put(VALOR_BC_NAO_TRIB_ICMS, ContatoFormatUtil.arrredondarNumero((Double) valores.get(VALOR_BC_NAO_TRIB_ICMS), 2, modoArredondamento));

        return valores;

    }

    /**
     * A recovery flag of null or anything other than 1 counts as not recoverable: the base then
     * goes to ICMS_OUTROS and the tax to ICMS_SEM_APROV instead of ICMS_TRIBUTADO and VALOR_ICMS.
     * For example, a base of 1000 at 18% gives 180 in whichever tax key is chosen.
     */
    private void calcularICMS00(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        // The total base ignores the flags; its difference from baseCalculo is what
        // ajustarBCOutros moves into ICMS_OUTROS.
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        boolean recTributos = modeloFiscalIcms.getRecuperarTributosIcms() != null && modeloFiscalIcms.getRecuperarTributosIcms() == 1;
        if (recTributos) {
            valores.put(ICMS_TRIBUTADO, baseCalculo);
            valores.put(VALOR_ICMS, baseCalculo * (aliquotaICMS / 100));
            valores.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            valores.put(ICMS_OUTROS, baseCalculo);
            valores.put(ICMS_SEM_APROV, baseCalculo * (aliquotaICMS / 100));
            valores.put(ALIQUOTA_ICMS, aliquotaICMS);
        }
        valores.put(BASE_CALCULO_ICMS, baseCalculo);

        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * Adds the part of the full total left out of the taxed base, rounded to 2 places, to the
     * current ICMS_OUTROS. Example: product 1000 with freight 50 and the freight flag 0 gives base
     * 1000 and total 1050, so 50 is added. If the sum is negative, for example when an excluded
     * discount of 30 makes the total 970 against a base of 1000, the map is left untouched.
     */
    private void ajustarBCOutros(HashMap valores, double baseCalculo, double bcTot) {
        Double bcOutros = (Double) valores.get(ICMS_OUTROS);
        // When called from valoresIcms the key is already 0.0; the null guard covers maps built
        // without that prefill.
        bcOutros = bcOutros == null ? 0.0 : bcOutros;
        Double valor = ContatoFormatUtil.arrredondarNumero((bcTot - baseCalculo), 2) + bcOutros;
        if (valor < 0) {
            return;
        }
        valores.put(ICMS_OUTROS, valor);
    }

    /**
     * Computes the same figures as code 00; any ST amount for this item is produced by calcularSt,
     * not here.
     */
    private void calcularICMS10(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        boolean recTributos = modeloFiscalIcms.getRecuperarTributosIcms() != null && modeloFiscalIcms.getRecuperarTributosIcms() == 1;
        if (recTributos) {
            valores.put(ICMS_TRIBUTADO, baseCalculo);
            valores.put(VALOR_ICMS, baseCalculo * (aliquotaICMS / 100));
            valores.put(ALIQUOTA_ICMS, aliquotaICMS);
        } else {
            valores.put(ICMS_OUTROS, baseCalculo);
            valores.put(ICMS_SEM_APROV, baseCalculo * (aliquotaICMS / 100));
            valores.put(ALIQUOTA_ICMS, aliquotaICMS);
        }
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * Codes 20, 70 and 90 all go through calcReducao and produce the same figures.
     */
    private void calcularICMS20(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        calcReducao(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
    }

    /**
     * Applies percRedICMS to the base. Accessory amounts are kept apart in bcAcess so that,
     * depending on getIncluiDespAcessCalcRed, the reduction either covers them or leaves them
     * taxed at the full rate. The reduced portion goes to ICMS_ISENTO and VALOR_BC_NAO_TRIB_ICMS,
     * and can be split off as relieved ICMS.
     */
    private void calcReducao(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        // Unlike getBC, the discount and relieved ICMS are applied to the product value first and
        // the accessory amounts are added later.
        double baseCalculo = vrProdServ;
        if (incluirDescontoBC == null || incluirDescontoBC == 1) {
            baseCalculo -= valorDesconto;
        }
        if (incluirIcmsDesonerado == null || incluirIcmsDesonerado == 1) {
            baseCalculo -= vrIcmsDesonerado;
        }

        double bcAcess = 0d;
        if (incluirDespAcessBC == null || incluirDespAcessBC == 1) {
            bcAcess += valorDespAcess;
        }
        if (incluirFreteBC == null || incluirFreteBC == 1) {
            bcAcess += valorFrete;
        }
        if (incluirSeguroBC == null || incluirSeguroBC == 1) {
            bcAcess += valorSeguro;
        }

        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);

        // A rate type of 0 means no ICMS is computed: the whole base including accessories goes to
        // ICMS_OUTROS with a rate of 0, and the reduction is skipped entirely.
        if (ToolMethods.isEquals(modeloFiscalIcms.getTipoAliquotaIcms(), (short) 0)) {
            baseCalculo += bcAcess;

            valores.put(ICMS_OUTROS, baseCalculo);
            valores.put(ALIQUOTA_ICMS, 0.00);
            valores.put(BASE_CALCULO_ICMS, baseCalculo);

            ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
            return;
        }

        // Reduction over product plus accessories. Example: product 1000, freight 100 included,
        // 20% reduction, 12% rate gives base 1100, reduced 220, taxed 880 and ICMS 105.60.
        if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
            baseCalculo += bcAcess;
            double vrReduz = baseCalculo * (percRedICMS / 100);

            boolean recTributos = modeloFiscalIcms.getRecuperarTributosIcms() != null && modeloFiscalIcms.getRecuperarTributosIcms() == 1;
            if (recTributos) {
                valores.put(ICMS_TRIBUTADO, baseCalculo - vrReduz);
                valores.put(ICMS_ISENTO, vrReduz);
                valores.put(VALOR_ICMS, (baseCalculo - vrReduz) * (aliquotaICMS / 100));
                // Dispensed-ICMS values 1 and 2 split the reduced base into relieved tax and an
                // exempt remainder. For example, reduced 220 at 12% gives relieved 26.40 and
                // exempt 193.60. With any other value ICMS_ISENTO keeps the whole reduced amount.
                if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
                    valores.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    valores.put(ICMS_ISENTO, valorIcmsIsento);
                }
                valores.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                valores.put(ALIQUOTA_ICMS, aliquotaICMS);
                ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
            } else {
                valores.put(ICMS_OUTROS, baseCalculo - vrReduz);
                valores.put(ICMS_ISENTO, vrReduz);
                valores.put(ICMS_SEM_APROV, (baseCalculo - vrReduz) * (aliquotaICMS / 100));

                if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
                    valores.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    valores.put(ICMS_ISENTO, valorIcmsIsento);
                }
                valores.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                valores.put(ALIQUOTA_ICMS, aliquotaICMS);
            }
            valores.put(BASE_CALCULO_ICMS, baseCalculo);
        } else {
            // Reduction over the product part only, with accessories taxed in full. With the same
            // figures the reduced amount is 200, taxed 900 and ICMS 96 + 12 = 108.
            double vrReduz = baseCalculo * (percRedICMS / 100);

            boolean recTributos = modeloFiscalIcms.getRecuperarTributosIcms() != null && modeloFiscalIcms.getRecuperarTributosIcms() == 1;
            if (recTributos) {
                valores.put(ICMS_TRIBUTADO, (baseCalculo + bcAcess) - vrReduz);
                valores.put(ICMS_ISENTO, vrReduz);
                valores.put(VALOR_ICMS, ((baseCalculo - vrReduz) * (aliquotaICMS / 100)) + ((bcAcess) * (aliquotaICMS / 100)));
                if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
                    valores.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    valores.put(ICMS_ISENTO, valorIcmsIsento);
                }
                valores.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                valores.put(ALIQUOTA_ICMS, aliquotaICMS);
                // The taxed base passed here includes the accessories, matching what
                // BASE_CALCULO_ICMS receives below.
                ajustarBCOutros(valores, baseCalculo + bcAcess, baseCalculoTot);
            } else {
                valores.put(ICMS_OUTROS, (baseCalculo + bcAcess) - vrReduz);
                valores.put(ICMS_ISENTO, vrReduz);
                valores.put(ICMS_SEM_APROV, (((baseCalculo - vrReduz) * (aliquotaICMS / 100)) + ((bcAcess) * (aliquotaICMS / 100))));

                if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
                    Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero((vrReduz * (aliquotaICMS / 100)), 2);
                    Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
                    valores.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
                    valores.put(ICMS_ISENTO, valorIcmsIsento);
                }
                valores.put(VALOR_BC_NAO_TRIB_ICMS, vrReduz);
                valores.put(ALIQUOTA_ICMS, aliquotaICMS);
            }
            valores.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
        }
    }

    /**
     * The whole flagged base goes to ICMS_ISENTO with a rate of 0 and no tax amount; the excluded
     * remainder goes to ICMS_OUTROS.
     */
    private void calcularICMS30(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        valores.put(ICMS_ISENTO, baseCalculo);
        valores.put(ALIQUOTA_ICMS, 0.00);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * Same as code 30, but it also records the caller's relieved ICMS. It does not call
     * ajustarBCOutros, so ICMS_OUTROS keeps its 0.0 starting value.
     */
    private void calcularICMS40(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        valores.put(ICMS_ISENTO, baseCalculo);
        valores.put(ALIQUOTA_ICMS, 0.00);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        valores.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
    }

    /**
     * Same as code 40, plus the ajustarBCOutros step.
     */
    private void calcularICMS41(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        valores.put(ICMS_ISENTO, baseCalculo);
        valores.put(ALIQUOTA_ICMS, 0.00);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        valores.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * The base goes to ICMS_OUTROS instead of ICMS_ISENTO; the relieved ICMS is recorded as given.
     */
    private void calcularICMS50(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        valores.put(ICMS_OUTROS, baseCalculo);
        valores.put(ALIQUOTA_ICMS, 0.00);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        valores.put(VALOR_ICMS_DESONERADO, vrIcmsDesonerado);
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * Reduces the base, then splits it into a taxed part and a deferred part, rounding each step
     * to 2 places. Example: base 1000, no reduction, 40% deferral, 18% rate gives taxed base 600
     * with ICMS 108 and deferred base 400 with 72. A 10% reduction would first make the base 900,
     * giving 540 and 360.
     */
    private void calcularICMS51(HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado, Double percDiferimento) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseAjustada = ToolFormatter.arrredondarNumero(baseCalculo * (1 - (percRedICMS / 100)), 2);
        double baseIcmsTributado = ToolFormatter.arrredondarNumero(baseAjustada * (1 - (percDiferimento / 100)), 2);
        double vrIcmsTributado = ToolFormatter.arrredondarNumero(baseIcmsTributado * (aliquotaICMS / 100), 2);
        double baseIcmsDiferido = ToolFormatter.arrredondarNumero(baseAjustada * (percDiferimento / 100), 2);
        double vrIcmsDiferimento = ToolFormatter.arrredondarNumero(baseIcmsDiferido * (aliquotaICMS / 100), 2);

        // ICMS_OUTROS holds the deferred base, and ajustarBCOutros then adds any excluded amount
        // on top of it.
        valores.put(ICMS_OUTROS, baseIcmsDiferido);
        valores.put(ALIQUOTA_ICMS, aliquotaICMS);
        valores.put(ICMS_TRIBUTADO, baseIcmsTributado);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        valores.put(VALOR_ICMS_DIFERIMENTO, vrIcmsDiferimento);
        valores.put(VALOR_ICMS, vrIcmsTributado);
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * The base always goes to ICMS_OUTROS. A positive rate also records that rate, with the
     * caller's vrIcmsSA stored as ICMS_SEM_APROV rather than computed from the base. aliquotaICMS
     * must be non-null for the comparison.
     */
    private void calcularICMS60(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado, final double vrIcmsSA) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        valores.put(ICMS_OUTROS, baseCalculo);
        valores.put(ALIQUOTA_ICMS, 0.00);
        valores.put(BASE_CALCULO_ICMS, baseCalculo);
        if (aliquotaICMS > 0) {
            valores.put(ALIQUOTA_ICMS, aliquotaICMS);
            valores.put(ICMS_SEM_APROV, vrIcmsSA);
        }
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    /**
     * This branch reads the recovery flag with equals, so unlike the other branches it needs
     * getRecuperarTributosIcms to be non-null.
     */
    private void calcularICMS61(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado, final double vrIcmsSA, final double quantidadeTotal) {
        double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        double baseCalculoTot = getBCTotal(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, vrIcmsDesonerado);
        if (modeloFiscalIcms.getRecuperarTributosIcms().equals((short) 0)) {
            valores.put(ICMS_OUTROS, baseCalculo);
            valores.put(ALIQUOTA_ICMS, 0.00);
            valores.put(BASE_CALCULO_ICMS, baseCalculo);

            if (aliquotaICMS > 0) {
                valores.put(ALIQUOTA_ICMS, aliquotaICMS);
                valores.put(ICMS_SEM_APROV, vrIcmsSA);
            }
        } else {
            // In the recoverable case the model's rate is used as an amount per unit: a quantity
            // of 10 with 1.5 gives VALOR_ICMS 15.0. ICMS_OUTROS takes the product value rather
            // than the base, and BASE_CALCULO_ICMS stays 0.0.
            valores.put(ICMS_OUTROS, vrProdServ);
            valores.put(VALOR_ICMS, quantidadeTotal * modeloFiscalIcms.getAliquotaIcms());
            valores.put(ALIQUOTA_ICMS, 0.00);
        }
        ajustarBCOutros(valores, baseCalculo, baseCalculoTot);
    }

    private void calcularICMS70(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        calcReducao(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
    }

    private void calcularICMS90(ModeloFiscalIcms modeloFiscalIcms, Produto produto, HashMap valores, Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, final double vrIcmsDesonerado) {
        calcReducao(modeloFiscalIcms, produto, valores, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, vrIcmsDesonerado);
    }

    /**
     * Returns a map holding only VALOR_DIFERENCA_ALIQUOTA. It is 0 unless the model asks for the
     * difference, the product has a positive internal rate, and supplier and company are different
     * UFs in the same country. The Double amount arguments are unboxed into getBCDifAliquota, so
     * they must be non-null.
     */
    public HashMap calcularDiferencaAliquota(
            final ModeloFiscalIcms modeloFiscalIcms, final UnidadeFederativa ufFornecedor, final UnidadeFederativa ufEmpresa, final Produto produto,
            final Double valorFrete, final Double valorSeguro, final Double valorDespAcessoria, final Double valorDesconto,
            final Double valorProdServ, final Short ipiCompoeBC, final Double valorIPI, Double aliqIcmsInfItem, Double vlrIcmsDestNota) throws ExceptionService {

        HashMap valores = new HashMap();
        double valorDif = 0.0;

        // The internal rate is the product's rate for the company's UF, resolved before any check
        // so that a zero rate can skip the whole calculation.
        double aliquotaIcms = getAliquotaInternaProduto(produto, ufEmpresa);

        if (modeloFiscalIcms.getCalcularDiferencaAliquota() != null && modeloFiscalIcms.getCalcularDiferencaAliquota() == 1 && aliquotaIcms > 0) {

            Double bcDifAliq = getBCDifAliquota(valorProdServ, valorDesconto, valorDespAcessoria, valorFrete, valorSeguro, ipiCompoeBC, valorIPI);

            if (!ufEmpresa.equals(ufFornecedor) && ufFornecedor.getPais().equals(ufEmpresa.getPais())) {

                Double aliqModeloOrEstado = 0.0;
                // A rate type of 2 takes the rate stated on the item; any other type looks up the
                // interstate rate between the two UFs. A null or zero result leaves the difference
                // at 0.
                if (modeloFiscalIcms.getTipoAliquotaIcms() == 2) {
                    aliqModeloOrEstado = aliqIcmsInfItem;
                } else {
                    aliqModeloOrEstado = getAliquotaICMS(ufFornecedor, ufEmpresa);
                }
                if (aliqModeloOrEstado != null && aliqModeloOrEstado > 0) {
                    valorDif = calcularDiferencaAliquota(aliqModeloOrEstado, aliquotaIcms, ufFornecedor, ufEmpresa, bcDifAliq, modeloFiscalIcms, vlrIcmsDestNota);
                }
            }
        }

        // A negative difference, where the origin rate exceeds the internal one, is stored as 0.
        if (valorDif < 0) {
            valorDif = 0;
        }
        valores.put(VALOR_DIFERENCA_ALIQUOTA, valorDif);

        return valores;
    }

    /**
     * Computes the ST base and amount on their own and returns only the ST keys. Null numeric
     * inputs become 0, so a null index gives a base of zero or less outside modality "0", and the
     * clamp below then leaves an ST amount of 0 whenever the ST rate is positive.
     */
    public HashMap calcularSt(Double valorIcms, Double indiceAlteracao, Double aliquotaICMSST, Double descontoPadrao, Double quantidadeTotal,
            Produto produto, ModalidadeIcmsSt modalidade, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto,
            double vrProdServ, double vrIpiIndustria, double vrIpiObservacao, double percReducaoBCST) {

        double valorIPI = vrIpiIndustria + vrIpiObservacao;
        // getBCST runs before the null defaults, but it uses only primitive amounts and its own
        // Double check, so the order does not matter.
        double baseCalculo = getBCST(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, percReducaoBCST);

        valorIcms = valorIcms == null ? 0 : valorIcms;
        indiceAlteracao = indiceAlteracao == null ? 0 : indiceAlteracao;
        aliquotaICMSST = aliquotaICMSST == null ? 0 : aliquotaICMSST;
        descontoPadrao = descontoPadrao == null ? 0 : descontoPadrao;
        quantidadeTotal = quantidadeTotal == null ? 0 : quantidadeTotal;

        HashMap valores = new HashMap();

        double bcIcmsst = baseCalculo;

        // Modality "0" ignores the computed base and uses the product's table value times the
        // quantity; getValorTabICMSST is unboxed here, so it must be set.
        if (modalidade != null && modalidade.getCodigo().equalsIgnoreCase("0")) {
            bcIcmsst = produto.getValorTabICMSST() * quantidadeTotal;
        } else {
            // The index multiplies the base directly and the standard discount is a percentage of
            // the unadjusted base. Example: 1000 with index 1.4 and discount 10 gives 1400 - 100 =
            // 1300.
            bcIcmsst = (bcIcmsst * indiceAlteracao) - (bcIcmsst * (descontoPadrao / 100));
        }
        bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst, 2);

        valores.put(INDICE_ALTERACAO_ST, indiceAlteracao);
        valores.put(ALIQUOTA_ICMS_ST, aliquotaICMSST);
        valores.put(DESCONTO_PADRAO_ST, descontoPadrao);

        // The own-operation ICMS is subtracted from the gross ST: 1300 at 18% is 234, and with
        // ICMS 120 the ST amount is 114. Only the base is rounded here, not this amount.
        Double valorSt = ((bcIcmsst * (aliquotaICMSST / 100)) - valorIcms);

        if (valorSt < 0) {
            valorSt = 0.0;
        }
        valores.put(BASE_CALCULO_ICMS_ST, bcIcmsst);
        valores.put(VALOR_ICMS_ST, valorSt);

        return valores;
    }

    /**
     * A null product gives 0. Within one UF the product's own rate applies, and between UFs the
     * interstate table is used; ufDestino must be non-null because equals is called on it.
     */
    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws ExceptionService {
        if (prod == null) {
            return 0d;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        } else {
            return getAliquotaICMS(ufOrigem, ufDestino);
        }
    }

    public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("ufOrigem", ufOrigem);
        request.setAttribute("ufDestino", ufDestino);
        // The UF service looks the pair up by the attribute names set above; when nothing is found
        // the rate is 0.
        UnidadeFederativaOrigDest found = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(request, "findAliquotaIcmsInterUF");
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0d;
    }

    /**
     * Builds the ICMS base from the constructor flags and rounds it to 2 places. With every flag
     * 1, product 1000, discount 30, freight 50 and no other amounts give 1020.
     */
    private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, final double valorIcmsDesonerado) {
        double bc = vrProdServ;
        if (incluirDescontoBC == null || incluirDescontoBC == 1) {
            bc -= valorDesconto;
        }
        if (incluirDespAcessBC == null || incluirDespAcessBC == 1) {
            bc += valorDespAcess;
        }
        if (incluirFreteBC == null || incluirFreteBC == 1) {
            bc += valorFrete;
        }
        if (incluirSeguroBC == null || incluirSeguroBC == 1) {
            bc += valorSeguro;
        }
        if (incluirIcmsDesonerado == null || incluirIcmsDesonerado == 1) {
            bc -= valorIcmsDesonerado;
        }
        return ContatoFormatUtil.arrredondarNumero(bc, 2);
    }

    /**
     * Same sum as getBC with every component included, whatever the flags say.
     */
    private double getBCTotal(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, final double valorIcmsDesonerado) {
        double bc = vrProdServ;
        bc -= valorDesconto;
        bc += valorDespAcess;
        bc += valorFrete;
        bc += valorSeguro;
        bc -= valorIcmsDesonerado;

        return ContatoFormatUtil.arrredondarNumero(bc, 2);
    }

    /**
     * Adds components for the ST flags, including IPI, and then applies the reduction percentage
     * to the whole sum; 1000 plus IPI 100 with a 10% reduction gives 990. The result is not
     * rounded here; calcularSt rounds the final ST base.
     */
    private double getBCST(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, Double percRedBCST) {
        double bcIcmsst = vrProdServ;
        if (incluirDescontoBCST != null && incluirDescontoBCST == 1) {
            bcIcmsst -= valorDesconto;
        }
        if (incluirDespAcessBCST != null && incluirDespAcessBCST == 1) {
            bcIcmsst += valorDespAcess;
        }
        if (incluirFreteBCST != null && incluirFreteBCST == 1) {
            bcIcmsst += valorFrete;
        }
        if (incluirSeguroBCST != null && incluirSeguroBCST == 1) {
            bcIcmsst += valorSeguro;
        }
        if (incluirIPIBCST != null && incluirIPIBCST == 1) {
            bcIcmsst += valorIPI;
        }
        if (percRedBCST != null && percRedBCST > 0) {
            bcIcmsst -= (bcIcmsst * percRedBCST) / 100;
        }
        return bcIcmsst;
    }

    /**
     * Uses the ICMS-base flags, but IPI is controlled by the caller's ipiIncluiBC rather than by a
     * field, relieved ICMS is never subtracted, and the sum is not rounded.
     */
    private double getBCDifAliquota(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, Short ipiIncluiBC, double valorIPI) {
        double bcDifAliq = vrProdServ;
        if (incluirDescontoBC != null && incluirDescontoBC == 1) {
            bcDifAliq -= valorDesconto;
        }
        if (incluirDespAcessBC != null && incluirDespAcessBC == 1) {
            bcDifAliq += valorDespAcess;
        }
        if (incluirFreteBC != null && incluirFreteBC == 1) {
            bcDifAliq += valorFrete;
        }
        if (incluirSeguroBC != null && incluirSeguroBC == 1) {
            bcDifAliq += valorSeguro;
        }
        if (ipiIncluiBC != null && ipiIncluiBC == 1) {
            bcDifAliq += valorIPI;
        }
        return bcDifAliq;
    }

    /**
     * Compares the code as passed, so a caller must use the two-character form that valoresIcms
     * derives by dropping the first character.
     */
    public static boolean isIncidenciaIsenta(String codigo) {
        if (codigo.equalsIgnoreCase("41")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("40")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("30")) {
            return true;
        }
        return false;
    }

    /**
     * Same two-character matching as isIncidenciaIsenta.
     */
    public static boolean isIncidenciaReducao(String codigo) {
        if (codigo.equalsIgnoreCase("20")) {
            return true;
        }
        if (codigo.equalsIgnoreCase("70")) {
            return true;
        }
        return false;
    }

    /**
     * Mode 1 removes the origin ICMS from the item value and recomputes the tax with the internal
     * rate. Any other mode applies the plain rate difference to the value. Example: item 1000,
     * origin 12%, internal 18% gives 60 in the plain mode.
     */
    private double calcularDiferencaAliquota(Double aliqModeloOrEstado, double aliquotaIcms, UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, Double valorTotalItem, ModeloFiscalIcms mod, Double vlrIcmsDestNota) {
        double valorDif = 0.0;

        if (mod.getModoDifAliquota() != null && mod.getModoDifAliquota() == 1) {
            // Retira o ICMS de origem do valor e recompõe a base com a alíquota interna
            double valorCompraSemIcms = valorTotalItem * (1 - (aliqModeloOrEstado / 100));

            // Continuing the example, 880 / 0.82 is about 1073.17, and at 18% that is about 193.17
            // of ICMS.
            double novaBCIcms = (valorCompraSemIcms / (1 - (aliquotaIcms / 100)));

            double novoVlrIcms = novaBCIcms * aliquotaIcms / 100;

            // When the note states a destination ICMS value, that value is subtracted instead of
            // the origin ICMS; otherwise 193.17 - 120 gives about 73.17.
            if (ToolMethods.isWithData(vlrIcmsDestNota)) {
                return novoVlrIcms - vlrIcmsDestNota;
            }
            return novoVlrIcms - (valorTotalItem - valorCompraSemIcms);
        } else {
            valorDif = ((valorTotalItem * (aliquotaIcms / 100)) - (valorTotalItem * (aliqModeloOrEstado / 100)));
            return valorDif;
        }
    }

    /**
     * The first UF entry equal to the company's UF wins; without one the product's general ICMS
     * rate is used.
     */
    private double getAliquotaInternaProduto(Produto produto, UnidadeFederativa ufEmpresa) {
        for (ProdutoAliquotaUF produtoAliquotaUF : produto.getAliquotasUF()) {
            if (produtoAliquotaUF.getUf().equals(ufEmpresa)) {
                return produtoAliquotaUF.getAliquotaIcms();
            }
        }
        return produto.getAliquotaIcms();
    }
}
