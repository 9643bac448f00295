/*
 * Sums the quantities of an item's grade entries into a total that is both stored on the item and
 * returned, and applies that to every item of a requisition in turn.
 */
package selverio.utilities.impl.requisicao;

import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.Requisicao;

import selverio.utilities.CoreUtility;

public class UtilityRequisicao extends CoreUtility {

    /**
     * A null grade collection yields 0.0, which is still set on the item; each grade entry is cast
     * to GradeItemRequisicao before its quantity is added.
     */
    public Double getQuantidadeTotalItemRequisicao(final ItemRequisicao item) {
        Double qtdTotal = 0.0;
        if (item.getGradeItemRequisicao() != null) {
            for (final Object o : item.getGradeItemRequisicao()) {
                final GradeItemRequisicao g = (GradeItemRequisicao) o;
                qtdTotal += g.getQuantidade();
            }
        }
        item.setQuantidadeTotal(qtdTotal);
        return qtdTotal;
    }

    public void calcQuantidadeTotalItensRequisicao(final Requisicao req) {
        for (final ItemRequisicao itensRequisicao : req.getItensRequisicao()) {
            final double qtde = getQuantidadeTotalItemRequisicao(itensRequisicao);
            itensRequisicao.setQuantidadeTotal(qtde);
        }
    }
}
