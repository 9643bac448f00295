/*
 * Stores five non-conformity codes with ids 966200 to 966204. It checks the next-code lookups of
 * ServiceNaoConformidade and the group, element and item lists of ServiceCadastroNaoConformidade
 * against them. Every job is called through execute, with the one value given to run placed under
 * each attribute name. The listings are filtered to the test's own ids, so other rows in the table
 * do not change the result.
 */
package selverio.service.impl.naoconformidade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.NaoConformidade;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cadastronaoconformidade.ServiceCadastroNaoConformidade;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The non-conformity codes (group XX0000, element XXEE00, item XXEENN) stored on Firebird: the
 * next-code lookups of ServiceNaoConformidade and the group/element/item lists of
 * ServiceCadastroNaoConformidade, through execute.
 */
public class ServiceNaoConformidadeTest {

    /**
     * Group Z90000, elements Z96600 and Z96700, and items Z96601 and Z96607 under element Z966.
     */
    private static final String[] CODIGOS = {"Z90000", "Z96600", "Z96601", "Z96607", "Z96700"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers of an aborted run before inserting the same ids again.
        remove();
        for (int i = 0; i < CODIGOS.length; i++) {
            // The id appends the index to 96620, so index 0 gives 966200 and index 4 gives 966204,
            // matching the range removed afterwards.
            SpedSql.sql("nao_conformidade|id_nao_conformidade=96620" + i + ",codigo='" + CODIGOS[i]
                + "',descricao='PR17 966 " + i + "',data_atualizacao=current_timestamp");
        }
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql("delete from nao_conformidade where id_nao_conformidade between 966200 and 966204");
    }

    /**
     * The same value goes into both "grupo" and "grupoElemento", so each job finds it under either
     * name, and "naoConformidade" is set to "x" for every job.
     */
    private static Object run(CoreService s, String job, String grupo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupo", grupo);
        r.setAttribute("grupoElemento", grupo);
        r.setAttribute("naoConformidade", "x");
        return s.execute(r, job);
    }

    /**
     * Integer division keeps ids 966200 to 966299, for example 966204 / 100 = 9662. The TreeSet
     * sorts the codes, so the expected strings do not depend on query order.
     */
    private static TreeSet<String> codigos(Object lista) {
        TreeSet<String> c = new TreeSet<>();
        for (Object o : (List) lista) {
            if (((NaoConformidade) o).getIdentificador() / 100 == 9662) {
                c.add(((NaoConformidade) o).getCodigo());
            }
        }
        return c;
    }

    @Test
    void nextCodesAndListsByGroupAndElement() throws Exception {
        ServiceNaoConformidade s = new ServiceNaoConformidade();
        // The group code Z90000 is stored with id 966200.
        assertEquals(966200L, ((NaoConformidade) run(s, ServiceNaoConformidade.FIND_GRUPO, "Z90000")).getIdentificador());
        // Highest item number under element Z966, and highest element+item under group Z9.
        assertEquals("07", run(s, ServiceNaoConformidade.FIND_MAX_NAO_CONFORMIDADE, "Z966"));
        assertEquals("07", run(s, ServiceNaoConformidade.COMPLETA_NAO_CONFORMIDADE, "Z966"));
        // Under group Z9 the highest element and item is Z96700, so the suffix after the group is
        // "6700".
        assertEquals("6700", run(s, ServiceNaoConformidade.COMPLETA_ELEMENTO_NAO_CONFORMIDADE, "Z9"));
        // No stored code starts with Z968, so the lookup gives "0".
        assertEquals("0", run(s, ServiceNaoConformidade.COMPLETA_NAO_CONFORMIDADE, "Z968"));
        assertEquals("Z96700", ((NaoConformidade) run(s, ServiceNaoConformidade.FIND_MAX_GRUPO, null)).getCodigo());

        ServiceCadastroNaoConformidade rnc = new ServiceCadastroNaoConformidade();
        assertEquals("[Z90000]", codigos(run(rnc, ServiceCadastroNaoConformidade.FIND_GRUPO_NAO_CONFORMIDADE, null)).toString());
        // Only the elements Z96600 and Z96700 are expected; neither the group Z90000 nor the items
        // appear.
        assertEquals("[Z96600, Z96700]", codigos(run(rnc, ServiceCadastroNaoConformidade.FIND_ELEMENTO_NAO_CONFORMIDADE, "Z9")).toString());
        // Only the items Z96601 and Z96607 are expected; the element Z96600 itself is not listed.
        assertEquals("[Z96601, Z96607]", codigos(run(rnc, ServiceCadastroNaoConformidade.FIND_NAO_CONFORMIDADE, "Z966")).toString());
    }
}
