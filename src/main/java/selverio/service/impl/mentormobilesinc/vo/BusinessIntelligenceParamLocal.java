/*
 * Describes one parameter of a report definition, nested in the parametros list of
 * BusinessIntelligenceLocal and mapped with matching XStream and Jackson names. Both value slots,
 * valor1 and valor2, are Strings whatever the parameter type, and classeValor is also plain text,
 * so converting a value to its real type is left to whatever reads the bean. Flags and codes are
 * Shorts, and nothing here checks that required or read-only settings hold.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

public class BusinessIntelligenceParamLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("descricao")
	@JsonProperty("descricao")
	private String descricao;
	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;
	/**
	 * Two separate value slots, both text, so numeric input is kept in its string form.
	 */
	@XStreamAlias("valor1")
	@JsonProperty("valor1")
	private String valor1;
	@XStreamAlias("valor2")
	@JsonProperty("valor2")
	private String valor2;
	@XStreamAlias("valorObrigatorio")
	@JsonProperty("valorObrigatorio")
	private Short valorObrigatorio;
	@XStreamAlias("permiteAlterarValor")
	@JsonProperty("permiteAlterarValor")
	private Short permiteAlterarValor;
	/**
	 * tipoParametro and operacao are Short codes whose meanings are not defined in this class.
	 */
	@XStreamAlias("tipoParametro")
	@JsonProperty("tipoParametro")
	private Short tipoParametro;
	@XStreamAlias("classeValor")
	@JsonProperty("classeValor")
	private String classeValor;
	@XStreamAlias("operacao")
	@JsonProperty("operacao")
	private Short operacao;
	/**
	 * chaveParametro is a free String key, with no uniqueness enforced across a parameter list.
	 */
	@XStreamAlias("chaveParametro")
	@JsonProperty("chaveParametro")
	private String chaveParametro;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getValor1() {
		return valor1;
	}

	/**
	 * The parameter is named valor but fills valor1; valor2 has its own setter further down.
	 */
	public void setValor1(String valor) {
		this.valor1 = valor;
	}

	public Short getValorObrigatorio() {
		return valorObrigatorio;
	}

	public void setValorObrigatorio(Short valorObrigatorio) {
		this.valorObrigatorio = valorObrigatorio;
	}

	public Short getPermiteAlterarValor() {
		return permiteAlterarValor;
	}

	public void setPermiteAlterarValor(Short permiteAlterarValor) {
		this.permiteAlterarValor = permiteAlterarValor;
	}

	public Short getTipoParametro() {
		return tipoParametro;
	}

	public void setTipoParametro(Short tipoParametro) {
		this.tipoParametro = tipoParametro;
	}

	public String getValor2() {
		return valor2;
	}

	public void setValor2(String valor2) {
		this.valor2 = valor2;
	}

	public String getClasseValor() {
		return classeValor;
	}

	public void setClasseValor(String classeValor) {
		this.classeValor = classeValor;
	}

	public Short getOperacao() {
		return operacao;
	}

	public void setOperacao(Short operacao) {
		this.operacao = operacao;
	}

	public String getChaveParametro() {
		return chaveParametro;
	}

	public void setChaveParametro(String chaveParametro) {
		this.chaveParametro = chaveParametro;
	}

}
