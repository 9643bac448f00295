/*
 * Reads supplier price replies from the first sheet of each legacy Excel file and writes them into
 * purchase quotations already stored in the system. A configuration object maps keys such as
 * codigo_cotacao or valor_unitario to a 1-based line and column, a salto step between repeated
 * rows and a utilizar flag. For each file, the quotation is located by the id in the sheet,
 * reusing one already handled in the same call. The supplier billing unit is then found and the
 * product rows are walked, filling that supplier's entry on each matching quotation item, before
 * HelperCotacaoCompra picks the best supplier and the quotation is saved. The payment condition
 * given to the public method is kept in a field and read later while rows are parsed, so it only
 * holds for that call.
 */
package selverio.service.impl.cotacaocompra;

import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ConfPlanilhaExcelCotCompra;
import selverio.model.vo.ConfPlanilhaExcelCotCompraItem;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatFornecedor;
import com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

/**
 * The only state is condPagamento, which every import call overwrites before any sheet is read.
 */
class UtilLLerPlanilhaCotacaoModelo {

    /**
     * Set at the start of each import and returned by validarCondicaoPagamentoMutante for every
     * row that carries a payment condition cell; when null, such rows make the import throw.
     */
    private CondicoesPagamento condPagamento;

    /**
     * Files are processed in list order and each yields one saved quotation appended to the
     * result. A file whose quotation id repeats an earlier file's appends that same quotation
     * again, after updating it with the new supplier's values. Any exception stops the loop, and
     * the list built so far is not returned.
     */
    public List<CotacaoCompra> importarPlanilhaExcelFornecedores(
            List<File> files, ConfPlanilhaExcelCotCompra modeloPlanilha, CondicoesPagamento condPagamento, OpcoesCompraSuprimentos opcoesCompraSuprimentos) throws FileNotFoundException, IOException, ExceptionService {
        this.condPagamento = condPagamento;
        List<CotacaoCompra> cotacoes = new ArrayList<>();
        for (File f : files) {
            HSSFSheet sheet = getSheetFile(f.getAbsolutePath());
            // cotacoes is passed so findCotacaoCompra can reuse a quotation already loaded and
            // saved in this call instead of loading a fresh copy from the database.
            cotacoes.add(getCotacaoCompra(sheet, modeloPlanilha, cotacoes, opcoesCompraSuprimentos));
        }
        return cotacoes;
    }

    /**
     * Returns the stored condition or throws; reached only after a payment condition cell has been
     * read for a product.
     */
    private CondicoesPagamento validarCondicaoPagamentoMutante() throws ExceptionService {
        if (condPagamento != null) {
            return condPagamento;
        }
        throw new ExceptionService("Primeiro, cadastre uma condição de pagamento mutante!");
    }

