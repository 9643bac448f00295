package selverio.service.impl.rh.calculofolha;

import selverio.model.vo.Empresa;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;

/**
 * Finds the employees whose salary advance percentage the maintenance can change.
 */
public class UtilityManutencaoAdiantamentoSalario {

    /**
     * The company's employees not dismissed whose advance type is tipoAdiantamento, by name.
     */
    public List findColaboradorPerfilAdiantamentoSalario(Short tipoAdiantamento, Empresa empresa) {
        // Only active employees qualify: a dismissal date excludes the employee.
        String hql = " from Colaborador c "
                + " where c.empresa = :empresa "
                + " and c.tipoAdiantamento = :tipoAdiantamento "
                + " and c.dataDemissao is null "
                + " order by c.pessoa.nome ";
        // The company is bound with setEntity, so it is matched by its mapped identity.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setShort("tipoAdiantamento", tipoAdiantamento)
                .list();
    }
}
