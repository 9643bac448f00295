/*
 * Five codes with ids 966100 to 966104 are inserted before each test in SpedSql's
 * table|column=value form and deleted by id range afterwards. The run helper puts the same value
 * into both the group and group-element attributes, so one call shape serves every job of both
 * services. List results are filtered to this fixture's ids and sorted, so other rows in the
 * database do not affect the assertions.
 */
package selverio.service.impl.evidenciaobjetiva;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.EvidenciaObjetiva;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rnc.ServiceRNC;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The objective evidence codes (group XX0000, element XXEE00, evidence XXEENN) stored on Firebird:
 * the next-code lookups of ServiceEvidenciaObjetiva and the group/element/evidence lists of
 * ServiceRNC, through execute.
 */
public class ServiceEvidenciaObjetivaTest {

    /**
     * The codes are group Z90000, elements Z96600 and Z96700, and evidences 01 and 07 under
     * element 66. The gap between 01 and 07 shows that the highest number is taken, not a count.
     */
    private static final String[] CODIGOS = {"Z90000", "Z96600", "Z96601", "Z96607", "Z96700"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers from an aborted run before inserting the fixed ids.
        remove();
        for (int i = 0; i < CODIGOS.length; i++) {
            // The id is 96610 followed by the index, giving 966100 to 966104, the range that
            // remove deletes.
            SpedSql.sql("evidencia_objetiva|id_evidencia_objetiva=96610" + i + ",codigo='" + CODIGOS[i]
                + "',descricao='PR17 966 " + i + "',data_atualizacao=current_timestamp");
        }
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql("delete from evidencia_objetiva where id_evidencia_objetiva between 966100 and 966104");
    }

    private static Object run(CoreService s, String job, String grupo) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupo", grupo);
        r.setAttribute("grupoElemento", grupo);
        r.setAttribute("evidenciaObjetiva", "x");
        return s.execute(r, job);
    }

    private static TreeSet<String> codigos(Object lista) {
        TreeSet<String> c = new TreeSet<>();
        for (Object o : (List) lista) {
            // Integer division by 100 equal to 9661 keeps ids 966100 to 966199, so only this
            // fixture's rows are collected.
            if (((EvidenciaObjetiva) o).getIdentificador() / 100 == 9661) {
                c.add(((EvidenciaObjetiva) o).getCodigo());
            }
        }
        return c;
    }

    @Test
    void nextCodesAndListsByGroupAndElement() throws Exception {
        ServiceEvidenciaObjetiva s = new ServiceEvidenciaObjetiva();
        // FIND_GRUPO with the group code returns the group row itself, id 966100.
        assertEquals(966100L, ((EvidenciaObjetiva) run(s, ServiceEvidenciaObjetiva.FIND_GRUPO, "Z90000")).getIdentificador());
        // Highest evidence number under element Z966, and highest element+evidence under group Z9.
        assertEquals("07", run(s, ServiceEvidenciaObjetiva.FIND_MAX_EVIDENCIA_OBJETIVA, "Z966"));
        // Both jobs return the two-digit suffix of the highest evidence under element Z966: Z96607
        // gives "07".
        assertEquals("07", run(s, ServiceEvidenciaObjetiva.COMPLETA_EVIDENCIA_OBJETIVA, "Z966"));
        // For group Z9 the suffix is element plus evidence of the highest code: Z96700 gives
        // "6700".
        assertEquals("6700", run(s, ServiceEvidenciaObjetiva.COMPLETA_ELEMENTO_EVIDENCIA_OBJETIVA, "Z9"));
        // An element with no codes yields the string "0", not null.
        assertEquals("0", run(s, ServiceEvidenciaObjetiva.COMPLETA_EVIDENCIA_OBJETIVA, "Z968"));
        assertEquals("Z96700", ((EvidenciaObjetiva) run(s, ServiceEvidenciaObjetiva.FIND_MAX_GRUPO, null)).getCodigo());

        ServiceRNC rnc = new ServiceRNC();
        // The group list holds only XX0000 codes. Elements of Z9 exclude the group and the
        // evidences. Evidences of Z966 exclude the element row Z96600.
        assertEquals("[Z90000]", codigos(run(rnc, ServiceRNC.FIND_GRUPO_EVIDENCIA_OBJETIVA, null)).toString());
        assertEquals("[Z96600, Z96700]", codigos(run(rnc, ServiceRNC.FIND_ELEMENTO_EVIDENCIA_OBJETIVA, "Z9")).toString());
        assertEquals("[Z96601, Z96607]", codigos(run(rnc, ServiceRNC.FIND_EVIDENCIA_OBJETIVA, "Z966")).toString());
    }
}
