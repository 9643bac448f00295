/*
 * Persistent line of an ICMS ST model, holding its numeric parameters and the lists that scope
 * where it applies. Each item points back to its parent model through a many-to-one link. That
 * link is the side that writes the foreign key, and the parent cascades saves and deletions to the
 * item. The constructor fills all four lists and sets contribuinteEstado and consumidorFinal to 0,
 * so a new item can be filled in and saved without null checks. Identity uses the identifier once
 * one is assigned.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * One line of an ICMS ST model: its rates and indexes, plus the CNAE, NCM, category and incidence
 * lists it applies to. Identity rests on the identifier, or on the instance while unsaved.
 */
@Entity
@Table(name = "modelo_fiscal_icmsst_item")
@QueryClassFinder(name = "Alíquota ST")
@DinamycReportClass(name = "Alíquota ST")
public class ModeloFiscalICMSSTItem implements Serializable {

	private Long identificador;
	private String descricao;
	private List<CNAE> cnaes;
	private List<Ncm> ncms;
	private List<CategoriaSt> categoriaST;
	/**
	 * These 0.00 defaults give the columns declared non-null below a value on a new item's first
	 * insert.
	 */
	private Double aliquotaIcms = 0.00;
	private Double descontoPadrao = 0.00;
	private Double indiceAlteracao = 0.00;
	private ModeloFiscalICMSST modeloFiscalICMSST;
	private Short contribuinteEstado;
	private List<IncidenciaIcms> incidenciaIcms;
	private Short consumidorFinal;

	public ModeloFiscalICMSSTItem(){
		super();
		this.cnaes = new ArrayList<CNAE>();
		this.ncms = new ArrayList<Ncm>();
		this.categoriaST = new ArrayList<CategoriaSt>();
		this.contribuinteEstado = 0;
		this.incidenciaIcms = new ArrayList<IncidenciaIcms>();
		this.consumidorFinal = 0;
	}
	
