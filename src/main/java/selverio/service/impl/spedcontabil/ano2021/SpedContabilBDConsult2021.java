/*
 * Builds the record lists for a yearly accounting export for one company group and date range. It
 * reads chart-of-accounts rows, balances, journal entries, closings and stored statements, either
 * through Hibernate queries on the session from CoreBdUtil or through the saldo DAO, and maps each
 * row onto a Reg* object. getBalancete and getDemonstracaoLucrosPrejuizos share
 * findSaldosContasBalanceteMaior0Sped, which pairs two getDadosBalancete runs to give each account
 * an initial balance. getDemonstracaoResultadoExercicio reads and writes the caller's
 * hashSaldoAnterior, so calling it once per year in order carries each year's values into the
 * next. getDadosRegistrosJ210 appends to the RegI050 list that getPlanoContas returned, so that
 * list must exist first.
 */
package selverio.service.impl.spedcontabil.ano2021;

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
 * Keeps no fields of its own; each public method opens its own query and returns a new list. Only
 * getDemonstracaoResultadoExercicio and getDadosRegistrosJ210 change objects the caller passes in.
 */
public class SpedContabilBDConsult2021 {

    /**
     * Returns RegI050 rows for every account registered on or before dataFim, ordered by code.
     * Rows whose indicator is 'A' also get their referenced plan and aglutination lists.
     * dataInicio is used only in the referenced-plan lookup.
     */
    public List getPlanoContas(
            Date dataInicio,
            Date dataFim,
            GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // "select distinct new" makes Hibernate call the RegI050 constructor for each row. The
        // constructor's parameters must therefore match these five columns in this order:
        // registration date, nature code, marca, code, description.
        Query q = s.createQuery(
                "select distinct new "
                + RegI050.class.getCanonicalName()
                + "(pc.dataCadastro, "
                + " pc.naturezaOperacaoPC.codigo, "
                + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");
        // Only the upper bound is bound, so accounts registered before the period are kept and
        // only those registered after dataFim are dropped.
        q.setDate("dataFim", dataFim);
        List l = q.list();

        for (Object o : l) {
            RegI050 r = (RegI050) o;
            // Child lists are filled only when getIndicadorConta returns 'A'; other rows stay as
            // the query built them.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }
        }

        return l;
    }

    /**
     * Returns at most one RegI051, built from the PlanoContaSped found for the code and dates: the
     * responsible entity's code and the plan's own code. The list is empty, not null, when no plan
     * is found.
     */
    private List<RegI051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegI051> lista = new ArrayList<>();
        if (planoSped != null) {
            RegI051 r = new RegI051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Returns a one-element ArrayList holding a RegI052 with the account's own code. The list is
     * mutable so getDadosRegistrosJ210 can append further aglutination codes to it.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList<>();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each analytic account balance to a RegI155. The DAO's previous balance becomes the
     * initial balance and its current balance the final one; debit and credit totals are copied as
     * they are. The flag picks the row filter used by findSaldosContasAnaliticasPeriodoMaior0Sped.
     */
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

    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                    null, null, dataIn, dataFim, gr.getIdentificador(), null, null,
                    EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                null, null, dataIn, dataFim, gr.getIdentificador(), null, null,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    // In the DRE each account sits one level below its level in the chart of accounts
    private char adicionarNivelDRE(char nivel) {
        // Shifts a chart level one step deeper: '2'→'3', '3'→'4', '4'→'5', '5'→'6'. Any other
        // character, including '1', becomes '2', the level that getDemonstracaoResultadoExercicio
        // links to the result account.
        if (nivel == '5') {
            return '6';
        } else if (nivel == '4') {
            return '5';
        } else if (nivel == '3') {
            return '4';
        } else if (nivel == '2') {
            return '3';
        }
        return '2';
    }

    /**
     * Per-account holder built by findSaldosContasBalanceteMaior0Sped and read by getBalancete and
     * getDemonstracaoLucrosPrejuizos. saldoInicial holds the account's current balance on the day
     * before the period; saldoAnterior is copied from the period row.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        /**
         * valorCredito starts at 0.0 here and three more fields are zeroed in the constructor. The
         * setters can still store null when a map entry is missing, and saldoInicial, codigo and
         * the ids start as null.
         */
        private Double valorCredito = 0.0;
        private Double saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        private Double saldoInicial;

        public SaldoConta() {
            this.valorDebito = 0.0;
            this.saldoAtual = 0.0;
            this.saldoAnterior = 0.0;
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
         * Stores a copy so later changes to the caller's Date do not alter this holder. A null
         * argument is ignored and keeps the previous date.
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
     * Groups journal entries into one RegI200 per lot, each holding its RegI250 lines. The left
     * joins keep entries that have only a debit account, only a credit account, or no standard
     * history. Each present side gives one line carrying the full value and adds half the value to
     * the lot total. For example, a 100 entry with both accounts gives two lines of 100 and adds
     * 100 to the lot; a debit-only entry of 100 adds 50.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  " +
                        "pcCred.codigo as codigoContaCred," +
                        "pcDeb.codigo as codigoContaDeb," +
                        "p.valor as valor," +
                        "hist.identificador as codHistorico," +
                        "p.historico as historico," +
                        "p.loteContabil.numeroLote as numeroLote," +
                        "p.loteContabil.indicador as indicador," +
                        "p.loteContabil.dataLote as dataLote " +
                        "from Lancamento p " +
                        " left join p.planoContaCred pcCred left join p.planoContaDeb pcDeb" +
                        " left join p.historicoPadrao hist" +
                        " where p.loteContabil.dataLote between :dataIn and :dataFim " +
                        " and p.grupoEmpresa = :grupoEmpresa " +
                        " order by p.loteContabil.numeroLote");
        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Turns each row into a map keyed by the select aliases, which the loop reads by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            String codContaDeb = (String) h1.get("codigoContaDeb");
            String codContaCred = (String) h1.get("codigoContaCred");
            Long codHist = (Long) h1.get("codHistorico");
            // numeroLote, valor and indicador are unboxed to primitives, so a null in any of them
            // throws NullPointerException. codHist stays a Long and may be null.
            long nrLote = (Long) h1.get("numeroLote");
            String historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (Double) h1.get("valor");
            int indicador = (Integer) h1.get("indicador");
            // mudou o Lote?
            if (r200 == null || r200.getNumero() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0D, indicador);
                r200.setRegI250(new ArrayList<>());
                regI200.add(r200);
            }
            if (codContaDeb != null) {
                RegI250 r1 = new RegI250();
                r1.setCodigoConta(codContaDeb);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('D');
                r1.setValorPartida(valor);
                // Both sides add half, so an entry with both accounts counts once in the lot
                // total, not twice.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2));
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
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2));
            }
        }
        return regI200;
    }

    /**
     * Returns one RegI350 per closing of the group whose final date falls in the range, dated at
     * that final date. Each carries the RegI355 rows that putI355 finds for that closing's own
     * dates.
     */
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList();
        for (EncerramentoContabil r : l) {
            RegI350 r1 = new RegI350(r.getDataFinal());
            r1.setRegI355(putI355(r, gr));
            aux.add(r1);
        }
        return aux;
    }

    /**
     * Selects account code and balance before closing from SaldoContaAno rows dated within the
     * closing's start and end dates, for the group. distinct drops repeated code/value pairs, so
     * one account can still appear twice with different values.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        // The literal 4 for naturezaOperacaoPC and the ANALITICO value for marca limit rows to
        // that nature and to analytic accounts.
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegI355> l = q.list();

        return l;
    }

    /**
     * Returns one RegJ005 per closing of the group whose final date lies in the range, in
     * final-date order. Each copies the closing's start and end dates plus the caller's statement
     * type and header.
     */
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr, String cabecalhoDemonstracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa order by pc.dataFinal");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList();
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
     * The subquery takes the latest closing final date strictly before dataIn for the group. The
     * outer query returns closings on that date, and setMaxResults(1) keeps at most one even if
     * several share it. The result is empty when the group has no earlier closing.
     */
    public List getDemonstracoesContabeisPeriodoAnterior(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr, String cabecalhoDemonstracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct pc from EncerramentoContabil pc "
                        + "where pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                        + "and pc.dataFinal = "
                        + "    (select max(pc2.dataFinal) from EncerramentoContabil pc2 "
                        + "      where pc2.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                        + "      and pc2.dataFinal < :dataIn"
                        + ")");

        q.setMaxResults(1);

        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList();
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
     * For each account from findSaldosContasBalanceteMaior0Sped, loads the PlanoConta by id and
     * keeps it only if it was registered on or before dataFim and its nature code is "01", "02" or
     * "03". Each kept account becomes a RegJ100 with its parent code, level, and signed initial
     * and final balances.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr, Short gerarBalancoSintetico) throws ExceptionDatabase {
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if ((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim))
                    && (pc.getNaturezaOperacaoPC() != null && (
                    pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01") ||
                            pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02") ||
                            pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")))) {
                RegJ100 r = new RegJ100();
                // Any flag other than 0 skips analytic accounts, keeping only synthetic ones. 0
                // keeps both. The flag must not be null, since equals is called on it.
                if (!gerarBalancoSintetico.equals((short) 0) && !Context.get(HelperPlanoConta.class).isSintetica(pc)) {
                    continue;
                }
                System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                cont++;

                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());
                // 'D' marks analytic accounts and 'T' marks all others.
                if (Context.get(HelperPlanoConta.class).isAnalitica(pc)) {
                    r.setIndicadorCodigoAglutinacao('D');
                } else {
                    r.setIndicadorCodigoAglutinacao('T');
                }
                // Nature "01" is grouped as 'A'; "02" and "03" both fall to 'P'.
                if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                    r.setIndicadorGrupoBalanco('A');
                } else {
                    r.setIndicadorGrupoBalanco('P');
                }
                r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));

                // The parent code keeps a prefix of the account code and pads it with zeros to ten
                // characters. For example, a level-5 code "1120300005" gives "11203"+"00000" =
                // "1120300000". Level 4 keeps 3 digits, level 3 keeps 2 and level 2 keeps 1. Level
                // '1' or any other level gets no parent, and a code shorter than its prefix throws
                // StringIndexOutOfBoundsException.
                if (r.getNivelAglutinacao() == '5') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 5) + "00000");
                } else if (r.getNivelAglutinacao() == '4') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 3) + "0000000");
                    // With the flag exactly 1, level-4 accounts are marked 'D' like analytic ones,
                    // even though only synthetic accounts reach this point.
                    if (gerarBalancoSintetico.equals((short) 1)) {
                        r.setIndicadorCodigoAglutinacao('D');
                    }
                } else if (r.getNivelAglutinacao() == '3') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 2) + "00000000");
                } else if (r.getNivelAglutinacao() == '2') {
                    r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 1) + "000000000");
                }

                r.setValorTotal(s.getSaldoAtual());
                // The balance keeps its sign. Only the indicator reflects it: above 0 is 'D', and
                // zero or negative is 'C'. So -250 is stored as -250 with 'C', and 0 gets 'C'.
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('C');
                }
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
     * Runs getDadosBalancete for the period and again for the single day before dataInicial. Each
     * period account's current balance on that earlier day becomes its SALDO_INICIAL. For a period
     * starting Jan 1, the second run covers Dec 31, and an account with 500 there gets
     * saldoInicial 500. Accounts missing from the earlier run get 0.0, and only accounts returned
     * for the period appear in the result.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<HashMap> principal = getDadosBalancete(dataInicial, dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, dataAnterior, gr);
        List saldos = new ArrayList();
        SaldoConta saldo;
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            System.out.println("\nBALANCETE ID:" + idPlanoConta);
            // Linear scan that stops at the first matching id. The value is written into the
            // period map itself.
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            if (h.get("SALDO_INICIAL") == null) {
                h.put("SALDO_INICIAL", 0.0);
            }
            saldo = new SaldoConta();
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
     * Asks the DAO for general balances of all account levels that have some value or a non-zero
     * balance, in numeric order. Each is copied into a map under the fixed keys read by
     * findSaldosContasBalanceteMaior0Sped.
     */
    private List getDadosBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(
                null, null, dataInicial, dataFim, gr.getIdentificador(), 0L, 999999L,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);

        List<HashMap> hash = new ArrayList<>();
        for (SaldoContaContabil s : saldos) {
            HashMap h = new HashMap();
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
     * Builds RegJ150 rows from SaldoContaAno rows dated exactly dataFim with nature 4. Rows from a
     * year other than ano only store their value in hashSaldoAnterior. Each other row takes its
     * initial value from the hash and writes its final value back, so a later call for the next
     * year reads this year's finals as initials. Level-2 values of classified accounts are summed
     * for the optional result row.
     */
    public List getDemonstracaoResultadoExercicio(
            Date dataFim,
            GrupoEmpresa gr,
            Short contasZeradasDRE,
            Short gerarLancamentoResultadoDRE,
            PlanoConta planoContaResultadoDRE,
            Short gerarDRESintetico,
            HashMap hashSaldoAnterior,
            Integer ano) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();

        String query = "select distinct s from SaldoContaAno s where s.dataBase = :dataFim and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";
        // Only the value 1 drops rows whose balance before closing is zero. contasZeradasDRE must
        // not be null, because the comparison unboxes it.
        if (contasZeradasDRE == (short) 1) {
            query += " and s.saldoAntesEnc <> 0";
        }

        Query q = s.createQuery(query);

        q.setDate("dataFim", dataFim);
        q.setInteger("natOperacao", 4);
        q.setEntity("grupoEmpresa", gr);

        List saldos = q.list();

        List ret = new ArrayList();
        SaldoContaAno saldo;
        RegJ150 r;
        Double valorTotal = 0.0;
        Double valorTotalInicial = 0.0;
        Double valorInicial;
        char nivel;
        Integer anoSaldo;

        for (Object o : saldos) {
            saldo = (SaldoContaAno) o;
            anoSaldo = ToolDate.getYearFromDate(saldo.getDataBase());
            // Because the query fixes dataBase to dataFim, this branch is taken only when ano
            // differs from dataFim's year; such rows feed the hash and emit nothing.
            if (!ToolMethods.isEquals(ano, anoSaldo)) {
                hashSaldoAnterior.put(saldo.getConta().getCodigo(), saldo.getSaldoAntesEnc());
                continue;
            }

            // Same rule as the balance: any flag other than 0 keeps only synthetic accounts.
            if (!gerarDRESintetico.equals((short) 0) && !Context.get(HelperPlanoConta.class).isSintetica(saldo.getConta())) {
                continue;
            }
            r = new RegJ150();
            r.setCodigoAglutinacao(saldo.getConta().getCodigo());
            r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());

            // The level from the code is shifted by adicionarNivelDRE. A chart level-3 account
            // becomes DRE level '4' and takes its parent from the first 2 digits.
            nivel = UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao());
            nivel = adicionarNivelDRE(nivel);
            r.setNivelAglutinacao(String.valueOf(nivel));

            r.setValorFinal(saldo.getSaldoAntesEnc());
            if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {
                r.setIndicadorCodigoAglutinacao('D');
            } else {
                r.setIndicadorCodigoAglutinacao('T');
            }

            // Parents follow the shifted level, using the same prefix-and-pad rule as
            // getBalancete. Level '2', which covers chart level 1 and unknown levels, points to
            // planoContaResultadoDRE, which must then be non-null.
            if (nivel == '6') {
                r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 5) + "00000");
            } else if (nivel == '5') {
                r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 3) + "0000000");
                // With the flag exactly 1, DRE level-5 rows (chart level 4) are marked 'D' like
                // analytic ones.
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

            // Same sign rule as the balance: above 0 is 'D', and zero or negative is 'C'.
            if (r.getValorFinal() > 0) {
                r.setIndicadorContaFinal('D');
            } else {
                r.setIndicadorContaFinal('C');
            }

            // The initial value and its indicator are set only when the hash holds this account's
            // code; otherwise they keep RegJ150's defaults.
            if (hashSaldoAnterior.get(saldo.getConta().getCodigo()) != null) {
                valorInicial = (Double) hashSaldoAnterior.get(saldo.getConta().getCodigo());
                r.setValorInicial(valorInicial);
                if (r.getValorInicial() > 0) {
                    r.setIndicadorContaInicial('D');
                } else {
                    r.setIndicadorContaInicial('C');
                }
            }

            // Only accounts with a classification get a group indicator and count toward the
            // totals. Only level "2" rows are summed, so deeper rows, which roll up into them, are
            // not counted twice. For example, level-2 finals of 300 and -500 give valorTotal -200.
            if (saldo.getConta().getClassificacaoPlanoConta() != null) {
                r.setIndicadorGrupo(saldo.getConta().getClassificacaoPlanoConta().getCodigo());
                if (r.getNivelAglutinacao().equals("2")) {
                    valorTotal += r.getValorFinal();
                    valorTotalInicial += r.getValorInicial() != null ? r.getValorInicial() : 0;
                }
            }
            // Stores the signed final value under the account code for the next year's call.
            hashSaldoAnterior.put(saldo.getConta().getCodigo(), r.getValorFinal());

            ret.add(r);
        }

        // Adds a level-1 row for planoContaResultadoDRE only when the flag is exactly 1. The total
        // is stored as its absolute value, and the sign chooses the indicators: -200 becomes 200
        // with 'C' and group "R", while 0 or more gives 'D' and group "D". The initial total
        // follows the same rule.
        if (gerarLancamentoResultadoDRE.equals((short) 1)) {
            r = new RegJ150();
            r.setCodigoAglutinacao(planoContaResultadoDRE.getCodigo());
            r.setDescCodigoAglutinacao(planoContaResultadoDRE.getDescricao());
            r.setNivelAglutinacao("1");
            if (valorTotal >= 0) {
                r.setValorFinal(valorTotal);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('D');
                r.setIndicadorGrupo("D");
            } else {
                r.setValorFinal(valorTotal * -1);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('C');
                r.setIndicadorGrupo("R");
            }
            if (valorTotalInicial >= 0) {
                r.setValorInicial(valorTotalInicial);
                r.setIndicadorContaInicial('D');
            } else {
                r.setValorInicial(valorTotalInicial * -1);
                r.setIndicadorContaInicial('C');
            }
            // The hash receives the absolute result value, not the signed sum.
            hashSaldoAnterior.put(planoContaResultadoDRE.getCodigo(), r.getValorFinal());

            ret.add(r);
        }

        return ret;
    }

    /**
     * Uses the same balances as getBalancete but keeps only analytic accounts with nature code
     * "03" registered on or before dataFim. Each becomes a RegJ210 with signed initial and final
     * balances. Values above 0 get "D", and zero or negative get "C".
     */
    public List getDemonstracaoLucrosPrejuizos(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if ((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim))
                    && (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")
                    && Context.get(HelperPlanoConta.class).isAnalitica(pc))) {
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

    /**
     * Reads the items of imported balance transfers for the group whose escrituração date equals
     * dataInicio and whose import type is in the configured list. Only items with a non-empty
     * previous account code become RegI157 rows: the current code, the previous code, and the
     * value as the initial balance.
     */
    public List<RegI157> getPlanoContasAnterior(Date dataInicio, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  " +
                                        "ii.creditoDebito as F_DEB_CRED, pc.codigo as F_CODIGO_CONTA_ATUAL, ii.valor as F_VALOR, ii.codigoContaAnterior as F_CODIGO_CONTA_ANT\n" +
                                        " from ImpTransfSaldoContabil imp\n" +
                                        " inner join imp.itensSaldo ii\n" +
                                        " inner join ii.planoContaAtual pc\n" +
                                        " inner join imp.empresa e\n" +
                                        " inner join e.empresaDados ed\n" +
                                        " inner join ed.grupoEmpresa g\n" +
                                        " where g.identificador = :id_grupo_empresa\n" +
                                        " and imp.dataEscrituracao = :data_exercicio\n" +
                                        " and imp.tipoImportacao in(:tiposImpTransfSaldo)\n");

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
            // F_VALOR is unboxed, so an item with a null value throws NullPointerException.
            Double valor = ((Double) h.get("F_VALOR")).doubleValue();
            if (ToolMethods.isStrWithData(codigoContaAnterior)) {
                RegI157 r = new RegI157();
                r.setCodContaAnterior(codigoContaAnterior);
                r.setCodConta(codigoContaAtual);
                r.setSaldoInicial(valor);
                // 'C' only when creditoDebito equals the CREDITO value; any other value, including
                // null, gives 'D'.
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
     * Converts the stored statement rows of vo whose start and end dates equal the requested ones
     * into RegJ210 rows, each with RegJ215 children. For each child it also appends a RegI052,
     * carrying the parent's aglutination code, to the matching RegI050 in registrosI050, so the
     * caller's list is changed. The result is empty when vo has no such rows.
     */
    public List getDadosRegistrosJ210(SpedContabil vo, Date dataInicial, Date dataFinal, List registrosI050) {
        List<RegJ210> registrosJ210 = new ArrayList<>();
        if (ToolMethods.isNotNull(vo.getRegistroJ210())) {
            for (SpedContabilDmpl s : vo.getRegistroJ210()) {
                if (ToolMethods.isEquals(s.getDataInicial(), dataInicial) && ToolMethods.isEquals(s.getDataFinal(), dataFinal)) {

                    RegJ210 r = new RegJ210();
                    r.setCodigoAglutinacao(s.getCodigoAglutinacao());
                    r.setDescCodigoAglutinacao(s.getDescricaoAglutinacao());
                    r.setValorTotalInicial(s.getSaldoInicial());
                    // Stored indicators are numeric: only the CREDITO value maps to "C", and
                    // everything else maps to "D".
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

                        // Only the first RegI050 whose account code equals the child's code is
                        // changed. A code found in no RegI050 adds nothing, and a repeated child
                        // code appends another RegI052 to the same row.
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
