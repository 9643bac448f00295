/*
 * Fills the first sheet of a legacy Excel (.xls) template, held as bytes in a
 * ConfPlanilhaExcelEventos, with one block per employee and writes the workbook to a file named
 * after the cost center and the period dates. Each block holds the registration number and name,
 * then four cells for every event type: code, description, type value and a value. Each field's
 * placement comes from a configuration item looked up by key, which gives its row, column, row
 * step, column step and a use flag. Two public entry points share this flow: build the workbook,
 * then flush it to disk. The first writes 0 in every value cell; the second writes the amount
 * taken from each input map.
 */
package selverio.service.impl.aberturaperiodo;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ConfPlanilhaExcelEventos;
import selverio.model.vo.ConfPlanilhaExcelEventosItem;
import selverio.model.vo.TipoCalculoEvento;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.IndexedColors;

class UtilGerarPlanilhaEventos {

    /**
     * Builds the filled workbook from the template and writes it under caminhoAquivos. Any
     * IOException from reading the template or writing the file is rethrown as ExceptionService,
     * with the cause's message appended after a fixed line.
     */
    public void exportarPlanilhaExcelEventos(List<Colaborador> colaboradores, List<HashMap> eventos,
            String caminhoAquivos, ConfPlanilhaExcelEventos modeloPlanilha, Date dataAberturaInicial, Date dataAberturaFinal, String nomeCentroCusto) throws ExceptionService {
        try {
            HSSFWorkbook book = buildSheets(modeloPlanilha, eventos, colaboradores);
            flushDataSheets(book, caminhoAquivos, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto);
        } catch (IOException ex) {
            throw new ExceptionService("Erro ao gerar as planilhas.\n"
                    + ex.getMessage(), ex);
        }
    }

