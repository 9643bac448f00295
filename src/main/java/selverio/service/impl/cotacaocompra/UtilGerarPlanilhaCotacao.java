/*
 * Builds one Excel .xls workbook (Apache POI HSSF) for each supplier billing unit that quotes on a
 * purchase quotation, then either writes the workbooks to a directory or emails each one to that
 * unit's addresses. Both public entry points start with buildSheets, which walks every item and
 * every supplier of each item. The first time a unit appears, its workbook is created with header
 * rows. Each pairing then adds one product row. The map from unit to workbook is the state the
 * build and output steps share; header row positions come from ConstantsServiceCotacaoCompra.
 */
package selverio.service.impl.cotacaocompra;

import selverio.model.vo.CotacaoCompra;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.Produto;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import contatocore.util.UtilObservacoes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionService;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

class UtilGerarPlanilhaCotacao {

    /**
     * Writes one file per supplier unit into caminhoAquivos. It throws ExceptionService when no
     * workbook was built, which happens when the quotation has no items or none of its items lists
     * a supplier. In that case no file is written.
     */
    public void exportarPlanilhaExcelFornecedores(CotacaoCompra cotacaoCompra, String caminhoAquivos) throws ExceptionService {
        HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets = buildSheets(cotacaoCompra);
        if (sheets == null || sheets.isEmpty()) {
            throw new ExceptionService("Não foi possível gerar a planilha, pois não existe fornecedor informado para os itens!");
        }
        writeFiles(sheets, caminhoAquivos);
    }

