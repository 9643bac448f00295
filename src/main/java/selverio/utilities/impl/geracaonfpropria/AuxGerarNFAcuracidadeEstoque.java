/*
 * Turns the differences counted in one stock-accuracy check into own invoices, with one call for
 * losses and one for surpluses. Both calls share createListNotas. It groups the items that have a
 * positive difference by product, opens a new note whenever the current one is full, and adds one
 * note item per product through buildItem. Only after all items are in does it run the standard
 * tax, title, volume and additional-information steps on each note. Header data come from the
 * check itself, and the option objects given to the constructor are passed through to
 * AuxStandardMethodsNF.
 */
package selverio.utilities.impl.geracaonfpropria;

import selverio.model.vo.ApuracidadeEstoque;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemApuracidadeEstoque;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.exceptions.ExceptionService;

/**
 * Builds the own notes of a stock-accuracy check (ApuracidadeEstoque): loss notes for the items
 * counted below their stock (output nature) and entry notes for the items counted above it (input
 * nature). Each product becomes one note item with one grade per counted grade and lot, valued at
 * its average cost; a note holds at most the 990 items the NF-e layout allows, so more products
 * give more notes.
 */
class AuxGerarNFAcuracidadeEstoque {

    /**
     * Largest item number (nItem) of an NF-e.
     */
    private static final int MAX_ITENS_NOTA = 990;

    /**
     * The check whose items and header data feed every note; the option objects below are used
     * only by the AuxStandardMethodsNF steps.
     */
    private final ApuracidadeEstoque apuracidade;
    private final OpcoesFaturamento opFat;
    private final OpcoesFinanceiras opFin;
    private final EmpresaFinanceiro empFin;
    private final EmpresaContabilidade empCont;
    private final OpcoesContabeis opcoesContabeis;
    private final OpcoesImpostosEmp opImp;
    /**
     * Used only to record unexpected exceptions before they are wrapped.
     */
    private TLogger logger = TLogger.get(this.getClass());

    AuxGerarNFAcuracidadeEstoque(ApuracidadeEstoque apuracidade, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaFinanceiro empFin, EmpresaContabilidade empCont, OpcoesContabeis opcoesContabeis, OpcoesImpostosEmp opImp) {
        this.apuracidade = apuracidade;
        this.opFat = opFat;
        this.opFin = opFin;
        this.empFin = empFin;
        this.empCont = empCont;
        this.opcoesContabeis = opcoesContabeis;
        this.opImp = opImp;
    }

    /**
     * Notes for the items whose final count is below the initial stock.
     */
    List<NotaFiscalPropria> createListNotasPerdas() throws ExceptionService {
        return createListNotas(apuracidade.getNaturezaOperacaoSaida(), false);
    }

    /**
     * Notes for the items whose final count is above the initial stock.
     */
    List<NotaFiscalPropria> createListNotasEntrada() throws ExceptionService {
        return createListNotas(apuracidade.getNaturezaOperacaoEntrada(), true);
    }

    private List<NotaFiscalPropria> createListNotas(NaturezaOperacao nat, boolean entrada) throws ExceptionService {
        // Differences per product, in the order the products were counted.
        Map<Produto, List<ItemApuracidadeEstoque>> porProduto = new LinkedHashMap<>();
        // Keeps only the items whose difference in the requested direction is positive; zero or
        // opposite differences are skipped. Grades and lots of the same product are gathered into
        // one entry, so they become one note item.
        for (ItemApuracidadeEstoque it : apuracidade.getItensApuracidadeEstoque()) {
            double dif = diferenca(it, entrada);
            if (dif > 0) {
                porProduto.computeIfAbsent(it.getGradeCor().getProdutoGrade().getProduto(), p -> new ArrayList<>()).add(it);
            }
        }
        List<NotaFiscalPropria> notas = new ArrayList<>();
        // With nothing to note, this returns an empty list before the nature is checked, so a
        // missing nature only fails when notes are actually needed.
        if (porProduto.isEmpty()) {
            return notas;
        }
        if (nat == null) {
            throw new ExceptionService("Informe a natureza de operação de " + (entrada ? "entrada" : "saída") + " da apuração de estoque.");
        }
        try {
            NotaFiscalPropria nf = null;
            for (Map.Entry<Produto, List<ItemApuracidadeEstoque>> e : porProduto.entrySet()) {
                // The size is checked before the item is added, so a note fills to exactly 990
                // items and the 991st product opens a new note. For example, 2000 products give
                // notes of 990, 990 and 20 items.
                if (nf == null || nf.getItensNotaPropria().size() >= MAX_ITENS_NOTA) {
                    nf = createNF(nat);
                    notas.add(nf);
                }
                buildItem(nf, e.getKey(), e.getValue(), entrada);
            }
            // These steps run only after every item is built, so each works on the note's complete
            // item list.
            for (NotaFiscalPropria n : notas) {
                AuxStandardMethodsNF.calcImpostos(n, opFat, empCont, opImp);
                AuxStandardMethodsNF.createTitulos(n, opFin, empCont, opcoesContabeis);
                AuxStandardMethodsNF.createVolumes(n, opFat);
                AuxStandardMethodsNF.createInfAdicionaisItens(n, opFat);
            }
            return notas;
        } catch (ExceptionService ex) {
            throw ex;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        }
    }

