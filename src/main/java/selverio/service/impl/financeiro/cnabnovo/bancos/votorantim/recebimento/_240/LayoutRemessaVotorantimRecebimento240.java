/*
 * Builds a bank collection remittance file as fixed-width text, one line per record, from a
 * RemessaCnabCobranca and a ConfiguracaoCnab whose keyed values fill many fields. createFile must
 * run first because it sets the target file, and resetCounter must run before buildDetail because
 * the record counter starts out null. Every build method reopens the file in append mode with the
 * given encoding, writes one record, flushes and closes, so lines land in call order. buildDetail
 * writes segments P and Q for each item, plus R when the fine code is 1 or 2, and each segment
 * bumps the shared counter. The two trailers turn that counter into record totals, so they match
 * only when each header and trailer is written once.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento._240;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento.UtilityVotorantim;
import selverio.service.impl.financeiro.cnabnovo.interfaces.RemessaRecebimentoCnabInterface;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.utilities.impl.financeiro.UtilityValidationCnab;

/**
 * Holds the target file and a per-lot record counter between calls, so one instance serves one
 * remittance at a time.
 */
public class LayoutRemessaVotorantimRecebimento240 implements RemessaRecebimentoCnabInterface {

    /**
     * Assigned only in createFile; every writer and getFile depend on it, so any build call before
     * createFile has no file to append to.
     */
    private File arquivo;
    /**
     * Next sequence number for a detail record in the lot: 1 after resetCounter, then bumped once
     * per P, Q or R segment, so after N detail records it holds N + 1.
     */
    private Integer numeroSequencial;