    /**
     * A unit that quotes on three items gets a single workbook with three product rows, in the
     * order the items and suppliers are iterated. Lookups depend on UnidadeFatFornecedor as a
     * HashMap key.
     */
    private HashMap<UnidadeFatFornecedor, HSSFWorkbook> buildSheets(CotacaoCompra cotacaoCompra) {
        HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets = new HashMap<>();
        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
                HSSFSheet sheet = getSheet(sheets, fornecedorItemCotacaoCompra);
                writeDataOnSheet(sheet, fornecedorItemCotacaoCompra);
            }
        }
        return sheets;
    }

    private void writeDataOnSheet(HSSFSheet sheet, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        // getLastRowNum is the index of the highest existing row, so each product row goes
        // directly below the previous one. Example: if the highest header row is 3, the first item
        // lands on row 4 and the next on row 5.
        int rowNumber = sheet.getLastRowNum() + 1;
        HSSFRow row = sheet.createRow(rowNumber);
        GradeCor gradeCor = fornecedorItemCotacaoCompra.getItemCotacaoCompra().getGradeCor();
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        // Columns match putCabecalhoProdutos. Column 0 holds the grade-colour identifier and
        // column 1 the product name. Column 2 stays empty because it is merged into column 1
        // below. Column 3 holds the quantity. Columns 4 to 7 are left empty in item rows.
        row.createCell(0).setCellValue(gradeCor.getIdentificador().longValue());
        row.createCell(1).setCellValue(produto.getNome());
        row.createCell(3).setCellValue(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getQuantidade().doubleValue());
        sheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 1, 2));
    }

    private void writeFiles(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, String caminhoAquivos) throws ExceptionService {
        try {
            for (UnidadeFatFornecedor unidadeFatFornecedor : sheets.keySet()) {
                HSSFWorkbook hssfWorkbook = sheets.get(unidadeFatFornecedor);
                // A File.separator is appended unless the path already ends with
                // File.pathSeparator. The result is assigned back to the parameter, so later
                // iterations start from the adjusted value.
                caminhoAquivos = caminhoAquivos.endsWith(File.pathSeparator) ? caminhoAquivos : caminhoAquivos + File.separator;
                // The file name is the supplier's name with backslashes and slashes removed and
                // spaces turned into underscores. Example: "ACME Ltda/SP" becomes
                // "ACME_LtdaSP.xls".
                FileOutputStream outfile = new FileOutputStream(caminhoAquivos + unidadeFatFornecedor.getFornecedor().getPessoa().getNome().replace("\\", "").replace("/", "").replace(" ", "_") + ".xls");
                hssfWorkbook.write(outfile);
                outfile.flush();
                outfile.close();
            }
        } catch (FileNotFoundException ex) {
            throw new ExceptionService("Não foi possível criar os arquivos no caminho especificado! " + ex.getMessage());
        } catch (IOException ex) {
            throw new ExceptionService("Não foi possível criar os arquivos no caminho especificado! " + ex.getMessage());
        }
    }

    /**
     * Returns the first sheet of the unit's existing workbook, or creates and registers a new
     * workbook with headers when the unit has none yet.
     */
    private HSSFSheet getSheet(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getFornecedor().getPessoa().getNome();
        if (sheets.get(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor()) != null) {
            return sheets.get(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor()).getSheetAt(0);
        }
        return buildSheet(sheets, fornecedorItemCotacaoCompra);
    }

    /**
     * The sheet is named after the trimmed supplier name, and each header helper gets its own new
     * style and font from the workbook. The workbook goes into the map before returning, so later
     * pairings for the same unit reuse it instead of repeating the headers.
     */
    private HSSFSheet buildSheet(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra) {
        String nomeFornecedor = fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getFornecedor().getPessoa().getNome();
        HSSFWorkbook hssfWorkbook = new HSSFWorkbook();
        HSSFSheet sheet = hssfWorkbook.createSheet(nomeFornecedor.trim());
        putCabecalhoEmpresa(sheet, fornecedorItemCotacaoCompra, hssfWorkbook.createCellStyle(), hssfWorkbook.createFont());
        putFornecedor(sheet, fornecedorItemCotacaoCompra, hssfWorkbook.createCellStyle(), hssfWorkbook.createFont());
        putCotacao(sheet, fornecedorItemCotacaoCompra, hssfWorkbook.createCellStyle(), hssfWorkbook.createFont());
        putCabecalhoProdutos(sheet, fornecedorItemCotacaoCompra, hssfWorkbook.createCellStyle(), hssfWorkbook.createFont());
        sheets.put(fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor(), hssfWorkbook);
        return sheet;
    }

    /**
     * Reserves the company header row: an empty cell 0, six points taller than the default row
     * height, merged across columns 0 to 7. The configured font and centered style are not applied
     * to any cell here.
     */
    private void putCabecalhoEmpresa(HSSFSheet sheet, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, HSSFCellStyle style, HSSFFont font) {
        fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra().getEmpresa().getPessoa().getNome();
        HSSFRow row = sheet.createRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_EMPRESA);
        row.createCell(0);
        row.setHeightInPoints((sheet.getDefaultRowHeightInPoints() + 6));
        font.setFontHeightInPoints((short) 14);
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBold(true);
        font.setItalic(false);
        style.setAlignment(HorizontalAlignment.CENTER);
        sheet.autoSizeColumn(0, true);
        sheet.addMergedRegion(new CellRangeAddress(ConstantsServiceCotacaoCompra.ROW_CABECALHO_EMPRESA, ConstantsServiceCotacaoCompra.ROW_CABECALHO_EMPRESA, 0, 7));
    }

    /**
     * Fills the supplier row. Column 0 gets a label, column 1 the billing unit's identifier as
     * text and column 2 the supplier's name, all with the centered style. Each column is
     * auto-sized right after its cell is set.
     */
    private void putFornecedor(HSSFSheet sheet, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, HSSFCellStyle style, HSSFFont font) {
        String identificadorFornecedor = fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getIdentificador().toString();
        String nomeFornecedor = fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getFornecedor().getPessoa().getNome();

        // The font is configured but not attached to this style, so these cells keep the style's
        // default font.
        font.setFontHeightInPoints((short) 11);
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBold(true);
        font.setItalic(false);
        style.setAlignment(HorizontalAlignment.CENTER);

        HSSFRow row = sheet.createRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_FORNECEDOR);
        HSSFCell cell = row.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Fornecedor: ");
        sheet.autoSizeColumn(0);
        cell = row.createCell(1);
        font.setBold(true);
        cell.setCellStyle(style);
        cell.setCellValue(identificadorFornecedor);
        sheet.autoSizeColumn(1);
        cell = row.createCell(2);
        font.setBold(true);
        cell.setCellStyle(style);
        cell.setCellValue(nomeFornecedor);
        sheet.autoSizeColumn(2);
    }

    /**
     * Fills the quotation row: a label in column 0 and the quotation's identifier as a numeric
     * cell in column 1, with a centered, locked style.
     */
    private void putCotacao(HSSFSheet sheet, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, HSSFCellStyle style, HSSFFont font) {
        HSSFRow row = sheet.createRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_COTACAO);
        font.setFontHeightInPoints((short) 11);
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBold(true);
        font.setItalic(false);
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setLocked(true);

        HSSFCell cell = row.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Cotacão numero: ");
        sheet.autoSizeColumn(0);
        cell = row.createCell(1);
        font.setBold(true);
        cell.setCellStyle(style);
        cell.setCellValue(fornecedorItemCotacaoCompra.getItemCotacaoCompra().getCotacaoCompra().getIdentificador().longValue());
        sheet.autoSizeColumn(1);
    }

    /**
     * Writes the column titles for the product rows. Column 2 is skipped because "Produto" spans
     * columns 1 and 2 through the merge at the end, matching the merge in writeDataOnSheet. The
     * titles for columns 6 and 7 spell out the expected input: payment terms as
     * semicolon-separated day counts, and freight as 0 or 1.
     */
    private void putCabecalhoProdutos(HSSFSheet sheet, FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra, HSSFCellStyle style, HSSFFont font) {
        HSSFRow row = sheet.createRow(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS);
        font.setFontHeightInPoints((short) 11);
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBold(true);
        font.setItalic(false);
        style.setAlignment(HorizontalAlignment.CENTER);
        // Only in this helper is the font set on the style, so this is the header row that
        // actually shows bold 11-point text.
        style.setFont(font);
        style.setLocked(true);

        HSSFCell cell = row.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Identificador");
        sheet.autoSizeColumn(0);
        cell = row.createCell(1);
        cell.setCellStyle(style);
        cell.setCellValue("Produto");
        sheet.autoSizeColumn(1);
        cell = row.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue("Quantidade");
        sheet.autoSizeColumn(3);
        cell = row.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue("Valor Unitário");
        sheet.autoSizeColumn(4);
        cell = row.createCell(5);
        cell.setCellStyle(style);
        cell.setCellValue("Prazo Entrega");
        sheet.autoSizeColumn(5);
        cell = row.createCell(6);
        cell.setCellStyle(style);
        cell.setCellValue("Condicao de Pagamento (Ex. 30;60;90;)");
        sheet.autoSizeColumn(6);
        cell = row.createCell(7);
        cell.setCellStyle(style);
        cell.setCellValue("Tipo Frete (0-CIF / 1-FOB)");
        sheet.autoSizeColumn(7);
        sheet.addMergedRegion(new CellRangeAddress(ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS, ConstantsServiceCotacaoCompra.ROW_CABECALHO_PRODUTOS, 1, 2));
    }

    /**
     * Builds the same workbooks as the file export and mails each to its unit's addresses. There
     * is no empty check here, so a quotation with no suppliers sends nothing and raises no error.
     */
    public void exportarPlanilhaExcelFornecedores(CotacaoCompra cotacaoCompra, HashMap<UnidadeFatFornecedor, HashSet<String>> emails, ModeloEmail modeloEmail, ServidorEmail servidorEmail) throws ExceptionService {
        HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets = buildSheets(cotacaoCompra);
        sendEmails(sheets, emails, modeloEmail, servidorEmail, cotacaoCompra);
    }

    private void sendEmails(HashMap<UnidadeFatFornecedor, HSSFWorkbook> sheets, HashMap<UnidadeFatFornecedor, HashSet<String>> emails, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra) throws ExceptionService {
        for (UnidadeFatFornecedor unidadeFatFornecedor : sheets.keySet()) {
            // Units that have a workbook but no entry in the emails map are skipped silently.
            if (emails.get(unidadeFatFornecedor) != null) {
                sendEmail(unidadeFatFornecedor, emails.get(unidadeFatFornecedor), sheets.get(unidadeFatFornecedor), modeloEmail, servidorEmail, cotacaoCompra, cotacaoCompra.getUsuarioComprador());
            }
        }
    }

    /**
     * Any failure while building or sending is wrapped in ExceptionService. sendEmails does not
     * catch it, so the first failing unit stops the loop and later units are not mailed.
     */
    private void sendEmail(UnidadeFatFornecedor unidadeFatFornecedor, HashSet<String> emails, HSSFWorkbook hssfWorkbook, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra, Usuario user) throws ExceptionService {
        try {
            ToolSendEmail.sendEmailWithException(
                    buildEmail(unidadeFatFornecedor, emails, hssfWorkbook.getSheetAt(0), modeloEmail, servidorEmail, cotacaoCompra, user));
        } catch (Exception ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Assembles one message. The subject comes from the template. The body is the template text
     * with its tokens filled from this unit's first supplier-item pairing. The description is the
     * supplier's name, and the sender name is the buyer's name passed through corrigeNome. Server
     * settings are copied field by field, and the workbook is attached without zipping.
     */
    private Email buildEmail(UnidadeFatFornecedor unidadeFatFornecedor, HashSet<String> emails, HSSFSheet sheet, ModeloEmail modeloEmail, ServidorEmail servidorEmail, CotacaoCompra cotacaoCompra, Usuario user) throws ExceptionService {
        try {
            Email ret = new Email(false);
            ret.setAssunto(modeloEmail.getTituloEmail());
            // The pairing passed to fillTokens can be null when no item's supplier has the same
            // identifier as this unit.
            ret.setCorpoMensagem(UtilObservacoes.fillTokens(new String(modeloEmail.getModelo()), getFornecedorItemCotacaoCompra(cotacaoCompra, unidadeFatFornecedor)));
            ret.setDescricao(unidadeFatFornecedor.getFornecedor().getPessoa().getNome());
            ret.addDestinatarios(getDestinatarios(emails, servidorEmail));
            ret.setRemetente(ToolString.corrigeNome(user.getUsuarioBasico().getPessoa().getNome()));
            ret.setServidor(new Email.ServidorEmail(servidorEmail.getServidor(), servidorEmail.getServidorImap(), servidorEmail.getServidorPop(), servidorEmail.getEmail(), servidorEmail.getSenha(), servidorEmail.getPortaEmail(), servidorEmail.getNaoAutenticarEmail(), servidorEmail.getLogin(), servidorEmail.getServerProperties(), servidorEmail.getGerarArquivoExtensaoEml(), servidorEmail.getDebugServer()));
            ret.setZiparAnexos(false);
            ret.addAnexos(getAnexos(sheet, unidadeFatFornecedor));
            return ret;
        } catch (IllegalAccessException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        } catch (ClassNotFoundException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        } catch (InvocationTargetException ex) {
            throw new ExceptionService("Erro ao popular os tokens do corpo do email: " + ex.getMessage());
        }
    }

    /**
     * The whole workbook, reached from the sheet through getWorkbook, is written to a new
     * temporary .xls file. That file is returned as the single attachment.
     */
    private List<File> getAnexos(HSSFSheet sheet, UnidadeFatFornecedor unidadeFatFornecedor) throws ExceptionService {
        List<File> anexos = new ArrayList<>();
        try {
            // The temp file prefix is the unit identifier, a dash and the supplier's name without
            // path separators. createTempFile needs a prefix of at least three characters.
            File anexo = File.createTempFile(unidadeFatFornecedor.getIdentificador() + " - " + unidadeFatFornecedor.getFornecedor().getPessoa().getNome().replace("\\", "").replace("/", ""), ".xls");
            FileOutputStream outfile = new FileOutputStream(anexo);
            sheet.getWorkbook().write(outfile);
            outfile.flush();
            outfile.close();
            anexos.add(anexo);
            return anexos;
        } catch (Exception ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Linear search that compares identifiers rather than object identity and returns the first
     * match in item order. Example: if unit 7 quotes on items A and C, the pairing under A is
     * returned. Returns null when nothing matches.
     */
    private FornecedorItemCotacaoCompra getFornecedorItemCotacaoCompra(CotacaoCompra cotacaoCompra, UnidadeFatFornecedor unidadeFatFornecedor) {
        for (ItemCotacaoCompra itemCotacaoCompra : cotacaoCompra.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
                if (fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getIdentificador().equals(unidadeFatFornecedor.getIdentificador())) {
                    return fornecedorItemCotacaoCompra;
                }
            }
        }
        return null;
    }

    /**
     * The server's copy address, when it has text, is added to the caller's set itself, so that
     * set in the emails map keeps the extra address afterwards. Because it is a HashSet, an
     * address already present is not duplicated.
     */
    private String[] getDestinatarios(HashSet<String> emails, ServidorEmail servidorEmail) {
        if (ToolMethods.isStrWithData(servidorEmail.getEmailCopia())) {
            emails.add(servidorEmail.getEmailCopia());
        }
        return emails.toArray(new String[]{});
    }

}
