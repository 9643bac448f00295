/*
 * Reads suppliers' answers to purchase quotations from legacy Excel (.xls) spreadsheets and writes
 * the prices, delivery terms, payment terms and freight type into records that already exist on
 * each quotation. For each file, the header rows give the quotation id and the supplier billing
 * unit id. Each row below the products header carries a grade-colour id in column 0 and the
 * supplier's values in columns 4 to 7. Quotations are looked up once per run and shared by every
 * file that names them, and each one is re-evaluated for best supplier and saved after each file.
 * The payment condition given to the entry method is kept in a field that every data row reads.
 */
package selverio.service.impl.cotacaocompra;

import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatFornecedor;
import com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra;
import com.touchcomp.basementorspringcontext.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

class UtilLLerPlanilhaCotacao {

    /**
     * Set by the entry method on each call and assigned to every data row read; a null value only
     * fails once a sheet has a data row, so sheets without data rows still go through.
     */
    private CondicoesPagamento condPagamento;

    /**
     * Files are handled in the given order. The returned list holds each quotation named by the
     * files once, in order of first appearance. A quotation named by two files is filled and saved
     * once per file, so the later file overwrites the values for any item and billing unit that
     * both contain.
     */
    public List<CotacaoCompra> importarPlanilhaExcelFornecedores(List<File> files, CondicoesPagamento condPagamento, OpcoesCompraSuprimentos opcoesCompraSuprimentos) throws FileNotFoundException, IOException, ExceptionService {
        this.condPagamento = condPagamento;

        List<CotacaoCompra> cotacoes = new ArrayList<>();

        for (File f : files) {
            HSSFSheet sheet = getSheetFile(f.getAbsolutePath());
            getCotacaoCompra(sheet, cotacoes, opcoesCompraSuprimentos);
        }

        return cotacoes;
    }

    /**
     * Called once per data row rather than up front, which is why the error only appears when a
     * sheet has something to import.
     */
    private CondicoesPagamento validarCondicaoPagamentoMutante() throws ExceptionService {
        if (condPagamento != null) {
            return condPagamento;
        }
        throw new ExceptionService("Primeiro, cadastre uma condição de pagamento mutante!");
    }

