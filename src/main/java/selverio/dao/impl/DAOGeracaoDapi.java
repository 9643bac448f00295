package selverio.dao.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * DAO for GeracaoDapi; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoDapi extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GeracaoDapi.class;
    }

    /**
     * The records of DAPI line 70 (ICMS-ST reimbursement): one map (ANO_MES, VALOR) per ICMS-ST
     * apuration (tipoApuracao 0) of the company in the period that holds a reimbursement.
     */
    public List calcularRegistrosLinha70(Date dataInicial, Date dataFinal, Empresa empresa) {
        // between includes both bounds; only apurations with a positive reimbursement produce a
        // record.
        String hql = "select a.anoMes as ANO_MES, a.vrRessarcimentoST as VALOR from ApuracaoICMS a"
                + " where a.empresa = :empresa and a.anoMes between :dataInicial and :dataFinal"
                + " and a.tipoApuracao = :icmsST and a.vrRessarcimentoST > 0"
                + " order by a.anoMes";
        // The transformer turns each row into a map keyed by alias, so renaming an alias changes
        // the keys callers read. setDate drops the time of both bounds.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("icmsST", (short) 0)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }
}
