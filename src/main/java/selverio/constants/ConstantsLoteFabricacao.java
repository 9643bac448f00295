/*
 * A single String, the text UNICO, naming a one-lot manufacturing batch.
 */
package selverio.constants;

public interface ConstantsLoteFabricacao {

	public static final String LOTE_UNICO = "UNICO";
	
}
