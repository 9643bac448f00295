/*
 * Translates the two-character codes of a bank collection return file into Portuguese descriptions
 * for display or logging. One static method resolves a movement code by itself. The other resolves
 * a reason code, and it also needs the movement code because the same reason code means different
 * things under different movements. Callers therefore read the movement code first and pass it in
 * with the reason. Both methods build a fresh HashMap on every call and share no state, so they
 * can be called in any order and from any thread; a code that is not in a table yields null.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.votorantim.recebimento._240;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and no state; the two static methods are pure lookups that depend only on their
 * arguments.
 */
public class ConstantsRetornoVotorantim240 {

    /**
     * Returns the description for a movement code, or null when the code is not listed. Keys are
     * exact two-character strings compared with equals, so "6" or " 06" return null and only "06"
     * matches; callers must pass the field exactly as read, zero-padded and untrimmed. A null
     * codigo also returns null, because HashMap accepts a null key on lookup. Codes "01", "10",
     * "16", "18", "21", "22", "31" and "32" have no entry.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // The 47-entry table is rebuilt on each call instead of being cached, which costs one map
        // build per lookup but leaves nothing that one caller could alter for another.
        Map<String, String> infos = new HashMap<>();
        infos.put("02", "Entrada Confirmada");
        infos.put("03", "Entrada Rejeitada");
        // The "(NÃO TRATADO PELO BANCO)" suffix is part of the returned text and reaches the
        // caller verbatim; the lookup does not handle these codes any differently from the others.
        infos.put("04", "Transferência de Carteira/Entrada (NÃO TRATADO PELO BANCO)");
        infos.put("05", "Transferência de Carteira/Baixa (NÃO TRATADO PELO BANCO)");
        // "06" (settlement), "09" (write-off) and "17" (settlement after write-off) are the
        // movements for which getInfoMotivoOcorrenciaByCodigo has the settlement and write-off
        // reason table.
        infos.put("06", "Liquidação");
        infos.put("07", "Confirmação do Recebimento da Instrução de Desconto (NÃO TRATADO PELO BANCO)");
        infos.put("08", "Confirmação do Recebimento do Cancelamento do Desconto (NÃO TRATADO PELO BANCO)");
        infos.put("09", "Baixa");
        infos.put("11", "Títulos em Carteira (Em Ser) (NÃO TRATADO PELO BANCO)");
        infos.put("12", "Confirmação Recebimento Instrução de Abatimento");
        infos.put("13", "Confirmação Recebimento Instrução de Cancelamento Abatimento");
        infos.put("14", "Confirmação Recebimento Instrução Alteração de Vencimento");
        infos.put("15", "Franco de Pagamento (NÃO TRATADO PELO BANCO)");
        infos.put("17", "Liquidação Após Baixa ou Liquidação Título Não Registrado b/c");
        infos.put("19", "Confirmação Recebimento Instrução de Protesto");
        infos.put("20", "Confirmação Recebimento Instrução de Sustação de Protesto");
        infos.put("23", "Remessa a Cartório (Aponte em Cartório)");
        infos.put("24", "Retirada de Cartório e Manutenção em Carteira");
        infos.put("25", "Protestado e Baixado (Baixa por Ter Sido Protestado)");
        infos.put("26", "Instrução Rejeitada (utilizar serviço Negativação)");
        infos.put("27", "Confirmação do Pedido de Alteração de Outros Dados");
        // "28" is the fee debit movement; its reason codes are looked up in a separate fee table
        // in the second method.
        infos.put("28", "Débito de Tarifas/Custas");
        infos.put("29", "Ocorrências do Pagador (Não Tratar DDA)");
        infos.put("30", "Alteração de Dados Rejeitada");
        infos.put("33", "Confirmação da Alteração dos Dados do Rateio de Crédito");
        infos.put("34", "Confirmação do Cancelamento dos Dados do Rateio de Crédito");
        infos.put("35", "Confirmação do Desagendamento do Débito Automático");
        infos.put("36", "Confirmação de envio de e-mail/SMS (Não Tratar)");
        infos.put("37", "Envio de e-mail/SMS rejeitado (Não tratar)");
        infos.put("38", "Confirmação de alteração do Prazo Limite de Recebimento (a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");
        infos.put("39", "Confirmação de Dispensa de Prazo Limite de Recebimento (NÃO TRATADO PELO BANCO)");
        infos.put("40", "Confirmação da alteração do número do título dado pelo beneficiario");
        infos.put("41", "Confirmação da alteração do número controle do Participante");
        infos.put("42", "Confirmação da alteração dos dados do Pagador");
        infos.put("43", "Confirmação da alteração dos dados do Sacador/Avalista");
        infos.put("44", "Título pago com cheque devolvido");
        infos.put("45", "Título pago com cheque compensado");
        infos.put("46", "Instrução para cancelar protesto confirmada (NÃO TRATADO PELO BANCO)");
        infos.put("47", "Instrução para protesto para fins falimentares confirmada");
        infos.put("48", "Confirmação de instrução de transferência de carteira/modalidade de cobrança (NÃO TRATADO PELO BANCO)");
        infos.put("49", "Alteração de contrato de cobrança (NÃO TRATADO PELO BANCO)");
        infos.put("50", "Título pago com cheque pendente de liquidação");
        infos.put("51", "Título DDA reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
        infos.put("52", "Título DDA não reconhecido pelo pagador (NÃO TRATADO PELO BANCO)");
        infos.put("53", "Título DDA recusado pela CIP (NÃO TRATADO PELO BANCO)");
        infos.put("54", "Confirmação da Instrução de Baixa de Título Negativado sem Protesto");
        // "73" is the only key above "54", so any code from "55" to "72" returns null.
        infos.put("73", "Confirmação recebimento pedido de negativação");
        return infos.get(codigo);
    }

    /**
     * Returns the description of codMotivoOcorrentia as read under codMovRetorno, or null when
     * that movement has no reason table or the reason is not in it. For example, reason "01" gives
     * "Código do Banco Inválido" under movement "03", "Tarifa de Extrato de Posição" under "28"
     * and "Por Saldo (NÃO TRATADO PELO BANCO)" under "06".
     */
    public static String getInfoMotivoOcorrenciaByCodigo(String codMovRetorno, String codMotivoOcorrentia) {
        // The map starts empty, so a movement code with no case below, such as "12", "14" or "23",
        // leaves it empty and the lookup returns null for every reason.
        Map<String, String> motivos = new HashMap<>();
        // A switch on a String compares with equals after calling hashCode, so a null
        // codMovRetorno throws NullPointerException before any lookup. A null reason code with a
        // listed movement only returns null.
        switch (codMovRetorno) {
            // These four labels have no statements of their own and fall through to the rejection
            // table. Entry confirmed, entry rejected, instruction rejected and data change
            // rejected therefore all read reasons such as "08" (Nosso Número Inválido) the same
            // way.
            case "02":
            case "03":
            case "26":
            case "30":
                // Reason codes here run from "01" to "99" and then "A1" to "A4", 103 entries in
                // all, each a distinct key.
                motivos.put("01", "Código do Banco Inválido");
                motivos.put("02", "Código do Registro Detalhe Inválido");
                motivos.put("03", "Código do Segmento Inválido");
                motivos.put("04", "Código de Movimento Não Permitido para Carteira");
                motivos.put("05", "Código de Movimento Inválido");
                motivos.put("06", "Tipo/Número de Inscrição do Beneficiario Inválidos");
                motivos.put("07", "Agência/Conta/DV Inválido");
                motivos.put("08", "Nosso Número Inválido");
                motivos.put("09", "Nosso Número Duplicado");
                motivos.put("10", "Carteira Inválida");
                motivos.put("11", "Forma de Cadastramento do Título Inválido");
                motivos.put("12", "Tipo de Documento Inválido");
                motivos.put("13", "Identificação da Emissão do Bloqueto Inválida");
                motivos.put("14", "Identificação da Distribuição do Bloqueto Inválida");
                motivos.put("15", "Características da Cobrança Incompatíveis");
                motivos.put("16", "Data de Vencimento Inválida");
                motivos.put("17", "Data de Vencimento Anterior a Data de Emissão");
                motivos.put("18", "Vencimento fora do prazo da operação da Operação (indicador registro de títulos vencidos há mais de 59 dias)");
                motivos.put("19", "Título a cargo de Bancos Correspondentes com vencimento inferior a XX dias");
                motivos.put("20", "Valor do Título Inválido");
                motivos.put("21", "Espécie do Título Inválida");
                motivos.put("22", "Espécie do Título Não permitida para a carteira");
                motivos.put("23", "Aceita Inválido (Utilizar serviço Negativação)");
                motivos.put("24", "Data da Emissão Inválida");
                motivos.put("25", "Data da Emissão porteior da data de entrada");
                motivos.put("26", "Código de Juros de Mora Inválido");
                motivos.put("27", "Valor/taxa de Juros de Mora Inválido");
                motivos.put("28", "Código do Desconto Inválido");
                motivos.put("29", "Valor do Desconto Maior ou Igual ao Valor do título");
                motivos.put("30", "Desconto a conceder não confere");
                motivos.put("31", "Concessão de Desconto - Já Existe Desconto Anterior");
                motivos.put("32", "Valor do IOF Inválido");
                motivos.put("33", "Valor do Abatimento Inválido");
                motivos.put("34", "Valor do Abatimento Maior ou Igual ao Valor do Título");
                motivos.put("35", "Valor a Conceder Não Confere (NÃO TRATADO PELO BANCO)");
                motivos.put("36", "Concessão de Abatimento - Já Existe Abatimento Anterior");
                motivos.put("37", "Código para Protesto Inválido");
                motivos.put("38", "Prazo para Protesto/Negativação Inválido (alterado)");
                motivos.put("39", "Pedido de Protesto/ Negativação Não Permitido para o Título (alterado)");
                motivos.put("40", "Título com Ordem/pedido de Protesto/Negativação Emitida (o) (alterado)");
                motivos.put("41", "Pedido de Sustação/Excl p/ Título s/ Instr de Protesto/Negativação (alterado)");
                motivos.put("42", "Código para Baixa/Devolução Inválido");
                motivos.put("43", "Prazo para Baixa/Devolução Inválido");
                motivos.put("44", "Código da Moeda Inválido");
                motivos.put("45", "Nome do Pagador Não Informado");
                motivos.put("46", "Tipo/Número de Inscrição do Pagador Inválidos");
                motivos.put("47", "Endereço do Pagador Não Informado");
                motivos.put("48", "CEP Inválido");
                motivos.put("49", "CEP Sem Praça de Cobrança (Não Localizado) (NÃO TRATADO PELO BANCO)");
                motivos.put("50", "CEP Referente a um Banco Correspondente");
                motivos.put("51", "CEP incompatível com a Unidade da Federação (NÃO TRATADO PELO BANCO)");
                motivos.put("52", "Unidade da Federação Inválida (NÃO TRATADO PELO BANCO)");
                motivos.put("53", "Tipo/Número de Inscrição do Pagadorr/Avalista Inválidos");
                motivos.put("54", "Pagadorr/Avalista Não Informado");
                motivos.put("55", "Nosso número no Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
                motivos.put("56", "Código do Banco Correspondente Não Informado (NÃO TRATADO PELO BANCO)");
                motivos.put("57", "Código da Multa Inválido");
                motivos.put("58", "Data da Multa Inválida");
                motivos.put("59", "Valor/Percentual da Multa Inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("60", "Movimento para Título Não Cadastrado");
                motivos.put("61", "Alteração da Agência Cobradora/DV Inválida (NÃO TRATADO PELO BANCO)");
                motivos.put("62", "Tipo de Impressão Inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("63", "Entrada para Título já Cadastrado");
                motivos.put("64", "Número da Linha Inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("65", "Código do Banco para Débito Inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("66", "Agência/Conta/DV para Débito Inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("67", "Dados para Débito incompatível com a Identificação da Emissão do Bloqueto (NÃO TRATADO PELO BANCO)");
                motivos.put("68", "Débito Automático Agendado");
                motivos.put("69", "Débito Não Agendado - Erro nos Dados da Remessa");
                motivos.put("70", "Débito Não Agendado - Pagador Não Consta do Cadastro de Autorizante");
                motivos.put("71", "Débito Não Agendado - Beneficiario Não Autorizado pelo Pagador");
                motivos.put("72", "Débito Não Agendado - Beneficiario Não Participa da Modalidade Débito Automático");
                motivos.put("73", "Débito Não Agendado - Código de Moeda Diferente de Real (R$)");
                motivos.put("74", "Débito Não Agendado - Data Vencimento Inválida");
                motivos.put("75", "Débito Não Agendado, Conforme seu Pedido, Título Não Registrado");
                motivos.put("76", "Débito Não Agendado, Tipo/Num. Inscrição do Debitado, Inválido");
                motivos.put("77", "Transferência para Desconto Não Permitida para a Carteira do Título");
                motivos.put("78", "Data Inferior ou Igual ao Vencimento para Débito Automático (NÃO TRATADO PELO BANCO)");
                motivos.put("79", "Data Juros de Mora Inválido");
                motivos.put("80", "Data do Desconto Inválida");
                motivos.put("81", "Tentativas de Débito Esgotadas - Baixado");
                motivos.put("82", "Tentativas de Débito Esgotadas - Pendente");
                motivos.put("83", "Limite Excedido");
                motivos.put("84", "Número Autorização Inexistente");
                motivos.put("85", "Título com Pagamento Vinculado");
                motivos.put("86", "Seu Número Inválido");
                motivos.put("87", "e-mail/SMS enviado (NÃO TRATADO PELO BANCO)");
                motivos.put("88", "e-mail Lido (NÃO TRATADO PELO BANCO)");
                motivos.put("89", "e-mail/SMS devolvido - endereço de e-mail ou número do celular incorreto (NÃO TRATADO PELO BANCO)");
                motivos.put("90", "e-mail devolvido - caixa postal cheia (NÃO TRATADO PELO BANCO)");
                motivos.put("91", "e-mail/número do celular do pagador não informado (NÃO TRATADO PELO BANCO)");
                motivos.put("92", "Pagador optante por Bloqueto Eletrônico - e-mail não enviado (NÃO TRATADO PELO BANCO)");
                motivos.put("93", "Código para emissão de bloqueto não permite envio de e-mail (NÃO TRATADO PELO BANCO)");
                motivos.put("94", "Código da Carteira inválido para envio e-mail. (NÃO TRATADO PELO BANCO)");
                motivos.put("95", "Contrato não permite o envio de e-mail (NÃO TRATADO PELO BANCO)");
                motivos.put("96", "Número de contrato inválido (NÃO TRATADO PELO BANCO)");
                motivos.put("97", "Rejeição da alteração do prazo limite de recebimento(a data deve ser informada no campo 28.3.p) (NÃO TRATADO PELO BANCO)");
                motivos.put("98", "Rejeição de dispensa de prazo limite de recebimento (NÃO TRATADO PELO BANCO)");
                motivos.put("99", "Rejeição da alteração do número do título dado pelo beneficiario (NÃO TRATADO PELO BANCO)");
                // The alphanumeric keys "A1" to "A4" follow "99". A numeric conversion of the
                // reason field would fail or never match these keys, so the code must be passed as
                // the raw two-character string.
                motivos.put("A1", "Rejeição da alteração do número controle do participante (NÃO TRATADO PELO BANCO)");
                motivos.put("A2", "Rejeição da alteração dos dados do pagador (NÃO TRATADO PELO BANCO)");
                motivos.put("A3", "Rejeição da alteração dos dados do pagadorr/avalista (NÃO TRATADO PELO BANCO)");
                motivos.put("A4", "Pagador DDA (NÃO TRATADO PELO BANCO)");
                // Without this break, control would run on into the fee puts and replace the
                // descriptions of reasons "01" to "20" with fee texts for all four rejection
                // movements.
                break;
            // Only movement "28" reaches the fee table, which has reasons "01" to "20". For
            // example, ("28", "13") returns "Tarifa Sobre Registro Cobrada na Baixa/Liquidação",
            // while ("28", "21") returns null.
            case "28":
                motivos.put("01", "Tarifa de Extrato de Posição");
                motivos.put("02", "Tarifa de Manutenção de Título Vencido");
                motivos.put("03", "Tarifa de Sustação/Excl Negativação (alterado)");
                motivos.put("04", "Tarifa de Protesto/ Incl Negativação (alterado)");
                motivos.put("05", "Tarifa de Outras Instruções (NÃO TRATADO PELO BANCO)");
                motivos.put("06", "Tarifa de Outras Ocorrências (NÃO TRATADO PELO BANCO)");
                motivos.put("07", "Tarifa de Envio de Duplicata ao Pagador (NÃO TRATADO PELO BANCO)");
                motivos.put("08", "Custas de Protesto (NÃO TRATADO PELO BANCO)");
                motivos.put("09", "Custas de Sustação de Protesto (NÃO TRATADO PELO BANCO)");
                motivos.put("10", "Custas de Cartório Distribuidor (NÃO TRATADO PELO BANCO)");
                motivos.put("11", "Custas de Edital (NÃO TRATADO PELO BANCO)");
                motivos.put("12", "Tarifa Sobre Devolução de Título Vencido");
                motivos.put("13", "Tarifa Sobre Registro Cobrada na Baixa/Liquidação");
                motivos.put("14", "Tarifa Sobre Reapresentação Automática");
                motivos.put("15", "Tarifa Sobre Rateio de Crédito");
                motivos.put("16", "Tarifa Sobre Informações Via Fax (NÃO TRATADO PELO BANCO)");
                motivos.put("17", "Tarifa Sobre Prorrogação de Vencimento");
                motivos.put("18", "Tarifa Sobre Alteração de Abatimento/Desconto");
                motivos.put("19", "Tarifa Sobre Arquivo mensal (Em Ser) (NÃO TRATADO PELO BANCO)");
                motivos.put("20", "Tarifa Sobre Emissão de Bloqueto Pré-Emitido pelo Banco");
                break;
            // The three movements share one table that mixes settlement channels ("01" to "08" and
            // "30" to "37") with write-off reasons ("09" to "15" and "18"). No key is put twice,
            // so the interleaved order of the puts does not change any result.
            case "06":
            case "09":
            case "17":
                motivos.put("01", "Por Saldo (NÃO TRATADO PELO BANCO)");
                motivos.put("02", "Por Conta (NÃO TRATADO PELO BANCO)");
                // Worked example: ("06", "03") matches this case, fills the shared table and
                // returns "Liquidação no Guichê de Caixa em Dinheiro"; ("09", "03") returns the
                // same text, because it falls into the same table.
                motivos.put("03", "Liquidação no Guichê de Caixa em Dinheiro");
                motivos.put("04", "Compensação Eletrônica");
                motivos.put("05", "Compensação Convencional (NÃO TRATADO PELO BANCO)");
                motivos.put("06", "Por Meio Eletrônico (NÃO TRATADO PELO BANCO)");
                motivos.put("07", "Após Feriado Local (NÃO TRATADO PELO BANCO)");
                motivos.put("08", "Em Cartório");
                motivos.put("30", "Liquidação no Guichê de Caixa em Cheque (NÃO TRATADO PELO BANCO)");
                motivos.put("31", "Liquidação em banco correspondente (NÃO TRATADO PELO BANCO)");
                motivos.put("32", "Liquidação Terminal de Auto-Atendimento (NÃO TRATADO PELO BANCO)");
                motivos.put("33", "Liquidação na Internet (Home banking) (NÃO TRATADO PELO BANCO)");
                motivos.put("34", "Liquidado Office Banking (NÃO TRATADO PELO BANCO)");
                motivos.put("35", "Liquidado Correspondente em Dinheiro (NÃO TRATADO PELO BANCO)");
                motivos.put("36", "Liquidado Correspondente em Cheque (NÃO TRATADO PELO BANCO)");
                motivos.put("37", "Liquidado por meio de Central de Atendimento (Telefone) Baixa: (NÃO TRATADO PELO BANCO)");
                // Keys "09" to "15" come after "30" to "37" in the source, but the HashMap ignores
                // insertion order. Codes "16" and "19" to "29" are absent, so ("09", "16") returns
                // null.
                motivos.put("09", "Comandada Banco");
                motivos.put("10", "Comandada Cliente Arquivo");
                motivos.put("11", "Comandada Cliente On-line");
                motivos.put("12", "Decurso Prazo - Cliente");
                motivos.put("13", "Decurso Prazo - Banco");
                motivos.put("14", "Protestado");
                motivos.put("15", "Título Excluído (NÃO TRATADO PELO BANCO)");
                motivos.put("18", "Pagamento parcial");
                // There is no default branch, so any movement code without a case, including
                // unlisted ones and an empty string, skips every put.
                break;
        }
        // A single lookup ends both the filled and the empty cases. For example, ("06", "04")
        // yields "Compensação Eletrônica", while ("14", "04") yields null because movement "14"
        // left the map empty.
        return motivos.get(codMotivoOcorrentia);
    }

}
