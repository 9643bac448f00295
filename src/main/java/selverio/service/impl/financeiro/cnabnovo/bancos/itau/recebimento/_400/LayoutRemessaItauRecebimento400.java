package selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento._400;

import static selverio.tools.ContatoFormatUtil.arrredondarNumero;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComBrancoDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroDireita;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.completarComZeroEsquerda;
import static selverio.service.impl.financeiro.utility.UtilityArquivoCnab.formatarDatas6Digitos;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

import selverio.service.impl.financeiro.cnabnovo.bancos.itau.recebimento.UtilityItau;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.tools.DateUtil;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

public class LayoutRemessaItauRecebimento400 implements RemessaRecebimentoCnabInterface {
  private File arquivo;
  /**
   * Each instance keeps its own counter, and it keeps its value between files of that instance.
   * resetCounter must run before buildHeaderFile, or the numbering carries over from the previous
   * file. Each record writes the current value and then increments it. The trailer writes it
   * without incrementing. For example, a header plus two titles with movement 01 gives the numbers
   * 1, 2, 3, 4 and 5, and the trailer gets 6.
   */
  private Integer numeroSequencial;

  @Override
  public void createFile(File diretorio, String extensao, Long numSequencialRemessa, ConfiguracaoCnab configuracaoCnab) throws IOException {
    // An existing file is refused rather than reused. Every builder below opens the file in append
    // mode, so reusing one would add records onto an older file.
    arquivo = new File(diretorio, UtilityItau.getFileName() + extensao);
    if (!arquivo.exists()) {
      arquivo.createNewFile();
    } else {
      throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
    }
  }

  @Override
  public void resetCounter() {
    numeroSequencial = 1;
  }

