package com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.TipoDoc;

/**
 * The accounting options for settling titles (OpcoesContabeisBaixaTitulos), keyed by title kind
 * (pagRec), document type and form of payment.
 */
@Service
public class ServiceOpcoesContabeisBaixaTitulosImpl extends ServiceGenericEntityImpl<OpcoesContabeisBaixaTitulos> {

    public ServiceOpcoesContabeisBaixaTitulosImpl() {
        super(OpcoesContabeisBaixaTitulos.class);
    }

    /**
     * The options for the title kind, document type and form of payment: the ones of the client
     * classification when they exist, otherwise the ones without a classification; the company's
     * own rows win over rows without a company. Null when none matches.
     */
    public OpcoesContabeisBaixaTitulos findOpcaoContabilBaixaTituloComFormaPagCache(Short pagRec, TipoDoc tipoDoc,
            ClassificacaoClientes classificacaoPessoa, Short formaPagamento, Empresa empresa) {
        // Rows with a classification sort before unclassified ones, and inside each group the
        // company's rows sort before rows without a company. The classification outweighs the
        // company.
        Query<OpcoesContabeisBaixaTitulos> q = query("from OpcoesContabeisBaixaTitulos o"
                + " where o.pagRec = :pagRec and o.tipoDoc = :tipoDoc and o.formaPagamento = :formaPagamento"
                + " and (o.classificacaoPessoa is null or o.classificacaoPessoa = :classificacao)"
                + " and (o.empresa is null or o.empresa = :empresa)"
                + " order by case when o.classificacaoPessoa is null then 1 else 0 end,"
                + " case when o.empresa is null then 1 else 0 end, o.identificador");
        q.setParameter("pagRec", pagRec);
        q.setParameter("tipoDoc", tipoDoc);
        q.setParameter("formaPagamento", formaPagamento);
        // A null classification or company satisfies no equality, so only the rows where that
        // column is null remain.
        q.setParameter("classificacao", classificacaoPessoa);
        q.setParameter("empresa", empresa);
        return first(q);
    }

    /**
     * The options of the client classification, or null.
     */
    public OpcoesContabeisBaixaTitulos findOpcoesContabeisBaixaTituloPorClassificacaoCliente(ClassificacaoClientes classificacaoClientes) {
        // Ordering by identifier fixes which of several rows of the classification comes first.
        Query<OpcoesContabeisBaixaTitulos> q = query("from OpcoesContabeisBaixaTitulos o where o.classificacaoPessoa = :classificacao order by o.identificador");
        q.setParameter("classificacao", classificacaoClientes);
        return first(q);
    }

    /**
     * The options for a settlement: its title's kind, document type and classification and the
     * form of payment of its group of settlements.
     */
    public OpcoesContabeisBaixaTitulos getOpcoesContabeisByBaixa(BaixaTitulo baixa, Empresa empresa) {
        // A settlement outside a group of settlements is looked up with form of payment 0. The
        // settlement's title must not be null.
        Short formaPagamento = baixa.getGrupoDeBaixaFormas() != null ? baixa.getGrupoDeBaixaFormas().getFormaPagamento() : Short.valueOf((short) 0);
        return findOpcaoContabilBaixaTituloComFormaPagCache(baixa.getTitulo().getPagRec(), baixa.getTitulo().getTipoDoc(),
                baixa.getTitulo().getClassificacaoPessoa(), formaPagamento, empresa);
    }
}
