/*
 * Writes BI result rows straight into a one-sheet .xls workbook with Apache POI, without a Jasper
 * report. outputData first flattens the input so that maps nested in collections become rows
 * carrying their parent's fields. It then writes one row per map from row 1 down, and fills row 0
 * last with the header gathered while writing. The header list and the cell styles are kept on the
 * instance, so they persist across calls on the same object.
 */
package selverio.service.impl.buildbusinessintelligence.outputter.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selverio.exceptions.ExceptionGeracaoBI;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;

/**
 * Gera output.
 *
 */
public class BIExcelDiretoOutputter implements BIBaseOutputter {

    /**
     * Holds column names in the order they are first seen. A key's index here is its column, which
     * keeps the same key in the same column on every row.
     */
    private final List<String> cabecalho = new LinkedList<>();
    private CellStyle numberCellStille;
    private CellStyle dateCellStyle;

    @Override
    public DataOutput outputData(DataResult data) throws ExceptionGeracaoBI {

        try {

            // The file is deleted when the JVM exits, so the caller must read the returned file
            // before then.
            File arquivo = File.createTempFile("business_inteligence_mentor", ".xls");
            arquivo.deleteOnExit();

            HSSFWorkbook wb = new HSSFWorkbook();

            String sheetName = "mentor_intelligence";

            HSSFSheet sheet1 = wb.createSheet(sheetName);
            List<Map> aux = new LinkedList<>();
            resumeMaps(data.getData(), aux);

            // Data starts at row 1 because row 0 is left for the header, and the header is only
            // complete once every row is written.
            appendToFileMain(sheet1, 1, aux, wb);

            // This must run after appendToFileMain, or the header would lack the keys first seen
            // in the data.
            createCabecalho(sheet1);

            FileOutputStream movimento = null;
            movimento = new FileOutputStream(arquivo);
            wb.write(movimento);
            movimento.flush();
            movimento.close();

            DataOutput out = new DataOutput();
            out.setFile(arquivo);
            return out;

        } catch (IOException ex) {
            throw new ExceptionGeracaoBI(ex);
        }
    }

    private void createCabecalho(HSSFSheet sheet1) {
        HSSFRow row = sheet1.createRow(0);
        int i = 0;
        for (Object o : this.cabecalho) {
            String aux = (String) o;
            row.createCell(i).setCellValue(aux);
            i++;
        }
    }

    /**
     * Each map gets its own row, counting up from rowCount.
     */
    private void appendToFileMain(HSSFSheet sheet1, int rowCount, List<Map> resultados, HSSFWorkbook wb) {
        int collumnCount = 0;
        for (Map map : resultados) {
            HSSFRow row = sheet1.createRow(rowCount);
            appendToFile(row, map, collumnCount, wb);
            rowCount++;
        }
    }

    private void appendToFile(HSSFRow row, int collumnCount, List<Map> resultados, HSSFWorkbook wb) {
        for (Map map : resultados) {
            appendToFile(row, map, collumnCount, wb);
        }
    }

    /**
     * Columns follow the header order, so a key always lands in its own header column. Collection
     * values take no column.
     */
    private void appendToFile(HSSFRow row, Map map, int collumnCount, HSSFWorkbook wb) {
        Set keySet = map.keySet();
        for (Object key : keySet) {
            Object object = map.get(key);
            int posicao = cabecalho.indexOf(String.valueOf(key));
            // A known key keeps its header column, and a new key takes cabecalho.size(), which is
            // where addToCabecalho appends it. Example: with header [id, nome], the map {nome=x,
            // valor=2.5} puts nome in column 1 and valor in column 2, and the header becomes [id,
            // nome, valor].
            collumnCount = posicao >= 0 ? posicao : cabecalho.size();
            if (object instanceof Date) {
                HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleDate(wb));
                cell.setCellValue((Date) object);
                addToCabecalho(key);
                collumnCount++;
            } else if (object instanceof Float) {
                HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(new Double(object.toString()));
                addToCabecalho(key);
                collumnCount++;
            } else if (object instanceof Double) {
                HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(new Double(object.toString()));
                addToCabecalho(key);
                collumnCount++;
            } else if (object instanceof BigDecimal) {
                HSSFCell cell = row.createCell(collumnCount);
                cell.setCellStyle(getCellStyleNumberDec(wb));
                cell.setCellValue(new Double(object.toString()));
                addToCabecalho(key);
                collumnCount++;
            } else if (object instanceof Number) {
                HSSFCell cell = row.createCell(collumnCount);
                cell.setCellValue(new Double(object.toString()));
                addToCabecalho(key);
                collumnCount++;
            } else if (object instanceof Collection) {
                // IGNORA.
            } else if (object != null) {
                row.createCell(collumnCount).setCellValue(object.toString());
                addToCabecalho(key);
                collumnCount++;
            } else {
                // A null value still takes its column and header entry, written as an empty text
                // cell.
                row.createCell(collumnCount).setCellValue("");
                addToCabecalho(key);
                collumnCount++;
            }
        }
    }

    private void addToCabecalho(Object key) {
        if (!cabecalho.contains(key)) {
            cabecalho.add(key.toString());
        }
    }

    private void resumeMaps(List<Map> input, List<Map> ret) {
        for (Map mapInp : input) {
            checkFields(mapInp, ret);

        }
    }

    /**
     * A map with at least one non-empty collection is replaced by the rows of its children and is
     * not added itself. An empty collection counts as none, so the map stays a row. Collection
     * elements are cast to Map as they are iterated, so any other element type throws
     * ClassCastException.
     */
    private void checkFields(Map mapInp, List<Map> ret) {
        boolean containsCollection = false;
        Set keys = mapInp.keySet();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof Collection) {
                if (!((Collection) found).isEmpty()) {
                    addToMap(mapInp, (Collection) found, ret);
                    containsCollection = true;
                }
            }
        }
        if (!containsCollection) {
            ret.add(mapInp);
        }
    }

    /**
     * Each child is flattened first and then receives all of its parent's entries, and parent
     * values win on shared keys. The child map is changed in place, so the copy already in ret
     * sees those entries. Example: {id=1, itens=[{q=2},{q=3}]} gives the rows {q=2, id=1, itens}
     * and {q=3, id=1, itens}.
     */
    private void addToMap(Map mapInp, Collection<Map> collection, List<Map> ret) {
        for (Map map : collection) {
            checkFields(map, ret);
            map.putAll(mapInp);
        }
    }

    /**
     * Creates the date style on the first call and reuses it after that; getCellStyleNumberDec
     * does the same for the two-decimal format.
     */
    private CellStyle getCellStyleDate(HSSFWorkbook wb) {
        if (dateCellStyle == null) {
            dateCellStyle = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("dd/MM/yyyy HH:mm:ss");
            dateCellStyle.setDataFormat(df);
        }
        return dateCellStyle;
    }

    private CellStyle getCellStyleNumberDec(HSSFWorkbook wb) {
        if (numberCellStille == null) {
            numberCellStille = wb.createCellStyle();
            short df = wb.createDataFormat().getFormat("#,##0.00");
            numberCellStille.setDataFormat(df);
        }
        return numberCellStille;
    }

}
