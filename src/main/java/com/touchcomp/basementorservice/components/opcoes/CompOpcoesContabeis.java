package com.touchcomp.basementorservice.components.opcoes;

import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import org.hibernate.query.Query;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;

/**
 * Reads the accounting options (OpcoesContabeis) of a company.
 */
public class CompOpcoesContabeis {

    private CompOpcoesContabeis() {
    }

    /**
     * The withholding options of the given tax for the company of the accounting options. A
     * company that has none for the tax gets empty options (no person, accounts or due day),
     * which are not saved.
     */
    public static OpcoesContabeisImpostosRetidos getOpcoesImpostoRetido(OpcoesContabeis opcoes, EnumConstImpostosRetidos imposto) {
        OpcoesContabeisImpostosRetidos found = null;
        // Without accounting options or a company, nothing is looked up and the empty options
        // below are returned.
        if (opcoes != null && opcoes.getEmpresa() != null) {
            Query q = CoreBdUtil.getInstance().getSession().createQuery(
                    "from OpcoesContabeisImpostosRetidos o where o.empresa = :empresa and o.tipoImpostoRetido = :tipo order by o.identificador");
            q.setParameter("empresa", opcoes.getEmpresa());
            // imposto must not be null; its value is used both here and for the empty options.
            q.setParameter("tipo", imposto.getValue());
            // When a company has several options for the tax, the one with the lowest identifier
            // wins.
            q.setMaxResults(1);
            found = (OpcoesContabeisImpostosRetidos) q.uniqueResult();
        }
        if (found == null) {
            found = new OpcoesContabeisImpostosRetidos();
            // The empty options still carry the company and tax type, so callers can tell what
            // they were built for.
            found.setEmpresa(opcoes != null ? opcoes.getEmpresa() : null);
            found.setTipoImpostoRetido(imposto.getValue());
        }
        return found;
    }
}
