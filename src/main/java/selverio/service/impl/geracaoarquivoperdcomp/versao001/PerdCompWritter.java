/*
 * Builds a PerdComp text file from request attributes as up to five blocks, in the order R11, R12,
 * R13, R15, R21. Each createFileRegistro method queries PerdCompBDConsult and writes one line per
 * returned record to its own temporary file, with the fields joined without a delimiter and each
 * line ended by CRLF. apendToSomeFile then streams the five temporaries in that order into the
 * target file and deletes them. A block whose flag is not 1 still gets an empty temporary file, so
 * it adds nothing to the output. All formatting goes through the PerdCompFormat field.
 */
package selverio.service.impl.geracaoarquivoperdcomp.versao001;

import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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

import selverio.service.CoreRequestContext;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR11;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR12;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR13;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR15;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.model.RegistroR21;

public class PerdCompWritter {
    
    /**
     * One formatter serves every record method of this writer.
     */
    private PerdCompFormat form = new PerdCompFormat();
    /**
     * CRLF is appended after every record line, including the last one in a block.
     */
    private String endOfRegister = "\r\n";
    private char separator = ';';
    
    
    /**
     * Expects each attribute to be set with exactly these types. The R11, R12, R13 and R21 flags
     * are compared with a direct equals call, so they must not be null. informarCnpjSucedida is
     * read the same way as soon as any block has records.
     */
    public void gerarArquivoPerdComp(CoreRequestContext r) throws IOException{
        
        ApuracaoIPI apuracaoIpi = (ApuracaoIPI) r.getAttribute("apuracaoIpi");
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        Date dataGeracaoArquivo = (Date) r.getAttribute("dataGeracaoArquivo");
        File f = (File) r.getAttribute("file");
        Short periodoNotasFiscais = (Short) r.getAttribute("periodoNotasFiscais");
        Short informarCnpjSucedida = (Short) r.getAttribute("informarCnpjSucedida");
        String cnpjSucedida = (String) r.getAttribute("cnpjSucedida");
        Short gerarRegistroR11 = (Short) r.getAttribute("gerarRegistroR11");
        Short gerarRegistroR12 = (Short) r.getAttribute("gerarRegistroR12");
        Short gerarRegistroR13 = (Short) r.getAttribute("gerarRegistroR13");
        Short gerarRegistroR15 = (Short) r.getAttribute("gerarRegistroR15");
        Short gerarRegistroR21 = (Short) r.getAttribute("gerarRegistroR21");
        Empresa empresa = ((Empresa)r.getAttribute("empresa"));
        
        // Each call returns a file even when its flag is off, so apendToSomeFile always gets five
        // files.
        File r11 = createFileRegistroR11(apuracaoIpi, informarCnpjSucedida, cnpjSucedida, gerarRegistroR11, periodoNotasFiscais, dataInicial, dataFinal, empresa);
        File r12 = createFileRegistroR12(apuracaoIpi, informarCnpjSucedida, cnpjSucedida, gerarRegistroR12, periodoNotasFiscais, dataInicial, dataFinal, empresa);
        File r13 = createFileRegistroR13(dataInicial,dataFinal, informarCnpjSucedida, cnpjSucedida, gerarRegistroR13, empresa);
        File r15 = createFileRegistroR15(apuracaoIpi, informarCnpjSucedida, cnpjSucedida, gerarRegistroR15, empresa, dataInicial, dataFinal);
        File r21 = createFileRegistroR21(dataGeracaoArquivo,dataFinal, informarCnpjSucedida, cnpjSucedida, gerarRegistroR21, empresa);
        
        // The blocks reach the output in this argument order, whatever the order in which they
        // were written above.
        apendToSomeFile(f, r11,r12,r13,r15,r21);
    }

    

