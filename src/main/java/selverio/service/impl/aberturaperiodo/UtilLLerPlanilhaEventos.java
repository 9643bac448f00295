/*
 * Reads Excel spreadsheets and turns their rows into lists of HashMap records.
 * importarCreditoTrabalhador reads each file through ToolExcel and maps each data row below the
 * header to a credit record with fixed keys. importarPlanilhaExcelEventos opens the first sheet of
 * each file with POI's HSSF API and passes it to extractDataToEventos. That method walks
 * collaborator rows and, inside each row, repeated groups of event fields, placed by a
 * ConfPlanilhaExcelEventos layout whose items getItem finds by key. The typed value helpers all
 * render the cell as text through getCellValue, then parse it. No state is kept between calls.
 */
package selverio.service.impl.aberturaperiodo;

import com.touchcomp.basementor.constants.ConstantsESocial;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ConfPlanilhaExcelEventos;
import selverio.model.vo.ConfPlanilhaExcelEventosItem;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.excel.ToolExcel;
import com.touchcomp.basementortools.tools.excel.model.ExcelSheet;
import com.touchcomp.basementortools.tools.number.ToolNumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

class UtilLLerPlanilhaEventos {

    /**
    CODIGO_BANCO, NUMERO_CONTRATO, REGISTRO_COLABORADOR, INICIO_DESCONTO, FINAL_DESCONTO, TOTAL_PARCELA, VALOR_PARCELA, DATA_INICIO_CONTRATO
    **/
    public List<HashMap> importarCreditoTrabalhador(List<File> files) throws Exception {
        List<HashMap> creditos = new ArrayList<HashMap>();
        for (File f : files) {
            ExcelSheet excel = ToolExcel.read(f);
            // Each row returned after the header becomes one record, in file order and then row
            // order.
            for (ExcelSheet.Row row : excel.getRowsExceptHead()) {
                HashMap credito = new HashMap();
                Double codigoBanco = row.getCell(ConstantsESocial.ESOC_CODIGO_BANCO_ECONSIGNADO).asDouble();
                String numeroContrato = row.getCell(ConstantsESocial.ESOC_NUMERO_CONTRATO_ECONSIGNADO).asString();
                String registroColaborador = row.getCell(ConstantsESocial.ESOC_REGISTRO_COLABORADOR_ECONSIGNADO).asString();
                String inicioDesconto = row.getCell(ConstantsESocial.ESOC_DATA_COMPETENCIA).asString();
                String finalDesconto = row.getCell(ConstantsESocial.ESOC_DATA_COMPETENCIA).asString();
                String totalParcelaStr = row.getCell(ConstantsESocial.ESOC_TOTAL_PARCELA_ECONSIGNADO).asString();
                Double totalParcela = ToolNumber.stringToDouble(totalParcelaStr);
                String valorParcelaStr = row.getCell(ConstantsESocial.ESOC_VALOR_PARCELA_ECONSIGNADO).asString();
                Double valorParcela = ToolNumber.stringToDouble(valorParcelaStr);
                Date dataInicioContrato = null;
                // A start date that cannot be read as dd/MM/yyyy is logged and left null instead
                // of aborting the import, so DATA_INICIO_CONTRATO may be null in a record.
                try {
                    dataInicioContrato = row.getCell(ConstantsESocial.ESOC_DATA_INICIO_CONTRATO).asDate("dd/MM/yyyy");
                } catch (Exception ex) {
                    TLogger.get(this.getClass()).error(ex);
                }
                credito.put("CODIGO_BANCO", codigoBanco);
                credito.put("NUMERO_CONTRATO", numeroContrato);
                credito.put("REGISTRO_COLABORADOR", registroColaborador);
                credito.put("INICIO_DESCONTO", inicioDesconto);
                credito.put("FINAL_DESCONTO", finalDesconto);
                credito.put("TOTAL_PARCELA", totalParcela);
                credito.put("VALOR_PARCELA", valorParcela);
                credito.put("DATA_INICIO_CONTRATO", dataInicioContrato);
                creditos.add(credito);
            }
        }
        return creditos;
    }

    public List<HashMap> importarPlanilhaExcelEventos(List<File> files, ConfPlanilhaExcelEventos modeloPlanilha, List<Colaborador> colaboradores) throws FileNotFoundException, IOException, ExceptionService {
        List<HashMap> eventos = new ArrayList<HashMap>();
        for (File f : files) {
            // Only the size of colaboradores is used, as the most collaborator rows read from each
            // file.
            HSSFSheet sheet = getSheetFile(f.getAbsolutePath());
            // The events of each file are appended to the result. An empty list returns an empty
            // result.
            eventos.addAll(extractDataToEventos(sheet, modeloPlanilha, colaboradores.size()));
        }
        return eventos;
    }

    private HSSFSheet getSheetFile(String file) throws FileNotFoundException, IOException {
        // HSSF reads only the binary .xls workbook format, so a file in another format makes these
        // constructors throw.
        POIFSFileSystem myFileSystem = new POIFSFileSystem(new FileInputStream(new File(file)));
        HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
        return myWorkBook.getSheetAt(0);
    }

