/*
 * Holds one rental contract link for an asset as a Serializable bean, with matching XStream and
 * Jackson names. Asset and contract are referenced by id only, and valorTotal is stored as given,
 * with nothing here summing or checking it.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The XStream element name is contratoLocacaoLocal, which differs from the class name, so XML must
 * use that tag.
 */
@XStreamAlias("contratoLocacaoLocal")
public class ContratoLocacaoBemLocal implements Serializable {

	private static final long serialVersionUID = 6345777947140924394L;

	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("idAtivo")
	@JsonProperty("idAtivo")
	private Long idAtivo;
	@JsonProperty("idContrato")
	@XStreamAlias("idContrato")
	private Long idContrato;
	@JsonProperty("valorTotal")
	@XStreamAlias("valorTotal")
	private Double valorTotal;
	/**
	 * Dates are Long numbers, not Date objects, so both formats emit plain numbers. Nothing here
	 * checks that dataInicial comes before dataFinal.
	 */
	@JsonProperty("dataInicial")
	@XStreamAlias("dataInicial")
	private Long dataInicial;
	@JsonProperty("dataFinal")
	@XStreamAlias("dataFinal")
	private Long dataFinal;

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

	public Long getIdContrato() {
		return idContrato;
	}

	public void setIdContrato(Long idContrato) {
		this.idContrato = idContrato;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Long getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Long dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Long getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Long dataFinal) {
		this.dataFinal = dataFinal;
	}

}
