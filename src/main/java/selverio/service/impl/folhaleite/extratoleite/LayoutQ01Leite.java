/*
 * Parses a fixed-width Q01 milk-supply file into per-member daily quantities for one month. Each
 * used line of type N3 carries days 1 to 15, and each of type N4 carries days 16 to the month's
 * end. The member is found by matching the line's registration number against the member codes
 * loaded once at the start. A second pass merges all entries of the same member into one, summing
 * shared days and totals. The result map holds the merged entries under RETORNOS and the raw lines
 * of unmatched members under SEM_ACHAR.
 */
package selverio.service.impl.folhaleite.extratoleite;

import selverio.model.vo.Cooperado;
import selverio.model.vo.CooperadoExtratoLeite;
import selverio.model.vo.DiaExtratoCooperado;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import selverio.tools.ContatoFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;

//05 = 3
//07 = 2
//11 = 4
public class LayoutQ01Leite {

    /**
     * periodo may be any date in the target month. Throws FileNotFoundException if the file cannot
     * be opened.
     */
    public HashMap leituraArquivoQ01(Date periodo, File arquivo) throws FileNotFoundException, IOException, ExceptionService {
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        // Last day of the period month; its day count decides which of days 29 to 31 an N4 line
        // keeps.
        Date periodoFinal = DateUtil.getDateLastMonthDay(periodo);
        List retornos = new ArrayList();
        List semAchar = new ArrayList();

        // Members are loaded once, so each line is matched in memory by getCooperadoMatricula
        // rather than by a query per line.
        List cooperados = (List) CoreService.simpleFindByCriteria(CoreDAOFactory.getInstance().getDAOCooperado(), "ativo", (short) 1, 0, "identificador", true);

        // Reading stops when ready() reports no more input.
        while (buffer.ready()) {
            String line = buffer.readLine();
            // Lines shorter than two characters get an empty type and are skipped by the length
            // check.
            String tipoArquivo = line.length() >= 2 ? line.substring(0, 2) : "";
            // A fresh entry per line, so an N3 and an N4 line for one member give two entries
            // until the merge pass joins them.
            CooperadoExtratoLeite coop = new CooperadoExtratoLeite();
            // Only lines of exactly 108 characters with type N3 or N4 are used. Any other line is
            // dropped without being reported in SEM_ACHAR.
            if (line.length() == 108 && (tipoArquivo.equals("N3") || tipoArquivo.equals("N4"))) {
                // Fixed layout by substring index: 2 to 5 cooperative code, 5 to 7 line, 7 to 11
                // registration. From index 15 each day is a five-character field, so field k spans
                // 15+5(k-1) to 20+5(k-1); for example, the fourth field is 30 to 35.
                String linha = line.substring(5, 7);
                String matricula = line.substring(7, 11);
                if (matricula.equals("1506")) {
                    System.out.println("");
                }
                // Going through Integer drops leading zeros, so "0150" becomes "150" before
                // matching. A registration with non-digits throws NumberFormatException out of
                // this method.
                Integer aux = new Integer(matricula);
                String codigoCooperativa = line.substring(2, 5);
                Cooperado cooperado = getCooperadoMatricula(aux.toString(), cooperados);
                if (cooperado != null && cooperado.getIdentificador() == 903L) {
                    System.out.println("");
                }
                // A line whose registration matches no member is added to SEM_ACHAR unchanged.
                if (cooperado != null) {
                    coop.setCooperado(cooperado);
                    coop.setLinha(linha);
                    coop.setCodigoCooperativa(codigoCooperativa);
                    if (tipoArquivo.equals("N3")) {
                        // Each day's date is periodo with only the day of month replaced, so year,
                        // month and time of day come from periodo.
                        GregorianCalendar g = new GregorianCalendar();
                        g.setTime(periodo);
                        String dia1 = line.substring(15, 20);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                        // formatarNumero parses the five-character field with a zero decimal part;
                        // for example, "00125" gives 125.0. The first constructor argument is the
                        // day number that the merge pass matches on.
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(1l, formatarNumero(dia1, "0"), g.getTime(), coop));
                        String dia2 = line.substring(20, 25);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 2);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(2l, formatarNumero(dia2, "0"), g.getTime(), coop));
                        String dia3 = line.substring(25, 30);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 3);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(3l, formatarNumero(dia3, "0"), g.getTime(), coop));
                        String dia4 = line.substring(30, 35);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 4);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(4l, formatarNumero(dia4, "0"), g.getTime(), coop));
                        String dia5 = line.substring(35, 40);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 5);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(5l, formatarNumero(dia5, "0"), g.getTime(), coop));
                        String dia6 = line.substring(40, 45);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 6);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(6l, formatarNumero(dia6, "0"), g.getTime(), coop));
                        String dia7 = line.substring(45, 50);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 7);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(7l, formatarNumero(dia7, "0"), g.getTime(), coop));
                        String dia8 = line.substring(50, 55);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 8);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(8l, formatarNumero(dia8, "0"), g.getTime(), coop));
                        String dia9 = line.substring(55, 60);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 9);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(9l, formatarNumero(dia9, "0"), g.getTime(), coop));
                        String dia10 = line.substring(60, 65);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 10);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(10l, formatarNumero(dia10, "0"), g.getTime(), coop));
                        String dia11 = line.substring(65, 70);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 11);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(11l, formatarNumero(dia11, "0"), g.getTime(), coop));
                        String dia12 = line.substring(70, 75);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 12);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(12l, formatarNumero(dia12, "0"), g.getTime(), coop));
                        String dia13 = line.substring(75, 80);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 13);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(13l, formatarNumero(dia13, "0"), g.getTime(), coop));
                        String dia14 = line.substring(80, 85);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 14);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(14l, formatarNumero(dia14, "0"), g.getTime(), coop));
                        String dia15 = line.substring(85, 90);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 15);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(15l, formatarNumero(dia15, "0"), g.getTime(), coop));
                        retornos.add(coop);
                    } else {
                        // Same field positions as N3, mapped to days 16 to 30 where the month has
                        // them, plus a sixteenth field for day 31.
                        GregorianCalendar g = new GregorianCalendar();
                        g.setTime(periodo);
                        String dia1 = line.substring(15, 20);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 16);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(16l, formatarNumero(dia1, "0"), g.getTime(), coop));
                        String dia2 = line.substring(20, 25);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 17);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(17l, formatarNumero(dia2, "0"), g.getTime(), coop));
                        String dia3 = line.substring(25, 30);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 18);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(18l, formatarNumero(dia3, "0"), g.getTime(), coop));
                        String dia4 = line.substring(30, 35);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 19);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(19l, formatarNumero(dia4, "0"), g.getTime(), coop));
                        String dia5 = line.substring(35, 40);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 20);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(20l, formatarNumero(dia5, "0"), g.getTime(), coop));
                        String dia6 = line.substring(40, 45);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 21);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(21l, formatarNumero(dia6, "0"), g.getTime(), coop));
                        String dia7 = line.substring(45, 50);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 22);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(22l, formatarNumero(dia7, "0"), g.getTime(), coop));
                        String dia8 = line.substring(50, 55);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 23);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(23l, formatarNumero(dia8, "0"), g.getTime(), coop));
                        String dia9 = line.substring(55, 60);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 24);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(24l, formatarNumero(dia9, "0"), g.getTime(), coop));
                        String dia10 = line.substring(60, 65);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 25);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(25l, formatarNumero(dia10, "0"), g.getTime(), coop));
                        String dia11 = line.substring(65, 70);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 26);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(26l, formatarNumero(dia11, "0"), g.getTime(), coop));
                        String dia12 = line.substring(70, 75);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 27);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(27l, formatarNumero(dia12, "0"), g.getTime(), coop));
                        String dia13 = line.substring(75, 80);
                        g.set(GregorianCalendar.DAY_OF_MONTH, 28);
                        coop.getDiaExtrato().add(new DiaExtratoCooperado(28l, formatarNumero(dia13, "0"), g.getTime(), coop));
                        String dia14 = line.substring(80, 85);
                        // Days 29 to 31 are stored only if the period month has them. In a 28-day
                        // February the fields at 80 to 85, 85 to 90 and 90 to 95 are read but
                        // discarded. A 30-day month keeps days 29 and 30 only.
                        if (DateUtil.getDaysOnMonth(periodoFinal) > 28) {
                            g.set(GregorianCalendar.DAY_OF_MONTH, 29);
                            coop.getDiaExtrato().add(new DiaExtratoCooperado(29l, formatarNumero(dia14, "0"), g.getTime(), coop));
                        }
                        String dia15 = line.substring(85, 90);
                        if (DateUtil.getDaysOnMonth(periodoFinal) > 29) {
                            g.set(GregorianCalendar.DAY_OF_MONTH, 30);
                            coop.getDiaExtrato().add(new DiaExtratoCooperado(30l, formatarNumero(dia15, "0"), g.getTime(), coop));
                        }
                        String dia16 = line.substring(90, 95);
                        if (DateUtil.getDaysOnMonth(periodoFinal) > 30) {
                            g.set(GregorianCalendar.DAY_OF_MONTH, 31);

                            coop.getDiaExtrato().add(new DiaExtratoCooperado(31l, formatarNumero(dia16, "0"), g.getTime(), coop));
                        }
                        retornos.add(coop);
                    }
                } else {
                    semAchar.add(line);
                }
            }
        }
        // Merge pass. aux ends with one entry per member, compared with Cooperado.equals, in order
        // of first appearance.
        HashMap h = new HashMap();
        List aux = new ArrayList();
        for (Object retorno : retornos) {
            Double quantidade = 0.0;
            CooperadoExtratoLeite coop = (CooperadoExtratoLeite) retorno;
            boolean achou = false;
            for (Object object : aux) {
                CooperadoExtratoLeite coopAux = (CooperadoExtratoLeite) object;
                if (coopAux.getCooperado().equals(coop.getCooperado())) {
                    achou = true;
                    // Days the kept entry already has get the quantities added; days it lacks
                    // (the other half of the month) are moved onto it.
                    for (DiaExtratoCooperado dia : coop.getDiaExtrato()) {
                        boolean temDia = false;
                        for (DiaExtratoCooperado diaAux : coopAux.getDiaExtrato()) {
                            if (diaAux.getDia().equals(dia.getDia())) {
                                // Same day number on both entries: day 3 at 10.0 on the kept entry
                                // and 5.5 on this one leaves 15.5.
                                diaAux.setQuantidade(diaAux.getQuantidade() + dia.getQuantidade());
                                temDia = true;
                            }
                        }
                        if (!temDia) {
                            dia.setCooperadoExtratoLeite(coopAux);
                            coopAux.getDiaExtrato().add(dia);
                        }
                    }
                    // This entry's days are summed, rounding to two places after each addition,
                    // then added to the kept entry's earlier total. For example, an N3 entry
                    // totalling 410.5 and an N4 entry totalling 388.25 give 798.75.
                    for (DiaExtratoCooperado diaExtratoCooperado : coop.getDiaExtrato()) {
                        quantidade = quantidade + ToolFormatter.arrredondarNumero(diaExtratoCooperado.getQuantidade(), 2);
                        quantidade = ToolFormatter.arrredondarNumero(quantidade, 2);
                    }
                    quantidade = ToolFormatter.arrredondarNumero(quantidade + coopAux.getTotal(), 2);
                    coopAux.setTotal(quantidade);
                }
            }
            // The first entry seen for a member becomes the kept one, with its total computed from
            // its own days.
            if (achou == false) {
                for (DiaExtratoCooperado diaExtratoCooperado : coop.getDiaExtrato()) {
                    quantidade = quantidade + ToolFormatter.arrredondarNumero(diaExtratoCooperado.getQuantidade(), 2);
                    quantidade = ToolFormatter.arrredondarNumero(quantidade, 2);
                }
                coop.setTotal(quantidade);
                aux.add(coop);
            }

        }
        // RETORNOS holds the merged entries; SEM_ACHAR holds the lines whose member was not found.
        h.put("RETORNOS", aux);
        h.put("SEM_ACHAR", semAchar);
        return h;
    }

    /**
     * Builds "valorInteiro,valorDecimal", parses it with the default-locale DecimalFormat, then
     * rounds to two places. With a comma as decimal separator, ("00125", "0") gives 125.0, so the
     * result follows the locale's separators. A string that cannot be parsed from its start, such
     * as one beginning with blanks, is logged and yields 0.0.
     */
    public static Double formatarNumero(String valorInteiro, String valorDecimal) {
        try {
            String numeroCertoS = valorInteiro + "," + valorDecimal;
            DecimalFormat dff = (DecimalFormat) DecimalFormat.getInstance();
            Number numeroCerto = dff.parse(numeroCertoS);
            return ContatoFormatUtil.arrredondarNumero(Double.valueOf(numeroCerto.doubleValue()), 2);
        } catch (ParseException ex) {
            Logger.getLogger(UtilityArquivoCnab.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Logger.getLogger(UtilityArquivoCnab.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0.0;
    }

    /**
     * Returns the first member, in list order, whose code with its last character dropped equals
     * matricula, for codes of length 3, 4 or 5. For example, "150" matches "1503" and "1506"
     * matches "15062". Members with a null code or any other length never match, and null is
     * returned when none does.
     */
    private Cooperado getCooperadoMatricula(String matricula, List<Cooperado> cooperados) throws ExceptionService {
        for (Cooperado cooperado : cooperados) {
            if (cooperado.getCodigoCooperado() != null
                    && cooperado.getCodigoCooperado().length() == 5
                    && cooperado.getCodigoCooperado().substring(0, 4).equals(matricula)) {
                return cooperado;
            } else if (cooperado.getCodigoCooperado() != null
                    && cooperado.getCodigoCooperado().length() == 4
                    && cooperado.getCodigoCooperado().substring(0, 3).equals(matricula)) {
                return cooperado;
            } else if (cooperado.getCodigoCooperado() != null
                    && cooperado.getCodigoCooperado().length() == 3
                    && cooperado.getCodigoCooperado().substring(0, 2).equals(matricula)) {
                return cooperado;
            }
        }
        return null;
    }

}
