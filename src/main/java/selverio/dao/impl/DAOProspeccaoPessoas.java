/*
 * Base DAO for ProspeccaoPessoas with a bulk HQL update that sets the given record's arquivoDoc to
 * null in the database. The update bypasses the session, so an instance already loaded keeps its
 * old value until refreshed.
 */
package selverio.dao.impl;

import selverio.model.vo.ProspeccaoPessoas;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

public class DAOProspeccaoPessoas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProspeccaoPessoas.class;
    }

    public void atualizaArquivoDocumento(ProspeccaoPessoas prospeccaoPessoas) {
        Query q = CoreBdUtil.getInstance()
                .getSession()
                .createQuery("update ProspeccaoPessoas p set p.arquivoDoc = null where p = :prospeccaoPessoas");

        q.setEntity("prospeccaoPessoas", prospeccaoPessoas);

        q.executeUpdate();
    }

}
