/*
 * Maps a tax rule for items to the tributacao_item table: a description, a taxation type, ICMS,
 * IPI and PIS/COFINS incidence records, a CFOP and the owning company, each loaded lazily. It also
 * owns a list of TributacaoItemProduto rows linking products to this rule; that list cascades
 * every operation and deletes children that are dropped from it. Equality and hashing use only the
 * identifier, and toString shows the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tributacao_item")
@QueryClassFinder(name = "Tributacao Item")
@DinamycReportClass(name = "Tributacao Item")
public class TributacaoItem implements Serializable {

	private Long identificador;
	private TipoTributacaoItemCPFiscal tipoTributacaoItemCpFiscal;
	private String descricao;
	/**
	 * Starts as an empty list so callers can add products right away. Under delete-orphan,
	 * Hibernate tracks the collection instance it loaded, so replacing it through the setter on a
	 * managed entity, rather than changing its contents, can make Hibernate raise an error.
	 */
	private List<TributacaoItemProduto> tributacaoItemProduto = new ArrayList<TributacaoItemProduto>();

	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;

	private IncidenciaIcms incidenciaIcms;
	private IncidenciaIpi incidenciaIpi;
	private IncidenciaPisCofins incidenciaPisCofins;
	private Cfop cfop;
	
	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public TributacaoItem() {
	}

	/**
	 * Sequence-generated on persist; remains null for new instances, which equals and hashCode
	 * depend on.
	 */
	@Id
	@Column(name = "ID_trib_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Trib_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tributacao Item")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Up to 60 characters and nullable; toString returns it.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * mappedBy makes each child's tributacaoItem property own the foreign key, so a child added
	 * here without setTributacaoItem(this) is cascaded in with a null id_tributacao_item. The JPA
	 * cascade plus Hibernate's ALL and DELETE_ORPHAN mean that saving or deleting the rule saves
	 * or deletes its children, and removing a child from the list deletes that row.
	 */
	@OneToMany(mappedBy = "tributacaoItem", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tributacao Item Produto")
	public List<TributacaoItemProduto> getTributacaoItemProduto() {
		return tributacaoItemProduto;
	}

	public void setTributacaoItemProduto(List<TributacaoItemProduto> tributacaoItemProduto) {
		this.tributacaoItemProduto = tributacaoItemProduto;
	}

	/**
	 * Version timestamp checked and advanced on each update for optimistic locking; unlike the
	 * carrier's, this column allows null.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The finder path crosses two relations, company then its person, to search by company name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public boolean equals(Object obj) {
		
		// Null and unrelated types are rejected; matching objects are then compared by id only, so
		// two unsaved rules with null ids are equal.
		if (!(obj instanceof TributacaoItem)) {
			return false;
		}
		TributacaoItem other = (TributacaoItem) obj;
		return new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
		
	}

	@Override
	public int hashCode() {
		
		// Hash from the id alone to match equals; it changes when the id is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
		
	}

	/**
	 * The formatter markers keep the finder list in its hand layout; users can search on the
	 * taxation type's sigla or description.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_TRIBUTACAO_ITEM_CP_F")
//@formatter:off
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "tipoTributacaoItemCpFiscal.sigla", name = "Tipo Tributação - Sigla"),
            @QueryFieldFinder(field = "tipoTributacaoItemCpFiscal.descricao", name = "Tipo Tributação - Descrição") })
//@formatter:on
	@DinamycReportMethods(name = "Tipo Tributacao Item Cp. Fiscal")
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_TP_TRIB_ITEM")
	public TipoTributacaoItemCPFiscal getTipoTributacaoItemCpFiscal() {
		return tipoTributacaoItemCpFiscal;
	}

	public void setTipoTributacaoItemCpFiscal(TipoTributacaoItemCPFiscal tipoTributacaoItemCpFiscal) {
		this.tipoTributacaoItemCpFiscal = tipoTributacaoItemCpFiscal;
	}

	/**
	 * The incidence and CFOP links here and below are lazy, optional and non-cascading, so each
	 * must reference an already-saved row and be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_icms")
	@DinamycReportMethods(name = "Incidencia ICMS")
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_INC_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_ipi")
	@DinamycReportMethods(name = "Incidencia IPI")
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_INC_IPI")
	public IncidenciaIpi getIncidenciaIpi() {
		return incidenciaIpi;
	}

	public void setIncidenciaIpi(IncidenciaIpi incidenciaIpi) {
		this.incidenciaIpi = incidenciaIpi;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cfop")
	@DinamycReportMethods(name = "CFOP")
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_CFOP")
	public Cfop getCfop() {
		return cfop;
	}

	public void setCfop(Cfop cfop) {
		this.cfop = cfop;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis_cofins")
	@DinamycReportMethods(name = "Incidencia PIS COFINS")
	@ForeignKey(name = "FK_TRIBUTACAO_ITEM_IC_PIS_COF")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	
	@Override
	public String toString() {
		// Returns the description, which is null when none is set.
		return this.getDescricao();
	}
}
