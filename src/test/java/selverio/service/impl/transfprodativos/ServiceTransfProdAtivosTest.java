package selverio.service.impl.transfprodativos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.TransfProdAtivosLei;
import selverio.model.vo.TransfProdAtivosLeiItem;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Analysis of the readings of a route for a stock transfer, on rows the test stores.
 */
public class ServiceTransfProdAtivosTest {

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991691, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991691, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991691, 1, current_date, 0, 'EMPRESA ATIVOS', 991691, 991691)",
        "insert into empresa (id_emp, id_pessoa) values (991691, 991691)",
        "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, tipo_sintetico_analitico, codigo) "
            + "values (991691, 0, 0, current_timestamp, current_date, 'TESTE ATIVO ORIGEM', 991691, 0, 1, '91.01')",
        "insert into equipamento (id_equipamento, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa) values (991691, 'T991691', current_timestamp, current_date, 'MAQUINA TESTE', 0, 991691)",
        "insert into contrato_locacao_bem (id_contrato_locacao_bem, valor_total, id_ativo) values (991691, 0, 991691)",
        "insert into ativo_centro_estoque (id_ativo_centro_estoque, data_cadastro, id_contrato_locacao_bem, id_empresa) values (991691, current_date, 991691, 991691)",
        "insert into rota_leitura_ativos (id_rota_leitura_ativos, data_atualizacao, descricao, id_empresa) values (991691, current_timestamp, 'ROTA TESTE', 991691)",
        "insert into rota_leitura_ativos_item (id_rota_leitura_ativos_item, id_equipamento, id_rota_leitura_ativos) values (991691, 991691, 991691)",
        // Reading on the route, one deactivated reading and one later than the limit date.
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991691, '2026-01-10 10:00:00', null, 991691, 991691)",
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991692, '2026-01-10 11:00:00', 1, 991691, 991691)",
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991693, '2026-03-10 10:00:00', 0, 991691, 991691)",
        "insert into leitura_prod_ativ_it_sai (id_leitura_prod_ativ_it_sai, quantidade_maxima, quantidade_vendida, valor_total, valor_unitario, id_centro_estoque, id_leitura_prod_ativos) "
            + "values (991691, 5, 2, 0, 0, 991691, 991691)"
    };

    private static final String[] CLEANUP = {
        "delete from leitura_prod_ativ_it_sai where id_leitura_prod_ativ_it_sai = 991691",
        "delete from leitura_prod_ativos where id_leitura_prod_ativos between 991691 and 991693",
        "delete from rota_leitura_ativos_item where id_rota_leitura_ativos_item = 991691",
        "delete from rota_leitura_ativos where id_rota_leitura_ativos = 991691",
        "delete from ativo_centro_estoque where id_ativo_centro_estoque = 991691",
        "delete from contrato_locacao_bem where id_contrato_locacao_bem = 991691",
        "delete from equipamento where id_equipamento = 991691",
        "delete from centro_estoque where id_centro_estoque = 991691",
        "delete from empresa where id_emp = 991691",
        "delete from pessoa where id_pessoa = 991691",
        "delete from endereco where id_endereco = 991691",
        "delete from complemento where id_complemento = 991691"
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

    private static void sql(String[] statements) throws Exception {
        new ServiceSql().execute(CoreRequestContext.newInstance().setAttribute("sql", Arrays.asList(statements)), "executarSql");
    }

    @Test
    void gerarAnalisarItensTransfProdAtivos() throws Exception {
        Empresa emp = new Empresa();
        emp.setIdentificador(991691L);
        CentroEstoque origem = new CentroEstoque();
        origem.setIdentificador(991691L);
        RotaLeituraAtivos rota = new RotaLeituraAtivos();
        rota.setIdentificador(991691L);
        rota.setDataAtualizacao(new java.sql.Timestamp(System.currentTimeMillis()));
        CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("empresa", emp).setAttribute("centroEstoqueOrigem", origem)
                .setAttribute("rotaLeitura", rota).setAttribute("dataLeitura", java.sql.Date.valueOf("2026-02-01"));

        List ret = (List) new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GERAR_ANALISAR_ITENS_TRANSF_PROD_ATIVOS);

        // Only the active reading up to the limit date is analysed; its item without a product
        // is marked operation 9.
        assertEquals(1, ret.size());
        TransfProdAtivosLei lei = (TransfProdAtivosLei) ret.get(0);
        assertEquals(991691L, lei.getLeituraProdAtivos().getIdentificador().longValue());
        assertEquals(1, lei.getItens().size());
        TransfProdAtivosLeiItem item = (TransfProdAtivosLeiItem) lei.getItens().get(0);
        assertEquals((short) 9, item.getTipoOperacao().shortValue());
        assertEquals("Produto não informado.", item.getObservacao());
    }
}
