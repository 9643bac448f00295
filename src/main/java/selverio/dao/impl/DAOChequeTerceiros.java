package selverio.dao.impl;

import selverio.model.vo.ChequeTerceiros;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for ChequeTerceiros, the third-party cheques received, and the sums per issuer that credit
 * analysis reads.
 */
public class DAOChequeTerceiros extends CoreBaseDAO {

    /**
     * TipoCompensacaoChTerceiros.codigo of a cheque returned unpaid by the bank.
     */
    private static final short COMPENSACAO_DEVOLVIDO = 2;

    @Override
    public Class getVOClass() {
        return ChequeTerceiros.class;
    }

    /**
     * Sum of the cheques of the person (or, with grupo, of every person of the person group)
     * that were returned unpaid; 0 when none.
     */
    public Double findSaldoChequesDevolvidos(Long id, boolean grupo) {
        // A cheque counts as returned once any compensation of this type exists for it, whatever
        // its other compensations.
        Query query = getSession().createQuery("select sum(c.valor) from ChequeTerceiros c where " + filtroPessoa(grupo)
                + " and exists (select comp.identificador from CompensacaoChequeTerceiros comp where comp.cheque = c"
                + " and comp.tipoCompensacaoChTerceiros.codigo = :devolvido)");
        query.setParameter("id", id);
        query.setParameter("devolvido", COMPENSACAO_DEVOLVIDO);
        // sum() gives null when no cheque matches. valor turns that into 0.0.
        return valor(query.uniqueResult());
    }

    /**
     * Sum of the cheques of the person (or person group) not compensated yet; 0 when none.
     */
    public Double findSaldoChequesNaoCompensados(Long id, boolean grupo) {
        // A compensation of any type, even a return, takes the cheque out of this sum.
        Query query = getSession().createQuery("select sum(c.valor) from ChequeTerceiros c where " + filtroPessoa(grupo)
                + " and not exists (select comp.identificador from CompensacaoChequeTerceiros comp where comp.cheque = c)");
        query.setParameter("id", id);
        return valor(query.uniqueResult());
    }

    private static String filtroPessoa(boolean grupo) {
        // Both forms bind the same :id. The caller must pass a group id when grupo is true and a
        // person id otherwise.
        return grupo ? "c.pessoa.grupoPessoas.identificador = :id" : "c.pessoa.identificador = :id";
    }

    private static Double valor(Object soma) {
        return soma == null ? 0.0 : ((Number) soma).doubleValue();
    }
}
