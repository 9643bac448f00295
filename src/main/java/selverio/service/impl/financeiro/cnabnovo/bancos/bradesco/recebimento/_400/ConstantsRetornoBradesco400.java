/*
 * Translates the two-digit codes found in a bank return file into readable Portuguese
 * descriptions. One lookup takes a movement code and gives its description. The other takes a
 * movement code plus a reason code and gives the reason's meaning, because the same reason code
 * means different things under different movements. Both methods are static and rebuild a local
 * HashMap on every call, so no state is shared between calls. Any code with no entry gives null
 * rather than an exception.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento._400;

import java.util.HashMap;

/**
 * Holds no fields and no instance state, so both lookups are called statically. Each call pays the
 * cost of filling a new map before its single get.
 */
public class ConstantsRetornoBradesco400 {

    /**
     * Returns the description for a movement code, or null when the code has no entry. Keys are
     * compared as exact strings, so the leading zero is required: "06" gives "Liquidacao normal",
     * but "6", " 06" or "07" give null. A null argument also gives null, since HashMap accepts a
     * null key and none was stored.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // A new map is built on each call, so an edit to the table takes effect without any cache
        // to clear. Callers cannot change what a later call sees.
        HashMap h = new HashMap();
        h.put("02", "Entrada Confirmada");
        h.put("03", "Entrada Rejeitada");
        h.put("06", "Liquidacao normal");
        h.put("09", "Baixado Automat. via Arquivo");
        h.put("10", "Baixado conforme instrucoes da Agencia");
        h.put("11", "Em Ser - Arquivo de Titulos pendentes");
        h.put("12", "Abatimento Concedido");
        h.put("13", "Abatimento Cancelado");
        h.put("14", "Vencimento Alterado");
        h.put("15", "Liquidacao em Cartorio");
        h.put("16", "Titulo Pago em Cheque - Vinculado");
        h.put("17", "Liquidacao apos baixa ou Titulo nao registrado");
        h.put("18", "Acerto de Depositaria");
        h.put("19", "Confirmacao Receb. Inst. de Protesto");
        h.put("20", "Confirmacao Recebimento Instrucao Sustacao de Protesto");
        h.put("21", "Acerto do Controle do Participante");
        h.put("22", "Titulo Com Pagamento Cancelado");
        h.put("23", "Entrada do Titulo em Cartorio (sem motivo)");
        h.put("24", "Entrada rejeitada por CEP Irregular");
        h.put("25", "Confirmacao Receb.Inst.de Protesto Falimentar");
        h.put("27", "Baixa Rejeitada");
        h.put("28", "Debito de tarifas/custas");
        h.put("29", "Ocorrencias do Pagador");
        h.put("30", "Alteracao de Outros Dados Rejeitados");
        h.put("32", "Instrucao Rejeitada");
        h.put("33", "Confirmacao Pedido Alteracao Outros Dados");
        h.put("34", "Retirado de Cartorio e Manutencao Carteira");
        h.put("35", "Desagendamento do debito automatico");
        h.put("40", "Estorno de pagamento");
        h.put("55", "Sustado judicial");
        h.put("68", "Acerto dos dados do rateio de Credito");
        h.put("69", "Cancelamento dos dados do rateio");
        // The cast holds because every value put above is a String. A code that was not put, such
        // as "05" or "26", falls through to get and returns null, so callers must handle null
        // before showing or comparing the result.
        return (String) h.get(codigo);
    }

    /**
     * Looks up the meaning of a reason code within the table for one movement code. The movement
     * code picks the table and the reason code picks the entry. For example ("06","15") gives
     * "Título pago com cheque", while ("02","15") gives "Características da cobrança
     * incompatíveis". A reason code missing from the chosen table gives null, as in ("03","15"). A
     * movement code with no case, such as "09" or "11", which do have descriptions in
     * getInfoMovRetornoByCodigo, leaves the map empty and also gives null.
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
        // Only the entries of the matched case are put into this map, so a reason code can never
        // resolve against another movement's table.
        HashMap h = new HashMap();
        // A switch on a String calls hashCode and equals on the value, so a null movement code
        // throws NullPointerException here instead of returning null, unlike a null reason code.
        // Matching is exact and case-sensitive, so "2" does not select case "02".
        switch (codMovRetorno) {
            // Movement "02" is the confirmed entry, yet its table mixes "00", meaning accepted,
            // with many invalid-data reasons and automatic-debit scheduling outcomes. The caller
            // has to read the reason to know whether the entry needs action.
            case "02":
                h.put("00", "Ocorrência aceita");
                h.put("01", "Código do Banco inválido");
                h.put("04", "Código do movimento não permitido para a carteira");
                h.put("15", "Características da cobrança incompatíveis");
                h.put("17", "Data de vencimento anterior a data de emissão");
                h.put("21", "Espécie do Título inválido");
                h.put("24", "Data da emissão inválida");
                h.put("27", "Valor/taxa de juros mora inválido");
                h.put("38", "Prazo para protesto inválido");
                h.put("39", "Pedido para protesto não permitido para título");
                h.put("43", "Prazo para baixa e devolução inválido");
                h.put("45", "Nome do Pagador inválido");
                h.put("46", "Tipo/num. de inscrição do Pagador inválidos");
                h.put("47", "Endereço do Pagador não informado");
                h.put("48", "CEP Inválido");
                h.put("50", "CEP referente a Banco correspondente");
                h.put("53", "Nº de inscrição do Pagador/avalista inválidos (CPF/CNPJ)");
                h.put("54", "Pagadorr/avalista não informado");
                h.put("67", "Débito automático agendado");
                h.put("68", "Débito não agendado - erro nos dados de remessa");
                h.put("69", "Débito não agendado - Pagador não consta no cadastro de autorizante");
                h.put("70", "Débito não agendado - Beneficiário não autorizado pelo Pagador");
                h.put("71", "Débito não agendado - Beneficiário não participa da modalidade de déb.automático");
                h.put("72", "Débito não agendado - Código de moeda diferente de R$");
                h.put("73", "Débito não agendado - Data de vencimento inválida/vencida");
                h.put("75", "Débito não agendado - Tipo do número de inscrição do pagador debitado inválido");
                h.put("76", "Pagador Eletrônico DDA - Esse motivo somente será disponibilizado no arquivo retorno para as empresas cadastradas nessa condição.");
                h.put("86", "Seu número do documento inválido");
                h.put("89", "Email Pagador não enviado ? título com débito automático");
                h.put("90", "Email pagador não enviado ? título de cobrança sem registro");
                break;
            // Movement "03" is the rejected entry. Its reasons describe which field of the
            // submitted record failed. Several codes repeat ones from case "02" with slightly
            // different wording, so the text returned depends on which movement is passed.
            case "03":
                h.put("02", "Código do registro detalhe inválido");
                h.put("03", "Código da ocorrência inválida");
                h.put("04", "Código de ocorrência não permitida para a carteira");
                h.put("05", "Código de ocorrência não numérico");
                h.put("07", "Agência/conta/Digito - |Inválido");
                h.put("08", "Nosso número inválido");
                h.put("09", "Nosso número duplicado");
                h.put("10", "Carteira inválida");
                h.put("13", "Identificação da emissão do bloqueto inválida (Novo)");
                h.put("16", "Data de vencimento inválida");
                h.put("18", "Vencimento fora do prazo de operação");
                h.put("20", "Valor do Título inválido");
                h.put("21", "Espécie do Título inválida");
                h.put("22", "Espécie não permitida para a carteira");
                h.put("24", "Data de emissão inválida");
                h.put("28", "Código do desconto inválido (Novo)");
                h.put("38", "Prazo para protesto inválido");
                h.put("44", "Agência Beneficiário não prevista");
                h.put("45", "Nome do pagador não informado (Novo)");
                h.put("46", "Tipo/número de inscrição do pagador inválidos (Novo)");
                h.put("47", "Endereço do pagador não informado (Novo)");
                h.put("48", "CEP Inválido (Novo)");
                h.put("50", "CEP irregular - Banco Correspondente");
                h.put("63", "Entrada para Título já cadastrado");
                h.put("65", "Limite excedido (Novo)");
                h.put("66", "Número autorização inexistente (Novo)");
                h.put("68", "Débito não agendado - erro nos dados de remessa");
                h.put("69", "Débito não agendado - Pagador não consta no cadastro de autorizante");
                h.put("70", "Débito não agendado - Beneficiário não autorizado pelo Pagador");
                h.put("71", "Débito não agendado - Beneficiário não participa do débito Automático");
                h.put("72", "Débito não agendado - Código de moeda diferente de R$");
                h.put("73", "Débito não agendado - Data de vencimento inválida");
                h.put("74", "Débito não agendado - Conforme seu pedido, Título não registrado");
                h.put("75", "Débito não agendado ? Tipo de número de inscrição do debitado inválido");
                break;
            // Movement "06", the normal settlement, uses the reason to say how the payment was
            // made. "00" means cash and "15" means cheque, and "42" reports a credit split that
            // was not done.
            case "06":
                h.put("00", "Título pago com dinheiro");
                h.put("15", "Título pago com cheque");
                h.put("42", "Rateio não efetuado, cód. Calculo 2 (VLR. Registro)");
                break;
            // Movement "10", written off per branch instructions, uses the reason to say why the
            // item was written off, for instance "14" for protested or "16" for expiry of the
            // term.
            case "10":
                h.put("00", "Baixado Conforme Instruções da Agência");
                h.put("14", "Título Protestado");
                h.put("15", "Título excluído");
                h.put("16", "Título Baixado pelo Banco por decurso Prazo");
                h.put("17", "Titulo Baixado Transferido Carteira");
                h.put("20", "Titulo Baixado e Transferido para Desconto");
                break;
            // Settlement at the notary office, "15", shares the cash and cheque pair with "06" and
            // "17". The three copies are separate, so a change to one does not reach the others.
            case "15":
                h.put("00", "Título pago com dinheiro");
                h.put("15", "Título pago com cheque");
                break;
            // Movement "17", settlement after write-off or of an unregistered item, carries only
            // the cash and cheque pair. Any other reason code gives null.
            case "17":
                h.put("00", "Título pago com dinheiro");
                h.put("15", "Título pago com cheque");
                break;
            // Movement "24" has a single reason, "48", so any other reason code paired with "24"
            // returns null.
            case "24":
                h.put("48", "CEP inválido");
                break;
            // Movement "27", a rejected write-off, lists why the write-off request failed.
            // Examples are an invalid account, an item with a protest order already issued, or an
            // item with a linked payment.
            case "27":
                h.put("04", "Código de ocorrência não permitido para a carteira");
                h.put("07", "Agência/Conta/dígito inválidos");
                h.put("08", "Nosso número inválido");
                h.put("10", "Carteira inválida");
                h.put("15", "Carteira/Agência/Conta/nosso número inválidos");
                h.put("40", "Título com ordem de protesto emitido");
                h.put("42", "Código para baixa/devolução via Tele Bradesco inválido");
                h.put("60", "Movimento para Título não cadastrado");
                h.put("77", "Transferência para desconto não permitido para a carteira");
                h.put("85", "Título com pagamento vinculado");
                break;
            // Movement "28", debit of fees and costs, has the largest table, where each reason
            // names the fee charged. Many of these descriptions end in a space, and that space is
            // returned as part of the string, so trim before comparing or aligning text. Code "85"
            // is present and maps to a text saying it is unused.
            case "28":
                h.put("02", "Tarifa de permanência título cadastrado");
                h.put("03", "Tarifa de sustação");
                h.put("04", "Tarifa de protesto");
                h.put("05", "Tarifa de outras instruções");
                h.put("06", "Tarifa de outras ocorrências ");
                h.put("08", "Custas de protesto");
                h.put("12", "Tarifa de registro ");
                h.put("13", "Tarifa título pago no Bradesco ");
                h.put("14", "Tarifa título pago compensação ");
                h.put("15", "Tarifa título baixado não pago ");
                h.put("16", "Tarifa alteração de vencimento ");
                h.put("17", "Tarifa concessão abatimento ");
                h.put("18", "Tarifa cancelamento de abatimento");
                h.put("19", "Tarifa concessão desconto ");
                h.put("20", "Tarifa cancelamento desconto ");
                h.put("21", "Tarifa título pago cics ");
                h.put("22", "Tarifa título pago Internet");
                h.put("23", "Tarifa título pago term. gerencial serviços");
                h.put("24", "Tarifa título pago Pág-Contas ");
                h.put("25", "Tarifa título pago Fone Fácil ");
                h.put("26", "Tarifa título Déb. Postagem ");
                h.put("27", "Tarifa impressão de títulos pendentes");
                h.put("28", "Tarifa título pago BDN ");
                h.put("29", "Tarifa título pago Term. Multi Função ");
                h.put("30", "Impressão de títulos baixados ");
                h.put("31", "Impressão de títulos pagos ");
                h.put("32", "Tarifa título pago Pagfor ");
                h.put("33", "Tarifa reg/pgto ? guichê caixa");
                h.put("34", "Tarifa título pago retaguarda ");
                h.put("35", "Tarifa título pago Subcentro ");
                h.put("36", "Tarifa título pago Cartão de Crédito ");
                h.put("37", "Tarifa título pago Comp Eletrônica ");
                h.put("38", "Tarifa título Baix. Pg. Cartório ");
                h.put("39", "Tarifa título baixado acerto BCO ");
                h.put("40", "Baixa registro em duplicidade ");
                h.put("41", "Tarifa título baixado decurso prazo ");
                h.put("42", "Tarifa título baixado Judicialmente ");
                h.put("43", "Tarifa título baixado via remessa ");
                h.put("44", "Tarifa título baixado rastreamento ");
                h.put("45", "Tarifa título baixado conf. Pedido ");
                h.put("46", "Tarifa título baixado protestado ");
                h.put("47", "Tarifa título baixado p/ devolução ");
                h.put("48", "Tarifa título baixado franco pagto ");
                h.put("49", "Tarifa título baixado SUST/RET/CARTÓRIO ");
                h.put("50", "Tarifa título baixado SUS/SEM/REM/CARTÓRIO ");
                h.put("51", "Tarifa título transferido desconto ");
                h.put("52", "Cobrado baixa manual ");
                h.put("53", "Baixa por acerto cliente ");
                h.put("54", "Tarifa baixa por contabilidade ");
                h.put("55", "Tr. tentativa cons deb aut");
                h.put("56", "Tr. credito online");
                h.put("57", "Tarifa reg/pagto Bradesco Expresso");
                h.put("58", "Tarifa emissão Papeleta ");
                h.put("59", "Tarifa fornec papeleta semi preenchida ");
                h.put("60", "Acondicionador de papeletas (RPB)S ");
                h.put("61", "Acond. De papelatas (RPB)s PERSONAL ");
                h.put("62", "Papeleta formulário branco ");
                h.put("63", "Formulário A4 serrilhado ");
                h.put("64", "Fornecimento de softwares transmiss ");
                h.put("65", "Fornecimento de softwares consulta ");
                h.put("66", "Fornecimento Micro Completo ");
                h.put("67", "Fornecimento MODEN ");
                h.put("68", "Fornecimento de máquina FAX ");
                h.put("69", "Fornecimento de máquinas óticas ");
                h.put("70", "Fornecimento de Impressoras ");
                h.put("71", "Reativação de título ");
                h.put("72", "Alteração de produto negociado ");
                h.put("73", "Tarifa emissão de contra recibo ");
                h.put("74", "Tarifa emissão 2ª via papeleta ");
                h.put("75", "Tarifa regravação arquivo retorno ");
                h.put("76", "Arq. Títulos a vencer mensal ");
                h.put("77", "Listagem auxiliar de crédito ");
                h.put("78", "Tarifa cadastro cartela instrução permanente ");
                h.put("79", "Canalização de Crédito ");
                h.put("80", "Cadastro de Mensagem Fixa ");
                h.put("81", "Tarifa reapresentação automática título ");
                h.put("82", "Tarifa registro título déb. Automático ");
                h.put("83", "Tarifa Rateio de Crédito ");
                h.put("84", "Emissão papeleta sem valor ");
                h.put("85", "Sem uso ");
                h.put("86", "Cadastro de reembolso de diferença ");
                h.put("87", "Relatório fluxo de pagto ");
                h.put("88", "Emissão Extrato mov. Carteira ");
                h.put("89", "Mensagem campo local de pagto ");
                h.put("90", "Cadastro Concessionária serv. Publ. ");
                h.put("91", "Classif. Extrato Conta Corrente ");
                h.put("92", "Contabilidade especial ");
                h.put("93", "Realimentação pagto ");
                h.put("94", "Repasse de Créditos ");
                h.put("96", "Tarifa reg. Pagto outras mídias ");
                h.put("97", "Tarifa Reg/Pagto ? Net Empresa ");
                h.put("98", "Tarifa título pago vencido ");
                h.put("99", "TR Tít. Baixado por decurso prazo ");
                // From here the keys have three digits, so a caller that always cuts the reason to
                // two characters can never reach these entries. Passing "100" gives "Arquivo
                // Retorno Antecipado", while "10" gives null because case "28" has no "10" key.
                h.put("100", "Arquivo Retorno Antecipado ");
                h.put("101", "Arq retorno Hora/Hora ");
                h.put("102", "TR. Agendamento Déb Aut ");
                h.put("105", "TR. Agendamento rat. Crédito ");
                h.put("106", "TR Emissão aviso rateio ");
                h.put("107", "Extrato de protesto");
                break;
            // Movement "29" reports a payer's response. "78" means the payer disputes the billing
            // and "95" means the payer accepts it.
            case "29":
                h.put("78", "Pagador alega que faturamento e indevido");
                h.put("95", "Pagador aceita/reconhece o faturamento");
                break;
            // Movement "30", rejected change of other data, reuses many codes from "02", "03" and
            // "32". It also adds reasons specific to changes, such as interest, discount, rebate,
            // fine dates and e-mail delivery.
            case "30":
                h.put("01", "Código do Banco inválido");
                h.put("04", "Código de ocorrência não permitido para a carteira");
                h.put("05", "Código da ocorrência não numérico");
                h.put("08", "Nosso número inválido");
                h.put("15", "Característica da cobrança incompatível");
                h.put("16", "Data de vencimento inválido");
                h.put("17", "Data de vencimento anterior a data de emissão");
                h.put("18", "Vencimento fora do prazo de operação");
                h.put("24", "Data de emissão Inválida");
                h.put("26", "Código de juros de mora inválido");
                h.put("27", "Valor/taxa de juros de mora inválido");
                h.put("28", "Código de desconto inválido");
                h.put("29", "Valor do desconto maior/igual ao valor do Título");
                h.put("30", "Desconto a conceder não confere");
                h.put("31", "Concessão de desconto já existente ( Desconto anterior )");
                h.put("32", "Valor do IOF inválido");
                h.put("33", "Valor do abatimento inválido");
                h.put("34", "Valor do abatimento maior/igual ao valor do Título");
                h.put("38", "Prazo para protesto inválido");
                h.put("39", "Pedido de protesto não permitido para o Título");
                h.put("40", "Título com ordem de protesto emitido");
                h.put("42", "Código para baixa/devolução inválido");
                h.put("46", "Tipo/número de inscrição do pagador inválidos");
                h.put("48", "Cep Inválido");
                h.put("53", "Tipo/Número de inscrição do pagador/avalista inválidos");
                h.put("54", "Pagadorr/avalista não informado");
                h.put("57", "Código da multa inválido");
                h.put("58", "Data da multa inválida");
                h.put("60", "Movimento para Título não cadastrado");
                h.put("79", "Data de Juros de mora Inválida");
                h.put("80", "Data do desconto inválida");
                h.put("85", "Título com Pagamento Vinculado.");
                h.put("88", "E-mail Pagador não lido no prazo 5 dias");
                h.put("91", "E-mail pagador não recebido");
                break;

            // Movement "32", a rejected instruction, has its own list. Where it shares a code with
            // another table, the text can differ: "28" here mentions the phone channel, while
            // under "03" and "30" it does not.
            case "32":
                h.put("01", "Código do Banco inválido");
                h.put("02", "Código do registro detalhe inválido");
                h.put("04", "Código de ocorrência não permitido para a carteira");
                h.put("05", "Código de ocorrência não numérico");
                h.put("07", "Agência/Conta/dígito inválidos");
                h.put("08", "Nosso número inválido");
                h.put("10", "Carteira inválida");
                h.put("15", "Características da cobrança incompatíveis");
                h.put("16", "Data de vencimento inválida");
                h.put("17", "Data de vencimento anterior a data de emissão");
                h.put("18", "Vencimento fora do prazo de operação");
                h.put("20", "Valor do título inválido");
                h.put("21", "Espécie do Título inválida");
                h.put("22", "Espécie não permitida para a carteira");
                h.put("24", "Data de emissão inválida");
                h.put("28", "Código de desconto via Telebradesco inválido");
                h.put("29", "Valor do desconto maior/igual ao valor do Título");
                h.put("30", "Desconto a conceder não confere");
                h.put("31", "Concessão de desconto - Já existe desconto anterior");
                h.put("33", "Valor do abatimento inválido");
                h.put("34", "Valor do abatimento maior/igual ao valor do Título");
                h.put("36", "Concessão abatimento - Já existe abatimento anterior");
                h.put("38", "Prazo para protesto inválido");
                h.put("39", "Pedido de protesto não permitido para o Título");
                h.put("40", "Título com ordem de protesto emitido");
                h.put("41", "Pedido cancelamento/sustação para Título sem instrução de protesto");
                h.put("42", "Código para baixa/devolução inválido");
                h.put("45", "Nome do Pagador não informado");
                h.put("46", "Tipo/número de inscrição do Pagador inválidos");
                h.put("47", "Endereço do Pagador não informado");
                h.put("48", "CEP Inválido");
                h.put("50", "CEP referente a um Banco correspondente");
                h.put("53", "Tipo de inscrição do pagador avalista inválidos");
                h.put("60", "Movimento para Título não cadastrado");
                h.put("85", "Título com pagamento vinculado");
                h.put("86", "Seu número inválido");
                h.put("94", "Título Penhorado ? Instrução Não Liberada pela Agência");
                break;
            // Movement "35" handles the cancellation of automatic debit scheduling. The reasons
            // say whether attempts ran out or the payer cancelled, and whether the item was
            // written off or left pending.
            case "35":
                h.put("81", "Tentativas esgotadas, baixado");
                h.put("82", "Tentativas esgotadas, pendente");
                h.put("83", "Cancelado pelo Pagador e Mantido Pendente, conforme negociação");
                h.put("84", "Cancelado pelo pagador e baixado, conforme negociação");
                break;
        }
        // Reached with an empty map whenever no case matched the movement code, so the result is
        // null for every reason code in that situation. Otherwise the cast holds because only
        // String values were put.
        return (String) h.get(codMotivoOcorrentia);
    }
}
