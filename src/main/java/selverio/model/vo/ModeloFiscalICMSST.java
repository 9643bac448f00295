/*
 * Persistent ICMS ST model, a described record tied to one federative unit, which owns its list of
 * items and is linked to the companies it applies to. Hibernate reads the mapping from the
 * getters, so each property is persisted through its getter and setter pair. Items are saved and
 * deleted together with the model, while companies and the federative unit are only referenced.
 * The version timestamp guards against concurrent updates, and equality follows the database
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_fiscal_icmsst")
@QueryClassFinder(name = "Modelo Fiscal ICMSST")
@DinamycReportClass(name = "Modelo Fiscal ICMSST")
public class ModeloFiscalICMSST implements Serializable {
	
	private Long identificador;
	private String descricao;
	private UnidadeFederativa unidadeFederativa;	
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty rather than null, so callers can add companies or items before the
	 * first save without a null check.
	 */
	private List<Empresa> empresas = new ArrayList<Empresa>();
	private List<ModeloFiscalICMSSTItem> modeloFiscalICMSSTItem = new ArrayList<ModeloFiscalICMSSTItem>();
	
	@Id
	@Column(name = "ID_modelo_fiscal_icmsst")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_fiscal_icmsst")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao", length=250)
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="descricao", name="Descricao")
	})
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
	
	/**
	 * This is a join table with one-to-many multiplicity, so each company belongs to at most one
	 * model.
	 */
	@OneToMany
	@JoinTable(name="modelo_fiscal_icmst_emp", 
			joinColumns=@JoinColumn(name="id_modelo_fiscal_icmst"), 
			inverseJoinColumns=@JoinColumn(name="id_empresa"))
	@DinamycReportMethods(name="Empresas")
	@ForeignKey(name="FK_mod_f_icmst_emp_MF_ICMSST", inverseName="FK_mod_f_icmst_emp_EMPRESA")
	public List<Empresa> getEmpresas() {
		return empresas;
	}
	
	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}
	
	/**
	 * The two finder entries reach through this association to offer the federative unit's
	 * abbreviation and description as search fields for the model.
	 */
	@ManyToOne
	@JoinColumn(name="id_unidade_federativa")
	@DinamycReportMethods(name="Unidade Federativa")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="unidadeFederativa.sigla", name="Sigla UF"),
			@QueryFieldFinder(field="unidadeFederativa.descricao", name="Unidade Federativa")
	})
	@ForeignKey(name = "FK_MODELO_FISCAL_ICMSST_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}
	
	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}
	
	public String toString(){
		return this.descricao;
	}

	/**
	 * Only identifiers are compared, so two unsaved models with null identifiers compare equal.
	 * hashCode below hashes the same identifier, which keeps the two methods consistent.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalICMSST))
			return false;
		ModeloFiscalICMSST castOther = (ModeloFiscalICMSST) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The item's modeloFiscalICMSST property owns the foreign key. An item added to this list must
	 * also have that property pointing here, or its link column stays null. ALL plus DELETE_ORPHAN
	 * saves and deletes items with the model, and deletes any item removed from this list.
	 */
	@OneToMany(mappedBy="modeloFiscalICMSST")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Itens Modelo Fiscal ICMSST")
	public List<ModeloFiscalICMSSTItem> getModeloFiscalICMSSTItem() {
		return modeloFiscalICMSSTItem;
	}

	public void setModeloFiscalICMSSTItem(
			List<ModeloFiscalICMSSTItem> modeloFiscalICMSSTItem) {
		this.modeloFiscalICMSSTItem = modeloFiscalICMSSTItem;
	}
	
	/**
	 * This timestamp is the optimistic-locking version. Hibernate sets it on every write and
	 * rejects an update if the stored value changed after the row was loaded.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
