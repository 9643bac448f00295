package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.LiberacaoTitulos;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for Titulo: the documents that depend on a title (write-offs, borderos, remittances,
 * commission calculations) and the titles of a person or an invoice. A title is open while its
 * value exceeds the value of its write-offs.
 */
public class DAOTitulo extends CoreBaseDAO {

    /**
     * The open balance of title t: its value less the value of its write-offs.
     */
    private static final String SALDO = "(t.valor - coalesce((select sum(b.valor) from BaixaTitulo b where b.titulo = t), 0))";

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return Titulo.class;
    }

    /**
     * The payment releases that hold the title.
     */
    public List<LiberacaoTitulos> findLiberacaoTituloPorTitulo(Titulo titulo) {
        // Distinct keeps a release that holds several items of the title from being listed once
        // per item.
        return list("select distinct i.liberacaoTitulo from ItemLiberacaoTitulo i where i.titulo = :titulo", titulo);
    }

    /**
     * Whether the title has at least one write-off.
     */
    public Boolean existeBaixaTitulo(Titulo titulo) {
        return exists("select count(b) from BaixaTitulo b where b.titulo = :titulo", titulo);
    }

    /**
     * The write-offs of the title, by settlement date.
     */
    public List<BaixaTitulo> findBaixasPorTitulo(Titulo titulo) {
        // The left join keeps write-offs without a group; where a null dataLiquidacao sorts
        // depends on the database.
        return list("select b from BaixaTitulo b left join b.grupodeBaixa g where b.titulo = :titulo"
                + " order by g.dataLiquidacao, b.identificador", titulo);
    }

    /**
     * Whether the title is in a collection bordero.
     */
    public Boolean existeBorderosPorTitulo(Titulo titulo) {
        return exists("select count(i) from ItemBorderoCobranca i where i.titulo = :titulo", titulo);
    }

    /**
     * The collection borderos that hold the title.
     */
    public List<BorderoTitulos> findBorderoPorTitulo(Titulo titulo) {
        // Distinct keeps one bordero per title even when it holds several items of it.
        return list("select distinct i.borderoCobranca from ItemBorderoCobranca i where i.titulo = :titulo", titulo);
    }

    /**
     * Whether the title is in a payment bordero, through its payment release.
     */
    public Boolean existeBorderoPagamentoPorTitulo(Titulo titulo) {
        return exists("select count(i) from ItemBorderoPagamento i where i.itemLiberacao.titulo = :titulo", titulo);
    }

    /**
     * The payment borderos that hold the title.
     */
    public List<BorderoPagamento> findBorderoPagamentoPorTitulo(Titulo titulo) {
        // Distinct keeps one payment bordero per title even when several of its items reach it.
        return list("select distinct i.borderoPagamento from ItemBorderoPagamento i where i.itemLiberacao.titulo = :titulo", titulo);
    }

    /**
     * The CNAB collection remittances that carry a bank slip of the title.
     */
    public List findRemessaPorTitulo(Titulo titulo) {
        // The inner join drops remittances without items; distinct keeps one row when a remittance
        // carries several slips of the title.
        return list("select distinct r from RemessaCnabCobranca r inner join r.itemRemessaCobranca i"
                + " where i.boleto.titulo = :titulo", titulo);
    }

    /**
     * Whether a representative commission calculation used the title (as billed or due title, or
     * through one of its write-offs).
     */
    public Boolean existeApuracaoComissaoPorTitulo(Titulo titulo) {
        // The checks stop at the first table with a row, so their order changes only the number of
        // queries run.
        return exists("select count(f) from ApuracaoComissaoRepresentanteTitulosFat f where f.tituloRepresentante.titulo = :titulo", titulo)
                || exists("select count(v) from ApuracaoComissaoRepresentanteTitulosVenc v where v.tituloRepresentante.titulo = :titulo", titulo)
                || exists("select count(p) from ApuracaoComissaoRepresentanteBaixasPag p where p.baixaTitulo.titulo = :titulo", titulo);
    }

    /**
     * Sum of the values of the invoice's titles; 0 when it has none.
     */
    public Double findValorTitulosNotaPropria(NotaFiscalPropria nota) {
        // The left join keeps titles without payment information; sum is null when no title
        // matches, hence the 0.0 below.
        Query query = getSession().createQuery("select sum(t.valor) from Titulo t left join t.infPagamentoNfPropria i"
                + " where t.notaFiscalPropria = :nota or i.notaFiscalPropria = :nota");
        query.setParameter("nota", nota);
        Number valor = (Number) query.uniqueResult();
        return valor == null ? 0.0 : valor.doubleValue();
    }

    /**
     * Whether the person has an open receivable title due before the date.
     */
    public Boolean existeTitulosVencidos(Long idPessoa, Date dataVencimento) {
        // SALDO above 0 means still open. Example: value 100 with write-offs 60 and 40 gives 0, so
        // that title is not counted. The strict less-than leaves titles due on the date itself
        // out.
        Query query = getSession().createQuery("select count(t) from Titulo t where t.pessoa.identificador = :idPessoa"
                + " and t.pagRec = :receber and t.dataVencimento < :data and " + SALDO + " > 0");
        query.setParameter("idPessoa", idPessoa);
        // PagRec 1 is receivable; the short must match the type pagRec is mapped with.
        query.setParameter("receber", (short) 1);
        query.setParameter("data", dataVencimento);
        return ((Number) query.uniqueResult()).longValue() > 0;
    }

    /**
     * The open balance of the person's receivable titles; 0 when none is open.
     */
    public Double findSaldoTitulosAberto(Long idPessoa) {
        // Every receivable title is summed, not only open ones, so an overpaid title lowers the
        // total. Example: balances 100 and -20 give 80.
        Query query = getSession().createQuery("select sum(" + SALDO + ") from Titulo t where t.pessoa.identificador = :idPessoa"
                + " and t.pagRec = :receber");
        query.setParameter("idPessoa", idPessoa);
        query.setParameter("receber", (short) 1);
        Number valor = (Number) query.uniqueResult();
        return valor == null ? 0.0 : valor.doubleValue();
    }

    /**
     * The person's last title (latest issue, then latest stored); null when none.
     */
    public Titulo findUltimoTituloPorPessoa(Pessoa pessoa) {
        Query query = getSession().createQuery("from Titulo t where t.pessoa = :pessoa order by t.dataEmissao desc, t.identificador desc");
        query.setParameter("pessoa", pessoa);
        // Reading the list rather than calling uniqueResult returns null when there are no rows.
        query.setMaxResults(1);
        List<Titulo> res = query.list();
        return res.isEmpty() ? null : res.get(0);
    }

    /**
     * The person's open titles of the kind (pagRec 0 payable, 1 receivable) in the company, by due
     * date.
     */
    public List<Titulo> findTitulosAbertosPorPessoaAndPagRec(Pessoa pessoa, Short pagRec, Empresa empresa) {
        // Only titles whose write-offs leave a positive balance are listed.
        Query query = getSession().createQuery("from Titulo t where t.pessoa = :pessoa and t.pagRec = :pagRec"
                + " and t.empresa = :empresa and " + SALDO + " > 0 order by t.dataVencimento, t.identificador");
        query.setParameter("pessoa", pessoa);
        query.setParameter("pagRec", pagRec);
        query.setParameter("empresa", empresa);
        return query.list();
    }

    /**
     * The company's active collection portfolio at the bank; null when none.
     */
    public CarteiraCobranca findCarteiraCobrancaByColaborador(InstituicaoValores instituicao, Empresa empresa) {
        // Here only ativo 1 counts; a null ativo is not active. The lowest identificador wins.
        Query query = getSession().createQuery("from CarteiraCobranca c where c.contaValor.agenciaValor.instituicaoValor = :instituicao"
                + " and c.empresa = :empresa and c.ativo = :ativo order by c.identificador");
        query.setParameter("instituicao", instituicao);
        query.setParameter("empresa", empresa);
        query.setParameter("ativo", (short) 1);
        query.setMaxResults(1);
        List<CarteiraCobranca> res = query.list();
        return res.isEmpty() ? null : res.get(0);
    }

    /**
     * The titles of installment parcela of the own invoices numbered nrNota.
     */
    public List<Titulo> findTitulosNFPropria(Long nrNota, Short parcela) {
        // The path is fixed here, never taken from the caller, because titulosNota splices it into
        // the HQL.
        return titulosNota("t.notaFiscalPropria.numeroNota", nrNota, parcela);
    }

    /**
     * The titles of installment parcela of the third-party invoices numbered nrNota.
     */
    public List<Titulo> findTitulosNFTerceiros(Long nrNota, Short parcela) {
        return titulosNota("t.notaFiscalTerceiros.numeroNota", nrNota, parcela);
    }

    /**
     * The analytic cost centres (marca 1) of the company, its own or enabled for it, by code.
     */
    public List<CentroCusto> findCentroCustoAnalitico(Empresa empresa) {
        // The exists lists a cost centre once, even when it is both the company's own and enabled
        // for it.
        Query query = getSession().createQuery("from CentroCusto c where c.marca = :analitica and (c.empresa = :empresa"
                + " or exists (select ce.identificador from CentroCustoEmpresa ce where ce.centroCusto = c and ce.empresa = :empresa))"
                + " order by c.codigo");
        query.setParameter("analitica", (short) 1);
        query.setParameter("empresa", empresa);
        return query.list();
    }

    /**
     * The titles of installment parcela of the own entry invoices (operation nature entradaSaida 0,
     * as NF-e's tpNF) numbered nrNota.
     */
    public List<Titulo> findTitulosNFPropriaFaturamentoEntrada(Long nrNota, Short parcela) {
        Query query = getSession().createQuery("from Titulo t where t.notaFiscalPropria.numeroNota = :numero"
                + " and t.notaFiscalPropria.naturezaOperacao.entradaSaida = :entrada"
                + " and t.numParcTituloEstnota = :parcela order by t.identificador");
        // The invoice number is narrowed to int; a null number binds null, and a comparison with
        // null matches no row.
        query.setParameter("numero", nrNota == null ? null : nrNota.intValue());
        query.setParameter("entrada", (short) 0);
        query.setParameter("parcela", parcela);
        return query.list();
    }

    /**
     * The company's titles issued and due in the periods (both ends included); the titles of own
     * invoices only when exibirTitulosNotaPropria is 1. By due date.
     */
    public List<Titulo> findTitulosPorDataEmissaoVencimento(Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial,
            Date dataVencimentoFinal, Short exibirTitulosNotaPropria, Empresa empresa) {
        // Between includes both ends; a null limit matches no title.
        StringBuilder hql = new StringBuilder("from Titulo t where t.empresa = :empresa")
                .append(" and t.dataEmissao between :emissaoInicial and :emissaoFinal")
                .append(" and t.dataVencimento between :vencimentoInicial and :vencimentoFinal");
        // A null or any value other than 1 hides the titles of own invoices.
        if (exibirTitulosNotaPropria == null || exibirTitulosNotaPropria != 1) {
            hql.append(" and t.notaFiscalPropria is null");
        }
        hql.append(" order by t.dataVencimento, t.identificador");
        Query query = getSession().createQuery(hql.toString());
        query.setParameter("empresa", empresa);
        query.setParameter("emissaoInicial", dataEmissaoInicial);
        query.setParameter("emissaoFinal", dataEmissaoFinal);
        query.setParameter("vencimentoInicial", dataVencimentoInicial);
        query.setParameter("vencimentoFinal", dataVencimentoFinal);
        return query.list();
    }

    /**
     * Numero is spliced into the HQL as a path, not bound, so it must be a fixed property path.
     */
    private List<Titulo> titulosNota(String numero, Long nrNota, Short parcela) {
        Query query = getSession().createQuery("from Titulo t where " + numero + " = :numero"
                + " and t.numParcTituloEstnota = :parcela order by t.identificador");
        // Same narrowing and null rule as findTitulosNFPropriaFaturamentoEntrada.
        query.setParameter("numero", nrNota == null ? null : nrNota.intValue());
        query.setParameter("parcela", parcela);
        return query.list();
    }

    /**
     * Every HQL passed here must use :titulo and no other named parameter.
     */
    private List list(String hql, Titulo titulo) {
        Query query = getSession().createQuery(hql);
        query.setParameter("titulo", titulo);
        return query.list();
    }

    /**
     * The HQL must select a count, which is never null, so the cast and unboxing always succeed.
     */
    private boolean exists(String hql, Titulo titulo) {
        Query query = getSession().createQuery(hql);
        query.setParameter("titulo", titulo);
        return ((Number) query.uniqueResult()).longValue() > 0;
    }
}
