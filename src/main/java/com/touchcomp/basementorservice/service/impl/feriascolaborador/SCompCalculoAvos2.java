package com.touchcomp.basementorservice.service.impl.feriascolaborador;

import java.util.Date;
import java.util.HashMap;

import org.springframework.stereotype.Component;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.service.impl.rh.provisoes.UtilCalculoProvisaoFerias;

/**
 * Counts the vacation avos (twelfths) an employee has accrued for the vacation provision.
 */
@Component
public class SCompCalculoAvos2 {

    /**
     * Avos accrued up to the provision date and the end of the last vacation that started the
     * running acquisition period.
     */
    public record ProvisaoFeriasAvos(Integer totalAvos, Date ultimoPeriodoAquisitivoValido) {
    }

    /**
     * The employee's avos at the provision date: one per month with more than 15 days worked
     * since the last vacation (or admission), the acquisition period restarting after a long
     * leave.
     */
    public ProvisaoFeriasAvos calcularAvosProvisao(Colaborador colaborador, Date dataProvisao) throws ExceptionService {
        HashMap h = new UtilCalculoProvisaoFerias().findAvosProvisao(colaborador, dataProvisao);
        // A missing or non-numeric avos counts as 0. A decimal value is truncated.
        Integer avos = h.get("avos") instanceof Number ? ((Number) h.get("avos")).intValue() : 0;
        // The date is null when the map lacks it; a value of another type throws
        // ClassCastException.
        return new ProvisaoFeriasAvos(avos, (Date) h.get("ultimaDataFerias"));
    }
}
