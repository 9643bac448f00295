package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class LeituraMaqExpressasLocal {

	/**
	 * The XStream and Jackson annotations name every field identically so that XML and JSON
	 * payloads share one schema. Keep each alias pair in sync when renaming.
	 */
	@XStreamAlias("idLeituraMaqExpressas")
	@JsonProperty("idLeituraMaqExpressas")
	private Long idLeituraMaqExpressas;

	@XStreamAlias("dataHoraLeitura")
	@JsonProperty("dataHoraLeitura")
	private Long dataHoraLeitura;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	@XStreamAlias("idEmpresa")
	@JsonProperty("idEmpresa")
	private Long idEmpresa;

	@XStreamAlias("idUsuario")
	@JsonProperty("idUsuario")
	private Long idUsuario;

	@XStreamAlias("idContratoLocacaoBem")
	@JsonProperty("idContratoLocacaoBem")
	private Long idContratoLocacaoBem;

	@XStreamAlias("itensLeitura")
	@JsonProperty("itensLeitura")
	private List<LeituraMaqExpressasItemLocal> itensLeitura;

	/**
	 * @return the idLeituraMaqExpressas
	 */
	public Long getIdLeituraMaqExpressas() {
		return idLeituraMaqExpressas;
	}

	/**
	 * @param idLeituraMaqExpressas
	 *            the idLeituraMaqExpressas to set
	 */
	public void setIdLeituraMaqExpressas(Long idLeituraMaqExpressas) {
		this.idLeituraMaqExpressas = idLeituraMaqExpressas;
	}

	/**
	 * @return the dataHoraLeitura
	 */
	public Long getDataHoraLeitura() {
		return dataHoraLeitura;
	}

	/**
	 * @param dataHoraLeitura
	 *            the dataHoraLeitura to set
	 */
	public void setDataHoraLeitura(Long dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the idEmpresa
	 */
	public Long getIdEmpresa() {
		return idEmpresa;
	}

	/**
	 * @param idEmpresa
	 *            the idEmpresa to set
	 */
	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	/**
	 * @return the idUsuario
	 */
	public Long getIdUsuario() {
		return idUsuario;
	}

	/**
	 * @param idUsuario
	 *            the idUsuario to set
	 */
	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	/**
	 * @return the idContratoLocacaoBem
	 */
	public Long getIdContratoLocacaoBem() {
		return idContratoLocacaoBem;
	}

	/**
	 * @param idContratoLocacaoBem
	 *            the idContratoLocacaoBem to set
	 */
	public void setIdContratoLocacaoBem(Long idContratoLocacaoBem) {
		this.idContratoLocacaoBem = idContratoLocacaoBem;
	}

	/**
	 * @return the itensLeitura
	 */
	public List<LeituraMaqExpressasItemLocal> getItensLeitura() {
		return itensLeitura;
	}

	/**
	 * @param itensLeitura
	 *            the itensLeitura to set
	 */
	public void setItensLeitura(List<LeituraMaqExpressasItemLocal> itensLeitura) {
		this.itensLeitura = itensLeitura;
	}

}
