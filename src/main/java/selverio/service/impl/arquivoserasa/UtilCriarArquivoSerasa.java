/*
 * Builds a fixed-width text file from an ArquivoSerasa with one header line, then one line typed
 * 01 per PessoaArquivoSerasa, then one line typed 01 per TituloArquivoSerasa, and finally a
 * trailer typed 99 that holds both counts. Each builder returns its own StringBuilder, and the
 * pieces are joined in that order and written to the given path in one write. The two static
 * counters are shared state: criarArquivoSerasa zeroes them, the detail builders increment them
 * and buildTrailerFile reads them, so the trailer must be built after both detail sections. Field
 * widths come from the padding helpers in UtilityArquisoSerasa, and when every value fills its
 * width each line is 130 characters.
 */
package selverio.service.impl.arquivoserasa;

import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.PessoaArquivoSerasa;
import selverio.model.vo.TituloArquivoSerasa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import static selverio.service.impl.arquivoserasa.UtilityArquisoSerasa.*;

public class UtilCriarArquivoSerasa {

    /**
     * Number of person detail lines written since the last reset in criarArquivoSerasa; the
     * trailer prints it zero-padded to 11.
     */
    private static int quantidadeRegistroPessoa = 0;
    /**
     * Number of title detail lines written since the last reset; the trailer prints it zero-padded
     * to 11.
     */
    private static int quantidadeRegistroTitulo = 0;

    public static void criarArquivoSerasa(ArquivoSerasa arquivoSerasa, File caminho) throws FileNotFoundException {
        // Os totalizadores do trailer valem apenas para o arquivo atual
        quantidadeRegistroPessoa = 0;
        quantidadeRegistroTitulo = 0;
        // A PrintWriter on a File creates the file or truncates an existing one, so any previous
        // content at caminho is replaced.
        PrintWriter writer = new PrintWriter(new File(caminho.getAbsolutePath()));
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeaderFile(arquivoSerasa));
        sb.append(buildDetailPessoa(arquivoSerasa));
        sb.append(buildDetailTitulo(arquivoSerasa));
        // Must come after both detail builders, because it prints the counters they increment;
        // built earlier it would print zero counts.
        sb.append(buildTrailerFile());

