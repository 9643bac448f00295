/*
 * Reads a fixed-width CNAB 240 file line by line and turns each accepted payment detail into a map
 * of formatted fields for a printed payment receipt. Each public method scans the whole file and
 * remembers the payer name and CNPJ from the latest type 1 record; two of them also keep a bank
 * name from type 0 records. For each segment A record with an accepted occurrence code, the method
 * also reads the very next line to take the CPF. The collected maps go to geracaoComprovante
 * together with a .jasper template under the working directory, and the core report service
 * returns the filled JasperPrint. The public readers share only the private helpers, not any
 * state.
 */
package selverio.service.impl.financeiro.cnabfolha;

import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * All members are static, so the class is used without instances, and each public method opens and
 * closes its own reader through try-with-resources.
 */
public class ImpressaoComprovantePgtoFolha {

    /**
     * Columns are 0-based substring indexes: the record type is the single character at index 7
     * and the segment code is at index 13. Every line must be long enough for the substrings taken
     * from it, at least 232 characters for a segment A line, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public static JasperPrint getImpressaoComprovantePgtoBradesco240(File arquivo) throws FileNotFoundException, IOException, ExceptionService {
        try (FileReader file = new FileReader(arquivo);
                BufferedReader buffer = new BufferedReader(file)) {
        // Raw list of HashMaps, one per receipt in file order, which becomes the report's data
        // source.
        List impressoes = new ArrayList();
        // These start empty and are overwritten by each type 1 record, so a segment A line takes
        // the values of the nearest type 1 line above it, and detail lines before any type 1 line
        // get empty strings.
        String empresaPagadora = "";
        String cnpj = "";
        while (buffer.ready()) {
            String linha = buffer.readLine();

            // In a type 1 record, the 14 digits at index 18-32 are formatted as a CNPJ, e.g.
            // "12345678000199" becomes "12.345.678/0001-99", and index 72-102 is kept untrimmed as
            // the payer name.
            if (linha.substring(7, 8).equals("1")) {
                cnpj = linha.substring(18, 20) + "." + linha.substring(20, 23) + "." + linha.substring(23, 26) + "/" + linha.substring(26, 30) + "-" + linha.substring(30, 32);
                empresaPagadora = linha.substring(72, 102);
            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) {
                // Only records whose two-character occurrence code at index 230-232 passes
                // verificaAceitacaoLote produce a receipt; others are skipped without reading the
                // following line.
                if (verificaAceitacaoLote(linha.substring(230, 232))) {
                    HashMap dadosImpressao = new HashMap();
                    // The emission date is the moment of printing, formatted by DateUtil, and is
                    // not taken from the file.
                    String dataEmissao = DateUtil.dateToStr(new Date());
                    String nomeFavorecido = linha.substring(43, 73);
                    String banco = linha.substring(20, 23);
                    String valor = linha.substring(119, 134);
                    String numComprovante = linha.substring(134, 154);
                    // The agency is five characters plus the check character at index 28, joined
                    // with " - "; the account is index 29-41 stripped of leading zeros with the
                    // check character at index 41 after a hyphen, e.g. "000000012345" and "6" give
                    // "12345-6".
                    String agencia = linha.substring(23, 28) + " - " + linha.substring(28, 29);
                    // The credit date is rebuilt from the eight characters at index 154-162, read
                    // as day, month and year and joined with slashes.
                    String dataCredito = linha.substring(154, 156) + "/" + linha.substring(156, 158) + "/" + linha.substring(158, 162);
                    String conta = linha.substring(29, 41);
                    conta = getNumerosSemZerosAEsquerda(conta);
                    conta = conta + "-" + linha.substring(41, 42);

                    //calculando o valor do comprovante
                    if (ToolString.stringIsANumber(valor)) {
                        // The 15-character field is checked as a whole, then split into 13 integer
                        // digits and 2 decimals, so "000000001234567" becomes "12345,67". If the
                        // field is not numeric, the "valor" key is never put and the report sees
                        // no value.
                        String valorInteiro = linha.substring(119, 132);
                        String valorVirgula = linha.substring(132, 134);
                        String valorCorreto = getNumerosSemZerosAEsquerda(valorInteiro) + "," + valorVirgula;
                        dadosImpressao.put("valor", valorCorreto);
                    }

                    // The line right after an accepted segment A is taken as its companion record
                    // and must exist with at least 32 characters. The 11 digits at index 21-32
                    // become a CPF, e.g. "12345678901" gives "123.456.789-01". Because this read
                    // advances the reader, the loop never examines the companion line itself.
                    linha = buffer.readLine();
                    // CPF                
                    String cpf = linha.substring(21, 24) + "." + linha.substring(24, 27) + "." + linha.substring(27, 30) + "-" + linha.substring(30, 32);
                    dadosImpressao.put("cpf", cpf);
                    dadosImpressao.put("dataEmissao", dataEmissao);
                    dadosImpressao.put("nomeFavorecido", nomeFavorecido);
                    dadosImpressao.put("banco", banco);
                    dadosImpressao.put("numComprovante", numComprovante);
                    dadosImpressao.put("agencia", agencia);
                    dadosImpressao.put("dataCredito", dataCredito);
                    dadosImpressao.put("conta", conta);
                    dadosImpressao.put("empresaPagadora", empresaPagadora);
                    dadosImpressao.put("cnpj", cnpj);
                    // The map keys are the field names the .jasper template reads, so renaming a
                    // key means changing the template too.
                    impressoes.add(dadosImpressao);
                }
            }
        }
        // The template path is resolved from user.dir, so the reports folder must sit under the
        // process working directory.
        String path = System.getProperty("user.dir");
        path = path + File.separator + "reports" + File.separator + "financas" + File.separator + "cnab" + File.separator + "folha" + File.separator + "COMPROVANTE_PAGTO_BRADESCO_240.jasper";
        return geracaoComprovante(impressoes, path);
        }

    }

    /**
     * Skips leading '0' characters but stops before the last character, so an all-zero input keeps
     * one digit: "000000012345" gives "12345" and "000000000000" gives "0". An empty string leaves
     * i at 0 and returns "".
     */
    private static String getNumerosSemZerosAEsquerda(String numero) {
        int i;
        // mantém ao menos um dígito quando o número é todo zeros
        for (i = 0; i < numero.length() - 1 && numero.charAt(i) == '0'; i++);
        String numeroCorreta = numero.substring(i, numero.length());
        return numeroCorreta;
    }

