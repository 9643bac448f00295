/*
 * Turns a stock-accuracy count into the documents that move stock down and up.
 * processarAcuracidade reads two type codes on the count: one chooses loss invoices or a
 * requisition for stock that goes out, the other chooses entry invoices or a balance implantation
 * for stock that comes in. Each generated document is linked back to the count. For the
 * implantation, count lines are grouped by product, and each line whose final quantity exceeds its
 * initial one becomes a grade line for the difference. The implantation is then checked by a
 * validator, and all of its errors are thrown as one ExceptionService.
 */
package selverio.utilities.impl.acuracidadeestoque;

import selverio.model.vo.ApuracidadeEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GradeItemImpSaldo;
import selverio.model.vo.ImplantacaoSaldos;
import selverio.model.vo.ItemApuracidadeEstoque;
import selverio.model.vo.ItemImplantaSaldo;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;
import com.touchcomp.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementorvalidator.entities.impl.implantacaosaldos.ValidImplantacaoSaldos;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;
import selverio.utilities.CoreUtilityFactory;

public class UtilityAcuracidadeEstoque extends CoreUtility {

    public void processarAcuracidade(ApuracidadeEstoque p, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesImpostosEmp opImp) throws ExceptionService {
        // Code 0 validates and issues loss invoices, and code 1 builds a requisition through
        // HelperRequisicao and links it back to the count. Any other code generates no outgoing
        // document.
        if (p.getTipoBaixaEstoque() == 0) {
            // validarDados checks the entry and the exit nature together, so with both codes at 0
            // the same checks simply run twice.
            validarDados(p);
            faturarNotaFiscalSaida(p, opFat, opFin, empCont, empFin, opCont, opImp);
        } else if (p.getTipoBaixaEstoque() == 1) {
            Requisicao r = Context.get(HelperRequisicao.class).gerarRequisicao(p);
            p.setRequisicao(r);
            if (p.getRequisicao() != null) {
                p.getRequisicao().setApuracidadeEstoque(p);
            }
        }
        if (p.getTipoEntradaEstoque() == 0) {
            validarDados(p);
            faturarNotaFiscalEntrada(p, opFat, opFin, empCont, empFin, opCont, opImp);
        } else if (p.getTipoEntradaEstoque() == 1) {
            // This is null when no count line gained stock, so the count is left with no
            // implantation and validation is skipped.
            p.setImplantacaoSaldo(getImplantacaoSaldos(p));
            if (ToolMethods.isNotNull(p.getImplantacaoSaldo())) {
                ValidImplantacaoSaldos v = ConfApplicationContext.getBean(ValidImplantacaoSaldos.class);
                // Clearing first means hasErrors reflects only the check of this implantation.
                v.clear();
                v.isValidData(p.getImplantacaoSaldo());
                if (v.hasErrors()) {
                    throw new ExceptionService("Erros da geração de Implantação de Saldo: \n" + v.getContainer().asString());
                }
            }
        }
    }

    /**
     * Returns null both when the entry code is not 1 and when the rebuilt implantation ended up
     * with no items.
     */
    private ImplantacaoSaldos getImplantacaoSaldos (ApuracidadeEstoque apuracidadeEstoque) throws ExceptionService {
        final ImplantacaoSaldos implantacaoSaldos = buildImplantacaoSaldos(apuracidadeEstoque);
        if (implantacaoSaldos != null && implantacaoSaldos.getItemImplantaSaldo() != null && !implantacaoSaldos.getItemImplantaSaldo().isEmpty()) {
            return implantacaoSaldos;
        }
        return null;
    }

    /**
     * Gera nota de entrada para a apuração de estoque.
     *
     * @throws ExceptionService
     */
    private void faturarNotaFiscalEntrada(ApuracidadeEstoque p, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesImpostosEmp opImp) throws ExceptionService {
        // Notes are generated only when the count has none yet, so processing the same count again
        // does not issue a second set of entry invoices.
        if (p.getNotasEntrada() == null || p.getNotasEntrada().isEmpty()) {
            List<NotaFiscalPropria> nf = CoreUtilityFactory.getUtilityGeracaoNFPropria().gerarNotaFiscalAcuracidadeEntrada(p, opFat, opFin, empCont, empFin, opCont, opImp);
            if (nf != null) {
                p.setNotasEntrada(nf);
                for (NotaFiscalPropria n : p.getNotasEntrada()) {
                    n.setApuracidadeEntrada(p);
                }
            }
        }
    }

