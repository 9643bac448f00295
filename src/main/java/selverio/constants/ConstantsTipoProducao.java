/*
 * Production output codes in which PRODUCAO is 3, after SOBRA 1 and REFUGO 2.
 */
package selverio.constants;

public interface ConstantsTipoProducao {
	
	public short PRODUCAO = 3;
	public short SOBRA = 1;
	public short REFUGO = 2;

}
