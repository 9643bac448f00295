/*
 * Maps a batch of FaturaTitulos rows, tied to one company and an invoice date, to
 * grupo_fatura_titulos. Each FaturaTitulos holds the foreign key back to this group through its
 * grupoFaturaTitulos property. Saving or deleting the group carries over to those rows through the
 * cascade on the list. The company loads eagerly with the group, while the list loads on first
 * access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_fatura_titulos")
@QueryClassFinder(name = "Grupo fatura titulos")
@DinamycReportClass(name = "Grupo fatura titulos")
public class GrupoFaturaTitulos implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Date dataFatura;
	private List<FaturaTitulos> faturaTitulos = new ArrayList<FaturaTitulos>();
	
	/**
	 * JPA creates instances through this no-argument constructor and then fills the properties
	 * through the setters.
	 */
	public GrupoFaturaTitulos() {
	}
	
	@Id
	@Column(name = "ID_grupo_fatura_titulos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_fatura_titulos")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Grupo Fatura titulos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on dataCadastro is
	 * dropped when the entity is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_FATURA_TITULOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}



	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	
	/**
	 * Stored as a day only, like dataCadastro.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_fatura")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFatura", name = "Data da Fatura")})
	@DinamycReportMethods(name = "Data da Fatura")
	public Date getDataFatura() {
		return dataFatura;
	}


	public void setDataFatura(Date dataFatura) {
		this.dataFatura = dataFatura;
	}
	
	
	/**
	 * The group is the inverse side, so a FaturaTitulos added here must also reference this group
	 * to be stored under it. ALL with DELETE_ORPHAN deletes the children along with the group and
	 * deletes any element removed from this list. Hibernate tracks orphans on the collection it
	 * loaded, so edit that list rather than replacing it through the setter.
	 */
	@OneToMany(mappedBy = "grupoFaturaTitulos")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	@DinamycReportMethods(name = "Grupo Fatura Titulos")
	public List<FaturaTitulos> getFaturaTitulos() {
		return faturaTitulos;
	}


	public void setFaturaTitulos(List<FaturaTitulos> faturaTitulos) {
		this.faturaTitulos = faturaTitulos;
	}


	/**
	 * An unsaved group has a null id, so it equals every other unsaved group, and its hash changes
	 * after the first save.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoFaturaTitulos))
			return false;
		final GrupoFaturaTitulos castOther = (GrupoFaturaTitulos) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	


}
