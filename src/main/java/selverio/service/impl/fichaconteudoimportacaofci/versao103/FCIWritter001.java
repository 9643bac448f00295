/*
 * Writes an FCI import-content file for one company and its product list. Blocks 0, 5 and 9 are
 * each written as records to their own UTF-8 temp file. Each record is a four-character code, then
 * '|'-separated fields, then CRLF. The temp files are then copied in that order into the target
 * file and deleted. The shared ContadorRegistros counts the records written, and the block-closing
 * and final totals are built from those counts. Blocks must therefore be produced in order 0, 5,
 * 9, and counts keep adding up across calls on the same instance.
 */
package selverio.service.impl.fichaconteudoimportacaofci.versao103;

import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.FichaConteudoImportacao;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoFichaConteudoImportacao;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.fichaconteudoimportacaofci.exceptions.FCIWritterException;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.tools.DateUtil;

public class FCIWritter001 {

    private FCIFormat007 form = new FCIFormat007();
    /**
     * Version field written into the 0000 record.
     */
    private String versao = "1.0";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private ContadorRegistros cont = new ContadorRegistros();

    public void fciWritter(FichaConteudoImportacao vo, File file)
            throws FCIWritterException, ExceptionDatabase, ExceptionService {
        // Only IOException is turned into FCIWritterException; DAO and service exceptions, and
        // runtime errors such as a null product field, reach the caller unchanged.
        try {

            vo.getDataInicial();
            Empresa emp = vo.getEmpresa();
            List<ProdutoFichaConteudoImportacao> produtos = vo.getProdutos();

            File bloco0 = createWritterBlock0(emp);
            File bloco5 = createWritterBlock5(emp, produtos);
            // Block 9 is built last because its 9900, 9990 and 9999 records read the counts added
            // while writing blocks 0 and 5.
            File bloco9 = createWritterBlock9();

            apendToSomeFile(file, bloco0, bloco5, bloco9);

        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new FCIWritterException("Diret\u00f3rio n\u00e3o encontrado");
        }
    }

    /**
     * Builds the name directory/fci followed by the date as dd_MM_yyyy and ".txt".
     */
    private File getFilePath(String directory, Date date) {
        String fileName = "fci";
        String dtIn = DateUtil.dateToStr(date, "dd_MM_yyyy");
        File f = new File(directory + File.separatorChar + fileName + dtIn + ".txt");
        return f;
    }

