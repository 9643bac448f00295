package selverio.service.impl.mentormobilesinc.voreceive;

/**
 * Holds one photo attached to a checklist item. The photo is kept as a String, and the item, user
 * and device ids are kept as separate Long values.
 */
public class CheckListItemFotoLocal {

	private String foto;
	private Long idMobile;
	private Long idCheckListItem;
	private Long idUsuario;

	/**
	 * @return the foto
	 */
	public String getFoto() {
		return foto;
	}

	/**
	 * @param foto
	 *            the foto to set
	 */
	public void setFoto(String foto) {
		this.foto = foto;
	}

	/**
	 * @return the idMobile
	 */
	public Long getIdMobile() {
		return idMobile;
	}

	/**
	 * @param idMobile
	 *            the idMobile to set
	 */
	public void setIdMobile(Long idMobile) {
		this.idMobile = idMobile;
	}

	/**
	 * @return the idCheckListItem
	 */
	public Long getIdCheckListItem() {
		return idCheckListItem;
	}

	/**
	 * @param idCheckListItem
	 *            the idCheckListItem to set
	 */
	public void setIdCheckListItem(Long idCheckListItem) {
		this.idCheckListItem = idCheckListItem;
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

}
