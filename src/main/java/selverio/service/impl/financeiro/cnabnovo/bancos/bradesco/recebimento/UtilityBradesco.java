/*
 * Builds fixed-width fields for the bank's receivables file: a timestamped file name, the payee
 * identification, the check digit of the title number, the 60-character second message and the
 * 10-character document number. Every method is static and keeps no state. segundaMensagem fetches
 * service beans from the Spring context to find the title's active boleto and its instructions,
 * and reads the IMPRIMIR_NOTA_BOLETO setting from the CNAB configuration. Padding and truncation
 * go through UtilityArquivoCnab so that each value fills its fixed width.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.boletotitulo.SCompCriacaoBoleto;
import com.touchcomp.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;

public class UtilityBradesco {

    /**
     * Returns "CB" followed by day, month, hour (0–23) and minute of the current clock, each
     * zero-padded to two digits; for example 5 March at 09:07 gives CB05030907.
     */
    public static String getFileName() {
        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());
        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();
        return "CB" + ((dia.toString().length() == 1) ? "0" + dia.toString() : dia.toString()) +
                ((mes.toString().length() == 1) ? "0" + mes.toString() : mes.toString()) +
                ((hora.toString().length() == 1) ? "0" + hora.toString() : hora.toString()) +
                ((min.toString().length() == 1) ? "0" + min.toString() : min.toString());
    }

    /**
     * Joins a leading "0", the carteira code padded to 3 digits, the agency to 5, the account to 7
     * and the account check digit to 1, all left-padded with zeros; carteira 9, agency 1234,
     * account 56789, digit 0 give 00090123400567890 (17 characters).
     */
    public static String identificacaoCedenteNoBradesco(BoletoTitulo boleto) {
        return "0" + UtilityArquivoCnab.completarComZeroEsquerda(boleto.getCarteiraCobranca().getCodigoCarteira(), 3)
                + UtilityArquivoCnab.completarComZeroEsquerda(boleto.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)
                + UtilityArquivoCnab.completarComZeroEsquerda(boleto.getCarteiraCobranca().getContaValor().getNrConta(), 7)
                + UtilityArquivoCnab.completarComZeroEsquerda(boleto.getCarteiraCobranca().getContaValor().getDvConta(), 1);
    }

    /**
     * Computes a modulo 11 check digit over 13 digits: the carteira code padded to 2 digits
     * followed by the title number padded to 11. Any non-digit character makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static String calculoDigitoVerificadorBradescoMod11(BoletoTitulo boletoTitulo) {
        Integer[] digito = new Integer[13];
        // getNumeroTituloInst must be non-null, since toString is called on it directly.
        String nossoNumero = UtilityArquivoCnab.completarComZeroEsquerda(boletoTitulo.getNumeroTituloInst().toString(), 11);
        String codigoCarteira = UtilityArquivoCnab.completarComZeroEsquerda(boletoTitulo.getCarteiraCobranca().getCodigoCarteira(), 2);

        //Codigo de Carteira
        String vetor = String.valueOf(codigoCarteira.charAt(0));
        digito[0] = Integer.parseInt(vetor);

        vetor = String.valueOf(codigoCarteira.charAt(1));
        digito[1] = Integer.parseInt(vetor);

        //Nosso Numero
        vetor = String.valueOf(nossoNumero.charAt(0));
        digito[2] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(1));
        digito[3] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(2));
        digito[4] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(3));
        digito[5] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(4));
        digito[6] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(5));
        digito[7] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(6));
        digito[8] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(7));
        digito[9] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(8));
        digito[10] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(9));
        digito[11] = Integer.parseInt(vetor);

        vetor = String.valueOf(nossoNumero.charAt(10));
        digito[12] = Integer.parseInt(vetor);

        for (Integer obj : digito) {
            System.out.println(obj);
        }

        Integer dividendo = 11;

        // Weights applied left to right are 2,7,6,5,4,3,2,7,6,5,4,3,2; e.g. carteira 09 and title
        // number 00000000001 sum to 9*7 + 1*2 = 65.
        dividendo = (digito[0] * 2);
        System.out.println(dividendo);

        dividendo = dividendo + (digito[1] * 7);
        System.out.println(digito[1] + "-" + dividendo);
        dividendo = dividendo + (digito[2] * 6);
        System.out.println(digito[2] + "-" + dividendo);
        dividendo = dividendo + (digito[3] * 5);
        System.out.println(digito[3] + "-" + dividendo);
        dividendo = dividendo + (digito[4] * 4);
        System.out.println(digito[4] + "-" + dividendo);
        dividendo = dividendo + (digito[5] * 3);
        System.out.println(digito[5] + "-" + dividendo);
        dividendo = dividendo + (digito[6] * 2);
        System.out.println(digito[6] + "-" + dividendo);
        dividendo = dividendo + (digito[7] * 7);
        System.out.println(digito[7] + "-" + dividendo);
        dividendo = dividendo + (digito[8] * 6);
        System.out.println(digito[8] + "-" + dividendo);
        dividendo = dividendo + (digito[9] * 5);
        System.out.println(digito[9] + "-" + dividendo);
        dividendo = dividendo + (digito[10] * 4);
        System.out.println(digito[10] + "-" + dividendo);
        dividendo = dividendo + (digito[11] * 3);
        System.out.println(digito[11] + "-" + dividendo);
        dividendo = dividendo + (digito[12] * 2);
        System.out.println(digito[12] + "-" + dividendo);

        // Continuing the example, 65 % 11 = 10, so the else branch returns 11 - 10 = "1".
        Integer resto = dividendo % 11;
        System.out.println(resto);
        System.out.println(resto + "A");
        // Remainder 0 yields "0" and remainder 1 yields the letter "P"; any other remainder r
        // yields 11 - r, a single digit from 2 to 9.
        if (resto == 0) {
            return "0";
        } else if (resto == 1) {
            return "P";
        } else {
            resto = 11 - resto;
            return resto.toString();
        }
    }

    /**
     * Builds the second message line from the active boleto's instructions joined by spaces,
     * optionally followed by an invoice reference, then upper-cases it and makes it exactly 60
     * characters long.
     */
    public static String segundaMensagem(CarteiraCobranca carteiraCobranca, ConfiguracaoCnab configuracao, Titulo titulo)
            throws ExceptionReflection, ExceptionInvalidData {
        String mensagem = "";

        ServiceBoletoTituloImpl serviceBoletoTitulo = Context.get(ServiceBoletoTituloImpl.class);
        BoletoTitulo boletoAtivoBradesco = serviceBoletoTitulo.getBoletoAtivo(titulo);

        List<String> messages = Context.get(SCompCriacaoBoleto.class).getInstrucoesBoleto(boletoAtivoBradesco);
        // A null or empty instruction list leaves the message empty at this point.
        if (ToolMethods.isWithData(messages)) {
            mensagem += ToolString.asString(messages, " ");
        }

        String imprimirNotaBoleto = UtilityArquivoCnab.getValueByKey(KeysBradesco.IMPRIMIR_NOTA_BOLETO, configuracao);
        // If the setting is absent, no invoice reference is added.
        if (imprimirNotaBoleto != null) {
            // The reference is added directly after the instructions, with no separator, and only
            // when the title has both payment info and an own invoice.
            if (imprimirNotaBoleto.equals("S") && (titulo.getInfPagamentoNfPropria() != null) && (titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                mensagem += "NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString() + "/" + titulo.getNumParcTituloEstnota().toString();
            }
        }

        // A 75-character message keeps its first 60 characters; "ABC" becomes "ABC" followed by 57
        // spaces.
        if (mensagem.length() > 60) {
            mensagem = mensagem.toUpperCase().substring(0, 60);
        } else {
            mensagem = UtilityArquivoCnab.completarComBrancoDireita(mensagem.toUpperCase(), 60);
        }
        return mensagem;
    }

    /**
     * Formats "note/installment" right-padded with spaces to 10 characters, e.g. 1234 and 2 give
     * "1234/2    "; a null argument is concatenated as the text "null".
     */
    public static String formatarNumeroDocumento(Object numeroNota, Short numParcTituloEstnota){
        return UtilityArquivoCnab.completarComBrancoDireita(numeroNota+"/"+numParcTituloEstnota, 10);
    }

}
