package selverio.service.impl.mentormobilesinc.voreceive;

import java.util.List;

/**
 * This holds a batch release of purchase orders. Each OrdemCompraLibLocal carries only an order
 * id, while date, user and company are shared by all orders in the batch.
 */
public class LiberacaoOrdemCompraLocal {

	private Long identificadorMobile;
	private Long dataLiberacao;
	private Long idUsuarioLiberacao;
	private Long idEmpresa;
	/**
	 * ordensCompra has no initial value, so a release without orders can arrive as null. Guard
	 * against null before iterating.
	 */
	private List<OrdemCompraLibLocal> ordensCompra;

	/**
	 * @return the identificadorMobile
	 */
	public Long getIdentificadorMobile() {
		return identificadorMobile;
	}

	/**
	 * @param identificadorMobile
	 *            the identificadorMobile to set
	 */
	public void setIdentificadorMobile(Long identificadorMobile) {
		this.identificadorMobile = identificadorMobile;
	}

	/**
	 * @return the dataLiberacao
	 */
	public Long getDataLiberacao() {
		return dataLiberacao;
	}

	/**
	 * @param dataLiberacao
	 *            the dataLiberacao to set
	 */
	public void setDataLiberacao(Long dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	/**
	 * @return the idUsuarioLiberacao
	 */
	public Long getIdUsuarioLiberacao() {
		return idUsuarioLiberacao;
	}

	/**
	 * @param idUsuarioLiberacao
	 *            the idUsuarioLiberacao to set
	 */
	public void setIdUsuarioLiberacao(Long idUsuarioLiberacao) {
		this.idUsuarioLiberacao = idUsuarioLiberacao;
	}

	/**
	 * @return the ordensCompra
	 */
	public List<OrdemCompraLibLocal> getOrdensCompra() {
		return ordensCompra;
	}

	/**
	 * @param ordensCompra
	 *            the ordensCompra to set
	 */
	public void setOrdensCompra(List<OrdemCompraLibLocal> ordensCompra) {
		this.ordensCompra = ordensCompra;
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

}
