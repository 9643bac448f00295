/*
 * Reads and writes delimited text files through the CsvReader and CsvWriter library classes.
 * Reading always splits on a semicolon and treats the first row as headers, while writing takes
 * its delimiter from the caller. Both methods turn I/O failures into ExceptionFileManipulation.
 */
package selverio.utilities.impl.csvfile;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionFileManipulation;

public class UtilCSVFile {

    /**
     * Returns one Object[] per data row, with values placed in header order: with headers
     * "cod;nome", row "7;Ana" becomes {"7","Ana"}. Values are fetched by header name, so a row
     * with missing columns is looked up by name rather than by position. The header row itself is
     * never part of the result.
     */
    public List<Object[]> readCSV(File csv) throws ExceptionFileManipulation {
        try {
            List<Object[]> toRet = new ArrayList<Object[]>();
            CsvReader products = new CsvReader(csv.getAbsolutePath(), ';');
            products.readHeaders();
            String[] readers = products.getHeaders();
            while (products.readRecord()) {
                Object[] to = new Object[readers.length];
                for (int i = 0; i < readers.length; i++) {
                    to[i] = products.get(readers[i]);
                }
                toRet.add(to);
            }
            products.close();
            return toRet;
        } catch (FileNotFoundException e) {
            throw new ExceptionFileManipulation("Arquivo inexistente.", e);
        } catch (IOException e) {
            throw new ExceptionFileManipulation("Erro de leitura.", e);
        }
    }

    /**
     * Appends rows to the file. The header row is written only when the file did not exist before
     * the call, so repeated calls on the same file add data rows under a single header. Each value
     * is written through toString(), so a null element throws.
     */
    public void writeCSV(File out, Object[] header, List<Object[]> dados, char delimitator) throws ExceptionFileManipulation {
        // Existence must be checked before the FileWriter is opened, because opening it creates
        // the file and the check would then always be true.
        boolean alreadyExists = new File(out.toString()).exists();
        try {
            CsvWriter csvOutput = new CsvWriter(new FileWriter(out, true), delimitator);
            if (!alreadyExists) {
                for (int i = 0; i < header.length; i++) {
                    csvOutput.write(header[i].toString());
                }
                csvOutput.endRecord();
            }

            for (Object[] ob : dados) {
                for (int i = 0; i < ob.length; i++) {
                    csvOutput.write(ob[i].toString());
                }
                csvOutput.endRecord();
            }
            csvOutput.close();
        } catch (IOException e) {
            throw new ExceptionFileManipulation("Erro de gracacao.", e);
        }
    }
}