    /**
     * Opens the file as an OLE2 container, the .xls format, and reads only the first sheet; any
     * other sheets are ignored.
     */
    private HSSFSheet getSheetFile(String file) throws FileNotFoundException, IOException {
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new FileInputStream(new File(file)));
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        return myWorkBook.getSheetAt(0);
    }

    /**
     * The order matters: the sheet values are written first so the best-supplier evaluation sees
     * the new prices, and only then is the quotation saved.
     */
    private CotacaoCompra getCotacaoCompra(HSSFSheet sheet, List<CotacaoCompra> cotacoes, OpcoesCompraSuprimentos opcoesCompraSuprimentos) throws ExceptionService {
        CotacaoCompra cotacaoCompra = findCotacaoCompra(sheet, cotacoes);
        extractDataToCotacaoCompra(sheet, cotacaoCompra);
        Context.get(HelperCotacaoCompra.class).avaliaMelhorFornecedor(cotacaoCompra, opcoesCompraSuprimentos);
        cotacaoCompra = (CotacaoCompra) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOCotacaoCompra(), cotacaoCompra);
        return cotacaoCompra;
    }

    /**
     * The id comes from column 1 of the quotation header row. Searching the run's list first means
     * a second file for the same quotation adds to the instance already loaded instead of loading
     * a fresh one. A new quotation is added to the list only after the database lookup succeeds.
     */
    private CotacaoCompra findCotacaoCompra(HSSFSheet sheet, List<CotacaoCompra> cotacoes) throws ExceptionService {
        Long identificador = getLongValue(sheet.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_COTACAO).getCell(1));

        for (CotacaoCompra cc : cotacoes) {
            if (cc.getIdentificador().equals(identificador)) {
                return cc;
            }
        }

        CotacaoCompra cotacaoCompra = (CotacaoCompra) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCotacaoCompra(), identificador);

        if (cotacaoCompra == null) {
            throw new ExceptionService("Ordem de compra " + identificador + " não encontrada no sistema!");
        }

        cotacoes.add(cotacaoCompra);
        return cotacaoCompra;

    }

    /**
     * Resolved once per sheet from column 1 of the supplier header row; every data row on the
     * sheet is credited to this billing unit.
     */
    private UnidadeFatFornecedor findUnidadeFatFornecedor(HSSFSheet sheet) throws ExceptionService {
        Long identificador = getLongValue(sheet.getRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_FORNECEDOR).getCell(1));
        UnidadeFatFornecedor unidadeFatFornecedor = (UnidadeFatFornecedor) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOUnidadeFaturamentoFornecedor(), identificador);
        if (unidadeFatFornecedor != null) {
            return unidadeFatFornecedor;
        }
        throw new ExceptionService("Unidade Faturamento Fornecedor " + identificador + " não encontrada no sistema!");
    }

    /**
     * The numeric cell text is truncated to a whole id, so "123.0" becomes 123.0, then 123, then
     * 123L.
     */
    private GradeCor findGradeCor(HSSFSheet sheet, int row) throws ExceptionService {
        Double numericValue = getNumericValue(sheet.getRow(row).getCell(0));
        Integer integerValue = numericValue.intValue();
        Long identificador = Long.parseLong(integerValue.toString());

        GradeCor gradeCor = (GradeCor) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOGradeCor(), identificador);
        if (gradeCor != null) {
            return gradeCor;
        }
        throw new ExceptionService("Grade cor " + identificador + " não encontrada no sistema!");
    }

    /**
     * Matches on the fretePorConta field of the freight types. When several types share the code,
     * the first one returned is used.
     */
    private TipoFrete findTipoFrete(Short tipoFrete) throws ExceptionService {
        List<TipoFrete> tiposFrete = (List<TipoFrete>) CoreService.simpleFindByCriteria(CoreDAOFactory.getInstance().getDAOTipoFrete(), "fretePorConta", tipoFrete, 0, null, true);
        if (tiposFrete != null && !tiposFrete.isEmpty()) {
            return tiposFrete.get(0);
        }
        throw new ExceptionService("Tipo de frete não encontrado, favor verificar a planilha e seu cadastro!");
    }

    private void extractDataToCotacaoCompra(HSSFSheet sheet, CotacaoCompra cotacaoCompra) throws ExceptionService {

        UnidadeFatFornecedor unidadeFatFornecedor = findUnidadeFatFornecedor(sheet);

        // Only rows that exist in the sheet are visited, and the header rows are skipped by
        // comparing the zero-based row number with the products header row.
        for (Row row : sheet) {
            if (row.getRowNum() > ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS) {
                extractRowData(sheet, row, unidadeFatFornecedor, cotacaoCompra);
            }
        }
    }

    private void extractRowData(HSSFSheet sheet, Row row, UnidadeFatFornecedor unidadeFatFornecedor, CotacaoCompra cotacaoCompra) throws ExceptionService {

        // Rows with an empty column 0, such as blank spacer lines, are skipped. A blank cell
        // yields an empty string, which the numeric reader turns into null.
        if (getNumericValue(sheet.getRow(row.getRowNum()).getCell(0)) == null) {
            return;
        }

        GradeCor gradeCor = findGradeCor(sheet, row.getRowNum());

        // The sheet never creates items or supplier entries. Both must already be on the
        // quotation, or the whole import stops with an exception.
        ItemCotacaoCompra itemCotacaoCompra = getItemCotacaoCompra(row, cotacaoCompra, gradeCor);

        FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra = getFornecedorItemCotacaoCompra(row, itemCotacaoCompra, unidadeFatFornecedor);
        // An empty unit price cell means the item was not priced, so the value is 0.
        Double valorUnitario = getNumericValue(row.getCell(4));
        fornecedorItemCotacaoCompra.setValorUnitario(valorUnitario != null ? valorUnitario : 0.0);

        // The fiscal book record is created when missing so the total can be stored. The total is
        // the unit price times the item quantity, so 2.5 × 4 gives 10.0.
        fornecedorItemCotacaoCompra.setFornecedorItemCotacaoCompraLivroFiscal((fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() != null ? fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal() : new FornecedorItemCotacaoCompraLivroFiscal()));
        fornecedorItemCotacaoCompra.getFornecedorItemCotacaoCompraLivroFiscal().setValorTotal(fornecedorItemCotacaoCompra.getValorUnitario() * fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade());

        // Every row receives the same payment condition from the field. Column 6 gives the row's
        // own instalment text, such as "30;60;90;".
        fornecedorItemCotacaoCompra.setCondicoesPagamento(validarCondicaoPagamentoMutante());
        fornecedorItemCotacaoCompra.setCondicaoPagamentoMutante(validateCondicaoPagmanetoMutante(getCellValue(row.getCell(6))));

        // Column 5 holds the delivery term, truncated to a whole number; an empty cell stores
        // null.
        fornecedorItemCotacaoCompra.setPrazoEntrega(getLongValue(row.getCell(5)));

        // Column 7 holds the freight code that is matched against the registered freight types.
        fornecedorItemCotacaoCompra.setTipoFrete(findTipoFrete(getShortValue(row.getCell(7))));

    }

    /**
     * Matches the item by grade colour, and the first match wins.
     */
    private ItemCotacaoCompra getItemCotacaoCompra(Row row, CotacaoCompra cotacaoCompra, GradeCor gradeCor) throws ExceptionService {
        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            if (itemCotacaoCompra.getGradeCor().equals(gradeCor)) {
                return itemCotacaoCompra;
            }
        }
        throw new ExceptionService("Item Cotacao compra não encontrado para o produto: " + gradeCor.getProdutoGrade().getProduto().getIdentificador() + " - " + gradeCor.getProdutoGrade().getProduto().getNome());
    }

    /**
     * Matches the supplier entry by billing unit, and the first match wins.
     */
    private FornecedorItemCotacaoCompra getFornecedorItemCotacaoCompra(Row row, ItemCotacaoCompra itemCotacaoCompra, UnidadeFatFornecedor unidadeFatFornecedor) throws ExceptionService {
        for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
            if (fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().equals(unidadeFatFornecedor)) {
                return fornecedorItemCotacaoCompra;
            }
        }
        throw new ExceptionService("Não foi encontrado um registro da Unidade Faturamento Fornecedor " + unidadeFatFornecedor.getIdentificador() + " - " + unidadeFatFornecedor.getFornecedor().getPessoa().getNome());
    }

    /**
     * Only the trailing semicolon is checked; the numbers between the semicolons are not
     * validated.
     */
    private String validateCondicaoPagmanetoMutante(String condicao) throws ExceptionService {
        if (condicao.endsWith(";")) {
            return condicao;
        }
        throw new ExceptionService("Condição de pagamento inválida, favor verificar se as condições informadas atendem ao padrão! (Ex. 30;60;90;)");
    }

    /**
     * An empty or missing cell gives null. Text that is not a number makes Double.parseDouble
     * throw a NumberFormatException.
     */
    private Double getNumericValue(Cell cell) {
        String value = getCellValue(cell);
        return (value != null && !value.isEmpty() ? Double.parseDouble(value) : null);
    }

    /**
     * Drops the fractional part through int, so "45.9" gives 45L; an empty or missing cell gives
     * null.
     */
    private Long getLongValue(Cell cell) {
        String value = getCellValue(cell);
        if (value != null && !value.isEmpty()) {
            Double doubleValue = Double.parseDouble(value);
            Integer intValue = doubleValue.intValue();
            return Long.parseLong(intValue.toString());
        }
        return null;
    }

    /**
     * Follows the same truncation as getLongValue. Short.parseShort throws when the value falls
     * outside the range of short.
     */
    private Short getShortValue(Cell cell) {
        String value = getCellValue(cell);
        if (value != null) {
            Double doubleValue = Double.parseDouble(value);
            Integer intValue = doubleValue.intValue();
            return Short.parseShort(intValue.toString());
        }
        return null;
    }

    /**
     * Numbers come back as Double.toString text, so 30 becomes "30.0", which the numeric getters
     * parse back. A formula cell gives its cached number or its string. Other types, blank
     * included, fall through to getStringCellValue, which returns "" for a blank cell.
     */
    private String getCellValue(Cell cell) {
        if (cell == null) {
            return null;
        }
        switch (cell.getCellType()) {
            case NUMERIC:
                return Double.toString(cell.getNumericCellValue());
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                return Boolean.toString(cell.getBooleanCellValue());
            case FORMULA:
                return cell.getCachedFormulaResultType() == CellType.NUMERIC ? Double.toString(cell.getNumericCellValue()) : cell.getStringCellValue();
            default:
                return cell.getStringCellValue();
        }
    }

}
