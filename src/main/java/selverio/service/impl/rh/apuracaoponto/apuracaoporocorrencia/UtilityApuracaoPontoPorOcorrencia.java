/*
 * Computes each employee's attendance results for one company and payroll opening from recorded
 * time-clock occurrences. When the company has an add-noturno event type, it also computes a
 * night-hour reference from the work schedule. apuracaoPontoPorOcorrencia queries the occurrences
 * and groups them into one ColaboradorApuracaoPontoFolha per employee, with a daily entry per
 * occurrence, and adds night-hour entries. Then criarResumoCompetencia sums the daily entries per
 * event type, and calcularReferenciaAddNoturno lowers the night-hour total for absence and
 * atestado days. Night hours come from getReferenciaAddNoturno, which picks a weekly, rotating or
 * calcularReferenciaJornada1236 count by tipoJornada and subtracts vacation and leave periods
 * counted the same way; all queries use the Hibernate session from CoreBdUtil.
 */
package selverio.service.impl.rh.apuracaoponto.apuracaoporocorrencia;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorApuracaoPontoFolha;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.MovPtoColaborador;
import selverio.model.vo.ResumoCompetenciaPontoColaborador;
import selverio.model.vo.ResumoDiarioApuracaoPontoColaborador;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoOcorrenciaPonto;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

/**
 * Holds no fields, so each call depends only on its arguments, the database session and the
 * holiday service, and one instance can be reused across calls.
 */
public class UtilityApuracaoPontoPorOcorrencia {

    /**
     * Returns the raw MovPtoColaborador rows for one employee in the range whose occurrence status
     * is either of the two codes bound below; no grouping or totals are built here.
     */
    public List apuracaoPontoPorOcorrenciaDesligamento(Date dataInicio, Date dataFinal, Empresa empresa, Colaborador colaborador) {
        String hql = " from MovPtoColaborador movPonto "
                + " where "
                + " movPonto.colaborador = :colaborador "
                + " and "
                + " movPonto.dataOcorrencia between :dataInicio and :dataFinal "
                + " and "
                + " (movPonto.tipoOcorrencia.statusPonto.status = :faltas or movPonto.tipoOcorrencia.statusPonto.status = :faltasHoras)";
        // setDate binds date-only values and between includes both ends, so occurrences on
        // dataInicio and on dataFinal are both returned.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("dataInicio", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setInteger("faltas", 4)
                .setInteger("faltasHoras", 10)
                .list();
    }

