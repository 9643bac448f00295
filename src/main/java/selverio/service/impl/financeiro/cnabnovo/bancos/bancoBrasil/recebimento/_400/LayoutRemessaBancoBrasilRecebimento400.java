package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._400;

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

import selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento.UtilityBancoBrasil;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Writes a 400-column remittance for this bank: one header record, one detail record per item, and
 * one trailer, each numbered in positions 395 to 400.
 */
public class LayoutRemessaBancoBrasilRecebimento400 implements RemessaRecebimentoCnabInterface {

    private File arquivo;
    /**
     * Held per instance, like the file, so each remittance keeps its own running record number;
     * the value is null until resetCounter runs.
     */
    private Integer numeroSequencial;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {

        // The name comes from UtilityBancoBrasil, and the ".REM" suffix is fixed; the extension
        // parameter is not used for this layout.
        arquivo = new File(file, UtilityBancoBrasil.getFileName() + ".REM");
        // An existing file with the same name is never overwritten or appended to, since every
        // later record opens the file in append mode and would add lines to old content.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Must run before buildHeaderFile, because the header prints numeroSequencial.toString()
        // and would throw on a null counter.
        numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Each record opens its own writer in append mode and closes it at the end, so records
        // land in the order the build methods are called: header, details, trailer.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        // The bank account, agency and convenio in the header are taken from the first item's
        // bordero only; an empty item list throws here before anything is written.
        BorderoTitulos bordero = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        /*
         * Posicao 1 ===================================================================================
         */
        p.append("0");
        /*
         * =============================================================================================
         * Posicao 2 a 2 da acordo Layout ================================================================ 1 REMESSA
         */
        p.append("1");
        /*
         * =============================================================================================
         * Posicao 3 a 9 da acordo Layout =================================================================
         * REMESSA
         */
        p.append("REMESSA");
        /*
         * =============================================================================================
         * Posicao 10 a 11 da acordo Layout ============================================================== 01
         */
        p.append("01");
        /*
         * =============================================================================================
         * Posicao 12 a 19 da acordo Layout ================================================================
         * COBRANCA
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("COBRANCA", 8));
        /*
         * =============================================================================================
         * Posicao 20 a 26 da acordo Layout ================================================================
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 7));
        /*
         * =============================================================================================
         * Posicao 27 a 30 da acordo Layout ================================================================ zeros a
         * esquerda a agencia
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
        /*
         * =============================================================================================
         * Posicao 31 a 31 da acordo Layout ================================================================ digito
         * verificador da agencia
         */
        p.append(bordero.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        /*
         * =============================================================================================
         * Posicao 32 a 39 da acordo Layout ================================================================ 0000000
         * --> Numero da Conta Corrente (na Agencia Cedente)
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getContaValor().getNrConta(), 8));
        /*
         * =============================================================================================
         * Posicao 40 a 40 da acordo Layout ================================================================ digito
         * verificador da conta
         */
        p.append(bordero.getCarteiraCobranca().getContaValor().getDvConta());
        /*
         * =============================================================================================
         * Posicao 41 a 46 da acordo Layout ================================================================ 000000
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        /*
         * =============================================================================================
         * Posicao 47 a 76 da acordo Layout ================================================================ Nome da
         * Empresa
         */
        if (remessaCobranca.getEmpresa().getPessoa().getNome().length() > 30) {
            // Names longer than 30 characters are cut so the field stays exactly 30 wide and the
            // 400-column line keeps its layout.
            p.append(remessaCobranca.getEmpresa().getPessoa().getNome().substring(0, 30));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getEmpresa().getPessoa().getNome(), 30));
        }
        /*
         * =============================================================================================
         * Posicao 77 a 94 da acordo Layout ================================================================ 001  BANCODOBRASIL
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("001BANCODOBRASIL", 18));
        /*
         * =============================================================================================
         * Posicao 95 a 100 da acordo Layout ================================================================ data Gerac. Arquivo em 
         * DDMMAA
         */
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(remessaCobranca.getDataCadastro()));
        /*
         * =============================================================================================
         * Posicao 101 a 107 da acordo Layout ================================================================ Numero Sequencial do Arquivo
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 7));
        /*
         * =============================================================================================
         * Posicao 108 a 129 da acordo Layout ================================================================ Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 22));
        /*
         * =============================================================================================
         * Posicao 130 a 136 da acordo Layout ================================================================ Numero do convenio --> 
         * Entrar com o Numero do Convenio da Cobranca
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(bordero.getCarteiraCobranca().getNumeroConvenioCobranca(), 7));
        /*
         * =============================================================================================
         * Posicao 137 a 394 da acordo Layout ================================================================ Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 258));
        /*
         * =============================================================================================
         * Posicao 395 a 400 da acordo Layout ================================================================ numero sequencial
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // The counter is shared by header, detail and trailer records and must advance after every
        // record except the trailer; the header takes 1 after resetCounter, so the first detail
        // takes 2.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //Sem Header de Package
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessa, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //7 - Transação
        for (ItemRemessaCnabCobranca item : remessa.getItemRemessaCobranca()) {
            // Each item uses its own bordero, so detail lines can carry a different account than
            // the one written in the header.
            buildDetail(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, codificacaoArquivo);
        }
    }

    private void buildDetail(BorderoTitulos borderoTitulos, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // Reopened per title; a failure between here and close leaves earlier complete lines
        // already on disk.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();
        /*
         * Detalhe do Boleta - Obrigatorio Posicao 001 a 001 pagina 084 Layout segmentado Constante 7 (Sete)
         */
        p.append("7");
        /*
         * =============================================================================================
         * Posicao 002 a 003 pagina 084 Layout segmentado Tipo de Inscricao da empresa
         */
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        // On invalid company data the writer is closed and the whole file deleted before the error
        // is raised, so no partial remittance stays in the folder.
        if (erroPessoa != null && !erroPessoa.isEmpty()) {
            p.close();
            // Deleting relies on the writer being closed on the line before it.
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getEmpresa().getPessoa()));
        /*
         * =============================================================================================
         * Posicao 004 a 017 pagina 084 Layout segmentado Numero do Cnpj da Empresa
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        /*
         * =============================================================================================
         * Posicao 018 a 021 pagina 084 Layout segmentado Agencia do Cedente ou Beneficiario
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 4));
        /*
         * =============================================================================================
         * Posicao 022 a 022 pagina 084 Layout segmentado Numero do Digito de Agencia do Cedente ou Beneficiario
         */
        p.append(borderoTitulos.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());
        /*
         * =============================================================================================
         * Posicao 023 a 030 pagina 084 Layout segmentado Numero da conta corrente do Cedente ou Beneficiario
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getContaValor().getNrConta(), 8));
        /*
         * =============================================================================================
         * Posicao 031 a 031 pagina 084 Layout segmentado Numero do Digito da Conta do Cedente ou Beneficiario
         */
        p.append(borderoTitulos.getCarteiraCobranca().getContaValor().getDvConta());
        /*
         * =============================================================================================
         * Posicao 032 a 038 pagina 084 Layout segmentado Numero do Convenio
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 7));
        /*
         * =============================================================================================
         * Posicao 039 a 063 pagina 084 Layout segmentado Numero de controle do participante
         */
        // NumeroControlePainel
        if (tipoNumero == 1) {
            // The participant control number follows a fixed priority: own invoice, CTe invoice,
            // RPS, purchase order, order, commerce order, travel advance, lease note, lease
            // contract, lease calculation, CTe, and finally the title identifier.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                // Values are right-padded to 25 positions; this branch order must match the one
                // used for the document number field so both fields refer to the same source
                // document.
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 25));
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 25));
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 25));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 25));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 25));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 25));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 25));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 25));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 25));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 25));
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 25));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
            }
        } else {
            // Any tipoNumero other than 1 always uses the title identifier.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));
        }
        /*
         * =============================================================================================
         * Posicao 064 a 070 pagina 084 Layout segmentado Nosso Numero - Numero do Convenio
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getNumeroConvenioCobranca(), 7));
        /*
         * =============================================================================================
         * Posicao 071 a 080 pagina 084 Layout segmentado Nosso Numero - Numero do Titulo
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(boleto.getNumeroTituloInst().toString(), 10));
        /*
         * =============================================================================================
         * Posicao 081 a 082 pagina 084 Layout segmentado Numero da Parcela
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        /*
         * =============================================================================================
         * Posicao 083 a 084 pagina 084 Layout segmentado Numero do Grupo de Valor
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 2));
        /*
         * =============================================================================================
         * Posicao 085 a 087 pagina 084 Layout segmentado Indicador de Mensagem ou Sacador/Avalista
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        /*
         * =============================================================================================
         * Posicao 088 a 088 pagina 084 Layout segmentado Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        /*
         * =============================================================================================
         * Posicao 089 a 091 pagina 084 Layout segmentado Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        /*
         * =============================================================================================
         * Posicao 092 a 094 pagina 084 Layout segmentado Variacao da Carteira
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoTitulos.getCarteiraCobranca().getVariacaoCarteira(), 3));
        /*
         * =============================================================================================
         * Posicao 095 a 095 pagina 084 Layout segmentado Conta Caucao
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        /*
         * =============================================================================================
         * Posicao 096 a 101 pagina 084 Layout segmentado Zeros
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Tipo de Cobranca: 0 (zero) = Cobranca Simples 1 (um) = Cobranca Caucionada 2
         * (Dois) = Foco Eletronico - Carteira 17-019 - Grandes Clientes de Negocios - NAC - Carteira 17-021 -
         * Acompanhamento de Titulo
         */
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_COBRANCA", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Carteira: 1 (um) = Carteira Simples - Com Registro 2 (Dois) = Carteira
         * Simples - Sem Registro 3 (Tres) = Carteira Vinculada 4 (Quatro) = Carteira Descontada 5 (Cinco) = Carteira
         * Penhor Rural - Em Cobranca Simples 6 (Seis) = Carteira Penhor Rural - Em Cobranca Vinculada 6 (Seis) =
         * Carteira Penhor Rural - Em Cobranca Vinculada - Via FUNDECAFE 7 (Sete) = Carteira Direta B 2 (Dois) = Carteira
         * Caucao - Recebiveis/Cartao de Credito 1 (um) = Carteira Descontada - Com Registro
         */
        p.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Tipo de Ocorrencia
         */
        p.append(UtilityArquivoCnab.getValueByKey("COD_MOVIMENTO_REMESSA", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Numero do Document
         */
        if (tipoNumero == 1) {
            // Same priority as the control number field, but padded to 10 positions for the
            // document number.
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 10));
            } else if (titulo.getFaturaCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), 10));
            } else if (titulo.getRps() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), 10));
            } else if (titulo.getOrdemCompra() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), 10));
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), 10));
            } else if (titulo.getPedidoComercio() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), 10));
            } else if (titulo.getAdiantamentoViagem() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), 10));
            } else if (titulo.getNotaContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), 10));
            } else if (titulo.getContratoLocacao() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), 10));
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), 10));
            } else if (titulo.getCte() != null) {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), 10));
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
            }
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 10));
        }
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Data de Vencimento do Titulo
         */
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataVencimento()));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Valor do Titulo
         */
        Double valorBoleto;
        // A boleto value of null, zero or negative falls back to the title value.
        if (boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0d) {
            valorBoleto = boleto.getValorBoleto();
        } else {
            valorBoleto = titulo.getValor();
        }
        // Formatted with two decimals and then refined, so 1234.5 becomes "1.234,50" and then
        // "123450", padded to 13 digits as "0000000123450".
        String valorCobrado = ContatoFormatUtil.formataNumero(valorBoleto, 2);
        valorCobrado = ToolString.refina(valorCobrado);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorCobrado, 13));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Banco Cobrador/Recebedor.
         */
        p.append("001");
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Agencia Cobrador/Recebedor.
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Brancos.
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Especie de Titulo.
         */
        /*
         * N -- Nota Promissoria 02 C -- Commercial Paper 19 R -- Recibo 32 RC -- Recibo de Copropriedade
         * 34 I -- Indefinida 39 ND -- Nota de Debito 06 NF -- Nota Fiscal 07 NS -- Nota de Servicos 09
         */
        p.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Identifica Aceite
         */
        p.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Data de Emissao do Titulo
         */
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataEmissao()));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Primeira Instrucao Vide Nota Explicativa M079, M080 e M081 no
         * Manual do Cadastro
         */
        p.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_CODIFICADA_1", configuracao));
        /*
         * =============================================================================================
         * pagina 084 Layout segmentado Segunda Instrucao Vide Nota Explicativa M080 e M081 no Manual
         * do Cadastro
         */
        p.append(UtilityArquivoCnab.getValueByKey("INSTRUCAO_CODIFICADA_2", configuracao));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Valor de Mora por Dia
         */
        String valorJurosDia = ContatoFormatUtil.formataNumero(titulo.getVrJurosDia(), 2);
        // Same rule as the title value: two decimals, then refined to digits only, giving an
        // implied decimal point.
        valorJurosDia = ToolString.refina(valorJurosDia);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorJurosDia, 13));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Data Limite para Concessao de Desconto
         */
        p.append(UtilityArquivoCnab.formatarDatas6Digitos(titulo.getDataLimiteDesconto()));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Valor do Desconto
         */
        String valorDesconto = ContatoFormatUtil.formataNumero((titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido()), 2);
        // The discount sent is the sum of the financial discount and the embedded discounts; for
        // example 10.00 plus 2.50 is sent as "0000000001250".
        valorDesconto = ToolString.refina(valorDesconto);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorDesconto, 13));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Valor do IOF
         */
        String valorIOF = ContatoFormatUtil.formataNumero(titulo.getVrIofPago(), 2);
        valorIOF = ToolString.refina(valorIOF);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorIOF, 13));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Valor do Abatimento
         */
        String valorAbatimento = ContatoFormatUtil.formataNumero(titulo.getVrAbatimento(), 2);
        valorAbatimento = ToolString.refina(valorAbatimento);
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(valorAbatimento, 13));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Tipo de Inscricao - Sacado 01 Pessoa Fisica 02 Pessoa Juridica
         */
        String erroPessoaSacado = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        // Payer data is checked before anything about the payer is written; on failure the file is
        // removed, as with the company check.
        if (erroPessoaSacado != null && !erroPessoaSacado.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoaSacado);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoDoisDigitos(titulo.getPessoa()));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Numero de Inscricao Cpf/Cnpj sem Xifra e zeros a esquerda
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(titulo.getPessoa().getComplemento().getCnpj()), 14));
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Nome do Titulado - Sacado
         */
        if (titulo.getPessoa().getNome().length() > 37) {
            // The name is upper-cased and cut or padded to exactly 37 characters.
            p.append(titulo.getPessoa().getNome().toUpperCase().substring(0, 37));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getPessoa().getNome().toUpperCase(), 37));
        }
        /*
         * =============================================================================================
         * pagina 085 Layout segmentado Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Endereco Completo
         */
        Endereco enderecoCliente;
        // The billing address is preferred; the main address is used only when no billing address
        // is set.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        // Validation happens before the address is read, so the field accesses below assume a
        // validated address.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa());
        if (erro != null && !erro.isEmpty()) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // The complement is added only when it has content, otherwise the line ends in a trailing
        // space; special characters are replaced before the 40-character limit is applied.
        String endereco = ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " "
                + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : ""));
        // Cut at 40 or padded to 40, then upper-cased, keeping the field width fixed.
        if (endereco.length() > 40) {
            p.append(endereco.substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(endereco, 40).toUpperCase());
        }
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Bairro
         */
        String bairro = ToolString.substituiCaractereEspecial(enderecoCliente.getBairro());
        // The district field is 12 characters wide.
        if (bairro.length() > 12) {
            p.append(bairro.substring(0, 12).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(bairro, 12).toUpperCase());
        }
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Cep
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(enderecoCliente.getCep(), 8));
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Cidade do Sacado
         */
        String cidade = ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao());
        // The city field is 15 characters wide.
        if (cidade.length() > 15) {
            p.append(cidade.toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(cidade.toUpperCase(), 15));
        }
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Estado
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Observacao/Mensagem ou Sacador/Avalista
         */
        String imprimirNotaBoleto = UtilityArquivoCnab.getValueByKey("IMPRIMIR_NOTA_BOLETO", configuracao);
        // The invoice note is printed only when the key is exactly "S" and the title has an own
        // invoice; otherwise 40 blanks are written.
        if (imprimirNotaBoleto != null && imprimirNotaBoleto.equals("S")
                && titulo.getInfPagamentoNfPropria() != null
                && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            
            // Messages longer than 40 characters depend on completarComBrancoDireita for the
            // width.
            p.append(UtilityArquivoCnab.completarComBrancoDireita(
                    "Boleto referente a NF: Nº " + titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), 40));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        }
        /*
         * =============================================================================================
         * pagina 086 Layout segmentado Prazo para Protesto: - Para clientes que não desejarão serviço de
         * protesto --> 13, 07, 08, 09 e 10: colocar 00 (zeros); - Para Clientes que desejem o protesto deverão ser
         * utilizados dias superiores a 05 (cinco) nos casos em que houver intervenção; - 06, 11, 16, 20, 22, 26, 31:
         * colocar preferencialmente 11 ou a quantidade de dias maior a 5(cinco), se houver necessidade;
         */
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));
        /*
         * =============================================================================================
         * Posicao 394 a 394 pagina 086 Layout segmentado Complemento do Registro - Branco
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        /*
         * =============================================================================================
         * Posicao 395 a 400 pagina 086 Layout segmentado Numero Sequencial Registro Incrementar 1 a cada Registro,
         * para que possa haver o cruzamento com o Numero de Sequencial informado no Registro Trailler.
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        // Advancing here keeps each detail line one above the previous; with three titles the
        // details are numbered 2, 3 and 4 and the trailer receives 5.
        numeroSequencial++;
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        //Sem Trailler de Package
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String codificacaoArquivo) throws IOException {
        // The trailer takes the current counter without advancing it, so its sequence equals the
        // number of records written.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), codificacaoArquivo));
        /*
         * Posicao 1 ===================================================================================
         */
        p.append("9");
        /*
         * =============================================================================================
         * Posicao 2 a 394 da acordo Layout ================================================================ Brancos
         */
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 393));
        /*
         * =============================================================================================
         * Posicao 395 a 400 da acordo Layout ================================================================ numero Sequencial
         */
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(numeroSequencial.toString(), 6));
        p.println();
        p.flush();
        p.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Checks the generated file against the 400-character line length.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 400);
    }

    @Override
    public File getFile() throws IOException {
        return arquivo;
    }

}
