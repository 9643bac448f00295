/*
 * Reads accounting data for a company group and period through the Hibernate session from
 * CoreBdUtil and the saldo DAOs, and turns it into the SPED register objects (RegI050 to RegJ215)
 * that a caller writes out. Balance-based statements (getBalancete,
 * getDemonstracaoLucrosPrejuizos) share findSaldosContasBalanceteMaior0Sped, which joins period
 * balances with the balances of the day before the period. Most methods only read, but two change
 * state the caller owns. getDemonstracaoResultadoExercicio reads and overwrites the caller's
 * hashSaldoAnterior map, so calling it year after year in order carries each year's final values
 * forward as the next year's initial values. getDadosRegistrosJ210 appends RegI052 entries to the
 * RegI050 list returned by getPlanoContas, so that list must be built first and written only after
 * the J210 records.
 */
package selverio.service.impl.spedcontabil.ano2026;

import com.touchcomp.basementor.constants.enums.ConstEnumCreditoDebito;
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SaldoContaAno;
import selverio.model.vo.SpedContabil;
import selverio.model.vo.SpedContabilDmpl;
import selverio.model.vo.SpedContabilFatoContabil;
import com.touchcomp.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedcontabil.comum.SpedContabilConsult;
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI051;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI157;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI250;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegI355;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.service.impl.spedcontabil.comum.model.RegJ215;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields of its own; every query method takes the current session from the CoreBdUtil
 * singleton and binds its own parameters.
 */
public class SpedContabilBDConsult2026 implements SpedContabilConsult {

