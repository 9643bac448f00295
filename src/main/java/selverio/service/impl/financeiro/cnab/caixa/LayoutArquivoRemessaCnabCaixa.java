/*
 * Builds every record of a Caixa payroll remittance in memory as a fixed 240-character string, and
 * writes them to a new file only after all of them are built. gerarArquivoCnabFolhaCaixa240 sets
 * the order: one file header and one batch header, then an A and a B record per item sharing a
 * running sequence number, then the batch and file trailers, whose counts and total come from that
 * loop. Each record method builds its fields with num, txt, brancos and valor. registro rejects
 * any record whose length is not 240, so a field of the wrong size stops the run with an
 * IOException before the file is opened.
 */
package selverio.service.impl.financeiro.cnab.caixa;

import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.model.vo.ContaValores;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaFolhaCnab;
import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

/**
 * Writes the Caixa Economica Federal payroll remittance in the 240-position CNAB layout (salary
 * payment, credit in account): file header, batch header, an A and a B segment per item, batch
 * trailer and file trailer. The account is the operation (4) followed by the account number (8).
 * The item's identifier goes at positions 74 to 79 of its A segment, where the return file
 * (LayoutArquivoRetornoCnabCaixa) reads it back.
 */
public class LayoutArquivoRemessaCnabCaixa {

    private LayoutArquivoRemessaCnabCaixa() {
    }

