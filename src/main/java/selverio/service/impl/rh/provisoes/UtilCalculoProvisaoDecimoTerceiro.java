/*
 * Computes each employee's 13th-salary provision for a period, with the employer charges on it,
 * and runs the HQL lookups used to pick employees, read saved provisions, find tax accounts and
 * release accounting batches. calcularProvisaoDecimoTerceiro gets the months earned from
 * getNrAvosDec. That method subtracts leave months, which afastamentoColaborador finds and
 * colaboradorAfastadoProvisaoDec counts. The calculation then adds the base salary and the mean of
 * variable earnings, prorates by those months and passes the amount to the static charge helpers.
 * Every query runs on the session from CoreBdUtil.getInstance(), which is the only state the
 * methods share.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoDec;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ProvisaoDec;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so an instance keeps nothing between calls, and the static helpers can be called
 * without one.
 */
public class UtilCalculoProvisaoDecimoTerceiro {

    /**
     * Builds one provision item for the employee, or returns null when no months are earned by
     * dataFinal. dataInicial sets the year and cut-off for the mean of variable earnings, and
     * dataFinal is the date up to which months are counted. percDesoneracao only matters when
     * empresaRh reports desoneração.
     */
    public ItemProvisaoDec calcularProvisaoDecimoTerceiro(Colaborador colaborador, Date dataInicial,
                                                          Date dataFinal, EmpresaRh empresaRh,
                                                          Double percDesoneracao) throws ExceptionService {
        // Leave months are already subtracted here, so the value can be zero or negative, and the
        // guard keeps such counts away from the divisions by avosDec below.
        Double avosDec = getNrAvosDec(colaborador, dataFinal);
        if (avosDec > 0) {
            Double vlrSalarioBase = getSalarioBase(colaborador);
            Double vlrMedia = vlrMediaProvDecimoTerceiro(colaborador, dataInicial);
            // Division binds before addition, so the mean total is spread over the earned months
            // and then added to the base salary. Example: base 3000.00, mean 1200.00 and 6 months
            // give 3000 + 200 = 3200.00.
            Double vlrMaiorRemuneracao = ContatoFormatUtil.arrredondarNumero(vlrSalarioBase + vlrMedia / avosDec, 2);
            // With the example above, 3200.00 / 12 * 6 = 1600.00, and this amount is the base for
            // every charge computed below.
            Double vlrDec = getDec(vlrMaiorRemuneracao, avosDec);
            // Each charge helper rounds to two decimals, except the INSS share under desoneração,
            // which keeps full precision.
            Double vlrInssEmpresa = getVlrInssEmpresa(vlrDec, percDesoneracao, empresaRh);
            Double vlrInssTerceiros = getVlrInssTer(vlrDec, empresaRh);
            Double vlrFgts = getVlFgts(vlrDec);
            Double vlrRat = getVlrRat(vlrDec, empresaRh);
            Double vlrAposentadoria25 = getVlrAposentadoriaEspecial25(colaborador, vlrDec, empresaRh);
            // PIS is stored on the item but is left out of the monthly amount computed next.
            final Double vlrPis = getValorPis(vlrDec, empresaRh);

            // The monthly provision divides the 13th plus every charge except PIS by the earned
            // months. Example: 1600 + 0 + 128 + 320 + 92.80 + 32 = 2172.80, and over 6 months that
            // is 362.13.
            Double vlrMensal = ToolFormatter.arrredondarNumero((vlrDec + vlrAposentadoria25 + vlrFgts + vlrInssEmpresa + vlrInssTerceiros + vlrRat) / avosDec, 2);
            // The constructor takes these values by position, so swapping two Double arguments
            // still compiles but stores the values in the wrong fields.
            ItemProvisaoDec item = new ItemProvisaoDec(colaborador, vlrSalarioBase, vlrMedia, vlrMaiorRemuneracao, avosDec, vlrDec,
                    vlrInssEmpresa, vlrInssTerceiros, vlrFgts, vlrRat, vlrAposentadoria25, vlrPis, vlrMensal);
            return item;
        }
        // Null means the employee gets no item, either because no month was reached or because
        // leave months cancel the worked ones.
        return null;
    }

