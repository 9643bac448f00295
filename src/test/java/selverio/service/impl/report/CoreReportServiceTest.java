/*
 * Compiles a one-field Jasper layout from an inline jrxml into a per-test temporary directory. It
 * then fills the layout through each CoreReportService job: SQL on the database with an ID
 * parameter, a bean list, HQL, and an XML stream. For each, it checks the texts printed on the
 * first page. Two search_class rows are stored before and removed after each test, and a layout
 * path that does not exist checks the error message of the SQL and HQL jobs.
 */
package selverio.service.impl.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import selverio.model.vo.SearchClass;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * A one-field report compiled here, filled by the service from SQL on the database and from beans,
 * and rendered to PDF.
 */
public class CoreReportServiceTest {

    /**
     * An A4 page (595 by 842) with 20 margins. The query takes parameter ID and selects descricao
     * in id order, and the detail band prints the descricao field once per record. The HQL and XML
     * tests swap out only the queryString element.
     */
    private static final String JRXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"teste\" pageWidth=\"595\" pageHeight=\"842\" "
            + "columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n"
            + "<parameter name=\"ID\" class=\"java.lang.Long\"/>\n"
            + "<queryString><![CDATA[select descricao from search_class where id_search_class >= $P{ID} order by id_search_class]]></queryString>\n"
            + "<field name=\"descricao\" class=\"java.lang.String\"/>\n"
            + "<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"300\" height=\"20\"/>"
            + "<textFieldExpression><![CDATA[$F{descricao}]]></textFieldExpression></textField></band></detail>\n"
            + "</jasperReport>\n";

    /**
     * With ID 991811, both rows satisfy the query's lower bound, so they print in id order:
     * RELATORIO UM, then RELATORIO DOIS.
     */
    private static final String[] SETUP = {
        "insert into search_class (id_search_class, descricao, vo_class) values (991811, 'RELATORIO UM', 'teste.bi18.A')",
        "insert into search_class (id_search_class, descricao, vo_class) values (991812, 'RELATORIO DOIS', 'teste.bi18.B')"
    };

    private static final String[] CLEANUP = {
        "delete from search_class where id_search_class in (991811, 991812)"
    };

    /**
     * JUnit gives each test a new directory, so every test compiles its own layout files.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Hands the statements to ServiceSql's "executarSql" job as a list under "sql".
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Writes the jrxml as UTF-8, compiles it next to itself as teste.jasper, and returns that path
     * as a String.
     */
    private String compile() throws Exception {
        Path jrxml = dir.resolve("teste.jrxml");
        Files.write(jrxml, JRXML.getBytes(StandardCharsets.UTF_8));
        String jasper = dir.resolve("teste.jasper").toString();
        JasperCompileManager.compileReportToFile(jrxml.toString(), jasper);
        return jasper;
    }

    /**
     * Reads only the first page and keeps the full text of each text element in page order; the
     * layout has no other text, so each entry is one record's descricao.
     */
    private static List<String> texts(JasperPrint jp) {
        List<String> ret = new ArrayList<>();
        for (JRPrintElement e : jp.getPages().get(0).getElements()) {
            if (e instanceof JRPrintText) {
                ret.add(((JRPrintText) e).getFullText());
            }
        }
        return ret;
    }

    @Test
    void fillsFromTheDatabaseAndRendersThePdf() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The path goes in as a String here and as a File in the bean test; the job accepts both.
        r.setAttribute("path", compile());
        // ID must be a Long to match the parameter's declared class.
        Map params = new HashMap();
        params.put("ID", 991811L);
        r.setAttribute("parametros", params);
        JasperPrint jp = (JasperPrint) new CoreReportService().execute(r, CoreReportService.GERAR_JASPER_PRINT_SQL);
        assertEquals(Arrays.asList("RELATORIO UM", "RELATORIO DOIS"), texts(jp));

