/*
 * Maps a row of check_node_bi, holding a description, an attribute name, its full path, a class
 * name and an is_entity flag, under an eagerly loaded ClasseModeloBI. Identity follows the
 * sequence-generated id once both sides have one.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "check_node_bi")
@DinamycReportClass(name="Campos Selecionaveis BI")
public class CheckNodeBI implements Serializable{
	
	private Long identificador;
	private String descricao;
	private String atributo;
	private String fullPathAtributo;
	private String classe;
	private ClasseModeloBI classeModelo;
	/**
	 * Starts at 0 so new nodes have a value for is_entity when the flag is never set.
	 */
	private Short isEntity = 0;

	/**
	 * JPA needs this no-argument constructor to instantiate the entity when loading rows.
	 */
	public CheckNodeBI() {
	}
	
	@Id
	@Column(name = "ID_check_node_bi")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_check_node_bi")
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

	/**
	 * The class column allows 1500 characters and full_path_atributo below allows 10000, far more
	 * than the 200 allowed for atributo.
	 */
	@Column(name = "CLASSE", length = 1500)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}
	
	
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CheckNodeBI)) {
			return false;
		}
		CheckNodeBI aux = (CheckNodeBI) obj;
		// When both ids are set, the nodes are compared by id. Otherwise equality falls back to
		// identity, so unsaved nodes stay distinct. hashCode hashes only the id, which agrees with
		// either branch.
		if (this.getIdentificador() != null && aux.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), aux.getIdentificador()).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Keeps the default eager many-to-one fetch, so the model class loads together with the node.
	 */
	@ManyToOne
	@JoinColumn(name="id_classe_modelo")
	@ForeignKey(name="FK_check_node_bi_class_mod")
	public ClasseModeloBI getClasseModelo() {
		return classeModelo;
	}

	public void setClasseModelo(ClasseModeloBI classeModelo) {
		this.classeModelo = classeModelo;
	}

	@Column(name="is_entity")
	public Short getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(Short isEntity) {
		this.isEntity = isEntity;
	}

	@Column (name = "full_path_atributo", length = 10000)
	public String getFullPathAtributo() {
		return fullPathAtributo;
	}

	public void setFullPathAtributo(String fullPathAtributo) {
		this.fullPathAtributo = fullPathAtributo;
	}


}
