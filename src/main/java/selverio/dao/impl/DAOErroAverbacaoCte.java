package selverio.dao.impl;

import selverio.model.vo.ErroAverbacaoCte;
import selverio.model.vo.OpcoesFaturamentoTransp;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ErroAverbacaoCte; and the transport billing options its e-mails read.
 */
public class DAOErroAverbacaoCte extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: ErroAverbacaoCte.
     */
    @Override
    public Class getVOClass() {
        return ErroAverbacaoCte.class;
    }

    /**
     * The transport billing options of the company (e-mail of refusals), or null.
     */
    public OpcoesFaturamentoTransp pesquisarOpcoesFaturamentoTransporte(Long idEmpresa) {
        // There is no order by. When a company has several option rows, the database picks which
        // one is returned; the limit only avoids the non-unique error.
        return (OpcoesFaturamentoTransp) getSession().createQuery("from OpcoesFaturamentoTransp o where o.empresa.identificador = :idEmpresa")
                .setParameter("idEmpresa", idEmpresa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
