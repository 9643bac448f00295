package selverio.dao.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.IntegracaoPontoFolha;

import java.util.Date;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for IntegracaoPontoFolha: the time-clock to payroll integrations of each company.
 */
public class DAOIntegracaoPontoFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return IntegracaoPontoFolha.class;
    }

    /**
     * Last final date integrated for the company (null when nothing was integrated yet).
     */
    public Date verificarDataIntegracaoMax(Empresa empresa) {
        // Covers only this company. A max over no rows comes back as null and is passed on as is.
        String hql = " select max(i.dataFinal) from IntegracaoPontoFolha i where i.empresa = :empresa ";
        return (Date) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .uniqueResult();
    }

    /**
     * True when an integration of the company covers any day between dataInicial and dataFinal.
     */
    public Boolean verificarIntegracaoPorIntervaloDeDatas(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Overlap test: an integration from a to b overlaps dataInicial..dataFinal when a <=
        // dataFinal and b >= dataInicial. Example: stored 1-15, asked 10-20 gives true. Sharing a
        // single end day also counts.
        String hql = " select count(i) from IntegracaoPontoFolha i "
                + " where i.empresa = :empresa "
                + " and i.dataInicial <= :dataFinal "
                + " and i.dataFinal >= :dataInicial ";
        Number qtd = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .uniqueResult();
        // A null count is treated as no overlap.
        return qtd != null && qtd.longValue() > 0;
    }
}
