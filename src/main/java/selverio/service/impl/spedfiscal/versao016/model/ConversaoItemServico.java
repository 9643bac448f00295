/*
 * Declares an empty class with no fields or methods.
 */
package selverio.service.impl.spedfiscal.versao016.model;

public class ConversaoItemServico {

}
