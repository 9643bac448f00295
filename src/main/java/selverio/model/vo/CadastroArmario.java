/*
 * Hibernate entity for a cadastro_armario row that holds only a sequence-generated identifier and
 * a description of up to 50 characters. Equality and hashing are keyed on the identifier, and the
 * description serves as its display text.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="cadastro_armario")
@QueryClassFinder (name = "Cadastro Armario")
@DinamycReportClass(name = "cadastro armario")
public class CadastroArmario implements Serializable {
 
	
	private Long identificador;
 	// Defaults to a single space, so toString on a fresh instance returns " " rather than null.
 	private String descricao = " ";
 	
 	
 	@Id
 	@Column(name="id_cadastro_armario")
 	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
 	@SequenceGenerator(name="sequence",sequenceName="GEN_ARMARIO")
 	@QueryFieldsFinder (fields = {
 	@QueryFieldFinder(field="identificador", name = "Identificador") } )
 	@DinamycReportMethods (name = "Identificador")
 	public Long getIdentificador() {
 		return identificador;
 	}

	
 	public void setIdentificador(Long identificador) {
 		this.identificador = identificador;
 	}

 	@Column(name="descricao", length = 50)
 	@DinamycReportMethods (name = "descrição")
 	public String getDescricao() {
 		return descricao;
 	}

 	public void setDescricao(String descricao) {
 		this.descricao = descricao;
 	}

	@Override
	public boolean equals(Object other) {
		// Identifiers are compared even when both are null, so two unsaved instances count as
		// equal. hashCode agrees with this, giving 629 for any null identifier under
		// HashCodeBuilder's defaults.
		if (!(other instanceof CadastroArmario))
			return false;
		CadastroArmario castOther = (CadastroArmario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	
	@Override
	public String toString() {
		// Returns the description as stored, so after setDescricao(null) this returns null.
		return descricao;
	}
	
	
	
 }
