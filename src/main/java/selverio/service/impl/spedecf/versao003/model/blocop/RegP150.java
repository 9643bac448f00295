/*
 * One account line carrying code, description, type, Short level, operation nature code and parent
 * account code, plus a single value with its indicator string. Setters store values as given and
 * getters return them unchanged.
 */
package selverio.service.impl.spedecf.versao003.model.blocop;

public class RegP150 {

	private String codigoConta;
	
	private String descricao;
	
	private String tipo;
	
	private Short nivel;
	
	private String codigoNaturezaOperacao;
	
	private String codigoContaSuperior;
	
	/**
	 * The value starts at 0.0, so a fresh record unboxes to zero; setting it to null makes
	 * unboxing throw a NullPointerException.
	 */
	private Double valor = 0.0;
	
	/**
	 * The indicator has no default and is null until set.
	 */
	private String indicadorValor;

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Short getNivel() {
		return nivel;
	}

	public void setNivel(Short nivel) {
		this.nivel = nivel;
	}

	public String getCodigoNaturezaOperacao() {
		return codigoNaturezaOperacao;
	}

	public void setCodigoNaturezaOperacao(String codigoNaturezaOperacao) {
		this.codigoNaturezaOperacao = codigoNaturezaOperacao;
	}

	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}

	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getIndicadorValor() {
		return indicadorValor;
	}

	public void setIndicadorValor(String indicadorValor) {
		this.indicadorValor = indicadorValor;
	}
}
