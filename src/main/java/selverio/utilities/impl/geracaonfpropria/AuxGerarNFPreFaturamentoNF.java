/*
 * Turns a pre-billing record into a fully built own invoice. buildNF creates the header from the
 * pre-billing data, sorts the pre-billing items by product identifier and converts each one into a
 * note item. Items with the same product and stock center are merged into one note item, and each
 * item's grades are expanded. The grades are checked for missing lots, and the note is then passed
 * to the shared AuxStandardMethodsNF steps for taxes, titles, volumes and additional item
 * information. The configuration objects given to the constructor are kept in final fields and
 * handed to those steps unchanged.
 */
package selverio.utilities.impl.geracaonfpropria;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.PreFaturamentoNF;
import selverio.model.vo.PreFaturamentoNFItem;
import selverio.model.vo.PreFaturamentoNFItemGrade;
import selverio.model.vo.RelacionamentoPessoaItemNotaPropria;
import selverio.model.vo.Representante;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;

class AuxGerarNFPreFaturamentoNF {

    /**
     * Its item list is sorted in place by ordenarItens, so the caller's pre-billing object sees
     * the new order.
     */
    private final PreFaturamentoNF preFat;
    private final OpcoesFaturamento opFat;
    private final OpcoesImpostosEmp opImp;
    private final OpcoesFinanceiras opFin;
    private final EmpresaFinanceiro empFin;
    private final EmpresaContabilidade empCont;
    private final OpcoesContabeis opcoesContabeis;
    private final OpcoesEstoque opcoesEstoque;
    private final Usuario usuario;
    /**
     * Used only by the catch blocks of buildNF, to record the original exception before it is
     * wrapped.
     */
    private TLogger logger = TLogger.get(this.getClass());

    public AuxGerarNFPreFaturamentoNF(PreFaturamentoNF preFat, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaFinanceiro empFin, EmpresaContabilidade empCont, OpcoesContabeis opcoesContabeis, OpcoesEstoque opcoesEstoque, Usuario usuario, OpcoesImpostosEmp opImpostos) {
        this.preFat = preFat;
        this.opFat = opFat;
        this.opFin = opFin;
        this.empFin = empFin;
        this.empCont = empCont;
        this.opcoesContabeis = opcoesContabeis;
        this.opcoesEstoque = opcoesEstoque;
        this.usuario = usuario;
        this.opImp = opImpostos;
    }

    /**
     * Items and grades must all exist before validation and before the AuxStandardMethodsNF calls,
     * which all receive the same note object. An ExceptionService raised while building the note
     * is not caught here and reaches the caller unchanged.
     */
    NotaFiscalPropria buildNF() throws ExceptionService {

        try {
            NotaFiscalPropria nf = createNF();
            List<PreFaturamentoNFItem> itensOrdenados = ordenarItens(preFat.getItens());
            // The counter advances once per pre-billing item, even for skipped or merged ones. For
            // example, if the second item has zero quantity, the third item is numbered 3. A
            // merged note item takes the number of the last pre-billing item merged into it.
            Integer numeroItem = 1;
            for (PreFaturamentoNFItem iten : itensOrdenados) {
                buildItens(iten, preFat.getDataEmissao(), nf, numeroItem++);
            }
            validarItensSemLoteMovEst(nf);
            AuxStandardMethodsNF.calcImpostos(nf, opFat, empCont, opImp);

            AuxStandardMethodsNF.createTitulos(nf, opFin, empCont, opcoesContabeis);
            AuxStandardMethodsNF.createVolumes(nf, opcoesEstoque);
            AuxStandardMethodsNF.createInfAdicionaisItens(nf, opFat);

            return nf;
        } catch (ExceptionCFOPNotFound ex) {
            // Every catch block handles its exception the same way. The original exception is only
            // logged, and the ExceptionService carries just its message after the prefix line, not
            // the cause.
            logger.error(ex.getClass(), ex);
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
        } catch (ExceptionCategoriaSTNotFound ex) {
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
        } catch (ExceptionReflection ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionValidacaoDados ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        } catch (ExceptionInvalidData ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a nota fiscal.\n" + ex.getMessage());
        }

    }

