/*
 * Payroll helper queries for one collaborator: the salary in force on a date, the latest salary
 * with no date limit, a monthly salary scaled by the salary type, a count used to decide the union
 * contribution discount, and a count of the days in a period split into rest days, working days
 * and holidays. Each query runs on the shared Hibernate session taken from CoreBdUtil, so the
 * caller's session frames the reads. No method here writes data. The day count also asks the
 * holiday service for the company's holidays in the period.
 */
package selverio.service.impl.rh.calculofolha;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Feriado;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class CalculoFolhaPagamentoUtilities {

    /**
     * Month number used to build the first day of March in the year of the payroll date; it is
     * also bound as the :marco query parameter.
     */
    private static final Integer MES_MARCO = 3;

    /**
     * Counts the collaborator's payroll-type movements whose period starts before dataFolha, and
     * only while the collaborator's last union contribution date is before 1 March of dataFolha's
     * year; a count of zero means no such earlier payroll matched.
     */
    public Long findDescontoContribuicaoSindical(Colaborador colaborador, Date dataFolha) {
        Integer ano = DateUtil.yearFromDate(dataFolha);
        Date mesMarcoCorrente = DateUtil.intToDate(ano, MES_MARCO, 1);
        String hql = " select count(mov.identificador)  "
                + "from MovimentoFolha mov  "
                + "where "
                + " mov.colaborador.identificador = :colaborador"
                + " and"
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento"
                + " and mov.aberturaPeriodo.dataInicio < :dataFolha"
                + " and  extract(year from mov.aberturaPeriodo.dataInicio) >= :marco"
                + " and "
                + " mov.colaborador.dataUltimaContribuicaoSindical < :mesMarcoCorrente";
        // An HQL count always yields one Long row, so the cast holds even when no movement
        // matches; the count is then 0.
        Long countFolha = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("colaborador", colaborador.getIdentificador())
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setInteger("marco", MES_MARCO)
                .setDate("mesMarcoCorrente", mesMarcoCorrente)
                .setDate("dataFolha", dataFolha).uniqueResult();
        return countFolha;
    }

    /**
     * The subquery takes the latest salary date on or before periodo for this collaborator, and
     * the outer query returns the rows on exactly that date. Returns 0.0 when the collaborator has
     * no salary on or before periodo.
     */
    public Double findSalarioNominal(Colaborador c, Date periodo) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select c.valorSalario as VALOR_SALARIO"
                + " from ColaboradorSalario c "
                + "where c.periodo = "
                + "(select max(cc.periodo) "
                + " from ColaboradorSalario cc"
                + "                    where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador)"
                + " and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", c.getIdentificador().longValue());
        q.setDate("periodo", periodo);
        // The transformer turns each row into a map keyed by the alias VALOR_SALARIO, which is why
        // the value is read from a HashMap below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        if (q.list() != null) {
            if (!q.list().isEmpty()) {
                // Two salary rows on the same latest date are treated as an error instead of one
                // being picked.
                if (q.list().size() > 1) {
                    throw new ExceptionService("Existe mais de uma salario com a ultima data informada");
                }
                HashMap h = (HashMap) q.list().get(0);
                return (Double) h.get("VALOR_SALARIO");
            }
        }
        return 0.0;
    }

    /**
     * Same latest-salary lookup without a date limit, so it gives the most recent salary ever
     * recorded, or 0.0 when there is none. Ties on the latest date are not checked here;
     * Hibernate's uniqueResult throws when more than one row comes back.
     */
    public Double findSalarioNominalEsocial(Colaborador c) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select c.valorSalario"
                + " from ColaboradorSalario c "
                + "where c.periodo = "
                + "(select max(cc.periodo) "
                + " from ColaboradorSalario cc"
                + "                    where  cc.colaborador.identificador = :colaborador)"
                + " and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", c.getIdentificador().longValue());
        if (q.uniqueResult() == null) {
            return 0.0;
        }
        return (Double) q.uniqueResult();
    }

    /**
     * Walks every day from dataInicio to dataFinal inclusive, counting Sundays as rest days and
     * all other days as working days. It then moves each holiday that falls in the period out of
     * its bucket and into the holiday count. The map holds DIAS_FOLGA, DIAS_UTEIS, DIAS_FERIADOS
     * and TOTAL_DIAS as Doubles. The total equals the number of days walked, because each holiday
     * shift subtracts one and adds one. nome only labels the lines written to standard error.
     */
    public HashMap findDiasPeriodoApuracao(Date dataInicio, Date dataFinal, Long idEmpresa, String nome) throws ExceptionService {
        boolean continua = true; //Boolean para controlar a repeticção das datas
        Date dataParametro = dataInicio; //Seta dataInicio como parametro inicial.

        GregorianCalendar aux = new GregorianCalendar();

        // Holidays are placed in the year of dataInicio, or in the year of dataFinal when they would
        // fall before dataInicio, so a period that crosses into a new year is covered.
        Integer ano = DateUtil.yearFromDate(dataInicio);

        aux.setTime(dataInicio);
        Double diasFolgas = 0D;
        Double diasUteis = 0D;
        Double diasFeriados = 0D;

        //Percorrendo todas as Data entre o período
        do {
            Integer diaSemana = aux.get(GregorianCalendar.DAY_OF_WEEK);
            // Value 1 is Calendar.SUNDAY.
            if (diaSemana.equals(1)) {
                System.err.println(DateUtil.dateToStr(dataParametro) + " -- " + "FOLGAS" + "-" + nome);
                diasFolgas++;
            } else {
                diasUteis++;
                System.err.println(DateUtil.dateToStr(dataParametro) + " -- " + "UTEIS" + "-" + nome);
            }

            //Se a dataParametro for igual a dataFinal para o laço
            if (DateUtil.compareDate(dataParametro, dataFinal)) {
                continua = false;
            } else {
                //Incrementando um dia e atribuindo novamente ao parâmetro(dataParametro).
                aux.add(GregorianCalendar.DAY_OF_WEEK, 1);
                // dataParametro is read again from aux after the one-day step, so the end check
                // and the printed label follow the calendar; adding to the DAY_OF_WEEK field moves
                // forward one whole day and rolls over month and year ends.
                dataParametro = aux.getTime();
                continua = true;
            }
        } while (continua);

        // The holiday service reads the period bounds and the company id from these request
        // attributes.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("periodoFinal", dataFinal);
        request.setAttribute("periodoInicial", dataInicio);
        request.setAttribute("idEmpresa", idEmpresa);

        List feriadoNacional = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");

        for (Object obj : feriadoNacional) {
            Feriado f = (Feriado) obj;

            // Example: for a period from 20 December to 10 January and a holiday on 1 January, the
            // start year puts the holiday before dataInicio, so the year of dataFinal is used
            // instead and the holiday lands inside the period.
            dataParametro = DateUtil.intToDate(ano, f.getMes(), f.getDia());
            if (dataParametro.before(dataInicio)) {
                dataParametro = DateUtil.intToDate(DateUtil.yearFromDate(dataFinal), f.getMes(), f.getDia());
            }
            Integer diaSemana = DateUtil.diaDaSemana(dataParametro);
            // A holiday is moved to feriados only when it falls inside the period.
            boolean noPeriodo = ((dataParametro.after(dataInicio)) || dataParametro.equals(dataInicio)) && ((dataParametro.before(dataFinal)) || dataParametro.equals(dataFinal));
            // An in-period holiday on a day the weekday helper reports as 1, the same value the
            // first loop treats as a rest day, comes out of the rest days; any other in-period
            // holiday comes out of the working days. Holidays outside the period change nothing.
            if (noPeriodo && diaSemana.equals(1)) {
                diasFolgas--;
                diasFeriados++;
            } else if (noPeriodo) {
                diasUteis--;
                diasFeriados++;
            }

        }

        HashMap hash = new HashMap();
        hash.put("DIAS_FOLGA", diasFolgas);
        hash.put("DIAS_UTEIS", diasUteis);
        hash.put("DIAS_FERIADOS", diasFeriados);
        hash.put("TOTAL_DIAS", diasFolgas + diasUteis + diasFeriados);
        return hash;
    }

    /**
     * Looks up the salary in force on periodo in the same way as findSalarioNominal, then scales
     * it by the collaborator's salary type code. Code 4 multiplies by diasJornada, code 5
     * multiplies by diasJornada and horasTrabDia and rounds to two decimals, and every other code
     * returns the stored value unchanged.
     */
    public Double findSalarioMensal(Colaborador colaborador, Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select coalesce(c.valorSalario,0) "
                + "from ColaboradorSalario c "
                + "where c.periodo = "
                + "(select max(cc.periodo) "
                + " from ColaboradorSalario cc "
                + "where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador)"
                + " and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", colaborador.getIdentificador().longValue());
        q.setDate("periodo", periodo);
        // coalesce turns a null stored salary into 0, so null here only means that no salary row
        // exists on or before periodo, and 0.0 is returned.
        Double valor = (Double) q.uniqueResult();

        if (valor == null) {
            return 0.0;
        }

        Integer codigo = new Integer(colaborador.getTipoSalario().getCodigo());
        switch (codigo) {
            case 1: {
                return valor;
            }
            case 2: {
                return valor;
            }
            case 3: {
                return valor;
            }
            case 4: {
                // Example: a stored 150.0 with 22 days in the schedule gives 3300.0.
                valor = (valor * colaborador.getDiasJornada());
                return valor;
            }
            case 5: {
                // Example: 12.5 with 22 days and 8 hours per day gives 2200.0 before rounding.
                valor = (valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia());
                valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor;
            }
            case 6: {
                return valor;
            }
            case 7: {
                return valor;
            }
        }
        return valor;
    }
}
