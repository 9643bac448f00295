/*
 * Maps one INSS table per company and period to TABELA_INSS through JPA/Hibernate annotations on
 * the getters, so Hibernate reads and writes state through these accessors. The table owns two
 * item lists, ItemTabelaINSS and ItemTabelaINSSSalarioFamilia, each kept in its own link table.
 * Saving, updating or deleting the table cascades to both lists, and items dropped from a list are
 * deleted as orphans. equals and hashCode rest only on the generated identificador, and
 * dataAtualizacao is the optimistic-lock version.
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
@Table(name = "TABELA_INSS")
@QueryClassFinder(name = "Tabela INSS")
@DinamycReportClass(name = "Tabela INSS")
public class TabelaINSS implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts at 0.0 so the nullable=false column still gets a value when a caller never sets it;
	 * vrLimiteMaximoInss does the same.
	 */
	private Double vrSalarioMinimo = 0.0;
	private Double vrLimiteMaximoInss = 0.0;
	/**
	 * Both lists start empty rather than null, so callers can add items to a new table before its
	 * first save.
	 */
	private List<ItemTabelaINSSSalarioFamilia> itensTabelaINSSSalarioFamilia = new ArrayList<ItemTabelaINSSSalarioFamilia>();
	
	private List<ItemTabelaINSS> itensTabelaINSS = new ArrayList<ItemTabelaINSS>();

	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	private Empresa empresa;

	public TabelaINSS() {
		
	}

	/**
	 * The id comes from the GEN_TABELA_INSS sequence and stays null until Hibernate persists the
	 * object, which equals, hashCode and toString depend on.
	 */
	@Id
	@Column(name = "ID_TABELA_INSS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_INSS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela INSS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so reading the company's fields outside an open session can fail; id_empresa
	 * is required, so set a company before saving.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_TABELA_INSS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp on each update and checks it in the update, rejecting a write
	 * if another transaction changed the row since it was read; callers should leave it alone.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DATA_FINAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DATA_INICIAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "VR_SALARIO_MINIMO", nullable = false, scale=15, precision=2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrSalarioMinimo", name = "Valor Salário Mínimo") })
	@DinamycReportMethods(name = "Valor Salario Minimo")
	public Double getVrSalarioMinimo() {
		return vrSalarioMinimo;
	}

	public void setVrSalarioMinimo(Double vrSalarioMinimo) {
		this.vrSalarioMinimo = vrSalarioMinimo;
	}

	@Column(name = "VR_LIMITE_MAXIMO_INSS", nullable = false, scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Limite Maximo INSS")
	public Double getVrLimiteMaximoInss() {
		return vrLimiteMaximoInss;
	}

	public void setVrLimiteMaximoInss(Double vrLimiteMaximoInss) {
		this.vrLimiteMaximoInss = vrLimiteMaximoInss;
	}

	/**
	 * Items are linked through the tabela_item_tabela_inss_sf join table and loaded eagerly by a
	 * separate SELECT whenever the table loads; with DELETE_ORPHAN, removing an item from this
	 * list deletes it on flush.
	 */
	@OneToMany(targetEntity = ItemTabelaINSSSalarioFamilia.class, fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinTable(name = "tabela_item_tabela_inss_sf", joinColumns = { @JoinColumn(name = "id_tabela_inss") }, inverseJoinColumns = { @JoinColumn(name = "id_item_tabela_inss_sf") } )
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Tabela INSS Salario Familia")
	@ForeignKey(name = "FK_tab_it_tab_inss_sf_t_inss" , inverseName ="FK_tab_it_tab_inss_sf_it_t")
	public List<ItemTabelaINSSSalarioFamilia> getItensTabelaINSSSalarioFamilia() {
		return itensTabelaINSSSalarioFamilia;
	}

	/**
	 * On a loaded entity, edit the returned list instead of replacing it, since Hibernate rejects
	 * an orphan-removal collection that is no longer referenced.
	 */
	public void setItensTabelaINSSSalarioFamilia(List<ItemTabelaINSSSalarioFamilia> itensTabelaINSSSalarioFamilia) {
		this.itensTabelaINSSSalarioFamilia = itensTabelaINSSSalarioFamilia;
	}
	
	/**
	 * Same mapping as the other item list but with its own join table, so each load of a table
	 * runs one extra select per list.
	 */
	@OneToMany(targetEntity = ItemTabelaINSS.class, fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinTable(name = "tabela_item_tabela_inss", joinColumns = { @JoinColumn(name = "id_tabela_inss") }, inverseJoinColumns = { @JoinColumn(name = "id_item_tabela_inss") } )
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Tabela INSS")
	@ForeignKey(name = "FK_tab_it_tab_inss_t_inss" , inverseName ="FK_tab_it_tab_inss_it_t_inss")
	public List<ItemTabelaINSS> getItensTabelaINSS() {
		return itensTabelaINSS;
	}

	public void setItensTabelaINSS(List<ItemTabelaINSS> itensTabelaINSS) {
		this.itensTabelaINSS = itensTabelaINSS;
	}

	@Override
	public String toString() {
		// Needs an assigned id: id 42 yields "42", while a null id throws here.
		return identificador.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaINSS))
			return false;
		TabelaINSS castOther = (TabelaINSS) other;
		// Compares ids only, so two unsaved tables, both with null ids, count as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when persist assigns the id, so an object put in a HashSet before
		// saving may not be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
