/*
 * Maps two-character occurrence codes from a Sicoob CNAB 240 payment return to their description
 * texts. Each call builds a fresh five-entry table and looks the code up, so any code not listed,
 * or a null code, yields null.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento._240;

import java.util.HashMap;

public class ConstantsRetornoSicoobPagamento240 {

    public static String getInfoMovRetornoByCodigo(String codigo) {
        HashMap<String, String> messages = new HashMap<String, String>();
        messages.put("00", "Crédito ou Débito Efetivado Este código indica que o pagamento foi confirmado");
        messages.put("AJ", "Tipo de Movimento Inválido / Erro CNAB");
        messages.put("BD", "Inclusão Efetuada com Sucesso");
        messages.put("PD", "Transação Pendente de Assinatura");
        messages.put("BF", "Transação Rejeitada");
        return messages.get(codigo);
    }
}
