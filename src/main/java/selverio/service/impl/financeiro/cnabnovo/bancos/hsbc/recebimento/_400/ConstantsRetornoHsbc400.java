/*
 * Looks up the readable Portuguese description of a two-character movement code read from a bank
 * return file, using a fixed table of code-to-text pairs.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.hsbc.recebimento._400;

import java.util.HashMap;

public class ConstantsRetornoHsbc400 {

    /**
     * Returns the description for codigo, or null when the code is not in the table or is null.
     * Matching is exact string equality, so the leading zero matters: "06" yields the cash
     * settlement text, while "6" yields null.
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        // The table is rebuilt on each call and dropped afterwards, so lookups share no state and
        // no caller can change the entries.
        HashMap mapa = new HashMap();

        mapa.put("02", "Entrada confirmada");
        mapa.put("03", "Entrada rejeitada ou Instrucao rejeitada");
        mapa.put("06", "Liquidacao normal em dinheiro");
        mapa.put("07", "Liquidacao por conta em dinheiro");
        mapa.put("09", "Baixa automatica");
        mapa.put("10", "Baixado conforme instrucoes");
        mapa.put("11", "Titulos em ser (Conciliacao Mensal)");
        mapa.put("12", "Abatimento concedido");
        mapa.put("13", "Abatimento cancelado");
        mapa.put("14", "Vencimento prorrogado");
        mapa.put("15", "Liquidacao em cartorio em dinheiro");
        mapa.put("16", "Liquidacao - baixado/devolvido em data anterior dinheiro");
        mapa.put("17", "Entregue em cartorio em .../ ... protocolo ........");
        mapa.put("18", "Instrucao automatica de protesto/serasa");
        mapa.put("21", "Instrucao de alteracao de mora");
        mapa.put("22", "Instrucao de protesto/serasa processada/re-emitida");
        mapa.put("23", "Cancelamento de protesto/serasa processado");
        mapa.put("27", "Numero do cedente ou controle do participante alterado");
        mapa.put("31", "Liquidacao normal em cheque/compensacao/banco correspondente");
        mapa.put("32", "Liquidacao em cartorio em cheque");
        mapa.put("33", "Liquidacao por conta em cheque");
        mapa.put("36", "Liquidacao - baixado/devolvido em data anterior em cheque ");
        mapa.put("37", "Baixa de titulo protestado");
        mapa.put("38", "Liquidacao de titulo nao registrado - em dinheiro");
        mapa.put("39", "Liquidacao de titulo nao registrado - em cheque");
        mapa.put("49", "Vencimento alterado para .../.../...");
        mapa.put("51", "Titulo DDA aceito pelo sacado");
        mapa.put("52", "Titulo DDA nao reconhecido pelo sacado");
        mapa.put("69", "Despesas/custas de cartorio");
        mapa.put("70", "Ressarcimento sobre titulos");
        mapa.put("71", "Ocorrencia/Instrucao nao permitida para titulo em garantia de operacao");
        mapa.put("72", "Concessao de Desconto Aceito");
        mapa.put("73", "Cancelamento Condicao de Desconto Fixo Aceito");
        mapa.put("74", "Cancelamento de Desconto Diario Aceito");

        // The cast is needed because the map is raw. Every value put above is a String, so the
        // cast cannot fail.
        return (String) mapa.get(codigo);
    }

}