    private static double diferenca(ItemApuracidadeEstoque it, boolean entrada) {
        // A null quantity counts as 0. Initial 10 and final 7 give a loss of 3; as an entry the
        // same item gives -3 and is skipped.
        double ini = it.getQuantidadeInicial() != null ? it.getQuantidadeInicial() : 0.0;
        double fim = it.getQuantidadeFinal() != null ? it.getQuantidadeFinal() : 0.0;
        return entrada ? fim - ini : ini - fim;
    }

    private NotaFiscalPropria createNF(NaturezaOperacao nat) throws ExceptionService {
        NotaFiscalPropria n = AuxStandardMethodsNF.newNotaFiscalPropria(null, apuracidade.getUnidadeFatCliente(), apuracidade.getEmpresa(), nat, opFat, opFin);
        // The emission date and the entry/exit date are both set to the date of the check.
        n.setDataEmissaoNota(apuracidade.getDataApuracidadeEstoque());
        n.setDataEntradaSaida(apuracidade.getDataApuracidadeEstoque());
        n.setSituacaoDocumento(apuracidade.getSituacaoDocumento());
        n.setCondicaoPagamento(apuracidade.getCondicoesPagamento());
        // The payment means is copied only when the condition has one.
        if (n.getCondicaoPagamento() != null && n.getCondicaoPagamento().getMeioPagamento() != null) {
            n.setMeioPagamento(n.getCondicaoPagamento().getMeioPagamento());
        }
        return n;
    }

    private void buildItem(NotaFiscalPropria nf, Produto produto, List<ItemApuracidadeEstoque> itens, boolean entrada) throws Exception {
        ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
        // The item is added before it is numbered, so its number is its 1-based position in the
        // note: the first item is 1.
        nf.getItensNotaPropria().add(i);
        i.setNotaFiscalPropria(nf);
        i.setNumeroItem(nf.getItensNotaPropria().size());
        i.setProduto(produto);
        // Uses the check's stock centre, or the company's default centre when the check has none.
        i.setCentroEstoque(apuracidade.getCentroEstoque() != null ? apuracidade.getCentroEstoque() : AuxStandardMethodsNF.getCentroEstoquePadrao(nf.getEmpresa()));
        HelperModeloFiscal helper = Context.get(HelperModeloFiscal.class);
        // Takes the first fiscal model the helper returns for this product, customer unit, nature
        // and company. Its physical-movement setting is copied to every grade below.
        i.setModeloFiscal(helper.getModelosFiscais(produto, nf.getUnidadeFatCliente(), nf.getNaturezaOperacao(), nf.getEmpresa()).get(0));
        i.setIndicadorTotal((short) 1);
        i.setUnidadeMedida(produto.getUnidadeMedida());
        i.setFatorConversao(1.0);
        i.setCest(produto.getCest());
        i.setNcm(produto.getNcm());

        AuxStandardMethodsNF.findAndSetAliquotasCont(i, nf.getNaturezaOperacao(), nf.getEmpresa(), nf.getUnidadeFatCliente(), opcoesContabeis, opImp);

        double quantidade = 0.0;
        double valor = 0.0;
        for (ItemApuracidadeEstoque it : itens) {
            double dif = diferenca(it, entrada);
            // Losses are valued at the initial average cost and entries at the final one; a null
            // cost values the grade at 0.
            Double custo = entrada ? it.getPrecoMedioFinal() : it.getPrecoMedioInicial();
            GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
            g.setQuantidade(dif);
            g.setMovimentacaoFisica(i.getModeloFiscal().getMovimentacaoFisica());
            g.setGradeCor(it.getGradeCor());
            g.setLoteFabricacao(it.getLoteFabricacao());
            g.setDataEntradaSaida(nf.getDataEntradaSaida());
            g.setCentroEstoque(i.getCentroEstoque());
            g.setEmpresa(nf.getEmpresa());
            g.setFatorConversao(i.getFatorConversao());
            g.setEntradaSaida(nf.getNaturezaOperacao().getEntradaSaida());
            g.setItemNotaFiscalPropria(i);
            i.getGradesNotaFiscalPropria().add(g);
            quantidade += dif;
            valor += dif * (custo != null ? custo : 0.0);
        }
        i.setQuantidadeTotal(quantidade);
        i.setVrProduto(valor);
        // The unit value is the weighted average cost. For example, grades of 2 at 10 and 3 at 20
        // give 80 / 5 = 16. The guard avoids dividing by a zero quantity.
        i.setValorUnitario(quantidade > 0 ? valor / quantidade : 0.0);

        // Runs after the grades and totals are in place on the item.
        AuxStandardMethodsNF.createEstoqueTerceiros(i);
        (new HelperItemNotaPropria()).setParametrosCBSIBSIS(i, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
    }
}
