package selverio.service.impl.tabelacalculofrete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionTabCalcFreteNotFound;
import selverio.model.vo.ClienteFaturamento;
import selverio.model.vo.TabelaCalculoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cliente.ServiceCliente;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.unidadefaturamentocliente.ServiceUnidadeFaturamentoCliente;
import selverio.start.MentorStart;

/**
 * Customers with billing data, billing units and freight tables on the Firebird database, read
 * through the services' execute: the freight table is looked up from the most to the least
 * specific match of origin, destination and customer.
 */
public class ServiceTabelaCalculoFreteTest {

    private static final String[] SETUP = {
        "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991561, '97', 'UF FRETE', 0, 'ZF')",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991561, 'ORIGEM A', 991561, current_timestamp)",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991562, 'DESTINO B', 991561, current_timestamp)",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991563, 'DESTINO C', 991561, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991561, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991561, 'CENTRO', '35500000', '1', 991561)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991561, 1, current_date, current_timestamp, 0, 'CLIENTE FRETE', 991561, 991561)",
        "insert into complemento (id_complemento, data_atualizacao) values (991562, current_timestamp)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991562, 1, current_date, current_timestamp, 0, 'OUTRO CLIENTE', 991562, 991561)",
        "insert into empresa (id_emp, id_pessoa) values (991561, 991561)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991561, current_timestamp, current_date, 991561, 991561)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991562, current_timestamp, current_date, 991561, 991562)",
        "insert into cliente_faturamento (id_cliente_faturamento, percentual_cofins_sufr, percentual_ipi_sufr, observacao_pedido, id_cliente) values (991561, 0, 0, 'ENTREGA AGENDADA', 991561)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente) values (991562, current_timestamp, 'FILIAL', 991561)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente) values (991561, current_timestamp, 'MATRIZ', 991561)",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991561, 'A PARA B DO CLIENTE')",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991562, 'PARA C DO CLIENTE')",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991563, 'A PARA C')",
        "insert into calculo_frete_cidades (id_tabela_calculo_frete, id_cidade) values (991561, 991561)",
        "insert into calculo_frete_cidades (id_tabela_calculo_frete, id_cidade) values (991563, 991561)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991561, 991562)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991562, 991563)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991563, 991563)",
        "insert into calculo_frete_clientes (id_tabela_calculo_frete, id_cliente) values (991561, 991561)",
        "insert into calculo_frete_clientes (id_tabela_calculo_frete, id_cliente) values (991562, 991561)"
    };

    private static final String[] CLEANUP = {
        "delete from calculo_frete_clientes where id_tabela_calculo_frete between 991561 and 991563",
        "delete from calculo_frete_cidades_dest where id_tabela_calculo_frete between 991561 and 991563",
        "delete from calculo_frete_cidades where id_tabela_calculo_frete between 991561 and 991563",
        "delete from tabela_calculo_frete where id_tabela_calculo_frete between 991561 and 991563",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente in (991561, 991562)",
        "delete from cliente_faturamento where id_cliente_faturamento = 991561",
        "delete from cliente where id_cliente in (991561, 991562)",
        "delete from empresa where id_emp = 991561",
        "delete from pessoa where id_pessoa in (991561, 991562)",
        "delete from endereco where id_endereco = 991561",
        "delete from complemento where id_complemento in (991561, 991562)",
        "delete from cidade where id_cidade between 991561 and 991563",
        "delete from uf where id_uf = 991561"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        ServiceSql.run(CLEANUP);
        ServiceSql.run(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceSql.run(CLEANUP);
    }

    private static Long tabela(Long origem, Long destino, Long cliente, short validarTodos) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cidadeOrigem", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), origem));
        r.setAttribute("cidadeDestino", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), destino));
        r.setAttribute("cliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCliente(), cliente));
        r.setAttribute("validarTodosDadosTabela", validarTodos);
        return ((TabelaCalculoFrete) new ServiceTabelaCalculoFrete().execute(r, ServiceTabelaCalculoFrete.FIND_TABELA_CALCULO_FRETE)).getIdentificador();
    }

    @Test
    void billingDataAndUnitsOfTheCustomer() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", 991561L);
        assertEquals("ENTREGA AGENDADA", ((ClienteFaturamento) new ServiceCliente().execute(r, ServiceCliente.FIND_CLIENTE_FATURAMENTO)).getObservacaoPedido());
        r.setAttribute("cliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCliente(), 991561L));
        List<Long> ids = new ArrayList<Long>();
        for (Object u : (List) new ServiceUnidadeFaturamentoCliente().execute(r, ServiceUnidadeFaturamentoCliente.FIND_UNIDADE_FAT_POR_CLIENTE)) {
            ids.add(((UnidadeFatCliente) u).getIdentificador());
        }
        assertEquals(Arrays.asList(991561L, 991562L), ids);
    }

    @Test
    void freightTableFromTheMostToTheLeastSpecificMatch() throws Exception {
        assertEquals(991561L, tabela(991561L, 991562L, 991561L, (short) 0));
        assertEquals(991562L, tabela(991562L, 991563L, 991561L, (short) 0));
        assertEquals(991563L, tabela(991561L, 991563L, 991562L, (short) 0));
        // Requiring every datum, origin and destination alone do not do.
        ExceptionService e = assertThrows(ExceptionService.class, () -> tabela(991561L, 991563L, 991562L, (short) 1));
        assertEquals(ExceptionTabCalcFreteNotFound.class, e.getCause().getClass());
    }
}
