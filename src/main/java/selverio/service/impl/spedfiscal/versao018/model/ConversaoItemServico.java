package selverio.service.impl.spedfiscal.versao018.model;

/**
 * An empty class in this package; ItemServicoSped uses the versao011 class of the same name.
 */
public class ConversaoItemServico {
}
