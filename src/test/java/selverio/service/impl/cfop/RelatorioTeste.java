package selverio.service.impl.cfop;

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
        subrelatorios();
        File dir = Files.createTempDirectory("reports").toFile();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" "
            + "name=\"teste\" pageWidth=\"2000\" pageHeight=\"842\" columnWidth=\"2000\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">\n");
        StringBuilder expr = new StringBuilder("\"\"");
        StringBuilder fields = new StringBuilder();
        for (String c : campos) {
            boolean p = c.startsWith("P:");
            String n = p ? c.substring(2) : c;
            (p ? xml : fields).append(p ? "<parameter" : "<field").append(" name=\"").append(n).append("\" class=\"java.lang.Object\"/>\n");
            expr.append(expr.length() > 2 ? " + \"|\"" : "").append(p ? " + String.valueOf($P{" : " + String.valueOf($F{").append(n).append("})");
        }
        xml.append(fields);
        xml.append("<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"2000\" height=\"20\"/><textFieldExpression><![CDATA[")
            .append(expr).append("]]></textFieldExpression></textField></band></detail>\n</jasperReport>\n");
        File jrxml = new File(dir, "teste.jrxml");
        Files.write(jrxml.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
        File jasper = new File(dir, "reports/" + caminho);
        jasper.getParentFile().mkdirs();
        JasperCompileManager.compileReportToFile(jrxml.getAbsolutePath(), jasper.getAbsolutePath());
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getAbsolutePath());
        JasperPrint jp;
        try {
            jp = (JasperPrint) listagem.call();
        } finally {
            System.setProperty("user.dir", userDir);
            FileUtils.deleteDirectory(dir);
        }
        List<String> linhas = new ArrayList<>();
        for (JRPrintPage p : jp.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                linhas.add(((JRPrintText) e).getFullText());
            }
        }
        return linhas;
    }
}
