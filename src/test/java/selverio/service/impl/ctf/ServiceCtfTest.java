/*
 * Imports CTF station and fueling records from a local Python HTTP server into suppliers, asset
 * consumptions and requisitions; boot starts that server on the port of the configured CTF URL.
 * store clears and then inserts a company, its vehicle and equipment, a single-lot diesel product,
 * and the CTF, accounting and stock settings, with ids around 990901; remove deletes them children
 * first. Each test posts to the server's dados path the page it will answer, runs
 * GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF, and checks the results with native SQL that rows turns into
 * string lists. The second test also captures the import's log4j output to see which errors were
 * logged.
 */
package selverio.service.impl.ctf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.properties.LocalProperties;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * Importing one page of CTF records (stubs/ctf/ctf.py, started here on the port of
 * url.webservice.ctf): the company's own fuel station (CNPJ 99090909000190) and an outside one
 * become suppliers; a fueling at its own station (internal) makes a requisition on the product's
 * single lot, the outside one keeps the supplier's billing unit; the fueling pointer is saved.
 */
public class ServiceCtfTest {

    /**
     * The Python server process for all tests of the class; stop destroys it.
     */
    private static Process ctf;
    /**
     * The configured CTF URL: its port is the one the server is started on, and dados is resolved
     * against it.
     */
    private static String url;

    @BeforeAll
    static void boot() throws Exception {
        url = LocalProperties.getInstance().getURLWebServiceCtf();
        int porta = new URL(url).getPort();
        ctf = new ProcessBuilder("python3", "stubs/ctf/ctf.py", String.valueOf(porta)).inheritIO().start();
        // Waits for the port to accept a connection: up to 50 tries, 100 ms apart, about five
        // seconds.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // Booted only after the server answers or the wait runs out.
        MentorStart.boot();
    }

    @AfterAll
    static void stop() {
        ctf.destroy();
    }

