/*
 * Links one checklist template item to one CheckListOpcao through a row of
 * modelo_ch_list_item_opcao. Both foreign keys are non-null and loaded lazily. Equality accepts
 * either another link, compared by identifier, or a CheckListOpcao, compared against the option
 * the link points to.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_ch_list_item_opcao")
@DinamycReportClass(name ="Modelo Check List Item Opcoes")
public class ModeloCheckListItemOpcao implements Serializable{

	private Long identificador;
	private ModeloCheckListItem itemCheckList;
	private CheckListOpcao opcaoCheckList;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_modelo_ch_list_item_opcao", nullable = false, unique = true)
	@GeneratedValue(strategy=GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_ch_list_item_opcao")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador(){
		return identificador;
	}

	public void setIdentificador(Long identificador){
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so the item is fetched on first access. Touching it after the session has closed
	 * raises Hibernate's LazyInitializationException.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MODELO_CHECK_LIST_ITEM", nullable = false)
	@ForeignKey(name="FK_MOD_CHECK_L_ITEM_MOD_CH_ITEM")
	@DinamycReportMethods(name = "Item Check List")
	public ModeloCheckListItem getItemCheckList() {
		return itemCheckList;
	}

	public void setItemCheckList(ModeloCheckListItem itemCheckList) {
		this.itemCheckList = itemCheckList;
	}
	
	/**
	 * Also lazy; toString and equals both read it, so they can trigger a load.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_OPCAO_CHECK_LIST", nullable = false)
	@ForeignKey(name="FK_MOD_CHECK_L_op_CH_LIST_OP")
	@DinamycReportMethods(name = "Opcao Check List")
	public CheckListOpcao getOpcaoCheckList() {
		return opcaoCheckList;
	}

	public void setOpcaoCheckList(CheckListOpcao opcaoCheckList) {
		this.opcaoCheckList = opcaoCheckList;
	}
	
	/**
	 * Delegates to the linked option. It throws NullPointerException while no option is set.
	 */
	@Override
	public String toString(){
		return getOpcaoCheckList().toString();
	}
	
	@Override	
	public boolean equals(Object other){
		if(other instanceof ModeloCheckListItemOpcao){
			ModeloCheckListItemOpcao castOther = (ModeloCheckListItemOpcao) other;
			// An unsaved link has no id to compare, so it equals only itself.
			if(this.getIdentificador() == null){
				return this == castOther;
			}
			// A saved link with id 9 equals another link with id 9. It never equals an unsaved
			// link, whose id is null.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else if(other instanceof CheckListOpcao){
			CheckListOpcao castOther = (CheckListOpcao) other;
			return this.getOpcaoCheckList().equals(castOther);
		}else{
			// The argument is neither type here, so Object.equals, which tests identity, returns
			// false. A null argument also gives false.
			return super.equals(other);
		}
	}
	
	/**
	 * Built from the id alone, so every unsaved link shares one hash value.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();		
	}
	
	
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
}
