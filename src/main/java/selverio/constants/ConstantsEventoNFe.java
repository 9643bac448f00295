/*
 * NF-e event constants in several kinds. There are short return statuses, six-digit event type
 * codes, small local event kinds, manifest codes kept both as Strings and as ints, and Short lot
 * types and URL types.
 */
package selverio.constants;

public interface ConstantsEventoNFe {
	
	/**
	 * Return statuses from 128 to 573 fit in a short, whose maximum is 32767. The six-digit event
	 * types below need int.
	 */
	public static final short LOTE_EVENTOS_PROCESSADOS = 128;

	public static final short EVENTO_REGISTRADO_VINC_NFE = 135;

	public static final short EVENTO_REGISTRADO_VINC_NFE_DUPLICIDADE = 573;

	public static final short EVENTO_REGISTRADO_NAO_VINC_NFE = 136;

	public static final int EVENTO_NFE_CANCELAMENTO = 110111; 

	public static final int EVENTO_NFE_CARTA_CORRECAO = 110110; 

	public static final int EVENTO_NFE_EPEC = 110140;

	/**
	 * EVT_CARTA_CORRECAO and EVT_CANCELAMENTO are small local indexes and differ from the
	 * six-digit codes 110110 and 110111.
	 */
	public static final short EVT_CARTA_CORRECAO = 0;
	
	public static final short EVT_CANCELAMENTO = 1;
	
	public static final short EVENTO_CANCELAMENTO_FORA_PRAZO = 155;
	
	/**
	 * The same manifest digits also appear as ints below; for example "210210" and 210210. Choose
	 * the form that matches the field being compared: a String never equals an Integer.
	 */
	public static final String EVENTO_MANIFESTO_CIENCIA_OPERACAO = "210210";

	public static final String EVENTO_MANIFESTO_CONF_OPERACAO = "210200";

	public static final String EVENTO_MANIFESTO_DESC_OPERACAO = "210220";

	public static final String EVENTO_MANIFESTO_OPERACAO_NAO_REAL = "210240";
	
	/**
	 * The lot types run from 0 to 3 as boxed Shorts.
	 */
	public static final Short TP_LOTE_EVENTOS_CANCELAMENTO = 0;
	
	public static final Short TP_LOTE_EVENTOS_CARTA_CORRECAO = 1;
	
	public static final Short TP_LOTE_EVENTOS_MANIFESTO_DEST = 2;
	
	public static final Short TP_LOTE_EVENTOS_EPEC = 3;
	
	public static final int TP_MANIFESTO_CONFIRMADA_OPERACAO = 210200;
	public static final int TP_MANIFESTO_CIENCIA_OPERACAO = 210210;
	public static final int TP_MANIFESTO_OPERACAO_DESCONHECIDA = 210220;
	public static final int TP_MANIFESTO_OPERACAO_NAO_REALIZADA = 210240;
	
	public static final int EVENTO_DONWLOAD_XML_DISPONIBILIZADO = 140;
	
	public static final Short TIPO_URL_PADRAO = 0;
	public static final Short TIPO_URL_SEFAZ = 1;	
	
	
	public static final String TIPO_EVENTO = "tipo evento";
	
}