    @BeforeEach
    void store() throws Exception {
        // remove runs first as well, so rows left by a run that stopped before AfterEach do not
        // clash with the fixed ids.
        remove();
        // Inserts run in dependency order. The vehicle plate CTF0901 and the product's
        // codigo_auxiliar CTF-D are the values the fuelings carry in PLACA and C, and lote_unico =
        // 1 marks the product single-lot. The requisition nature is tied to both persons through
        // parametrizacao_ctf_pessoa. opcoes_ctf sets copy code 1 for stations and 2 for fuelings,
        // a fueling pointer of 14, record counts of 10, and category 990901 for the suppliers.
        TxService.sql(
            "insert into complemento (id_complemento, data_atualizacao, cnpj) values (990901, current_timestamp, '99090909000190')",
            "insert into complemento (id_complemento, data_atualizacao, cnpj) values (990902, current_timestamp, '88090909000180')",
            "insert into endereco (id_endereco, data_atualizacao, bairro, cep, numero) values (990901, current_timestamp, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, longitude, nome, id_complemento, id_endereco) values (990901, 1, current_date, current_timestamp, 0, 0, 'EMPRESA CTF', 990901, 990901)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, longitude, nome, id_complemento, id_endereco) values (990902, 1, current_date, current_timestamp, 0, 0, 'POSTO CTF', 990902, 990901)",
            "insert into grupo_empresa (id_grupo_empresa) values (990901)",
            "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, bloquear_prod_sem_ncm, data_cadastro, data_atualizacao, id_grupo_empresa) values (990901, 0, 1, 0, current_date, current_timestamp, 990901)",
            "insert into empresa (id_emp, id_pessoa, id_empresa_dados, id_grupo_empresa) values (990901, 990901, 990901, 990901)",
            "insert into categoria_pessoa (id_categoria_pessoa, descricao, data_cadastro, data_atualizacao, id_empresa) values (990901, 'CTF 990901', current_date, current_timestamp, 990901)",
            "insert into centro_custo (id_centro_custo, codigo, nome, marca, data_atualizacao, data_cadastro, id_empresa) values (990901, 'CTF990901', 'FROTA', 1, current_timestamp, current_date, 990901)",
            "insert into equipamento (id_equipamento, ativo, codigo, nome, especificao, quantidade_consumo, data_atualizacao, data_cadastro, id_centro_custo, id_empresa) values (990901, 1, 'CTF990901', 'CAMINHAO', 'X', 0, current_timestamp, current_date, 990901, 990901)",
            "insert into veiculo (id_veiculo, cap_peso_transportada, cap_volumetrica_transp, placa, numero_renavan, numero_documento, especie_tipo, ano_fabricacao, ano_modelo, cap_pot_cil, "
                + "categoria, cmt, combustivel, cor_predominante, data_atualizacao, data_cadastro, marca_modelo, numero_eixos, numero_odometro, id_equipamento, id_empresa) "
                + "values (990901, 0, 0, 'CTF0901', '1', '1', 'CARGA', '2020', '2020', '300', 'PARTICULAR', 0, 'DIESEL', 'BRANCA', current_timestamp, current_date, 'M', 2, 0, 990901, 990901)",
            "insert into especie (id_especie, nome, data_cadastro, data_atualizacao, id_empresa) values (990901, 'CTF', current_date, current_timestamp, 990901)",
            "insert into unidade_medida (id_unidade_medida, sigla, data_atualizacao) values (990901, 'LT9', current_timestamp)",
            "insert into produto (id_produto, aliquota_cide, aliquota_pis_qtde, data_atualizacao, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, codigo_auxiliar, lote_unico, ativo, data_cadastro, id_empresa, id_especie, id_unidade_medida) "
                + "values (990901, 0, 0, current_timestamp, 0, 'DIESEL CTF', 0, 0, 0, 'CTF-D', 1, 1, current_date, 990901, 990901, 990901)",
            "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (990901, current_timestamp, current_date, 990901, 990901)",
            "insert into cor (id_cor, nome) values (990901, 'CTF')",
            "insert into grade_cor (id_grade_cor, ativo, qtd_grade_rateio, id_cor, id_produto_grade) values (990901, 1, 0, 990901, 990901)",
            "insert into natureza_requisicao (id_natureza_requisicao, descricao) values (990901, 'ABASTECIMENTO CTF')",
            "insert into parametrizacao_ctf_pessoa (id_parametrizacao_ctf_pessoa, data_atualizacao, data_cadastro, id_empresa, id_natureza_requisicao) values (990901, current_timestamp, current_date, 990901, 990901)",
            "insert into param_natur_requis_pessoa (id_param_natur_requis_pessoa, id_parametrizacao_ctf_pessoa, id_pessoa) values (990901, 990901, 990901)",
            "insert into param_natur_requis_pessoa (id_param_natur_requis_pessoa, id_parametrizacao_ctf_pessoa, id_pessoa) values (990902, 990901, 990902)",
            "insert into plano_conta (id_plano_conta) values (990901)",
            "insert into plano_conta_gerencial (id_plano_conta_gerencial, data_cadastro) values (990901, current_date)",
            "insert into parametrizacao_ctb_req (id_parametrizacao_ctb_req, data_atualizacao, data_cadastro, id_grupo_empresa, id_natureza_requisicao, id_plano_conta, id_plano_ctb_gerencial) "
                + "values (990901, current_timestamp, current_date, 990901, 990901, 990901, 990901)",
            "insert into parametrizacao_ctb_prod (id_parametrizacao_ctb_prod, id_parametrizacao_ctb_req, id_produto) values (990901, 990901, 990901)",
            "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, tipo_centro_estoque, id_empresa) values (990901, 0, 0, current_timestamp, current_date, 'CTF 990901', 0, 990901)",
            "insert into opcoes_manutenc_equip (id_opcoes_manutenc_equip, id_centro_estoque, id_empresa) values (990901, 990901, 990901)",
            "insert into opcoes_ctf (id_opcoes_ctf, login, senha, codigo_copia_posto, ponteiro_posto, quant_registro_posto, codigo_copia_abastecimento, ponteiro_abastecimento, quant_registro_abastecimento, sincronizar_ctf, id_empresa, id_categoria_pessoa_fornec, data_atualizacao) "
                + "values (990901, 'frota', 'segredo', 1, 0, 10, 2, 14, 10, 1, 990901, 990901, current_timestamp)");
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes children first. consumo_ativo's id_requisicao is cleared before requisitions are
        // deleted, because consumptions still point at them and are removed only after their item
        // grids. Suppliers' billing units go before the suppliers.
        TxService.sql(
            "delete from grade_item_requisicao where id_item_requisicao in (select id_item_requisicao from item_requisicao where id_produto = 990901)",
            "delete from item_requisicao where id_produto = 990901",
            "update consumo_ativo set id_requisicao = null where id_equipamento = 990901",
            "delete from requisicao where id_empresa = 990901",
            "delete from grade_item_consumo_ativo where id_empresa = 990901",
            "delete from item_consumo_ativo where id_produto = 990901",
            "delete from consumo_ativo where id_equipamento = 990901",
            "delete from lote_fabricacao where id_produto = 990901",
            "delete from unidade_fat_forn where id_fornecedor in (select id_fornecedor from fornecedor where id_empresa = 990901)",
            "delete from fornecedor where id_empresa = 990901",
            "delete from opcoes_ctf where id_opcoes_ctf = 990901",
            "delete from opcoes_manutenc_equip where id_opcoes_manutenc_equip = 990901",
            "delete from centro_estoque where id_centro_estoque = 990901",
            "delete from parametrizacao_ctb_prod where id_parametrizacao_ctb_prod = 990901",
            "delete from parametrizacao_ctb_req where id_parametrizacao_ctb_req = 990901",
            "delete from param_natur_requis_pessoa where id_parametrizacao_ctf_pessoa = 990901",
            "delete from parametrizacao_ctf_pessoa where id_parametrizacao_ctf_pessoa = 990901",
            "delete from plano_conta where id_plano_conta = 990901",
            "delete from plano_conta_gerencial where id_plano_conta_gerencial = 990901",
            "delete from natureza_requisicao where id_natureza_requisicao = 990901",
            "delete from grade_cor where id_grade_cor = 990901",
            "delete from cor where id_cor = 990901",
            "delete from produto_grade where id_produto_grade = 990901",
            "delete from produto where id_produto = 990901",
            "delete from unidade_medida where id_unidade_medida = 990901",
            "delete from especie where id_especie = 990901",
            "delete from veiculo where id_veiculo = 990901",
            "delete from equipamento where id_equipamento = 990901",
            "delete from centro_custo where id_centro_custo = 990901",
            "delete from categoria_pessoa where id_categoria_pessoa = 990901",
            "delete from empresa where id_emp = 990901",
            "delete from empresa_dados where id_empresa_dados = 990901",
            "delete from grupo_empresa where id_grupo_empresa = 990901",
            "delete from pessoa where id_pessoa in (990901, 990902)",
            "delete from endereco where id_endereco = 990901",
            "delete from complemento where id_complemento in (990901, 990902)");
    }

