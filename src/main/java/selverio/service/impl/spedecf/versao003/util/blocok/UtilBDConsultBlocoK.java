/*
 * Builds block K of the tax file, picking the K030 reporting periods from the SpedEcf settings.
 * Annual apportionment gives A00, plus A01 to A12 when the estimate indicator is 2. Quarterly
 * apportionment gives T01 to T04, cut to start at the obligation date when that date falls inside
 * a quarter. After the periods are chosen, each K030 gets its K155 balances, from analytic
 * accounts with nature 01 to 03 fetched through the balance DAO, and its K355 balances, from an
 * HQL query over analytic accounts. All lookups go through the shared Hibernate session or DAO
 * factory.
 */
package selverio.service.impl.spedecf.versao003.util.blocok;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    SpedEcfFormat003 form = new SpedEcfFormat003();

    /**
     * Periods are picked first and the balance lists are filled in last. If no branch adds a
     * period, the block is returned with no K030 entries and no balances.
     */
    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
        BlocoK blocoK = new BlocoK();
        // Type 0 means annual. A00 always covers dataInicial to dataFinal, and the monthly periods
        // use the year of dataFinal.
        if (vo.getTipoApuracao().equals((short) 0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is checked on each pass, so either all twelve monthly periods are
            // added or none are. Each monthly period starts at dataInicial and ends at the last
            // day of its month.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(),vo.getDataInicial1(), vo.getDataFinal1())) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(),vo.getDataInicial2(), vo.getDataFinal2())) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(),vo.getDataInicial3(), vo.getDataFinal3())) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(),vo.getDataInicial4(), vo.getDataFinal4())) {
            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
        }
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
     * The month number is padded to two digits for the period code, so month 3 gives "A03". Its
     * end date is the last day of that month in the given year.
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

    /**
     * A null month means January. Only year, month and day are set, so the time of day stays at
     * the moment the calendar was created.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Works out the last day of the month, then parses a day/month/year string through DateUtil. A
     * null month means December. February is 29 days in a leap year by
     * GregorianCalendar.isLeapYear, otherwise 28. A month outside 1 to 12 leaves the day at 0.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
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
            default:

        }
        String mesCorreto;
        // Pads one-digit months, so 3 becomes "03".
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Each K030 period runs two separate balance lookups, one for K155 and one for K355, both
     * limited to its own dates and the company group.
     */
    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (RegK030 r : registrosK030) {
            r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
            r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
        }
    }

    /**
     * Keeps only balances whose account has nature code 01, 02 or 03. Accounts with no nature are
     * skipped. Each balance costs one primary-key lookup of its account.
     */
    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
            if ((planoConta.getNaturezaOperacaoPC() != null) && ((planoConta.getNaturezaOperacaoPC().getCodigo().equals("01"))
                    || ((planoConta.getNaturezaOperacaoPC().getCodigo().equals("02")))
                    || ((planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))))) {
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

    /**
     * Asks for general balances of analytic accounts in the period and company group, returning
     * accounts that have any movement or a nonzero balance, in numeric order.
     */
    private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    /**
     * Selects the before-closing balance of analytic accounts with nature 4 whose base date lies
     * within the period, limited to the company group. Distinct removes repeated code and balance
     * pairs.
     */
    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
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

    /**
     * True when the obligation date lies within the period, both ends included. A date before
     * dataInicial, or after dataFinal, fails one of the two checks.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((!dataInicialObrigatoriedade.equals(dataInicial) && !dataInicialObrigatoriedade.after(dataInicial))
                || (!dataInicialObrigatoriedade.equals(dataFinal) && !dataInicialObrigatoriedade.before(dataFinal))) {
            return false;
        }
        return true;
    }
}
