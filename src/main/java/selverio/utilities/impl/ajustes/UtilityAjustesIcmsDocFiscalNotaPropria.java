/*
 * Passes every own-note item of each book entry to gerarAjustes, with a new value map holding the
 * item, its note and its book link. The map is keyed by class canonical name so the adjustment
 * formulas can reach them. One limpas set serves all items of an entry, so each observation's
 * earlier adjustments are cleared once and then collect rows from every item.
 */
package selverio.utilities.impl.ajustes;

import com.touchcomp.basementor.model.impl.LivroFiscalItem;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;

import java.util.List;
import java.util.Map;
import java.util.Set;

import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;

/**
 * ICMS adjustments of the book entries of an own note, from its items' fiscal models.
 */
public class UtilityAjustesIcmsDocFiscalNotaPropria extends UtilityAjustesIcmsDocFiscal {

    public void gerarAjustesIcmsDocFiscal(List<LivroFiscalItem> lista) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem li : lista) {
            // Made per entry and not per item; a set per item would clear rows that earlier items
            // of the same entry had just added.
            Set<ObservacaoLivroFiscal> limpas = newLimpas();
            for (ItemNotaFiscalPropria item : li.getItensNotaPopria()) {
                // Made per item so that one item's values never show up in the next item's
                // formulas.
                Map<String, Object> values = newValues();
                values.put(ItemNotaFiscalPropria.class.getCanonicalName(), item);
                values.put(NotaFiscalPropria.class.getCanonicalName(), item.getNotaFiscalPropria());
                values.put(ItemNotaLivroFiscal.class.getCanonicalName(), item.getItemNotaLivroFiscal());
                gerarAjustes(li.getLivroFiscal(), item.getModeloFiscal(), item.getProduto(), values, limpas);
            }
        }
    }
}