    /**
     * Only sheet index 0 is read and any further sheets are ignored. The HSSF classes used here
     * read only the binary .xls format, not .xlsx.
     */
    private HSSFSheet getSheetFile(String file) throws FileNotFoundException, IOException {
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new FileInputStream(new File(file)));
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        return myWorkBook.getSheetAt(0);
    }

    /**
     * Order matters: the sheet values must be written into the quotation before
     * avaliaMelhorFornecedor compares suppliers, and saving last persists both the values and that
     * evaluation. The instance returned by simpleSave, not the loaded one, is what goes into the
     * caller's list.
     */
    private CotacaoCompra getCotacaoCompra(HSSFSheet sheet, ConfPlanilhaExcelCotCompra modeloPlanilha, List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoesCompraSuprimentos) throws ExceptionService {
        CotacaoCompra cotacaoCompra = findCotacaoCompra(sheet, modeloPlanilha, cotacoes);
        extractDataToCotacaoCompra(sheet, cotacaoCompra, modeloPlanilha);
        Context.get(HelperCotacaoCompra.class).avaliaMelhorFornecedor(cotacaoCompra, opcoesCompraSuprimentos);
        cotacaoCompra = (CotacaoCompra) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOCotacaoCompra(), cotacaoCompra);
        return cotacaoCompra;

    }

    /**
     * Config lines and columns are 1-based, hence the -1 on both. Example: linha 2, coluna 3 reads
     * POI row 1, cell 2, which is cell C2.
     */
    private CotacaoCompra findCotacaoCompra(HSSFSheet sheet, ConfPlanilhaExcelCotCompra modelo, List<CotacaoCompra> cotacoes) throws ExceptionService {
        ConfPlanilhaExcelCotCompraItem item = getItem(modelo.getItensConf(), "codigo_cotacao");
        HSSFRow row = sheet.getRow(item.getLinha() - 1);
        if (row == null) {
            throw new ExceptionService("Identificador da cotação não encontrado na planilha. Linha " + item.getLinha() + " - "
                    + item.getColuna());
        }
        HSSFCell cell = row.getCell(item.getColuna() - 1);
        if (cell == null) {
            throw new ExceptionService("Identificador da cotação não encontrado. Linha " + item.getLinha() + " - "
                    + item.getColuna());
        }
        // A numeric cell such as 1234.0 becomes 1234. An empty text cell gives null, which matches
        // no earlier quotation and goes on to the primary-key lookup.
        Long identificador = getLongValue(cell);
        // Quotations already handled in this import are checked first, so several supplier files
        // for one quotation update a single object in turn.
        for (CotacaoCompra cc : cotacoes) {
            if (cc.getIdentificador().equals(identificador)) {
                return cc;
            }
        }
        CotacaoCompra cotacaoCompra = (CotacaoCompra) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCotacaoCompra(), identificador);
        if (cotacaoCompra == null) {
            throw new ExceptionService("Ordem de compra " + identificador + " não encontrada no sistema!");
        }
        return cotacaoCompra;
    }

    /**
     * Uses the same 1-based cell lookup as findCotacaoCompra, but with key codigo_fornecedor. The
     * billing unit is always fetched from the database and is never cached across files.
     */
    private UnidadeFatFornecedor findUnidadeFatFornecedor(HSSFSheet sheet, ConfPlanilhaExcelCotCompra modelo) throws ExceptionService {
        ConfPlanilhaExcelCotCompraItem item = getItem(modelo.getItensConf(), "codigo_fornecedor");
        HSSFRow row = sheet.getRow(item.getLinha() - 1);
        if (row == null) {
            throw new ExceptionService("Identificador do fornecedor não encontrado na planilha. Linha " + item.getLinha() + " - "
                    + item.getColuna());
        }
        HSSFCell cell = row.getCell(item.getColuna() - 1);
        if (cell == null) {
            throw new ExceptionService("Identificador do fornecedor não encontrado. Linha " + item.getLinha() + " - "
                    + item.getColuna());
        }
        Long identificador = getLongValue(cell);

        UnidadeFatFornecedor unidadeFatFornecedor = (UnidadeFatFornecedor) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOUnidadeFaturamentoFornecedor(), identificador);
        if (unidadeFatFornecedor != null) {
            return unidadeFatFornecedor;
        }
        throw new ExceptionService("Unidade Faturamento Fornecedor " + identificador + " não encontrada no sistema!");
    }

    /**
     * rowProduto, rowIdGrade and rowNomeGrade arrive already 0-based, while the columns are still
     * 1-based and are reduced here. Returns null only when the product id cell is missing, empty
     * or not positive, which is how the caller detects the end of the product list. Every other
     * failure to find a grade throws, including an unknown product.
     */
    private GradeCor findGradeCor(HSSFSheet sheet, int rowProduto, int columnProduto, int rowIdGrade, Integer columnIdGrade, int rowNomeGrade, Integer columnNomeGrade) throws ExceptionService {
        Double numericValue = getNumericValue(sheet.getRow(rowProduto).getCell(columnProduto - 1));
        if (numericValue <= 0) {
            return null;
        }
        // The id is truncated through int, so 57.9 becomes 57.
        Integer integerValue = numericValue.intValue();
        Long identificador = Long.parseLong(integerValue.toString());

        GradeCor gradeCor = null;
        // Carregando produto
        Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), identificador);
        // Set once a grade matches by id or by name, and prevents the later lookups from replacing
        // that match.
        Boolean achou = false;
        // Verificando se tem indicacao para carregar grade por id
        if (rowIdGrade > 0 && columnIdGrade > 0) {
            numericValue = getNumericValue(sheet.getRow(rowIdGrade).getCell(columnIdGrade - 1));
            integerValue = numericValue.intValue();
            identificador = Long.parseLong(integerValue.toString());
            if ((produto != null) && (!produto.getGradesProduto().isEmpty())) {
                // Percorrendo gradesProdutos em busca e grade pelo id
                for (ProdutoGrade produtoGrade : produto.getGradesProduto()) {
                    // Percorrendo grades em busca e grade pelo id
                    for (GradeCor gc : produtoGrade.getGradesCores()) {
                        // break leaves only the inner loop, so the remaining ProdutoGrade entries
                        // are still scanned and a later match would replace this one.
                        if (gc.getIdentificador().equals(identificador)) {
                            gradeCor = gc;
                            achou = true;
                            break;
                        }
                    }
                }
            }
        }
        // Verificando se tem indicacao para carregar grade por nome
        if ((achou == false) && (rowNomeGrade > 0 && columnNomeGrade > 0)) {
            // The name is used only when the cell holds text, and the comparison with the colour
            // name is exact and case-sensitive. A numeric or empty cell falls through to the
            // default grade below.
            HSSFCell cell = sheet.getRow(rowNomeGrade).getCell(columnNomeGrade - 1);
            if (cell.getCellType() == CellType.STRING) {
                String nomeGradeCor = cell.getStringCellValue();
                if ((produto != null) && (!produto.getGradesProduto().isEmpty())) {
                    // Percorrendo gradesProdutos em busca e grade pelo nome
                    for (ProdutoGrade produtoGrade : produto.getGradesProduto()) {
                        // Percorrendo grades em busca e grade pelo nome
                        for (GradeCor gc : produtoGrade.getGradesCores()) {
                            if (gc.getCor().getNome().equals(nomeGradeCor)) {
                                gradeCor = gc;
                                achou = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Nada foi localizado, buscando a primeira grade disponível
        if ((achou == false) && (produto != null) && (!produto.getGradesProduto().isEmpty())) {
            // Fallback when neither the id nor the name matched: the first colour of the first
            // ProdutoGrade of the product.
            ProdutoGrade pg = produto.getGradesProduto().get(0);
            gradeCor = pg.getGradesCores().get(0);
        }
        if (gradeCor != null) {
            return gradeCor;
        } else {
            // identificador holds the grade id when the id lookup ran and otherwise the product
            // id, so the number in this message depends on which path was taken.
            throw new ExceptionService("Grade cor " + identificador + " não encontrada no sistema!");
        }
    }

    /**
     * Matches the sheet value against the fretePorConta field of the freight types and takes the
     * first hit. An empty cell passes null.
     */
    private TipoFrete findTipoFrete(Short tipoFrete) throws ExceptionService {
        List<TipoFrete> tiposFrete = (List<TipoFrete>) CoreService.simpleFindByCriteria(CoreDAOFactory.getInstance().getDAOTipoFrete(), "fretePorConta", tipoFrete, 0, null, true);
        if (tiposFrete != null && !tiposFrete.isEmpty()) {
            return tiposFrete.get(0);
        }
        throw new ExceptionService("Tipo de frete não encontrado com o tipo " + tipoFrete + ", favor verificar a planilha e seu cadastro!");
    }

    /**
     * Every config key is optional here, because getItem gives null when a key is absent and that
     * field is then skipped. id_produto is the exception: its column and salto are read without a
     * null check, so that entry must exist.
     */
    private void extractDataToCotacaoCompra(HSSFSheet sheet, CotacaoCompra cotacaoCompra, ConfPlanilhaExcelCotCompra modelo) throws ExceptionService {
        UnidadeFatFornecedor unidadeFatFornecedor = findUnidadeFatFornecedor(sheet, modelo);
        ConfPlanilhaExcelCotCompraItem itemIdProduto = getItem(modelo.getItensConf(), "id_produto");
        ConfPlanilhaExcelCotCompraItem itemValorUnitario = getItem(modelo.getItensConf(), "valor_unitario");
        ConfPlanilhaExcelCotCompraItem itemTipoFrete = getItem(modelo.getItensConf(), "tipo_frete");
        ConfPlanilhaExcelCotCompraItem itemCondPag = getItem(modelo.getItensConf(), "condicao_pagamento");
        ConfPlanilhaExcelCotCompraItem itemPrazoEntrega = getItem(modelo.getItensConf(), "prazo_entrega");
        ConfPlanilhaExcelCotCompraItem itemPercFrete = getItem(modelo.getItensConf(), "perc_frete");
        ConfPlanilhaExcelCotCompraItem itemValorFrete = getItem(modelo.getItensConf(), "valor_frete");
        ConfPlanilhaExcelCotCompraItem itemPercDesconto = getItem(modelo.getItensConf(), "perc_desconto");
        ConfPlanilhaExcelCotCompraItem itemValorDesconto = getItem(modelo.getItensConf(), "valor_desconto");
        ConfPlanilhaExcelCotCompraItem itemPercSeguro = getItem(modelo.getItensConf(), "perc_seguro");
        ConfPlanilhaExcelCotCompraItem itemValorSeguro = getItem(modelo.getItensConf(), "valor_seguro");
        ConfPlanilhaExcelCotCompraItem itemPercDespAcess = getItem(modelo.getItensConf(), "perc_desp_acessorias");
        ConfPlanilhaExcelCotCompraItem itemValorDespAcess = getItem(modelo.getItensConf(), "valor_desp_acessorias");
        ConfPlanilhaExcelCotCompraItem itemObservacao = getItem(modelo.getItensConf(), "observacao");
        ConfPlanilhaExcelCotCompraItem itemIdGradeCor = getItem(modelo.getItensConf(), "id_grade_cor");
        ConfPlanilhaExcelCotCompraItem itemNomeGradeCor = getItem(modelo.getItensConf(), "nome_grade_cor");
        // Linha do produto
        int linhaProdGrade = ((itemIdProduto != null) ? itemIdProduto.getLinha() - 1 : 0);
        int linhaValorUnitario = ((itemValorUnitario != null) ? itemValorUnitario.getLinha() - 1 : 0);
        int linhaTipoFrete = ((itemTipoFrete != null) ? itemTipoFrete.getLinha() - 1 : 0);
        int linhaCondPag = ((itemCondPag != null) ? itemCondPag.getLinha() - 1 : 0);
        int linhaPrazoEntrega = ((itemPrazoEntrega != null) ? itemPrazoEntrega.getLinha() - 1 : 0);
        int linhaPercFrete = ((itemPercFrete != null) ? itemPercFrete.getLinha() - 1 : 0);
        int linhaValorFrete = ((itemValorFrete != null) ? itemValorFrete.getLinha() - 1 : 0);
        int linhaPercDesconto = ((itemPercDesconto != null) ? itemPercDesconto.getLinha() - 1 : 0);
        int linhaValorDesconto = ((itemValorDesconto != null) ? itemValorDesconto.getLinha() - 1 : 0);
        int linhaPercSeguro = ((itemPercSeguro != null) ? itemPercSeguro.getLinha() - 1 : 0);
        int linhaValorSeguro = ((itemValorSeguro != null) ? itemValorSeguro.getLinha() - 1 : 0);
        int linhaPercDespAcess = ((itemPercDespAcess != null) ? itemPercDespAcess.getLinha() - 1 : 0);
        int linhaValorDespAcess = ((itemValorDespAcess != null) ? itemValorDespAcess.getLinha() - 1 : 0);
        int linhaObservacao = ((itemObservacao != null) ? itemObservacao.getLinha() - 1 : 0);
        // Grade id and name positions are kept only when utilizar is 1; otherwise line and column
        // are 0, which findGradeCor reads as not configured. These columns stay 1-based.
        int linhaIdGradeCor = ((itemIdGradeCor != null) && (ToolMethods.isEquals(itemIdGradeCor.getUtilizar(), (short) 1))) ? itemIdGradeCor.getLinha() - 1 : 0;
        int colunaIdGradeCor = ((itemIdGradeCor != null) && (ToolMethods.isEquals(itemIdGradeCor.getUtilizar(), (short) 1))) ? itemIdGradeCor.getColuna() : 0;
        int linhaNomeGradeCor = ((itemNomeGradeCor != null) && (ToolMethods.isEquals(itemNomeGradeCor.getUtilizar(), (short) 1))) ? itemNomeGradeCor.getLinha() - 1 : 0;
        int colunaNomeGradeCor = ((itemNomeGradeCor != null) && (ToolMethods.isEquals(itemNomeGradeCor.getUtilizar(), (short) 1))) ? itemNomeGradeCor.getColuna() : 0;

        int loops = 0;
        do {
            // Each pass reads one product block. A product cell that is empty or not positive
            // returns null and ends the reading of this sheet.
            GradeCor gradeCor = findGradeCor(sheet, linhaProdGrade, itemIdProduto.getColuna(), linhaIdGradeCor, colunaIdGradeCor, linhaNomeGradeCor, colunaNomeGradeCor);
            if (gradeCor == null) {
                break;
            }

            // Atualizando linhas controle
            linhaProdGrade += itemIdProduto.getSalto();
            // Grade cursors advance only when active, so a 0 line stays 0 and remains unset on
            // later passes.
            if (linhaIdGradeCor > 0) {
                linhaIdGradeCor += itemIdGradeCor.getSalto();
            }
            if (linhaNomeGradeCor > 0) {
                linhaNomeGradeCor += itemNomeGradeCor.getSalto();
            }

            // The sheet product must already be an item of the quotation, and the supplier must
            // already be listed on that item, or these lookups throw. The import therefore only
            // fills existing offers and never adds items or suppliers.
            ItemCotacaoCompra itemCotacaoCompra = getItemCotacaoCompra(cotacaoCompra, gradeCor);
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra = getFornecedorItemCotacaoCompra(itemCotacaoCompra, unidadeFatFornecedor);
            // Marked validated for every product reached, even when no value cell is read for it.
            fornecedorItemCotacaoCompra.setValidado((short) 1);

            // Creates the fiscal record on first import so the total below can be stored on it.
            fornecedorItemCotacaoCompra.setFornecedorItemCotacaoCompraLivroFiscal((fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() != null ? fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() : new FornecedorItemCotacaoCompraLivroFiscal()));

            // The same pattern is repeated for every value field: a value is read only when
            // utilizar is 1 and both the row and the cell exist. The field's line advances only
            // after a successful read, so a missing cell leaves that cursor in place and the next
            // product reads from the same line. Non-numeric text makes getNumericValue throw.
            if (((itemValorUnitario != null) && (itemValorUnitario.getUtilizar() != null)) && (itemValorUnitario.getUtilizar() == 1) && (sheet.getRow(linhaValorUnitario) != null)) {
                if (sheet.getRow(linhaValorUnitario).getCell(itemValorUnitario.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaValorUnitario).getCell(itemValorUnitario.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setValorUnitario(getNumericValue(cell));
                    linhaValorUnitario += itemValorUnitario.getSalto();
                }
            }
            if (((itemPercDesconto != null) && (itemPercDesconto.getUtilizar() != null)) && (itemPercDesconto.getUtilizar() == 1) && (sheet.getRow(linhaPercDesconto) != null)) {
                if (sheet.getRow(linhaPercDesconto).getCell(itemPercDesconto.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaPercDesconto).getCell(itemPercDesconto.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setPercentualDesconto(getNumericValue(cell));
                    linhaPercDesconto += itemPercDesconto.getSalto();
                }
            }
            if (((itemValorDesconto != null) && (itemValorDesconto.getUtilizar() != null)) && (itemValorDesconto.getUtilizar() == 1) && (sheet.getRow(linhaValorDesconto) != null)) {
                if (sheet.getRow(linhaValorDesconto).getCell(itemValorDesconto.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaValorDesconto).getCell(itemValorDesconto.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setValorDesconto(getNumericValue(cell));
                    linhaValorDesconto += itemValorDesconto.getSalto();
                }
            }
            if (((itemPercFrete != null) && (itemPercFrete.getUtilizar() != null)) && (itemPercFrete.getUtilizar() == 1) && (sheet.getRow(linhaPercFrete) != null)) {
                if (sheet.getRow(linhaPercFrete).getCell(itemPercFrete.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaPercFrete).getCell(itemPercFrete.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setPercentualFrete(getNumericValue(cell));
                    linhaPercFrete += itemPercFrete.getSalto();
                }
            }
            if (((itemValorFrete != null) && (itemValorFrete.getUtilizar() != null)) && (itemValorFrete.getUtilizar() == 1) && (sheet.getRow(linhaValorFrete) != null)) {
                if (sheet.getRow(linhaValorFrete).getCell(itemValorFrete.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaValorFrete).getCell(itemValorFrete.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setValorFrete(getNumericValue(cell));
                    linhaValorFrete += itemValorFrete.getSalto();
                }
            }
            if (((itemPercSeguro != null) && (itemPercSeguro.getUtilizar() != null)) && (itemPercSeguro.getUtilizar() == 1) && (sheet.getRow(linhaPercSeguro) != null)) {
                if (sheet.getRow(linhaPercSeguro).getCell(itemPercSeguro.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaPercSeguro).getCell(itemPercSeguro.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setPercentualSeguro(getNumericValue(cell));
                    linhaPercSeguro += itemPercSeguro.getSalto();
                }
            }
            if (((itemValorSeguro != null) && (itemValorSeguro.getUtilizar() != null)) && (itemValorSeguro.getUtilizar() == 1) && (sheet.getRow(linhaValorSeguro) != null)) {
                if (sheet.getRow(linhaValorSeguro).getCell(itemValorSeguro.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaValorSeguro).getCell(itemValorSeguro.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setValorSeguro(getNumericValue(cell));
                    linhaValorSeguro += itemValorSeguro.getSalto();
                }
            }
            if (((itemPercDespAcess != null) && (itemPercDespAcess.getUtilizar() != null)) && (itemPercDespAcess.getUtilizar() == 1) && (sheet.getRow(linhaPercDespAcess) != null)) {
                if (sheet.getRow(linhaPercDespAcess).getCell(itemPercDespAcess.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaPercDespAcess).getCell(itemPercDespAcess.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setPercentualDespesasAcessorias(getNumericValue(cell));
                    linhaPercDespAcess += itemPercDespAcess.getSalto();
                }
            }
            if (((itemValorDespAcess != null) && (itemValorDespAcess.getUtilizar() != null)) && (itemValorDespAcess.getUtilizar() == 1) && (sheet.getRow(linhaValorDespAcess) != null)) {
                if (sheet.getRow(linhaValorDespAcess).getCell(itemValorDespAcess.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaValorDespAcess).getCell(itemValorDespAcess.getColuna() - 1);
                    fornecedorItemCotacaoCompra.setValorDespesasAcessorias(getNumericValue(cell));
                    linhaValorDespAcess += itemValorDespAcess.getSalto();
                }
            }
            // The total is unit price times item quantity, for example 12.5 × 4 = 50.0. Discount,
            // freight, insurance and expense values read above are not part of it.
            fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().setValorTotal(fornecedorItemCotacaoCompra.getValorUnitario() * fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());

            // A text cell must already end in ';', as in 30;60;90;. A numeric cell such as 30 is
            // formatted by ContatoFormatUtil.formataNumero and given a trailing ';', so it always
            // passes that check. Any other cell type sets no mutante condition.
            if (((itemCondPag != null) && (itemCondPag.getUtilizar() != null)) && (itemCondPag.getUtilizar() == 1) && (sheet.getRow(linhaCondPag) != null)) {
                if (sheet.getRow(linhaCondPag).getCell(itemCondPag.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaCondPag).getCell(itemCondPag.getColuna() - 1);
                    if (cell.getCellType() == CellType.STRING) {
                        String condPag = cell.getStringCellValue();
                        fornecedorItemCotacaoCompra.setCondicaoPagamentoMutante(validateCondicaoPagmanetoMutante(condPag));
                    } else if (cell.getCellType() == CellType.NUMERIC) {
                        Double condPag = cell.getNumericCellValue();
                        fornecedorItemCotacaoCompra.setCondicaoPagamentoMutante(validateCondicaoPagmanetoMutante(ContatoFormatUtil.formataNumero(condPag, 0) + ";"));
                    }
                    // Once a condition cell exists, the payment condition passed to the import is
                    // attached too. When none was passed, this throws and stops the import.
                    fornecedorItemCotacaoCompra.setCondicoesPagamento(validarCondicaoPagamentoMutante());
                    linhaCondPag += itemCondPag.getSalto();
                }
            }
            if (((itemPrazoEntrega != null) && (itemPrazoEntrega.getUtilizar() != null)) && (itemPrazoEntrega.getUtilizar() == 1) && (sheet.getRow(linhaPrazoEntrega) != null)) {
                if (sheet.getRow(linhaPrazoEntrega).getCell(itemPrazoEntrega.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaPrazoEntrega).getCell(itemPrazoEntrega.getColuna() - 1);
                    // The delivery term is truncated to a whole number, so 15.0 gives 15; an empty
                    // text cell gives null.
                    fornecedorItemCotacaoCompra.setPrazoEntrega(getLongValue(cell));
                    linhaPrazoEntrega += itemPrazoEntrega.getSalto();
                }
            }
            if (((itemTipoFrete != null) && (itemTipoFrete.getUtilizar() != null)) && (itemTipoFrete.getUtilizar() == 1) && (sheet.getRow(linhaTipoFrete) != null)) {
                if (sheet.getRow(linhaTipoFrete).getCell(itemTipoFrete.getColuna() - 1) != null) {
                    HSSFCell cell = sheet.getRow(linhaTipoFrete).getCell(itemTipoFrete.getColuna() - 1);
                    // A value outside the short range makes getShortValue throw. A value with no
                    // matching freight type throws and shows that value in the message.
                    TipoFrete tp = findTipoFrete(getShortValue(cell));
                    fornecedorItemCotacaoCompra.setTipoFrete(tp);
                    linhaTipoFrete += itemTipoFrete.getSalto();
                }
            }
            // Negated form of the same guard, where the empty branch skips the field. The note is
            // read with getStringCellValue directly rather than getCellValue, so a numeric cell
            // here is not converted to text.
            if (((itemObservacao == null) || (itemObservacao.getUtilizar() == null)) || (itemObservacao.getUtilizar() != 1) || (sheet.getRow(linhaObservacao) == null)) {
            } else if (sheet.getRow(linhaObservacao).getCell(itemObservacao.getColuna() - 1) != null) {
                HSSFCell cell = sheet.getRow(linhaObservacao).getCell(itemObservacao.getColuna() - 1);
                fornecedorItemCotacaoCompra.setObservacao(cell.getStringCellValue());
                linhaObservacao += itemObservacao.getSalto();
            }

            // Validando quantidade de loops
            if (++loops > 5000) {
                throw new ExceptionService("Erro ao ler as planilhas. Loop sem fim. Verifique o campo salto na configuração da planilha.");
            }

            // Enquanto houver grades e nao ultrapassar linhas
        } while (!((loops == cotacaoCompra.getItensCotacaoCompra().size()) || (sheet.getRow(linhaProdGrade) == null)));
    }

    /**
     * Matches on the grade identifier rather than object identity, so a GradeCor loaded through
     * the product still finds the quotation's item.
     */
    private ItemCotacaoCompra getItemCotacaoCompra(CotacaoCompra cotacaoCompra, GradeCor gradeCor) throws ExceptionService {
        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            if (itemCotacaoCompra.getGradeCor().getIdentificador().equals(gradeCor.getIdentificador())) {
                return itemCotacaoCompra;
            }
        }
        throw new ExceptionService("Item Cotacao compra não encontrado para o produto: " + gradeCor.getProdutoGrade().getProduto().getIdentificador() + " - " + gradeCor.getProdutoGrade().getProduto().getNome());
    }

    /**
     * Relies on UnidadeFatFornecedor.equals to match the billing unit loaded from the sheet
     * against the one stored on each supplier entry.
     */
    private FornecedorItemCotacaoCompra getFornecedorItemCotacaoCompra(ItemCotacaoCompra itemCotacaoCompra, UnidadeFatFornecedor unidadeFatFornecedor) throws ExceptionService {
        for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
            if (fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().equals(unidadeFatFornecedor)) {
                return fornecedorItemCotacaoCompra;
            }
        }
        throw new ExceptionService("Não foi encontrado um registro da Unidade Faturamento Fornecedor " + unidadeFatFornecedor.getIdentificador() + " - " + unidadeFatFornecedor.getFornecedor().getPessoa().getNome());
    }

    /**
     * Only the trailing ';' is checked: 30;60;90; passes and 30;60;90 throws, while the day values
     * themselves are not validated.
     */
    private String validateCondicaoPagmanetoMutante(String condicao) throws ExceptionService {
        if (condicao.endsWith(";")) {
            return condicao;
        }
        throw new ExceptionService("Condição de pagamento inválida, favor verificar se as condições informadas atendem ao padrão! (Ex. 30;60;90;)");
    }

    /**
     * Missing or empty cells give 0.0. Text that is not a number, including true or false from
     * boolean cells, makes Double.parseDouble throw NumberFormatException.
     */
    private Double getNumericValue(Cell cell) {
        String value = getCellValue(cell);
        return ((value != null) && (!value.isEmpty())) ? Double.parseDouble(value) : 0;
    }

    /**
     * Parses through double and then int, so 7.9 yields 7 and negative values truncate toward
     * zero. Values beyond the int range are clamped to its limits before being turned into a long.
     */
    private Long getLongValue(Cell cell) {
        String value = getCellValue(cell);
        if ((value != null) && (!value.isEmpty())) {
            Double doubleValue = Double.parseDouble(value);
            Integer intValue = doubleValue.intValue();
            return Long.parseLong(intValue.toString());
        }
        return null;
    }

    /**
     * Same truncation as getLongValue. A result outside -32768 to 32767 makes Short.parseShort
     * throw NumberFormatException.
     */
    private Short getShortValue(Cell cell) {
        String value = getCellValue(cell);
        if ((value != null) && (!value.isEmpty())) {
            Double doubleValue = Double.parseDouble(value);
            Integer intValue = doubleValue.intValue();
            return Short.parseShort(intValue.toString());
        }
        return null;
    }

    /**
     * Numeric cells come back in Double.toString form, such as "5.0", which is why callers parse
     * them as double first. A formula cell gives its cached result. Other cell types fall to
     * getStringCellValue, which POI may reject for error cells.
     */
    private String getCellValue(Cell cell) {
        // A null cell gives null, which getNumericValue turns into 0 and the long and short
        // readers return as null. A blank cell falls to the default branch and yields empty text,
        // which callers handle the same way.
        if (cell == null) {
            return null;
        }
        switch (cell.getCellType()) {
            case NUMERIC: {
                return Double.toString(cell.getNumericCellValue());
            }
            case STRING: {
                return cell.getStringCellValue();
            }
            case BOOLEAN: {
                return Boolean.toString(cell.getBooleanCellValue());
            }
            case FORMULA: {
                return cell.getCachedFormulaResultType() == CellType.NUMERIC ? Double.toString(cell.getNumericCellValue()) : cell.getStringCellValue();
            }
            default: {
                return cell.getStringCellValue();
            }
        }
    }

    /**
     * Keys are compared ignoring case, and the first matching entry wins; the result is null when
     * the key is absent.
     */
    private ConfPlanilhaExcelCotCompraItem getItem(List<ConfPlanilhaExcelCotCompraItem> itens, String key) {
        for (ConfPlanilhaExcelCotCompraItem item : itens) {
            if (item.getChave().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