        File pdf = dir.resolve("teste.pdf").toFile();
        try (OutputStream out = new FileOutputStream(pdf)) {
            JasperExportManager.exportReportToPdfStream(jp, out);
        }
        // ISO-8859-1 maps each byte to one char, so the first four bytes of the binary file read
        // back exactly as "%PDF".
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    void fillsFromBeans() throws Exception {
        // With beans, no query runs: the descricao field is read from the bean's descricao
        // property.
        SearchClass s = new SearchClass();
        s.setDescricao("DE BEAN");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", new File(compile()));
        r.setAttribute("dados", Arrays.asList(s));
        JasperPrint jp = (JasperPrint) new CoreReportService().execute(r, CoreReportService.GERAR_JASPER_PRINT_DATA_SOURCE);
        assertEquals(Arrays.asList("DE BEAN"), texts(jp));
    }

    /**
     * The same layout with its query in HQL (run through the session the job hands on) or with no
     * query over the records of an XML stream.
     */
    private String compile(String query) throws Exception {
        // Written under another name so it never overwrites the layout that compile() produces.
        Path jrxml = dir.resolve("outro.jrxml");
        // The regex spans from the opening queryString and CDATA up to the first ']' and the
        // closing tag, which works because the SQL has no ']'. quoteReplacement keeps "$P{ID}" in
        // the new query from being read as a group reference; an empty query removes the element.
        Files.write(jrxml, JRXML.replaceFirst("<queryString><!\\[CDATA\\[[^]]*]]></queryString>", java.util.regex.Matcher.quoteReplacement(query)).getBytes(StandardCharsets.UTF_8));
        String jasper = dir.resolve("outro.jasper").toString();
        JasperCompileManager.compileReportToFile(jrxml.toString(), jasper);
        return jasper;
    }

    @Test
    void fillsFromHql() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The HQL's upper bound of 991812 and ID 991812 leave only the second row, and the alias
        // descricao matches the field name.
        r.setAttribute("path", compile("<queryString language=\"hql\"><![CDATA[select s.descricao as descricao from SearchClass s "
            + "where s.identificador >= $P{ID} and s.identificador <= 991812 order by s.identificador]]></queryString>"));
        // Map.of is immutable, so it is copied into a HashMap that the job can change.
        r.setAttribute("parametros", new java.util.HashMap<>(java.util.Map.of("ID", 991812L)));
        JasperPrint jp = (JasperPrint) new CoreReportService().execute(r, CoreReportService.GERAR_JASPER_PRINT_HIBERNATE);
        assertEquals(Arrays.asList("RELATORIO DOIS"), texts(jp));
    }

    @Test
    void fillsFromXml() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // No query: records come from the XML nodes matched by tagInicio. The expected texts are
        // the descricao of each relatorio in document order, with nothing from the outro element.
        r.setAttribute("path", compile(""));
        r.setAttribute("tagInicio", "/relatorios/relatorio");
        r.setAttribute("inputStream", new java.io.ByteArrayInputStream("<relatorios><relatorio><descricao>UM</descricao></relatorio><outro/><relatorio><descricao>DOIS</descricao></relatorio></relatorios>"
            .getBytes(StandardCharsets.UTF_8)));
        JasperPrint jp = (JasperPrint) new CoreReportService().execute(r, CoreReportService.GERAR_JASPER_PRINT_XML_SOURCE);
        assertEquals(Arrays.asList("UM", "DOIS"), texts(jp));
    }

    /**
     * A layout that is not there fails the database and HQL fills with the jobs' message.
     */
    @Test
    void missingLayoutFailsTheFills() {
        CoreRequestContext r = new CoreRequestContext();
        // A path inside the temporary directory where no file was ever written.
        r.setAttribute("path", dir.resolve("nao-existe.jasper").toString());
        for (String job : Arrays.asList(CoreReportService.GERAR_JASPER_PRINT_SQL, CoreReportService.GERAR_JASPER_PRINT_HIBERNATE)) {
            // Each job runs on a new service instance with the same request.
            Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> new CoreReportService().execute(r, job));
            // Passing the job name as the assertion message shows which fill failed.
            assertEquals("Erro ao gerar o relatorio.", e.getMessage(), job);
        }
    }
}
