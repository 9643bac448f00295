/*
 * Integration checks of the DAO base searches on a live database, run through CoreService. Before
 * each test, three mentor_task rows with fixed ids are saved, and after each test every row kept
 * in the stored list is deleted. The find helper runs a one-field criteria search with an option
 * and an ordering. The second test builds BaseCriteria trees with nested junctions, paths through
 * associations, ordering, a count and a single selected field.
 */
package selverio.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.finder.enums.BaseEnumCriteria;
import selverio.model.vo.MentorTask;
import selverio.model.vo.MentorTaskParameter;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The searches of the DAO base, as services run them (CoreService, Spring transaction, the
 * Firebird database set up by scripts/setup-db.sh), on rows of mentor_task stored by the test.
 */
public class CoreBaseDAOTest {

    /**
     * Collects every task saved by store so remove can delete it; JUnit creates a new instance per
     * test, so the list starts empty each time.
     */
    private final List<MentorTask> stored = new ArrayList<>();
    private MentorTask alfa;
    private MentorTask beta;
    private MentorTask inativa;

    @BeforeAll
    static void boot() {
        // Starts the application once per class, before any DAO or service call.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // The arguments after the id are ativo, name, intervalo, taskClass and modo; inativa has
        // ativo 0 and no taskClass, which the IS_NULL and or-junction checks rely on.
        alfa = store(991001L, (short) 1, "daoTesteAlfa", 10L, "selverio.service.X", "lote");
        // beta gets a null modo, so store leaves its parameter map empty, and the search through
        // parameters never finds it.
        beta = store(991002L, (short) 1, "daoTesteBeta", 20L, "selverio.service.X", null);
        inativa = store(991003L, (short) 0, "outroDaoTeste", 30L, null, "unico");
    }

    @AfterEach
    void remove() throws Exception {
        for (MentorTask t : stored) {
            CoreService.simpleDelete(CoreDAOFactory.getInstance().getMentorTaskDAO(), t);
        }
    }

    @Test
    void findByCriteriaAppliesEachOption() throws Exception {
        assertEquals(Arrays.asList(beta), find("taskName", "daoTesteBeta", BaseEnumCriteria.EQUAL, null, true));
        // Ordering by intervalo descending puts beta (20) before alfa (10); inativa's name does
        // not start with the prefix.
        assertEquals(Arrays.asList(beta, alfa), find("taskName", "daoTeste", BaseEnumCriteria.LIKE_RIGHT, "intervalo", false));
        // ILIKE ignores case and matches anywhere in the value, so all three names match, ordered
        // by ascending id.
        assertEquals(Arrays.asList(alfa, beta, inativa), find("taskName", "DAOTESTE", BaseEnumCriteria.ILIKE, "identificador", true));
        // LIKE_LEFT matches the end of the value, and only inativa's name ends with Teste.
        assertEquals(Arrays.asList(inativa), find("taskName", "Teste", BaseEnumCriteria.LIKE_LEFT, null, true));
        // BETWEEN takes a two-element array as its bounds, and both end ids are included.
        assertEquals(Arrays.asList(alfa, beta), find("identificador", new Long[]{991001L, 991002L}, BaseEnumCriteria.BETWEEN, "identificador", true));
        // GREATER is strict, so id 991002 itself is left out.
        assertEquals(Arrays.asList(inativa), find("identificador", 991002L, BaseEnumCriteria.GREATER, null, true));

        Collection semClasse = find("taskClass", null, BaseEnumCriteria.IS_NULL, null, true);
        // Checked by containment only, since other rows in the table may also have no class.
        assertEquals(true, semClasse.contains(inativa) && !semClasse.contains(alfa));

        assertEquals(beta, CoreService.simpleFindByCriteriaUniqueResult(dao(), "taskName", "daoTesteBeta", BaseEnumCriteria.EQUAL.value));
        // Two rows for a unique search is an error, not the first row.
        assertThrows(ExceptionService.class, () -> CoreService.simpleFindByCriteriaUniqueResult(dao(), "taskName", "daoTeste", BaseEnumCriteria.LIKE_RIGHT.value));
    }

    @Test
    void executeSearchJoinsPathsAndNestsJunctions() throws Exception {
        BaseCriteria b = BaseCriteria.create(MentorTask.class);
        b.and().ilike("taskName", "daoteste");
        // The or() junction sits inside and(): a task passes if ativo is 0 or intervalo is 10,
        // which keeps inativa and alfa and drops beta (ativo 1, intervalo 20).
        b.and().or().equal("ativo", (short) 0).equal("intervalo", 10L);
        b.descend("identificador");
        assertEquals(Arrays.asList(inativa, alfa), CoreService.executeSearch(b));
        // The count runs the same criteria, so it must agree with the two rows found.
        assertEquals(2L, CoreService.getCountOfRegisters(b));

        // A path through the parameters collection: a task with two matching parameters is found once.
        BaseCriteria porParametro = BaseCriteria.create(MentorTask.class);
        // alfa and inativa each own two parameters whose names start with param, so the join meets
        // each task twice, yet each is expected once.
        porParametro.and().likeRight("paramConf.nomeParametro", "param");
        porParametro.and().ilike("taskName", "daoteste");
        porParametro.ascend("identificador");
        // Ascending ids put alfa (991001) before inativa (991003).
        assertEquals(Arrays.asList(alfa, inativa), CoreService.executeSearch(porParametro));

        // A path through a many-to-one, and one selected field.
        BaseCriteria valor = BaseCriteria.create(MentorTaskParameter.class);
        valor.and().equal("mentorTask.taskName", "outroDaoTeste");
        valor.and().equal("nomeParametro", "paramModo");
        // select makes the search return that one field instead of the entity, so the unique
        // result is the parameter's value string.
        valor.select("valorParametro");
        assertEquals("unico", CoreService.executeSearchUniqueResult(valor));
    }

    private CoreBaseDAO dao() {
        return CoreDAOFactory.getInstance().getMentorTaskDAO();
    }

    private Collection find(String field, Object value, BaseEnumCriteria option, String orderBy, boolean asc) throws Exception {
        return CoreService.simpleFindByCriteria(dao(), field, value, option.value, orderBy, asc);
    }

    /**
     * A task with a modo, stored with two parameters (paramModo holding modo, and paramTipo).
     */
    private MentorTask store(Long id, short ativo, String taskName, Long intervalo, String taskClass, String modo) throws Exception {
        MentorTask t = new MentorTask();
        t.setIdentificador(id);
        t.setAtivo(ativo);
        t.setTaskName(taskName);
        t.setTaskClass(taskClass);
        t.setIntervalo(intervalo);
        Map paramConf = new HashMap();
        if (modo != null) {
            // Parameter ids are derived from the task id as id*10 and id*10+1; for example, 991001
            // gives 9910010 and 9910011, so the three tasks never share a parameter id.
            paramConf.put("paramModo", parameter(id * 10, t, "paramModo", modo));
            paramConf.put("paramTipo", parameter(id * 10 + 1, t, "paramTipo", "teste"));
        }
        t.setParamConf(paramConf);
        // The instance returned by the save is the one stored in the list and used by the
        // assertions.
        MentorTask saved = (MentorTask) CoreService.simpleSave(dao(), t);
        stored.add(saved);
        return saved;
    }

    private MentorTaskParameter parameter(Long id, MentorTask t, String nome, String valor) {
        MentorTaskParameter p = new MentorTaskParameter();
        p.setIdentificador(id);
        p.setNomeParametro(nome);
        p.setValorParametro(valor);
        p.setMentorTask(t);
        return p;
    }
}
