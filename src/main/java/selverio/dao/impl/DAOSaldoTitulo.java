/*
 * Computes open balances of titles as of a base date, either as one total for a set of filters or
 * as one total per person or per person group. Each public method packs its arguments into a
 * Filtro. getSaldo or getSaldos then has Filtro.query build the HQL, appending only the non-null
 * filters and adding its own select and tail, and reads the result. The SALDO expression appears
 * in the select and, for grouped queries, in the having clause. It binds the same :dataBase as the
 * issue-date cutoff, so titles and their write-offs are cut at one date. The overdue variants
 * first turn a tolerance in days into an upper due-date bound.
 */
package selverio.dao.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import selverio.dao.CoreBaseDAO;
import selverio.model.impl.SaldoFinanceiroPessoa;
import selverio.model.vo.Titulo;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPagRec;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitProvReal;

import org.hibernate.query.Query;

/**
 * Open balances of titles (Titulo) per person or person group. The open balance of a title at a
 * date is its value less the value of its write-offs (BaixaTitulo) settled up to that date. Every
 * filter given as null is not applied; a null date base means today.
 */
public class DAOSaldoTitulo extends CoreBaseDAO {

    /**
     * The open balance of title t at :dataBase; a write-off's group is reached through its
     * payment form (GrupoDeBaixaFormas) or directly.
     */
    private static final String SALDO = "t.valor - coalesce((select sum(b.valor) from BaixaTitulo b left join b.grupoDeBaixaFormas f"
            + " left join f.grupoDeBaixa gf left join b.grupodeBaixa g"
            + " where b.titulo = t and coalesce(gf.dataLiquidacao, g.dataLiquidacao) <= :dataBase), 0)";

    @Override
    public Class getVOClass() {
        return Titulo.class;
    }

    /**
     * Open balance of the titles of one person (or of one person group) issued up to dataBase.
     */
    public SaldoFinanceiroPessoa getSaldoAbertoPessoa(Date dataBase, Long idEmpresa, Long idPessoa,
            Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial, Date dataVencimentoFinal,
            Long idPlanoConta, Long idCarteiraCobranca, EnumConstSaldoTitProvReal provReal,
            EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
        // Passes null for idGrupoPessoas, so only idPessoa narrows the people; with pessoaGrupo
        // TIPO_GRUPO_PESSOA, idPessoa is read as a person-group id.
        Filtro f = new Filtro(dataBase, idEmpresa, idPessoa, null, dataEmissaoInicial, dataEmissaoFinal, dataVencimentoInicial,
                dataVencimentoFinal, idPlanoConta, idCarteiraCobranca, provReal, pagRec, pessoaGrupo);
        return getSaldo(f);
    }

    /**
     * Open balance of the overdue titles of one person (or person group): titles whose due date
     * plus diasTolerancia days is before dataBase.
     */
    public SaldoFinanceiroPessoa getSaldoAbertoVencidoPessoa(Date dataBase, Long idPessoa, Long idEmpresa,
            Date dataEmissaoInicial, Date dataEmissaoFinal, Long idPlanoConta, Long idCarteiraCobranca,
            EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitProvReal provReal, Date dataVencimentoInicial,
            Integer diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
        // The base is defaulted here, not only in Filtro, because vencidoAte needs a non-null base
        // before the filter exists; the same base then goes to both.
        Date base = dataBase != null ? dataBase : new Date();
        // idPessoa and idEmpresa arrive in the opposite order from getSaldoAbertoPessoa and are
        // put back into Filtro's order here. The computed cutoff takes the place of a
        // caller-supplied due-date end, so only dataVencimentoInicial comes from the caller.
        Filtro f = new Filtro(base, idEmpresa, idPessoa, null, dataEmissaoInicial, dataEmissaoFinal, dataVencimentoInicial,
                vencidoAte(base, diasTolerancia), idPlanoConta, idCarteiraCobranca, provReal, pagRec, pessoaGrupo);
        return getSaldo(f);
    }

