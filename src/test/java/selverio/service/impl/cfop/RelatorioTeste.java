package selverio.service.impl.cfop;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import selverio.util.CoreReportUtil;

/**
 * Test support for the listings: runs a listing on its shipped layout (reports/ of the working
 * directory, compiled by the build) and reads the printed rows back. The layouts key each text
 * of the detail band by its field name, and each parameter printed in the title by "P:" and its
 * name.
 */
public final class RelatorioTeste {

    private RelatorioTeste() {
    }

    /**
     * Runs the listing and gives back, for each printed detail row, the texts of the given fields
     * joined by '|'; "P:NAME" gives the printed parameter NAME.
     *
     * @param caminho the layout the listing opens, under reports/, with '/' separators
     */
    public static List<String> executar(String caminho, Callable<Object> listagem, String... campos) throws Exception {
        // The layout file must exist under reports/ before the listing runs, so a layout that was
        // not shipped fails here with its path rather than somewhere inside the listing.
        File layout = new File(CoreReportUtil.getPathReports() + caminho);
        if (!layout.isFile()) {
            throw new IllegalStateException("layout not shipped: " + layout);
        }
        // The listing must return a JasperPrint; any other result fails on this cast.
        return linhas((JasperPrint) listagem.call(), campos);
    }

    /** The printed rows of the given fields (see executar), page after page. */
    public static List<String> linhas(JasperPrint jp, String... campos) {
        List<String> linhas = new ArrayList<>();
        for (List<String> valores : valores(jp, campos)) {
            linhas.add(String.join("|", valores));
        }
        return linhas;
    }

    /** The texts of the given fields, each printed row's after the other's. */
    public static List<String> textos(JasperPrint jp, String... campos) {
        List<String> textos = new ArrayList<>();
        for (List<String> valores : valores(jp, campos)) {
            textos.addAll(valores);
        }
        return textos;
    }

    /**
     * Only keyed text elements count, and a null text reads as "". A "P:" parameter keeps the
     * first value printed on any page. Other texts on one page at the same Y form one detail row,
     * and rows keep the order their first element appears in.
     */
    private static List<List<String>> valores(JasperPrint jp, String... campos) {
        Map<String, String> parametros = new LinkedHashMap<>();
        List<Map<String, String>> detalhes = new ArrayList<>();
        for (JRPrintPage p : jp.getPages()) {
            Map<Integer, Map<String, String>> porAltura = new LinkedHashMap<>();
            for (JRPrintElement e : p.getElements()) {
                if (e.getKey() == null || !(e instanceof JRPrintText)) {
                    continue;
                }
                String texto = ((JRPrintText) e).getFullText();
                texto = texto == null ? "" : texto;
                if (e.getKey().startsWith("P:")) {
                    parametros.putIfAbsent(e.getKey(), texto);
                } else {
                    porAltura.computeIfAbsent(e.getY(), y -> new LinkedHashMap<>()).put(e.getKey(), texto);
                }
            }
            // Rows are grouped page by page, so texts on different pages never merge even when
            // their Y is equal.
            detalhes.addAll(porAltura.values());
        }
        List<List<String>> linhas = new ArrayList<>();
        for (Map<String, String> d : detalhes) {
            List<String> linha = new ArrayList<>();
            for (String c : campos) {
                // Every requested field must be printed on every detail row, or the call fails and
                // lists the keys that were found. With no detail rows the result is empty, and
                // "P:" names are never checked.
                String texto = c.startsWith("P:") ? parametros.get(c) : d.get(c);
                if (texto == null) {
                    throw new IllegalStateException("the layout prints no " + c + ": " + d.keySet() + " " + parametros.keySet());
                }
                linha.add(texto);
            }
            linhas.add(linha);
        }
        return linhas;
    }
}
