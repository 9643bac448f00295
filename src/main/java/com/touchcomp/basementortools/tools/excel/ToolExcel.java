/*
 * Reads the first sheet of a spreadsheet file into an ExcelSheet of rows and cells with Apache
 * POI. Each cell keeps both a typed value from valueOf and the text DataFormatter shows for it,
 * with formulas evaluated for that text.
 */
package com.touchcomp.basementortools.tools.excel;

import com.touchcomp.basementortools.tools.excel.model.ExcelSheet;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads spreadsheets (.xls) with Apache POI.
 */
public class ToolExcel {

    private ToolExcel() {
    }

    /**
     * Reads the first sheet of the file; cells are shown the Brazilian way (dates dd/MM/yyyy,
     * decimal comma) as the spreadsheet formats them.
     */
    public static ExcelSheet read(File file) throws IOException {
        DataFormatter formatter = new DataFormatter(new Locale("pt", "BR"));
        ExcelSheet ret = new ExcelSheet();
        // A null password and readOnly true open the file without writing back to it;
        // try-with-resources closes the workbook.
        try (Workbook wb = WorkbookFactory.create(file, null, true)) {
            FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
            Sheet sheet = wb.getSheetAt(0);
            // getLastRowNum is inclusive, hence the <=; rows POI has no record for are skipped,
            // not added empty, so positions in the result can differ from sheet row numbers.
            for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                ExcelSheet.Row line = new ExcelSheet.Row();
                // getLastCellNum is one past the last cell index and -1 for a row without cells,
                // so Math.max turns that into zero iterations. Missing cells inside the range
                // become cells with null value and text, keeping columns aligned.
                for (int c = 0; c < Math.max(row.getLastCellNum(), 0); c++) {
                    Cell cell = row.getCell(c);
                    line.getCells().add(new ExcelSheet.Cell(valueOf(cell), cell == null ? null : formatter.formatCellValue(cell, evaluator)));
                }
                ret.getRows().add(line);
            }
        }
        return ret;
    }

    private static Object valueOf(Cell cell) {
        if (cell == null) {
            return null;
        }
        // For a formula the cached result stored in the file is read; the evaluator is used only
        // for the formatted text.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case NUMERIC:
                // Date-formatted numbers give a Date, other numbers a Double; blank, error and
                // other types give null.
                return DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : cell.getNumericCellValue();
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            default:
                return null;
        }
    }
}
