/*
 * Shared general-purpose codes: active, yes/no and open/closed in both int and short forms,
 * rounding modes, and several 0/1 pairs for entry direction, value kind and status.
 */
package selverio.constants;

public interface ConstantsMentor {

	public static final int ATIVO = 1;
	/**
	 * An int constant can initialize a short because it is a compile-time constant whose value 1
	 * fits in short range; the other _SHORT fields work the same way.
	 */
	public static final short ATIVO_SHORT = ATIVO;
	public static final short INATIVO_SHORT = 0;
	public static final int INATIVO = 0;
	public static final int SIM = 1;
	public static final int NAO = 0;
	public static final short SIM_SHORT = SIM;
	public static final short NAO_SHORT = NAO;
	/**
	 * PADRAO and MODO_1 both equal 4, so a switch over these codes cannot list both as case
	 * labels, and a stored 4 cannot tell them apart.
	 */
	public static final short MODO_ARREDONDAMENTO_PADRAO = 4;
	public static final short MODO_ARREDONDAMENTO_PISO = 3;
	public static final short MODO_ARREDONDAMENTO_TETO = 2;
	public static final short MODO_ARREDONDAMENTO_SEMPRE_BAIXO = 1;
	public static final short MODO_ARREDONDAMENTO_SEMPRE_ACIMA = 0;
	public static final short MODO_ARREDONDAMENTO_MODO_1 = 4;
    public static final short MODO_ARREDONDAMENTO_MODO_2 = 5;
    public static final short MODO_ARREDONDAMENTO_MODO_3 = 6;
	public static final int ABERTO = 0;
	public static final int FECHADO = 1;
	public static final short ABERTO_SHORT = ABERTO;
	public static final short FECHADO_SHORT = FECHADO;
	public static final int IMPRESSAO = 2;
	/**
	 * These four are boxed Short, not compile-time constants, so unlike the primitives around them
	 * they cannot be switch case labels.
	 */
	public static final Short PROVENTO = 0;
	public static final Short DESCONTO = 1;
	public static final Short REMESSA = 0;
	public static final Short RETORNO = 1;
	public static final short PERCENTUAL = 0;
	public static final short VALOR = 1;	
	/**
	 * Status codes are the Strings "1" and "0", compared with equals.
	 */
	public static final String COD_STATUS_OK = "1";
	public static final String COD_STATUS_ERRO = "0";
	public static final short TIPO_SUGESTAO_EMPRESA_MATRIZ = 0;
	public static final short TIPO_SUGESTAO_EMPRESA_ULTIMA_LOGADA = 1;
	public static final short ENTRADA_SHORT = 0;
	public static final short SAIDA_SHORT = 1;
	/**
	 * CREDITO is 0 and DEBITO 1 here, the reverse of ConstantsMovimentoBancario, so values must
	 * not be mixed between the two interfaces.
	 */
	public static final short CREDITO = 0;
	public static final short DEBITO = 1;
	

}
