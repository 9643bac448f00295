/*
 * Equipment type codes 1 to 3; no constant uses 0.
 */
package selverio.constants;

public interface ConstantsTipoEquipamento {

	public short REVENDA = 1;
	public short PRODUCAO = 2;
	public short OUTROS = 3;
	
}
