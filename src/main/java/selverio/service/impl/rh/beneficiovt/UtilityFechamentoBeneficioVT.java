/*
 * Computes, for one period, how many days of VT each employee's transport-line assignment earns,
 * and returns one HashMap per assignment. The assignments come either from a company-wide HQL
 * query or from a list the caller passes in. Each one goes through getDiasRecebimento, which picks
 * a day-counting routine by the shift's tipoJornada: the weekly schedule, a work/off rotation, or
 * every second day. It then subtracts vacation and leave days counted by that same routine, plus
 * absence references from the time-clock records. Queries run on the session from CoreBdUtil,
 * holidays come from the holiday service, and the class has no fields, so calls share no state.
 */
package selverio.service.impl.rh.beneficiovt;

import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.LinhaTransporteColaborador;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

/**
 * Stateless: every figure is rebuilt from the database on each call, so one instance can serve any
 * number of calls.
 */
public class UtilityFechamentoBeneficioVT {

    /**
     * Builds the result for every qualifying assignment of one company. The apuracao dates bound
     * the counted working, vacation and leave days, while the ponto dates bound only the
     * time-clock deductions. Each map holds LINHA, POSSUI_VALOR_FIXO, DIAS_COMPETENCIA and
     * DIAS_A_PAGAR, and an empty list comes back when nothing matches.
     */
    @SuppressWarnings("rawtypes")
    public List calcularBeneficioVT(Short filtrarEmpresaLogada, Date inicioApuracaoPonto, Date finalApuracaoPonto,
            Empresa empresa, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        // Selects assignments of employees of the company flagged ativo = 1 who were not dismissed
        // on or before the period start. It drops anyone with a leave record, other than code U1,
        // that began before the start and has no return or returns after the end, that is, leave
        // covering the whole period. distinct keeps one row per assignment.
        String hql =
             " select distinct linha "
            +" from LinhaTransporteColaborador linha "
            +" where "
            +" ( linha.colaborador.empresa = :empresa) "
            +" and "
            +" (linha.colaborador.dataDemissao is null or linha.colaborador.dataDemissao > :dataInicio ) and "
            +" linha.colaborador.ativo = :sim "
            +" and "
            +" not exists ( "
            +"         select af.colaborador "
            +"              from AfastamentoColaborador af "
            +"              where af.dataAfastamento != null "
            +"              and "
            +"              af.colaborador = linha.colaborador "
            +"   	      and "
            +" 	      af.afastamentoSefip.codigo != :aposentadoria "
            +" 	      and "
            +" 	      af.dataAfastamento < :dataInicio "
            +" 	      and "
            +" 	      (af.dataRetorno is null or af.dataRetorno > :dataFinal))"
            + " ";
        // setDate binds date-only values, so the comparisons in the query are made by calendar
        // day.
        List list = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", inicioApuracao)
                .setDate("dataFinal", finalApuracao)
                .setShort("sim", (short) 1)
                .setString("aposentadoria", "U1")
                .setEntity("empresa", empresa)
                .list();
        if(list != null && !list.isEmpty()){
            List aux = new ArrayList<>();
            for(Object obj : list){
                HashMap hash = new HashMap<>();
                LinhaTransporteColaborador linha = (LinhaTransporteColaborador) obj;
                hash.put("LINHA", linha);
                if(linha.getColaborador().getNumeroRegistro().equals("1042")){
                    System.out.println("");
                }
                // A dismissal inside the period cuts the counted range at the dismissal day. For
                // example, with a dismissal on day 20 and a period ending on day 31, days are
                // counted only through day 20. The ponto range used for deductions is not cut.
                Date dataFinalAux = null;
                if(linha.getColaborador().getDataDemissao() != null && linha.getColaborador().getDataDemissao().before(finalApuracao)){
                    dataFinalAux = linha.getColaborador().getDataDemissao();
                } else {
                    dataFinalAux = finalApuracao;
                }

                // The fixed-value flag is read only from the first entry of getLinhasTransporte,
                // so each assignment needs at least one entry or get(0) throws
                // IndexOutOfBoundsException.
                hash.put("POSSUI_VALOR_FIXO",  linha.getLinhasTransporte().get(0).getLinhaTransporte().getPossuiValorFixo());
                // getDiasRecebimento writes the two day-count keys into this same map before it is
                // added to the result.
                getDiasRecebimento(linha, inicioApuracaoPonto, finalApuracaoPonto, hash, inicioApuracao, dataFinalAux);
                aux.add(hash);
            }
            return aux;
        }
        return new ArrayList<>();
    }

