/*
 * Maps a named group of supplier link rows for reports to GRUPO_FORNECEDORES_REL. It has the same
 * shape as the species group: a unique description and an owned list of GrupoFornecedoresRelForn
 * rows that hold the foreign key back to it. Hibernate accesses state through the annotated
 * getters, and identity depends only on the sequence-generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * The UNQ1_GRUPO_FORNECEDORES_REL constraint rejects a second group with an existing descricao
 * when it is flushed.
 */
@Entity
@Table(name = "GRUPO_FORNECEDORES_REL", uniqueConstraints = { @UniqueConstraint(columnNames = { "descricao" }, name = "UNQ1_GRUPO_FORNECEDORES_REL") })
@QueryClassFinder(name = "Grupo Fornecedores Relatorios")
@DinamycReportClass(name = "Grupo Fornecedores Relatorios")
public class GrupoFornecedoresRel implements Serializable {
	
	private Long identificador;
	private String descricao;
	// Starts as an empty list, so a new group can take rows before its first save.
	private List<GrupoFornecedoresRelForn> fornecedores = new ArrayList<GrupoFornecedoresRelForn>();
	
	@Id
	@Column(name="ID_GRUPO_FORNECEDORES_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_FORNECEDORES_REL", name = "sequence")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	

	
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}


	// Only identificador counts. Unsaved groups, whose ids are null, are equal to one another, and
	// their hash changes on save.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoFornecedoresRel))
			return false;
		GrupoFornecedoresRel castOther = (GrupoFornecedoresRel) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// Returns descricao as is, which is null if it was never set.
	@Override
	public String toString() {
		return descricao;
	}	

	// The rows own the join through grupoFornecedoresRel, so each added row must reference this
	// group. All operations cascade, and a row removed from the list is deleted on flush.
	@OneToMany(mappedBy = "grupoFornecedoresRel")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Fornecedores")
	public List<GrupoFornecedoresRelForn> getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(List<GrupoFornecedoresRelForn> fornecedores) {
		this.fornecedores = fornecedores;
	}	
	
	

}
