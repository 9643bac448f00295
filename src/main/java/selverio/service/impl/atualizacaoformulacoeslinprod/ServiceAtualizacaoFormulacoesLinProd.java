/*
 * Replaces a grade color inside existing product formulations by creating adjusted copies. Each
 * request item names an old color, a new color and a percentage. processarPesquisarFormContemGrade
 * attaches to each item the active formulations that use the old color, and
 * processarSalvarNovasFormulacoes later reads that attached list, so the search has to run first.
 * Saving clones each affected formulation with its own child lists, swaps the color and scales the
 * quantity on the clone, deactivates the original, and persists everything through one DAO call on
 * the whole vo. deletarSalvarNovasFormulacoes sets the originals active again.
 */
package selverio.service.impl.atualizacaoformulacoeslinprod;

import selverio.model.vo.AtualizacaoFormLinProdItens;
import selverio.model.vo.AtualizacaoFormulacoesLinProd;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormProdModFichaTec;
import selverio.model.vo.GradeFormProdTpSpedProd;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.ItemPerdaFormProduto;
import selverio.model.vo.ItemSobraFormProduto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.apache.commons.beanutils.BeanUtils;

public class ServiceAtualizacaoFormulacoesLinProd extends CoreService {

    public static final String PESQUISAR_FORM_CONTEM_GRADE = "processarPesquisarFormContemGrade";
    public static final String PROCESSAR_SALVAR_NOVAS_FORMULACOES = "processarSalvarNovasFormulacoes";
    public static final String DELETAR_NOVAS_FORMULACOES = "deletarSalvarNovasFormulacoes";

    /**
     * Fills each item in place and returns the same list it read from the "itens" attribute, so
     * the caller gets the items with their affected formulations attached.
     */
    public List processarPesquisarFormContemGrade(CoreRequestContext cq) {
        List<AtualizacaoFormLinProdItens> itens = (List<AtualizacaoFormLinProdItens>) cq.getAttribute("itens");
        for (AtualizacaoFormLinProdItens iten : itens) {
            List<GradeFormulaProduto> grades = CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().pesquisarFormContemGradeCorAtivas(iten.getGradeCorAnt());
            iten.setGradesFormAfetadas(grades);
        }
        return itens;
    }


    public Object processarSalvarNovasFormulacoes(CoreRequestContext cq) throws Exception {
        AtualizacaoFormulacoesLinProd vo = (AtualizacaoFormulacoesLinProd) cq.getAttribute("vo");

        for (AtualizacaoFormLinProdItens iten : vo.getItens()) {
            List<GradeFormulaProduto> novasGrades = new ArrayList<GradeFormulaProduto>();

            for (GradeFormulaProduto gradesFormAfetada : iten.getGradesFormAfetadas()) {
                // cloneBean copies properties one level deep, so the clone's list properties would
                // still be the original's lists; the next lines replace each of them with a list
                // of element copies.
                GradeFormulaProduto clonada = (GradeFormulaProduto) BeanUtils.cloneBean(gradesFormAfetada);
                clonada.setItemGradeFormulaProduto(copiar(gradesFormAfetada.getItemGradeFormulaProduto()));
                clonada.setItemPerda(copiar(gradesFormAfetada.getItemPerda()));
                clonada.setItemSobra(copiar(gradesFormAfetada.getItemSobra()));
                clonada.setGradeFormProdTpSpedProd(copiar(gradesFormAfetada.getGradeFormProdTpSpedProd()));
                clonada.setFichasTecnicas(copiar(gradesFormAfetada.getFichasTecnicas()));
                // The clone starts with an empty change history of its own.
                clonada.setAlteracoesFormulacao(new ArrayList<>());
                // Runs on the copied items, so the original formulation keeps its colors and
                // quantities.
                changeItem(clonada, iten.getGradeCorAnt(), iten.getGradeCorAtu(), iten.getPercAjuste());
                clonada.setAtivo((short) 1);
                clonada.setDataCadastro(new Date());

                // The original stays in the item's affected list in this inactive, non-principal
                // state when the vo is saved.
                gradesFormAfetada.setAtivo((short) 0);
                gradesFormAfetada.setFormulacaoPrincipal((short) 0);

                // Clearing the identifier of the clone and of every copied child separates them
                // from the original's rows, and each child's back reference moves from the
                // original to the clone.
                clonada.setIdentificador(null);
                for (ItemGradeFormulaProduto item : clonada.getItemGradeFormulaProduto()) {
                    item.setIdentificador(null);
                    item.setGradeFormulaProduto(clonada);
                }
                for (ItemPerdaFormProduto item : clonada.getItemPerda()) {
                    item.setIdentificador(null);
                    item.setGradeFormulaProduto(clonada);
                }
                for (ItemSobraFormProduto item : clonada.getItemSobra()) {
                    item.setIdentificador(null);
                    item.setGradeFormulaProduto(clonada);
                }
                for (GradeFormProdTpSpedProd item : clonada.getGradeFormProdTpSpedProd()) {
                    item.setIdentificador(null);
                    item.setGradeFormulaProduto(clonada);
                }
                for (GradeFormProdModFichaTec item : clonada.getFichasTecnicas()) {
                    item.setIdentificador(null);
                    item.setGradeFormulaProduto(clonada);
                }

                novasGrades.add(clonada);
            }

            iten.setGradesFormGeradas(novasGrades);
        }

        // One call receives the whole vo, which now carries, for every item, both the deactivated
        // originals and the generated clones.
        return CoreDAOFactory.getInstance().getDAOAtualizacaoFormulacoesLinProd().saveOrUpdate(vo);
    }

    /**
     * Copies of the child rows, so the copy of a formulation gets its own rows and the original
     * keeps its lists.
     */
    private <T> List<T> copiar(List<T> itens) throws Exception {
        List<T> copias = new ArrayList<T>();
        for (T item : itens) {
            // An empty list gives an empty copy; a null list throws a NullPointerException in the
            // for-each.
            copias.add((T) BeanUtils.cloneBean(item));
        }
        return copias;
    }

    /**
     * Reactivates the affected formulations; the save adjusted only their copies, so their items
     * stay as they are.
     */
    public Object deletarSalvarNovasFormulacoes(CoreRequestContext cq) throws ExceptionDatabase {
        AtualizacaoFormulacoesLinProd vo = (AtualizacaoFormulacoesLinProd) cq.getAttribute("vo");

        for (AtualizacaoFormLinProdItens iten : vo.getItens()) {
            for (GradeFormulaProduto gradesFormAfetada : iten.getGradesFormAfetadas()) {
                // Only the active flag is restored, and each original is saved by its own DAO
                // call.
                gradesFormAfetada.setAtivo((short) 1);
                CoreDAOFactory.getInstance().getDAOGradeFormulaProduto().saveOrUpdate(gradesFormAfetada);
            }

        }
        return null;
    }

    /**
     * Only items whose grade color equals gradeCorAnt change: they get gradeCorAtu, and their
     * quantity grows by percAjuste percent. For example, 10 with percAjuste 5 gives 10 + 10*5/100
     * = 10.5, and with -20 it gives 8. Every other item keeps its color and quantity.
     */
    private void changeItem(GradeFormulaProduto clonada, GradeCor gradeCorAnt, GradeCor gradeCorAtu, Double percAjuste) {
        for (ItemGradeFormulaProduto item : clonada.getItemGradeFormulaProduto()) {
            if (item.getGradeCor().equals(gradeCorAnt)) {
                item.setGradeCor(gradeCorAtu);
                item.setQuantidade(item.getQuantidade() + ((item.getQuantidade() * percAjuste) / 100));
            }
        }
    }

}
