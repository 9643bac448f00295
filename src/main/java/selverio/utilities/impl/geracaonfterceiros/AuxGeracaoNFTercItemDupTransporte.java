/*
 * Builds a third-party fiscal note (NotaFiscalTerceiros) for one transport-duplicate item: a
 * header, one product item with one grade, taxes, totals, fiscal books, titles, cost-centre
 * entries and accounting. buildNF fixes the order of these steps. The settings objects given to
 * the constructor are kept in final fields and passed on to AuxStandardMethodsNF helpers at each
 * step. The finished note is linked back to the source item. Any failure is logged and rethrown as
 * ExceptionService.
 */
package selverio.utilities.impl.geracaonfterceiros;

import com.touchcomp.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemDupTransporteNotaPropria;
import selverio.model.vo.ItemDupTransporteNotaTerceiros;
import selverio.model.vo.ItemDuplicataTransporte;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.Transportador;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;

public class AuxGeracaoNFTercItemDupTransporte {

    /**
     * Source of all header and item data. It is also written to at the end of buildNF, and its
     * previously generated note is passed to createNF on the next build.
     */
    private final ItemDuplicataTransporte itemDuplicataTransporte;
    private final OpcoesFinanceiras opFin;
    private final EmpresaFinanceiro empFin;
    private final EmpresaContabilidade empCont;
    private final OpcoesContabeis opCont;
    private final OpcoesCompraSuprimentos opCompraSup;
    private final OpcoesEstoque opEstoque;
    private final Usuario usuario;
    private final OpcoesImpostosEmp opImpostos;

    private TLogger logger = TLogger.get(this.getClass());

