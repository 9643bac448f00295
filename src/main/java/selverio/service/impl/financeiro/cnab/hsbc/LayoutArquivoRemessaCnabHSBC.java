package selverio.service.impl.financeiro.cnab.hsbc;

import com.touchcomp.basementor.constants.ConstantsTipoConta;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaFolhaCnab;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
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

public class LayoutArquivoRemessaCnabHSBC {

   /**
    * Static and shared by every call, so the 240 generator is synchronized on the class and
    * resets both before writing.
    */
   private static Integer numeroSequencial = 1;
   /**
    * Running sum of every detail value, read by the lot trailer; it must be reset before each file
    * or the previous file's total would carry over.
    */
   private static Double valorTotalFolha = 0.0;

   //Arquivo FOLHA PGTO HSBC 
   public static void gerarArquivoCnabFolhaHSBC(RemessaFolhaCnab remessaFolhaCnab, File file) throws IOException, ExceptionService {
      // Only the 240-position layout is handled; any other value of posicoes writes no file and
      // throws nothing.
      if (remessaFolhaCnab.getLayoutFolhaPagamento().getPosicoes().equals("240")) {
         gerarArquivoCnabFolhaHSBC240(remessaFolhaCnab, file);
      }
   }

   //Arquivo FOLHA PGTO HSBC 240 
   public static synchronized void gerarArquivoCnabFolhaHSBC240(RemessaFolhaCnab remessaFolhaCnab, File file) throws IOException, ExceptionService {
      // The name only changes from minute to minute, so two runs in the same minute hit the
      // existing-file branch below.
      File arquivo = new File(file, criarNomeArquivoFolhaHSBC() + ".txt");
      // Reset before any line is written, because the detail writer numbers records from this
      // value and the trailers derive their counts from it.
      LayoutArquivoRemessaCnabHSBC.numeroSequencial = 1;
      LayoutArquivoRemessaCnabHSBC.valorTotalFolha = 0.0;
      if (!arquivo.exists()) {
         try {
            arquivo.createNewFile();

            // The order of the writers is the file order: file header, lot header, one Segment A
            // per item, lot trailer, file trailer. Each writer appends a line, so changing the
            // order changes the file.
            escreverHeaderFolhaHSBC240(remessaFolhaCnab, arquivo); //Header do Arquivo 
            escreverHeaderLoteFolhaHSBC240(remessaFolhaCnab, arquivo); //Header do Lote
            for (ItemRemessaFolhaCnab itemRemessa : remessaFolhaCnab.getItemRemessaFolhaCnab()) {
               escreverDetailSegmentoAFolhaHSBC240(itemRemessa, arquivo); //Detalhe (Segmento A)
            }
            escreverTrailerLoteFolhaHSBC240(remessaFolhaCnab, arquivo); //Trailer do Lote
            escreverTrailerFolhaHSBC240(remessaFolhaCnab, arquivo); //Trailer do arquivo . 
         } catch (IOException ex) {
            // The partial file is removed so a broken file is never left behind, and the error is
            // thrown again with the same message.
            arquivo.delete();
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
         }

      } else {
         // An existing file of the same name was not created by this call, so it is kept and
         // only this generation is cancelled.
         throw new IOException("Já existem um outro arquivo com mesmo nome na mesma pasta. Operacao cancelada.");
      }
   }

   /**
    * Builds FP_DDMM_HHMM with every part padded to two digits. Example: 5 March at 9:07 gives
    * FP_0503_0907.
    */
   private static String criarNomeArquivoFolhaHSBC() {
      Timestamp dataCompleta = DateUtil.toTimestamp(new Date());
      Integer day = DateUtil.dayFromDate(new Date());
      Integer mes = DateUtil.monthFromDate(new Date());
      Integer horas = dataCompleta.getHours();
      Integer minutos = dataCompleta.getMinutes();
      String nomeArquivo = "FP_"
              + (day.toString().length() == 1 ? "0" + day.toString() : day)
              + (mes.toString().length() == 1 ? "0" + mes.toString() : mes)
              + "_"
              + (horas.toString().length() == 1 ? "0" + horas.toString() : horas)
              + (minutos.toString().length() == 1 ? "0" + minutos.toString() : minutos);
      return nomeArquivo;
   }

