package selverio.service.impl.checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CheckList;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Removal of a checklist on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: the checklist of a visit generated one CRM relationship.
 */
public class ServiceCheckListTest {

    /**
     * Runs the given statements inside the service transaction, reads one value, or loads the
     * checklist with its relationships.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object ler(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).uniqueResult();
        }

        public Object carregar(CoreRequestContext r) {
            CheckList ch = CoreBdUtil.getInstance().getSession().get(CheckList.class, (Long) r.getAttribute("id"));
            Hibernate.initialize(ch.getRelacionamentosGerados());
            Hibernate.initialize(ch.getItensCheckList());
            return ch;
        }
    }

    private static final String[] SETUP = {
        "insert into checkinout_visita (id_checkinout_visita) values (991511)",
        "insert into check_list (id_check_list, data_atualizacao, data_cadastro, id_check_inout_visita) values (991511, current_timestamp, current_date, 991511)",
        "insert into relacionamento_pessoa (id_relacionamento_pessoa, data_atualizacao, valor_reembolso, id_check_list) values (991511, current_timestamp, 0, 991511)"
    };

    private static final String[] CLEANUP = {
        "delete from relacionamento_pessoa where id_relacionamento_pessoa = 991511",
        "delete from check_list where id_check_list = 991511",
        "delete from checkinout_visita where id_checkinout_visita = 991511"
    };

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

    @Test
    void removingTheChecklistKeepsTheRelationshipsItGenerated() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("id", 991511L);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("checkList", new ServiceSql().execute(carga, "carregar"));
        new ServiceCheckList().execute(request, ServiceCheckList.EXCLUIR_CHECK_LIST);
        assertEquals(0, ((Number) ler("select count(*) from check_list where id_check_list = 991511")).intValue());
        assertEquals(1, ((Number) ler("select count(*) from relacionamento_pessoa where id_relacionamento_pessoa = 991511")).intValue());
        assertNull(ler("select id_check_list from relacionamento_pessoa where id_relacionamento_pessoa = 991511"));
    }

    private static Object ler(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return new ServiceSql().execute(r, "ler");
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
