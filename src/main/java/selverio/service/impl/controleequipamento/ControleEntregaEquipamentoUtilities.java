/*
 * Lists the safety equipment items configured for a collaborator's job function that are due for
 * delivery on a given date, using one HQL query over equipment parametrizations and the
 * collaborator's past delivery items.
 */
package selverio.service.impl.controleequipamento;

import selverio.model.vo.Colaborador;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class ControleEntregaEquipamentoUtilities {

    public List buscarEquipamentos(Colaborador colaborador, Date dataEntrega) {
        // An item qualifies when the collaborator has no delivery items at all, or has one for
        // this item whose due date is strictly before dataEntrega. For example, an item due on the
        // 10th qualifies for a delivery on the 11th, but one due on the 11th does not. distinct
        // removes repeats caused by several parametrizations.
        String hql = " select distinct(itemEq) "
                + " from ParametrizacaoEquipamentoSeguranca parametrizacao "
                + " inner join parametrizacao.itemEquipamento itemEq "
                + " inner join parametrizacao.funcao pFunc "
                + " inner join pFunc.funcao func "
                + " where "
                + " func = :funcaoColaborador "
                + " and "
                + " (not exists ( select itemEqui "
                + "               from ItemControleEquipamento itemEqui "
                + "               where itemEqui.controleEntregaEquipamento.colaborador =:colaborador)"
                + "  or   exists     ( select itemEqui.itemEquipamento "
                + "               from ItemControleEquipamento itemEqui "
                + "               where   "
                + "               itemEqui.controleEntregaEquipamento.colaborador =:colaborador "
                + "                 and "
                + "               itemEqui.itemEquipamento = itemEq "
                + "               and "
                + "               itemEqui.dataVencimento < :dataEntrega)) ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("funcaoColaborador", colaborador.getFuncao())
                .setEntity("colaborador", colaborador).setDate("dataEntrega", dataEntrega).list();
        return ret;
    }

}
