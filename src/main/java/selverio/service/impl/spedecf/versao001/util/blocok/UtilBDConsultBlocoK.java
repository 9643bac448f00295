/*
 * Assembles block K data from the SpedEcf settings. gerarBlocoK030 first builds the RegK030
 * periods: annual plus optional cumulative monthly periods, or four quarterly periods.
 * gerarBlocoK155AndK355 then fills every period with two balance lists. K155 rows come from the
 * balance DAO and are kept only for accounts whose nature code is 01, 02 or 03. K355 rows come
 * from an HQL query on yearly balances before closing. Every K155 candidate costs one extra
 * account lookup by primary key.
 */
package selverio.service.impl.spedecf.versao001.util.blocok;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao001.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    SpedEcfFormat002 form = new SpedEcfFormat002();

    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
        BlocoK blocoK = new BlocoK();
        // A tipo apuracao of 0 takes the annual branch. Any other value takes the quarterly
        // branch, which builds T01 to T04 from the four date pairs of the SpedEcf.
        if (vo.getTipoApuracao().equals((short) 0)) {
            //Anual
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // The annual branch always adds A00 first, covering the whole range from the start
            // date to the end date.
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            //Se é mensal
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // With estimativa indicator 2, twelve more periods are added. Each starts at the
            // overall start date and ends on the last day of its month in the year of the end
            // date, so the periods accumulate. Any other indicator adds none, and a null indicator
            // fails on equals.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            //Trimestral
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }
        // Balances are loaded only after all periods exist, using the company group of the
        // SpedEcf's company.
        gerarBlocoK155AndK355(blocoK.getRegistrosK030(), vo.getEmpresa().getGrupoEmpresa());
        return blocoK;
    }

    private RegK030 getRegK030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegK030 r = new RegK030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The start date is always the overall start, so mes 3 covers from that start to the last day
     * of March of ano.
     */
    private RegK030 getRegK030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegK030 r = new RegK030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        r.setPeriodoApuracao("A" + form.formatClearStringComp0Esquerda(String.valueOf(mes), 2));
        return r;
    }

    private RegK030 getRegK030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegK030 r = new RegK030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, (mes - 1));
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Builds the last day of the month as day/month/year text and parses it with DateUtil. A null
     * month means December.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // A month outside 1 to 12 matches no case and leaves day at 0.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // February gets 29 days in leap years according to GregorianCalendar and 28
                // otherwise.
                if (new GregorianCalendar().isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
        }
        String mesCorreto;
        // Months below 10 get a leading zero, so 4 becomes 04. Days need no padding because every
        // value set is 28 or more.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Each period runs its own two queries over its own dates, so the cumulative monthly periods
     * read overlapping ranges again.
     */
    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (RegK030 r : registrosK030) {
            r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
            r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
        }
    }

    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {
        // Fetches the period's analytic balances that have any movement or a non-zero balance, in
        // numeric account order.
        List<SaldoContaContabil> saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
        List ret = new ArrayList<>();
        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            // Each balance triggers a primary-key lookup of its account to read the nature, so the
            // account must exist.
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
            // Only nature codes 01, 02 and 03 are kept. Accounts with no nature are skipped.
            if (planoConta.getNaturezaOperacaoPC() != null && (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01")
                    || planoConta.getNaturezaOperacaoPC().getCodigo().equals("02")
                    || planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))) {
                RegK155 r = new RegK155();
                r.setCodConta(s.getCodigoPlanoConta());
                // saldoAtual becomes the final balance and saldoAnterior the initial balance.
                r.setSaldoFinal(s.getSaldoAtual());
                r.setSaldoInicial(s.getSaldoAnterior());
                r.setValorCredito(s.getValorCredito());
                r.setValorDebito(s.getValorDebito());
                r.setPlanoConta(planoConta);
                ret.add(r);
            }
        }
        return ret;
    }

    private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {
        // Passes the group identifier, the general balance type, the any-value-or-non-zero return
        // mode, analytic level only and numeric ordering. The other arguments are null.
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                null,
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

    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        // between is inclusive at both ends, so balances dated exactly on the start or end date
        // are included. Rows are built directly as RegK355 from the account code and the balance
        // before closing.
        Query q = s.createQuery(
                "select distinct new " + RegK355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s "
                + "where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao "
                + "and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // Nature is bound to 4 and marca to the analytic constant, so only analytic accounts with
        // that nature are returned for the given company group.
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegK355> l = q.list();
        return l;
    }

    /**
     * Loads the account by primary key through CoreService, using the account DAO.
     */
    private PlanoConta getPlanoContaPorIdentificador(Long idPlanoConta) throws ExceptionService {
        PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(
                CoreDAOFactory.getInstance().getDAOPlanoConta(),
                idPlanoConta);
        return planoConta;
    }
}
