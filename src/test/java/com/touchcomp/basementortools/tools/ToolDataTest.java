/*
 * Exercises four helpers on small inputs that each test builds for itself. Row maps are merged by
 * a key with a value column summed. An entity graph is cloned and its ids cleared by JPA
 * annotations, and an expression is evaluated with variables. A workbook written to a temporary
 * folder is read back.
 */
package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.touchcomp.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.touchcomp.basementortools.tools.clone.ToolClone;
import com.touchcomp.basementortools.tools.excel.ToolExcel;
import com.touchcomp.basementortools.tools.excel.model.ExcelSheet;
import com.touchcomp.basementortools.tools.jep.ToolJepExpressionParser;
import com.touchcomp.basementortools.tools.map.ToolMap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Row merging, entity id clearing, expressions and spreadsheet reading.
 */
class ToolDataTest {

    private static Map<String, Object> row(long cell, Object hours) {
        Map<String, Object> m = new HashMap<>();
        m.put("ID_CELULA_PRODUTIVA", cell);
        m.put("TOTAL_HORAS", hours);
        return m;
    }

    @Test
    void rowsWithTheSameKeyAreMergedAndSummed() {
        List<Map> a = new ArrayList<>(Arrays.asList(row(1, 2.5), row(2, 1.0)));
        List<Map> b = new ArrayList<>(Arrays.asList(row(1, 4.0), row(3, null)));
        // Cell 1 appears in both lists, so its hours give 2.5 + 4.0 = 6.5 in one row. Cells 2 and
        // 3 appear once each, giving 3 rows, and the null hours of cell 3 do not stop the merge.
        List<Map> r = ToolMap.concatAndSumMaps(a, b, new String[] {"ID_CELULA_PRODUTIVA"}, new String[] {"TOTAL_HORAS"});
        assertEquals(3, r.size());
        assertEquals(6.5, r.get(0).get("TOTAL_HORAS"));
        // The first input row still reads 2.5, so the caller's rows are left unchanged by the
        // merge.
        assertEquals(2.5, a.get(0).get("TOTAL_HORAS"));
    }

    public static class Referencia {
        @Id
        Long id = 9L;
    }

    public static class Filho {
        @Id
        Long id = 2L;
    }

    public static class Pai {
        private Long id = 1L;
        private List<Filho> filhos = new ArrayList<>(Arrays.asList(new Filho()));
        private Referencia referencia = new Referencia();

        @Id
        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        @OneToMany(cascade = CascadeType.ALL)
        public List<Filho> getFilhos() {
            return filhos;
        }

        @ManyToOne
        public Referencia getReferencia() {
            return referencia;
        }
    }

    @Test
    void idsAreClearedOnOwnedEntitiesOnlyAndClonesShareNoCollections() throws Exception {
        Pai p = new Pai();
        Pai copia = (Pai) ToolClone.clone(p);
        ToolClone.nullIds(p);
        assertNull(p.getId());
        assertNull(p.getFilhos().get(0).id);
        // The many-to-one target keeps 9: only the entity itself and the children of its cascading
        // collection lose their ids.
        assertEquals(9L, p.getReferencia().id);
        assertEquals(1L, copia.getId());
        // Clearing the clone's list leaves the original with its one child, so the clone has a
        // list of its own.
        copia.getFilhos().clear();
        assertEquals(1, p.getFilhos().size());
    }

    @Test
    void expressionsUseThePortugueseFunctionNames() throws Exception {
        Map<String, Object> vars = new HashMap<>();
        vars.put("custo", 10);
        // With custo at 10 the condition holds, so the second argument is taken: 10 x 1.1234 =
        // 11.234, which rounds to 11.23 at two places.
        assertEquals(11.23, ToolJepExpressionParser.evaluate("se(custo > 5, arredondar(custo * 1.1234, 2), 0)", vars));
        assertThrows(ExceptionJEPParser.class, () -> ToolJepExpressionParser.evaluate("1 +", new HashMap<>()));
    }

    @Test
    void spreadsheetRowsAreReadBelowTheHeader(@TempDir Path dir) throws Exception {
        File f = dir.resolve("planilha.xls").toFile();
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
            HSSFSheet s = wb.createSheet();
            s.createRow(0).createCell(0).setCellValue("BANCO");
            HSSFRow r = s.createRow(1);
            r.createCell(0).setCellValue(104);
            // Both the amount, in Brazilian notation, and the date are stored as text, so asDouble
            // and asDate must parse strings.
            r.createCell(1).setCellValue("1.500,25");
            r.createCell(2).setCellValue("05/03/2024");
            wb.write(out);
        }
        ExcelSheet sheet = ToolExcel.read(f);
        assertEquals(1, sheet.getRowsExceptHead().size());
        ExcelSheet.Row r = sheet.getRowsExceptHead().get(0);
        assertEquals(104.0, r.getCell(0).asDouble());
        assertEquals(1500.25, r.getCell(1).asDouble());
        assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), r.getCell(2).asDate("dd/MM/yyyy"));
        // A column past the last cell reads as null, not as an error.
        assertNull(r.getCell(7).asString());
    }
}
