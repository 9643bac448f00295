/*
 * Base DAO for Proprietario with a CNPJ lookup limited to owners whose person is active. When
 * several owners match, the first row of an unordered list is returned, so which one is not
 * defined. No match returns null.
 */
package selverio.dao.impl;

import selverio.model.vo.Proprietario;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOProprietario extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Proprietario.class;
    }

    public Proprietario findProprietarioPorCnpj(String cnpj) {
        List aux = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("FROM Proprietario p WHERE p.pessoa.complemento.cnpj = :cnpj AND p.pessoa.ativo = :ativo");
        q.setString("cnpj", cnpj);
        q.setShort("ativo", (short) 1);
        aux = q.list();

        if (aux == null || (aux != null && aux.isEmpty())) {
            return null;
        }

        return (Proprietario) aux.get(0);
    }
}
