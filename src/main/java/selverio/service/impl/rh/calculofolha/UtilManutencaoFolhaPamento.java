package selverio.service.impl.rh.calculofolha;

import selverio.database.mentor.CoreBdUtil;

/**
 * Checks behind the payroll maintenance: whether a period opening already has a maintenance
 * record and whether its payroll is closed (movements finalized).
 */
public class UtilManutencaoFolhaPamento {

    /**
     * Number of maintenance records of the period opening.
     */
    public Integer verificarExistenciaManutencao(Long idAbertura) {
        // Counts the maintenance records by the opening's identifier; more than zero means one
        // exists.
        String hql = " select count(m) from ManutencaoFolhaPagamento m where m.aberturaPeriodo.identificador = :idAbertura ";
        Number qtd = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idAbertura", idAbertura)
                .uniqueResult();
        // A null count is treated as 0.
        return qtd == null ? 0 : qtd.intValue();
    }

    /**
     * Number of finalized payroll movements of the period opening (more than zero: closed).
     */
    public Integer aberturaPeriodoFechada(Long idAbertura) {
        String hql = " select count(m) from MovimentoFolha m "
                + " where m.aberturaPeriodo.identificador = :idAbertura and m.finalizado = :sim ";
        // Finalized is stored as the short 1, so the parameter is bound as a short.
        Number qtd = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idAbertura", idAbertura)
                .setShort("sim", (short) 1)
                .uniqueResult();
        return qtd == null ? 0 : qtd.intValue();
    }
}
