/*
 * Describes one payment condition as a bean read and written by XStream under the element
 * condicoesPagamento and by Jackson under matching field names. It only stores values: installment
 * data appears both as the parcelas String and as the numeroParcelas Integer, with entrada and
 * numeroDiasVencimento beside them. Nothing here keeps those fields consistent or computes one
 * from another. Unlike the asset and city beans, it does not implement Serializable.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("condicoesPagamento")
public class CondicoesPagLocal {

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("nome")
	@JsonProperty("nome")
	private String nome;
	@XStreamAlias("tipoCondicaoSaida")
	@JsonProperty("tipoCondicaoSaida")
	private Short tipoCondicaoSaida;
	/**
	 * mutante, mutanteFixa and condMutante are three separate Short flags, and no rule between
	 * them is enforced here.
	 */
	@XStreamAlias("mutante")
	@JsonProperty("mutante")
	private Short mutante;
	@XStreamAlias("mutanteFixa")
	@JsonProperty("mutanteFixa")
	private Short mutanteFixa;
	/**
	 * Free text, not a list, so any structure inside it is up to the code that writes and reads
	 * it.
	 */
	@XStreamAlias("parcelas")
	@JsonProperty("parcelas")
	private String parcelas;
	/**
	 * majoracaoPreco and minoracaoComissao are Doubles with no range check, so negative or null
	 * values pass through unchanged.
	 */
	@XStreamAlias("majoracaoPreco")
	@JsonProperty("majoracaoPreco")
	private Double majoracaoPreco;
	@XStreamAlias("minoracaoComissao")
	@JsonProperty("minoracaoComissao")
	private Double minoracaoComissao;
	@XStreamAlias("ativo")
	@JsonProperty("ativo")
	private Short ativo;
	@XStreamAlias("condMutante")
	@JsonProperty("condMutante")
	private Short condMutante;
	@XStreamAlias("entrada")
	@JsonProperty("entrada")
	private Integer entrada;
	@XStreamAlias("numeroParcelas")
	@JsonProperty("numeroParcelas")
	private Integer numeroParcelas;
	@XStreamAlias("numeroDiasVencimento")
	@JsonProperty("numeroDiasVencimento")
	private Integer numeroDiasVencimento;
	/**
	 * A Short holds only -32768 to 32767, so a larger day count cannot be represented in this
	 * field, while the other day and count fields use Integer.
	 */
	@XStreamAlias("nrMaximoDiasMedios")
	@JsonProperty("nrMaximoDiasMedios")
	private Short nrMaximoDiasMedios;
	/**
	 * A Double, so amounts carry binary floating-point rounding; for example, 0.1 plus 0.2 gives
	 * 0.30000000000000004.
	 */
	@XStreamAlias("valorMinimoParcela")
	@JsonProperty("valorMinimoParcela")
	private Double valorMinimoParcela;
	/**
	 * disponivelMobile is a Short flag like ativo, so null, zero and other numbers stay
	 * distinguishable.
	 */
	@XStreamAlias("disponivelMobile")
	@JsonProperty("disponivelMobile")
	private Short disponivelMobile;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Short getTipoCondicaoSaida() {
		return tipoCondicaoSaida;
	}

	public void setTipoCondicaoSaida(Short tipoCondicaoSaida) {
		this.tipoCondicaoSaida = tipoCondicaoSaida;
	}

	public Short getMutante() {
		return mutante;
	}

	public void setMutante(Short mutante) {
		this.mutante = mutante;
	}

	public Short getMutanteFixa() {
		return mutanteFixa;
	}

	public void setMutanteFixa(Short mutanteFixa) {
		this.mutanteFixa = mutanteFixa;
	}

	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	public Double getMajoracaoPreco() {
		return majoracaoPreco;
	}

	public void setMajoracaoPreco(Double majoracaoPreco) {
		this.majoracaoPreco = majoracaoPreco;
	}

	public Double getMinoracaoComissao() {
		return minoracaoComissao;
	}

	public void setMinoracaoComissao(Double minoracaoComissao) {
		this.minoracaoComissao = minoracaoComissao;
	}

	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public Short getCondMutante() {
		return condMutante;
	}

	public void setCondMutante(Short condMutante) {
		this.condMutante = condMutante;
	}

	public Integer getEntrada() {
		return entrada;
	}

	public void setEntrada(Integer entrada) {
		this.entrada = entrada;
	}

	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public Integer getNumeroDiasVencimento() {
		return numeroDiasVencimento;
	}

	public void setNumeroDiasVencimento(Integer numeroDiasVencimento) {
		this.numeroDiasVencimento = numeroDiasVencimento;
	}

	public Short getNrMaximoDiasMedios() {
		return nrMaximoDiasMedios;
	}

	public void setNrMaximoDiasMedios(Short nrMaximoDiasMedios) {
		this.nrMaximoDiasMedios = nrMaximoDiasMedios;
	}

	public Double getValorMinimoParcela() {
		return valorMinimoParcela;
	}

	public void setValorMinimoParcela(Double valorMinimoParcela) {
		this.valorMinimoParcela = valorMinimoParcela;
	}

	public Short getDisponivelMobile() {
		return disponivelMobile;
	}

	public void setDisponivelMobile(Short disponivelMobile) {
		this.disponivelMobile = disponivelMobile;
	}

}
