package selverio.service.impl.cfop;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRSaver;

/**
 * Test support for the listings, whose .jasper files the tree does not hold: compiles, under a
 * temporary reports folder, a one-band report at the path a listing opens, printing each row's
 * fields joined by '|', runs the listing with that folder as the working one, and gives back the
 * printed rows.
 */
public final class RelatorioTeste {

    private RelatorioTeste() {
    }

    /**
     * The header, footer, summary and no-data subreports that the report options put in every
     * listing's parameters, read from /reports/ on the class path: empty ones are compiled beside
     * the test classes, and removed when the tests end.
     */
    private static synchronized void subrelatorios() throws Exception {
        File dir = new File(new File(RelatorioTeste.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "reports");
        if (new File(dir, "SUB_NO_DATA.jasper").exists()) {
            return;
        }
        dir.mkdirs();
        dir.deleteOnExit();
        File jrxml = new File(dir, "SUB.jrxml");
        Files.write(jrxml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" "
            + "name=\"sub\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"595\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\"/>\n")
            .getBytes(StandardCharsets.UTF_8));
        for (String nome : new String[] {"CABECALHO", "RODAPE", "LAST_RODAPE", "SUMARIO", "NO_DATA"}) {
            for (String sufixo : new String[] {"", "_PAISAGEM"}) {
                File f = new File(dir, "SUB_" + nome + sufixo + ".jasper");
                JasperCompileManager.compileReportToFile(jrxml.getAbsolutePath(), f.getAbsolutePath());
                f.deleteOnExit();
            }
        }
        jrxml.delete();
    }

    /**
     * @param caminho the report path under reports/, with '/' separators
     * @param campos  the fields each row prints; "P:NAME" prints the report parameter NAME
     */
    public static List<String> executar(String caminho, Callable<Object> listagem, String... campos) throws Exception {
        File dir = Files.createTempDirectory("reports").toFile();
        compilar(new File(dir, "reports/" + caminho), false, campos);
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getAbsolutePath());
        JasperPrint jp;
        try {
            jp = (JasperPrint) listagem.call();
        } finally {
            System.setProperty("user.dir", userDir);
            FileUtils.deleteDirectory(dir);
        }
        return textos(jp);
    }

    /**
     * Compiles at the given file the one-band report of the fields (see executar), with the blank
     * subreports beside the test classes.
     *
     * @param separados each field in a text of its own, instead of one text a row joined by '|'
     */
    public static void compilar(File jasper, boolean separados, String... campos) throws Exception {
        subrelatorios();
        int largura = Math.max(2000, 500 * campos.length);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" "
            + "name=\"teste\" pageWidth=\"" + largura + "\" pageHeight=\"842\" columnWidth=\"" + largura + "\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">\n");
        StringBuilder expr = new StringBuilder("\"\"");
        StringBuilder fields = new StringBuilder();
        StringBuilder textos = new StringBuilder();
        for (int i = 0; i < campos.length; i++) {
            String c = campos[i];
            boolean p = c.startsWith("P:");
            String n = p ? c.substring(2) : c;
            (p ? xml : fields).append(p ? "<parameter" : "<field").append(" name=\"").append(n).append("\" class=\"java.lang.Object\"/>\n");
            String valor = (p ? "String.valueOf($P{" : "String.valueOf($F{") + n + "})";
            expr.append(expr.length() > 2 ? " + \"|\"" : "").append(" + ").append(valor);
            textos.append(texto(i * 500, 500, valor));
        }
        xml.append(fields);
        xml.append("<detail><band height=\"20\">").append(separados ? textos : texto(0, largura, expr.toString())).append("</band></detail>\n</jasperReport>\n");
        jasper.getParentFile().mkdirs();
        JRSaver.saveObject(JasperCompileManager.compileReport(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8))), jasper);
    }

    private static String texto(int x, int largura, String expr) {
        return "<textField><reportElement x=\"" + x + "\" y=\"0\" width=\"" + largura + "\" height=\"20\"/><textFieldExpression><![CDATA[" + expr
            + "]]></textFieldExpression></textField>";
    }

    /** The texts the report prints, page after page. */
    public static List<String> textos(JasperPrint jp) {
        List<String> linhas = new ArrayList<>();
        for (JRPrintPage p : jp.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                linhas.add(((JRPrintText) e).getFullText());
            }
        }
        return linhas;
    }
}
