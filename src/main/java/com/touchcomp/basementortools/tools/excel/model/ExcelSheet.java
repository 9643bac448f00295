package com.touchcomp.basementortools.tools.excel.model;

import com.touchcomp.basementortools.tools.number.ToolNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of one spreadsheet, each cell kept as read: a number, a date, a text or null.
 */
public class ExcelSheet {

    private final List<Row> rows = new ArrayList<>();

    public List<Row> getRows() {
        return rows;
    }

    /**
     * Every row but the first, the header.
     */
    public List<Row> getRowsExceptHead() {
        // subList is a view backed by rows, so adding or removing rows afterwards makes the
        // returned list throw ConcurrentModificationException when used.
        return rows.size() <= 1 ? new ArrayList<>() : rows.subList(1, rows.size());
    }

    public static class Row {

        private final List<Cell> cells = new ArrayList<>();

        public List<Cell> getCells() {
            return cells;
        }

        /**
         * The cell at the 0-based column; an empty cell when the row is shorter.
         */
        public Cell getCell(int column) {
            // A column past the end gives a new empty cell instead of an exception. A negative
            // column still throws from get.
            return column < cells.size() ? cells.get(column) : new Cell(null, null);
        }
    }

    public static class Cell {

        private final Object value;
        private final String text;

        /**
         * @param value the number (Double), date, boolean or text read, or null
         * @param text the cell as the spreadsheet shows it
         */
        public Cell(Object value, String text) {
            this.value = value;
            this.text = text;
        }

        public Object getValue() {
            return value;
        }

        /**
         * The cell as shown in the spreadsheet; null when empty.
         */
        public String asString() {
            // Empty text counts as empty, so "" and null both give null.
            return text == null || text.isEmpty() ? null : text;
        }

        /**
         * The number of a numeric cell, or the number written in a text cell; null when empty.
         */
        public Double asDouble() {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            // A text cell goes through ToolNumber.stringToDouble, so "1.234,56" gives 1234.56.
            // Text that is no number throws NumberFormatException.
            return value == null ? null : ToolNumber.stringToDouble(value.toString());
        }

        /**
         * The date of a date cell, or a text cell read with the pattern; null when empty.
         */
        public Date asDate(String pattern) throws ParseException {
            if (value instanceof Date) {
                return (Date) value;
            }
            // The date is read from the shown text, not from value, so a numeric cell is parsed as
            // it is displayed.
            String st = asString();
            if (st == null || st.trim().isEmpty()) {
                return null;
            }
            // A new format on each call, because SimpleDateFormat keeps state and is not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Strict reading: day 31 in a 30-day month throws ParseException instead of rolling
            // into the next month.
            sdf.setLenient(false);
            return sdf.parse(st.trim());
        }
    }
}
