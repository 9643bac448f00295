/*
 * Seeds, by SQL, two companies, two screens, a user group with two users, three SQL BIs tied to
 * the first screen and to the group, and two user preferences. Their identifiers sit in the
 * 971101–971199 range so that REMOVE can clear them before and after the class. run packs
 * name/value pairs into a request and calls execute with a method name. bi() builds an unsaved BI
 * whose layout is compiled on the fly; the build, print and export tests use it, while the lookup
 * tests read the stored rows.
 */
package selverio.service.impl.buildbusinessintelligence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntConsSQL;
import selverio.model.vo.BusinessIntPrefUser;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceFiles;
import selverio.model.impl.BusinessIntelligenceTemp;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.start.MentorStart;

/**
 * Building a SQL BI (its extra data bound to the query, a subquery per row), printing it through its
 * own layout, and the BI lookups of a screen, a user's group and a user's preferences on stored BIs.
 */
public class ServiceBuildBusinessIntelligenceTest {

    /**
     * The order follows references: preference and link rows and the BIs first, then users and
     * group, then companies before the pessoa, complemento and endereco rows they point to.
     */
    static final String[] REMOVE = {
        "delete from business_int_pref_user where id_business_int_pref_user between 971101 and 971199",
        "delete from business_int_grupo_usu where id_business_intel between 971101 and 971199",
        "delete from business_intelligence_nodos where id_business_intelligence between 971101 and 971199",
        "delete from business_intelligence where id_business_intelligence between 971101 and 971199",
        "delete from usuario where id_usuario between 971101 and 971199",
        "delete from grupo where id_grupo = 971101",
        "delete from empresa where id_emp between 971101 and 971199",
        "delete from pessoa where id_pessoa between 971101 and 971199",
        "delete from complemento where id_complemento between 971101 and 971199",
        "delete from endereco where id_endereco between 971101 and 971199",
        "delete from nodo where id_nodo between 971101 and 971199"
    };

    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        // the style and the header/footer layouts a BI print copies from the class path where the temporary folder lacks them
        for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.endsWith("_BI_2.jasper") || n.equals("DEFAULT_REPORT_STYLE.jrtx"))) {
            f.delete();
        }
        // Clears rows an interrupted run left behind before inserting the same fixed identifiers
        // again.
        sql(REMOVE);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            long id = 971100 + i;
            // Each company needs a pessoa, which points to a complemento and an endereco with the
            // same id, so those rows are listed first.
            rows.add("complemento|id_complemento=" + id + ",data_atualizacao=current_timestamp");
            rows.add("endereco|id_endereco=" + id + ",bairro='CENTRO',cep='35500000',numero='1',data_atualizacao=current_timestamp");
            rows.add("pessoa|id_pessoa=" + id + ",ativo=1,nome='EMPRESA BI " + id + "',id_complemento=" + id + ",id_endereco=" + id + ",data_atualizacao=current_timestamp");
            rows.add("empresa|id_emp=" + id + ",id_pessoa=" + id);
        }
        rows.add("nodo|id_nodo=971101,descricao='TELA BI 971101',data_atualizacao=current_timestamp");
        rows.add("nodo|id_nodo=971102,descricao='ITEM BI 971102',data_atualizacao=current_timestamp");
        rows.add("grupo|id_grupo=971101,descricao='GRUPO 971101',data_atualizacao=current_timestamp");
        rows.add("usuario|id_usuario=971101,id_grupo=971101,data_atualizacao=current_timestamp");
        rows.add("usuario|id_usuario=971102,id_grupo=971101,data_atualizacao=current_timestamp");
        // A: of no company, B: of the logged company, C: of another company (left out of both lists).
        String[] bis = {"971101|B971101 A|null", "971102|B971101 B|971101", "971103|B971101 C|971102"};
        for (String b : bis) {
            // split takes a regex, so the pipe is escaped. f holds id, description and company,
            // and the company text is spliced in as is, so "null" leaves BI A with no company.
            String[] f = b.split("\\|");
            rows.add("business_intelligence|id_business_intelligence=" + f[0] + ",descricao='" + f[1] + "',tipo_bi=3,id_empresa=" + f[2] + ",data_atualizacao=current_timestamp");
            // Whole insert statements are mixed in with the table|assignments rows; every BI hangs
            // on screen 971101 and on group 971101.
            rows.add("insert into business_intelligence_nodos (id_business_intelligence, id_nodo) values (" + f[0] + ", 971101)");
            rows.add("insert into business_int_grupo_usu (id_business_intel, id_grupo_usuarios) values (" + f[0] + ", 971101)");
        }
        // Both users prefer BI 971101; the preference id is what getUserPreferencesBI checks to
        // tell the two users apart.
        rows.add("business_int_pref_user|id_business_int_pref_user=971101,id_business_intelligence=971101,id_usuario=971101");
        rows.add("business_int_pref_user|id_business_int_pref_user=971102,id_business_intelligence=971101,id_usuario=971102");
        sql(rows.toArray(new String[0]));
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    /**
     * attrs alternates an attribute name and its value; an odd count throws
     * ArrayIndexOutOfBoundsException when it reaches the last name.
     */
    static Object run(String metodo, Object... attrs) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < attrs.length; i += 2) {
            r.setAttribute((String) attrs[i], attrs[i + 1]);
        }
        return new ServiceBuildBusinessIntelligence().execute(r, metodo);
    }

    /**
     * A SQL BI of the screens from the one its extra datum ID_INICIAL names, each with the screen's
     * own row again through a subquery that reads the row's ID, printed by a one-band layout.
     */
    static BusinessIntelligence bi() throws Exception {
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("TELAS");
        bi.setTipoBI((short) 3);
        BusinessIntConsSQL q = new BusinessIntConsSQL();
        // :ID_INICIAL is filled from the extra datum or from a caller parameter. With 971101 the
        // range covers both seeded screens, in id order.
        q.setQuery("select cast(n.id_nodo as integer) as ID, n.descricao as DESCRICAO from nodo n where n.id_nodo between :ID_INICIAL and 971102 order by n.id_nodo");
        BusinessIntConsSQL sub = new BusinessIntConsSQL();
        sub.setNome("MESMO");
        // :ID takes the ID column of the outer row, and the rows it returns are listed under MESMO
        // in that row.
        sub.setQuery("select n.descricao as D from nodo n where n.id_nodo = :ID");
        q.getConsultasSQL().add(sub);
        bi.setBusinessIntConsSQL(q);
        DadoAdicionalBI d = new DadoAdicionalBI();
        d.setChaveParametro("ID_INICIAL");
        // The stored value is text, and the class name makes the build turn it into a Long, which
        // shows as 971101 in the parameters.
        d.setClasseParametro("java.lang.Long");
        d.setValorParametro("971101");
        bi.getDadosAdicionalBI().add(d);
        // The layout is written to a temporary jrxml, compiled into memory with
        // JasperCompileManager, and the source is deleted, so only the compiled bytes are kept.
        File jrxml = File.createTempFile("bi971101", ".jrxml");
        // A single detail band prints TITULO_RELATORIO, ID and DESCRICAO joined by pipes, so each
        // data row becomes one text element such as TELAS|971101|TELA BI 971101.
        Files.write(jrxml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"bi\" "
            + "pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"595\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">\n"
            + "<parameter name=\"TITULO_RELATORIO\" class=\"java.lang.String\"/>\n<field name=\"ID\" class=\"java.lang.Object\"/>\n<field name=\"DESCRICAO\" class=\"java.lang.Object\"/>\n"
            + "<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"595\" height=\"20\"/><textFieldExpression><![CDATA[$P{TITULO_RELATORIO} + \"|\" + $F{ID} + \"|\" + $F{DESCRICAO}]]>"
            + "</textFieldExpression></textField></band></detail>\n</jasperReport>\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream jasper = new ByteArrayOutputStream();
        JasperCompileManager.compileReportToStream(Files.newInputStream(jrxml.toPath()), jasper);
        jrxml.delete();
        BusinessIntelligenceFiles f = new BusinessIntelligenceFiles();
        f.setNome("BI971101");
        f.setArquivoPrincipal((short) 1);
        f.setSourceJasper(jasper.toByteArray());
        bi.getBusinessIntelligenceFiles().add(f);
        return bi;
    }

    static List<String> linhas(JasperPrint jp) {
        List<String> l = new ArrayList<>();
        // Every page element is cast to JRPrintText; the one-band layout prints only text fields,
        // and any other element would fail the cast.
        jp.getPages().forEach(p -> p.getElements().forEach((JRPrintElement e) -> l.add(((JRPrintText) e).getFullText())));
        return l;
    }

    @Test
    void gerarBI() throws Exception {
        // An empty caller map leaves the defaults in place.
        DataResult res = (DataResult) run(ServiceBuildBusinessIntelligence.GERAR_BI, "businessIntelligence", bi(), "outrosParametros", new HashMap());
        // Each row with its subquery's rows under the subquery's name; the extra datum is converted to its class.
        assertEquals("[{ID=971101, DESCRICAO=TELA BI 971101, MESMO=[{D=TELA BI 971101}]}, {ID=971102, DESCRICAO=ITEM BI 971102, MESMO=[{D=ITEM BI 971102}]}]",
            res.getData().toString());
        Map p = res.getParameters().getParamsTodos();
        // The title falls back to the description; the caller's parameters win over the defaults.
        assertEquals("971101|TELAS", p.get("ID_INICIAL") + "|" + p.get("TITULO_RELATORIO"));
        res = (DataResult) run(ServiceBuildBusinessIntelligence.GERAR_BI, "businessIntelligence", bi(), "outrosParametros", Map.of("TITULO_RELATORIO", "OUTRO"));
        assertEquals("OUTRO", res.getParameters().getParamsTodos().get("TITULO_RELATORIO"));
    }

    @Test
    void gerarConverterJasperPrintAndConverterDataResultJasperPrint() throws Exception {
        DataOutput out = (DataOutput) run(ServiceBuildBusinessIntelligence.GERAR_CONVERTER_JASPER_PRINT, "businessIntelligence", bi(), "outrosParametros", new HashMap());
        assertEquals(List.of("TELAS|971101|TELA BI 971101", "TELAS|971102|ITEM BI 971102"), linhas(out.getJasperPrint()));
        // A caller value of 971102 overrides the extra datum's 971101, so this result holds the
        // second screen only.
        DataResult res = (DataResult) run(ServiceBuildBusinessIntelligence.GERAR_BI, "businessIntelligence", bi(), "outrosParametros", Map.of("ID_INICIAL", 971102L));
        // Prints an already built result; the single line shows that the 971102 override is
        // carried through.
        out = (DataOutput) run(ServiceBuildBusinessIntelligence.CONVERTER_DATA_RESULT_JASPER_PRINT, "dataResult", res);
        assertEquals(List.of("TELAS|971102|ITEM BI 971102"), linhas(out.getJasperPrint()));
    }

    /**
     * A format is chosen by its code (30: PDF, 100: HTML); an unknown format or BI type is refused.
     */
    @Test
    void gerarConverterFormatoImpBIAndConverterDataResultFormatoImpBI() throws Exception {
        DataOutput out = (DataOutput) run(ServiceBuildBusinessIntelligence.GERAR_CONVERTER_FORMATO_IMP_BI, "businessIntelligence", bi(), "formato", (short) 30);
        // A PDF file starts with the bytes %PDF; ISO-8859-1 maps each byte to one char.
        assertEquals("%PDF", new String(Files.readAllBytes(out.getFile().toPath()), 0, 4, StandardCharsets.ISO_8859_1));
        // No outrosParametros attribute is given at all here, unlike the other calls.
        DataResult res = (DataResult) run(ServiceBuildBusinessIntelligence.GERAR_BI, "businessIntelligence", bi());
        out = (DataOutput) run(ServiceBuildBusinessIntelligence.CONVERTER_DATA_RESULT_FORMATO_IMP_BI, "dataResult", res, "formato", (short) 100);
        assertEquals(true, new String(Files.readAllBytes(out.getFile().toPath()), StandardCharsets.UTF_8).contains("TELAS|971102|ITEM BI 971102"));
        // Format 15 is not among the codes the service handles and is refused with this message.
        Exception e = assertThrows(ExceptionService.class, () -> run(ServiceBuildBusinessIntelligence.CONVERTER_DATA_RESULT_FORMATO_IMP_BI, "dataResult", res, "formato", (short) 15));
        assertEquals("Tipo de formato de impressao/geracao BI nao suportado.", e.getMessage());
        BusinessIntelligence bi = bi();
        // Type 3 is the SQL BI this file builds; switching it to 1 makes GERAR_BI refuse it.
        bi.setTipoBI((short) 1);
        e = assertThrows(ExceptionService.class, () -> run(ServiceBuildBusinessIntelligence.GERAR_BI, "businessIntelligence", bi));
        assertEquals("Tipo de BI nao suportado.", e.getMessage());
    }

    /**
     * Format 110 exports the print as text, a line per printed row.
     */
    @Test
    void gerarConverterFormatoImpBITxt() throws Exception {
        DataOutput out = (DataOutput) run(ServiceBuildBusinessIntelligence.GERAR_CONVERTER_FORMATO_IMP_BI, "businessIntelligence", bi(), "formato", (short) 110);
        String txt = new String(Files.readAllBytes(out.getFile().toPath()), StandardCharsets.UTF_8);
        // The exported text is passed as the assertion message, so a failing run shows what was
        // written.
        assertEquals(true, txt.contains("TELAS|971101|TELA BI 971101") && txt.contains("TELAS|971102|ITEM BI 971102"), txt);
    }

    @Test
    void findBIsNodo() throws Exception {
        // BI C belongs to company 971102 and is left out; A, which has no company, is listed along
        // with B.
        List<BusinessIntelligence> l = (List<BusinessIntelligence>) run(ServiceBuildBusinessIntelligence.FIND_BIS_NODO, "nodo", find(Nodo.class, 971101L), "empresa", find(Empresa.class, 971101L));
        assertEquals("[B971101 A, B971101 B]", l.stream().map(BusinessIntelligence::getDescricao).collect(Collectors.toList()).toString());
    }

    @Test
    void findBIsUsuario() throws Exception {
        List<BusinessIntelligenceTemp> l = (List<BusinessIntelligenceTemp>) run(ServiceBuildBusinessIntelligence.FIND_BIS_USUARIO, "usuario", find(Usuario.class, 971101L),
            "empresa", find(Empresa.class, 971101L));
        // Each entry is shown as identifier and description; the same A and B are expected, in
        // that order.
        assertEquals("[971101 B971101 A, 971102 B971101 B]", l.stream().map(t -> t.getIdentificador() + " " + t.getDescricao()).collect(Collectors.toList()).toString());
    }

    @Test
    void getUserPreferencesBI() throws Exception {
        // User 971102's preference on BI 971101 is row 971102, not 971101, which belongs to the
        // other user.
        BusinessIntPrefUser p = (BusinessIntPrefUser) run(ServiceBuildBusinessIntelligence.GET_USER_PREFERENCES_BI, "usuario", find(Usuario.class, 971102L),
            "businessIntelligence", find(BusinessIntelligence.class, 971101L));
        assertEquals(971102L, p.getIdentificador());
    }
}
