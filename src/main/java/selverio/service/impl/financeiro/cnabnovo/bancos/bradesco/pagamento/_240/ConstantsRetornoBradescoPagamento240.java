/*
 * Translates a two-character return-movement code into a Portuguese description. Each call builds
 * a fresh raw HashMap of every known code, looks up the argument and casts the hit to String, so
 * nothing is shared between calls and every lookup rebuilds the whole table. An unknown code, a
 * lowercase variant or null gives null rather than an exception, so callers must handle a null
 * description.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento._240;

import java.util.HashMap;

public class ConstantsRetornoBradescoPagamento240 {

    /**
     * Keys match exactly and case-sensitively, with no trimming: " 00" or "aa" returns null. If
     * two puts ever used the same key, the later text would silently replace the earlier one.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {

        // With a raw map, values come back as Object, hence the cast on return; only String values
        // are put, so the cast cannot fail.
        HashMap mapa = new HashMap();
        // Codes 00 to 03 report the outcome of the credit or debit itself: effected, insufficient
        // funds, cancelled by the payer, or authorised by the branch.
        mapa.put("00", "Crédito ou Débito Efetivado");
        mapa.put("01", "Insuficiência de Fundos - Débito Não Efetuado");
        mapa.put("02", "Crédito ou Débito Cancelado pelo Pagador/Credor");
        mapa.put("03", "Débito Autorizado pela Agência - Efetuado");
        // Each A code names one field found invalid or missing, from control and operation type
        // through the payee's inscription, address and depositary bank.
        mapa.put("AA", "Controle Inválido");
        mapa.put("AB", "Tipo de Operação Inválido");
        mapa.put("AC", "Tipo de Serviço Inválido");
        mapa.put("AD", "Forma de Lançamento Inválida");
        mapa.put("AE", "Tipo/Número de Inscrição Inválido");
        mapa.put("AF", "Código de Convênio Inválido");
        mapa.put("AG", "Agência/Conta Corrente/DV Inválido");
        mapa.put("AH", "Nº Seqüencial do Registro no Lote Inválido");
        mapa.put("AI", "Código de Segmento de Detalhe Inválido");
        mapa.put("AJ", "Tipo de Movimento Inválido");
        mapa.put("AK", "Código da Câmara de Compensação do Banco Favorecido/Depositário Inválido");
        mapa.put("AL", "Código do Banco Favorecido ou Depositário Inválido");
        mapa.put("AM", "Agência Mantenedora da Conta Corrente do Favorecido Inválida");
        mapa.put("AN", "Conta Corrente/DV do Favorecido Inválido");
        mapa.put("AO", "Nome do Favorecido Não Informado");
        mapa.put("AP", "Data Lançamento Inválido");
        mapa.put("AQ", "Tipo/Quantidade da Moeda Inválido");
        mapa.put("AR", "Valor do Lançamento Inválido");
        mapa.put("AS", "Aviso ao Favorecido - Identificação Inválida");
        mapa.put("AU", "Tipo/Número de Inscrição do Favorecido Inválido");
        mapa.put("AV", "Nº do Local do Favorecido Não Informado");
        mapa.put("AW", "Cidade do Favorecido Não Informada");
        mapa.put("AX", "CEP/Complemento do Favorecido Inválido");
        mapa.put("AY", "Sigla do Estado do Favorecido Inválida");
        mapa.put("AZ", "Código/Nome do Banco Depositário Inválido");
        mapa.put("BA", "Código/Nome da Agência Depositária Não Informado");
        // BB and BC flag an invalid seu número and nosso número; BD to BF confirm inclusion,
        // change and deletion.
        mapa.put("BB", "Seu Número Inválido");
        mapa.put("BC", "Nosso Número Inválido");
        mapa.put("BD", "Inclusão Efetuada com Sucesso");
        mapa.put("BE", "Alteração Efetuada com Sucesso");
        mapa.put("BF", "Exclusão Efetuada com Sucesso");
        // BG to BQ cover a legally blocked account, loan events tied to the borrower or contract,
        // and confirmed consignment operations.
        mapa.put("BG", "Agência/Conta Impedida Legalmente");
        mapa.put("BH", "Empresa não pagou salário");
        mapa.put("BI", "Falecimento do mutuário");
        mapa.put("BJ", "Empresa não enviou remessa do mutuário");
        mapa.put("BK", "Empresa não enviou remessa no vencimento");
        mapa.put("BM", "Identificação do contrato inválida");
        mapa.put("BN", "Operação de Consignação Incluída com Sucesso");
        mapa.put("BO", "Operação de Consignação Alterada com Sucesso");
        mapa.put("BP", "Operação de Consignação Excluída com Sucesso");
        mapa.put("BQ", "Operação de Consignação Liquidada com Sucesso");
        // CA to CE reject parts of the barcode; CF to CP reject individual amounts such as the
        // document, discount, fine and tax values.
        mapa.put("CA", "Código de Barras - Código do Banco Inválido");
        mapa.put("CB", "Código de Barras - Código da Moeda Inválido");
        mapa.put("CC", "Código de Barras - Dígito Verificador Geral Inválido");
        mapa.put("CD", "Código de Barras - Valor do Título Inválido");
        mapa.put("CE", "Código de Barras - Campo Livre Inválido");
        mapa.put("CF", "Valor do Documento Inválido");
        mapa.put("CG", "Valor do Abatimento Inválido");
        mapa.put("CH", "Valor do Desconto Inválido");
        mapa.put("CI", "Valor de Mora Inválido");
        mapa.put("CJ", "Valor da Multa Inválido");
        mapa.put("CK", "Valor do IR Inválido");
        mapa.put("CL", "Valor do ISS Inválido");
        mapa.put("CM", "Valor do IOF Inválido");
        mapa.put("CN", "Valor de Outras Deduções Inválido");
        mapa.put("CO", "Valor de Outros Acréscimos Inválido");
        mapa.put("CP", "Valor do INSS Inválido");
        // HA to HL reject a whole lot or file, for example for an unknown agreement, an
        // insufficient balance, an out-of-sequence lot or a wrong layout version.
        mapa.put("HA", "Lote Não Aceito");
        mapa.put("HB", "Inscrição da Empresa Inválida para o Contrato");
        mapa.put("HC", "Convênio com a Empresa Inexistente/Inválido para o Contrato");
        mapa.put("HD", "Agência/Conta Corrente da Empresa Inexistente/Inválido para o Contrato");
        mapa.put("HE", "Tipo de Serviço Inválido para o Contrato");
        mapa.put("HF", "Conta Corrente da Empresa com Saldo Insuficiente");
        mapa.put("HG", "Lote de Serviço Fora de Seqüência");
        mapa.put("HH", "Lote de Serviço Inválido");
        mapa.put("HI", "Arquivo não aceito");
        mapa.put("HK", "Código Remessa / Retorno Inválido");
        mapa.put("HL", "Versão de layout inválida");
        // HM to HZ and IA describe loan refusals tied to the borrower, the benefit or the existing
        // loan.
        mapa.put("HM", "Mutuário não identificado");
        mapa.put("HN", "Tipo do beneficio não permite empréstimo");
        mapa.put("HO", "Beneficio cessado/suspenso");
        mapa.put("HP", "Beneficio possui representante legal");
        mapa.put("HQ", "Beneficio é do tipo PA (Pensão alimentícia)");
        mapa.put("HR", "Quantidade de contratos permitida excedida");
        mapa.put("HS", "Beneficio não pertence ao Banco informado");
        mapa.put("HT", "Início do desconto informado já ultrapassado");
        mapa.put("HU", "Número da parcela inválida");
        mapa.put("HV", "Quantidade de parcela inválida");
        mapa.put("HW", "Margem consignável excedida para o mutuário dentro do prazo do contrato");
        mapa.put("HX", "Empréstimo já cadastrado");
        mapa.put("HY", "Empréstimo inexistente");
        mapa.put("HZ", "Empréstimo já encerrado");
        // H1 to H9 use a digit as the second character, so keys are not purely alphabetic and
        // callers must pass them unchanged.
        mapa.put("H1", "Arquivo sem trailer");
        mapa.put("H2", "Mutuário sem crédito na competência");
        mapa.put("H3", "Não descontado ? outros motivos");
        mapa.put("H4", "Retorno de Crédito não pago");
        mapa.put("H5", "Cancelamento de empréstimo retroativo");
        mapa.put("H6", "Outros Motivos de Glosa");
        mapa.put("H7", "Margem consignável excedida para o mutuário acima do prazo do contrato");
        mapa.put("H8", "Mutuário desligado do empregador");
        mapa.put("H9", "Mutuário afastado por licença");
        mapa.put("IA", "Primeiro nome do mutuário diferente do primeiro nome do movimento do censo ou diferente da base de Titular do Benefício");
        // TA rejects a lot whose totals differ.
        mapa.put("TA", "Lote Não Aceito - Totais do Lote com Diferença");
        // The Y codes report a title not found and invalid optional-register, occurrence or
        // allegation data.
        mapa.put("YA", "Título Não Encontrado");
        mapa.put("YB", "Identificador Registro Opcional Inválido");
        mapa.put("YC", "Código Padrão Inválido");
        mapa.put("YD", "Código de Ocorrência Inválido");
        mapa.put("YE", "Complemento de Ocorrência Inválido");
        mapa.put("YF", "Alegação já Informada");
        // ZA to ZD report a substituted payee account, a name mismatch against the tax registry,
        // and full or partial value advances.
        mapa.put("ZA", "Agência / Conta do Favorecido Substituída");
        mapa.put("ZB", "Divergência entre o primeiro e último nome do beneficiário versus primeiro e último nome na Receita Federal");
        mapa.put("ZC", "Confirmação de Antecipação de Valor");
        mapa.put("ZD", "Antecipação Parcial de Valor");
        // Codes starting with 5 concern debit lists; they sit between ZD and ZE, and insertion
        // order has no effect on lookups.
        mapa.put("5A", "Agendado sob lista de debito");
        mapa.put("5B", "Pagamento não autoriza sob lista de debito");
        mapa.put("5C", "Lista com mais de uma modalidade");
        mapa.put("5D", "Lista com mais de uma data de pagamento");
        mapa.put("5E", "Número de lista duplicado");
        mapa.put("5F", "Lista de debito vencida e não autorizada");
        mapa.put("5M", "Número de lista de debito invalida");
        // ZE to ZK report a blocked title, contingency refusals, exceeded partial payments and an
        // already settled boleto.
        mapa.put("ZE", "Título bloqueado na base");
        mapa.put("ZF", "Sistema em contingência ? título valor maior que referência");
        mapa.put("ZG", "Sistema em contingência ? título vencido");
        mapa.put("ZH", "Sistema em contingência ? título indexado");
        mapa.put("ZI", "Beneficiário divergente");
        mapa.put("ZJ", "Limite de pagamentos parciais excedidos");
        mapa.put("ZK", "Boleto já liquidado");
        // Returns null for any code missing from the table above.
        return (String) mapa.get(codigo);
    }
}
