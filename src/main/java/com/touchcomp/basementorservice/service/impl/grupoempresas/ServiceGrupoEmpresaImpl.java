package com.touchcomp.basementorservice.service.impl.grupoempresas;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;

/**
 * Questions about a group of companies: its companies and its head office (matriz).
 */
@Service
public class ServiceGrupoEmpresaImpl {

    /**
     * The head office of the company's group: the company itself when it is marked as matriz,
     * otherwise the first company of the same group marked as matriz. Fails when the company has
     * no group data or the group has no head office.
     */
    public Empresa getEmpresaMatriz(Empresa empresa) throws ExceptionService {
        // A null company fails with the same message as one without company data.
        if (empresa == null || empresa.getEmpresaDados() == null) {
            throw new ExceptionService("Empresa sem dados cadastrados: não é possível encontrar a empresa matriz.");
        }
        Short matriz = empresa.getEmpresaDados().getMatriz();
        // A null matriz counts as not the head office.
        if (matriz != null && matriz.shortValue() == 1) {
            return empresa;
        }
        GrupoEmpresa grupo = empresa.getEmpresaDados().getGrupoEmpresa();
        if (grupo == null) {
            throw new ExceptionService("A empresa " + empresa + " não pertence a nenhum grupo de empresas.");
        }
        // Runs on the session CoreBdUtil currently holds.
        Query<Empresa> q = CoreBdUtil.getInstance().getSession().createQuery(
                "from Empresa e where e.empresaDados.grupoEmpresa = :grupo and e.empresaDados.matriz = :matriz order by e.identificador",
                Empresa.class);
        q.setParameter("grupo", grupo);
        q.setParameter("matriz", (short) 1);
        // The limit of one keeps uniqueResult from throwing when a group marks several head
        // offices; the lowest identifier wins.
        q.setMaxResults(1);
        Empresa found = q.uniqueResult();
        if (found == null) {
            throw new ExceptionService("Nenhuma empresa matriz cadastrada no grupo de empresas " + grupo + ".");
        }
        return found;
    }

    /**
     * The companies of the group, by identifier.
     */
    public List<Empresa> getEmpresasGrupo(GrupoEmpresa grupoEmpresa) {
        // A null group matches no company, so the list is empty.
        Query<Empresa> q = CoreBdUtil.getInstance().getSession().createQuery(
                "from Empresa e where e.empresaDados.grupoEmpresa = :grupo order by e.identificador", Empresa.class);
        q.setParameter("grupo", grupoEmpresa);
        return q.list();
    }
}