    private File createWritterBlock0(Empresa emp) throws IOException, ExceptionDatabase, FCIWritterException {
        // Each block goes to a separate temp file so the blocks can be joined into the target file
        // afterwards.
        File f = File.createTempFile("fci_bloco_0", ".txt");

        PrintWriter p = new PrintWriter(f, "UTF-8");

        writterReg0000(p, emp);
        // The 0001 record carries fixed sample text in accented characters and is never passed to
        // cont.soma1.
        writterReg0001(p, "Texto em caracteres UTF-8: (d\u00edgrafo BR)'\u00e7\u00e3o',(d\u00edgrafo espanhol-enhe)'\u00f1',(trema)'\u00dc',(ordinais)'\u00aa\u00ba',(ligamento s+z alem\u00e3o)'\u00df'.");
        writterReg0010(p, emp);
        writterReg0990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg0000(PrintWriter p, Empresa emp) {
        p.append("0000");
        // The CNPJ here is cleaned but not truncated; the name is cut to 100 characters.
        p.append(separator + form.clearString(emp.getPessoa().getComplemento().getCnpj()));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        p.append(separator + versao);
        p.append(endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, String texto) {
        p.append("0001");
        p.append(separator + texto);
        p.append(endOfRegister);
    }

    private void writterReg0010(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append("0010");
        // Field widths for 0010 are CNPJ 14, name 255, state registration 20, street 255, CEP 8,
        // city 255 and state code 2.
        p.append(separator + form.formatString(form.clearString(emp.getPessoa().getComplemento().getCnpj()), 14));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 255));
        p.append(separator + form.formatString(form.clearString(emp.getPessoa().getComplemento().getInscEst()), 20));
        p.append(separator + form.formatString(end.getLogradouro(), 255));
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getCidade().getDescricao(), 255));
        p.append(separator + form.formatString(end.getCidade().getUf().getSigla(), 2));
        p.append(endOfRegister);
        cont.soma1("0010");
    }

    private void writterReg0990(PrintWriter p) {
        p.append("0990");
        // Adds 2 for the 0001 and 0990 lines, which are never counted, so for one 0000 and one
        // 0010 the total is 4.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0') + 2));
        p.append(endOfRegister);
    }

    /**
     ** *************** BLOCO 5 **************
     */
    private File createWritterBlock5(Empresa emp, List<ProdutoFichaConteudoImportacao> produtos) throws IOException, ExceptionDatabase, FCIWritterException {
        File f = File.createTempFile("fci_bloco_5", ".txt");

        PrintWriter p = new PrintWriter(f, "UTF-8");

        writterReg5001(p);
        writterReg5020(p, produtos);
        writterReg5990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg5001(PrintWriter p) {
        p.append("5001");
        p.append(endOfRegister);
    }

    private void writterReg5020(PrintWriter p, List<ProdutoFichaConteudoImportacao> produtos) {
        // Writes one 5020 line per product. An empty list writes none, and then no 5020 key is
        // counted for the 9900 records.
        for (ProdutoFichaConteudoImportacao pf : produtos) {
            Produto prod = pf.getProduto();

            p.append("5020");
            p.append(separator + form.formatString(prod.getNome(), 255));
            p.append(separator + form.formatString(prod.getNcm().getCodigo(), 8));
            p.append(separator + form.formatString(prod.getIdentificador().toString(), 50));
            // campo vazio
            p.append(separator + "");
            p.append(separator + form.formatString(prod.getUnidadeMedida().getUnidadeMedidaFCI().getSigla(), 6));
            // The three values are written with exactly two decimals through the shared
            // variable-precision formatter.
            p.append(separator + form.formatNumber(pf.getValorSaidaMercadoria(), 2));
            p.append(separator + form.formatNumber(pf.getValorParcelaImportada(), 2));
            p.append(separator + form.formatNumber(pf.getCoeficienteImportacao(), 2));
            p.append(endOfRegister);
            cont.soma1("5020");

        }
    }

    private void writterReg5990(PrintWriter p) {
        p.append("5990");
        // Adds 2 for 5001 and 5990, which are not counted, so for two products this gives 4.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('5') + 2));
        p.append(endOfRegister);
    }

    /**
     * ************************** Bloco 9 : ******************************
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("fci_bloco_9", ".txt");

        PrintWriter p = new PrintWriter(f, "UTF-8");

        writterReg9001(p);
        writterReg9900(p);
        writterReg9990(p);
        writterReg9999(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg9001(PrintWriter p) {
        p.append("9001");
        p.append(endOfRegister);
    }

    private void writterReg9900(PrintWriter p) {
        // Writes one 9900 line for each register code counted so far, giving the code and its
        // count.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // The 9900 lines are counted only after the loop, and 9990 and 9999 are counted before
        // they are written. As a result the later total records already include them.
        cont.somaVarios("9900", contador);
        cont.soma1("9990");
        cont.soma1("9999");
    }

    private void writterReg9990(PrintWriter p) {
        p.append("9990");
        // Reads the block 9 count after writterReg9900 has added the 9900 lines plus 9990 and
        // 9999; adds 1 for 9001, which is not counted.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9') + 1));
        p.append(endOfRegister);
    }

    private void writterReg9999(PrintWriter p) {
        p.append("9999");
        // Adds 5 for the uncounted 0001, 0990, 5001, 5990 and 9001 lines. With two products, the
        // counted records are 0000, 0010, 5020×2, 9900×3, 9990 and 9999, which is 9. That gives
        // 14, the number of lines in the file.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal() + 5));
        p.append(endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append("9900");
        p.append(separator + tk);
        // The count is narrowed from Long to int before formatting.
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(endOfRegister);
    }

    private void apendToSomeFile(File file, File bloco0, File bloco5, File bloco9) throws FileNotFoundException, IOException {
        // FileOutputStream replaces any existing content of the target file.
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(bloco5, out);
        copy(bloco9, out);
        // The temp files are deleted only after all three copies have finished.
        bloco0.delete();
        bloco5.delete();
        bloco9.delete();
        out.close();
    }

    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // Loops until read returns -1 at end of file, copying up to 1024 bytes each pass.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

}
