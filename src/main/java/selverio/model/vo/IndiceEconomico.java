/*
 * A JPA entity for the INDICE_ECONOMICO table. Each row takes its key from the
 * GEN_INDICE_ECONOMICO sequence, may point to one Empresa, and owns a list of
 * LinhasIndiceEconomico rows linked through their ID_INDICE_ECONOMICO column. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through the getter and
 * setter pairs instead of the fields. The data_atualizacao timestamp is the optimistic-lock
 * version, and equality and hashing rest on the generated id alone.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INDICE_ECONOMICO")
@QueryClassFinder(name = "Indice Econômico")
@DinamycReportClass(name = "Indice Economico")
public class IndiceEconomico implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Raw list, whose elements the mapping on getLinhas fixes as LinhasIndiceEconomico.
	 */
	private List linhas;
	private Timestamp dataAtualizacao;

	/**
	 * Only this constructor creates the list; JPA providers build entities through a no-argument
	 * constructor.
	 */
	public IndiceEconomico() {
		super();
		linhas = new ArrayList();
	}

	/**
	 * Leaves linhas null, so getLinhas returns null until setLinhas is called.
	 */
	public IndiceEconomico(Long identificador, String descricao) {
		super();
		this.identificador = identificador;
		this.descricao = descricao;
	}

	@Id
	@Column(name = "ID_INDICE_ECONOMICO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICE_ECONOMICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", nullable = false, length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_emp")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INDICE_ECONOMICO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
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
	 * Unidirectional one-to-many: the foreign key lives in the child table and Hibernate writes it
	 * from this side. CascadeType.ALL carries saves, merges and deletes to each row in the list,
	 * and SUBSELECT loads the rows of all parents fetched by one earlier query in a single extra
	 * query.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, targetEntity = LinhasIndiceEconomico.class)
	@JoinColumn(name = "ID_INDICE_ECONOMICO")
	@Fetch(FetchMode.SUBSELECT)
	@ForeignKey(name = "FK_LINHAS_IND_ECONOMICO_IND_ECO")
	@DinamycReportMethods(name = "Linhas")
	public List getLinhas() {
		return linhas;
	}

	public void setLinhas(List linhas) {
		this.linhas = linhas;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndiceEconomico))
			return false;
		IndiceEconomico castOther = (IndiceEconomico) other;
		// If the other object has no id yet, this falls back to Object identity. If only this side
		// lacks one, EqualsBuilder compares null with a value and returns false.
		if (castOther.getIdentificador() == null)
			return super.equals(other);
		// Two instances with id 7 are equal even when they were loaded separately.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id, HashCodeBuilder gives its fixed base result (17 * 37 = 629), so the hash
		// changes once the sequence assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Hibernate sets this timestamp on each update and checks it in the update's WHERE clause, so
	 * saving a stale copy fails instead of overwriting newer data.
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

}
