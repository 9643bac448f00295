/*
 * JPA entity on table TABELA_PRECO_ESC that groups ClassificacaoRepresentantes rows, through a
 * join table, and VariacaoTabPrecoEscalonada rows, which it owns, under one Empresa and a
 * description. The data_atualizacao timestamp is the version column, so concurrent updates are
 * detected on flush. Identity is by database id only: equals needs both ids to be set, and
 * hashCode is built from the id, so it changes when a new instance is persisted.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;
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
@Table(name = "TABELA_PRECO_ESC")
@DinamycReportClass(name = "Tabela Preco Escalonada")
public class TabelaPrecoEscalonada implements Serializable {

	private Long identificador;
	/**
	 * Mapped as DATE, so any time of day in the value is dropped when it is stored.
	 */
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;

	private List<ClassificacaoRepresentantes> classificacaoRepresentantes = new ArrayList<ClassificacaoRepresentantes>();
	private List<VariacaoTabPrecoEscalonada> variacoesPrecos = new ArrayList<VariacaoTabPrecoEscalonada>();

	@Id
	@Column(name = "ID_TABELA_PRECO_ESC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_ESC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Preco Escalonada")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Hibernate sets this on insert, moves it forward on each update and adds it to the WHERE
	 * clause. An update against a row that was changed in the meantime fails with an
	 * optimistic-lock exception. Setting it by hand changes which version the next update expects.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, so getEmpresa may return an uninitialised proxy, which fails on access once the
	 * Hibernate session is closed.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_PRECO_ESC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * A unidirectional link stored in TAB_PRECO_ESC_CLASS. The unique constraint on
	 * ID_CLASSIFICACAO_REP lets each classification appear under at most one
	 * TabelaPrecoEscalonada. No cascade is set, so the classifications must already be persisted;
	 * only the join rows are written from this list.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	@JoinTable(name = "TAB_PRECO_ESC_CLASS", joinColumns = @JoinColumn(name = "ID_TABELA_PRECO_ESC"), inverseJoinColumns = @JoinColumn(name = "ID_CLASSIFICACAO_REP"), uniqueConstraints = @UniqueConstraint(name = "UNQ1_TAB_PRECO_ESC_CLASS", columnNames = "ID_CLASSIFICACAO_REP"))
	@DinamycReportMethods(name = "Classificacao Representantes")
	@ForeignKey(name = "FK_TAB_PR_ESC_CLASS_t_p_esc", inverseName = "FK_TAB_PR_ESC_CLASS_clas_rep")
	public List<ClassificacaoRepresentantes> getClassificacaoRepresentantes() {
		return classificacaoRepresentantes;
	}

	public void setClassificacaoRepresentantes(List<ClassificacaoRepresentantes> classificacaoRepresentantes) {
		this.classificacaoRepresentantes = classificacaoRepresentantes;
	}

	/**
	 * The inverse side, owned by VariacaoTabPrecoEscalonada.tabelaPrecoEscalonada, so each
	 * variation must have that field set to this instance. All operations cascade, and variations
	 * removed from the list are deleted on flush. FetchMode.SELECT loads the list with a separate
	 * query on first access.
	 */
	@OneToMany(mappedBy = "tabelaPrecoEscalonada", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Variacoes Precos")
	public List<VariacaoTabPrecoEscalonada> getVariacoesPrecos() {
		return variacoesPrecos;
	}

	public void setVariacoesPrecos(List<VariacaoTabPrecoEscalonada> variacoesPrecos) {
		this.variacoesPrecos = variacoesPrecos;
	}

	@Override
	public String toString() {
		
		// Returns the description as stored, which is null for an instance without one.
		return descricao;
	}

	/**
	 * Identity by id only. Two distinct unsaved instances are never equal, though an instance
	 * always equals itself.
	 */
	@Override
	public boolean equals(Object other) {

		if (this == other) {
			return true;
		}

		if (!(other instanceof TabelaPrecoEscalonada)) {
			return false;
		}

		TabelaPrecoEscalonada castOther = (TabelaPrecoEscalonada) other;

		// For example, ids 5 and 5 give true, while a new instance with a null id gives false
		// against any other instance.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 with multiplier 37, so a null id gives 17 × 37 = 629 and id
		// 5 gives 629 + 5 = 634. Because the value changes on persist, add a new instance to a
		// hash-based collection only after it has an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