    /**
     * Only layouts with "240" positions are generated; any other value writes nothing.
     */
    public static void gerarArquivoCnabFolhaCaixa(RemessaFolhaCnab remessaFolhaCnab, File pasta) throws IOException {
        if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("240")) {
            gerarArquivoCnabFolhaCaixa240(remessaFolhaCnab, pasta);
        }
    }

    private static void gerarArquivoCnabFolhaCaixa240(RemessaFolhaCnab remessa, File pasta) throws IOException {
        // The name only goes down to the minute, so a second run in the same minute into the same
        // folder finds this file and stops with the IOException below.
        File arquivo = new File(pasta, criarNomeArquivo() + ".txt");
        if (arquivo.exists()) {
            throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
        }
        // All records are built first, and any failed lookup or record of the wrong length throws
        // before the writer at the end creates the file, so no partial file is left behind.
        List<String> registros = new ArrayList<>();
        registros.add(headerArquivo(remessa));
        registros.add(headerLote(remessa));
        // Detail records are numbered from 1 and each item takes two numbers, A then B; with three
        // items the pairs get 1/2, 3/4 and 5/6, and sequencial ends at 7.
        int sequencial = 1;
        double total = 0.0;
        for (ItemRemessaFolhaCnab item : remessa.getItemRemessaFolhaCnab()) {
            registros.add(segmentoA(remessa, item, sequencial++));
            registros.add(segmentoB(remessa, item, sequencial++));
            // The sum of the item payments becomes the batch trailer's amount; an empty item list
            // leaves it at 0.0.
            total += item.getValorPgto();
        }
        // Batch: its header, the details and its trailer; file: the batch plus both file records.
        int registrosLote = sequencial - 1 + 2;
        registros.add(trailerLote(remessa, registrosLote, total));
        registros.add(trailerArquivo(remessa, registrosLote + 2));
        // ISO-8859-1 stores each character in one byte, so accented names keep the counted 240
        // positions per line; println ends each record with the platform line separator.
        try (PrintWriter writer = new PrintWriter(new FileWriter(arquivo, StandardCharsets.ISO_8859_1))) {
            for (String r : registros) {
                writer.println(r);
            }
        }
    }

    /**
     * "FP_DDMM_HHMM", each part in two digits.
     */
    private static String criarNomeArquivo() {
        return "FP_" + DateUtil.dateToStr(new java.util.Date(), "ddMM_HHmm");
    }

    private static String headerArquivo(RemessaFolhaCnab r) throws IOException {
        ContaValores conta = r.getContaValor();
        Pessoa empresa = r.getEmpresa().getPessoa();
        StringBuilder s = new StringBuilder();
        // banco is not padded, so a bank number of any length other than three makes registro
        // reject the record; these fields fill positions 1 to 17.
        s.append(banco(r)).append("0000").append("0").append(brancos(9));
        // Inscription type digit and the digits of the company's document from getCnpj, 14
        // positions, fill 18 to 32.
        s.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(empresa)).append(num(empresa.getComplemento().getCnpj(), 14));
        // Agreement (6), transmission parameter, client environment P (production), Caixa's
        // environment, application origin, version and filler: positions 33 to 52.
        s.append(num(convenio(conta), 6)).append("01").append("P").append(" ").append(brancos(3)).append("0000").append(brancos(3));
        s.append(agenciaConta(conta));
        // Company and bank names are each cut or blank-padded to 30, filling 73 to 132, then 10
        // blanks reach 142.
        s.append(txt(empresa.getNome(), 30)).append(txt(r.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNomeBanco(), 30)).append(brancos(10));
        // Remittance code 1 at 143, then the generation date and hour taken from the remittance.
        s.append("1").append(UtilityArquivoCnab.formatarDatas8Digitos(r.getDataCadastro())).append(UtilityArquivoCnab.getHoraGeracao(r.getHoraGeracao()));
        // Daily file number in six digits, then layout version 080 and density 01600.
        s.append(num(String.valueOf(r.getNumRegistroDiario()), 6)).append("080").append("01600");
        // The remittance identifier is written as text, left-aligned in 192 to 211, and 29 blanks
        // end the record at 240.
        s.append(brancos(20)).append(txt(String.valueOf(r.getIdentificador()), 20)).append(brancos(29));
        return registro(s);
    }

    private static String headerLote(RemessaFolhaCnab r) throws IOException {
        ContaValores conta = r.getContaValor();
        Pessoa empresa = r.getEmpresa().getPessoa();
        Endereco e = empresa.getEndereco();
        StringBuilder s = new StringBuilder();
        // Operation C (credit), service 30 (salaries), form 01 (credit in checking account),
        // batch layout 041.
        s.append(banco(r)).append("0001").append("1").append("C").append("30").append("01").append("041").append(" ");
        s.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(empresa)).append(num(empresa.getComplemento().getCnpj(), 14));
        // Agreement (6), commitment type 02 (salary), commitment code, transmission parameter.
        s.append(num(convenio(conta), 6)).append("02").append("0001").append("01").append(brancos(6));
        s.append(agenciaConta(conta));
        // Company name at 73 to 102, then 40 blanks.
        s.append(txt(empresa.getNome(), 30)).append(brancos(40));
        // The company address is optional: a missing address, city or state gives blanks and
        // zeros, not an error, and num keeps only digits, so CEP 01310-100 becomes 01310100.
        s.append(txt(e != null ? e.getLogradouro() : null, 30)).append(num(e != null ? e.getNumero() : null, 5)).append(txt(e != null ? e.getComplemento() : null, 15));
        s.append(txt(e != null && e.getCidade() != null ? e.getCidade().getDescricao() : null, 20)).append(num(e != null ? e.getCep() : null, 8));
        s.append(txt(e != null && e.getCidade() != null && e.getCidade().getUf() != null ? e.getCidade().getUf().getSigla() : null, 2));
        s.append(brancos(8)).append(brancos(10));
        return registro(s);
    }

    private static String segmentoA(RemessaFolhaCnab r, ItemRemessaFolhaCnab item, int sequencial) throws IOException {
        // A null or empty map means the collaborator has no bank data, and the whole run stops,
        // naming that collaborator, before any file exists.
        HashMap<String, String> dados = UtilCnabFolha.getDadosColaborador(item.getColaborador());
        if (dados == null || dados.isEmpty()) {
            throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! Colaborador: "
                    + item.getColaborador().getIdentificador() + " - " + item.getColaborador().getPessoa().getNome());
        }
        // A missing account digit becomes an empty string, which txt pads to one blank; a longer
        // one keeps only its first character.
        String dvConta = dados.get("DIG_CONTA_COL") != null ? dados.get("DIG_CONTA_COL") : "";
        StringBuilder s = new StringBuilder();
        // Detail prefix: batch 0001, record type 3, the five-digit sequence and segment A fill
        // positions 1 to 14.
        s.append(banco(r)).append("0001").append("3").append(num(String.valueOf(sequencial), 5)).append("A");
        // Movement 0 (inclusion), instruction 00, clearing 000 (credit in a Caixa account).
        s.append("0").append("00").append("000").append(banco(r));
        s.append(num(dados.get("AGENCIA_COL"), 5)).append(txt(dados.get("DIG_AGENCIA_COL"), 1));
        // Payee account as TIPO_CONTA in four digits and CONTA_COL in eight, the same
        // operation-plus-account shape as the company account, at 30 to 43.
        s.append(num(dados.get("TIPO_CONTA"), 4)).append(num(dados.get("CONTA_COL"), 8)).append(txt(dvConta.length() > 1 ? dvConta.substring(0, 1) : dvConta, 1)).append(" ");
        s.append(txt(item.getColaborador().getPessoa().getNome(), 30));
        // num keeps the last six digits, so an identifier of 1234567 is written as 234567.
        s.append(num(String.valueOf(item.getIdentificador()), 6)).append(brancos(14));
        // The company account's debit date is the payment date, at 94 to 101, followed by BRL and
        // a zeroed currency quantity.
        s.append(UtilityArquivoCnab.formatarDatas8Digitos(r.getDataDebitoContaEmpresa())).append("BRL").append(num("0", 15));
        // The payment amount fills 120 to 134; the remaining fields up to the notice code are
        // blanks and zeros.
        s.append(valor(item.getValorPgto(), 15)).append(brancos(20)).append(num("0", 8)).append(num("0", 15));
        s.append(brancos(40)).append(brancos(2)).append(brancos(5)).append(brancos(2)).append(brancos(3));
        // The payee notice code falls back to 0 when no notice is set, and only its first
        // character is written, at 230.
        s.append(txt(r.getAvisoFavorecido() != null ? r.getAvisoFavorecido().getCodigo() : "0", 1)).append(brancos(10));
        return registro(s);
    }

    private static String segmentoB(RemessaFolhaCnab r, ItemRemessaFolhaCnab item, int sequencial) throws IOException {
        Pessoa p = item.getColaborador().getPessoa();
        // The collaborator's address may be missing; each absent part is written as blanks or
        // zeros, as in the batch header.
        Endereco e = p.getEndereco();
        StringBuilder s = new StringBuilder();
        s.append(banco(r)).append("0001").append("3").append(num(String.valueOf(sequencial), 5)).append("B").append(brancos(3));
        // The collaborator's own inscription type and document digits fill 18 to 32.
        s.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(p)).append(num(p.getComplemento().getCnpj(), 14));
        s.append(txt(e != null ? e.getLogradouro() : null, 30)).append(num(e != null ? e.getNumero() : null, 5)).append(txt(e != null ? e.getComplemento() : null, 15));
        s.append(txt(e != null ? e.getBairro() : null, 15)).append(txt(e != null && e.getCidade() != null ? e.getCidade().getDescricao() : null, 20));
        s.append(num(e != null ? e.getCep() : null, 8)).append(txt(e != null && e.getCidade() != null && e.getCidade().getUf() != null ? e.getCidade().getUf().getSigla() : null, 2));
        // Same debit date and amount as the matching A record: the date at 128 and the amount at
        // 136 to 150.
        s.append(UtilityArquivoCnab.formatarDatas8Digitos(r.getDataDebitoContaEmpresa())).append(valor(item.getValorPgto(), 15));
        s.append(num("0", 15)).append(num("0", 15)).append(num("0", 15)).append(num("0", 15));
        s.append(brancos(15)).append("0").append(num("0", 6)).append(brancos(8));
        return registro(s);
    }

    private static String trailerLote(RemessaFolhaCnab r, int registros, double total) throws IOException {
        StringBuilder s = new StringBuilder();
        s.append(banco(r)).append("0001").append("5").append(brancos(9));
        // Record count at 18 to 23, then the summed payments in 18 digits; 100.00 plus 250.50
        // gives 35050, zero-padded on the left.
        s.append(num(String.valueOf(registros), 6)).append(valor(total, 18)).append(num("0", 18)).append(num("0", 6));
        s.append(brancos(165)).append(brancos(10));
        return registro(s);
    }

    private static String trailerArquivo(RemessaFolhaCnab r, int registros) throws IOException {
        StringBuilder s = new StringBuilder();
        s.append(banco(r)).append("9999").append("9").append(brancos(9));
        // One batch per file, then the count passed in, which includes both file records: 10 for
        // three items.
        s.append("000001").append(num(String.valueOf(registros), 6)).append("000000").append(brancos(205));
        return registro(s);
    }

    /**
     * Agency (5) and its digit, operation (4) and account (8), the account's digit and a blank:
     * positions 53 to 72.
     */
    private static String agenciaConta(ContaValores conta) throws IOException {
        // Agency, account and operation are required; the two check digits are not, and a missing
        // one becomes a blank through txt.
        if (conta.getAgenciaValor().getNrAgencia() == null) {
            throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
        }
        if (conta.getNrConta() == null) {
            throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
        }
        if (conta.getOperacao() == null) {
            throw new IOException("A Conta utilizada pela Empresa está sem a Operação (Nº Razão). ");
        }
        // Example: agency 123, digit 4, operation 1, account 98765, digit 0 give
        // 0012340001000987650 followed by a blank, 20 positions.
        return num(conta.getAgenciaValor().getNrAgencia(), 5) + txt(conta.getAgenciaValor().getDvAgencia(), 1)
                + num(conta.getOperacao(), 4) + num(conta.getNrConta(), 8) + txt(conta.getDvConta(), 1) + " ";
    }

    private static String convenio(ContaValores conta) throws IOException {
        // A null agreement stops the run; a non-null one still goes through num, which keeps only
        // its last six digits.
        if (conta.getNumeroConvenioPagamentoFolha() == null) {
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
        }
        return conta.getNumeroConvenioPagamentoFolha();
    }

    private static String banco(RemessaFolhaCnab r) {
        return r.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco();
    }

    private static String registro(StringBuilder s) throws IOException {
        // Every record method returns through here, so a field of the wrong width shows up as an
        // IOException that reports the actual length.
        if (s.length() != 240) {
            throw new IOException("Registro do arquivo de remessa com " + s.length() + " posicoes.");
        }
        return s.toString();
    }

    private static String valor(Double valor, int tamanho) {
        // The value is formatted with two decimal places and num keeps only its digits, so 1500.5
        // gives 150050, zero-padded to the size.
        return num(ToolString.refina(ContatoFormatUtil.formataNumero(valor, 2)), tamanho);
    }

    /**
     * The digits of the value, zero-padded on the left (a longer value keeps its last digits).
     */
    private static String num(String valor, int tamanho) {
        // Example: "12.345-6" with size 5 leaves the digits 123456 and writes 23456; null gives
        // all zeros.
        String d = valor == null ? "" : valor.replaceAll("\\D", "");
        return d.length() > tamanho ? d.substring(d.length() - tamanho) : UtilityArquivoCnab.completarComZeroEsquerda(d, tamanho);
    }

    /**
     * The text blank-padded on the right, cut at the size.
     */
    private static String txt(String valor, int tamanho) {
        String t = valor == null ? "" : valor;
        // Example: "ANA" with size 5 gives "ANA" and two blanks; null gives only blanks.
        return t.length() > tamanho ? t.substring(0, tamanho) : UtilityArquivoCnab.completarComBrancoDireita(t, tamanho);
    }

    private static String brancos(int tamanho) {
        return " ".repeat(tamanho);
    }
}