    public AuxGeracaoNFTercItemDupTransporte(ItemDuplicataTransporte itemDuplicataTransporte,
            OpcoesFinanceiras opFin, EmpresaFinanceiro empFin, EmpresaContabilidade empCont, OpcoesContabeis opCont, OpcoesCompraSuprimentos opCompraSup, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) {
        this.itemDuplicataTransporte = itemDuplicataTransporte;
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
     * The order matters. Taxes are calculated before verificaAjustaIcms, which reads the
     * calculated ICMS. The adjustment runs before calculaTotalizadores, so totals, books, titles
     * and accounting all see the adjusted item value.
     */
    NotaFiscalTerceiros buildNF() throws ExceptionService, ExceptionBase, ExceptionCFOPNotFound {
        try {

            NotaFiscalTerceiros nf = createNF();
            buildItens(nf);
            AuxStandardMethodsNF.calcImpostos(nf, empCont, opCompraSup, opImpostos);
            verificaAjustaIcms(nf);
            AuxStandardMethodsNF.calculaTotalizadores(nf);
            AuxStandardMethodsNF.gerarLivrosFiscais(nf);
            AuxStandardMethodsNF.createTitulos(nf, opFin, empCont, opCont);
            buildLancCentroCusto(nf);
            // The informed ICMS is taken as given from the duplicate item, not from the calculated
            // value. Discount, accessory expenses, freight and insurance are informed as zero.
            nf.getValoresNfTerceiros().setValorIcmsInf(itemDuplicataTransporte.getValorIcms());
            nf.getValoresNfTerceiros().setValorDescontoInf(0.0);
            nf.getValoresNfTerceiros().setValorDespAcessoriaInf(0.0);
            nf.getValoresNfTerceiros().setValorFreteInf(0.0);
            // Informed IPI is the sum of the industrial IPI and the observation IPI, for example
            // 4.0 + 1.5 = 5.5.
            nf.getValoresNfTerceiros().setValorIpiInf(nf.getValoresNfTerceiros().getValorIpiIndustria() + nf.getValoresNfTerceiros().getValorIpiObservacao());
            nf.getValoresNfTerceiros().setValorSeguroInf(0.0);
            // The informed total copies the computed total, which has already been set by
            // calculaTotalizadores.
            nf.getValoresNfTerceiros().setValorTotalInf(nf.getValoresNfTerceiros().getValorTotal());
            nf.setTransportador(getTransportador(itemDuplicataTransporte));
            AuxStandardMethodsNF.contabilizarNF(nf, empCont, opCont);
            // Storing the note here makes a later build hand this same note to
            // newNotaFiscalTerceiros.
            itemDuplicataTransporte.setNotaTercGerada(nf);
            return nf;
        } catch (ExceptionBase ex) {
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
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        }
    }

    /**
     * Takes the carrier from the first linked own note if there is one, and otherwise from the
     * first linked third-party note. When the own-note list is empty, the third-party list must
     * not be empty, or get(0) throws IndexOutOfBoundsException. A null carrier is returned as
     * null.
     */
    private Transportador getTransportador(ItemDuplicataTransporte it) {
        if (it.getItemDuplicataTransNF().size() > 0) {
            ItemDupTransporteNotaPropria np = it.getItemDuplicataTransNF().get(0);
            if (np.getNotaFiscalPropria().getDadosTransNfPropria().getTransportador() != null) {
                return np.getNotaFiscalPropria().getDadosTransNfPropria().getTransportador();
            } else {
                return null;
            }
        } else {
            ItemDupTransporteNotaTerceiros np = it.getItemDuplicataTransNFTerc().get(0);
            if (np.getNotaFiscalTerceiros().getTransportador() != null) {
                return np.getNotaFiscalTerceiros().getTransportador();
            } else {
                return null;
            }
        }
    }

    /**
     * Fills the header from the duplicate item. The empty string is passed in one fixed argument
     * position, and the financial options are passed through.
     */
    private NotaFiscalTerceiros createNF() throws ExceptionService {
        NotaFiscalTerceiros n = AuxStandardMethodsNF.newNotaFiscalTerceiros(
                itemDuplicataTransporte.getNotaTercGerada(),
                itemDuplicataTransporte.getDuplicataTransporte().getUnidadeFatFornecedor(),
                itemDuplicataTransporte.getDuplicataTransporte().getEmpresa(),
                itemDuplicataTransporte.getDataCompetencia(),
                itemDuplicataTransporte.getDataEntradaSaida(),
                itemDuplicataTransporte.getDataEmissao(),
                itemDuplicataTransporte.getModeloDocFiscal(),
                itemDuplicataTransporte.getSerie(),
                itemDuplicataTransporte.getNumeroNota().intValue(),
                itemDuplicataTransporte.getCondicoesPagamento(),
                "",
                itemDuplicataTransporte.getSituacaoDocumento(),
                opFin);
        n.setTipoCte(itemDuplicataTransporte.getTipoCte());
        n.setChaveNFE(itemDuplicataTransporte.getChave());

        // The substituted CT-e key is copied only when the document model is CTE_57 and the CT-e
        // type code equals 3. The null checks stop getCodigo from being called on a missing model
        // or type.
        if (itemDuplicataTransporte.getModeloDocFiscal() != null &&
                ToolMethods.isEquals(itemDuplicataTransporte.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.CTE_57.getCodigo()) &&
                itemDuplicataTransporte.getTipoCte() != null &&
                ToolMethods.isEquals(itemDuplicataTransporte.getTipoCte().getCodigo(), (short) 3)) {
            n.setChaveCteSubstituido(itemDuplicataTransporte.getChaveCteSubstituido());
        }

        n.setIndicadorEmitente((short) 1);
        n.setUfPrestacao(itemDuplicataTransporte.getUfPrestacao());
        n.setCidadePrestacao(itemDuplicataTransporte.getCidadePrestacao());
        n.setNaturezaFrete(itemDuplicataTransporte.getNaturezaFrete());
        n.setTransportador(getTransportador(itemDuplicataTransporte));
        n.setCidadeOrigem(itemDuplicataTransporte.getCidadeOrigem());
        n.setCidadeDestino(itemDuplicataTransporte.getCidadeDestino());
        return n;
    }

    /**
     * Linear search over a raw list, with each element cast to ItemNotaTerceiros. Returns the
     * first item whose product equals prod, or null if none matches.
     */
    private ItemNotaTerceiros procurarItemNotaProduto(List l, Produto prod) {
        for (Object o : l) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getProduto().equals(prod)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Reuses an item that already has the same product, so a rebuild does not add a second line. A
     * new item gets its own ItemNotaLivroFiscal, linked in both directions.
     */
    private void buildItens(NotaFiscalTerceiros nf) throws ExceptionBase, ExceptionService, ExceptionCFOPNotFound {
        ItemNotaTerceiros i = null;
        i = procurarItemNotaProduto(nf.getItemNotaTerceiros(), itemDuplicataTransporte.getProduto());
        if (i == null) {
            i = new ItemNotaTerceiros();
            nf.getItemNotaTerceiros().add(i);
            i.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
            i.getItemNotaLivroFiscal().setItemNotaTerceiros(i);
        }
        i.setNotaFiscalTerceiros(nf);
        i.setProduto(itemDuplicataTransporte.getProduto());
        i.setNaturezaOperacao(itemDuplicataTransporte.getNaturezaOperacao());
        i.setModeloFiscal(itemDuplicataTransporte.getModeloFiscal());
        // The fiscal model must be non-null here. The financial flag is copied from it.
        i.setGerarFinanceiro(i.getModeloFiscal().getGerarFinanceiro());
        // Runs after the product and fiscal model are set, because the helper receives the item
        // itself.
        i.setCentroEstoque(AuxStandardMethodsNF.getCentroEstoquePadrao(nf.getEmpresa(), opEstoque, i, usuario));
        i.setIndicadorTotal((short) 1);
        // A freight note always carries one unit priced at the CT-e informed value. For example,
        // an informed value of 150.0 gives a quantity of 1 and both product value and unit value
        // of 150.0.
        i.setQuantidadeTotal(1D);
        i.setUnidadeMedida(i.getProduto().getUnidadeMedida());
        i.setVrProduto(itemDuplicataTransporte.getValorInformadoCte());
        i.setValorUnitario(itemDuplicataTransporte.getValorInformadoCte());
        // SE O CTE JÁ REPASSE AS INFORMAÇÕES, MANTENHA
        i.getItemNotaLivroFiscal().setFreteIcmsST(itemDuplicataTransporte.getValorFreteST());
        i.getItemNotaLivroFiscal().setBaseCalcIcmsFreteST(itemDuplicataTransporte.getBcFreteST());
        //REPASSAR CEST DO PRODUTO PARA A NF GERADA A PARTIR DO CTE
        i.setCest(i.getProduto().getCest());
        //REPASSAR NCM DO PRODUTO PARA A NF GERADA A PARTIR DO CTE
        i.setNcm(i.getProduto().getNcm());
        //INCLUIR VALOR PIS E COFINS A NF DE CTE 
        AuxStandardMethodsNF.findAndSetAliquotasCont(i, itemDuplicataTransporte.getNaturezaOperacao(), nf.getEmpresa(),
                nf.getUnidadeFatFornecedor(),
                nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                itemDuplicataTransporte.getUfPrestacao(), opCont, opImpostos);
        // Called last, because buildGrades reads the quantity, fiscal model and stock centre set
        // above, and the note's entry date and company.
        buildGrades(i);
    }

    /**
     * Requires the product's first colour grade and its single manufacturing lot. If either is
     * missing, it throws ExceptionService naming the product.
     */
    private void buildGrades(ItemNotaTerceiros itemNF) throws ExceptionService {
        GradeCor gc = AuxStandardMethodsNF.getFirstGradeCor(itemNF.getProduto());
        LoteFabricacao lote = AuxStandardMethodsNF.getLoteUnico(itemNF.getProduto());

        if (gc == null) {
            throw new ExceptionService("Produto sem grades definidas: " + itemNF.getProduto());
        }

        if (lote == null) {
            throw new ExceptionService("Produto sem lote unico: " + itemNF.getProduto());
        }

        GradeItemNotaTerceiros g = new GradeItemNotaTerceiros();
        // The grade quantity mirrors the item quantity, which is 1 when called from buildItens.
        g.setQuantidade(itemNF.getQuantidadeTotal());
        g.setMovimentacaoFisica(itemNF.getModeloFiscal().getMovimentacaoFisica());
        g.setDataEntradaSaida(itemNF.getNotaFiscalTerceiros().getDataEntrada());
        g.setLoteFabricacao(lote);
        g.setGradeCor(gc);
        g.setCentroEstoque(itemNF.getCentroEstoque());
        g.setEmpresa(itemNF.getNotaFiscalTerceiros().getEmpresa());
        g.setFatorConversao(itemNF.getFatorConversao());
        g.setItemNotaTerceiros(itemNF);
        // Clearing first leaves exactly one grade, and also replaces any grade left on a reused
        // item.
        itemNF.getGrade().clear();
        itemNF.getGrade().add(g);
    }

    /**
     * Cost-centre entries are generated from the duplicate item's cost centre.
     */
    private void buildLancCentroCusto(NotaFiscalTerceiros nf) {
        AuxStandardMethodsNF.gerarLancCentroCusto(nf, itemDuplicataTransporte.getCentroCusto());
    }

    /**
     * Moves the ICMS of the note's first item toward the informed ICMS by the difference between
     * informed and calculated values. For example, informed 112.0 and calculated 100.0 give a
     * difference of 12.0, so an item ICMS of 100.0 becomes 112.0.
     */
    private void verificaAjustaIcms(NotaFiscalTerceiros nf) {
        Double vlrIcms = nf.getValoresNfTerceiros().getValorIcms();
        Double vlrIcmsInf = itemDuplicataTransporte.getValorIcms();
        Double dif = vlrIcmsInf - vlrIcms;
        ItemNotaTerceiros item = nf.getItemNotaTerceiros().get(0);
        // Only when the informed ICMS is positive is the difference added to the item's ICMS. Zero
        // or negative values leave it as calculated.
        if (vlrIcmsInf > 0.0) {
            item.getItemNotaLivroFiscal().setVrIcms(item.getItemNotaLivroFiscal().getVrIcms() + dif);
        }
        // This check is separate from the informed-value check. The same difference is added to
        // the ICMS without appropriation whenever that value is already positive. For example,
        // informed 0.0 and calculated 100.0 give a difference of -100.0.
        if (item.getItemNotaLivroFiscal().getVrIcmsSemAprov() > 0.0) {
            item.getItemNotaLivroFiscal().setVrIcmsSemAprov(item.getItemNotaLivroFiscal().getVrIcmsSemAprov() + dif);
        }
    }
}
