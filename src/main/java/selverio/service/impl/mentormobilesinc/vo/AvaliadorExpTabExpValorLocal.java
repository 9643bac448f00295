/*
 * Describes one table or expression value entry for the evaluator as a Jackson-mapped bean with no
 * logic of its own. Several settings come in pairs, chave with chaveMobile and clazz with
 * clazzMobile. Each is stored independently, so nothing keeps the two sides of a pair in step.
 */
package selverio.service.impl.mentormobilesinc.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class AvaliadorExpTabExpValorLocal {

	@JsonProperty("identificador")
	private Long identificador;
	@JsonProperty("descricao")
	private String descricao;
	@JsonProperty("chave")
	private String chave;
	@JsonProperty("clazz")
	private String clazz;
	/**
	 * A Short flag rather than a boolean, so JSON sends it as a number and null stays distinct
	 * from zero.
	 */
	@JsonProperty("usarReflection")
	private Short usarReflection;
	/**
	 * Unlike the other evaluator beans, which point to a parent through idAvaliadorExpressoes,
	 * this one carries idAvaliadorExpTabExpValor.
	 */
	@JsonProperty("idAvaliadorExpTabExpValor")
	private Long idAvaliadorExpTabExpValor;
	@JsonProperty("chaveMobile")
	private String chaveMobile;
	@JsonProperty("clazzMobile")
	private String clazzMobile;
	@JsonProperty("descField")
	private String descField;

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

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public Short getUsarReflection() {
		return usarReflection;
	}

	public void setUsarReflection(Short usarReflection) {
		this.usarReflection = usarReflection;
	}

	public Long getIdAvaliadorExpTabExpValor() {
		return idAvaliadorExpTabExpValor;
	}

	public void setIdAvaliadorExpTabExpValor(Long idAvaliadorExpTabExpValor) {
		this.idAvaliadorExpTabExpValor = idAvaliadorExpTabExpValor;
	}

	public String getChaveMobile() {
		return chaveMobile;
	}

	public void setChaveMobile(String chaveMobile) {
		this.chaveMobile = chaveMobile;
	}

	public String getClazzMobile() {
		return clazzMobile;
	}

	public void setClazzMobile(String clazzMobile) {
		this.clazzMobile = clazzMobile;
	}

	public String getDescField() {
		return descField;
	}

	public void setDescField(String descField) {
		this.descField = descField;
	}

}
