package selverio.service.impl.spedfiscal.versao015.model;

/**
 * Empty type; ItemServicoSped uses the class of the same name from versao011.
 */
public class ConversaoItemServico {

}
