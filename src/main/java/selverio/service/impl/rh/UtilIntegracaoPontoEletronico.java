/*
 * Turns a fixed-width time-clock file into per-collaborator work days with credit and absence
 * hours. readArquivoIntegracaoPonto cuts each line at the positions in a PerfilIntegracaoPonto,
 * looks up the collaborator and groups the lines by collaborator. getDiaHorarioTrabalho then
 * groups them by date, taking the first punch of a date as the entry and each later one as the
 * exit. getCreditosHorasColaborador compares the minutes worked with the profile's daily hours.
 * Hours travel as doubles in HH.MM form, where the decimal part is minutes rather than a fraction
 * of an hour, and formatarNumero builds these doubles.
 */
package selverio.service.impl.rh;

import selverio.model.vo.Colaborador;
import selverio.model.vo.DiaHoraTrabalho;
import selverio.model.vo.ItemIntegPtEletronico;
import selverio.model.vo.PerfilIntegracaoPonto;

import selverio.tools.ContatoFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

public class UtilIntegracaoPontoEletronico {

    /**
     * Lines must come in time order for each collaborator and date, because the first line of a
     * date becomes the entry and the last one the exit. The profile positions are substring
     * indexes, start inclusive and end exclusive, so a line shorter than any end position throws
     * StringIndexOutOfBoundsException.
     */
    public List readArquivoIntegracaoPonto(File arquivo, PerfilIntegracaoPonto perfil, Long idEmpresa) throws FileNotFoundException, IOException, ExceptionService, ParseException {
        List list = new ArrayList();
        Short colInicial = 0;
        Short colFinal = 0;
        Short datInicial = 0;
        Short datFinal = 0;
        Short horaInicial = 0;
        Short horaFinal = 0;
        Double tempoTolerancia = 0d;
        Double horasDia = 0d;
        String campoBusca = "";

        colInicial = perfil.getPosicaoInicialColaborador();
        colFinal = perfil.getPosicaoFinalColaborador();
        datInicial = perfil.getPosicaoInicialData();
        datFinal = perfil.getPosicaoFinalData();
        horaInicial = perfil.getPosicaoInicialHora();
        horaFinal = perfil.getPosicaoFinalHora();
        tempoTolerancia = perfil.getTempoTolerancia();
        horasDia = perfil.getHorasTrabalhadasDia();
        campoBusca = perfil.getCampoBuscaColaborador().trim();

        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        while (buffer.ready()) {
            HashMap h = new HashMap();
            String linha = buffer.readLine();
            h.put(campoBusca, linha.substring(colInicial, colFinal));
            // The lookup runs once for every line, even for a repeated code. A code that matches
            // no collaborator yields null, and all such lines end up under one item whose
            // collaborator is null.
            Colaborador c = CoreDAOFactory.getInstance().getDAOIntegracaoPontoEletronico().findColaboradorPorCampoBusca(linha.substring(colInicial, colFinal), campoBusca, idEmpresa);
            h.put("colaborador", c);
            h.put("dataReferencia", linha.substring(datInicial, datFinal));
            h.put("hora", linha.substring(horaInicial, horaFinal));
            list.add(h);
        }

        List<ItemIntegPtEletronico> retorno = new ArrayList();
        for (Iterator<HashMap> it = list.iterator(); it.hasNext();) {
            HashMap h = it.next();
            ItemIntegPtEletronico item = null;
            boolean achou = false;
            Colaborador c = (Colaborador) h.get("colaborador");
            String dataReferencia = (String) h.get("dataReferencia");
            String hora = (String) h.get("hora");
            // para cada colaborador e data fazer as somas da quantidade de horas preenchidas no arquivo de retorno...
            for (Iterator<ItemIntegPtEletronico> itr = retorno.iterator(); itr.hasNext();) {
                ItemIntegPtEletronico itemLista = itr.next();
                // Items match by collaborator only, and dates are split later inside
                // getDiaHorarioTrabalho. The ternary lets a null collaborator match an item that
                // holds null, instead of calling equals on null.
                if (c != null ? c.equals(itemLista.getColaborador()) : itemLista.getColaborador() == null) {
                    achou = true;
                    item = itemLista;
                    break;
                }
            }
            if (!achou) {
                item = new ItemIntegPtEletronico();
                item.setColaborador(c);

                DiaHoraTrabalho dia = null;
                // A non-null result is a new day, so it must be linked back to its item and added
                // to the item's days. Null means an existing day of this item was updated in
                // place.
                dia = getDiaHorarioTrabalho(dataReferencia, hora, item, horasDia, tempoTolerancia);
                if (dia != null) {
                    dia.setItemInteg(item);
                    item.getDiaHorarios().add(dia);
                }
                retorno.add(item);

            } else {
                DiaHoraTrabalho dia = null;
                dia = getDiaHorarioTrabalho(dataReferencia, hora, item, horasDia, tempoTolerancia);
                if (dia != null) {
                    dia.setItemInteg(item);
                    item.getDiaHorarios().add(dia);
                }
            }
        }
        return retorno;
    }

