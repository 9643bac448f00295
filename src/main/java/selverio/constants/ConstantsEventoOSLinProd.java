/*
 * Event-recording modes for production-line OS. The mode for both is 5, not 2.
 */
package selverio.constants;

public interface ConstantsEventoOSLinProd {

    public static final short TIPO_APONT_EVENTO_CELULA = 0;
    public static final short TIPO_APONT_EVENTO_COLAB_EQUIP = 1;
    public static final short TIPO_APONT_EVENTO_AMBOS = 5;

}
