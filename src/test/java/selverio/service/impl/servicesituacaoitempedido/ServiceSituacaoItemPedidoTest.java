/*
 * Stores two user groups, three order item situations and the links between them, then asks
 * ServiceSituacaoItemPedido for one group's situations through execute. Group 991541 is linked to
 * situations 991543 and 991541, and group 991542 to 991542. Rows are written before each test and
 * removed after it by the nested ServiceSql.
 */
package selverio.service.impl.servicesituacaoitempedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Grupo;
import selverio.model.vo.SituacaoItemPedido;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Order item situations linked to user groups on the Firebird database, read through the
 * service's execute: a group sees only its own situations.
 */
public class ServiceSituacaoItemPedidoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each String of the sql attribute as a native update, in list order; an exception
         * stops the remaining statements.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Group 991541's links are inserted with the higher situation first, so the order in the
     * test's result does not simply echo insertion order.
     */
    private static final String[] SETUP = {
        "insert into grupo (id_grupo, descricao, data_atualizacao) values (991541, 'GRUPO SIT A', current_timestamp)",
        "insert into grupo (id_grupo, descricao, data_atualizacao) values (991542, 'GRUPO SIT B', current_timestamp)",
        "insert into situacao_item_pedido (id_situacao_item_pedido, descricao) values (991541, 'SIT TESTE 1')",
        "insert into situacao_item_pedido (id_situacao_item_pedido, descricao) values (991542, 'SIT TESTE 2')",
        "insert into situacao_item_pedido (id_situacao_item_pedido, descricao) values (991543, 'SIT TESTE 3')",
        "insert into situacao_item_ped_grupo (id_situacao_item_ped_grupo, id_grupo_usuarios, id_situacao_item_pedido) values (991541, 991541, 991543)",
        "insert into situacao_item_ped_grupo (id_situacao_item_ped_grupo, id_grupo_usuarios, id_situacao_item_pedido) values (991542, 991541, 991541)",
        "insert into situacao_item_ped_grupo (id_situacao_item_ped_grupo, id_grupo_usuarios, id_situacao_item_pedido) values (991543, 991542, 991542)"
    };

    /**
     * Link rows are deleted first, then situations and groups, so no delete leaves a dangling
     * reference.
     */
    private static final String[] CLEANUP = {
        "delete from situacao_item_ped_grupo where id_situacao_item_ped_grupo between 991541 and 991543",
        "delete from situacao_item_pedido where id_situacao_item_pedido between 991541 and 991543",
        "delete from grupo where id_grupo in (991541, 991542)"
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

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void situationsOfTheGroupOnly() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The service is given the loaded Grupo entity, not its id.
        r.setAttribute("grupo", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOGrupo(), 991541L));
        List<Long> ids = new ArrayList<Long>();
        for (Object o : (List) new ServiceSituacaoItemPedido().execute(r, ServiceSituacaoItemPedido.GET_SITUACOES_ITEM_PED_POR_GRUPO)) {
            ids.add(((SituacaoItemPedido) o).getIdentificador());
        }
        // Situation 991542, linked only to the other group, is absent, and the ids come back in
        // ascending order.
        assertEquals(Arrays.asList(991541L, 991543L), ids);
    }
}
