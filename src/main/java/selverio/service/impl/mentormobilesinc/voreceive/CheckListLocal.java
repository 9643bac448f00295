package selverio.service.impl.mentormobilesinc.voreceive;

import java.math.BigInteger;
import java.util.List;

/**
 * Unlike the other ids in this package, idMobile is a BigInteger rather than a Long. Convert it
 * explicitly when matching it against the Long ids.
 */
public class CheckListLocal {

	private Long idModeloCheckList;
	private Long idOrigemCheckList;
	/**
	 * The dates are Long values with no conversion in this class, so their unit is set by whoever
	 * fills them.
	 */
	private Long dataCadastro;
	/**
	 * itensCheckList and checkinoutLocal start null. A checklist without items or without a
	 * check-in is represented as null, not as empty.
	 */
	private List<CheckListItemLocal> itensCheckList;
	private String observacao;
	private Long idEmpresa;
	private Long dataHoraCheckList;
	private Long idUsuario;
	private BigInteger idMobile;
	private CheckinoutLocal checkinoutLocal;

	/**
	 * @return the idModeloCheckList
	 */
	public Long getIdModeloCheckList() {
		return idModeloCheckList;
	}

	/**
	 * @param idModeloCheckList
	 *            the idModeloCheckList to set
	 */
	public void setIdModeloCheckList(Long idModeloCheckList) {
		this.idModeloCheckList = idModeloCheckList;
	}

	/**
	 * @return the idOrigemCheckList
	 */
	public Long getIdOrigemCheckList() {
		return idOrigemCheckList;
	}

	/**
	 * @param idOrigemCheckList
	 *            the idOrigemCheckList to set
	 */
	public void setIdOrigemCheckList(Long idOrigemCheckList) {
		this.idOrigemCheckList = idOrigemCheckList;
	}

	/**
	 * @return the dataCadastro
	 */
	public Long getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * @param dataCadastro
	 *            the dataCadastro to set
	 */
	public void setDataCadastro(Long dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * @return the itensCheckList
	 */
	public List<CheckListItemLocal> getItensCheckList() {
		return itensCheckList;
	}

	/**
	 * @param itensCheckList
	 *            the itensCheckList to set
	 */
	public void setItensCheckList(List<CheckListItemLocal> itensCheckList) {
		this.itensCheckList = itensCheckList;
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
	 * @return the dataHoraCheckList
	 */
	public Long getDataHoraCheckList() {
		return dataHoraCheckList;
	}

	/**
	 * @param dataHoraCheckList
	 *            the dataHoraCheckList to set
	 */
	public void setDataHoraCheckList(Long dataHoraCheckList) {
		this.dataHoraCheckList = dataHoraCheckList;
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
	 * @return the idMobile
	 */
	public BigInteger getIdMobile() {
		return idMobile;
	}

	/**
	 * @param idMobile
	 *            the idMobile to set
	 */
	public void setIdMobile(BigInteger idMobile) {
		this.idMobile = idMobile;
	}

	/**
	 * @return the checkinoutLocal
	 */
	public CheckinoutLocal getCheckinoutLocal() {
		return checkinoutLocal;
	}

	/**
	 * @param checkinoutLocal
	 *            the checkinoutLocal to set
	 */
	public void setCheckinoutLocal(CheckinoutLocal checkinoutLocal) {
		this.checkinoutLocal = checkinoutLocal;
	}

}
