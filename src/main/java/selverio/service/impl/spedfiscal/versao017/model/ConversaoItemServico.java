/*
 * An empty type with no fields or methods.
 */
package selverio.service.impl.spedfiscal.versao017.model;

public class ConversaoItemServico {

}
