package selverio.dao.impl;

import selverio.model.vo.CadastroConvencaoColetiva;
import selverio.model.vo.Empresa;
import selverio.model.vo.Sindicato;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for CadastroConvencaoColetiva: collective agreements and the employees they reach.
 */
public class DAOCadastroConvencaoColetiva extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CadastroConvencaoColetiva.class;
    }

    /**
     * The union's latest agreement released on or before the date; null when none.
     */
    public CadastroConvencaoColetiva lastConvencaoColetivaPorSindicato(Sindicato sindicato, Date data) {
        // Ties on dataLiberacao fall to the highest identificador, so the pick is stable. An
        // agreement released on the date itself counts.
        String hql = " select c from CadastroConvencaoColetiva c "
                + " inner join c.sindicatoConvencao s "
                + " where s.sindicato = :sindicato "
                + " and c.dataLiberacao <= :data "
                + " order by c.dataLiberacao desc, c.identificador desc ";
        // The setDate call binds only the date part, so any time in data is ignored.
        // setMaxResults(1) keeps uniqueResult from throwing.
        return (CadastroConvencaoColetiva) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("sindicato", sindicato)
                .setDate("data", data)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * The company's collaborators of the unions employed on the date (admitted by then and not
     * dismissed before it), whose salaries the agreement updates.
     */
    public List findColaboradoresAtSalarialConvencao(List sindicatos, Empresa empresa, Date data) {
        // Collaborators admitted on the date, or dismissed on it, are included because both tests
        // are inclusive. The sindicatos list should not be empty when bound to the IN list.
        String hql = " from Colaborador c "
                + " where c.empresa = :empresa "
                + " and c.sindicato in (:sindicatos) "
                + " and c.dataAdmissao <= :data "
                + " and (c.dataDemissao is null or c.dataDemissao >= :data) "
                + " order by c.pessoa.nome ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setParameterList("sindicatos", sindicatos)
                .setDate("data", data)
                .list();
    }

    /**
     * The functions held by those same collaborators.
     */
    public List findFuncaoPorConvencao(List sindicatos, Empresa empresa, Date data) {
        // This uses the same employment filter as findColaboradoresAtSalarialConvencao, so keep
        // the two in step. The distinct keyword returns each function once.
        String hql = " select distinct c.funcao from Colaborador c "
                + " where c.empresa = :empresa "
                + " and c.sindicato in (:sindicatos) "
                + " and c.dataAdmissao <= :data "
                + " and (c.dataDemissao is null or c.dataDemissao >= :data) ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setParameterList("sindicatos", sindicatos)
                .setDate("data", data)
                .list();
    }
}
