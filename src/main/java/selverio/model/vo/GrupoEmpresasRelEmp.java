/*
 * Maps one member row of a report company group, linking a GrupoEmpresasRel to an Empresa in
 * GRUPO_EMPRESA_REL_EMP. This side holds the foreign key to the group, so setGrupoEmpresasRel is
 * what attaches the row. The row is saved and deleted through the group's cascade.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "GRUPO_EMPRESA_REL_EMP")
@QueryClassFinder(name = "Grupo Empresa Relatorios Empresa")
@DinamycReportClass(name = "Grupo Empresa Relatorios Empresa")
public class GrupoEmpresasRelEmp implements Serializable {

	private Long identificador;
	private GrupoEmpresasRel grupoEmpresasRel;
	private Empresa empresa;
	
	
	@Id
	@Column(name = "ID_GRUPO_EMPRESA_REL_EMP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_EMPRESA_REL_EMP", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo Empresa")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of the group's empresas list: the id_grupo_empresas_rel column is written from
	 * this field, not from the list. Lazy, so a loaded row returns a proxy that needs an open
	 * session to be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_empresas_rel")
	@DinamycReportMethods(name = "Grupo Empresas Relatorio")
	@ForeignKey(name = "FK_GRUPO_EMP_REL_GR_EMP_REL")
	public GrupoEmpresasRel getGrupoEmpresasRel() {
		return grupoEmpresasRel;
	}
	
	public void setGrupoEmpresasRel(GrupoEmpresasRel grupoEmpresasRel) {
		this.grupoEmpresasRel = grupoEmpresasRel;
	}
	
	/**
	 * Nullable join column with no cascade, so the Empresa must already be saved when this row is
	 * inserted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_EMP_REL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Uses only the identifier, so two saved member rows for the same Empresa in the same group
	 * are still different, while unsaved rows with null keys equal each other.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoEmpresasRelEmp))
			return false;
		GrupoEmpresasRelEmp castOther = (GrupoEmpresasRelEmp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