    /**
     * Follows the same layout as getImpressaoComprovantePgtoBradesco240 and adds a bank name,
     * taken from index 102-132 of type 0 records, under the key "nomeBanco".
     */
    public static JasperPrint getImpressaoComprovantePgtoBB(File arquivo,HashMap parametros) throws FileNotFoundException, IOException, ExceptionService {
        try (FileReader file = new FileReader(arquivo);
                BufferedReader buffer = new BufferedReader(file)) {
        List impressoes = new ArrayList();
        String empresaPagadora = "";
        String cnpj = "";
        String nomeBanco="";        
        while (buffer.ready()) {
            String linha = buffer.readLine();

            // A type 0 line sets nomeBanco and then reaches the separate if that follows, where it
            // matches neither the type 1 nor the segment A branch.
            if(linha.substring(7, 8).equals("0")){
                nomeBanco = linha.substring(102,132);
            } if (linha.substring(7, 8).equals("1")) {
                cnpj = linha.substring(18, 20) + "." + linha.substring(20, 23) + "." + linha.substring(23, 26) + "/" + linha.substring(26, 30) + "-" + linha.substring(30, 32);
                empresaPagadora = linha.substring(72, 102);
            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) {
                // The acceptance check, the field offsets and the companion-line read are the same
                // as in the 240 method above.
                if (verificaAceitacaoLote(linha.substring(230, 232))) {
                    HashMap dadosImpressao = new HashMap();
                    String dataEmissao = DateUtil.dateToStr(new Date());
                    String nomeFavorecido = linha.substring(43, 73);
                    String banco = linha.substring(20, 23);
                    String valor = linha.substring(119, 134);
                    String numComprovante = linha.substring(134, 154);
                    String agencia = linha.substring(23, 28) + " - " + linha.substring(28, 29);
                    String dataCredito = linha.substring(154, 156) + "/" + linha.substring(156, 158) + "/" + linha.substring(158, 162);
                    String conta = linha.substring(29, 41);
                    conta = getNumerosSemZerosAEsquerda(conta);
                    conta = conta + "-" + linha.substring(41, 42);

                    //calculando o valor do comprovante
                    if (ToolString.stringIsANumber(valor)) {
                        String valorInteiro = linha.substring(119, 132);
                        String valorVirgula = linha.substring(132, 134);
                        String valorCorreto = getNumerosSemZerosAEsquerda(valorInteiro) + "," + valorVirgula;
                        dadosImpressao.put("valor", valorCorreto);
                    }
                    // This is the companion line again: it must follow the segment A line and hold
                    // the CPF digits at index 21-32.
                    linha = buffer.readLine();
                    // CPF                
                    String cpf = linha.substring(21, 24) + "." + linha.substring(24, 27) + "." + linha.substring(27, 30) + "-" + linha.substring(30, 32);
                    dadosImpressao.put("cpf", cpf);
                    dadosImpressao.put("dataEmissao", dataEmissao);
                    dadosImpressao.put("nomeFavorecido", nomeFavorecido);
                    dadosImpressao.put("banco", banco);
                    dadosImpressao.put("numComprovante", numComprovante);
                    dadosImpressao.put("agencia", agencia);
                    dadosImpressao.put("dataCredito", dataCredito);
                    dadosImpressao.put("conta", conta);
                    dadosImpressao.put("empresaPagadora", empresaPagadora);
                    dadosImpressao.put("cnpj", cnpj);
                    // nomeBanco stays empty when no type 0 line comes before the detail.
                    dadosImpressao.put("nomeBanco", nomeBanco);
                    impressoes.add(dadosImpressao);

                }
            }
        }
        String path = System.getProperty("user.dir");
        // The template name is the only difference from the other readers in how the report is
        // produced.
        path = path + File.separator + "reports" + File.separator + "financas" + File.separator + "cnab" + File.separator + "folha" + File.separator + "COMPROVANTE_PAGTO_BB_240.jasper";
        return geracaoComprovante(impressoes, path);
        }

    }

