package com.touchcomp.basementorservice.service.impl.apuracaocsllirpj;

import java.util.Calendar;
import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.ApuracaoCSLLIRPJ;
import selverio.model.vo.Empresa;

/**
 * The CSLL/IRPJ assessments (ApuracaoCSLLIRPJ).
 */
@Service
public class ServiceApuracaoCSLLIRPJImpl extends ServiceGenericEntityImpl<ApuracaoCSLLIRPJ> {

    public ServiceApuracaoCSLLIRPJImpl() {
        super(ApuracaoCSLLIRPJ.class);
    }

    /**
     * The company's latest assessment of the same year that starts before the given start date, or
     * null. The assessment keeps no periodicity or regime of its own, so tipoApuracao and
     * tipoRegime select nothing further.
     */
    public ApuracaoCSLLIRPJ pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(Date dataInicial, Empresa empresa, Short tipoApuracao, Short tipoRegime) {
        Calendar c = Calendar.getInstance();
        c.setTime(dataInicial);
        // January 1st, 00:00:00 of the year of dataInicial, which must not be null. This set
        // overload leaves the milliseconds as they were, hence the next line.
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The bound is strict, so an assessment starting exactly at dataInicial is not returned.
        // Ties on the start date go to the highest identifier.
        Query<ApuracaoCSLLIRPJ> q = query("from ApuracaoCSLLIRPJ a where a.empresa = :empresa"
                + " and a.dataInicial >= :inicioAno and a.dataInicial < :dataInicial order by a.dataInicial desc, a.identificador desc");
        q.setParameter("empresa", empresa);
        q.setParameter("inicioAno", c.getTime());
        q.setParameter("dataInicial", dataInicial);
        return first(q);
    }
}
