/*
 * Boxed Long codes in two groups, tire movement kinds 1 to 4 and tread stages 1 to 5, whose values
 * overlap.
 */
package selverio.constants;

public interface ConstantsMovimentoPneu {

	public static final Long ESTOQUE = 1l;
	public static final Long COLOCACAO = 2l;
	public static final Long RECAPAGEM = 3l;
	public static final Long BAIXA = 4l;
	/**
	 * NOVO equals ESTOQUE and the recap stages repeat 2 to 4, so the storing field decides which
	 * group a number belongs to.
	 */
	public static final Long NOVO = 1l;
	public static final Long PRIMEIRO_RECAP = 2l;
	public static final Long SEGUNDO_RECAP = 3l;
	public static final Long TERCEIRO_RECAP = 4l;
	public static final Long BAIXA_RECAP = 5l;

}
