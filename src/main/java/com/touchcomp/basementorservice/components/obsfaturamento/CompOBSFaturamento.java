package com.touchcomp.basementorservice.components.obsfaturamento;

import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ObsFaturamento;

/**
 * Billing observation templates (ObsFaturamento).
 */
@Component
public class CompOBSFaturamento {

    /**
     * The template's stored text, read from the database for a saved template (so that a
     * detached copy gives the current text); the object's own text otherwise.
     */
    public String getObservacao(ObsFaturamento ob) {
        // A null template has no text.
        if (ob == null) {
            return null;
        }
        // A template without an identifier has not been saved, so only its own text exists.
        if (ob.getIdentificador() == null) {
            return ob.getObservacao();
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery("select o.observacao from ObsFaturamento o where o.identificador = :id");
        q.setParameter("id", ob.getIdentificador());
        // uniqueResult fails if more than one row matches; the identifier is expected to pick one
        // row.
        String texto = (String) q.uniqueResult();
        // Falls back to the object's text when no row is found or the stored text is null.
        return texto != null ? texto : ob.getObservacao();
    }
}
