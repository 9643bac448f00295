package selverio.service.impl.pedidocomercio2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.PedidoComercio;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Commercial orders stored on the Firebird database, looked up through the service's execute:
 * open orders and blocked orders with their date and customer filters.
 */
public class ServicePedidoComercioTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    private static final String PEDIDO = "insert into pedido_comercio (id_pedido_comercio, data_atualizacao, data_cadastro, data_emissao, perc_acrescimo, perc_desconto, "
            + "valor_acrescimo, valor_desconto, valor_total, valor_total_bruto, id_empresa, status_pedido, pedido_bloqueado) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991501, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991501, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991501, 1, current_date, 0, 'EMPRESA VENDAS', 991501, 991501)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991502, 1, current_date, 0, 'OUTRA EMPRESA', 991501, 991501)",
        "insert into empresa (id_emp, id_pessoa) values (991501, 991501)",
        "insert into empresa (id_emp, id_pessoa) values (991502, 991502)",
        PEDIDO + "(991501, current_timestamp, current_date, '2026-03-10', 0, 0, 0, 0, 100, 100, 991501, 0, 0)",
        PEDIDO + "(991502, current_timestamp, current_date, '2026-03-11', 0, 0, 0, 0, 200, 200, 991501, 1, 1)",
        PEDIDO + "(991503, current_timestamp, current_date, '2026-04-20', 0, 0, 0, 0, 300, 300, 991501, 0, 1)",
        PEDIDO + "(991504, current_timestamp, current_date, '2026-03-10', 0, 0, 0, 0, 400, 400, 991502, 0, 1)"
    };

    private static final String[] CLEANUP = {
        "delete from pedido_comercio where id_pedido_comercio between 991501 and 991504",
        "delete from empresa where id_emp in (991501, 991502)",
        "delete from pessoa where id_pessoa in (991501, 991502)",
        "delete from endereco where id_endereco = 991501",
        "delete from complemento where id_complemento = 991501"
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

    private static Empresa empresa(Long id) {
        Empresa e = new Empresa();
        e.setIdentificador(id);
        return e;
    }

    private static List<Long> ids(Object pedidos) {
        List<Long> ids = new ArrayList<Long>();
        for (Object p : (List) pedidos) {
            ids.add(((PedidoComercio) p).getIdentificador());
        }
        return ids;
    }

    @Test
    void openOrdersOfTheCompanyOnly() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991501L));
        assertEquals(Arrays.asList(991501L, 991503L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.PESQUISAR_PEDIDO_ABERTO)));
    }

    @Test
    void blockedOrdersWithAndWithoutTheDateFilter() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991501L));
        r.setAttribute("filtrarData", (short) 0);
        r.setAttribute("filtrarCliente", (short) 0);
        assertEquals(Arrays.asList(991502L, 991503L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.FIND_PEDIDO_BLOQUEADOS)));

        r.setAttribute("filtrarData", (short) 1);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        assertEquals(Arrays.asList(991502L), ids(new ServicePedidoComercio().execute(r, ServicePedidoComercio.FIND_PEDIDO_BLOQUEADOS)));
    }
}
