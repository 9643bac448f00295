/*
 * Defines string constants, each equal to its own name, used as keys that identify settings such
 * as fine code and days, document species, acceptance, protest term, currency and portfolio code.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sofisa.recebimento;

public class KeysSofisa {
    public final static String CODIGO_MULTA = "CODIGO_MULTA";
    public final static String NUMERO_DIAS_MULTA = "NUMERO_DIAS_MULTA";
    public final static String ESPECIE_TITULO = "ESPECIE_TITULO";
    public final static String ACEITE = "ACEITE";
    public final static String PRAZO_PARA_PROTESTO = "PRAZO_PARA_PROTESTO";
    public final static String MOEDA = "MOEDA";
    public final static String CODIGO_CARTEIRA_BOLETO = "CODIGO_CARTEIRA_BOLETO";

}
