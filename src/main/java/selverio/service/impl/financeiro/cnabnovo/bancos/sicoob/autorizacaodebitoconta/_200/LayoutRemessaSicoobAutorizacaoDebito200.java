/*
 * Writes a debit authorization remittance file of 200-column lines: a header, one detail record
 * for each item, and a trailer holding the item count and the summed value. createFile must run
 * first, because every writer appends to the arquivo it sets. resetCounter should run before the
 * details, since buildDetailSegmento01 adds to the two counters that buildTrailerFile prints. Each
 * build method opens its own FileWriter in append mode and closes it, so records appear in call
 * order. The package header and package trailer write nothing.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.autorizacaodebitoconta._200;

import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ItemRemessaCnabAutorizacaoDebito;
import selverio.model.vo.RemessaCnabAutorizacaoDebito;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.recebimento.UtilitySicoob;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaAutorizacaoDebitoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutRemessaSicoobAutorizacaoDebito200 implements RemessaAutorizacaoDebitoCnabInterface {

    private File arquivo;
    /**
     * Accumulated by buildDetailSegmento01 and printed by buildTrailerFile, so leftover values
     * from an earlier file would carry into the trailer without resetCounter.
     */
    private Integer quantidadeLancamentos = 0;
    private Double valorTotalLancamentos = 0.0;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        this.arquivo = new File(file, UtilitySicoob.getFileNameAutorizacaoDebito(numSequencialRemessa) + extension);
        // An existing file with the same name is never overwritten, and the call fails instead.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        quantidadeLancamentos = 0;
        valorTotalLancamentos = 0.0;
    }

    @Override
    public void buildHeaderFile(RemessaCnabAutorizacaoDebito remessaAutorizacao, ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter printWriter = new PrintWriter(fileWriter);
        // Agency and client numbers come from the first item's bordero, so an empty item list
        // throws here.
        BorderoTitulos bordero = remessaAutorizacao.getItemRemessaAutorizacao().get(0).getItemBordero().getBorderoCobranca();

        printWriter.append("0");
        printWriter.append(UtilityArquivoCnab.getValueByKey("TIPO_ARQUIVO", configuracao));
        printWriter.append("756");
        // 4
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
        // 7
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrCliente(), 7));
        printWriter.append(UtilityArquivoCnab.getValueByKey("IDENTIFICACAO_EMPRESA", configuracao));
        printWriter.append(UtilityArquivoCnab.getValueByKey("CODIGO_MOVIMENTACAO", configuracao));
        printWriter.append(UtilityArquivoCnab.getValueByKey("DESTINO_MOVIMENTACAO", configuracao));
        printWriter.append(UtilityArquivoCnab.formatarDatas8DigitosFormatyyyyMMdd(remessaAutorizacao.getDataCadastro()));
        // 162 blanks fill the rest of the header line.
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 162));

        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabAutorizacaoDebito remessaAutorizacao, ConfiguracaoCnab configuracao) throws IOException {
        //Não se aplica
    }

    @Override
    public void buildDetail(RemessaCnabAutorizacaoDebito remessaAutorizacao, ConfiguracaoCnab configuracao) throws IOException {
        for (ItemRemessaCnabAutorizacaoDebito item : remessaAutorizacao.getItemRemessaAutorizacao()) {
            buildDetailSegmento01(item, configuracao);
        }
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao) throws IOException {
        //Não se aplica
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter printWriter = new PrintWriter(fileWriter);

        // Field widths are 1, 5, 17, 5, 17 and 155, which sum to 200; no line break follows, so
        // this is the last record.
        printWriter.append("9");
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(quantidadeLancamentos.toString(), 5));
        // The total is formatted with two decimals and passed through refina before being
        // zero-padded to 17.
        String valorTotalLancamento = ContatoFormatUtil.formataNumero(valorTotalLancamentos, 2);
        valorTotalLancamento = ToolString.refina(valorTotalLancamento);
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalLancamento, 17));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 155));

        printWriter.flush();
        printWriter.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Checks the finished file against a line length of 200.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 200);
    }

    private void buildDetailSegmento01(ItemRemessaCnabAutorizacaoDebito item, ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter printWriter = new PrintWriter(fileWriter);
        Titulo titulo = item.getItemBordero().getTitulo();

        printWriter.append("1");
        printWriter.append(UtilityArquivoCnab.getValueByKey("TIPO_MOVIMENTO", configuracao));
        // Account number and check digit are joined, then zero-padded to 10 as one field.
        String contaAndDV = item.getContaBancaria().getContaCorrente() + item.getContaBancaria().getDvContaCorrente();
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(contaAndDV, 10));
        String nomeCooperado = ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome());
        // Names over 40 characters are cut to their first 40, and shorter names are padded to 40.
        if (nomeCooperado.length() <= 40) {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(nomeCooperado, 40));
        } else {
            printWriter.append(nomeCooperado.substring(0, 40));
        }
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 14));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 12));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // Uses the remittance's document number when it has text, otherwise the title identifier,
        // in a 10-character field.
        if (ToolMethods.isStrWithData(item.getRemessaAutorizacaoDebito().getNrDocObsArquivo())) {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(item.getRemessaAutorizacaoDebito().getNrDocObsArquivo(), 10));
        } else {
            printWriter.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
        }
        // The raw value is added to the total before it is formatted, so the trailer sums
        // unformatted amounts.
        valorTotalLancamentos += item.getValorDebito();
        String valorLancamento = ContatoFormatUtil.formataNumero(item.getValorDebito(), 2);
        valorLancamento = ToolString.refina(valorLancamento);
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda(valorLancamento, 17));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        printWriter.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        printWriter.append("N");
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        printWriter.append(UtilityArquivoCnab.completarComBrancoDireita("", 18));

        // Counted once per written detail, which gives the trailer's 5-digit record count.
        quantidadeLancamentos++;

        printWriter.println();
        printWriter.flush();
        printWriter.close();
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