   //Metodo que le o obj. Header e cria linha do Header, para o Arquivo no Layout 240.
   private static void escreverHeaderFolhaHSBC240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {

      FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
      PrintWriter p = new PrintWriter(fileWriter);
      //Posição 001-003   >>> Código do Banco na Compensação
      p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

      //Posição 004-007   >>> Lote de serviços (0000 para arquivo)
      p.append("0000");

      //Posição 008-008   >>> Tipo de registro(0 Header de arquivo)
      p.append("0");

      //Posição 009-017   >>> 9 Brancos
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

      //Posição 018-018   >>> Tipo de inscrição da empresa(1-CPF 2-CNPJ)
      p.append(LayoutArquivoRemessaCnabHSBC.getTipoInscricaoEmpresa(remessaFolhaCnab.getEmpresa().getPessoa()));

      //Posição 019-032   >>> Número de inscrição da empresa(CPF ou CNPJ)
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

      //Posição 033-052   >>> Número do Convenio de Pagamento da Folha
      if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
         // The agreement number must fit its 20 positions; a longer one stops the file instead of
         // being cut short.
         if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
            //Posição 053-057   >>> Agencia Mantenedora da Conta 
            if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
               p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
               //Posição 058-058   >>> Brancos
               p.append(" ");
               //Posição 059-070   >>> Numero da Conta Corrente
               if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
                  p.append(UtilityArquivoCnab.completarComZeroEsquerda((remessaFolhaCnab.getContaValor().getNrConta()), 12));
                  //Posição 071-071   >>> Digito verificador da conta
                  if (remessaFolhaCnab.getContaValor().getDvConta() != null) {
                     // A null check digit writes nothing here, which leaves the line one position
                     // short.
                     p.append(remessaFolhaCnab.getContaValor().getDvConta());
                  }
                  //Posição 072-072   >>> DV. Ag/Conta 
                  p.append(" ");
                  //Posição 073-102   >>> Nome Empresa                     
                  String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();
                  // Text fields longer than the layout are cut short and shorter ones are padded
                  // with spaces on the right, so each field always keeps its width.
                  if (nomeEmpresa.length() <= 30) {
                     p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
                  } else {
                     p.append(nomeEmpresa.substring(0, 30));
                  }
                  //Posição 103-132   >>> Nome do Banco 
                  String nomeBanco = remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNomeBanco();
                  if (nomeBanco.length() <= 30) {
                     p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeBanco, 30));
                  } else {
                     p.append(nomeBanco.substring(0, 30));
                  }
                  //Posição 133-142   >>> 10 Brancos
                  p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
                  //Posição 143-143   >>> Código Remessa (1-remessa 2-retorno)
                  p.append("1");
                  //Posição 144-151   >>> Data de Geração da Remessa no formato DDMMAAAA
                  p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaFolhaCnab.getDataCadastro()));
                  //Posição 152-157   >>> Hora de Geração da Remessa no formato HHMMSS
                  p.append(getHoraGeracao(remessaFolhaCnab.getHoraGeracao()));
                  //Posição 158-163   >>> Numero de registros Diário
                  p.append(UtilityArquivoCnab.completarComZeroEsquerda((remessaFolhaCnab.getNumRegistroDiario()).toString(), 6));
                  //Posição 164-166   >>> Versão do Layout do Arquivo (020)
                  p.append("020");
                  //Posição 167-171   >>> Densidade de Gravação do Arquivo (1600)
                  p.append("01600");
                  //Posição 172-174   >>> Constante CPG
                  p.append("CPG");
                  //Posição 175-177   >>> Constante Y2K
                  p.append("Y2K");

                  //Posição 178-191   >>> Brancos
                  p.append(UtilityArquivoCnab.completarComBrancoDireita("", 14));
                  //Posição 192-240   >>> Brancos
                  p.append(UtilityArquivoCnab.completarComBrancoDireita("", 49));
                  //Pula para Proxima Linha
                  p.println();
                  // Each writer opens the file in append mode and closes it after its line, so the
                  // next writer continues where this one stopped.
                  p.flush();
                  p.close();
               } else {
                  throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
               }
            } else {
               throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
         } else {
            throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
         }
      } else {
         throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
      }
   }

   /**
    * The document length picks the kind of registration: 14 characters gives 2, 11 gives 1, any
    * other length gives an empty string and leaves the field one position short.
    */
   public static String getTipoInscricaoEmpresa(Pessoa pessoa) {
      if ((pessoa.getComplemento().getCnpj()).length() == 14) {
         return "2";
      } else if ((pessoa.getComplemento().getCnpj()).length() == 11) {
         return "1";
      } else {
         return "";
      }
   }

   /**
    * The argument is not used; the time written is the moment of the call, padded to HHMMSS.
    * Example: 8:05:09 gives 080509.
    */
   public static String getHoraGeracao(Timestamp dataEHora) {
      Timestamp horaCorrente = DateUtil.toTimestamp(new Date());
      Integer hora = horaCorrente.getHours();
      Integer minu = horaCorrente.getMinutes();
      Integer segu = horaCorrente.getSeconds();
      return (hora.toString().length() == 1 ? ("0" + hora.toString()) : hora.toString())
              + (minu.toString().length() == 1 ? ("0" + minu.toString()) : minu.toString())
              + (segu.toString().length() == 1 ? ("0" + segu.toString()) : segu.toString());
   }

   //Metodo que le o obj. Header e cria linha do Header do Lote, para o Arquivo no Layout 240.
   private static void escreverHeaderLoteFolhaHSBC240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {

      FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
      PrintWriter p = new PrintWriter(fileWriter);
      //Posição 001-003   >>> Código do Banco na Compensação
      p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

      //Posição 004-007   >>> Lote de serviços (0001 para arquivo)
      p.append("0001");

      //Posição 008-008   >>> Tipo de registro(1 Header de Lote)
      p.append("1");

      //Posição 009-009   >>> Tipo de Operação (C-Crédito)
      p.append("C");

      //Posição 010-011   >>> Tipo de Serviço (fixo 30-Pagamento de Folha)
      p.append("30");

      //Posição 012-013   >>> Forma de Lançamento (01-Credito em Conta Corrente) 
      p.append("01");

      //Posição 014-016   >>> Versão do Layout do Lote (020)
      p.append("020");

      //Posição 017-017   >>> Brancos
      p.append(" ");

      //Posição 018-018   >>> Tipo de inscrição da empresa(1-CPF 2-CNPJ)
      p.append(LayoutArquivoRemessaCnabHSBC.getTipoInscricaoEmpresa(remessaFolhaCnab.getEmpresa().getPessoa()));

      //Posição 019-032   >>> Número de inscrição da empresa(CPF ou CNPJ)
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(remessaFolhaCnab.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));

      //Posição 033-052   >>> Número do Convenio de Pagamento da Folha
      if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha() != null) {
         if (remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha().length() <= 20) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaFolhaCnab.getContaValor().getNumeroConvenioPagamentoFolha(), 20));
            //Posição 053-057   >>> Agencia Mantenedora da Conta 
            if (remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia() != null) {
               p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getContaValor().getAgenciaValor().getNrAgencia(), 5));
               //Posição 058-058   >>> Brancos
               p.append(" ");
               //Posição 059-070   >>> Numero da Conta Corrente
               if (remessaFolhaCnab.getContaValor().getNrConta() != null) {
                  p.append(UtilityArquivoCnab.completarComZeroEsquerda((remessaFolhaCnab.getContaValor().getNrConta()), 12));
                  //Posição 071-071   >>> Digito verificador da conta
                  if (remessaFolhaCnab.getContaValor().getDvConta() != null) {
                     p.append(remessaFolhaCnab.getContaValor().getDvConta());
                  }
                  //Posição 072-072   >>> DV. Ag/Conta 
                  p.append(" ");
                  //Posição 073-102   >>> Nome Empresa                     
                  String nomeEmpresa = remessaFolhaCnab.getEmpresa().getPessoa().getNome();
                  if (nomeEmpresa.length() <= 30) {
                     p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeEmpresa, 30));
                  } else {
                     p.append(nomeEmpresa.substring(0, 30));
                  }
                  //Posição 103-142   >>> Brancos/Em Branco 
                  p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
                  //Posição 143-172   >>> Endereço da Empresa  
                  String logradouro = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getLogradouro();
                  if (logradouro.length() <= 30) {
                     p.append(UtilityArquivoCnab.completarComBrancoDireita(logradouro, 30));
                  } else {
                     p.append(logradouro.substring(0, 30));
                  }
                  //Posição 173-177   >>> Número do Endereço da Empresa
                  if (remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero().length() <= 5) {
                     p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getNumero(), 5));
                     //Posição 178-192   >>> Complemento do Endereço da Empresa
                     String complemento = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getComplemento();
                     if (complemento.length() <= 15) {
                        p.append(UtilityArquivoCnab.completarComBrancoDireita(complemento, 15));
                     } else {
                        p.append(complemento.substring(0, 15));
                     }
                     //Posição 193-212   >>> Cidade
                     String cidade = remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao();
                     if (cidade.length() <= 20) {
                        p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade, 20));
                     } else {
                        p.append(cidade.substring(0, 20));
                     }
                     //Posição 213-217   >>> CEP da Empresa
                     p.append(getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(), 1));
                     //Posição 218-220   >>> Sufixo
                     p.append(LayoutArquivoRemessaCnabHSBC.getDadosCep(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCep(), 2));
                     //Posição 221-222   >>> Estado
                     p.append(remessaFolhaCnab.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());
                     //Posição 223-223   >>> Indicativo Forma Pagamento (N Crédito em Conta)
                     p.append("N");
                     //Posição 224-240   >>> Brancos
                     p.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));
                     //Pula para Proxima Linha
                     p.println();
                     p.flush();
                     p.close();
                  } else {
                     throw new IOException("Para este arquivo de remessa, número do endereço da agência não pode conter mais de 5 dígitos. Maior número permitido: Nº: 99999");
                  }
               } else {
                  throw new IOException("A Conta utilizada pela Empresa está sem o Número da Conta. ");
               }
            } else {
               throw new IOException("A Conta utilizada pela Empresa está sem o número da Agência. ");
            }
         } else {
            throw new IOException("O Codigo de Convênio de Pagamento Folha excede a quantidade permitida no layout de 20 caracteres!");
         }
      } else {
         throw new IOException("No cadastro da Agencia Valores está faltando informar o numero do Convênio de Pagamento Folha");
      }
   }

   /**
    * Tipo 1 returns the first five characters and any other tipo returns characters 5 to 7, so the
    * code expects an eight-character CEP with no hyphen. Example: 01310100 gives 01310 and 100.
    */
   public static String getDadosCep(String cep, Integer tipo) throws IOException {
      if (cep != null && !cep.isEmpty()) {
         if (tipo.equals(1)) {
            return cep.substring(0, 5);
         } else {
            return cep.substring(5, 8);
         }
      } else {
         // Null or empty CEP stops the whole file with this message.
         throw new IOException("No cadastro da Agência está faltando o CEP. Operação cancelada.");
      }
   }

   //Metodo que le o obj. corpo dos arquivos e grava a linha do segmento A, para o Arquivo no Layout 240.
   private static void escreverDetailSegmentoAFolhaHSBC240(ItemRemessaFolhaCnab itemRemessa, File arquivo) throws IOException, ExceptionService {

      FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
      PrintWriter p = new PrintWriter(fileWriter);
      //Posição 001-003   >>> Código do Banco na Compensação
      p.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

      //Posição 004-007   >>> Lote de serviços (0001 para arquivo)
      p.append("0001");

      //Posição 008-008   >>> Tipo de registro(3 Detail)
      p.append("3");

      //Posição 009-013   >>> Numero Sequencial do Registro no Lote
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 5));

      //Posição 014-014   >>> Codigo Segmento (A)
      p.append("A");

      //Posição 015-015   >>> Tipo Movimento (0-Inclusao)
      p.append("0");

      //Posição 016-017   >>> Código Instrução p/ Movimento (00-Inclusao de Registro Detalhe)
      p.append("00");

      //Posição 018-020   >>> Câmara de Centralização 
      p.append("000");

      //Posição 021-023   >>> Código do Banco do Favorecido
      p.append(itemRemessa.getRemessaFolhaCnab().getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

      //PESQUISAR DADOS DA AGÊNCIA E CONTA DO FAVORECIDO
      HashMap dadosColaborador = UtilCnabFolha.getDadosColaborador(itemRemessa.getColaborador());
      // A collaborator with no bank data deletes the file and stops generation, so no file is left
      // with records missing.
      if (dadosColaborador != null && !dadosColaborador.isEmpty()) {
         //Posição 024-028   >>> Agencia Mantenedora da Conta do Favorecido
         p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("AGENCIA_COL"), 5));

         //Posição 029-029   >>> Brancos 
         p.append(" ");

         //Posição 030-041   >>> Numero da Conta do Favorecido
         p.append(UtilityArquivoCnab.completarComZeroEsquerda((String) dadosColaborador.get("CONTA_COL"), 12));

         //Posição 042-042   >>> DV Ag/Conta
         String digitoConta = (((String) dadosColaborador.get("DIG_CONTA_COL")).length() == 2) ? ((String) dadosColaborador.get("DIG_CONTA_COL")).substring(0, 1) : (String) dadosColaborador.get("DIG_CONTA_COL");
         p.append(digitoConta);

         //Posição 043-043   >>> Brancos
         p.append(" ");

         //Posição 044-073   >>> Nome do Favorecido    
         String nomeColaborador = itemRemessa.getColaborador().getPessoa().getNome();

         if (nomeColaborador.length() <= 30) {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(nomeColaborador, 30));
         } else {
            p.append(nomeColaborador.substring(0, 30));
         }

         //Posição 074-089   >>> Numero Identificador do Titulo na Empresa 
         p.append(UtilityArquivoCnab.completarComZeroEsquerda((itemRemessa.getIdentificador()).toString(), 16));

         //Posição 090-093   >>> Brancos 
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 4));

         //Posição 094-101   >>> Data do Pagamento
         p.append(UtilityArquivoCnab.formatarDatas8Digitos(itemRemessa.getRemessaFolhaCnab().getDataDebitoContaEmpresa()));

         //Posição 102-104   >>> Tipo da Moeda (R$) 
         p.append("R$ ");

         //Posição 105-121   >>> Quantidade da Moeda (BRANCOS)
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 17));

         //Posição 122-134   >>> Valor do Pagamento  
         valorTotalFolha += itemRemessa.getValorPgto();
         // Formatted to two decimals and then refined so only digits remain, giving the amount in
         // cents with no separator. Example: 1234.50 becomes 123450, padded to 0000000123450.
         String valorSalarioLiquido = ContatoFormatUtil.formataNumero(itemRemessa.getValorPgto(), 2);
         valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
         p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 13));

         //Posição 135-135   >>> Indicador do Pagamento ((S)Sim)  
         p.append("S");

         //Posição 136-165   >>> Brancos  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 30));

         //Posição 166-177   >>> Brancos  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 12));

         //Posição 178-217   >>> Brancos  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));

         //Posição 218-219   >>> Brancos  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));

         //Posição 220-224   >>> Nota Informativa ao Favorecido
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));

         // Only the active, preferred account of the person decides the account kind written
         // below.
         ContaSalarioColaborador contaSalarioColaborador = UtilityArquivoCnab.getContaBancariaAtivaAndPreferencialByPessoa(itemRemessa.getColaborador().getPessoa().getContaSalarioColaborador());
         if (contaSalarioColaborador == null) {
            throw new IOException("Nenhuma conta bancária ativa e preferêncial foi encontrada para pessoa " + itemRemessa.getColaborador().getPessoa().toString().toUpperCase());
         }
         //Posição 225-226   >>> Razão da Conta Corrente 
         if (ToolMethods.isEquals(contaSalarioColaborador.getTipoConta(), ConstantsTipoConta.CONTA_CORRENTE)
                 || ToolMethods.isEquals(contaSalarioColaborador.getTipoConta(), ConstantsTipoConta.CONTA_SALARIO)) {
            // Current and salary accounts are both written as CC; savings accounts are written as
            // PP; any other kind stops the file.
            p.append("CC");
         } else if (ToolMethods.isEquals(contaSalarioColaborador.getTipoConta(), ConstantsTipoConta.CONTA_POUPANCA)) {
            p.append("PP");
         } else {
            throw new IOException("No cadastro dos dados bancários do colaborador/a: " + itemRemessa.getColaborador().getPessoa().getNome()
                    + " está sem Tipo de Conta (Razao da Conta). \nVá ao recurso 47 - Cadastro de Pessoas e corriga o cadastro.");
         }
         //Posição 227-229   >>> Desenvolvimento (Brancos)  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

         //Posição 230-230   >>> Aviso ao Favorecido(0 - Não Emite Aviso)  
         p.append("0");

         //Posição 231-240   >>> Ocorrencia para Retorno (Brancos)  
         p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));

         //Pula para Proxima Linha
         p.println();
         p.flush();
         p.close();
         // Incremented only after a detail line is fully written, so the value always points at
         // the next record and is one past the count of details.
         numeroSequencial++;
      } else {
         arquivo.delete();
         throw new IOException("Existem Colaboradores sem Dados Bancarios. Vá até o Recurso Manutenção de Colaborador e atualize o cadastro dos colaboradores sem Dados Bancários. Operação cancelada! Colaborador: " + itemRemessa.getColaborador().getIdentificador() + " - " + itemRemessa.getColaborador().getPessoa().getNome());
      }
   }

   //Metodo que grava a linha do Trailer do Lote, para o Arquivo no Layout 240.
   private static void escreverTrailerLoteFolhaHSBC240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {

      FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
      PrintWriter p = new PrintWriter(fileWriter);
      //Posição 001-003   >>> Código do Banco na Compensação
      p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());

      //Posição 004-007   >>> Lote de serviços (0001 para arquivo)
      p.append("0001");

      //Posição 008-008   >>> Tipo de registro(5 Trailer)
      p.append("5");

      //Posição 009-017   >>> 9 Brancos
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));

      //Posição 018-023   >>> Quantidade de Registro do Lote
      Integer registros = numeroSequencial + 1;
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));

      //Posição 024-026   >>> Brancos
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));

      //Posição 027-041   >>> Valor Total do Lote
      String valorSalarioLiquido = ContatoFormatUtil.formataNumero(valorTotalFolha, 2);
      valorSalarioLiquido = ToolString.refina(valorSalarioLiquido);
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorSalarioLiquido, 15));

      //Posição 042-240   >>> Brancos
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 199));
      //Pula para Proxima Linha
      p.println();
      p.flush();
      p.close();
   }

   //Metodo que le o obj. Header e cria linha do Trailer, para o Arquivo no Layout 240.
   private static void escreverTrailerFolhaHSBC240(RemessaFolhaCnab remessaFolhaCnab, File arquivo) throws IOException {

      FileWriter fileWriter = new FileWriter(arquivo, StandardCharsets.ISO_8859_1, true);
      PrintWriter p = new PrintWriter(fileWriter);
      //Posição 001-003   >>> Código do Banco na Compensação
      p.append(remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos().getNrBanco());
      //Posição 004-007   >>> Lote de serviços (9999 para arquivo trailer)
      p.append("9999");
      //Posição 008-008   >>> Tipo de registro(9 Trailer de Arquivo)
      p.append("9");
      //Posição 009-017   >>> 9 Posições em BRANCO
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
      //Posição 018-023   >>> Quantidade de Lotes do Arquivo (constante 000001)
      p.append("000001");
      //Posição 024-029   >>> Quantidade de Registros do Arquivo
      Integer registros = numeroSequencial + 3;
      p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));
      //Posição 030-240   >>> 211 Posições em BRANCO
      p.append(UtilityArquivoCnab.completarComBrancoDireita("", 211));
      //Pula para Proxima Linha
      p.println();
      p.flush();
      p.close();
   }
}