    /**
     * Writes DIAS_COMPETENCIA, the working days the schedule yields in the range, and
     * DIAS_A_PAGAR, that figure minus vacation days, leave days and time-clock deductions.
     * Example: 22 reference days, 5 vacation days, 0 leave days and 2.0 of deductions give 22.0
     * and 15.0.
     */
    private void getDiasRecebimento(LinhaTransporteColaborador linha, Date inicioApuracaoPonto, Date finalApuracaoPonto, HashMap hash, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double referenciaGeral = 0.0;
        Double diasFerias = 0.0;
        Double diasAfastados = 0.0;
        Double diasDesconto = 0.0;
        System.out.println(linha.getColaborador().toString());
        Colaborador colaborador = linha.getColaborador();
        // A schedule without getEsocCadastroHorario() cannot be counted, because the weekly
        // routine walks its getListaHorario(). The whole run stops here with an ExceptionService
        // that names the schedule and the employee.
        if(colaborador.getHorarioTrabalho() != null && colaborador.getHorarioTrabalho().getEsocCadastroHorario()==null){
        	throw new ExceptionService("Verifique o cadastro do Horario: "+colaborador.getHorarioTrabalho().getIdentificador()+" do colaborador: "+colaborador.toString());
        }

        // With no schedule or no shift, both counts are 0.0 and no vacation, leave or deduction
        // query runs.
        if(colaborador == null
           || colaborador.getHorarioTrabalho() == null
           || colaborador.getHorarioTrabalho().getTurnoDeTrabalho() == null){
            hash.put("DIAS_COMPETENCIA",  0.0);
            hash.put("DIAS_A_PAGAR",  0.0);
            return;
        }
        System.err.println(colaborador);
        //Cálculo da referência geral
        if(colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short)0)){
            referenciaGeral =  calcularReferenciaJornadaSemanal(colaborador, inicioApuracao, finalApuracao);
            //Cálculo dos dias de férias
            diasFerias = getDiasFerias(colaborador,  inicioApuracao, finalApuracao);
            //Cálculo dos dias de afastamento
            diasAfastados = getDiasAfastamentos(colaborador,  inicioApuracao, finalApuracao);

        }
        if(colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short)1)){
            referenciaGeral =  calcularReferenciaJornadaRevezamento(colaborador, inicioApuracao, finalApuracao);
            //Cálculo dos dias de férias
            diasFerias = getDiasFerias(colaborador,  inicioApuracao, finalApuracao);
            //Cálculo dos dias de afastamento
            diasAfastados = getDiasAfastamentos(colaborador,  inicioApuracao, finalApuracao);

        }
        if(colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short)2)){
            referenciaGeral =  calcularReferenciaJornada1236(colaborador, inicioApuracao, finalApuracao);
            //Cálculo dos dias de férias
            diasFerias = getDiasFerias(colaborador,  inicioApuracao, finalApuracao);
            //Cálculo dos dias de afastamento
            diasAfastados = getDiasAfastamentos(colaborador,  inicioApuracao, finalApuracao);

        }
        //Cálculo dos dias de descontos
        diasDesconto = getDiasDesconto(colaborador,  inicioApuracaoPonto, finalApuracaoPonto);
        hash.put("DIAS_COMPETENCIA",  referenciaGeral);
        // The result is not floored at zero: deductions larger than the remaining days give a
        // negative value.
        hash.put("DIAS_A_PAGAR",  referenciaGeral - diasFerias - diasAfastados - diasDesconto);
    }

    private Double calcularReferenciaJornadaSemanal(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        //Cálculo dos dias de funcionamento - feriados
        return calculoSemanalSemDiaDiferente(colaborador, inicioApuracao, finalApuracao);
    }

    /**
     * Walks every calendar day from the later of the admission date and inicioApuracao through
     * finalApuracao. A day counts only if the holiday service finds no holiday for the employee's
     * company that day. It then counts once for each schedule entry whose diaSemana matches the
     * day and whose folga is 0. Example: a Monday-to-Friday schedule over a Monday-to-Sunday week
     * with a holiday on Wednesday gives 4. Each day costs one holiday-service call, and the
     * do-while checks the first day even when it falls after finalApuracao.
     */
    private Double calculoSemanalSemDiaDiferente(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date inicioParametro = null;
        //verifica a data de admissão
        if(colaborador.getDataAdmissao().after(inicioApuracao)){
            inicioParametro = colaborador.getDataAdmissao();
        } else {
            inicioParametro = inicioApuracao;
        }
        Integer contador = 0;
        do{
            //verificar o dia da semana
            Integer diaParametro = getDiaSemanal(inicioParametro);
            //verificar se não é feriado
            if(diaNaoFeriado(inicioParametro, colaborador.getEmpresa().getIdentificador())){
                //percorrer os dias da semana do config. horario
                for(InfoHorarioTrabalho dia : horario.getEsocCadastroHorario().getListaHorario()){
                    // getDia must use Calendar numbering, Sunday 1 through Saturday 7, for
                    // schedule entries to match a date.
                    if(dia.getDiaSemana().getDia().equals(diaParametro.shortValue())){
                        //Verificar se não é dia de folga
                        if(dia.getFolga().equals((short)0)){
                            //incrementar o contador
                            contador = contador + 1;
                        }
                    }
                }
            }

            // The loop continues while the next day is not after finalApuracao, so the final day
            // is included.
            inicioParametro = DateUtil.nextDays(inicioParametro, 1);
        } while(finalApuracao.after(inicioParametro) || finalApuracao.equals(inicioParametro));
        return contador.doubleValue();
    }

    /**
     * Reads DAY_OF_WEEK in the JVM default time zone.
     */
    private Integer getDiaSemanal(Date inicioParametro) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(inicioParametro);
        //o calendar pega domingo como 1, segunda como 2 etc.
        return g.get(Calendar.DAY_OF_WEEK);
    }

    private Double findDiasFaltosos(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        String hql =
             " select coalesce(count(m.identificador),0) "
            +" from MovPtoColaborador m "
            +" where "
            +" m.colaborador = :colaborador "
            +" and "
            +" m.dataOcorrencia between :inicio and :final "
            +" and "
            +" m.tipoOcorrencia.statusPonto.status = :faltaDia ";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                                             .setEntity("colaborador", colaborador)
                                             .setDate("inicio", inicioApuracao)
                                             .setDate("final", finalApuracao)
                                             .setInteger("faltaDia", 4).uniqueResult();
        if(ret != null && ret >= 0)
            return ret.doubleValue();
        else
            return 0.0;
    }

    /**
     * Asks the holiday service for holidays of the company in a one-day range. A null or empty
     * answer means the day is not a holiday.
     */
    private boolean diaNaoFeriado(Date inicioParametro, Long idEmpresa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("periodoInicial", inicioParametro);
        request.setAttribute("periodoFinal", inicioParametro);
        request.setAttribute("idEmpresa", idEmpresa);
        List retorno = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
        if(retorno != null && !retorno.isEmpty()){
            return false;
        } else
            return true;
    }

    /**
     * Selects vacations whose start or end falls inside the period, or that begin before it and
     * end after it, and clips each one to the period. The counts of all matches are added up.
     */
    private Double getDiasFerias(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double diasFerias = 0.0;
        String hql =
             " from FeriasColaborador ferias "
            +" where "
            +" ferias.periodoAqFeriasColab.colaborador = :colaborador "
            +" and "
            +" (ferias.dataGozoInicial between :inicioApuracao and :finalApuracao "
            +" or "
            +" ferias.dataGozoFinal between :inicioApuracao and :finalApuracao "
            +" or "
            +" (ferias.dataGozoInicial < :inicioApuracao and ferias.dataGozoFinal > :finalApuracao))";
        List aux = new ArrayList<>();
            aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setEntity("colaborador", colaborador)
                    .setDate("inicioApuracao", inicioApuracao)
                    .setDate("finalApuracao", finalApuracao)
                    .list();
            if(aux != null && !aux.isEmpty()){
                for (Object object : aux) {
                    FeriasColaborador ferias = (FeriasColaborador) object;
                    Date parametroInicial = null;
                    Date parametroFinal = null;
                    // Clipping example: a vacation from day 25 of the previous month to day 9, in
                    // a period of days 1 to 31, is counted over days 1 to 9.
                    if(ferias.getDataGozoInicial().after(inicioApuracao)){
                        parametroInicial = ferias.getDataGozoInicial();
                    } else {
                        parametroInicial = inicioApuracao;
                    }
                    if(ferias.getDataGozoFinal().after(finalApuracao)){
                        parametroFinal = finalApuracao;
                    } else {
                        parametroFinal = ferias.getDataGozoFinal();
                    }


                    System.err.println(colaborador.toString());
                    //Cálculo da referência geral
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                        diasFerias = diasFerias + calcularReferenciaJornadaSemanal(colaborador, parametroInicial, parametroFinal);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                        diasFerias = diasFerias + calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                        diasFerias = diasFerias + calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
                    }
                }
                // Both branches return the running sum, which is 0.0 when no vacation matched.
                return diasFerias;
            } else {
                return diasFerias;
            }
    }

    /**
     * Selects leave starting inside the period, or ending inside it with a return date. The return
     * day itself is a working day, so the range ends the day before dataRetorno. As with
     * vacations, the counts of all records are added up.
     */
    private Double getDiasAfastamentos(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double diasAfastamento = 0.0;
        List aux = new ArrayList<>();
        // Leave that starts before the period and either has no return or returns after the period
        // matches neither branch. calcularBeneficioVT already drops employees with such leave
        // unless its code is U1.
        String hql =
            " from AfastamentoColaborador af "
            +" where "
            +" af.dataAfastamento != null "
            +" and "
            +" af.colaborador = :colaborador "
            +" and "
            +" (af.dataAfastamento between :inicioApuracao and :finalApuracao "
            +" or "
            +" (af.dataRetorno is not null  "
            +"  and  "
            +"  af.dataRetorno between :inicioApuracao and :finalApuracao)) ";
            aux = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador)
                    .setDate("inicioApuracao", inicioApuracao)
                    .setDate("finalApuracao", finalApuracao)
                    .list();
            if (aux != null && !aux.isEmpty()) {
                for (Object obj : aux) {
                    AfastamentoColaborador af = (AfastamentoColaborador) obj;
                    Date parametroInicial = null;
                    Date parametroFinal = null;
                    //verifica a data de afastamento
                    if(af.getDataAfastamento().after(inicioApuracao)){
                        parametroInicial = af.getDataAfastamento();
                    } else {
                        parametroInicial = inicioApuracao;
                    }
                    //verifica a data de retorno
                    if(af.getDataRetorno() == null){
                        parametroFinal = finalApuracao;
                    } else if(af.getDataRetorno().after(finalApuracao)){
                        parametroFinal = finalApuracao;
                    } else {
                        parametroFinal = DateUtil.nextDays(af.getDataRetorno(), -1);
                    }
                    // A return on the period's first day gives an end before the start. For
                    // example, leave from day 20 of the previous month returning on day 1 gives a
                    // range from day 1 back to the previous day, which is skipped rather than
                    // counted.
                    if (parametroFinal.before(parametroInicial)) {
                        continue;
                    }

                    System.err.println(colaborador.toString());
                    //Cálculo da referência geral
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                        diasAfastamento = diasAfastamento + calcularReferenciaJornadaSemanal( colaborador, parametroInicial, parametroFinal);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                        diasAfastamento = diasAfastamento + calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
                    }
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                        diasAfastamento = diasAfastamento + calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
                    }
                }
                return diasAfastamento;
            } else {
                return diasAfastamento;
            }
    }

    /**
     * Counts work days of a rotation of diasTrabalho days on followed by diasFolga days off. The
     * cycles are anchored at the admission date, so the phase is the same whichever range is asked
     * for; this keeps vacation and leave aligned with the reference count. Both schedule values
     * are used as whole day counts. Dates move a cycle at a time with DateUtil.nextDays, and the
     * count is returned through ContatoFormatUtil.arrredondarNumero with 2.
     */
    private Double calcularReferenciaJornadaRevezamento(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        //Pegar as configurações do horário de trabalho
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        //pegar a data de admissão do colaborador
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Integer contador = 0;
        Integer diasTrabalho = horario.getHorasTrabalhadasRevezamento().intValue();
        Integer diasFolga = horario.getHorasFolgasRevezamento().intValue();
        Integer diasAContar = diasTrabalho + diasFolga;
        boolean menor = true;
        Date dataProjecao = inicioParametro;

        //se a data de admissão for menor do que o início da apuração
        if(dataAdmissao.before(inicioApuracao)){
            /*
             * projetar o periodo da admissao do colaborador até o início da apuração
             * para saber qual é o dia de referência para a projeção da menor data
             * depois do inicio da apuração.
            */
            do{
                // Steps from admission in whole cycles until the first cycle boundary on or after
                // inicioApuracao. The do-while always takes at least one step.
                dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                if(dataProjecao.before(inicioApuracao)){
                    menor = true;
                } else {
                    menor = false;
                }
            } while(menor);
            // Reset so the counting loop chosen below starts running.
            menor = true;
            // verifica se a data de projeção é igual a data do início da apuração
            if(dataProjecao.equals(inicioApuracao)){
                // nesse caso será calculado a quantidade de dias com base na quantidade de dias trabalhados no
                // período de apuração.
                do{
                    // Here a cycle begins exactly on inicioApuracao. Each cycle that ends before
                    // finalApuracao adds diasTrabalho. A boundary falling on finalApuracao adds
                    // diasTrabalho plus 1, since that day opens a new cycle with a work day.
                    // Example: 2 on and 2 off over days 1 to 9 gives boundaries 5 and 9, so 2 + 2
                    // + 1 = 5, matching work days 1, 2, 5, 6 and 9.
                    Date dataUltimaProjecao = dataProjecao;
                    dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                    if(dataProjecao.before(finalApuracao)){
                        contador = contador + horario.getHorasTrabalhadasRevezamento().intValue();
                        menor = true;
                    } else {
                        if(dataProjecao.equals(finalApuracao)){
                            contador = contador + diasTrabalho + 1;
                            menor = false;
                        } else {
                            // calcular quantos dias restam com base na data da projecao antes da data da final de apuração.
                            //tratando o efeito borda
                            Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                            // When finalApuracao falls inside a cycle, the gap from the last
                            // boundary is first reduced by one if it equals the full cycle length.
                            // It is then capped at diasTrabalho, since the later days of a cycle
                            // are off.
                            if(difDias==diasAContar){
                                difDias = difDias - 1;
                            }
                            contador = contador + Math.min(difDias, diasTrabalho);
                            menor = false;
                        }
                    }
                } while(menor);

                return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
            } else {
                // é calculado a quantidade de dias debitados entre a data de inicio da apuração e a data de folga 
                // mais próximo ao início da apuração seguindo a quantidade de dias para trabalhar e de folga.
                if (dataProjecao.after(inicioApuracao)) {
                    // Here inicioApuracao falls inside a cycle that began at dataUltimaProjecao.
                    // difDias is the day gap from that boundary to inicioApuracao plus one. When
                    // it equals the cycle length, nothing is added; otherwise aux = diasAContar -
                    // difDias is added as it stands.
                    contador = 0;
                    menor = true;
                    Date dataUltimaProjecao = DateUtil.nextDays(dataProjecao, -diasAContar);
                    Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, inicioApuracao) + 1;
                    Integer aux = 0;
                    if (difDias==diasAContar) {
                        contador = contador + 0;
                    } else {
                        aux = diasAContar - difDias;
                        contador = contador + aux;
                    }
                    dataProjecao = inicioApuracao;
                    // Counting then treats inicioApuracao moved by aux - 1 days as a boundary.
                    // Each following cycle ending before or on finalApuracao adds diasTrabalho.
                    dataProjecao = DateUtil.nextDays(dataProjecao, aux - 1); // retirar 1 dia.
                    do {
                        
                        dataUltimaProjecao = dataProjecao;
                        dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                        
                        if (dataProjecao.before(finalApuracao)) {
                            contador = contador + diasTrabalho;
                            menor = true;
                        } else {
                            if (dataProjecao.equals(finalApuracao)) {
                                contador = contador + diasTrabalho;
                                menor = false;
                            } else {
                                //calcular a diferença do ultimo dia antes da data final até a ápuração
                                difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                                // For a final partial cycle, the gap from the last boundary minus
                                // diasFolga is added, floored at 0 so a short tail cannot
                                // subtract.
                                difDias = Math.max(difDias - diasFolga, 0);
                                contador = contador + difDias;
                                menor = false;
                            }
                        }
                    } while(menor);
                    return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
                } else {
                    // caso contrário retorna 0
                    return 0d;
                }
            }
        } else {
            // é calculo a quantidade de dias entre a data de admissão e a data final de apurarão
            // dessa maneira devem ser feitas projeções a cada ciclo de dias de trabalho e de folga.
            contador = 0;
            // Here admission is on or after inicioApuracao, so cycles run from the admission date
            // itself. Each cycle ending before finalApuracao adds diasTrabalho, and a boundary
            // exactly on finalApuracao adds nothing more.
            menor = true;
            dataProjecao = dataAdmissao; 
            do{
                Date dataUltimaProjecao = dataProjecao;
                dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                if(dataProjecao.before(finalApuracao)){
                    contador = contador + diasTrabalho;
                    menor = true;
                } else {
                    if(dataProjecao.equals(finalApuracao)){
                        menor = false;
                    } else {
                        // calcular quantos dias restam com base na última data de projecao antes da data da final de apuração.
                        //Tratando o efeito da borda
                        Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao) + 1;
                        // difDias counts from the last boundary through finalApuracao. A full
                        // cycle adds diasAContar - diasFolga, which equals diasTrabalho; a shorter
                        // tail is capped at diasTrabalho.
                        if (difDias==diasAContar) {
                            difDias = difDias - diasFolga;
                            contador = contador + difDias;
                            menor = false;
                        } else {
                            contador = contador + Math.min(difDias, diasTrabalho);
                            menor = false;
                        }
                    }
                }
            } while(menor);
            
            return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
        }
    }

    /**
     * Counts every second day from an anchor and ignores the weekly schedule, holidays and the
     * rotation values. When admission is before inicioApuracao, the anchor is the first day on or
     * after inicioApuracao reached from admission in steps of 2, with the time dropped by
     * DateUtil.dataSemHora; otherwise the anchor is the admission date itself. Example: admission
     * on day 0 and a period of days 1 to 10 give anchor day 2, then days 2, 4, 6, 8 and 10, for a
     * total of 5.
     */
    private Double calcularReferenciaJornada1236(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        Date dataAdmissao = colaborador.getDataAdmissao();
        //verifica se a data de admissão é menor do que a data de apuração
        Date inicioParametro = dataAdmissao;
        Date dataProjecao = inicioParametro;
        Integer contador = 0;
        boolean menor = true;

        if(dataAdmissao.before(inicioApuracao)){
            do{
                dataProjecao = DateUtil.nextDays(DateUtil.dataSemHora(dataProjecao), 2);
                if(dataProjecao.before(inicioApuracao)){
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
        }
        /*
         * inicializando a contagem a partir do dia atual.
         */
        menor = true;
        // The anchor is counted before any bound is checked, so the result is at least 1, even
        // when the anchor lies after finalApuracao.
        contador++;
        do{
            // Each later day 2 apart adds one while it is before or on finalApuracao; the first
            // step past it ends the loop.
            dataProjecao = DateUtil.nextDays(dataProjecao, 2);
            if(dataProjecao.before(finalApuracao)){
                contador++;
                menor = true;
            } else if(dataProjecao.equals(finalApuracao)){
                contador++;
                menor = false;
            } else {
                menor = false;
            }
        } while(menor);
        
        return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
    }

    /**
     * Sums referencia over time-clock records in the ponto range whose status is 4 or 3, so the
     * deduction can be fractional. sum over no matching rows yields null, which is returned as
     * 0.0.
     */
    private Double getDiasDesconto(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        String hql =
             " select sum(movPonto.referencia) "
            +" from MovPtoColaborador movPonto "
            +" where "
            +" movPonto.dataOcorrencia between :dataInicio and :dataFinal "
            +" and "
            +" movPonto.colaborador = :colaborador "
            +" and "
            +" (movPonto.tipoOcorrencia.statusPonto.status = :faltas "
            +" or "
            +" movPonto.tipoOcorrencia.statusPonto.status = :atestado ) ";
        Double retorno = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", inicioApuracao)
                .setDate("dataFinal", finalApuracao)
                .setEntity("colaborador", colaborador)
                .setInteger("faltas", 4)
                .setInteger("atestado", 3)
                .uniqueResult();
        if(retorno == null || retorno == 0.0){
            return 0.0;
        }
        else
            return retorno;
    }

    /**
     * Does the same per-assignment work as calcularBeneficioVT, but for a list the caller
     * supplies. The list is not filtered by company, activity, dismissal or leave, and the counted
     * range always ends at dataFinal, without the dismissal cut. Every element must be a
     * LinhaTransporteColaborador or the cast throws ClassCastException, and a null or empty list
     * gives an empty result.
     */
    public List calcularBeneficioVTPersonalizado(List list, Date dataInicio, Date dataFinal, Date inicioPonto, Date finalPonto) throws ExceptionService {
        if(list != null && !list.isEmpty()){
            List aux = new ArrayList<>();
            for(Object obj : list){
                HashMap hash = new HashMap<>();
                LinhaTransporteColaborador linha = (LinhaTransporteColaborador) obj;
                hash.put("LINHA", linha);
                if(linha.getColaborador().getNumeroRegistro().equals("1042")){
                    System.out.println("");
                }
                hash.put("POSSUI_VALOR_FIXO",  linha.getLinhasTransporte().get(0).getLinhaTransporte().getPossuiValorFixo());
                // The ponto dates go first here and the counting range last, matching the
                // parameter order of getDiasRecebimento.
                getDiasRecebimento(linha, inicioPonto ,finalPonto, hash, dataInicio, dataFinal);
                aux.add(hash);
            }
            return aux;
        } else {
            return new ArrayList<>();
        }
    }

}
