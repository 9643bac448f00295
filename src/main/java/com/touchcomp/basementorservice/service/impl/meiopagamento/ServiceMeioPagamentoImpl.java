package com.touchcomp.basementorservice.service.impl.meiopagamento;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.MeioPagamento;

/**
 * Reads the payment methods.
 */
@Service
public class ServiceMeioPagamentoImpl extends ServiceGenericEntityImpl<MeioPagamento> {

    public ServiceMeioPagamentoImpl() {
        super(MeioPagamento.class);
    }

    /**
     * The first active payment method whose NF-e payment type has the given code ("90" is "sem
     * pagamento"), or null.
     */
    public MeioPagamento getPorTipoPagamento(String codigoTipoPagamento) {
        // Only active methods qualify. The join through tipoPagamentoNFe drops methods without a
        // type. The lowest identifier wins among several.
        Query<MeioPagamento> q = query("from MeioPagamento m where m.tipoPagamentoNFe.codigo = :codigo and m.ativo = 1 order by m.identificador");
        q.setParameter("codigo", codigoTipoPagamento);
        return first(q);
    }
}
