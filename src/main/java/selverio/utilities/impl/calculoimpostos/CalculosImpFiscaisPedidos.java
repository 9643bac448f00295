/*
 * Computes the taxes on order items from each item's fiscal model and writes the results onto the
 * item's ItemPedidoFiscal record and the item itself. The list entry point walks the items, makes
 * sure each one with a model has a linked fiscal record, and hands it to the per-item method. That
 * method rounds price times quantity to a base total, then runs IPI, PIS/COFINS, ICMS, the other
 * federal and municipal taxes, Suframa and the tax-inclusive total, in that order. The order
 * matters because later steps read values earlier steps stored on the shared fiscal record. No
 * state is kept between calls apart from the logger.
 */
package selverio.utilities.impl.calculoimpostos;

import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.CNAE;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ItemPedidoFiscal;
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
import com.touchcomp.basementorservice.helpers.impl.pedido.HelperItemPedido;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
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

public class CalculosImpFiscaisPedidos {

    /**
     * Shared by all calls; it is written to only when the ICMS rate lookup in procurarAliquotaICMS
     * fails.
     */
    private static TLogger logger = TLogger.get(CalculosImpFiscaisPedidos.class);

    /**
     * Updates the given list in place and returns that same list. Each element is cast to
     * ItemPedido, so any other type throws ClassCastException. Items without a fiscal model are
     * skipped and keep whatever fiscal record they had. consumidorFinal is unboxed into the
     * per-item method's short parameter, so it must not be null.
     */
    public static List calcularImpostosFiscaisItemPedido(List itensPedidos, UnidadeFederativa uf, Empresa emp,
                                                         Short tipoCalcST, CNAE cnaeCliente, short contribuinteEstado, short usarCategoriaST, Short consumidorFinal, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente,
                                                         VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento) throws ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionCalculoPisCofins, ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {
        for (Object o : itensPedidos) {
            ItemPedido i = (ItemPedido) o;
            if (i.getModeloFiscal() != null) {
                ItemPedidoFiscal item = i.getItemPedidoFiscal();
                // A new fiscal record is linked both ways, item to record and record to item,
                // before any value is written to it.
                if (item == null) {
                    item = new ItemPedidoFiscal();
                    i.setItemPedidoFiscal(item);
                    item.setItemPedido(i);
                }
                // The incidences are copied from the model's ICMS, IPI and PIS/COFINS parts. The
                // per-item calculation sets the same fields again from the model.
                item.setIncidenciaIcms(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
                item.setIncidenciaIpi(i.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
                item.setIncidenciaPisCofins(i.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
                item.setIncidenciaIcms(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
                calcularImpostosFiscaisItemPedido(i, uf, emp, tipoCalcST, cnaeCliente, contribuinteEstado, usarCategoriaST, consumidorFinal, empresaContabilidade, unidadeFatCliente, versaoNFe, opcoesFaturamento);
            }
        }
        return itensPedidos;
    }

    /**
     * Does nothing to the taxes when the item has no fiscal model, though it still makes sure a
     * fiscal record exists. When a model is present, unidadeFatCliente must be non-null because
     * its client is read for Suframa. tipoCalcST is unboxed when passed on to calcularIcms, so it
     * must not be null either.
     */
    public static void calcularImpostosFiscaisItemPedido(ItemPedido item, UnidadeFederativa ufEmpresa, Empresa emp, Short tipoCalcST, CNAE cnaeCliente,
                                                         short contribuinteEstado, short usarCategoriaST, short consumidorFinal, EmpresaContabilidade empresaContabilidade, UnidadeFatCliente unidadeFatCliente,
                                                         VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento) throws ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {

        // The company's tax options are fetched on every call, once per item, before the model
        // check. Only the ICMS step uses them.
        OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
        if (item.getItemPedidoFiscal() == null) {
            item.setItemPedidoFiscal(new ItemPedidoFiscal());
            item.getItemPedidoFiscal().setItemPedido(item);
        }
        if (item.getModeloFiscal() != null) {
            // This rounded base total is shared by every tax step. For example, a unit value of
            // 3.333 and a quantity of 3 give 9.999, which rounds to 10.00.
            double vlrTotal = ToolFormatter.arrredondarNumero(item.getValorUnitario() * item.getQuantidadeTotal(), 2);
            // IPI and PIS/COFINS must run before ICMS. The ICMS step receives the IPI industrial
            // value and the PIS and COFINS values those two steps store on the record.
            calcularIPI(vlrTotal, item, emp);
            calcularPisCofins(vlrTotal, item);
            calcularIcms(vlrTotal, item, ufEmpresa, emp, tipoCalcST, cnaeCliente, contribuinteEstado, usarCategoriaST, consumidorFinal, empresaContabilidade, unidadeFatCliente, versaoNFe, opcoesFaturamento, opcoesImpostos);
            calcularOutrosImpostos(vlrTotal, item);
            calcularSuframa(item, unidadeFatCliente.getCliente());
            // Runs last because it sums values stored by the IPI, ICMS and other-tax steps.
            calcularValorTotalComImpostos(item);
        }
    }

    /**
     * Fills in the ICMS rate and the base-reduction percentage first, because both are read back
     * from the fiscal record as inputs to the calculator. It then copies the calculator's result
     * map into the fiscal record.
     */
    private static void calcularIcms(double vlrTotal, ItemPedido item, UnidadeFederativa ufCliente,
                                     Empresa empresa, short tipoCalcSt, CNAE cnaeCliente, short contribuinteEstado, short usarCategoriaST, short consumidorFinal, EmpresaContabilidade empresaContabilidade,
                                     UnidadeFatCliente unidadeFatCliente, VersaoNFe versaoNFe, OpcoesFaturamento opcoesFaturamento, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {

        ModeloFiscal modelo = item.getModeloFiscal();
        procurarAliquotaICMS(item, ufCliente, empresa);

        // Procurar o percentual de redução da BC do ICMS
        procurarPercRedBC(item);

        item.getItemPedidoFiscal().setIncidenciaIcms(item.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        item.getItemPedidoFiscal().setModalidadeIcms(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        item.getItemPedidoFiscal().setModalidadeIcmsSt(item.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());

        // An item not attached to an order uses the current date as the emission date.
        Date dataEmissao = item.getPedido() != null ? item.getPedido().getDataEmissao() : new Date();
        // The calculator is configured with the model's flags for what enters the normal and ST
        // bases: insurance, freight, accessory expenses and discount, plus IPI for ST. The
        // calculation itself gets the item's freight, insurance, expense and discount from the
        // helper methods below and the rounded base total.
        HashMap h = new CalculoICMSSaiUtilities(
                modelo.getModeloFiscalIcms().getIncluiSeguro(),
                modelo.getModeloFiscalIcms().getIncluiFrete(),
                modelo.getModeloFiscalIcms().getIncluiDespAcess(),
                modelo.getModeloFiscalIcms().getIncluiDesconto(),
                tipoCalcSt,
                empresa,
                cnaeCliente,
                contribuinteEstado,
                modelo.getModeloFiscalIcms().getIncluiSeguroST(),
                modelo.getModeloFiscalIcms().getIncluiFreteST(),
                modelo.getModeloFiscalIcms().getIncluiDespAcessST(),
                modelo.getModeloFiscalIcms().getIncluiDescontoST(),
                modelo.getModeloFiscalIcms().getIncluiIPIST(),
                usarCategoriaST,
                dataEmissao,
                versaoNFe,
                opcoesFaturamento,
                opcoesImpostos).valoresIcmsIcmsST(
                item.getModeloFiscal().getModeloFiscalIcms(), item.getModeloFiscal().getModeloFiscalIpi(), 0.0, modelo != null ? item.getItemPedidoFiscal().getVrPis().doubleValue() : 0.0, modelo != null ? item.getItemPedidoFiscal().getVrCofins().doubleValue() : 0.0,
                item.getItemPedidoFiscal().getVrIpiIndustria(), 0.0,
                item.getItemPedidoFiscal().getAliquotaIcms(), item.getItemPedidoFiscal().getPercReducaoBCIcms(),
                0.0, item.getProduto(), item.getQuantidadeTotal(),
                ufCliente, item.getItemPedidoFiscal().getAliquotaICMSSimples(),
                getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), vlrTotal, consumidorFinal, contribuinteEstado, empresaContabilidade, unidadeFatCliente, item.getModeloFiscal().getTipoCfop(), 0.0);
        // Keys from here to the diferimento values are stored exactly as the map returns them,
        // with no default applied.
        item.getItemPedidoFiscal().setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
        item.getItemPedidoFiscal().setVrBcCalculoIcms((Double) h.get("bcIcms"));
        item.getItemPedidoFiscal().setVrIcmsSt((Double) h.get("valorIcmsSt"));
        item.getItemPedidoFiscal().setVrIcms((Double) h.get("valorIcms"));
        item.getItemPedidoFiscal().setAliquotaICMSSimples((Double) h.get("aliquotaICMSSimples"));
        item.getItemPedidoFiscal().setValorICMSSimples((Double) h.get("valorIcmsSimples"));
        item.getItemPedidoFiscal().setVrIcmsIsento((Double) h.get("icmsIsento"));
        item.getItemPedidoFiscal().setVrIcmsOutros((Double) h.get("icmsOutros"));
        item.getItemPedidoFiscal().setVrIcmsTributado((Double) h.get("icmsTributado"));
        item.getItemPedidoFiscal().setVrIcmsSemAprov((Double) h.get("icmsSemAprov"));
        item.getItemPedidoFiscal().setVrICMSDispensado((Double) h.get("valorIcmsDesonerado"));
        item.getItemPedidoFiscal().setVrNaoTribICMS((Double) h.get("valorNaoTribIcms"));
        item.getItemPedidoFiscal().setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
        item.getItemPedidoFiscal().setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
        item.getItemPedidoFiscal().setAliquotaIcmsST((Double) h.get("aliquotaSt"));
        item.getItemPedidoFiscal().setValorFCP(((Double) h.get("valorFCP")));
        item.getItemPedidoFiscal().setValorFCPSt((Double) h.get("valorFCPSt"));
        item.getItemPedidoFiscal().setValorFCPStRetido(((Double) h.get("valorFCPStRetido")));
        item.getItemPedidoFiscal().setValorBCFCP(((Double) h.get("valorBCFCP")));
        item.getItemPedidoFiscal().setValorBCFCPSt(((Double) h.get("valorBCFCPSt")));
        item.getItemPedidoFiscal().setValorBCFCPStRetido(((Double) h.get("valorBCFCPStRetido")));
        item.getItemPedidoFiscal().setAliquotaFCP(((Double) h.get("aliquotaFCP")));
        item.getItemPedidoFiscal().setAliquotaFCPSt(((Double) h.get("aliquotaFCPSt")));
        item.getItemPedidoFiscal().setAliquotaFCPStRetido(((Double) h.get("aliquotaFCPStRetido")));
        item.getItemPedidoFiscal().setPercentualDiferimento((Double) h.get("percentualDiferimento"));
        item.getItemPedidoFiscal().setValorIcmsDiferimento((Double) h.get("valorIcmsDiferimento"));

        // Keys from here on may be absent from the result map, and each absent one is stored as
        // 0.0. The partilha and fundo de pobreza values are also rounded to 2 decimals, so 4.567
        // is stored as 4.57.
        if (h.get("valorBcIcmsUfDest") != null) {
            item.getItemPedidoFiscal().setValorBcIcmsUfDest((Double) h.get("valorBcIcmsUfDest"));
        } else {
            item.getItemPedidoFiscal().setValorBcIcmsUfDest(0.0);
        }
        if (h.get("valorIcmsPartilhaRem") != null) {
            item.getItemPedidoFiscal().setValorIcmsPartilhaRem(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaRem"), 2));
        } else {
            item.getItemPedidoFiscal().setValorIcmsPartilhaRem(0.0);
        }
        if (h.get("valorIcmsPartilhaDest") != null) {
            item.getItemPedidoFiscal().setValorIcmsPartilhaDest(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorIcmsPartilhaDest"), 2));
        } else {
            item.getItemPedidoFiscal().setValorIcmsPartilhaDest(0.0);
        }
        if (h.get("aliquotaInternaUFDest") != null) {
            item.getItemPedidoFiscal().setAliquotaInternaUFDest((Double) h.get("aliquotaInternaUFDest"));
        } else {
            item.getItemPedidoFiscal().setAliquotaInternaUFDest(0.0);
        }
        if (h.get("aliquotaInterestadual") != null) {
            item.getItemPedidoFiscal().setAliquotaInterestadual((Double) h.get("aliquotaInterestadual"));
        } else {
            item.getItemPedidoFiscal().setAliquotaInterestadual(0.0);
        }
        if (h.get("percPartilhaIcms") != null) {
            item.getItemPedidoFiscal().setPercPartilhaIcms((Double) h.get("percPartilhaIcms"));
        } else {
            item.getItemPedidoFiscal().setPercPartilhaIcms(0.0);
        }

        if (h.get("aliquotaFundoPobreza") != null) {
            item.getItemPedidoFiscal().setAliquotaFundoPobreza((Double) h.get("aliquotaFundoPobreza"));
        } else {
            item.getItemPedidoFiscal().setAliquotaFundoPobreza(0.0);
        }
        if (h.get("valorFundoPobreza") != null) {
            item.getItemPedidoFiscal().setValorFundoPobreza(ContatoFormatUtil.arrredondarNumero((Double) h.get("valorFundoPobreza"), 2));
        } else {
            item.getItemPedidoFiscal().setValorFundoPobreza(0.0);
        }
    }

    /**
     * Chooses the rate by the model's rate type. Type 2 uses the rate fixed on the model. Type 1
     * looks it up from the company's state, the client's state and the product. Any other type
     * stores 0.0.
     */
    private static void procurarAliquotaICMS(ItemPedido item, UnidadeFederativa ufCliente, Empresa empresa) throws ExceptionService {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        try {
            double alICMS = 0.0;
            if (modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() == 2) {
                alICMS = modeloFiscal.getModeloFiscalIcms().getAliquotaIcms();
            } else if (modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() == 1) {
                alICMS = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente, item.getProduto());
            }
            item.getItemPedidoFiscal().setAliquotaIcms(alICMS);
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao procurar a alíquota de ICMS.", ex);
        }
    }

    /**
     * The IPI rate is resolved from the product and the model's IPI part, stored on the record,
     * and read back as the calculator's rate argument. The four IPI values in the result map are
     * then stored. An item with no model returns before anything changes.
     */
    private static void calcularIPI(double vlrTotal, ItemPedido item, Empresa emp) throws ExceptionCalculoIPI {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (modeloFiscal == null) {
            return;
        }
        item.getItemPedidoFiscal().setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
        // Procura a aliquota IPI.
        Produto produto = item.getProduto();
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, modeloFiscal.getModeloFiscalIpi());
        item.getItemPedidoFiscal().setAliquotaIpi(aliquotaIpi);
        HashMap h = new CalculoIPISaiUtilities(
                item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(),
                item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(),
                item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(),
                item.getModeloFiscal().getModeloFiscalIpi().getIncluiDesconto()
        ).calcularIpi(item.getModeloFiscal().getModeloFiscalIpi(), produto, item.getItemPedidoFiscal().getAliquotaIpi(), getValorFreteItem(item), getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), vlrTotal, 0.0, emp);
        item.getItemPedidoFiscal().setVrIpiTributado((Double) h.get("ipiTributado"));
        item.getItemPedidoFiscal().setVrIpiIndustria((Double) h.get("ipiIndustria"));
        item.getItemPedidoFiscal().setVrIpiIsento((Double) h.get("ipiIsento"));
        item.getItemPedidoFiscal().setVrIpiOutros((Double) h.get("ipiOutros"));
    }

    private static void calcularPisCofins(double vlrTotal, ItemPedido item) throws ExceptionCalculoPisCofins {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (modeloFiscal == null) {
            return;
        }
        item.getItemPedidoFiscal().setIncidenciaPisCofins(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins());
        Produto produto = item.getProduto();
        // The product's flag for PIS/COFINS taxed by quantity is passed straight to the
        // calculator.
        Short pisCofinsTribQtde = produto.getPisCofinsTributadoQuantidade();
        Double aliquotaPis = 0.0;
        Double aliquotaPisSt = 0.0;
        Double aliquotaCofins = 0.0;
        Double aliquotaCofinsSt = 0.0;


        // Each of the four rates is chosen the same way. If its calculate flag equals 1, the rate
        // is the model's when the rate type is ALIQUOTA_INFORMADA, and the product's otherwise.
        // Any other flag value gives 0.0. For example, calcularPisNormal = 1 with the informed
        // type and a model PIS rate of 1.65 gives aliquotaPis = 1.65. The flags are compared with
        // equals, so they must not be null.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPis = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis();
            } else {
                aliquotaPis = item.getProduto().getAliquotaPis();
            }
        } else {
            aliquotaPis = 0.0;
        }
        // The ST rates use the separate rate type getTipoAliquotaPisCofinsSt, while normal PIS and
        // COFINS share getTipoAliquotaPisCofins.
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPisSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt();
            } else {
                aliquotaPisSt = item.getProduto().getAliquotaPisSt();
            }
        } else {
            aliquotaPisSt = 0.0;
        }
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofins = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins();
            } else {
                aliquotaCofins = item.getProduto().getAliquotaCofins();
            }
        } else {
            aliquotaCofins = 0.0;
        }
        if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
            if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofinsSt = modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt();
            } else {
                aliquotaCofinsSt = item.getProduto().getAliquotaCofinsSt();
            }
        } else {
            aliquotaCofinsSt = 0.0;
        }
        // The calculator also receives the ICMS, dispensed ICMS, ICMS-without-credit and
        // IPI-observation values held on the record at call time. These feed the model's options
        // to subtract ICMS or to include those amounts.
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
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao())
                .calculoPisCofins(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal(), modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt(), modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal(),
                        modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt(), modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins(), aliquotaPis, aliquotaPisSt, aliquotaCofins, aliquotaCofinsSt, getValorFreteItem(item),
                        getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), vlrTotal,
                        4, pisCofinsTribQtde, 0.0, 0.0, 0.0,
                        item.getItemPedidoFiscal().getVrIcms(),
                        item.getItemPedidoFiscal().getVrICMSDispensado(),
                        item.getItemPedidoFiscal().getVrIcmsSemAprov(),
                        item.getItemPedidoFiscal().getVrIpiObservacao());
        // The rates stored come from the calculator's result map, not from the local variables
        // chosen above.
        item.getItemPedidoFiscal().setAliquotaCofins((Double) h.get("aliquotaCofins"));
        item.getItemPedidoFiscal().setVrCofins((Double) h.get("valorCofins"));
        item.getItemPedidoFiscal().setVrBCCofins((Double) h.get("valorBCCofins"));
        item.getItemPedidoFiscal().setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
        item.getItemPedidoFiscal().setVrCofinsSt((Double) h.get("valorCofinsSt"));
        item.getItemPedidoFiscal().setVrBCCofinsSt((Double) h.get("valorBCCofinsSt"));
        item.getItemPedidoFiscal().setAliquotaPis((Double) h.get("aliquotaPis"));
        item.getItemPedidoFiscal().setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
        item.getItemPedidoFiscal().setVrPisSt((Double) h.get("valorPisSt"));
        item.getItemPedidoFiscal().setVrPis((Double) h.get("valorPis"));
        item.getItemPedidoFiscal().setVrBCPis((Double) h.get("valorBCPis"));
        item.getItemPedidoFiscal().setVrBCPisSt((Double) h.get("valorBCPisSt"));

    }

    /**
     * Runs six independent calculations (contribuição social, Funrural, INSS, IRRF, ISS, Lei 10833
     * and outros), reusing one map variable, and copies each result into the record before the
     * next call replaces the map. Rates and reduction percentages come from the product, and the
     * type, retention and minimum-value settings come from the model. INSS, IRRF, ISS and outros
     * also receive the item's freight, insurance, expense and discount values; the other three are
     * not passed them.
     */
    private static void calcularOutrosImpostos(double vlrTotal, ItemPedido item) {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (modeloFiscal == null) {
            return;
        }
        Produto produto = item.getProduto();
        HashMap h = CalculoOutrosImpostos.calculoContSoc(modeloFiscal.getTipoContSoc(), produto.getAliquotaContSoc(), produto.getPercRedContSoc(),
                modeloFiscal.getValorMinimoCSLL(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 4);
        item.getItemPedidoFiscal().setPercRedContSoc((Double) h.get("percRedContSoc"));
        item.getItemPedidoFiscal().setVrContSoc((Double) h.get("valorContSoc"));
        item.getItemPedidoFiscal().setAliquotaContSoc((Double) h.get("aliquotaContSoc"));

        h = CalculoOutrosImpostos.calculoFunrural(modeloFiscal, produto.getAliquotaFunrural(), produto.getPercRedFunrural(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 4);
        item.getItemPedidoFiscal().setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        item.getItemPedidoFiscal().setPercRedFunrural((Double) h.get("percRedFunrural"));
        item.getItemPedidoFiscal().setVrFunrural((Double) h.get("valorFunrural"));

        h = CalculoOutrosImpostos.calculoINSS(modeloFiscal.getTipoINSS(), produto.getAliquotaInss(),
                produto.getPercRedBCINSS(), 0.0, 0.0,
                modeloFiscal.getValorMinimoInss(), getValorFreteItem(item),
                getValorSeguroItem(item), getValorDespAcssItem(item),
                getValorDescontoItem(item), vlrTotal,
                (short) 4);
        item.getItemPedidoFiscal().setVrInss((Double) h.get("valorInss"));
        item.getItemPedidoFiscal().setPercRedBcInss((Double) h.get("percRedInss"));
        item.getItemPedidoFiscal().setAliquotaInss((Double) h.get("aliquotaInss"));

        h = CalculoOutrosImpostos.calculoIRRF(modeloFiscal.getTipoIRRF(), produto.getAliquotaIrrf(),
                produto.getPercRedIrrf(), 0.0,
                modeloFiscal.getValorMinimoIR(), getValorFreteItem(item),
                getValorSeguroItem(item), getValorDespAcssItem(item),
                getValorDescontoItem(item), vlrTotal,
                (short) 4);
        item.getItemPedidoFiscal().setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        item.getItemPedidoFiscal().setVrIrrf((Double) h.get("valorIrrf"));
        item.getItemPedidoFiscal().setPercRedIrrf((Double) h.get("percRedIRRF"));

        h = CalculoOutrosImpostos.calculoISS(modeloFiscal.getIssRetido(), produto.getAliquotaIss(),
                0.0, 0.0,
                modeloFiscal.getValorMinimoISS(), getValorFreteItem(item),
                getValorSeguroItem(item), getValorDespAcssItem(item),
                getValorDescontoItem(item), vlrTotal, (short) 4);
        item.getItemPedidoFiscal().setAliquotaIss((Double) h.get("aliquotaIss"));
        item.getItemPedidoFiscal().setVrIss((Double) h.get("valorIss"));

        h = CalculoOutrosImpostos.calculoLei10833(modeloFiscal, produto.getAliquotaLei10833(), produto.getPercRedLei10833(), 0.0, 0.0, 0.0, 0.0, 0.0, vlrTotal, (short) 4);
        item.getItemPedidoFiscal().setPercRedLei10833((Double) h.get("percRedLei10833"));
        item.getItemPedidoFiscal().setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        item.getItemPedidoFiscal().setVrLei10833((Double) h.get("valorLei10833"));

        h = CalculoOutrosImpostos.calculoOutros(modeloFiscal.getTipoOutros(), produto.getAliquotaOutros(),
                produto.getPercRedOutros(), 0.0, modeloFiscal.getValorMinimoOutros(), getValorFreteItem(item),
                getValorSeguroItem(item), getValorDespAcssItem(item), getValorDescontoItem(item), vlrTotal,
                (short) 4);
        item.getItemPedidoFiscal().setAliquotaOutros((Double) h.get("aliquotaOutros"));
        item.getItemPedidoFiscal().setPercRedOutros((Double) h.get("percRedOutros"));
        item.getItemPedidoFiscal().setVrOutros((Double) h.get("valorOutros"));
    }

    /**
     * With no product the rate is 0.0. When both states are equal, the product's own ICMS rate
     * applies. Otherwise the interstate rate table is consulted. ufDestino must not be null
     * because equals is called on it.
     */
    public static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws ExceptionService {
        if (prod == null) {
            return 0.0;
        }
        if (ufDestino.equals(ufOrigem)) {
            return prod.getAliquotaIcms();
        } else {
            return getAliquotaICMS(ufOrigem, ufDestino);
        }
    }

    //Método estático para retorno da aliquota de ICMS com origem e destino.
    public static Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws ExceptionService {
        // The two states are passed as request attributes to the UF service operation
        // findAliquotaIcmsInterUF. When no origin and destination row is found, the rate is 0.0.
        CoreRequestContext h = new CoreRequestContext();
        h.setAttribute("ufOrigem", ufOrigem);
        h.setAttribute("ufDestino", ufDestino);

        UnidadeFederativaOrigDest found = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(h, "findAliquotaIcmsInterUF");
        if (found != null) {
            return found.getAliquotaICMS();
        }
        return 0.0;
    }

    /**
     * Starts from the gross total minus the discount, plus the item-level freight, insurance and
     * accessory expenses. With a fiscal record it then adds IPI industrial, ICMS ST, Funrural, Lei
     * 10833, outros, ICMS ST devolution and FCP ST, and subtracts the tributary discount. ICMS,
     * PIS, COFINS, ISS, INSS and IRRF are not added. Example: 100 gross, 10 discount and 5 freight
     * give 95; adding 9.5 IPI and 12 ST gives 116.5.
     */
    private static void calcularValorTotalComImpostos(ItemPedido item) {
        Double valorTotalComImpostos = (item.getValorTotalBruto() - item.getValorDesconto() + item.getValorFrete())
                + item.getValorSeguro() + item.getValorDespesaAcessoria();
        if (item.getItemPedidoFiscal() != null) {
            valorTotalComImpostos
                    += item.getItemPedidoFiscal().getVrIpiIndustria()
                    + item.getItemPedidoFiscal().getVrIcmsSt()
                    + item.getItemPedidoFiscal().getVrFunrural()
                    + item.getItemPedidoFiscal().getVrLei10833()
                    + item.getItemPedidoFiscal().getVrOutros()
                    + item.getItemPedidoFiscal().getVrDevICMSST()
                    + item.getItemPedidoFiscal().getValorFCPSt()
                    - item.getValorDescontoTrib();
            // Dispensed ICMS is subtracted only when the model's flag is present and equals 1.
            // Continuing the example, 3.00 dispensed turns 116.5 into 113.5.
            if ((item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null)
                    && (item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1))) {
                valorTotalComImpostos -= item.getItemPedidoFiscal().getVrICMSDispensado();
            }
        }
        item.setValorTotalComImpostos(ContatoFormatUtil.arrredondarNumero(valorTotalComImpostos, 2));
    }

    /**
     * Model type 2 takes the reduction fixed on the model; any other type takes the product's
     * reduction. An item with no model stores 0.0.
     */
    private static void procurarPercRedBC(ItemPedido item) {

        Double percRedBCICMS = 0.0;
        if (item.getModeloFiscal() != null) {
            ModeloFiscal modelo = item.getModeloFiscal();
            if (ToolMethods.isEquals(modelo.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
                percRedBCICMS = modelo.getModeloFiscalIcms().getReducaoBaseCalcIcms();
            } else {
                percRedBCICMS = item.getProduto().getReducaoBaseCalcIcms();
            }
        }
        item.getItemPedidoFiscal().setPercReducaoBCIcms(percRedBCICMS);
    }

    /**
     * Each of these helpers adds the value informed on the item to its apportioned share and
     * rounds to 2 decimals. For example, 1.2 informed and 0.333 apportioned give 1.53. The
     * discount helper also adds the promotional discount.
     */
    private static double getValorFreteItem(ItemPedido item) {
        return ToolFormatter.arrredondarNumero((item.getValorFreteItemInf() + item.getValorFreteRateado()), 2);
    }

    private static double getValorDescontoItem(ItemPedido item) {
        return ToolFormatter.arrredondarNumero((item.getValorDescontoItemInf() + item.getValorDescontoRateado()
                + item.getValorDescontoPromocional()), 2);
    }

    private static double getValorDespAcssItem(ItemPedido item) {
        return ToolFormatter.arrredondarNumero((item.getValorDespAcessItemInf() + item.getValorDespAcessRateado()), 2);
    }

    private static double getValorSeguroItem(ItemPedido item) {
        return ToolFormatter.arrredondarNumero((item.getValorSeguroItemInf() + item.getValorSeguroRateado()), 2);
    }

    /**
     * Delegates to a new HelperItemPedido for each item, passing the client of the billing unit.
     */
    private static void calcularSuframa(ItemPedido item, Cliente cliente) {
        new HelperItemPedido().calcularSuframa(item, cliente);
    }
}
