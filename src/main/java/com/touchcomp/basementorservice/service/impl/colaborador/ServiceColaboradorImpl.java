package com.touchcomp.basementorservice.service.impl.colaborador;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Colaborador;
import selverio.model.vo.GrupoEmpresa;

/**
 * The employees (Colaborador).
 */
@Service
public class ServiceColaboradorImpl extends ServiceGenericEntityImpl<Colaborador> {

    public ServiceColaboradorImpl() {
        super(Colaborador.class);
    }

    /**
     * The employee with the registration number in the group's companies (the latest admission
     * when the number was reused), only active ones when asked; fails when there is none.
     */
    public Colaborador getOrThrow(String numeroRegistro, GrupoEmpresa grupoEmpresa, boolean somenteAtivos) throws ExceptionObjNotFound {
        // Newest admission first, and among equal dates the highest identifier. With
        // somenteAtivos, only rows with ativo = 1 are considered.
        Query<Colaborador> q = query("from Colaborador c where c.numeroRegistro = :registro and c.empresa.empresaDados.grupoEmpresa = :grupo"
                + (somenteAtivos ? " and c.ativo = 1" : "") + " order by c.dataAdmissao desc, c.identificador desc");
        q.setParameter("registro", numeroRegistro);
        q.setParameter("grupo", grupoEmpresa);
        Colaborador c = first(q);
        if (c == null) {
            // The message tells whether the search was limited to active employees.
            throw new ExceptionObjNotFound("Colaborador com o registro " + numeroRegistro + " não encontrado" + (somenteAtivos ? " entre os ativos." : "."));
        }
        return c;
    }
}