    /**
     * Gera nota de perda para a apuração de estoque.
     *
     * @throws ExceptionService
     */
    private void faturarNotaFiscalSaida(ApuracidadeEstoque p, OpcoesFaturamento opFat, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, EmpresaFinanceiro empFin, OpcoesContabeis opCont, OpcoesImpostosEmp opImp) throws ExceptionService {
        // As on the entry side, existing loss invoices are kept and none are generated again; each
        // new note gets a back-reference to the count.
        if (p.getNotasPerda() == null || p.getNotasPerda().isEmpty()) {
            List<NotaFiscalPropria> nf = CoreUtilityFactory.getUtilityGeracaoNFPropria().gerarNotaFiscalAcuracidadePerda(p, opFat, opFin, empCont, empFin, opCont, opImp);
            if (nf != null) {
                p.setNotasPerda(nf);
                for (NotaFiscalPropria n : p.getNotasPerda()) {
                    n.setApuracidadeSaida(p);
                }
            }
        }
    }

    /**
     * Yields one product per group, in the order each product first appears among the items.
     */
    private List<Produto> getProducts(List<ItemApuracidadeEstoque> itens) {
        List produtos = new ArrayList();
        List<HashMap<String, Object>> productsList = buildItensHash(itens);
        for (Iterator<HashMap<String, Object>> itr = productsList.iterator(); itr.hasNext(); ) {
            HashMap<String, Object> produtoHash = itr.next();
            produtos.add(produtoHash.get("PRODUTO"));
        }
        return produtos;
    }

    /**
     * Rebuilds the grouping on every call and returns the lines of the group whose product equals
     * the argument, or null if no group matches.
     */
    private List<ItemApuracidadeEstoque> getItensApuracidade (List<ItemApuracidadeEstoque> itens, Produto produto) {
        List<HashMap<String, Object>> productsList = buildItensHash(itens);
        for (Iterator<HashMap<String, Object>> itr = productsList.iterator(); itr.hasNext(); ) {
            HashMap<String, Object> produtoHash = itr.next();
            if (produtoHash.get("PRODUTO").equals(produto)) {
                return (List<ItemApuracidadeEstoque>) produtoHash.get("ITENS");
            }
        }
        return null;
    }

    private ImplantacaoSaldos buildImplantacaoSaldos (ApuracidadeEstoque apuracidadeEstoque)throws ExceptionService {
        // Only entry code 1 builds anything. An implantation already on the count is reused and
        // its header and items are refreshed, so the count keeps the same object.
        if (apuracidadeEstoque.getTipoEntradaEstoque() != null && apuracidadeEstoque.getTipoEntradaEstoque() == 1) {
            ImplantacaoSaldos ret = apuracidadeEstoque.getImplantacaoSaldo();
            if (ret == null) {
                ret = new ImplantacaoSaldos();
            }
            ret.setDataCadastro(apuracidadeEstoque.getDataCadastro());
            ret.setDataEntradaSaida(apuracidadeEstoque.getDataApuracidadeEstoque());
            ret.setEmpresa(apuracidadeEstoque.getEmpresa());
            // Clearing before addAll replaces items from an earlier run instead of appending to
            // them.
            ret.getItemImplantaSaldo().clear();
            ret.getItemImplantaSaldo().addAll(getItensImplantacaoSaldos(ret, apuracidadeEstoque));
            return ret;
        }
        return null;
    }

    private List<ItemImplantaSaldo> getItensImplantacaoSaldos (ImplantacaoSaldos implantacaoSaldos, ApuracidadeEstoque apuracidadeEstoque) throws ExceptionService {
        final List<ItemImplantaSaldo> itens = new ArrayList<>();
        // Each pass handles one distinct product from the count lines and fetches that product's
        // lines through getItensApuracidade.
        for (Iterator<Produto> iterator = getProducts(apuracidadeEstoque.getItensApuracidadeEstoque()).iterator(); iterator.hasNext(); ) {
            final Produto produto = iterator.next();
            ItemImplantaSaldo itemImplantaSaldo = new ItemImplantaSaldo();
            itemImplantaSaldo.setCentroEstoque(apuracidadeEstoque.getCentroEstoque());
            itemImplantaSaldo.setProduto(produto);
            itemImplantaSaldo.setUnidadeMedida(produto.getUnidadeMedida());
            itemImplantaSaldo.setImplantacaoSaldos(implantacaoSaldos);
            itemImplantaSaldo.setGradeItem(buildGradeItensImplantacaoSaldos(itemImplantaSaldo, getItensApuracidade(apuracidadeEstoque.getItensApuracidadeEstoque(), produto), implantacaoSaldos.getDataEntradaSaida(), implantacaoSaldos.getEmpresa()));
            itemImplantaSaldo.setQuantidadeTotal(calculateQuantidadeTotalItemImplantacaoSaldo(itemImplantaSaldo.getGradeItem()));
            // A product none of whose lines gained stock gets an empty grade list and is dropped.
            // For example, lines (initial 10, final 12) and (initial 5, final 3) give one grade of
            // 2 and a total of 2.
            if (itemImplantaSaldo.getGradeItem() != null && !itemImplantaSaldo.getGradeItem().isEmpty()) {
                itens.add(itemImplantaSaldo);
            }
        }
        return itens;
    }

