/*
 * Maps one checklist template to a row of modelo_check_list, owned by a required Empresa and
 * holding its ModeloCheckListItem children. Mapping annotations sit on the getters, so Hibernate
 * reads and writes state through these getters and setters. The descricao column alone carries a
 * unique constraint, so two templates cannot share a description even under different companies.
 * Items store the foreign key themselves, so an item is linked only after its setModeloCheckList
 * points at this template. Saving or deleting the template cascades to its items.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_check_list", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_modelo_check_list", columnNames = { "descricao" }) })
@DinamycReportClass(name ="Modelo Check List")
public class ModeloCheckList implements Serializable{

	private Long identificador;
	private String descricao;
	private String observacao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// Starts empty so a new template can take items without a null check.
	private List<ModeloCheckListItem> itensCheckList =   new ArrayList<ModeloCheckListItem>();
	// Defaults to 1 so a new template is saved as active unless changed; the column is non-null.
	private Short ativo = 1;

	
	// Null until the first persist, when Hibernate fills it from the GEN_modelo_check_list
	// sequence.
	@Id
	@Column(name = "ID_modelo_check_list", nullable = false, unique = true)
	@GeneratedValue(strategy=GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_check_list")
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

	@Column(name = "Observacao", length = 1000 )
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro(){
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro){
		this.dataCadastro = dataCadastro;
	}
	
	// Hibernate uses this timestamp for optimistic locking. It updates the value on each flush
	// that changes the row, and fails an update whose stored value no longer matches the one
	// loaded.
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Required; the join column is non-null, so a template without a company cannot be inserted.
	@ManyToOne
	@JoinColumn(name="ID_EMPRESA", nullable = false)
	@ForeignKey(name="FK_MOD_CHECK_LIST_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// Delete-orphan removes from the database any item taken out of this list. Hibernate tracks
	// the list instance it loaded, so changes are usually made by editing this list rather than
	// replacing it.
	@OneToMany (mappedBy="modeloCheckList")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens Check List")
	public List<ModeloCheckListItem> getItensCheckList() {
		return itensCheckList;
	}

	public void setItensCheckList(List<ModeloCheckListItem> itensCheckList) {
		this.itensCheckList = itensCheckList;
	}
	
	// Returns the description as is, so it gives null for a template whose description was never
	// set.
	@Override
	public String toString(){
		return getDescricao();
	}
	
	// Compares only identifiers. A null argument fails the instanceof test and gives false. Two
	// templates not yet persisted both have null ids, and EqualsBuilder treats two nulls as equal,
	// so they compare equal.
	@Override
	public boolean equals(Object other){
		if (!(other instanceof ModeloCheckList))
		{
			return false;
		}
		ModeloCheckList castOther = (ModeloCheckList) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// Built from the id alone, so the hash of a new instance changes when persisting assigns its
	// id.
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
}
