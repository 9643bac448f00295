/*
 * Queries the accounting database through Hibernate sessions and DAOs and turns the results into
 * SPED accounting record objects: chart of accounts (I050 with I051/I052 children), period
 * balances (I155), journal entries grouped by lot (I200 with I250 items), pre-closing balances
 * (I350/I355), statement headers (J005), balance sheet (J100), income statement (J150) and J210
 * rows. Each public method runs its own queries on the session from CoreBdUtil or through the DAO
 * factory. The balance sheet and J210 paths share findSaldosContasBalanceteMaior0Sped, which pairs
 * each account's period balance with the prior day's closing balance in SaldoConta objects. The
 * income statement method carries state between calls only through the caller's hashSaldoAnterior
 * map, so calling it period by period in date order chains each period's opening values to the
 * previous period's closing values.
 */
package selverio.service.impl.spedcontabil.ano2020;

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

/**
 * Declares no fields of its own; every result is built fresh from the current session or a DAO on
 * each call.
 */
public class SpedContabilBDConsult2020 {

    /**
     * Builds one RegI050 per distinct account row registered on or before dataFim, sorted by
     * account code. The HQL constructor expression fills RegI050 directly, so its argument order
     * must match a RegI050 constructor taking registration date, nature code, mark, code and
     * description. dataInicio only narrows the referential plan lookup for each account.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, final GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + ""
                + "select distinct new " + RegI050.class.getCanonicalName() + ""
                + "(pc.dataCadastro,  "
                + " pc.naturezaOperacaoPC.codigo,  "
                + " pc.marca as marca,  "
                + " pc.codigo as codigo,  "
                + " pc.descricao) "
                + "from PlanoConta pc "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");

        // Only the upper bound is bound, and the query has no start-date condition, so accounts
        // registered before the period are included as well.
        q.setDate("dataFim", dataFim);

        List l = q.list();
        for (Object o : l) {
            RegI050 r = (RegI050) o;
            // Only rows whose indicator is 'A' get I051 and I052 children set here.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }

        }

        return l;
    }

    /**
     * Returns a list with at most one RegI051, built from the SPED referential account valid for
     * this code in the date range; when the lookup finds none, the list is empty.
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
     * Always returns exactly one RegI052 whose aglutination code is the account code itself.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Maps each analytic balance to a RegI155, keeping the DAO's numeric account order: the
     * opening balance comes from saldoAnterior, the closing balance from saldoAtual, plus the
     * period debits and credits. saldoComMovimentacoes is passed through unchanged and decides
     * which accounts appear.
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

    /**
     * A value of exactly 1 asks the DAO only for analytic accounts with some value or a non-zero
     * balance; null or any other value returns every analytic balance. gr must not be null,
     * because both branches read its identifier.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {

        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim,
                    gr.getIdentificador(),
                    null, null,
                    EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                    EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                    EnumConstantsOrdenacao.ORDEM_NUMERICA);
        } else {

            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim,
                    gr.getIdentificador(),
                    null, null,
                    EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                    EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                    EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }

    }

    /**
     * Pushes a plan level one step deeper so that income statement lines sit below the result
     * account at level 1: '2' becomes '3', and so on up to '5', which becomes '6'. Any other char,
     * including '1' or '6', falls to the else branch and becomes '2'.
     */
    private char adicionarNivelDRE(char nivel) {
        if (nivel == '5') {
            return '6';
        } else if (nivel == '4') {
            return '5';
        } else if (nivel == '3') {
            return '4';
        } else if (nivel == '2') {
            return '3';
        } else {
            return '2';
        }
    }