    private NotaFiscalPropria createNF() throws ExceptionService {

        // The header starts from the note already linked to the pre-billing record plus its client
        // unit, company and nature of operation. The fields below then overwrite dates, document
        // situation and payment condition.
        NotaFiscalPropria n = AuxStandardMethodsNF.newNotaFiscalPropria(preFat.getNotaFiscalPropria(), preFat.getUnidadeFatCliente(), preFat.getEmpresa(), preFat.getNaturezaOperacao(), opFat, opFin);

        n.setDataEmissaoNota(preFat.getDataEmissao());
        n.setDataEntradaSaida(preFat.getDataSaida());
        n.setSituacaoDocumento(preFat.getSituacaoDocumento());
        n.setCondicaoPagamento(preFat.getCondicoesPagamento());
        // The payment method is replaced only when the condition has one; otherwise the value set
        // by newNotaFiscalPropria stays.
        if (n.getCondicaoPagamento() != null && n.getCondicaoPagamento().getMeioPagamento() != null) {
            n.setMeioPagamento(n.getCondicaoPagamento().getMeioPagamento());
        }

        // This is null when there is no user or the user has no identifier, and buildItens copies
        // it into every item.
        n.setRepresentante(this.getRepUsuarioLogado());
        return n;
    }

    /**
     * This is a linear search using equals on product and stock center. Under the equals contract,
     * a pre-billing item with no stock center never matches, because note items get a default
     * center, so such items are always added as new lines.
     */
    private ItemNotaFiscalPropria procurarItemNotaProduto(PreFaturamentoNFItem ic, List list) {

        for (Object o : list) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            if (i.getProduto().equals(ic.getProduto()) && i.getCentroEstoque().equals(ic.getCentroEstoque())) {
                return i;
            }
        }

