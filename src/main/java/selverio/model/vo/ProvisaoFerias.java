/*
 * Maps one provisao_ferias row as a JPA entity through property access, since every mapping
 * annotation sits on a getter. The provision owns two child lists: ItemProvisaoFerias rows, whose
 * provisao property holds the link, and LancamentoCtbGerencial rows, which it links through its
 * own join table. It also points at two Empresa rows, a LoteContabil and a CentroCusto. The
 * cascade settings pass persist, merge and delete down to the items, the entries and the
 * LoteContabil, and a timestamp version column guards against concurrent updates. The
 * QueryClassFinder, QueryFieldFinder and DinamycReport annotations attach display names to the
 * class and its getters.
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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "provisao_ferias")
@QueryClassFinder(name = "Provisao Ferias ")
@DinamycReportClass(name = "Provisao Ferias ")
public class ProvisaoFerias implements Serializable {	
	/**
	 * Stays null until the GEN_PROVISAO_FERIAS sequence assigns it on persist, and equals and
	 * hashCode depend on it alone.
	 */
	private Long identificador;
	private Date periodo;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Starts as an empty list, so a new provision returns an empty list rather than null until a
	 * setter replaces it.
	 */
	private List<ItemProvisaoFerias> itensProvisoes = new ArrayList<ItemProvisaoFerias>();
	private LoteContabil loteContabil;
	/**
	 * The default of 0.0 matches the non-null perc_desoneracao column, so a new row can be
	 * inserted without calling the setter.
	 */
	private Double percDesoneracao = 0.0;
	private List<LancamentoCtbGerencial> lancsGerencial = new ArrayList<LancamentoCtbGerencial>();
	private CentroCusto centroCusto;
	/**
	 * Both Short fields default to 0, so new rows store 0 rather than null in filtrar_centro_custo
	 * and FILTRAR_EMPRESA.
	 */
	private Short filtrarCentroCusto = 0;
	private Short filtrarEmpresa = 0;
	private Empresa empresaFiltrada;

	/**
	 * The identifier comes from the GEN_PROVISAO_FERIAS sequence through the generator named
	 * sequence, and the finder entry exposes it as Identificador.
	 */
	@Id
	@Column(name = "ID_PROVISAO_FERIAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROVISAO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date passed in is
	 * not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name  = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The item's provisao property owns the foreign key, so adding an item here without also
	 * setting its provisao does not link it in the database. Items removed from the list are
	 * deleted as orphans. The list loads with a separate select the first time it is accessed.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "provisao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name  = "Itens Provisoes ")
	public List<ItemProvisaoFerias> getItensProvisoes() {
		return itensProvisoes;
	}

	/**
	 * With delete-orphan cascading, Hibernate expects the loaded collection instance to be changed
	 * in place; handing over a new list object in place of a loaded one can make a flush fail.
	 */
	public void setItensProvisoes(List<ItemProvisaoFerias> itensProvisoes) {
		this.itensProvisoes = itensProvisoes;
	}

	/**
	 * Only the identifier is compared: two instances that both have a null identifier compare
	 * equal, and the hash code changes once the identifier is assigned.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProvisaoFerias)) {
			return false;
		}
		ProvisaoFerias castOther = (ProvisaoFerias) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns the same fixed text for every instance, whatever its state.
	 */
	@Override
	public String toString() {
		return " PROVISAO ";
	}

	/**
	 * Loaded lazily from id_empresa. This link is separate from empresaFiltrada, which uses its
	 * own column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name  = "Empresa")
	@ForeignKey(name = "FK_PROVISAO_FERIAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Because the cascade includes ALL, persisting or merging the provision does the same to its
	 * LoteContabil, and deleting the provision deletes that LoteContabil too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "id_lote_contabil")
	@DinamycReportMethods(name = "Lote Contabil")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@ForeignKey(name = "FK_PROVISAO_FERIAS_LOTE")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil lote) {
		this.loteContabil = lote;
	}
	
	/**
	 * The column is declared non-null, so setting null here makes the insert or update fail in the
	 * database.
	 */
	@Column(name = "perc_desoneracao", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Perc. Desoneração")
	public Double getPercDesoneracao() {
		return percDesoneracao;
	}

	public void setPercDesoneracao(Double percDesoneracao) {
		this.percDesoneracao = percDesoneracao;
	}
	
	/**
	 * No mappedBy, so this side owns the PROVISAO_FERIAS_LANC_GEREN join rows: changes to the list
	 * rewrite those rows, and entries removed from the list are deleted as orphans.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "PROVISAO_FERIAS_LANC_GEREN", joinColumns = { @JoinColumn(name = "ID_PROVISAO_FERIAS") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANCAMENTO_GERENCIAL") })
	@DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
	@ForeignKey(name = "FK_PROV_FER_LANC_G_PR_DEC", inverseName = "FK_PROV_FER_LANC_G_LANC_GER")
	public List<LancamentoCtbGerencial> getLancsGerencial() {
		return lancsGerencial;
	}

	public void setLancsGerencial(List<LancamentoCtbGerencial> lancsGerencial) {
		this.lancsGerencial = lancsGerencial;
	}
	
	/**
	 * With no fetch attribute, JPA loads this many-to-one eagerly. The finder field nome is a
	 * CentroCusto property, not a property of this class.
	 */
	@ManyToOne
	@JoinColumn(name="ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Centro Custo") })
	@ForeignKey(name = "FK_PROVISAO_FERIAS_CENT_CUST")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	@Column(name = "filtrar_centro_custo")
	@DinamycReportMethods(name = "Filtrar Centro Custo")
	public Short getFiltrarCentroCusto() {
		return filtrarCentroCusto;
	}

	public void setFiltrarCentroCusto(Short filtrarCentroCusto) {
		this.filtrarCentroCusto = filtrarCentroCusto;
	}
	
	@Column(name = "FILTRAR_EMPRESA")
	@DinamycReportMethods(name = "Filtrar Empresa")
	public Short getFiltrarEmpresa() {
		return filtrarEmpresa;
	}

	public void setFiltrarEmpresa(Short filtrarEmpresa) {
		this.filtrarEmpresa = filtrarEmpresa;
	}
	
	/**
	 * A second Empresa link stored in ID_EMPRESA_FILTRADA and loaded lazily; it is independent of
	 * empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity  = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA_FILTRADA")
	@DinamycReportMethods(name = "Empresa Filtrada")
	@ForeignKey(name = "FK_1496068068782")
	public Empresa getEmpresaFiltrada() {
		return empresaFiltrada;
	}

	public void setEmpresaFiltrada(Empresa empresaFiltrada) {
		this.empresaFiltrada = empresaFiltrada;
	}

	/**
	 * Unlike the other two Short flags, this one has no default and stays null until it is set.
	 */
	private Short considerarEmpresa;

	@Column(name = "CONSIDERAR_EMPRESA")
	@DinamycReportMethods(name = "Considerar Empresa")
	public Short getConsiderarEmpresa() {
		return considerarEmpresa;
	}

	public void setConsiderarEmpresa(Short considerarEmpresa) {
		this.considerarEmpresa = considerarEmpresa;
	}
}