    /**
     * Obtem dados de eventos da planilha
     */
    private List<HashMap> extractDataToEventos(HSSFSheet sheet, ConfPlanilhaExcelEventos modeloPlanilha, int nrColaboradores) throws ExceptionService {

        //itens de conf. modelo planilha
        ConfPlanilhaExcelEventosItem itemRegColab = getItem(modeloPlanilha.getItensConf(), "numero_registro");
        getItem(modeloPlanilha.getItensConf(), "nome_colaborador");
        // getItem returns null when the layout lacks a key, and a null item leaves that field out
        // of every map built below.
        ConfPlanilhaExcelEventosItem itemCodEvento = getItem(modeloPlanilha.getItensConf(), "codigo_evento");
        ConfPlanilhaExcelEventosItem itemNomeEvento = getItem(modeloPlanilha.getItensConf(), "nome_evento");
        ConfPlanilhaExcelEventosItem itemValorRef = getItem(modeloPlanilha.getItensConf(), "valor_referencia");
        ConfPlanilhaExcelEventosItem itemTipo = getItem(modeloPlanilha.getItensConf(), "tipo");

        // Linha is passed straight to getRow, so it is a 0-based row index, while each Coluna is
        // 1-based and has one subtracted before getCell.
        int linhaRegColab = (itemRegColab != null ? itemRegColab.getLinha().intValue() : 0);
        int linhaCodEvento = (itemCodEvento != null ? itemCodEvento.getLinha().intValue() : 0);
        int linhaNomeEvento = (itemNomeEvento != null ? itemNomeEvento.getLinha().intValue() : 0);
        int linhaValorRef = (itemValorRef != null ? itemValorRef.getLinha().intValue() : 0);
        int linhaTipo = (itemTipo != null ? itemTipo.getLinha().intValue() : 0);

        // loops counts the collaborator rows read. Every field of a collaborator, including all
        // its events, is taken from the row at linhaRegColab.
        int loops = 0;
        List<HashMap> colaboradores = new ArrayList<HashMap>();
        do {
            HashMap h = new HashMap();
            // A field is read only when its item exists, has utilizar equal to 1, and both the row
            // and the cell exist. Otherwise its key is absent from the map.
            if (itemRegColab != null
                    && itemRegColab.getUtilizar() != null && itemRegColab.getUtilizar().shortValue() == 1
                    && sheet.getRow(linhaRegColab) != null
                    && sheet.getRow(linhaRegColab).getCell(itemRegColab.getColuna().intValue() - 1) != null) {
                HSSFCell cell = sheet.getRow(linhaRegColab).getCell(itemRegColab.getColuna().intValue() - 1);
                h.put("NR_REGISTRO", getCellValue(cell));
            }
            // inicial marks the first event group, which is read at each item's configured column.
            // Later groups are read at the running column maxColun, which starts at 2 (the third
            // column) and grows by each read field's saltoColuna, also during the first pass.
            boolean inicial = true;
            List<HashMap> dadosEventos = new ArrayList<HashMap>();
            int maxColun = 2;
            // Example with code and value in use, each with saltoColuna 1. The first pass reads
            // the configured columns and moves maxColun from 2 to 3 to 4. The second pass reads
            // the code at column 4 and the value at 5, leaving 6. The loop goes on while column 6
            // holds a cell.
            do {
                HashMap hashEvento = new HashMap();
                if (inicial) {
                    // Later passes read the fields in the order code, name, type, value, each at
                    // the next maxColun. The sheet's repeated columns must therefore follow that
                    // order.
                    if (itemCodEvento != null
                            && itemCodEvento.getUtilizar() != null && itemCodEvento.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(itemCodEvento.getColuna().intValue() - 1) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(itemCodEvento.getColuna().intValue() - 1);
                        // getLongValue truncates the cell's number, so 101.0 is stored as 101.
                        hashEvento.put("CODIGO_EVENTO", getLongValue(cell));
                        maxColun += itemCodEvento.getSaltoColuna().intValue();
                    }
                } else {
                    if (itemCodEvento != null
                            && itemCodEvento.getUtilizar() != null && itemCodEvento.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(maxColun) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(maxColun);
                        hashEvento.put("CODIGO_EVENTO", getLongValue(cell));
                        maxColun += itemCodEvento.getSaltoColuna().intValue();
                    }
                }
                if (inicial) {
                    if (itemNomeEvento != null
                            && itemNomeEvento.getUtilizar() != null && itemNomeEvento.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(itemNomeEvento.getColuna().intValue() - 1) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(itemNomeEvento.getColuna().intValue() - 1);
                        hashEvento.put("NOME_EVENTO", getCellValue(cell));
                        maxColun += itemNomeEvento.getSaltoColuna().intValue();
                    }
                } else {
                    if (itemNomeEvento != null
                            && itemNomeEvento.getUtilizar() != null && itemNomeEvento.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(maxColun) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(maxColun);
                        hashEvento.put("NOME_EVENTO", getCellValue(cell));
                        maxColun += itemNomeEvento.getSaltoColuna().intValue();
                    }
                }
                if (inicial) {
                    if (itemTipo != null
                            && itemTipo.getUtilizar() != null && itemTipo.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(itemTipo.getColuna().intValue() - 1) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(itemTipo.getColuna().intValue() - 1);
                        // A type outside the short range makes getShortValue throw and aborts the
                        // whole read.
                        hashEvento.put("TIPO", getShortValue(cell));
                        maxColun += itemTipo.getSaltoColuna().intValue();
                    }
                } else {
                    if (itemTipo != null
                            && itemTipo.getUtilizar() != null && itemTipo.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(maxColun) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(maxColun);
                        hashEvento.put("TIPO", getShortValue(cell));
                        maxColun += itemTipo.getSaltoColuna().intValue();
                    }
                }
                if (inicial) {
                    if (itemValorRef != null
                            && itemValorRef.getUtilizar() != null && itemValorRef.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(itemValorRef.getColuna().intValue() - 1) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(itemValorRef.getColuna().intValue() - 1);
                        hashEvento.put("VALOR_REFERENCIA", getNumericValue(cell));
                        maxColun += itemValorRef.getSaltoColuna().intValue();
                    }
                } else {
                    if (itemValorRef != null
                            && itemValorRef.getUtilizar() != null && itemValorRef.getUtilizar().shortValue() == 1
                            && sheet.getRow(linhaRegColab) != null
                            && sheet.getRow(linhaRegColab).getCell(maxColun) != null) {
                        HSSFCell cell = sheet.getRow(linhaRegColab).getCell(maxColun);
                        hashEvento.put("VALOR_REFERENCIA", getNumericValue(cell));
                        maxColun += itemValorRef.getSaltoColuna().intValue();
                    }
                }
                // The event map is added even when no field was read, so EVENTOS can contain empty
                // maps.
                dadosEventos.add(hashEvento);
                inicial = false;
            } while (sheet.getRow(linhaRegColab).getCell(maxColun) != null);
            // itemRegColab is used here without a null check, so the layout must contain
            // numero_registro. A saltoLinha of 0 rereads the same row on every pass until the
            // count or the guard stops the loop.
            linhaRegColab += itemRegColab.getSaltoLinha().intValue();
            loops++;
            h.put("EVENTOS", dadosEventos);
            colaboradores.add(h);
            // At most 5000 collaborator rows are read per sheet, and the 5001st throws. The guard
            // also ends a run with nrColaboradores of 0, because loops is already 1 when first
            // compared and never equals 0.
            if (loops > 5000) {
                throw new ExceptionService("Erro ao ler as planilhas. Loop sem fim. Verifique o campo salto na configuï¿½ï¿½o da planilha.");
            }
        } while (loops != nrColaboradores && sheet.getRow(linhaRegColab) != null && sheet.getRow(linhaRegColab).getCell(itemRegColab.getColuna().intValue() - 1) != null);
        // The result holds one map per collaborator row read, in sheet order, each with EVENTOS
        // and, when read, NR_REGISTRO.
        return colaboradores;
    }

