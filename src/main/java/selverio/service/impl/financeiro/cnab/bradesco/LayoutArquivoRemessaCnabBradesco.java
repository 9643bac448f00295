package selverio.service.impl.financeiro.cnab.bradesco;

import selverio.model.vo.ConfiguracaoCnab;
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
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Builds a Bradesco 240-position payroll remittance file. It has a file header, one lot header, an
 * A and a B segment per item, a lot trailer and a file trailer. The running record number and
 * total are static fields shared by every call, so generation is synchronized on the class and
 * resets them before writing.
 */
public class LayoutArquivoRemessaCnabBradesco {

    /**
     * Record number for the detail segments of the lot. It starts at 1 and goes up once per
     * segment, so after n items it holds 2n + 1. Both trailers derive their counts from this
     * value.
     */
    private static Integer numeroSequencial = 1;
    /**
     * Sum of the payment values, added up only in segment A so that each item counts once. The lot
     * trailer writes it out.
     */
    private static Double valorTotalFolha = 0.0d;

    /**
     * Only layouts whose position count is the string "240" are accepted. Any other value,
     * including a different width, stops the operation with an IOException before any file is
     * created.
     */
    public static void gerarArquivoCnabFolhaBradesco(RemessaFolhaCnab remessaFolhaCnab, File file) throws IOException, ExceptionService {
        if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("240")) {
            gerarArquivoCnabFolhaBradesco240(remessaFolhaCnab, file);
        } else {
            throw new IOException("Layout inválido, o mesmo deve ser de 240 posições. Operacao cancelada.");
        }
    }

    /**
     * Name is "FP" plus day, month, hour and minute, each zero-padded to two digits. For example,
     * 5 March at 09:07 gives FP05030907. Two generations in the same minute into the same folder
     * produce the same name.
     */
    public static String getFileName() {
        Integer dia = DateUtil.dayFromDate(new Date());
        Integer mes = DateUtil.monthFromDate(new Date());
        Timestamp t = DateUtil.toTimestamp(new Date());
        Integer hora = t.getHours();
        Integer min = t.getMinutes();
        return "FP" + ((dia.toString().length() == 1) ? "0" + dia.toString() : dia.toString()) + ((mes.toString().length() == 1) ? "0" + mes.toString() : mes.toString()) + ((hora.toString().length() == 1) ? "0" + hora.toString() : hora.toString()) + ((min.toString().length() == 1) ? "0" + min.toString() : min.toString());
    }

    /**
     * Writes the whole file into folder "file" under a time-based name with a .TXT extension.
     * Every builder below opens the file in append mode, so the order of these calls is the order
     * of the lines in the file.
     */
    private static synchronized void gerarArquivoCnabFolhaBradesco240(RemessaFolhaCnab remessaFolhaCnab, File file) throws IOException, ExceptionService {
        File arquivo = new File(file, getFileName() + ".TXT");
        // The counters are static and keep their values from the previous file, so they must be
        // reset here. Otherwise the record numbers and totals would carry over into the next
        // remittance.
        LayoutArquivoRemessaCnabBradesco.numeroSequencial = 1;
        LayoutArquivoRemessaCnabBradesco.valorTotalFolha = 0.0d;
        // An existing file with the same name is never appended to. The else branch keeps it and
        // cancels the operation.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
            // The configuration comes from the first item whose title has one. If no item has one,
            // the empty file just created is removed before the error.
            ConfiguracaoCnab configuracao = getConfiguracaoCnab(remessaFolhaCnab);
            if (configuracao == null) {
                arquivo.delete();
                throw new ExceptionService("Nenhum dos Títulos que compõem a remessa possuem Configuração Cnab. Operacao cancelada.");
            }
            LayoutArquivoRemessaCnabBradesco.buildHeaderFile(remessaFolhaCnab, arquivo);
            LayoutArquivoRemessaCnabBradesco.buildHeaderPackage(remessaFolhaCnab, arquivo, configuracao);
            // Segment A must come before segment B for the same item. A takes the current record
            // number and B the next one, so item k gets numbers 2k-1 and 2k. An empty item list
            // still produces a valid pair of headers and trailers with counts for zero details.
            for (ItemRemessaFolhaCnab itemRemessaFolhaCnab : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
                LayoutArquivoRemessaCnabBradesco.buildDetailSegmentoA(itemRemessaFolhaCnab, arquivo, configuracao);
                LayoutArquivoRemessaCnabBradesco.buildDetailSegmentoB(itemRemessaFolhaCnab, arquivo, configuracao);
            }
            // The trailers must run after all items because they read the final counter and total.
            // For 3 items the counter is 7, the lot trailer reports 8 and the file trailer reports
            // 10.
            LayoutArquivoRemessaCnabBradesco.buildTrailerPackage(arquivo);
            LayoutArquivoRemessaCnabBradesco.buildTrailerFile(arquivo);
        } else {
            throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
        }
    }

    /**
     * File header record (type 0, lot 0000). Fixed-width fields are filled by zero-padding numbers
     * on the left and blank-padding text on the right.
     */
    private static void buildHeaderFile(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        // 0 (Sempre 0)
        p.append("0");
        // 9p
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // POSIÇÃO 018 - TIPO DE INSCRIÇÃO
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));
        // POSIÇÃO 019 a 032 - Nº DE INSCRIÇÃO da EMPRESA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // POSIÇÃO 033 a 052 - COD.CONVÊNIO NO BANCO
        if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
            // The agreement code is blank-padded to exactly 20 characters. A longer code is
            // rejected rather than truncated, because cutting it would send a different code. A
            // null code is also rejected.
            if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
            } else {
                throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
            }
        } else {
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
        }
        // POSIÇÃO 053 a 057 - PREFIXO DA AGENCIA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // POSIÇÃO 058 - DIG P/ AUTO CONFERENCIA
        p.append(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia());
        // POSIÇÃO 059 a 070 - Nº CONTA CORRENTE
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));
        // POSIÇÃO 071 - DIG P/ AUTO CONFERENCIA AG/CO
        if (remessaFolhaCnab.getContaValor().getDvConta().length() == 2) {
            // A two-character account check digit is split across two fields. The first character
            // goes to position 71 and the second to position 72. A single-character digit goes to
            // 71 and position 72 is left blank.
            p.append(remessaFolhaCnab.getContaValor().getDvConta().substring(0, 1));
        } else {
            p.append(remessaFolhaCnab.getContaValor().getDvConta());
        }
        // POSIÇÃO 072 - DIG DA PROPRIA CONTA CORRENTE
        if (remessaFolhaCnab.getContaValor().getDvConta().length() == 2) {
            p.append(remessaFolhaCnab.getContaValor().getDvConta().substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        // POSIÇÃO 073 a 102 - EMPRESA
        if (remessaFolhaCnab.getEmpresa().getPessoa().getNome().length() > 30) {
            // Company name is cut to 30 characters when longer and blank-padded to 30 when
            // shorter. In both cases it is upper-cased, so the field is always 30 wide.
            p.append(remessaFolhaCnab.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // POSIÇÃO 103 - 132 - NOME BANCO 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("BRADESCO", 30));
        // POSIÇÃO 133 a 142 - Apenas Brancos  
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));  
        // POSIÇÃO 143 - Sempre 1 Remessa  
        p.append("1");
        // POSIÇÃO 144 a 151  - Data de Geração AAAAMMDD 
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaFolhaCnab.getDataCadastro()));
        // POSIÇÃO 152 a 157  - Horário da Geração HHMMSS
        p.append(UtilityArquivoCnab.getHoraGeracao(remessaFolhaCnab.getHoraGeracao()));
        // POSIÇÃO 158 a 163  - número sequencial sequencial crescente
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getNumRegistroDiario().toString(), 6));
        // POSIÇÃO 164 a 166  - Número da Versão 089
        p.append("089");
        // POSIÇÃO 167 a 171  - Densidade 01600
        p.append("01600");
        // POSIÇÃO 172 a 191  - Reservado para o Banco
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));  
        // POSIÇÃO 192 a 211  - Reservado para uso da Empresa
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));  
        // POSIÇÃO 212 a 240  - Branco
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 29)); 
        // Each record ends with the platform line separator written by println. The writer is
        // closed after every record, so the next builder reopens the file and appends after this
        // line.
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Lot header record (type 1, lot 0001). Operation, service and posting form come from the CNAB
     * configuration keys, and the payment indicator at 223-224 is always "01".
     */
    private static void buildHeaderPackage(RemessaFolhaCnab remessaFolhaCnab, File arquivo, ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        // 1 (Sempre 1)
        p.append("1");
        // POSIÇÃO 009  - C - Crédito (AGD ou CC) D - Débito (CC)
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao));
        // POSIÇÃO 010 e 011  - Tipo pagamento PAGFOR
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_SERVICO", configuracao));
        // POSIÇÃO 012 e 013  - Forma Pagamento 01 - C/C 03 - Doc 05 Crédito C/C 10 - Ordem pagto 30 - Debito Conta 31 Conta Investimento 41 TED 43 - TED Salário
        p.append(UtilityArquivoCnab.getValueByKey("FORMA_LANCAMENTO", configuracao));
        // POSIÇÃO 014 a 016  - Sempre 045
        p.append("045");
        // POSIÇÃO 017  - Brancos 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // POSIÇÃO 018 - TIPO DE INSCRIÇÃO
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(remessaFolhaCnab.getEmpresa().getPessoa()));
        // POSIÇÃO 019 a 032 - Nº DE INSCRIÇÃO da EMPRESA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        // POSIÇÃO 033 a 052 - COD.CONVÊNIO NO BANCO
        if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
            // Same 20-character rule for the agreement code as in the file header.
            if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
            } else {
                throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
            }
        } else {
            throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
        }
        // POSIÇÃO 053 a 057 - PREFIXO DA AGENCIA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
        // POSIÇÃO 058 - DIG P/ AUTO CONFERENCIA
        p.append(remessaFolhaCnab.getContaValor().getAgenciaValor().getDvAgencia());
        // POSIÇÃO 059 a 070 - Nº CONTA CORRENTE
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getNrConta(), 12));
        // POSIÇÃO 071 - DIG P/ AUTO CONFERENCIA AG/CO
        if (remessaFolhaCnab.getContaValor().getDvConta().length() == 2) {
            p.append(remessaFolhaCnab.getContaValor().getDvConta().substring(0, 1));
        } else {
            p.append(remessaFolhaCnab.getContaValor().getDvConta());
        }
        // POSIÇÃO 072 - DIG DA PROPRIA CONTA CORRENTE
        if (remessaFolhaCnab.getContaValor().getDvConta().length() == 2) {
            p.append(remessaFolhaCnab.getContaValor().getDvConta().substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        // POSIÇÃO 073 a 102 - EMPRESA
        if (remessaFolhaCnab.getEmpresa().getPessoa().getNome().length() > 30) {
            p.append(remessaFolhaCnab.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getEmpresa().getPessoa().getNome(), 30).toUpperCase());
        }
        // POSIÇÃO 103 a 142 - Brancos 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        // POSIÇÃO 143 a 172 - Endereço PAGAR PAGFOR
        Endereco enderecoEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco();
        // The company address is validated before any address field is appended. A non-empty
        // message from the validation aborts with that message as the error.
        String erro = UtilityValidationCnab.isValidAddress(enderecoEmpresa, remessaFolhaCnab.getEmpresa().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            throw new IOException(erro);
        }
        // Special characters are replaced before the length check, so the truncation to 30 applies
        // to the replaced text.
        String logradouro = ToolString.substituiCaractereEspecial(enderecoEmpresa.getLogradouro());
        if (logradouro.length() > 30) {
            p.append(logradouro.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30).toUpperCase());
        }
        // POSIÇÃO 173 a 177 - Numero
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoEmpresa.getNumero(), 5));
        // POSIÇÃO 178 a 192 - Complemento
        String complemento = ToolString.substituiCaractereEspecial(enderecoEmpresa.getComplemento());
        if (complemento.length() > 15) {
            // Upper-case is applied before substring here, so the cut is made on the upper-cased
            // text.
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        // POSIÇÃO 193 a 212 - Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoEmpresa.getCidade().getDescricao());
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // POSIÇÃO 213 a 217 - CEP DADOS
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 1, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));
        // POSIÇÃO 218 a 220 - CEP Sufixo
        p.append(UtilityArquivoCnab.getDadosCep(enderecoEmpresa.getCep(), 2, remessaFolhaCnab.getEmpresa().getPessoa().getNome()));
        // POSIÇÃO 221 a 222 - UF 
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoEmpresa.getCidade().getUf().getSigla(), 2));
        // POSIÇÃO 223 a 224 - Indicador de forma de pagamento dos titulos 01-Crédito em Conta Corrente/Salários 02-Cheque Pagamento/Administrativo 03-DOC Compe 04-DOC CIP 05-CREDITO em Cc DO-Bradesco 07-OP a Disp 10-OP a Cob 30-Liq Cobrança Banco DebitosFicha (Folha)
        p.append("01");
        // POSIÇÃO 225 a 230 - Brancos 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 6));
        // POSIÇÃO 231 a 240 - Brancos 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // Ends the lot header line. Detail segments are appended after it.
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Detail segment A for one employee. It carries the employee's bank data, the name, the item
     * identifier, the debit date and the payment value.
     */
    private static void buildDetailSegmentoA(ItemRemessaFolhaCnab itemRemessaFolhaCnab, File arquivo, ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        // Bank data is looked up before anything is written for this segment. When it is missing,
        // the partial file is deleted and the whole remittance is cancelled.
        HashMap dadosColaborador = LayoutArquivoRemessaCnabBradesco.pesquisarColaborador(itemRemessaFolhaCnab, arquivo);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        // Sempre 3
        p.append("3");
        // Posições 009 a 013
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(LayoutArquivoRemessaCnabBradesco.numeroSequencial.toString(), 5));
        // Posições 014 A - SEGMENTO
        p.append("A");
        // Posições 015 - TIPO DE MOVIMENTO
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_MOVIMENTO", configuracao));
        // Posições 016 a 017 - COD DE INSTRUÇÃO PARA MOVIMENTO (Tabela 5.2)
        p.append(UtilityArquivoCnab.getValueByKey("COD_INST_MOV", configuracao));
        // Posições 018 a 020 - NO BANCO CAMARA CENTRALIZADORA 
        p.append(UtilityArquivoCnab.getValueByKey("COD_CAM_CENTRALIZADORA", configuracao));
        // Posições 021 a 023 - NUMERO BANCO COLABORADOR 
        p.append(itemRemessaFolhaCnab.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
        // Posições 024 a 028 - CODIGO AGENCIA MANTENEDORA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(((String) dadosColaborador.get("AGENCIA_COL")), 5));
        // Posições 029 - DIG AGENCIA
        p.append(UtilityArquivoCnab.completarComBrancoDireita(((String) dadosColaborador.get("DIG_AGENCIA_COL")), 1));
        // Posições 030 a 041 - CONTA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(((String) dadosColaborador.get("CONTA_COL")), 12));
        // Posições 042 - DIG AG/CONTA
        String digitoVerificadorConta = ((String) dadosColaborador.get("DIG_CONTA_COL"));
        // The employee's check digit follows the same split as the company account. Two characters
        // go to positions 42 and 43, while one character goes to 42 with 43 left blank.
        if (digitoVerificadorConta.length() == 2) {
            p.append(digitoVerificadorConta.substring(0, 1));
        } else {
            p.append(digitoVerificadorConta);
        }
        // Posições 043 - DIG CONTA
        if (digitoVerificadorConta.length() == 2) {
            p.append(digitoVerificadorConta.substring(1, 2));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        }
        // Posições 044 a 073 - NOME SACADO
        String nomeSacado = ToolString.substituiCaractereEspecial(itemRemessaFolhaCnab.getColaborador().getPessoa().getNome());
        // Employee name is truncated or blank-padded to exactly 30 characters and upper-cased.
        if (nomeSacado.length() > 30) {
            p.append(nomeSacado.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeSacado, 30).toUpperCase());
        }
        // Posições 074 a 093 - ID da Remessa
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(itemRemessaFolhaCnab.getIdentificador().toString(), 20));
        // Posições 094 a 101 - DATA DE DÉBITO NA CONTA DA EMPRESA
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessaFolhaCnab.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));
        // Posições 102 a 104 - TIPO DE MOEDA
        p.append("BRL");
        // Posições 105 a 119 - QUANTIDADE DE MOEDA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 120 a 134 - VALOR PAGAMENTO ou SALARIO
        LayoutArquivoRemessaCnabBradesco.valorTotalFolha = LayoutArquivoRemessaCnabBradesco.valorTotalFolha + itemRemessaFolhaCnab.getValorPgto();
        // Only segment A adds to the lot total. Segment B writes the same value but does not add
        // it again.
        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessaFolhaCnab.getValorPgto(), 2);
        // The value is formatted with two decimals and passed through ToolString.refina. The
        // result is then zero-padded to 15, so the field is expected to hold the amount with the
        // decimal places implied in the last two digits.
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
        // Posições 135 a 154 - NOSSO NUMERO DO BANCO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // Posições 155 a 162 - DATA REAL LANÇAMENTO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        // Posições 163 a 177 - VALOR REAL LANÇAMENTO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 178 a 217 - INFORMAÇÕES COMPLEMENTARES
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        // Posições 218 a 219 - COMPLEMENTO TIPO PAGAMENTO 
        p.append(UtilityArquivoCnab.getValueByKey("COMP_TIPO_SERVICO", configuracao));
        // Posições 220 a 224 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));
        // Posições 225 a 226 - CODIGO OCORRENCIA
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        // Posições 227 a 229 - TIPO CONTA FAVORECIDO
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // Posições 230 - AVISO FAVORECIDO
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));
        // Posições 231 a 240 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        // The counter moves after the record is built, so segment B of this item gets the next
        // number.
        LayoutArquivoRemessaCnabBradesco.numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Detail segment B for the same employee. It carries the tax number, the full address, the due
     * date and the payment value again.
     */
    private static void buildDetailSegmentoB(ItemRemessaFolhaCnab itemRemessaFolhaCnab, File arquivo, ConfiguracaoCnab configuracao) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        // Sempre 3
        p.append("3");
        // Posições 009 a 013
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(LayoutArquivoRemessaCnabBradesco.numeroSequencial.toString(), 5));
        // Posições 014 B - SEGMENTO
        p.append("B");
        // Posições 015 a 017 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        // Posições 018 - TIPO INSCRIÇÃO
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(itemRemessaFolhaCnab.getColaborador().getPessoa()));
        // Posições 019 a 032 - NUMERO DE INSCRIÇÃO Colabarador (CPF/CGC)
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(itemRemessaFolhaCnab.getColaborador().getPessoa().getComplemento().getCnpj()), 14));
        // Posições 033 a 062 - Endereço
        Endereco enderecoColaborador = itemRemessaFolhaCnab.getColaborador().getPessoa().getEndereco();
        // The employee address is validated before its fields are written. A non-empty message
        // aborts the generation with that text.
        String erro = UtilityValidationCnab.isValidAddress(enderecoColaborador, itemRemessaFolhaCnab.getColaborador().getPessoa());
        if (erro != null && !erro.isEmpty()) {
            throw new IOException(erro);
        }
        String logradouro = ToolString.substituiCaractereEspecial(enderecoColaborador.getLogradouro());
        if (logradouro.length() > 30) {
            p.append(logradouro.substring(0, 30).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30).toUpperCase());
        }
        // Posições 063 a 067 - Numero
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoColaborador.getNumero(), 5));
        // Posições 068 a 082 - Complemento
        String complemento = ToolString.substituiCaractereEspecial(enderecoColaborador.getComplemento());
        if (complemento.length() > 15) {
            p.append(complemento.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento.toUpperCase(), 15));
        }
        // Posições 083 a 097 - Bairro
        String bairro = ToolString.substituiCaractereEspecial(enderecoColaborador.getBairro());
        // Neighbourhood (bairro) is cut or padded to 15 characters.
        if (bairro.length() > 15) {
            p.append(bairro.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro.toUpperCase(), 15));
        }
        // Posições 098 a 117 - Cidade
        String cidade = ToolString.substituiCaractereEspecial(enderecoColaborador.getCidade().getDescricao());
        if (cidade.length() > 20) {
            p.append(cidade.toUpperCase().substring(0, 20));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 20));
        }
        // Posições 118 a 122 - CEP DADOS
        p.append(UtilityArquivoCnab.getDadosCep(enderecoColaborador.getCep(), 1, itemRemessaFolhaCnab.getColaborador().getPessoa().getNome()));
        // Posições 123 a 125 - CEP SUFIXO DOS DADOS
        p.append(UtilityArquivoCnab.getDadosCep(enderecoColaborador.getCep(), 2, itemRemessaFolhaCnab.getColaborador().getPessoa().getNome()));
        // Posições 126 a 127 - UF 
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoColaborador.getCidade().getUf().getSigla(), 2));
        // Posições 128 a 135 - DATA VENCIMENTO A = AAAAMMDD 
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessaFolhaCnab.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));
        // Posições 136 a 150 - VALOR PAGAMENTO ou SALARIO
        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessaFolhaCnab.getValorPgto(), 2);
        // Same formatting as segment A. The value here is not added to the lot total.
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));
        // Posições 151 a 165 - QUANTIDADE MOEDA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 166 a 180 - DEDUÇÃO
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 181 a 195 - MULTA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 196 a 210 - VALOR MORA
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        // Posições 211 a 225 - CODIGOS OCORRENCIA PAGADOR
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 15));
        // Posições 226 - AVISO FAVORECIDO
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_FAVORECIDO", configuracao));
        // Posições 227 a 232 - NUMERO IDENTIF COLABORADOR
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        // Posições 233 a 240 - DATA VENCIMENTO B == AAAAMMDD
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        // After the last item's B segment, the counter equals 2n + 1, which the trailers depend
        // on.
        LayoutArquivoRemessaCnabBradesco.numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Returns the employee bank-data map used by segment A. A null or empty map deletes the file
     * under construction and stops the remittance, naming the employee's identifier and name.
     */
    private static HashMap pesquisarColaborador(ItemRemessaFolhaCnab itemRemessaFolhaCnab, File arquivo) throws IOException {
        HashMap dadosColaborador = UtilCnabFolha.getDadosColaborador(itemRemessaFolhaCnab.getColaborador());
        if (dadosColaborador == null || dadosColaborador.isEmpty()) {
            arquivo.delete();
            throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! Colaborador: " + itemRemessaFolhaCnab.getColaborador().getIdentificador() + " - " + itemRemessaFolhaCnab.getColaborador().getPessoa().getNome());
        }
        return dadosColaborador;
    }

    /**
     * Lot trailer record (type 5, lot 0001).
     */
    private static void buildTrailerPackage(File arquivo) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));
        // POSIÇÃO 008 - 5 - TRAILLER DE LOTE
        p.append("5");
        // POSIÇÃO 009 a 017 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // POSIÇÃO 018 a 023 - Quantidade de Registros do Lote
        Integer registros = LayoutArquivoRemessaCnabBradesco.numeroSequencial + 1;
        // The record count is the counter plus one, which equals 2n + 2 for n items. That is the
        // lot header, 2n detail segments and this trailer. For example, 3 items give 8.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        // POSIÇÃO 024 a 041 - Valor total dos Registros do Lote
        String valorSalarioLiquido = ContatoFormatUtil.formataNumero(LayoutArquivoRemessaCnabBradesco.valorTotalFolha, 2);
        valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 18));
        // POSIÇÃO 042 a 059 - Numero Aviso Debito Conta
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 18));
        // POSIÇÃO 060 a 065 - Numero Aviso Debito Conta
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        // POSIÇÃO 066 a 230 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 165));
        // POSIÇÃO 231 a 240 - Ocorrencis em Reversão
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * File trailer record (lot 9999, type 9). It always declares a single lot.
     */
    private static void buildTrailerFile(File arquivo) throws IOException {
        FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
        PrintWriter p = new PrintWriter(fileWriter);
        //Sempre 237 (Cod. do Bradesco) (0 a 2)
        p.append("237");
        // 4p
        p.append("9999");
        // POSIÇÃO 008 - 9 - TRAILER DE ARQUIVO
        p.append("9");
        // POSIÇÃO 009 a 017 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // POSIÇÃO 018 a 023 - Quantidade de Lotes do Arquivo
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));
        // POSIÇÃO 024 a 029 - Quantidade de Registros do Arquivo
        Integer registros = LayoutArquivoRemessaCnabBradesco.numeroSequencial + 3;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
        // POSIÇÃO 030 a 035 - Qtd Contas p/ Conc Lote
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        // POSIÇÃO 036 a 240 - Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));
        p.println();
        p.flush();
        p.close();
    }

    /**
     * Returns the configuration of the first item, in list order, that has a title with a
     * configuration. Items without a title or configuration are skipped. The result is null for an
     * empty list or when no item has one.
     */
    private static ConfiguracaoCnab getConfiguracaoCnab(RemessaFolhaCnab remessaFolhaCnab) {
        for (ItemRemessaFolhaCnab it : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
            if (it.getTitulo() != null) {
                if (it.getTitulo().getConfiguracaoCnab() != null) {
                    return it.getTitulo().getConfiguracaoCnab();
                }
            }
        }
        return null;
    }
}
