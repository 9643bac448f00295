package selverio.service.impl.financeiro.cnabnovo.bancos.santander.recebimento._400;

import java.util.HashMap;

/**
 * Maps two-digit movement codes from a Santander CNAB 400 return file to short descriptions.
 */
public class ConstantsRetornoSantander400 {

    /**
     * Returns null for any code not listed, including null or unpadded input such as "6" instead
     * of "06".
     */
    public static String getInfoMovRetornoByCodigo(String codigo) {
        HashMap infos = new HashMap();
        infos.put("01", "titulo nao existe");
        infos.put("02", "entrada tit. confirmada");
        infos.put("03", "entrada tit. rejeitada");
        infos.put("06", "liquidacao");
        infos.put("07", "liquidacao por conta");
        infos.put("08", "liquidacao por saldo");
        infos.put("09", "baixa automatica");
        infos.put("10", "tit. baix. conf. instrucao ou por titulo protestado");  //Baixado. Conforme instruções de pagamento ou por títulos protestado
        infos.put("11", "em ser");
        infos.put("12", "abatimento concedido");
        infos.put("13", "abatimento cancelado");
        infos.put("14", "prorrogacao de vencimento");
        infos.put("15", "Enviado para Cartorio"); //Titulo enviado para cartório
        infos.put("16", "tit. ja baixado/liquidado");
        infos.put("17", "liquidado em cartorio");
        infos.put("21", "Entrada em Cartorio"); //Título entrada em cartório
        infos.put("22", "Retirado de cartorio"); //Título retirado de cartório
        infos.put("24", "Custas de Cartorio"); //Custas de cartório
        infos.put("25", "Protestar Titulo"); //Protesto de Título
        infos.put("26", "Sustar Protesto"); //Sustar Protesto
        return (String) infos.get(codigo);
    }
}
