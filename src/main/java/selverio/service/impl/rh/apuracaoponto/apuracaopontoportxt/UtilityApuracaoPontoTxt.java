/*
 * Parses a time-clock text file of punch records into one LeituraArquivoPonto. Each record is
 * matched to an employee of the company by PIS, with lookups cached per PIS. Each record is then
 * folded by addMarcacao into a single item per employee and day, holding the earliest punch as
 * entry, the latest as exit, and the hours between them. calcularTotalHoras is the shared hour
 * rule, also called from the time sheet reprocessing.
 */
package selverio.service.impl.rh.apuracaoponto.apuracaopontoportxt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemLeituraArquivoPonto;
import selverio.model.vo.LeituraArquivoPonto;
import selverio.model.vo.PeriodoFolhaPagamento;

/**
 * Reads the time-clock text file (punch records of the AFD layout: NSR in columns 1-9, record
 * type "3" in column 10, date DDMMAAAA in 11-18, time HHMM in 19-22 and the employee's PIS in
 * 23-34) into one reading of the payroll period, one item per employee and day.
 */
public class UtilityApuracaoPontoTxt {

    /**
     * Keeps the punches of the period's time-tracking dates (all of them when the period has
     * none) of the company's employees, found by PIS, and saves the reading. The map holds the
     * saved reading under "LEITURA" and the PIS numbers that match no employee under
     * "NAO_ENCONTRADOS".
     */
    public HashMap apuracaoPontoArquivoTexto(File file, Empresa empresa, PeriodoFolhaPagamento periodo, EmpresaRh empresaRh) throws IOException, FileNotFoundException, ExceptionService {
        // The reading and its items stay in memory until every line is parsed, and are saved once
        // at the end.
        LeituraArquivoPonto leitura = new LeituraArquivoPonto();
        leitura.setEmpresa(empresa);
        leitura.setPeriodoFolha(periodo);
        leitura.setDataLeitura(new Date());
        List<String> naoEncontrados = new ArrayList<String>();
        // The cache also stores null for an unknown PIS, and containsKey then keeps the employee
        // query from running again for it.
        HashMap<String, Colaborador> colaboradores = new HashMap<String, Colaborador>();
        SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
        // Non-lenient parsing rejects impossible dates such as day 32 instead of rolling them
        // over.
        formato.setLenient(false);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String linha;
            while ((linha = reader.readLine()) != null) {
                // Lines under 34 characters, or whose tenth character is not '3', are skipped as
                // records other than punches.
                if (linha.length() < 34 || linha.charAt(9) != '3') {
                    continue;
                }
                Date data = formato.parse(linha.substring(10, 18));
                // The period filter applies only when the period has a start date, and it then
                // also reads the end date. Both bounds are inclusive.
                if (periodo != null && periodo.getDataInicialApPonto() != null
                        && (data.before(periodo.getDataInicialApPonto()) || data.after(periodo.getDataFinalApPonto()))) {
                    continue;
                }
                // HHMM becomes decimal hours: "0830" gives 8 + 30/60 = 8.5.
                Double hora = Integer.parseInt(linha.substring(18, 20)) + Integer.parseInt(linha.substring(20, 22)) / 60.0;
                // Non-digits are stripped from the PIS field, so padding or separators do not
                // change the key.
                String pis = somenteNumeros(linha.substring(22, 34));
                Colaborador colaborador = colaboradores.get(pis);
                if (colaborador == null && !colaboradores.containsKey(pis)) {
                    colaborador = findColaboradorPorPis(empresa, pis);
                    colaboradores.put(pis, colaborador);
                }
                // Punches of unknown PIS numbers are dropped; each number is listed once for the
                // caller.
                if (colaborador == null) {
                    if (!naoEncontrados.contains(pis)) {
                        naoEncontrados.add(pis);
                    }
                    continue;
                }
                addMarcacao(leitura, colaborador, data, hora);
            }
        } catch (ParseException | NumberFormatException e) {
            throw new ExceptionService("Linha do arquivo de ponto invalida: " + e.getMessage(), e);
        }
        try {
            CoreDAOFactory.getInstance().getDAOLeituraArquivoPonto().saveOrUpdate(leitura);
        } catch (ExceptionDatabase e) {
            throw new ExceptionService(e.getMessage(), e);
        }
        HashMap retorno = new HashMap();
        retorno.put("LEITURA", leitura);
        retorno.put("NAO_ENCONTRADOS", naoEncontrados);
        return retorno;
    }

    /**
     * The items of the readings of the payroll period, by employee and day.
     */
    public List getPontosColaboradoresPeriodo(PeriodoFolhaPagamento periodo) {
        return CoreBdUtil.getInstance().getSession().createQuery(" from ItemLeituraArquivoPonto i "
                + " where i.leituraArquivoPonto.periodoFolha = :periodo "
                + " order by i.colaborador.identificador, i.dataPonto")
                .setParameter("periodo", periodo)
                .list();
    }

    /**
     * Hours between the first and the last punch of the day; a last punch before the first one
     * crosses midnight.
     */
    public static Double calcularTotalHoras(ItemLeituraArquivoPonto item) {
        // An item with only one punch totals zero.
        if (item.getHoraEntrada() == null || item.getHoraSaida() == null) {
            return 0d;
        }
        double total = item.getHoraSaida() - item.getHoraEntrada();
        // A negative span adds 24: entry 22.0 and exit 6.0 give -16 + 24 = 8.
        return total < 0 ? total + 24 : total;
    }

    /**
     * The punch widens the day's span. Example, punches 8.5, 12.0 and 7.75: the first creates the
     * item with entry 8.5, 12.0 becomes the exit, and 7.75 replaces the entry while the exit stays
     * 12.0, for 4.25 hours.
     */
    private void addMarcacao(LeituraArquivoPonto leitura, Colaborador colaborador, Date data, Double hora) {
        for (ItemLeituraArquivoPonto item : leitura.getItens()) {
            // Parsed dates carry no time, so the same day gives equal Date values.
            if (item.getColaborador().equals(colaborador) && item.getDataPonto().equals(data)) {
                if (hora < item.getHoraEntrada()) {
                    if (item.getHoraSaida() == null) {
                        item.setHoraSaida(item.getHoraEntrada());
                    }
                    item.setHoraEntrada(hora);
                } else if (item.getHoraSaida() == null || hora > item.getHoraSaida()) {
                    item.setHoraSaida(hora);
                }
                item.setTotalHoras(calcularTotalHoras(item));
                return;
            }
        }
        // The first punch of the day opens the item with an entry only; its total is set when a
        // later punch for that day arrives.
        ItemLeituraArquivoPonto item = new ItemLeituraArquivoPonto();
        item.setLeituraArquivoPonto(leitura);
        item.setColaborador(colaborador);
        item.setDataPonto(data);
        item.setHoraEntrada(hora);
        leitura.getItens().add(item);
    }

    private Colaborador findColaboradorPorPis(Empresa empresa, String pis) {
        List<Colaborador> list = CoreBdUtil.getInstance().getSession().createQuery(" from Colaborador c "
                + " where c.empresa = :empresa and c.numeroPis is not null")
                .setParameter("empresa", empresa)
                .list();
        // The comparison is numeric, so leading zeros do not matter: "012345678901" matches
        // "12345678901". The first match in query order wins.
        for (Colaborador c : list) {
            String numero = somenteNumeros(c.getNumeroPis());
            // An empty PIS is compared as 0, and employees whose number has no digits are passed
            // over.
            if (!numero.isEmpty() && Long.parseLong(numero) == Long.parseLong(pis.isEmpty() ? "0" : pis)) {
                return c;
            }
        }
        return null;
    }

    private static String somenteNumeros(String valor) {
        return valor.replaceAll("\\D", "");
    }
}