    /**
     * Per-account balance holder that findSaldosContasBalanceteMaior0Sped builds and that
     * getBalancete and getDemonstracaoLucrosPrejuizos cast back. Because it is a non-static inner
     * class, it can only be created from an instance of the outer class.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        private Double valorCredito = 0.0;
        private Double saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        private Double saldoInicial;

        /**
         * Debit, current and previous balances start at 0.0 here and credit starts at 0.0 in its
         * initializer, but saldoInicial stays null until it is set.
         */
        public SaldoConta() {
            valorDebito = 0.0;
            saldoAtual = 0.0;
            saldoAnterior = 0.0;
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

        public void setDataCadastro(Date date
        ) {
            // Stores a copy, so later changes to the caller's Date don't reach this field. A null
            // argument leaves the previous value in place.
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
     * Reads every entry whose lot date falls in the period for the company group, ordered by lot
     * number. Returns one RegI200 per lot, with that lot's debit and credit lines attached as
     * RegI250 children.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + ""
                + "select  "
                + " pcCred.codigo as codigoContaCred,"
                + " pcDeb.codigo as codigoContaDeb,"
                + " p.valor as valor,"
                + " hist.identificador as codHistorico,"
                + " p.historico as historico,"
                + " p.loteContabil.numeroLote as numeroLote,"
                + " p.loteContabil.indicador as indicador,"
                + " p.loteContabil.dataLote as dataLote "
                + "from Lancamento p "
                + " left join p.planoContaCred pcCred "
                + " left join p.planoContaDeb pcDeb "
                + " left join p.historicoPadrao hist "
                + "where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa "
                + " order by p.loteContabil.numeroLote");
        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Each row comes back as a map keyed by the select aliases, which the loop below reads by
        // name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h = (HashMap) ob;
            String codContaDeb = (String) h.get("codigoContaDeb");
            String codContaCred = (String) h.get("codigoContaCred");
            // codHist may be null because of the left join, so it stays boxed. Lot number, value
            // and indicator are unboxed, so a null in any of them throws NullPointerException.
            Long codHist = (Long) h.get("codHistorico");
            long nrLote = (Long) h.get("numeroLote");
            String historico = (String) h.get("historico");
            Date dataLote = (Date) h.get("dataLote");
            double valor = (Double) h.get("valor");
            int indicador = (Integer) h.get("indicador");
            // A new lot record starts whenever the lot number differs from the previous row. This
            // grouping depends on the order by numeroLote: if rows of one lot were spread across
            // the list, the same lot would produce several I200 records.
            if (r200 == null || r200.getNumero().longValue() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0.0, indicador);
                r200.setRegI250(new ArrayList());
                regI200.add(r200);
            }
            if (codContaDeb != null) {
                RegI250 r = new RegI250();
                r.setCodigoConta(codContaDeb);
                r.setCodigoHistorico(codHist);
                r.setHistorico(historico);
                r.setIndDebCred('D');
                r.setValorPartida(valor);
                // Each side adds half the entry value to the lot total, so an entry with both
                // accounts counts its value once. For example, a row of 100 adds 50 on the debit
                // side and 50 on the credit side, 100 in all. A row with only one side adds only
                // half its value.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2.0));
                r200.getRegI250().add(r);
            }
            if (codContaCred != null) {
                RegI250 r = new RegI250();
                r.setCodigoConta(codContaCred);
                r.setCodigoHistorico(codHist);
                r.setHistorico(historico);
                r.setIndDebCred('C');
                r.setValorPartida(valor);
                r200.getRegI250().add(r);
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2.0));
            }
        }

        return regI200;
    }

    /**
     * Returns one RegI350 per closing whose end date falls in the period for the group. Each one
     * carries the pre-closing balances for its own closing range.
     */
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct pc from EncerramentoContabil pc "
                + "where pc.dataFinal between :dataIn and :dataFim and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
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
     * For the closing's start-to-end range, lists the pre-closing balance of each analytic account
     * of nature 4 in the group, as distinct (code, balance) pairs.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct new " + RegI355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s "
                + "where s.dataBase between :dataIn and :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.conta.marca = :marca "
                + "and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        // The nature is bound as the integer 4, the same value the income statement query binds.
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegI355> l = q.list();
        return l;
    }

    /**
     * Emits one RegJ005 header per closing in the period, ordered by end date. Each header has the
     * closing's own start and end dates and the same type and header text.
     */
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr, String cabecalhoDemonstracao) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct pc from EncerramentoContabil pc "
                + "where pc.dataFinal between :dataIn and :dataFim "
                + "and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  order by pc.dataFinal");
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
     * Builds the J100 balance sheet from the balancete balances, keeping only accounts registered
     * up to dataFim with nature code 01, 02 or 03. With gerarBalancoSintetico 0, every such
     * account is emitted; otherwise only synthetic ones are. The flag must not be null, since
     * equals is called on it.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr, Short gerarBalancoSintetico) throws ExceptionDatabase {

        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);

        List ret = new ArrayList();
        int cont = 1;

        for (Object o : saldos) {

            SaldoConta s = (SaldoConta) o;
            // Each balance costs one primary-key lookup, which supplies the account's registration
            // date, nature, description and synthetic/analytic status.
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());

            // Keeps accounts whose registration date is equal to or before dataFim. The account
            // and its date are both dereferenced, so neither may be null.
            if (pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) {
                if (pc.getNaturezaOperacaoPC() != null) {
                    if (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01") || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02")
                            || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")) {
                        RegJ100 r = new RegJ100();

                        if (gerarBalancoSintetico.equals((short) 0) || Context.get(HelperPlanoConta.class).isSintetica(pc)) {
                            System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                            cont++;
                            r.setCodigoAglutinacao(s.getCodigo());

                            r.setDescCodigoAglutinacao(pc.getDescricao());
                            // Analytic accounts are marked 'D'; all others are marked 'T'.
                            if (Context.get(HelperPlanoConta.class).isAnalitica(pc)) {
                                r.setIndicadorCodigoAglutinacao('D');
                            } else {
                                r.setIndicadorCodigoAglutinacao('T');
                            }
                            // Nature 01 goes to group 'A'; natures 02 and 03 both go to group 'P'.
                            if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                                r.setIndicadorGrupoBalanco('A');
                            } else {
                                r.setIndicadorGrupoBalanco('P');
                            }
                            // The parent code is a prefix of the account code, padded with zeros
                            // to ten characters. For example, a level 5 code 1120300005 keeps
                            // 11203 and adds 00000, giving 1120300000. Levels outside 2 to 5 get
                            // no parent code.
                            r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                            if (r.getNivelAglutinacao() == '5') {
                                r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 5) + "00000");
                            } else if (r.getNivelAglutinacao() == '4') {
                                r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 3) + "0000000");
                                // In synthetic mode, level 4 rows are forced to 'D', overriding
                                // the 'T' set above for synthetic accounts.
                                if (gerarBalancoSintetico.equals((short) 1)) {
                                    r.setIndicadorCodigoAglutinacao('D');
                                }

                            } else if (r.getNivelAglutinacao() == '3') {
                                r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 2) + "00000000");
                            } else if (r.getNivelAglutinacao() == '2') {
                                r.setCodigoAglutinacaoSuperior(pc.getCodigo().substring(0, 1) + "000000000");
                            }
                            r.setValorTotal(s.getSaldoAtual());
                            // The sign decides the indicator: a positive balance is 'D', and zero
                            // or negative is 'C'. The stored value keeps its sign unchanged.
                            if (r.getValorTotal() > 0.0) {
                                r.setIndicadorSaldo('D');
                            } else {
                                r.setIndicadorSaldo('C');
                            }
                            // The opening value is the prior day's closing balance, with the same
                            // D/C rule applied.
                            r.setValorTotalInicial(s.getSaldoInicial());
                            if (r.getValorTotalInicial() > 0.0) {
                                r.setIndicadorSaldoInicial('D');
                            } else {
                                r.setIndicadorSaldoInicial('C');
                            }
                            ret.add(r);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Fetches balances for the period and for the single day before dataInicial, then sets each
     * account's saldoInicial to that day's saldoAtual, matched by account id. For example, if the
     * period starts on the 1st, the opening comes from the last day of the previous month.
     * Accounts missing from that day's list, or with a null balance there, start at 0.0.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {

        List<HashMap> principal = getDadosBalancete(dataInicial, dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = getDadosBalancete(dataAnterior, dataAnterior, gr);
        List saldos = new ArrayList();

        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            System.out.println("\nBALANCETE ID:" + idPlanoConta);
            // Searches the prior-day list linearly for each account and stops at the first id
            // match, so the cost grows with the product of the two list sizes.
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
     * Asks the DAO for general balances of all account levels that have some value or a non-zero
     * balance, in numeric order, passing 0 and 999999 as the range arguments. Each balance is
     * copied into a map keyed by the upper-case names that findSaldosContasBalanceteMaior0Sped
     * reads back.
     */
    private List getDadosBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataInicial, dataFim, gr.getIdentificador(),
                0l, 999999l,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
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
     * Builds J150 income statement lines from the yearly balances of nature 4 accounts dated
     * exactly dataFim, optionally followed by a result line for planoContaResultadoDRE.
     * hashSaldoAnterior supplies each line's opening value and is then updated with its closing
     * value, so the caller must pass the same map across periods in order.
     */
    public List getDemonstracaoResultadoExercicio(
            Date dataFim,
            final GrupoEmpresa gr,
            Short contasZeradasDRE,
            Short gerarLancamentoResultadoDRE,
            PlanoConta planoContaResultadoDRE,
            Short gerarDRESintetico,
            HashMap hashSaldoAnterior
    ) throws ExceptionDatabase {
        // Running total of the level 2 lines whose account has a classification; it becomes the
        // result line's value.
        Double valor = 0.0;

        Session s = CoreBdUtil.getInstance().getSession();
        String query = ""
                + "select distinct s from SaldoContaAno s "
                + "where s.dataBase = :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";

        // A value of 1 drops accounts whose pre-closing balance is zero. The Short is unboxed
        // here, so null throws.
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

            // With gerarDRESintetico 0, every account is emitted; otherwise only synthetic ones
            // are. The flag must not be null.
            if (gerarDRESintetico.equals((short) 0) || Context.get(HelperPlanoConta.class).isSintetica(saldo.getConta())) {

                RegJ150 r = new RegJ150();
                r.setCodigoAglutinacao(saldo.getConta().getCodigo());
                r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());
                char nivel = UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao());
                // Shifts the level one step down so that the result account can take level 1.
                nivel = adicionarNivelDRE(nivel);
                r.setNivelAglutinacao(String.valueOf(nivel));
                r.setValorFinal(saldo.getSaldoAntesEnc());
                if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {
                    r.setIndicadorCodigoAglutinacao('D');
                } else {
                    r.setIndicadorCodigoAglutinacao('T');
                }
                // Parent codes follow the balance sheet pattern one level lower: shifted level 6
                // keeps five digits, 5 keeps three, 4 keeps two and 3 keeps one, each padded to
                // ten characters. Level 2 lines hang under the result account, so
                // planoContaResultadoDRE must be non-null whenever such a line appears.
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
                if (r.getValorFinal() > 0.0) {
                    r.setIndicadorContaFinal('D');
                } else {
                    r.setIndicadorContaFinal('C');
                }
                // Only accounts with a classification get a group and add to the total.
                if (saldo.getConta().getClassificacaoPlanoConta() != null) {
                    r.setIndicadorGrupo(saldo.getConta().getClassificacaoPlanoConta().getCodigo());
                    if (r.getNivelAglutinacao().equals("2")) {
                        valor += r.getValorFinal();
                    }
                }

                // The opening value is whatever the previous call stored for the same code. On the
                // first call, or for a code not seen before, no opening value or indicator is set.
                if (hashSaldoAnterior.get(saldo.getConta().getCodigo()) != null) {
                    Double valorInicial = (Double) hashSaldoAnterior.get(saldo.getConta().getCodigo());
                    r.setValorInicial(valorInicial);
                    if (r.getValorInicial() > 0.0) {
                        r.setIndicadorContaInicial('D');
                    } else {
                        r.setIndicadorContaInicial('C');
                    }
                }

                // Stores this period's closing value, with its sign, for the next call to read.
                hashSaldoAnterior.put(saldo.getConta().getCodigo(), r.getValorFinal());

                ret.add(r);
            }
        }

        // The result line is always level 1 and a total line. Its value is reported as a
        // magnitude, with the sign carried only in the indicators.
        if (gerarLancamentoResultadoDRE.equals((short) 1)) {
            RegJ150 r = new RegJ150();
            r.setCodigoAglutinacao(planoContaResultadoDRE.getCodigo());
            r.setDescCodigoAglutinacao(planoContaResultadoDRE.getDescricao());
            r.setNivelAglutinacao("1");
            if (valor >= 0) {
                r.setValorFinal(valor);
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('D');
                r.setIndicadorGrupo("D");
            } else {
                //SE VALOR FOR NEGATIVO O RESULTADO DE UMA DRE GERA UM SALDO CREDOR
                r.setValorFinal(valor * (-1));
                r.setIndicadorCodigoAglutinacao('T');
                r.setIndicadorContaFinal('C');
                r.setIndicadorGrupo("R");
            }
            // The result account's stored value is the negated total, so a positive stored value
            // means the previous result was negative, which is credit. For example, a total of
            // -300 is reported as 300 with 'C' and stored as 300; the next period reads back an
            // opening of 300 with 'C'. A total of 200 is stored as -200 and read back as an
            // opening of 200 with 'D'.
            if (hashSaldoAnterior.get(planoContaResultadoDRE.getCodigo()) != null) {
                Double valorInicial = (Double) hashSaldoAnterior.get(planoContaResultadoDRE.getCodigo());
                r.setValorInicial(Math.abs(valorInicial));

                if (valorInicial > 0.0) {
                    r.setIndicadorContaInicial('C');
                } else {
                    r.setIndicadorContaInicial('D');
                }
            }
            hashSaldoAnterior.put(planoContaResultadoDRE.getCodigo(), valor * (-1));

            ret.add(r);
        }

        return ret;
    }

    /**
     * Builds J210 rows for analytic accounts of nature code 03 registered up to dataFim, using the
     * same balances as the balance sheet. Each row has opening and closing values with their D/C
     * indicators. Synthetic accounts of that nature are skipped.
     */
    public List getDemonstracaoLucrosPrejuizos(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {

        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);

        List ret = new ArrayList();
        int cont = 1;
        for (Object o : saldos) {

            SaldoConta s = (SaldoConta) o;
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            if (pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) {
                if (pc.getNaturezaOperacaoPC() != null) {
                    if (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03")) {

                        if (Context.get(HelperPlanoConta.class).isAnalitica(pc)) {
                            RegJ210 r = new RegJ210();

                            System.out.println("\nCONTA: " + s.getCodigo() + "CONTADOR: " + cont);
                            cont++;
                            r.setCodigoAglutinacao(s.getCodigo());

                            r.setDescCodigoAglutinacao(pc.getDescricao());
                            // The opening value is the prior day's closing balance set by
                            // findSaldosContasBalanceteMaior0Sped. A positive value is 'D'; zero
                            // or negative is 'C'.
                            r.setValorTotalInicial(s.getSaldoInicial());
                            if (r.getValorTotalInicial() > 0.0) {
                                r.setIndicadorSaldoInicial('D');
                            } else {
                                r.setIndicadorSaldoInicial('C');
                            }

                            r.setValorTotal(s.getSaldoAtual());
                            if (r.getValorTotal() > 0.0) {
                                r.setIndicadorSaldo('D');
                            } else {
                                r.setIndicadorSaldo('C');
                            }

                            ret.add(r);

                        }
                    }
                }
            }
        }
        return ret;
    }
}
