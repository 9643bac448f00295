/*
 * Works out a title's accounting account and stores it on the title. The title's person kind
 * selects a client, supplier or representative record of the same person, found by a query on the
 * shared session, and SCompPlanoConta resolves the account from that record and the title's
 * company. When the kind is none of these, the pay/receive flag chooses between the person's asset
 * and liability accounts. The title is changed in place and is not saved here.
 */
package com.touchcomp.basementorservice.service.impl.titulo;

import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cliente;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;

/**
 * Accounting account of a title.
 */
@Component
public class SCompToolsContabilTitulo {

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Sets the title's account from its person: the client, supplier or representative record
     * named by its kind of person, otherwise the person's asset account for a receivable and
     * liability account for a payable.
     */
    public void atualizarPlanoConta(Titulo titulo) throws ExceptionInvalidData {
        Short tipo = titulo.getTipoPessoa();
        if (tipo != null && tipo == EnumConstPessoa.CLIENTE.getEnumId()) {
            titulo.setPlanoConta(scPlanoConta.getPlanoConta(find(Cliente.class, titulo), titulo.getEmpresa()));
        } else if (tipo != null && tipo == EnumConstPessoa.FORNECEDOR.getEnumId()) {
            titulo.setPlanoConta(scPlanoConta.getPlanoConta(find(Fornecedor.class, titulo), titulo.getEmpresa()));
        } else if (tipo != null && tipo == EnumConstPessoa.REPRESENTANTE.getEnumId()) {
            titulo.setPlanoConta(scPlanoConta.getPlanoConta(find(Representante.class, titulo), titulo.getEmpresa()));
        } else if (titulo.getPagRec() != null && titulo.getPagRec() == 1) {
            titulo.setPlanoConta(scPlanoConta.getPlanoContaAtivo(titulo.getPessoa(), titulo.getEmpresa()));
        } else {
            titulo.setPlanoConta(scPlanoConta.getPlanoContaPassivo(titulo.getPessoa(), titulo.getEmpresa()));
        }
    }

    private <T> T find(Class<T> clazz, Titulo titulo) {
        // The HQL entity name is the class's simple name, so each class passed must be mapped
        // under that name. Ordering by identifier and allowing one row returns the
        // lowest-identifier record, or null when the person has none.
        Query<T> q = CoreBdUtil.getInstance().getSession().createQuery("from " + clazz.getSimpleName() + " v where v.pessoa = :pessoa order by v.identificador", clazz);
        q.setParameter("pessoa", titulo.getPessoa());
        q.setMaxResults(1);
        return q.uniqueResult();
    }
}
