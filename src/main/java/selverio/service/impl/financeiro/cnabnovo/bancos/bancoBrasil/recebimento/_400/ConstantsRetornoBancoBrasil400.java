/*
 * Translates a two-character movement code from a bank return file into a readable description of
 * the event, such as a settlement, write-off or protest step. One static method builds a
 * code-to-text table on each call and looks the code up in it. No state is kept between calls, and
 * there is no required order of calls.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoBancoBrasil400 {

    /**
     * The map is a raw HashMap, so each put raises an unchecked warning that this annotation
     * silences.
     */
    @SuppressWarnings("unchecked")
    public static String getInfoMovRetornoByCodigo(String codigo){
        // The table is rebuilt on every call, so lookups share no state.
        HashMap descricoes = new HashMap();
        descricoes.put("02", "Confirmacao de Entrada de Titulo");
        descricoes.put("03", "Comando recusado");
        descricoes.put("05", "Liquidado sem registro");
        descricoes.put("06", "Liquidacao Normal");
        descricoes.put("07", "Liquidacao por Conta/Parcial");
        descricoes.put("08", "Liquidacao por Saldo");
        descricoes.put("09", "Baixa de Titulo");
        descricoes.put("10", "Baixa Solicitada");
        descricoes.put("11", "Titulos em Ser (constara somente do arquivo de existencia de cobranca, fornecido mediante solicitacao do cliente");
        descricoes.put("12", "Abatimento Concedido");
        descricoes.put("13", "Abatimento Cancelado");
        descricoes.put("14", "Alteracao de Vencimento do titulo");
        descricoes.put("15", "Liquidacao em Cartorio");
        descricoes.put("16", "Confirmacao de alteracao de juros de mora");
        descricoes.put("19", "Confirmacao de recebimento de instrucoes para protesto");
        descricoes.put("20", "Debito em Conta");
        descricoes.put("21", "Alteracao do Nome do Sacado");
        descricoes.put("22", "Alteracao do Endereco do Sacado");
        descricoes.put("23", "Indicacao de encaminhamento a cartorio");
        descricoes.put("24", "Sustar Protesto");
        descricoes.put("25", "Dispensar Juros de mora");
        descricoes.put("26", "Alteracao do numero do titulo dado pelo Cedente (Seu numero)");
        descricoes.put("28", "Manutencao de titulo vencido");
        descricoes.put("31", "Conceder desconto");
        descricoes.put("32", "Nao conceder desconto");
        descricoes.put("33", "Retificar desconto");
        descricoes.put("34", "Alterar data para desconto");
        descricoes.put("35", "Cobrar Multa");
        descricoes.put("36", "Dispensar Multa");
        descricoes.put("37", "Dispensar Indexador");
        descricoes.put("38", "Dispensar prazo limite para recebimento");
        descricoes.put("39", "Alterar prazo limite para recebimento");
        descricoes.put("41", "Alteracao do numero do controle do participante");
        descricoes.put("42", "Alteracao do numero do documento do sacado (CNPJ/CPF)");
        descricoes.put("44", "Titulo pago com cheque devolvido");
        descricoes.put("46", "Titulo pago com cheque, aguardando compensacao");
        descricoes.put("72", "Alteracao de tipo de cobranca");
        descricoes.put("73", "Confirmacao de Instrucao de Parametro de Pagamento Parcial");
        descricoes.put("96", "Despesar de Protesto");
        descricoes.put("97", "Despesar de Sustacao de Protesto");
        descricoes.put("98", "Debito de Custas Antecipadas");
        // Every stored value is a String, so the cast cannot fail. get returns null for an absent
        // key, for example getInfoMovRetornoByCodigo("04") returns null.
        return (String) descricoes.get(codigo);
    }
}
