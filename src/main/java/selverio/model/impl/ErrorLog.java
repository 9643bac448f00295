package selverio.model.impl;

/**
 * One problem found by the version checks (UtilityVersaoMentor): a type code (1 database,
 * 2 report annotations, 3 field initialisation, 0 mapping) and its description.
 */
public class ErrorLog {

	private int tipo;
	private String descricao;

	public ErrorLog(String descricao) {
		// Type 0, the mapping kind.
		this(0, descricao);
	}

	public ErrorLog(int tipo, String descricao) {
		this.tipo = tipo;
		this.descricao = descricao;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// For example, ErrorLog(1, "tabela") prints "1 - tabela".
		return tipo + " - " + descricao;
	}
}
