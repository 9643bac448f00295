/*
 * Holds string error codes and turns a numeric code string into a Portuguese message. The named
 * constants pick out a few codes from the table in getInfoMovRetornoByCodigo, and each constant's
 * value is the same string as its table key.
 */
package selverio.service.impl.segurancainteligentestratum;

import java.util.HashMap;

public class ConstantsErrosSegurancaInteligenteStratum {

	
	/**
	 * These are strings, not ints, so they can be compared directly with the keys of the message
	 * table (for example VEICULO_NAO_ENCONTRADO "2" maps to "Veículo não encontrado").
	 */
	public static final String VEICULO_NAO_ENCONTRADO = "2";
	public static final String MOTORISTA_NAO_ENCONTRADO = "3";
	public static final String DATA_ORIGEM_INVALIDA = "18";	
	public static final String DATA_INICIO_MENOR_QUE_DATA_ATUAL = "19";
	public static final String DATA_ENTREGA_INVALIDA = "20";	
	public static final String DATA_ENTREGA_MENOR_QUE_DATA_ATUAL = "21";	
	public static final String ESTADO_ORIGEM_INVALIDO = "26";
	public static final String ESTADO_DESTINO_INVALIDO = "27";	
	
    /**
     * Builds a fresh map on every call and looks up the key in it. Matching is exact string
     * equality: "2" finds a message, but "02" or " 2" does not. A code with no entry, such as
     * "29", returns null, and so does a null key, which HashMap accepts.
     */
    public static String getInfoMovRetornoByCodigo(String key){
        HashMap infoStatusProcesso = new HashMap();
        infoStatusProcesso.put("1","Não autorizado");
        infoStatusProcesso.put("2","Veículo não encontrado");
        infoStatusProcesso.put("3","Motorista não encontrado");
        infoStatusProcesso.put("4","Tracking request type não informado");
        infoStatusProcesso.put("5","Tecnologia de rastreamento não encontrado");
        infoStatusProcesso.put("6","Rastreador móvel não informado");
        infoStatusProcesso.put("7","Estado de origem não informado");
        infoStatusProcesso.put("8","Cidade de origem não informada");
        infoStatusProcesso.put("9","Data de início não informada");
        infoStatusProcesso.put("10","Nenhum destino informado");
        infoStatusProcesso.put("11","Estado de dest não informado");
        infoStatusProcesso.put("12","Cidade de destino não informada");
        infoStatusProcesso.put("13","Data de destino não informada");
        infoStatusProcesso.put("14","Estado de parada não informado");
        infoStatusProcesso.put("15","Cidade de parada não informada");
        infoStatusProcesso.put("16","Data de início da parada não informada");
        infoStatusProcesso.put("17","Data de fim da parada não informada");
        infoStatusProcesso.put("18","Data de origem inválida");
        infoStatusProcesso.put("19","Data de início menor que a data atual");
        infoStatusProcesso.put("20","Data de entrega inválida");
        infoStatusProcesso.put("21","Data de entrega menor que a data atual");
        infoStatusProcesso.put("22","Data de início da parada inválida");
        infoStatusProcesso.put("23","Data de início da parada menor que a data atual");
        infoStatusProcesso.put("24","Data de fim da parada inválida");
        infoStatusProcesso.put("25","Data de fim da parada menor que a data atual");
        infoStatusProcesso.put("26","Estado de origem inválido");       
        infoStatusProcesso.put("27","Estado de destino inválido");   
        infoStatusProcesso.put("28","Estado de parada inválido");   
        infoStatusProcesso.put("99","Erro inexperado");
        
        // The map is a raw HashMap, so the value comes back as Object and has to be cast to
        // String.
        return (String) infoStatusProcesso.get(key);
    }

	
}
