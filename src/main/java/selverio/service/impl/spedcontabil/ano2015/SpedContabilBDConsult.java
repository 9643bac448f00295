/*
 * Builds the record lists for a bookkeeping export (record types I050, I155, I200/I250, I350/I355,
 * J005, J100 and J150) from accounts, balances, journal entries and closings. Each public method
 * is independent and keeps no state between calls. Each one runs a Hibernate query on the session
 * from CoreBdUtil, or a call to the balance DAO, for a date range and company group, then maps the
 * rows into record objects and returns them as raw lists. The J100 balances come from two DAO
 * snapshots merged by account id, and the inner SaldoConta class carries the merged values.
 */
package selverio.service.impl.spedcontabil.ano2015;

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
import selverio.service.impl.spedcontabil.ano2015.model.RegI050;
import selverio.service.impl.spedcontabil.ano2015.model.RegI051;
import selverio.service.impl.spedcontabil.ano2015.model.RegI052;
import selverio.service.impl.spedcontabil.ano2015.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2015.model.RegI250;
import selverio.service.impl.spedcontabil.ano2015.model.RegI350;
import selverio.service.impl.spedcontabil.ano2015.model.RegI355;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ150;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedContabilBDConsult {

    /**
     * Selects distinct accounts registered on or before dataFinal, projected straight into RegI050
     * and ordered by account code. Only the end date filters the query. The start date is used
     * just to look up the referenced plans of each account.
     */
    public List getPlanoContas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI050.class.getCanonicalName()
                + "(pc.dataCadastro,  pc.naturezaOperacaoPC.codigo,  "
                + "pc.marca as marca,  pc.codigo as codigo,  pc.descricao) from PlanoConta pc  "
                + "where pc.dataCadastro<=:dataFim  "
                + "order by pc.codigo ");
        q.setDate("dataFim", dataFinal);
        List l = q.list();
        for (Object o : l) {
            RegI050 r = (RegI050) o;
            // Only rows whose indicator is 'A' get referenced-plan and aglutination lists. Every
            // other row keeps whatever RegI050 holds by default for those lists.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFinal));
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }
        }
        return l;
    }

    /**
     * Returns an empty list when no referenced plan matches the code and dates, and otherwise a
     * single entry built from the responsible entity's code and the plan code. It never returns
     * null.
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
     * Always returns a one-element list whose aglutination record is built from the account code
     * itself, so each 'A' account is listed under its own code.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each balance row from the DAO into an I155 record. saldoAtual becomes the final
     * balance, saldoAnterior the initial balance, and debits and credits are copied unchanged. The
     * output order is the DAO's numeric ordering.
     */
    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        List saldos = this.findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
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
     * Delegates to the general balance query with the group identifier, the general balance type,
     * analytic-level accounts only, rows with any value or a non-zero balance, and numeric order.
     * The group must be non-null because its identifier is read here.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {
        return new CoreDAOFactory()
                .getDAOSaldoConta().findSaldoContaContabilGeral(null, 
                null, 
                dataIn, 
                dataFim, 
                gr.getIdentificador(), 
                null, 
                null, 
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, 
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, 
                EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, 
                EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    /**
     * Holds one account's balances after findSaldosContasBalanceteMaior0Sped merges two snapshots.
     * The debit, credit, current and previous amounts start at zero, while saldoInicial and
     * codigoPlanoSped start as null until they are set.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        private Double valorCredito = 0d;
        private Double saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        /**
         * Balance at the day before the period start. The merge fills it in, using zero when the
         * earlier snapshot has no value for the account.
         */
        private Double saldoInicial;

        public SaldoConta() {
            valorDebito = 0d;
            saldoAtual = 0d;
            saldoAnterior = 0d;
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
         * Stores a copy so that later changes to the caller's Date do not alter this one. A null
         * argument is ignored and the previous value stays.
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
     * Loads the entries whose lot date falls in the range for the group, ordered by lot number.
     * The left joins keep entries that lack a debit or credit account, giving a null code for the
     * missing side. Consecutive rows with the same lot number are folded into one I200 header, and
     * each entry yields one or two I250 lines.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  pcCred.codigo as codigoContaCred,"
                + "pcDeb.codigo as codigoContaDeb,"
                + "p.valor as valor,"
                + "hist.identificador as codHistorico,"
                + "p.historico as historico,"
                + "p.loteContabil.numeroLote as numeroLote,"
                + "p.loteContabil.indicador as indicador,"
                + "p.loteContabil.dataLote as dataLote from Lancamento p "
                + " left join p.planoContaCred pcCred left join p.planoContaDeb pcDeb "
                + "left join p.historicoPadrao hist where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa "
                + " order by p.loteContabil.numeroLote");
        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Makes each row a map keyed by the select aliases, and the loop below casts each row to
        // HashMap and reads those keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList();
        String codContaDeb;
        String codContaCred;
        Long codHist;
        long nrLote;
        String historico;
        RegI250 r1;
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            codContaDeb = (String) h1.get("codigoContaDeb");
            codContaCred = (String) h1.get("codigoContaCred");
            codHist = (Long) h1.get("codHistorico");
            // A null lot number, value or indicator in a row throws NullPointerException when
            // unboxed here or on the next lines.
            nrLote = (Long) h1.get("numeroLote");
            historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (Double) h1.get("valor");
            int indicador = (Integer) h1.get("indicador");
            // A new header starts whenever the lot number differs from the previous row's, and it
            // takes its date and indicator from the first row of the lot. The query orders by lot
            // number, so rows for lots 5, 5 and 7 give two headers, and the header for lot 5 holds
            // both of its entries.
            if (r200 == null || r200.getNumero() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0d, indicador);
                r200.setRegI250(new ArrayList());
                regI200.add(r200);
            }
            // Debit and credit sides each add half of the value to the lot total
            if (codContaDeb != null) {
                r1 = new RegI250();
                r1.setCodigoConta(codContaDeb);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('D');
                r1.setValorPartida(valor);
                // An entry of 100 that has both accounts adds 50 here and 50 on the credit side,
                // so the lot total grows by 100. An entry with only a debit account adds just 50.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2d));
                r200.getRegI250().add(r1);
            }
            // Mirrors the debit branch, so a single entry row can produce a 'D' line and a 'C'
            // line with the same value and history.
            if (codContaCred != null) {
                r1 = new RegI250();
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
     * Finds the distinct closings whose end date lies in the range for the group. Each closing
     * yields one I350 dated by its end date, with I355 children taken from that closing's own
     * period.
     */
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc"
                + " where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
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
     * Projects the account code and the balance before closing from the yearly balances whose base
     * date lies within the closing's start and end dates. The rows are limited to the group, to
     * analytic accounts, and to accounts whose nature matches the parameter bound to 4.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new "
                + RegI355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase "
                + "between :dataIn and :dataFim "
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
     * Uses the same closing query as getSaldosContaAntesEnc. Each closing becomes one J005 with
     * its start and end dates and the caller's tipoDemBalancete.
     */
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc"
                + " where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);
        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList();
        RegJ005 r1;

        for (EncerramentoContabil r : l) {
            r1 = new RegJ005();
            r1.setDataInicial(r.getDataInicial());
            r1.setDataFinal(r.getDataFinal());
            r1.setTipoDemBalancete(tipoDemBalancete);
            aux.add(r1);

        }
        return aux;
    }

    /**
     * Merges the current and earlier balances, loads each account by id, and keeps only the
     * accounts registered on or before dataFim. Each kept account becomes a J100 with a group, a
     * level taken from the code, and the signed current and initial totals.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {
        List saldos = this.findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();

        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;
            // Runs one primary-key lookup per balance row, so the number of queries grows with the
            // number of accounts.
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if (pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) {
                RegJ100 r = new RegJ100();
                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());
                // Nature code "01" gives balance group 1. Any other code, and a missing nature,
                // give group 2.
                if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                    r.setIndicadorGrupoBalanco(1);
                } else {
                    r.setIndicadorGrupoBalanco(2);
                }
                r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                r.setValorTotal(s.getSaldoAtual());
                // The amount keeps its sign, and only a positive value gives 'D'. A current
                // balance of -250 is stored as -250 with 'C', and a zero balance also gets 'C'.
                if (r.getValorTotal() > 0d) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('C');
                }

                r.setValorTotalInicial(s.getSaldoInicial());
                // The initial balance follows the same rule as the current one, and because the
                // merge replaces a missing initial balance with zero, such an account ends up
                // marked 'C'.
                if (r.getValorTotalInicial() > 0d) {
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
     * Takes one snapshot at dataFim and another at the day before dataInicial, both covering all
     * levels and all balances. For each account in the current snapshot, the earlier snapshot's
     * current balance becomes SALDO_INICIAL. For example, if the period starts on the first of a
     * month and the account's balance on the last day of the previous month is 300, the account's
     * saldoInicial is 300.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<HashMap> principal = getDadosBalancete(dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, gr);
        List saldos = new ArrayList();
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            // Does a linear search through the earlier snapshot that stops at the first matching
            // id, so the merge costs current rows times earlier rows.
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            // Covers both an account missing from the earlier snapshot and a match whose balance
            // was null. In both cases the initial balance becomes zero.
            if (h.get("SALDO_INICIAL") == null) {
                h.put("SALDO_INICIAL", new Double(0d));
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
     * Calls the DAO with dataFim as both the start and end date. Each balance is copied into a map
     * under the fixed keys that the merge reads, and the merge later adds SALDO_INICIAL to these
     * same maps.
     */
    private List getDadosBalancete(Date dataFim, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(null, 
                null, 
                dataFim, 
                dataFim, 
                gr.getIdentificador(), 
                null, null, 
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, 
                EnumConstantsTipoSaldoRetorno.TODOS_SALDOS, 
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, 
                EnumConstantsOrdenacao.ORDEM_NUMERICA);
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
     * Reads the yearly balances whose base date equals dataFim for the group and for the nature
     * bound to 4. When contasZeradasDRE is 1, rows with a zero balance before closing are dropped.
     * A null contasZeradasDRE throws NullPointerException when it is compared with 1.
     */
    public List getDemonstracaoResultadoExercicio(Date dataFim, GrupoEmpresa gr, Short contasZeradasDRE) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct s from SaldoContaAno s where s.dataBase = :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";
        if (contasZeradasDRE == 1) {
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
            // Analytic accounts get 'D' when positive and 'R' otherwise. All other accounts get
            // 'N' when positive and 'P' otherwise. Zero counts as not positive, so an analytic
            // account at -80 or 0 gets 'R'.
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
