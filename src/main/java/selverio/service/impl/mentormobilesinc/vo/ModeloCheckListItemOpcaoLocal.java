/*
 * Links a checklist item to one of its options under a record id. It has plain accessors and no
 * serialization annotations, so any mapping falls back to the default field and accessor names.
 */
package selverio.service.impl.mentormobilesinc.vo;

public class ModeloCheckListItemOpcaoLocal {

	private Long identificador;
	private Long idItemCheckList;
	private Long idOpcaoCheckList;
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public Long getIdItemCheckList() {
		return idItemCheckList;
	}
	public void setIdItemCheckList(Long idItemCheckList) {
		this.idItemCheckList = idItemCheckList;
	}
	public Long getIdOpcaoCheckList() {
		return idOpcaoCheckList;
	}
	public void setIdOpcaoCheckList(Long idOpcaoCheckList) {
		this.idOpcaoCheckList = idOpcaoCheckList;
	}
		
	

}
