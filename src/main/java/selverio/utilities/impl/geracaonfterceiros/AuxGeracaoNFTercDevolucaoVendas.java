/*
 * Builds a NotaFiscalTerceiros for goods returned from sales, taking its items from the origin
 * documents of a VODevolucaoComprasVendas request, which may be issued own notes (VONFPropria) or
 * orders (VOPed). buildNF runs the whole flow: it creates the header, turns each origin item and
 * its grades into note items and stock grades, and then hands the note to AuxStandardMethodsNF for
 * taxes, totals, fiscal books, titles and accounting, with the conference check last. Both origin
 * kinds build an item in the same order: grades first, because they fix the returned quantity;
 * then CFOP, tax rates, cost and accounts; then expenses prorated by returned quantity over
 * original quantity. The request and the option objects held in the final fields are the state the
 * methods share.
 */
package selverio.utilities.impl.geracaonfterceiros;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.Cfop;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.components.conferencianfterceiros.CompConferenciaNFTerceiros;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropria;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropriaItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.nfp.VONFPropriaItemGrade;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPed;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPedItem;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.ped.VOPedItemGrade;
import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.SCompToolsContabilNotaTerceiros;
import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.importarxml.UtilNotaFiscalTerceiros;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.tools.ClearUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

/**
 * Helper with one entry point, buildNF, which returns a fully calculated note. Every other method
 * fills part of that note and relies on the steps that run before it.
 */
public class AuxGeracaoNFTercDevolucaoVendas {

    /**
     * The devolution request. Its params give the header data, the nature of operation, stock
     * centre, flags and accounts, its out part gives the company, and its origin list gives the
     * source documents.
     */
    private final VODevolucaoComprasVendas vo;
    private final OpcoesFinanceiras opFin;
    private final EmpresaFinanceiro empFin;
    private final EmpresaContabilidade empCont;
    private final OpcoesContabeis opCont;
    private final OpcoesCompraSuprimentos opCompraSup;
    private final OpcoesEstoque opEstoque;
    private final Usuario usuario;
    /**
     * Used only by buildNF to log a failure before it wraps the failure in ExceptionService.
     */
    private TLogger logger = TLogger.get(getClass());
    private final OpcoesImpostosEmp opImpostos;

    /**
     * Stores the request and the company settings exactly as given and validates none of them.
     * Nothing is calculated until buildNF is called.
     */
    public AuxGeracaoNFTercDevolucaoVendas(VODevolucaoComprasVendas vODevolucaoComprasVendas,
            OpcoesFinanceiras opFin, EmpresaFinanceiro empFin, EmpresaContabilidade empCont, OpcoesContabeis opCont,
            OpcoesCompraSuprimentos opCompraSup, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) {
        this.vo = vODevolucaoComprasVendas;
        this.opFin = opFin;
        this.empFin = empFin;
        this.empCont = empCont;
        this.opCont = opCont;
        this.opCompraSup = opCompraSup;
        this.opEstoque = opcoesEstoque;
        this.usuario = usuario;
        this.opImpostos = opImpostos;
    }

    /**
     * Order matters here: items must exist before taxes are calculated, taxes before totals, and
     * totals before fiscal books and titles. After titles, the informed values are aligned with
     * the calculated ones, then the note is accounted for and evaluated for conference. Any
     * exception at any step is logged and rethrown as ExceptionService whose message starts with
     * the same generic text, followed by the cause's message.
     */
    NotaFiscalTerceiros buildNF() throws ExceptionService {
        try {
            // createNF also sets transport data from the first origin document, so the request
            // must list at least one origin.
            NotaFiscalTerceiros nf = createNF();
            buildItens(nf);
            //definições impostos
            AuxStandardMethodsNF.calcImpostos(nf, empCont, opCompraSup, opImpostos);
            //valores informados
            calcularValoresInformados(nf);
            //gera os totalizadores da nota
            AuxStandardMethodsNF.calculaTotalizadores(nf);
            //gera os livros fiscais
            AuxStandardMethodsNF.gerarLivrosFiscais(nf);
            //gera titulos
            AuxStandardMethodsNF.createTitulos(nf, opFin, empCont, opCont);
            //valores informados = valores calculados
            nf.getValoresNfTerceiros().setValorDescontoInf(0.0);
            nf.getValoresNfTerceiros().setValorDespAcessoriaInf(0.0);
            nf.getValoresNfTerceiros().setValorFreteInf(0.0);
            // Informed IPI becomes industry IPI plus observation IPI, both read from the note
            // values after the totals step. For example, 7.50 and 2.50 give 10.00. This replaces
            // the sum that calcularValoresInformados stored earlier.
            nf.getValoresNfTerceiros().setValorIpiInf(nf.getValoresNfTerceiros().getValorIpiIndustria() + nf.getValoresNfTerceiros().getValorIpiObservacao());
            nf.getValoresNfTerceiros().setValorSeguroInf(0.0);
            // Informed total is copied from the calculated total, so any difference that
            // calcularValoresInformados left between the two is removed before accounting and
            // conference.
            nf.getValoresNfTerceiros().setValorTotalInf(nf.getValoresNfTerceiros().getValorTotal());
            //contabilização nf
            AuxStandardMethodsNF.contabilizarNF(nf, empCont, opCont);
            //avalia a nota para conferencia
            gerarLiberacaoNFTerceiros(nf);
            return nf;
        } catch (ExceptionCFOPNotFound ex) {
            logger.error(ex.getClass(), ex);
            // Each specific catch below does the same thing as the final catch of Exception. The
            // result is always an ExceptionService carrying the cause's message, and the original
            // exception is only logged.
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionParametrizacaoCtbModFiscalNotFound ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionGeracaoTitulos ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionCalculoICMS ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionCalculoPisCofins ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionCalculoIPI ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionAvaliadorExpressoes ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        }
    }

