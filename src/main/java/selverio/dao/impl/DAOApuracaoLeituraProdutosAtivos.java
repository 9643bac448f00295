package selverio.dao.impl;

import selverio.model.vo.ApuracaoLeituraProdutosAtivos;
import org.hibernate.Query;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.GradeCor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoLeituraProdutosAtivos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoLeituraProdutosAtivos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoLeituraProdutosAtivos.class;
    }

    /**
     * Unit price of the product grade in the contract's express-machine prices, or null when the
     * contract has none for it.
     */
    public Double findContratoValorUnitario(ContratoLocacao contratoLocacao, GradeCor gradeCor) {
        // A contract may hold several price rows for one grade. The highest identifier wins, and
        // setMaxResults(1) keeps uniqueResult from throwing.
        Query query = getSession().createQuery("select p.valorUnitario from PrecosProdMaqExpressas p"
                + " where p.contratoLocMaqExpressas.contratoLocacao = :contrato and p.gradeCor = :gradeCor order by p.identificador desc");
        query.setEntity("contrato", contratoLocacao);
        query.setEntity("gradeCor", gradeCor);
        query.setMaxResults(1);
        return (Double) query.uniqueResult();
    }
}
