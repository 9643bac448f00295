/*
 * Writes a payroll credit remittance file in the 240-column CNAB layout for Santander. The file
 * holds one file header, one batch header, a segment A and a segment B record for each payroll
 * item, then a batch trailer and a file trailer, each written as its own line. The public entry
 * point acts only for the 240-position layout and hands off to a synchronized generator. That
 * generator names the file by day, month, hour and minute, refuses to overwrite an existing file,
 * and calls the record writers in a fixed order. Each writer reopens the file in ISO-8859-1 append
 * mode and closes it after its line, while two static fields carry the record number and payroll
 * total from the detail writers to the trailers.
 */
package selverio.service.impl.financeiro.cnab.santander;

import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.RemessaFolhaCnab;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;

public class LayoutArquivoRemessaCnabSantander {

    /**
     * Shared across all calls and reset only at the start of each generation; generation is
     * synchronized on the class so two remittances never interleave sequence numbers and totals. Segments A and B
     * each take the next number, so an item's A and B records get consecutive values.
     */
    private static Integer numeroSequencial = 1;
    /**
     * Grows as a double by each item's payment in segment A only, never in segment B, and is
     * printed once as the batch trailer's total.
     */
    private static Double valorTotalFolha = 0.0;

    /**
     * Builds the name without its extension: FP_, then day and month, an underscore, then hour and
     * minute, each padded to two digits with a leading zero. For example, 5 March at 09:07 gives
     * FP_0503_0907. The name has only minute resolution, so a second generation into the same
     * folder within the same minute finds the file already there and is refused.
     */
    private static String criarNomeArquivoFolhaSantander() {
        Timestamp dataCompleta = DateUtil.toTimestamp(new Date());

        Integer day = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());

        // getHours reads the hour of day from 0 to 23 in the default time zone, so 14:30 gives 14.
        Integer horas = dataCompleta.getHours();
        Integer minutos = dataCompleta.getMinutes();

        String nomeArquivo = "FP_"
                + String.valueOf((day.toString().length() == 1)
                        ? "0" + day.toString() : day) + String.valueOf(
                        (mes.toString().length() == 1)
                        ? "0" + mes.toString() : mes) + "_"
                + String.valueOf((horas.toString().length() == 1)
                        ? "0" + horas.toString() : horas)
                + String.valueOf((minutos.toString().length() == 1)
                        ? "0" + minutos.toString() : minutos);

