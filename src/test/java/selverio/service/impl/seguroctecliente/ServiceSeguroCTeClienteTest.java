/*
 * Builds two persons, a company and two clients linked crosswise, ties one CT-e insurance to the
 * first client, and checks ServiceSeguroCTeCliente's lookups by client and by person. Cliente
 * 998801 belongs to person 998802, and cliente 998802 to person 998801, so each lookup has exactly
 * one hit and one miss. All rows are written before each test and removed after it by the nested
 * ServiceSql, run through execute.
 */
package selverio.service.impl.seguroctecliente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cliente;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SeguroCTeCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * CT-e insurances linked to clients, looked up by client and by person through execute.
 */
public class ServiceSeguroCTeClienteTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each element of the sql attribute as a native update, in list order. Every element
         * must be a String, and an exception from one statement stops the rest.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * The order matters: complemento and endereco come before pessoa, pessoa before empresa and
     * cliente, and the insurance before its link to cliente 998801.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (998801, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (998802, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998801, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998802, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, data_atualizacao, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998801, current_timestamp, 1, current_date, 0, 'EMPRESA SEGURO', 998801, 998801)",
        "insert into pessoa (id_pessoa, data_atualizacao, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998802, current_timestamp, 1, current_date, 0, 'CLIENTE SEGURO', 998802, 998802)",
        "insert into empresa (id_emp, id_pessoa) values (998801, 998801)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (998801, current_timestamp, current_date, 998801, 998802)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (998802, current_timestamp, current_date, 998801, 998801)",
        "insert into securo_cte_cliente (id_seguro_cte_cliente, descricao, numero_apolice, id_empresa) values (998801, 'SEGURO TESTE', 'AP998801', 998801)",
        "insert into seguro_cte_cliente_clientes (id_seguro_cte_cliente, id_cliente) values (998801, 998801)"
    };

    /**
     * This reverses SETUP, deleting link rows first, so no delete hits a row that is still
     * referenced.
     */
    private static final String[] CLEANUP = {
        "delete from seguro_cte_cliente_clientes where id_seguro_cte_cliente = 998801",
        "delete from securo_cte_cliente where id_seguro_cte_cliente = 998801",
        "delete from cliente where id_cliente in (998801, 998802)",
        "delete from empresa where id_emp = 998801",
        "delete from pessoa where id_pessoa in (998801, 998802)",
        "delete from endereco where id_endereco in (998801, 998802)",
        "delete from complemento where id_complemento in (998801, 998802)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup first removes rows an interrupted earlier run may have left, which would
        // otherwise collide with the fixed ids.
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

    /**
     * The service is given loaded entities, not bare ids.
     */
    private static Cliente cliente(Long id) throws Exception {
        return (Cliente) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCliente(), id);
    }

    private static Pessoa pessoa(Long id) throws Exception {
        return (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), id);
    }

    @Test
    void insuranceOfTheClient() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cliente", cliente(998801L));
        // Cliente 998801 is in the insurance's client list, so the lookup returns that insurance
        // with its policy number.
        SeguroCTeCliente s = (SeguroCTeCliente) new ServiceSeguroCTeCliente().execute(r, ServiceSeguroCTeCliente.PESQUISAR_SEGURO_CTE_CLIENTE_POR_CLIENTE);
        assertEquals(998801L, s.getIdentificador());
        assertEquals("AP998801", s.getNumeroApolice());

        r.setAttribute("cliente", cliente(998802L));
        // Cliente 998802 has no insurance linked, so the lookup gives null.
        assertNull(new ServiceSeguroCTeCliente().execute(r, ServiceSeguroCTeCliente.PESQUISAR_SEGURO_CTE_CLIENTE_POR_CLIENTE));
    }

    @Test
    void insuranceOfThePersonsClient() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa(998802L));
        // Person 998802 is cliente 998801's person, so the insurance is found through that client.
        SeguroCTeCliente s = (SeguroCTeCliente) new ServiceSeguroCTeCliente().execute(r, ServiceSeguroCTeCliente.PESQUISAR_SEGURO_CTE_CLIENTE_POR_PESSOA);
        assertEquals(998801L, s.getIdentificador());

        r.setAttribute("pessoa", pessoa(998801L));
        // Person 998801 is only the person of cliente 998802 and of the company, and neither has
        // an insurance linked.
        assertNull(new ServiceSeguroCTeCliente().execute(r, ServiceSeguroCTeCliente.PESQUISAR_SEGURO_CTE_CLIENTE_POR_PESSOA));
    }
}
