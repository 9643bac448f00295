/*
 * Checks ServiceTransfProdAtivos against the readings of one machine route. It covers which
 * readings the analysis and the note listing take, the replenish and withdraw transfers built from
 * a stored transfer and their cancelling, and the refusal of a contract without machine prices. It
 * also covers deleting a note batch and the note generated for a contract. Before each test
 * store() runs CLEANUP and then SETUP, and remove() runs CLEANUP again, so every test starts from
 * the same rows. gerarNFLeitura adds NF's fiscal rows on top and clears them with NF_CLEANUP
 * before and after.
 */
package selverio.service.impl.transfprodativos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeraNFLeitAtivos;
import selverio.model.vo.GeraNFLeiAtivosProdPrecos;
import selverio.model.vo.GeraNFLeitAtivosContrato;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.TransfProdAtivos;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.model.vo.TransfProdAtivosLei;
import selverio.model.vo.TransfProdAtivosLeiItem;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Analysis of the readings of a route for a stock transfer, on rows the test stores.
 */
public class ServiceTransfProdAtivosTest {

    /**
     * Rows go in parents first: address parts before the person, the person before the company,
     * and the company before its centre, equipment, route and asset. The route item puts equipment
     * 991691 on route 991691, and the readings name asset 991691. Reading item 991691 has a
     * maximum of 5 and 2 sold in centre 991691, with no grade, so the analysis flags it; NF later
     * gives it grade 981001. Product 981001 needs its species, unit and colour first, then its
     * product grade and grade. Centre 981002 is the machine centre named by transfer item 981001.
     */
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
        // A stored reading has its version (data_atualizacao): without it, saving it again inserts a copy.
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_atualizacao, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991691, current_timestamp, '2026-01-10 10:00:00', null, 991691, 991691)",
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991692, '2026-01-10 11:00:00', 1, 991691, 991691)",
        "insert into leitura_prod_ativos (id_leitura_prod_ativos, data_hora_leitura, desativar_leitura, id_ativo_centro_estoque, id_empresa) values (991693, '2026-03-10 10:00:00', 0, 991691, 991691)",
        "insert into leitura_prod_ativ_it_sai (id_leitura_prod_ativ_it_sai, quantidade_maxima, quantidade_vendida, valor_total, valor_unitario, id_centro_estoque, id_leitura_prod_ativos) "
            + "values (991691, 5, 2, 0, 0, 991691, 991691)",
        // A transfer whose reading has one item to replenish and withdraw (operation 1): 3 units
        // between the origin and the machine's centre 981002.
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (981001, current_timestamp, current_date, 'ESPECIE 981001', 991691)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (981001, current_timestamp, 'U981')",
        "insert into cor (id_cor) values (981001)",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (981001, 0, 1, current_timestamp, current_date, 0, 'PRODUTO 981001', 0, 0, 1, 991691, 981001, 981001)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (981001, current_timestamp, current_date, 991691, 981001)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (981001, current_timestamp, 0, 981001, 981001)",
        "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, tipo_sintetico_analitico, codigo) "
            + "values (981002, 0, 0, current_timestamp, current_date, 'TESTE ATIVO MAQUINA', 991691, 0, 1, '98.02')",
        "insert into transf_prod_ativos (id_transf_produtos_ativos, data_atualizacao, id_empresa, id_centro_est_origem) values (981001, current_timestamp, 991691, 991691)",
        "insert into transf_prod_ativos_lei (id_transf_prod_ativos_lei, id_leitura_prod_ativos, id_transf_prod_ativos) values (981001, 991691, 981001)",
        "insert into transf_prod_ativos_lei_item (id_transf_prod_ativos_lei_item, quantidade_repoe, tipo_operacao, id_centro_estoque, id_grade_cor_repoe, id_grade_cor_retira, "
            + "id_transf_prod_ativos_lei) values (981001, 3, 1, 981002, 981001, 981001, 981001)"
    };

    /**
     * The first update drops the links tests set on reading 991691 to a transfer, contract or note
     * batch, so the rows it pointed at can be deleted. Rows the service creates during a test have
     * ids the test never learns, so transfers are removed by company 991691, and items, grade rows
     * and lots by product or grade 981001. Everything else goes children first, in the reverse
     * order of SETUP.
     */
    private static final String[] CLEANUP = {
        "update leitura_prod_ativos set id_transf_prod_ativos = null, id_contrato_locacao = null, id_gera_nf_lei_ativos = null where id_leitura_prod_ativos = 991691",
        "delete from gera_nf_lei_ativos where id_gera_nf_lei_ativos = 988001",
        "delete from contrato_locacao where id_contrato_locacao = 981001",
        "delete from transf_prod_ativos_lei_item where id_transf_prod_ativos_lei_item = 981001",
        "delete from transf_prod_ativos_lei where id_transf_prod_ativos_lei = 981001",
        "delete from transf_prod_ativos where id_transf_produtos_ativos = 981001",
        "delete from gr_item_transf_centro_est where id_grade_cor = 981001",
        "delete from item_transf_centro_estoque where id_produto = 981001",
        "delete from transf_centro_est where id_empresa = 991691",
        "delete from lote_fabricacao where id_produto = 981001",
        "delete from centro_estoque where id_centro_estoque = 981002",
        "delete from grade_cor where id_grade_cor = 981001",
        "delete from produto_grade where id_produto_grade = 981001",
        "delete from produto where id_produto = 981001",
        "delete from cor where id_cor = 981001",
        "delete from unidade_medida where id_unidade_medida = 981001",
        "delete from especie where id_especie = 981001",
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
        // Runs once for the class, before any test's database work; JUnit requires a @BeforeAll
        // method to be static.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP first removes what an interrupted earlier run left, so SETUP's fixed-id inserts
        // do not collide.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String[] statements) throws Exception {
        // Sends the whole array, in order, as one list under "sql" to the executarSql method of
        // the centre-stock test's ServiceSql.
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
        // Readings 991691 and 991692 fall before the limit date given here and 991693 after it;
        // the origin centre is the one the readings' output item names.
        CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("empresa", emp).setAttribute("centroEstoqueOrigem", origem)
                .setAttribute("rotaLeitura", rota).setAttribute("dataLeitura", java.sql.Date.valueOf("2026-02-01"));

        List ret = (List) new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GERAR_ANALISAR_ITENS_TRANSF_PROD_ATIVOS);

        // Only the active reading up to the limit date is analysed; its item without a product
        // is marked operation 9.
        assertEquals(1, ret.size());
        // The result holds one TransfProdAtivosLei per analysed reading, and that entry must point
        // back at reading 991691.
        TransfProdAtivosLei lei = (TransfProdAtivosLei) ret.get(0);
        assertEquals(991691L, lei.getLeituraProdAtivos().getIdentificador().longValue());
        // Reading item 991691 is the only output item stored, so one analysed item.
        assertEquals(1, lei.getItens().size());
        TransfProdAtivosLeiItem item = lei.getItens().get(0);
        // Operation 9 and this message come from the missing grade on item 991691; NF's update
        // that gives it grade 981001 does not run in this test.
        assertEquals((short) 9, item.getTipoOperacao().shortValue());
        assertEquals("Produto não informado.", item.getObservacao());
    }

    /** A reading taken during the limit day (10:00 on 2026-01-10) is analysed with it. */
    @Test
    void gerarAnalisarItensTransfProdAtivosLeituraNoDiaLimite() throws Exception {
        Empresa emp = new Empresa();
        emp.setIdentificador(991691L);
        CentroEstoque origem = new CentroEstoque();
        origem.setIdentificador(991691L);
        RotaLeituraAtivos rota = new RotaLeituraAtivos();
        rota.setIdentificador(991691L);
        rota.setDataAtualizacao(new java.sql.Timestamp(System.currentTimeMillis()));
        CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("empresa", emp).setAttribute("centroEstoqueOrigem", origem)
                .setAttribute("rotaLeitura", rota).setAttribute("dataLeitura", java.sql.Date.valueOf("2026-01-10"));

        List ret = (List) new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GERAR_ANALISAR_ITENS_TRANSF_PROD_ATIVOS);

        // Reading 991692, taken later on the same day, stays out all the same, since it is
        // deactivated.
        assertEquals(1, ret.size());
        assertEquals(991691L, ((TransfProdAtivosLei) ret.get(0)).getLeituraProdAtivos().getIdentificador().longValue());
    }

    private static TransfProdAtivos transf(String metodo) throws Exception {
        // Transfer 981001 is looked up by primary key on every call, so a cancel acts on what the
        // preceding generating call stored.
        Object vo = CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), 981001L);
        // The loaded VO goes in as "transferencia", and the method named by metodo returns the
        // transfer VO with its flags and links set.
        return (TransfProdAtivos) new ServiceTransfProdAtivos().execute(CoreRequestContext.newInstance().setAttribute("transferencia", vo), metodo);
    }

    private static void assertItem(TransferenciaCentroEstoque t, long origem, long destino) {
        // One item of 3 units, the quantidade_repoe of transfer item 981001, moved between the two
        // centres given.
        assertEquals(1, t.getItemTransfCentroEstoque().size());
        ItemTransfCentroEstoque it = t.getItemTransfCentroEstoque().get(0);
        assertEquals(origem, it.getOrigem().getIdentificador().longValue());
        assertEquals(destino, it.getDestino().getIdentificador().longValue());
        assertEquals(3.0, it.getQuantidadeTotal(), 1e-9);
        assertEquals(3.0, it.getGradeItemTransCentroEst().get(0).getQuantidade(), 1e-9);
        // Its one grade row carries the whole 3 with a lot named UNICO; SETUP stores no lot for
        // product 981001, and CLEANUP removes that product's lots after each test.
        assertEquals("UNICO", it.getGradeItemTransCentroEst().get(0).getLoteFabricacao().getLoteFabricacao());
    }

    @Test
    void gerarECancelarTransfRepoe() throws Exception {
        TransfProdAtivos vo = transf(ServiceTransfProdAtivos.GERAR_TRANSF_ITENS_PROD_ATIVOS_REPOE);
        // transfMaqGerada 1 marks the replenish transfer as generated.
        assertEquals((short) 1, vo.getTransfMaqGerada().shortValue());
        TransferenciaCentroEstoque rep = vo.getTransfProdAtivosLei().get(0).getTransfCentroEstoqueRep();
        // Replenishing moves stock from origin 991691 into machine centre 981002, the centre of
        // transfer item 981001.
        assertItem(rep, 991691L, 981002L);

        vo = transf(ServiceTransfProdAtivos.CANCELAR_TRANSF_ITENS_PROD_ATIVOS_REPOE);
        // Cancelling sets the flag back to 0 and unlinks the reading's replenish transfer.
        assertEquals((short) 0, vo.getTransfMaqGerada().shortValue());
        assertNull(vo.getTransfProdAtivosLei().get(0).getTransfCentroEstoqueRep());
        // The transfer row itself is gone, not only the link; its id comes from the VO kept before
        // cancelling.
        assertNull(CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTransferenciaCentroEstoque(), rep.getIdentificador()));
    }

    @Test
    void gerarECancelarTransfRetira() throws Exception {
        TransfProdAtivos vo = transf(ServiceTransfProdAtivos.GERAR_TRANSF_ITENS_PROD_ATIVOS_RETIRA);
        // Withdrawing has a flag of its own, transfRetGerada.
        assertEquals((short) 1, vo.getTransfRetGerada().shortValue());
        // Generating the withdraw transfer does not create the replenish one, though item 981001
        // is set up for both.
        assertNull(vo.getTransfProdAtivosLei().get(0).getTransfCentroEstoqueRep());
        // The direction is reversed, from machine centre 981002 back to origin 991691, with the
        // same 3 units and lot.
        assertItem(vo.getTransfProdAtivosLei().get(0).getTransfCentroEstoqueRet(), 981002L, 991691L);

        vo = transf(ServiceTransfProdAtivos.CANCELAR_TRANSF_ITENS_PROD_ATIVOS_RETIRA);
        // Cancelling the withdraw transfer clears its flag and link in the same way as the
        // replenish cancel.
        assertEquals((short) 0, vo.getTransfRetGerada().shortValue());
        assertNull(vo.getTransfProdAtivosLei().get(0).getTransfCentroEstoqueRet());
    }

    private static List<LeituraProdAtivos> leiturasGerarNF() throws Exception {
        Empresa emp = new Empresa();
        emp.setIdentificador(991691L);
        RotaLeituraAtivos rota = new RotaLeituraAtivos();
        rota.setIdentificador(991691L);
        rota.setDataAtualizacao(new java.sql.Timestamp(System.currentTimeMillis()));
        // Unlike the analysis, no origin centre is given; the limit date is the same as in
        // gerarAnalisarItensTransfProdAtivos.
        CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("empresa", emp).setAttribute("rotaLeitura", rota)
                .setAttribute("dataLeitura", java.sql.Date.valueOf("2026-02-01"));
        // The service answers with a map, and only its "leituras" entry is used here.
        return (List) ((HashMap) new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GET_ITENS_LEITURA_PROD_ATIVOS_GERAR_NF)).get("leituras");
    }

    @Test
    void getItensLeituraProdAtivosGerarNF() throws Exception {
        List<LeituraProdAtivos> l = leiturasGerarNF();
        // Only reading 991691 is listed, as in the analysis with the same limit.
        assertEquals(1, l.size());
        assertEquals(991691L, l.get(0).getIdentificador().longValue());
        // A reading already in a transfer is left out.
        sql(new String[] {"update leitura_prod_ativos set id_transf_prod_ativos = 981001 where id_leitura_prod_ativos = 991691"});
        // Once reading 991691 is linked to a transfer, the list is empty; CLEANUP's first update
        // removes the link again.
        assertEquals(0, leiturasGerarNF().size());
    }

    @Test
    void gerarNFLeituraRefusesAContractWithoutMachinePrices() throws Exception {
        // Contract 981001 has no machine-price rows, and reading 991691 is tied to it, so
        // generating its note must fail.
        sql(new String[] {"insert into contrato_locacao (id_contrato_locacao, data_atualizacao, data_cadastro, valor_total_contrato, id_empresa) values (981001, current_timestamp, current_date, 0, 991691)",
            "update leitura_prod_ativos set id_contrato_locacao = 981001 where id_leitura_prod_ativos = 991691"});
        // The readings come from leiturasGerarNF after the update, so they carry contract 981001.
        CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("leituras", leiturasGerarNF());
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GERAR_NF_ITENS_LEITURA));
        // The message names the contract by its id.
        assertEquals("Nenhum valor cadastrado para o contrato 981001", e.getMessage());
    }

    /** A batch of note generation deleted: the batch goes; its reading stays, unlinked, with its output item. */
    @Test
    void deleteGeraNFLeituras() throws Exception {
        // Batch 988001 is stored and reading 991691 linked to it before the VO is read.
        sql(new String[] {"insert into gera_nf_lei_ativos (id_gera_nf_lei_ativos, data_atualizacao, id_empresa) values (988001, current_timestamp, 991691)",
            "update leitura_prod_ativos set id_gera_nf_lei_ativos = 988001 where id_leitura_prod_ativos = 991691"});
        GeraNFLeitAtivos vo = SpedSql.find(GeraNFLeitAtivos.class, 988001L);
        // The batch as loaded holds the one reading just linked.
        assertEquals(1, vo.getLeiturasProdAtivos().size());
        new ServiceTransfProdAtivos().execute(CoreRequestContext.newInstance().setAttribute("vo", vo), ServiceTransfProdAtivos.DELETE_GERA_NF_LEITURAS);
        assertNull(SpedSql.find(GeraNFLeitAtivos.class, 988001L));
        assertNull(SpedSql.find(LeituraProdAtivos.class, 991691L).getGeraNFLeiAtivos());
        // The reading's output item 991691 is still listed after the delete, so only the batch and
        // its link went.
        assertEquals(1, leiturasGerarNF().get(0).getItensLeitura().size());
    }

    /** A customer, its contract with machine prices, and a fiscal model of product 981001 for the rows above (ids 9881xx). */
    private static final String[] NF = {
        "uf|id_uf=988100,data_atualizacao=current_timestamp,cod_ibge='988100',descricao='UF 988100',sigla='V9'", "cidade|id_cidade=988100,data_atualizacao=current_timestamp,descricao='CIDADE 988100',id_uf=988100",
        "update endereco set id_cidade = 988100 where id_endereco = 991691",
        "update complemento set cnpj = '11222333000181', habilitar_suframa = 0, contribuinte_estado = 1 where id_complemento = 991691",
        "categoria_pessoa|id_categoria_pessoa=988100,descricao='CAT 988100',id_empresa=991691",
        "cliente|id_cliente=988100,id_empresa=991691,id_pessoa=991691",
        "cliente_faturamento|id_cliente_faturamento=988100,tipo_consumidor=0,id_categoria_pessoa=988100,id_cliente=988100",
        "unidade_fat_cliente|id_unidade_fat_cliente=988100,data_atualizacao=current_timestamp,id_cliente=988100,id_pessoa=991691,id_endereco=991691,id_categoria_pessoa=988100",
        "contrato_locacao|id_contrato_locacao=988100,numero_contrato=988100,id_cliente=988100,id_empresa=991691",
        "contrato_loc_maq_expressas|id_contrato_loc_maq_expressas=988100,data_atualizacao=current_timestamp,id_contrato_locacao=988100,id_empresa=991691",
        "update leitura_prod_ativos set id_contrato_locacao = 988100 where id_leitura_prod_ativos = 991691",
        "update leitura_prod_ativ_it_sai set id_grade_cor = 981001 where id_leitura_prod_ativ_it_sai = 991691",
        "plano_conta_gerencial|id_plano_conta_gerencial=988100,data_atualizacao=current_timestamp,codigo='988100',descricao='GER 988100',id_empresa=991691",
        "update produto set id_plano_conta_gerencial = 988100 where id_produto = 981001",
        "empresa_dados|id_empresa_dados=988100,ativo=1", "update empresa set id_empresa_dados = 988100 where id_emp = 991691",
        "modelo_doc_fiscal|id_modelo_doc_fiscal=988100,codigo='V9',descricao='NFE 988100'", "cfop|id_cfop=988100,codigo='5988',descricao='OUTRAS 988100'",
        "tipo_emissao_nfe|id_tipo_emissao_nfe=988100,codigo=1,descricao='NORMAL 988100'",
        "periodo_emissao_nfe|id_periodo_emissao_nfe=988100,data_atualizacao=current_timestamp,data_inicial='2026-01-01',descricao='P 988100',id_empresa=991691,"
            + "id_tipo_emissao_nfe=988100",
        "natureza_operacao|id_natureza_operacao=988100,ativo=1,descricao='LOCACAO 988100',entrada_saida=1,serie='1',id_empresa=991691,id_modelo_doc_fiscal=988100",
        "incidencia_icms|id_incidencia_icms=988100,codigo='041',descricao='NAO TRIBUTADA 988100'", "incidencia_ipi|id_incidencia_ipi=988100,codigo='52',descricao='ISENTA 988100'",
        "incidencia_pis_cofins|id_incidencia_pis_cofins=988100,codigo='08',descricao='SEM INCIDENCIA 988100'",
        "modelo_fiscal_icms|id_modelo_fiscal_icms=988100,data_atualizacao=current_timestamp,id_incidencia_icms=988100", "modelo_fiscal_ipi|id_modelo_fiscal_ipi=988100,data_atualizacao=current_timestamp,id_incidencia_ipi=988100",
        "modelo_fiscal_pis_cofins|id_modelo_fiscal_pis_cofins=988100,data_atualizacao=current_timestamp,id_incidencia_pis_cofins=988100",
        "modelo_fiscal|id_modelo_fiscal=988100,data_atualizacao=current_timestamp,ativo=1,cfop='988',descricao='MOD 988100',gerar_financeiro=1,movimentacao_fisica=1,opcao_contabilizacao=0,"
            + "tipo_inscricao_estadual=2,tipo_inscricao_federal=2,suframa=0,id_empresa=991691,id_modelo_fiscal_icms=988100,id_modelo_fiscal_ipi=988100,id_modelo_fiscal_pis_cofins=988100",
        "modelo_fiscal_produto|id_modelo_fiscal_prod=988100,data_atualizacao=current_timestamp,id_modelo_fiscal=988100",
        "produto_mod_faturamento|id_produto_mod_faturamento=988100,id_modelo_faturamento_prod=988100,id_produto=981001",
        "categoria_pessoa_mod_fiscal|id_categoria_pessoa_mod_fiscal=988100,id_categoria_pessoa=988100,id_modelo_fiscal=988100",
        "natureza_operacao_mod_fiscal|id_natureza_operacao_mod_fiscal=988100,id_modelo_fiscal=988100,id_natureza_operacao=988100",
        "modelo_fiscal_empresa|id_modelo_fiscal=988100,id_empresa=991691", "uf_modelo_faturamento|id_modelo_faturamento=988100,id_uf_modelou_faturamento=988100"};

    /** Sets the empty numbers of the table's row id to 0, as the entity stores them. */
    private static String zeros(String tabela, long id) {
        // Walks the table's columns through the system tables, keeping those of the three listed
        // field types whose names do not start with ID_. For each one it runs a dynamic update
        // that turns a null into 0 on the row where id_ plus the table name equals id, so key
        // columns are left alone. System tables hold unquoted names in upper case, so tabela must
        // be passed in upper case, as every call does.
        return "execute block as declare c varchar(63); begin for select trim(rf.rdb$field_name) from rdb$relation_fields rf join rdb$fields f "
            + "on f.rdb$field_name = rf.rdb$field_source where rf.rdb$relation_name = '" + tabela + "' and f.rdb$field_type in (7, 8, 27) and rf.rdb$field_name not starting 'ID_' into c do "
            + "execute statement 'update " + tabela + " set ' || c || ' = coalesce(' || c || ', 0) where id_" + tabela + " = " + id + "'; end";
    }

    /**
     * Runs in the reverse order of NF: link tables before the models, incidences and operation
     * they join. The updates null the links from company, product, reading, reading item and
     * address before the rows they point at are deleted. It also runs before NF, so rows from a
     * run that stopped halfway do not block NF's inserts.
     */
    private static final String[] NF_CLEANUP = {
        "delete from uf_modelo_faturamento where id_modelo_faturamento = 988100", "delete from modelo_fiscal_empresa where id_modelo_fiscal = 988100",
        "delete from natureza_operacao_mod_fiscal where id_modelo_fiscal = 988100", "delete from categoria_pessoa_mod_fiscal where id_modelo_fiscal = 988100",
        "delete from produto_mod_faturamento where id_produto_mod_faturamento = 988100", "delete from modelo_fiscal_produto where id_modelo_fiscal = 988100",
        "delete from modelo_fiscal where id_modelo_fiscal = 988100", "delete from modelo_fiscal_pis_cofins where id_modelo_fiscal_pis_cofins = 988100",
        "delete from modelo_fiscal_ipi where id_modelo_fiscal_ipi = 988100", "delete from modelo_fiscal_icms where id_modelo_fiscal_icms = 988100",
        "delete from incidencia_pis_cofins where id_incidencia_pis_cofins = 988100", "delete from incidencia_ipi where id_incidencia_ipi = 988100",
        "delete from incidencia_icms where id_incidencia_icms = 988100", "delete from natureza_operacao where id_natureza_operacao = 988100",
        "delete from modelo_doc_fiscal where id_modelo_doc_fiscal = 988100", "delete from cfop where id_cfop = 988100",
        "delete from periodo_emissao_nfe where id_periodo_emissao_nfe = 988100", "delete from tipo_emissao_nfe where id_tipo_emissao_nfe = 988100",
        "update empresa set id_empresa_dados = null where id_emp = 991691", "delete from empresa_dados where id_empresa_dados = 988100",
        "update produto set id_plano_conta_gerencial = null where id_produto = 981001", "delete from plano_conta_gerencial where id_plano_conta_gerencial = 988100",
        "update leitura_prod_ativos set id_contrato_locacao = null where id_leitura_prod_ativos = 991691",
        "update leitura_prod_ativ_it_sai set id_grade_cor = null where id_leitura_prod_ativ_it_sai = 991691",
        "delete from contrato_loc_maq_expressas where id_contrato_loc_maq_expressas = 988100", "delete from contrato_locacao where id_contrato_locacao = 988100",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 988100", "delete from cliente_faturamento where id_cliente_faturamento = 988100",
        "delete from cliente where id_cliente = 988100", "delete from categoria_pessoa where id_categoria_pessoa = 988100",
        "update endereco set id_cidade = null where id_endereco = 991691", "delete from cidade where id_cidade = 988100", "delete from uf where id_uf = 988100"};

    /**
     * The readings' note: one note for the contract, with the reading's 2 units of product 981001 at the price given
     * (10.00, total 20.00) on one item of the fiscal model found for the product, customer and operation, its grade from
     * the reading's stock centre, the customer's billing unit and the operation's series.
     */
    @Test
    void gerarNFLeitura() throws Exception {
        SpedSql.sql(NF_CLEANUP);
        try {
            // NF mixes plain update statements with entries written as table|column=value lists,
            // all given to SpedSql.sql in order; its update on the reading item gives it grade
            // 981001, the product the note is for.
            SpedSql.sql(NF);
            // Runs after NF so the rows exist; afterwards the numeric columns that the NF entries
            // leave empty on the fiscal models, the CFOP and product 981001 read 0.
            sql(new String[] {zeros("MODELO_FISCAL_ICMS", 988100), zeros("MODELO_FISCAL_IPI", 988100), zeros("MODELO_FISCAL_PIS_COFINS", 988100),
                zeros("MODELO_FISCAL", 988100), zeros("CFOP", 988100), zeros("PRODUTO", 981001)});
            GeraNFLeiAtivosProdPrecos preco = new GeraNFLeiAtivosProdPrecos();
            preco.setProduto(SpedSql.find(selverio.model.vo.Produto.class, 981001L));
            // One price, 10 per unit, for product 981001, the product of the reading item.
            preco.setValorUnitario(10d);
            // Every input except the billing options is a stored row reloaded through
            // SpedSql.find; the billing options are a new, empty VO.
            CoreRequestContext cq = CoreRequestContext.newInstance().setAttribute("leituras", leiturasGerarNF()).setAttribute("precosProdutos", Arrays.asList(preco))
                .setAttribute("empresa", SpedSql.find(Empresa.class, 991691L)).setAttribute("naturezaOperacao", SpedSql.find(selverio.model.vo.NaturezaOperacao.class, 988100L))
                .setAttribute("unidadeFatCliente", SpedSql.find(selverio.model.vo.UnidadeFatCliente.class, 988100L))
                .setAttribute("opcoesFaturamento", new selverio.model.vo.OpcoesFaturamento()).setAttribute("tipoPreco", (short) 0);
            // One GeraNFLeitAtivosContrato per contract; the listed reading belongs to contract
            // 988100 only.
            List<GeraNFLeitAtivosContrato> ret = (List) new ServiceTransfProdAtivos().execute(cq, ServiceTransfProdAtivos.GERAR_NF_ITENS_LEITURA);
            assertEquals(1, ret.size());
            // The contract shows up as its record in contrato_loc_maq_expressas, 988100, which NF
            // stores for contract 988100.
            assertEquals(988100L, ret.get(0).getContratoLocMaqExpressas().getIdentificador());
            NotaFiscalPropria nf = ret.get(0).getNotaFiscalPropria();
            assertEquals(988100L, nf.getUnidadeFatCliente().getIdentificador());
            // The series comes from natureza_operacao 988100, stored by NF with series '1'.
            assertEquals("1", nf.getSerie());
            assertEquals(1, nf.getItensNotaPropria().size());
            ItemNotaFiscalPropria it = nf.getItensNotaPropria().get(0);
            assertEquals(981001L, it.getProduto().getIdentificador());
            // The quantity is the 2 sold on reading item 991691, not its maximum of 5.
            assertEquals(2d, it.getQuantidadeTotal(), 1e-9);
            assertEquals(10d, it.getValorUnitario(), 1e-9);
            // Model 988100 is the one NF ties to the product, the customer's category and the
            // operation.
            assertEquals(988100L, it.getModeloFiscal().getIdentificador());
            // The management account comes from the product, which NF pointed at account 988100.
            assertEquals(988100L, it.getPlanoContaGerencial().getIdentificador());
            assertEquals(2d, it.getGradesNotaFiscalPropria().get(0).getQuantidade(), 1e-9);
            // The note's grade row takes centre 991691 from the reading item.
            assertEquals(991691L, it.getGradesNotaFiscalPropria().get(0).getCentroEstoque().getIdentificador());
            // a same-state exit of the model's CFOP 988; untaxed (ICMS 41, IPI exempt, no PIS/COFINS): total = product
            assertEquals("5988", it.getItemNotaLivroFiscal().getCfop().getCodigo());
            // 2 units at 10.00 give 20.00.
            assertEquals(20d, nf.getValoresNfPropria().getValorProduto(), 1e-9);
            assertEquals(20d, nf.getValoresNfPropria().getValorTotal(), 1e-9);
        } finally {
            // Runs whether or not the assertions pass, so NF's rows do not outlive this test.
            SpedSql.sql(NF_CLEANUP);
        }
    }
}