        writer.write(sb.toString());
        writer.flush();
        writer.close();
    }

    /**
     * Layout: 2 type, 20 program, CNPJ, 8 start date, 8 end date, 1 periodicity, 15, 3 and 29
     * blanks, 4 version and 26 blanks, which adds up to 130 characters when the CNPJ has 14
     * characters.
     */
    private static StringBuilder buildHeaderFile(ArquivoSerasa arquivoSerasa) {
        StringBuilder sb = new StringBuilder();
        sb.append("00"); // 01.TipoRegistro
        sb.append("RELATO COMP NEGOCIOS"); //02.Programa
        // Unlike the detail lines, this CNPJ is not padded, so its length shifts every later
        // header field; the conciliation reader takes the end date from positions 44 to 52, which
        // matches only a 14-character CNPJ.
        sb.append(ToolString.refina(arquivoSerasa.getEmpresa().getPessoa().getComplemento().getCnpj())); // 03. CNPJEmpresa
        sb.append(formatarDatas8Digitos(arquivoSerasa.getDataInicial())); //04.DataInicial
        sb.append(formatarDatas8Digitos(arquivoSerasa.getDataFinal())); //05. DataFinal
        // An unmatched periodicity code yields an empty string, so the header is one character
        // short.
        sb.append(verificarPeriodicidade(arquivoSerasa.getPeriodicidade())); //06. Periodicidade
        sb.append(completarComBrancoDireita("", 15)); //07.NumeroRemessa
        sb.append(completarComBrancoDireita("", 3)); //08.Parcial
        sb.append(completarComBrancoDireita("", 29)); //09.Brancos
        sb.append("V."); //10.Versao
        sb.append("01"); //11.Versao
        sb.append(completarComBrancoDireita("", 26)); //12.Brancos
        sb.append("\n"); //PULA UMA LINHA
        return sb;
    }

    private static StringBuilder buildDetailPessoa(ArquivoSerasa arquivoSerasa) {
        StringBuilder sb = new StringBuilder();
        for (PessoaArquivoSerasa pessoaArquivoSerasa : arquivoSerasa.getPessoaArquivoSerasa()) {
            sb.append("01"); // 13.TipoRegistro
            // Padded with zeros on the left to 14, or cut to its first 14 characters when longer.
            sb.append(completarComZeroEsquerda(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCnpj()), 14)); // 14.CNPJOuCPF
            sb.append("01");//15.TipoInformacao
            sb.append(verificarDataInicioCliente(pessoaArquivoSerasa.getPessoa())); // 16.DataInicioCliente
            // One character, 1, 2 or 3, taken from the active flag and the calendar-year gap.
            sb.append(verificarTempoCliente(pessoaArquivoSerasa.getPessoa(), arquivoSerasa)); // 17.TempoCliente
            sb.append(completarComBrancoDireita("", 38)); // 18.Brancos
            sb.append(completarComBrancoDireita("", 34)); // 19.Brancos
            sb.append(completarComBrancoDireita("", 1)); // 20.tipo Cliente
            sb.append(completarComBrancoDireita("", 30)); // 21.Brancos
            sb.append("\n"); //PULA UMA LINHA
            quantidadeRegistroPessoa++;
        }
        return sb;
    }

    private static StringBuilder buildDetailTitulo(ArquivoSerasa arquivoSerasa) {
        StringBuilder sb = new StringBuilder();
        for (TituloArquivoSerasa tituloArquivoSerasa : arquivoSerasa.getTituloArquivoSerasa()) {
            sb.append("01"); //22. TipoRegistro
            // The CNPJ, number, dates and value below each come from the first present source
            // among the baixa, a log with a title, a log without a title and the title itself.
            sb.append(buscarCnpjEmpresaCliente(tituloArquivoSerasa)); //23. CNPJOuCPF
            sb.append("05"); //24. TipoInformacao
            // The title number fills positions 18 to 28 of the line, and the conciliation step
            // parses it back from there as a Long.
            sb.append(buscarNumeroTitulo(tituloArquivoSerasa)); //25.NumeroTituloNegociacao
            sb.append(buscarDataEmissaoTitulo(tituloArquivoSerasa)); //26. DataDeTransacao
            sb.append(buscarValorTitulo(tituloArquivoSerasa)); //27.Valor
            sb.append(buscarDataVencimentoTitulo(tituloArquivoSerasa)); //28.VencimentoOriginal
            // Eight blanks when the title has no baixa.
            sb.append(buscarDataPagamentoTitulo(tituloArquivoSerasa.getBaixaTitulo())); //29.DataFinalLiquidacao
            sb.append(completarComBrancoDireita("", 34));//30.Brancos
            sb.append(completarComBrancoDireita("", 1));//31.TipoSociedade
            sb.append(completarComBrancoDireita("", 24)); //32.Brancos
            sb.append(completarComBrancoDireita("", 2)); //32.Nivel
            sb.append(completarComBrancoDireita("", 1)); //32.GerenciamentoRisco
            sb.append(completarComBrancoDireita("", 1)); //32.Modalidade
            sb.append(completarComBrancoDireita("", 2)); //32.Carteira
            sb.append("\n"); //PULA UMA LINHA
            quantidadeRegistroTitulo++;
        }
        return sb;
    }

    private static StringBuilder buildTrailerFile() {
        StringBuilder sb = new StringBuilder();
        sb.append("99"); // 33.TipoRegistro
        // Example: three person lines print 00000000003 here.
        sb.append(completarComZeroEsquerda(String.valueOf(quantidadeRegistroPessoa), 11)); //34.TotalInformacoesCorresp
        sb.append(completarComBrancoDireita("", 44)); // 35.Brancos
        sb.append(completarComZeroEsquerda(String.valueOf(quantidadeRegistroTitulo), 11)); //36.TotalInformacoesCorresp
        sb.append(completarComBrancoDireita("", 11)); //37.TotalInformacoesCorresp
        sb.append(completarComBrancoDireita("", 11)); //38.TotalInformacoesCorresp
        sb.append(completarComBrancoDireita("", 10)); //39.TotalInformacoesCorresp
        sb.append(completarComBrancoDireita("", 30)); //40.Brancos
        sb.append("\n"); //PULA UMA LINHA
        return sb;
    }

}
