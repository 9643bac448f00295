/*
 * Turns a two-character return movement code into a readable Portuguese description of the result.
 * Each call builds a fresh map of known codes to texts and then looks up the given code, so the
 * class keeps no state between calls and needs no setup or call order. A code that is not exactly
 * one of the listed keys yields null rather than an error, so callers must handle a missing
 * description themselves.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento._240;

import java.util.HashMap;

/**
 * Only a static lookup method; the class has no fields or instance behaviour, so creating an
 * instance serves no purpose.
 */
public class ConstantsRetornoBancoBrasilPagamento240 {

    /**
     * Returns the description stored for the exact key, for example "AG" gives the text about an
     * invalid agency/account/check digit. The match is case-sensitive and whitespace-sensitive:
     * "ag" or "AG " return null. A null argument also returns null, since HashMap accepts a null
     * key and none is stored.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // The map is local and rebuilt on every call, so every lookup pays for all the puts below.
        // Nothing outside this method can change the table.
        HashMap<String, String> mapInfoMov = new HashMap<String, String>();
        // Codes "00" to "03" describe the outcome of the credit or debit itself, whether it was
        // carried out, refused for lack of funds, cancelled, or authorised by the agency.
        mapInfoMov.put("00", "Crédito ou Débito Efetivado");
        mapInfoMov.put("01", "Insuficiência de Fundos - Débito Não Efetuado");
        mapInfoMov.put("02", "Crédito ou Débito Cancelado pelo Pagador/Credor");
        mapInfoMov.put("03", "Débito Autorizado pela Agência - Efetuado");
        // The "A" codes report an invalid or missing field in the submitted record, such as the
        // service type, the favoured party's account, name or address, or the amount.
        mapInfoMov.put("AA", "Controle Inválido");
        mapInfoMov.put("AB", "Tipo de Operação Inválido");
        mapInfoMov.put("AC", "Tipo de Serviço Inválido");
        mapInfoMov.put("AD", "Forma de Lançamento Inválida");
        mapInfoMov.put("AE", "Tipo/Número de Inscrição Inválido");
        mapInfoMov.put("AF", "Código de Convênio Inválido");
        mapInfoMov.put("AG", "Agência/Conta Corrente/DV Inválido");
        mapInfoMov.put("AH", "Nº Seqüencial do Registro no Lote Inválido");
        mapInfoMov.put("AI", "Código de Segmento de Detalhe Inválido");
        mapInfoMov.put("AJ", "Tipo de Movimento Inválido");
        mapInfoMov.put("AK", "Código da Câmara de Compensação do Banco Favorecido/Depositário Inválido");
        mapInfoMov.put("AL", "Código do Banco Favorecido ou Depositário Inválido");
        mapInfoMov.put("AM", "Agência Mantenedora da Conta Corrente do Favorecido Inválida");
        mapInfoMov.put("AN", "Conta Corrente/DV do Favorecido Inválido");
        mapInfoMov.put("AO", "Nome do Favorecido Não Informado");
        mapInfoMov.put("AP", "Data Lançamento Inválido");
        mapInfoMov.put("AQ", "Tipo/Quantidade da Moeda Inválido");
        mapInfoMov.put("AR", "Valor do Lançamento Inválido");
        mapInfoMov.put("AS", "Aviso ao Favorecido - Identificação Inválida");
        mapInfoMov.put("AT", "Tipo/Número de Inscrição do Favorecido Inválido");
        mapInfoMov.put("AU", "Logradouro do Favorecido Não Informado");
        mapInfoMov.put("AV", "Nº do Local do Favorecido Não Informado");
        mapInfoMov.put("AW", "Cidade do Favorecido Não Informada");
        mapInfoMov.put("AX", "CEP/Complemento do Favorecido Inválido");
        mapInfoMov.put("AY", "Sigla do Estado do Favorecido Inválida");
        mapInfoMov.put("AZ", "Código/Nome do Banco Depositário Inválido");
        mapInfoMov.put("BA", "Código/Nome da Agência Depositária Não Informado");
        mapInfoMov.put("BB", "Seu Número Inválido");
        mapInfoMov.put("BC", "Nosso Número Inválido");
        // "BD" to "BF" and "BN" to "BQ" confirm successful inclusion, change, exclusion or
        // settlement; the other "B" codes here report refusals. Not every letter pair is present,
        // so a code such as "BL" returns null.
        mapInfoMov.put("BD", "Inclusão Efetuada com Sucesso");
        mapInfoMov.put("BE", "Alteração Efetuada com Sucesso");
        mapInfoMov.put("BF", "Exclusão Efetuada com Sucesso");
        mapInfoMov.put("BG", "Agência/Conta Impedida Legalmente");
        mapInfoMov.put("BH", "Empresa não pagou salário");
        mapInfoMov.put("BI", "Falecimento do mutuário");
        mapInfoMov.put("BJ", "Empresa não enviou remessa do mutuário");
        mapInfoMov.put("BK", "Empresa não enviou remessa no vencimento");
        mapInfoMov.put("BM", "Identificação do contrato inválida");
        mapInfoMov.put("BN", "Operação de Consignação Incluída com Sucesso");
        mapInfoMov.put("BO", "Operação de Consignação Alterada com Sucesso");
        mapInfoMov.put("BP", "Operação de Consignação Excluída com Sucesso");
        mapInfoMov.put("BQ", "Operação de Consignação Liquidada com Sucesso");
        // The "C" codes flag a bad barcode part or a bad monetary field such as discount, fine,
        // interest or tax values.
        mapInfoMov.put("CA", "Código de Barras - Código do Banco Inválido");
        mapInfoMov.put("CB", "Código de Barras - Código da Moeda Inválido");
        mapInfoMov.put("CC", "Código de Barras - Dígito Verificador Geral Inválido");
        mapInfoMov.put("CD", "Código de Barras - Valor do Título Inválido");
        mapInfoMov.put("CE", "Código de Barras - Campo Livre Inválido");
        mapInfoMov.put("CF", "Valor do Documento Inválido");
        mapInfoMov.put("CG", "Valor do Abatimento Inválido");
        mapInfoMov.put("CH", "Valor do Desconto Inválido");
        mapInfoMov.put("CI", "Valor de Mora Inválido");
        mapInfoMov.put("CJ", "Valor da Multa Inválido");
        mapInfoMov.put("CK", "Valor do IR Inválido");
        mapInfoMov.put("CL", "Valor do ISS Inválido");
        mapInfoMov.put("CM", "Valor do IOF Inválido");
        mapInfoMov.put("CN", "Valor de Outras Deduções Inválido");
        mapInfoMov.put("CO", "Valor de Outros Acréscimos Inválido");
        mapInfoMov.put("CP", "Valor do INSS Inválido");
        // The "H" codes, including "H1" to "H9", cover rejection of a whole batch or file and
        // checks tied to the contract and to the borrower's benefit or payroll margin.
        mapInfoMov.put("HA", "Lote Não Aceito");
        mapInfoMov.put("HB", "Inscrição da Empresa Inválida para o Contrato");
        mapInfoMov.put("HC", "Convênio com a Empresa Inexistente/Inválido para o Contrato");
        mapInfoMov.put("HD", "Agência/Conta Corrente da Empresa Inexistente/Inválido para o Contrato");
        mapInfoMov.put("HE", "Tipo de Serviço Inválido para o Contrato");
        mapInfoMov.put("HF", "Conta Corrente da Empresa com Saldo Insuficiente");
        mapInfoMov.put("HG", "Lote de Serviço Fora de Seqüência");
        mapInfoMov.put("HH", "Lote de Serviço Inválido");
        mapInfoMov.put("HI", "Arquivo não aceito");
        mapInfoMov.put("HK", "Código Remessa / Retorno Inválido");
        mapInfoMov.put("HL", "Versão de layout inválida");
        mapInfoMov.put("HM", "Mutuário não identificado");
        mapInfoMov.put("HN", "Tipo do beneficio não permite empréstimo");
        mapInfoMov.put("HO", "Beneficio cessado/suspenso");
        mapInfoMov.put("HP", "Beneficio possui representante legal");
        mapInfoMov.put("HQ", "Beneficio é do tipo PA (Pensão alimentícia)");
        mapInfoMov.put("HR", "Quantidade de contratos permitida excedida");
        mapInfoMov.put("HS", "Beneficio não pertence ao Banco informado");
        mapInfoMov.put("HT", "Início do desconto informado já ultrapassado");
        mapInfoMov.put("HU", "Número da parcela inválida");
        mapInfoMov.put("HV", "Quantidade de parcela inválida");
        mapInfoMov.put("HW", "Margem consignável excedida para o mutuário dentro do prazo do contrato");
        mapInfoMov.put("HX", "Empréstimo já cadastrado");
        mapInfoMov.put("HY", "Empréstimo inexistente");
        mapInfoMov.put("HZ", "Empréstimo já encerrado");
        // Keys mixing a letter and a digit are separate map entries: "H1" is not "HI" (file not
        // accepted).
        mapInfoMov.put("H1", "Arquivo sem trailer");
        mapInfoMov.put("H2", "Mutuário sem crédito na competência");
        mapInfoMov.put("H3", "Não descontado ? outros motivos");
        mapInfoMov.put("H4", "Retorno de Crédito não pago");
        mapInfoMov.put("H5", "Cancelamento de empréstimo retroativo");
        mapInfoMov.put("H6", "Outros Motivos de Glosa");
        mapInfoMov.put("H7", "Margem consignável excedida para o mutuário acima do prazo do contrato");
        mapInfoMov.put("H8", "Mutuário desligado do empregador");
        mapInfoMov.put("H9", "Mutuário afastado por licença");
        mapInfoMov.put("IA", "Primeiro nome do mutuário diferente do primeiro nome do movimento do censo ou diferente da base de Titular do Benefício");
        // "TA" reports a batch refused because its totals do not match.
        mapInfoMov.put("TA", "Lote Não Aceito - Totais do Lote com Diferença");
        // The "Y" codes concern a title that was not found and invalid optional-record or
        // occurrence fields.
        mapInfoMov.put("YA", "Título Não Encontrado");
        mapInfoMov.put("YB", "Identificador Registro Opcional Inválido");
        mapInfoMov.put("YC", "Código Padrão Inválido");
        mapInfoMov.put("YD", "Código de Ocorrência Inválido");
        mapInfoMov.put("YE", "Complemento de Ocorrência Inválido");
        mapInfoMov.put("YF", "Alegação já Informada");
        // The "Z" codes report informational events, such as a replaced account or a confirmed
        // advance.
        mapInfoMov.put("ZA", "Agência / Conta do Favorecido Substituída");
        mapInfoMov.put("ZB", "Divergência entre o primeiro e último nome do beneficiário versus primeiro e último nome na Receita Federal");
        mapInfoMov.put("ZC", "Confirmação de Antecipação de Valor");

        // Adding a key that is already present would silently replace the earlier description,
        // because put overwrites, so each key must stay unique in this list.
        return mapInfoMov.get(codigo);
    }
}