    /**
     * The open balance of each person (or person group) with a positive one, by id; idGrupoPessoas
     * limits it to the people of one group.
     */
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataBase, Long idEmpresa, Long idPessoa,
            Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial, Date dataVencimentoFinal,
            Long idPlanoConta, Long idCarteiraCobranca, EnumConstSaldoTitProvReal provReal, Long idGrupoPessoas,
            EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
        // Null first-record and max-record values mean the whole list, unpaged.
        return getSaldoAbertoPessoas(dataBase, idEmpresa, idPessoa, dataEmissaoInicial, dataEmissaoFinal, dataVencimentoInicial,
                dataVencimentoFinal, idPlanoConta, idCarteiraCobranca, provReal, idGrupoPessoas, pagRec, null, null, pessoaGrupo);
    }

    /**
     * One page of getSaldoAbertoPessoas: from the zero-based primeiroRegistro, at most
     * maxRegistros rows (null for no limit).
     */
    public List<SaldoFinanceiroPessoa> getSaldoAbertoPessoas(Date dataBase, Long idEmpresa, Long idPessoa,
            Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial, Date dataVencimentoFinal,
            Long idPlanoConta, Long idCarteiraCobranca, EnumConstSaldoTitProvReal provReal, Long idGrupoPessoas,
            EnumConstSaldoTitPagRec pagRec, Integer primeiroRegistro, Integer maxRegistros,
            EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
        Filtro f = new Filtro(dataBase, idEmpresa, idPessoa, idGrupoPessoas, dataEmissaoInicial, dataEmissaoFinal,
                dataVencimentoInicial, dataVencimentoFinal, idPlanoConta, idCarteiraCobranca, provReal, pagRec, pessoaGrupo);
        return getSaldos(f, primeiroRegistro, maxRegistros);
    }

    /**
     * The overdue open balance (past diasTolerancia days) of each person (or person group) with a
     * positive one, by id, one page as in getSaldoAbertoPessoas.
     */
    public List<SaldoFinanceiroPessoa> getSaldosAbertoVencidoPessoas(Date dataBase, Long idPessoa, Long idEmpresa,
            Date dataEmissaoInicial, Date dataEmissaoFinal, Long idPlanoConta, Long idCarteiraCobranca, Long idGrupoPessoas,
            EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitProvReal provReal, Date dataVencimentoInicial,
            Integer primeiroRegistro, Integer maxRegistros, Integer diasTolerancia,
            EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
        // Defaulted before vencidoAte for the same reason as in getSaldoAbertoVencidoPessoa.
        Date base = dataBase != null ? dataBase : new Date();
        Filtro f = new Filtro(base, idEmpresa, idPessoa, idGrupoPessoas, dataEmissaoInicial, dataEmissaoFinal,
                dataVencimentoInicial, vencidoAte(base, diasTolerancia), idPlanoConta, idCarteiraCobranca, provReal, pagRec, pessoaGrupo);
        return getSaldos(f, primeiroRegistro, maxRegistros);
    }

    /**
     * Due before (base - tolerance) means overdue by more than the tolerance at the base date.
     */
    private static Date vencidoAte(Date base, Integer diasTolerancia) {
        int dias = diasTolerancia != null ? diasTolerancia : 0;
        // Subtracts dias + 1 whole days in milliseconds and keeps base's time of day; the 1L makes
        // the product long, so a large tolerance does not overflow int. Example: diasTolerancia 3
        // gives 4 × 86,400,000 = 345,600,000 ms before base, so with the inclusive due-date bound
        // a title counts only when it fell due at least four days before base. A null tolerance
        // gives one day.
        return new Date(base.getTime() - (dias + 1L) * 24L * 60L * 60L * 1000L);
    }

    private SaldoFinanceiroPessoa getSaldo(Filtro f) {
        // The empty tail leaves the query ungrouped, so it yields a single aggregate row.
        Query query = f.query("select sum(" + SALDO + ")", "");
        Number valor = (Number) query.uniqueResult();
        // A sum over no matching titles is null, so a filter that matches nothing returns null
        // rather than a zero balance, and callers must handle that.
        if (valor == null) {
            return null;
        }
        SaldoFinanceiroPessoa saldo = new SaldoFinanceiroPessoa();
        // The id reported is the filter's idPessoa, which is a group id in group mode and null
        // when no person was given.
        saldo.setIdPessoa(f.idPessoa);
        saldo.setValorSaldo(valor.doubleValue());
        return saldo;
    }

    private List<SaldoFinanceiroPessoa> getSaldos(Filtro f, Integer primeiroRegistro, Integer maxRegistros) {
        // Group mode keys by the person's group id; any other pessoaGrupo, including null, keys by
        // the person id.
        String chave = f.pessoaGrupo == EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA
                ? "t.pessoa.grupoPessoas.identificador" : "t.pessoa.identificador";
        // The having clause repeats SALDO instead of referring to the selected column and drops
        // keys whose balance is zero or negative. Ordering by the key keeps the order of the pages
        // fixed from one call to the next.
        Query query = f.query("select " + chave + ", sum(" + SALDO + ")",
                " group by " + chave + " having sum(" + SALDO + ") > 0 order by " + chave);
        // Paging applies to the grouped rows, so primeiroRegistro counts people or groups, not
        // titles.
        if (primeiroRegistro != null) {
            query.setFirstResult(primeiroRegistro);
        }
        if (maxRegistros != null) {
            query.setMaxResults(maxRegistros);
        }
        List<SaldoFinanceiroPessoa> res = new ArrayList<>();
        for (Object o : query.list()) {
            Object[] row = (Object[]) o;
            SaldoFinanceiroPessoa saldo = new SaldoFinanceiroPessoa();
            saldo.setIdPessoa((Long) row[0]);
            saldo.setValorSaldo(((Number) row[1]).doubleValue());
            res.add(saldo);
        }
        return res;
    }

    /**
     * The filters of a balance query; a null one is not applied.
     */
    private class Filtro {

        /**
         * Never null after construction; it serves as both the issue-date cutoff and the write-off
         * settlement cutoff.
         */
        private final Date dataBase;
        private final Long idEmpresa;
        private final Long idPessoa;
        private final Long idGrupoPessoas;
        private final Date dataEmissaoInicial;
        private final Date dataEmissaoFinal;
        private final Date dataVencimentoInicial;
        private final Date dataVencimentoFinal;
        private final Long idPlanoConta;
        private final Long idCarteiraCobranca;
        private final EnumConstSaldoTitProvReal provReal;
        private final EnumConstSaldoTitPagRec pagRec;
        private final EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo;

        Filtro(Date dataBase, Long idEmpresa, Long idPessoa, Long idGrupoPessoas, Date dataEmissaoInicial, Date dataEmissaoFinal,
                Date dataVencimentoInicial, Date dataVencimentoFinal, Long idPlanoConta, Long idCarteiraCobranca,
                EnumConstSaldoTitProvReal provReal, EnumConstSaldoTitPagRec pagRec, EnumConstSaldoTitPessoaGrupoPessoa pessoaGrupo) {
            // Defaulting to now here covers the callers that pass dataBase straight through.
            this.dataBase = dataBase != null ? dataBase : new Date();
            this.idEmpresa = idEmpresa;
            this.idPessoa = idPessoa;
            this.idGrupoPessoas = idGrupoPessoas;
            this.dataEmissaoInicial = dataEmissaoInicial;
            this.dataEmissaoFinal = dataEmissaoFinal;
            this.dataVencimentoInicial = dataVencimentoInicial;
            this.dataVencimentoFinal = dataVencimentoFinal;
            this.idPlanoConta = idPlanoConta;
            this.idCarteiraCobranca = idCarteiraCobranca;
            this.provReal = provReal;
            this.pagRec = pagRec;
            this.pessoaGrupo = pessoaGrupo;
        }

        /**
         * select goes before the from clause and fim after every filter, so fim can carry group
         * by, having and order by. Each placeholder appended is recorded in params under the same
         * name, and all of them are bound at the end.
         */
        Query query(String select, String fim) {
            Map<String, Object> params = new LinkedHashMap<>();
            // Titles issued after the base date never count, whatever the other emission bounds
            // are.
            StringBuilder hql = new StringBuilder(select).append(" from Titulo t where t.dataEmissao <= :dataBase");
            params.put("dataBase", dataBase);
            if (idPessoa != null) {
                // In group mode, idPessoa and idGrupoPessoas both compare against the group id,
                // and both apply when both are given.
                if (pessoaGrupo == EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA) {
                    hql.append(" and t.pessoa.grupoPessoas.identificador = :idPessoa");
                } else {
                    hql.append(" and t.pessoa.identificador = :idPessoa");
                }
                params.put("idPessoa", idPessoa);
            }
            filtro(hql, params, idGrupoPessoas, "t.pessoa.grupoPessoas.identificador =", "idGrupoPessoas");
            filtro(hql, params, idEmpresa, "t.empresa.identificador =", "idEmpresa");
            filtro(hql, params, dataEmissaoInicial, "t.dataEmissao >=", "dataEmissaoInicial");
            filtro(hql, params, dataEmissaoFinal, "t.dataEmissao <=", "dataEmissaoFinal");
            filtro(hql, params, dataVencimentoInicial, "t.dataVencimento >=", "dataVencimentoInicial");
            filtro(hql, params, dataVencimentoFinal, "t.dataVencimento <=", "dataVencimentoFinal");
            filtro(hql, params, idPlanoConta, "t.planoConta.identificador =", "idPlanoConta");
            filtro(hql, params, idCarteiraCobranca, "t.carteiraCobranca.identificador =", "idCarteiraCobranca");
            if (provReal != null && provReal != EnumConstSaldoTitProvReal.TIPO_TITULO_TODOS) {
                filtro(hql, params, (short) provReal.value, "t.provisao =", "provisao");
            }
            if (pagRec != null && pagRec != EnumConstSaldoTitPagRec.TIPO_TITULO_TODOS) {
                filtro(hql, params, (short) pagRec.value, "t.pagRec =", "pagRec");
            }
            // fim is appended only after every condition, so that grouping and ordering follow the
            // where clause.
            hql.append(fim);
            Query query = getSession().createQuery(hql.toString());
            // One binding of dataBase serves every occurrence of :dataBase, including those inside
            // SALDO in the select and having clauses.
            for (Map.Entry<String, Object> p : params.entrySet()) {
                query.setParameter(p.getKey(), p.getValue());
            }
            return query;
        }

        /**
         * Appends "and <condicao> :<nome>" only for a non-null value, so condicao must end with
         * its operator and nome must be unique among the filters.
         */
        private void filtro(StringBuilder hql, Map<String, Object> params, Object valor, String condicao, String nome) {
            if (valor != null) {
                hql.append(" and ").append(condicao).append(" :").append(nome);
                params.put(nome, valor);
            }
        }
    }
}
