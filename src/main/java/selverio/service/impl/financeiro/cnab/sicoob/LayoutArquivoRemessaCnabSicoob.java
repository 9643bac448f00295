/*
 * Builds a payroll credit remittance file for bank code 756 as fixed-width text lines, one line
 * per record. The public entry point picks the builder by the layout's position count. The builder
 * writes five kinds of record in a fixed order: a file header, a batch header, a pair of A and B
 * detail records for each pending payroll item, a batch trailer and a file trailer. Every writer
 * appends to the same file through its own writer and updates static counters and a running total.
 * The two trailers read those counters and that total, so they must be written last and in this
 * order.
 */
package selverio.service.impl.financeiro.cnab.sicoob;

import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.RemessaFolhaCnab;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Keeps all generation state in static fields, so only one file can be built at a time; the
 * synchronized builder method locks on the class to enforce this.
 */
public class LayoutArquivoRemessaCnabSicoob {

    /**
     * Running sum of the raw payment values of every item written as a segment A; the batch
     * trailer prints it as the lot total.
     */
    private static Double valorTotalFolha = 0.0;
    /**
     * Detail sequence number inside the lot. The file header raises it to 1, so the first segment
     * A gets 1, its segment B gets 2, the next item's A gets 3, and so on.
     */
    private static Integer numeroSequencial = 0;
    /**
     * Lot number printed in the batch header, each detail and both trailers. Nothing here resets
     * or changes it, so every file has a single lot numbered 0001.
     */
    private static Integer numeroTotalLotes = 1;
    /**
     * Count of every line in the file, the file trailer included; for n items it ends at 4 + 2n,
     * so 3 items give 10.
     */
    private static Integer numeroRegistroArquivo = 0;
    /**
     * Lot record count printed by the batch trailer. It is raised by the file header, the batch
     * header and each A and B record, but not by the trailer itself, so 3 items give 2 + 6 = 8.
     */
    private static Integer qtdeRegistroLote = 0;