    /**
     * Expects hora as HHMM and dataReferencia as DDMMYYYY, so "0815" becomes 8.15 and "05032021"
     * becomes the 5th of March 2021. Returns a new day when the date is not yet in the item;
     * otherwise it updates that day and returns null.
     */
    private DiaHoraTrabalho getDiaHorarioTrabalho(String dataReferencia, String hora, ItemIntegPtEletronico item, Double horasDia, Double tempoTolerancia) throws ParseException {
        boolean achou = false;
        String horaInteiro = hora.substring(0, 2);
        String horaDecimal = hora.substring(2, 4);
        Double horaArquivo = formatarNumero(horaInteiro, horaDecimal, 1);
        String dia = dataReferencia.substring(0, 2);
        String mes = dataReferencia.substring(2, 4);
        String ano = dataReferencia.substring(4, 8);
        Date data = getData(dia, mes, ano);
        for (Iterator<DiaHoraTrabalho> it = item.getDiaHorarios().iterator(); it.hasNext();
                ) {
            DiaHoraTrabalho diaHorario = it.next();
            if (verificarDatasIguals(diaHorario.getDataArquivo(), data)) {
                achou = true;
                // Each later punch on the same date overwrites the exit. With punches 0800, 1200
                // and 1730 the day ends at 17.30, and only the entry and the last exit count.
                diaHorario.setHoraFinal(horaArquivo);
                Double creditos = getCreditosHorasColaborador(diaHorario.getDataArquivo(), diaHorario.getHoraFinal(), diaHorario.getHoraInicial(), horasDia, tempoTolerancia);
                // A negative result is a shortfall, so -0.18 gives creditos 0 and faltas 0.18.
                if (creditos >= 0) {
                    diaHorario.setCreditos(creditos);
                    diaHorario.setFaltas(0d);
                } else {
                    diaHorario.setCreditos(0d);
                    diaHorario.setFaltas(Math.abs(creditos));
                }
                break;
            }
        }
        if (!achou) {
            DiaHoraTrabalho diaHorario = new DiaHoraTrabalho();
            diaHorario.setDataArquivo(data);
            diaHorario.setHoraInicial(horaArquivo);
            diaHorario.setDiaSemana(getDiaSemana(data));
            return diaHorario;
        }
        return null;
    }

    /**
     * Joins the parts with a comma before parsing with the Brazilian format, so "08,30" reads as
     * 8.30 whatever the default locale. mult only carries the sign.
     */
    public Double formatarNumero(String valorInteiro, String valorDecimal, Integer mult) throws ParseException {
        String numeroCertoS = valorInteiro + "," + valorDecimal;
        DecimalFormat dff = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
        Number numeroCerto = dff.parse(numeroCertoS);
        return ContatoFormatUtil.arrredondarNumero(numeroCerto.doubleValue(), 2) * mult;
    }

