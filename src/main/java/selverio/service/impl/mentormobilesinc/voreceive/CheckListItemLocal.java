package selverio.service.impl.mentormobilesinc.voreceive;

import java.util.List;

public class CheckListItemLocal {
	
	private Long idModeloCheckListItem;
	private Long idModeloCheckListItOpcao;
	private String observacao;
	/**
	 * informadoFoto is a boxed Short, so it can be null as well as hold a value. Compare with
	 * equals or a null check rather than unboxing it directly.
	 */
	private Short informadoFoto;
	/**
	 * fotos has no initial value, so an item sent without photos leaves it null. Check for null
	 * before iterating.
	 */
	private List<CheckListItemFotoLocal> fotos;
	private Long idMobile;

	/**
	 * @return the idModeloCheckListItem
	 */
	public Long getIdModeloCheckListItem() {
		return idModeloCheckListItem;
	}

	/**
	 * @param idModeloCheckListItem the idModeloCheckListItem to set
	 */
	public void setIdModeloCheckListItem(Long idModeloCheckListItem) {
		this.idModeloCheckListItem = idModeloCheckListItem;
	}

	/**
	 * @return the idModeloCheckListItOpcao
	 */
	public Long getIdModeloCheckListItOpcao() {
		return idModeloCheckListItOpcao;
	}

	/**
	 * @param idModeloCheckListItOpcao the idModeloCheckListItOpcao to set
	 */
	public void setIdModeloCheckListItOpcao(Long idModeloCheckListItOpcao) {
		this.idModeloCheckListItOpcao = idModeloCheckListItOpcao;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the informadoFoto
	 */
	public Short getInformadoFoto() {
		return informadoFoto;
	}

	/**
	 * @param informadoFoto the informadoFoto to set
	 */
	public void setInformadoFoto(Short informadoFoto) {
		this.informadoFoto = informadoFoto;
	}

	/**
	 * @return the fotos
	 */
	public List<CheckListItemFotoLocal> getFotos() {
		return fotos;
	}

	/**
	 * @param fotos the fotos to set
	 */
	public void setFotos(List<CheckListItemFotoLocal> fotos) {
		this.fotos = fotos;
	}

	/**
	 * @return the idMobile
	 */
	public Long getIdMobile() {
		return idMobile;
	}

	/**
	 * @param idMobile the idMobile to set
	 */
	public void setIdMobile(Long idMobile) {
		this.idMobile = idMobile;
	}
	
}
