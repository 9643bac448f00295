/*
 * Declares the queries that supply data for the SPED Contabil records: chart of accounts,
 * balances, journal entries, statements and trial balance, each bounded by a date range and a
 * company group. Apart from getPlanoContasAnterior, results come back as raw Lists, so callers
 * cast each element to the record type they expect.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedcontabil.comum.model.RegI157;

public interface SpedContabilConsult {

    /**
     * Only this query, getBalancete, getDemonstracaoResultadoExercicio and getPlanoContasAnterior
     * declare ExceptionDatabase; the others declare no checked exception.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase;

    public List getSaldoContasSped(
            Date dataInicio, Date dataFim,
            GrupoEmpresa grupoEmpresa,
            Short movimentoPatrPeloCusto);

    public List getLancamentosSpedContabil(
            Date dataRefIn,
            Date dataRefFim,
            GrupoEmpresa grupoEmpresa);

    public List getSaldosContaAntesEnc(
            Date dataRefIn,
            Date dataRefFim,
            GrupoEmpresa grupoEmpresa);

    public List getDemonstracoesContabeis(
            Date dataRefIn,
            Date dataRefFim,
            int tipoDemonstracao,
            GrupoEmpresa grupoEmpresa,
            String codigoPlano);

    public List getDemonstracoesContabeisPeriodoAnterior(
            Date dataRefIn,
            Date dataRefFim,
            int tipoDemonstracao,
            GrupoEmpresa grupoEmpresa,
            String codigoPlano);

    public List getBalancete(
            Date dataIni,
            Date dataFim,
            GrupoEmpresa grupoEmpresa,
            Short considerarLancEncamento) throws ExceptionDatabase;

    public List getDemonstracaoResultadoExercicio(
            Date dataInicio,
            GrupoEmpresa grupoEmpresa,
            Short considerarLancEncamento,
            Short saldoPeriodoFinaliz,
            PlanoConta planoConta,
            Short considerarSubNivel,
            HashMap parametros,
            Integer semAgrupamentoPlanoRef) throws ExceptionDatabase;

    public List<RegI157> getPlanoContasAnterior(Date dataIni, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase;

    /**
     * Unlike the other queries it takes the SpedContabil settings and the J005 list as inputs, so
     * it can only run once those J005 records have been built.
     */
    public List getDadosRegistrosJ210(SpedContabil vo, Date dataInicial, Date dataFinal, List regJ005s);
}
