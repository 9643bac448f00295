/*
 * Checks the purchase quotation service. It covers writing supplier spreadsheets in a fixed layout
 * or on a configured model, either to a folder or mailed to a capture mail server. It also covers
 * reading filled spreadsheets back onto a stored quotation, finding preferred suppliers, building
 * a quotation from a purchase need, and turning winning bids into purchase orders. Tests that only
 * write spreadsheets or check refusals build their entities in memory and need no database rows.
 * The others store the purchase need test's product rows, moved to other ids by ids or cotacao988,
 * plus COTACAO, and clear them with limpar or limpar988 both before the test and in its finally
 * block.
 */
package selverio.service.impl.cotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.utilities.impl.email.SmtpTeste.smtp;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Usuario;
import selverio.model.vo.UsuarioBasico;
import selverio.service.CoreRequestContext;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompraTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * Supplier spreadsheets of a purchase quotation, written through the service's execute.
 */
public class ServiceCotacaoCompraTest {

    @BeforeAll
    static void boot() {
        // Starts the application once, before any test uses a service or the database.
        MentorStart.boot();
    }

    /**
     * Builds an unsaved person that holds only a name and an empty complement object.
     */
    private static Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setComplemento(new selverio.model.vo.Complemento());
        return p;
    }

    /**
     * Builds an unsaved billing unit whose supplier's person carries the name. The spreadsheet
     * file is named after it with spaces turned into underscores, so FORNECEDOR A gives
     * FORNECEDOR_A.xls below.
     */
    private static UnidadeFatFornecedor unidade(long id, String nome) {
        Fornecedor f = new Fornecedor();
        f.setPessoa(pessoa(nome));
        UnidadeFatFornecedor u = new UnidadeFatFornecedor();
        u.setIdentificador(id);
        u.setFornecedor(f);
        return u;
    }

    /**
     * Builds an unsaved item of the grade, product name and quantity, with one supplier entry for
     * each unit given and each entry pointing back at the item. With no units the supplier list is
     * empty, which the no-supplier case relies on.
     */
    private static ItemCotacaoCompra item(CotacaoCompra c, long idGrade, String produto, double qtd, UnidadeFatFornecedor... unidades) {
        Produto p = new Produto();
        p.setNome(produto);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setIdentificador(idGrade);
        g.setProdutoGrade(pg);
        ItemCotacaoCompra i = new ItemCotacaoCompra();
        i.setCotacaoCompra(c);
        i.setGradeCor(g);
        i.setQuantidade(qtd);
        i.setFornecedoresItemCotacaoCompra(new ArrayList<>());
        for (UnidadeFatFornecedor u : unidades) {
            FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
            f.setItemCotacaoCompra(i);
            f.setUnidadeFaturamentoFornecedor(u);
            i.getFornecedoresItemCotacaoCompra().add(f);
        }
        return i;
    }

    @Test
    void gerarPlanilhasCotacao() throws Exception {
        Empresa emp = new Empresa();
        emp.setPessoa(pessoa("EMPRESA COTACAO"));
        CotacaoCompra c = new CotacaoCompra();
        c.setIdentificador(991695L);
        c.setEmpresa(emp);
        UnidadeFatFornecedor a = unidade(991695L, "FORNECEDOR A");
        UnidadeFatFornecedor b = unidade(991696L, "FORNECEDOR B");
        // Supplier A quotes both items and B quotes only PARAFUSO, so A's sheet gets two product
        // rows and B's sheet gets one.
        c.setItensCotacaoCompra(new ArrayList<>(Arrays.asList(
                item(c, 11L, "PARAFUSO", 12.5, a, b),
                item(c, 12L, "PORCA", 40d, a))));
        // A fresh temporary directory, so the file count checked below sees only this run's
        // spreadsheets.
        File dir = Files.createTempDirectory("cotacao").toFile();

        Object ret = new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", c)
                .setAttribute("diretorio", dir.getAbsolutePath()), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO);

        // One workbook a supplier, with one product row per item it quotes below the headers.
        assertEquals(Boolean.TRUE, ret);
        assertEquals(2, dir.listFiles().length);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "FORNECEDOR_A.xls")))) {
            HSSFSheet s = wb.getSheetAt(0);
            // The supplier header holds the unit's id as text and the quotation header holds the
            // quotation's id as a number; both are 991695 here because unit A and the quotation
            // share that id.
            assertEquals("991695", s.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_FORNECEDOR).getCell(1).getStringCellValue());
            assertEquals(991695d, s.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_COTACAO).getCell(1).getNumericCellValue());
            // getLastRowNum is zero-based, so header + 2 means that exactly A's two product rows
            // follow the products header.
            assertEquals(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS + 2, s.getLastRowNum());
            // Each product row holds the grade id in cell 0, the product name in cell 1 and the
            // quantity in cell 3.
            assertEquals(11d, s.getRow(5).getCell(0).getNumericCellValue());
            assertEquals("PARAFUSO", s.getRow(5).getCell(1).getStringCellValue());
            assertEquals(12.5d, s.getRow(5).getCell(3).getNumericCellValue());
            assertEquals("PORCA", s.getRow(6).getCell(1).getStringCellValue());
            assertEquals(40d, s.getRow(6).getCell(3).getNumericCellValue());
        }
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "FORNECEDOR_B.xls")))) {
            // B quotes one item, so its sheet ends one row below the products header.
            assertEquals(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS + 1, wb.getSheetAt(0).getLastRowNum());
        }
        // Files are deleted before the directory, since File.delete leaves a non-empty directory
        // in place.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();

        // A quotation whose items have no supplier gives no spreadsheet and fails.
        c.setItensCotacaoCompra(new ArrayList<>(Arrays.asList(item(c, 13L, "ARRUELA", 1d))));
        ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance()
                .setAttribute("cotacaoCompra", c).setAttribute("diretorio", dir.getAbsolutePath()), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO));
        assertTrue(ex.getMessage().contains("não existe fornecedor"));
    }

    /** The purchasing tests' product rows under ids 976000, two suppliers and a stored quotation of 4 units they both quote. */
    static final String[] COTACAO = {
        "complemento|id_complemento=976001", "complemento|id_complemento=976002",
        "pessoa|id_pessoa=976001,nome='FORN B 976001',id_complemento=976001,id_endereco=976000",
        "pessoa|id_pessoa=976002,nome='FORN A 976002',id_complemento=976002,id_endereco=976000",
        "condicoes_pagamento|id_condicoes_pagamento=976000,nome='COND 976000',id_empresa=976000",
        "fornecedor|id_fornecedor=976000,ativo=1,id_condicao_pagamento=976000,id_pessoa=976002", "fornecedor|id_fornecedor=976001,ativo=0,id_pessoa=976001",
        "unidade_fat_forn|id_unidade_fat_forn=976000,id_fornecedor=976000,id_pessoa=976002",
        "unidade_fat_forn|id_unidade_fat_forn=976001,id_fornecedor=976001,id_pessoa=976001",
        "tipo_frete|id_tipo_frete=976000,frete_por_conta=9,descricao='FRETE 976000'",
        "cotacao_compra|id_cotacao_compra=976000,data_atualizacao=current_timestamp,fechada=0,id_empresa=976000",
        "item_cotacao_compra|id_item_cotacao_compra=976000,quantidade=4,id_cotacao_compra=976000,id_grade_cor=976000",
        "forn_item_cotacao_livro_fiscal|id_forn_cotacao_livro_fisc=976000,data_atualizacao=current_timestamp",
        "forn_item_cotacao_livro_fiscal|id_forn_cotacao_livro_fisc=976001,data_atualizacao=current_timestamp",
        "fornecedor_item_cotacao_compra|id_forn_item_cotacao_compra=976000,valor_unitario=0,id_item_cotacao_compra=976000,id_unidade_faturamento_forn=976000,"
            + "id_forn_item_cotacao_livro_fisc=976000",
        "fornecedor_item_cotacao_compra|id_forn_item_cotacao_compra=976001,valor_unitario=3,id_item_cotacao_compra=976000,id_unidade_faturamento_forn=976001,"
            + "id_forn_item_cotacao_livro_fisc=976001"};

    /**
     * Deletes children before parents. It also deletes the purchase need and lead time rows that
     * some tests add on top of COTACAO, so limpar suits every test that uses this fixture; a
     * delete of an absent row just removes nothing.
     */
    static final String[] COTACAO_CLEANUP = {"delete from necessidade_de_compra where id_necessidade_compra = 976000",
        "delete from fornecedor_item_cotacao_compra where id_item_cotacao_compra = 976000",
        "delete from forn_item_cotacao_livro_fiscal where id_forn_cotacao_livro_fisc between 976000 and 976001",
        "delete from item_cotacao_compra where id_cotacao_compra = 976000", "delete from cotacao_compra where id_cotacao_compra = 976000",
        "delete from tipo_frete where id_tipo_frete = 976000",
        "delete from lead_time_forn_produto where id_lead_time_forn_produto between 976000 and 976001",
        "delete from lead_time_fornecedor where id_lead_time_fornecedor between 976000 and 976001",
        "delete from unidade_fat_forn where id_unidade_fat_forn between 976000 and 976001",
        "delete from fornecedor where id_fornecedor between 976000 and 976001", "delete from condicoes_pagamento where id_condicoes_pagamento = 976000", "delete from pessoa where id_pessoa between 976001 and 976002",
        "delete from complemento where id_complemento between 976001 and 976002"};

    /**
     * Moves the need test's product rows to other ids by plain text replacement: id_produto=960000
     * becomes id_produto=976000, and unit code 'U96' becomes 'U976'. This keeps them from sharing
     * ids with the rows that test stores under 960000. Any longer number that contains 960000 is
     * changed too.
     */
    static String[] ids(String[] linhas) {
        return Arrays.stream(linhas).map(l -> l.replace("960000", "976000").replace("'U96'", "'U976'")).toArray(String[]::new);
    }

    /**
     * The quotation rows are deleted before the product rows, because they point at the grade and
     * company 976000 that the product fixture provides.
     */
    static void limpar() throws Exception {
        SpedSql.sql(COTACAO_CLEANUP);
        SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP));
    }

    /**
     * A supplier's spreadsheet filled in and read back: its price 2.50 for the 4 units (total 10.00), delivery time,
     * payment terms and freight go onto its entry, which beats the other supplier's 3.00; terms without the closing ';'
     * are refused.
     */
    @Test
    void lerPlanilhasCotacao() throws Exception {
        // Cleared first in case an interrupted run left rows under these ids.
        limpar();
        File dir = Files.createTempDirectory("cotacao").toFile();
        try {
            // The product rows go before COTACAO, whose rows point at the grade, company and
            // address they store.
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(COTACAO);
            // Writes one spreadsheet per supplier of stored quotation 976000; supplier A's person
            // name 'FORN A 976002' gives the file name read next.
            new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", SpedSql.find(CotacaoCompra.class, 976000L))
                .setAttribute("diretorio", dir.getAbsolutePath()), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO);
            File f = new File(dir, "FORN_A_976002.xls");
            // The same file is filled twice: first with terms lacking the closing ';', which must
            // be refused, then with '30;60;', which is read back.
            for (String prazos : new String[] {"30;60", "30;60;"}) {
                try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
                    // This is the first product row below the header. Cells 4 to 7 take the unit
                    // price, the delivery days, the payment terms and the freight code. Freight
                    // code 9 matches the freight type in COTACAO whose frete_por_conta is 9.
                    org.apache.poi.ss.usermodel.Row row = wb.getSheetAt(0).getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS + 1);
                    row.createCell(4).setCellValue(2.5);
                    row.createCell(5).setCellValue(7);
                    row.createCell(6).setCellValue(prazos);
                    row.createCell(7).setCellValue(9);
                    // The workbook is written back over the same file before the service reads it.
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                        wb.write(out);
                    }
                }
                CoreRequestContext r = CoreRequestContext.newInstance().setAttribute("files", Arrays.asList(f))
                    .setAttribute("condMutante", SpedSql.find(CondicoesPagamento.class, 976000L));
                if (prazos.equals("30;60")) {
                    assertThrows(ExceptionService.class, () -> new ServiceCotacaoCompra().execute(r, ServiceCotacaoCompra.LER_PLANILHAS_COTACAO));
                    // The refused pass has nothing more to check, so the loop moves on to the
                    // accepted one.
                    continue;
                }
                List<CotacaoCompra> lidas = (List) new ServiceCotacaoCompra().execute(r, ServiceCotacaoCompra.LER_PLANILHAS_COTACAO);
                assertEquals(1, lidas.size());
                for (FornecedorItemCotacaoCompra fi : lidas.get(0).getItensCotacaoCompra().get(0).getFornecedoresItemCotacaoCompra()) {
                    // Unit 976000 belongs to supplier A; unit 976001 belongs to the other
                    // supplier, whose stored price of 3 is left unchanged.
                    boolean a = fi.getUnidadeFaturamentoFornecedor().getIdentificador() == 976000L;
                    assertEquals(a ? 2.5 : 3d, fi.getValorUnitario(), 1e-9);
                    // A is selected because 2.50 is below the other bid of 3.00.
                    assertEquals((short) (a ? 1 : 0), fi.getSelecionado());
                    if (a) {
                        // Total = 2.50 × 4 units = 10.00.
                        assertEquals(10d, fi.getFornecedorItemCotacaoCompraLivroFiscal().getValorTotal(), 1e-9);
                        assertEquals("30;60;", fi.getCondicaoPagamentoMutante());
                        assertEquals(7L, fi.getPrazoEntrega());
                        assertEquals((short) 9, fi.getTipoFrete().getFretePorConta());
                    }
                }
            }
        } finally {
            for (File x : dir.listFiles()) {
                x.delete();
            }
            dir.delete();
            limpar();
        }
    }

    /** Only the suppliers given addresses get their spreadsheet, mailed from the buyer with the model's subject. */
    @Test
    void gerarPlanilhasCotacaoEnviarEmail() throws Exception {
        Empresa emp = new Empresa();
        emp.setPessoa(pessoa("EMPRESA COTACAO"));
        Usuario u = new Usuario();
        u.setUsuarioBasico(new UsuarioBasico());
        u.getUsuarioBasico().setPessoa(pessoa("COMPRADOR"));
        CotacaoCompra c = new CotacaoCompra();
        c.setIdentificador(976010L);
        c.setEmpresa(emp);
        c.setUsuarioComprador(u);
        UnidadeFatFornecedor a = unidade(976010L, "FORNECEDOR A");
        c.setItensCotacaoCompra(new ArrayList<>(Arrays.asList(item(c, 11L, "PARAFUSO", 12.5, a, unidade(976011L, "FORNECEDOR B")))));
        ModeloEmail modelo = new ModeloEmail();
        modelo.setTituloEmail("COTACAO 976010");
        modelo.setModelo("Segue a planilha.".getBytes());
        // Only unit A is given an address, so unit B gets no mail even though it quotes the item.
        HashMap<UnidadeFatFornecedor, HashSet<String>> emails = new HashMap<>();
        emails.put(a, new HashSet<>(Arrays.asList("a@fornecedor.com.br")));
        StringBuilder recebido = new StringBuilder();
        assertEquals(Boolean.TRUE, new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", c).setAttribute("emails", emails)
            .setAttribute("modeloEmail", modelo).setAttribute("servidorEmail", smtp(recebido)), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO_ENVIAR_EMAIL));
        String m;
        // Read under the builder's lock, on the same object that smtp hands to the capture server.
        synchronized (recebido) {
            m = recebido.toString();
        }
        assertTrue(m.contains("RCPT TO:<a@fornecedor.com.br>"), m);
        assertTrue(m.contains("Subject: COTACAO 976010") && m.contains("Segue a planilha.") && m.contains(".xls"), m);
        // split gives one more piece than there are matches, so this asserts exactly one
        // recipient.
        assertEquals(1, m.split("RCPT TO").length - 1);
    }

    /**
     * The suppliers of a grade's lead times, none approved: the active one only, with its lead time, preference and own
     * payment condition.
     */
    @Test
    void findFornecedoresCotacaoPreferenciais() throws Exception {
        limpar();
        try {
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(COTACAO);
            // Unit 976000, of active supplier 976000, has lead time 7 and is preferred. Unit
            // 976001 belongs to supplier 976001, which COTACAO stores as inactive, and has lead
            // time 3.
            SpedSql.sql("lead_time_fornecedor|id_lead_time_fornecedor=976000,id_empresa=976000,id_unidade_fat_fornecedor=976000",
                "lead_time_fornecedor|id_lead_time_fornecedor=976001,id_empresa=976000,id_unidade_fat_fornecedor=976001",
                "lead_time_forn_produto|id_lead_time_forn_produto=976000,aquisicao_preferencial=1,lead_time=7,id_grade_cor=976000,id_lead_time_fornecedor=976000",
                "lead_time_forn_produto|id_lead_time_forn_produto=976001,aquisicao_preferencial=0,lead_time=3,id_grade_cor=976000,id_lead_time_fornecedor=976001");
            // The item is in memory with only its grade set, and the options object passed below
            // is left at its defaults.
            ItemCotacaoCompra item = new ItemCotacaoCompra();
            item.setGradeCor(SpedSql.find(GradeCor.class, 976000L));
            List<FornecedorItemCotacaoCompra> f = (List) new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("itemCotacaoCompra", item)
                .setAttribute("empresa", SpedSql.find(Empresa.class, 976000L)).setAttribute("opcoesCotacoesCompra", new selverio.model.vo.OpcoesCompraSuprimentos()),
                ServiceCotacaoCompra.FIND_FORNECEDORES_COTACAO_PREFERENCIAIS);
            assertEquals(1, f.size());
            assertEquals(976000L, f.get(0).getUnidadeFaturamentoFornecedor().getIdentificador());
            assertEquals(7L, f.get(0).getPrazoEntrega());
            assertEquals((short) 1, f.get(0).getAquisicaoPreferencial());
            // The condition is the one stored on supplier 976000 itself.
            assertEquals(976000L, f.get(0).getCondicoesPagamento().getIdentificador());
            // The entry returned points at the very item object passed in.
            assertSame(item, f.get(0).getItemCotacaoCompra());
        } finally {
            limpar();
        }
    }

    /**
     * A quotation built from a purchase need of 6 units: one item of the need's grade, quantity and unit, linked to the
     * need; a need that already has a quotation item is refused.
     */
    @Test
    void gerarCotacaoNecessidadeCompra() throws Exception {
        limpar();
        try {
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(COTACAO);
            // A purchase need of 6 units of grade 976000, with no quotation item linked to it yet.
            SpedSql.sql("necessidade_de_compra|id_necessidade_compra=976000,quantidade_necessidade=6,aquisicao_preferencial=0,ativo=1,desativar_necessidade=0,"
                + "id_empresa=976000,id_grade_cor=976000,id_usuario_solicitante=976000,data_necessidade='2026-05-10'");
            // Each need is passed as a map that holds its id and an empty lead time list.
            HashMap h = new HashMap();
            h.put("idNecessidadeCompra", 976000L);
            h.put("lead", new ArrayList());
            selverio.model.vo.OpcoesCompraSuprimentos op = new selverio.model.vo.OpcoesCompraSuprimentos();
            op.setReplicarObsNecessidadeCotacao((short) 0);
            op.setReplicarObsGrupoNecessidadeCotacao((short) 0);
            CoreRequestContext r = CoreRequestContext.newInstance().setAttribute("necessidadesCompra", Arrays.asList(h)).setAttribute("empresa", SpedSql.find(Empresa.class, 976000L))
                .setAttribute("opcoesCompra", op).setAttribute("opcoesEstoque", new selverio.model.vo.OpcoesEstoque());
            CotacaoCompra c = (CotacaoCompra) new ServiceCotacaoCompra().execute(r, ServiceCotacaoCompra.GERAR_COTACAO_NECESSIDADE_COMPRA);
            assertEquals(1, c.getItensCotacaoCompra().size());
            ItemCotacaoCompra i = c.getItensCotacaoCompra().get(0);
            assertEquals(976000L, i.getGradeCor().getIdentificador());
            assertEquals(6d, i.getQuantidade(), 1e-9);
            // Unit code 'U976' comes from the product fixture after ids replaced 'U96'.
            assertEquals("U976", i.getUnidadeMedida().getSigla());
            assertEquals(976000L, i.getNecessidadesCompra().get(0).getIdentificador());
            // Linking the need to item 976000 of COTACAO makes the same request be refused when it
            // runs a second time.
            SpedSql.sql("update necessidade_de_compra set id_item_cotacao_compra = 976000 where id_necessidade_compra = 976000");
            ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceCotacaoCompra().execute(r, ServiceCotacaoCompra.GERAR_COTACAO_NECESSIDADE_COMPRA));
            assertTrue(ex.getMessage().contains("já possui uma Cotacao de Compra gerada: 976000"), ex.getMessage());
        } finally {
            limpar();
        }
    }

    /**
     * Builds a model field that is in use, with a step of 1. Row and column are counted from 1, so
     * field (1, 2) lands in row 0, cell 1 of the sheet, as the checks below show.
     */
    private static selverio.model.vo.ConfPlanilhaExcelCotCompraItem campo(String chave, int linha, int coluna) {
        selverio.model.vo.ConfPlanilhaExcelCotCompraItem i = new selverio.model.vo.ConfPlanilhaExcelCotCompraItem();
        i.setChave(chave);
        i.setLinha(linha);
        i.setColuna(coluna);
        i.setSalto(1);
        i.setUtilizar((short) 1);
        return i;
    }

    /** The spreadsheets written on a model, to a folder or by e-mail: the supplier's code and each quoted item at the cells and steps the model sets. */
    @Test
    void gerarPlanilhasCotacaoModelo() throws Exception {
        Empresa emp = new Empresa();
        emp.setPessoa(pessoa("EMPRESA COTACAO"));
        CotacaoCompra c = new CotacaoCompra();
        c.setIdentificador(976020L);
        c.setEmpresa(emp);
        c.setUsuarioComprador(new Usuario());
        c.getUsuarioComprador().setUsuarioBasico(new UsuarioBasico());
        c.getUsuarioComprador().getUsuarioBasico().setPessoa(pessoa("COMPRADOR"));
        UnidadeFatFornecedor a = unidade(976020L, "FORNECEDOR A");
        c.setItensCotacaoCompra(new ArrayList<>(Arrays.asList(item(c, 11L, "PARAFUSO", 12.5, a), item(c, 12L, "PORCA", 40d, a))));
        // The model is an empty workbook with one sheet, built in memory and passed as bytes.
        java.io.ByteArrayOutputStream modelo = new java.io.ByteArrayOutputStream();
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            wb.createSheet("COTACAO");
            wb.write(modelo);
        }
        selverio.model.vo.ConfPlanilhaExcelCotCompra conf = new selverio.model.vo.ConfPlanilhaExcelCotCompra();
        conf.setArquivoPlanilha(modelo.toByteArray());
        // The supplier code goes at (1, 2), and each item's grade, name and quantity go at row 4,
        // columns 1 to 3.
        conf.setItensConf(new ArrayList<>(Arrays.asList(campo("codigo_fornecedor", 1, 2), campo("id_grade_cor", 4, 1), campo("nome_produto", 4, 2),
            campo("quantidade", 4, 3))));
        File dir = Files.createTempDirectory("cotacao").toFile();
        try {
            assertEquals(Boolean.TRUE, new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", c)
                .setAttribute("diretorio", dir.getAbsolutePath()).setAttribute("modeloPlanilha", conf), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO_MODELO));
            File[] f = dir.listFiles();
            assertEquals(1, f.length);
            try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f[0]))) {
                HSSFSheet sh = wb.getSheetAt(0);
                // Field (1, 2) is row 0, cell 1, and holds unit A's id, 976020.
                assertEquals(976020d, sh.getRow(0).getCell(1).getNumericCellValue());
                // Item fields set at row 4 land in sheet row 3: the first item's name is in cell 1
                // and its quantity 12.5 in cell 2.
                assertEquals("PARAFUSO", sh.getRow(3).getCell(1).getStringCellValue());
                assertEquals(12.5d, sh.getRow(3).getCell(2).getNumericCellValue());
                // The step of 1 puts the second item one row lower: grade 12 in row 4, cell 0, and
                // quantity 40 in cell 2.
                assertEquals(12d, sh.getRow(4).getCell(0).getNumericCellValue());
                assertEquals(40d, sh.getRow(4).getCell(2).getNumericCellValue());
            }
            // mailed instead: the supplier's workbook goes to its address under the model's subject
            ModeloEmail me = new ModeloEmail();
            me.setTituloEmail("COTACAO 976020");
            me.setModelo("Segue a planilha.".getBytes());
            HashMap<UnidadeFatFornecedor, HashSet<String>> emails = new HashMap<>();
            emails.put(a, new HashSet<>(Arrays.asList("a@fornecedor.com.br")));
            StringBuilder recebido = new StringBuilder();
            // The return value is not checked here, only what the capture server received.
            new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", c).setAttribute("emails", emails).setAttribute("modeloEmail", me)
                .setAttribute("servidorEmail", smtp(recebido)).setAttribute("modeloPlanilha", conf), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO_ENVIAR_EMAIL_MODELO);
            String m;
            synchronized (recebido) {
                m = recebido.toString();
            }
            assertTrue(m.contains("RCPT TO:<a@fornecedor.com.br>") && m.contains("Subject: COTACAO 976020") && m.contains(".xls"), m);
        } finally {
            for (File x : dir.listFiles()) {
                x.delete();
            }
            dir.delete();
        }
    }

    /** A supplier's spreadsheet on a model read back: its price and payment terms go onto its entry of the stored quotation. */
    @Test
    void lerPlanilhasCotacaoModelo() throws Exception {
        limpar();
        File f = File.createTempFile("cotacao", ".xls");
        try {
            SpedSql.sql(ids(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(COTACAO);
            // The sheet is built by hand in the model's layout: the quotation code at (1, 2), the
            // supplier code at (2, 2), and one item row at row 4.
            try (HSSFWorkbook wb = new HSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                HSSFSheet sh = wb.createSheet("COTACAO");
                // Quotation 976000, then billing unit 976000 of supplier A on the next row.
                sh.createRow(0).createCell(1).setCellValue(976000);
                sh.createRow(1).createCell(1).setCellValue(976000);
                org.apache.poi.ss.usermodel.Row row = sh.createRow(3);
                // Product id 976000, unit price 2.50 and terms '30;', in the columns that the
                // product, price and condition fields name.
                row.createCell(0).setCellValue(976000);
                row.createCell(1).setCellValue(2.5);
                row.createCell(2).setCellValue("30;");
                wb.write(out);
            }
            selverio.model.vo.ConfPlanilhaExcelCotCompra conf = new selverio.model.vo.ConfPlanilhaExcelCotCompra();
            conf.setItensConf(new ArrayList<>(Arrays.asList(campo("codigo_cotacao", 1, 2), campo("codigo_fornecedor", 2, 2), campo("id_produto", 4, 1),
                campo("valor_unitario", 4, 2), campo("condicao_pagamento", 4, 3))));
            List<CotacaoCompra> lidas = (List) new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("files", Arrays.asList(f))
                .setAttribute("modeloPlanilha", conf).setAttribute("condMutante", SpedSql.find(CondicoesPagamento.class, 976000L)),
                ServiceCotacaoCompra.LER_PLANILHAS_COTACAO_MODELO);
            for (FornecedorItemCotacaoCompra fi : lidas.get(0).getItensCotacaoCompra().get(0).getFornecedoresItemCotacaoCompra()) {
                // As with the fixed layout, only A's price changes; the other supplier keeps its
                // stored 3.00.
                boolean a = fi.getUnidadeFaturamentoFornecedor().getIdentificador() == 976000L;
                assertEquals(a ? 2.5 : 3d, fi.getValorUnitario(), 1e-9);
                assertEquals((short) (a ? 1 : 0), fi.getSelecionado());
                if (a) {
                    assertEquals("30;", fi.getCondicaoPagamentoMutante());
                    // The entry read from the model spreadsheet comes back marked as validated.
                    assertEquals((short) 1, fi.getValidado());
                }
            }
        } finally {
            f.delete();
            limpar();
        }
    }

    /** A quotation that already has purchase orders gets no new ones, neither generated nor pre-generated. */
    @Test
    void ordensCompraDeCotacaoJaAtendidaRecusadas() throws Exception {
        // Built in memory with no items; its id and its existing orders are what the refusal looks
        // at.
        CotacaoCompra c = new CotacaoCompra();
        c.setIdentificador(976030L);
        c.setItensCotacaoCompra(new ArrayList<>());
        for (String job : new String[] {ServiceCotacaoCompra.GERAR_ORDENS_COMPRA_COTACAO, ServiceCotacaoCompra.PRE_GERACAO_ORDENS_COMPRA_COTACAO}) {
            // A fresh list of one order is set for each job, so the size check below holds for
            // each job on its own.
            c.setOrdensCompra(new ArrayList<>(Arrays.asList(new selverio.model.vo.OrdemCompra())));
            ExceptionService ex = assertThrows(ExceptionService.class, () -> new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance()
                .setAttribute("cotacoes", Arrays.asList(c)).setAttribute("opcoesCompra", new selverio.model.vo.OpcoesCompraSuprimentos()), job));
            // The message names the quotation's id.
            assertTrue(ex.getMessage().contains("976030 pois a mesma já possui Ordens de Compra"), ex.getMessage());
            // a failed generation keeps the orders the quotation already had
            assertEquals(1, c.getOrdensCompra().size());
        }
    }

    /** Rows of COTACAO and the product fixture moved to the ids 988000... */
    private static String[] cotacao988(String[] linhas) {
        // Applies ids first, then turns 97600 into 98800: id_fornecedor=976001 becomes
        // id_fornecedor=988001, and unit code 'U976' becomes 'U988'.
        return Arrays.stream(ids(linhas)).map(l -> l.replace("97600", "98800").replace("'U976'", "'U988'")).toArray(String[]::new);
    }

    private static void limpar988() throws Exception {
        // Orders that an earlier generation stored for quotation 988000 are deleted through the
        // purchase order DAO before the quotation rows are removed; when the quotation is absent
        // there are none to delete.
        CotacaoCompra c = SpedSql.find(CotacaoCompra.class, 988000L);
        if (c != null) {
            selverio.service.CoreService.simpleDeleteCollection(selverio.dao.CoreDAOFactory.getInstance().getDAOOrdemCompra(), c.getOrdensCompra());
        }
        // After that come the quotation rows, the operation nature and the product rows. The city
        // and state go last, because the test points the product fixture's address at that city.
        SpedSql.sql(cotacao988(COTACAO_CLEANUP));
        SpedSql.sql("delete from natureza_operacao where id_natureza_operacao = 988000");
        SpedSql.sql(cotacao988(ServiceNecessidadeCompraTest.PRODUTO_CLEANUP));
        SpedSql.sql("delete from cidade where id_cidade = 988000", "delete from uf where id_uf = 988000");
    }

    /**
     * The winning bids of a stored quotation become purchase orders: the supplier at 3.00 wins over the one without a
     * price; its order holds the 4 units at 3.00 (product 12.00, total 12.00 - 1.00 discount + 2.00 freight = 13.00).
     * Pre-generation builds the same order without storing it; generation stores it and closes the quotation.
     */
    @Test
    void gerarOrdensCompraCotacao() throws Exception {
        limpar988();
        try {
            // State and city are inserted first, so that address 988000 can be pointed at the city
            // once the product rows exist.
            SpedSql.sql("uf|id_uf=988000,cod_ibge='988000',descricao='UF 988000',sigla='V8'", "cidade|id_cidade=988000,descricao='CIDADE 988000',id_uf=988000");
            SpedSql.sql(cotacao988(ServiceNecessidadeCompraTest.PRODUTO));
            SpedSql.sql(cotacao988(COTACAO));
            // Unit 988000 keeps price 0 and unit 988001 has price 3, so 988001 wins. Its entry
            // gets freight 2, discount 1, 7 delivery days and condition 988000.
            SpedSql.sql("update endereco set id_cidade = 988000 where id_endereco = 988000",
                "natureza_operacao|id_natureza_operacao=988000,ativo=1,data_atualizacao=current_timestamp,descricao='NAT 988000',serie='1',id_empresa=988000",
                "update item_cotacao_compra set nao_gerar_oc = 0, fator_conversao = 1, id_natureza_operacao = 988000, id_unidade_medida = 988000 where id_item_cotacao_compra = 988000",
                "update fornecedor_item_cotacao_compra set valor_frete = 2, valor_desconto = 1, valor_seguro = 0, prazo_entrega = 7, data_prev_faturamento = '2026-01-01', id_condicoes_pagamento = 988000 "
                    + "where id_forn_item_cotacao_compra = 988001",
                // the winner's fiscal values as the entity stores them (0, not null)
                "update forn_item_cotacao_livro_fiscal set valor_icms = 0, valor_icms_st = 0, valor_icms_tributado = 0, valor_icms_sem_aproveitamento = 0, valor_icms_outros = 0, "
                    + "valor_icms_isento = 0, valor_base_calculo_icms_st = 0, valor_base_calculo_icms = 0, aliquota_icms = 0, "
                    + "aliquota_icms_st = 0, valor_ipi_industria = 0, valor_ipi_observacao = 0, valor_ipi_tributado = 0, "
                    + "valor_ipi_isento = 0, valor_ipi_outros = 0, valor_ipi_comercio = 0, valor_irrf = 0, valor_inss = 0, valor_iss = 0, "
                    + "valor_lei_10833 = 0, valor_funrural = 0, valor_outros = 0, valor_total = 0, valor_diferenca_aliquota = 0, "
                    + "valor_pis = 0, valor_cofins = 0, valor_pis_st = 0, valor_cofins_st = 0, valor_base_calculo_pis = 0, "
                    + "valor_base_calculo_cofins = 0, valor_despesa_aduaneira = 0, valor_imposto_importacao = 0, valor_iof = 0 where id_forn_cotacao_livro_fisc = 988001");
            selverio.model.vo.OpcoesCompraSuprimentos op = new selverio.model.vo.OpcoesCompraSuprimentos();
            op.setAlterarNrSeqItemCompraNaEdicao((short) 0);
            // Pre-generation runs first, so the quotation is still open when generation runs on
            // the same rows.
            for (String job : new String[] {ServiceCotacaoCompra.PRE_GERACAO_ORDENS_COMPRA_COTACAO, ServiceCotacaoCompra.GERAR_ORDENS_COMPRA_COTACAO}) {
                List<CotacaoCompra> ret = (List) new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance()
                    .setAttribute("cotacoes", Arrays.asList(SpedSql.find(CotacaoCompra.class, 988000L))).setAttribute("opcoesCompra", op)
                    .setAttribute("empresa", SpedSql.find(Empresa.class, 988000L)).setAttribute("user", SpedSql.find(Usuario.class, 988000L)), job);
                CotacaoCompra c = ret.get(0);
                assertEquals(1, c.getOrdensCompra().size());
                selverio.model.vo.OrdemCompra oc = c.getOrdensCompra().get(0);
                // The order goes to the winning unit, 988001.
                assertEquals(988001L, oc.getUnidadeFatFornecedor().getIdentificador());
                assertEquals(1, oc.getItemOrdemCompra().size());
                selverio.model.vo.ItemOrdemCompra it = oc.getItemOrdemCompra().get(0);
                assertEquals(988000L, it.getProduto().getIdentificador());
                // All 4 quoted units go onto one grade row of the item.
                assertEquals(4d, it.getQuantidadeTotal(), 1e-9);
                assertEquals(4d, it.getGradeItemOrdemCompra().get(0).getQuantidade(), 1e-9);
                assertEquals(3d, it.getValorUnitario(), 1e-9);
                assertEquals(1, it.getNrSequencial());
                // unit cost: (12.00 - 1.00 + 2.00) / 4
                assertEquals(3.25, it.getValorCusto(), 1e-9);
                assertEquals(12d, oc.getValorProduto(), 1e-9);
                assertEquals(13d, oc.getValorTotal(), 1e-9);
                // The delivery text is built from the 7 days on the winning entry.
                assertEquals("7 dia(s)", oc.getPrazoEntrega());
                // The quotation is reloaded from the database: it is closed (1) only after
                // generation and still open (0) after pre-generation.
                assertEquals((short) (job.equals(ServiceCotacaoCompra.GERAR_ORDENS_COMPRA_COTACAO) ? 1 : 0), SpedSql.find(CotacaoCompra.class, 988000L).getFechada());
            }
            // After the loop, the order that generation stored is read back from the database with
            // the same total.
            CotacaoCompra c = SpedSql.find(CotacaoCompra.class, 988000L);
            assertEquals(13d, c.getOrdensCompra().get(0).getValorTotal(), 1e-9);
        } finally {
            limpar988();
        }
    }
}
