/*
 * Holds one asset row tied to a stock centre as a plain bean with getters and setters, so that
 * XStream can read or write it as XML and Jackson as JSON. Each field carries the same name in
 * both annotations, so a property keeps one key in either format. Every field is a wrapper type,
 * so a value absent from the input stays null instead of turning into zero.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * XStream writes and reads instances under the element name ativos rather than the class name.
 */
@XStreamAlias("ativos")
public class AtivosCentroEstoqueLocal implements Serializable {

	/**
	 * Java serialization compares this value with the one recorded in a stream. CidadeLocal and
	 * ContratoLocacaoBemLocal declare the same number, but the check is made per class, so the
	 * shared number links nothing.
	 */
	private static final long serialVersionUID = 6345777947140924394L;

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("idAtivo")
	@JsonProperty("idAtivo")
	private Long idAtivo;
	@JsonProperty("idAtivoBem")
	@XStreamAlias("idAtivoBem")
	private Long idAtivoBem;
	@JsonProperty("idContratoLocacao")
	@XStreamAlias("idContratoLocacao")
	private Long idContratoLocacao;
	@JsonProperty("idCentroEstoque")
	@XStreamAlias("idCentroEstoque")
	private Long idCentroEstoque;
	@XStreamAlias("idGradeCor")
	@JsonProperty("idGradeCor")
	private Long idGradeCor;
	@XStreamAlias("idProduto")
	@JsonProperty("idProduto")
	private Long idProduto;
	@XStreamAlias("quantidadeMaxima")
	@JsonProperty("quantidadeMaxima")
	private Double quantidadeMaxima;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getIdAtivo() {
		return idAtivo;
	}

	public void setIdAtivo(Long idAtivo) {
		this.idAtivo = idAtivo;
	}

	public Long getIdAtivoBem() {
		return idAtivoBem;
	}

	public void setIdAtivoBem(Long idAtivoBem) {
		this.idAtivoBem = idAtivoBem;
	}

	public Long getIdContratoLocacao() {
		return idContratoLocacao;
	}

	public void setIdContratoLocacao(Long idContratoLocacao) {
		this.idContratoLocacao = idContratoLocacao;
	}

	public Long getIdCentroEstoque() {
		return idCentroEstoque;
	}

	public void setIdCentroEstoque(Long idCentroEstoque) {
		this.idCentroEstoque = idCentroEstoque;
	}

	public Long getIdGradeCor() {
		return idGradeCor;
	}

	public void setIdGradeCor(Long idGradeCor) {
		this.idGradeCor = idGradeCor;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Double getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Double quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

}
