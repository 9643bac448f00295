package selverio.constants;

/**
 * Supplier categories: commerce (0) and industry (1).
 */
public interface ConstantsFornecedor {
	
	public static final short FORNECEDOR_COMERCIO = 0;
	public static final short FORNECEDOR_INDUSTRIA = 1;
	
}