    @Override
    public void createFile(File file, String extension, Long numSequencialRemessa, ConfiguracaoCnab configuracao) throws IOException {
        // The name comes entirely from UtilityVotorantim.getFileName() plus ".REM", placed inside
        // the given directory.
        arquivo = new File(file, UtilityVotorantim.getFileName() + ".REM");
        // An existing file with the same name is never overwritten or appended to; the call fails
        // with IOException instead.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        } else {
            throw new IOException("Já existe um arquivo com o mesmo nome na pasta selecionada!");
        }
    }

    @Override
    public void resetCounter() {
        // Must run before buildDetail, since the segments call toString on this Integer and a null
        // value would throw NullPointerException.
        this.numeroSequencial = 1;
    }

    @Override
    public void buildHeaderFile(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String CODIFICACAO_ARQUIVO) throws IOException {
        // Append mode (the true flag) makes each record follow the ones already written, and the
        // caller-supplied encoding applies to this line only.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        // The bordero comes from the first remittance item, so the remittance needs at least one
        // item; the same bordero supplies the agreement, agency and account below.
        BorderoTitulos borderoCobranca = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa pessoaEmpresa;
        // When the carteira's usarAgenciaValorBeneficiario matches SIM, the agency's pessoa is
        // reported as the company, otherwise the remittance's own empresa is used;
        // buildHeaderPackage repeats this choice so both headers agree.
        if (ToolMethods.isEquals(borderoCobranca.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        p.append("655");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 4)); //Lote de Serviço  4 0 001 a 9999
        p.append("0");
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // Writes a one-character inscription type for the chosen pessoa, worked out by
        // UtilityArquivoCnab.getTipoInscricaoUmDigito.
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa)); // Tipo de Inscrição
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(pessoaEmpresa.getComplemento().getCnpj()), 14)); //Número de Inscrição
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); //Código do Convênio no Banco
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //Agência Mantenedora da Conta
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //Dígito Verificador da Ag
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12)); //Número da Conta Corrente
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta()); //DV da conta
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // Names over 30 characters are cut to 30 and upper-cased, and shorter ones are padded to
        // 30, so the field width is fixed; a name of exactly 30 takes the padding branch and stays
        // 30.
        if (pessoaEmpresa.getNome().length() > 30) {
            p.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase()); //Nome Empresa
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita("BANCO VOTORANTIM S/A", 30)); //Nome do Banco
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        p.append("1"); //Código Remessa Retorno - Fixo em 1
        // Generation date and time come from the remittance record (getDataCadastro and
        // getHoraGeracao), not from the clock at write time.
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); //Data Geração
        p.append(UtilityArquivoCnab.getHoraGeracao(remessaCobranca.getHoraGeracao())); // Hora de Gerações
        // The file sequence number is padded to 6 here, while the lot header writes the same value
        // padded to 8.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 6)); //Número Sequencial do Arquivo
        p.append("080"); //Versão do Layout fixo em 080
        // Recording density is read from configuration under DENSIDADE_GRAVACAO and written as it
        // is, so its stored value must already have the width the layout expects.
        p.append(UtilityArquivoCnab.getValueByKey("DENSIDADE_GRAVACAO", configuracao)); //Densidade
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        // Uses the remittance identifier as the service identification, blank-padded on the right
        // to 20.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(remessaCobranca.getIdentificador().toString(), 20)); //Identificação de serviço
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 29));
        p.println();

        // Flushing before close pushes the buffered record to disk before the next method reopens
        // the file.
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    @Override
    public void buildHeaderPackage(RemessaCnabCobranca remessaCobranca, ConfiguracaoCnab configuracao, String CODIFICACAO_ARQUIVO) throws IOException {
        // Same append-mode writer as the file header, so this lot header lands right after it when
        // called next.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        // Company selection repeats the file header's rule, again through the first item's
        // bordero.
        BorderoTitulos borderoCobranca = remessaCobranca.getItemRemessaCobranca().get(0).getItemBordero().getBorderoCobranca();
        Pessoa pessoaEmpresa;
        if (ToolMethods.isEquals(borderoCobranca.getCarteiraCobranca().getUsarAgenciaValorBeneficiario(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pessoaEmpresa = borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getPessoa();
        } else {
            pessoaEmpresa = remessaCobranca.getEmpresa().getPessoa();
        }
        p.append("655");
        // This layout uses a single lot, so the lot number is always written from "1" here and in
        // every detail and lot trailer record.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //Fixo
        p.append("1"); //Tipo de Registro
        // Operation type comes from configuration key TIPO_OPERACAO, unpadded.
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_OPERACAO", configuracao)); // Tipo da Operação
        p.append("01"); // Tipo do Serviço
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 2));
        p.append("040"); //Versão do layout
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(pessoaEmpresa)); // Tipo de Inscrição
        // CNPJ goes in without the refina step used in the file header and is padded to 15.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(pessoaEmpresa.getComplemento().getCnpj(), 15)); //Número de Inscrição
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getNumeroConvenioCobranca(), 20)); //Código do Convênio no Banco
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //Agência Mantenedora da Conta
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia()); //Dígito Verificador da Ag
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12)); //Número da Conta Corrente
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta()); //DV da conta
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        if (pessoaEmpresa.getNome().length() > 30) {
            p.append(pessoaEmpresa.getNome().substring(0, 30).toUpperCase()); //Nome Empresa
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(pessoaEmpresa.getNome(), 30).toUpperCase());
        }
        // MENSAGEM_1 and MENSAGEM_2 are written as stored in configuration, with no padding or
        // truncation, so their stored lengths must already fit the record.
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_1", configuracao));
        p.append(UtilityArquivoCnab.getValueByKey("MENSAGEM_2", configuracao));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(remessaCobranca.getNumeroSequenciaArquivo().toString(), 8)); //Número de remessa/retorno
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(remessaCobranca.getDataCadastro())); //Data de Gravação

        // Credit date is left as an empty zero-filled 8-character field.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8)); //Data de Credito 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 33));
        p.println();

        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    @Override
    public void buildDetail(RemessaCnabCobranca remessaCobranca, Short tipoNumero, ConfiguracaoCnab configuracao, String CODIFICACAO_ARQUIVO) throws IOException {
        // The movement code is taken once to check it; an empty or null code stops the process
        // before any detail record is written.
        String tipoMovimento = ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo());
        if (tipoMovimento == null || tipoMovimento.isEmpty()) {
            throw new IOException("Nenhum codigo foi encontrado para o Tipo de Movimento selecionado. Contate o suporte tecnico!");
        }
        // Each item yields its records in order P, Q and optionally R, and the counter keeps
        // rising across items; for example two items without R produce records 1 to 4.
        for (ItemRemessaCnabCobranca item : remessaCobranca.getItemRemessaCobranca()) {
            // Each segment gets the item's own bordero and recomputes the movement code from the
            // remittance.
            buildDetailSegmentoP(item.getItemBordero().getBorderoCobranca(), item, tipoNumero, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), CODIFICACAO_ARQUIVO);
            buildDetailSegmentoQ(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), CODIFICACAO_ARQUIVO);
            // Segment R is written only when COD_MULTA is "1" or "2"; any other value, including a
            // missing one, gives only P and Q for the item.
            if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
                buildDetailSegmentoR(item, configuracao, ToolString.refina(remessaCobranca.getTipoRemessa().getCodigo()), CODIFICACAO_ARQUIVO);
            }
        }
    }

    /**
     * Writes the title and charge data for one item; uses the current counter value as its
     * sequence number and leaves the counter one higher for segment Q.
     */
    private void buildDetailSegmentoP(BorderoTitulos borderoCobranca, ItemRemessaCnabCobranca item, Short tipoNumero, ConfiguracaoCnab configuracao, String tipoMovimento, String CODIFICACAO_ARQUIVO) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        Titulo titulo = item.getItemBordero().getTitulo();
        BoletoTitulo boleto = item.getBoleto();
        p.append("655");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//Lote de Serviço
        p.append("3");//Tipo de Registro
        // Sequence number within the lot, padded to 5; depends on resetCounter having set the
        // counter.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));//Número sequencial do registro no lote
        p.append("P");//Cod Segmento do registro detalhe
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(tipoMovimento);//Código de movimento remessa
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //Agência mantenedora da conta
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());//DV Agência
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getNrConta(), 12));//Número conta corrente
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getDvConta());//DV Conta
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));//Livre
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));// Não Informado Zeros
        // The bank's title number comes from the item's boleto, passed through String.valueOf and
        // padded to 10.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(String.valueOf(boleto.getNumeroTituloInst()), 10));//Id do Título no Banco
        // Carteira, registration form, document type and boleto issue and distribution flags come
        // from configuration keys and are written unpadded.
        p.append(UtilityArquivoCnab.getValueByKey("CODIGO_CARTEIRA", configuracao));//Código da carteira
        p.append(UtilityArquivoCnab.getValueByKey("FORMA_CAD_BANCO", configuracao));//forma cadastro do título
        p.append(UtilityArquivoCnab.getValueByKey("TIPO_DOCUMENTO", configuracao));//tipo de documento
        p.append(UtilityArquivoCnab.getValueByKey("EMISSAO_BLOQUETO", configuracao));//identificação da emissão do boleto do banco
        p.append(UtilityArquivoCnab.getValueByKey("DISTRIBUICAO_BLOQUETO", configuracao));//identificação da distribuição dos boletos
        // The client's document number comes from numeroDocumento with width 10, which follows
        // tipoNumero to choose the source number.
        p.append(numeroDocumento(titulo, tipoNumero, 10));//Nr do título do cliente - NF Propria
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 5));//Brancos
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataVencimento()));//data vencimento do título do cliente
        // Uses the boleto value when it is set and positive, otherwise the title value; for
        // example a boleto value of 0.0 sends the title value. The number is formatted with 2
        // decimals, run through refina, and padded to 15.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero((boleto.getValorBoleto() != null && boleto.getValorBoleto() > 0) ? boleto.getValorBoleto() : titulo.getValor(), 2)), 15));//valor nominal do título do cliente
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getNrAgencia(), 5)); //Agência mantenedora da conta
        p.append(borderoCobranca.getCarteiraCobranca().getContaValor().getAgenciaValor().getDvAgencia());//DV Agência
        p.append(UtilityArquivoCnab.getValueByKey("ESPECIE_TITULO", configuracao));//espécie do título
        p.append(UtilityArquivoCnab.getValueByKey("ACEITE", configuracao));//Aceite
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataEmissao()));//data de emissão do título
        // The interest code is written as configured, and the next two fields depend on it.
        p.append(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao));//código do juros de mora
        // Because && binds tighter than ||, this reads as (code equals "1") or (code equals "2");
        // only those two codes get an interest start date, and every other code writes an
        // 8-character zero date.
        if (UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao) != null && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            // An explicit interest start date on the title wins; otherwise the date comes from
            // ToolDate.nextDays(due date, 1).
            if (titulo.getDataInicioJuros() != null) {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataInicioJuros()));//data de juros de mora
            } else {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));//data de juros de mora
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));//data de juros de mora
        }
        // Code "1" sends a daily value scaled by the unpaid share of the title: getVrJurosDia /
        // getValor * getValorSaldo. For example, a daily rate of 0.50 on a title worth 100.00 with
        // 60.00 outstanding sends 0.30.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "1")) {
            Double valorJurosDia = (titulo.getVrJurosDia() / titulo.getValor()) * titulo.getValorSaldo();
            if (ToolMethods.isEquals(valorJurosDia, null)) {
                valorJurosDia = 0.0;
            }
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(valorJurosDia, 2)), 15));//valor de juros de mora por dia
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_JUROS_MORA", configuracao), "2")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercJurosMes(), 2)), 15));//juros de mora por mês
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//juros de mora por mês
        }
        // The discount date is written from getDataLimiteDesconto whatever the discount code is;
        // only the amount field below depends on the code.
        p.append(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao));//código do desconto 1
        p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataLimiteDesconto()));//data do desconto 1
        // Codes "1", "3" and "4" send an amount: getDescontoFinanceiro plus
        // getValorDescontosEmbutido. For example, 5.00 plus 2.50 sends 7.50.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "3") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "4")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getDescontoFinanceiro() + titulo.getValorDescontosEmbutido(), 2)), 15));//valor/percentual a ser concedido
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "2") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "5") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_DESCONTO_1", configuracao), "6")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercDescontoMes(), 2)), 15));//valor/percentual a ser concedido
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        }
        // IOF paid and abatement amounts follow, each formatted with 2 decimals and padded to 15.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getVrIofPago(), 2)), 15));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getVrAbatimento(), 2)), 15));
        // The title identifier, blank-padded to 25, ties the record back to the title in this
        // system.
        p.append(UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), 25));// Id do titulo
        // Protest and write-off codes and day counts come from four configuration keys, written
        // unpadded.
        p.append(UtilityArquivoCnab.getValueByKey("COD_PROTESTO", configuracao));// Código para protesto
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_PROTESTO", configuracao));// Número de dias para protesto
        p.append(UtilityArquivoCnab.getValueByKey("COD_BAIXA_DEVOLUCAO", configuracao));// Código para baixa/devolução
        p.append(UtilityArquivoCnab.getValueByKey("NUM_DIAS_BAIXA_DEVOLUCAO", configuracao));// Número de dias para baixa/devolução
        p.append("09");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 10));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        // The counter moves on after the record's content and before the line ends, so segment Q
        // gets the next number.
        this.numeroSequencial++;
        p.println();
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    /**
     * Writes the payer and optional guarantor data for one item; validation failures here abort
     * the whole remittance, not just this item.
     */
    private void buildDetailSegmentoQ(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String CODIFICACAO_ARQUIVO) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        Titulo titulo = item.getItemBordero().getTitulo();
        p.append("655");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //Lote de Serviço
        p.append("3"); //Tipo de Registro
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));//Número sequencial do registro no lote
        p.append("Q");//Cod Segmento do registro detalhe
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(tipoMovimento);
        // The payer's basic data is checked through isValidDadosBasicoPessoa; a non-empty message
        // closes the writer, deletes the entire remittance file and throws it as IOException, so
        // generation must start again from createFile.
        String erroPessoa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getPessoa());
        if (erroPessoa != null && (!erroPessoa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoa);
        }
        p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getPessoa()));//tipo de inscrição do cliente
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getPessoa().getComplemento().getCnpj(), 15));//número de inscrição do cliente
        // Special characters are replaced before measuring, so the 40-character cut or padding
        // applies to the cleaned name, which is then upper-cased.
        if (ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).length() > 40) {
            p.append(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()).substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getPessoa().getNome()), 40).toUpperCase());
        }
        Endereco enderecoCliente;
        // The billing address is preferred, and the main address is used only when the billing
        // address is null.
        if (titulo.getPessoa().getEnderecoCobranca() != null) {
            enderecoCliente = titulo.getPessoa().getEnderecoCobranca();
        } else {
            enderecoCliente = titulo.getPessoa().getEndereco();
        }
        // Same abort path as the payer check: on an invalid address the file is removed and the
        // message is thrown.
        String erro = UtilityValidationCnab.isValidAddress(enderecoCliente, titulo.getPessoa()); // Valida o endereco
        if (erro != null && (!erro.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erro);
        }
        // Street line is logradouro, number and complemento joined by spaces (complemento only
        // when isStrWithData holds), cleaned and cut or padded to 40. For example "RUA A", "10",
        // "SALA 2" gives "RUA A 10 SALA 2"; with no complemento the trailing space stays.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).length() > 40) {
            p.append(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")).substring(0, 40).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getLogradouro() + " " + enderecoCliente.getNumero() + " " + (ToolMethods.isStrWithData(enderecoCliente.getComplemento()) ? enderecoCliente.getComplemento() : "")), 40).toUpperCase());
        }
        // Neighbourhood is cleaned and cut or padded to 15, then upper-cased.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).length() > 15) {
            p.append(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()).substring(0, 15).toUpperCase());
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getBairro()), 15).toUpperCase());
        }
        // The CEP is written in two parts, index 1 then index 2, both from getDadosCep with the
        // payer's name passed along.
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 1, titulo.getPessoa().getNome())); //cep
        p.append(UtilityArquivoCnab.getDadosCep(enderecoCliente.getCep(), 2, titulo.getPessoa().getNome())); //cep
        // The city name is upper-cased before it is cut to 15, and padded after upper-casing when
        // shorter; the state abbreviation follows, padded to 2.
        if (ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).length() > 15) {
            p.append(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase().substring(0, 15));
        } else {
            p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(enderecoCliente.getCidade().getDescricao()).toUpperCase(), 15));
        }
        p.append(UtilityArquivoCnab.completarComBrancoDireita(enderecoCliente.getCidade().getUf().getSigla(), 2));
        // The issuing company is validated even when SACADOR_AVALISTA is not "1", so invalid
        // company data aborts the file either way.
        String erroPessoaEmpresa = UtilityValidationCnab.isValidDadosBasicoPessoa(titulo.getEmpresa().getPessoa());
        if (erroPessoaEmpresa != null && (!erroPessoaEmpresa.isEmpty())) {
            p.close();
            getFile().delete();
            throw new IOException(erroPessoaEmpresa);
        }
        // With SACADOR_AVALISTA set to "1", the title's company goes in as guarantor: inscription
        // type, CNPJ padded to 15 and a 40-character name. Any other value writes empty fields of
        // the same widths 1, 15 and 40, keeping the line length the same.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("SACADOR_AVALISTA", configuracao), "1")) {
            p.append(UtilityArquivoCnab.getTipoInscricaoUmDigito(titulo.getEmpresa().getPessoa()));//código da inscrição Empresa
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(titulo.getEmpresa().getPessoa().getComplemento().getCnpj(), 15));//número da inscrição Empresa
            if (ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).length() > 40) {
                p.append(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()).substring(0, 40).toUpperCase());
            } else {
                p.append(UtilityArquivoCnab.completarComBrancoDireita(ToolString.substituiCaractereEspecial(titulo.getEmpresa().getPessoa().getNome()), 40).toUpperCase());
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));//código da inscrição Empresa
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//número da inscrição Empresa
            p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));//nome Empresa
        }
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));//número da linha do detalhe do gerador 
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));//texto livre
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));//texto livre
        // Raises the counter for segment R or for the next item's segment P.
        this.numeroSequencial++;
        p.println();
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    /**
     * Writes the fine data for one item; buildDetail calls it only for fine codes "1" and "2", so
     * the other branches below are not reached from there.
     */
    private void buildDetailSegmentoR(ItemRemessaCnabCobranca item, ConfiguracaoCnab configuracao, String tipoMovimento, String CODIFICACAO_ARQUIVO) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        Titulo titulo = item.getItemBordero().getTitulo();
        p.append("655");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4)); //Lote de Serviço
        p.append("3"); //Tipo de Registro
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));//Número sequencial do registro no lote
        p.append("R");//Cod Segmento do registro detalhe
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(tipoMovimento);
        // Two empty blocks, each of widths 1, 8 and 15, come before the fine code and keep the
        // fine fields at their offsets.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 1));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));
        p.append(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao));
        // Same precedence as the interest test in segment P: only codes "1" or "2" take a date,
        // using getDataAplicacaoMulta when set and otherwise ToolDate.nextDays(due date, 1).
        if (UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao) != null && ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1") || ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            if (titulo.getDataAplicacaoMulta() != null) {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(titulo.getDataAplicacaoMulta()));
            } else {
                p.append(UtilityArquivoCnab.formatarDatas8Digitos(ToolDate.nextDays(titulo.getDataVencimento(), 1)));//data da multa
            }
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 8));//data da multa
        }
        // Code "1" sends a fixed amount: the title value times percMulta / 100, rounded to 2
        // decimals. For example 250.00 at 2 gives 5.00, and a null or non-positive percentage
        // sends 0.00.
        if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "1")) {
            Double valorMultaFixa = 0.0;
            Double percMulta = titulo.getPercMulta();
            if (percMulta != null && percMulta > 0.0) {
                valorMultaFixa = ToolFormatter.arrredondarNumero((titulo.getValor() * (percMulta / 100.0)), 2);
            }
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(valorMultaFixa, 2)), 15));//valor da multa
        } else if (ToolMethods.isEquals(UtilityArquivoCnab.getValueByKey("COD_MULTA", configuracao), "2")) {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda(ToolString.refina(ToolFormatter.formataNumero(titulo.getPercMulta(), 2)), 15));//percentual da multa
        } else {
            p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 15));//Zeros
        }
        // The rest of the record is fixed empty fields, except AVISO_DEBITO, which is taken
        // unpadded from configuration.
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 10));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 40));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 20));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 3));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 3));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 5));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 12));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 1));
        p.append(UtilityArquivoCnab.getValueByKey("AVISO_DEBITO", configuracao));
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));
        // Raises the counter so the next item's segment P and the trailers see it.
        this.numeroSequencial++;
        p.println();
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    /**
     * Returns the client's document number, blank-padded on the right to tamanho; it uses the
     * title's linked documents only when tipoNumero matches SIM.
     */
    private String numeroDocumento(Titulo titulo, Short tipoNumero, int tamanho) {
        // Each linked source is checked in a fixed order, and the first non-null one wins:
        // getInfPagamentoNfPropria's invoice, getFaturaCte, getRps, getOrdemCompra,
        // getInfPagamentoPedido's pedido, getPedidoComercio, getAdiantamentoViagem,
        // getNotaContratoLocacao, getContratoLocacao, getApuracaoLocacaoContrato, getCte.
        if (ToolMethods.isEquals(tipoNumero, EnumConstantsMentorSimNao.SIM.getValue())) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), tamanho);
            } else if (titulo.getFaturaCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), tamanho);
            } else if (titulo.getRps() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getRps().getNumero().toString(), tamanho);
            } else if (titulo.getOrdemCompra() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), tamanho);
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), tamanho);
            } else if (titulo.getPedidoComercio() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), tamanho);
            } else if (titulo.getAdiantamentoViagem() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), tamanho);
            } else if (titulo.getNotaContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), tamanho);
            } else if (titulo.getContratoLocacao() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), tamanho);
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), tamanho);
            } else if (titulo.getCte() != null) {
                return UtilityArquivoCnab.completarComBrancoDireita(titulo.getCte().getNumero().toString(), tamanho);
            }
            // With no linked source, or when tipoNumero is anything else, the title's own
            // identifier is used.
            return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        } else {
            return UtilityArquivoCnab.completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        }
    }

    @Override
    public void buildTrailerPackage(ConfiguracaoCnab configuracao, String CODIFICACAO_ARQUIVO) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        p.append("655");
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 4));//Lote de Serviço
        p.append("5");//Tipo de registro
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));//Brancos
        // After N detail records the counter is N + 1, so adding 1 gives N + 2: the details plus
        // this lot's header and trailer. For example, 4 detail records leave the counter at 5 and
        // write 6.
        Integer registros = numeroSequencial + 1;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));//Número de registros no Lote
        // The per-carteira title counts and totals are all sent as zeros rather than computed.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//27.3N6Qtde de títulos em cobrança simples
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//27.4N17Valor total dos títulos em carteiras
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//27.5N6Qtde de títulos em cobrança vinc
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//27.6N17Valor total dos títulos em carteiras
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//27.7N6Qtde de títulos em cobrança caucio
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//27.8N17Valor total dos títulos em carteiras
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//27.9N6Qtde de títulos em cobrança descont
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 17));//27.10N17Valor total dos títulos em carteiras
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 8));//Brancos
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 117));//Brancos
        p.println();
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    @Override
    public void buildTrailerFile(ConfiguracaoCnab configuracao, String CODIFICACAO_ARQUIVO) throws IOException {
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), CODIFICACAO_ARQUIVO));
        p.append("655");
        // The file trailer uses the fixed lot number "9999" instead of the lot's "1".
        p.append("9999");//Lote de Serviço
        p.append("9");//Tipo de registro
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 9));//Brancos
        // Written as one lot because this layout produces a single lot.
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("1", 6));//Quantidade de lotes do arquivo
        // Counter plus 3 is N + 4: the details, the lot header and trailer, and the file header
        // and trailer. With 4 detail records the counter is 5 and the total is 8.
        Integer registros = numeroSequencial + 3;
        p.append(UtilityArquivoCnab.completarComZeroEsquerda(registros.toString(), 6));//Quantidade de registros do arquivo
        p.append(UtilityArquivoCnab.completarComZeroEsquerda("", 6));//Qtde de contas p/ conc
        p.append(UtilityArquivoCnab.completarComBrancoDireita("", 205));//Brancos
        p.println();
        p.flush(); //Despejar os dados do buffer
        p.close();
    }

    @Override
    public void validationBeforePrint() throws FileNotFoundException, IOException {
        // Runs the shared CNAB check over the finished file, passing 240 as the layout size.
        UtilityArquivoCnab.validationBeforePrintCnab(getFile(), 240);
    }

    @Override
    public File getFile() throws IOException {
        // Returns null until createFile has run; segment Q also uses this to delete the file when
        // it aborts.
        return arquivo;
    }
}