	@Id
	@Column(name = "ID_modelo_fiscal_icmsst_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_fiscal_icmsst_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 250)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * One-to-many through a join table, so each CNAE is linked to at most one item. The
	 * category list below follows the same rule.
	 */
	@OneToMany
	@JoinTable(name = "modelo_fiscal_icmst_it_cnaes", joinColumns = @JoinColumn(name = "id_modelo_fiscal_icmst_it_cnae"), inverseJoinColumns = @JoinColumn(name = "id_cnae"))
	@DinamycReportMethods(name="Cnae")
	@ForeignKey(name="FK_m_f_icmst_it_cnae_MF_ICST", inverseName="FK_m_f_icmst_it_cnae_CNAE")
	public List<CNAE> getCnaes() {
		return cnaes;
	}

	public void setCnaes(List<CNAE> cnaes) {
		this.cnaes = cnaes;
	}

	/**
	 * This list is many-to-many, unlike the CNAE and category lists, so the same NCM may be linked
	 * to several items.
	 */
	@ManyToMany
	@JoinTable(name = "modelo_fiscal_icmst_it_ncms", joinColumns = @JoinColumn(name = "id_modelo_fiscal_icmst_it_ncm"), inverseJoinColumns = @JoinColumn(name = "id_ncm"))
	@DinamycReportMethods(name="NCMS")
	@ForeignKey(name="FK_m_f_icmst_it_ncms_MF_ICMSST", inverseName="FK_m_f_icmst_it_ncms_NCM")
	public List<Ncm> getNcms() {
		return ncms;
	}

	public void setNcms(List<Ncm> ncms) {
		this.ncms = ncms;
	}

	@Column(name = "aliquota_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name="Aliquota icms")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * The column is declared non-null, and the 0.00 field default satisfies that for new items.
	 * The index column below follows the same rule.
	 */
	@Column(name = "desconto_padrao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Desconto Padrao")
	public Double getDescontoPadrao() {
		return descontoPadrao;
	}

	public void setDescontoPadrao(Double descontoPadrao) {
		this.descontoPadrao = descontoPadrao;
	}

	@Column(name="indice_alteracao", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name="Indice Alteracao")
	public Double getIndiceAlteracao() {
		return indiceAlteracao;
	}

	public void setIndiceAlteracao(Double indiceAlteracao) {
		this.indiceAlteracao = indiceAlteracao;
	}

	/**
	 * This is the owning side of the parent's item list. Its value is written to
	 * id_modelo_fiscal_icmsst, so it must reference the parent for the item to appear in that list
	 * when reloaded.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_fiscal_icmsst")
	@DinamycReportMethods(name = "Modelo Fiscal ICMS ST")
	@ForeignKey(name="FK_MODELO_FISCAL_ICMSST_ITEM_MO")
	public ModeloFiscalICMSST getModeloFiscalICMSST() {
		return modeloFiscalICMSST;
	}	
	
	public void setModeloFiscalICMSST(ModeloFiscalICMSST modeloFiscalICMSST) {
		this.modeloFiscalICMSST = modeloFiscalICMSST;
	}
	
	/**
	 * Only the identifier is printed, so an unsaved item shows <null> in that position.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("Identificador", getIdentificador()).toString();
	}

	/**
	 * Same identifier-based equality as the parent model. An unsaved item, whose identifier is
	 * null, is equal only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalICMSSTItem))
			return false;
		ModeloFiscalICMSSTItem castOther = (ModeloFiscalICMSSTItem) other;
		// An item with an identifier never equals one without, because EqualsBuilder treats null
		// and non-null as different. For example, id 5 against a null id gives false.
		if (this.getIdentificador() == null)
			return this == other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Every unsaved item hashes the same value from its null identifier, which agrees with equals.
	 * The hash changes once an identifier is assigned, so an item put into a hash-based set before
	 * saving may not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}	
	
	@Column(name = "contribuinte_estado")
	@DinamycReportMethods(name="Contribuinte Estado")
	public Short getContribuinteEstado() {
		return contribuinteEstado;
	}

	public void setContribuinteEstado(Short contribuinteEstado) {
		this.contribuinteEstado = contribuinteEstado;
	}
	
	/**
	 * The join table is keyed by the item's id and the incidence's id, and the same incidence may
	 * appear on many items.
	 */
	@ManyToMany
	@DinamycReportMethods(name = "Incidencia ICMS")
	@JoinTable(name = "modelo_fiscal_icmst_inc_icms", 
			joinColumns = @JoinColumn(name = "id_modelo_fiscal_icmst_item"), 
			inverseJoinColumns = @JoinColumn(name = "id_incidencia_icms"))
	@ForeignKey(name="FK_mf_icmst_inc_icms_M_ICMSST", inverseName="FK_mf_icmst_inc_icms_INC_ICMS")
	public List<IncidenciaIcms> getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(List<IncidenciaIcms> incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	@OneToMany
	@DinamycReportMethods(name = "Categoria ST")
	@JoinTable(name = "modelo_fiscal_icmst_cat_st", 
			joinColumns = @JoinColumn(name = "id_modelo_fiscal_icmst_item"), inverseJoinColumns = @JoinColumn(name = "id_categoria_st"))
	@ForeignKey(name = "FK_m_f_icmst_c_st_MF_ICMSST", inverseName = "FK_m_f_icmst_cat_st_CAT_ST")
	public List<CategoriaSt> getCategoriaST() {
		return categoriaST;
	}

	public void setCategoriaST(List<CategoriaSt> categoriaST) {
		this.categoriaST = categoriaST;
	}
	
	@Column(name = "consumidor_final")
	@DinamycReportMethods(name = "Consumidor Final")
	public Short getConsumidorFinal() {
		return consumidorFinal;
	}

	public void setConsumidorFinal(Short consumidorFinal) {
		this.consumidorFinal = consumidorFinal;
	}

	/**
	 * This field gets no constructor default, unlike contribuinteEstado and consumidorFinal, so it
	 * stays null and is stored as null until set.
	 */
	private Short fatorCalculo;

	@Column(name = "FATOR_CALCULO")
	@DinamycReportMethods(name = "Fator Calculo")
	public Short getFatorCalculo() {
		return fatorCalculo;
	}

	public void setFatorCalculo(Short fatorCalculo) {
		this.fatorCalculo = fatorCalculo;
	}
}
