package selverio.service.impl.relpessoacontato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Support contacts and local tickets stored on Firebird, read through the service's execute.
 */
public class ServiceRelPessoaContatoTest {

    private static final String TICKET = "insert into local_ticket_atend_touch (id_local_ticket_atend_touch, data_cadastro, status, id_usuario) values ";

    private static final String CONTATO = "insert into rel_pessoa_contato (id_rel_pessoa_contato, numero_protocolo, finalizado, id_usuario, "
            + "tempo_dispendiado_total, tempo_outros, tempo_produtivo) values ";

    private static final String[] SETUP = {
        "insert into usuario (id_usuario, percentual_desc_os) values (991801, 0)",
        "insert into usuario (id_usuario, percentual_desc_os) values (991802, 0)",
        TICKET + "(991801, '2026-01-10 09:00:00', 0, 991801)",
        TICKET + "(991802, '2026-01-20 09:00:00', 1, 991801)",
        TICKET + "(991803, '2026-03-01 09:00:00', 0, 991801)",
        TICKET + "(991804, '2026-01-15 09:00:00', 0, 991802)",
        CONTATO + "(991801, 99918001, 1, 991801, 0, 0, 0)",
        CONTATO + "(991802, 99918000, 0, 991801, 0, 0, 0)",
        CONTATO + "(991803, 99917999, 1, 991802, 0, 0, 0)"
    };

    private static final String[] CLEANUP = {
        "delete from rel_pessoa_contato where id_rel_pessoa_contato between 991801 and 991803",
        "delete from local_ticket_atend_touch where id_local_ticket_atend_touch between 991801 and 991804",
        "delete from usuario where id_usuario in (991801, 991802)"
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

    private static Usuario usuario(Long id) {
        Usuario u = new Usuario();
        u.setIdentificador(id);
        return u;
    }

    @Test
    void nextProtocolFollowsTheHighestInUse() throws Exception {
        assertEquals(99918002L, new ServiceRelPessoaContato().execute(new CoreRequestContext(), ServiceRelPessoaContato.FIND_PROXIMO_NR_PROTOCOLO));
    }

    private static List<Long> atendimentos(Short status, Short filtrarData) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("status", status);
        r.setAttribute("filtrarData", filtrarData);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/01/2026"));
        r.setAttribute("usuario", usuario(991801L));
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.CARREGAR_ATENDIMENTOS)) {
            ids.add(((LocalTicketAtendTouch) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void ticketsOfTheUserByStatusAndPeriodNewestFirst() throws Exception {
        assertEquals(Arrays.asList(991801L), atendimentos((short) 0, (short) 1));
        assertEquals(Arrays.asList(991803L, 991801L), atendimentos((short) 0, (short) 0));
        assertEquals(Arrays.asList(991803L, 991802L, 991801L), atendimentos(null, null));
    }

    @Test
    void finishedContactsWaitingForTheUsersRating() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("usuario", usuario(991801L));
        List found = (List) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.GET_ATENDIMENTOS_NOTA_ATENDIMENTO);
        assertEquals(1, found.size());
        assertEquals(991801L, ((RelPessoaContato) found.get(0)).getIdentificador());
        assertTrue((Boolean) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.EXISTE_ATENDIMENTOS_NOTA_ATENDIMENTO));

        sql("update rel_pessoa_contato set finalizado = 0 where id_rel_pessoa_contato = 991801");
        assertFalse((Boolean) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.EXISTE_ATENDIMENTOS_NOTA_ATENDIMENTO));
    }
}