    /**
     * Selects distinct accounts registered on or before dataFim, ordered by code, filtered by
     * registration date only. Each row with indicator 'A' then gets its referenced SPED plan and
     * its aglutinação codes attached through two more lookups per account.
     */
    @Override
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct new " + RegI050.class.getCanonicalName() + "(pc.dataCadastro,  pc.naturezaOperacaoPC.codigo,  pc.marca as marca,  pc.codigo as codigo,  pc.descricao) from PlanoConta pc  where pc.dataCadastro<=:dataFim  order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for (Object o : l) {
            RegI050 r = (RegI050) o;
            // Rows whose indicator is anything other than 'A' are returned without either list
            // being set here.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(this.getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                r.setCodigosAglutinacao(this.getCodigosAglutinacao(r.getCodigoConta()));
            }
        }
        return l;
    }

    /**
     * Looks up one PlanoContaSped for the account code within the date range. The result is an
     * empty list when none matches, otherwise a single RegI051 holding the responsible entity code
     * and the SPED code.
     */
    private List<RegI051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegI051> lista = new ArrayList<RegI051>();
        if (planoSped != null) {
            RegI051 r = new RegI051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Always returns a new one-element ArrayList whose only RegI052 carries the account's own
     * code. The list is mutable, which lets getDadosRegistrosJ210 append further aglutinação codes
     * to it later.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each analytic balance to a RegI155: saldoAnterior becomes the initial balance,
     * saldoAtual the final balance, and the debit and credit totals are copied as they are. Each
     * account code is also printed to standard output.
     */
    @Override
    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr, Short saldoComMovimentacoes) {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr, saldoComMovimentacoes);
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            RegI155 r = new RegI155();
            r.setCodConta(s.getCodigoPlanoConta());
            r.setSaldoFinal(s.getSaldoAtual());
            r.setSaldoInicial(s.getSaldoAnterior());
            r.setValorCredito(s.getValorCredito());
            r.setValorDebito(s.getValorDebito());
            ret.add(r);
            System.out.println("\nCONTA: " + s.getCodigoPlanoConta());
        }
        return ret;
    }

    /**
     * A flag of exactly 1 asks the DAO only for accounts with some movement or a non-zero balance;
     * null or any other value asks for all balances. Both calls use the general balance type,
     * analytic level only and numeric order. gr must not be null because its identifier is read.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        } else {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }
    }

    // ********************************  METODOS J150 *****************************//
    private char adicionarNivelDRE(char nivel) {
        if (nivel == '5') {
            return '6';
        }
        if (nivel == '4') {
            return '5';
        }
        if (nivel == '3') {
            return '4';
        }
        if (nivel == '2') {
            return '3';
        }
        //caso o nivel original for 1
        return '2';
    }

    /**
     * Per-account holder filled by findSaldosContasBalanceteMaior0Sped and read by getBalancete
     * and getDemonstracaoLucrosPrejuizos. The constructor zeroes the debit, current and previous
     * balances; saldoInicial stays null until set.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        /**
         * Zeroed inline rather than in the constructor; the effect is the same, and the setters
         * may still store null copied from a map.
         */
        private Double valorCredito = 0d;
        private Double saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        /**
         * Current balance of the account on the day before the period; it is set to 0 when the
         * account has no row for that day.
         */
        private Double saldoInicial;

        public SaldoConta() {
            this.valorDebito = 0d;
            this.saldoAtual = 0d;
            this.saldoAnterior = 0d;
        }

        public Long getIdPlanoConta() {
            return idPlanoConta;
        }

        public void setIdPlanoConta(Long idPlanoConta) {
            this.idPlanoConta = idPlanoConta;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public Double getSaldoAnterior() {
            return saldoAnterior;
        }

        public void setSaldoAnterior(Double saldoAnterior) {
            this.saldoAnterior = saldoAnterior;
        }

        public Double getValorDebito() {
            return valorDebito;
        }

        public void setValorDebito(Double valorDebito) {
            this.valorDebito = valorDebito;
        }

        public Double getValorCredito() {
            return valorCredito;
        }

        public void setValorCredito(Double valorCredito) {
            this.valorCredito = valorCredito;
        }

        public Double getSaldoAtual() {
            return saldoAtual;
        }

        public void setSaldoAtual(Double saldoAtual) {
            this.saldoAtual = saldoAtual;
        }

        /**
         * Stores a copy, so later changes to the caller's Date do not reach this holder; a null
         * argument keeps the previous value.
         */
        public void setDataCadastro(Date date) {
            if (date != null) {
                this.data = new Date(date.getTime());
            }
        }

        public Date getDataCadastro() {
            return data;
        }

        public String getCodigoPlanoSped() {
            return codigoPlanoSped;
        }

        public void setCodigoPlanoSped(String codigoPlanoSped) {
            this.codigoPlanoSped = codigoPlanoSped;
        }

        public Double getSaldoInicial() {
            return saldoInicial;
        }

        public void setSaldoInicial(Double saldoInicial) {
            this.saldoInicial = saldoInicial;
        }
    }

    /**
     * Loads entries whose lot date lies in the range for the group, ordered by lot number. The
     * left joins keep entries with only a debit or only a credit account, leaving the missing
     * side's code null. Consecutive rows of one lot become one RegI200 with one RegI250 per side.
     */
    @Override
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  pcCred.codigo as codigoContaCred,pcDeb.codigo as codigoContaDeb,p.valor as valor,hist.identificador as codHistorico,p.historico as historico,p.loteContabil.numeroLote as numeroLote,p.loteContabil.indicador as indicador,p.loteContabil.dataLote as dataLote from Lancamento p  left join p.planoContaCred pcCred left join p.planoContaDeb pcDeb left join p.historicoPadrao hist where p.loteContabil.dataLote between :dataIn and :dataFim  and p.grupoEmpresa = :grupoEmpresa  order by p.loteContabil.numeroLote");
        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Each row becomes a map keyed by the select aliases; the loop below casts rows to HashMap
        // and reads them by those aliases.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList<RegI200>();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            String codContaDeb = (String) h1.get("codigoContaDeb");
            String codContaCred = (String) h1.get("codigoContaCred");
            Long codHist = (Long) h1.get("codHistorico");
            // numeroLote, valor and indicador are unboxed into primitives, so these columns must
            // be non-null or a NullPointerException is thrown.
            long nrLote = (Long) h1.get("numeroLote");
            String historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (Double) h1.get("valor");
            int indicador = (Integer) h1.get("indicador");

            // A new RegI200 starts whenever the lot number differs from the previous row's, which
            // works only because the query orders by numeroLote. For example, rows of lots 7, 7, 8
            // give two RegI200, the first holding the RegI250 lines of both lot-7 rows.
            if (r200 == null || r200.getNumero() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0d, indicador);
                r200.setRegI250(new ArrayList());
                regI200.add(r200);
            }

            if (codContaDeb != null) {
                RegI250 r1 = new RegI250();
                r1.setCodigoConta(codContaDeb);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('D');
                r1.setValorPartida(valor);
                // Each side adds half the entry value, so an entry with both accounts adds its
                // full value once (100 gives 50 + 50 = 100), while a debit-only entry of 100 adds
                // 50.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2d));
                r200.getRegI250().add(r1);
            }
            if (codContaCred != null) {
                RegI250 r1 = new RegI250();
                r1.setCodigoConta(codContaCred);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('C');
                r1.setValorPartida(valor);
                r200.getRegI250().add(r1);
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2d));
            }

        }
        return regI200;
    }

    /**
     * Produces one RegI350 per closing whose final date falls in the range for the group; each one
     * carries the RegI355 lines that putI355 reads for that closing's own period.
     */
    @Override
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList<RegI350>();
        for (EncerramentoContabil r : l) {
            RegI350 r1 = new RegI350(r.getDataFinal());
            r1.setRegI355(putI355(r, gr));
            aux.add(r1);
        }
        return aux;
    }

    /**
     * Reads pre-closing balances of analytic accounts with nature code 4 whose base date lies
     * within the closing's own start and end dates, for the group. The distinct over (code, value)
     * collapses repeated rows of one account that have the same balance.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegI355> l = q.list();
        return l;
    }

    /**
     * Builds one RegJ005 per closing whose final date falls in the range, ordered by final date.
     * Each record copies the closing's period dates and the caller's statement type and header.
     */
    @Override
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr, String cabecalhoDemonstracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa order by pc.dataFinal");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList<RegJ005>();
        for (EncerramentoContabil r : l) {
            RegJ005 r1 = new RegJ005();
            r1.setDataInicial(r.getDataInicial());
            r1.setDataFinal(r.getDataFinal());
            r1.setTipoDemBalancete(tipoDemBalancete);
            r1.setCabecalhoDemonstracao(cabecalhoDemonstracao);
            aux.add(r1);
        }
        return aux;
    }

    /**
     * The subquery finds the latest closing final date strictly before dataIn; setMaxResults(1)
     * keeps a single closing even if several share that date. The list is empty when no earlier
     * closing exists.
     */
    @Override
    public List getDemonstracoesContabeisPeriodoAnterior(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr, String cabecalhoDemonstracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s
                .createQuery(
                        "select distinct pc from EncerramentoContabil pc where pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and pc.dataFinal =     (select max(pc2.dataFinal) from EncerramentoContabil pc2       where pc2.empresa.empresaDados.grupoEmpresa = :grupoEmpresa       and pc2.dataFinal < :dataIn)");
        q.setMaxResults(1);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList<RegJ005>();
        for (EncerramentoContabil r : l) {
            RegJ005 r1 = new RegJ005();
            r1.setDataInicial(r.getDataInicial());
            r1.setDataFinal(r.getDataFinal());
            r1.setTipoDemBalancete(tipoDemBalancete);
            r1.setCabecalhoDemonstracao(cabecalhoDemonstracao);
            aux.add(r1);
        }
        return aux;
    }

    /**
     * For each balance from findSaldosContasBalanceteMaior0Sped, loads the PlanoConta by id (one
     * lookup per account) and keeps accounts registered on or before dataFim whose nature code is
     * "01", "02" or "03". Each kept account becomes a RegJ100 with its parent code, level, and
     * initial and final balances.
     */
    @Override
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr, Short gerarBalancoSintetico) throws ExceptionDatabase {
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            // Accounts with no nature are excluded by the null check before the code is compared.
            if ((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) && (pc.getNaturezaOperacaoPC() != null && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")))) {
                RegJ100 r = new RegJ100();
                // A non-zero flag skips every account that is not synthetic, so only synthetic
                // accounts reach the output; 0 keeps all. The flag must be non-null because equals
                // is called on it.
                if (!gerarBalancoSintetico.equals((short) 0) && !Context.get(HelperPlanoConta.class).isSintetica(pc)) {
                    continue;
                }
                System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                cont++;
                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());
                if (Context.get(HelperPlanoConta.class).isAnalitica(pc)) {
                    r.setIndicadorCodigoAglutinacao('D');
                } else {
                    r.setIndicadorCodigoAglutinacao('T');
                }
                // Nature "01" is marked 'A'; the other two accepted natures, "02" and "03", fall
                // to 'P'.
                if ((pc.getNaturezaOperacaoPC() != null) && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01"))) {
                    r.setIndicadorGrupoBalanco('A');
                } else {
                    r.setIndicadorGrupoBalanco('P');
                }
                // The parent code keeps a prefix of the account code and pads it with zeros to ten
                // characters: level 5 keeps 5 characters, level 4 keeps 3, level 3 keeps 2, and
                // level 2 keeps 1. For example, "1010100003" at level 5 gets "1010100000". Level 1
                // and other levels get no parent.
                r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                //SE FOR ANALITIA, VAI ADICIONAR NO NIVEL SUPERIOR
                if (r.getNivelAglutinacao() == '5') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 5) + "00000");
                } else if (r.getNivelAglutinacao() == '4') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 3) + "0000000");
                    // In synthetic mode analytic accounts were skipped above, so level-4 accounts
                    // are marked 'D' to act as the detail lines.
                    if (gerarBalancoSintetico.equals((short) 1)) {
                        r.setIndicadorCodigoAglutinacao('D');
                    }
                } else if (r.getNivelAglutinacao() == '3') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 2) + "00000000");
                } else if (r.getNivelAglutinacao() == '2') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 1) + "000000000");
                }
                r.setValorTotal(s.getSaldoAtual());
                // The value keeps its sign. A positive value gives 'D', while zero or negative
                // gives 'C'; for example, -250 is stored as -250 with 'C'.
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('C');
                }
                // saldoInicial is never null here because findSaldosContasBalanceteMaior0Sped
                // replaces a missing or null previous-day balance with 0.
                r.setValorTotalInicial(s.getSaldoInicial());
                if (r.getValorTotalInicial() > 0) {
                    r.setIndicadorSaldoInicial('D');
                } else {
                    r.setIndicadorSaldoInicial('C');
                }
                ret.add(r);
            }
        }
        return ret;
    }

    /**
     * Fetches the period balances and the balances for the single date returned by
     * DateUtil.previousDays(dataInicial, 1). It then matches each period account to the earlier
     * list by id, storing the earlier SALDO_ATUAL as SALDO_INICIAL. The inner scan stops at the
     * first match, so the cost grows with the product of the two list sizes.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<HashMap> principal = getDadosBalancete(dataInicial, dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, dataAnterior, gr);

        List saldos = new ArrayList<SaldoConta>();
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            System.out.println("\nBALANCETE ID:" + idPlanoConta);
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    // Writes into the period row's own map; the null check below then turns an
                    // unmatched account, or a matched one with a null balance, into 0.
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            if (h.get("SALDO_INICIAL") == null) {
                h.put("SALDO_INICIAL", 0d);
            }
            SaldoConta saldo = new SaldoConta();
            saldo.setIdPlanoConta(idPlanoConta);
            saldo.setCodigo((String) h.get("CODIGO_PLANO_CONTA"));
            saldo.setSaldoAnterior((Double) h.get("SALDO_ANTERIOR"));
            saldo.setValorDebito((Double) h.get("VALOR_DEBITO"));
            saldo.setValorCredito((Double) h.get("VALOR_CREDITO"));
            saldo.setSaldoAtual((Double) h.get("SALDO_ATUAL"));
            saldo.setSaldoInicial((Double) h.get("SALDO_INICIAL"));
            saldos.add(saldo);
        }
        return saldos;
    }

    /**
     * Asks the DAO for general balances of accounts at every level that have some value or a
     * non-zero balance, in numeric order, passing 0L and 999999L as given. Each result is copied
     * into a HashMap under the upper-case keys that findSaldosContasBalanceteMaior0Sped reads.
     */
    private List getDadosBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(
                null,
                null,
                dataInicial,
                dataFim,
                gr.getIdentificador(),
                0L,
                999999L,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                EnumConstantsOrdenacao.ORDEM_NUMERICA
        );

        List<HashMap> hash = new ArrayList<>();
        for (SaldoContaContabil s : saldos) {
            HashMap h = new HashMap<>();
            h.put("ID_PLANO_CONTA", s.getIdPlanoConta());
            h.put("CODIGO_PLANO_CONTA", s.getCodigoPlanoConta());
            h.put("SALDO_ANTERIOR", s.getSaldoAnterior());
            h.put("SALDO_ATUAL", s.getSaldoAtual());
            h.put("VALOR_DEBITO", s.getValorDebito());
            h.put("VALOR_CREDITO", s.getValorCredito());
            hash.add(h);
        }
        return hash;
    }

    /**
     * Reads SaldoContaAno rows dated exactly dataFim with nature code 4 for the group. Rows of
     * year ano become RegJ150 records, and every row updates hashSaldoAnterior. The map is owned
     * by the caller: it supplies each account's initial value and is then overwritten with the
     * current final value. An optional result record built from the level-"2" totals is appended
     * last.
     */
    @Override
    public List getDemonstracaoResultadoExercicio(Date dataFim, GrupoEmpresa gr, Short contasZeradasDRE, Short gerarLancamentoResultadoDRE, PlanoConta planoContaResultadoDRE, Short gerarDRESintetico, HashMap hashSaldoAnterior, Integer ano) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct s from SaldoContaAno s where s.dataBase = :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.grupoEmpresa = :grupoEmpresa ";

        // With the flag equal to 1, accounts whose pre-closing balance is zero are left out. The
        // Short is unboxed here, so null throws.
        if (contasZeradasDRE == 1) {
            query += " and s.saldoAntesEnc <> 0";
        }
        Query q = s.createQuery(query);
        q.setDate("dataFim", dataFim);
        q.setInteger("natOperacao", 4);
        q.setEntity("grupoEmpresa", gr);

        List saldos = q.list();
        List ret = new ArrayList();
        Double valorTotal = 0d;
        Double valorTotalInicial = 0d;

        for (Object o : saldos) {
            SaldoContaAno saldo = (SaldoContaAno) o;
            Integer anoSaldo = ToolDate.getYearFromDate(saldo.getDataBase());
            // Every row's base date equals dataFim, so the else branch runs only when ano differs
            // from the year of dataFim.
            if (ToolMethods.isEquals(ano, anoSaldo)) {
                // 0 keeps every account; any other value keeps only synthetic accounts.
                if (gerarDRESintetico.equals((short) 0) || Context.get(HelperPlanoConta.class).isSintetica(saldo.getConta())) {

                    RegJ150 r = new RegJ150();
                    r.setCodigoAglutinacao(saldo.getConta().getCodigo());
                    r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());
                    // After the shift, each parent prefix is taken one level higher than in
                    // getBalancete: level 6 keeps 5 characters, 5 keeps 3, 4 keeps 2 and 3 keeps
                    // 1. Level 2, which is an original level-1 account, points to
                    // planoContaResultadoDRE, which must then be non-null.
                    char nivel = UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao());
                    nivel = adicionarNivelDRE(nivel);
                    r.setNivelAglutinacao(String.valueOf(nivel));
                    r.setValorFinal(saldo.getSaldoAntesEnc());

                    if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {
                        r.setIndicadorCodigoAglutinacao('D');
                    } else {
                        r.setIndicadorCodigoAglutinacao('T');
                    }

                    //SE FOR ANALITICA, VAI ADICIONAR NO NIVEL SUPERIOR
                    if (nivel == '6') {
                        r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 5) + "00000");
                    } else if (nivel == '5') {
                        r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 3) + "0000000");
                        if (gerarDRESintetico.equals((short) 1)) {
                            r.setIndicadorCodigoAglutinacao('D');
                        }
                    } else if (nivel == '4') {
                        r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 2) + "00000000");
                    } else if (nivel == '3') {
                        r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 1) + "000000000");
                    } else if (nivel == '2') {
                        r.setCodigoAglutinacaoSuperior(planoContaResultadoDRE.getCodigo());
                    }

                    //indicador da conta final
                    if (r.getValorFinal() > 0) {
                        r.setIndicadorContaFinal('D');
                    } else {
                        r.setIndicadorContaFinal('C');
                    }

                    // When the map has no entry for the code, valorInicial and its indicator stay
                    // unset on the record.
                    if (hashSaldoAnterior.get(saldo.getConta().getCodigo()) != null) {
                        Double valorInicial = (Double) hashSaldoAnterior.get(saldo.getConta().getCodigo());
                        r.setValorInicial(valorInicial);

                        if (r.getValorInicial() > 0) {
                            r.setIndicadorContaInicial('D');
                        } else {
                            r.setIndicadorContaInicial('C');
                        }
                    }

                    // SOMA O TOTAL DO VALOR FINAL PARA O LANCAMENTO DE RESULTADO NA CONTA
                    if (saldo.getConta().getClassificacaoPlanoConta() != null) {
                        r.setIndicadorGrupo(saldo.getConta().getClassificacaoPlanoConta().getCodigo());
                        if (r.getNivelAglutinacao().equals("2")) {
                            valorTotal = valorTotal + r.getValorFinal();
                            valorTotalInicial = valorTotalInicial + (r.getValorInicial() != null ? r.getValorInicial() : 0d);
                        }
                    }

                    // Stores this year's final value so the next call for the following year reads
                    // it as the initial value.
                    hashSaldoAnterior.put(saldo.getConta().getCodigo(), r.getValorFinal());
                    ret.add(r);
                }
            } else {
                // Rows of other years produce no record but seed the map with their pre-closing
                // balance.
                hashSaldoAnterior.put(saldo.getConta().getCodigo(), saldo.getSaldoAntesEnc());
            }
        }

        /* Gera um registro de lancamento de resultado para o total lan\u00E7ado no DRE
           > na conta informada como "conta destino resultado do exercicio no DRE"
         */
        if (gerarLancamentoResultadoDRE.equals((short) 1)) {
            // The result record sits at level "1" and stores its value as a positive number. A
            // total of -1200, for example, gives valorFinal 1200 with 'C' and group "R", while a
            // total of 0 or more gives 'D' and group "D". The initial total is handled the same
            // way, and the stored final value is also written to the map under the result
            // account's code.
            RegJ150 r = new RegJ150();
            r.setCodigoAglutinacao(planoContaResultadoDRE.getCodigo());
            r.setDescCodigoAglutinacao(planoContaResultadoDRE.getDescricao());
            r.setNivelAglutinacao("1");

            if (valorTotal >= 0) {
                r.setValorFinal(valorTotal);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('D');
                r.setIndicadorGrupo("D");
            } else {
                // o valor final \u00E9 gravado sempre positivo
                r.setValorFinal(valorTotal * -1d);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('C');
                // saldo negativo: grupo R (resultado)
                r.setIndicadorGrupo("R");
            }

            if (valorTotalInicial >= 0) {
                r.setValorInicial(valorTotalInicial);
                r.setIndicadorContaInicial('D');
            } else {
                r.setValorInicial(valorTotalInicial * -1d);
                r.setIndicadorContaInicial('C');
            }
            hashSaldoAnterior.put(planoContaResultadoDRE.getCodigo(), r.getValorFinal());
            ret.add(r);
        }

        return ret;
    }

    /**
     * Uses the same previous-day balance join as getBalancete but keeps only analytic accounts of
     * nature "03" registered on or before dataFim. Each kept account becomes a RegJ210 whose
     * string indicators are "D" for a positive value and "C" otherwise.
     */
    public List getDemonstracaoLucrosPrejuizos(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if ((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) && (pc.getNaturezaOperacaoPC() != null && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03") && Context.get(HelperPlanoConta.class).isAnalitica(pc)))) {
                RegJ210 r = new RegJ210();
                System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                cont++;
                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());
                r.setValorTotalInicial(s.getSaldoInicial());
                if (r.getValorTotalInicial() > 0) {
                    r.setIndicadorSaldoInicial("D");
                } else {
                    r.setIndicadorSaldoInicial("C");
                }
                r.setValorTotal(s.getSaldoAtual());
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo("D");
                } else {
                    r.setIndicadorSaldo("C");
                }
                ret.add(r);
            }
        }
        return ret;
    }

    // FIM METODOS J210 --------------------------------------
    @Override
    public List<RegI157> getPlanoContasAnterior(Date dataInicio, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        // Reads the items of balance transfer imports for the group whose escrituração date equals
        // dataInicio exactly and whose type is in the ConstEnumImpTransfSaldoContabil list. Items
        // without a previous account code are skipped; each remaining item becomes a RegI157
        // linking the previous code to the current account.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  ii.creditoDebito as F_DEB_CRED, pc.codigo as F_CODIGO_CONTA_ATUAL, ii.valor as F_VALOR, ii.codigoContaAnterior as F_CODIGO_CONTA_ANT\n"
                + " from ImpTransfSaldoContabil imp\n"
                + " inner join imp.itensSaldo ii\n"
                + " inner join ii.planoContaAtual pc\n"
                + " inner join imp.empresa e\n"
                + " inner join e.empresaDados ed\n"
                + " inner join ed.grupoEmpresa g\n"
                + " where g.identificador = :id_grupo_empresa\n"
                + " and imp.dataEscrituracao = :data_exercicio\n"
                + " and imp.tipoImportacao in(:tiposImpTransfSaldo)\n");

        q.setDate("data_exercicio", dataInicio);
        q.setLong("id_grupo_empresa", grupoEmpresa.getIdentificador());
        q.setParameterList("tiposImpTransfSaldo", ConstEnumImpTransfSaldoContabil.getTiposImpTransfSaldo());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List l = q.list();
        List<RegI157> lista = new ArrayList<>();

        for (Object o : l) {
            HashMap h = (HashMap) o;

            Short debCred = (Short) h.get("F_DEB_CRED");
            String codigoContaAtual = (String) h.get("F_CODIGO_CONTA_ATUAL");
            String codigoContaAnterior = (String) h.get("F_CODIGO_CONTA_ANT");
            // F_VALOR is dereferenced directly, so every item must carry a value.
            Double valor = ((Double) h.get("F_VALOR")).doubleValue();

            if (ToolMethods.isStrWithData(codigoContaAnterior)) {
                RegI157 r = new RegI157();
                r.setCodContaAnterior(codigoContaAnterior);
                r.setCodConta(codigoContaAtual);
                r.setSaldoInicial(valor);
                // Only a flag equal to the CREDITO constant gives 'C'; any other value, null
                // included, gives 'D'.
                if (TMethods.isEqualsNumber(debCred, ConstEnumCreditoDebito.CREDITO.getValue())) {
                    r.setIndSaldoInicial('C');
                } else {
                    r.setIndSaldoInicial('D');
                }
                lista.add(r);
            }

        }
        return lista;
    }

    /**
     * Copies the stored DMPL entries whose start and end dates both equal the requested period
     * into RegJ210 records, each with its RegJ215 facts. For each fact, the first RegI050 whose
     * account code equals the fact's code gets a RegI052 carrying the J210 aglutinação code
     * appended. registrosI050 is therefore changed in place, and calling this twice appends the
     * codes twice.
     */
    @Override
    public List getDadosRegistrosJ210(SpedContabil vo, Date dataInicial, Date dataFinal, List registrosI050) {
        List<RegJ210> registrosJ210 = new ArrayList<>();
        if (ToolMethods.isNotNull(vo.getRegistroJ210())) {
            for (SpedContabilDmpl s : vo.getRegistroJ210()) {
                if (ToolMethods.isEquals(s.getDataInicial(), dataInicial) && ToolMethods.isEquals(s.getDataFinal(), dataFinal)) {
                    RegJ210 r = new RegJ210();
                    r.setCodigoAglutinacao(s.getCodigoAglutinacao());
                    r.setDescCodigoAglutinacao(s.getDescricaoAglutinacao());

                    r.setValorTotalInicial(s.getSaldoInicial());
                    // Any indicator other than the CREDITO constant, null included, becomes "D";
                    // the final-balance and fact indicators below follow the same rule.
                    if (TMethods.isEqualsNumber(s.getIndicadorSaldoInicial(), ConstEnumCreditoDebito.CREDITO.getValue())) {
                        r.setIndicadorSaldoInicial("C");
                    } else {
                        r.setIndicadorSaldoInicial("D");
                    }

                    r.setValorTotal(s.getSaldoFinal());
                    if (TMethods.isEqualsNumber(s.getIndicadorSaldoFinal(), ConstEnumCreditoDebito.CREDITO.getValue())) {
                        r.setIndicadorSaldo("C");
                    } else {
                        r.setIndicadorSaldo("D");
                    }

                    // getRegistroJ215 is iterated without a null check, so every matching entry
                    // must carry a list.
                    for (SpedContabilFatoContabil sf : s.getRegistroJ215()) {
                        RegJ215 rr = new RegJ215();
                        rr.setCodigoPlanoConta(sf.getCodigoFatoContabil());
                        rr.setHistorico(sf.getHistoricoFatoContabil());

                        rr.setValorTotal(sf.getValorFatoContabil());
                        if (TMethods.isEqualsNumber(sf.getIndicadorValor(), ConstEnumCreditoDebito.CREDITO.getValue())) {
                            rr.setIndicadorSaldo("C");
                        } else {
                            rr.setIndicadorSaldo("D");
                        }

                        // The scan is linear over the I050 list for each fact and stops at the
                        // first matching account.
                        for (Object ob : registrosI050) {
                            RegI050 regI050 = (RegI050) ob;
                            if (ToolMethods.isEquals(regI050.getCodigoConta(), rr.getCodigoPlanoConta())) {
                                RegI052 regI052 = new RegI052(r.getCodigoAglutinacao());
                                regI050.getCodigosAglutinacao().add(regI052);
                                break;
                            }
                        }

                        r.getRegistrosJ215().add(rr);
                    }

                    registrosJ210.add(r);
                }
            }
        }
        return registrosJ210;
    }

}
