/*
 * Persists one node record of a document model in the check_node_modelo_doc table, with JPA
 * reading each column through its getter. Each row holds a description, an attribute name, its
 * full path and a class name, plus a lazy link to the ClasseModeloDocumento it belongs to.
 * toString shows only the description. Equality uses the generated identifier once both sides have
 * one, and falls back to object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "check_node_modelo_doc")
@DinamycReportClass(name = "Campos Selecionaveis Modelo Doc")
public class CheckNodeModeloDocumento implements Serializable {

	private Long identificador;
	private String descricao;
	private String atributo;
	private String fullPathAtributo;
	private String classe;
	private ClasseModeloDocumento classeModelo;
	/**
	 * isEntity starts at 0, so a new row gets a value in is_entity unless a caller changes it;
	 * because it is a Short, setIsEntity still accepts null.
	 */
	private Short isEntity = 0;

	/**
	 * The key is drawn from the GEN_check_node_mod_doc sequence on insert, so it stays null on a
	 * new instance until that instance is persisted.
	 */
	@Id
	@Column(name = "ID_check_node_mod_doc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_check_node_mod_doc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ATRIBUTO", length = 200)
	public String getAtributo() {
		return atributo;
	}

	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}

	@Column(name = "CLASSE", length = 1500)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	@Override
	public String toString() {
		return this.descricao;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CheckNodeModeloDocumento))
			return false;
		CheckNodeModeloDocumento aux = (CheckNodeModeloDocumento) obj;
		// Both identifiers must be set before they are compared. When either is null, as for an
		// unsaved node, the test falls back to Object identity, so two distinct unsaved nodes are
		// never equal.
		if (getIdentificador() != null && aux.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(), aux.getIdentificador()).isEquals();
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// The hash depends only on identificador, so an instance hashes differently before and
		// after its identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClasseModeloDocumento.class)
	@JoinColumn(name = "id_classe_modelo")
	@ForeignKey(name = "FK_check_node_mod_doc_class_mod")
	public ClasseModeloDocumento getClasseModelo() {
		return classeModelo;
	}

	public void setClasseModelo(ClasseModeloDocumento classeModelo) {
		this.classeModelo = classeModelo;
	}

	@Column(name = "is_entity")
	public Short getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(Short isEntity) {
		this.isEntity = isEntity;
	}

	@Column(name = "full_path_atributo", length = 10000)
	public String getFullPathAtributo() {
		return fullPathAtributo;
	}

	public void setFullPathAtributo(String fullPathAtributo) {
		this.fullPathAtributo = fullPathAtributo;
	}

}