    /**
     * Walks colaboradores in order and lays each one's block out on sheet 0. Per-field row
     * counters are local, so each call starts again from the configured rows. The events in tipos
     * are written again for every employee, on that employee's rows.
     */
    private HSSFWorkbook buildSheets(ConfPlanilhaExcelEventos modeloPlanilha, List<HashMap> tipos, List<Colaborador> colaboradores) throws IOException {
        HSSFWorkbook book = getSheetFile(modeloPlanilha);
        HSSFSheet sheet = book.getSheetAt(0);
        // Red, 11 pt style, used only for the event-description header cells in row 0. The locked
        // flag has effect in Excel only when the sheet is protected.
        HSSFCellStyle style = book.createCellStyle();
        HSSFFont font = book.createFont();
        font.setFontHeightInPoints((short) 11);
        font.setColor(IndexedColors.RED.getIndex());
        style.setFont(font);
        style.setLocked(true);

        // Lookups are case-insensitive and return the first match. Any key absent from the
        // configuration yields null, and that field is then never written.
        ConfPlanilhaExcelEventosItem itemRegColab = getItem(modeloPlanilha.getItensConf(), "numero_registro");
        ConfPlanilhaExcelEventosItem itemNomeColab = getItem(modeloPlanilha.getItensConf(), "nome_colaborador");
        ConfPlanilhaExcelEventosItem itemCodEvento = getItem(modeloPlanilha.getItensConf(), "codigo_evento");
        ConfPlanilhaExcelEventosItem itemNomeEvento = getItem(modeloPlanilha.getItensConf(), "nome_evento");
        ConfPlanilhaExcelEventosItem itemValorRef = getItem(modeloPlanilha.getItensConf(), "valor_referencia");
        ConfPlanilhaExcelEventosItem itemTipo = getItem(modeloPlanilha.getItensConf(), "tipo");

        /*
         * Variaveis de linhas
         */
        int nrLinhaRegColab = itemRegColab != null ? itemRegColab.getLinha() : -1;
        // Configured rows are passed unchanged to POI as zero-based row indexes, while configured
        // columns are reduced by one below. A -1 row disables the field, and because &&
        // short-circuits, the null item behind it is never dereferenced.
        int nrLinhaNomeColab = itemNomeColab != null ? itemNomeColab.getLinha() : -1;
        int nrLinhaCodEvento = itemCodEvento != null ? itemCodEvento.getLinha() : -1;
        int nrLinhaNomeEvento = itemNomeEvento != null ? itemNomeEvento.getLinha() : -1;
        int nrLinhaValorRef = itemValorRef != null ? itemValorRef.getLinha() : -1;
        int nrLinhaTipo = itemTipo != null ? itemTipo.getLinha() : -1;

        for (Colaborador colab : colaboradores) {
            // Tracks the rightmost column reached by the identity fields, which decides where this
            // employee's event columns begin.
            int maxColumn = 0;

            /*
             * Numero registro
             */
            if (nrLinhaRegColab > -1 && (itemRegColab.getUtilizar() != null ? (itemRegColab.getUtilizar() == 1) : false)) {
                // A null use flag counts as "not used"; only the value 1 enables the field.
                int column = itemRegColab.getColuna() - 1;
                HSSFRow row = getRow(nrLinhaRegColab, sheet);
                HSSFCell cell = getCell(column, row);
                cell.setCellValue(colab.getNumeroRegistro());
                // Only the identity rows move down by the configured row step between employees;
                // the event rows are re-seeded from the name row at the end of the loop.
                nrLinhaRegColab = nrLinhaRegColab + itemRegColab.getSaltoLinha();
                column = column + itemRegColab.getSaltoColuna();
                if (column > maxColumn) {
                    maxColumn = column;
                }
            }

            /*
             * Nome
             */
            if (nrLinhaNomeColab > -1 && (itemNomeColab.getUtilizar() != null ? (itemNomeColab.getUtilizar() == 1) : false)) {
                int column = itemNomeColab.getColuna() - 1;
                HSSFRow row = getRow(nrLinhaNomeColab, sheet);
                HSSFCell cell = getCell(column, row);
                cell.setCellValue(colab.getPessoa().getNome());
                // The advanced name row becomes the next employee's row for all event fields.
                nrLinhaNomeColab = nrLinhaNomeColab + itemNomeColab.getSaltoLinha();
                column = column + itemNomeColab.getSaltoColuna();
                if (column > maxColumn) {
                    maxColumn = column;
                }
            }

            /*
             * Eventos
             */
            maxColumn++;
            for (HashMap h : tipos) {
                // Each map must carry a TipoCalculoEvento under "tipoCalculoEvento" and a Short
                // under "valorReferencia"; other value types fail the cast.
                TipoCalculoEvento t = (TipoCalculoEvento) h.get("tipoCalculoEvento");
                Short valorReferencia = (Short) h.get("valorReferencia");

                /*
                 * Codigo evento
                 */
                if (nrLinhaCodEvento > -1 && (itemCodEvento.getUtilizar() != null ? (itemCodEvento.getUtilizar() == 1) : false)) {
                    // Each field starts at the current maxColumn and pushes it right by its column
                    // step, so code, description, type and value sit in consecutive columns when
                    // every step is 1.
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaCodEvento, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(t.getEvento().getCodigo());
                    // When the code row is 1, row 0 above it gets a header. The current code-row
                    // value drives this, so after the re-seed only later rows equal to 1 write it
                    // again.
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column, row);
                        cell.setCellValue(t.getEvento().getDescricao().toUpperCase());
                        cell.setCellStyle(style);
                    }
                    // A column step of 0 leaves maxColumn unchanged, so the next field writes into
                    // the same cell and replaces this value.
                    column = column + itemCodEvento.getSaltoColuna();
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }

                /*
                 * Nome evento
                 */
                if (nrLinhaNomeEvento > -1 && (itemNomeEvento.getUtilizar() != null ? (itemNomeEvento.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaNomeEvento, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(t.getEvento().getDescricao());
                    column = column + itemNomeEvento.getSaltoColuna();
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }

                /*
                 * Tipo
                 */
                if (nrLinhaTipo > -1 && (itemTipo.getUtilizar() != null ? (itemTipo.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaTipo, sheet);
                    HSSFCell cell = getCell(column, row);
                    // The Short is unboxed and widened to double, so a missing "valorReferencia"
                    // entry throws a NullPointerException here.
                    cell.setCellValue(valorReferencia);
                    column = column + itemTipo.getSaltoColuna();
                    // column - 1 points back at the cell just written only when the type's column
                    // step is 1; other steps put the "TIPO" label elsewhere in row 0.
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column - 1, row);
                        cell.setCellValue("TIPO");
                    }
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }
                /*
                 * Valor
                 */
                if (nrLinhaValorRef > -1 && (itemValorRef.getUtilizar() != null ? (itemValorRef.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaValorRef, sheet);
                    HSSFCell cell = getCell(column, row);
                    // This export writes a zero for the value to be filled in later;
                    // buildSheetsDecimoTerceiro writes a computed amount instead.
                    cell.setCellValue(0);
                    column = column + itemValorRef.getSaltoColuna();
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column - 1, row);
                        cell.setCellValue("VALOR_REFERENCIA");
                    }
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }
            }

