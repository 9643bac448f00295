package com.touchcomp.basementorservice.service.impl.coleta;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Coleta;
import selverio.model.vo.Equipamento;
import selverio.model.vo.TipoPontoControle;

/**
 * The readings (Coleta) of the assets' control points.
 */
@Service
public class ServiceColetaImpl extends ServiceGenericEntityImpl<Coleta> {

    public ServiceColetaImpl() {
        super(Coleta.class);
    }

    /**
     * The asset's latest reading of the control point type, or null.
     */
    public Coleta findColetaAnterior(Equipamento ativo, TipoPontoControle tipoPontoControle) {
        // Newest reading first. Readings at the same moment resolve to the highest identifier.
        Query<Coleta> q = query("from Coleta c where c.ativo = :ativo and c.tipoPontoControle = :tipo"
                + " order by c.dataHoraColeta desc, c.identificador desc");
        q.setParameter("ativo", ativo);
        q.setParameter("tipo", tipoPontoControle);
        return first(q);
    }
}
