/*
 * Maps one payroll-tax integration record to integracao_imposto_folha. It ties a
 * CalculoInssEmpresa calculation and an Empresa to the LoteContabil and the LancamentoCtbGerencial
 * entries recorded for it. Every association is fetched lazily, so reading one needs an open
 * Hibernate session. A Timestamp version column provides optimistic locking, and equality and
 * hashing rest only on the identifier.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="integracao_imposto_folha")
@QueryClassFinder(name = "Integracao Folha Pagamento")
@DinamycReportClass(name="Integracao Imposto Folha")
public class IntegracaoImpostoFolhaPagamento implements Serializable {

	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private java.sql.Timestamp dataAtualizacao;
	private CalculoInssEmpresa calculoInss;
	private LoteContabil lote;
	private List<LancamentoCtbGerencial> lancsGerenciais = new ArrayList<LancamentoCtbGerencial>();
		
	
	@Id
	@Column(name = "ID_INTEGRAO_IMPOSTO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_IMPOSTO_FOLHA")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador") 
			})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data Cadastro")	
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}


	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The finder path calculoInss.aberturaPeriodo.dataInicio lets this record be searched by the
	 * start date of the calculation's period, following two associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CalculoInssEmpresa.class)
	@JoinColumn(name = "ID_CALCULO_INSS_EMPRESA")
	@DinamycReportMethods(name = "Calculo Inss Empresa")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "calculoInss.aberturaPeriodo.dataInicio", name = "Data Inicio",length = 60) })
			@ForeignKey(name = "FK_INTEGRACAO_IMP_FOLHA_CALC_IN")
	public CalculoInssEmpresa getCalculoInss() {
		return calculoInss;
	}

	public void setCalculoInss(CalculoInssEmpresa calculoInss) {
		this.calculoInss = calculoInss;
	}
	
	
	/**
	 * Cascade persists and merges the LoteContabil together with this record, so a new lot need
	 * not be saved first.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST , CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Lote Contabil")
	@ForeignKey(name = "FK_INTEGRACAO_IMPOSTO_FOLHA_LOT")
	public LoteContabil getLote() {
		return lote;
	}

	public void setLote(LoteContabil lote) {
		this.lote = lote;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_INTEGRACAO_IMP_FOLHA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Override
	public boolean equals(final Object other) {
		// The instanceof test lets Hibernate proxy subclasses pass, and the getter is used so that
		// a proxy's identifier is read.
		if (!(other instanceof IntegracaoImpostoFolhaPagamento))
			return false;
		IntegracaoImpostoFolhaPagamento castOther = (IntegracaoImpostoFolhaPagamento) other;
		// Equality rests on the identifier alone: two saved records with id 7 are equal, and two
		// unsaved records, both with a null id, are equal too.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal records hash alike; the hash changes when
		// the id is first assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * The join table IMPOSTO_FOLHA_LANC_GEREN holds the links. Cascade ALL with DELETE_ORPHAN
	 * saves new entries with this record and deletes any entry removed from the list.
	 * FetchMode.SELECT loads the list with a separate select on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	@Cascade(value = { CascadeType.ALL , CascadeType.DELETE_ORPHAN })	
	@JoinTable(name = "IMPOSTO_FOLHA_LANC_GEREN", joinColumns = { @JoinColumn(name = "ID_IMPOSTO_FOLHA") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANCAMENTO_GERENCIAL") })
	@DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
	@ForeignKey(name = "FK_IMPOSTO_FOLHA_LANC_GEREN_FOL", inverseName = "FK_IMPOSTO_FOLHA_LANC_GEREN_LAN")
	public List<LancamentoCtbGerencial> getLancsGerenciais() {
		return lancsGerenciais;
	}

	public void setLancsGerenciais(List<LancamentoCtbGerencial> lancsGerenciais) {
		this.lancsGerenciais = lancsGerenciais;
	}	
}
