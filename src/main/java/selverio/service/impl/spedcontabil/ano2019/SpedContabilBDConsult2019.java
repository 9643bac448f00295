/*
 * Reads accounting data from Hibernate sessions and a balance DAO and turns it into the record
 * objects of a SPED accounting file. It builds the chart of accounts with referenced plans
 * (I050/I051/I052), analytic balances (I155), journal entries grouped by batch (I200/I250), and
 * balances before closing (I350/I355). It also builds the statement records: J005 periods, the
 * J100 balance sheet, J150 income statement lines and J210 lines. The balance sheet and J210 both
 * go through findSaldosContasBalanceteMaior0Sped, which reads the period's balances plus those of
 * the day before the start to fill an opening balance into the private SaldoConta holder. The
 * class has no fields, so calls share no state and can come in any order; each query method takes
 * its session from CoreBdUtil and returns a raw List.
 */
package selverio.service.impl.spedcontabil.ano2019;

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
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI051;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI250;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegI355;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedContabilBDConsult2019 {

    /**
     * Uses a constructor expression to build one distinct RegI050 per PlanoConta registered on or
     * before dataFim, ordered by account code; dataInicio is used only to look up referenced SPED
     * plans.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new "+RegI050.class.getCanonicalName()+"(pc.dataCadastro,  pc.naturezaOperacaoPC.codigo,  pc.marca as marca,  pc.codigo as codigo,  pc.descricao) from PlanoConta pc  where pc.dataCadastro<=:dataFim  order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for(Object o: l){
           RegI050 r = (RegI050) o;
           // Only rows whose indicator is 'A' get child records; every other row is returned with
           // whatever its constructor set.
           if(r.getIndicadorConta() == 'A'){//Se for uma conta analítica busco seus itens referenciados/aglutinados
               r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
               r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
           }
        }
        return l;
    }
    /**
     * Returns an empty list when no SPED plan matches the code and period; otherwise it returns
     * one I051 with the responsible entity's code and the SPED plan's code.
     */
    private List<RegI051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal){
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegI051> lista = new ArrayList<RegI051>();
        if(planoSped != null){
            RegI051 r = new RegI051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }
    
    /**
     * Always returns a single I052 built from the account's own code, so each analytic account is
     * its own agglutination code.
     */
    private List getCodigosAglutinacao(String codigoConta){
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each analytic balance row to an I155, with saldoAnterior as the opening balance,
     * saldoAtual as the closing balance, and the debit and credit totals copied as they are; each
     * account code is also printed to standard output.
     */
    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr, Short saldoComMovimentacoes) {

        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr, saldoComMovimentacoes);
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            RegI155 r = new RegI155();
            r.setCodConta(s.getCodigoPlanoConta());
            r.setSaldoFinal((s.getSaldoAtual()));
            r.setSaldoInicial(s.getSaldoAnterior());
            r.setValorCredito(s.getValorCredito());
            r.setValorDebito(s.getValorDebito());
            ret.add(r);
            System.out.println("\nCONTA: " + s.getCodigoPlanoConta());
        }
        return ret;
    }

    /**
     * pesquisa geral de contas
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {

        // Only the value 1 limits the result to accounts with some movement or a nonzero balance;
        // null or any other value returns all balances. Both branches ask for general balances of
        // analytic-level accounts in numeric order, and gr must not be null because its identifier
        // is read.
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                    null, null, dataIn,
                    dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                    EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        } else {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                    null, null, dataIn,
                    dataFim, gr.getIdentificador(), null,
                    null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                    EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }
    }

    /**
     * Mutable holder for one account's line on the balancete path. Debit, credit, current and
     * previous balances start at 0.0, but setters are later given map values that may overwrite
     * them with null; id, code and saldoInicial start null.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito, valorCredito = 0.0, saldoAtual;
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
         * Keeps a copy of the date, so later changes to the caller's Date object do not reach this
         * holder; a null argument leaves the previous value in place.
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
     * Selects one row per Lancamento whose batch date lies between dataIn and dataFim for the
     * group. The left joins let a missing credit account, debit account or standard history come
     * through as null instead of dropping the row, and ordering by batch number keeps the rows of
     * a batch together.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  pcCred.codigo as codigoContaCred,pcDeb.codigo as codigoContaDeb,p.valor as valor,"
                + "hist.identificador as codHistorico,p.historico as historico,"
                + "p.loteContabil.numeroLote as numeroLote,p.loteContabil.indicador as indicador,p.loteContabil.dataLote as dataLote "
                + "from Lancamento p  left join p.planoContaCred pcCred left join p.planoContaDeb pcDeb left join p.historicoPadrao hist where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa"
                + " order by p.loteContabil.numeroLote");
        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Each result row becomes a map keyed by the select aliases, and the loop below reads it
        // by those names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            String codContaDeb = (String) h1.get("codigoContaDeb");
            String codContaCred = (String) h1.get("codigoContaCred");
            Long codHist = (Long) h1.get("codHistorico");
            // The batch number, value and indicator are unboxed to primitives, so these columns
            // must be non-null for every row.
            long nrLote = (Long) h1.get("numeroLote");
            String historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (double) h1.get("valor");
            int indicador = (int) h1.get("indicador");
            // A new I200 starts whenever the batch number changes, which only groups correctly
            // because of the ORDER BY. For example, rows from batches 5, 5 and 7 give two I200s,
            // the first holding the entries of both batch-5 rows.
            if (r200 == null || r200.getNumero() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0.0, indicador);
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
                // Each side present adds half the value to the batch total. A row with both a
                // debit and a credit account gives two I250s of 100 each when valor is 100, and
                // raises the total by 100; a row with only one side raises it by 50.
                r200.setValorLancamento(r200.getValorLancamento() + valor / 2);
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
                r200.setValorLancamento(r200.getValorLancamento() + valor / 2);
            }

        }
        return regI200;
    }

    /**
     * Builds one I350 per closing whose end date falls in the period for the group, and fills each
     * with the I355 lines for that closing's own date range.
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

    // saldos antes do encerramento das contas analíticas de natureza 4 no período do encerramento
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {

        // Reads yearly balances dated inside the closing's start and end for analytic accounts of
        // nature 4 in the group, and projects each as an account code paired with its balance
        // before closing.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegI355> l = q.list();
        return l;
    }

    // Recuperar demonstrações encerramento contábil, obter o período inicial e final de demonstrações contábeis
    public List getDemonstracoesContabeis(
            Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr) {

        // Runs the same closing query as getSaldosContaAntesEnc and emits one J005 per closing,
        // with that closing's start and end dates and the caller's tipoDemBalancete.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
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
     * Each balancete row is checked against its PlanoConta, loaded by id. Only accounts registered
     * on or before dataFim with nature 01, 02 or 03 qualify. When gerarBalancoSintetico is 0, all
     * of those become J100 lines; otherwise only synthetic accounts do, and the argument must be
     * non-null.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr, Short gerarBalancoSintetico) throws ExceptionDatabase {

        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            // The account's registration date must be non-null, and so must the nature code once a
            // nature is present, or these calls throw.
            if (((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) && pc.getNaturezaOperacaoPC() != null && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")))) {
                RegJ100 r = new RegJ100();
                if (gerarBalancoSintetico.equals((short) 0) || Context.get(HelperPlanoConta.class).isSintetica(pc)) {
                    System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                    cont++;
                    r.setCodigoAglutinacao(s.getCodigo());
                    r.setDescCodigoAglutinacao(pc.getDescricao());
                    // Analytic accounts are marked 'D' and every other account 'T'.
                    if (Context.get(HelperPlanoConta.class).isAnalitica(pc)) {
                        r.setIndicadorCodigoAglutinacao('D');
                    } else {
                        r.setIndicadorCodigoAglutinacao('T');
                    }
                    // Nature 01 goes to balance group 'A'; the other accepted natures, 02 and 03,
                    // go to 'P'.
                    if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                        r.setIndicadorGrupoBalanco('A');
                    } else {
                        r.setIndicadorGrupoBalanco('P');
                    }
                    // The parent code keeps a prefix of the account code whose length depends on
                    // the level, then pads it with zeros to ten characters. For example, at level
                    // '4' the code 1120300000 keeps 112 and becomes 1120000000. Any level not
                    // listed, such as '1', gets no parent code.
                    r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                    if (r.getNivelAglutinacao() == '5') {
                        r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 5) + "00000");
                    } else if (r.getNivelAglutinacao() == '4') {
                        r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 3) + "0000000");
                    } else if (r.getNivelAglutinacao() == '3') {
                        r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 2) + "00000000");
                    } else if (r.getNivelAglutinacao() == '2') {
                        r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 1) + "000000000");
                    }
                    r.setValorTotal(s.getSaldoAtual());
                    // Only a positive value is marked 'D'; zero or negative is marked 'C'. The
                    // stored value keeps its sign, so -250.0 is written as -250.0 with 'C'.
                    if (r.getValorTotal() > 0) {
                        r.setIndicadorSaldo('D');
                    } else {
                        r.setIndicadorSaldo('C');
                    }
                    // saldoInicial is the previous day's saldoAtual for the same account, or 0.0
                    // if that account had no row then.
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
     * Reads balances for the period and for the single day before dataInicial, then copies each
     * account's current balance from that day into SALDO_INICIAL. Matching by account id is a
     * linear scan of the old list for every current row. For example, a period starting on the
     * first day of the year takes its opening balances from the last day of the previous year.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {

        List<HashMap> principal = getDadosBalancete(dataInicial, dataFim, gr);
        // dataAnterior is DateUtil.previousDays applied to dataInicial with 1, and it serves as
        // both the start and the end of the second query.
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, dataAnterior, gr);

        List saldos = new ArrayList();
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            System.out.println("\nBALANCETE ID:" + idPlanoConta);
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            // Accounts with no balance on the earlier day still get an opening balance of 0.0, so
            // later comparisons with zero do not meet a null.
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
     * Asks for general balances at every account level, keeping accounts with a movement or a
     * nonzero balance, in numeric order. Each row is turned into a map with fixed uppercase keys
     * that findSaldosContasBalanceteMaior0Sped reads back.
     */
    private List getDadosBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) {

        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataInicial,
                dataFim, gr.getIdentificador(), 0L, 999999L, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        List<HashMap> hash = new ArrayList();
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
     * Reads yearly balances whose base date equals dataFim exactly for nature-4 accounts in the
     * group. When gerarDRESintetico is 0, every account becomes a J150 line; otherwise only
     * synthetic accounts do.
     */
    public List getDemonstracaoResultadoExercicio(Date dataFim, GrupoEmpresa gr, Short contasZeradasDRE, Short gerarLancamentoResultadoDRE, PlanoConta planoContaResultadoDRE, Short gerarDRESintetico) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct s from SaldoContaAno s where s.dataBase = :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.grupoEmpresa = :grupoEmpresa ";
        // The value 1 appends a filter that drops accounts whose balance before closing is zero;
        // contasZeradasDRE must be non-null because it is unboxed here.
        if(contasZeradasDRE.shortValue() == 1){
            query += " and s.saldoAntesEnc <> 0";
        }
        Query q = s.createQuery(query);
        q.setDate("dataFim", dataFim);
        q.setInteger("natOperacao", 4);
        q.setEntity("grupoEmpresa", gr);
        List saldos = q.list();
        List ret = new ArrayList();
        Double valor = 0.0;
        for (Object o : saldos) {
            SaldoContaAno saldo = (SaldoContaAno) o;
            if(gerarDRESintetico.equals((short)0) || Context.get(HelperPlanoConta.class).isSintetica(saldo.getConta())){
                RegJ150 r = new RegJ150();
                r.setCodigoAglutinacao(saldo.getConta().getCodigo());
                r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());
                char nivel = UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao());
                r.setNivelAglutinacao(String.valueOf(nivel));
                // The balance before closing is copied with its sign, and the parent code is
                // derived from the level the same way as in getBalancete.
                r.setValorTotal( saldo.getSaldoAntesEnc());
                if (nivel == '5') {
                    r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 5) + "00000");
                } else if (nivel == '4') {
                    r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 3) + "0000000");
                } else if (nivel == '3') {
                    r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 2) + "00000000");
                } else if (nivel == '2') {
                    r.setCodigoAglutinacaoSuperior(saldo.getConta().getCodigo().substring(0, 1) + "000000000");
                }
                if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {
                    r.setIndicadorCodigoAglutinacao('D');
                } 
                else {
                    r.setIndicadorCodigoAglutinacao('T');
                }
                // Only a positive value is marked 'D'; zero or negative is marked 'C'.
                if (r.getValorTotal() > 0) {
                    r.setIndicadorConta('D');
                } else {
                    r.setIndicadorConta('C');
                }
                // Only accounts with a classification get a group indicator, and only those at
                // level "1" add their value to valor, the sum that drives the result line.
                if(saldo.getConta().getClassificacaoPlanoConta() != null){
                    r.setIndicadorGrupo(saldo.getConta().getClassificacaoPlanoConta().getCodigo());
                    if("1".equals(r.getNivelAglutinacao())){
                        valor += r.getValorTotal();
                    }
                }
                ret.add(r);
            }
        }
        // When the flag is 1, a line for planoContaResultadoDRE is appended using the level-1 sum,
        // so that account must then be non-null. A sum of 0 or more is written as it is with 'D'
        // and group "D". A negative sum has its sign flipped and gets 'C' and group "R"; for
        // example, -300 becomes 300 with 'C' and "R".
        if(gerarLancamentoResultadoDRE.equals((short)1)){ //Gerar Lançamentos da DRE
            RegJ150 r = new RegJ150();
            r.setCodigoAglutinacao(planoContaResultadoDRE.getCodigo());
            r.setDescCodigoAglutinacao(planoContaResultadoDRE.getDescricao());
            char nivel = UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao());
            r.setNivelAglutinacao(String.valueOf(nivel));
            if(valor >= 0.0){
                r.setValorTotal(valor);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorConta('D');
                r.setIndicadorGrupo("D");
            }else{
                r.setValorTotal(valor * -1);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorConta('C');
                r.setIndicadorGrupo("R");
            }
            ret.add(r);
        }
        return ret;
    }

    /**
     * Uses the same balancete path as getBalancete but keeps only analytic accounts of nature 03
     * registered on or before dataFim. Each becomes a J210 with its opening and closing balances,
     * each marked 'D' when positive and 'C' otherwise.
     */
    public List getDemonstracaoLucrosPrejuizos(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {

        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if (((pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim))
                    && pc.getNaturezaOperacaoPC() != null && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")))
                    && Context.get(HelperPlanoConta.class).isAnalitica(pc)) {//Somente Analíticas
                RegJ210 r = new RegJ210();
                System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                cont++;
                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());

                r.setValorTotalInicial(s.getSaldoInicial());
                if (r.getValorTotalInicial() > 0) {
                    r.setIndicadorSaldoInicial('D');
                } else {
                    r.setIndicadorSaldoInicial('C');
                }
                r.setValorTotal(s.getSaldoAtual());
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('C');
                }
                ret.add(r);
            }
        }
        return ret;
    }
}