    /**
     * Writes nothing unless the layout's positions value is exactly "200"; any other value returns
     * silently without creating a file.
     */
    public static void gerarArquivoCnabFolhaSicoob(RemessaFolhaCnab remessaFolhaCnab, File directory) throws IOException {
        if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("200")) {
            gerarArquivoCnabFolhaSicoob200(remessaFolhaCnab, directory);
        }
    }

    /**
     * Creates the file in the given directory and fills it record by record. On any IOException
     * from a writer or validation it deletes the partial file and throws a new IOException
     * carrying only the original message.
     */
    private static synchronized void gerarArquivoCnabFolhaSicoob200(RemessaFolhaCnab remessaFolhaCnab, File directory) throws IOException {

        // The name is fixed, so two remittances written to the same directory collide, and the
        // check below then cancels the second one.
        File arquivo = new File(directory, "Complemento.TXT");

        // Counters and total are reset on every run, because they are static and would otherwise
        // carry over from the previous file; the lot number is left as it is.
        numeroSequencial = 0;
        valorTotalFolha = 0.0;
        numeroRegistroArquivo = 0;
        qtdeRegistroLote = 0;

        try {
            if (arquivo.exists()) {
                throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
            } else {
                arquivo.createNewFile();
            }
            // Construindo o Header File 200
            escreverHeaderFolhaSicoob240(arquivo, remessaFolhaCnab);

            buildHeaderPackageSegmentoA(remessaFolhaCnab, arquivo);

            // Only items that have no return record attached are written, each as an A record
            // followed by its B record. The B record relies on the sequence number the A record
            // has just raised.
            for (ItemRemessaFolhaCnab item : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
                if (item.getRetornoFolhaCnab() == null) {
                    buildDetailSegmentoA(item, arquivo);
                    buildDetailSegmentoB(item, arquivo);
                }
            }

            // The batch trailer must come before the file trailer, because it raises the file line
            // count that the file trailer prints.
            buildTrailerPackgePadrao(arquivo);
            buildTrailerFile(arquivo);

        } catch (IOException ex) {
            // Runs for failures from every writer, including validation errors that each writer
            // throws after closing its stream, so no half-built file is left behind.
            arquivo.delete();
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Writes the file header record with lot 0000 and record type 0. The company's basic data is
     * validated first. The payroll agreement code on the paying account must be present and at
     * most 20 characters; otherwise the method closes the stream and throws.
     */
    private static void escreverHeaderFolhaSicoob240(File arquivo, RemessaFolhaCnab remessaFolhaCnab) throws IOException {

        // Opened in append mode with ISO-8859-1. Each record writer opens, writes and closes its
        // own stream, so records land in the order the methods are called.
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        p.append("0");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

        // Validation happens after the first fields have been appended. Closing the writer before
        // the throw flushes them to disk, and the caller's catch then deletes the file.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaFolhaCnab.getEmpresa().getPessoa());
        if ((erroPessoa != null) && (!erroPessoa.isEmpty())) {
            p.close();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));// Tipo de Inscrição da Empresa
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));// Número de Inscrição do Empregador
        String convenioPagamento = remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha();

        if ((convenioPagamento != null) && (!convenioPagamento.isEmpty())) {
            if (convenioPagamento.length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));// Código do Convênio no Banco
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5)); // Agencia Debitada
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia(), 1)); // Digito Agencia
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12)); // Numero da Conta Debitada
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getDvConta(), 1)); // Digito da Conta
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
                // Names longer than 30 characters are cut to 30; shorter ones are padded to 30.
                // Either way the result is uppercased, so the field is always exactly 30 wide.
                if (remessaFolhaCnab.getEmpresa().getPessoa().getNome().length() > 30) {
                    p.append(remessaFolhaCnab.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getEmpresa().getPessoa().getNome(), 30).toUpperCase());// Nome da Empresa
                }
                p.append(UtilityArquivoCnab.completarComBrancoDireita("SICOOB", 30)); // Nome do Banco
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //Uso exclusivo FEBRABAN/CNAB - Brancos
                p.append("1");
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaFolhaCnab.getDataCadastro()));// Data geração arquivo
                p.append(UtilityArquivoCnab.getHoraGeracao(remessaFolhaCnab.getHoraGeracao()));// Hora da GEração do Arquivo
                p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6)); // Número da sequência
                p.append("087"); // Versão do Layout do Arquivo
                p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));// Densidade de Gravação (Bits ou BPI)

                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 69)); // Uso exclusivo SICOOB

                // Raising the sequence here is what makes the first detail record start at 1
                // instead of 0.
                numeroSequencial++;
                qtdeRegistroLote++;
                numeroRegistroArquivo++;

                p.println();
                p.flush();
                p.close();
            } else {

                p.close();

                throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
            }

        } else {
            p.close();
            throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
        }
    }

    /**
     * Writes the batch header with record type 1, operation C, service 30 and launch form 01. It
     * validates the company again and checks the agreement code under the same rules as the file
     * header. It also validates the company address before printing street, number, complement,
     * city, the CEP in two parts and the state code.
     */
    private static void buildHeaderPackageSegmentoA(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");// Código do Banco na Câmara de Compensação
        // The lot number comes from the shared static value, which is 1 on every run, so it prints
        // as 0001.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));// Lote de Serviço
        p.append("1");// Tipo de Registro
        p.append("C");// Tipo de Operação (Crédito)
        p.append("30"); // Tipo de Serviço ( Pagamento de Salários )
        p.append("01");// Forma de Lançamento (01 = Crédito em Conta Corrente)
        p.append("045"); // Número da Versão do Layout do Lote
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(remessaFolhaCnab.getEmpresa().getPessoa());
        if ((erroPessoa != null) && (!erroPessoa.isEmpty())) {
            p.close();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));// Tipo de Inscrição da Empresa
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));// Número de Inscrição do Empregador
        String convenioPagamento = remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha();

        if ((convenioPagamento != null) && (!convenioPagamento.isEmpty())) {
            if (convenioPagamento.length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(convenioPagamento, 20));// Código do Convênio no Banco
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));// Agencia Debitada
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia(), 1));// Digito Agencia
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));// Numero da Conta Debitada
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getDvConta(), 1));// Digito da Conta
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
                if (remessaFolhaCnab.getEmpresa().getPessoa().getNome().length() > 30) {
                    p.append(remessaFolhaCnab.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());// Nome da Empresa
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getEmpresa().getPessoa().getNome(), 30).toUpperCase());// Nome da Empresa
                }
                p.append(UtilityArquivoCnab.completarComBrancoDireita("FOLHA DE PAGAMENTO", 30)); // Mensagem de Uso Livre
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //Uso exclusivo FEBRABAN/CNAB - Brancos

                Endereco enderecoEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco();
                // Address validation runs only after the agreement checks pass. A failure here
                // also leaves partial content that the caller's catch removes.
                String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaFolhaCnab.getEmpresa().getPessoa());
                if ((erro != null) && (!erro.isEmpty())) {
                    p.close();
                    throw new IOException(erro);
                }
                // Special characters are replaced before the length is measured. Text over 30
                // characters is cut, and shorter text is padded with blanks.
                String endereco = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro().toUpperCase());
                if (endereco.length() > 30) {
                    p.append(endereco.substring(0, 30).toUpperCase()); // Logradouro do Endereço da Empresa
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 30).toUpperCase()); // Logradouro do Endereço da Empresa
                }
                // Unlike the street, the number is only zero-padded and never cut here.
                p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5)); // Número do Local do Endereço da Empresa

                String complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());
                if (complemento.length() > 15) {
                    p.append(complemento.toUpperCase().substring(0, 15)); // Complemento do Endereço da Empresa
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15)); // Complemento do Endereço da Empresa
                }
                String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
                if (cidade.length() > 20) {
                    p.append(cidade.toUpperCase().substring(0, 20)); // Nome da Cidade do Endereço da Empresa
                } else {
                    p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20)); // Nome da Cidade do Endereço da Empresa
                }
                // The CEP is split into two fields by calling the same helper with part 1 and then
                // part 2; the company name is passed along with each call.
                p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaFolhaCnab.getEmpresa().getPessoa().getNome())); // CEP (parte 1)
                p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaFolhaCnab.getEmpresa().getPessoa().getNome())); // CEP (parte 2)
                p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2)); // Sigla do Estado do Endereço da Empresa
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //Uso exclusivo FEBRABAN/CNAB - Brancos

                // The batch header counts toward the file and lot totals but does not take a
                // detail sequence number.
                numeroRegistroArquivo++;
                qtdeRegistroLote++;

                p.println();
                p.flush();
                p.close();
            } else {

                p.close();

                throw new IOException("O Codigo de Convenio de Pagamento excede a quantidade permitida no layout de 20 caracteres!");
            }

        } else {
            p.close();
            throw new IOException("No cadastro da Agencia Valores esta faltando informar o numero do Convenio de Pagamento!");
        }
    }

    /**
     * Writes the segment A credit record for one employee: destination bank, branch, account,
     * name, item identifier, payment date, currency and amount. If the employee's bank data map is
     * null or empty, it closes the stream, deletes the file itself and throws with the employee's
     * identifier and name.
     */
    private static void buildDetailSegmentoA(ItemRemessaFolhaCnab item, File arquivo) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        p.append("3");// Tipo de Registro
        // Uses the current sequence before raising it. For the second item this prints 00003,
        // because the first item's A and B took 1 and 2.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));// Número sequencial do registro no lote
        p.append("A");// Cód. Segmento
        p.append("000"); // Número Técnico do Sistema de Origem
        p.append("018"); // Número Técnico do Grupo de Serviço
        // The bank data comes back as a raw map read by the keys AGENCIA_COL, DIG_AGENCIA_COL,
        // CONTA_COL and DIG_CONTA_COL.
        HashMap dadosColaborador = UtilCnabFolha.getDadosColaborador(item.getColaborador());
        if ((dadosColaborador != null) && (!dadosColaborador.isEmpty())) {
            // The destination bank number is taken from the layout's active configuration, not
            // from the employee's map, so every item gets the same bank code.
            String nrBancoFavorecido = item.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco();
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(nrBancoFavorecido, 3)); // Nr. Banco Destino
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("AGENCIA_COL"), 5));
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("DIG_AGENCIA_COL"), 1));
            p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("CONTA_COL"), 12));

            // A two-character account check digit is split across two one-character fields. For
            // example, "12" prints "1" here and "2" in the next field, while "7" prints "7" here
            // and a blank next.
            String digitoConta = (((String) dadosColaborador.get("DIG_CONTA_COL")).length() == 2 ? ((String) dadosColaborador.get("DIG_CONTA_COL")).substring(0, 1) : (String) dadosColaborador.get("DIG_CONTA_COL"));

            p.append(digitoConta);

            // Com digito de conta de duas posicoes, a segunda vai na posicao seguinte
            String digitosConta = (String) dadosColaborador.get("DIG_CONTA_COL");
            if ((digitosConta == null) || (digitosConta.isEmpty()) || (digitosConta.length() != 2)) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
            } else {
                p.append(digitosConta.substring(1, 2));
            }

            // The name has special characters replaced and is fit to 30 characters. Unlike the
            // company name, it is not uppercased.
            String nomeColaborador = ToolString.substituiCaractereEspecial(item.getColaborador().getPessoa().getNome());
            if (nomeColaborador.length() <= 30) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeColaborador, 30));
            } else {
                p.append(nomeColaborador.substring(0, 30));
            }

            p.append(UtilityArquivoCnab.completarComBrancoDireita(item.getIdentificador().toString(), 20));
            p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));// Data prevista para efetivação do pagamento
            p.append("BRL");// Tipo de Moeda
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("000000000000100", 15));// Quantidade de Moedas
            // The total is built from the raw double before any formatting, so the batch trailer
            // sums exactly the values sent here.
            valorTotalFolha += item.getValorPgto();
            // The value is formatted with two decimals, passed through refina and then zero-padded
            // to 15 characters; the same steps build the gross value in segment B.
            String valorSalarioLiquido = ContatoFormatUtil.formataNumero(item.getValorPgto(), 2);// Valor do Lançamento
            valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));// Data Real de Efetivação do Pagamento
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15)); //Valor Real de Efetivação do Pagamento
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
            p.append("21");
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
            p.append(item.getRemessaFolhaCnab().getAvisoFavorecido().getCodigo());
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

            // Raises all three counters, so the following segment B gets the next sequence number.
            numeroRegistroArquivo++;
            qtdeRegistroLote++;
            numeroSequencial++;

            p.println();
            p.flush();
            p.close();
        } else {
            p.close();
            // Deletes the file directly here, in addition to the delete in the caller's catch.
            arquivo.delete();

            throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! "
                    + "Colaborador: " + item.getColaborador().getIdentificador() + " - " + item.getColaborador().getPessoa().getNome());
        }

    }

    /**
     * Writes the segment B record for the same employee: registration number, full address,
     * payment date, gross value, four zero-valued amount fields and the advice code. The
     * employee's basic data is validated first, and a failure throws, leaving cleanup to the
     * caller.
     */
    private static void buildDetailSegmentoB(ItemRemessaFolhaCnab item, File arquivo) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        p.append("3");
        // Reads the sequence already raised by the preceding segment A, so an item's A and B
        // records carry consecutive numbers.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        p.append("B");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(item.getColaborador().getPessoa());
        if ((erroPessoa != null) && (!erroPessoa.isEmpty())) {
            p.close();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(item.getColaborador().getPessoa()));
        // This CNPJ is passed through ToolString.refina, like the company one in the
        // headers.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(item.getColaborador().getPessoa().getComplemento().getCnpj()), 14));
        String logradouro = ToolString.substituiCaractereEspecial(item.getColaborador().getPessoa().getEndereco().getLogradouro());
        if (logradouro.length() <= 30) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
        } else {
            p.append(logradouro.substring(0, 30));
        }
        // Here the house number is cut to 5 characters when longer, while the batch header only
        // pads it.
        if (item.getColaborador().getPessoa().getEndereco().getNumero().length() <= 5) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(item.getColaborador().getPessoa().getEndereco().getNumero(), 5));
        } else {
            p.append(item.getColaborador().getPessoa().getEndereco().getNumero().substring(0, 5));
        }
        String complemento = ToolString.substituiCaractereEspecial(item.getColaborador().getPessoa().getEndereco().getComplemento());
        // A null complement after character replacement prints 15 blanks instead of failing.
        // Street, district and city have no such guard.
        if (complemento == null) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        } else if (complemento.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
        } else {
            p.append(complemento.substring(0, 15));
        }
        String bairro = ToolString.substituiCaractereEspecial(item.getColaborador().getPessoa().getEndereco().getBairro());
        if (bairro.length() <= 15) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 15));
        } else {
            p.append(bairro.substring(0, 15));
        }
        String cidade = ToolString.substituiCaractereEspecial(item.getColaborador().getPessoa().getEndereco().getCidade().getDescricao());
        if (cidade.length() <= 20) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
        } else {
            p.append(cidade.substring(0, 20));
        }
        p.append(UtilityArquivoCnab.getDadosCep(item.getColaborador().getPessoa().getEndereco().getCep(), 1, item.getColaborador().getPessoa().getNome()));
        p.append(UtilityArquivoCnab.getDadosCep(item.getColaborador().getPessoa().getEndereco().getCep(), 2, item.getColaborador().getPessoa().getNome()));
        // The state code is appended without padding, so the record width depends on it having
        // exactly two characters.
        p.append(item.getColaborador().getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(item.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));
        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(item.getValorPgto(), 2);
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15)); // Valor Bruto
        // Rebate, discount, interest and fine are always zero. Each is still passed through the
        // same refine-and-pad steps, so it prints as 15 zero-padded characters.
        String valorAbatimento = "0";
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 15)); // Valor do Abatimento
        Double valorDesconto = 0.0;
        String vlrDesconto = ContatoFormatUtil.formataNumero(valorDesconto, 2);
        vlrDesconto = ToolString.refina(vlrDesconto);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(vlrDesconto, 15));
        String vlrMora = "0";
        vlrMora = ToolString.refina(vlrMora);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(vlrMora, 15));
        String vlrMulta = "0";
        vlrMulta = ToolString.refina(vlrMulta);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(vlrMulta, 15));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        p.append(item.getRemessaFolhaCnab().getAvisoFavorecido().getCodigo());
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));

        // Raises all three counters, so the next item's segment A continues the sequence.
        numeroSequencial++;
        numeroRegistroArquivo++;
        qtdeRegistroLote++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the file trailer with lot 9999 and record type 9. Its fields add up to 240
     * characters: the lot count and the total line count, followed by blanks.
     */
    private static void buildTrailerFile(File arquivo) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");
        p.append("9999");
        p.append("9");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 6));// Quantidade de Lotes do Arquivo
        // Counts this trailer before printing, so the printed total includes itself; for 3 items
        // it prints 000010.
        numeroRegistroArquivo++;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroRegistroArquivo.toString(), 6));// Quantidade de Registros do Arquivo
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 211));

        p.println();
        p.flush();
        p.close();
    }

    /**
     * Writes the batch trailer with record type 5: the lot record count, the payment total in an
     * 18-character field, and zero and blank filler, 240 characters in all.
     */
    private static void buildTrailerPackgePadrao(File arquivo) throws IOException {

        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("756");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroTotalLotes.toString(), 4));
        p.append("5");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // Printed without counting this trailer, so it reflects the file header, the batch header
        // and the detail pairs only.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(qtdeRegistroLote.toString(), 6));// Quantidade de Registros do Lote
        // The total is built from the same double that segment A adds to, using the same format
        // and refine steps as the per-item values.
        String valorTotalPagtos = ContatoFormatUtil.formataNumero(valorTotalFolha, 2);
        valorTotalPagtos = ToolString.refina(valorTotalPagtos);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorTotalPagtos, 18));// Somatória dos Valores
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));// Número do Aviso de Débito
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10)); //Uso exclusivo FEBRABAN/CNAB - Brancos
        // Raised after the lot count was printed and before the file trailer reads it, which is
        // why this method has to run first.
        numeroRegistroArquivo++;

        p.println();
        p.flush();
        p.close();
    }

}
