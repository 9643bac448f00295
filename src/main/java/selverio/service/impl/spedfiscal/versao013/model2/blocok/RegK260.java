package selverio.service.impl.spedfiscal.versao013.model2.blocok;

/**
 * Reprocessing or repair of a product (register K260).
 */
public class RegK260 {

}
