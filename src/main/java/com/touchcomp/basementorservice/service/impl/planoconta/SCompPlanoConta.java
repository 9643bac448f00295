/*
 * Spring component that resolves the accounting account of a client, supplier, representative or
 * person. Each public method reads the account from the record, or, for a person, queries a client
 * or supplier account through CoreBdUtil's session. It then passes the result through
 * checkPlanoConta, which throws ExceptionInvalidData when the account is null. A null record or
 * person fails before any lookup. The company only appears in error messages.
 */
package com.touchcomp.basementorservice.service.impl.planoconta;

import org.hibernate.query.Query;
import org.springframework.stereotype.Component;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Representante;

/**
 * The accounting accounts (plano de contas) of the people a document names: the account of the
 * client, supplier or representative, its advance account, and the asset/liability account of a
 * person. A person without the account fails with ExceptionInvalidData, so no title or entry is
 * generated without one.
 */
@Component
public class SCompPlanoConta {

    public PlanoConta getPlanoConta(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        if (cliente == null) {
            throw new ExceptionInvalidData("Cliente não informado: não é possível definir o plano de contas.");
        }
        return checkPlanoConta(cliente.getPlanoConta(), "cliente", cliente.getPessoa(), empresa);
    }

    /**
     * Takes the company from the accounting options, or none when the options are null. A null
     * client still fails.
     */
    public PlanoConta getPlanoConta(Cliente cliente, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        return getPlanoConta(cliente, opcoes != null ? opcoes.getEmpresa() : null);
    }

    public PlanoConta getPlanoConta(Fornecedor fornecedor, Empresa empresa) throws ExceptionInvalidData {
        if (fornecedor == null) {
            throw new ExceptionInvalidData("Fornecedor não informado: não é possível definir o plano de contas.");
        }
        return checkPlanoConta(fornecedor.getPlanoConta(), "fornecedor", fornecedor.getPessoa(), empresa);
    }

    public PlanoConta getPlanoConta(Representante representante, Empresa empresa) throws ExceptionInvalidData {
        if (representante == null) {
            throw new ExceptionInvalidData("Representante não informado: não é possível definir o plano de contas.");
        }
        return checkPlanoConta(representante.getPlanoConta(), "representante", representante.getPessoa(), empresa);
    }

    /**
     * The client's advance (antecipação) account.
     */
    public PlanoConta getPlanoContaAntecip(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        if (cliente == null) {
            throw new ExceptionInvalidData("Cliente não informado: não é possível definir o plano de contas de antecipação.");
        }
        return checkPlanoConta(cliente.getPlanoContaAntecip(), "cliente (antecipação)", cliente.getPessoa(), empresa);
    }

    /**
     * The asset (receivable) account of a person: the account of its client record.
     */
    public PlanoConta getPlanoContaAtivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        // With no client record, or a record without an account, this fails the same way.
        PlanoConta pc = findPlanoContaPessoa("select c.planoConta from Cliente c where c.pessoa = :pessoa", pessoa);
        return checkPlanoConta(pc, "cliente (ativo)", pessoa, empresa);
    }

    /**
     * The liability (payable) account of a person: the account of its supplier record.
     */
    public PlanoConta getPlanoContaPassivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        PlanoConta pc = findPlanoContaPessoa("select f.planoConta from Fornecedor f where f.pessoa = :pessoa", pessoa);
        return checkPlanoConta(pc, "fornecedor (passivo)", pessoa, empresa);
    }

    /**
     * setMaxResults(1) keeps uniqueResult from throwing when a person has several records. With no
     * ordering, any one of those records may be used. No row gives null, which checkPlanoConta
     * then rejects.
     */
    private PlanoConta findPlanoContaPessoa(String hql, Pessoa pessoa) throws ExceptionInvalidData {
        if (pessoa == null) {
            throw new ExceptionInvalidData("Pessoa não informada: não é possível definir o plano de contas.");
        }
        Query<PlanoConta> q = CoreBdUtil.getInstance().getSession().createQuery(hql, PlanoConta.class);
        q.setParameter("pessoa", pessoa);
        q.setMaxResults(1);
        return q.uniqueResult();
    }

    /**
     * The message names the record kind, the person's name (blank without a person) and, when
     * given, the company's string form.
     */
    private PlanoConta checkPlanoConta(PlanoConta pc, String tipo, Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        if (pc == null) {
            throw new ExceptionInvalidData("Plano de contas não informado no cadastro do " + tipo + ": " + (pessoa != null ? pessoa.getNome() : "")
                    + (empresa != null ? " (empresa " + empresa + ")" : ""));
        }
        return pc;
    }
}