    /**
     * One station record with razão, fantasia and CGC. The tests pass the CGC punctuated while
     * complemento holds digits only, and the first test's suppliers for persons 990901 and 990902
     * show that both forms are matched.
     */
    private static final String POSTO = "{\"RAZAO\": \"%s\", \"FANTASIA\": \"%s\", \"CEP\": \"35500000\", \"ENDERECO\": \"RUA A\", \"BAIRRO\": \"CENTRO\", \"CGC\": \"%s\", \"IE\": \"123\"}";
    /**
     * One fueling record. Its slots are PONTEIRO, station CGC, INDICE, the number after A in
     * NUMABAST, KM, QTD and TOTAL. Amounts use decimal commas and the unit price is fixed at
     * 5,899, so TOTAL is QTD × 5.899: 10 gives 58,99, 40 gives 235,96 and 20 gives 117,98.
     */
    private static final String ABASTECIMENTO = "{\"PONTEIRO\": %d, \"CGC\": \"%s\", \"DATA_ABASTECIMENTO\": \"10/12/2026 08:30:00\", \"INDICE\": \"%d\", \"NUMABAST\": \"A%d\","
            + " \"PLACA\": \"CTF0901\", \"KM\": \"%s\", \"C\": \"CTF-D\", \"QTD\": \"%s\", \"PUBRAD\": \"5,899\", \"TOTAL\": \"%s\"}";

    private static void dados(String json) throws Exception {
        // dados is resolved relative to the configured URL, replacing its last path segment, so
        // the post reaches the same server.
        HttpURLConnection con = (HttpURLConnection) new URL(new URL(url), "dados").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        // Closing the stream ends the body before getResponseCode waits for the answer.
        try (OutputStream out = con.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, con.getResponseCode());
    }