    /**
     * Accepts exactly six two-character codes: "00", "03", "BD", "BE", "BF" and "ZA". Matching is
     * case-sensitive, and any other value, including blanks, rejects the record.
     */
    private static boolean verificaAceitacaoLote(String codOcorrencia) {
        return codOcorrencia.equals("00") || codOcorrencia.equals("03") || codOcorrencia.equals("BD") || codOcorrencia.equals("BE") || codOcorrencia.equals("BF") || codOcorrencia.equals("ZA");
    }

    /**
     * Shares the header handling with getImpressaoComprovantePgtoBB, including nomeBanco from type
     * 0 lines, but reads the detail at different offsets: value at index 121-134, receipt number
     * at 73-89 and credit date at 93-101.
     */
    public static JasperPrint getImpressaoComprovantePgtoHSBC(File arquivo, HashMap parametros) throws FileNotFoundException, IOException, ExceptionService {
        try (FileReader file = new FileReader(arquivo);
                BufferedReader buffer = new BufferedReader(file)) {
        List impressoes = new ArrayList();
        String empresaPagadora = "";
        String cnpj = "";
        String nomeBanco = "";
        while (buffer.ready()) {
            String linha = buffer.readLine();

            if (linha.substring(7, 8).equals("0")) {
                nomeBanco = linha.substring(102, 132);
            } if (linha.substring(7, 8).equals("1")) {
                cnpj = linha.substring(18, 20) + "." + linha.substring(20, 23) + "." + linha.substring(23, 26) + "/" + linha.substring(26, 30) + "-" + linha.substring(30, 32);
                empresaPagadora = linha.substring(72, 102);
            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) {
                if (verificaAceitacaoLote(linha.substring(230, 232))) {
                    HashMap dadosImpressao = new HashMap();
                    String dataEmissao = DateUtil.dateToStr(new Date());
                    String nomeFavorecido = linha.substring(43, 73);
                    String banco = linha.substring(20, 23);
                    // Here only 13 characters are checked as numeric, and they split into 11
                    // integer digits at index 121-132 plus 2 decimals at 132-134, so "00000012345"
                    // with "67" gives "12345,67".
                    String valor = linha.substring(121, 134);
                    String numComprovante = linha.substring(73, 89);
                    String agencia = linha.substring(23, 28) + " - " + linha.substring(28, 29);
                    // The eight date characters sit at index 93-101 and are still read as day,
                    // month and year.
                    String dataCredito = linha.substring(93, 95) + "/" + linha.substring(95, 97) + "/" + linha.substring(97, 101);
                    String conta = linha.substring(29, 41);
                    conta = getNumerosSemZerosAEsquerda(conta);
                    conta = conta + "-" + linha.substring(41, 42);

                    //calculando o valor do comprovante
                    if (ToolString.stringIsANumber(valor)) {
                        String valorInteiro = linha.substring(121, 132);
                        String valorVirgula = linha.substring(132, 134);
                        String valorCorreto = getNumerosSemZerosAEsquerda(valorInteiro) + "," + valorVirgula;
                        dadosImpressao.put("valor", valorCorreto);
                    }
                    // The CPF companion line is read the same way as in the other methods, so the
                    // same length and presence rule holds.
                    linha = buffer.readLine();
                    // CPF                
                    String cpf = linha.substring(21, 24) + "." + linha.substring(24, 27) + "." + linha.substring(27, 30) + "-" + linha.substring(30, 32);
                    dadosImpressao.put("cpf", cpf);
                    dadosImpressao.put("dataEmissao", dataEmissao);
                    dadosImpressao.put("nomeFavorecido", nomeFavorecido);
                    dadosImpressao.put("banco", banco);
                    dadosImpressao.put("numComprovante", numComprovante);
                    dadosImpressao.put("agencia", agencia);
                    dadosImpressao.put("dataCredito", dataCredito);
                    dadosImpressao.put("conta", conta);
                    dadosImpressao.put("empresaPagadora", empresaPagadora);
                    dadosImpressao.put("cnpj", cnpj);
                    dadosImpressao.put("nomeBanco", nomeBanco);
                    impressoes.add(dadosImpressao);

                }
            }
        }
        String path = System.getProperty("user.dir");
        path = path + File.separator + "reports" + File.separator + "financas" + File.separator + "cnab" + File.separator + "folha" + File.separator + "COMPROVANTE_PAGTO_HSBC_240.jasper";
        return geracaoComprovante(impressoes, path);
        }

    }