    /**
     * Header fields come from the request params, the company from the request output, and the
     * financial options are passed through for the installment setup inside
     * newNotaFiscalTerceiros.
     */
    private NotaFiscalTerceiros createNF() throws ExceptionService {
        NotaFiscalTerceiros n = AuxStandardMethodsNF.newNotaFiscalTerceiros(
                vo.getOut().getNotaTerceirosGerada(),
                vo.getParams().getUnidadeFatFornecedor(),
                vo.getOut().getEmpresa(),
                vo.getParams().getDataCompetencia(),
                vo.getParams().getDataEntradaSaida(),
                vo.getParams().getDataEmissao(),
                vo.getParams().getModeloDocFiscal(),
                vo.getParams().getSerie(),
                vo.getParams().getNumeroNota(),
                vo.getParams().getCondicoesPagamento(),
                vo.getParams().getParcelas(),
                vo.getParams().getSituacaoDocumento(),
                opFin
        );
        // The access key from the params passes through ClearUtil.refinaAll before it is stored,
        // so the note never holds the raw text typed into the request.
        n.setChaveNFE(ClearUtil.refinaAll(vo.getParams().getChaveNFe()));
        n.setIndicadorEmitente((short) 1);
        n.setModoArredondamento((short) 4);
        // Reads only the first origin document, so when several documents are returned together,
        // freight type and carrier come from that one alone.
        this.setDadosTransporte(n);
        return n;
    }

    /**
     * Origins are processed in list order and the items of each are appended in turn, so item
     * numbers run across documents. For example, two own notes with 3 and 2 items give items 1 to
     * 5. Origins that are neither VONFPropria nor VOPed add no items.
     */
    private void buildItens(NotaFiscalTerceiros nf) throws ExceptionService, ExceptionCFOPNotFound, ExceptionParametrizacaoCtbModFiscalNotFound, Exception {
        for (VODocumento voDoc : this.vo.getNotasOrigem()) {
            if (voDoc instanceof VONFPropria vNFP) {
                this.getItensFromNotaPropria(vNFP, nf);
            } else if (voDoc instanceof VOPed vNFP) {
                this.getItensFromPedido(vNFP, nf);
            }
        }
    }