    private List<GradeItemImpSaldo> buildGradeItensImplantacaoSaldos (ItemImplantaSaldo itemImplantaSaldo, List<ItemApuracidadeEstoque> itens, Date data, Empresa emp) throws ExceptionService {
        final List<GradeItemImpSaldo> grades = new ArrayList<>();
        for (ItemApuracidadeEstoque itemApuracidade : itens) {
            Double totalEstoque = itemApuracidade.getQuantidadeInicial();
            // Only increases count here; lines that lost or kept stock are skipped because losses
            // belong to the outgoing side. Initial 10 and final 12 pass, while initial 12 and
            // final 10 do not.
            if (totalEstoque < itemApuracidade.getQuantidadeFinal()) {
                final GradeItemImpSaldo grade = new GradeItemImpSaldo();
                grade.setDataMovimentacao(data);
                grade.setGradeCor(itemApuracidade.getGradeCor());
                grade.setLoteFabricacao(itemApuracidade.getLoteFabricacao());
                // The grade carries the gain, not the final balance. With initial 10 and final 12
                // the quantity is 2.
                grade.setQuantidade(itemApuracidade.getQuantidadeFinal() - totalEstoque);
                grade.setValorUnitario(itemApuracidade.getPrecoMedioFinal());
                grade.setItemImplantaSaldo(itemImplantaSaldo);
                grade.setCentroEstoque(itemImplantaSaldo.getCentroEstoque());
                grade.setEmpresa(emp);
                // The item's unit value is overwritten by each gaining line, so it ends with the
                // final average price of the last such line.
                itemImplantaSaldo.setValorUnitario(itemApuracidade.getPrecoMedioFinal());
                grades.add(grade);
            }
        }
        return grades;
    }

    private Double calculateQuantidadeTotalItemImplantacaoSaldo(List<GradeItemImpSaldo> grades) {
        // Starts at zero, so an empty grade list gives a total of 0.
        Double total = 0d;
        for (GradeItemImpSaldo grade : grades) {
            total = total + grade.getQuantidade();
        }
        return total;
    }

    // Agrupa os itens por produto: cada mapa guarda "PRODUTO" e a lista "ITENS"
    private List<HashMap<String, Object>> buildItensHash(List<ItemApuracidadeEstoque> itens) {
        final List<HashMap<String, Object>> toAdd = new ArrayList<>();
        // Each item is matched against the groups built so far, and a new group is opened only
        // when no existing group has its product.
        for (ItemApuracidadeEstoque item : itens) {
            if (!addItemToHash(toAdd, item)) {
                toAdd.add(buildItemHash(item));
            }
        }
        return toAdd;
    }

    /**
     * Returns true after appending the item to the group of its product, or false when no group
     * matches, so the caller can create one.
     */
    private Boolean addItemToHash(List<HashMap<String, Object>> itens, ItemApuracidadeEstoque item) {
        for (Iterator<HashMap<String, Object>> iterator = itens.iterator(); iterator.hasNext(); ) {
            HashMap<String, Object> produtoHash = iterator.next();
            // The product is reached through the grade colour, and Produto.equals decides which
            // group the item joins.
            Produto produto = item.getGradeCor().getProdutoGrade().getProduto();
            if (produtoHash.get("PRODUTO").equals(produto)) {
                ((List) produtoHash.get("ITENS")).add(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new group holding the product and a mutable list with this item as its first
     * element, so later items can be added to it.
     */
    private HashMap buildItemHash(ItemApuracidadeEstoque item) {
        final HashMap ret = new HashMap();
        List list = new ArrayList();
        list.add(item);
        ret.put("PRODUTO", item.getGradeCor().getProdutoGrade().getProduto());
        ret.put("ITENS", list);
        return ret;
    }
    
    /**
     * Fields are checked in order and the first missing one throws. Both operation natures are
     * required for either direction, and both report the same message.
     */
    private void validarDados(ApuracidadeEstoque p) throws ExceptionService {
        if (p.getUnidadeFatCliente() == null) {
            throw new ExceptionService("Informe a unidade de faturamento do cliente.");
        } else if (p.getNaturezaOperacaoEntrada() == null) {
            throw new ExceptionService("Informe a natureza de operação.");
        } else if (p.getNaturezaOperacaoSaida()== null) {
            throw new ExceptionService("Informe a natureza de operação.");
        } else if (p.getCondicoesPagamento()== null) {
            throw new ExceptionService("Informe a condição de pagamento.");
        } else if (p.getSituacaoDocumento()== null) {
            throw new ExceptionService("Informe a situação do documento.");
        }
    }
}
