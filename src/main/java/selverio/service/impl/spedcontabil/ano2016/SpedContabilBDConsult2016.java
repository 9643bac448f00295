/*
 * Builds the record lists for a yearly accounting export: chart-of-accounts entries with
 * referenced and aggregation codes, period balances, journal entries grouped by batch, pre-closing
 * balances, closing periods, a balance sheet and an income statement. Most public methods either
 * open a Hibernate session from CoreBdUtil and run an HQL query filtered by date range and company
 * group, or call the balance DAO, then map each row into a Reg* value object and return a raw
 * List. getBalancete depends on findSaldosContasBalanceteMaior0Sped, which calls getDadosBalancete
 * twice and merges the two snapshots into the inner SaldoConta holder. No state is kept between
 * calls.
 */
package selverio.service.impl.spedcontabil.ano2016;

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
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedcontabil.ano2016.model.RegI050;
import selverio.service.impl.spedcontabil.ano2016.model.RegI051;
import selverio.service.impl.spedcontabil.ano2016.model.RegI052;
import selverio.service.impl.spedcontabil.ano2016.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2016.model.RegI250;
import selverio.service.impl.spedcontabil.ano2016.model.RegI350;
import selverio.service.impl.spedcontabil.ano2016.model.RegI355;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ150;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedContabilBDConsult2016 {

    /**
     * Returns chart-of-accounts rows registered on or before dataFim, ordered by code, as RegI050
     * objects; dataInicio is used only to look up the referenced plan of analytic accounts.
     */
    public List getPlanoContas(Date dataInicio, Date dataFim, GrupoEmpresa grupoEmpresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // The constructor expression makes Hibernate hand back RegI050 instances directly; the
        // path pc.naturezaOperacaoPC.codigo is an implicit inner join, so accounts without a
        // nature do not appear.
        Query q = s.createQuery("select distinct "
                + "new " + RegI050.class.getCanonicalName() + "("
                + "pc.dataCadastro, "
                + " pc.naturezaOperacaoPC.codigo, "
                + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");

        // dataFim is the only parameter the query declares, so it is the only one bound.
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for (Iterator it = l.iterator(); it.hasNext();) {
            RegI050 r = (RegI050) it.next();
            // Only rows whose indicator is 'A' get referenced plans and aggregation codes; other
            // rows are returned without these being set here.
            if (r.getIndicadorConta() == 'A') {
                // The RegI050 objects are changed in place, so the list returned below is the
                // query result itself with these additions.
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicio, dataFim));
                r.setCodigosAglutinacao(getCodigosAglutinacao(r.getCodigoConta()));
            }
        }

        return l;
    }

    /**
     * Returns at most one RegI051, pairing the responsible entity code and the code of the SPED
     * plan found for the account within the date range; the list is empty when no plan is found.
     */
    private List<RegI051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegI051> lista = new ArrayList<>();
        if (planoSped != null) {
            // getEntResponsavel() is dereferenced without a check, so any plan found must have a
            // responsible entity.
            RegI051 r = new RegI051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;

    }

    /**
     * The list always holds exactly one RegI052, built from the account code itself.
     */
    private List getCodigosAglutinacao(String codigoConta) {
        RegI052 r = new RegI052(codigoConta);
        List lista = new ArrayList();
        lista.add(r);
        return lista;
    }

    /**
     * Converts analytic account balances for the period into RegI155 records, copying code, totals
     * and balances field by field; saldoComMovimentacoes is passed through to pick the DAO filter.
     */
    public List getSaldoContasSped(Date dataIn, Date dataFim, GrupoEmpresa gr, Short saldoComMovimentacoes) {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null,
                gr, saldoComMovimentacoes);
        List ret = new ArrayList();
        for (Iterator it = saldos.iterator(); it.hasNext();) {
            // The cast requires the DAO to return SaldoContaContabil elements.
            SaldoContaContabil s = (SaldoContaContabil) it.next();
            RegI155 r = new RegI155();
            r.setCodConta(s.getCodigoPlanoConta());
            r.setSaldoFinal(s.getSaldoAtual());
            // The DAO's previous balance becomes the record's initial balance and its current
            // balance the final one.
            r.setSaldoInicial(s.getSaldoAnterior());
            r.setValorCredito(s.getValorCredito());
            r.setValorDebito(s.getValorDebito());
            ret.add(r);
        }
        return ret;
    }

    /**
     * Asks the balance DAO for general balances of analytic-level accounts in numeric order for
     * the group; gr must not be null because its identifier is read.
     */
    public List findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index,
            Integer salto, GrupoEmpresa gr, Short saldosComMovimentacoes) {
        // A flag of 1 limits the result to accounts with some movement or a non-zero balance; null
        // or any other value returns all balances. Calling equals on the argument after the null
        // check keeps a null flag in the else branch.
        if (saldosComMovimentacoes != null && saldosComMovimentacoes.equals((short) 1)) {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                    null, null, dataIn, dataFim, gr.getIdentificador(),
                    null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        } else {
            return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                    null, null, dataIn, dataFim, gr.getIdentificador(),
                    null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                    EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        }
    }

    /**
     * Mutable holder for one account's balance on the balance-sheet path. The constructor zeroes
     * credit, debit, current and previous amounts, while saldoInicial, the codes and the date stay
     * null until set. The merge overwrites every amount with whatever its map holds.
     */
    private class SaldoConta {

        private Long idPlanoConta;
        private String codigo;
        private Double saldoAnterior;
        private Double valorDebito;
        private Double valorCredito;
        private Double saldoAtual;
        private Date data;
        private String codigoPlanoSped;
        private Double saldoInicial;

        public SaldoConta() {
            this.valorCredito = 0d;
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
         * Keeps a copy of the date so later changes to the caller's Date object do not reach this
         * holder; a null argument leaves the stored date unchanged.
         */
        public void setDataCadastro(Date date) {
            if (date != null) {
                this.data = new Date(date.getTime());
            }
        }

        public Date getDataCadastro() {
            return this.data;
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
     * Reads the journal entries whose batch date falls in the period for the group, ordered by
     * batch number, and folds consecutive rows of the same batch into one RegI200 carrying its
     * RegI250 debit and credit legs.
     */
    public List getLancamentosSpedContabil(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep entries that have only a debit account, only a credit account or no
        // standard history; each missing side comes back as null.
        Query q = s.createQuery("select  "
                + "pcCred.codigo as codigoContaCred,"
                + "pcDeb.codigo as codigoContaDeb,"
                + "p.valor as valor,"
                + "hist.identificador as codHistorico,"
                + "p.historico as historico,"
                + "p.loteContabil.numeroLote as numeroLote,"
                + "p.loteContabil.indicador as indicador,"
                + "p.loteContabil.dataLote as dataLote from Lancamento p "
                + " left join p.planoContaCred pcCred "
                + " left join p.planoContaDeb pcDeb "
                + " left join p.historicoPadrao hist "
                + " where p.loteContabil.dataLote between :dataIn and :dataFim "
                + " and p.loteContabil.grupoEmpresa = :grupoEmpresa "
                + " order by p.loteContabil.numeroLote");

        q.setDate("dataFim", dataFim);
        q.setDate("dataIn", dataIn);
        q.setEntity("grupoEmpresa", gr);
        // Each row becomes a map keyed by the select aliases, which the loop below reads by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        List regI200 = new ArrayList();
        RegI200 r200 = null;
        for (Iterator it = aux.iterator(); it.hasNext();) {
            HashMap h = (HashMap) it.next();
            String codContaDeb = (String) h.get("codigoContaDeb");
            String codContaCred = (String) h.get("codigoContaCred");
            // codHist stays boxed because the history join may yield null; numeroLote, valor and
            // indicador are unboxed and throw if null.
            Long codHist = (Long) h.get("codHistorico");
            long nrLote = (long) h.get("numeroLote");
            String historico = (String) h.get("historico");
            Date dataLote = (Date) h.get("dataLote");
            double valor = (Double) h.get("valor");
            int indicador = (int) h.get("indicador");
            // Grouping depends on the order by numeroLote: a new RegI200 starts whenever the batch
            // number differs from the previous row's, so without that ordering one batch would be
            // split into several records.
            if ((r200 == null) || (r200.getNumero().longValue() != nrLote)) {
                // The batch total starts at 0.0 and each leg below adds to it.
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
                // Each leg adds half the entry value. An entry of 100 with both accounts adds 50 +
                // 50 = 100, while an entry of 100 with only one account adds 50.
                r200.setValorLancamento(r200.getValorLancamento() + valor / 2d);
                r200.getRegI250().add(r);
            }

            // One row can yield two legs, D first and then C, both carrying the same amount and
            // history.
            if (codContaCred != null) {
                RegI250 r = new RegI250();
                r.setCodigoConta(codContaCred);
                r.setCodigoHistorico(codHist);
                r.setHistorico(historico);
                r.setIndDebCred('C');
                r.setValorPartida(valor);
                r200.getRegI250().add(r);
                r200.setValorLancamento(r200.getValorLancamento() + valor / 2d);
            }

        }

        return regI200;
    }

    /**
     * For each closing whose end date falls in the period for the group, builds a RegI350 dated at
     * that end date and attaches its pre-closing balances from putI355.
     */
    public List getSaldosContaAntesEnc(Date dataIn, Date dataFim, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from "
                + "EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim "
                + "and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", gr);

        // The query selects whole EncerramentoContabil entities, which makes the typed list
        // assignment hold.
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
     * Returns distinct code and pre-closing balance pairs as RegI355 from yearly balances whose
     * base date lies within this closing's own start and end dates, limited to analytic accounts
     * of nature 4 in the group.
     */
    private List putI355(EncerramentoContabil r, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegI355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca "
                + "and s.grupoEmpresa = :grupoEmpresa "
        );
        q.setDate("dataIn", r.getDataInicial());
        q.setDate("dataFim", r.getDataFinal());
        q.setInteger("natOperacao", 4); //Valor constante de plano de contas Fixo
        // The brand is compared with the analytic enum's integer value, so synthetic accounts are
        // left out.
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);

        List<RegI355> l = q.list();
        return l;
    }

    /**
     * Emits one RegJ005 for each closing ending in the period, carrying its start and end dates
     * and the caller's statement type unchanged.
     */
    public List getDemonstracoesContabeis(Date dataIn, Date dataFim, int tipoDemBalancete,
            GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct pc from EncerramentoContabil pc where pc.dataFinal between :dataIn and :dataFim "
                + "and pc.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");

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
     * Builds balance sheet lines (RegJ100) from the merged balances of all account levels, loading
     * each account by primary key, one lookup per balance row.
     */
    public List getBalancete(Date dataInicial, Date dataFim, GrupoEmpresa gr) throws ExceptionDatabase {

        List saldos = findSaldosContasBalanceteMaior0Sped(dataInicial, dataFim, gr);
        List ret = new ArrayList();
        for (Iterator it = saldos.iterator(); it.hasNext();) {
            // The cast holds because findSaldosContasBalanceteMaior0Sped fills its list only with
            // SaldoConta objects.
            SaldoConta s = (SaldoConta) it.next();
            PlanoConta pc = (PlanoConta) CoreDAOFactory.getInstance().getDAOPlanoConta().findByPrimaryKey(s.getIdPlanoConta());
            //Interessa apenas as contas que foram cadastradas até a data fim (dataFim)
            if ((pc.getDataCadastro().before(dataFim)) || (pc.getDataCadastro().equals(dataFim))) {
                RegJ100 r = new RegJ100();
                r.setCodigoAglutinacao(s.getCodigo());
                r.setDescCodigoAglutinacao(pc.getDescricao());
                // Nature code "01", compared without case, gives group 1; any other code or a
                // missing nature gives group 2.
                if ((pc.getNaturezaOperacaoPC() != null) && (pc.getNaturezaOperacaoPC().getCodigo().equalsIgnoreCase("01"))) {
                    r.setIndicadorGrupoBalanco(1);
                } else {
                    r.setIndicadorGrupoBalanco(2);
                }
                // The aggregation level is derived from the account code through
                // UtilityPlanoConta.
                r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
                r.setValorTotal(s.getSaldoAtual());
                // Only a strictly positive balance is marked D, so zero and negative values are
                // marked C; a balance of 0.0 is reported as C and its sign is kept in the value.
                if (r.getValorTotal() > 0) {
                    r.setIndicadorSaldo('D');
                } else {
                    r.setIndicadorSaldo('C');
                }

                r.setValorTotalInicial(s.getSaldoInicial());
                // Same rule for the initial balance, which the merge always sets, defaulting to
                // 0.0 when the account has no earlier balance.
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
     * Takes balances at dataFim and at the day before dataInicial; each end-date account gets the
     * earlier snapshot's SALDO_ATUAL as its SALDO_INICIAL. A period starting on the first of a
     * month thus opens with the balance of the last day of the previous month.
     */
    public List findSaldosContasBalanceteMaior0Sped(Date dataInicial, Date dataFim, GrupoEmpresa gr) {

        List<HashMap> principal = this.getDadosBalancete(dataFim, gr);
        Date dataAnterior = DateUtil.previousDays(dataInicial, 1);
        List<HashMap> old = this.getDadosBalancete(dataAnterior, gr);

        List saldos = new ArrayList();
        for (HashMap h : principal) {
            Long idPlanoConta = (Long) h.get("ID_PLANO_CONTA");
            // Linear search of the earlier snapshot for each account, stopping at the first match;
            // the cost grows with the product of both list sizes.
            for (HashMap hh : old) {
                Long idPlanoContaAnterior = (Long) hh.get("ID_PLANO_CONTA");
                if (idPlanoConta.equals(idPlanoContaAnterior)) {
                    h.put("SALDO_INICIAL", (Double) hh.get("SALDO_ATUAL"));
                    break;
                }
            }
            // An account absent from the earlier snapshot, or matched with a null SALDO_ATUAL,
            // starts from 0.0.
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
     * Passes the same date as start and end to the DAO with all account levels and all balances,
     * giving a one-day snapshot. It then copies six fields into maps under the upper-case keys the
     * merge reads. Both the end date and the day before the start are sent through this parameter.
     */
    private List getDadosBalancete(Date dataFim, GrupoEmpresa gr) {
        List<SaldoContaContabil> saldos = CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(
                null, null, dataFim, dataFim, gr.getIdentificador(),
                null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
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
     * Builds income statement records (RegJ150) from yearly balances whose base date equals
     * dataFim exactly, for accounts of nature 4 in the group, using the pre-closing balance as the
     * value.
     */
    public List getDemonstracaoResultadoExercicio(final Date dataFim, GrupoEmpresa gr,
            Short contasZeradasDRE) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct s from SaldoContaAno s where s.dataBase = :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.grupoEmpresa = :grupoEmpresa ";
        // Comparing the Short with a primitive unboxes it, so contasZeradasDRE must not be null; a
        // value of 1 adds a filter that drops zero pre-closing balances.
        if (contasZeradasDRE == (short) 1) {
            query += " and s.saldoAntesEnc <> 0";
        }
        Query q = s.createQuery(query);

        q.setDate("dataFim", dataFim);
        q.setInteger("natOperacao", 4); //Valor constante de plano de contas Fixo
        q.setEntity("grupoEmpresa", gr);

        List saldos = q.list();
        List ret = new ArrayList();
        for (Iterator it = saldos.iterator(); it.hasNext();) {
            SaldoContaAno saldo = (SaldoContaAno) it.next();
            RegJ150 r = new RegJ150();
            r.setCodigoAglutinacao(saldo.getConta().getCodigo());
            r.setDescCodigoAglutinacao(saldo.getConta().getDescricao());
            r.setNivelAglutinacao(UtilityPlanoConta.getNivelPlanoContaChar(r.getCodigoAglutinacao()));
            r.setValorTotal(saldo.getSaldoAntesEnc());

            // The indicator depends on whether HelperPlanoConta, fetched from the Spring context,
            // treats the account as analytic. Analytic accounts get D when positive and R
            // otherwise; other accounts get N when positive and P otherwise. A zero value
            // therefore gets R or P.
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