            // Every event row follows the name row, already advanced for the next employee. If the
            // name item is disabled or absent, this row is -1 and no event fields are written for
            // any later employee.
            nrLinhaCodEvento = nrLinhaNomeColab;
            nrLinhaNomeEvento = nrLinhaNomeColab;
            nrLinhaValorRef = nrLinhaNomeColab;
            nrLinhaTipo = nrLinhaNomeColab;
        }
        return book;
    }

    private void flushDataSheets(HSSFWorkbook book, String path, Date dataAberturaInicial, Date dataAberturaFinal, String nomeCentroCusto)
            throws IOException {
        // FileOutputStream creates the file or truncates an existing one with the same name.
        FileOutputStream outfile = new FileOutputStream(getFile(path, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto));
        book.write(outfile);
        outfile.flush();
        outfile.close();
    }

    private static HSSFWorkbook getSheetFile(ConfPlanilhaExcelEventos modeloPlanilha) throws FileNotFoundException, IOException {
        // The template is parsed from the bytes held in the configuration; only sheet 0 of the
        // result is filled.
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new ByteArrayInputStream(modeloPlanilha.getArquivoPlanilha()));
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        return myWorkBook;
    }

    /**
     * Linear scan over the configuration items; an empty list returns null.
     */
    private ConfPlanilhaExcelEventosItem getItem(List<ConfPlanilhaExcelEventosItem> itens, String key) {
        for (ConfPlanilhaExcelEventosItem item : itens) {
            if (item.getChave().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }

    private static String getFile(String file, Date dataAberturaInicial, Date dataAberturaFinal, String nome) {
        String dataInicial = DateUtil.dateToStr(dataAberturaInicial, "dd-MM-yyyy");
        String dataFinal = DateUtil.dateToStr(dataAberturaFinal, "dd-MM-yyyy");
        // The name runs directly into the start date with no separator. The result is name +
        // dd-MM-yyyy start + "_" + dd-MM-yyyy end + ".xls", inside the directory file.
        return file + File.separator + nome + dataInicial + "_" + dataFinal + ".xls";
    }

    /**
     * Reuses an existing template row so its formatting is kept, and creates the row only when the
     * sheet has none at that index.
     */
    private HSSFRow getRow(int linha, HSSFSheet sheet) {
        HSSFRow row = sheet.getRow(linha);
        if (row == null) {
            return sheet.createRow(linha);
        }
        return row;
    }

    /**
     * Same fetch-or-create rule for cells: setting a value keeps any style the template cell
     * already had.
     */
    private HSSFCell getCell(int coluna, HSSFRow row) {
        HSSFCell cell = row.getCell(coluna);
        if (cell == null) {
            return row.createCell(coluna);
        }
        return cell;
    }

    /**
     * Same flow and error wrapping as exportarPlanilhaExcelEventos, but each employee arrives
     * inside a map together with the amount to write.
     */
    public void exportarPlanilhaExcelDecimoTerceiro(List<HashMap> hash, List<HashMap> eventos, String caminhoAquivos,
            ConfPlanilhaExcelEventos modeloPlanilha, Date dataAberturaInicial, Date dataAberturaFinal, String nomeCentroCusto) throws ExceptionService {
        try {
            HSSFWorkbook book = buildSheetsDecimoTerceiro(modeloPlanilha, eventos, hash);
            flushDataSheets(book, caminhoAquivos, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto);
        } catch (IOException ex) {
            throw new ExceptionService("Erro ao gerar as planilhas.\n"
                    + ex.getMessage(), ex);
        }
    }

    /**
     * Same layout rules, row stepping and header logic as buildSheets. The only difference is the
     * source of the employee and of the value cell's content.
     */
    private HSSFWorkbook buildSheetsDecimoTerceiro(ConfPlanilhaExcelEventos modeloPlanilha, List<HashMap> tipos,
            List<HashMap> hash) throws IOException {
        HSSFWorkbook book = getSheetFile(modeloPlanilha);
        HSSFSheet sheet = book.getSheetAt(0);
        HSSFCellStyle style = book.createCellStyle();
        HSSFFont font = book.createFont();
        font.setFontHeightInPoints((short) 11);
        font.setColor(IndexedColors.RED.getIndex());
        style.setFont(font);
        style.setLocked(true);

        ConfPlanilhaExcelEventosItem itemRegColab = getItem(modeloPlanilha.getItensConf(), "numero_registro");
        ConfPlanilhaExcelEventosItem itemNomeColab = getItem(modeloPlanilha.getItensConf(), "nome_colaborador");
        ConfPlanilhaExcelEventosItem itemCodEvento = getItem(modeloPlanilha.getItensConf(), "codigo_evento");
        ConfPlanilhaExcelEventosItem itemNomeEvento = getItem(modeloPlanilha.getItensConf(), "nome_evento");
        ConfPlanilhaExcelEventosItem itemValorRef = getItem(modeloPlanilha.getItensConf(), "valor_referencia");
        ConfPlanilhaExcelEventosItem itemTipo = getItem(modeloPlanilha.getItensConf(), "tipo");

        /*
         * Variaveis de linhas
         */
        int nrLinhaRegColab = itemRegColab != null ? itemRegColab.getLinha() : -1;
        int nrLinhaNomeColab = itemNomeColab != null ? itemNomeColab.getLinha() : -1;
        int nrLinhaCodEvento = itemCodEvento != null ? itemCodEvento.getLinha() : -1;
        int nrLinhaNomeEvento = itemNomeEvento != null ? itemNomeEvento.getLinha() : -1;
        int nrLinhaValorRef = itemValorRef != null ? itemValorRef.getLinha() : -1;
        int nrLinhaTipo = itemTipo != null ? itemTipo.getLinha() : -1;

        for (HashMap hashMap : hash) {
            // Each map must hold a Colaborador under "COLABORADOR" and a Double under "VALOR".
            Colaborador colab = (Colaborador) hashMap.get("COLABORADOR");
            Double valor = (Double) hashMap.get("VALOR");

            int maxColumn = 0;

            /*
             * Numero registro
             */
            if (nrLinhaRegColab > -1 && (itemRegColab.getUtilizar() != null ? (itemRegColab.getUtilizar() == 1) : false)) {
                int column = itemRegColab.getColuna() - 1;
                HSSFRow row = getRow(nrLinhaRegColab, sheet);
                HSSFCell cell = getCell(column, row);
                cell.setCellValue(colab.getNumeroRegistro());
                nrLinhaRegColab = nrLinhaRegColab + itemRegColab.getSaltoLinha();
                column = column + itemRegColab.getSaltoColuna();
                if (column > maxColumn) {
                    maxColumn = column;
                }
            }

            /*
             * Nome
             */
            if (nrLinhaNomeColab > -1 && (itemNomeColab.getUtilizar() != null ? (itemNomeColab.getUtilizar() == 1) : false)) {
                int column = itemNomeColab.getColuna() - 1;
                HSSFRow row = getRow(nrLinhaNomeColab, sheet);
                HSSFCell cell = getCell(column, row);
                cell.setCellValue(colab.getPessoa().getNome());
                nrLinhaNomeColab = nrLinhaNomeColab + itemNomeColab.getSaltoLinha();
                column = column + itemNomeColab.getSaltoColuna();
                if (column > maxColumn) {
                    maxColumn = column;
                }
            }

            /*
             * Eventos
             */
            maxColumn++;
            for (HashMap h : tipos) {
                TipoCalculoEvento t = (TipoCalculoEvento) h.get("tipoCalculoEvento");
                Short valorReferencia = (Short) h.get("valorReferencia");

                /*
                 * Codigo evento
                 */
                if (nrLinhaCodEvento > -1 && (itemCodEvento.getUtilizar() != null ? (itemCodEvento.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaCodEvento, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(t.getEvento().getCodigo());
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column, row);
                        cell.setCellValue(t.getEvento().getDescricao().toUpperCase());
                        cell.setCellStyle(style);
                    }
                    column = column + itemCodEvento.getSaltoColuna();
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }

                /*
                 * Nome evento
                 */
                if (nrLinhaNomeEvento > -1 && (itemNomeEvento.getUtilizar() != null ? (itemNomeEvento.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaNomeEvento, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(t.getEvento().getDescricao());
                    column = column + itemNomeEvento.getSaltoColuna();
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }

                /*
                 * Tipo
                 */
                if (nrLinhaTipo > -1 && (itemTipo.getUtilizar() != null ? (itemTipo.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaTipo, sheet);
                    HSSFCell cell = getCell(column, row);
                    cell.setCellValue(valorReferencia);
                    column = column + itemTipo.getSaltoColuna();
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column - 1, row);
                        cell.setCellValue("TIPO");
                    }
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }
                /*
                 * Valor
                 */
                if (nrLinhaValorRef > -1 && (itemValorRef.getUtilizar() != null ? (itemValorRef.getUtilizar() == 1) : false)) {
                    int column = maxColumn;
                    HSSFRow row = getRow(nrLinhaValorRef, sheet);
                    HSSFCell cell = getCell(column, row);
                    // The same per-employee amount is written in the value cell of every event
                    // type in tipos; a null VALOR makes the call fail.
                    cell.setCellValue(valor);
                    column = column + itemValorRef.getSaltoColuna();
                    if (nrLinhaCodEvento == 1) {
                        row = getRow(nrLinhaCodEvento - 1, sheet);
                        cell = getCell(column - 1, row);
                        cell.setCellValue("VALOR_REFERENCIA");
                    }
                    if (column > maxColumn) {
                        maxColumn = column;
                    }
                }
            }

            // Re-seeds the event rows from the name row, as in buildSheets, so each employee's
            // events share that employee's advancing name row.
            nrLinhaCodEvento = nrLinhaNomeColab;
            nrLinhaNomeEvento = nrLinhaNomeColab;
            nrLinhaValorRef = nrLinhaNomeColab;
            nrLinhaTipo = nrLinhaNomeColab;
        }
        return book;
    }
}