    /**
     * Writes the R11 block. Each line holds the tag, three CNPJs, year, month, period, CFOP and
     * four amounts: base, IPI credited, exempt and other. The records come from
     * getDadosRegistroR11 for the apuração, the period type and the date range.
     */
    private File createFileRegistroR11(
            ApuracaoIPI apuracaoIpi,
            Short informarCnpjSucedida,
            String cnpjSucedida,
            Short gerarRegistroR11,
            Short periodoNotasFiscais,
            Date dataInicial, Date dataFinal,
            Empresa empresa
            ) throws IOException {
        // Created before the flag test, so there is always a file to return and later delete, even
        // when nothing is written to it.
        File f = File.createTempFile("perdcomp_r11", ".txt");
        if (gerarRegistroR11.equals((short)1)){
            PrintWriter p = new PrintWriter(f );
            List<RegistroR11> registros = new PerdCompBDConsult().getDadosRegistroR11(apuracaoIpi,periodoNotasFiscais,dataInicial,dataFinal,empresa);
            for (RegistroR11 r : registros){
                p.append("R11");
                // The CNPJ is stripped by clearString, then XML-cleaned and cut to 14 characters.
                p.append(form.formatString(form.clearString(r.getCnpjDeclarante()),14));
                // The successor CNPJ comes from the request, not from the record, so every line
                // carries the same value. When informarCnpjSucedida is not 1, the field is built
                // from an empty string passed to ToolString.completaEspacos with width 14.
                if (informarCnpjSucedida.equals((short)1)){
                    p.append(form.formatString(form.clearString(cnpjSucedida),14));
                }else{                    
                    p.append(form.formatStringComEspacosEmBranco("",14));
                }
                p.append(form.formatString(form.clearString(r.getCnpjEstabDetentorCred()),14));
                // Year, then month, each cleaned and zero-filled with esquerda true to widths 4
                // and 2.
                p.append(form.formatClearStringComp0Esquerda(r.getAno().toString(),4));
                p.append(form.formatClearStringComp0Esquerda(r.getMes().toString(),2));
                // The period code uses zero fraction digits and one integer place. The amounts
                // below use two fraction digits and twelve integer places.
                p.append(form.formatNumber(r.getPeriodoApuracao(),0,1));
                p.append(form.formatString(form.clearString(r.getCfop()),4));
                p.append(form.formatNumber(r.getBaseCalculo(),2,12));
                p.append(form.formatNumber(r.getValorIpiCreditado(),2,12));
                p.append(form.formatNumber(r.getValorIpiIsento(),2,12));
                p.append(form.formatNumber(r.getValorIpiOutros(),2,12));
                p.append(endOfRegister);
            }
            // Closing here puts the buffered text into the file before apendToSomeFile reads it.
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * R12 lines use the same field sequence as R11; only the tag and the getDadosRegistroR12 query
     * differ.
     */
    private File createFileRegistroR12(
            ApuracaoIPI apuracaoIpi,
            Short informarCnpjSucedida,
            String cnpjSucedida,
            Short gerarRegistroR12,
            Short periodoNotasFiscais,
            Date dataInicial, Date dataFinal, Empresa empresa) throws IOException {
        File f = File.createTempFile("perdcomp_r12", ".txt");
        if (gerarRegistroR12.equals((short)1)){
            PrintWriter p = new PrintWriter(f );
        
            List<RegistroR12> registros = new PerdCompBDConsult().getDadosRegistroR12(apuracaoIpi,periodoNotasFiscais,dataInicial,dataFinal,empresa);
            for (RegistroR12 r : registros){
                p.append("R12");
                p.append(form.formatString(form.clearString(r.getCnpjDeclarante()),14));
                if (informarCnpjSucedida.equals((short)1)){
                    p.append(form.formatString(form.clearString(cnpjSucedida),14));
                }else{                    
                    p.append(form.formatStringComEspacosEmBranco("",14));
                }
                p.append(form.formatString(form.clearString(r.getCnpjEstabDetentorCred()),14));
                p.append(form.formatClearStringComp0Esquerda(r.getAno().toString(),4));
                p.append(form.formatClearStringComp0Esquerda(r.getMes().toString(),2));
                p.append(form.formatNumber(r.getPeriodoApuracao(),0,1));
                p.append(form.formatString(form.clearString(r.getCfop()),4));
                p.append(form.formatNumber(r.getBaseCalculo(),2,12));
                p.append(form.formatNumber(r.getValorIpiCreditado(),2,12));
                p.append(form.formatNumber(r.getValorIpiIsento(),2,12));
                p.append(form.formatNumber(r.getValorIpiOutros(),2,12));
                p.append(endOfRegister);
            }
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * Writes the R13 block. Each invoice line holds the tag, three CNPJs, the issuer CNPJ, invoice
     * number, series, issue and entry dates, CFOP and three amounts. The query takes only the date
     * range and the company.
     */
    private File createFileRegistroR13(Date dataInicial, Date dataFinal, Short informarCnpjSucedida, String cnpjSucedida, Short gerarRegistroR13, Empresa empresa) throws IOException {
        File f = File.createTempFile("perdcomp_r13", ".txt");
        
        if (gerarRegistroR13.equals((short)1)){
            PrintWriter p = new PrintWriter(f );
        
            List<RegistroR13> registros = new PerdCompBDConsult().getDadosRegistroR13(dataInicial, dataFinal, empresa);
            for (RegistroR13 r : registros){
                p.append("R13");
                p.append(form.formatString(form.clearString(r.getCnpjDeclarante()),14));
                if (informarCnpjSucedida.equals((short)1)){
                    p.append(form.formatString(form.clearString(cnpjSucedida),14));
                }else{                    
                    p.append(form.formatStringComEspacosEmBranco("",14));
                }
                p.append(form.formatString(form.clearString(r.getCnpjEstabDetentorCred()),14));
                p.append(form.formatString(form.clearString(r.getCnpjEmitente()),14));
                // The invoice number is zero-filled to 9 characters with esquerda true.
                p.append(form.formatClearStringComp0Esquerda(r.getNrNota().toString(),9));
                // The series is cut to 3 characters or passed to ToolString.completaEspacos for
                // width 3.
                p.append(form.formatStringComEspacosEmBranco(r.getSerie().toString(),3));
                // Both dates use the ddMMyyyy pattern, eight characters each.
                p.append(form.formatDate(r.getDataEmissao()));
                p.append(form.formatDate(r.getDataEntrada()));
                p.append(form.formatString(form.clearString(r.getCfop()),4));
                p.append(form.formatNumber(r.getValorTotal(),2,12));
                p.append(form.formatNumber(r.getValorIpiDestacado(),2,12));
                p.append(form.formatNumber(r.getValorIpiCreditado(),2,12));
                p.append(endOfRegister);
            }
            p.flush();
            p.close();
        }
        return f;
    }

    
    /**
     * Opens the target without append mode, so any earlier content of file is replaced. An
     * IOException from any copy skips the deletes and the close below.
     */
    private File apendToSomeFile(File file, File blocoR11, File blocoR12, File blocoR13, File blocoR15, File blocoR21) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        copy(blocoR11, out);
        copy(blocoR12, out);
        copy(blocoR13, out);
        copy(blocoR15, out);
        copy(blocoR21,out);
        blocoR11.delete();
        blocoR12.delete();
        blocoR13.delete();
        blocoR15.delete();
        blocoR21.delete();
        out.close();
        return file;
    }

    /**
     * Copies src into out in 1024-byte chunks; read returns -1 at end of file, which ends the
     * loop. out stays open for the next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        
        // Copy the bits from in stream to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        
    }

    /**
     * Writes the R21 block. Each line holds the tag, three CNPJs, year, month, the period and
     * movement codes, then six credit amounts followed by four debit amounts. The query takes the
     * final date and the file generation date.
     */
    private File createFileRegistroR21(Date dataGeracaoArquivo, Date dataFinal ,Short informarCnpjSucedida, String cnpjSucedida, Short gerarRegistroR21, Empresa empresa) throws IOException {
        File f = File.createTempFile("perdcomp_r21", ".txt");
        if (gerarRegistroR21.equals((short)1)){
            PrintWriter p = new PrintWriter(f );
        
            List<RegistroR21> registros = new PerdCompBDConsult().getDadosRegistroR21(dataFinal, dataGeracaoArquivo, empresa);
            for (RegistroR21 r : registros){
                p.append("R21");
                p.append(form.formatString(form.clearString(r.getCnpjDeclarante()),14));
                
                if (informarCnpjSucedida.equals((short)1)){
                    p.append(form.formatString(form.clearString(cnpjSucedida),14));
                }else{                    
                    p.append(form.formatStringComEspacosEmBranco("",14));
                }
                
                p.append(form.formatString(form.clearString(r.getCnpjEstabDetentorCred()),14));
                p.append(form.formatClearStringComp0Esquerda(r.getAno().toString(),4));
                p.append(form.formatClearStringComp0Esquerda(r.getMes().toString(),2));
                // Both codes use zero fraction digits and one integer place.
                p.append(form.formatNumber(r.getPeriodoApuracao(),0,1));
                p.append(form.formatNumber(r.getMovimentoPeriodo(),0,1));
                p.append(form.formatNumber(r.getCreditosEntradaMercadoNacional(),2,12));
                p.append(form.formatNumber(r.getCreditosEntradaMercadoExterno(),2,12));
                p.append(form.formatNumber(r.getCreditosEstornoDebitos(),2,12));
                p.append(form.formatNumber(r.getCreditosCreditosPresumidos(),2,12));
                p.append(form.formatNumber(r.getCreditosCreditosExtemporaneos(),2,12));
                p.append(form.formatNumber(r.getCreditosDemaisCreditos(),2,12));
                p.append(form.formatNumber(r.getDebitosSaidaMercadoNacional(),2,12));
                p.append(form.formatNumber(r.getDebitosEstornoCreditos(),2,12));
                p.append(form.formatNumber(r.getDebitosRessarcimentoCreditos(),2,12));
                p.append(form.formatNumber(r.getDebitosOutrosDebitos(),2,12));
                p.append(endOfRegister);
            }
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * Writes the R15 block. Its leading fields are the same as R13, followed by credit kind,
     * period, month and year. Month comes before year here, the reverse of R11, R12 and R21.
     */
    private File createFileRegistroR15(
            ApuracaoIPI apuracaoIpi, 
            Short informarCnpjSucedida,
            String cnpjSucedida, 
            Short gerarRegistroR15,
            Empresa empresa, 
            Date dataInicial, Date dataFinal ) throws IOException {
        File f = File.createTempFile("perdcomp_r13", ".txt");
                
        // Unlike the other blocks, this flag is compared through ToolMethods.isEquals rather than
        // a direct equals call.
        if (ToolMethods.isEquals(gerarRegistroR15,(short)1)){
            PrintWriter p = new PrintWriter(f );
        
            List<RegistroR15> registros = new PerdCompBDConsult().getDadosRegistroR15(apuracaoIpi,dataInicial,dataFinal,empresa);
            for (RegistroR15 r : registros){
                p.append("R15");
                p.append(form.formatString(form.clearString(r.getCnpjDeclarante()),14));
                if (informarCnpjSucedida.equals((short)1)){
                    p.append(form.formatString(form.clearString(cnpjSucedida),14));
                }else{                    
                    p.append(form.formatStringComEspacosEmBranco("",14));
                }
                p.append(form.formatString(form.clearString(r.getCnpjEstabDetentorCred()),14));
                p.append(form.formatString(form.clearString(r.getCnpjEmitente()),14));
                p.append(form.formatClearStringComp0Esquerda(r.getNrNota().toString(),9));
                // getSerie is passed as it is, without the toString call used in R13.
                p.append(form.formatStringComEspacosEmBranco((r.getSerie()),3));
                p.append(form.formatDate(r.getDataEmissao()));
                p.append(form.formatDate(r.getDataEntrada()));
                p.append(form.formatString(form.clearString(r.getCfop()),4));
                p.append(form.formatNumber(r.getValorTotal(),2,12));
                p.append(form.formatNumber(r.getValorIpiDestacado(),2,12));
                p.append(form.formatNumber(r.getValorIpiCreditado(),2,12));
                // Credit kind and period are only XML-cleaned, with no width limit or padding
                // applied.
                p.append(form.formatString(r.getEspecieCredito().toString()));
                p.append(form.formatString(r.getPeriodoApuracao().toString()));
                p.append(form.formatClearStringComp0Esquerda(r.getMes().toString(),2));
                p.append(form.formatClearStringComp0Esquerda(r.getAno().toString(),4));
                p.append(endOfRegister);
            }
            p.flush();
            p.close();
        }
        return f;
    }
    
    
}