    /**
     * Each source item of the own note becomes one ItemNotaTerceiros whose quantity is the sum of
     * its grades' quantities to return, not the original quantity. All later per-item values
     * depend on that quantity, so the grade step must come first.
     */
    private void getItensFromNotaPropria(VONFPropria vNFP, NotaFiscalTerceiros nf) throws ExceptionService, ExceptionCFOPNotFound, Exception {
        for (VODocumentoItem voDocItem : vNFP.getItens()) {
            VONFPropriaItem voItem = (VONFPropriaItem) voDocItem;
            ItemNotaTerceiros itemNew = new ItemNotaTerceiros();
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaTerceiros(itemNew);
            itemNew.setNotaFiscalTerceiros(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            // Conversion factor 1.0 keeps the note quantity in the same unit as the origin item,
            // and each grade below copies this factor.
            itemNew.setFatorConversao(1.0);
            itemNew.setProduto(voItem.getSource().getProduto());
            itemNew.setValorUnitario(voItem.getSource().getValorUnitario());
            itemNew.setPercDesconto(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercDespAcessoria());
            itemNew.setPercFrete(voItem.getSource().getPercFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercSeguro());
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            itemNew.setNaturezaOperacao(this.vo.getParams().getNaturezaOperacao());
            // A stock centre set in the params overrides the centre of every source item.
            // Otherwise each item keeps its own centre.
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getSource().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            // The fiscal model must be present: its financial flag and ISS withheld flag are read
            // directly here. ISS withheld becomes 1 only when the model's value is 1, and any
            // other value becomes 0.
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);

            // Fills quantity total and product value, which the CFOP, cost and expense steps below
            // read.
            this.setGradesItemNotaTerceirosFromNotaPropria(voItem, itemNew, nf);

            //definições impostos
            itemNew.getItemNotaLivroFiscal().setCfop(
                    this.procurarCFOP(itemNew.getNaturezaOperacao(),
                            itemNew.getModeloFiscal(),
                            nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                            nf.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                            null));
            // Runs after the CFOP lookup because the grades already exist. It sets their physical
            // movement flag again from the model.
            this.mostrarDadosModeloFiscalNotaTerceiros(itemNew);
            this.procurarPercRedBCNotaTerceiros(itemNew);
            this.setarDadosIcmsNotaTerceiros(itemNew);
            // The source aliquot is used only when the params ask to keep the original ICMS
            // aliquot. Otherwise the method ignores it and derives the rate itself.
            this.setarAliquotaICMSNotaTerceiros(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIcms());
            this.setarDadosIcmsStNotaTerceiros(itemNew);
            this.setarDadosPisCofinsNotaTerceiros(itemNew,
                    voItem.getSource().getItemNotaLivroFiscal().getAliquotaPis(),
                    voItem.getSource().getItemNotaLivroFiscal().getAliquotaCofins());
            this.setarDadosIpiNotaTerceiros(itemNew, voItem.getSource().getItemNotaLivroFiscal().getAliquotaIpi());
            this.setarOutrasAliquotasNotaTerceiros(itemNew);
            // Must run after the CFOP is set, because the cost is computed only when that CFOP is
            // flagged as a sales devolution.
            this.setarValorCustoNotaTerceiros(itemNew);
            //planos de conta
            this.setDadosContabeisNotaTerceiros(itemNew);
            //valores despesas
            Double vrDesconto = 0.0;
            if (voItem.getSource().getValorDesconto() > 0.0) {
                // Prorated share of the source discount. For example, a discount of 30.00 on 10
                // units with 4 returned gives 30.00 × 4 / 10 = 12.00, rounded to 2 decimals.
                // Freight, insurance and accessory expense below follow the same rule.
                vrDesconto = ToolFormatter.arrredondarNumero((voItem.getSource().getValorDesconto() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorDesconto(vrDesconto);
            Double vrFrete = 0.0;
            if (voItem.getSource().getValorFrete() > 0.0) {
                vrFrete = ToolFormatter.arrredondarNumero((voItem.getSource().getValorFrete() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorFrete(vrFrete);
            Double vrSeguro = 0.0;
            if (voItem.getSource().getVrSeguro() > 0.0) {
                vrSeguro = ToolFormatter.arrredondarNumero((voItem.getSource().getVrSeguro() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setVrSeguro(vrSeguro);
            Double vrDespAcess = 0.0;
            if (voItem.getSource().getValorDespAcessoria() > 0.0) {
                vrDespAcess = ToolFormatter.arrredondarNumero((voItem.getSource().getValorDespAcessoria() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            Double vrIcmsSTRateado = 0.0;
            // ST is added when the source has ST in cost, or when the params ask for ST in
            // accessory expenses and the source has plain ST. In either case both amounts are
            // summed and prorated. For example, ST cost 5.00 plus ST 0.00 with 2 of 10 units
            // returned gives 1.00.
            if (voItem.getValorIcmsSTCusto() > 0.0 || (ToolMethods.isEquals(vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST() > 0.0)) {
                vrIcmsSTRateado = ToolFormatter.arrredondarNumero(((voItem.getValorIcmsSTCusto() + voItem.getValorIcmsST()) * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            Double vrIpi = 0.0;
            if (voItem.getValorIPI() > 0.0) {
                // IPI is kept as industry IPI on the fiscal book item only when the company type
                // code is 2, the item's model recovers IPI, and the IPI incidence code is 01, 50
                // or 00. In every other case it is prorated into accessory expense.
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2)
                        && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1)
                        && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01")
                        || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50")
                        || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "00"))
                        ) {
                    // Industry IPI uses the same proration. For example, 20.00 of IPI with 5 of 20
                    // units returned gives 5.00.
                    Double vrIpiIndustria = ToolFormatter.arrredondarNumero((voItem.getValorIPI() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = ToolFormatter.arrredondarNumero((voItem.getValorIPI() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
                }
            }
            Double vrFCPST = 0.0;
            // FCP ST is prorated only when the params ask for ST in accessory expenses. Unlike
            // ICMS ST, it has no cost-based path.
            if (voItem.getValorFCPSt() > 0.0 && ToolMethods.isEquals(vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = ToolFormatter.arrredondarNumero((voItem.getValorFCPSt() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            // Accessory expense ends up as the prorated source expense plus ST, plus IPI not kept
            // as industry IPI, plus FCP ST. For example, 2.00 + 1.00 + 3.00 + 0.50 gives 6.50.
            itemNew.setValorDespAcessoria(itemNew.getValorDespAcessoria() + vrIcmsSTRateado + vrIpi + vrFCPST);
            // The number is taken from the list size before the item is added, so numbering starts
            // at 1 and stays consecutive across all origins.
            itemNew.setNumeroItem(nf.getItemNotaTerceiros().size() + 1);
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());
            nf.getItemNotaTerceiros().add(itemNew);
        }
    }

    /**
     * Creates one note grade per source grade, with cost 0 for now; setarValorCustoNotaTerceiros
     * replaces it later. The item's quantity total is the sum of the quantities to return.
     */
    private void setGradesItemNotaTerceirosFromNotaPropria(VONFPropriaItem voItem, ItemNotaTerceiros itemNew, NotaFiscalTerceiros nf) {
        Double quantidadeTotal = 0.0;
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VONFPropriaItemGrade voGrade = (VONFPropriaItemGrade) grade;
            GradeItemNotaTerceiros gt = new GradeItemNotaTerceiros();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaTerceiros(itemNew);
            gt.setLoteFabricacao(voGrade.getLoteFabricacao());
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            // The quantity comes from the amount chosen for return, not from the quantity on the
            // original document.
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(0.0);
            gt.setDataEntradaSaida(nf.getDataEntrada());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            itemNew.getGrade().add(gt);
            // Runs after the grade is linked to its item because criarEstoqueTerceirosNT reads the
            // item's nature of operation through the grade.
            this.criarEstoqueTerceirosNT(nf, gt, voGrade.getSource().getEstoqueTerceiros());
            quantidadeTotal += gt.getQuantidade();
        }
        // Rounded to 6 decimals. For example, grades of 1.5 and 2.5 give 4.0, and with a unit
        // value of 12.50 the product value below is 50.00.
        itemNew.setQuantidadeTotal(ToolFormatter.arrredondarNumero(quantidadeTotal, 6));
        itemNew.setVrProduto(itemNew.getValorUnitario() * itemNew.getQuantidadeTotal());
    }

    /**
     * Both callers pass null for the presence indicator, so the exit lookup receives whatever
     * EnumConstNFeIndicadorPresConsumidor.valueOfCodigo gives for null.
     */
    private Cfop procurarCFOP(NaturezaOperacao i, ModeloFiscal m, UnidadeFederativa ufEmpresa, UnidadeFederativa ufClienteForn, Short indicadorPresenca) throws ExceptionService, ExceptionCFOPNotFound {
        // Nature direction 1 uses the exit CFOP lookup. Any other value uses the entry lookup,
        // which takes no presence indicator. The company state is passed first and the partner
        // state second.
        if (i.getEntradaSaida() == 1) {
            return CoreUtilityFactory.getUtilityCFOP().findCfopSaida(
                    ufEmpresa,
                    ufClienteForn,
                    m,
                    EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(indicadorPresenca));
        }
        return CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(
                ufEmpresa,
                ufClienteForn,
                m);
    }

    /**
     * Only natures whose stock type code is 1, 2, 3, 4, 6, 10 or 11 produce a third-party stock
     * record. For these, the grade's existing record is reused if one is attached, and a new one
     * is created otherwise.
     */
    private void criarEstoqueTerceirosNT(NotaFiscalTerceiros vo, GradeItemNotaTerceiros gt, EstoqueTerceiros estTerceirosMae) {
        ItemNotaTerceiros item = gt.getItemNotaTerceiros();
        if (item != null
                && item.getNaturezaOperacao().getTipoEstoque() == 1
                || item.getNaturezaOperacao().getTipoEstoque() == 3
                || item.getNaturezaOperacao().getTipoEstoque() == 4
                || item.getNaturezaOperacao().getTipoEstoque() == 2
                || item.getNaturezaOperacao().getTipoEstoque() == 10
                || item.getNaturezaOperacao().getTipoEstoque() == 11
                || item.getNaturezaOperacao().getTipoEstoque() == 6) {
            EstoqueTerceiros estoqueTerceiros = gt.getEstoqueTerceiros();
            if (estoqueTerceiros == null) {
                estoqueTerceiros = new EstoqueTerceiros();
            }
            // The partner is the person behind the note's supplier billing unit, which is the
            // customer returning the goods.
            estoqueTerceiros.setPessoaParceiro(vo.getUnidadeFatFornecedor().getPessoa());
            estoqueTerceiros.setNaturezaOperacao(item.getNaturezaOperacao());
            estoqueTerceiros.setData(gt.getDataEntradaSaida());
            estoqueTerceiros.setEmpresa(vo.getEmpresa());
            estoqueTerceiros.setGradeItemNotaTerceiros(gt);
            // Carries the grade's quantity and date, so the stock record always matches the grade
            // it is linked to in both directions.
            estoqueTerceiros.setQuantidade(gt.getQuantidade());
            gt.setEstoqueTerceiros(estoqueTerceiros);
        }
    }

    /**
     * An own note takes freight type and carrier from its transport data, while an order takes
     * them from the order itself. Any other origin type leaves both unset.
     */
    private void setDadosTransporte(NotaFiscalTerceiros n) {
        VODocumento voDoc = this.vo.getNotasOrigem().get(0);
        if (voDoc instanceof VONFPropria v) {
            n.setTipoFrete(v.getSource().getDadosTransNfPropria().getTipoFrete());
            n.setTransportador(v.getSource().getDadosTransNfPropria().getTransportador());
        } else if (voDoc instanceof VOPed v) {
            n.setTipoFrete(v.getSource().getTipoFrete());
            n.setTransportador(v.getSource().getTransportador());
        }
    }

    /**
     * Copies the model's physical movement flag to every grade of the item. Nothing is done when
     * the model is null.
     */
    private void mostrarDadosModeloFiscalNotaTerceiros(ItemNotaTerceiros i) {
        ModeloFiscal modeloFiscal = i.getModeloFiscal();
        if (modeloFiscal != null) {
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                g.setMovimentacaoFisica(modeloFiscal.getMovimentacaoFisica());
            }
        }
    }

    private void procurarPercRedBCNotaTerceiros(ItemNotaTerceiros i) {
        if (i.getModeloFiscal() != null) {
            ModeloFiscal modelo = i.getModeloFiscal();
            // Reduction type 2 takes the ICMS base reduction from the model. Any other type takes
            // it from the product.
            if (ToolMethods.isEquals(modelo.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
                i.getItemNotaLivroFiscal().setPercReducaoBCIcms(modelo.getModeloFiscalIcms().getReducaoBaseCalcIcms());
            } else {
                i.getItemNotaLivroFiscal().setPercReducaoBCIcms(i.getProduto().getReducaoBaseCalcIcms());
            }
        }
    }

    private void setarDadosIpiNotaTerceiros(ItemNotaTerceiros i, Double aliquotaIpi) {
        // When the params ask to keep the original IPI aliquot, the source value is copied as is
        // and the incidence comes from the model. Otherwise, both are set only when product and
        // model are present.
        if (ToolMethods.isEquals(vo.getParams().getRespeitarAliquotaIpiDevolucao(), (short) 1)) {
            i.getItemNotaLivroFiscal().setAliquotaIpi(aliquotaIpi);
            i.setIncidenciaIpi(i.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        } else {
            ModeloFiscal modeloFiscal = i.getModeloFiscal();
            if (i.getProduto() != null && modeloFiscal != null) {
                i.setIncidenciaIpi(modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi());
                this.setAliquotaIpiNotaTerceiros(i);
            }
        }
    }

    /**
     * The aliquot is resolved by BaseCalculoValores from the product and the model's IPI settings.
     */
    private void setAliquotaIpiNotaTerceiros(ItemNotaTerceiros i) {
        ModeloFiscal modeloFiscal = i.getModeloFiscal();
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(i.getProduto(), modeloFiscal.getModeloFiscalIpi());
        i.getItemNotaLivroFiscal().setAliquotaIpi(aliquotaIpi);
    }

    /**
     * Sets ICMS incidence, ST modality and tax code from the model only when both product and
     * model are present. Otherwise, the item keeps what it had.
     */
    private void setarDadosIcmsNotaTerceiros(ItemNotaTerceiros item) {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (item.getProduto() != null && modeloFiscal != null) {
            item.setIncidenciaIcms(modeloFiscal.getModeloFiscalIcms().getIncidenciaIcms());
            item.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
            item.setCodigoTributacaoDia(modeloFiscal.getModeloFiscalIcms().getCodigoTributacaoDia());
        }
    }

    private void setarDadosPisCofinsNotaTerceiros(ItemNotaTerceiros item, Double aliquotaPis, Double aliquotaCofins) {
        // When the params ask to keep the original PIS/COFINS aliquots, only the two normal rates
        // are copied and incidence and ST rates are left untouched. Otherwise, every rate is
        // derived from the model.
        if (ToolMethods.isEquals(vo.getParams().getRespeitarAliquotaPisCofinsDevolucao(), (short) 1)) {
            item.getItemNotaLivroFiscal().setAliquotaPis(aliquotaPis);
            item.getItemNotaLivroFiscal().setAliquotaCofins(aliquotaCofins);
        } else {
            ModeloFiscal modeloFiscal = item.getModeloFiscal();
            if (modeloFiscal != null) {
                item.setIncidenciaPisCofins(modeloFiscal.getModeloFiscalPisCofins().getIncidenciaPisCofins());
                // For each of PIS, PIS ST, COFINS and COFINS ST the rule is the same: a calculate
                // flag of 1 takes the rate from the model when its aliquot type is
                // ALIQUOTA_INFORMADA, and from the product otherwise. Any other flag value sets
                // the rate to 0.
                if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
                    if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                        item.getItemNotaLivroFiscal().setAliquotaPis(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPis());
                    } else {
                        item.getItemNotaLivroFiscal().setAliquotaPis(item.getProduto().getAliquotaPis());
                    }
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaPis(0.0);
                }
                if (modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
                    if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                        item.getItemNotaLivroFiscal().setAliquotaPisSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt());
                    } else {
                        item.getItemNotaLivroFiscal().setAliquotaPisSt(item.getProduto().getAliquotaPisSt());
                    }
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaPisSt(0.0);
                }
                if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
                    if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                        item.getItemNotaLivroFiscal().setAliquotaCofins(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofins());
                    } else {
                        item.getItemNotaLivroFiscal().setAliquotaCofins(item.getProduto().getAliquotaCofins());
                    }
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaCofins(0.0);
                }
                if (modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
                    if (ToolMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                        item.getItemNotaLivroFiscal().setAliquotaCofinsSt(modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt());
                    } else {
                        item.getItemNotaLivroFiscal().setAliquotaCofinsSt(item.getProduto().getAliquotaCofinsSt());
                    }
                } else {
                    item.getItemNotaLivroFiscal().setAliquotaCofinsSt(0.0);
                }
            }
        }
        // Runs on both paths, so the credit base nature always follows the model whenever a model
        // exists.
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (modeloFiscal != null) {
            item.setNaturezaBCCredito(modeloFiscal.getModeloFiscalPisCofins().getNaturezaBCCredito());
        }
    }

    /**
     * Sets again the ST modality already written by setarDadosIcmsNotaTerceiros, but only when the
     * model's value is non-null, so a null never overwrites an existing modality.
     */
    private void setarDadosIcmsStNotaTerceiros(ItemNotaTerceiros item) {
        ModeloFiscal modeloFiscal = item.getModeloFiscal();
        if (modeloFiscal != null) {
            if (modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt() != null) {
                item.setModalidadeIcmsSt(modeloFiscal.getModeloFiscalIcms().getModalidadeIcmsSt());
            }
        }
    }

    /**
     * Each optional tax is filled from the product only when its type on the model is exactly 1.
     * Types that are null or different leave the fiscal book fields as they were.
     */
    private void setarOutrasAliquotasNotaTerceiros(ItemNotaTerceiros item) {
        ModeloFiscal mod = item.getModeloFiscal();
        if (item.getProduto() != null && mod != null) {
            Produto produto = item.getProduto();
            if (mod.getTipoIRRF() != null && mod.getTipoIRRF() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaIrrf(produto.getAliquotaIrrf());
                item.getItemNotaLivroFiscal().setPercRedIrrf(produto.getPercRedIrrf());
            }
            if (mod.getTipoINSS() != null && mod.getTipoINSS() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaInss(produto.getAliquotaInss());
                item.getItemNotaLivroFiscal().setPercRedBcInss(produto.getPercRedBCINSS());
            }
            if (mod.getTipoSestSenat() != null && mod.getTipoSestSenat() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaSestSenat(produto.getPercSestSenat());
                item.getItemNotaLivroFiscal().setPercRedSestSenat(produto.getPercRedSestSenat());
            }
            if (mod.getTipoFunrural() != null && mod.getTipoFunrural() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaFunrural(produto.getAliquotaFunrural());
                item.getItemNotaLivroFiscal().setPercRedFunrural(produto.getPercRedFunrural());
            }
            if (mod.getTipoRat() != null && mod.getTipoRat() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaRat(produto.getAliquotaRat());
            }
            if (mod.getTipoSenar() != null && mod.getTipoSenar() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaSenar(produto.getAliquotaSenar());
            }
            if (mod.getTipoTaxaAnimal() != null && mod.getTipoTaxaAnimal() == 1) {
                item.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(produto.getTaxaSanidadeAnimal());
                item.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(produto.getFatorTaxaSanidadeAnimal());
            }
            if (mod.getTipoLei10833() != null && mod.getTipoLei10833() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaLei10833(produto.getAliquotaLei10833());
                item.getItemNotaLivroFiscal().setPercRedLei10833(produto.getPercRedLei10833());
            }
            if (mod.getTipoCalculoCide() != null && mod.getTipoCalculoCide() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaCIDE(produto.getAliquotaCide());
            }
            if (mod.getTipoOutros() != null && mod.getTipoOutros() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaOutros(produto.getAliquotaOutros());
                item.getItemNotaLivroFiscal().setPercRedOutros(produto.getPercRedOutros());
            }
            if (mod.getTipoContSoc() != null && mod.getTipoContSoc() == 1) {
                item.getItemNotaLivroFiscal().setAliquotaContSoc(produto.getAliquotaContSoc());
                item.getItemNotaLivroFiscal().setPercRedContSoc(produto.getPercRedContSoc());
            }
            // ISS is the exception to the rule above: its aliquot is copied for any non-null
            // withheld value other than 2.
            if (mod.getIssRetido() != null && mod.getIssRetido() != 2) {
                item.getItemNotaLivroFiscal().setAliquotaIss(produto.getAliquotaIss());
            }
        }
    }

    /**
     * The source aliquot is passed in by the caller. For orders without fiscal data it arrives as
     * 0.0.
     */
    private void setarAliquotaICMSNotaTerceiros(ItemNotaTerceiros item, Double aliquotaIcms) throws Exception {
        if (ToolMethods.isEquals(vo.getParams().getRespeitarAliquotaIcmsDevolucao(), (short) 1)) {
            item.getItemNotaLivroFiscal().setAliquotaIcms(aliquotaIcms);
        } else {
            ModeloFiscal modelo = item.getModeloFiscal();
            double alICMS = 0.0;
            // A model aliquot type of 2 uses the model's fixed ICMS rate. Any other type, or a
            // missing model, looks the rate up from the supplier state, the company state and the
            // product, in that order.
            if (modelo != null && modelo.getModeloFiscalIcms().getTipoAliquotaIcms() == 2) {//Aliquota Customizada
                alICMS = modelo.getModeloFiscalIcms().getAliquotaIcms();
            } else {
                alICMS = (new UtilNotaFiscalTerceiros()).getAliquotaICMS(
                        item.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                        item.getNotaFiscalTerceiros().getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                        item.getProduto()
                );
            }
            item.getItemNotaLivroFiscal().setAliquotaIcms(alICMS);
        }
    }

    /**
     * The unit cost is the average of the product's average price on each distinct emission date
     * of the origins that contain it. For example, prices of 10.00 and 14.00 on two dates give
     * 12.00, which is then written to every grade of the item.
     */
    private void setarValorCustoNotaTerceiros(ItemNotaTerceiros item) throws ExceptionService {
        List<Date> datasDevolucoes = this.getDatasItensDevolvidos(item.getProduto());
        Double valorCusto = 0.0;
        for (Date dataNotaOrigem : datasDevolucoes) {
            // Prices are summed only when the item's CFOP is flagged as a sales devolution.
            // Otherwise, the sum stays 0 and every grade gets cost 0.
            if (item.getItemNotaLivroFiscal().getCfop() != null
                    && item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() != null
                    && item.getItemNotaLivroFiscal().getCfop().getCfopDevolucaoVenda() == 1) {
                valorCusto += SaldoEstoqueUtilities.findPrecoMedioPorProduto(dataNotaOrigem, item.getProduto(), item.getNotaFiscalTerceiros().getEmpresa(), EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
            }
        }
        // The division uses the number of dates even when no price was added, so a CFOP without
        // the devolution flag yields 0.
        valorCusto = valorCusto / datasDevolucoes.size();
        for (GradeItemNotaTerceiros g : item.getGrade()) {
            g.setValorCusto(valorCusto);
        }
    }

    /**
     * Scans every origin document for items with the same product and collects their emission
     * dates without time, without duplicates. Two origins emitted on the same day count once.
     */
    private List getDatasItensDevolvidos(Produto produto) {
        List<Date> datas = new ArrayList<>();
        for (VODocumento voDoc : this.vo.getNotasOrigem()) {
            for (Object ob : voDoc.getItens()) {
                VODocumentoItem voItem = (VODocumentoItem) ob;
                if (ToolMethods.isEquals(voItem.getProduto(), produto)) {
                    if (voDoc instanceof VONFPropria) {
                        // Own notes and orders add their dates the same way. Origins of any other
                        // type contribute no date.
                        Date data = ToolDate.dataSemHora(voDoc.getDataEmissao());
                        if (!datas.contains(data)) {
                            datas.add(data);
                        }
                    } else if (voDoc instanceof VOPed) {
                        Date data = ToolDate.dataSemHora(voDoc.getDataEmissao());
                        if (!datas.contains(data)) {
                            datas.add(data);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * When the params ask for explicit accounts, debit and credit come from the params and the
     * managerial account comes from the product. Otherwise, SCompToolsContabilNotaTerceiros
     * assigns the accounts from the item and its note.
     */
    private void setDadosContabeisNotaTerceiros(ItemNotaTerceiros i) throws ExceptionBase {
        if (ToolMethods.isEquals(vo.getParams().getInformarPlanosConta(), (short) 1)) {
            i.setPlanoContaDeb(vo.getParams().getPlanoContaDebito());
            i.setPlanoContaCred(vo.getParams().getPlanoContaCredito());
            i.setPlanoContaGerencial(i.getProduto().getPlanoContaGerencial());
        } else {
            // The component is fetched from the Spring context on each call, so it must be
            // registered there when this runs.
            SCompToolsContabilNotaTerceiros comp = Context.get(SCompToolsContabilNotaTerceiros.class);
            comp.atualizarPlanosContaNF(i, i.getNotaFiscalTerceiros());
        }
    }

    /**
     * Sums per-item fiscal book values to fill the note's informed item count, ICMS, IPI and
     * total. Runs after calcImpostos, which fills those item values.
     */
    private void calcularValoresInformados(NotaFiscalTerceiros nf) {
        Double valorTotalItens = 0.0;
        int nrItens = nf.getItemNotaTerceiros().size();
        Double valorIpiItens = 0.0;
        Double valorIcmsItens = 0.0;
        for (Object o : nf.getItemNotaTerceiros()) {
            ItemNotaTerceiros v = (ItemNotaTerceiros) o;
            valorTotalItens += v.getItemNotaLivroFiscal().getValorTotal();
            // Informed ICMS counts both ICMS with appropriation and ICMS without it. Informed IPI
            // counts observation IPI and industry IPI.
            valorIcmsItens += v.getItemNotaLivroFiscal().getVrIcms() + v.getItemNotaLivroFiscal().getVrIcmsSemAprov();
            valorIpiItens += v.getItemNotaLivroFiscal().getVrIpiObservacao() + v.getItemNotaLivroFiscal().getVrIpiIndustria();
        }
        // Sums are rounded only once, at the end, to 2 decimals. For example, item totals of
        // 10.005 and 20.004 give 30.009, which rounds to 30.01.
        valorIcmsItens = ToolFormatter.arrredondarNumero(valorIcmsItens, 2);
        valorIpiItens = ToolFormatter.arrredondarNumero(valorIpiItens, 2);
        valorTotalItens = ToolFormatter.arrredondarNumero(valorTotalItens, 2);
        // Informed IPI and total set here are replaced later in buildNF by calculated values. Item
        // count and informed ICMS stay as set here.
        nf.setNumeroItensInf(nrItens);
        nf.getValoresNfTerceiros().setValorIcmsInf(valorIcmsItens);
        nf.getValoresNfTerceiros().setValorIpiInf(valorIpiItens);
        nf.getValoresNfTerceiros().setValorTotalInf(valorTotalItens);
    }

    /**
     * Delegates to CompConferenciaNFTerceiros with the purchase options. It is called last so that
     * the conference step sees the final values and accounting.
     */
    private void gerarLiberacaoNFTerceiros(NotaFiscalTerceiros nf) {
        CompConferenciaNFTerceiros.avaliarNFParaConferencia(nf, opCompraSup);
    }

    /**
     * Same item-building sequence as the own-note path, but rates, discounts and expenses come
     * from the order item and its optional fiscal data.
     */
    private void getItensFromPedido(VOPed vNFP, NotaFiscalTerceiros nf) throws ExceptionService, ExceptionCFOPNotFound, Exception {
        for (VODocumentoItem voDocItem : vNFP.getItens()) {
            VOPedItem voItem = (VOPedItem) voDocItem;
            ItemNotaTerceiros itemNew = new ItemNotaTerceiros();
            ItemNotaLivroFiscal ilf = new ItemNotaLivroFiscal();
            ilf.setItemNotaTerceiros(itemNew);
            itemNew.setNotaFiscalTerceiros(nf);
            itemNew.setItemNotaLivroFiscal(ilf);
            itemNew.setFatorConversao(1.0);
            itemNew.setProduto(voItem.getSource().getProduto());
            itemNew.setValorUnitario(voItem.getSource().getValorUnitario());
            itemNew.setPercDesconto(voItem.getSource().getPercDesconto());
            itemNew.setPercDespAcessoria(voItem.getSource().getPercDespesaAcessoria());
            itemNew.setPercFrete(voItem.getSource().getPercFrete());
            itemNew.setPercSeguro(voItem.getSource().getPercSeguro());
            itemNew.setTipoDesconto((short) 1);
            itemNew.setTipoDespAcessoria((short) 1);
            itemNew.setTipoSeguro((short) 1);
            itemNew.setTipoFrete((short) 1);
            itemNew.setDescontoItem((short) 1);
            itemNew.setFreteItem((short) 1);
            itemNew.setSeguroItem((short) 1);
            itemNew.setDespAcessItem((short) 1);
            itemNew.setIndicadorTotal((short) 1);
            itemNew.setNaturezaOperacao(this.vo.getParams().getNaturezaOperacao());
            if (this.vo.getParams().getCentroEstoque() != null) {
                itemNew.setCentroEstoque(this.vo.getParams().getCentroEstoque());
            } else {
                itemNew.setCentroEstoque(voItem.getSource().getCentroEstoque());
            }
            itemNew.setUnidadeMedida(voItem.getSource().getUnidadeMedida());
            itemNew.setModeloFiscal(voItem.getModeloFiscal());
            itemNew.setGerarFinanceiro(itemNew.getModeloFiscal().getGerarFinanceiro());
            itemNew.setIssRetido(itemNew.getModeloFiscal().getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);

            // Grades come first here as well, because the CFOP, cost and expense steps below read
            // the returned quantity.
            this.setGradesItemNotaTerceirosFromItemPedido(voItem, itemNew, nf);

            //definições impostos
            itemNew.getItemNotaLivroFiscal().setCfop(
                    this.procurarCFOP(itemNew.getNaturezaOperacao(),
                            itemNew.getModeloFiscal(),
                            nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                            nf.getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf(),
                            null));
            this.mostrarDadosModeloFiscalNotaTerceiros(itemNew);
            this.procurarPercRedBCNotaTerceiros(itemNew);
            this.setarDadosIcmsNotaTerceiros(itemNew);

            // Orders may lack fiscal data. In that case every source aliquot below falls back to
            // 0.0, which only matters when the params ask to keep the original rates. The
            // reduction value read here is not passed on.
            Double aliqIcms = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaIcms() : 0.0;
            Double percRedIcms = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getPercReducaoBCIcms() : 0.0;
            Double aliqIpi = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaIpi() : 0.0;
            Double aliqPis = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaPis() : 0.0;
            Double aliqCofins = voItem.getSource().getItemPedidoFiscal() != null ? voItem.getSource().getItemPedidoFiscal().getAliquotaCofins() : 0.0;

            this.setarAliquotaICMSNotaTerceiros(itemNew, aliqIcms);
            this.setarDadosIcmsStNotaTerceiros(itemNew);
            this.setarDadosPisCofinsNotaTerceiros(itemNew,
                    aliqPis,
                    aliqCofins);
            this.setarDadosIpiNotaTerceiros(itemNew, aliqIpi);
            this.setarOutrasAliquotasNotaTerceiros(itemNew);
            // Must follow the CFOP lookup, because the cost depends on the CFOP's devolution flag.
            this.setarValorCustoNotaTerceiros(itemNew);
            //planos de conta
            this.setDadosContabeisNotaTerceiros(itemNew);
            //valores despesas
            Double vrDesconto = 0.0;
            if (voItem.getSource().getValorDesconto() > 0.0) {
                // Same proration as the own-note path. For example, freight of 8.00 on 4 units
                // with 1 returned gives 2.00.
                vrDesconto = ToolFormatter.arrredondarNumero((voItem.getSource().getValorDesconto() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorDesconto(vrDesconto);
            Double vrFrete = 0.0;
            if (voItem.getSource().getValorFrete() > 0.0) {
                vrFrete = ToolFormatter.arrredondarNumero((voItem.getSource().getValorFrete() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorFrete(vrFrete);
            Double vrSeguro = 0.0;
            if (voItem.getSource().getValorSeguro() > 0.0) {
                vrSeguro = ToolFormatter.arrredondarNumero((voItem.getSource().getValorSeguro() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setVrSeguro(vrSeguro);
            Double vrDespAcess = 0.0;
            if (voItem.getSource().getValorDespesaAcessoria() > 0.0) {
                vrDespAcess = ToolFormatter.arrredondarNumero((voItem.getSource().getValorDespesaAcessoria() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            itemNew.setValorDespAcessoria(vrDespAcess);
            Double vrIcmsSTRateado = 0.0;
            // ST proration follows the same condition and formula as the own-note path.
            if (voItem.getValorIcmsSTCusto() > 0.0 || (ToolMethods.isEquals(vo.getParams().getCalcularSTDespAcessorias(), (short) 1) && voItem.getValorIcmsST() > 0.0)) {
                vrIcmsSTRateado = ToolFormatter.arrredondarNumero(((voItem.getValorIcmsSTCusto() + voItem.getValorIcmsST()) * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            Double vrIpi = 0.0;
            // For orders, industry IPI requires company type code 2, a model that recovers IPI,
            // and an incidence code of 01 or 50. Any other code is prorated into accessory
            // expense.
            if (voItem.getValorIPI() > 0.0) {
                if (ToolMethods.isEquals(nf.getEmpresa().getEmpresaDados().getTipoEmpresa().getCodigo(), (short) 2)
                        && ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getRecuperarTributosIPI(), (short) 1)
                        && (ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "01")
                        || ToolMethods.isEquals(voItem.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi().getCodigo(), "50"))) {
                    Double vrIpiIndustria = ToolFormatter.arrredondarNumero((voItem.getValorIPI() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
                    itemNew.getItemNotaLivroFiscal().setVrIpiIndustria(vrIpiIndustria);
                } else {
                    vrIpi = ToolFormatter.arrredondarNumero((voItem.getValorIPI() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
                }
            }
            Double vrFCPST = 0.0;
            if (voItem.getValorFCPSt() > 0.0 && ToolMethods.isEquals(vo.getParams().getCalcularSTDespAcessorias(), (short) 1)) {
                vrFCPST = ToolFormatter.arrredondarNumero((voItem.getValorFCPSt() * itemNew.getQuantidadeTotal()) / voItem.getSource().getQuantidadeTotal(), 2);
            }
            // Accessory expense is the prorated order expense plus ST, plus IPI not kept as
            // industry IPI, plus FCP ST.
            itemNew.setValorDespAcessoria(itemNew.getValorDespAcessoria() + vrIcmsSTRateado + vrIpi + vrFCPST);
            // Numbered before the item is added, continuing after any items already taken from
            // earlier origins.
            itemNew.setNumeroItem(nf.getItemNotaTerceiros().size() + 1);
            itemNew.setCest(itemNew.getProduto().getCest());
            itemNew.setNcm(itemNew.getProduto().getNcm());

            nf.getItemNotaTerceiros().add(itemNew);
        }
    }

    /**
     * Builds note grades from the order item's grades with cost 0 and the quantity chosen for
     * return, then sets the item's quantity total and product value.
     */
    private void setGradesItemNotaTerceirosFromItemPedido(VOPedItem voItem, ItemNotaTerceiros itemNew, NotaFiscalTerceiros nf) {
        Double quantidadeTotal = 0.0;
        for (VODocumentoItemGrade grade : voItem.getGrades()) {
            VOPedItemGrade voGrade = (VOPedItemGrade) grade;
            GradeItemNotaTerceiros gt = new GradeItemNotaTerceiros();
            gt.setGradeCor(voGrade.getGradeCor());
            gt.setItemNotaTerceiros(itemNew);
            gt.setLoteFabricacao(voGrade.getLoteFabricacao());
            gt.setMovimentacaoFisica(itemNew.getModeloFiscal().getMovimentacaoFisica());
            gt.setQuantidade(voGrade.getQuantidadeDevolver());
            gt.setValorCusto(0.0);
            gt.setDataEntradaSaida(nf.getDataEntrada());
            gt.setCentroEstoque(itemNew.getCentroEstoque());
            gt.setEmpresa(nf.getEmpresa());
            gt.setFatorConversao(itemNew.getFatorConversao());
            itemNew.getGrade().add(gt);
            // Orders pass no parent stock record, and the third-party stock record is still
            // created when the nature's stock type qualifies.
            this.criarEstoqueTerceirosNT(nf, gt, null);
            quantidadeTotal += gt.getQuantidade();
        }
        // Rounded to 6 decimals. For example, grades of 0.3333335 and 0.6666665 give 1.0, and with
        // a unit value of 9.90 the product value is 9.90.
        itemNew.setQuantidadeTotal(ToolFormatter.arrredondarNumero(quantidadeTotal, 6));
        itemNew.setVrProduto(itemNew.getValorUnitario() * itemNew.getQuantidadeTotal());
    }
}