    /**
     * A null or empty text gives 0.0. Any text that is not a number, such as a boolean cell's
     * "true", throws NumberFormatException.
     */
    private Double getNumericValue(Cell cell) {
        String value = getCellValue(cell);
        return (value != null && !value.isEmpty() ? Double.parseDouble(value) : 0d);
    }

    /**
     * The text is parsed as a double and narrowed to int, which truncates toward zero and clamps
     * values beyond the int range: "-3.7" gives -3. A null cell gives null, but an empty string
     * throws in parseDouble.
     */
    private Long getLongValue(Cell cell) {
        String value = getCellValue(cell);

        if (value != null) {
            Double doubleValue = Double.parseDouble(value);
            Integer intValue = doubleValue.intValue();
            return Long.parseLong(intValue.toString());
        }
        return null;
    }

    /**
     * Works like getLongValue, except that a narrowed value outside -32768..32767 makes parseShort
     * throw: 40000.0 becomes 40000 and then fails.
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
     * Numeric cells come back as Double text, so 15 becomes "15.0", which is why the callers parse
     * with Double.parseDouble before narrowing. Formula cells are read as numbers, so a formula
     * whose result is text throws in POI. Other cell types fall to the string read.
     */
    private String getCellValue(Cell cell) {
        if (cell == null) {
            return null;
        }
        switch (cell.getCellType()) {
            case BOOLEAN:
                return Boolean.toString(cell.getBooleanCellValue());
            case FORMULA:
                return Double.toString(cell.getNumericCellValue());
            case NUMERIC:
                return Double.toString(cell.getNumericCellValue());
            case STRING:
                return cell.getStringCellValue();
            default:
                return cell.getStringCellValue();
        }
    }

    /**
     * Linear search in which the first item whose chave matches ignoring case wins. The result is
     * null when no item matches or the list is empty, and an item with a null chave throws
     * NullPointerException.
     */
    private ConfPlanilhaExcelEventosItem getItem(List<ConfPlanilhaExcelEventosItem> itens, String key) {
        for (ConfPlanilhaExcelEventosItem item : itens) {
            if (item.getChave().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
