package selverio.dao.impl;

import selverio.model.vo.ArquivaSaldoEstoque;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for ArquivaSaldoEstoque: the entity class for CoreBaseDAO, and the archiving of the daily stock
 * rows (saldo_est_proprio) up to a cut-off date and its reversal, through the database procedures
 * arquivar_saldo_estoque and processa_saldo_estoque.
 */
public class DAOArquivaSaldoEstoque extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ArquivaSaldoEstoque.class;
    }

    /**
     * Keeps one row per company, grade, centre and balance type for the days before the cut-off.
     */
    public void executaArquivamento(ArquivaSaldoEstoque arq) {
        // The cut-off date is passed as is. The procedure decides which days are merged.
        CoreBdUtil.getInstance().getSession().createNativeQuery("execute procedure arquivar_saldo_estoque(:data)")
                .setParameter("data", arq.getDataCorte()).executeUpdate();
    }

    /**
     * Rebuilds every daily row from the movements, so the archived days stand one by one again.
     */
    public void desarquivarSaldos(ArquivaSaldoEstoque arq) {
        // All three arguments are null and no filter is given, so every row is reprocessed, not
        // only the archived days.
        CoreBdUtil.getInstance().getSession().createNativeQuery("execute procedure processa_saldo_estoque(null, null, null)")
                .executeUpdate();
    }
}
