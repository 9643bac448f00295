/*
 * Builds a product auxiliary code by joining one piece per parameter type of the given
 * ParamCodAuxProduto, in the order that getter returns them. Each piece is either the code of the
 * matching product characteristic or the parameter's fixed value, and types that yield nothing are
 * skipped.
 */
package selverio.utilities.impl.paramcodauxprod;

import selverio.model.vo.CaracteristicaProduto;
import selverio.model.vo.ParamCodAuxProduto;
import selverio.model.vo.TipoCaracteristicaProduto;
import selverio.model.vo.TipoParamCodAuxProduto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilParametrizacaoCodAuxiliarProduto {

    public static String gerarCodAuxProduto(ParamCodAuxProduto vo, List<CaracteristicaProduto> lista) {
        // One map per parameter type, kept in parameter order so the joined code follows that
        // order.
        List<HashMap> l = new ArrayList<>();
        for (TipoParamCodAuxProduto t : vo.getTipoParamCodAuxProduto()) {
            HashMap h = new HashMap();
            h.put("tipoParamCodAuxProduto", t);

            if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(5l)) {
                TipoCaracteristicaProduto tcp = t.getTipoCaracteristicaProduto();
                // If several characteristics share this type, the last one's code overwrites
                // earlier ones in "valor".
                for (CaracteristicaProduto c : lista) {
                    if (c.getTipoCaracteristicaProduto().equals(tcp)) {
                        h.put("valor", c.getCodigo());
                    }
                }
            } else if (t.getTipoVariavelCodAuxProduto().getIdentificador().equals(1l)
                    || t.getTipoVariavelCodAuxProduto().getIdentificador().equals(6l)
                    || t.getTipoVariavelCodAuxProduto().getIdentificador().equals(2l)
                    || t.getTipoVariavelCodAuxProduto().getIdentificador().equals(1l)) {
                // The fixed value is used only when the fixo flag is 1; otherwise this type adds
                // nothing.
                if (t.getFixo().equals((short) 1)) {
                    h.put("valor", t.getVariavelFixa());
                }
            }
            l.add(h);
        }

        // Example: pieces "AB", none and "07" give "AB07".
        String codigo = "";
        for (Object o : l) {
            HashMap h = (HashMap) o;
            if (h.get("valor") != null) {
                codigo += (String) h.get("valor");
            }
        }
        return codigo;
    }

}