  @Override
  public void buildHeaderFile(RemessaCnabCobranca remessa, ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
    // Each builder opens the file in append mode, writes exactly one line and closes it again. The
    // order in which the caller invokes the builders is therefore the order of the records in the
    // file.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    // The header takes agency, account and company data from the first item's bordero. A remessa
    // with no items fails here, before any line is written.
    BorderoTitulos borderoCobranca = remessa.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
    // 00 INICIO (+CODIGO) IDENTIFICACAO DO REGISTRO
    pw.append("0");
    // 01 TIPO DE REGISTRO (USAR 1)
    pw.append("1");
    // 02 LITERAL DE REMESSA (L.RE)
    pw.append("REMESSA");
    // 09 CODIGO DO SERVICO (USAR 01)
    pw.append("01");
    // 11 IDENTIFICACAO DO SERVICO (USAR COBRANCA)
    pw.append(completarComBrancoDireita("COBRANCA", 15));
    // 11 AGENCIA (COM ZEROS A ESQUERDA, SEM O D.V E SEM BRANCO A DIREITA.)
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
    // 11 ZEROS (PREECHER COM ZEROS)
    pw.append(completarComZeroEsquerda("", 2));
    // 11 CONTA (COM ZEROS A ESQUERDA, SEM O D.V E SEM BRANCO A DIREITA.)
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(),5));
    // The account check digit is written straight after the account number, with no separator.
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getCodigoDac(),1));
    // 11 BRANCOS
    pw.append(completarComBrancoDireita("",8));
    // 11 NOME DA EMPRESA
    if (borderoCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
      pw.append(remessa.getEmpresa().getPessoa().getNome().substring(0, 30).toUpperCase());
    } else {
      pw.append(completarComBrancoDireita(remessa.getEmpresa().getPessoa().getNome(), 30));
    }
    // 11 IDENTIFICACAO DO BANCO
    pw.append("341");
    // 11 NOME BANCO  
    pw.append(completarComBrancoDireita("BANCO ITAU SA", 15));
    // 11 DATA DE GERACAO DO ARQUIVO (DDMMAA)
    pw.append(formatarDatas6Digitos(remessa.getDataCadastro()));
    // BRANCOS
    pw.append(completarComBrancoDireita("", 294));
    // NUMERO SEQUENCIAL
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    // The header consumes sequence number 1, so the first detail starts at 2.
    numeroSequencial++;    
    pw.println();
    pw.flush();
    pw.close();

  }

  @Override
  public void buildHeaderPackage(RemessaCnabCobranca remessa, ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
   // Não tem no layout
  }

  @Override
  public void buildDetail(RemessaCnabCobranca remessa, Short tipoArquivoCnab, ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
    // The movement code is refined and checked once, before the loop. An empty code or an
    // unsupported code fails before any detail is written, but the header has already been written
    // by then.
    String codMovimntoRemessa = ToolString.refina(remessa.getTipoRemessa().getCodigo());
    if (codMovimntoRemessa == null || codMovimntoRemessa.isEmpty()) {
      throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
    }
    for (ItemRemessaCnabCobranca itemRemessa : remessa.getItemRemessaCobranca()) {
      // Movement 01 writes two lines per item: a type 1 record and then a type 2 record with the
      // fine data. Each line takes its own sequence number.
      if (codMovimntoRemessa.equalsIgnoreCase("01")) {
        buildDetailTipoRegistro1TipoMovimento01(itemRemessa.getItemBordero().getBorderoCobranca(), itemRemessa, tipoArquivoCnab, configuracaoCnab, codMovimntoRemessa, charSet);
        buildDetailTipoRegistro2TipoMovimento01(itemRemessa.getItemBordero().getBorderoCobranca(), itemRemessa, tipoArquivoCnab, configuracaoCnab, charSet);
      } else if (codMovimntoRemessa.equalsIgnoreCase("02")) {
        buildDetailTipoRegistro1TipoMovimento02(itemRemessa.getItemBordero().getBorderoCobranca(), itemRemessa, tipoArquivoCnab, configuracaoCnab, codMovimntoRemessa, charSet);
      } else if (codMovimntoRemessa.equalsIgnoreCase("06")) {
        buildDetailTipoRegistroTipoMovimento06(itemRemessa.getItemBordero().getBorderoCobranca(), itemRemessa, tipoArquivoCnab, configuracaoCnab, codMovimntoRemessa, charSet);
      } else {
        // Only 01, 02 and 06 are accepted. Any other code stops the whole remessa at the first
        // item.
        throw new IOException("Codigo de Movimento não Permitido para este Banco!");
      }
    }
  }

  private void buildDetailTipoRegistro1TipoMovimento01(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca itemRemessa, Short tipoArquivoCnab, ConfiguracaoCnab configuracaoCnab, String codMovimntoRemessa, String charSet) throws IOException {
    // This writes the type 1 detail used for new titles. It covers company identification, the
    // title, the amounts, the payer and the interest start date, in the fixed field order of the
    // 400 layout.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    Titulo titulo = itemRemessa.getItemBordero().getTitulo();
    BoletoTitulo boleto = itemRemessa.getBoleto();
    // 00 IDENTIFICATIVO DO REGISTRO (USAR 1)
    pw.append("1");
    // 01 IDENTIFICACAO DEPENDENDO DA OPCAO DO USUARIO (USAR 01 OU 02).
    String validaPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
    // When validation fails, the writer is closed and the file deleted before the exception is
    // thrown. The caller therefore never sees a partial file.
    if (validaPessoa != null && !validaPessoa.isEmpty()) {
      pw.close();
      getFile().delete();
      throw new IOException(validaPessoa);
    }
    pw.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));
    pw.append(completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
    // 02 AGENCIA (EMPRESA)
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
    // 02 ZEROS (EMPRESA PREENCHER COM ZEROS)
    pw.append(completarComZeroEsquerda("", 2));
    // 02 CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 5));
    // 02 DIGITO DE CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
    // 03 BRANCO (EMPRESA PREENCHER COM BRANCOS)
    pw.append(completarComBrancoDireita("", 4));
    // 03 INSTRUÇÃO/ALEGAÇÃO (USAR 0000)
    pw.append(completarComZeroEsquerda("", 4));
    // 04 USO DA EMPRESA (UTILIZAR SEU CODIGO DE IDENTIFICACAO DO TITULO)
    // 04 A 08 SE A EMPRESA OPTAR POR TIPO NUMERO 1, IRÁ IMPRIMIR O NUEM DA NF PROPRIA INFORMADO NO TÍTULO
    if (tipoArquivoCnab.shortValue() == 1) {
      // When tipoArquivoCnab is 1, the first source found in this chain supplies the company's
      // title identifier. Reordering the branches changes which number is printed when a title has
      // more than one source. With no source, the title identifier is used.
      if (titulo.getInfPagamentoNfPropria() != null
        && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
        pw.append(completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));
      } else if (titulo.getFaturaCte() != null) {
        pw.append(completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));
      } else if (titulo.getRps() != null) {
        pw.append(completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));
      } else if (titulo.getOrdemCompra() != null) {
        pw.append(completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));
      } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
        pw.append(completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));
      } else if (titulo.getPedidoComercio() != null) {
        pw.append(completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));
      } else if (titulo.getAdiantamentoViagem() != null) {
        pw.append(completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));
      } else if (titulo.getNotaContratoLocacao() != null) {
        pw.append(completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));
      } else if (titulo.getContratoLocacao() != null) {
        pw.append(completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));
      } else if (titulo.getApuracaoLocacaoContrato() != null) {
        pw.append(completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));
      } else if (titulo.getCte() != null) {
        pw.append(completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));
      } else {
        pw.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
      }
    } else {
      // For any other tipoArquivoCnab, the internal title identifier is always used.
      pw.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
    }
    // 09 IDENTIFICACAO DO TITULO NO BANCO (USAR SEM O D.V OU OS ZEROS A ESQUERDA, NEM BRANCO A DIREITA)
    pw.append(completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 8));
    // 12 NÚMERO DA PARCELA
    pw.append(completarComZeroEsquerda("",13));
    // 13 CARTEIRA COBRANCA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getCodigoCarteira(), 3));
    // 16 COM BRANCO DIREITA
    String infServico = "";
    // This builds text such as "NF: 1234/2" from the note number and the installment. When no
    // installment number is present, it uses "1".
    if (titulo.getInfPagamentoNfPropria() != null
      && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
      infServico = "NF: " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString()
        + "/" + (titulo.getNumParcTituloEstnota() != null ? titulo.getNumParcTituloEstnota().toString() : "1");
      if (infServico.length() > 21) {
        pw.append(completarComBrancoDireita(infServico.substring(0, 20), 21));
      } else {
        pw.append(completarComBrancoDireita(infServico, 21));
      }
    } else {
      pw.append(completarComBrancoDireita("", 21));
    }
    // 16 VARIAÇÃO DA CARTEIRA (COM BRANCO DIREITA)
    pw.append(completarComBrancoDireita(borderoCobranca.getCarteiraCobranca().getVariacaoCarteira(), 1));
    // 17 CODIGO DE MOVIMENTACAO - TIPO REMESSA
    pw.append(codMovimntoRemessa);
    // 18 NUMERO TITULO CEDENTE = (USAR NUM DA DUPLICATA)
    // 18 A 22 SE A EMPRESA OPTAR POR TIPO NUMERO 1, IRÁ IMPRIMIR O NUEM DA NF PROPRIA INFORMADO NO TÍTULO
    if (tipoArquivoCnab.shortValue() == 1) {
      // This follows the same source precedence as the 25-position identifier above, written into
      // a 10-position field.
      if (titulo.getInfPagamentoNfPropria() != null
        && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
        pw.append(completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
      } else if (titulo.getFaturaCte() != null) {
        pw.append(completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
      } else if (titulo.getRps() != null) {
        pw.append(completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
      } else if (titulo.getOrdemCompra() != null) {
        pw.append(completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
      } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
        pw.append(completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10));
      } else if (titulo.getPedidoComercio() != null) {
        pw.append(completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10));
      } else if (titulo.getAdiantamentoViagem() != null) {
        pw.append(completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10));
      } else if (titulo.getNotaContratoLocacao() != null) {
        pw.append(completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10));
      } else if (titulo.getContratoLocacao() != null) {
        pw.append(completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10));
      } else if (titulo.getApuracaoLocacaoContrato() != null) {
        pw.append(completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10));
      } else if (titulo.getCte() != null) {
        pw.append(completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10));
      } else {
        pw.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
      }
    } else {
      pw.append(completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
    }
    // 23 DATA DE VENCIMENTO DO TITULO DDMMAA
    pw.append(formatarDatas6Digitos(titulo.getDataVencimento()));
    // 24 VALOR DO TITULO (SEM PONTO)
    Double vrBoleto = ((boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0D) ? boleto.getValorBoleto() : titulo.getValor());
    String vrTitulo = ContatoFormatUtil.formataNumero(vrBoleto, 2);
    vrTitulo = ToolString.refina(vrTitulo);
    pw.append(completarComZeroEsquerda(vrTitulo, 13));
    // 25 CODIGO BANCO
    pw.append("341");
    // 26 AGENCIA COBRADORA
    pw.append(completarComZeroEsquerda("", 5));
    // 27 ESPÉCIE (USAR DM - DUPLICATA MERCANTIL.)
    pw.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracaoCnab));
    // 28 ACEITE (N não Aceite)
    pw.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracaoCnab));
    // 29 DATA DA EMISSÃO DDMMAA
    pw.append(formatarDatas6Digitos(titulo.getDataEmissao()));
    // 30 1A INSTRUÇÃO (01)
    pw.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_1", configuracaoCnab));
    // 31 2A INSTRUÇÃO (00)
    pw.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_2", configuracaoCnab));
    // 32 JUROS MORA DIAS
    // Calcula antes de arredondar
    Double vrJuros = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
    String vrTituloJuros = ContatoFormatUtil.formataNumero(vrJuros, 2);
    vrTituloJuros = ToolString.refina(vrTituloJuros);
    pw.append(completarComZeroEsquerda(vrTituloJuros, 13));
    // 33 DATA LIMITE DE DESCONTO (USAR BRANCOS SE FOR ZERO)
    pw.append(formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
    // 34 VALOR DESCONTO
    String vrDesconto = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2);
    vrDesconto = ToolString.refina(vrDesconto);
    pw.append(completarComZeroEsquerda(vrDesconto, 13));
    // 35 VALOR IOF 
    String vrIOF = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
    vrIOF = ToolString.refina(vrIOF);
    pw.append(completarComZeroEsquerda(vrIOF, 13));
    // 36 VALOR ABATIMENTO (SEM PONTO)
    String vrAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
    vrAbatimento = ToolString.refina(vrAbatimento);
    pw.append(completarComZeroEsquerda(vrAbatimento, 13));
    // 37 IDENTIFICACAO DO PAGADOR
    validaPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
    if (validaPessoa != null && !validaPessoa.isEmpty()) {
      pw.close();
      getFile().delete();
      throw new IOException(validaPessoa);
    }
    pw.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));
    pw.append(completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));
    // 38 NOME PAGADOR
    if (titulo.getPessoa().getNome().length() > 30) {
      // Names longer than 30 characters are cut. Shorter names are padded. Both are uppercased.
      pw.append(titulo.getPessoa().getNome().substring(0, 30).toUpperCase());
    } else {
      pw.append(completarComBrancoDireita(titulo.getPessoa().getNome(), 30).toUpperCase());
    }
    // 39 BRANCO
    pw.append(completarComBrancoDireita("", 10));
    // 40 ENDEREÇO RUA/AV.
    Endereco endereco;
    // The billing address takes precedence over the main address when the payer has one.
    if (titulo.getPessoa().getEnderecoCobranca() != null) {
      endereco = titulo.getPessoa().getEnderecoCobranca();
    } else {
      endereco = titulo.getPessoa().getEndereco();
    }
    // The chosen address is validated before any of its fields are used.
    String erroEnderecoPessoa = UtilityValidationCnab.isValidAddress(endereco, titulo.getPessoa());
    if (erroEnderecoPessoa != null && !erroEnderecoPessoa.isEmpty()) {
      pw.close();
      getFile().delete();
      throw new IOException(erroEnderecoPessoa);
    }
    // Special characters are replaced first. The complement is appended only when it has data. The
    // line is then cut or padded to 40 characters.
    String endereco0 = ToolString.substituiCaractereEspecial(endereco.getLogradouro() + " " + endereco.getNumero() + " "
      + (ToolMethods.isStrWithData(endereco.getComplemento()) ? endereco.getComplemento() : ""));
    if (endereco0.length() > 40) {
      pw.append(endereco0.substring(0, 40).toUpperCase());
    } else {
      pw.append(completarComBrancoDireita(endereco0, 40).toUpperCase());
    }
    // 41 BAIRRO
    String bairro = ToolString.substituiCaractereEspecial(endereco.getBairro());
    if (bairro.length() > 12) {
      pw.append(bairro.substring(0, 12).toUpperCase());
    } else {
      pw.append(completarComBrancoDireita(bairro, 12).toUpperCase());
    }
    // 42 CEP
    pw.append(completarComZeroEsquerda(endereco.getCep(), 8));
    // 43 CIDADE
    String cidade = ToolString.substituiCaractereEspecial(endereco.getCidade().getDescricao());
    if (cidade.length() > 15) {
      // Uppercasing happens before the cut, so the 15 characters kept are the uppercased ones.
      pw.append(cidade.toUpperCase().substring(0, 15));
    } else {
      pw.append(completarComBrancoDireita(cidade.toUpperCase(), 15));
    }
    // 44 ESTADO
    pw.append(completarComBrancoDireita(endereco.getCidade().getUf().getSigla(), 2));
    // 45 BRANCO
    pw.append(completarComBrancoDireita("", 30));
    // 46 BRANCO
    pw.append(completarComBrancoDireita("", 4));
    // 47 DATA_MORA
    // Usa a data de vencimento caso a data de início de juros seja nula
    Date dataJuros = null;
    if (titulo.getDataInicioJuros() != null){
      dataJuros = titulo.getDataInicioJuros();
    } else {
      // Adding zero days makes the interest start on the due date itself.
      dataJuros = DateUtil.nextDays(titulo.getDataVencimento(), 0);
    }
    pw.append(formatarDatas6Digitos(dataJuros));
    // 48 PRAZO - TIPO PROTESTO ( USAR 03 COMO DIAS CORRIDOS OU USAR 04 COMO DIAS ÚTEIS)
    pw.append(UtilityArquivoCnab.getValueByKey("PRAZO_P_PROTESTO", configuracaoCnab));
    // 49 BRANCO
    pw.append(completarComBrancoDireita("", 1));
    // 50 NUMERO DE REGISTRO NA AMARRACAO DE ARQUIVO
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    // Each type 1 record of movement 01 takes the next sequence number. The type 2 record that
    // follows takes the one after it.
    numeroSequencial++;
    pw.println();
    pw.flush();
    pw.close();
  }

  @Override
  public void buildTrailerPackage(ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
    //  Não tem no layout
  }

  @Override
  public void buildTrailerFile(ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
    // The trailer writes the current counter without incrementing it. That value is the trailer's
    // own position, which is one more than the number of records before it.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    //  00 INICIO OU CODIGO DE IDENTIDADE DO REGISTRO
    pw.append("9");
    //  01 BRANCOS
    pw.append(completarComBrancoDireita("", 393));
    //  02 NUMERO DE ORDEM DO REGISTRO
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    pw.println();
    pw.flush();
    pw.close();
  }

  @Override
  public void validationBeforePrint() throws FileNotFoundException, IOException {
    // This checks the finished file against a record length of 400.
    UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
  }

  @Override
  public File getFile() throws IOException {
    return arquivo;
  }
  private void buildDetailTipoRegistro2TipoMovimento01(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca itemRemessa, Short tipoArquivoCnab, ConfiguracaoCnab configuracaoCnab, String charSet) throws IOException {
    // This writes the type 2 detail that follows each type 1 record of movement 01. It carries the
    // fine code, the fine date and the fine value.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    Titulo titulo = itemRemessa.getItemBordero().getTitulo();
    // 00 IDENTIFICACAO DO REGISTRO
    pw.append("2");
    // 09 MULTA      
    String codMulta = UtilityArquivoCnab.getValueByKey("CODIGO_MULTA", configuracaoCnab);
    pw.append(codMulta);
     // 01 DATA  DE MULTA
    if (codMulta != null && codMulta.equals("1") || codMulta.equals("2")) {
      Date dataMulta = titulo.getDataAplicacaoMulta();
      if (dataMulta == null) {
        // When the title has no date for applying the fine, the fine date defaults to the day
        // after the due date. It is written in eight digits, unlike the six-digit dates of type 1.
        dataMulta = DateUtil.nextDays(titulo.getDataVencimento(), 1);
      }
      pw.append(UtilityArquivoCnab.formatarDatas8Digitos(dataMulta));
    } else {
      // When no date applies, eight zeros fill the date field, so the record keeps its length.
      pw.append(completarComZeroDireita("", 8));
    }
    // 24 VALOR MULTA
    if (codMulta.equals("1")) {
      // With code 1, the fine is an amount: the title value times the percentage, rounded to two
      // decimals. For example, 1000.00 at 2% gives 20.00, which is written as 0000000002000.
      Double vrTotMulta = 0D;
      Double percMulta = titulo.getPercMulta();
      if (percMulta != null && percMulta > 0) {
        // The fine amount stays zero when there is no percentage or the percentage is not
        // positive.
        vrTotMulta = arrredondarNumero(titulo.getValor() * (percMulta / 100), 2);
      }
      String vrMulta = ContatoFormatUtil.formataNumero(vrTotMulta, 2);
      vrMulta = ToolString.refina(vrMulta);
      pw.append(completarComZeroEsquerda(vrMulta, 13));
    } else if (codMulta.equals("2")) {
      // With code 2, the percentage itself is written with two decimals instead of an amount.
      String vrMulta = ContatoFormatUtil.formataNumero(titulo.getPercMulta(), 2);
      vrMulta = ToolString.refina(vrMulta);
      pw.append(completarComZeroEsquerda(vrMulta, 13));
    } else {
      // Any other code leaves the fine value as 13 zeros.
      pw.append(completarComZeroEsquerda("", 13));
    }
    // 38 BRANCOS
    pw.append(completarComBrancoDireita("", 371));
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    numeroSequencial++;
    pw.println();
    pw.flush();
    pw.close();
  }
  private void buildDetailTipoRegistro1TipoMovimento02(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca itemRemessa, Short tipoArquivoCnab, ConfiguracaoCnab configuracaoCnab, String codMovimntoRemessa, String charSet) throws IOException {
    // Movement 02 identifies the title only by agency, account, carteira and nosso numero.
    // Everything else is written as zeros or blanks of the same widths, so the record keeps the
    // 400-character layout.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    Titulo titulo = itemRemessa.getItemBordero().getTitulo();
    BoletoTitulo boleto = itemRemessa.getBoleto();

    // 00 IDENTIFICATIVO DO REGISTRO
    pw.append("1");
    // 01 A 04 CPF/CNPJ empresa
    pw.append(completarComZeroEsquerda("", 2));
    pw.append(completarComZeroEsquerda("",14));
    // 02 AGENCIA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
    // 02 ZEROS PADRÃO
    pw.append(completarComZeroEsquerda("", 2));
    // 02 CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 5));
    // 02 DIGITO CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
    // 03 BRANCOS
    pw.append(completarComBrancoDireita("", 4));
    // 03 INSTRUÇÃO / ALEGAÇÃO
    pw.append(completarComZeroEsquerda("", 4));
    // 04 IDENTIFICAÇÃO TÍTULO DA EMPRESA
    pw.append(completarComBrancoDireita("", 25));
    // 09 IDENTIFICACAO DO TITULO NO BANCO
    String nossoNumero;
    // The nosso numero comes from what was already registered for the title. A title without one
    // cannot be referenced, so the file is deleted and the remessa stops.
    nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
    if (nossoNumero == null || nossoNumero.isEmpty()) {
      pw.close();
      getFile().delete();
      throw new IOException("O Título " + titulo.toString().toUpperCase() + " não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
    }
    pw.append(completarComZeroEsquerda(nossoNumero, 8));
    // 12 NÚMERO DA PARCELA
    pw.append(completarComZeroEsquerda("",13));
    // 13 CARTEIRA COBRANCA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getCodigoCarteira(), 3));
    // 16 COM BRANCO DIREITA
    pw.append(completarComBrancoDireita("", 21));
    // 16 VARIAÇÃO DA CARTEIRA (COM BRANCO DIREITA)
    pw.append(borderoCobranca.getCarteiraCobranca().getVariacaoCarteira());
    // 17 CODIGO DE OCORRÊNCIA - TIPO REMESSA
    pw.append(codMovimntoRemessa);
    //// 18 A 22 NUMERO DO TITULO DA EMPRESA
    pw.append(completarComBrancoDireita("", 10));
    // 23 DATA DE VENCIMENTO DO TÍTULO
    pw.append(completarComZeroEsquerda("", 6));
    // 24 VALOR DO TITULO (SEM PONTO)
    Double vrBoleto = ((boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0D) ? boleto.getValorBoleto() : titulo.getValor());
    // Only the value is filled in for movement 02. The value precedence is the same as in type 1:
    // the boleto value when positive, otherwise the title value.
    String vrTitulo = ContatoFormatUtil.formataNumero(vrBoleto, 2);
    vrTitulo = ToolString.refina(vrTitulo);
    pw.append(completarComZeroEsquerda(vrTitulo, 13));
    // 25 CODIGO BANCO
    pw.append(completarComZeroEsquerda("", 3));
    // 26 AGENCIA COBRADORA
    pw.append(completarComZeroEsquerda("", 5));
    // 27 ESPÉCIE DE TITULO
    pw.append(completarComBrancoDireita("", 2));
    // 28 ACEITE
    pw.append(completarComBrancoDireita("", 1));
    // 29 DATA DE EMISSÃO DO TITULO
    pw.append(completarComZeroEsquerda("", 6));
    // 30 1º INSTRUÇÃO DE COBRANÇA
    pw.append(completarComBrancoDireita("", 2));
    // 31 2º INSTRUÇÃO DE COBRANÇA
    pw.append(completarComBrancoDireita("", 2));
    // 32 JUROS MORA / DIA / TAXA
    pw.append(completarComZeroEsquerda("", 13));
    // 33 DATA LIMITE CONCESSÃO
    pw.append(completarComZeroEsquerda("", 6));
    // 34 DESCONTO A CONCEDER
    pw.append(completarComZeroEsquerda("", 13));
    // 35 VALOR I O F
    pw.append(completarComZeroEsquerda("", 13));
    // 36 VALOR DE ABATIMENTO
    pw.append(completarComZeroEsquerda("", 13));
    // 37 TIPO INSCRIC E Nº DE INSCRIÇÃO
    pw.append(completarComZeroEsquerda("", 2));
    pw.append(completarComZeroEsquerda("", 14));
    // 38 NOME DO SACADO
    pw.append(completarComBrancoDireita("", 30));
    // 39 BRANCOS
    pw.append(completarComBrancoDireita("", 10));
    // 40 RUA, Nº E COMPLEMENTOS
    pw.append(completarComBrancoDireita("", 40));
    // 41 BAIRRO
    pw.append(completarComBrancoDireita("", 12));
    // 42 CEP DO SACADO
    pw.append(completarComZeroEsquerda("", 8));
    // 43 CIDADE
    pw.append(completarComBrancoDireita("", 15));
    // 44 ESTADO
    pw.append(completarComBrancoDireita("", 2));
    // 45 MENSAGEM SAC, CORRET...
    pw.append(completarComBrancoDireita("", 30));
    // 46 BRANCOS
    pw.append(completarComBrancoDireita("", 4));
    // 47 DATA MORA
    pw.append(completarComZeroEsquerda("", 6));
    // 48 PRAZO REALIZ PROTESTO
    pw.append(completarComZeroEsquerda("", 2));
    // 49 BRANCO DIREITA
    pw.append(completarComBrancoDireita("", 1));
    // 50 NUMERO SEQUENCIAL DE REGISTRO
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    numeroSequencial++;
    pw.println();
    pw.flush();
    pw.close();
  }
  private void buildDetailTipoRegistroTipoMovimento06(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca itemRemessa, Short tipoArquivoCnab, ConfiguracaoCnab configuracaoCnab, String codMovimntoRemessa, String charSet) throws IOException {
    // Movement 06 has the same shape as 02. In addition, it carries the due date, because that is
    // the field this movement changes.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), charSet));
    Titulo titulo = itemRemessa.getItemBordero().getTitulo();
    BoletoTitulo boleto = itemRemessa.getBoleto();

    // 00 IDENTIFICATIVO DO REGISTRO
    pw.append("1");
    // 01 A 04 CPF/CNPJ empresa
    pw.append(completarComZeroEsquerda("", 2));
    pw.append(completarComZeroEsquerda("",14));
    // 02 AGENCIA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
    // 02 ZEROS PADRÃO
    pw.append(completarComZeroEsquerda("", 2));
    // 02 CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 5));
    // 02 DIGITO CONTA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getCodigoDac(), 1));
    // 03 BRANCOS
    pw.append(completarComBrancoDireita("", 4));
    // 03 INSTRUÇÃO / ALEGAÇÃO
    pw.append(completarComZeroEsquerda("", 4));
    // 04 IDENTIFICAÇÃO TÍTULO DA EMPRESA
    pw.append(completarComBrancoDireita("", 25));
    // 09 IDENTIFICACAO DO TITULO NO BANCO
    String nossoNumero;
    // As in movement 02, the title must already have a nosso numero. Otherwise the file is
    // deleted.
    nossoNumero = UtilityArquivoCnab.getNossoNumeroItemRetornoCnab(titulo);
    if (nossoNumero == null || nossoNumero.isEmpty()) {
      pw.close();
      getFile().delete();
      throw new IOException("O Título "+titulo.toString().toUpperCase()+" não possui Nosso Numero. Certifique se o mesmo já havia sido inserido anteriormente no banco!");
    }
    pw.append(completarComZeroEsquerda(nossoNumero, 8));
    // 12 NÚMERO DA PARCELA
    pw.append(completarComZeroEsquerda("",13));
    // 13 CARTEIRA COBRANCA
    pw.append(completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getCodigoCarteira(), 3));
    // 16 COM BRANCO DIREITA
    pw.append(completarComBrancoDireita("", 21));
    // 16 VARIAÇÃO DA CARTEIRA (COM BRANCO DIREITA)
    pw.append(borderoCobranca.getCarteiraCobranca().getVariacaoCarteira());
    // 17 CODIGO DE OCORRÊNCIA - TIPO REMESSA
    pw.append(ToolString.refina(itemRemessa.getRemessaCobranca().getTipoRemessa().getCodigo()));
    //// 18 A 22 NUMERO DO TITULO DA EMPRESA
    pw.append(completarComBrancoDireita("", 10));
    // 23 DATA DE VENCIMENTO DO TÍTULO
    pw.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));
    // 24 VALOR DO TITULO (SEM PONTO)
   Double vrBoleto = ((boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0D) ? boleto.getValorBoleto() : titulo.getValor());
    String vrTitulo = ContatoFormatUtil.formataNumero(vrBoleto, 2);
    vrTitulo = ToolString.refina(vrTitulo);
    pw.append(completarComZeroEsquerda(vrTitulo, 13));
    // 25 CODIGO BANCO
    pw.append(completarComZeroEsquerda("", 3));
    // 26 AGENCIA COBRADORA
    pw.append(completarComZeroEsquerda("", 5));
    // 27 ESPÉCIE DE TITULO
    pw.append(completarComBrancoDireita("", 2));
    // 28 ACEITE
    pw.append(completarComBrancoDireita("", 1));
    // 29 DATA DE EMISSÃO DO TITULO
    pw.append(completarComZeroEsquerda("", 6));
    // 30 1º INSTRUÇÃO DE COBRANÇA
    pw.append(completarComBrancoDireita("", 2));
    // 31 2º INSTRUÇÃO DE COBRANÇA
    pw.append(completarComBrancoDireita("", 2));
    // 32 JUROS MORA / DIA / TAXA
    pw.append(completarComZeroEsquerda("", 13));
    // 33 DATA LIMITE CONCESSÃO
    pw.append(completarComZeroEsquerda("", 6));
    // 34 DESCONTO A CONCEDER
    pw.append(completarComZeroEsquerda("", 13));
    // 35 VALOR I O F
    pw.append(completarComZeroEsquerda("", 13));
    // 36 VALOR DE ABATIMENTO
    pw.append(completarComZeroEsquerda("", 13));
    // 37 TIPO INSCRIC E Nº DE INSCRIÇÃO
    pw.append(completarComZeroEsquerda("", 2));
    pw.append(completarComZeroEsquerda("", 14));
    // 38 NOME DO SACADO
    pw.append(completarComBrancoDireita("", 30));
    // 39 BRANCOS
    pw.append(completarComBrancoDireita("", 10));
    // 40 RUA, Nº E COMPLEMENTOS
    pw.append(completarComBrancoDireita("", 40));
    // 41 BAIRRO
    pw.append(completarComBrancoDireita("", 12));
    // 42 CEP DO SACADO
    pw.append(completarComZeroEsquerda("", 8));
    // 43 CIDADE
    pw.append(completarComBrancoDireita("", 15));
    // 44 ESTADO
    pw.append(completarComBrancoDireita("", 2));
    // 45 MENSAGEM SAC, CORRET...
    pw.append(completarComBrancoDireita("", 30));
    // 46 BRANCOS
    pw.append(completarComBrancoDireita("", 4));
    // 47 DATA MORA
    pw.append(completarComZeroEsquerda("", 6));
    // 48 PRAZO REALIZ PROTESTO
    pw.append(completarComZeroEsquerda("", 2));
    // 49 BRANCO DIREITA
    pw.append(completarComBrancoDireita("", 1));
    // 50 NUMERO SEQUENCIAL DE REGISTRO
    pw.append(completarComZeroEsquerda(numeroSequencial.toString(), 6));
    numeroSequencial++;
    pw.println();
    pw.flush();
    pw.close();
  }
}
