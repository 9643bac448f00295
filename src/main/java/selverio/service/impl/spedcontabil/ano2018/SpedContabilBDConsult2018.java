/*
 * Builds the record lists for a 2018-layout SPED accounting file by querying the chart of
 * accounts, account balances, journal entries and accounting closings for one company group
 * through Hibernate and the balance DAO. Each public method returns a raw List of one register
 * type: I050 accounts with I051/I052 children, I155 period balances, I200 lots with I250 entries,
 * I350 closings with I355 pre-closing balances, J005 statement headers, J100 balance-sheet lines
 * and J150 result lines. All HQL runs on the session returned by CoreBdUtil. The balance-sheet
 * path has an order of its own: two balance snapshots are merged into SaldoConta rows, which
 * getBalancete then filters and maps.
 */
package selverio.service.impl.spedcontabil.ano2018;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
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
import com.touchcomp.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedcontabil.ano2018.model.RegI050;
import selverio.service.impl.spedcontabil.ano2018.model.RegI051;
import selverio.service.impl.spedcontabil.ano2018.model.RegI052;
import selverio.service.impl.spedcontabil.ano2018.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2018.model.RegI250;
import selverio.service.impl.spedcontabil.ano2018.model.RegI350;
import selverio.service.impl.spedcontabil.ano2018.model.RegI355;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ150;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedContabilBDConsult2018 {

    public SpedContabilBDConsult2018() {
    }

    /**
     * Runs an HQL constructor expression that builds one RegI050 per distinct account registered
     * on or before dataFim, sorted by account code. Then, for each entry whose getIndicadorConta()
     * returns 'A', it attaches the referenced-plan list and the aggregation-code list. Other
     * entries keep whatever the RegI050 constructor set for those lists. The list the query
     * returns is changed in place and returned as is.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI050.class.getCanonicalName()
                + "(pc.dataCadastro, " + " pc.naturezaOperacaoPC.codigo, " + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for (Object o : l) {
            RegI050 r = (RegI050) o;
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }
        }
        return l;
    }

    /**
     * Returns zero or one RegI051. The list is empty when the plan-account utility finds no SPED
     * plan for the account in the date range. Otherwise the single entry pairs the responsible
     * entity's code with the SPED plan code.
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
     * Always returns a one-element list whose RegI052 is built from the account's own code, so the
     * aggregation code equals the account code.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each analytic balance to a RegI155. The previous balance becomes the initial balance,
     * and the current balance becomes the final balance. Debit and credit totals are copied
     * unchanged.
     */
    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr, Short indicadorMovimentacao) {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr, indicadorMovimentacao);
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
        }
        return ret;
    }

    /**
     * Fetches general analytic-level balances for the period in numeric order. When the flag
     * equals 1, only accounts with some value or a nonzero balance are returned. When the flag is
     * null or any other value, all balances come back. gr must be non-null because its identifier
     * is read on both paths.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    /**
     * Holds one account's balance row for the balance-sheet path. It is filled from the maps built
     * in findSaldosContasBalanceteMaior0Sped and read by getBalancete. Because it is an inner
     * (non-static) class, it can only be created from an instance of the enclosing class.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        /**
         * Credit starts at 0.0 here, while debit, current and previous balances are zeroed in the
         * constructor. saldoInicial and codigoPlanoSped start as null.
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
         * Stores a copy of the given Date, so later changes to the caller's object do not reach
         * this row. A null argument is ignored and leaves any earlier value in place.
         */
        public void setDataCadastro(Date date) {
            if (date != null) {
                data = new Date(date.getTime());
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
     * Loads every entry whose lot date falls in the period for the group and builds one RegI200
     * per lot, each carrying its RegI250 lines. Left joins keep entries that lack a debit account,
     * a credit account or a standard history; those columns then come back as null.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + " pcCred.codigo as codigoContaCred,"
                + "pcDeb.codigo as codigoContaDeb,"
                + "p.valor as valor,"
                + "hist.identificador as codHistorico,"
                + "p.historico as historico,"
                + "p.loteContabil.numeroLote as numeroLote,"
                + "p.loteContabil.indicador as indicador,"
                + "p.loteContabil.dataLote as dataLote"
                + " from Lancamento p "
                + " left join p.planoContaCred pcCred"
                + " left join p.planoContaDeb pcDeb"
                + " left join p.historicoPadrao hist"
                + " where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa "
                + " order by p.loteContabil.numeroLote");

        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Turns each result row into a map keyed by the HQL aliases, which is why the lookups
        // below use names like "codigoContaDeb" and "numeroLote".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            String codContaDeb = (String) h1.get("codigoContaDeb");
            String codContaCred = (String) h1.get("codigoContaCred");
            Long codHist = (Long) h1.get("codHistorico");
            long nrLote = (Long) h1.get("numeroLote");
            String historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (Double) h1.get("valor");
            int indicador = (Integer) h1.get("indicador");
            // Rows arrive sorted by lot number, so all entries of one lot are consecutive. A new
            // RegI200 is started only when the number changes, for example at lots 7, 7, 8: the
            // first row creates lot 7, the second joins it, and the third creates lot 8.
            if (r200 == null || r200.getNumero().longValue() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0.0, indicador);
                r200.setRegI250(new ArrayList());
                regI200.add(r200);
            }

            // Debit and credit sides each add half of the entry's value to the lot total
            if (codContaDeb != null) {
                RegI250 r1 = new RegI250();
                r1.setCodigoConta(codContaDeb);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('D');
                r1.setValorPartida(valor);
                // Worked example: an entry of 100.0 with both accounts adds 50.0 here and 50.0 on
                // the credit side, giving 100.0. An entry with only a debit account adds 50.0 to
                // the lot total.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2.0));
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
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2.0));
            }

        }

        return regI200;

    }

    /**
     * Creates one RegI350 for each closing whose final date lies in the period and whose company's
     * data belong to the group. Each RegI350 is filled with that closing's pre-closing balances
     * from putI355.
     */
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc"
                + " where pc.dataFinal between :dataIn and :dataFim"
                + " and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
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
     * Lists (account code, balance before closing) pairs from the yearly balances dated within
     * this closing's own initial and final dates. Rows are limited to the group, to accounts with
     * nature value 4 and to accounts marked analytic. The distinct keyword drops repeated pairs.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s "
                + "where s.dataBase between :dataIn and :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.conta.marca = :marca "
                + "and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegI355> l = q.list();
        return l;
    }

    /**
     * Uses the same closing query as getSaldosContaAntesEnc but emits one RegJ005 per closing.
     * Each RegJ005 copies the closing's dates and the caller's statement type.
     */
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc"
                + " where pc.dataFinal between :dataIn and :dataFim"
                + " and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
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
            aux.add(r1);
        }
        return aux;
    }

    /**
     * Turns the merged SaldoConta rows into RegJ100 lines. Each row's account is loaded by primary
     * key, and the row is kept only when the account was registered on or before dataFim and its
     * nature code is "01", "02" or "03". Rows with a null nature are skipped.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if (pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) {
                if (pc.getNaturezaOperacaoPC() != null && 
                        (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03"))) {
                    RegJ100 r = new RegJ100();
                    r.setCodigoAglutinacao(s.getCodigo());
                    r.setDescCodigoAglutinacao(pc.getDescricao());
                    // Nature "01" maps to balance group 1, while "02" and "03" both map to group
                    // 2.
                    if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                        r.setIndicadorGrupoBalanco(1);
                    } else {
                        r.setIndicadorGrupoBalanco(2);
                    }
                    r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                    r.setValorTotal(s.getSaldoAtual());
                    // Only a strictly positive balance is marked 'D'. Zero and negative values,
                    // for example -250.0, are marked 'C', and the initial balance below follows
                    // the same rule.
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

        }
        return ret;
    }

    /**
     * Merges two balance snapshots keyed by account id. The snapshot at dataFim supplies the
     * current figures. The snapshot at the date DateUtil.previousDays derives from dataInicial
     * with 1 supplies each account's initial balance. The result is a list of SaldoConta rows in
     * the order of the dataFim snapshot.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<HashMap> principal = getDadosBalancete(dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, gr);
        List saldos = new ArrayList();
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            // Does a linear search of the earlier snapshot for the same account id, and the first
            // match wins. The cost grows with the product of the two list sizes.
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            // Accounts missing from the earlier snapshot start at 0.0, so getBalancete can compare
            // the initial balance with zero without a null value.
            if (h.get("SALDO_INICIAL") == null) {
                h.put("SALDO_INICIAL", 0.0);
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
     * Queries general balances for the single day dataIn (used as both start and end). It covers
     * accounts of every level that have some value or a nonzero balance, in numeric order. Each
     * balance is copied into a map under fixed upper-case keys, which
     * findSaldosContasBalanceteMaior0Sped reads back.
     */
    private List getDadosBalancete(Date dataIn, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataIn, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        List<HashMap> hash = new ArrayList<HashMap>();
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
     * Builds RegJ150 lines from yearly balances dated exactly dataFim for accounts with nature
     * value 4 in the group. The value of each line is the balance before closing. contasZeradasDRE
     * must be non-null because it is unboxed.
     */
    public List getDemonstracaoResultadoExercicio(Date dataFim, GrupoEmpresa gr, Short contasZeradasDRE) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct s from SaldoContaAno s "
                + "where s.dataBase = :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";
        // The zero-balance filter is appended to the HQL text before createQuery, so it must stay
        // ahead of the query creation and the parameter binding.
        if (contasZeradasDRE.shortValue() == (short) 1) {
            query += " and s.saldoAntesEnc <> 0";
        }
        Query q = s.createQuery(query);
        q.setDate("dataFim", dataFim);
        q.setInteger("natOperacao", 4);
        q.setEntity("grupoEmpresa", gr);
        List saldos = q.list();
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoContaAno saldo = (SaldoContaAno) o;
            RegJ150 r = new RegJ150();
            r.setCodigoAglutinacao(saldo.getConta().getCodigo());
            r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());
            r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
            r.setValorTotal(saldo.getSaldoAntesEnc());
            // Analytic accounts are marked 'D' when positive and 'R' otherwise. Non-analytic
            // accounts are marked 'N' when positive and 'P' otherwise. For example, an analytic
            // -80.0 gives 'R', and a non-analytic 0.0 gives 'P'.
            if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('R');
                }
            } else {
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('N');
                } else {
                    r.setIndicadorSaldo('P');
                }
            }
            ret.add(r);
        }
        return ret;
    }

}
