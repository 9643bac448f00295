/*
 * Checks two lookups of the recipient NF-e consultation service against fixed rows. The first
 * finds a received document by its 44-digit key, along with its correction letters. The second
 * finds the highest NSU stored for one company. Each test clears and recreates the same rows
 * through SpedSql, and every service call goes through execute with an operation-name constant and
 * attributes set on a fresh CoreRequestContext.
 */
package selverio.service.impl.consultanfedest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ConsultaNFeDestNFe;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The recipient's NF-e consultations: the document found by its key, and the company's last NSU.
 */
public class ServiceConsultaNFeDestTest {

    /**
     * Zero-pads 967301 to 44 digits (38 zeros followed by 967301), so the key has the length of an
     * NF-e access key.
     */
    private static final String CHAVE = String.format("%044d", 967301L);

    /**
     * Consultations 967301 and 967302 carry NSUs ending in 967001 and 967002, and 967303 has none.
     * lastNsuOfTheCompany expects 967002, so neither the lower NSU nor the row without one may
     * win. The document row hangs off consultation 967302.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967301", "endereco|id_endereco=967301",
        "pessoa|id_pessoa=967301,nome='EMPRESA DEST 967',id_complemento=967301,id_endereco=967301",
        "empresa|id_emp=967301,id_pessoa=967301",
        "consulta_nfe_dest|id_consulta_nfe_dest=967301,numero_nsu='000000000967001',id_empresa=967301",
        "consulta_nfe_dest|id_consulta_nfe_dest=967302,numero_nsu='000000000967002',id_empresa=967301",
        "consulta_nfe_dest|id_consulta_nfe_dest=967303,id_empresa=967301",
        "consulta_nfe_dest_nfe|id_consulta_nfe_dest_nfe=967301,chave_nfe='" + CHAVE + "',valor_nf=967.5,nr_nota='967',id_consulta_nfe_dest=967302"
    };

    /**
     * Deletes children before parents, down to complemento, so no row is removed while another
     * still references it. Correction letter 554001 is created by only one test but is removed for
     * every test.
     */
    private static final String[] CLEANUP = {
        "delete from consulta_nfe_dest_nfe_cce where id_consulta_nfe_dest_nfe_cce = 554001",
        "delete from consulta_nfe_dest_nfe where id_consulta_nfe_dest_nfe = 967301",
        "delete from consulta_nfe_dest where id_consulta_nfe_dest between 967301 and 967303",
        "delete from empresa where id_emp = 967301", "delete from pessoa where id_pessoa = 967301",
        "delete from endereco where id_endereco = 967301", "delete from complemento where id_complemento = 967301"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first lets the inserts succeed even when an earlier run stopped before its
        // cleanup and left rows with these fixed ids.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Puts the key in the chaveNFe attribute and returns the lookup's raw result, so callers
     * either cast it or test it for null.
     */
    private static Object chave(String chave) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("chaveNFe", chave);
        return new ServiceConsultaNFeDest().execute(r, ServiceConsultaNFeDest.FIND_CONSULTA_NFE_DEST_NFE_POR_CHAVE_NFE);
    }

    @Test
    void documentByKey() throws Exception {
        ConsultaNFeDestNFe c = (ConsultaNFeDestNFe) chave(CHAVE);
        assertEquals(967301L, c.getIdentificador());
        assertEquals(967.5, c.getValorNF(), 0.001);
        // No row has key 967399, so the lookup is expected to yield null rather than throw.
        assertNull(chave(String.format("%044d", 967399L)));
    }

    @Test
    void documentByKeyCarriesItsCorrectionLetter() throws Exception {
        // Links one correction letter to document 967301, so the document's letter collection
        // should hold exactly one entry.
        SpedSql.sql("consulta_nfe_dest_nfe_cce|id_consulta_nfe_dest_nfe_cce=554001,nr_sequencial='1',correcao='CORRECAO 554',id_consulta_nfe_dest_nfe=967301");
        assertEquals(1, TxService.tx(() -> ((ConsultaNFeDestNFe) chave(CHAVE)).getCartaCorrecao().size()));
    }

    @Test
    void lastNsuOfTheCompany() throws Exception {
        Empresa e = new Empresa();
        e.setIdentificador(967301L);
        CoreRequestContext r = new CoreRequestContext();
        // The company carries only its identifier, 967301, which is the id_empresa of all three
        // consultations in the setup.
        r.setAttribute("empresa", e);
        assertEquals("000000000967002", new ServiceConsultaNFeDest().execute(r, ServiceConsultaNFeDest.GET_ULTIMO_NSU));
    }
}