    /**
     * Counts the 13th-salary months ("avos") earned up to the given period,
     * minus the months the employee was on leave.
     */
    public Double getNrAvosDec(Colaborador c, Date periodoProvisao) throws ExceptionService {

        boolean continuar = true;

        // Runs the leave queries and returns the months to subtract, or 0.0 when no leave row
        // matches.
        Double avosAfastado = colaboradorAfastadoProvisaoDec(c, periodoProvisao);
        Integer avos = 0;


        GregorianCalendar dataAdmissao = new GregorianCalendar();
        GregorianCalendar periodo = new GregorianCalendar();
        dataAdmissao.setTime(c.getDataAdmissao());
        periodo.setTime(periodoProvisao);

        // Admitted in the provision year: the first month counts when 15 or more of its days
        // remain. One more month is then added for each monthly anniversary of admission that
        // falls strictly before the period date. Example: admission on 10 March with period 30
        // June gives 1 for March, plus 10 April, 10 May and 10 June, so 4.
        if (dataAdmissao.get(GregorianCalendar.YEAR) == periodo.get(GregorianCalendar.YEAR)) {
            avos = getPrimeiroAvos(c.getDataAdmissao());
            // GregorianCalendar.add clamps to the month's last day, so an admission on the 31st
            // steps to the 30th or 28th and later steps keep that smaller day.
            dataAdmissao.add(GregorianCalendar.MONTH, 1);
            // The body runs at least once, and when the first anniversary is already on or after
            // the period date nothing is added.
            do {
                if (dataAdmissao.before(periodo)) {
                    avos++;
                    continuar = true;
                } else {
                    continuar = false;
                }
                dataAdmissao.add(GregorianCalendar.MONTH, 1);
            } while (continuar);
            // Integer minus Double yields a double, which is boxed into the Double result.
            return avos - avosAfastado;
        } else if (dataAdmissao.get(GregorianCalendar.YEAR) < periodo.get(GregorianCalendar.YEAR)) {
            avos = periodo.get(GregorianCalendar.MONTH) + 1;
            if (periodo.get(GregorianCalendar.DAY_OF_MONTH) < 15) {
                avos = avos - 1;
            }
            return avos - avosAfastado;
        }

        // Reached only when admission falls in a later year than the period, and the leave count
        // is returned as it stands.
        return avosAfastado;
    }