    private static List<Object[]> linhas(String sql) throws Exception {
        // Runs the native query in a TxService transaction. Multi-column rows come back as
        // Object[] and single-column rows as bare values, and rows handles both.
        return (List<Object[]>) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(sql).list());
    }

    @Test
    void onePageOfStationsAndFuelingsBecomesConsumptionsAndARequisition() throws Exception {
        // Copy 1 holds both stations, the first with the company's own CGC. Copy 2 holds fuelings
        // at pointers 14, 15 and 16, with INDICE 901 to 903 and odometers 1000, 1250 and 1500;
        // only pointer 15 is at the own station.
        dados("{\"login\": \"frota\", \"senha\": \"segredo\", \"copias\": {\"1\": [" + String.format(POSTO, "EMPRESA CTF", "PROPRIO", "99.090.909/0001-90") + ", "
                + String.format(POSTO, "POSTO CTF", "POSTO", "88.090.909/0001-80") + "], \"2\": ["
                + String.format(ABASTECIMENTO, 14, "88090909000180", 901, 1, "1000", "10,00", "58,99") + ", "
                + String.format(ABASTECIMENTO, 15, "99090909000190", 902, 2, "1250", "40,00", "235,96") + ", "
                + String.format(ABASTECIMENTO, 16, "88090909000180", 903, 3, "1500", "20,00", "117,98") + "]}}");

        // Expected below: pointer 14 equals the stored pointer and is skipped, so only INDICE 902
        // and 903 become consumptions. 902 has no earlier reading and gets a previous odometer of
        // 0, while 903 gets 1250 from 902. The own-station one has mov_interno 0, lot UNICO, one
        // requisition item and no billing unit. The outside one has mov_interno 1, no lot, and the
        // station person's billing unit.
        new ServiceCtf().execute(new CoreRequestContext(), ServiceCtf.GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF);

        // one supplier per station, each with one billing unit; the outside one reuses its person
        assertEquals(List.of(List.of("990901", "1"), List.of("990902", "1")), rows(linhas("select f.id_pessoa, count(u.id_unidade_fat_forn) from fornecedor f "
                + "left join unidade_fat_forn u on u.id_fornecedor = f.id_fornecedor where f.id_empresa = 990901 group by f.id_pessoa order by f.id_pessoa")));
        // the record at the saved pointer (14) is not read again; the previous odometer is the last one stored; only the
        // internal fueling (own station) takes a lot and requisition items, the outside one keeps the station's billing unit
        assertEquals(List.of(List.of("902", "A2", "1250.0", "0.0", "0", "5.899", "235.96", "40.0", "UNICO", "1", "null"),
                List.of("903", "A3", "1500.0", "1250.0", "1", "5.899", "117.98", "20.0", "null", "0", "990902")),
                rows(linhas("select c.nr_doc_origem, c.codigo_ctf, c.hodometro, c.hodometro_anterior, i.mov_interno, i.valor_unitario, i.valor_total, g.quantidade, "
                        + "l.lote_fabricacao, (select count(*) from item_requisicao r where r.id_requisicao = c.id_requisicao), "
                        + "(select f.id_pessoa from unidade_fat_forn u join fornecedor f on f.id_fornecedor = u.id_fornecedor where u.id_unidade_fat_forn = i.id_unidade_fat_fornecedor) "
                        + "from consumo_ativo c join item_consumo_ativo i on i.id_consumo_ativo = c.id_consumo_ativo "
                        + "join grade_item_consumo_ativo g on g.id_item_consumo_ativo = i.id_item_consumo_ativo left join lote_fabricacao l on l.id_lote_fabricacao = g.id_lote_fabricacao "
                        + "where c.id_equipamento = 990901 order by c.nr_doc_origem")));
        // the internal fueling's requisition: the product's whole quantity, from the company's default stock centre
        assertEquals(List.of(List.of("40.0", "990901", "990901", "990901", "40.0", "UNICO")), rows(linhas("select ir.quantidade_total, ir.id_centro_estoque, ir.id_centro_custo, "
                + "ir.id_natureza_requisicao, gr.quantidade, l.lote_fabricacao from item_requisicao ir join grade_item_requisicao gr on gr.id_item_requisicao = ir.id_item_requisicao "
                + "join lote_fabricacao l on l.id_lote_fabricacao = gr.id_lote_fabricacao where ir.id_produto = 990901")));
        // The saved pointer moves to 16, the PONTEIRO of the last record read.
        assertEquals(List.of(List.of("16")), rows(linhas("select ponteiro_abastecimento from opcoes_ctf where id_opcoes_ctf = 990901")));
    }

    /**
     * An unknown plate stops the page (ExceptionService, logged): its text goes to the e-mail (no mail server is set, so
     * the sending fails out of the job) and the pointer stays. A later run that fails only on the connection (wrong
     * password: 401) or on a malformed date is logged alone: the first run's text is not e-mailed again.
     */
    @Test
    void anUnknownPlateIsEmailedAndLaterConnectionOrDateFailuresAreOnlyLogged() throws Exception {
        // One fueling at pointer 15 whose plate is swapped for one that has no vehicle row.
        dados("{\"login\": \"frota\", \"senha\": \"segredo\", \"copias\": {\"1\": [], \"2\": ["
                + String.format(ABASTECIMENTO, 15, "88090909000180", 971001, 1, "1000", "10,00", "58,99").replace("CTF0901", "ZZZ9999") + "]}}");
        // With recipients set in opcoes_ctf, the failure goes on to the e-mail step.
        TxService.sql("update opcoes_ctf set destinatarios_email = 'frota@empresa.com.br' where id_opcoes_ctf = 990901");
        java.io.StringWriter log = new java.io.StringWriter();
        // Captures this class's log4j output in memory; SimpleLayout writes the level and the
        // message, which is enough for the contains checks below.
        org.apache.log4j.Logger.getLogger(UtilGerarFornecedorConsumoAtivo.class).addAppender(new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), log));
        Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
                () -> new ServiceCtf().execute(new CoreRequestContext(), ServiceCtf.GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF));
        // The run throws because the e-mail cannot be sent, so the exception carries the sending
        // error; the plate error is checked in the log instead.
        org.junit.jupiter.api.Assertions.assertTrue(e.getMessage().startsWith("Erro ao enviar email!"), e.getMessage());
        // Wrong password and no copies: the server answers 401, and this run returns normally.
        dados("{\"login\": \"frota\", \"senha\": \"outra\", \"copias\": {}}");
        new ServiceCtf().execute(new CoreRequestContext(), ServiceCtf.GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF);
        // A fueling date not in the dd/MM/yyyy HH:mm:ss form is logged alone too.
        dados("{\"login\": \"frota\", \"senha\": \"segredo\", \"copias\": {\"1\": [], \"2\": ["
                + String.format(ABASTECIMENTO, 15, "88090909000180", 971002, 2, "1000", "10,00", "58,99").replace("10/12/2026 08:30:00", "2026-12-10") + "]}}");
        // The swapped date fails the dd/MM/yyyy HH:mm:ss parse, and the run again returns
        // normally.
        new ServiceCtf().execute(new CoreRequestContext(), ServiceCtf.GERAR_FORNECEDOR_CONSUMO_ATIVO_CTF);
        // Detaches the capturing writer from the logger after the three runs.
        org.apache.log4j.Logger.getLogger(UtilGerarFornecedorConsumoAtivo.class).removeAllAppenders();
        // A single check covers all three messages and prints the whole log if any is missing.
        org.junit.jupiter.api.Assertions.assertTrue(log.toString().contains("Erro ao pesquisar: Veículo com a placa ZZZ9999 não cadastrado!")
                && log.toString().contains("Erro ao ler o arquivo xml: o servico CTF respondeu 401")
                && log.toString().contains("Erro ao converter a data do xml: Unparseable date: \"2026-12-10\""), log.toString());
        // After the failed runs the pointer is still 14, and no consumption exists for the
        // equipment.
        assertEquals(List.of(List.of("14", "0")), rows(linhas("select ponteiro_abastecimento, (select count(*) from consumo_ativo where id_equipamento = 990901) from opcoes_ctf where id_opcoes_ctf = 990901")));
    }

    /**
     * Turns query rows into string lists for equality checks. Integral numbers print through
     * longValue, so 990901 compares as 990901 whatever numeric type the driver returns. Doubles
     * and BigDecimals with a fractional scale keep String.valueOf, so 40.0 stays 40.0 and 5.899
     * stays 5.899. A bare value becomes a one-element list, so a single-column row holding 16
     * becomes [16], and null becomes the text null.
     */
    private static List<List<String>> rows(List<?> linhas) {
        return linhas.stream().map(l -> (l instanceof Object[] ? java.util.Arrays.stream((Object[]) l) : java.util.stream.Stream.of(l))
                .map(v -> v instanceof Number && !(v instanceof Double) && !(v instanceof java.math.BigDecimal && ((java.math.BigDecimal) v).scale() > 0)
                        ? String.valueOf(((Number) v).longValue()) : String.valueOf(v))
                .collect(java.util.stream.Collectors.toList())).collect(java.util.stream.Collectors.toList());
    }
}