        return null;
    }

    /**
     * Items with zero or negative total quantity add nothing. Otherwise, a second pre-billing item
     * with the same product and stock center adds to the product value of the existing note item
     * and overwrites its other fields instead of adding a new line, while its grades are appended
     * to the ones already there; the unit price is then taken from the merged value and quantity.
     */
    private void buildItens(PreFaturamentoNFItem ic, Date dataEntradaSaida, NotaFiscalPropria nf, Integer numeroItem) throws ExceptionService, ExceptionCFOPNotFound, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionReflection, ExceptionValidacaoDados, ExceptionInvalidData {

        if (ic.getQuantidadeTotal() <= 0) {
            return;
        }
        ItemNotaFiscalPropria i = null;
        i = procurarItemNotaProduto(ic, nf.getItensNotaPropria());
        boolean itemExistente = i != null;
        // The previous value is kept so that merged items add up. For example, an existing value
        // of 100 plus a new total of 50 gives 150.
        Double vrProdutoAnterior = itemExistente ? i.getVrProduto() : 0d;
        if (i == null) {
            i = new ItemNotaFiscalPropria();
            nf.getItensNotaPropria().add(i);
        }

        i.setNotaFiscalPropria(nf);
        i.setCentroEstoque(ic.getCentroEstoque());
        if (i.getCentroEstoque() == null) {
            i.setCentroEstoque(AuxStandardMethodsNF.getCentroEstoquePadrao(nf.getEmpresa()));
        }
        i.setNumeroItem(numeroItem);
        i.setProduto(ic.getProduto());
        i.setModeloFiscal(ic.getModeloFiscal());
        i.setParamTribCbsIbsClass(ic.getParamTribCbsIbsClass());
        i.setRepresentante(nf.getRepresentante());
        i.setIndicadorTotal((short) 1);

        // This is provisional: buildGradesConfEst replaces it with the sum of all grades on the
        // item, including grades from earlier merged items.
        i.setQuantidadeTotal(ic.getQuantidadeTotal());

        // A factor of 1.0 is also copied into every grade built for this item.
        i.setUnidadeMedida(i.getProduto().getUnidadeMedida());
        i.setFatorConversao(1.0);

        i.setVrProduto(vrProdutoAnterior + ic.getValorTotal());
        // This is the final value for a new item; a merged item gets its price recomputed after
        // the grades are added.
        i.setValorUnitario(ic.getValorUnitario());

        // On a merged item, this replaces any relationship set by an earlier pre-billing item.
        if (ic.getRelacionamentoPessoaGC() != null) {
            RelacionamentoPessoaItemNotaPropria relItNp = new RelacionamentoPessoaItemNotaPropria();
            relItNp.setItemNotaPropria(i);
            relItNp.setRelacionamentoPessoa(ic.getRelacionamentoPessoaGC().getRelacionamentoPessoa());
            i.setRelacionamentoPessoa(relItNp);
        }

        i.setCest(i.getProduto().getCest());
        i.setNcm(i.getProduto().getNcm());

        // This runs before the grades exist, with the product, fiscal model and stock center
        // already set on the item.
        AuxStandardMethodsNF.findAndSetAliquotasCont(i, nf.getNaturezaOperacao(), nf.getEmpresa(), nf.getUnidadeFatCliente(), opcoesContabeis, opImp);

        // This must come after setModeloFiscal, because each grade reads the model's
        // physical-movement flag.
        buildGradesConfEst(ic, dataEntradaSaida, i, nf.getEmpresa(), nf.getNaturezaOperacao().getEntradaSaida());
        if (itemExistente) {
            // Worked example: 10 units worth 100 merged with 5 units worth 50 gives 150 / 15 =
            // 10.0.
            i.setValorUnitario(i.getVrProduto() / i.getQuantidadeTotal());
        }

        // These run last so they see the final quantity, value and price of the item.
        AuxStandardMethodsNF.createEstoqueTerceiros(i);
        (new HelperItemNotaPropria()).setParametrosCBSIBSIS(i, nf.getEmpresa(), nf.getDataEmissaoNota(), nf.getNaturezaOperacao(), nf.getUnidadeFatCliente());
    }

    /**
     * A grade that already has a lot is added as is. A grade without a lot is passed to
     * gerarGradesConfEstoqueLote, and every grade it returns is added instead.
     */
    private void buildGradesConfEst(PreFaturamentoNFItem grPre, Date dataEntradaSaida, ItemNotaFiscalPropria itemNF, Empresa empresa, Short entradaSaida) throws ExceptionReflection {

        for (PreFaturamentoNFItemGrade grade : grPre.getGrades()) {
            GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
            g.setQuantidade(grade.getQuantidade());
            g.setMovimentacaoFisica(itemNF.getModeloFiscal().getMovimentacaoFisica());
            g.setGradeCor(grade.getGradeCor());
            g.setDataEntradaSaida(dataEntradaSaida);
            g.setLoteFabricacao(grade.getLoteFabricacao());
            g.setCentroEstoque(itemNF.getCentroEstoque());
            g.setEmpresa(empresa);
            g.setFatorConversao(itemNF.getFatorConversao());
            g.setEntradaSaida(entradaSaida);
            g.setItemNotaFiscalPropria(itemNF);
            if (grade.getLoteFabricacao() == null) {
                itemNF.getGradesNotaFiscalPropria().addAll(AuxStandardMethodsNF.gerarGradesConfEstoqueLote(g, empresa));
            } else {
                itemNF.getGradesNotaFiscalPropria().add(g);
            }
        }

        // The sum covers every grade on the item, not only the ones just added. For example, 10
        // from an earlier merge plus 5 now gives 15, which may differ from the pre-billing total
        // set earlier.
        Double quantidadeTotal = 0d;
        for (GradeItemNotaFiscalPropria g : itemNF.getGradesNotaFiscalPropria()) {
            quantidadeTotal += g.getQuantidade();
        }
        itemNF.setQuantidadeTotal(quantidadeTotal);
    }

    private void validarItensSemLoteMovEst(NotaFiscalPropria nf) throws ExceptionService {
        // All offending grades are collected into one message and thrown once, with no separator
        // between entries.
        StringBuilder sb = new StringBuilder();
        for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
            for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
                // Grades without a lot can still be present here if gerarGradesConfEstoqueLote
                // returned lot-less grades.
                if (g.getMovimentacaoFisica() != null && g.getMovimentacaoFisica() == 1 && g.getLoteFabricacao() == null) {
                    sb.append("Produto sem estoque/lote: " + item.getProduto() + " - " + g.getGradeCor() + " - " + g.getLoteFabricacao());

                }
            }
        }
        if (sb.length() > 0) {
            throw new ExceptionService(sb.toString());
        }
    }

    /**
     * The sort needs a non-null product and identifier on every item. A null list yields an empty
     * list, so the note gets no items.
     */
    private List<PreFaturamentoNFItem> ordenarItens(List<PreFaturamentoNFItem> itens) {
        if (itens != null) {
            Collections.sort(itens, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    PreFaturamentoNFItem item1 = (PreFaturamentoNFItem) o1;
                    PreFaturamentoNFItem item2 = (PreFaturamentoNFItem) o2;
                    Long idProduto1 = item1.getProduto().getIdentificador();
                    Long idProduto2 = item2.getProduto().getIdentificador();
                    return idProduto1.compareTo(idProduto2);
                }

            });
            return itens;
        }
        return new ArrayList<PreFaturamentoNFItem>();
    }

    private Representante getRepUsuarioLogado() {
        if (usuario == null) {
            return null;
        }
        // Returns null when the identifier has no data, so the service is looked up only for users
        // with an identifier.
        if (!ToolMethods.isWithData(usuario.getIdentificador())) {
            return null;
        }
        ServiceRepresentanteImpl service = Context.get(ServiceRepresentanteImpl.class);
        return service.findRepresentantePorPessoa(usuario.getUsuarioBasico().getPessoa());
    }

}
