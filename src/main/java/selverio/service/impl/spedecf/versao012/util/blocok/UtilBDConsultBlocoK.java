/*
 * Builds the ECF block K data for one SpedEcf. It first decides the K030 periods, annual or
 * quarterly, from the assessment type and indicators. In a second pass over those periods it
 * attaches K155 balances, taken from the general account-balance DAO, and K355 balances, read with
 * an HQL query on SaldoContaAno. Balance loading runs only after every K030 is in the list, and
 * both balance sources use the company group from the SpedEcf's company data.
 */
package selverio.service.impl.spedecf.versao012.util.blocok;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    /**
     * Used here only to format the month number in monthly period codes.
     */
    SpedEcfFormat012 form = new SpedEcfFormat012();

    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
        BlocoK blocoK = new BlocoK();
        // A tipoApuracao of 0 takes the annual branch; any other value takes the quarterly branch.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date sets the year of every monthly end date.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // The annual branch always adds one A00 record covering the whole period first.
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // Each character of the detailed indicator stands for one month: position 0 is month
            // 1. A 'B' in either case adds a monthly record. At most 12 characters are read,
            // stopping early on shorter strings. For example, 'B' at positions 2 and 11 adds
            // records for months 3 and 12.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                do {
                    int contAux = (cont + 1);
                    String aux = indicador.substring(cont, contAux);
                    if (aux.equalsIgnoreCase("B")) {
                        blocoK.getRegistrosK030().add(getRegK030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while ((++cont) < 12 && cont < indicador.length());
            } else {
                // Without the detailed string, an indicator of 2 adds all twelve monthly records;
                // any other value adds none.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }

            }
        } else {
            // Indicator code "0", or no obligation start date, produces all four quarters with
            // their own dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Otherwise the first quarter that contains the obligation start date, inclusive
                // at both ends, begins on that date. The later quarters keep their own dates, and
                // earlier quarters are left out. If no quarter contains the date, no K030 is added
                // and the balance pass has nothing to fill.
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
                            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }

            }
        }
        // Balances are attached only now, once the K030 list is complete.
        gerarBlocoK155AndK355(blocoK.getRegistrosK030(), vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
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
     * Every monthly record starts at the period's initial date, so each one spans from the period
     * start to the last day of its month. The period code is 'A' followed by the month formatted
     * to width 2.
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
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * A null month means 12. The day comes from a fixed table, and February checks the year for a
     * leap year. A month outside 1..12 leaves the day at 0. The result is parsed from
     * day/month/year text.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }

        int day = 0;
        switch (mes) {
            case 1: {
                day = 31;
                break;
            }
            case 2: {
                // The calendar instance is created only to call isLeapYear on the given year; a
                // leap year gives February 29 days.
                GregorianCalendar cal = new GregorianCalendar();
                if (cal.isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            }
            case 3: {
                day = 31;
                break;
            }
            case 4: {
                day = 30;
                break;
            }
            case 5: {
                day = 31;
                break;
            }
            case 6: {
                day = 30;
                break;
            }
            case 7: {
                day = 31;
                break;
            }
            case 8: {
                day = 31;
                break;
            }
            case 9: {
                day = 30;
                break;
            }
            case 10: {
                day = 31;
                break;
            }
            case 11: {
                day = 30;
                break;
            }
            case 12: {
                day = 31;
                break;
            }
        }
        String mesCorreto;

        // Months below 10 get a leading zero, so 3 becomes "03"; 10 to 12 are used as they are.
        if (mes < 10) {
            mesCorreto = "0" + String.valueOf(mes);
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);

    }

    /**
     * For each period, K155 and K355 are filled with the same start and end dates and the same
     * company group.
     */
    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (RegK030 r : registrosK030) {
            r.setRegistrosK155(
                    this.getSaldoContasSpedAposEncerramento(
                            r.getDataInicial(),
                            r.getDataFinal(), grupoEmpresa));

            r.setRegistrosK355(
                    this.getSaldoContasSpedAntesEncerramento(
                            r.getDataInicial(),
                            r.getDataFinal(), grupoEmpresa));
        }
    }

    /**
     * Loads one PlanoConta per balance row by primary key. Rows are kept only when the account's
     * nature code is 01, 02 or 03. Accounts without a nature are dropped. The code, final and
     * initial balances, credit, debit and the account itself are copied into each K155.
     */
    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
        List ret = new ArrayList();
        for (java.lang.Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
            // De acordo com a regra -> As contas com NATUREZA no cadastro com os valores 01,02,03
            if (((planoConta.getNaturezaOperacaoPC() != null) && (((planoConta.getNaturezaOperacaoPC().getCodigo().equals("01"))
                    || (planoConta.getNaturezaOperacaoPC().getCodigo().equals("02"))
                    || (planoConta.getNaturezaOperacaoPC().getCodigo().equals("03")))))) {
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
     * Asks for general balances of analytic accounts in the company group, in numeric order,
     * limited to accounts with some value or a balance other than 0.
     */
    private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim,
            Integer index, Integer salto, GrupoEmpresa gr) {
        return new CoreDAOFactory().getDAOSaldoConta()
                .findSaldoContaContabilGeral(null, null, dataIn, dataFim,
                        gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                        EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0,
                        EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO,
                        EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
        //Saldos de contas de resultado somente do nivel analitico
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName()
                + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim "
                + "and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");

        // The between test includes both the start and end dates.
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // The nature is bound as the integer 4, and marca as the analytic value of
        // EnumConstSinteticoAnalitico.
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
     * Returns true when dataInicial <= obligation date <= dataFinal. For example, an obligation
     * date equal to a quarter's last day still counts as inside that quarter.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }
}
