/*
 * Tells whether a title has any BaixaTitulo rows, as a short flag.
 */
package selverio.service.impl.geracaotitulo;

import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

class UtilGeracaoTitulo {

    public Short verificarBaixasEmTitulos(Long idTitulo) {

        List aux = new ArrayList();
        String hql = "SELECT b.identificador "
                + "   FROM BaixaTitulo b "
                + "   WHERE b.titulo = :idTitulo";

        // The title id is bound as a long named parameter. The result holds one identifier per
        // write-off.
        aux = CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("idTitulo", idTitulo).list();

        // Any row gives 1, and an empty result gives 0.
        if (aux != null && !aux.isEmpty()) {
            return (short) 1;
        }

        return (short) 0;

    }

}