        return nomeArquivo;
    }

    /**
     * Handles only the 240-position layout; for any other value of getPosicoes this returns
     * without writing a file or throwing.
     */
    public static void gerarArquivoCnabFolhaSantander(RemessaFolhaCnab remessaFolhaCnab, File file)
            throws IOException {
        if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("240")) {
            gerarArquivoCnabFolhaSantander240(remessaFolhaCnab, file);
        }
    }

    /**
     * The file parameter is the target directory, and the remittance file is created inside it.
     */
    private static synchronized void gerarArquivoCnabFolhaSantander240(RemessaFolhaCnab remessaFolhaCnab, File file)
            throws IOException {
        // Nome do arquivo no formato FP_ddmm_hhmm.REM
        File arquivo = new File(file, criarNomeArquivoFolhaSantander() + ".REM");

        // Both counters are reset before any record is written. Without this, a second generation
        // would continue the numbering and the total from the previous file.
        numeroSequencial = 1;
        valorTotalFolha = 0.0;

        if (!arquivo.exists()) {
            try {
                // createNewFile makes the empty file that every writer below appends to, so the
                // records appear in the file exactly in the order of these calls.
                arquivo.createNewFile();
                escreverHeaderFolhaSantander240(remessaFolhaCnab, arquivo);
                escreverHeaderLoteFolhaSantander240(remessaFolhaCnab, arquivo);

                // Each item yields segment A and then segment B, which take consecutive record
                // numbers. A collaborator without bank data stops the whole file at that item's
                // segment A.
                for (ItemRemessaFolhaCnab itemRemessa : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
                    escreverSegmentoAFolhaSantander240(itemRemessa, arquivo);
                    escreverSegmentoBFolhaSantander240(itemRemessa, arquivo);
                }

                // The trailers derive their record counts and total from the static counters, so
                // they must run after the loop; with n items the loop leaves numeroSequencial at
                // 2n+1.
                escreverTrailerLoteFolhaSantander240(remessaFolhaCnab, arquivo);
                escreverTrailerFolhaSantander240(remessaFolhaCnab, arquivo);
            } catch (IOException ex) {
                // Only IOException reaches this cleanup. The partly written file is removed and a
                // new IOException carrying just the original message is thrown, so the caller sees
                // the validation text from the writer that failed.
                arquivo.delete();
                ex.printStackTrace();
                throw new IOException(ex.getMessage());
            }
        } else {
            // The file that already existed was not created by this call, so it is kept and only
            // this generation is cancelled.
            throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
        }
    }

    /**
     * Writes the file header (record type 0, batch 0000). The fixed widths here sum to 240 only
     * when the bank number has three characters and getHoraGeracao yields six. The company account
     * is checked in nested order (convênio, agency, account, digit), and the first missing value
     * decides the message.
     */
    private static void escreverHeaderFolhaSantander240(RemessaFolhaCnab remessaFolhaCnab, File arquivo)
            throws IOException {
        // Append mode lets each writer add its record after the previous one. ISO-8859-1 uses one
        // byte per character, so accented names keep each field at its column width.
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        p.append("0000");
        p.append("0");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));
        // The company's document passes through ToolString.refina and is left-padded with zeros to
        // 14 positions.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {

            // A convênio longer than 20 characters is rejected rather than cut, unlike the name
            // fields below, which are truncated.
            if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));

                if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
                    p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
                    p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

                    if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
                        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));

                        // The account digit must be exactly one character here; a two-character
                        // digit, which segment A trims for collaborators, is refused for the
                        // company.
                        if (remessaFolhaCnab.getContaValor().getDvConta() != null
                                && remessaFolhaCnab.getContaValor().getDvConta().length() == 1) {
                            p.append(remessaFolhaCnab.getContaValor().getDvConta());
                        } else {
                            throw new IOException(
                                    "A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }
                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

                        String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();

                        // Names over 30 characters are cut to their first 30 and shorter ones are
                        // padded with blanks, so the field always takes 30 columns.
                        if (nomeEmpresa.length() <= 30) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
                        } else {
                            p.append(nomeEmpresa.substring(0, 30));
                        }

                        String nomeBanco = remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNomeBanco();

                        if (nomeBanco.length() <= 30) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBanco, 30));
                        } else {
                            p.append(nomeBanco.substring(0, 30));
                        }

                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
                        // Remittance code 1 marks the file as sent to the bank rather than
                        // returned from it.
                        p.append("1");
                        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaFolhaCnab.getDataCadastro()));
                        p.append(UtilityArquivoCnab.getHoraGeracao(remessaFolhaCnab.getHoraGeracao()));
                        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getNumRegistroDiario().toString(), 6));
                        // Fixed values fill the file layout version and recording density fields.
                        p.append("060");
                        p.append("00000");

                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
                        // The remittance identifier goes into a 20-column area, padded with blanks
                        // on the right.
                        p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getIdentificador().toString(), 20));
                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));

                        // println ends the record with the platform line separator, and close
                        // releases the file before the next writer reopens it.
                        p.println();
                        p.flush();
                        p.close();

                    } else {
                        throw new IOException("A Conta utilizada pela Empresa está sem o " + "Número da Conta. ");
                    }
                } else {
                    throw new IOException("A Conta utilizada pela Empresa está sem o " + "número da Agência. ");
                }
            } else {
                throw new IOException("O "
                        + "Codigo de Convênio de Pagamento Folha excede a quantidade permitida"
                        + " no layout de 20 caracteres!");
            }
        } else {
            throw new IOException("No cadastro da Agencia Valores está faltando "
                    + "informar o numero do Convênio de Pagamento Folha");
        }
    }

    /**
     * Writes the batch header (record type 1). Its account block repeats the file header's checks
     * and messages and adds the company's address. With a three-character bank number, the fields
     * other than the CEP parts and the state abbreviation sum to 230, so those three must fill 10
     * columns for the line to reach 240.
     */
    private static void escreverHeaderLoteFolhaSantander240(RemessaFolhaCnab remessaFolhaCnab, File arquivo)
            throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        // Every batch record carries lot 0001 because the file holds a single batch; the file
        // trailer's batch count of 000001 relies on the same fact.
        p.append("0001");
        p.append("1");
        // C marks a credit operation, and the 30 and 01 that follow fill the service and
        // entry-form codes.
        p.append("C");
        p.append("30");
        p.append("01");
        // Número da Versão do Layout do Lote que é Fixo “31”.
        p.append("031");
        p.append(" ");

        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

        if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
            if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));

                if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
                    p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
                    p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

                    if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
                        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));

                        if (remessaFolhaCnab.getContaValor().getDvConta() != null
                                && remessaFolhaCnab.getContaValor().getDvConta().length() == 1) {
                            p.append(remessaFolhaCnab.getContaValor().getDvConta());
                        } else {
                            throw new IOException(
                                    "A Conta utilizada pela Empresa está sem dígito ou o dígito informado contém mais de um caractere. ");
                        }

                        p.append(" ");

                        String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();

                        if (nomeEmpresa.length() <= 30) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
                        } else {
                            p.append(nomeEmpresa.substring(0, 30));
                        }

                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));

                        String logradouro = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getLogradouro();

                        if (logradouro.length() <= 30) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
                        } else {
                            p.append(logradouro.substring(0, 30));
                        }

                        // The address number is a string checked only by length. Up to five
                        // characters are zero-padded on the left, so 12 becomes 00012; six or more
                        // abort the file.
                        if (remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) {
                            p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
                        } else {
                            throw new IOException("Para este arquivo de remessa, número do endereço"
                                    + " da agência não pode conter mais de 5 dígitos."
                                    + " Maior número permitido: Nº: 99999");
                        }

                        String complemento = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getComplemento();

                        if (complemento.length() <= 15) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
                        } else {
                            p.append(complemento.substring(0, 15));
                        }

                        String cidade = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao();

                        if (cidade.length() <= 20) {
                            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
                        } else {
                            p.append(cidade.substring(0, 20));
                        }
                        // The CEP is written by two calls, selecting part 1 and then part 2, one
                        // for each CEP field of the layout.
                        p.append(UtilityArquivoCnab.getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(), 1, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));

                        p.append(UtilityArquivoCnab.getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(), 2, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));

                        p.append(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
                        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

                        p.println();
                        p.flush();
                        p.close();
                    } else {
                        throw new IOException("A Conta utilizada pela Empresa está sem o " + "Número da Conta. ");
                    }
                } else {
                    throw new IOException("A Conta utilizada pela Empresa está sem o " + "número da Agência. ");
                }
            } else {
                throw new IOException("O "
                        + "Codigo de Convênio de Pagamento Folha excede a quantidade permitida"
                        + " no layout de 20 caracteres!");
            }
        } else {
            throw new IOException("No cadastro da Agencia Valores está faltando "
                    + "informar o numero do Convênio de Pagamento Folha");
        }
    }

    /**
     * Writes the segment A detail for one item: the collaborator's agency and account, the name,
     * the item identifier as the company reference, the debit date and the payment value. It uses
     * the current numeroSequencial and then advances it, and it is the only place valorTotalFolha
     * grows. Bank data come from UtilCnabFolha.getDadosColaborador.
     */
    private static void escreverSegmentoAFolhaSantander240(ItemRemessaFolhaCnab itemRemessa, File arquivo)
            throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        p.append("0001");
        p.append("3");
        // The record number within the batch, zero-padded to five digits: the first item's segment
        // A gets 00001 and its segment B gets 00002.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("A");
        p.append("0");
        p.append("00"); // Fixo
        p.append("000"); // para contas do Santander

        // The favoured bank code repeats the remitting bank's number from the layout, not a bank
        // read from the collaborator's data.
        p.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

        HashMap dadosColaborador = UtilCnabFolha.getDadosColaborador(itemRemessa.getColaborador());

        if (dadosColaborador != null && !dadosColaborador.isEmpty()) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("AGENCIA_COL"), 5));
            p.append(" ");
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("CONTA_COL"), 12));

            String digitoConta;
            // A two-character digit keeps only its first character, so 12 is written as 1. Any
            // other length is written unchanged.
            if (((String) dadosColaborador.get("DIG_CONTA_COL")).length() == 2) {
                digitoConta = ((String) dadosColaborador.get("DIG_CONTA_COL")).substring(0, 1);
            } else {
                digitoConta = (String) dadosColaborador.get("DIG_CONTA_COL");
            }

            p.append(digitoConta);
            p.append(" ");
            String nomeColaborador = itemRemessa.getColaborador().getPessoa().getNome();

            if (nomeColaborador.length() <= 30) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeColaborador, 30));
            } else {
                p.append(nomeColaborador.substring(0, 30));
            }

            // The item identifier is zero-padded to 20 as the company's own reference for this
            // payment.
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(itemRemessa.getIdentificador().toString(), 20));
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessa.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));
            p.append("BRL");
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // Seguro ou Quantidade de Moeda

            // Adding here, in segment A only, counts each item exactly once in the batch trailer
            // total.
            valorTotalFolha += itemRemessa.getValorPgto();

            // The value is formatted with two decimal places and passed through ToolString.refina
            // before zero-padding to 15; segment B repeats the same conversion.
            String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessa.getValorPgto(), 2);
            valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);

            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20)); // Número para posteriores
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 8));
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // Número Ref para o Crédito

            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));

            // Informação de Outros Créditos
            p.append("06");

            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            // Código de Aviso ao Favorecido do Informado no HEADER
            p.append(itemRemessa.getRemessaFolhaCnab().getAvisoFavorecido().getCodigo());
            // With a three-character bank number and a one-character digit, the fields so far, the
            // aviso code included, reach 230 columns when that code is one character, so these 10
            // blanks close the record at 240.
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            // Advanced after segment A so that the segment B for the same item takes the next
            // number.
            numeroSequencial++;
            p.println();
            p.flush();
            p.close();
        } else {
            // The file is removed here as well; the generator's catch then finds it already gone
            // and only rethrows the message.
            arquivo.delete();
            throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! Colaborador: " + itemRemessa.getColaborador().getIdentificador() + " - " + itemRemessa.getColaborador().getPessoa().getNome());
        }
    }

    /**
     * Writes segment B for one item: the collaborator's document, full address, the debit date and
     * the payment value again, with zeroed tax fields. It does not check bank data, since segment
     * A for the same item already did and would have stopped the run. It advances numeroSequencial
     * but leaves the payroll total alone. With a three-character bank number, the fields other
     * than the CEP parts and the state sum to 230, as in the batch header.
     */
    private static void escreverSegmentoBFolhaSantander240(ItemRemessaFolhaCnab itemRemessa, File arquivo)
            throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        p.append("0001");
        p.append("3");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("B");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(itemRemessa.getColaborador().getPessoa()));
        // The collaborator's document is read through the same getCnpj accessor used for the
        // company and zero-padded to 14.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(itemRemessa.getColaborador().getPessoa().getComplemento().getCnpj()), 14));

        String logradouro = itemRemessa.getColaborador().getPessoa().getEndereco().getLogradouro();
        if (logradouro.length() <= 30) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
        } else {
            p.append(logradouro.substring(0, 30));
        }

        // Has the same five-character limit as the company address, and the message names the
        // collaborator so the record to correct can be found.
        if (itemRemessa.getColaborador().getPessoa().getEndereco().getNumero().length() <= 5) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(itemRemessa.getColaborador().getPessoa().getEndereco().getNumero(), 5));
        } else {
            throw new IOException(" Para este arquivo de remessa, número do"
                    + " endereço dos Colaboradores não pode conter mais de 5 dígitos. "
                    + " Maior número permitido: Nº: 99999 \n Verifique o Colaborador: " + itemRemessa.getColaborador().getIdentificador() + " - " + itemRemessa.getColaborador().getPessoa().getNome());
        }

        String complemento = itemRemessa.getColaborador().getPessoa().getEndereco().getComplemento();
        if (complemento.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
        } else {
            p.append(complemento.substring(0, 15));
        }

        String bairro = itemRemessa.getColaborador().getPessoa().getEndereco().getBairro();
        if (bairro.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15));
        } else {
            p.append(bairro.substring(0, 15));
        }

        String cidade = itemRemessa.getColaborador().getPessoa().getEndereco().getCidade().getDescricao();
        if (cidade.length() <= 20) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
        } else {
            p.append(cidade.substring(0, 20));
        }

        p.append(UtilityArquivoCnab.getDadosCep(itemRemessa.getColaborador().getPessoa().getEndereco().getCep(), 1, itemRemessa.getColaborador().getPessoa().getNome()));

        p.append(UtilityArquivoCnab.getDadosCep(itemRemessa.getColaborador().getPessoa().getEndereco().getCep(), 2, itemRemessa.getColaborador().getPessoa().getNome()));

        p.append(itemRemessa.getColaborador().getPessoa().getEndereco().getCidade().getUf().getSigla());

        // Repeats the debit date and value from segment A, so each detail pair carries the same
        // date and amount.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessa.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));

        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessa.getValorPgto(), 2);
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);

        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // VALOR INSS
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // VALOR IR
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // VALOR ISS
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 15)); // VALOR IOF
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 11)); // VALOR AC
        p.append("02007"); // RETORNO DE PAGAMENTO [ 02 ] CORRETORA [ 007 ]
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        // After this call the counter is one past the last detail number written, which is 2n+1
        // after n items.
        numeroSequencial++;

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the batch trailer (record type 5). Its record count, numeroSequencial + 1, covers the
     * batch header, all details and this trailer: with three items the counter stands at 7 and the
     * count is 8, that is 1 + 6 + 1. The total prints valorTotalFolha through the same two-decimal
     * conversion, padded to 18.
     */
    private static void escreverTrailerLoteFolhaSantander240(RemessaFolhaCnab remessaFolhaCnab, File arquivo)
            throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        p.append("0001");
        p.append("5");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        Integer registros = numeroSequencial + 1;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(valorTotalFolha, 2);
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 18));

        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 18)); // Código de Aviso

        p.append(UtilityArquivoCnab.completarComZeroEsquerda("0", 6)); // Número Aviso Débito
        // These 165 and 10 blanks end the line, which reaches 240 columns in total when the bank
        // number has three characters.
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the file trailer (record type 9, batch 9999) with a batch count fixed at one and a
     * record count of numeroSequencial + 3. That count covers the file header, batch header, every
     * detail, the batch trailer and this trailer: three items leave the counter at 7, giving 10 =
     * 1 + 1 + 6 + 1 + 1.
     */
    private static void escreverTrailerFolhaSantander240(RemessaFolhaCnab remessaFolhaCnab, File arquivo)
            throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        p.append("9999");
        p.append("9");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        p.append("000001");
        Integer registros = numeroSequencial + 3;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        // The 211 blanks complete the record: 3 + 4 + 1 + 9 + 6 + 6 + 211 = 240 with a
        // three-character bank number.
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 211));

        p.println();
        p.flush();
        p.close();
    }
}
