/*
 * Maps one item of a checklist template to a row of modelo_check_list_item. It sits in the middle
 * of a three-level tree: template, item, item option. This side owns the non-null foreign key to
 * its ModeloCheckList. Its ModeloCheckListItemOpcao children own the key back to it through their
 * itemCheckList property. Cascades run downward from item to options as they do from template to
 * items. Saving a template therefore reaches every option beneath it.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_check_list_item")
@DinamycReportClass(name ="Modelo Check List Item")
public class ModeloCheckListItem implements Serializable{
	
	private Long identificador;
	private String descricao;
	private String observacao;
	/**
	 * Starts empty so options can be added to a new item directly.
	 */
	private List<ModeloCheckListItemOpcao> opcoes =  new ArrayList<ModeloCheckListItemOpcao>();
	private ModeloCheckList modeloCheckList;
	/**
	 * Defaults to 1, so new items are active; the column rejects null.
	 */
	private Short ativo = 1;
	private Timestamp dataAtualizacao;
	
	/**
	 * Filled from the GEN_modelo_check_list_item sequence on first persist; null before that.
	 */
	@Id
	@Column(name = "ID_modelo_check_list_item", nullable = false, unique = true)
	@GeneratedValue(strategy=GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_check_list_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador(){
		return identificador;
	}
	
	public void setIdentificador(Long identificador){
		this.identificador = identificador;
	}
	
	@Column(name = "DESCRICAO", length = 300, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * With ALL and DELETE_ORPHAN, options removed from this list are deleted, and saving the item
	 * saves its options.
	 */
	@OneToMany(mappedBy="itemCheckList")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Opcoes Item Check List")
	public List<ModeloCheckListItemOpcao> getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(List<ModeloCheckListItemOpcao> opcoes) {
		this.opcoes = opcoes;
	}
	
	/**
	 * This is the side Hibernate writes the ID_MODELO_CHECK_LIST column from. Adding the item to
	 * the parent's list alone leaves the column unset, and the non-null constraint then fails the
	 * insert.
	 */
	@ManyToOne
	@JoinColumn(name="ID_MODELO_CHECK_LIST", nullable = false)
	@ForeignKey(name="FK_MOD_CHECK_L_ITEM_MOD_CH")	
	public ModeloCheckList getModeloCheckList() {
		return modeloCheckList;
	}

	public void setModeloCheckList(ModeloCheckList modeloCheckList) {
		this.modeloCheckList = modeloCheckList;
	}
	
	@Override
	public String toString(){
		return getDescricao();
	}

	/**
	 * Equality by identifier only. Two unsaved items (both ids null) compare equal. A null or
	 * foreign-type argument gives false.
	 */
	@Override	
	public boolean equals(Object other){
		if (!(other instanceof ModeloCheckListItem)){
			return false;
		}
		ModeloCheckListItem castOther = (ModeloCheckListItem) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Derived from the id, so it shifts once the item is persisted.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();		
	}
	
	@Column(name = "Ativo", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * Hibernate refreshes this timestamp on each update and uses it for optimistic locking.
	 */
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
