/*
 * Builds block K in memory. It first picks the reporting periods as RegK030 records from the
 * SpedEcf settings. Each period is then filled with closing balances (K155) from the balance DAO
 * and pre-closing balances (K355) from an HQL query. Annual filing yields a full-year A00 period
 * plus, when requested, twelve monthly ones; quarterly filing yields up to four, trimmed to begin
 * at the obligation start date. All periods are built before any balance query runs, and each one
 * costs two balance queries plus one account lookup per K155 balance.
 */
package selverio.service.impl.spedecf.versao005.util.blocok;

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
import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao006.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    SpedEcfFormat005 form = new SpedEcfFormat005();

    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {

        BlocoK blocoK = new BlocoK();

        // Apuration type 0 takes the annual branch; any other value is treated as quarterly.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of dataFinal sets the month-end dates of the monthly periods.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            for (int i = 0; i < 12; i++) {
                // The condition does not change inside the loop, so either all twelve monthly
                // periods are added or none.
                if (indFormaApuracaoEstimativa.equals(new Short("2"))) {
                    // Each monthly period starts at dataInicial, so the periods are cumulative;
                    // for example, period 3 runs from dataInicial to the last day of month 3 of
                    // ano.
                    blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }

        } else {
            //trimestral
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                // With no obligation start date, or a start indicator of "0", the four quarters
                // are used whole, with their stored dates.
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // The first quarter that contains the obligation start date begins at that date,
                // later quarters stay whole, and earlier ones are dropped. For example, a date
                // inside quarter 2 gives T02 from that date to dataFinal2, then T03 and T04, three
                // records in all.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else {
                    if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                        blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                        blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                        blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                    } else {
                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                            blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

                        } else {
                            // If the date falls in none of the four quarters, this branch adds no
                            // K030 record.
                            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }
            }
        }
        // Runs once all periods exist, so every K030, including the monthly ones, gets its own
        // K155 and K355 lists.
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

    private RegK030 getRegK030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegK030 r = new RegK030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // The month is passed with width 2 and put after the letter A to form the period code.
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
     * Only year, month and day are set on a calendar made from the current moment, so the time of
     * day stays that of the call; a null month means January.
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
     * A null month means December; the last day is picked by month, and February checks ano for a
     * leap year.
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
                // For mes 2 in a leap year, day is 29, giving the string 29/02/ followed by ano.
                if (new GregorianCalendar().isLeapYear(ano.intValue())) {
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
        // Months below 10 get a leading zero; for example, mes 7 becomes "07" and mes 11 stays
        // "11".
        if (mes.intValue() < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The day/month/year string is turned into a Date by DateUtil.strToDate.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (RegK030 r : registrosK030) {
            // Each period triggers two balance queries over its own date range.
            r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
            r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
        }
    }


    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {
        // Null index and salto are passed; the DAO call does not receive them.
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);

        List ret = new ArrayList();
        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            // One primary-key lookup per balance row, needed to read the account's nature.
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
            // Accounts with a null nature are skipped; only nature codes 01, 02 and 03 produce
            // K155 records.
            if (planoConta.getNaturezaOperacaoPC() != null && (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01") ||
                    planoConta.getNaturezaOperacaoPC().getCodigo().equals("02") ||
                    planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))) {

                RegK155 r = new RegK155();

                r.setCodConta(s.getCodigoPlanoConta());
                // The current balance becomes the final balance, and the previous balance becomes
                // the initial balance.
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

    private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim,
                                                                                 Integer index, Integer salto,
                                                                                 GrupoEmpresa gr) {
        // Asks for general balances of analytic accounts with any value or a non-zero balance, in
        // numeric order, for the group's identifier and the period.
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                null, null, dataIn, dataFim, gr.getIdentificador(),
                null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                EnumConstantsOrdenacao.ORDEM_NUMERICA
        );
    }

    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Distinct drops repeated pairs of account code and pre-closing balance.
        Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) " +
                "from SaldoContaAno s " +
                "where s.dataBase between :dataIn and :dataFim " +
                "and s.conta.naturezaOperacaoPC = :natOperacao " +
                "and s.conta.marca = :marca " +
                "and s.grupoEmpresa = :grupoEmpresa ");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // The nature is compared with the integer 4, and the marca with the analytic value, so
        // only analytic accounts are returned.
        q.setInteger("natOperacao", 4);
        q.setInteger("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        q.setEntity("grupoEmpresa", gr);

        List<RegK355> l = q.list();

        return l;
    }

    private PlanoConta getPlanoContaPorIdentificador(Long idPlanoConta) throws ExceptionService {
        PlanoConta planoConta = (PlanoConta) CoreService.simpleFindByPrimaryKey(
                CoreDAOFactory.getInstance().getDAOPlanoConta(), idPlanoConta);
        return planoConta;
    }

    // true when the obligation start date lies within the given period, inclusive
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Each half is negated, so the result is false as soon as the date lies before dataInicial
        // or after dataFinal. A null obligation date would throw, but the quarterly branch only
        // calls this after checking that it is not null.
        if (!(dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) ||
                !(dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return false;
        } else {
            return true;
        }
    }

}