    /**
     * Starts from the current instant, so hour, minute and millisecond keep the time of the call.
     * Only day, month and year are meaningful, and those are all that verificarDatasIguals
     * compares. MONTH is zero-based, hence the minus one.
     */
    private Date getData(String dia, String mes, String ano) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.DAY_OF_MONTH, new Integer(dia));
        g.set(GregorianCalendar.MONTH, new Integer(mes) - 1);
        g.set(GregorianCalendar.YEAR, new Integer(ano));
        g.set(GregorianCalendar.SECOND, 0);
        return g.getTime();
    }

    /**
     * Compares calendar day, month and year only, so the time of day left over by getData has no
     * effect.
     */
    private boolean verificarDatasIguals(Date dataArquivo1, Date data1) {
        GregorianCalendar dataArquivo = new GregorianCalendar();
        GregorianCalendar data = new GregorianCalendar();
        dataArquivo.setTime(dataArquivo1);
        data.setTime(data1);
        if (data.get(data.DAY_OF_MONTH) == dataArquivo.get(dataArquivo.DAY_OF_MONTH) && data.get(data.MONTH) == dataArquivo.get(dataArquivo.MONTH) && data.get(data.YEAR) == dataArquivo.get(dataArquivo.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
     */
    private Integer getDiaSemana(Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        return g.get(g.DAY_OF_WEEK);
    }

    /**
     * The morning runs from horaInicial to a fixed 12:00 and the afternoon from a fixed 13:00 to
     * horaFinal. Example, if calcularDifMinutos gives the minutes from its first date to its
     * second: entry 8.00, exit 17.30 and horasDia 8.48 give 240 + 270 = 510 minutes against 528,
     * so ret is -18 and the result is -0.18.
     */
    public Double getCreditosHorasColaborador(Date dataArquivo, Double horaFinal, Double horaInicial, Double horasDia, Double toleranciaDiaria) throws ParseException {
        GregorianCalendar entrada2 = getGregorianCalendar(dataArquivo, 13, 0, 0);
        horaFinal = ContatoFormatUtil.arrredondarNumero(horaFinal, 2);

        Integer horas = horaFinal.intValue();
        // Reads the decimal part as minutes, so 17.30 gives 17 hours and 30 minutes. Rounding
        // keeps a value like 29.999 from the double from truncating to 29.
        Integer minutos = (int) Math.round((horaFinal.doubleValue() - horaFinal.intValue()) * 100);
        // An exit of 00.00 uses 12:00 as the exit and 17:48 as the afternoon start, instead of the
        // 13:00 default.
        if (horas.equals(0) && minutos.equals(0)) {
            horas = 12;
            minutos = 0;
            entrada2 = getGregorianCalendar(dataArquivo, 17, 48, 0);
        }
        GregorianCalendar saida2 = getGregorianCalendar(dataArquivo, horas, minutos, 0);

        horas = horaInicial.intValue();
        minutos = (int) Math.round((horaInicial.doubleValue() - horaInicial.intValue()) * 100);
        GregorianCalendar entrada1 = getGregorianCalendar(dataArquivo, horas, minutos, 0);

        GregorianCalendar saida1 = getGregorianCalendar(dataArquivo, 12, 0, 0);

        Integer periodo1 = DateUtil.calcularDifMinutos(entrada1.getTime(), saida1.getTime());
        Integer periodo2 = DateUtil.calcularDifMinutos(entrada2.getTime(), saida2.getTime());
        Integer totalMinutos = periodo1 + periodo2;

        // horasDia uses the same HH.MM form, so 8.48 means 8 hours 48 minutes, which is 528
        // minutes.
        minutos = (int) Math.round((horasDia.doubleValue() - horasDia.intValue()) * 100);
        Integer minutosDia = (horasDia.intValue() * 60) + minutos;
        Integer ret = totalMinutos - minutosDia;
        // Java division truncates toward zero, so ret -78 gives -1 and -18. Both are negated below
        // and the sign returns through mult, giving -1.18.
        horas = ret / 60;
        minutos = ret % 60;

        Integer mult = 1;
        if (ret < 0) {
            mult = -1;
            horas = horas * mult;
            minutos = minutos * mult;
        }
        // Pads single-digit minutes so that 5 becomes "05" and reads as .05, not .5.
        Double aux = formatarNumero(horas.toString(), (minutos.toString().length() == 1) ? "0" + minutos.toString() : minutos.toString(), mult);
        return aux;
    }

    //cria um GregorianCalendar na data informada com a hora, minutos e segundos dados
    private GregorianCalendar getGregorianCalendar(Date data, Integer hora, Integer minutos, Integer segundos) {
        // Milliseconds come from data, so calendars built from the same date differ only in the
        // fields set here.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        g.set(g.HOUR_OF_DAY, hora);
        g.set(g.MINUTE, minutos);
        g.set(g.SECOND, segundos);
        return g;
    }
}
