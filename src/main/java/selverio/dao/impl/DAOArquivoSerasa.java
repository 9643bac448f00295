package selverio.dao.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloArquivoSerasa;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for ArquivoSerasa and the receivable titles, write-offs and title changes that a Serasa
 * file reports for a period (both ends included).
 */
public class DAOArquivoSerasa extends CoreBaseDAO {

    /**
     * Titulo.pagRec of receivable titles.
     */
    private static final short RECEBER = 1;

    @Override
    public Class getVOClass() {
        return ArquivoSerasa.class;
    }

    /**
     * The receivable titles issued in the period, by issue date.
     */
    public List<TituloArquivoSerasa> pesquisarTituloEmitidos(Date dataInicial, Date dataFinal) {
        // between includes both dates, so a title issued on dataFinal is reported.
        Query query = getSession().createQuery("from Titulo t where t.pagRec = :receber"
                + " and t.dataEmissao between :dataInicial and :dataFinal order by t.dataEmissao, t.identificador");
        setPeriodo(query, dataInicial, dataFinal);
        List<TituloArquivoSerasa> res = new ArrayList<>();
        for (Object o : query.list()) {
            // Each TituloArquivoSerasa constructor wraps a different source: a title, a write-off
            // or a log entry.
            res.add(new TituloArquivoSerasa((Titulo) o));
        }
        return res;
    }

    /**
     * The write-offs of receivable titles settled in the period, by settlement date; a write-off's
     * group is reached through its payment form (GrupoDeBaixaFormas) or directly.
     */
    public List<TituloArquivoSerasa> pesquisarTituloPagos(Date dataInicial, Date dataFinal) {
        // The left joins keep a write-off whichever path holds its group. Coalesce takes the
        // payment-form group's settlement date first, then the direct group's. A write-off with
        // neither date fails between and drops out.
        Query query = getSession().createQuery("select b from BaixaTitulo b left join b.grupoDeBaixaFormas f left join f.grupoDeBaixa gf"
                + " left join b.grupodeBaixa g where b.titulo.pagRec = :receber"
                + " and coalesce(gf.dataLiquidacao, g.dataLiquidacao) between :dataInicial and :dataFinal"
                + " order by coalesce(gf.dataLiquidacao, g.dataLiquidacao), b.identificador");
        setPeriodo(query, dataInicial, dataFinal);
        List<TituloArquivoSerasa> res = new ArrayList<>();
        for (Object o : query.list()) {
            res.add(new TituloArquivoSerasa((BaixaTitulo) o));
        }
        return res;
    }

    /**
     * The changes logged on receivable titles in the period, by log date.
     */
    public List<TituloArquivoSerasa> pesquisarTituloAlterados(Date dataInicial, Date dataFinal) {
        Query query = getSession().createQuery("select l from LogTitulos l"
                + " where l.titulo.pagRec = :receber and l.dataCadastro between :dataInicial and :dataFinal"
                + " order by l.dataCadastro, l.identificador");
        setPeriodo(query, dataInicial, dataFinal);
        List<TituloArquivoSerasa> res = new ArrayList<>();
        for (Object o : query.list()) {
            res.add(new TituloArquivoSerasa((LogTitulos) o));
        }
        return res;
    }

    /**
     * The title's identifier while the title still exists; null once it was deleted.
     */
    public Long pesquisarTituloDoTituloExcluido(Long idTitulo) {
        // uniqueResult yields null when no row matches, which is how a deleted title shows.
        Query query = getSession().createQuery("select t.identificador from Titulo t where t.identificador = :idTitulo");
        query.setParameter("idTitulo", idTitulo);
        return (Long) query.uniqueResult();
    }

    /**
     * The last settlement of the title up to dataFinal: its date and the compensation days of the
     * title's collection portfolio (null without portfolio); null when the title has none.
     */
    public Object[] pesquisarBaixaDoTitulo(Long idTitulo, Date dataFinal) {
        // The latest settlement comes first, and the identifier breaks same-day ties. The left
        // join on the portfolio keeps titles without one, with null diasCompensacao.
        Query query = getSession().createQuery("select coalesce(gf.dataLiquidacao, g.dataLiquidacao), c.diasCompensacao from BaixaTitulo b"
                + " left join b.grupoDeBaixaFormas f left join f.grupoDeBaixa gf left join b.grupodeBaixa g"
                + " inner join b.titulo t left join t.carteiraCobranca c"
                + " where t.identificador = :idTitulo and coalesce(gf.dataLiquidacao, g.dataLiquidacao) <= :dataFinal"
                + " order by coalesce(gf.dataLiquidacao, g.dataLiquidacao) desc, b.identificador desc");
        query.setParameter("idTitulo", idTitulo);
        query.setParameter("dataFinal", dataFinal);
        query.setMaxResults(1);
        // An empty list means no settlement up to dataFinal. Otherwise the row is [settlement
        // date, compensation days].
        List res = query.list();
        return res.isEmpty() ? null : (Object[]) res.get(0);
    }

    /**
     * Every query passed here must declare :receber, :dataInicial and :dataFinal. Hibernate
     * rejects a parameter the query does not contain.
     */
    private void setPeriodo(Query query, Date dataInicial, Date dataFinal) {
        query.setParameter("receber", RECEBER);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
    }
}
