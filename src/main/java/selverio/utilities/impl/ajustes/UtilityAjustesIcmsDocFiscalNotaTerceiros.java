/*
 * Does for third-party notes what the own-note class does. Each book entry's items reach
 * gerarAjustes with a new map of the item, its third-party note and its book link, keyed by class
 * canonical name. The entry's limpas set is shared across its items, so old adjustments of an
 * observation are removed only on first use within that entry.
 */
package selverio.utilities.impl.ajustes;

import com.touchcomp.basementor.model.impl.LivroFiscalItem;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;

import java.util.List;
import java.util.Map;
import java.util.Set;

import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;

/**
 * ICMS adjustments of the book entries of a third-party note, from its items' fiscal models.
 */
public class UtilityAjustesIcmsDocFiscalNotaTerceiros extends UtilityAjustesIcmsDocFiscal {

    public void gerarAjustesIcmsDocFiscal(List<LivroFiscalItem> lista) throws ExceptionAvaliadorExpressoes {
        for (LivroFiscalItem li : lista) {
            // Shared by all items of this entry; renewing it per item would discard adjustments
            // added by earlier items of the same entry.
            Set<ObservacaoLivroFiscal> limpas = newLimpas();
            for (ItemNotaTerceiros item : li.getItensNotaTerceiros()) {
                // A fresh map per item, because gerarAjustes also writes the book entry into it.
                Map<String, Object> values = newValues();
                values.put(ItemNotaTerceiros.class.getCanonicalName(), item);
                values.put(NotaFiscalTerceiros.class.getCanonicalName(), item.getNotaFiscalTerceiros());
                values.put(ItemNotaLivroFiscal.class.getCanonicalName(), item.getItemNotaLivroFiscal());
                gerarAjustes(li.getLivroFiscal(), item.getModeloFiscal(), item.getProduto(), values, limpas);
            }
        }
    }
}
