/*
 * Checks that the listing of third-party notes without an XML omits a note whose XML is stored.
 * The fixture builds a supplier chain and three notes numbered 1 to 3 through SpedSql. It then
 * saves an XML for note 967202 only, through XMLDatabase, which is a separate store, so cleanup
 * deletes from both. The notes are inserted as 967203, 967201, 967202, so the expected
 * 967201-then-967203 order shows the listing sorts by id and not by insertion.
 */
package selverio.service.impl.listagemnotaterceirossemxml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementorxml.database.XMLDatabase;
import com.touchcomp.basementorxml.model.XMLNfeTerceiros;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The listing of a supplier's third-party notes that have no XML in the XML store, in id order.
 */
public class ServiceNotaFiscalTerceirosSemXMLTest {

    private static final String REPORT = "suprimentos/gestaorecebimentos/listagens/notafiscalsemxml/BEANS_LISTAGEM_NOTA_TERCEIROS_SEM_XML.jasper";

    /**
     * Parents come before the rows that reference them: complement and address, then person,
     * company, supplier, billing unit, and finally the notes.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967201", "endereco|id_endereco=967201",
        "pessoa|id_pessoa=967201,nome='FORNECEDOR 967',id_complemento=967201,id_endereco=967201",
        "empresa|id_emp=967201,id_pessoa=967201",
        "fornecedor|id_fornecedor=967201,id_pessoa=967201",
        "unidade_fat_forn|id_unidade_fat_forn=967201,inscricao_estadual='967201',unidade_fat_padrao=1,id_fornecedor=967201,id_pessoa=967201",
        "nota_terceiros|id_nota_terceiros=967203,numero_nota=3,serie='1',id_empresa=967201,id_unidade_fat_forn=967201",
        "nota_terceiros|id_nota_terceiros=967201,numero_nota=1,serie='1',id_empresa=967201,id_unidade_fat_forn=967201",
        "nota_terceiros|id_nota_terceiros=967202,numero_nota=2,serie='1',id_empresa=967201,id_unidade_fat_forn=967201"
    };

    /**
     * Deletes in reverse of SETUP, so each row goes before the parent it references.
     */
    private static final String[] CLEANUP = {
        "delete from nota_terceiros where id_nota_terceiros between 967201 and 967203",
        "delete from unidade_fat_forn where id_unidade_fat_forn = 967201", "delete from fornecedor where id_fornecedor = 967201",
        "delete from empresa where id_emp = 967201", "delete from pessoa where id_pessoa = 967201",
        "delete from endereco where id_endereco = 967201", "delete from complemento where id_complemento = 967201"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers from an interrupted run so the fixed ids can be inserted again.
        remove();
        SpedSql.sql(SETUP);
        // Only note 2 gets an XML, so notes 1 and 3 are the ones the listing should return.
        XMLNfeTerceiros x = new XMLNfeTerceiros();
        x.setIdNotaTerceiros(967202L);
        x.setChaveNFe("967202");
        x.setConteudoXML("<nfeProc/>");
        XMLDatabase.get().saveOrUpdate(x);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        // XML rows live in XMLDatabase, which SpedSql does not reach, so they are deleted there
        // with a native query over the same id range.
        XMLDatabase.get().execute(s -> s.createNativeQuery("delete from xml_nfe_terceiros where id_nota_terceiros between 967201 and 967203").executeUpdate());
    }

    @Test
    void notesWithoutXmlInIdOrder() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Date filter off; the supplier range 967201 to 967201 limits the listing to this test's
        // supplier.
        r.setAttribute("filtrarData", (short) 0);
        r.setAttribute("filtrarFornecedor", (short) 1);
        r.setAttribute("fornecedorInicial", 967201L);
        r.setAttribute("fornecedorFinal", 967201L);
        r.setAttribute("defaultParameters", new HashMap());
        // Expected rows are ID, NUMERO and FORNECEDOR joined by '|'; note 967202 is missing
        // because its XML exists.
        assertEquals(List.of("967201|1|FORNECEDOR 967", "967203|3|FORNECEDOR 967"), RelatorioTeste.executar(REPORT,
            () -> new ServiceNotaFiscalTerceirosSemXML().execute(r, ServiceNotaFiscalTerceirosSemXML.GERAR_LISTAGEM_NOTA_TERCEIROS_SEM_XML), "ID", "NUMERO", "FORNECEDOR"));
    }
}
