/*
 * Maps the REQUISITOS_FUNCOES table, which ties one Funcao and an Empresa to two experience texts,
 * a reference code and three lists of linked records, each list kept in its own join table. The
 * unique ID_FUNCAO column allows at most one row per Funcao. Mapping uses property access through
 * the annotated getters. None of the associations cascades, so a linked Funcao, Empresa or list
 * entry must already be persistent when this entity is saved. equals compares identifiers once
 * both sides have one and falls back to object identity before that.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "REQUISITOS_FUNCOES")
@QueryClassFinder(name = "Requisitos funções")
@DinamycReportClass(name = "Requisitos funções")
public class RequisitosFuncoes implements Serializable {

	private Long identificador;
	private Funcao funcao;
	private String experienciaContratacao;
	private String experienciaPromocao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataUltimaAtualizacao;
	private String referencia;
	
	/**
	 * habilidade and atribuicao both hold CaracteristicaFuncao rows but through separate join
	 * tables, so each list is stored and updated on its own.
	 */
	private List<ClassificacaoRotinaPeriodica> treinamento = new ArrayList<ClassificacaoRotinaPeriodica>();
	private List<CaracteristicaFuncao> habilidade = new ArrayList<CaracteristicaFuncao>();
	private List<CaracteristicaFuncao> atribuicao = new ArrayList<CaracteristicaFuncao>();

	/**
	 * The identifier comes from the GEN_REQUISITOS_FUNCOES sequence on persist. Until then it is
	 * null, which switches equals to object identity.
	 */
	@Id
	@Column(name = "ID_REQUISITOS_FUNCOES", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REQUISITOS_FUNCOES")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Unlike in Requisicao, ID_EMPRESA carries no not-null rule here, so a row may be saved
	 * without an Empresa.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REQUISITOS_FUNCOES_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock timestamp, written by the provider on every insert and update. A save based
	 * on an older copy of the row fails.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * unique = true on the join column enforces the one-row-per-Funcao rule at the database level,
	 * and a second row for the same Funcao fails on insert.
	 */
	@ManyToOne(targetEntity = Funcao.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_FUNCAO", unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "funcao.descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Função")
	@ForeignKey(name = "FK_REQUISITOS_FUNCOES_FUNCOES")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	@Column(name = "EXPERIENCIA_CONTRATACAO", length = 500)
	@DinamycReportMethods(name = "Experiência Contratação")
	public String getExperienciaContratacao() {
		return experienciaContratacao;
	}

	public void setExperienciaContratacao(String experienciaContratacao) {
		this.experienciaContratacao = experienciaContratacao;
	}

	@Column(name = "EXPERIENCIA_PROMOCAO", length = 500)
	@DinamycReportMethods(name = "Experiência promoção")
	public String getExperienciaPromocao() {
		return experienciaPromocao;
	}

	public void setExperienciaPromocao(String experienciaPromocao) {
		this.experienciaPromocao = experienciaPromocao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ULTIMA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data da Última Atualiazação")
	public Date getDataUltimaAtualizacao() {
		return dataUltimaAtualizacao;
	}

	public void setDataUltimaAtualizacao(Date dataUltimaAtualizacao) {
		this.dataUltimaAtualizacao = dataUltimaAtualizacao;
	}

	@Column(name = "REFERENCIA", length=50)
	@DinamycReportMethods(name = "Referência")
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Each list entry becomes a row in REQUISITO_FUNCAO_TREINAMENTO pairing ID_REQUISITOS_FUNCOES
	 * with ID_CLASSIFICACAO_ROTINA. Hibernate rewrites those rows from the list when this entity
	 * is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "REQUISITO_FUNCAO_TREINAMENTO", joinColumns = { @JoinColumn(name = "ID_REQUISITOS_FUNCOES") }, inverseJoinColumns = { @JoinColumn(name = "ID_CLASSIFICACAO_ROTINA") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Treinamento")
	@ForeignKey(name = "FK_REQ_FUNCAO_TR_req_func", inverseName = "FK_REQ_FUNCAO_TR_class_rot")
	public List<ClassificacaoRotinaPeriodica> getTreinamento() {
		return treinamento;
	}

	/**
	 * Loading replaces the initial empty list with Hibernate's lazy collection through this
	 * setter.
	 */
	public void setTreinamento(List<ClassificacaoRotinaPeriodica> treinamento) {
		this.treinamento = treinamento;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "REQUISITOS_FUNCAO_HABILIDADE", joinColumns = { @JoinColumn(name = "ID_REQUISITOS_FUNCOES") }, inverseJoinColumns = { @JoinColumn(name = "ID_CARACTERISTICA_FUNCAO") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Habilidade")
	@ForeignKey(name = "FK_REQ_FUNCAO_HAB_req_func", inverseName = "FK_REQ_FUNCAO_HAB_carac_f")
	public List<CaracteristicaFuncao> getHabilidade() {
		return habilidade;
	}

	public void setHabilidade(List<CaracteristicaFuncao> habilidade) {
		this.habilidade = habilidade;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "REQUISITOS_FUNCAO_ATRIBUICAO", joinColumns = { @JoinColumn(name = "ID_REQUISITOS_FUNCOES") }, inverseJoinColumns = { @JoinColumn(name = "ID_CARACTERISTICA_FUNCAO") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Atribuicao")
	@ForeignKey(name = "FK_REQ_FUNCAO_ATR_req_fun", inverseName = "FK_REQ_FUNCAO_ATR_car_fun")
	public List<CaracteristicaFuncao> getAtribuicao() {
		return atribuicao;
	}

	public void setAtribuicao(List<CaracteristicaFuncao> atribuicao) {
		this.atribuicao = atribuicao;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RequisitosFuncoes))
			return false;

		// When either identifier is null, Object.equals decides, so two unsaved instances are
		// equal only if they are the same object.
		if (getIdentificador() == null || ((RequisitosFuncoes)other).getIdentificador() == null) {
			return super.equals(other);
		}
		
		RequisitosFuncoes castOther = (RequisitosFuncoes) other;
		
		// With both identifiers present, equality depends on them alone. Example: two separately
		// loaded copies of row 7 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so every unsaved instance shares one hash value, which
		// changes once persist assigns the identifier.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Reading getHabilidade initializes the lazy collection, so call this while the session is
		// open. Example: identifier 7 with two habilidades gives "7 [x, y]", where x and y are
		// each element's toString.
		return getIdentificador()+" "+getHabilidade();
	}
	
}
