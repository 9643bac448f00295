/*
 * Maps a named list of companies used for reports, stored in GRUPO_EMPRESA_REL. Its members are
 * GrupoEmpresasRelEmp rows that point back through their grupoEmpresasRel field. The group owns
 * those rows, so they are saved and deleted with it, and equality rests on the generated
 * identifier.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity 
@Table(name = "GRUPO_EMPRESA_REL")
@QueryClassFinder(name = "Grupo Empresa Relatorios")
@DinamycReportClass(name = "Grupo Empresa Relatorios")
public class GrupoEmpresasRel implements Serializable {
		
	private Long identificador;
	private String descricao;
	/**
	 * Starts empty so members can be added before the first save.
	 */
	private List<GrupoEmpresasRelEmp> empresas = new ArrayList<GrupoEmpresasRelEmp>();
	
	@Id
	@Column(name = "id_GRUPO_EMPRESA_REL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_EMPRESA_REL", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo Empresa")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length=255)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Inverse side: a member is linked only once its grupoEmpresasRel is set to this group.
	 * Through DELETE_ORPHAN, taking a member out of the list deletes its row at flush, and
	 * deleting the group deletes all of its members.
	 */
	@OneToMany(mappedBy = "grupoEmpresasRel")
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Empresas")
	public List<GrupoEmpresasRelEmp> getEmpresas() {
		return empresas;
	}
	
	public void setEmpresas(List<GrupoEmpresasRelEmp> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Equal when identifiers match, so two unsaved groups with null keys compare equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoEmpresasRel))
			return false;
		GrupoEmpresasRel castOther = (GrupoEmpresasRel) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the description, or null when none was set.
	 */
	public String toString() {
		return descricao;
	}	
		
}
