/*
 * Spring service over ItemParamCreditoLoja. Through the ServiceParamCreditoLoja contract, it picks
 * the one parameter row in force for a client classification, a company and an emission date.
 */
package com.touchcomp.basementorservice.service.impl.paramcreditoloja;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;
import com.touchcomp.basementorservice.service.interfaces.ServiceParamCreditoLoja;

import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemParamCreditoLoja;

/**
 * The store credit parameters (ItemParamCreditoLoja): the due date of the first instalment of the
 * sales made in a period to clients of a classification.
 */
@Service
public class ServiceParamCreditoLojaImpl extends ServiceGenericEntityImpl<ItemParamCreditoLoja> implements ServiceParamCreditoLoja {

    public ServiceParamCreditoLojaImpl() {
        super(ItemParamCreditoLoja.class);
    }

    @Override
    public ItemParamCreditoLoja get(ClassificacaoClientes classificacaoClientes, Empresa empresa, Date dataEmissao) {
        // Both period ends are inclusive. When periods overlap, the row that starts latest wins,
        // and identificador breaks ties. For example, rows starting on day 1 and on day 10 of a
        // month both cover day 15, and the day-10 row is taken.
        Query<ItemParamCreditoLoja> q = query("from ItemParamCreditoLoja i where i.classificacaoClientes = :classificacao"
                + " and i.empresa = :empresa and i.dataInicial <= :data and i.dataFinal >= :data order by i.dataInicial desc, i.identificador");
        q.setParameter("classificacao", classificacaoClientes);
        q.setParameter("empresa", empresa);
        q.setParameter("data", dataEmissao);
        return first(q);
    }
}
