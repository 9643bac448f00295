/*
 * Checks the stock-room order service against rows inserted for each test: two companies, five
 * orders, two attendance groups and two attendances, all with ids from 991701 to 991705.
 * Statements run through a small service subclass that executes native SQL. The tests cover the
 * March lookup of orders not yet attended, the lookup of one order's attendances, and deleting a
 * group, which frees its order again. Setup and teardown both run the cleanup statements, so rows
 * left by an interrupted run are gone before the same ids are inserted again.
 */
package selverio.service.impl.pedidoalmoxarifado;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AtendPedidoAlmox;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoAtendPedidoAlmox;
import selverio.model.vo.PedidoAlmoxarifado;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Stock-room orders and their attendances stored on the Firebird database set up by
 * scripts/setup-db.sh; the orders still to attend are read through the service's execute.
 */
public class ServicePedidoAlmoxarifadoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * The sql helper reaches this by passing its name to execute. Each entry of the "sql"
         * attribute is cast to String and run as an update in the current session, in list order,
         * so a statement may rely on rows inserted by an earlier one. It returns null because
         * callers only want the side effects.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Column prefixes shared by the order, group and attendance inserts below; each SETUP line
     * appends one values tuple.
     */
    private static final String PEDIDO = "insert into pedido_almoxarifado (id_pedido_almoxarifado, data_agendamento, data_emissao, id_empresa) values ";
    private static final String GRUPO = "insert into grupo_atend_pedido_almox (id_grupo_atend_pedido_almox, data_atualizacao, data_atendimento, id_empresa, id_usuario) values ";
    private static final String ATEND = "insert into atend_pedido_almox (id_atend_pedido_almox, id_grupo_atend_pedido_almox, id_pedido_almoxarifado) values ";

    /**
     * Rows are inserted before the rows that refer to them. Orders 991701, 991704 and 991702, in
     * that date order, belong to company 991701 and fall in March; 991703 is dated in April, and
     * 991705 belongs to company 991702. Group 991701 (company 991701) attends order 991702, and
     * group 991702 (company 991702) attends order 991704.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991701, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991702, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991701, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991702, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991701, 1, current_date, 0, 'EMPRESA ALMOX UM', 991701, 991701)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991702, 1, current_date, 0, 'EMPRESA ALMOX DOIS', 991702, 991702)",
        "insert into empresa (id_emp, id_pessoa) values (991701, 991701)",
        "insert into empresa (id_emp, id_pessoa) values (991702, 991702)",
        "insert into usuario (id_usuario, percentual_desc_os) values (991701, 0)",
        PEDIDO + "(991701, '2026-03-05', '2026-03-05', 991701)",
        PEDIDO + "(991702, '2026-03-10', '2026-03-10', 991701)",
        PEDIDO + "(991703, '2026-04-01', '2026-04-01', 991701)",
        PEDIDO + "(991704, '2026-03-06', '2026-03-06', 991701)",
        PEDIDO + "(991705, '2026-03-07', '2026-03-07', 991702)",
        GRUPO + "(991701, '2026-03-11 08:00:00', '2026-03-11', 991701, 991701)",
        GRUPO + "(991702, '2026-03-11 08:00:00', '2026-03-11', 991702, 991701)",
        ATEND + "(991701, 991701, 991702)",
        ATEND + "(991702, 991702, 991704)"
    };

    /**
     * Deletes in the reverse order of SETUP, attendances first and complements last, so no row is
     * removed while a fixture row still points at it.
     */
    private static final String[] CLEANUP = {
        "delete from atend_pedido_almox where id_atend_pedido_almox between 991701 and 991702",
        "delete from grupo_atend_pedido_almox where id_grupo_atend_pedido_almox between 991701 and 991702",
        "delete from pedido_almoxarifado where id_pedido_almoxarifado between 991701 and 991705",
        "delete from usuario where id_usuario = 991701",
        "delete from empresa where id_emp in (991701, 991702)",
        "delete from pessoa where id_pessoa in (991701, 991702)",
        "delete from endereco where id_endereco in (991701, 991702)",
        "delete from complemento where id_complemento in (991701, 991702)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first lets the inserts succeed even after a run that stopped before its
        // teardown.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * The whole batch is passed as one "sql" attribute and goes through a single ServiceSql
     * execute call.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static Empresa empresa(Long id) {
        Empresa e = new Empresa();
        e.setIdentificador(id);
        return e;
    }

    /**
     * Company 991701 and the March period are fixed, so only the attending company varies. The ids
     * are kept in the order the service returns them, and the assertions expect date order.
     */
    private static List<Long> naoAtendidos(Long idEmpresaAtendimento) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", f.parse("01/03/2026"));
        r.setAttribute("dataFim", f.parse("31/03/2026"));
        r.setAttribute("empresa", empresa(991701L));
        r.setAttribute("empresaAtendimento", empresa(idEmpresaAtendimento));
        List<PedidoAlmoxarifado> found = (List<PedidoAlmoxarifado>) new ServicePedidoAlmoxarifado().execute(r,
                ServicePedidoAlmoxarifado.FIND_PEDIDOS_ENTRE_DATAS_NAO_ATENDIDOS);
        List<Long> ids = new ArrayList<>();
        for (PedidoAlmoxarifado p : found) {
            ids.add(p.getIdentificador());
        }
        return ids;
    }

    @Test
    void ordersOfThePeriodNotYetAttendedByTheAttendingCompany() throws Exception {
        // 991702 is attended by the first company, 991704 by the second; 991703 is out of the
        // period and 991705 belongs to the other company.
        assertEquals(Arrays.asList(991701L, 991704L), naoAtendidos(991701L));
        // For attending company 991702, its own order 991704 drops out, while 991702, attended
        // only by the other company, stays.
        assertEquals(Arrays.asList(991701L, 991702L), naoAtendidos(991702L));
    }

    /**
     * Returns the ids of one order's attendances, or an empty list when it has none.
     */
    private static List<Long> atendimentos(Long idPedido) throws Exception {
        PedidoAlmoxarifado p = new PedidoAlmoxarifado();
        p.setIdentificador(idPedido);
        p.setDataAtualizacao(new java.sql.Timestamp(0));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pedidoAlmoxarifado", p);
        List<Long> ids = new ArrayList<>();
        for (Object a : (List) new ServicePedidoAlmoxarifado().execute(r, ServicePedidoAlmoxarifado.FIND_ATENDIMENTO_PEDIDO_ALMOXARIFADO)) {
            ids.add(((AtendPedidoAlmox) a).getIdentificador());
        }
        return ids;
    }

    @Test
    void findAtendimentoPedidoAlmoxarifado() throws Exception {
        // Order 991702 carries attendance 991701 from SETUP, while order 991701 has none.
        assertEquals(Arrays.asList(991701L), atendimentos(991702L));
        assertEquals(Arrays.asList(), atendimentos(991701L));
    }

    @Test
    void deletarAtendimentoRemovesTheGroupAndItsAttendances() throws Exception {
        GrupoAtendPedidoAlmox g = new GrupoAtendPedidoAlmox();
        g.setIdentificador(991701L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoAtendimento", g);
        // Deleting group 991701 returns true and takes its only attendance, 991701, with it.
        assertEquals(true, new ServicePedidoAlmoxarifado().execute(r, ServicePedidoAlmoxarifado.DELETAR_ATENDIMENTO));
        assertEquals(Arrays.asList(), atendimentos(991702L));
        // The other group's attendance stays, and the order 991702 is open again for the company.
        assertEquals(Arrays.asList(991702L), atendimentos(991704L));
        // Order 991702 has the latest March date of the three, so it now comes after 991701 and
        // 991704.
        assertEquals(Arrays.asList(991701L, 991704L, 991702L), naoAtendidos(991701L));
    }
}
