/*
 * Finds the accounting closings of a whole company group over a date range. Each closing is
 * matched to the group through its company's data, so one query covers every company of the group.
 */
package com.touchcomp.basementorservice.service.impl.encerramentocontabil;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.GrupoEmpresa;

/**
 * The accounting closings (EncerramentoContabil).
 */
@Service
public class ServiceEncerramentoContabilImpl extends ServiceGenericEntityImpl<EncerramentoContabil> {

    public ServiceEncerramentoContabilImpl() {
        super(EncerramentoContabil.class);
    }

    /**
     * The closings of the group's companies whose closing date (dataFinal) falls between the
     * dates, both included, by date.
     */
    public List<EncerramentoContabil> getVerificarExisteEncerramentosContabilNasDatas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // The between test is inclusive, so a closing dated exactly on dataInicial or dataFinal is
        // listed. If dataInicial is after dataFinal, nothing matches. Closings on the same date
        // follow identificador.
        Query<EncerramentoContabil> q = query("from EncerramentoContabil e where e.dataFinal between :dataInicial and :dataFinal"
                + " and e.empresa.empresaDados.grupoEmpresa = :grupo order by e.dataFinal, e.identificador");
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("grupo", grupoEmpresa);
        // Returns every match, so an empty list means the range holds no closing.
        return q.list();
    }
}
