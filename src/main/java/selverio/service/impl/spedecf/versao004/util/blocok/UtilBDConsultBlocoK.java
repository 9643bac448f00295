/*
 * Builds the block K data for a SpedEcf filing. It chooses the K030 periods from the filing's
 * assessment type and dates, then fills each period with K155 balances taken from the balance DAO
 * and K355 balances from an HQL query. gerarBlocoK030 is the only public entry. It fills the K030
 * list first and only then calls gerarBlocoK155AndK355, so every period has its dates before the
 * two lookups run. Annual filings yield an A00 period and possibly twelve monthly ones; other
 * filings yield up to four quarters.
 */
package selverio.service.impl.spedecf.versao004.util.blocok;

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
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    /**
     * Used here only to zero-pad the month in monthly period codes.
     */
    SpedEcfFormat004 form = new SpedEcfFormat004();

    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
        BlocoK blocoK = new BlocoK();

        // Type 0 takes the annual path. Any other value falls through to the quarterly branches
        // below, which are tried in order, so only the first match adds periods.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date sets the month-end dates of the monthly periods, while
            // their start stays the filing's initial date, so each monthly period runs from the
            // start of the filing.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator does not change inside the loop, so the result is either no monthly
            // periods or all twelve, A01 through A12, after A00.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            // Start code 0 or a missing obligation start date files all four quarters with their
            // own start dates.
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
            // When the obligation start date lies in the first quarter, T01 begins at that date
            // instead of the quarter's own start, and the other three stay whole.
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
            // Earlier quarters are dropped and only the quarter holding the date is shortened. For
            // example, a date inside the second quarter yields T02 from that date to its end, then
            // whole T03 and T04.
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
            // If the date falls in none of the four quarters, no branch matches and the K030 list
            // stays empty, so the K155 and K355 step has nothing to fill.
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
        }
        // Runs after all periods are set, with one pair of balance lookups per period.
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
     * For example, mes 3 gives period code A03, with the final date set to the last day of month 3
     * of ano and the start left at dataInicial.
     */
    private RegK030 getRegK030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegK030 r = new RegK030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        r.setPeriodoApuracao("A" + form.formatClearStringComp0Esquerda(mes + "", 2));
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
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 01);
        return g.getTime();
    }

    /**
     * Builds the last day of the month as a day/month/year string and has DateUtil parse it. A
     * null month is taken as 12.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 00;
        switch (mes) {
            case 1:
                day = 31;
                break;
            // February follows the calendar's leap-year rule for ano, giving 29 or 28.
            case 2: {
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
                    day = 29;
                    break;
                } else {
                    day = 28;
                    break;
                }
            }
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
        // Single-digit months get a leading zero, so mes 4 yields day 30 and month text 04 before
        // the year.
        if (mes.intValue() < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Updates each K030 in place, and both lists for a period use that period's own start and end
     * dates.
     */
    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (Iterator it = registrosK030.iterator(); it.hasNext();) {
            RegK030 r = (RegK030) it.next();
            r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
            r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
        }
    }

    /**
     * Keeps only balances whose account has nature code 01, 02 or 03, and skips accounts with no
     * nature. Each kept balance becomes one K155 with its opening and closing balances, its credit
     * and debit totals, and the loaded PlanoConta.
     */
    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
        List ret = new ArrayList();
        for (Iterator it = saldos.iterator(); it.hasNext();) {
            SaldoContaContabil s = (SaldoContaContabil) it.next();
            // One primary-key lookup per balance row, so the number of reads grows with the
            // balances returned.
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());

            if (planoConta.getNaturezaOperacaoPC() != null
                    && (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01") || planoConta.getNaturezaOperacaoPC().getCodigo().equals("02") || planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))) {
                RegK155 r = new RegK155();
                r.setCodConta(s.getCodigoPlanoConta());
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
        // Asks the DAO for the company group's general balances in the period, limited to
        // analytic-level accounts with some value or a nonzero balance, in numeric account order.
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The HQL constructor expression builds each RegK355 from the account code and the balance
        // before closing. The between clause includes both dates, and distinct drops repeated code
        // and balance pairs.
        Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // Nature is bound to 4 and marca to the analytic value, so only analytic accounts with
        // that nature in the given group are returned.
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);
        List<RegK355> l = q.list();
        return l;
    }

    private PlanoConta getPlanoContaPorIdentificador(Long idPlanoConta) throws ExceptionService {
        PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPlanoConta(), idPlanoConta);
        return planoConta;
    }

    // Verifica se a data de obrigatoriedade cai dentro do periodo informado (limites inclusos)
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
