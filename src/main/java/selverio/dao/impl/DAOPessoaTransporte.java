/*
 * Looks up a PessoaTransporte by a document value kept in the linked person's complemento, cnpj in
 * one method and passaporte in the other. Both methods only match persons whose ativo flag equals
 * EnumConstantsMentorSimNao.SIM. Each takes its session from CoreBdUtil, binds the value and keeps
 * at most one row.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.PessoaTransporte;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOPessoaTransporte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PessoaTransporte.class;
    }

    public Object findPessoaTransportePorCnpj(String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from PessoaTransporte r where r.pessoa.complemento.cnpj = :cnpj and r.pessoa.ativo = :sim");
        q.setString("cnpj", cnpj);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        // With the cap at one row, uniqueResult does not fail when several active persons share
        // the cnpj. It returns null when nothing matches, and the query has no ordering, so no
        // particular row is promised among several matches.
        q.setMaxResults(1);
        return q.uniqueResult();
    }

    public Object findPessoaTransportePorPassaporte(String passaporte) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from PessoaTransporte r where r.pessoa.complemento.passaporte = :passaporte and r.pessoa.ativo = :sim");
        q.setString("passaporte", passaporte);
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        q.setMaxResults(1);
        return q.uniqueResult();
    }
}
