/*
 * Builds the record lists for a SPED accounting export for one period and company group: the chart
 * of accounts with referenced plans and aglutination codes (I050/I051/I052), analytic account
 * balances (I155), postings grouped by lot (I200/I250), balances before closing (I350/I355),
 * statement headers (J005), the balance sheet (J100) and the income statement (J150). Each public
 * method runs its own HQL on the session from CoreBdUtil, or calls the saldo-conta DAO, and maps
 * the rows into record objects. The balance sheet path chains getBalancete,
 * findSaldosContasBalanceteMaior0Sped and getDadosBalancete. getDadosBalancete runs twice, once at
 * the period end and once on the day before the period start, and the two results are merged into
 * private SaldoConta holders.
 */
package selverio.service.impl.spedcontabil.ano2017;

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
import selverio.service.impl.spedcontabil.ano2018.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2018.model.RegJ150;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so every result depends only on the arguments and on what the database returns.
 */
public class SpedContabilBDConsult2017 {

    /**
     * Selects each distinct plan account registered on or before dataFim, ordered by code, and
     * builds a RegI050 for each through its constructor. dataInicio takes no part in the main
     * query. It only bounds the SPED plan lookup in getPlanosReferenciados.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {


        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI050.class.getCanonicalName() + "(pc.dataCadastro, "
                + " pc.naturezaOperacaoPC.codigo, "
                + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");

        q.setDate("dataFim", dataFim);
        List l = q.list();
        // The RegI050 objects are changed in place, so the list returned is the query result
        // itself.
        for (Object o : l) {

            RegI050 r = (RegI050) o;
            // Only entries whose indicator is 'A' get their referenced plans and aglutination
            // codes set here. The others are returned as the constructor built them.
            if (r.getIndicadorConta() == 'A') {
                //Planos Referenciados
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                //Codigos Aglutinacao
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }
        }

        return l;
    }

    /**
     * Returns at most one RegI051, built from the responsible entity code and the code of the SPED
     * plan found for the account within the two dates. If no plan is found, the list is empty
     * rather than null.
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
     * Always returns a one-element list whose RegI052 is built only from the account's own code.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList<>();
        lista.add(r);
        return lista;
    }
    //*************************************************************************************************************			I155

    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr, Short saldoComMovimentacoes) {

        // Paging is not used here, so both index and salto are passed as null.
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr, saldoComMovimentacoes);

        List ret = new ArrayList();
        // SaldoAnterior becomes the initial balance and SaldoAtual the final balance. Debit and
        // credit totals are copied as they are.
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
     * The two DAO calls differ only in the return filter. A flag of 1 keeps accounts that have
     * some value or a nonzero balance, and any other value, null included, returns all balances.
     * Both calls ask for analytic accounts in numeric order. index and salto are never passed on,
     * and gr must be non-null because its identifier is read.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {
        // The cast is needed because Short.equals(Integer) is always false, so comparing with a
        // plain 1 would never match.
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {

            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null,
                    EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                    EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                    EnumConstantsOrdenacao.ORDEM_NUMERICA);

        }
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                EnumConstantsOrdenacao.ORDEM_NUMERICA);

    }

    /**
     * Mutable holder for one account's balance sheet row. The constructor sets the four amounts to
     * 0.0, while saldoInicial, the codes, the id and the date start null.
     * findSaldosContasBalanceteMaior0Sped overwrites every amount from map values.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito, valorCredito, saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        private Double saldoInicial;

        public SaldoConta() {
            valorCredito = 0.0;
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

        /**
         * Keeps a copy, so later changes to the caller's Date do not reach this object. A null
         * argument leaves the current value unchanged.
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


    //*************************************************************************************************************			i200
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {

        // The left joins keep postings that have no credit account, no debit account or no
        // standard history, with null in those columns. Rows are ordered by lot number, which the
        // grouping loop below relies on.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select  "
                + "pcCred.codigo as codigoContaCred,"
                + "pcDeb.codigo as codigoContaDeb,"
                + "p.valor as valor,"
                + "hist.identificador as codHistorico,"
                + "p.historico as historico,"
                + "p.loteContabil.numeroLote as numeroLote,"
                + "p.loteContabil.indicador as indicador,"
                + "p.loteContabil.dataLote as dataLote"
                + " from Lancamento p "
                + " left join p.planoContaCred pcCred "
                + " left join p.planoContaDeb pcDeb "
                + " left join p.historicoPadrao hist"
                + " where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa "
                + " order by p.loteContabil.numeroLote"
        );

        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Turns each row into a map keyed by the select aliases, and the loop reads the columns
        // through those keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List aux = q.list();
        List regI200 = new ArrayList<>();
        RegI200 r200 = null;
        for (Object ob : aux) {
            HashMap h1 = (HashMap) ob;
            String codContaDeb = (String) h1.get("codigoContaDeb");
            String codContaCred = (String) h1.get("codigoContaCred");
            Long codHist = (Long) h1.get("codHistorico");
            // These values are unboxed to primitives, so a null number, indicator or value would
            // throw a NullPointerException. codHistorico stays a Long because the history join can
            // be null.
            long nrLote = (long) h1.get("numeroLote");
            String historico = (String) h1.get("historico");
            Date dataLote = (Date) h1.get("dataLote");
            double valor = (double) h1.get("valor");
            int indicador = (int) h1.get("indicador");

            // Rows arrive sorted by lot, so a new RegI200 starts each time the lot number changes.
            // For lots 5, 5, 7 this gives two headers, with the first holding the entries of both
            // postings of lot 5.
            if (r200 == null || r200.getNumero() != nrLote) {
                r200 = new RegI200(nrLote, dataLote, 0.0, indicador);
                r200.setRegI250(new ArrayList<>());
                regI200.add(r200);
            }
            // Each posting side that has an account becomes its own RegI250, carrying the full
            // posting value and the posting's history.
            if (codContaDeb != null) {
                RegI250 r1 = new RegI250();
                r1.setCodigoConta(codContaDeb);
                r1.setCodigoHistorico(codHist);
                r1.setHistorico(historico);
                r1.setIndDebCred('D');
                r1.setValorPartida(valor);
                // Each side adds half the value to the lot total. A posting of 100 with both
                // accounts adds 50 + 50 = 100, while a posting with only a debit account adds 50.
                r200.setValorLancamento(r200.getValorLancamento() + (valor / 2.0));
                r200.getRegI250().add(r1);
            }

            // The credit side mirrors the debit side with 'C'. Together they keep the lot total
            // equal to the sum of postings that have both sides.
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

    //*******************************************************************************************************************I350
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        // Finds each closing whose end date lies in the period for companies of the group. Each
        // closing becomes one RegI350, dated at that end and holding its own I355 list.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc "
                + " where pc.dataFinal between :dataIn and :dataFim "
                + "and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);

        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList<>();
        for (EncerramentoContabil r : l) {
            RegI350 r1 = new RegI350(r.getDataFinal());
            r1.setRegI355(putI355(r, gr));
            aux.add(r1);
        }

        return aux;
    }

    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Uses the closing's own start and end dates, not the export period, to select yearly
        // balances of analytic accounts of the group. Because of distinct, identical code and
        // balance pairs collapse into one RegI355.
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s  "
                + " where s.dataBase between :dataIn and :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        q.setInteger("natOperacao", 4);
        // The analytic mark comes from the shared enum, so the query matches whatever integer that
        // constant holds.
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);

        List<RegI355> l = q.list();
        return l;
    }


    //**************************************************************************************************************************** J005

    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete, GrupoEmpresa gr) {
        // Repeats the closing query of getSaldosContaAntesEnc. It emits one RegJ005 per closing,
        // with that closing's dates and the caller's tipoDemBalancete copied unchanged.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc "
                + " where pc.dataFinal between :dataIn and :dataFim "
                + "and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);

        List<EncerramentoContabil> l = q.list();
        List aux = new ArrayList<>();
        for (EncerramentoContabil r : l) {
            RegJ005 r1 = new RegJ005();
            r1.setDataInicial(r.getDataInicial());
            r1.setDataFinal(r.getDataFinal());
            r1.setTipoDemBalancete(tipoDemBalancete);
            aux.add(r1);
        }

        return aux;
    }

    //***********J100
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {
        // The list holds SaldoConta objects built by findSaldosContasBalanceteMaior0Sped, which is
        // why the cast below succeeds.
        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoConta s = (SaldoConta) o;

            // Loads the full account by id, one lookup per balance row, to read its registration
            // date, nature and description.
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            // Keeps accounts registered up to and including dataFim. Date.equals compares
            // milliseconds, so a registration later on the same day than dataFim's time is
            // excluded.
            if (pc.getDataCadastro().before(dataFim) || pc.getDataCadastro().equals(dataFim)) {
                //Somente contas das naturezas 01, 02 e 03
                if (pc.getNaturezaOperacaoPC() != null && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")
                        || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("02")
                        || pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("03"))) {
                    RegJ100 r = new RegJ100();
                    //010
                    r.setCodigoAglutinacao(s.getCodigo());
                    //011
                    r.setDescCodigoAglutinacao(pc.getDescricao());
                    //012

                    if (pc.getNaturezaOperacaoPC() != null && pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01")) {
                        // Nature 01 gives group indicator 1. Natures 02 and 03 give 2.
                        r.setIndicadorGrupoBalanco(1);
                    } else {
                        r.setIndicadorGrupoBalanco(2);
                    }
                    //020
                    r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                    //040
                    r.setValorTotal(s.getSaldoAtual());
                    //050
                    if (r.getValorTotal() > 0d) {
                        r.setIndicadorSaldo('D');
                    } else {
                        r.setIndicadorSaldo('C');
                    }

                    //060
                    r.setValorTotalInicial(s.getSaldoInicial());
                    //070
                    if (r.getValorTotalInicial() > 0d) {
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
     * Merges balances taken at dataFim with balances taken on the day before dataInicial. An
     * account's initial balance is its SALDO_ATUAL from that earlier day. For example, an account
     * with 300 on the day before the start gets saldoInicial 300, and an account absent then gets
     * 0.0.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {

        List<HashMap> principal = getDadosBalancete(dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        // Both calls go through getDadosBalancete, so the two lists share the same key names and
        // filters.
        List<HashMap> old = getDadosBalancete(dataAnterior, gr);

        List saldos = new ArrayList();
        for (HashMap h : principal) {

            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");

            //PROCURA PELAS CONTAS ANTERIORES E SETA OS SALDOS UNICAMENTE PARA A SAÍDA-----------
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            // Covers accounts missing from the earlier list or present with a null SALDO_ATUAL.
            // After this, every SaldoConta built here has a non-null initial balance.
            if (h.get("SALDO_INICIAL") == null) {
                h.put("SALDO_INICIAL", 0.0);
            }

            // The maps are also mutated, because SALDO_INICIAL is written into the map from
            // principal before the values are copied out.
            SaldoConta saldo = new SaldoConta();
            saldo.setIdPlanoConta(idPlanoConta);

            saldo.setCodigo(((String) h.get("CODIGO_PLANO_CONTA")));
            saldo.setSaldoAnterior((Double) h.get("SALDO_ANTERIOR"));
            saldo.setValorDebito((Double) h.get("VALOR_DEBITO"));
            saldo.setValorCredito((Double) h.get("VALOR_CREDITO"));
            saldo.setSaldoAtual((Double) h.get("SALDO_ATUAL"));
            saldo.setSaldoInicial((Double) h.get("SALDO_INICIAL"));
            saldos.add(saldo);

        }

        return saldos;
    }


    private List getDadosBalancete(Date dataFim, GrupoEmpresa gr) {
        // Passes dataFim as both start and end, so each call returns balances at a single date. It
        // keeps accounts of all levels that have any value or a nonzero balance, in numeric order.
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataFim, dataFim, gr.getIdentificador(), null, null,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                EnumConstantsOrdenacao.ORDEM_NUMERICA);

        List<HashMap> hash = new ArrayList<>();
        HashMap h;

        // Flattens each DAO row into a map. The uppercase keys must match exactly what
        // findSaldosContasBalanceteMaior0Sped reads.
        for (SaldoContaContabil s : saldos) {
            h = new HashMap<>();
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

    public List getDemonstracaoResultadoExercicio(Date dataFim, GrupoEmpresa gr, Short contasZeradasDRE) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects yearly balances whose base date equals dataFim exactly, not a range, for the
        // group and the bound nature parameter.
        String query
                = "select distinct s from SaldoContaAno s  "
                + "where s.dataBase = :dataFim and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";
        // With a flag of 1, accounts whose balance before closing is zero are left out. Any other
        // value keeps them.
        if (contasZeradasDRE == 1) {

            // The extra condition is appended before createQuery because the HQL text is fixed
            // once the query is built, and parameters are bound afterwards.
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
            //010
            r.setCodigoAglutinacao(saldo.getConta().getCodigo());
            //011
            r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());

            //020
            r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
            //040
            r.setValorTotal(saldo.getSaldoAntesEnc());

            // Analytic accounts get 'D' for a positive value and 'R' otherwise. Other accounts get
            // 'N' for positive and 'P' otherwise. For example, an analytic account at -80 gets
            // 'R', and a non-analytic one at 0 gets 'P'.
            if (Context.get(HelperPlanoConta.class).isAnalitica(saldo.getConta())) {

                //050
                if (r.getValorTotal() > 0d) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('R');
                }
            } else {
                if (r.getValorTotal() > 0d) {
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
