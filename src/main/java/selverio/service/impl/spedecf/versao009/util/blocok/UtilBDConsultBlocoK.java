/*
 * Builds block K. It chooses the K030 periods for an ECF declaration, then fills each period with
 * K155 balances and K355 pre-closing balances. For annual calculation (tipoApuracao 0) it adds A00
 * for the whole declared period, plus monthly cumulative periods A01 to A12. Those months come
 * from the detailed indicator string or, when that string is empty, from the estimate indicator:
 * all twelve months when it is 2, none otherwise. For quarterly calculation it adds T01 to T04, or
 * starts at the quarter that contains the obligation start date. Once the periods are chosen, each
 * one runs one balance query and one HQL query.
 */
package selverio.service.impl.spedecf.versao009.util.blocok;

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
import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK355;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoK {

    /**
     * Used only to zero-pad month numbers in the period codes.
     */
    SpedEcfFormat009 form = new SpedEcfFormat009();

    public BlocoK gerarBlocoK030(SpedEcf vo) throws ExceptionService {
        BlocoK blocoK = new BlocoK();

        // The (short) 0 is boxed to Short, so the check matches only a Short value of 0.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date sets the end date of every monthly period.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());

            // A00 is always added for annual calculation and covers the full declared period.
            blocoK.getRegistrosK030().add(getRegK030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // The detailed indicator is read one character per month; a "B" at position i adds
            // period A(i+1). Example: "BBBBBBBBBBBB" adds A01 to A12. Reading stops at the end of
            // the trimmed string.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {

                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                // The do-while reads at most 12 characters. A 14-character string yields at most
                // A01 to A12, and its last two characters are ignored.
                do {
                    int contAux = cont + 1;
                    String aux = indicador.substring(cont, contAux);
                    // The check ignores case, so "b" also selects the month; any other character
                    // skips that month.
                    if (aux.equalsIgnoreCase("B")) {
                        blocoK.getRegistrosK030().add(getRegK030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            } else {
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    // With any value other than 2, the loop adds nothing and only A00 remains.
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2")))
                        blocoK.getRegistrosK030().add(getRegK030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {

            // When the start-period code is "0" or no obligation date is set, all four quarters
            // are used with their own bounds.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // The first quarter whose bounds contain the obligation date starts at that date.
                // Later quarters keep their full bounds and earlier quarters are dropped. Example:
                // a date inside the third quarter yields T03 from that date, then T04. If no
                // quarter contains the date, no K030 is added.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    blocoK.getRegistrosK030().add(getRegK030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }
        }

        // Runs over every K030 built above; an empty list issues no queries.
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
     * Every monthly period starts at the declaration's initial date, so the periods are
     * cumulative. Example: mes 3 gives code A03, ending 31/03 of ano.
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
     * A null month is treated as January. Only year, month and day are set, so the time of day
     * stays that of the current clock.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null)
            mes = 1;
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * A null month is treated as December. February gets 29 days when GregorianCalendar.isLeapYear
     * says so, otherwise 28. A month outside 1 to 12 leaves day 0.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null)
            mes = 12;

        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
                    day = 29;
                    break;
                }
                day = 28;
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
        // The month is padded to two digits, so February gives "28/02/" followed by the year
        // before DateUtil.strToDate parses it.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    private void gerarBlocoK155AndK355(List<RegK030> registrosK030, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        for (RegK030 r : registrosK030) {
            // K155 and K355 both use the period bounds and the same company group, so each period
            // costs one DAO call plus one HQL query.
            r.setRegistrosK155(getSaldoContasSpedAposEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
            r.setRegistrosK355(getSaldoContasSpedAntesEncerramento(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
        }
    }

    /**
     * Saldos das contas analiticas de natureza 01, 02 e 03 no periodo.
     */
    private List getSaldoContasSpedAposEncerramento(Date dataIn, Date dataFim, GrupoEmpresa gr) throws ExceptionService {

        // The index and salto arguments are passed as null, and the finder does not forward them.
        List saldos = findSaldosContasAnaliticasPeriodoMaior0Sped(dataIn, dataFim, null, null, gr);
        List ret = new ArrayList();

        for (Object o : saldos) {
            SaldoContaContabil s = (SaldoContaContabil) o;

            // One primary-key lookup runs for each balance row to read the account's nature.
            PlanoConta planoConta = getPlanoContaPorIdentificador(s.getIdPlanoConta());
            // Only accounts whose nature code is 01, 02 or 03 are kept; an account with no nature
            // is skipped.
            if (planoConta.getNaturezaOperacaoPC()!=null && (planoConta.getNaturezaOperacaoPC().getCodigo().equals("01")
                    || planoConta.getNaturezaOperacaoPC().getCodigo().equals("02")
                    || planoConta.getNaturezaOperacaoPC().getCodigo().equals("03"))) {
                RegK155 r = new RegK155();
                r.setCodConta(s.getCodigoPlanoConta());
                // The current balance becomes the final balance and the previous balance becomes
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

    private List<SaldoContaContabil> findSaldosContasAnaliticasPeriodoMaior0Sped(Date dataIn, Date dataFim, Integer index, Integer salto, GrupoEmpresa gr) {
        // Asks for general balances of the group's analytic-level accounts that have some value or
        // a non-zero balance, in numeric order, with the other filters left null.
        return new CoreDAOFactory().getDAOSaldoConta().findSaldoContaContabilGeral(
                null, null, dataIn, dataFim, gr.getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsTipoSaldoRetorno.TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0, EnumConstantsNivelContaRet.CONTAS_NIVEL_ANALITICO, EnumConstantsOrdenacao.ORDEM_NUMERICA);
    }

    /**
     * Saldos antes do encerramento das contas analiticas de natureza 4 no periodo.
     */
    private List getSaldoContasSpedAntesEncerramento(Date dataInicial, Date dataFinal, GrupoEmpresa gr) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Between includes both bounds. Distinct keeps one row per pair of account code and
        // pre-closing balance. The columns must match a RegK355 constructor in this order.
        Query q = s.createQuery("select distinct new " + RegK355.class.getCanonicalName() + "(s.conta.codigo,s.saldoAntesEnc) from SaldoContaAno s where s.dataBase between :dataIn and :dataFim and s.conta.naturezaOperacaoPC = :natOperacao and s.conta.marca = :marca and s.grupoEmpresa = :grupoEmpresa ");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // The nature is bound as the integer 4 and compared with the account's naturezaOperacaoPC.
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

    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Returns true only when the obligation date lies in the closed range from dataInicial to
        // dataFinal. Date.equals compares down to the millisecond, so a boundary matches only on
        // exactly the same instant.
        if (!(dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) || !(dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return false;
        }
        return true;
    }
}
