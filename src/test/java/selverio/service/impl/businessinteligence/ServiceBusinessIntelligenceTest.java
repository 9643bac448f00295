/*
 * Seeds BI repository 971301 with two published versions and a node, plus repository 873001
 * holding one version with a full SQL BI exported by UtilityExportImportEntityXML.
 * VALIDAR_BIS_REPOSITORIO is then run with a JTextArea as its log. The test reads the log, the
 * returned error list and the node link stored for the imported BI. REMOVE runs before and after
 * the class.
 */
package selverio.service.impl.businessinteligence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.BusinessIntConsSQL;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceFiles;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;
import selverio.utilities.impl.importexportentityxml.UtilityExportImportEntityXML;

/**
 * Testing the repository's BIs: only the newest version of each repository version, when published
 * and active, is imported with the repository's nodes and tried; one that builds is logged as built,
 * one that cannot be generated is logged and listed as failed.
 */
public class ServiceBusinessIntelligenceTest {

    /** An exported BI (description only), hex-encoded as the repository stores it. */
    static final String BI = org.apache.commons.codec.binary.Hex.encodeHexString(("<mentor_entity class='selverio.model.vo.BusinessIntelligence' "
        + "version='1' system_version='0'><field setMethod='setDescricao' classSetMethod='java.lang.String' isPrimitive='true'>BI 971301</field>"
        + "</mentor_entity>").getBytes());

    /** The query of the BI that builds. */
    static final String QUERY = "select n.descricao as DESCRICAO from nodo n where n.id_nodo = 971301";

    /**
     * Generated and link rows go before the BIs, then orphaned info rows, then the repository
     * tables. Imported BIs are matched by serial because their ids are not fixed here.
     */
    static final String[] REMOVE = {
        "delete from business_intelligence_nodo where id_nodo = 971301",
        "delete from business_int_form_ger where id_business_intelligence in (select id_business_intelligence from business_intelligence where serial_local_bi in ('BI971301', 'BI873001'))",
        "delete from business_intelligence_files where id_business_intelligence in (select id_business_intelligence from business_intelligence where serial_local_bi = 'BI873001')",
        "delete from business_intelligence where serial_local_bi in ('BI971301', 'BI873001')",
        "delete from business_int_cons_sql where query = '" + QUERY + "'",
        "delete from business_intelligence_inf i where not exists (select 1 from business_intelligence b where b.id_business_intelligence_inf = "
            + "i.id_business_intelligence_inf) and not exists (select 1 from business_intelligence_nodo n where n.id_business_intelligence_inf = i.id_business_intelligence_inf)",
        "delete from repositorio_bi_nodos where id_repositorio_bi = 971301",
        "delete from nodo where id_nodo = 971301",
        "delete from versao_repositorio_bi where id_versao_repositorio_bi between 971301 and 971303",
        "delete from repositorio_bi where id_repositorio_bi = 971301",
        "delete from importacao_bi where id_importacao_bi = 971301",
        "delete from versao_repositorio_bi where id_versao_repositorio_bi = 873001",
        "delete from repositorio_bi where id_repositorio_bi = 873001",
        "delete from importacao_bi where id_importacao_bi = 873001"
    };

    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        sql(REMOVE);
        // Version 3 is the newest of repository 971301, so it is the one tried. Its BI has a
        // description but no query, and the log assertion below expects its build to fail.
        sql("importacao_bi|id_importacao_bi=971301,descricao='BI 971301',serial_local_bi='BI971301',inativo=0",
            "repositorio_bi|id_repositorio_bi=971301,numero_versao=2,inativo=0,id_importacao_bi=971301",
            "versao_repositorio_bi|id_versao_repositorio_bi=971301,numero_versao=2,publicado=1,inativo=0,conteudo_bi='00',id_repositorio_bi=971301",
            "versao_repositorio_bi|id_versao_repositorio_bi=971302,numero_versao=3,publicado=1,inativo=0,conteudo_bi='" + BI + "',id_repositorio_bi=971301",
            "nodo|id_nodo=971301,descricao='NODO 971301'", "repositorio_bi_nodos|id_repositorio_bi=971301,id_nodo=971301");
        // A released SQL BI that builds, printed by a blank layout.
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("BI 873001");
        bi.setTipoBI((short) 3);
        bi.setBusinessIntConsSQL(new BusinessIntConsSQL());
        bi.getBusinessIntConsSQL().setQuery(QUERY);
        BusinessIntelligenceFiles f = new BusinessIntelligenceFiles();
        f.setNome("BI873001");
        f.setArquivoPrincipal((short) 1);
        // The compiled layout is read from the class path; getResourceAsStream returns null for a
        // missing resource, which would fail here with a NullPointerException.
        f.setSourceJasper(ServiceBusinessIntelligenceTest.class.getResourceAsStream("/reports/templatesbi2_0/portrait/SUB_SUMARY_BI_2.jasper").readAllBytes());
        bi.getBusinessIntelligenceFiles().add(f);
        // Exported to bytes and hex-encoded the same way as BI, so both repositories hold content
        // in one format.
        String hex = org.apache.commons.codec.binary.Hex.encodeHexString(new UtilityExportImportEntityXML().entityToByte(bi, 0L));
        sql("importacao_bi|id_importacao_bi=873001,descricao='BI 873001',serial_local_bi='BI873001',inativo=0",
            "repositorio_bi|id_repositorio_bi=873001,numero_versao=1,inativo=0,id_importacao_bi=873001",
            "versao_repositorio_bi|id_versao_repositorio_bi=873001,numero_versao=1,publicado=1,inativo=0,conteudo_bi='" + hex + "',id_repositorio_bi=873001");
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    @Test
    void validarBIsRepositorio() throws Exception {
        JTextArea log = new JTextArea();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("txtLog", log);
        List erros = (List) new ServiceBusinessIntelligence().execute(r, ServiceBusinessIntelligence.VALIDAR_BIS_REPOSITORIO);
        String t = log.getText();
        // The error line names the BI, its serial, repository version 2 and the version 3 that was
        // tried.
        assertTrue(!erros.isEmpty() && t.contains("Erro ao gerar BI BI 971301, serial: BI971301 versao repositorio: 2 versao: 3\nErro: "), t);
        assertTrue(t.contains("BI gerado com sucesso BI 873001\n") && !t.contains("serial: BI873001"), t);
        // Version 2 of the same repository must never appear, since only the newest version is
        // tried.
        assertTrue(!t.contains("serial: BI971301 versao repositorio: 2 versao: 2"), t);
        // The version tried was imported with the repository's node.
        assertEquals("[971301]", String.valueOf(selverio.service.impl.cfop.TxService.tx(() -> selverio.database.mentor.CoreBdUtil.getInstance().getSession()
            .createNativeQuery("select n.id_nodo from business_intelligence b join business_intelligence_nodo n on n.id_business_intelligence_inf = "
                + "b.id_business_intelligence_inf where b.serial_local_bi = 'BI971301'").list())));
    }
}
