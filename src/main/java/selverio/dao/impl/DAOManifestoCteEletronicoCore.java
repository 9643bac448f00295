/*
 * Builds HQL searches over CT-es, manifests, their billing lots and closing events, each run on
 * the current session. The two filtered searches write the query text into a StringBuilder first
 * and then bind its parameters in a second pass. Clause and binding must stay in step: each
 * conditional clause is bound under the same null test that added it, and the date and company
 * filters rely on appendFiltros and setFiltros doing the same. The other lookups are fixed queries
 * with one bound entity.
 */
package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;

import selverio.constants.ConstantsManifestoCte;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoEncerramentoManifestoCte;
import selverio.model.vo.LoteFaturamentoManifestoCte;
import selverio.model.vo.ManifestoCteEletronico;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.TipoCTE;
import selverio.model.vo.TipoOperacao;
import selverio.model.vo.TipoOperacaoCte;
import selverio.model.vo.UnidadeFatCliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ManifestoCteEletronico; and its searches. A null filter is left out.
 */
public class DAOManifestoCteEletronicoCore extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ManifestoCteEletronico.class;
    }

    /**
     * Approved CT-es (CTeInfo status 100) that are in no manifest other than a cancelled one,
     * by type, operation type of the fiscal model, issue period, company and freight operations,
     * in number order.
     */
    public List<Cte> pesquisarCteNaoManifestoCte(TipoCTE tipoCte, TipoOperacaoCte tipoOperacaoCte, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa, List<TipoOperacao> listTipoOperacao) {
        // The not-exists subquery drops a CT-e linked through ManifestoCteCte to any manifest
        // whose status is null or differs from the cancellation constant. A CT-e whose only
        // manifests were cancelled is offered again, while one sitting in a manifest with no
        // status yet is not.
        StringBuilder hql = new StringBuilder("select c from Cte c where c.cteInfo.status = :aprovado"
                + " and not exists (select mc.identificador from ManifestoCteCte mc where mc.cte = c"
                + " and (mc.manifestoCteEletronico.status is null or mc.manifestoCteEletronico.status <> :cancelado))");
        if (tipoCte != null) {
            hql.append(" and c.tipoCte = :tipoCte");
        }
        if (tipoOperacaoCte != null) {
            hql.append(" and c.modeloFiscalCte.tipoOperacaoCte = :tipoOperacaoCte");
        }
        appendFiltros(hql, "c", dataEmissaoInicial, dataEmissaoFinal, empresa);
        // Null and empty lists both skip the operation clause, so an empty selection returns CT-es
        // of every freight operation rather than none.
        boolean filtraOperacao = listTipoOperacao != null && !listTipoOperacao.isEmpty();
        if (filtraOperacao) {
            hql.append(" and c.tipoOperacaoFrete in (:operacoes)");
        }
        hql.append(" order by c.numero");
        // Each conditional bind below uses the same test as its clause above, so every named
        // parameter in the text is bound exactly once.
        Query q = getSession().createQuery(hql.toString());
        q.setParameter("aprovado", (short) 100);
        q.setParameter("cancelado", ConstantsManifestoCte.MANIFESTO_CTE_CANCELAMENTO_HOMOLOGADO);
        if (tipoCte != null) {
            q.setParameter("tipoCte", tipoCte);
        }
        if (tipoOperacaoCte != null) {
            q.setParameter("tipoOperacaoCte", tipoOperacaoCte);
        }
        setFiltros(q, dataEmissaoInicial, dataEmissaoFinal, empresa);
        if (filtraOperacao) {
            q.setParameterList("operacoes", listTipoOperacao);
        }
        return q.list();
    }

    /**
     * Lots of the company not yet sent to the tax authority that hold a manifest marked for
     * automatic sending.
     */
    public List<LoteFaturamentoManifestoCte> pesquisarManifestoCteAutNaoEnviado(Empresa empresa) {
        // The join yields one row per manifest of a lot, so distinct keeps a lot once when several
        // of its manifests are automatic. A null enviadoReceita counts the same as 0.
        return getSession().createQuery("select distinct l from LoteFaturamentoManifestoCte l inner join l.manifestoCte m"
                + " where l.empresa = :empresa and (l.enviadoReceita is null or l.enviadoReceita = 0)"
                + " and m.enviarAutomatico = 1 order by l.identificador")
                .setParameter("empresa", empresa)
                .list();
    }

    /**
     * Approved manifests with no closing event, by issue period, company and the freight
     * operations of their CT-es, in number order.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoCteParaEncerrar(List<TipoOperacao> listTipoOperacao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        // Only the approved status qualifies, and a manifest with at least one closing event row
        // is left out.
        StringBuilder hql = new StringBuilder("select m from ManifestoCteEletronico m where m.status = :aprovado"
                + " and not exists (select e.identificador from EventoEncerramentoManifestoCte e where e.manifestoCteEletronico = m)");
        appendFiltros(hql, "m", dataEmissaoInicial, dataEmissaoFinal, empresa);
        boolean filtraOperacao = listTipoOperacao != null && !listTipoOperacao.isEmpty();
        if (filtraOperacao) {
            // Here the operation filter is an exists over the manifest's CT-es, so a manifest
            // qualifies when at least one of its CT-es has an operation in the list, not all of
            // them.
            hql.append(" and exists (select mc.identificador from ManifestoCteCte mc where mc.manifestoCteEletronico = m"
                    + " and mc.cte.tipoOperacaoFrete in (:operacoes))");
        }
        hql.append(" order by m.numero");
        Query q = getSession().createQuery(hql.toString());
        q.setParameter("aprovado", ConstantsManifestoCte.MANIFESTO_CTE_APROVADO);
        setFiltros(q, dataEmissaoInicial, dataEmissaoFinal, empresa);
        if (filtraOperacao) {
            q.setParameterList("operacoes", listTipoOperacao);
        }
        return q.list();
    }

    /**
     * The manifest's closing event, or null.
     */
    public EventoEncerramentoManifestoCte pesquisarExisteEncerramentoManifestoCte(ManifestoCteEletronico manifestoCte) {
        // uniqueResult returns null when there is no event and throws when there are several, so
        // this relies on at most one closing event per manifest.
        return (EventoEncerramentoManifestoCte) getSession().createQuery("from EventoEncerramentoManifestoCte e"
                + " where e.manifestoCteEletronico = :manifesto")
                .setParameter("manifesto", manifestoCte)
                .uniqueResult();
    }

    /**
     * Manifests that carry the CT-e.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoCte(Cte cte) {
        // distinct keeps a manifest once even if more than one ManifestoCteCte row links it to the
        // same CT-e.
        return getSession().createQuery("select distinct mc.manifestoCteEletronico from ManifestoCteCte mc where mc.cte = :cte")
                .setParameter("cte", cte)
                .list();
    }

    /**
     * Manifests that carry the own NF-e.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoNotaPropria(NotaFiscalPropria notaPropria) {
        return getSession().createQuery("select distinct mn.manifestoCteEletronico from ManifestoCteNfe mn where mn.nfe = :nota")
                .setParameter("nota", notaPropria)
                .list();
    }

    /**
     * Manifests that carry a CT-e whose service taker is the client.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoClienteTomadorServico(UnidadeFatCliente unidadeFatCliente) {
        // distinct collapses a manifest holding several CT-es of the same taker into one entry.
        return getSession().createQuery("select distinct mc.manifestoCteEletronico from ManifestoCteCte mc"
                + " where mc.cte.clienteTomador = :tomador")
                .setParameter("tomador", unidadeFatCliente)
                .list();
    }

    /**
     * Appends only the clauses whose argument is non-null, each prefixed with "and", so the
     * caller's HQL must already have a where clause. With alias "c" and a start date it appends "
     * and c.dataEmissao >= :dataInicial". Both date bounds are inclusive.
     */
    private void appendFiltros(StringBuilder hql, String alias, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        if (dataEmissaoInicial != null) {
            hql.append(" and ").append(alias).append(".dataEmissao >= :dataInicial");
        }
        if (dataEmissaoFinal != null) {
            hql.append(" and ").append(alias).append(".dataEmissao <= :dataFinal");
        }
        if (empresa != null) {
            hql.append(" and ").append(alias).append(".empresa = :empresa");
        }
    }

    /**
     * Binds exactly the names appendFiltros added for the same arguments, so a change to one of
     * these two methods needs the same change in the other.
     */
    private void setFiltros(Query q, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        if (dataEmissaoInicial != null) {
            q.setParameter("dataInicial", dataEmissaoInicial);
        }
        if (dataEmissaoFinal != null) {
            q.setParameter("dataFinal", dataEmissaoFinal);
        }
        if (empresa != null) {
            q.setParameter("empresa", empresa);
        }
    }
}
