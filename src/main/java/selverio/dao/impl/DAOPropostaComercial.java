/*
 * Base DAO for PropostaComercial with a bulk HQL update that sets the given proposal's
 * arquivamentoDoc to null in the database. The update bypasses the session, so an instance already
 * loaded keeps its old value until refreshed.
 */
package selverio.dao.impl;

import selverio.model.vo.PropostaComercial;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

public class DAOPropostaComercial extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PropostaComercial.class;
    }

    public void atualizaArquivoDocumento(PropostaComercial proposta) {
        Query q = CoreBdUtil.getInstance()
                .getSession()
                .createQuery("update PropostaComercial p set p.arquivamentoDoc = null where p = :proposta");

        q.setEntity("proposta", proposta);

        q.executeUpdate();
    }

}
