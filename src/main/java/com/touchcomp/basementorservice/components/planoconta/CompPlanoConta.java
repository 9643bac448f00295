package com.touchcomp.basementorservice.components.planoconta;

import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cooperado;
import selverio.model.vo.Empresa;
import selverio.model.vo.PlanoConta;

/**
 * Accounts of the chart of accounts (PlanoConta) that belong to a person.
 */
@Component
public class CompPlanoConta {

    /**
     * The cooperated member's account: the account of its client record, else the account of the
     * supplier record of the same person; null when neither has one.
     */
    public PlanoConta getPlanoContaCooperado(Cooperado cooperado, Empresa empresa) {
        // Without a client record there is no person to search by either.
        if (cooperado == null || cooperado.getCliente() == null) {
            return null;
        }
        if (cooperado.getCliente().getPlanoConta() != null) {
            return cooperado.getCliente().getPlanoConta();
        }
        // A client without a person cannot be matched to a supplier record.
        if (cooperado.getCliente().getPessoa() == null) {
            return null;
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery(
                "select f.planoConta from Fornecedor f where f.pessoa = :pessoa and f.planoConta is not null");
        q.setParameter("pessoa", cooperado.getCliente().getPessoa());
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }
}