    /**
     * Follows the 240 layout without a bank name, except that the receipt number is the nine
     * characters at index 134-143 instead of twenty.
     */
    public static JasperPrint getImpressaoComprovantePgtoCaixa(File arquivo, HashMap parametros) throws FileNotFoundException, IOException, ExceptionService {
        try (FileReader file = new FileReader(arquivo);
                BufferedReader buffer = new BufferedReader(file)) {
        List impressoes = new ArrayList();
        String empresaPagadora = "";
        String cnpj = "";
        while (buffer.ready()) {
            String linha = buffer.readLine();

            if (linha.substring(7, 8).equals("1")) {
                cnpj = linha.substring(18, 20) + "." + linha.substring(20, 23) + "." + linha.substring(23, 26) + "/" + linha.substring(26, 30) + "-" + linha.substring(30, 32);
                empresaPagadora = linha.substring(72, 102);
            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) {
                // The same six occurrence codes decide which segment A lines become receipts.
                if (verificaAceitacaoLote(linha.substring(230, 232))) {
                    HashMap dadosImpressao = new HashMap();
                    String dataEmissao = DateUtil.dateToStr(new Date());
                    String nomeFavorecido = linha.substring(43, 73);
                    String banco = linha.substring(20, 23);
                    String valor = linha.substring(119, 134);
                    String numComprovante = linha.substring(134, 143);
                    String agencia = linha.substring(23, 28) + " - " + linha.substring(28, 29);
                    String dataCredito = linha.substring(154, 156) + "/" + linha.substring(156, 158) + "/" + linha.substring(158, 162);
                    String conta = linha.substring(29, 41);
                    conta = getNumerosSemZerosAEsquerda(conta);
                    conta = conta + "-" + linha.substring(41, 42);

                    //calculando o valor do comprovante
                    if (ToolString.stringIsANumber(valor)) {
                        String valorInteiro = linha.substring(119, 132);
                        String valorVirgula = linha.substring(132, 134);
                        String valorCorreto = getNumerosSemZerosAEsquerda(valorInteiro) + "," + valorVirgula;
                        dadosImpressao.put("valor", valorCorreto);
                    }

                    linha = buffer.readLine();
                    // CPF                
                    String cpf = linha.substring(21, 24) + "." + linha.substring(24, 27) + "." + linha.substring(27, 30) + "-" + linha.substring(30, 32);
                    dadosImpressao.put("cpf", cpf);
                    dadosImpressao.put("dataEmissao", dataEmissao);
                    dadosImpressao.put("nomeFavorecido", nomeFavorecido);
                    dadosImpressao.put("banco", banco);
                    dadosImpressao.put("numComprovante", numComprovante);
                    dadosImpressao.put("agencia", agencia);
                    dadosImpressao.put("dataCredito", dataCredito);
                    dadosImpressao.put("conta", conta);
                    dadosImpressao.put("empresaPagadora", empresaPagadora);
                    dadosImpressao.put("cnpj", cnpj);
                    impressoes.add(dadosImpressao);

                }
            }
        }
        String path = System.getProperty("user.dir");
        // The template file name selects this layout's receipt design, and the data list is built
        // the same way as in the other readers.
        path = path + File.separator + "reports" + File.separator + "financas" + File.separator + "cnab" + File.separator + "folha" + File.separator + "COMPROVANTE_PAGTO_CAIXA_240.jasper";
        return geracaoComprovante(impressoes, path);
        }
    }

    /**
     * Builds the report request. PATH_IMAGE is the template folder ending with a separator, the
     * list goes in as "dados" and the template path as "path", and the core report service's
     * "getJasperPrintDataSource" action fills the report.
     */
    private static JasperPrint geracaoComprovante(List impressoes, String path) throws ExceptionService {
        String image = System.getProperty("user.dir");
        image = image + File.separator + "reports" + File.separator + "financas" + File.separator + "cnab" + File.separator + "folha" + File.separator;
        HashMap parametros = new HashMap();
        parametros.put("PATH_IMAGE", image);
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", impressoes);
        // The result is cast without a check, so the service must return a JasperPrint or a
        // ClassCastException is thrown; an ExceptionService from the service passes straight to
        // the caller.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }
}
