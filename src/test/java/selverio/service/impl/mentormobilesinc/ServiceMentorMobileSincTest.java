package selverio.service.impl.mentormobilesinc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.mentormobilesinc.vo.ClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseLocal;
import selverio.service.impl.mentormobilesinc.voreceive.PedidoLocal;
import selverio.start.MentorStart;

/**
 * Mobile synchronisation on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: the incremental, paged price-table download and the order upload of a
 * company without billing options.
 */
public class ServiceMentorMobileSincTest {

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

    private static final String TABELA = "insert into tabela_preco_base (id_tabela_preco_base, data_atualizacao, data_inicial, data_final, descricao, "
            + "perc_valor_max, perc_valor_min, id_empresa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991411, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991411, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991411, 1, current_date, 0, 'EMPRESA MOBILE', 991411, 991411)",
        "insert into empresa (id_emp, id_pessoa) values (991411, 991411)",
        TABELA + "(991411, '2099-01-01 10:00:00', '2026-01-01', '2026-12-31', 'TABELA MOBILE A', 0, 0, 991411)",
        TABELA + "(991412, '2099-01-02 10:00:00', '2026-02-01', '2026-11-30', 'TABELA MOBILE B', 0, 0, 991411)",
        TABELA + "(991413, '2026-01-01 10:00:00', '2026-01-01', '2026-12-31', 'TABELA MOBILE ANTIGA', 0, 0, 991411)",
        "insert into uf (id_uf, cod_ibge, data_atualizacao, descricao, perc_fundo_pobreza, sigla) values (991411, '99', '2026-01-01 10:00:00', 'UF MOBILE', 0, 'ZM')",
        "insert into cidade (id_cidade, data_atualizacao, descricao, id_uf) values (991411, '2026-01-01 10:00:00', 'CIDADE MOBILE', 991411)",
        "insert into complemento (id_complemento, cnpj, fone1, data_atualizacao) values (991412, '11222333000181', '3133334444', '2026-01-01 10:00:00')",
        "insert into endereco (id_endereco, bairro, cep, numero, logradouro, id_cidade, data_atualizacao) values (991412, 'CENTRO', '35500000', '7', 'RUA MOBILE', 991411, '2026-01-01 10:00:00')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) "
            + "values (991412, 1, '2026-01-01 10:00:00', current_date, 0, 'CLIENTE MOBILE', 991412, 991412)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991411, '2099-01-01 10:00:00', current_date, 991411, 991412)",
        "insert into cliente_faturamento (id_cliente_faturamento, percentual_cofins_sufr, percentual_ipi_sufr, id_cliente) values (991411, 0, 0, 991411)",
        "insert into cliente_financeiro (id_cliente_financeiro, data_atualizacao, habil_para_compra, limite_credito, dias_vigor_limite_cred, id_cliente) "
            + "values (991411, '2026-01-01 10:00:00', 1, 500, 30, 991411)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente, id_endereco) values (991411, '2026-01-01 10:00:00', 'UNIDADE MOBILE', 991411, 991412)"
    };

    private static final String[] CLEANUP = {
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 991411",
        "delete from cliente_financeiro where id_cliente_financeiro = 991411",
        "delete from cliente_faturamento where id_cliente_faturamento = 991411",
        "delete from cliente where id_cliente = 991411",
        "delete from pessoa where id_pessoa = 991412",
        "delete from endereco where id_endereco = 991412",
        "delete from complemento where id_complemento = 991412",
        "delete from cidade where id_cidade = 991411",
        "delete from uf where id_uf = 991411",
        "delete from tabela_preco_base where id_tabela_preco_base between 991411 and 991413",
        "delete from empresa where id_emp = 991411",
        "delete from pessoa where id_pessoa = 991411",
        "delete from endereco where id_endereco = 991411",
        "delete from complemento where id_complemento = 991411"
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
    void priceTablesChangedSinceTheLastSyncAreSentInPages() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        assertEquals(2, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_TABELA_PRECO_BASE));

        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 10);
        List<TabelaPrecoBaseLocal> todas = (List<TabelaPrecoBaseLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_TABELA_PRECO_BASE);
        assertEquals(2, todas.size());
        assertEquals((Long) 991411L, todas.get(0).getIdentificador());
        assertEquals("TABELA MOBILE A", todas.get(0).getDescricao());
        assertEquals((Long) 991411L, todas.get(0).getIdEmpresa());
        assertEquals((Long) new GregorianCalendar(2026, 0, 1).getTimeInMillis(), todas.get(0).getDataInicial());

        request.setAttribute("registroInicial", 1);
        request.setAttribute("registroFinal", 1);
        List<TabelaPrecoBaseLocal> pagina = (List<TabelaPrecoBaseLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_TABELA_PRECO_BASE);
        assertEquals(1, pagina.size());
        assertEquals((Long) 991412L, pagina.get(0).getIdentificador());
    }

    @Test
    void clientsChangedSinceTheLastSyncAreSentWithAddressAndCredit() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("lastSinc", new GregorianCalendar(2098, 11, 31).getTimeInMillis());
        assertEquals(1, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_CLIENTE));
        request.setAttribute("registroInicial", 0);
        request.setAttribute("registroFinal", 10);
        List<ClienteLocal> clientes = (List<ClienteLocal>) new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.FIND_DATA_CLIENTE);
        assertEquals(1, clientes.size());
        ClienteLocal c = clientes.get(0);
        assertEquals((Long) 991411L, c.getIdClienteMentor());
        assertEquals("CLIENTE MOBILE", c.getNome());
        assertEquals("11222333000181", c.getCnpj());
        assertEquals("RUA MOBILE", c.getEndereco());
        assertEquals((Long) 991411L, c.getIdCidade());
        assertEquals(500.0, c.getLimiteCredito(), 0.0001);
        assertEquals(0L, c.getDataLiberacao());

        request.setAttribute("lastSinc", new GregorianCalendar(2099, 0, 2).getTimeInMillis());
        assertEquals(0, new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.ROW_COUNT_CLIENTE));
    }

    @Test
    void orderOfACompanyWithoutBillingOptionsIsRefused() {
        PedidoLocal ped = new PedidoLocal();
        ped.setIdentificador(991411L);
        ped.setUsuario(1);
        ped.setEmpresa(991411);
        ped.setItensPedido(new LinkedList<>());
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("pedidos", List.of(ped));
        ExceptionService ex = assertThrows(ExceptionService.class,
                () -> new ServiceMentorMobileSinc().execute(request, ServiceMentorMobileSinc.SINCRONIZA_PEDIDOS));
        assertTrue(ex.getMessage().contains("opcoes de faturamento para a empresa EMPRESA MOBILE"), ex.getMessage());
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
