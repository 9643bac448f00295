package selverio.service.impl.cotacaocompra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.Empresa;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Supplier spreadsheets of a purchase quotation, written through the service's execute.
 */
public class ServiceCotacaoCompraTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    private static Pessoa pessoa(String nome) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        return p;
    }

    private static UnidadeFatFornecedor unidade(long id, String nome) {
        Fornecedor f = new Fornecedor();
        f.setPessoa(pessoa(nome));
        UnidadeFatFornecedor u = new UnidadeFatFornecedor();
        u.setIdentificador(id);
        u.setFornecedor(f);
        return u;
    }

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
        c.setItensCotacaoCompra(new ArrayList<>(Arrays.asList(
                item(c, 11L, "PARAFUSO", 12.5, a, b),
                item(c, 12L, "PORCA", 40d, a))));
        File dir = Files.createTempDirectory("cotacao").toFile();

        Object ret = new ServiceCotacaoCompra().execute(CoreRequestContext.newInstance().setAttribute("cotacaoCompra", c)
                .setAttribute("diretorio", dir.getAbsolutePath()), ServiceCotacaoCompra.GERAR_PLANILHAS_COTACAO);

        // One workbook a supplier, with one product row per item it quotes below the headers.
        assertEquals(Boolean.TRUE, ret);
        assertEquals(2, dir.listFiles().length);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "FORNECEDOR_A.xls")))) {
            HSSFSheet s = wb.getSheetAt(0);
            assertEquals("991695", s.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_FORNECEDOR).getCell(1).getStringCellValue());
            assertEquals(991695d, s.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_COTACAO).getCell(1).getNumericCellValue());
            assertEquals(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS + 2, s.getLastRowNum());
            assertEquals(11d, s.getRow(5).getCell(0).getNumericCellValue());
            assertEquals("PARAFUSO", s.getRow(5).getCell(1).getStringCellValue());
            assertEquals(12.5d, s.getRow(5).getCell(3).getNumericCellValue());
            assertEquals("PORCA", s.getRow(6).getCell(1).getStringCellValue());
            assertEquals(40d, s.getRow(6).getCell(3).getNumericCellValue());
        }
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "FORNECEDOR_B.xls")))) {
            assertEquals(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS + 1, wb.getSheetAt(0).getLastRowNum());
        }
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
}