    /**
     * Builds one ColaboradorApuracaoPontoFolha per active, not dismissed employee of the company
     * who has occurrences in the range and a folha movement in the opening. Each occurrence
     * becomes a daily entry. If the company has an add-noturno event type, one extra entry per
     * employee with that event, dated dataFinal, holds the computed night hours, also when the
     * range has no occurrences.
     */
    public List apuracaoPontoPorOcorrencia(Date dataInicio, Date dataFinal, EmpresaRh empresaRh, AberturaPeriodo abertura) throws ExceptionService {
        // Only occurrences with a tipoCalculoEvento are read, which criarResumoCompetencia relies
        // on when it groups by that event. The employee must be active (ativo = 1), have no
        // dismissal date on or before dataFinal, and have a MovimentoFolha in the given opening.
        String hql = " from MovPtoColaborador movPonto "
+ " where "
+ " movPonto.colaborador.empresa = :empresa "
+ " and "
+ " movPonto.dataOcorrencia between :dataInicio and :dataFinal "
+ " and "
+ " movPonto.colaborador.ativo = :sim "
+ " and "
+ " movPonto.tipoOcorrencia.tipoCalculoEvento is not null "
+ " and "
+ " (movPonto.colaborador.dataDemissao is null or "
+ " movPonto.colaborador.dataDemissao > :dataFinal) and "
+ " exists (from MovimentoFolha m where m.aberturaPeriodo = :abertura and m.colaborador = movPonto.colaborador )";
        // No ORDER BY is given, so the employee groups appear in the order the database returns
        // each employee's first occurrence.
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresaRh.getEmpresa())
                .setDate("dataInicio", dataInicio)
                .setEntity("abertura", abertura)
                .setShort("sim", (short) 1)
                .setDate("dataFinal", dataFinal)
                .list();
        // The add-noturno query also runs when no occurrence exists in the range, so night-hour
        // entries are still created.
        if (retorno != null) {
            // One group per employee, found by a linear scan; for example, occurrences for A, B, A
            // produce two groups, A with two daily entries and B with one.
            List colaboradores = new ArrayList();
            for (Object obj : retorno) {
                MovPtoColaborador movPonto = (MovPtoColaborador) obj;
                boolean achou = false;
                for (Object objec : colaboradores) {
                    ColaboradorApuracaoPontoFolha colaboradorApuracao = (ColaboradorApuracaoPontoFolha) objec;

                    // Matching relies on Colaborador.equals, so two occurrences of the same
                    // employee must compare equal for their entries to share one group.
                    if (colaboradorApuracao.getColaborador().equals(movPonto.getColaborador())) {
                        achou = true;
                        ResumoDiarioApuracaoPontoColaborador resumoDiario = new ResumoDiarioApuracaoPontoColaborador();
                        resumoDiario.setColaboradorApuracaoPonto(colaboradorApuracao);
                        resumoDiario.setDataResumo(movPonto.getDataOcorrencia());
                        resumoDiario.setTipoOcorrenciaPonto(movPonto.getTipoOcorrencia());
                        // The occurrence's referencia is stored as the entry's total, which
                        // criarResumoCompetencia later adds up per event type.
                        resumoDiario.setTotalHoras(movPonto.getReferencia());

                        colaboradorApuracao.getResumoDiario().add(resumoDiario);
                        break;
                    }
                }
                // First occurrence of an employee: a new group is created and appended, and this
                // occurrence becomes its first daily entry.
                if (!achou) {
                    ColaboradorApuracaoPontoFolha newApuracao = new ColaboradorApuracaoPontoFolha();
                    newApuracao.setColaborador(movPonto.getColaborador());
                    newApuracao.setDiasUteis(getDiasUteis(movPonto.getColaborador()));
                    ResumoDiarioApuracaoPontoColaborador resumoDiario = new ResumoDiarioApuracaoPontoColaborador();
                    resumoDiario.setColaboradorApuracaoPonto(newApuracao);
                    resumoDiario.setDataResumo(movPonto.getDataOcorrencia());
                    resumoDiario.setTipoOcorrenciaPonto(movPonto.getTipoOcorrencia());
                    resumoDiario.setTotalHoras(movPonto.getReferencia());

                    newApuracao.getResumoDiario().add(resumoDiario);
                    colaboradores.add(newApuracao);

                }
            }

            //COLOCAR ADD NOTURNO
            if (empresaRh.getTpPagamentoAddNoturno() == null) {
                criarResumoCompetencia(colaboradores);
                return colaboradores;
            }
            TipoCalculoEvento tp = empresaRh.getTpPagamentoAddNoturno();
            // Selects each employee who holds an add-noturno EventoColaborador that has a start
            // date and no end date on or before dataFinal. The employee must be admitted by
            // dataFinal, active, not dismissed by dataFinal and present in the opening. distinct
            // keeps one row per employee even when they hold several such events.
            hql = " select distinct evt.colaborador "
                    + " from EventoColaborador evt "
                    + " where "
                    + " evt.colaborador.ativo = :sim "
                    + " and "
                    + " (evt.colaborador.dataDemissao is null or evt.colaborador.dataDemissao > :dataFinal) and "
                    + " evt.colaborador.empresa = :empresa "
                    + " and "
                    + " evt.tipoCalculoEvento = :addNoturno "
                    + " and "
                    + " evt.dataInicial is not null "
                    + " and "
                    + " evt.colaborador.dataAdmissao <= :dataFinal "
                    + " and "
                    + " (evt.dataFinal is null or evt.dataFinal > :dataFinal) "
                    + " and "
                    + " exists (from MovimentoFolha m where m.aberturaPeriodo = :abertura and m.colaborador = evt.colaborador ) "
                    + " order by evt.colaborador.pessoa.nome ";
            // Results come sorted by name, so employees without occurrences are appended after the
            // groups built above, in name order.
            List retornoAddNoturno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setShort("sim", (short) 1)
                    .setEntity("addNoturno", tp)
                    .setEntity("empresa", empresaRh.getEmpresa())
                    .setEntity("abertura", abertura)
                    .setDate("dataFinal", dataFinal)
                    .list();
            if (retornoAddNoturno != null && !retornoAddNoturno.isEmpty()) {
                for (Object obj : retornoAddNoturno) {
                    Colaborador colaborador = (Colaborador) obj;
                    if (colaborador.getNumeroRegistro().equals("7419")) {
                        System.out.println("");
                    }
                    boolean achou = false;
                    for (Object objj : colaboradores) {
                        ColaboradorApuracaoPontoFolha apuracao = (ColaboradorApuracaoPontoFolha) objj;

                        // Employee already grouped: one more daily entry, dated dataFinal, carries
                        // the night hours for the whole range as computed by
                        // getReferenciaAddNoturno.
                        if (apuracao.getColaborador().equals(colaborador)) {
                            achou = true;
                            apuracao.setColaborador(colaborador);
                            apuracao.setDiasUteis(getDiasUteis(colaborador));
                            ResumoDiarioApuracaoPontoColaborador resumoDiario = new ResumoDiarioApuracaoPontoColaborador();
                            resumoDiario.setColaboradorApuracaoPonto(apuracao);
                            resumoDiario.setDataResumo(dataFinal);
                            // criarResumoCompetencia and calcularReferenciaAddNoturno later
                            // dereference this occurrence type's tipoCalculoEvento, so the lookup
                            // must find a TipoOcorrenciaPonto for tp.
                            resumoDiario.setTipoOcorrenciaPonto(getOcorrenciaPontoAddNoturno(tp));
                            // getReferenciaAddNoturno throws ExceptionService when the schedule
                            // has no EsocCadastroHorario; that exception leaves this method, and
                            // no list is returned.
                            resumoDiario.setTotalHoras(getReferenciaAddNoturno(colaborador, dataInicio, dataFinal));
                            apuracao.getResumoDiario().add(resumoDiario);
                            break;
                        }
                    }
                    // An employee with the night-work event but no occurrence in the range gets a
                    // group holding only the night-hour entry.
                    if (!achou) {
                        ColaboradorApuracaoPontoFolha newApuracao = new ColaboradorApuracaoPontoFolha();
                        newApuracao.setColaborador(colaborador);
                        newApuracao.setDiasUteis(getDiasUteis(colaborador));
                        ResumoDiarioApuracaoPontoColaborador resumoDiario = new ResumoDiarioApuracaoPontoColaborador();
                        resumoDiario.setColaboradorApuracaoPonto(newApuracao);
                        resumoDiario.setDataResumo(dataFinal);
                        resumoDiario.setTipoOcorrenciaPonto(getOcorrenciaPontoAddNoturno(tp));
                        resumoDiario.setTotalHoras(getReferenciaAddNoturno(colaborador, dataInicio, dataFinal));

                        newApuracao.getResumoDiario().add(resumoDiario);
                        colaboradores.add(newApuracao);

                    }
                }
                // Order matters: calcularReferenciaAddNoturno edits the competence rows that
                // criarResumoCompetencia creates, so the totals must exist first.
                criarResumoCompetencia(colaboradores);
                calcularReferenciaAddNoturno(colaboradores, empresaRh);
                return colaboradores;
            } else {
                criarResumoCompetencia(colaboradores);
                return colaboradores;
            }
        } else {
            // A null query result gives an empty list; an empty but non-null result still reaches
            // the add-noturno step above.
            return new ArrayList();
        }
    }

    private Double getDiasUteis(Colaborador colaborador) {
        return 0.0;
    }

    /**
     * Finds the one TipoOcorrenciaPonto linked to the given event type through the generic find
     * helper.
     */
    private TipoOcorrenciaPonto getOcorrenciaPontoAddNoturno(TipoCalculoEvento tp) throws ExceptionService {
        return (TipoOcorrenciaPonto) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoOcorrenciaPonto(), "tipoCalculoEvento", tp, 0);
    }

    /**
     * Night hours for the range are the schedule count for the employee's tipoJornada (0 weekly, 1
     * rotating, 2 calcularReferenciaJornada1236), minus the same count over vacations and leaves
     * in the range. With no schedule or no turno the result is 0.0. A tipoJornada outside 0 to 2
     * also yields 0.0, because all three values stay at zero. For example, 56.0 scheduled, 14.0 in
     * vacation and 7.0 in leave give 35.0.
     */
    private Double getReferenciaAddNoturno(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double referenciaGeral = 0.0;
        Double diasFerias = 0.0;
        Double diasAfastados = 0.0;
        if (colaborador.getIdentificador() == 482) {
            System.out.println("");
        }
        if (colaborador.getHorarioTrabalho() == null) {
            return 0.0;
        }
        // A schedule without EsocCadastroHorario is reported as an error naming the schedule and
        // the employee, since the counts read their hours from it.
        if (colaborador.getHorarioTrabalho().getEsocCadastroHorario() == null) {
            throw new ExceptionService("Verifique o cadastro do Horario: " + colaborador.getHorarioTrabalho().getIdentificador() + " do colaborador: " + colaborador.toString());
        }
        if (colaborador != null && colaborador.getHorarioTrabalho() != null && colaborador.getHorarioTrabalho().getTurnoDeTrabalho() != null) {

            System.err.println(colaborador);
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                referenciaGeral = calcularReferenciaJornadaSemanal(colaborador, inicioApuracao, finalApuracao);
                diasFerias = getDiasFerias(colaborador, inicioApuracao, finalApuracao);
                diasAfastados = getDiasAfastamentos(colaborador, inicioApuracao, finalApuracao);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                referenciaGeral = calcularReferenciaJornadaRevezamento(colaborador, inicioApuracao, finalApuracao);
                diasFerias = getDiasFerias(colaborador, inicioApuracao, finalApuracao);
                diasAfastados = getDiasAfastamentos(colaborador, inicioApuracao, finalApuracao);
            }
            if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                referenciaGeral = calcularReferenciaJornada1236(colaborador, inicioApuracao, finalApuracao);
                diasFerias = getDiasFerias(colaborador, inicioApuracao, finalApuracao);
                diasAfastados = getDiasAfastamentos(colaborador, inicioApuracao, finalApuracao);
            }
            // Vacation and leave are counted by the same method as the reference, so the three
            // values share one unit and are subtracted directly.
            return referenciaGeral - diasFerias - diasAfastados;
        } else {
            return 0.0;
        }
    }

    /**
     * Sums each group's daily entries into one competence row per tipoCalculoEvento, appending to
     * any rows already present. Running it twice on the same groups therefore adds every entry
     * again. For example, entries of 2.0 and 3.5 for one event and 10.0 for another give two rows,
     * 5.5 and 10.0.
     */
    private void criarResumoCompetencia(List colaboradores) {
        for (Object obj : colaboradores) {
            ColaboradorApuracaoPontoFolha ap = (ColaboradorApuracaoPontoFolha) obj;
            for (ResumoDiarioApuracaoPontoColaborador resumoDiario : ap.getResumoDiario()) {
                boolean achou = false;
                for (ResumoCompetenciaPontoColaborador resumoComp : ap.getResumoCompetencia()) {
                    if (resumoDiario.getTipoOcorrenciaPonto().getTipoCalculoEvento().equals(resumoComp.getTipoCalculoEvento())) {
                        Double quantidade = resumoDiario.getTotalHoras() + resumoComp.getQuantidade();
                        resumoComp.setQuantidade(quantidade);
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    ResumoCompetenciaPontoColaborador resumoComp = new ResumoCompetenciaPontoColaborador();
                    resumoComp.setColaborador(ap.getColaborador());
                    resumoComp.setColaboradorApuracaoPonto(ap);
                    resumoComp.setQuantidade(resumoDiario.getTotalHoras());
                    resumoComp.setTipoCalculoEvento(resumoDiario.getTipoOcorrenciaPonto().getTipoCalculoEvento());
                    ap.getResumoCompetencia().add(resumoComp);
                }
            }
        }

    }

    private Double calcularReferenciaJornadaSemanal(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        return calculoSemanalSemDiaDiferente(colaborador, inicioApuracao, finalApuracao);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the schedule's day numbers
     * must use the same scale for the match in calculoSemanalSemDiaDiferente.
     */
    private Integer getDiaSemanal(Date inicioParametro) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(inicioParametro);
        return g.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Counts shifts falling every second day from the admission date within the range, and
     * multiplies the count by one shift's night hours. Because the projection always starts from
     * admission, a clipped vacation or leave range keeps the same alternate-day alignment as the
     * full range.
     */
    private Double calcularReferenciaJornada1236(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Date dataProjecao = inicioParametro;
        Integer contador = 0;
        boolean menor = true;

        //DESCOBRE QUAL É O PARAMETRO PARA O SINDICATO
        Double referenciaPonto = 0.0;
        // A union whose possuiAdiantamentoSalario equals 1 scales night hours by 1.142, otherwise
        // by 1.0; the same rule is repeated in every count of this class.
        if (colaborador.getSindicato() != null && colaborador.getSindicato().getPossuiAdiantamentoSalario().equals((short) 1)) {
            referenciaPonto = 1.142;
        } else {
            referenciaPonto = 1.0;
        }
        // One shift's night hours are the night part of the whole shift minus the night part of
        // its break. For a 19:00 to 07:00 shift with a 00:00 to 01:00 break, that is the span
        // 22:00 to 05:00 less the span 00:00 to 01:00.
        Double horasNoturnas = getQuantidadeHorasNoturnasSemanalFixo(colaborador, horario.getEsocCadastroHorario().getInfoHorario().getHorarioInicial(), horario.getEsocCadastroHorario().getInfoHorario().getHorarioFinal()) * referenciaPonto;

        Double intervalo = getQuantidadeHorasNoturnasSemanalFixo(colaborador, horario.getEsocCadastroHorario().getInfoHorario().getInicioIntervalo(), horario.getEsocCadastroHorario().getInfoHorario().getFinalIntervalo()) * referenciaPonto;

        horasNoturnas = horasNoturnas - intervalo;
        // When admission is before the range, the projection jumps two days at a time until it
        // reaches or passes inicioApuracao, landing on the first shift day in the range.
        if (dataAdmissao.before(inicioApuracao)) {
            do {
                dataProjecao = DateUtil.nextDays(DateUtil.dataSemHora(dataProjecao), 2);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
        }
        // The day the projection stopped on counts as the first shift, and each further two-day
        // step that is before or equal to finalApuracao adds one. For example, admission on the
        // 1st and a range from the 10th to the 20th stop at the 11th, then count the 13th, 15th,
        // 17th and 19th, for 5 shifts.
        menor = true;
        contador = contador + 1;
        do {
            dataProjecao = DateUtil.nextDays(dataProjecao, 2);
            if (dataProjecao.before(finalApuracao)) {
                contador = contador + 1;
                menor = true;
            } else if (dataProjecao.equals(finalApuracao)) {
                contador = contador + 1;
                menor = false;
            } else {
                menor = false;
            }
        } while (menor);

        return ContatoFormatUtil.arrredondarNumero(contador * horasNoturnas, 2);
    }

    /**
     * Counts work days of a rotating schedule whose cycle is diasTrabalho work days followed by
     * diasFolga rest days, projected from the admission date. The count is multiplied by the night
     * hours of the whole shift, with no break subtracted here. Three cases are handled: the range
     * starts exactly on a cycle start, the range starts inside a cycle, or admission is on or
     * after the range start.
     */
    private Double calcularReferenciaJornadaRevezamento(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Integer contador = 0;
        // intValue drops any fractional part, so a stored 2.5 counts as 2 days.
        Integer diasTrabalho = horario.getHorasTrabalhadasRevezamento().intValue();
        Integer diasFolga = horario.getHorasFolgasRevezamento().intValue();
        Integer diasAContar = diasTrabalho + diasFolga;
        boolean menor = true;
        Date dataProjecao = inicioParametro;
        // Advances from admission by whole cycles until the projection reaches or passes
        // inicioApuracao.
        if (dataAdmissao.before(inicioApuracao)) {
            do {
                dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
            menor = true;
            // Range starts on a cycle start: each cycle ending before finalApuracao adds its work
            // days. The last partial cycle adds at most diasTrabalho of the days left, with one
            // day taken off when those days equal a full cycle.
            if (dataProjecao.equals(inicioApuracao)) {
                contador = contador + 0;
                do {
                    Date dataUltimaProjecao = dataProjecao;
                    dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                    if (dataProjecao.before(finalApuracao)) {
                        contador = contador + horario.getHorasTrabalhadasRevezamento().intValue();
                        menor = true;
                    } else if (dataProjecao.equals(finalApuracao)) {
                        contador = contador + 1;
                        menor = false;
                    } else {
                        Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        if (difDias == diasAContar) {
                            difDias = difDias - 1;
                        }
                        contador = contador + Math.min(difDias, diasTrabalho);
                        menor = false;
                    }
                } while (menor);

                //DESCOBRE QUAL É O PARAMETRO PARA O SINDICATO
                Double referenciaPonto = 0.0;
                if (colaborador.getSindicato() != null && colaborador.getSindicato().getPossuiAdiantamentoSalario().equals((short) 1)) {
                    referenciaPonto = 1.142;
                } else {
                    referenciaPonto = 1.0;
                }
                Double horasNoturnas = getQuantidadeHorasNoturnasSemanalFixo(colaborador, horario.getEsocCadastroHorario().getInfoHorario().getHorarioInicial(), horario.getEsocCadastroHorario().getInfoHorario().getHorarioFinal()) * referenciaPonto;

                return ContatoFormatUtil.arrredondarNumero(horasNoturnas * contador, 2);
            } else if (dataProjecao.after(inicioApuracao)) {
                contador = 0;
                menor = true;
                Date dataUltimaProjecao = DateUtil.nextDays(dataProjecao, -diasAContar);
                Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, inicioApuracao) + 1;
                Integer aux = 0;
                if (difDias == diasAContar) {
                    contador = contador + 0;
                } else {
                    aux = diasAContar - difDias;
                    contador = contador + aux;
                }
                // Counting then continues from inicioApuracao moved aux - 1 days forward, adding
                // diasTrabalho for each full cycle before finalApuracao.
                dataProjecao = inicioApuracao;
                dataProjecao = DateUtil.nextDays(dataProjecao, aux - 1);
                do {
                    dataUltimaProjecao = dataProjecao;
                    dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                    if (dataProjecao.before(finalApuracao)) {
                        contador = contador + diasTrabalho;
                        menor = true;
                    } else if (dataProjecao.equals(finalApuracao)) {

                        menor = false;
                    } else {
                        difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        // For the last partial cycle the rest days are taken off the days left up
                        // to finalApuracao. The result stays at 0 when fewer days than diasFolga
                        // remain.
                        difDias = Math.max(difDias - diasFolga, 0);
                        contador = contador + difDias;
                        menor = false;
                    }
                } while (menor);

                //DESCOBRE QUAL É O PARAMETRO PARA O SINDICATO
                Double referenciaPonto = 0.0;
                if (colaborador.getSindicato() != null && colaborador.getSindicato().getPossuiAdiantamentoSalario().equals((short) 1)) {
                    referenciaPonto = 1.142;
                } else {
                    referenciaPonto = 1.0;
                }
                Double horasNoturnas = getQuantidadeHorasNoturnasSemanalFixo(colaborador, horario.getEsocCadastroHorario().getInfoHorario().getHorarioInicial(), horario.getEsocCadastroHorario().getInfoHorario().getHorarioFinal()) * referenciaPonto;

                return ContatoFormatUtil.arrredondarNumero(horasNoturnas * contador, 2);
            } else {
                return 0.0;
            }
        } else {
            // Admission on or after inicioApuracao: cycles are counted from the admission date
            // itself, adding diasTrabalho for each one that ends before finalApuracao.
            contador = 0;
            menor = true;
            dataProjecao = dataAdmissao;
            do {
                Date dataUltimaProjecao = dataProjecao;
                dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(finalApuracao)) {
                    contador = contador + diasTrabalho;
                    menor = true;
                } else if (dataProjecao.equals(finalApuracao)) {
                    menor = false;
                } else {
                    // In the last partial cycle, difDias is DateUtil's day difference plus one. A
                    // whole cycle's worth counts its work days (cycle length minus diasFolga), and
                    // a shorter remainder counts at most diasTrabalho days.
                    Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                    difDias = difDias + 1;
                    if (difDias == diasAContar) {
                        difDias = difDias - diasFolga;
                        contador = contador + difDias;
                        menor = false;
                    } else {
                        contador = contador + Math.min(difDias, diasTrabalho);
                        menor = false;
                    }
                }
            } while (menor);
            //DESCOBRE QUAL É O PARAMETRO PARA O SINDICATO
            Double referenciaPonto = 0.0;
            if (colaborador.getSindicato() != null && colaborador.getSindicato().getPossuiAdiantamentoSalario().equals((short) 1)) {
                referenciaPonto = 1.142;
            } else {
                referenciaPonto = 1.0;
            }
            Double horasNoturnas = getQuantidadeHorasNoturnasSemanalFixo(colaborador, horario.getEsocCadastroHorario().getInfoHorario().getHorarioInicial(), horario.getEsocCadastroHorario().getInfoHorario().getHorarioFinal()) * referenciaPonto;

            // Work days times one shift's scaled night hours, rounded to two decimals; for
            // example, 6 work days at 7.0 give 42.0.
            return ContatoFormatUtil.arrredondarNumero(horasNoturnas * contador, 2);
        }
    }

    /**
     * Night hours that fall in vacation periods overlapping the range, each period clipped to the
     * range. The results of all overlapping vacations are added up.
     */
    private Double getDiasFerias(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double diasFerias = 0.0;
        // A vacation is read when it starts in the range, ends in the range, or starts before the
        // range and ends after it.
        String hql = ""
                + " from FeriasColaborador ferias "
                + " where "
                + " ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + " and "
                + " (ferias.dataGozoInicial between :inicioApuracao and :finalApuracao "
                + " or "
                + " ferias.dataGozoFinal between :inicioApuracao and :finalApuracao "
                + " or "
                + " (ferias.dataGozoInicial < :inicioApuracao and ferias.dataGozoFinal > :finalApuracao))";
        List aux = new ArrayList();
        aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao)
                .list();
        if (aux != null && !aux.isEmpty()) {
            for (Object object : aux) {
                FeriasColaborador ferias = (FeriasColaborador) object;
                Date parametroInicial = null;
                Date parametroFinal = null;
                // Clipping example: a vacation from the 20th of one month to the 10th of the next,
                // against a range covering the whole next month, is counted from the 1st to the
                // 10th.
                if (ferias.getDataGozoInicial().after(inicioApuracao)) {
                    parametroInicial = ferias.getDataGozoInicial();
                } else {
                    parametroInicial = inicioApuracao;
                }
                if (ferias.getDataGozoFinal().after(finalApuracao)) {
                    parametroFinal = finalApuracao;
                } else {
                    parametroFinal = ferias.getDataGozoFinal();
                }
                System.err.println(colaborador.toString());
                // The schedule and its turno must be present here; getReferenciaAddNoturno checks
                // both before calling. A tipoJornada outside 0 to 2 adds nothing for this
                // vacation.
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

            return diasFerias;
        } else {
            return diasFerias;
        }
    }

    /**
     * Same idea as the vacation method, for leaves. The return date is a working day, so the leave
     * ends the day before it. A leave with no return date runs to finalApuracao. As with
     * vacations, the results of all records are added up.
     */
    private Double getDiasAfastamentos(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Double diasAfastamento = 0.0;
        List aux = new ArrayList();
        // Reads leaves with a start date that begin in the range, return in the range, or began
        // before it and have no return or return after it.
        String hql = ""
                + " from AfastamentoColaborador af "
                + " where "
                + " af.dataAfastamento != null "
                + " and "
                + " af.colaborador = :colaborador "
                + " and "
                + " (af.dataAfastamento between :inicioApuracao and :finalApuracao "
                + " or "
                + " (af.dataRetorno is not null  "
                + " and  "
                + " af.dataRetorno between :inicioApuracao and :finalApuracao) "
                + " or "
                + " (af.dataAfastamento < :inicioApuracao and (af.dataRetorno is null or af.dataRetorno > :finalApuracao))) ";
        aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao)
                .list();
        if (aux != null && !aux.isEmpty()) {
            for (Object obj : aux) {
                AfastamentoColaborador af = (AfastamentoColaborador) obj;
                Date parametroInicial = null;
                Date parametroFinal = null;
                // Example: a leave starting on the 3rd with return on the 10th, in a range
                // covering the whole month, is counted from the 3rd to the 9th.
                if (af.getDataAfastamento().after(inicioApuracao)) {
                    parametroInicial = af.getDataAfastamento();
                } else {
                    parametroInicial = inicioApuracao;
                }
                if (af.getDataRetorno() == null) {
                    parametroFinal = finalApuracao;
                } else if (af.getDataRetorno().after(finalApuracao)) {
                    parametroFinal = finalApuracao;
                } else {
                    parametroFinal = DateUtil.nextDays(af.getDataRetorno(), -1);
                }
                System.err.println(colaborador.toString());
                // As with vacations, the schedule and turno must be present, and
                // getReferenciaAddNoturno checks them before this call.
                if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                    diasAfastamento = diasAfastamento + calcularReferenciaJornadaSemanal(colaborador, parametroInicial, parametroFinal);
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
     * For each group, adds the one-day night hours of every daily entry whose event is the
     * company's absence type or atestado type, then subtracts both sums from the competence row of
     * the add-noturno event. For example, two absence days of 7.0 and one atestado day of 7.0
     * reduce a total of 154.0 to 133.0. If the company has no absence or atestado type set,
     * equals(null) is false and nothing is subtracted.
     */
    private void calcularReferenciaAddNoturno(List colaboradores, EmpresaRh empresaRh) throws ExceptionService {
        Double referenciaFaltas = 0.0;
        Double referenciaAtestado = 0.0;
        for (Object obj : colaboradores) {
            ColaboradorApuracaoPontoFolha ap = (ColaboradorApuracaoPontoFolha) obj;
            // Both sums are reset per employee, so one employee's absences never reduce another's
            // total.
            referenciaFaltas = 0.0;
            referenciaAtestado = 0.0;
            System.out.println(ap.getColaborador());
            for (ResumoDiarioApuracaoPontoColaborador resumoDiario : ap.getResumoDiario()) {
                if (resumoDiario.getTipoOcorrenciaPonto().getTipoCalculoEvento().equals(empresaRh.getTpFaltas())) {
                    // Each day is computed by getReferenciaAddNoturno over a one-day range; for
                    // the weekly count, a holiday or rest day gives 0.0.
                    referenciaFaltas = referenciaFaltas + getReferenciaAddNoturno(ap.getColaborador(), resumoDiario.getDataResumo(), resumoDiario.getDataResumo());
                } else if (resumoDiario.getTipoOcorrenciaPonto().getTipoCalculoEvento().equals(empresaRh.getTipoCalculoAtestado())) {
                    referenciaAtestado = referenciaAtestado + getReferenciaAddNoturno(ap.getColaborador(), resumoDiario.getDataResumo(), resumoDiario.getDataResumo());
                }
            }
            ap.getColaborador();
            // Only rows whose event equals the company's add-noturno type are changed.
            for (ResumoCompetenciaPontoColaborador resumoComp : ap.getResumoCompetencia()) {
                if (resumoComp.getTipoCalculoEvento().equals(empresaRh.getTpPagamentoAddNoturno())) {
                    resumoComp.setQuantidade(resumoComp.getQuantidade() - referenciaFaltas - referenciaAtestado);
                }
            }
        }
    }

    /**
     * Asks the holiday service for the company's holidays on that single day. Returns true when
     * the service gives null or an empty list, and false when any holiday is found.
     */
    private boolean diaNaoFeriado(Date inicioParametro, Long idEmpresa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("periodoInicial", inicioParametro);
        request.setAttribute("periodoFinal", inicioParametro);
        request.setAttribute("idEmpresa", idEmpresa);
        List retorno = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
        if (retorno != null && !retorno.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Finds the night part of one schedule span, comparing only the hour and minute of the two
     * times against a night window of 22:00 to 05:00. A span ending later the same day is clipped
     * to the window. A span ending at hour 0 or before its start is taken to cross midnight and
     * ends on the next day. The resulting span is measured by DateUtil.calcularDifHoras.
     */
    private Double getQuantidadeHorasNoturnasSemanalFixo(Colaborador colaborador, Date horaInicioInf, Date horaFinalInf) {
        GregorianCalendar inicioHorario = new GregorianCalendar();
        inicioHorario.setTime(horaInicioInf);

        GregorianCalendar finalHorario = new GregorianCalendar();
        finalHorario.setTime(horaFinalInf);

        GregorianCalendar inicioNoturno = new GregorianCalendar();
        inicioNoturno.set(Calendar.HOUR_OF_DAY, 22);
        inicioNoturno.set(Calendar.MINUTE, 0);

        GregorianCalendar finalNoturno = new GregorianCalendar();
        finalNoturno.set(Calendar.HOUR_OF_DAY, 5);
        finalNoturno.set(Calendar.MINUTE, 0);

        /**
         * Fim do Horario Noturno- Inicial===> 22 Final==> 5
         */
        Integer horaInicio = inicioHorario.get(Calendar.HOUR_OF_DAY);
        Integer horaFinal = finalHorario.get(Calendar.HOUR_OF_DAY);
        Integer inicioContagem = 22;
        Integer finalContagem = 5;
        // Same-day span: the end hour is not 0 and not earlier than the start hour.
        if (!(horaFinal == 0) && horaFinal >= horaInicio) {
            if (horaFinal <= inicioContagem) {
                // A span starting at or after 05:00 and ending before 22:00 has no night part; for
                // example, 08:00 to 17:00 gives 0.0.
                if ((horaInicio >= finalContagem) && horaFinal < inicioContagem) {
                    return 0.0;
                } else if (horaFinal == inicioContagem) {
                    inicioNoturno.set(Calendar.MINUTE, 00);
                    finalNoturno.set(Calendar.HOUR_OF_DAY, finalHorario.get(Calendar.HOUR_OF_DAY));
                    finalNoturno.set(Calendar.MINUTE, finalHorario.get(Calendar.MINUTE));
                    return DateUtil.calcularDifHoras(inicioNoturno.getTime(), finalNoturno.getTime());
                } else {
                    // Starting before 05:00: measured from the start time to the end time when
                    // that is before 05:00, else to 05:00. So 02:00 to 10:00 gives 02:00 to 05:00,
                    // and a 00:00 to 01:00 break gives 00:00 to 01:00.
                    inicioNoturno.set(Calendar.HOUR_OF_DAY, horaInicio);
                    inicioNoturno.set(Calendar.MINUTE, inicioHorario.get(Calendar.MINUTE));
                    if (horaFinal < finalContagem) {
                        finalNoturno.set(Calendar.HOUR_OF_DAY, horaFinal);
                        finalNoturno.set(Calendar.MINUTE, finalHorario.get(Calendar.MINUTE));
                    }
                    return DateUtil.calcularDifHoras(inicioNoturno.getTime(), finalNoturno.getTime());
                }
            } else {
                // Ending in the 23 hour: starts at 22:00 unless the span itself starts at 22 or
                // later, and ends at the end time. So 15:00 to 23:30 gives 22:00 to 23:30.
                if (horaInicio >= inicioContagem) {
                    inicioNoturno.set(Calendar.HOUR_OF_DAY, horaInicio);
                    inicioNoturno.set(Calendar.MINUTE, inicioHorario.get(Calendar.MINUTE));
                }
                if ((horaFinal < finalContagem) || horaFinal == 23) {
                    finalNoturno.set(Calendar.HOUR_OF_DAY, horaFinal);
                    finalNoturno.set(Calendar.MINUTE, finalHorario.get(Calendar.MINUTE));
                }
                return DateUtil.calcularDifHoras(inicioNoturno.getTime(), finalNoturno.getTime());
            }
        } else {
            // Crossing midnight: the window end moves to 05:00 of the next day. The start is the
            // span start when its hour is 22 or 23, else 22:00. The end is the span end when its
            // hour is before 05:00. So 19:00 to 04:00 gives 22:00 to 04:00 next day, and 22:30 to
            // 07:00 gives 22:30 to 05:00 next day.
            finalNoturno.add(Calendar.DAY_OF_YEAR, 1);
            if (horaInicio >= inicioContagem) {
                inicioNoturno.set(Calendar.HOUR_OF_DAY, horaInicio);
                inicioNoturno.set(Calendar.MINUTE, inicioHorario.get(Calendar.MINUTE));
            }
            if (horaFinal < finalContagem) {
                finalNoturno.set(Calendar.HOUR_OF_DAY, horaFinal);
                finalNoturno.set(Calendar.MINUTE, finalHorario.get(Calendar.MINUTE));
            }

            return DateUtil.calcularDifHoras(inicioNoturno.getTime(), finalNoturno.getTime());
        }
    }

    /**
     * Weekly count: walks each day from the later of admission and inicioApuracao, skips holidays,
     * and for every schedule entry on that weekday not marked as rest (folga 0) adds its night
     * hours times the union factor. Each day costs one holiday-service call. For example, a week
     * with Monday to Friday entries of 22:00 to 06:00 and no holiday adds five spans of 22:00 to
     * 05:00 next day.
     */
    private Double calculoSemanalSemDiaDiferente(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Integer diaParametro;
        Double quantidadeHorasNoturnas = 0.0;
        Date inicioParametro = null;
        if (colaborador.getDataAdmissao().after(inicioApuracao)) {
            inicioParametro = colaborador.getDataAdmissao();
        } else {
            inicioParametro = inicioApuracao;
        }
        do {
            diaParametro = getDiaSemanal(inicioParametro);
            if (diaNaoFeriado(inicioParametro, colaborador.getEmpresa().getIdentificador())) {
                for (InfoHorarioTrabalho dia : horario.getEsocCadastroHorario().getListaHorario()) {
                    // Several entries for the same weekday are all added, so a split shift counts
                    // each of its parts.
                    if (dia.getDiaSemana().getDia().equals(diaParametro.shortValue())) {
                        if (dia.getFolga().equals((short) 0)) {
                            //DESCOBRE QUAL É O PARAMETRO PARA O SINDICATO
                            Double referenciaPonto = 0.0;
                            if (colaborador.getSindicato() != null && colaborador.getSindicato().getPossuiAdiantamentoSalario().equals((short) 1)) {
                                referenciaPonto = 1.142;
                            } else {
                                referenciaPonto = 1.0;
                            }
                            quantidadeHorasNoturnas = quantidadeHorasNoturnas + getQuantidadeHorasNoturnasSemanalFixo(colaborador, dia.getHorarioInicial(), dia.getHorarioFinal()) * referenciaPonto;
                        }
                    }
                }
            }
            // The loop continues while the next day is on or before finalApuracao, so the last day
            // of the range is included.
            inicioParametro = DateUtil.nextDays(inicioParametro, 1);
        } while (finalApuracao.after(inicioParametro) || finalApuracao.equals(inicioParametro));

        return ContatoFormatUtil.arrredondarNumero(quantidadeHorasNoturnas, 2);
    }

}