    // The first month counts only when at least 15 days of it were worked.
    private static Integer getPrimeiroAvos(Date dataP) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataP);
        // Days from the admission day to month end, both included; DateUtil.getLastDayOnMonth
        // receives the 1-based month. Example: the 17th of a 31-day month gives 31 - 17 + 1 = 15,
        // so 1, and the 18th gives 14, so 0.
        Integer aux = DateUtil.getLastDayOnMonth(g.get(GregorianCalendar.YEAR), (g.get(GregorianCalendar.MONTH) + 1)) - g.get(GregorianCalendar.DAY_OF_MONTH) + 1;
        if (aux >= 15) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sums the leave months to subtract from the earned months, weighing each row by the category
     * tag that afastamentoColaborador put on it. Returns 0.0 when no rows come back, and writes
     * the employee's toString to standard error on every call.
     */
    private Double colaboradorAfastadoProvisaoDec(Colaborador c, Date periodoProvisao) throws ExceptionService {
        System.err.println(c.toString());
        List ret = afastamentoColaborador(c, periodoProvisao);

        // afastamentoColaborador returns null rather than an empty list when none of its queries
        // match, so both checks are needed.
        if ((ret != null) && (!ret.isEmpty())) {
            Double avosTotal = 0.0;
            for (Object ob : ret) {
                HashMap h = (HashMap) ob;
                // All rows in one result carry the same tag, because afastamentoColaborador
                // returns the rows of a single query.
                String tipoAfastametento = (String) h.get("TIPO_AFASTAMENTO");
                // Leave still open at the period date: months run from the leave date to the
                // period date, and the first month is measured from the leave day to the last day
                // of its month.
                if (tipoAfastametento.equals("SAIDA_ANO_SEM_RETORNO")) {
                    Date dataAfastamento = (Date) h.get("DATA_AFASTAMENTO");
                    Double avos1 = calcularAvosAfastamento(dataAfastamento, periodoProvisao, dataFimPrimeiroAvos(dataAfastamento));
                    avosTotal = avos1 + avosTotal;
                } else if (tipoAfastametento.equals("SAIDA_ANO_COM_RETORNO")) {
                    Date dataAfastamento = (Date) h.get("DATA_AFASTAMENTO");
                    Date dataRetorno = (Date) h.get("DATA_RETORNO");
                    Date fimPrimeiroMes = dataFimPrimeiroAvos(dataAfastamento);
                    // When the employee returned within the leave month, the first month ends at
                    // the return date, so a short leave counts only its own days.
                    if (dataRetorno.before(fimPrimeiroMes)) {
                        fimPrimeiroMes = dataRetorno;
                    }
                    Double avos1 = calcularAvosAfastamento(dataAfastamento, dataRetorno, fimPrimeiroMes);
                    avosTotal = avosTotal + avos1;

                } else if (tipoAfastametento.equals("SAIDA_ANO_ANTERIOR_COM_RETORNO")) {
                    Date dataRetorno = (Date) h.get("DATA_RETORNO");
                    // Leave begun in an earlier year: counting starts on 1 January of the period
                    // year, or at admission if that is later, and the first month is measured up
                    // to the return date itself. Example: a return on 10 May gives 1 for January
                    // plus 1 February, 1 March, 1 April and 1 May, so 5.
                    Double avos1 = calcularAvosAfastamento(dataInicioAno(periodoProvisao, c), dataRetorno, dataRetorno);
                    avosTotal = avosTotal + avos1;
                }
            }
            return avosTotal;
        }
        return 0.0;
    }

    /**
     * Counts leave months from dataInicio to dataFim with the same stepping as getNrAvosDec. Here
     * the first month counts when the span from dataInicio to dataFimPrimeiroAvos, both days
     * included, reaches 15. Returns 0.0 when dataInicio lies in a later year than dataFim.
     */
    private static Double calcularAvosAfastamento(Date dataInicio, Date dataFim, Date dataFimPrimeiroAvos) {

        Integer avos = 0;
        boolean continuar;

        GregorianCalendar dataAdmissao = new GregorianCalendar();
        GregorianCalendar periodo = new GregorianCalendar();

        dataAdmissao.setTime(dataInicio);
        periodo.setTime(dataFim);
        continuar = true;

        if (dataAdmissao.get(GregorianCalendar.YEAR) == periodo.get(GregorianCalendar.YEAR)) {
            avos = getPrimeiroAvosAfastamento(dataInicio, dataFimPrimeiroAvos);
            dataAdmissao.add(GregorianCalendar.MONTH, 1);
            do {
                // Example: leave from 20 April to 10 July. The span 20 to 30 April is 11 days, so
                // the first month gives 0, then 20 May and 20 June fall before 10 July, so the
                // result is 2.
                if (dataAdmissao.before(periodo)) {
                    avos++;
                    continuar = true;
                } else {
                    continuar = false;
                }
                dataAdmissao.add(GregorianCalendar.MONTH, 1);
            } while (continuar);
        } else if (dataAdmissao.get(GregorianCalendar.YEAR) < periodo.get(GregorianCalendar.YEAR)) {
            avos = periodo.get(GregorianCalendar.MONTH) + 1;
            if (periodo.get(GregorianCalendar.DAY_OF_MONTH) < 15) {
                avos = avos - 1;
            }
        } else {
            return 0.0;
        }

        return avos.doubleValue();

    }

    /**
     * Start date for leave carried over from an earlier year: 1 January of the provision year, or
     * the admission date when the employee joined after it.
     */
    private static Date dataInicioAno(Date periodoProvisao, Colaborador c) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(periodoProvisao);
        Date janeiro = DateUtil.intToDate(g.get(GregorianCalendar.YEAR), 1, 1);
        if (c.getDataAdmissao().before(janeiro)) {
            return janeiro;
        } else {
            return c.getDataAdmissao();
        }
    }

    private static Integer getPrimeiroAvosAfastamento(Date dataInicio, Date dataFim) {
        // The +1 includes both ends, so a span from the 16th to the 30th is 15 days and counts as
        // a month.
        Integer dias = DateUtil.diferenceDayBetweenDates(dataInicio, dataFim).intValue() + 1;
        if (dias >= 15) {
            return 1;
        } else {
            return 0;
        }
    }

    private static Date dataFimPrimeiroAvos(Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        // Only the day field is changed, so the input's time of day is kept, and getActualMaximum
        // gives 28, 29, 30 or 31 as the month requires.
        g.set(GregorianCalendar.DAY_OF_MONTH, g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        return g.getTime();
    }

    /**
     * Looks up the employee's leaves in the provision year, trying in turn: leave without return,
     * leave with return in the same year, and leave from the previous year returning in this year.
     */
    public List afastamentoColaborador(Colaborador c, Date dataProvisao) {

        List ret = new ArrayList();
        // Each query ties the leave dates to this year, and dataProvisao also bounds the start and
        // return dates.
        Integer ano = DateUtil.yearFromDate(dataProvisao);
        String hql = " ";

        // First query: leave begun in the provision year before dataProvisao with no return date,
        // or with a return after dataProvisao. All three queries exclude the afastamentoSefip
        // codes Q1 and U1.
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO "
                + "from AfastamentoColaborador af  "
                + "where  af.colaborador = :colaborador  "
                + "and  extract(year from af.dataAfastamento) = :ano  "
                + "and  af.dataAfastamento < :dataProvisao  "
                + "and  (af.dataRetorno is null or af.dataRetorno > :dataProvisao)  "
                + "and  af.afastamentoSefip.codigo != :cod1 and af.afastamentoSefip.codigo != :cod3";
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // and colaboradorAfastadoProvisaoDec reads the values back under those names.
        ret = CoreBdUtil.getInstance().getSession().createQuery(
                hql)
                .setInteger("ano", ano)
                .setDate("dataProvisao", dataProvisao)
                .setEntity("colaborador", c)
                .setString("cod1", "Q1")
                .setString("cod3", "U1")
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        // Returning at the first query that finds rows means the result holds a single category,
        // and rows that the later queries would match are not fetched.
        if ((ret != null) && (!ret.isEmpty())) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_SEM_RETORNO");
            }
            return ret;
        }

        // Second query: leave that began and ended in the provision year, with both dates before
        // dataProvisao.
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO, af.dataRetorno as DATA_RETORNO "
                + " from AfastamentoColaborador af "
                + " where  af.colaborador = :colaborador "
                + " and  extract(year from af.dataAfastamento) = :ano  "
                + " and  af.dataAfastamento < :dataProvisao  "
                + "and  af.dataRetorno < :dataProvisao  "
                + "and  af.afastamentoSefip.codigo != :cod1 and af.afastamentoSefip.codigo != :cod3";
        ret = CoreBdUtil.getInstance().getSession().createQuery(
                hql)
                .setEntity("colaborador", c)
                .setDate("dataProvisao", dataProvisao)
                .setString("cod1", "Q1")
                .setString("cod3", "U1")
                .setInteger("ano", ano)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        if ((ret != null) && (!ret.isEmpty())) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_COM_RETORNO");
            }
            return ret;
        }

        // Third query: leave begun in an earlier year and ended in the provision year before
        // dataProvisao. Only the return date is selected, because counting for this category
        // starts from the beginning of the year.
        hql = " select af.dataRetorno as DATA_RETORNO "
                + " from AfastamentoColaborador af "
                + "where   af.colaborador = :colaborador  "
                + "and  extract(year from af.dataAfastamento) < :ano  "
                + "and  extract(year from af.dataRetorno) = :ano  "
                + "and  af.dataRetorno < :dataProvisao  "
                + "and  af.afastamentoSefip.codigo != :cod1 and af.afastamentoSefip.codigo != :cod3";
        ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", c)
                .setString("cod1", "Q1")
                .setString("cod3", "U1")
                .setDate("dataProvisao", dataProvisao)
                .setInteger("ano", ano)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        if ((ret != null) && (!ret.isEmpty())) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_ANTERIOR_COM_RETORNO");
            }
            return ret;
        }
        return null;
    }

    /**
     * Prorates the annual amount by twelfths and rounds to two decimals: 3200.00 with 6 months
     * gives 1600.00.
     */
    public static Double getDec(Double maiorRemuneracao, Double avos) {
        return ContatoFormatUtil.arrredondarNumero((maiorRemuneracao / 12) * avos, 2);
    }

    public static Double getVlrInssEmpresa(Double vlrDec, Double percDesoneracao, EmpresaRh empresaRh) {
        // A possuiDesoneracao of 0 applies the full employer rate to the rounded base. Any other
        // value scales the product by (100 - percDesoneracao) / 100 and returns it unrounded.
        // Example: 1600.00 at 20% is 320.00, and with 50 as percDesoneracao it is 160.00.
        if (empresaRh.getPossuiDesoneracao().equals((short) 0)) {
            Double vlrBaseInss = ContatoFormatUtil.arrredondarNumero(vlrDec, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100;
            return ContatoFormatUtil.arrredondarNumero(vlrBaseInss * percInssEmpresa, 2);
        } else {
            Double vlrBaseInss = ContatoFormatUtil.arrredondarNumero(vlrDec, 2);
            Double percInssEmpresa = empresaRh.getPercEmpresa() / 100;
            Double inss = vlrBaseInss * percInssEmpresa;
            inss = inss * ((100 - percDesoneracao) / 100);
            return inss;
        }
    }

    /**
     * Third-party contributions: the rounded base times percTerceiros / 100, so 1600.00 at 5.8%
     * gives 92.80.
     */
    public static Double getVlrInssTer(Double vlrDec, EmpresaRh empresaRh) {
        Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrDec, 2);
        Double percInssTer = empresaRh.getPercTerceiros() / 100;
        return ContatoFormatUtil.arrredondarNumero(vlrBase * percInssTer, 2);
    }

    /**
     * RAT weighted by the FAP index: 1600.00 * 1.0 * 2 / 100 = 32.00. Unlike the INSS and FGTS
     * helpers, this one does not round the base first.
     */
    public static Double getVlrRat(Double vlrDec, EmpresaRh empresaRh) {
        Double indiceFat = empresaRh.getIndiceFAP();
        Double rat = empresaRh.getPercRat();
        return ContatoFormatUtil.arrredondarNumero(vlrDec * indiceFat * (rat / 100), 2);
    }

    /**
     * Only employees whose categoriaSefip code is 04 draw this charge, and all others get 0.0.
     * Example: 1600.00 at 6% gives 96.00.
     */
    public static Double getVlrAposentadoriaEspecial25(Colaborador colaborador, Double vlrDec, EmpresaRh empresaRh) {
        if (colaborador.getCategoriaSefip().getCodigo().equals("04")) {
            Double percAposentadoria25 = empresaRh.getPercAposentadoriaEspecial25Anos();
            return ContatoFormatUtil.arrredondarNumero(vlrDec * (percAposentadoria25 / 100), 2);
        } else {
            return 0.0;
        }
    }

    /**
     * FGTS uses a fixed 8% rather than a rate from empresaRh, so 1600.00 gives 128.00.
     */
    public static Double getVlFgts(Double vlrDec) {
        Double vlrBase = ContatoFormatUtil.arrredondarNumero(vlrDec, 2);
        Double percFgts = 0.08;
        return ContatoFormatUtil.arrredondarNumero(vlrBase * percFgts, 2);
    }

    /**
     * Sums the payroll items whose event is a provento with media13Salario 1 or 2, in regular
     * payroll periods that start in the year of dataInicial and no later than dataInicial.
     * coalesce makes an employee with no such items yield 0 instead of null.
     */
    public Double vlrMediaProvDecimoTerceiro(Colaborador colaborador, Date dataInicial) {

        String hql = " select  coalesce(sum(item.valor),0) as VALOR  "
                + "from ItemMovimentoFolha item  "
                + "where  "
                + "(item.eventoColaborador.tipoCalculoEvento.media13Salario = :referencia  "
                + "or "
                + " (item.eventoColaborador.tipoCalculoEvento.media13Salario = :valor)) "
                + "and  "
                + "item.movimentoFolha.colaborador = :colaborador  "
                + "and  "
                + "item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento = :provento  "
                + "and  "
                + "(extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano)  "
                + "and  "
                + "item.movimentoFolha.aberturaPeriodo.dataInicio <= :dataInicio  "
                + "and  "
                + "item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :tipoFolha ";
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setShort("referencia", (short) 1)
                .setShort("valor", (short) 2)
                .setInteger("ano", DateUtil.yearFromDate(dataInicial))
                .setShort("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())
                .setShort("tipoFolha", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setDate("dataInicio", dataInicial)
                .uniqueResult();


    }

    /**
     * Selects eligible employees: active, tipoColaborador identificador 0, admitted by dataFinal
     * and not dismissed by it. An employee is left out when a leave with a code other than Z1, Q1
     * or U1 began before dataInicial and is still open after dataFinal.
     * CONSIDERAR_EMPRESA_COLABORADOR filters by the group of the employee's own company. Any other
     * option takes employees with a payroll movement in a company of the group whose period ends
     * between dataInicial and dataFinal.
     */
    public List findColaboradoresProvisaoDec(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresaFiltrada, EnumConsiderarEmpresa enumConsiderarEmpresa) {
        String hql;
        if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
            hql
                    = " select c "
                    + "    from Colaborador c "
                    + "    where "
                    + "    c.ativo = 1 "
                    + "    and "
                    + "    (c.tipoColaborador.identificador = 0 "
                    + "    and "
                    + "    c.dataAdmissao <= :dataFinal ) "
                    + "    and "
                    + "    (c.dataDemissao is null or c.dataDemissao > :dataFinal ) "
                    + "   and "
                    + "    not exists ( "
                    + "                 select af.colaborador "
                    + "                 from AfastamentoColaborador af "
                    + "                 where "
                    + "                 af.colaborador = c "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod1 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod2 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod3 "
                    + "                 and "
                    + "                 (af.dataRetorno is null or af.dataRetorno > :dataFinal) "
                    + "                 and "
                    + "                 af.dataAfastamento < :dataInicial ) "
                    + " and "
                    + " c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";
            // The :empresa clause and its binding further down both depend on empresaFiltrada
            // being non-null. Hibernate refuses to bind a named parameter that the query lacks, so
            // the two checks must change together.
            if (empresaFiltrada != null) {
                hql += " and c.empresa =:empresa ";
            }
        } else {
            // DISTINCT collapses an employee with several movements in the range into a single
            // row.
            hql
                    = "SELECT DISTINCT c "
                    + "FROM       MovimentoFolha    m "
                    + "INNER JOIN m.aberturaPeriodo b "
                    + "INNER JOIN m.colaborador     c "
                    + "INNER JOIN c.tipoColaborador t "
                    + "INNER JOIN m.empresa         e "
                    + "INNER JOIN e.empresaDados    d "
                    + "INNER JOIN d.grupoEmpresa    g "
                    + "WHERE c.ativo = 1 "
                    + "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
                    + "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
                    + "AND NOT EXISTS ( "
                    + "  SELECT a.colaborador "
                    + "  FROM       AfastamentoColaborador a "
                    + "  INNER JOIN a.afastamentoSefip     s "
                    + "  WHERE a.colaborador = c "
                    + "  AND s.codigo != :cod1 "
                    + "  AND s.codigo != :cod2 "
                    + "  AND s.codigo != :cod3 "
                    + "  AND (a.dataRetorno IS NULL OR a.dataRetorno > :dataFinal) "
                    + "  AND a.dataAfastamento < :dataInicial) "
                    + "AND g = :grupoEmpresa "
                    + "AND b.dataFinal BETWEEN :dataInicial AND :dataFinal";
            if (ToolMethods.isNotNull(empresaFiltrada)) {
                hql += " AND e = :empresa ";
            }
        }
        // Every other parameter appears in both query variants, so these bindings need no
        // condition.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setString("cod1", "Z1");
        q.setString("cod2", "Q1");
        q.setString("cod3", "U1");
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        if (empresaFiltrada != null) {
            q.setEntity("empresa", empresaFiltrada);
        }
        List colaboradores = q.list();
        return colaboradores;
    }

    /**
     * Applies the same eligibility rules as findColaboradoresProvisaoDec, but to a single company.
     * The :grupoEmpresa parameter is compared with the employee's company or with the movement's
     * company.
     */
    public List findColaboradoresProvisaoDecCentroCusto(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Empresa empresaFiltrada,
                                                        EnumConsiderarEmpresa enumConsiderarEmpresa) {

        String hql;
        if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
            hql = " select c "
                    + "    from Colaborador c "
                    + "    where "
                    + "    c.ativo = 1 "
                    + "    and "
                    + "    (c.tipoColaborador.identificador = 0 "
                    + "    and "
                    + "    c.dataAdmissao <= :dataFinal ) "
                    + "    and "
                    + "    (c.dataDemissao is null or c.dataDemissao > :dataFinal ) "
                    + "   and "
                    + "    not exists ( "
                    + "                 select af.colaborador "
                    + "                 from AfastamentoColaborador af "
                    + "                 where "
                    + "                 af.colaborador = c "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod1 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod2 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod3 "
                    + "                 and "
                    + "                 (af.dataRetorno is null or af.dataRetorno > :dataFinal) "
                    + "                 and "
                    + "                 af.dataAfastamento < :dataInicial ) "
                    + " and "
                    + " c.empresa = :grupoEmpresa";
        } else {
            hql = "SELECT DISTINCT c "
                    + "FROM       MovimentoFolha    m "
                    + "INNER JOIN m.aberturaPeriodo b "
                    + "INNER JOIN m.colaborador     c "
                    + "INNER JOIN c.tipoColaborador t "
                    + "INNER JOIN m.empresa         e "
                    + "WHERE c.ativo = 1 "
                    + "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
                    + "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
                    + "AND NOT EXISTS ( "
                    + "  SELECT a.colaborador "
                    + "  FROM       AfastamentoColaborador a "
                    + "  INNER JOIN a.afastamentoSefip     s "
                    + "  WHERE a.colaborador = c "
                    + "  AND s.codigo != :cod1 "
                    + "  AND s.codigo != :cod2 "
                    + "  AND s.codigo != :cod3 "
                    + "  AND (a.dataRetorno IS NULL OR a.dataRetorno > :dataFinal) "
                    + "  AND a.dataAfastamento < :dataInicial) "
                    + "AND e = :grupoEmpresa "
                    + "AND b.dataFinal BETWEEN :dataInicial AND :dataFinal";
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setString("cod1", "Z1");
        q.setString("cod2", "Q1");
        q.setString("cod3", "U1");
        // Bound to empresaFiltrada despite the parameter name, because both query variants compare
        // it with a company.
        q.setEntity("grupoEmpresa", empresaFiltrada);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        List colaboradores = q.list();
        return colaboradores;
    }

    /**
     * Reads a saved provision's items as maps keyed by the aliases, ordered by cost-centre name
     * and then employee name. The centroCusto paths are implicit joins, which HQL makes inner
     * joins, so items of employees without a cost centre are left out.
     */
    public List getProvisaoDec(ProvisaoDec provisao) {
        String hql = " select item.colaborador.numeroRegistro as Registro, "
                + " item.colaborador.pessoa.nome as Colaborador, "
                + " item.colaborador.dataAdmissao as admissao, "
                + " item.salarioBase as salarioBase, "
                + " item.maiorRemuneracao as maiorRemuneracao, "
                + " item.avos as avos, "
                + " item.vlrDec as vlrDec, "
                + " item.vlrInssEmpresa as inssEmpresa, "
                + " item.vlrInssTerceiros as inssTerceiros, "
                + "item.vlrFgts as fgts,"
                + "item.provisao.periodo as periodo, "
                + " item.colaborador.centroCusto.codigo as CODIGO, "
                + " item.colaborador.centroCusto.nome as CENTRO_C, "
                + " item.vlrRat as rat,"
                + "item.vlrAposentadoria25Anos as aposentadoria "
                + "  from ItemProvisaoDec item "
                + " where item.provisao = :provisao "
                + " order by item.colaborador.centroCusto.nome, item.colaborador.pessoa.nome";
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("provisao", provisao)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }

    /**
     * Finds the tax account plans that are linked both to the given cost centre and to the regular
     * payroll type.
     */
    public List getPlanoContaImpostoProvisaoDec(CentroCusto centroCusto) {
        String hql
                = " select planoConta "
                + " from PlanoContaImpostoFolha planoConta "
                + " inner join planoConta.itensCentroCusto item "
                + " inner join planoConta.itensTipoFolha itemFolha "
                + " where "
                + " item.centroCusto = :centroCusto "
                + " and "
                + " itemFolha.tipoFolha.tipoFolha = :tipoCalculo ";
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .setShort("tipoCalculo", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .list();
    }

    /**
     * Returns the company's provisions whose period lies in the inclusive range and that no
     * accounting batch has claimed yet.
     */
    public List findProvisaoDecPorPeriodoAndEmpresa(Date periodoInicial, Date periodoFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q = "select distinct b from ProvisaoDec b "
                + " where (b.periodo between :periodoInicial and :periodoFinal) "
                + " and (b.loteContabil is null) "
                + " and (b.empresa = :empresa) ";
        Query query = s.createQuery(q);
        query.setDate("periodoInicial", periodoInicial);
        query.setDate("periodoFinal", periodoFinal);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Releases the provisions from the batch by clearing the link instead of deleting them, so
     * findProvisaoDecPorPeriodoAndEmpresa finds them again. As a bulk HQL update it writes
     * straight to the database and does not refresh ProvisaoDec instances already loaded in the
     * session.
     */
    public void deleteLoteInProvisao(LoteContabil loteContabil) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update ProvisaoDec n set n.loteContabil = null where n.loteContabil = :lote");
        q.setEntity("lote", loteContabil);
        q.executeUpdate();
    }

    /**
     * Makes the same selection as findColaboradoresProvisaoDec, limited further to employees whose
     * cost centre is centroCusto. The cost centre is always bound, and the company only when
     * empresaFiltrada is given.
     */
    List<Colaborador> findColaboradoresProvisao13CentroCusto(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, CentroCusto centroCusto, Empresa empresaFiltrada, EnumConsiderarEmpresa enumConsiderarEmpresa) {
        String hql;
        if (ToolMethods.isEquals(enumConsiderarEmpresa, EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR)) {
            hql
                    = " select c "
                    + "    from Colaborador c "
                    + "    where "
                    + "    c.ativo = 1 "
                    + "    and "
                    + "    (c.tipoColaborador.identificador = 0 "
                    + "    and c.centroCusto = :centroCusto "
                    + "    and "
                    + "    c.dataAdmissao <= :dataFinal ) "
                    + "    and "
                    + "    (c.dataDemissao is null or c.dataDemissao > :dataFinal ) "
                    + "     and "
                    + "    not exists ( "
                    + "                 select af.colaborador "
                    + "                 from AfastamentoColaborador af "
                    + "                 where "
                    + "                 af.colaborador = c "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod1 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod2 "
                    + "                 and "
                    + "                 af.afastamentoSefip.codigo != :cod3 "
                    + "                 and "
                    + "                 (af.dataRetorno is null or af.dataRetorno > :dataFinal) "
                    + "                 and "
                    + "                 af.dataAfastamento < :dataInicial ) "
                    + " and "
                    + " c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";
            if (empresaFiltrada != null) {
                hql += " and c.empresa = :empresa";
            }
        } else {
            hql
                    = "SELECT DISTINCT c "
                    + "FROM       MovimentoFolha    m "
                    + "INNER JOIN m.aberturaPeriodo b "
                    + "INNER JOIN m.colaborador     c "
                    + "INNER JOIN c.tipoColaborador t "
                    + "INNER JOIN m.empresa         e "
                    + "INNER JOIN e.empresaDados    d "
                    + "INNER JOIN d.grupoEmpresa    g "
                    + "INNER JOIN c.centroCusto     n "
                    + "WHERE c.ativo = 1 "
                    + "AND n = :centroCusto "
                    + "AND (t.identificador = 0 AND c.dataAdmissao <= :dataFinal) "
                    + "AND (c.dataDemissao IS NULL OR c.dataDemissao > :dataFinal) "
                    + "AND NOT EXISTS ( "
                    + "  SELECT a.colaborador "
                    + "  FROM       AfastamentoColaborador a "
                    + "  INNER JOIN a.afastamentoSefip     s "
                    + "  WHERE a.colaborador = c "
                    + "  AND s.codigo != :cod1 "
                    + "  AND s.codigo != :cod2 "
                    + "  AND s.codigo != :cod3 "
                    + "  AND (a.dataRetorno IS NULL OR a.dataRetorno > :dataFinal) "
                    + "  AND a.dataAfastamento < :dataInicial) "
                    + "AND g = :grupoEmpresa "
                    + "AND b.dataFinal BETWEEN :dataInicial AND :dataFinal";
            if (ToolMethods.isNotNull(empresaFiltrada)) {
                hql += " AND e = :empresa ";
            }
        }
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setString("cod1", "Z1");
        q.setString("cod2", "Q1");
        q.setString("cod3", "U1");
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("centroCusto", centroCusto);
        if (empresaFiltrada != null) {
            q.setEntity("empresa", empresaFiltrada);
        }
        List colaboradores = q.list();
        return colaboradores;
    }

    /**
     * Returns 1 when at least one integration exists for a regular payroll period that starts
     * exactly on periodo, and 0 otherwise.
     */
    public Integer verificarExistenciaIntegContFolha(Date periodo) {
        String hql
                = " select coalesce(count(i.identificador),0) "
                + "from IntegracaoMovimentoFolha i  "
                + "where "
                + " i.abertura.dataInicio = :periodo  "
                + "and  "
                + " i.abertura.tipoCalculo.tipoFolha = :folhaPagamento ";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodo", periodo)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .uniqueResult();
        if ((ret != null) && (ret > 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * PIS is charged only when the company's natureza jurídica indicator has code 02 and
     * aliquotaPis is positive, and is 0 otherwise. Example: 1600.00 at 1% gives 16.00.
     */
    private Double getValorPis(final Double vlrDec, final EmpresaRh empresaRh) {
        final Empresa empresa = empresaRh.getEmpresa();
        if (((empresa.getEmpresaDados().getIndicadorNaturezaJuridica() != null) && (empresa.getEmpresaDados().getIndicadorNaturezaJuridica().getCodigo().equals("02")))) {
            if (empresaRh.getAliquotaPis() <= 0) {
                return 0D;
            }

            return ContatoFormatUtil.arrredondarNumero((vlrDec * empresaRh.getAliquotaPis() / 100), 2);
        } else {
            return 0D;
        }

    }

    /**
     * A tipoSalario code of 1 uses valorSalario as it stands. Any other code multiplies it by
     * horasTrabDia and diasJornada, so 20.00 * 8 * 30 = 4800.00.
     */
    private Double getSalarioBase(Colaborador colaborador) {
        if (colaborador.getTipoSalario().getCodigo().equals("1")) {
            return colaborador.getValorSalario();
        } else {
            return colaborador.getValorSalario() * colaborador.getHorasTrabDia() * colaborador.getDiasJornada();
        }
    }
}
