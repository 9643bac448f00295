/*
 * Holds one contract record as a plain bean that both XStream and Jackson 1.x can map, with a
 * getter and setter pair for every instance field. Each XStream alias and JsonProperty repeats the
 * field's own name, so the XML element and JSON key stay the same even if a Java field is renamed.
 * No method validates or derives anything: whatever a caller or deserializer sets is returned
 * unchanged, including null.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

@XStreamAlias("contratoLocacaoLocal")
public class ContratoLocacaoLocal implements Serializable {
	
	/**
	 * Java deserialization compares this value with the one in the stream, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6345777947140924394L;
	@XStreamAlias("identificador")
	@JsonProperty("identificador")
	private Long identificador;
	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;
	@JsonProperty("idCliente")
	@XStreamAlias("idCliente")
	private Long idCliente;
	@JsonProperty("numeroContrato")
	@XStreamAlias("numeroContrato")
	private Long numeroContrato;
	/**
	 * Both validity bounds and the closing time are kept as Long rather than a date type, and
	 * nothing here checks that the final bound is later than the initial one.
	 */
	@JsonProperty("dataInicialVigencia")
	@XStreamAlias("dataInicialVigencia")
	private Long dataInicialVigencia;
	@JsonProperty("dataFinalVigencia")
	@XStreamAlias("dataFinalVigencia")
	private Long dataFinalVigencia;
	@JsonProperty("observacao")
	@XStreamAlias("observacao")
	private String observacao;
	/**
	 * A Double total carries binary floating-point rounding: for example, 0.1 plus 0.2 yields
	 * 0.30000000000000004, so compare amounts with rounding.
	 */
	@JsonProperty("valorTotalContrato")
	@XStreamAlias("valorTotalContrato")
	private Double valorTotalContrato;
	@JsonProperty("dataHoraFechamento")
	@XStreamAlias("dataHoraFechamento")
	private Long dataHoraFechamento;
	
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public Long getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public Long getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}
	public Long getNumeroContrato() {
		return numeroContrato;
	}
	public void setNumeroContrato(Long numeroContrato) {
		this.numeroContrato = numeroContrato;
	}
	public Long getDataInicialVigencia() {
		return dataInicialVigencia;
	}
	public void setDataInicialVigencia(Long dataInicialVigencia) {
		this.dataInicialVigencia = dataInicialVigencia;
	}
	public Long getDataFinalVigencia() {
		return dataFinalVigencia;
	}
	public void setDataFinalVigencia(Long dataFinalVigencia) {
		this.dataFinalVigencia = dataFinalVigencia;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	public Double getValorTotalContrato() {
		return valorTotalContrato;
	}
	public void setValorTotalContrato(Double valorTotalContrato) {
		this.valorTotalContrato = valorTotalContrato;
	}		
	public Long getDataHoraFechamento() {
		return dataHoraFechamento;
	}
	public void setDataHoraFechamento(Long dataHoraFechamento) {
		this.dataHoraFechamento = dataHoraFechamento;
	}	
}
